/*
 * Edits one line of a billing document in a Swing dialog. The constructor copies the incoming
 * LineItem into result and keeps the caller's object as original. It then sets labels, visible
 * controls and initial values from the runtime type of the parent document and from the original
 * line. All button, Enter, radio and key events arrive at actionPerformed, itemStateChanged or
 * keyPressed, which pass them to private handlers. Those handlers change result in place and then
 * call updateButtonStates and the summary refreshers, so the controls follow the mode, the serial
 * state and the tax lists. submitDetail validates the fields, writes them into result and
 * publishes it through getResult.
 */
package facturacion.cliente;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;

import facturacion.app.AppContext;
import facturacion.ent.AdditionalTax;
import facturacion.ent.DispatchGuide;
import facturacion.ent.ImpuestoEntidad;
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.Product3;
import facturacion.ent.PurchaseOrder;
import facturacion.ent.SerialEntry;
import facturacion.ent.SerialNumber;
import facturacion.ent.ServiceDetail;
import facturacion.ent.TipoDocumento;
import facturacion.ent.WithholdingLine;
import facturacion.ent.WithholdingProduct;
import reutil.Permisos;
import reutil.NumberValidator;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * The dialog listens to its own components: buttons and Enter-capable fields report to
 * actionPerformed, the two radios to itemStateChanged, and the description area and serial table
 * to keyPressed. Each callback tells its component apart by comparing the event source.
 */
