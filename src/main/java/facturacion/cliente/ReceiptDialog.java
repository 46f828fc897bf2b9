/*
 * Swing dialog for quickly issuing receipts and for browsing the documents issued today. The
 * constructor loads the office and cashier from the services, then init builds the two tabs,
 * starts a fresh receipt in edit mode and fills the day list. The dialog moves between three
 * modes: edit (typing lines, saving), print (after a successful save) and view (after cancel).
 * refreshState turns the mode and the connectionLost flag into enabled buttons and editable
 * fields, so every mode change is followed by a call to it. Lines typed in the first tab go
 * through addDetail into receipt, and saveReceipt sends the receipt to DocumentService; the second
 * tab holds the query result in resultSet, and a row selection loads that document through
 * loadSelectedReceipt.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import facturacion.app.AppContext;
import facturacion.ent.Cashier2;
import facturacion.ent.DocumentResult;
import facturacion.ent.ExemptTerm;
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.TipoDocumento;
import reutil.DateRange;
import reutil.DateValue;
import reutil.NumberValidator;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * Diálogo de emisión rápida de boletas y consulta de las boletas del día.
 *
 */
public class ReceiptDialog extends JDialog implements ActionListener,
                                                      KeyListener,
                                                      WindowListener
{
    
    /* attributes ------------------------------------------------------- */
    
    /**
     * Modo del dialogo
     */
    private int mode = VIEW_MODE;
    
    /**
     * Boleta en edición y boleta seleccionada en la lista del día
     */
    private Invoice2 receipt;
    /**
     * Document currently shown under the day list; loadSelectedReceipt compares its number and
     * type with the selected row to avoid fetching the same document again.
     */
    private Invoice2 selectedReceipt = null;
    
    /**
     * Si hubo problemas de conexión con el servidor
     */
    private boolean connectionLost = false;
    
    /**
     * Si la boleta actual ya fue impresa
     */
    private boolean printed = false;
    
    /**
     * Punto de venta con datos y correlativos
     */
    private ExemptTerm office;
    
    /**
     * Caja del punto de venta
     */
    private Cashier2 cashier;
    
    /**
     * Resultado de ultima consulta de boletas del dia
     */
    private Table resultSet = null;
    
    /**
     * Modo sin edición, luego de cancelar
     */
    private static final int VIEW_MODE = 1;
    
    /**
     * Modo de impresión, luego de emitirse una boleta se hace imprimible
     */
    private static final int PRINT_MODE = 2;
    
    /**
     * Modo de edición de una nueva boleta
     */
    private static final int EDIT_MODE = 3;
    
// <editor-fold defaultstate="collapsed" desc=" Visual Components ">
    private JButton refreshButton;
    private JButton addButton;
    private JButton addDetailButton;
    private JButton cancelButton;
    private ButtonGroup buttonGroup;
    private JButton saveButton;
    private JButton printButton;
    private JButton reprintButton;
    private JLabel descriptionLabel;
    private JLabel amountLabel;
    private JLabel amountDollarLabel;
    private JLabel receiptLabel;
    private JLabel dateLabel;
    private JLabel dayReceiptsLabel;
    private JLabel totalDollarLabel;
    private JPanel emissionPanel;
    private JPanel receiptsTablePanel;
    private JPanel selectedReceiptPanel;
    private JPanel buttonPanel;
    private JPanel inputPanel;
    private JPanel detailPanel;
    private JPanel dayListPanel;
    private JPanel receiptsBorderPanel;
    private JPanel reprintPanel;
    private JPanel dayPanel;
    private JScrollPane detailScroll;
    private JScrollPane receiptsScroll;
    private JScrollPane selectedReceiptScroll;
    private JTabbedPane tabs;
    private JLabel quantityLabel;
    private JLabel connectionLabel;
    private JLabel totalLabel;
    private JLabel numberLabel;
    private JTable selectedReceiptTable;
    private JTable detailTable;
    private JTable receiptsTable;
    private JTextField quantityField;
    private JTextField descriptionField;
    private JTextField numberField;
    private JTextField amountField;
    private JTextField receiptNumberField;
    private JTextField totalField;
// </editor-fold>
    
    
    /* constructors ----------------------------------------------------- */
    
    public ReceiptDialog(JFrame parent, boolean modal)
    {
        // Creating the dialog with the parent frame; the modal flag comes straight from the
        // caller.
        super(parent, modal);
        
        /* obtener los datos del punto con datos y correlativos */
        try {
            // office and cashier must be loaded before init, because startNewReceipt hands both to
            // assignCorrelative; if either call fails the dialog is disposed and init never runs,
            // so no components exist.
            office = AppContext.documentService.loadOffice(AppContext.session);
            cashier = AppContext.PrintConfigDao.loadCashier(AppContext.session);
        } catch (Exception ex) { UtilI.showError(this, ex); dispose(); return; }
        
        // Runs only after both lookups succeeded.
        init();
        
        /* centrar ventana */
        UtilI.centerWindow(this);
    }
    
    /**
     * Builds the components, wires the list selection, opens a new receipt in edit mode and fills
     * the day list, in that order because refreshState needs receipt and the tables to exist.
     */
    private void init()
    {
        /* crear componentes visuales */
        buildComponents();
        
        /* escuchar cambios en la seleccion de boleta para cambiar registro */
        receiptsTable.getSelectionModel().addListSelectionListener(
            new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent evt)
                {
                    // Ignores intermediate events while the user drags over rows, so only the
                    // final selection triggers a server lookup.
                    if (evt.getValueIsAdjusting()) return;
                    loadSelectedReceipt();
                }
            }
        );
        
        /* estado para un nuevo comprobante */
        quantityLabel.setVisible(false);
        // Quantity stays hidden because addDetail always uses a quantity of one; the single amount
        // field then stands for the line total.
        quantityField.setVisible(false);
        totalLabel.setText("Valor total");
        // Must run before refreshState, which reads receipt.documentType and would fail while
        // receipt is still null.
        startNewReceipt(-1);
        // startNewReceipt never sets the mode, so the caller does it here.
        mode = EDIT_MODE;
        refreshState();
        
        /* llenar lista de boletas del día */
        loadReceiptsList();    
        
        /* enfocar campo de entrada */
        descriptionField.requestFocus();
    }
    
    /**
     * Derives every enabled and editable flag from mode, then applies the connection-lost
     * overrides last so they win; it also calls loadSelectedReceipt, so each call may query the
     * server when the day-list selection changed.
     */
    final void refreshState()
    {
        /* algunos botones */
        addButton.setEnabled(mode == VIEW_MODE || mode == PRINT_MODE);
        // Cancel and Save only make sense while a receipt is being edited; Agregar is the way out
        // of view and print modes.
        cancelButton.setEnabled(mode == EDIT_MODE);
        saveButton.setEnabled(mode == EDIT_MODE);
        printButton.setEnabled(mode == PRINT_MODE);
        
        /* número de documentos */
        receiptNumberField.setEditable(mode == EDIT_MODE && !TipoDocumento.isElectronic(AppContext.session, receipt.type));
        
        /* detalles */
        addDetailButton.setEnabled(true);
        quantityField.setEditable(mode == EDIT_MODE);
        // Line fields are locked outside edit mode so a saved receipt cannot gain lines before
        // Agregar starts a new one.
        descriptionField.setEditable(mode == EDIT_MODE);
        totalField.setEditable(mode == EDIT_MODE);
        
        /* error de conexion */
        connectionLabel.setVisible(connectionLost);
        
        /* seleccionar registro seleccionado en la lista */
        loadSelectedReceipt();
        
        /* habilitar/deshabilitar botones */
        int rowNumber = receiptsTable.getSelectedRow();
        // Re-Imprimir follows the day-list selection, not the mode.
        reprintButton.setEnabled(rowNumber != -1);
        
        /* estado de conexion interrumpida */
        if (connectionLost) {
            // A lost connection blocks adding lines, cancelling and typing a number; the save
            // button keeps its mode-based state so the save can be retried.
            addDetailButton.setEnabled(false);
            cancelButton.setEnabled(false);
            receiptNumberField.setEditable(false);
        }
    }
    
    /**
     * Only type -1 does anything: it replaces receipt with a new Invoice2 carrying fixed defaults,
     * asks it for a correlative from office and cashier, clears the entry fields and resets
     * printed; any other type returns with receipt unchanged. Mode is left to the caller.
     */
    private void startNewReceipt(int type)
    {
        if (type == -1) {
            // A new receipt starts with the connection assumed good, hiding the warning label on
            // the next refreshState.
            connectionLost = false;
            receipt = new Invoice2();
            receipt.type = TipoDocumento.BOLETA;
            receipt.saleType = Invoice2.DEFAULT_SALE_TYPE;
            receipt.date = new DateValue();
            // Fixed dispatch address, payment method, customer tax id and currency are assigned to
            // every receipt issued here.
            receipt.dispatch.address = "(ofic)";
            receipt.paymentMethod = 1;
            receipt.customer.taxId = "66.666.666-6";
            receipt.moneda = 1;
            
            /* asignar correlativo */
            receipt.assignCorrelative(office, cashier);
            
            /* mostrar fecha de emisión */
            numberField.setText("" + receipt.date);
            // numberField sits under the date label and shows the issue date; receiptNumberField
            // is the document number, left empty for the user to type for non-electronic types.
            receiptNumberField.setText("");
            
            /* mostrar total */
            refreshTotal();
            
            /* limpiar controles */
            quantityField.setText("");
            descriptionField.setText("");
            totalField.setText("");
            
            /* aún no impresa */
            printed = false;
            
            // Early return ends the only handled case.
            return;
        }
    }

    /**
     * Shows the receipt total as a whole number, since longValue drops any fractional part (a
     * total of 1990.75 would show as 1990), then redraws the line table.
     */
    private void refreshTotal()
    {
        /* mostrar monto en numero */
        amountField.setText("" + receipt.totals.total.longValue());
        
        /* recargar detalles */
        refreshDetails();
    }
    
    /**
     * Rebuilds the detail grid from receipt.details on every call, so the table row index always
     * equals the index in details; onDeleteKey relies on that to remove the selected line.
     */
    private void refreshDetails()
    {
        /* crear tabla con columnas y campos visibles en el JTable detailTable */
        Table temporal = new Table();
        // One row per line item in the order they were added.
        for (int i = 0; i < receipt.lines.size(); i++) {
            LineItem detail = (LineItem) receipt.lines.get(i);
            temporal.addRow(new Object[]{
                detail.quantity, detail.description, detail.unitPrice, detail.total
            });
        }
        // Column names must match the four values pushed per row: quantity, description, unit
        // price, total price.
        temporal.setColumnNames(new String[]{
            "Cantidad", "Descripción", "Precio U.", "Precio Total"
        });
        
        /* alinear columnas */
        temporal.alignRight(new int[]{0, 2, 3});
        
        /* copiar tabla a JTable */
        int[] anchos = new int[]{15, 55, 15, 15};
        // Widths are relative shares that add up to 100, with the description taking 55 of them.
        UtilI.fillTable(detailTable, anchos, temporal);
    }
    
    
    /* gui refresh methods ---------------------------------------------- */
    
    /**
     * Recarga los datos de la boleta seleccionada en la lista de boletas del
     * día. Si no hay selección se limpia la tabla.
     */
    final void loadSelectedReceipt()
    {
        // A selection only counts when a query result exists; before the first successful
        // loadReceiptsList resultSet is null and the detail view is cleared.
        int rowNumber = receiptsTable.getSelectedRow();
        if (resultSet != null && rowNumber >= 0) {
            
            /* obtener numero de documento y tipo */
            int documentNumber = resultSet.getIntAt(rowNumber, 2);
            // The number is read by position (column 2) and the type by the column name "tipo", so
            // both depend on the layout returned by queryDocuments.
            int documentType = resultSet.getInt(rowNumber, "tipo");
            
            /* si no se ha cambiado no se refresca */
            if (selectedReceipt != null &&
                selectedReceipt.number == documentNumber &&
                selectedReceipt.type == documentType)
            {
                // Same number and type as the shown document, so no server call is made.
                return;
            }
            
            /* cargar factura seleccionada */
            try {
                selectedReceipt = AppContext.documentService.findDocument(
                    AppContext.session, documentNumber, documentType
                );
            } catch (Exception ex) {
                // On failure selectedReceipt and its table keep showing the previous document.
                UtilI.showError(this, ex);
                return;
            }
            
            /* llamar método de rellenado de tabla */
            fillSelectedTable();
            
        } else {
            // No selection: the detail table is cleared by passing a null document.
            selectedReceipt = null;
            fillSelectedTable();
        }
    }
    
    private void fillSelectedTable()
    {
        // Rendering of the selected document is delegated to DocumentOpener.showDetails.
        DocumentOpener.showDetails(this, selectedReceiptTable, selectedReceipt, true);
    }
    
    /**
     * Creates every component first and then places them with absolute coordinates; the dialog
     * itself is the listener for buttons, the total field, the detail table and window events, and
     * pack sizes the window at the end.
     */
    private void buildComponents()
    {
        buttonGroup = new ButtonGroup();
        tabs = new JTabbedPane();
        emissionPanel = new JPanel();
        receiptNumberField = new JTextField();
        dateLabel = new JLabel();
        numberLabel = new JLabel();
        numberField = new JTextField();
        amountLabel = new JLabel();
        amountField = new JTextField();
        amountDollarLabel = new JLabel();
        inputPanel = new JPanel();
        totalField = new JTextField();
        totalLabel = new JLabel();
        totalDollarLabel = new JLabel();
        descriptionField = new JTextField();
        descriptionLabel = new JLabel();
        quantityField = new JTextField();
        quantityLabel = new JLabel();
        addDetailButton = new JButton();
        detailPanel = new JPanel();
        detailScroll = new JScrollPane();
        detailTable = new JTable();
        connectionLabel = new JLabel();
        buttonPanel = new JPanel();
        receiptLabel = new JLabel();
        addButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        printButton = new JButton();;
        dayListPanel = new JPanel();
        dayReceiptsLabel = new JLabel();
        refreshButton = new JButton();;
        dayPanel = new JPanel();
        receiptsBorderPanel = new JPanel();
        receiptsTablePanel = new JPanel();
        receiptsScroll = new JScrollPane();
        receiptsTable = new JTable();
        reprintPanel = new JPanel();
        reprintButton = new JButton();;
        selectedReceiptPanel = new JPanel();
        selectedReceiptScroll = new JScrollPane();
        selectedReceiptTable = new JTable();
        
        // Closing disposes the dialog; onClose is also reached through the window listener
        // registered below.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Boleteo corto");
        // Routes windowClosing to onClose.
        addWindowListener(this);
        getContentPane().setLayout(new AbsoluteLayout());
        
        emissionPanel.setLayout(new AbsoluteLayout());
        
        emissionPanel.add(receiptNumberField, new AbsoluteConstraints(27, 36, 90, -1));
        
        dateLabel.setText("Fecha Emisión");
        emissionPanel.add(dateLabel, new AbsoluteConstraints(135, 18, -1, -1));
        
        numberLabel.setText("Número");
        emissionPanel.add(numberLabel, new AbsoluteConstraints(27, 18, -1, -1));
        
        numberField.setEditable(false);
        emissionPanel.add(numberField, new AbsoluteConstraints(135, 36, 90, -1));
        
        amountLabel.setText("Monto");
        emissionPanel.add(amountLabel, new AbsoluteConstraints(252, 18, -1, -1));
        
        amountField.setEditable(false);
        // 4 is SwingConstants.RIGHT, so the amount lines up to the right like the numeric detail
        // columns.
        amountField.setHorizontalAlignment(4);
        emissionPanel.add(amountField, new AbsoluteConstraints(252, 36, 90, -1));
        
        amountDollarLabel.setText("$");
        emissionPanel.add(amountDollarLabel, new AbsoluteConstraints(243, 36, -1, -1));
        
        inputPanel.setLayout(new AbsoluteLayout());
        
        // Pressing Enter in the total field fires actionPerformed, which adds the line just as the
        // agregar button does.
        totalField.addActionListener(this);
        inputPanel.add(totalField, new AbsoluteConstraints(441, 27, 81, -1));
        
        totalLabel.setText("Valor Total");
        inputPanel.add(totalLabel, new AbsoluteConstraints(441, 9, -1, -1));
        
        totalDollarLabel.setText("$");
        inputPanel.add(totalDollarLabel, new AbsoluteConstraints(432, 27, -1, -1));
        
        inputPanel.add(descriptionField, new AbsoluteConstraints(117, 27, 297, -1));
        
        descriptionLabel.setText("Descripción");
        inputPanel.add(descriptionLabel, new AbsoluteConstraints(117, 9, -1, -1));
        
        inputPanel.add(quantityField, new AbsoluteConstraints(9, 27, 81, -1));
        
        quantityLabel.setText("Cantidad");
        inputPanel.add(quantityLabel, new AbsoluteConstraints(9, 9, -1, -1));
        
        addDetailButton.setText("agregar");
        addDetailButton.addActionListener(this);
        inputPanel.add(addDetailButton, new AbsoluteConstraints(531, 27, -1, -1));
        
        emissionPanel.add(inputPanel, new AbsoluteConstraints(9, 234, 621, 54));
        
        // Blue titled border around the line table.
        detailPanel.setBorder(BorderFactory.createTitledBorder(null, "Detalles", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        detailPanel.setLayout(new BorderLayout());
        
        // This four-row model is replaced by refreshDetails through UtilI.fillTable.
        detailTable.setModel(new DefaultTableModel(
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
        // Lets the Delete key remove the selected line through keyPressed and onDeleteKey.
        detailTable.addKeyListener(this);
        detailScroll.setViewportView(detailTable);
        
        detailPanel.add(detailScroll, "Center");
        
        emissionPanel.add(detailPanel, new AbsoluteConstraints(9, 73, 621, 162));
        
        connectionLabel.setFont(new Font("Tahoma", 1, 11));
        connectionLabel.setForeground(new Color(255, 0, 0));
        // Hidden or shown by refreshState according to connectionLost.
        connectionLabel.setText("<HTML><U>CONEXIÓN INTERRUMPIDA...</U></YHTML>");
        emissionPanel.add(connectionLabel, new AbsoluteConstraints(270, 315, -1, -1));
        
        // Alignment 1 is FlowLayout.CENTER, centring the receipt buttons.
        buttonPanel.setLayout(new FlowLayout(1, 7, 5));
        
        receiptLabel.setText("Boleta:");
        buttonPanel.add(receiptLabel);
        
        addButton.setText("Agregar");
        addButton.addActionListener(this);
        buttonPanel.add(addButton);
        
        saveButton.setText("Guardar");
        saveButton.addActionListener(this);
        buttonPanel.add(saveButton);
        
        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        
        printButton.setText("Imprimir");
        printButton.addActionListener(this);
        buttonPanel.add(printButton);
        
        // Each button placed in this panel already has the dialog as its action listener.
        emissionPanel.add(buttonPanel, new AbsoluteConstraints(0, 333, 639, 36));
        
        tabs.addTab("Emisión", emissionPanel);
        
        dayListPanel.setLayout(new AbsoluteLayout());
        
        dayReceiptsLabel.setText("Boletas del día");
        dayListPanel.add(dayReceiptsLabel, new AbsoluteConstraints(9, 18, -1, -1));
        
        refreshButton.setText("Actualizar");
        // Actualizar reloads today's documents through onRefresh.
        refreshButton.addActionListener(this);
        dayListPanel.add(refreshButton, new AbsoluteConstraints(117, 18, -1, -1));
        
        dayPanel.setLayout(new BorderLayout());
        
        receiptsBorderPanel.setBorder(BorderFactory.createTitledBorder(null, "Boletas", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        receiptsBorderPanel.setLayout(new BorderLayout());
        
        receiptsTablePanel.setLayout(new BorderLayout());
        
        // Replaced by the query result in loadReceiptsList.
        receiptsTable.setModel(new DefaultTableModel(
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
        
        receiptsScroll.setViewportView(receiptsTable);
        
        receiptsTablePanel.add(receiptsScroll, "Center");
        
        receiptsBorderPanel.add(receiptsTablePanel, "Center");
        
        // Alignment 2 is FlowLayout.RIGHT, pushing the reprint button to the right edge.
        reprintPanel.setLayout(new FlowLayout(2, 5, 3));
        
        reprintButton.setText("Re-Imprimir");
        reprintPanel.add(reprintButton);
        
        receiptsBorderPanel.add(reprintPanel, "South");
        
        dayPanel.add(receiptsBorderPanel, "Center");
        
        // Fixes the height of the selected-document area at the bottom of the day tab; the width
        // is taken from the BorderLayout.
        selectedReceiptPanel.setPreferredSize(new Dimension(2, 90));
        selectedReceiptPanel.setLayout(new BorderLayout());
        
        selectedReceiptTable.setModel(new DefaultTableModel(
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
        // Filled by DocumentOpener.showDetails through fillSelectedTable.
        selectedReceiptScroll.setViewportView(selectedReceiptTable);
        
        selectedReceiptPanel.add(selectedReceiptScroll, "Center");
        
        dayPanel.add(selectedReceiptPanel, "South");
        
        dayListPanel.add(dayPanel, new AbsoluteConstraints(9, 54, 621, 315));
        
        tabs.addTab("Boletas del Día", dayListPanel);
        
        // The tabbed pane fills the content area; pack then sizes the dialog to it.
        getContentPane().add(tabs, new AbsoluteConstraints(0, 0, 648, 405));
        
        pack();
    }
    
    
    /* event handlers --------------------------------------------------- */
    
    public void actionPerformed(ActionEvent evt)
    {
        // Dispatches by event source; sources not listed here are ignored.
        if (evt.getSource() == totalField) {
            onTotalAction(evt);
        }
        else if (evt.getSource() == addDetailButton) {
            onAddDetailClick(evt);
        }
        else if (evt.getSource() == addButton) {
            onNewReceipt(evt);
        }
        else if (evt.getSource() == saveButton) {
            onSave(evt);
        }
        else if (evt.getSource() == cancelButton) {
            onCancel(evt);
        }
        else if (evt.getSource() == printButton) {
            onPrint(evt);
        }
        else if (evt.getSource() == refreshButton) {
            onRefresh(evt);
        }
    }
    
    public void keyTyped(KeyEvent evt) {}
    public void keyReleased(KeyEvent evt) {}
    /**
     * Only key presses on the detail table are handled; typed and released events are no-ops.
     */
    public void keyPressed(KeyEvent evt)
    {
        /* capturar eventos generados por la tabla JTable */
        if (evt.getSource() == detailTable) {
            onDeleteKey(evt);
        }
    }
    
    /**
     * Only closing events from this dialog are passed on.
     */
    public void windowClosing(WindowEvent evt)
    {
        /* capturar eventos generados por la ventana misma */
        if (evt.getSource() == this) {
            onClose(evt);
        }
    }
    
    public void windowActivated(WindowEvent evt) {}
    public void windowClosed(WindowEvent evt) {}
    public void windowDeactivated(WindowEvent evt) {}
    public void windowDeiconified(WindowEvent evt) {}
    public void windowIconified(WindowEvent evt) {}
    public void windowOpened(WindowEvent evt) {}
    
    /**
     * In view mode a fresh receipt is started; otherwise (print mode, the only other mode enabling
     * Agregar) the new receipt keeps the previous issue date, so a second receipt right after
     * printing carries the same date as the first.
     */
    private void onNewReceipt(ActionEvent evt)
    {
        /* cancelar factura para comenzar una nueva */
        if (mode == VIEW_MODE) {
            startNewReceipt(-1);
        }
        
        /* si ya imprimio debe crear una nueva factura */
        else {
            Invoice2 doc = receipt;
            startNewReceipt(-1);
            // Both the receipt and the displayed date are updated, since startNewReceipt already
            // showed a new date.
            receipt.date = doc.date;  // conservar la fecha de la boleta anterior
            numberField.setText("" + doc.date);
        }
        
        /* entrar en modo edicion y enfocar primer campo de ingreso */
        mode = EDIT_MODE;
        // Edit mode unlocks the line fields and Save.
        refreshState();
        descriptionField.requestFocus();
    }
    
    /**
     * Replaces the receipt being edited with an empty one, dropping its lines, and locks editing
     * until Agregar is pressed.
     */
    private void onCancel(ActionEvent evt)
    {
        startNewReceipt(-1);
        mode = VIEW_MODE;
        refreshState();
    }
    
    /**
     * The boolean result of saveReceipt is not needed here; the mode change happens inside it.
     */
    private void onSave(ActionEvent evt)
    {
        /* guardar el documento */
        saveReceipt();
    }
    
    /**
     * Guarda la boleta en el servidor. Si el proceso falla por conexión
     * interrumpida con el servidor se marca la conexión como interrumpida.
     *
     * @return  Si se pudo guardar el documento.
     */
    private boolean saveReceipt()
    {
        /* quitar el formato de los campos numéricos */
        UtilI.unformatFields(this);
        
        /* fecha y tipo de documento */
        receipt.saleDate = receipt.date;
        // Every receipt issued here is marked with the normal issue kind.
        receipt.issueKind = TipoDocumento.NORMAL;
        
        /* número de caja de la sesión, o 1 si no corresponde */
        if (AppContext.multipleCashRegisters && AppContext.session.cashRegister > 1) {
            // A session register above 1 is used only when multiple registers are enabled; for
            // example register 3 is kept, while register 1 or a disabled setting both store 1.
            receipt.cashRegister = AppContext.session.cashRegister;
        } else {
            receipt.cashRegister = 1;
        }
        
        /* debe tener detalles */
        if (receipt.lines.size() == 0) {
            // A receipt without lines is never sent; the mode stays in edit.
            UtilI.showWarning(this, "Debe indicar uno o más detalles");
            return false;
        }
        
        /* si es un documento tributario electronico el número lo asigna el
         * servidor.
         */
        if (AppContext.isElectronicEnabled() && TipoDocumento.isElectronic(AppContext.session, receipt.type)) {
            
            /* usar fecha actual */
            if (receipt.timestamp == 0) {
                // The timestamp is only set once, so a retry after a failed save keeps the time of
                // the first attempt.
                receipt.timestamp = Util.currentTime();
            }
            
            /* obtener numero desde servidor electronico */
            DocumentResult docResult;
            try {
                // Sent with two empty vectors; for electronic types the number is not typed, it
                // comes back in docResult.
                docResult = AppContext.documentService.saveDocument(
                    AppContext.session, receipt, new Vector(), new Vector()
                );
                connectionLost = false;
            } catch (Exception ex) {
                // Only a RemoteException marks the connection as lost and refreshes the buttons;
                // other failures just show the error and leave connectionLost as it was.
                if (ex instanceof RemoteException) {
                    connectionLost = true;
                    refreshState();
                }
                UtilI.showError(this, ex);
                return false;
            }
            
            /* copiar los datos devueltos por el servidor */
            receipt.number = docResult.number;
            receipt.trackId = docResult.trackId;
            receipt.stampCode = docResult.stampCode;
            receipt.transactionId = docResult.transactionId;
            receipt.barcodeData = docResult.barcodeData;
            receipt.signedDocument = docResult.signedDocument;
            receipt.validationCode = docResult.validationCode;
            // Shows the server-assigned number in the otherwise read-only number field.
            receiptNumberField.setText("" + receipt.number);
            
            /* pasar a modo impresión */
            mode = PRINT_MODE;
            // Print mode locks the line fields and enables Imprimir.
            refreshState();
            
            return true;
        }
        
        /* limpiar número de documento */
        receiptNumberField.setText(Util.stripFormat(
            receiptNumberField.getText()
        ));
        
        /* revisar numero de documento */
        if (!NumberValidator.isIntInRange(receiptNumberField.getText(), 1, Integer.MAX_VALUE))  {
            // The non-electronic path requires a typed number that passes NumberValidator after
            // formatting is stripped.
            UtilI.showMessage(this,
                "Ingrese un número válido para la boleta"
            );
            return false;
        }
        
        /* asignar número de documento */
        receipt.number = Integer.parseInt(receiptNumberField.getText());
        
        /* usar fecha actual si no se ha asignado */
        if (receipt.timestamp == 0) {
            receipt.timestamp = Util.currentTime();
        }
        try {
            // Same save call as the electronic path, but here the number was supplied by the user.
            DocumentResult docResult = AppContext.documentService.saveDocument(
                AppContext.session, receipt, new Vector(), new Vector()
            );
            connectionLost = false;

            /* recuperar valores generados por el documento tributario */
            receipt.trackId = docResult.trackId;
            // Only the tracking, stamp and transaction values are copied back in this path; the
            // number stays as typed.
            receipt.stampCode = docResult.stampCode;
            receipt.transactionId = docResult.transactionId;
        } catch (Exception ex) {
            if (ex instanceof RemoteException) {
                // Same handling as the electronic path: only remote failures set the
                // lost-connection state.
                connectionLost = true;
                refreshState();
            }
            UtilI.showError(this, ex);
            return false;
        }
        
        /* pasar a modo impresión */
        mode = PRINT_MODE;
        refreshState();
        // After a manual-number save, focus moves to Imprimir so the receipt can be printed from
        // the keyboard.
        printButton.requestFocus();
        
        return true;
    }
    
    private void onClose(WindowEvent evt)
    {
        setVisible(false);
        // Releases the dialog after hiding it.
        dispose();
    }
    
    private void onTotalAction(ActionEvent evt)
    {
        // Enter in the total field and the agregar button share addDetail.
        addDetail();
    }
    
    private void onAddDetailClick(ActionEvent evt)
    {
        addDetail();
    }
    
    private void onPrint(ActionEvent evt)
    {
        // Programa.debugMode is checked first, so a preview is used even when printing is also
        // enabled; printed is only set when the chosen path reports success.
        if (Programa.debugMode) {
            PrintPreviewer preview = new PrintPreviewer(this, null, receipt.type);
            preview.setDocument(receipt);
            if (preview.printDocument()) {
                printed = true;
            }
            return;
        }
        else if (Programa.fastMode) {
            // Direct printing path through InvoicePrinter7.
            InvoicePrinter7 iprinter = new InvoicePrinter7(this, null, receipt.type);
            iprinter.setInvoice(receipt);
            iprinter.setPrintOrigin(facturacion.ent.TipoDocumento.typeInfo(receipt.type));
            if (iprinter.saveInvoice()) {
                printed = true;
            }
            return;
        }
        
        /* abrir documento en ventana separada y listo */
        try {
            // When neither flag is set the printout is opened in a separate window; if that
            // throws, the message is shown and printed stays false.
            DocumentOpener.openDocument(this, receipt.createPrintout(), true, true);
        } catch (Exception ex) {
            UtilI.showMessage(this, "Error en 1: " + ex.getMessage());
            return;
        }
        printed = true;
    }
        
    private void onRefresh(ActionEvent evt)
    {
        // Re-queries today's documents on demand.
        loadReceiptsList();
    }
    
    private void onDeleteKey(KeyEvent evt)
    {
        /* si no es la tecla suprimir se ignora */
        if (evt.getKeyCode() != KeyEvent.VK_DELETE) return;
        
        /* solo se eliminan detalles en modo edicion */
        if (mode != EDIT_MODE) return;
        
        /* obtener detalle */
        int selected = detailTable.getSelectedRow();
        // Nothing happens without a selected line.
        if (selected == -1) return;
        
        /* eliminar detalle a la factura */
        receipt.removeDetail(selected);
        
        /* actualizar variables y mostrar detalles*/
        refreshTotal();
        // Redraws the total and the lines, then reapplies the enabled states.
        refreshState();
        
        /* enfocar campo de entrada de productos*/
        if (quantityField.isVisible()) {
            // Focus goes to the first visible entry field; quantity is hidden in this dialog, so
            // description normally gets it.
            quantityField.requestFocus();
        } else {
            descriptionField.requestFocus();
        }
    }
    
    
    /* private methods -------------------------------------------------- */
    
    private void addDetail()
    {
        /* quitar el formato de los campos numéricos */
        UtilI.unformatFields(this);
        
        /* descripcion no vacia */
        if (descriptionField.getText().length() == 0) {
            // Description is checked first, then emptiness of the total, then its format, each
            // stopping at the first failure.
            UtilI.showMessage(this,
                "Debe indicar una descripción"
            );
            descriptionField.requestFocus();
            return;
        }
        
        /* total no vacio */
        if (totalField.getText().length() == 0) {
            UtilI.showMessage(this,
                "Debe indicar un valor total"
            );
            totalField.requestFocus();
            return;
        }
        
        /* el total debe ser numerico */
        if (!NumberValidator.isValid(totalField.getText(), 1)) {
            UtilI.showMessage(this,
                "Debe indicar un correcto valor total"
            );
            // An invalid total shows a message but leaves focus where it was.
            return;
        }
        
        /* crear nuevo detalle */
        LineItem detail = new LineItem();
        // Quantity is fixed at one, so the amount typed as total becomes the unit price.
        detail.quantity = BigDecimal.ONE;
        detail.description = descriptionField.getText();
        // UtilI.getAmount reads the already unformatted total field.
        detail.unitPrice = UtilI.getAmount(totalField);
        
        /* agregar detalle a la factura */
        receipt.addDetail(detail);
        
        /* actualizar  datos */
        refreshTotal();
        
        /* borrar valores de campos de ingreso y enfocar la descripcion */
        descriptionField.setText("");
        // Fields are cleared only after the line was added, ready for the next entry.
        totalField.setText("");
        descriptionField.requestFocus();
    }
    
    private void loadReceiptsList()
    {
        /* obtener datos desde el servidor */
        Table result;
        try {
            // Queries documents for today's date range, passing the other filters through as the
            // literal values shown.
            result = AppContext.DocumentQueryService.queryDocuments(
                AppContext.session, 0, -1, new DateRange(new DateValue()), -1, -1, -1,
                null
            );
        } catch (Exception ex) { UtilI.showError(this, ex); return; }
        
        /* asignar tabla a JTable */
        int[] anchos = new int[]{ 8, 14, 10, 40, 15, 13 };
        // Six relative column widths for the query columns; resultSet is replaced only after the
        // table is filled, and on a query error both keep their previous contents.
        UtilI.fillTable(receiptsTable, anchos, result);
        resultSet = result;
    }   
}
