/*
 * Edits one date-block exception (its period, document types, users and branches) in a modal Swing
 * dialog and stores it through AppContext.DocumentService. A constructor builds the widgets, then
 * loadException either creates an empty exception set to all users and all branches, or fetches a
 * stored one by id and copies it into the period field, the radios and the three tables. Each
 * button handler edits the shared exception object in place and redraws the matching table. save
 * validates the exception, writes the radio choices back into allUsers and allBranches, then
 * inserts or updates depending on mode and closes.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.BlockException;
import facturacion.ent.TipoDocumento;
import reutil.DateRange;
import reutil.PeriodDialog;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * Acts as its own listener: every button reports to actionPerformed and the two 'los siguientes'
 * radios report to itemStateChanged, so a new control needs both a registration in initComponents
 * and a branch in the matching dispatcher.
 */
public class BlockExceptionDialog extends javax.swing.JDialog implements java.awt.event.ActionListener, java.awt.event.ItemListener {

    /**
     * Working copy that every handler edits and save sends; loadException replaces it wholesale,
     * so it is non-null once a constructor has run initComponents and loadException.
     */
    private BlockException exception;
    // 3 = creating a new exception, 4 = editing a stored one, 2 = saved
    private int mode=1;

    /**
     * An id of -1 starts a new exception; any other id is fetched from the service, and if that
     * fetch fails the dialog is disposed before it is centered or shown, leaving mode at its
     * initial value.
     */
    public BlockExceptionDialog(java.awt.Window parent, boolean modal, int id) {
        super(parent, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        // initComponents must come first, because loadException writes into periodField, the
        // radios and the tables that it creates.
        initComponents();
        if( id!=-1 ) {
            if( !loadException(id) ) {
                dispose();
                return;
            }
            mode = 4;
        } else {
            loadException(-1);
            mode = 3;
        }
        // Runs after loadException has set the radios so the add buttons match them; for example,
        // an exception stored with allUsers 0 opens with the users' add button enabled.
        updateButtonStates();
        UtilI.showCentered(this);
    }
    
    /**
     * Starts a new exception preloaded with the given document-type codes. The caller's Vector
     * becomes exception.types itself, and onSelectTypes later swaps in a fresh Vector instead of
     * changing it. The types table is redrawn here because loadException drew it before the codes
     * were assigned.
     */
    public BlockExceptionDialog(java.awt.Window parent, boolean modal, Vector types) {
        super(parent, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        initComponents();
        loadException(-1);
        exception.types = types;
        refreshTypesTable();
        mode = 3;
        updateButtonStates();
        UtilI.showCentered(this);
    }
    
    /**
     * The add buttons are usable only while the matching 'some' radio is on; with 'all' chosen the
     * lists cannot grow, though whatever they already hold stays in the exception.
     */
    private void updateButtonStates() {
        addUserButton.setEnabled( someUsersRadio.isSelected() );
        addBranchButton.setEnabled( someBranchesRadio.isSelected() );
    }

  
    /**
     * Builds a fixed-size form on AbsoluteLayout: the period field and picker top left, document
     * types below them, users and branches stacked on the right, and Save and Cancel along the
     * bottom. Only the 'some' radios get item listeners. Each pair shares a ButtonGroup, so
     * picking 'all' deselects 'some' and still fires an event.
     */
    private void initComponents() {
        userGroup = new ButtonGroup();
        branchGroup = new ButtonGroup();
        contentPanel = new JPanel();
        buttonPanel = new JPanel();
        saveButton = new JButton();
        cancelButton = new JButton();
        periodLabel = new JLabel();
        periodField = new JTextField();
        periodButton = new JButton();
        usersPanel = new JPanel();
        usersNorthPanel = new JPanel();
        usersLabel = new JLabel();
        allUsersRadio = new JRadioButton();
        someUsersRadio = new JRadioButton();
        usersCenterPanel = new JPanel();
        usersScroll = new JScrollPane();
        usersTable = new JTable();
        usersSouthPanel = new JPanel();
        addUserButton = new JButton();
        typesOuterPanel = new JPanel();
        typesHeaderPanel = new JPanel();
        typesLabel = new JLabel();
        typesPanel = new JPanel();
        typesScroll = new JScrollPane();
        typesTable = new JTable();
        typesSouthPanel = new JPanel();
        selectTypesButton = new JButton();
        branchesOuterPanel = new JPanel();
        branchesNorthPanel = new JPanel();
        branchesLabel = new JLabel();
        allBranchesRadio = new JRadioButton();
        someBranchesRadio = new JRadioButton();
        branchesCenterPanel = new JPanel();
        branchesScroll = new JScrollPane();
        branchesTable = new JTable();
        branchesSouthPanel = new JPanel();
        addBranchButton = new JButton();

        // Closing with the window frame disposes without saving, the same as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Excepción de Bloqueo de Fechas");
        getContentPane().setLayout(new AbsoluteLayout());

        contentPanel.setLayout(new AbsoluteLayout());

        saveButton.setText("Guardar");
        saveButton.addActionListener(this);

        buttonPanel.add(saveButton);

        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);

        buttonPanel.add(cancelButton);

        contentPanel.add(buttonPanel, new AbsoluteConstraints(0, 423, 720, 36));
        periodLabel.setForeground(new java.awt.Color(0, 0, 255));
        periodLabel.setText("PERÍODO:");
        contentPanel.add(periodLabel, new AbsoluteConstraints(18, 18, -1, -1));

        // Read-only: the period changes only through the '...' picker, which keeps exception.start
        // and end in step with this text.
        periodField.setEditable(false);
        contentPanel.add(periodField, new AbsoluteConstraints(18, 36, 234, -1));

        periodButton.setText("...");
        periodButton.addActionListener(this);

        contentPanel.add(periodButton, new AbsoluteConstraints(252, 36, -1, -1));

        usersPanel.setLayout(new BorderLayout());

        usersNorthPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 1));