public class LineItemDialog extends javax.swing.JDialog 
implements ActionListener, ItemListener, KeyListener 
{
    /**
     * Caller-chosen edit mode. 3 opens quantity, price, discount, description and tax controls. 2
     * is read-only apart from serial editing and product correction, and it also disables Aceptar
     * and Cancelar. 4 leaves only the description editable, subject to a permission.
     */
    private int mode;
    /**
     * result is the working object that every handler changes. original is the caller's line, read
     * to seed the fields and to restore serials when serial editing is cancelled.
     */
    private LineItem result, original;
    /**
     * Parent document, taken from the dialog argument rather than the owner window. Its runtime
     * type (PurchaseOrder, DispatchGuide, Invoice2 or ServiceDetail) chooses labels, visible
     * options, price validation and which service call stores a product correction.
     */
    private Object parent;
    /**
     * Value handed out by getResult. It stays null unless submitDetail or a successful
     * correctProduct assigns result to it, so a caller can tell a dismissed dialog from an edited
     * line.
     */
    private Object item = null;
    /**
     * state becomes 4 while serials are being edited and returns to 2 after save or cancel.
     * itemType is the document type derived from the parent, used to show or hide withholding and
     * to choose the serial persistence call.
     */
    private int state=1, itemType=TipoDocumento.DEFAULT_TYPE; // 1 inicial, 4 modSerie
    
    /**
     * Configures every control from the parent and the original line before the final call to
     * UtilI.showCentered, so the window appears already filled. initComponents must run first
     * because every later step touches components it creates.
     */
    public LineItemDialog(javax.swing.JDialog parent, boolean modal, 
        LineItem doc, Object dialog, int newMode) {
        super(parent, modal); initComponents();                
        
        // Appending serials to the description is offered only in mode 3, where the description is
        // editable.
        addDescriptionButton.setEnabled(newMode==3);
        // Handlers write into result, never into doc directly. doc is kept as original for the
        // initial field values and for serial rollback.
        this.result=doc.copy(); this.original=doc; this.parent=dialog; this.mode=newMode;
                
        // itemType
        itemType=TipoDocumento.DEFAULT_TYPE;
        // Purchase orders map to a fixed type. Dispatch guides and invoices supply their own
        // documentType. Any other parent keeps DEFAULT_TYPE.
        if (dialog instanceof PurchaseOrder) itemType=TipoDocumento.PURCHASE_ORDER;
        else if (dialog instanceof DispatchGuide) 
            itemType=((DispatchGuide)dialog).docType;
        else if (dialog instanceof Invoice2) 
            itemType=((Invoice2)dialog).type;
        
        // retención
        withholdingPanel.setVisible(TipoDocumento.allowsWithholding(itemType));
        
        // numero de serie        
        tabbedPane.remove(serialTabPanel);        
        // Product correction starts visible only in mode 2. It is hidden again further down for
        // lines without a product, and updateButtonStates disables it without permission 2200.
        correctProductButton.setVisible(newMode==2);
        correctProductLabel.setVisible(newMode==2);
        
        // iva adicional
        if (original.tax.additionalTaxes.size()>0) {
            // Only the first additional tax is displayed. When its entry has no name, the name is
            // fetched by code; if that lookup throws, the dialog is disposed and the constructor
            // returns before the remaining setup.
            AdditionalTax tax = (AdditionalTax) original.tax.additionalTaxes.get(0);
            if (tax.name.length()>0) additionalTaxField.setText(tax.name);
            else {
                String aux;
                try { aux = AppContext.documentService.getAdditionalTaxName(AppContext.session, tax.code); }
                catch (Exception ex) { UtilI.showError(this, ex); dispose(); return; }
                additionalTaxField.setText(aux);
            }            
            refreshAdditionalTaxSummary();
        }
        // retencion de iva
        if (original.tax.withholdings.size()>0) {
            // Same pattern as the additional tax: only the first withholding is shown, its name is
            // fetched by code when blank, and a lookup failure disposes the dialog and ends setup.
            WithholdingLine w = (WithholdingLine) original.tax.withholdings.get(0);
            if (w.name.length()>0) withholdingField.setText(w.name);
            else {
                String aux;
                try { aux = AppContext.PrintConfigDao.getWithholdingName(AppContext.session, w.code); }
                catch (Exception ex) { UtilI.showError(this, ex); dispose(); return; }
                withholdingField.setText(aux);            
            }            
            refreshWithholdingSummary();
        }
        
        // Dispatch guides never offer the purchase-price option. When the guide does not show
        // prices, all price, discount and tax controls are hidden as well.
        if (dialog instanceof DispatchGuide) {
            purchasePriceLabel.setVisible(false);            
            usePurchasePriceButton.setVisible(false);
            DispatchGuide g = (DispatchGuide) dialog;
            // The price label tells whether the typed price includes VAT, following the parent's
            // pricesIncludeVat flag; the same rule is repeated for each parent type below.
            unitPriceLabel.setText("Precio U. NETO");
            if (g.pricesIncludeVat==1) unitPriceLabel.setText("Precio U. C/IVA");            
            if (g.priceVisibility!=DispatchGuide.PRICES_VISIBLE) {                
                unitPriceLabel.setVisible(false);                
                currencyLabel.setVisible(false);
                unitPriceField.setVisible(false);
                discountLabel.setVisible(false);
                discountField.setVisible(false);
                taxLabel.setVisible(false);
                netRadio.setVisible(false);
                exemptRadio.setVisible(false);                
                additionalTaxPanel.setVisible(false);
            }
            // Filled even when the price controls are hidden and even when the price is zero.
            // submitDetail reads the text of this field, so the stored price is written back
            // unchanged instead of becoming zero.
            unitPriceField.setText(Util.formatDecimal(original.unitPrice, Table.priceDecimals));
        }
        else if (dialog instanceof Invoice2) {
            Invoice2 dte= ((Invoice2)dialog);
            unitPriceLabel.setText("Precio U. NETO");
            if (((Invoice2)dialog).pricesIncludeVat==1) 
                unitPriceLabel.setText("Precio U. C/IVA");
            purchasePriceLabel.setVisible(false);      
            usePurchasePriceButton.setVisible(false);
            // For sales documents a zero price leaves the field blank, and submitDetail then
            // refuses to accept until a price is typed. Other invoice types always show the stored
            // price, zero included.
            if (TipoDocumento.isSalesDocument(dte.type)) {
                if (original.unitPrice.compareTo(BigDecimal.ZERO)!=0)
                    unitPriceField.setText(Util.formatDecimal(original.unitPrice, Table.priceDecimals));
            }
            else unitPriceField.setText(Util.formatDecimal(original.unitPrice, Table.priceDecimals));
        }
        else if (dialog instanceof PurchaseOrder) {
            unitPriceLabel.setText("Precio U. NETO");
            if (((PurchaseOrder)dialog).pricesIncludeVat==1) 
                unitPriceLabel.setText("Precio U. C/IVA");
            // A zero price is left blank here. For purchase orders and service details
            // submitDetail accepts an empty price and stores zero.
            if (original.unitPrice.compareTo(BigDecimal.ZERO)!=0)
                unitPriceField.setText(Util.formatDecimal(original.unitPrice, Table.priceDecimals));            
        }
        else if (dialog instanceof ServiceDetail) {
            unitPriceLabel.setText("Precio U. NETO");
            if (((ServiceDetail)dialog).pricesIncludeVat==1) 
                unitPriceLabel.setText("Precio U. C/IVA");
            if (original.unitPrice.compareTo(BigDecimal.ZERO)!=0)
                unitPriceField.setText(Util.formatDecimal(original.unitPrice, Table.priceDecimals));
        }

        // refrescar
        descriptionArea.setText(Util.toMultiline(original.description));
        // Zero quantity and zero discount appear as empty fields. The discount is formatted with 2
        // decimal places, the most submitDetail accepts.
        if (original.quantity.compareTo(BigDecimal.ZERO)!=0)
            quantityField.setText(Util.formatDecimal(original.quantity, Table.quantityDecimals));
        if (original.discountPercent.compareTo(BigDecimal.ZERO)!=0)
            discountField.setText(Util.formatDecimal(original.discountPercent, 2));        
        // Selecting a radio fires itemStateChanged, which already refreshes the controls. The
        // explicit call that follows also covers every other control state at start-up.
        if (original.tax.exempt==1) exemptRadio.setSelected(true);
        else netRadio.setSelected(true);
        updateButtonStates();
        
        // que preseleccione el campo cantidad
        if (newMode==3) {
            // In mode 3 focus goes to the first field that needs input. A new line with zero
            // quantity gets quantity 1, preselected so typing replaces it. A line whose price is
            // visible and whose description is filled goes to the price. Otherwise focus goes to
            // the description.
            if (original.quantity.compareTo(BigDecimal.ZERO)==0) {
                quantityField.setText("1");
                quantityField.requestFocus();
                quantityField.selectAll();
            }
            else if (unitPriceLabel.isVisible() && descriptionArea.getText().length()!=0) {
                unitPriceField.requestFocus(); unitPriceField.selectAll();                
            }
            else descriptionArea.requestFocus();
        }
        else if (newMode==4) {
            descriptionArea.requestFocus();         
        }        
        
        System.out.println("otramoneda.size()="+original.otherCurrencies.size());
        // detalle sin producto referenciado
        if (original.productId==0) {
            usePurchasePriceButton.setVisible(false);
            purchasePriceLabel.setVisible(false);
            useDefaultDescButton.setVisible(false);
            defaultDescLabel.setVisible(false); 
            viewProductButton.setVisible(false);
            viewDataLabel.setVisible(false);
            correctProductButton.setVisible(false);
            correctProductLabel.setVisible(false);
        }
        
        UtilI.showCentered((java.awt.Window)this);
    }
    
    /**
     * Recomputes the enabled, editable and visible flags from mode, state, the selected radio and
     * the tax lists. Every handler that changes one of these calls it afterwards. The invoice and
     * permission blocks at the end only switch controls off, so they must run after the general
     * rules or those rules would switch the controls back on.
     */
    private void updateButtonStates() {
        // Serial controls: Modif only in mode 2 outside editing; save and cancel only while
        // editing (state 4); the input field and its hint in mode 3 or while editing.
        modifySerialButton.setEnabled(mode==2 && state!=4);
        saveSerialButton.setEnabled(state==4);
        cancelSerialButton.setEnabled(state==4);
        serialHintLabel.setVisible(mode==3 || state==4);
        serialInputField.setVisible(mode==3 || state==4);
        
        // Only mode 3 allows changing quantity, price and discount. Mode 2 also disables Aceptar
        // and Cancelar, which leaves closing the window as the way out.
        quantityField.setEditable(mode==3);
        descriptionArea.setEditable(mode!=2);
        unitPriceField.setEditable(mode==3);
        discountField.setEditable(mode==3);        
        acceptButton.setEnabled(mode!=2);
        cancelButton.setEnabled(mode!=2);        
        
        usePurchasePriceButton.setEnabled(mode==3);
        useDefaultDescButton.setEnabled(mode!=2);
        
        exemptRadio.setEnabled(mode==3);
        netRadio.setEnabled(mode==3);
        // Additional tax and withholding can be picked only for net lines. Their clear and rate
        // buttons also need an entry in the list, because the rate handlers read index 0 without
        // checking.
        additionalTaxButton.setEnabled(mode==3 && netRadio.isSelected());
        clearAdditionalTaxButton.setEnabled(mode==3 && result.tax.additionalTaxes.size()!=0);
        additionalTaxRateButton.setEnabled(mode==3 && result.tax.additionalTaxes.size()!=0);
        // Clearing the additional-tax value is offered only for a fixed-type tax whose amount is
        // non-zero.
        clearAdditionalTaxRateButton.setEnabled(mode==3 && 
            result.tax.additionalTaxes.size()!=0 && ((AdditionalTax)result.tax.additionalTaxes.get(0)).type==ImpuestoEntidad.TYPE_FIXED &&
            ((AdditionalTax)result.tax.additionalTaxes.get(0)).amount.compareTo(BigDecimal.ZERO)!=0);
        withholdingButton.setEnabled(mode==3 && netRadio.isSelected());        
        clearWithholdingButton.setEnabled(mode==3 && result.tax.withholdings.size()!=0);
        withholdingRateButton.setEnabled(mode==3 && result.tax.withholdings.size()!=0);
        // Clearing a withholding rate is offered only after editWithholdingRate has set customRate
        // to 1.
        clearWithholdingRateButton.setEnabled(mode==3 && result.tax.withholdings.size()!=0 &&
            ((WithholdingLine)result.tax.withholdings.get(0)).customRate==1);
        
        // Sales invoice types with a fixed tax mode lock the exempt/net choice and the
        // additional-tax picker, whatever the mode.
        if (parent instanceof Invoice2) {
            if (TipoDocumento.isSalesDocument(((Invoice2)parent).type) && 
                TipoDocumento.hasFixedTaxMode(((Invoice2)parent).type)) {
                exemptRadio.setEnabled(false);
                netRadio.setEnabled(false);
                additionalTaxButton.setEnabled(false);
            }
        }
        
        // si el producto es del sistema y no tiene permiso para editar
        // entonces no le da editar descripcion
        if (mode==3 && result.productId!=0 &&
            !Permisos.hasPermission(425) &&
            !Permisos.hasPermission(431))  {
            descriptionArea.setEditable(false);
            useDefaultDescButton.setEnabled(false);
        }
        // In mode 4 the description is the only editable field. Without permission 423 it is
        // locked too, together with the default-description button.
        if (mode==4 && !Permisos.hasPermission(423)) {
            descriptionArea.setEditable(false);
            useDefaultDescButton.setEnabled(false);
        }
        
        // con este permiso, que pueda cambiar el id producto del detalle
        if (!Permisos.hasPermission(2200))
            correctProductButton.setEnabled(false);
        
    }
    
    /**
     * Rebuilds the serial table from result.serials. When there are serials it also rewrites the
     * tab title with the count, so three serials give N°s de Serie(3). With an empty list the
     * table empties but the title keeps its last text.
     */
    private void refreshSerialTable() {
        // actualizar tab
        if (result.serials.size()>0) {            
            // The title is matched by prefix, so both the bare title and a title that already
            // carries an old count are found and replaced.
            for (int x=0; x<tabbedPane.getTabCount(); x++) { 
                if (tabbedPane.getTitleAt(x).startsWith("N°s de Serie")) {
                    tabbedPane.setTitleAt(x, "N°s de Serie("+result.serials.size()+")");
                    break;
                }
            }
        }
        // actualizar tabla
        Table t=new Table();
        for (int x=0; x<result.serials.size(); x++) {
            SerialNumber s = (SerialNumber) result.serials.get(x);
            t.addRow(new Object[] { s.number });
        }
        t.setHeaders(new String[] { "N°Serie" });
        UtilI.fillTable(serialTable, new int[] { 100 }, t);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    //GEN-BEGIN:initComponents
    private void initComponents() {
        // Creates every component, registers this dialog as its listener and adds each component
        // to its panel with fixed position arguments. The constructor calls it first, before any
        // field is read or written.
        buttonGroup1 = new javax.swing.ButtonGroup();
        mainPanel = new javax.swing.JPanel();
        tabbedPane = new javax.swing.JTabbedPane();
        dataPanel = new javax.swing.JPanel();
        quantityField = new javax.swing.JTextField();
        quantityLabel = new javax.swing.JLabel();
        unitPriceField = new javax.swing.JTextField();
        currencyLabel = new javax.swing.JLabel();
        unitPriceLabel = new javax.swing.JLabel();
        discountLabel = new javax.swing.JLabel();
        discountField = new javax.swing.JTextField();
        descriptionScroll = new javax.swing.JScrollPane();
        descriptionArea = new javax.swing.JTextArea();
        descriptionLabel = new javax.swing.JLabel();
        exemptRadio = new javax.swing.JRadioButton();
        netRadio = new javax.swing.JRadioButton();
        taxLabel = new javax.swing.JLabel();
        additionalTaxPanel = new javax.swing.JPanel();
        additionalTaxField = new javax.swing.JTextField();
        additionalTaxButton = new javax.swing.JButton();
        clearAdditionalTaxButton = new javax.swing.JButton();
        additionalTaxSummaryField = new javax.swing.JTextField();
        additionalTaxRateButton = new javax.swing.JButton();
        clearAdditionalTaxRateButton = new javax.swing.JButton();
        additionalTaxEqualLabel = new javax.swing.JLabel();
        optionsPanel = new javax.swing.JPanel();
        purchasePriceLabel = new javax.swing.JLabel();
        defaultDescLabel = new javax.swing.JLabel();
        viewDataLabel = new javax.swing.JLabel();
        correctProductLabel = new javax.swing.JLabel();
        correctProductButton = new javax.swing.JButton();
        viewProductButton = new javax.swing.JButton();
        useDefaultDescButton = new javax.swing.JButton();
        usePurchasePriceButton = new javax.swing.JButton();
        buttonPanel = new javax.swing.JPanel();
        acceptButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        withholdingPanel = new javax.swing.JPanel();
        withholdingField = new javax.swing.JTextField();
        withholdingButton = new javax.swing.JButton();
        clearWithholdingButton = new javax.swing.JButton();
        withholdingSummaryField = new javax.swing.JTextField();
        withholdingRateButton = new javax.swing.JButton();
        clearWithholdingRateButton = new javax.swing.JButton();
        withholdingEqualLabel = new javax.swing.JLabel();
        serialTabPanel = new javax.swing.JPanel();
        serialNumberLabel = new javax.swing.JLabel();
        serialPanel = new javax.swing.JPanel();
        serialScroll = new javax.swing.JScrollPane();
        serialTable = new javax.swing.JTable();
        serialButtonPanel = new javax.swing.JPanel();
        modifySerialButton = new javax.swing.JButton();
        saveSerialButton = new javax.swing.JButton();
        cancelSerialButton = new javax.swing.JButton();
        serialHintLabel = new javax.swing.JLabel();
        serialInputField = new javax.swing.JTextField();
        addDescriptionButton = new javax.swing.JButton();
        addSerialHintLabel = new javax.swing.JLabel();
        serialLabel1 = new javax.swing.JLabel();
        serialLabel2 = new javax.swing.JLabel();

        // Closing the window disposes it without running submitDetail, so getResult keeps whatever
        // value it had.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Detalle del Producto en el Documento");
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dataPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        quantityField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        quantityField.addActionListener(this);
        dataPanel.add(quantityField, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 36, 70, -1));

        quantityLabel.setText("Cantidad");
        dataPanel.add(quantityLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 18, -1, -1));

        unitPriceField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        unitPriceField.addActionListener(this);
        dataPanel.add(unitPriceField, new org.netbeans.lib.awtextra.AbsoluteConstraints(594, 36, 80, -1));

        currencyLabel.setText("$");
        dataPanel.add(currencyLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(585, 36, -1, -1));

        unitPriceLabel.setText("Precio U.");
        dataPanel.add(unitPriceLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(594, 18, -1, -1));

        discountLabel.setText("% Descto");
        dataPanel.add(discountLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(594, 63, -1, -1));

        discountField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        discountField.addActionListener(this);
        dataPanel.add(discountField, new org.netbeans.lib.awtextra.AbsoluteConstraints(594, 81, 81, -1));

        // Starts read-only. updateButtonStates decides editability from the mode and the
        // permissions.
        descriptionArea.setEditable(false);
        descriptionArea.setFont(new java.awt.Font("Monospaced", 0, 12));
        descriptionArea.setLineWrap(true);
        // The key listener lets F1 in the description open the serial text selector.
        descriptionArea.addKeyListener(this);
        descriptionScroll.setViewportView(descriptionArea);

        dataPanel.add(descriptionScroll, new org.netbeans.lib.awtextra.AbsoluteConstraints(108, 36, 460, 144));

        descriptionLabel.setText("Descripción");
        dataPanel.add(descriptionLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(108, 18, -1, -1));

        // Both radios share buttonGroup1, so at most one of exempt or net is selected; the
        // constructor always selects one of them.
        buttonGroup1.add(exemptRadio);
        exemptRadio.setText("exento");
        exemptRadio.addItemListener(this);
        dataPanel.add(exemptRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(594, 162, -1, -1));

        buttonGroup1.add(netRadio);
        netRadio.setText("neto");
        netRadio.addItemListener(this);
        dataPanel.add(netRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(594, 135, -1, -1));

        taxLabel.setText("¿IVA?");
        dataPanel.add(taxLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(594, 115, -1, -1));

        additionalTaxPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Impuesto adicional"));
        additionalTaxPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        additionalTaxField.setEditable(false);
        additionalTaxField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        additionalTaxField.setPreferredSize(new java.awt.Dimension(110, 20));
        additionalTaxPanel.add(additionalTaxField, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 27, 126, -1));

        additionalTaxButton.setText("...");
        additionalTaxButton.addActionListener(this);
        additionalTaxPanel.add(additionalTaxButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(144, 27, -1, -1));

        clearAdditionalTaxButton.setText("x");
        clearAdditionalTaxButton.addActionListener(this);
        additionalTaxPanel.add(clearAdditionalTaxButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(198, 27, -1, -1));

        additionalTaxSummaryField.setEditable(false);
        additionalTaxSummaryField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        additionalTaxPanel.add(additionalTaxSummaryField, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 54, 126, -1));

        additionalTaxRateButton.setText("...");
        additionalTaxRateButton.addActionListener(this);
        additionalTaxPanel.add(additionalTaxRateButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(144, 54, -1, -1));

        clearAdditionalTaxRateButton.setText("x");
        clearAdditionalTaxRateButton.addActionListener(this);
        additionalTaxPanel.add(clearAdditionalTaxRateButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(198, 54, -1, -1));

        additionalTaxEqualLabel.setText("=");
        additionalTaxPanel.add(additionalTaxEqualLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 54, -1, -1));

        dataPanel.add(additionalTaxPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(432, 189, 252, 90));

        optionsPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        purchasePriceLabel.setText("Usar precio de compras anteriores al proveedor");
        optionsPanel.add(purchasePriceLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(63, 9, -1, -1));

        defaultDescLabel.setText("Usar descripción por defecto del producto");
        optionsPanel.add(defaultDescLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(63, 36, -1, -1));

        viewDataLabel.setText("Ver datos del producto");
        optionsPanel.add(viewDataLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(63, 63, -1, -1));

        correctProductLabel.setText("Corregir el producto referenciado en el detalle");
        optionsPanel.add(correctProductLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(63, 90, -1, -1));

        correctProductButton.setText("...");
        correctProductButton.addActionListener(this);
        optionsPanel.add(correctProductButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 90, -1, -1));

        viewProductButton.setText("...");
        viewProductButton.addActionListener(this);
        optionsPanel.add(viewProductButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 63, -1, -1));

        useDefaultDescButton.setText("...");
        useDefaultDescButton.addActionListener(this);
        optionsPanel.add(useDefaultDescButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 36, -1, -1));

        usePurchasePriceButton.setText("...");
        usePurchasePriceButton.addActionListener(this);
        optionsPanel.add(usePurchasePriceButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 9, -1, -1));

        dataPanel.add(optionsPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 198, 378, 126));

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 1));

        acceptButton.setText("Aceptar");
        acceptButton.addActionListener(this);
        buttonPanel.add(acceptButton);

        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);

        dataPanel.add(buttonPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(459, 378, 225, 36));

        withholdingPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Retención de IVA"));
        withholdingPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        withholdingField.setEditable(false);
        withholdingField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        withholdingField.setPreferredSize(new java.awt.Dimension(110, 20));
        withholdingPanel.add(withholdingField, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 27, 126, -1));

        withholdingButton.setText("...");
        withholdingButton.addActionListener(this);
        withholdingPanel.add(withholdingButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(144, 27, -1, -1));

        clearWithholdingButton.setText("x");
        clearWithholdingButton.addActionListener(this);
        withholdingPanel.add(clearWithholdingButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(198, 27, -1, -1));

        withholdingSummaryField.setEditable(false);
        withholdingSummaryField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        withholdingPanel.add(withholdingSummaryField, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 54, 126, -1));

        withholdingRateButton.setText("...");
        withholdingRateButton.addActionListener(this);
        withholdingPanel.add(withholdingRateButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(144, 54, -1, -1));

        clearWithholdingRateButton.setText("x");
        clearWithholdingRateButton.addActionListener(this);
        withholdingPanel.add(clearWithholdingRateButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(198, 54, -1, -1));

        withholdingEqualLabel.setText("=");
        withholdingPanel.add(withholdingEqualLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 54, -1, -1));

        dataPanel.add(withholdingPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(432, 279, 252, 90));

        tabbedPane.addTab("datos", dataPanel);

        serialTabPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        serialNumberLabel.setText("N°de Serie:");
        serialTabPanel.add(serialNumberLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(108, 27, -1, -1));

        serialPanel.setLayout(new java.awt.BorderLayout());

        // Placeholder model only. refreshSerialTable replaces the contents with a one-column table
        // built from result.serials.
        serialTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null,  null, null},
                {null, null,  null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // The key listener lets Delete remove the selected serials.
        serialTable.addKeyListener(this);
        serialScroll.setViewportView(serialTable);

        serialPanel.add(serialScroll, java.awt.BorderLayout.CENTER);

        modifySerialButton.setText("Modif");
        modifySerialButton.addActionListener(this);
        serialButtonPanel.add(modifySerialButton);

        saveSerialButton.setText("Guardar");
        saveSerialButton.addActionListener(this);
        serialButtonPanel.add(saveSerialButton);

        cancelSerialButton.setText("Cancelar");
        cancelSerialButton.addActionListener(this);
        serialButtonPanel.add(cancelSerialButton);

        serialPanel.add(serialButtonPanel, java.awt.BorderLayout.SOUTH);

        serialTabPanel.add(serialPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(108, 45, 288, 270));

        serialHintLabel.setText("para agregar indique código y ENTER");
        serialTabPanel.add(serialHintLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(414, 270, -1, -1));

        // Enter in this field adds the typed serial to result.
        serialInputField.addActionListener(this);
        serialTabPanel.add(serialInputField, new org.netbeans.lib.awtextra.AbsoluteConstraints(414, 288, 153, -1));

        addDescriptionButton.setText("Agregar a descripción");
        addDescriptionButton.addActionListener(this);
        serialTabPanel.add(addDescriptionButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(495, 54, -1, -1));

        addSerialHintLabel.setText("(agrega línea \"N°Series: .., .., ..\")");
        serialTabPanel.add(addSerialHintLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(486, 81, -1, -1));

        serialLabel1.setFont(new java.awt.Font("Tahoma", 1, 11));
        serialLabel1.setForeground(new java.awt.Color(0, 0, 255));
        serialLabel1.setText("1.-");
        serialTabPanel.add(serialLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(45, 27, -1, -1));

        serialLabel2.setFont(new java.awt.Font("Tahoma", 1, 11));
        serialLabel2.setForeground(new java.awt.Color(0, 0, 255));
        serialLabel2.setText("2.-");
        serialTabPanel.add(serialLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(495, 27, -1, -1));

        // The serial tab is added here, but the constructor removes it again right after building
        // the form.
        tabbedPane.addTab("N°s de Serie", serialTabPanel);

        mainPanel.add(tabbedPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 693, 441));

        getContentPane().add(mainPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 693, 441));

        pack();
    }//GEN-END:initComponents
    
    /**
     * Enter in quantity, price or discount submits exactly like Aceptar, because all three routes
     * end in submitDetail.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource()==acceptButton) submitOnAccept(e);
        else if (e.getSource()==cancelButton) cancelDialog(e);
        else if (e.getSource()==quantityField) submitOnQuantityEnter(e);
        else if (e.getSource()==unitPriceField) submitOnPriceEnter(e);
        else if (e.getSource()==discountField) submitOnDiscountEnter(e);
        else if (e.getSource()==additionalTaxButton) selectAdditionalTax(e);
        else if (e.getSource()==clearAdditionalTaxButton) clearAdditionalTax(e);
        else if (e.getSource()==additionalTaxRateButton) editTaxRate(e);
        else if (e.getSource()==clearAdditionalTaxRateButton) removeAdditionalTax(e);
        else if(e.getSource()==correctProductButton) correctProduct(e);      
        else if(e.getSource()==viewProductButton) openProductDetail(e);
        else if(e.getSource()==useDefaultDescButton) loadDescription(e);
        else if(e.getSource()==usePurchasePriceButton) openUnitPriceDialog(e);
        else if(e.getSource()==modifySerialButton) startSerialEdit(e);
        else if(e.getSource()==saveSerialButton) saveSerialEdits(e);
        else if(e.getSource()==cancelSerialButton) cancelSerialEdits(e);
        else if(e.getSource()==serialInputField) addSerial(e);
        else if(e.getSource()==addDescriptionButton) insertSerialsIntoDescription(e);
        else if(e.getSource()==withholdingButton) selectWithholdingProduct(e);
        else if(e.getSource()==clearWithholdingButton) clearWithholding(e);
        else if(e.getSource()==withholdingRateButton) editWithholdingRate(e);
        else if(e.getSource()==clearWithholdingRateButton) removeWithholding(e);        
    }
    
    /**
     * A radio switch fires for both the deselected and the selected button. Each handler checks
     * isSelected, so the controls are refreshed once per switch.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource()==exemptRadio) onExemptSelected(e);
        else if (e.getSource()==netRadio) onNetSelected(e);
    }
    
    /**
     * Each handler filters the key itself: F1 for the description, Delete for the serial table.
     */
    @Override
    public void keyPressed(KeyEvent e) { 
        if (e.getSource()==descriptionArea) openSerialSelector(e);        
        else if (e.getSource()==serialTable) deleteSelectedSerials(e);        
    }                
    @Override
    public void keyReleased(KeyEvent keyEvent) {}
    @Override
    public void keyTyped(KeyEvent keyEvent) {}
    
    /**
     * Points the line at another product and stores the change at once through the service call
     * for the parent type. It then mirrors the change in result and assigns result to item, so a
     * caller sees the correction even if the dialog is later cancelled. Every early return leaves
     * item and result untouched.
     */
    private void correctProduct(ActionEvent evt) {        
        if (parent instanceof PurchaseOrder) {
            // seleccionar producto
            SelectorProductoDialog productDialog = new SelectorProductoDialog(this, true);
            // A null selection means the product picker was dismissed, and nothing changes.
            if (productDialog.getSelectedProduct()==null) return;
            Product3 p = productDialog.getSelectedProduct();
            boolean cambiarTexto=false;
            // tipo de modificacion
            TaxModeDialog typeDialog = new TaxModeDialog(this, true);
            // Option -1 aborts. Option 0 also copies the new product's code and description. Any
            // other option keeps the current text.
            if (typeDialog.getOption()==-1) return;
            if (typeDialog.getOption()==0) cambiarTexto=true;
            // hacer modificacion
            try { AppContext.PrintConfigDao.changePurchaseOrderProduct(AppContext.session, result, p.id, cambiarTexto); }
            catch (Exception ex) { UtilI.showError(this, ex); return; }
            // refrescar            
            result.productId=p.id;
            if (cambiarTexto) {
                result.code=p.code;
                result.description=p.description;                
                descriptionArea.setText(Util.toMultiline(p.description));
            }
            UtilI.showMessage((java.awt.Window)this, "Modificación ha sido realizada.");
        }
        else if (parent instanceof Invoice2 && TipoDocumento.allowsProductCorrection(((Invoice2)parent).type)) {
            // seleccionar producto
            SelectorProductoDialog productDialog = new SelectorProductoDialog(this, true);
            if (productDialog.getSelectedProduct()==null) return;
            Product3 p = productDialog.getSelectedProduct();
            // Invoices always take the new product's code and description; no choice dialog is
            // shown.
            boolean cambiarTexto=true;
            // hacer modificacion
            try { AppContext.documentService.changeInvoiceProduct(AppContext.session, result, p.id, cambiarTexto); }
            catch (Exception ex) { UtilI.showError(this, ex); return; }
            // refrescar            
            result.productId=p.id;
            if (cambiarTexto) {
                result.code=p.code;
                result.description=p.description;                
                descriptionArea.setText(Util.toMultiline(p.description));
            }            
            UtilI.showMessage((java.awt.Window)this, "Modificación ha sido realizada.");}
        else if (parent instanceof ServiceDetail) {
            // seleccionar producto
            SelectorProductoDialog productDialog = new SelectorProductoDialog(this, true);
            if (productDialog.getSelectedProduct()==null) return;
            Product3 p = productDialog.getSelectedProduct();
            boolean cambiarTexto=false;
            // tipo de modificacion
            TaxModeDialog typeDialog = new TaxModeDialog(this, true);
            if (typeDialog.getOption()==-1) return;
            if (typeDialog.getOption()==0) cambiarTexto=true;
            // hacer modificacion
            try { AppContext.PrintConfigDao.changeServiceProduct(AppContext.session, result, p.id, cambiarTexto); }
            catch (Exception ex) { UtilI.showError(this, ex); return; }
            // refrescar            
            result.productId=p.id;
            if (cambiarTexto) {
                result.code=p.code;
                result.description=p.description;                
                descriptionArea.setText(Util.toMultiline(p.description));
            }
            UtilI.showMessage((java.awt.Window)this, "Modificación ha sido realizada.");
        }
        else {
            // Other parents use ProductEditDialog, which reports acceptance and whether the
            // description changed. No service call is made here, and productCode is left as it
            // was.
            ProductEditDialog p = new ProductEditDialog(this, true, result);
            if (!p.isAccepted()) return;
            Product3 p2 = p.getProduct();
            result.productId=p2.id;
            if (p.isDescriptionChanged()) {
                result.description=p2.description;
                descriptionArea.setText(Util.toMultiline(p2.description));
            }
        }
        this.item=result;
    }
    
    /**
     * Offers earlier purchase prices from the parent's supplier. A PurchaseOrder supplies its
     * supplierId; any other parent is cast to ServiceDetail. A null price means the picker was
     * dismissed. Otherwise price and discount (2 decimals) go into the text fields, not into
     * result, so submitDetail still validates them on Aceptar.
     */
    private void openUnitPriceDialog(ActionEvent evt) {        
        BigDecimal precio = BigDecimal.ZERO;
        int x = (parent instanceof PurchaseOrder) ?
            ((PurchaseOrder)parent).supplierId : ((ServiceDetail)parent).supplierId;

        UnitPriceDialog d = new UnitPriceDialog(this, true, x, result.productId);
        
        BigDecimal value = d.getPrice();        
        if (value==null) return;
    
        BigDecimal value2 = d.getDiscount();
        
        unitPriceField.setText(Util.formatDecimal(value, Table.priceDecimals));
        discountField.setText(Util.formatDecimal(value2, 2));
        acceptButton.requestFocus();
    }
    
    /**
     * Only F1 in an editable description opens the selector. The chosen entry's text is converted
     * to multiline form and appended after the current text, never replacing it.
     */
    private void openSerialSelector(KeyEvent e) {
        if (!descriptionArea.isEditable()) return;
        
        if (e.getKeyCode()!=KeyEvent.VK_F1) return;
        // abrir selector
        SerialSelectorDialog d = new SerialSelectorDialog(this, true);
        if (d.getSelected()==null) return;
        SerialEntry entry = (SerialEntry) d.getSelected();
        // seleccionar
        descriptionArea.setText(descriptionArea.getText() + Util.toMultiline(entry.text));
        descriptionArea.requestFocus();
    }
    
    /**
     * Replaces the description with the product's default text from the database. If the lookup
     * fails, an error is shown and the current description is kept.
     */
    private void loadDescription(ActionEvent evt) {
        String text;
        try { text = AppContext.PrintConfigDao.getDefaultDescription(AppContext.session, result.productId); }
        catch (Exception ex) { UtilI.showError(this, ex); return; }
        descriptionArea.setText(Util.toMultiline(text));
    }
    
    private void openProductDetail(ActionEvent evt) {
        // abrir ventana emergente
        new DetalleProducto(this, true, result.productId);
    }
    
    /**
     * Enter in discount, quantity or price and the Aceptar button all run the same submitDetail
     * validation.
     */
    private void submitOnDiscountEnter(ActionEvent evt) {
        submitDetail();
    }
    
    private void submitOnQuantityEnter(ActionEvent evt) {
        submitDetail();
    }
    
    private void submitOnPriceEnter(ActionEvent evt) {
        submitDetail();
    }
    
    /**
     * Closes without touching item, so getResult returns null unless correctProduct has already
     * set it.
     */
    private void cancelDialog(ActionEvent evt) {
        setVisible(false); dispose();
    }
    
    private void submitOnAccept(ActionEvent evt) {
        submitDetail();
    }
    
    /**
     * Replaces any existing additional tax with the chosen one. The list therefore never holds
     * more than one entry, which the rest of the dialog relies on by reading only index 0.
     */
    private void selectAdditionalTax(ActionEvent evt) {
        SelectorImpuesto d = new SelectorImpuesto(this, true);
        if (d.getSelected()==null) return;
        ImpuestoEntidad p = d.getSelected();
        AdditionalTax tax = new AdditionalTax(p);
        result.tax.additionalTaxes.clear();
        result.tax.additionalTaxes.add(tax);
        additionalTaxField.setText(p.getName());
        refreshAdditionalTaxSummary();
        updateButtonStates();
    }
    
    /**
     * Empties the list. The next updateButtonStates then disables the rate and clear buttons,
     * which read index 0.
     */
    private void clearAdditionalTax(ActionEvent evt) {
        result.tax.additionalTaxes.clear();
        additionalTaxField.setText("");        
        refreshAdditionalTaxSummary();
        updateButtonStates();
    }
    
    private void onExemptSelected(ItemEvent evt) {
        if (exemptRadio.isSelected()) {
            updateButtonStates();
        }
    }
    
    private void onNetSelected(ItemEvent evt) {
        if (netRadio.isSelected()) {
            updateButtonStates();
        }
    }    
    
    /**
     * Commits pending edits, then changes the first additional tax. A rate-type tax asks for a
     * percentage with 2 decimals, prefilled with the current rate. Any other type asks for an
     * amount for the whole line. A null answer means cancel and leaves the tax untouched.
     */
    private void editTaxRate(ActionEvent evt) {                
        UtilI.commitEdits(this);
        AdditionalTax tax = (AdditionalTax) result.tax.additionalTaxes.get(0);
        // si es por tasa
        if (tax.type==ImpuestoEntidad.TYPE_RATE) {
            BigDecimal tasa = UtilI.askDecimal((java.awt.Window)this, "Tasa(%)", (Object) Util.toText(tax.rate),
                0L, false, 2);
            if (tasa==null) return;
            tax.rate=tasa;
            // ref
            refreshAdditionalTaxSummary();
            updateButtonStates();
        }
        // si es valor fijo total de linea
        else {
            // Entering 1500 stores amount 1500, rate 0 and fixed 1. refreshAdditionalTaxSummary
            // then takes its fixed branch and shows a dollar sign before the formatted amount.
            BigDecimal valor = UtilI.askDecimal(this, "Valor? $", null, 0L, false, Util.CURRENCY_DECIMALS);
            if (valor==null) return;
            tax.rate=BigDecimal.ZERO;
            tax.fixed=1;//esfijo
            tax.amount=valor;
            // ref
            refreshAdditionalTaxSummary();
            updateButtonStates();
        }
    }
        
    /**
     * Keeps the tax entry in the list but resets its values. The button that calls this is enabled
     * only for a fixed tax with a non-zero amount.
     */
    private void removeAdditionalTax(ActionEvent evt) {        
        ((AdditionalTax) result.tax.additionalTaxes.get(0)).reset();//borra
        refreshAdditionalTaxSummary();
        updateButtonStates();
    }
        
    /**
     * Acts only in mode 3 or while editing serials, and only for Delete with at least one row
     * selected. Rows are removed from the highest index down so earlier removals do not shift
     * later ones. removeSerial takes a 1-based position, hence the +1: selected rows 0 and 2
     * remove position 3 and then position 1.
     */
    private void deleteSelectedSerials(KeyEvent evt) {
        if (mode!=3 && state!=4) return;
        int[] selectedRows = UtilI.getSelectedRows(serialTable);
        if (selectedRows.length==0 || evt.getKeyCode()!=KeyEvent.VK_DELETE) 
            return;
        for (int x=selectedRows.length-1; x>=0; x--)
            result.removeSerial(selectedRows[x]+1);//baja el serie en list
        // refrescar
        refreshSerialTable();
        serialInputField.requestFocus();
    }
    
    /**
     * Enters serial-editing state 4, which enables Guardar, Cancelar and the input field and
     * disables Modif.
     */
    private void startSerialEdit(ActionEvent evt) {
        state=4;
        updateButtonStates();
        serialInputField.requestFocus();
    }
    
    /**
     * Stores result.serials for the line identified by company, document type, number and line
     * number, using the sales or dispatch call chosen by itemType; other types store nothing.
     * State returns to 2 only on success, so after an error the user stays in editing state.
     */
    private void saveSerialEdits(ActionEvent evt) {
        try {
            if (TipoDocumento.isSalesDocument(itemType))
                AppContext.documentService.saveSalesSerials(AppContext.session, result.companyId, result.documentType, 
                    result.docNumber, result.lineNumber, result.serials);
            else if (TipoDocumento.isDispatchDocument(itemType))
                AppContext.documentService.saveDispatchSerials(AppContext.session, result.companyId, result.documentType, 
                    result.docNumber, result.lineNumber, result.serials);
        } catch (Exception e) { UtilI.showError(this,e); return; }
        state=2;
        updateButtonStates();        
    }
    
    /**
     * Points result.serials back at the original line's list and redraws the table, ending editing
     * state.
     */
    private void cancelSerialEdits(ActionEvent evt) {
        state=2;
        // revertir cambios
        result.serials=original.serials;
        refreshSerialTable();
        
        updateButtonStates();        
    }
    
    /**
     * Cleans the typed text, ignores empty input and rejects serials already in result.serialList.
     * A new serial is appended, and the field is cleared for the next entry.
     */
    private void addSerial(ActionEvent evt) {        
        serialInputField.setText(Util.cleanText(serialInputField.getText()));
        String serie = serialInputField.getText();
        if (serie.length()==0) return;
        if (Util.containsText(serie, result.serialList())) {
            UtilI.showMessage((java.awt.Window)this, "ya está agregado");
            serialInputField.requestFocus();
            return;
        }
        result.addSerial(serie);        
        refreshSerialTable(); // actualiza tb el tab
        serialInputField.setText("");
    }
    
    /**
     * Rebuilds the serial part of the description. Any text from the first N°Serie onward is
     * dropped, together with a trailing //, and then // plus the serial list is appended. Because
     * N°Series also starts with N°Serie, repeating the action replaces the old list instead of
     * adding a second one. With no serials, only the trimmed description remains.
     */
    private void insertSerialsIntoDescription(ActionEvent evt) {
        String d = Util.toSingleLine(descriptionArea.getText());
        // si se detecta "N°Serie" en la descripcion, se omite desde ahi
        int pos = d.indexOf("N°Serie");
        if (pos!=-1) {            
            d=d.substring(0, pos);
            if (d.endsWith("//")) d=d.substring(0, d.length()-2); 
        }
        // si no hay N°series, solo queda la descripcion
        if (result.serials.size()==0) {
            descriptionArea.setText(Util.toMultiline(d));
            return;
        }
        
        // With serials A1 and B2 and description Drill, the result is Drill//N°Series:  A1, B2.
        // The label's own space and the per-serial space give two spaces after the colon. With one
        // serial the label is N°Serie: instead.
        String l = (result.serials.size()>1) ? "N°Series: " : "N°Serie: ";
        for (int x=0; x<result.serials.size(); x++) {
            if (x>0) l+=",";
            l += " " + ((SerialNumber) result.serials.get(x)).number;
        }
        // nueva descripcion
        String nuevaDescr = d + "//" + l;
        descriptionArea.setText(Util.toMultiline(nuevaDescr));
    }
    
    /**
     * Replaces any existing withholding with the chosen product's line. This keeps the list at one
     * entry at most, matching the index-0 reads elsewhere.
     */
    private void selectWithholdingProduct(ActionEvent evt) {
        WithholdingSelectorDialog d = new WithholdingSelectorDialog(this, true);
        if (d.getSelected()==null) return;
        WithholdingProduct p = d.getSelected();
        WithholdingLine w = new WithholdingLine(p);
        result.tax.withholdings.clear();
        result.tax.withholdings.add(w);
        withholdingField.setText(p.getName());
        refreshWithholdingSummary();
        updateButtonStates();        
    }
    
    private void clearWithholding(ActionEvent evt) {        
        result.tax.withholdings.clear();
        withholdingField.setText("");
        refreshWithholdingSummary();
        updateButtonStates();
    }
    
    /**
     * Asks for a rate with up to 2 decimals, prefilled with the current rate, for the single
     * withholding. It flags customRate 1, which enables the clear-rate button. A null answer
     * leaves the entry unchanged.
     */
    private void editWithholdingRate(ActionEvent evt) {
        UtilI.commitEdits(this);
        WithholdingLine w = (WithholdingLine) result.tax.withholdings.get(0);
        BigDecimal tasa = UtilI.askDecimal((java.awt.Window)this, "Tasa(%)", (Object) Util.toText(w.rate),
            0L, false, 2);
        if (tasa==null) return;
        w.rate=tasa;
        w.customRate=1;
        // ref
        refreshWithholdingSummary();
        updateButtonStates();        
    }
    
    /**
     * Resets the entry's values but keeps it in the list, so the withholding stays selected.
     */
    private void removeWithholding(ActionEvent evt) {
        ((WithholdingLine) result.tax.withholdings.get(0)).reset();//borra
        refreshWithholdingSummary();
        updateButtonStates();
    }
    
    /**
     * Shows nothing when there is no tax or when both rate and amount are zero. A fixed tax shows
     * a dollar sign and the amount, followed by the rate in parentheses when positive. Any other
     * tax shows the rate with %, followed by the amount in parentheses when positive.
     */
    private void refreshAdditionalTaxSummary() {
        if (result.tax.additionalTaxes.size()==0 || 
            (((AdditionalTax)result.tax.additionalTaxes.get(0)).rate.compareTo(BigDecimal.ZERO)==0 &&
             ((AdditionalTax)result.tax.additionalTaxes.get(0)).amount.compareTo(BigDecimal.ZERO)==0)) {
            additionalTaxSummaryField.setText("");
            return;
        }
        AdditionalTax tax = (AdditionalTax) result.tax.additionalTaxes.get(0);
        if (tax.fixed==1) { // si es fijo
            String v = "$ " + Util.formatNumber(tax.amount);
            if (tax.rate.compareTo(BigDecimal.ZERO)>0) v+="(" + Util.formatNumber(tax.rate) + "%)";
            additionalTaxSummaryField.setText(v);
        }
        else {
            String v = Util.formatNumber(tax.rate) + "%"; // ej 14%
            if (tax.amount.compareTo(BigDecimal.ZERO)>0) 
                v+=" ($" + Util.formatNumber(tax.amount) + ")";
            additionalTaxSummaryField.setText(v);
        }
    }
    
    /**
     * Unlike the tax summary, a present withholding always shows its rate, even a zero rate. A
     * positive amount is appended in parentheses.
     */
    private void refreshWithholdingSummary() {
        if (result.tax.withholdings.size()==0) {
            withholdingSummaryField.setText("");
            return;
        }
        WithholdingLine w = (WithholdingLine) result.tax.withholdings.get(0);
        String v = Util.formatNumber(w.rate) + "%"; // ej 14%
        if (w.amount.compareTo(BigDecimal.ZERO)>0) 
            v+=" ($" + Util.formatNumber(w.amount) + ")";
        withholdingSummaryField.setText(v);
    }
    
    /**
     * Checks quantity, price, discount, description and the exempt rules in that order, and stops
     * at the first failure with a message. Only when every check passes are the field values
     * written into result, item set and the dialog closed. Tax and serial changes made earlier are
     * already in result either way.
     */
    private void submitDetail() {        
        UtilI.commitEdits(this);
        
        // validar cantidad
        if (!NumberValidator.isValidNumber(quantityField.getText(), 0L, false, TipoDocumento.MAX_QUANTITY_DECIMALS)) { 
            UtilI.showMessage((java.awt.Window)this, "Ingrese la cantidad. Máximo " + TipoDocumento.MAX_QUANTITY_DECIMALS + " decimales.");            
            return; 
        }
        
        // validar precio unitario
        if (unitPriceField.getText().length()!=0) {
            // An empty price passes only for service details and purchase orders, where it is
            // stored as zero. A typed price must be numeric with at most MAX_PRICE_DECIMALS
            // places.
            if (!NumberValidator.isValidNumber(unitPriceField.getText(), 0L, true, TipoDocumento.MAX_PRICE_DECIMALS)) {
                UtilI.showMessage((java.awt.Window)this, "Ingrese el precio unitario. Máximo " + 
                    TipoDocumento.MAX_PRICE_DECIMALS + " decimales.");
                return;
            }
        }
        else if (!(parent instanceof ServiceDetail ||
            parent instanceof PurchaseOrder)) {    
                UtilI.showWarning((java.awt.Window)this, "Indique PRECIO");
                unitPriceField.requestFocus();
                return;
        }
        
        // valida descuento
        if (discountField.getText().length()!=0) {
            // The discount must be a valid percentage with at most 2 decimals.
            if (!NumberValidator.isValidPercentage(discountField.getText(), 2, true, true)) {
                UtilI.showMessage((java.awt.Window)this, "Ingrese un correcto porcentaje de descuento. Máximo 2 decimales.");
                return;
            }
        }
        
        // validar descripcion
        String d = Util.toSingleLine(descriptionArea.getText());
        // The description is checked and stored in its single-line form, so the check applies to
        // exactly the text that is saved.
        if (d.length()==0){
            UtilI.showMessage((java.awt.Window)this, "Debe ingresar una descripción");
            return;
        }
            
        // si es EXENTO, no puede tener iva adicional o retencion iva
        if (exemptRadio.isSelected()) {            
            // An exempt line cannot carry an additional tax or withholding. The user must remove
            // them with the x buttons before accepting.
            if (result.tax.additionalTaxes.size()!=0) {
                UtilI.showWarning((java.awt.Window)this, "Si el producto es EXENTO, no puede indicarle impuesto adicional.");
                return;
            }
            if (result.tax.withholdings.size()!=0) {
                UtilI.showWarning((java.awt.Window)this, "Si el producto es EXENTO, no puede indicarle retención de IVA.");
                return;
            }
        }
        
        // concretar cambios
        result.quantity=Util.parseDecimal(quantityField.getText());
        result.description=d;
        // Blank price and discount fields become zero. discountAmount is reset to zero on every
        // submit.
        result.unitPrice=BigDecimal.ZERO;
        if (unitPriceField.getText().length()!=0)
            result.unitPrice=Util.parseDecimal(unitPriceField.getText());
        result.discountPercent=BigDecimal.ZERO;
        result.discountAmount=BigDecimal.ZERO;
        if (discountField.getText().length()!=0)
            result.discountPercent=Util.parseDecimal(discountField.getText());
                
        // exento o neto
        result.tax.exempt=0;
        if (exemptRadio.isSelected()) {
            result.tax.exempt=1;            
        }            
        
        // Assigning result makes getResult non-null, which tells the caller the line was accepted.
        this.item=result;
        setVisible(false);
        dispose();
    }
    
    /**
     * Returns the edited LineItem as an Object, or null when the dialog closed without a submit or
     * a product correction.
     */
    public Object getResult() {
        return item;
    }
    
    private javax.swing.JButton acceptButton;
    private javax.swing.JPanel additionalTaxPanel;
    private javax.swing.JLabel withholdingEqualLabel;
    private javax.swing.JButton modifySerialButton;
    private javax.swing.JLabel addSerialHintLabel;
    private javax.swing.JLabel discountLabel;
    private javax.swing.JButton clearWithholdingButton;
    private javax.swing.JLabel descriptionLabel;
    private javax.swing.JLabel quantityLabel;
    private javax.swing.JPanel dataPanel;
    private javax.swing.JTabbedPane tabbedPane;
    private javax.swing.JPanel withholdingPanel;
    private javax.swing.JButton usePurchasePriceButton;
    private javax.swing.JScrollPane serialScroll;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JTable serialTable;
    private javax.swing.JTextArea descriptionArea;
    private javax.swing.JButton addDescriptionButton;
    private javax.swing.JButton clearAdditionalTaxRateButton;
    private javax.swing.JLabel serialNumberLabel;
    private javax.swing.JButton withholdingRateButton;
    private javax.swing.JRadioButton netRadio;
    private javax.swing.JPanel serialPanel;
    private javax.swing.JTextField quantityField;
    private javax.swing.JRadioButton exemptRadio;
    private javax.swing.JTextField additionalTaxField;
    private javax.swing.JButton clearAdditionalTaxButton;
    private javax.swing.JPanel serialButtonPanel;
    private javax.swing.JLabel serialHintLabel;
    private javax.swing.JLabel currencyLabel;
    private javax.swing.JButton viewProductButton;
    private javax.swing.JButton useDefaultDescButton;
    private javax.swing.JLabel defaultDescLabel;
    private javax.swing.JScrollPane descriptionScroll;
    private javax.swing.JButton cancelSerialButton;
    private javax.swing.JLabel serialLabel1;
    private javax.swing.JLabel serialLabel2;
    private javax.swing.JTextField withholdingSummaryField;
    private javax.swing.JLabel viewDataLabel;
    private javax.swing.JPanel optionsPanel;
    private javax.swing.JTextField withholdingField;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel additionalTaxEqualLabel;
    private javax.swing.JLabel correctProductLabel;
    private javax.swing.JButton withholdingButton;
    private javax.swing.JTextField serialInputField;
    private javax.swing.JLabel unitPriceLabel;
    private javax.swing.JButton additionalTaxRateButton;
    private javax.swing.JButton saveSerialButton;
    private javax.swing.JPanel serialTabPanel;
    private javax.swing.JLabel purchasePriceLabel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton correctProductButton;
    private javax.swing.JTextField discountField;
    private javax.swing.JLabel taxLabel;
    private javax.swing.JTextField additionalTaxSummaryField;
    private javax.swing.JButton additionalTaxButton;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JButton clearWithholdingRateButton;
    private javax.swing.JTextField unitPriceField;
    // End of variables declaration//GEN-END:variables
    
}
