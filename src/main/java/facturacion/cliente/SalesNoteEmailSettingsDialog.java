/*
 * Edits the settings for e-mailing a stock report: whether to send it, at which weekly times, from
 * which sender account, to which addresses, and whether only critical stock is listed.
 * loadSettings reads these from AppContext.configDao into the emails and schedules vectors and
 * sender, and onSave writes the same fields back through saveStockNotification. editState gates
 * editing: 2 means viewing with only the modify button enabled, and 4 means editing with the
 * inputs, save and cancel enabled. Tables are rebuilt from the vectors after every change, so a
 * selected row index is also the vector index.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import reutil.Config;
import reutil.CuentaEmail;
import reutil.EmailInputDialog;
import reutil.ScheduleTime;
import reutil.ScheduleTimeDialog;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * Opciones de notificación del informe de stock por e-mail
 */
public class SalesNoteEmailSettingsDialog extends JDialog
        implements ActionListener, KeyListener, MouseListener {

    /**
     * Starts at 1 and becomes 2 only when loadSettings succeeds; onModify sets it to 4. No control
     * tests for state 1.
     */
    private int editState = 1 ;

    /**
     * Recipient addresses as Strings. addEmail keeps them sorted, and loadSettings replaces the
     * whole vector.
     */
    private Vector emails = new Vector() ;

    /**
     * ScheduleTime entries; row i of scheduleTable shows element i.
     */
    private Vector schedules = new Vector() ;

    /**
     * The chosen sender account, null until it is loaded or picked. onSave requires it only when
     * sending is enabled.
     */
    private CuentaEmail sender = null ;

    private JButton addEmailButton;

    private JButton addScheduleButton;

    private JButton cancelButton;

    private ButtonGroup unusedGroupOne;

    private ButtonGroup unusedGroupTwo;

    private ButtonGroup stockGroup;

    private JButton saveButton;

    private JButton editButton;

    private JButton senderButton;

    private JCheckBox sendReportBox;

    private JLabel recipientsLabel;

    private JLabel showLabel;

    private JLabel senderLabel;

    private JPanel scheduleTab;

    private JPanel buttonPanel;

    private JPanel recipientsPanel;

    private JPanel emailButtonPanel;

    private JPanel scheduleTablePanel;

    private JPanel scheduleButtonPanel;

    private JPanel recipientsTab;

    private JScrollPane recipientsScroll;

    private JScrollPane scheduleScroll;

    private JTabbedPane tabs;

    private JRadioButton criticalOnlyRadio;

    private JRadioButton allStockRadio;

    private JTable emailTable;

    private JTable scheduleTable;

    private JTextField senderField;

    /** Creates new form SalesNoteEmailSettingsDialog */
    public SalesNoteEmailSettingsDialog(JFrame parent, boolean modal) {
        // loadSettings must run after initComponents because it fills the controls created there.
        super(parent, modal) ;

        initComponents() ;

        loadSettings() ;
        UtilI.center((Window) this) ;
    }

    /**
     * If loading throws, the error is shown and the method returns before the radios, tables,
     * sender field and editState are updated. On success it ends in viewing state 2, so opening
     * the dialog or cancelling always shows disabled inputs.
     */
    private void loadSettings() {
        boolean sendReport = false ;
        boolean criticalOnly = false ;
        try {
            Config conf = AppContext.configDao.loadConfig(AppContext.session) ;
            // Flags are stored as integers in which 1 means true; onSave writes them back as 1 or
            // 0.
            sendReportBox.setSelected(conf.getInt("notifEmailSD") == 1) ;
            // The returned vectors become the working lists that later add, edit and remove calls
            // change.
            this.emails = (Vector) conf.get("emailsNotifSD") ;
            this.schedules = (Vector) conf.get("horasNotifSD") ;
            sender = (CuentaEmail) conf.get("remitenteSD") ;
            criticalOnly = conf.getInt("emailStockSoloCritico") == 1 ;
        } catch (Exception e) {
            UtilI.showError(this, e) ;
            updateControlStates() ;
            return ;
        }
        // The stored flag decides which of the two grouped radios starts selected.
        if (criticalOnly) {
            criticalOnlyRadio.setSelected(true) ;
        } else {
            allStockRadio.setSelected(true) ;
        }
        refreshEmailTable() ;
        refreshScheduleTable() ;
        // The field is cleared first, so a missing sender leaves it empty instead of keeping a
        // previous address.
        senderField.setText("") ;
        if (sender != null) {
            senderField.setText(sender.address) ;
        }
        editState = 2 ;
        updateControlStates() ;
    }

    /**
     * Everything that changes settings is enabled only in state 4, and the modify button only in
     * state 2. Table editing is gated separately inside editEmail, editSchedule and the key
     * handlers.
     */
    private void updateControlStates() {
        criticalOnlyRadio.setEnabled(editState == 4) ;
        allStockRadio.setEnabled(editState == 4) ;
        sendReportBox.setEnabled(editState == 4) ;
        senderButton.setEnabled(editState == 4) ;
        addScheduleButton.setEnabled(editState == 4) ;
        addEmailButton.setEnabled(editState == 4) ;
        editButton.setEnabled(editState == 2) ;
        saveButton.setEnabled(editState == 4) ;
        cancelButton.setEnabled(editState == 4) ;
    }

    /**
     * Rebuilds the one-column model from emails in vector order, with anchos giving the column
     * width.
     */
    private void refreshEmailTable() {
        String[] header = {"E-mails"} ;
        int[] anchos = {100} ;
        Table equipos = new Table(header) ;

        for (int i = 0; i < this.emails.size(); i++) {
            equipos.addRow(new Object[]{emails.get(i)}) ;
        }
        UtilI.setTableModel(emailTable, anchos, equipos) ;
    }

    /**
     * Each row shows the Util.DAY_NAMES entry indexed by the schedule's day, followed by its hour;
     * anchos splits the width 60 to 40.
     */
    private void refreshScheduleTable() {
        String[] header = {"Día semana", "Hora"} ;
        int[] anchos = {60, 40} ;
        Table equipos = new Table(header) ;

        for (int i = 0; i < this.schedules.size(); i++) {
            ScheduleTime sched = (ScheduleTime) this.schedules.get(i) ;
            equipos.addRow(new Object[]{
                Util.DAY_NAMES[sched.day],
                sched.hour}) ;
        }
        UtilI.setTableModel(scheduleTable, anchos, equipos) ;
    }

    /**
     * This method is called from within the constructor to initialize the
     * form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {
        unusedGroupTwo = new ButtonGroup() ;
        stockGroup = new ButtonGroup() ;
        unusedGroupOne = new ButtonGroup() ;
        tabs = new JTabbedPane() ;
        scheduleTab = new JPanel() ;
        sendReportBox = new JCheckBox() ;
        scheduleTablePanel = new JPanel() ;
        scheduleScroll = new JScrollPane() ;
        scheduleTable = new JTable() ;
        scheduleButtonPanel = new JPanel() ;
        addScheduleButton = new JButton() ;
        showLabel = new JLabel() ;
        criticalOnlyRadio = new JRadioButton() ;
        allStockRadio = new JRadioButton() ;
        recipientsTab = new JPanel() ;
        recipientsPanel = new JPanel() ;
        recipientsScroll = new JScrollPane() ;
        emailTable = new JTable() ;
        emailButtonPanel = new JPanel() ;
        addEmailButton = new JButton() ;
        senderLabel = new JLabel() ;
        senderField = new JTextField() ;
        senderButton = new JButton() ;
        recipientsLabel = new JLabel() ;
        buttonPanel = new JPanel() ;
        editButton = new JButton() ;
        saveButton = new JButton() ;
        cancelButton = new JButton() ;

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE) ;
        setTitle("Opciones de Notificaciones E-mail") ;
        getContentPane().setLayout(new AbsoluteLayout()) ;

        scheduleTab.setLayout(new AbsoluteLayout()) ;

        sendReportBox.setText("Enviar Informe Stock por e-mail en los sgtes horarios:") ;
        scheduleTab.add(sendReportBox,
                new AbsoluteConstraints(18, 27, -1, -1)) ;

        scheduleTablePanel.setLayout(new BorderLayout()) ;

        // This placeholder four-column model is replaced by refreshScheduleTable when loadSettings
        // succeeds.
        scheduleTable.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                })) ;
        // Clicks edit a row and key presses delete one; this dialog listens for both.
        scheduleTable.addMouseListener(this) ;
        scheduleTable.addKeyListener(this) ;
        scheduleScroll.setViewportView(scheduleTable) ;

        scheduleTablePanel.add(scheduleScroll, "Center") ;

        scheduleButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1)) ;

        addScheduleButton.setText("Agregar") ;
        addScheduleButton.addActionListener(this) ;
        scheduleButtonPanel.add(addScheduleButton) ;

        scheduleTablePanel.add(scheduleButtonPanel, "South") ;

        scheduleTab.add(scheduleTablePanel,
                new AbsoluteConstraints(27, 54, 324, 153)) ;

        showLabel.setText("mostrar:") ;
        scheduleTab.add(showLabel,
                new AbsoluteConstraints(27, 216, -1, -1)) ;

        // Both stock radios share stockGroup, so onSave needs to read only criticalOnlyRadio.
        stockGroup.add(criticalOnlyRadio) ;
        criticalOnlyRadio.setText("sólo stock crítico (bajo < mínimo)") ;
        scheduleTab.add(criticalOnlyRadio,
                new AbsoluteConstraints(63, 243, -1, -1)) ;

        stockGroup.add(allStockRadio) ;
        allStockRadio.setText("todo") ;
        scheduleTab.add(allStockRadio,
                new AbsoluteConstraints(63, 270, -1, -1)) ;

        tabs.addTab("Horario y otros", scheduleTab) ;

        recipientsTab.setLayout(new AbsoluteLayout()) ;

        recipientsPanel.setLayout(new BorderLayout()) ;

        emailTable.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                })) ;
        emailTable.addMouseListener(this) ;
        emailTable.addKeyListener(this) ;
        recipientsScroll.setViewportView(emailTable) ;

        recipientsPanel.add(recipientsScroll, "Center") ;

        emailButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1)) ;

        addEmailButton.setText("Agregar") ;
        addEmailButton.addActionListener(this) ;
        emailButtonPanel.add(addEmailButton) ;

        recipientsPanel.add(emailButtonPanel, "South") ;

        recipientsTab.add(recipientsPanel,
                new AbsoluteConstraints(27, 117, 324, 126)) ;

        senderLabel.setText("Remitente será:") ;
        recipientsTab.add(senderLabel,
                new AbsoluteConstraints(27, 54, -1, -1)) ;

        senderField.setEditable(false) ;
        recipientsTab.add(senderField,
                new AbsoluteConstraints(27, 72, 279, -1)) ;

        senderButton.setText("...") ;
        senderButton.addActionListener(this) ;
        recipientsTab.add(senderButton,
                new AbsoluteConstraints(306, 72, -1, -1)) ;

        recipientsLabel.setText("Destinatario(s) serán:") ;
        recipientsTab.add(recipientsLabel,
                new AbsoluteConstraints(27, 99, 126, -1)) ;

        tabs.addTab("Remitente y Destinatarios", recipientsTab) ;

        getContentPane().add(tabs,
                new AbsoluteConstraints(0, 0, 387, 360)) ;

        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 12, 5)) ;

        editButton.setText("Modificar") ;
        editButton.addActionListener(this) ;
        buttonPanel.add(editButton) ;

        saveButton.setText("Guardar") ;
        saveButton.addActionListener(this) ;
        buttonPanel.add(saveButton) ;

        cancelButton.setText("Cancelar") ;
        cancelButton.addActionListener(this) ;
        buttonPanel.add(cancelButton) ;

        getContentPane().add(buttonPanel,
                new AbsoluteConstraints(0, 369, 387, 36)) ;

        pack() ;
    }

    /**
     * Routes every button press by its source component.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == addEmailButton) {
            addEmail(e) ;
        } else if (e.getSource() == addScheduleButton) {
            addSchedule(e) ;
        } else if (e.getSource() == senderButton) {
            chooseSender(e) ;
        } else if (e.getSource() == editButton) {
            onModify(e) ;
        } else if (e.getSource() == saveButton) {
            onSave(e) ;
        } else if (e.getSource() == cancelButton) {
            onCancel(e) ;
        }
    }

    /**
     * Only keyPressed is used; it carries the DELETE handling for both tables.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getSource() == scheduleTable) {
            removeScheduleOnKey(e) ;
        } else if (e.getSource() == emailTable) {
            removeEmailOnKey(e) ;
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * mouseClicked fires on every click with a rising click count; editSchedule and editEmail act
     * only when the count is 2.
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getSource() == scheduleTable) {
            editSchedule(e) ;
        } else if (e.getSource() == emailTable) {
            editEmail(e) ;
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /** Cancelar modificación */
    private void onCancel(ActionEvent e) {
        // Discards unsaved edits by reloading everything from configDao, which also returns the
        // dialog to state 2.
        loadSettings() ;
    }

    /** Guardar modificación */
    private void onSave(ActionEvent e) {
        UtilI.stopEditing(this) ;
        boolean criticalOnly = criticalOnlyRadio.isSelected() ;
        boolean sendReport = sendReportBox.isSelected() ;
        // A sender is required only when sending is enabled; with sending off, the save goes ahead
        // even without a sender.
        if (sendReport && sender == null) {
            UtilI.showWarning((Window) this, "Indique REMITENTE por favor.") ;
            senderButton.requestFocus() ;
            return ;
        }
        // -1 is stored when no sender has been chosen.
        int remitenteSD = -1 ;
        if (sender != null) {
            remitenteSD = sender.id ;
        }
        try {
            // On failure, the error is shown and state 4 is kept, so the edits can be retried or
            // cancelled.
            AppContext.configDao.saveStockNotification(AppContext.session,
                    sendReport ? 1 : 0,
                    this.schedules,
                    remitenteSD,
                    this.emails,
                    criticalOnly?1 : 0) ;
        } catch (Exception ex) {
            UtilI.showError(this, ex) ;
            return ;
        }
        editState = 2 ;
        updateControlStates() ;
    }

    /** Usuario presionó botón MODIFICAR */
    private void onModify(ActionEvent e) {
        // Switches to editing; nothing is reloaded, so the values on screen become the starting
        // point.
        this.editState = 4 ;
        updateControlStates() ;
    }

    /** Agregar e-mail */
    private void addEmail(ActionEvent e) {
        // A null result means the input dialog was cancelled. There is no editState check here
        // because the button is enabled only in state 4. After adding, Util.sort reorders the
        // list, so the new address may appear at any row.
        EmailInputDialog dialog = new EmailInputDialog(this, true) ;
        if (dialog.getEmail() == null) {
            return ;
        }
        String email = dialog.getEmail() ;
        this.emails.add(email) ;
        Util.sort(this.emails) ;
        refreshEmailTable() ;
        updateControlStates() ;
    }

    /** USUARIO CLICK EN DESTINATARIOS */
    private void editEmail(MouseEvent e) {
        // Acts only while editing, with a row selected, on a double click. The row index addresses
        // the vector directly because the table was built in the same order.
        if (editState != 4) {
            return ;
        }
        int fila = emailTable.getSelectedRow() ;
        if (fila == -1) {
            return ;
        }
        if (e.getClickCount() != 2) {
            return ;
        }
        String email = (String) this.emails.get(fila) ;
        EmailInputDialog dialog = new EmailInputDialog(
                this, true, email) ;
        if (dialog.getEmail() == null) {
            return ;
        }
        // The edited address replaces the old one in place and the list is not re-sorted, unlike
        // addEmail.
        this.emails.set(fila, dialog.getEmail()) ;
        refreshEmailTable() ;
    }

    /** Botón PUNTOS Remitente de notificación */
    private void chooseSender(ActionEvent e) {
        // A null result keeps the previous sender. The account's address is shown, while its id is
        // what onSave stores.
        AccountDialog dialog = new AccountDialog(
                this, true) ;
        if (dialog.getAccount() == null) {
            return ;
        }
        this.sender = dialog.getAccount() ;
        senderField.setText(sender.address) ;
    }

    // HORARIO REPORTE STOCK e-mail ==================================
    /** USUARIO CLICK EN HORARIO */
    private void editSchedule(MouseEvent e) {
        // Same guards as editEmail: state 4, a selected row and a double click. The entry's day
        // and hour seed the dialog, and the result replaces it in place without re-sorting.
        if (editState != 4) {
            return ;
        }
        int fila = scheduleTable.getSelectedRow() ;
        if (fila == -1) {
            return ;
        }
        if (e.getClickCount() != 2) {
            return ;
        }
        ScheduleTime sched = (ScheduleTime) this.schedules.get(fila) ;
        ScheduleTimeDialog dialog = new ScheduleTimeDialog(this, true,
                sched.day, sched.hour) ;
        if (dialog.getSchedule() == null) {
            return ;
        }
        this.schedules.set(fila, dialog.getSchedule()) ;
        refreshScheduleTable() ;
    }

    /** AGREGAR HORARIO DE REPORTE */
    private void addSchedule(ActionEvent e) {
        // A null result means the dialog was cancelled; otherwise ScheduleTime.sort reorders the
        // list after the new time is added.
        ScheduleTimeDialog dialog = new ScheduleTimeDialog(this, true) ;
        if (dialog.getSchedule() == null) {
            return ;
        }
        ScheduleTime sched = dialog.getSchedule() ;
        this.schedules.add(sched) ;
        ScheduleTime.sort(this.schedules) ;
        refreshScheduleTable() ;
        updateControlStates() ;
    }

    /* USUARIO TYPE KEY en HORARIO DE REPORTE : tecla DELETE y
    table HAS SELECTION */
    private void removeScheduleOnKey(KeyEvent e) {
        if (editState != 4) {
            return ;
        }
        // 127 is the code of KeyEvent.VK_DELETE; all other keys are ignored.
        if (e.getKeyCode() != 127) {
            return ;
        }
        int fila = scheduleTable.getSelectedRow() ;
        if (fila == -1) {
            return ;
        }
        // Removing by the selected row index works because the rows mirror the vector order.
        this.schedules.remove(fila) ;
        refreshScheduleTable() ;
        updateControlStates() ;
    }

    // DESTINATARIOS ==================================
    /** USUARIO TYPE KEY en DESTINATARIOS : tecla DELETE y
     table HAS SELECTION */
    private void removeEmailOnKey(KeyEvent e) {
        if (editState != 4) {
            return ;
        }
        // As in removeScheduleOnKey, only DELETE pressed during editing with a selected row
        // removes the address at that index.
        if (e.getKeyCode() != 127) {
            return ;
        }
        int fila = emailTable.getSelectedRow() ;
        if (fila == -1) {
            return ;
        }
        this.emails.remove(fila) ;
        refreshEmailTable() ;
        updateControlStates() ;
    }
}