        usersLabel.setForeground(new java.awt.Color(0, 0, 255));
        usersLabel.setText("USUARIOS:   ");
        usersNorthPanel.add(usersLabel);

        userGroup.add(allUsersRadio);
        // Defaults to 'all'; loadException then sets whichever radio matches the loaded exception.
        allUsersRadio.setSelected(true);
        allUsersRadio.setText("todos ");
        usersNorthPanel.add(allUsersRadio);

        userGroup.add(someUsersRadio);
        someUsersRadio.setText("los siguientes:");
        someUsersRadio.addItemListener(this);

        usersNorthPanel.add(someUsersRadio);

        usersPanel.add(usersNorthPanel, BorderLayout.NORTH);

        usersCenterPanel.setLayout(new BorderLayout());

        // This four-column model lasts only until refreshUsersTable passes the table to
        // UtilI.fillTable with a one-column Table; the types and branches tables below work the
        // same way.
        usersTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        usersScroll.setViewportView(usersTable);

        usersCenterPanel.add(usersScroll, BorderLayout.CENTER);

        usersSouthPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 1));

        addUserButton.setText("Agregar..");
        addUserButton.addActionListener(this);

        usersSouthPanel.add(addUserButton);

        usersCenterPanel.add(usersSouthPanel, BorderLayout.SOUTH);

        usersPanel.add(usersCenterPanel, BorderLayout.CENTER);

        contentPanel.add(usersPanel, new AbsoluteConstraints(387, 9, 297, 171));

        typesOuterPanel.setLayout(new BorderLayout());

        typesHeaderPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));

        typesLabel.setForeground(new java.awt.Color(0, 0, 255));
        typesLabel.setText("TIPOS DE DOCUMENTO:");
        typesHeaderPanel.add(typesLabel);

        typesOuterPanel.add(typesHeaderPanel, BorderLayout.NORTH);

        typesPanel.setLayout(new BorderLayout());

        typesTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        typesScroll.setViewportView(typesTable);

        typesPanel.add(typesScroll, BorderLayout.CENTER);

        typesSouthPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 1));

        selectTypesButton.setText("Seleccionar..");
        selectTypesButton.addActionListener(this);

        typesSouthPanel.add(selectTypesButton);

        typesPanel.add(typesSouthPanel, BorderLayout.SOUTH);

        typesOuterPanel.add(typesPanel, BorderLayout.CENTER);

        contentPanel.add(typesOuterPanel, new AbsoluteConstraints(18, 72, 279, 288));

        branchesOuterPanel.setLayout(new BorderLayout());

        branchesNorthPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 1));

        branchesLabel.setForeground(new java.awt.Color(0, 0, 255));
        branchesLabel.setText("SUCURSALES:    ");
        branchesNorthPanel.add(branchesLabel);

        branchGroup.add(allBranchesRadio);
        allBranchesRadio.setSelected(true);
        allBranchesRadio.setText("todas ");
        branchesNorthPanel.add(allBranchesRadio);

        branchGroup.add(someBranchesRadio);
        someBranchesRadio.setText("las siguientes:");
        someBranchesRadio.addItemListener(this);

        branchesNorthPanel.add(someBranchesRadio);

        branchesOuterPanel.add(branchesNorthPanel, BorderLayout.NORTH);

        branchesCenterPanel.setLayout(new BorderLayout());

        branchesTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        branchesScroll.setViewportView(branchesTable);

        branchesCenterPanel.add(branchesScroll, BorderLayout.CENTER);

        branchesSouthPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 1));

        addBranchButton.setText("Agregar..");
        addBranchButton.addActionListener(this);

        branchesSouthPanel.add(addBranchButton);

        branchesCenterPanel.add(branchesSouthPanel, BorderLayout.SOUTH);

        branchesOuterPanel.add(branchesCenterPanel, BorderLayout.CENTER);

        contentPanel.add(branchesOuterPanel, new AbsoluteConstraints(387, 189, 297, 171));

        getContentPane().add(contentPanel, new AbsoluteConstraints(0, 0, 720, 468));

        pack();
    }


    /**
     * Routes by source identity; an event from any other component falls through and is ignored.
     */
    public void actionPerformed(java.awt.event.ActionEvent event) {
        if( event.getSource()==saveButton )
            onSave(event);
        else if( event.getSource()==cancelButton )
            onCancel(event);
        else if( event.getSource()==periodButton )
            onPickPeriod(event);
        else if( event.getSource()==addUserButton )
            onAddUsers(event);
        else if( event.getSource()==selectTypesButton )
            onSelectTypes(event);
        else if( event.getSource()==addBranchButton )
            onAddBranches(event);
        
    }

    /**
     * Both radios only refresh button states, and their events fire on deselection as well as
     * selection.
     */
    public void itemStateChanged(ItemEvent event) {
        if( event.getSource()==someUsersRadio )
            onSelectionChanged(event);
        else if( event.getSource()==someBranchesRadio )
            onSelectionChanged2(event);        
    }
    
    private void onSave(java.awt.event.ActionEvent event) {
        save();
    }

    /**
     * Nothing is written back; any edits made so far are dropped along with the dialog.
     */
    private void onCancel(java.awt.event.ActionEvent event) {
        setVisible(false);
        dispose();
    }

    /**
     * Replaces the type list rather than extending it. Current codes are mapped to their positions
     * in DocumentTypeList.codes so the dialog opens with them ticked, and options are built in the
     * same order so a returned index i maps back to codes[i]; with codes {A, B, C} and types [C],
     * the dialog starts with index 2 selected, and choosing indexes 0 and 2 stores [A, C].
     */
    private void onSelectTypes(ActionEvent event) {
        int[] selected = new int[exception.types.size()];
        for( int i=0; i<exception.types.size(); i++ )
            selected[i] = Util.indexOf((Integer )exception.types.get(i), DocumentTypeList.codes );
        Vector options = new Vector();
        for( int i=0; i<DocumentTypeList.codes.length; i++ )
            options.add(TipoDocumento.getName(DocumentTypeList.codes[i]));
        reutil.SelectionDialog dialog = new reutil.SelectionDialog(this, true, "Seleccione tipo o tipos", options, selected);
        // A result of -1 leaves the exception untouched.
        if( dialog.getResult()==-1 ) return;
        Vector types = new Vector();
        int[] indexes = dialog.getSelectedIndexes();
        for( int i=0; i<indexes.length; i++ )
            types.add(Integer.valueOf( DocumentTypeList.codes[indexes[i]] ));
        exception.types = types;
        refreshTypesTable();
        updateButtonStates();
    }

    /**
     * Seeds the picker with the current period, which is null for a new exception; a null period
     * coming back means the pick was abandoned and nothing changes.
     */
    private void onPickPeriod(ActionEvent event) {
        PeriodDialog dialog = new PeriodDialog(this, true, exception.start, exception.end );
        if( dialog.getPeriod()==null ) return;
        DateRange range = dialog.getPeriod();
        exception.start = range.from;
        exception.end = range.to;
        periodField.setText(""+range);        
    }

    /**
     * Unlike types, the chosen branch ids are appended to the existing list, and the whole list
     * then goes through Util.sortUniqueIntegers before the table is redrawn.
     */
    private void onAddBranches(ActionEvent event) {
        BranchChooser dialog = new BranchChooser(this, true, true);
        if( dialog.getSelection()==null ) return;
        exception.branches.addAll(dialog.getSelectedIds());
        Util.sortUniqueIntegers(exception.branches);
        refreshBranchesTable();
        updateButtonStates();
    }

    /**
     * Same flow as onAddBranches, but for usernames: a null selection cancels, the chosen users
     * are appended, and the list goes through Util.sortUniqueStrings before the names are looked
     * up again.
     */
    private void onAddUsers(ActionEvent event) {
        UserChooser dialog = new UserChooser(this, true);
        if( dialog.getSelection()==null ) return;
        exception.users.addAll(dialog.getSelectedUsers());
        Util.sortUniqueStrings(exception.users);
        refreshUsersTable();
        updateButtonStates();
    }

    private void onSelectionChanged(java.awt.event.ItemEvent event) {
        updateButtonStates();
    }

    private void onSelectionChanged2(java.awt.event.ItemEvent event) {
        updateButtonStates();
    }

    /**
     * Returns false only when the service call fails, after showing the error; the id -1 path
     * always returns true. Both paths end by redrawing all three tables, which call size() on
     * types, users and branches, so a BlockException must carry non-null lists.
     */
    private boolean loadException(int id) {
        if( id==-1 ) {
            exception = new BlockException();
            periodField.setText("");            
            // A new exception starts out applying to all users and all branches, matching the
            // radios set just below.
            exception.allUsers = exception.allBranches = 1;
            allUsersRadio.setSelected(true);
            allBranchesRadio.setSelected(true);
            refreshTypesTable();
            refreshUsersTable();
            refreshBranchesTable();
            return true;
        }
        try {
            exception = AppContext.documentService.getBlockException(AppContext.session, id);
        } catch(Exception e) {
            UtilI.showError(this, e);
            return false;
        }
        // The field is cleared first and filled only when both start and end are present, so a
        // stored exception missing either one shows an empty field.
        periodField.setText("");
        if( exception.start!=null && exception.end!=null )
            periodField.setText("" + new reutil.DateRange(exception.start, exception.end));
        refreshTypesTable();
        refreshUsersTable();
        refreshBranchesTable();
        // Only 1 means 'all'; any other stored value selects the 'some' radio. Setting a radio
        // here fires itemStateChanged, and the constructor calls updateButtonStates afterwards as
        // well.
        if( exception.allUsers==1 )
            allUsersRadio.setSelected(true);
        else
            someUsersRadio.setSelected(true);
        if( exception.allBranches==1 )
            allBranchesRadio.setSelected(true);
        else
            someBranchesRadio.setSelected(true);
        return true;
    }

    /**
     * One row per stored code, shown through TipoDocumento.getName, in the list's own order.
     */
    private void refreshTypesTable() {
        Table table = new Table();
        for( int i=0; i<exception.types.size(); i++ )
            table.addRow(new Object[] {
                TipoDocumento.getName((Integer )exception.types.get(i)) });
        table.setColumnNames(new String[] { "Tipos de Documento" } );
        int[] widths = { 100 };
        UtilI.fillTable(typesTable, widths, table);
    }
    
    /**
     * Makes one ServicioUsuarios call per username to show display names. On the first failing
     * lookup it shows the error and returns before fillTable, so the table keeps its previous
     * contents while exception.users still holds every entry.
     */
    private void refreshUsersTable() {
        Table table = new Table();
        for( int i=0; i<exception.users.size(); i++ ) {
            String username = (String )exception.users.get(i);
            String name;
            try {
                name = AppContext.servicioUsuarios.getUserName(AppContext.session, username);
            } catch(Exception e) {
                UtilI.showError(this, e);
                return;
            }
            table.addRow(new Object[] {
                name });
        }
        table.setColumnNames(new String[] { "Usuarios" } );
        int[] widths = { 100 };
        UtilI.fillTable(usersTable, widths, table);        
    }
    
    /**
     * Same lookup-per-row pattern as refreshUsersTable, turning branch ids into names through
     * PrintConfigDao; a failing lookup also leaves the previous table contents.
     */
    private void refreshBranchesTable() {
        Table table = new Table();
        for( int i=0; i<exception.branches.size(); i++ ) {
            int id = (Integer )exception.branches.get(i);
            String name;
            try {
                name = AppContext.PrintConfigDao.getBranchName(AppContext.session, id);
            } catch(Exception e) {
                UtilI.showError(this, e);
                return;
            }
            table.addRow(new Object[] {
                name });
        }
        table.setColumnNames(new String[] { "Sucursales" } );
        int[] widths = { 100 };
        UtilI.fillTable(branchesTable, widths, table);                
    }
    
    /**
     * Checks run in this order and stop at the first failure, showing its message with the dialog
     * left open: a period start, at least one document type, a non-empty user list when 'some'
     * users is chosen, then the same for branches.
     */
    private void save() {
        if( exception.start==null ) {
            UtilI.showMessage(this, "Favor indique el PERÍODO");
            return;
        }
        if( exception.types.size()==0 ) {
            UtilI.showMessage(this, "Indique los tipos de documento");
            return;
        }
        if( someUsersRadio.isSelected() && exception.users.size()==0 ) {
            UtilI.showMessage(this, "Indique los usuarios que gozan de la excepción o marque 'todos'");
            return;
        }
        if( someBranchesRadio.isSelected() && exception.branches.size()==0 ) {
            UtilI.showMessage(this, "Indique las sucursales que gozan de la excepción o marque 'todas'");
            return;
        }
        // The radio state is copied into the exception only here, so toggling the radios earlier
        // changed nothing but the buttons. A list kept while 'all' is chosen is still sent as it
        // is.
        exception.allUsers = someUsersRadio.isSelected() ? 0 : 1;
        exception.allBranches = someBranchesRadio.isSelected() ? 0 : 1;
        // Mode 3 inserts and keeps the id the service returns; any other mode updates the row
        // identified by exception.id. On failure the error is shown and mode stays unchanged, so
        // pressing Save again repeats the same call.
        try {
            if( mode==3 )
                exception.id = AppContext.documentService.insertBlockException(AppContext.session, exception);
            else
                AppContext.documentService.updateBlockException(AppContext.session, exception);
        } catch(Exception e) {
            UtilI.showError(this, e);
            return;
        }
        // Mode 2 marks the exception as stored before the dialog closes.
        mode = 2;
        updateButtonStates();
        setVisible(false);
        dispose();
    }

    // Variables declaration - do not modify
    private javax.swing.ButtonGroup branchGroup;
    private javax.swing.ButtonGroup userGroup;
    private javax.swing.JButton addBranchButton;
    private javax.swing.JButton addUserButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel branchesCenterPanel;
    private javax.swing.JLabel branchesLabel;
    private javax.swing.JPanel branchesNorthPanel;
    private javax.swing.JPanel branchesOuterPanel;
    private javax.swing.JScrollPane branchesScroll;
    private javax.swing.JPanel branchesSouthPanel;
    private javax.swing.JTable branchesTable;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JRadioButton allBranchesRadio;
    private javax.swing.JRadioButton allUsersRadio;
    private javax.swing.JButton periodButton;
    private javax.swing.JLabel periodLabel;
    private javax.swing.JTextField periodField;
    private javax.swing.JButton saveButton;
    private javax.swing.JButton selectTypesButton;
    private javax.swing.JRadioButton someBranchesRadio;
    private javax.swing.JRadioButton someUsersRadio;
    private javax.swing.JPanel typesHeaderPanel;
    private javax.swing.JLabel typesLabel;
    private javax.swing.JPanel typesOuterPanel;
    private javax.swing.JPanel typesPanel;
    private javax.swing.JScrollPane typesScroll;
    private javax.swing.JPanel typesSouthPanel;
    private javax.swing.JTable typesTable;
    private javax.swing.JPanel usersCenterPanel;
    private javax.swing.JLabel usersLabel;
    private javax.swing.JPanel usersNorthPanel;
    private javax.swing.JPanel usersPanel;
    private javax.swing.JScrollPane usersScroll;
    private javax.swing.JPanel usersSouthPanel;
    private javax.swing.JTable usersTable;
    // End of variables declaration

}
