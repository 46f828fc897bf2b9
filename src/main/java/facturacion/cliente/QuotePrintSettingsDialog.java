/*
 * Shows and edits the print settings for quote requests, which are loaded from and saved back
 * through App.dataService for the current App.session. The constructor builds the Swing form,
 * fills the font combos, loads the settings into the fields and ends in view mode; every input
 * stays locked until Modify switches mode to 4. Save validates the fields, copies them into the
 * shared settings object and persists it. Cancel reloads from the data service and discards
 * unsaved edits. Button and radio events go through the two listener methods, and most handlers
 * end by recomputing which controls are enabled from mode and the current radio selections.
 */
package facturacion.cliente;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTextField;

import facturacion.app.AppContext;
import facturacion.ent.QuotePrintSettings;
import reutil.Annotation;
import reutil.FooterItemsDialog;
import reutil.NumberValidator;
import reutil.PrintConstants;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * Diálogo <em>QuotePrintSettingsDialog.java</em>
 * <br>
 * <br><b>Descripcion</b>:<br>
 * 	Diálogo de parametros de impresión de las Solicitudes de Cotizaciones.
 * <br>
 */
public class QuotePrintSettingsDialog extends javax.swing.JDialog implements ActionListener, ItemListener {
	/** Flag de modo de ingreso: 1 inicial, 2 consulta, 4 edición */
	private int mode = 1;
	/** Parametros de impresión */
	private QuotePrintSettings settings = null;

    /**
     * Crea un nuevo QuotePrintSettingsDialog.
     * @param parent frame que lo llama.
     * @param modal booleano que indica si diálogo es modal o no.
     */
    public QuotePrintSettingsDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        // Components must exist before the combos are filled and before loadSettings writes into
        // them.
        initComponents();
        
        // The font name list is filled before loadSettings so that selecting the stored name can
        // match an item. A stored name outside these four leaves the selection unchanged, because
        // a non-editable JComboBox ignores objects not in its list.
        fontNameCombo.addItem("Helvetica");
        fontNameCombo.addItem("MS Sans Serif");
        fontNameCombo.addItem("Tahoma");
        fontNameCombo.addItem("Times New Roman");
        
		// Sizes 8 to 24 are added as two-digit strings: 8 becomes "08" and 12 stays "12". This is
		// the same form loadSettings builds when it selects the stored size, and Integer.parseInt
		// turns "08" back into 8 on save.
		for (int x = 8; x <= 24; x++) {
			String letra = "" + x;
			if (x < 10)
				letra = "0" + letra;
			fontSizeCombo.addItem(letra);
		}
		
        // Loading ends by putting the dialog in view mode (2), so it opens with every field locked
        // until Modify is pressed.
        loadSettings();        
        UtilI.initWindow(this);
    }
    
    /**
     * Carga los parametros de impresión.
     */
    private void loadSettings() {
    	// If the load fails, the error is shown, the enabled state is refreshed for the current mode
    	// and the method returns before filling any field. Mode, the field values and settings all
    	// keep whatever they held before, since the assignment never completes.
    	try {
    		settings = AppContext.dataService.loadQuotePrintSettings(AppContext.session);
    	}
    	catch (Exception exc) {
    		UtilI.showException(this, exc);
    		this.updateEnabledState();
    		return;
    	}
    	
		// Stored texts pass through Util.fromStoredText here and Util.toStoredText in
		// saveSettings, so the two conversions must stay paired.
		headerText.setText(Util.fromStoredText(settings.headerText));
		// setIntField shows 0 as a blank field and parseIntField reads a blank back as 0, so zero
		// round-trips as empty.
		setIntField(firstLineXField, settings.firstLineX);
		setIntField(firstLineYField, settings.firstLineY);
		// Line spacing is written as is, even when it is 0, unlike the fields set through
		// setIntField; saveSettings later requires it to be at least 1.
		lineSpacingField.setText("" + settings.lineSpacing);
		// Flags are stored as ints and only 1 means on; any other value leaves the box unchecked.
		titleLineCheck.setSelected(settings.headerFirstLineTitle == 1);
		centerLinesCheck.setSelected(settings.centerLines == 1);
		identifierBoxCheck.setSelected(settings.showIdentifierBox == 1);		
		// Inside a ButtonGroup only setSelected(true) changes the selection; calls with false are
		// ignored. So printLogo 0 picks None, and printLogo 1 with logoPosition 0, 1 or -1 picks
		// left, right or custom. Any other combination keeps whichever radio was selected before.
		logoNoneRadio.setSelected(settings.printLogo == 0);
		logoLeftRadio.setSelected(settings.printLogo == 1 && settings.logoPosition == 0);
		logoRightRadio.setSelected(settings.printLogo == 1 && settings.logoPosition == 1);
		logoCustomRadio.setSelected(settings.printLogo == 1 && settings.logoPosition == -1);
		
		// Logo coordinates and maximum size are loaded whatever the logo choice is;
		// updateEnabledState decides later whether they can be edited.
		setIntField(logoPosXField, settings.logoX);
		setIntField(logoPosYField, settings.logoY);
		setIntField(logoMaxWidthField, settings.logoMaxWidth);
		setIntField(logoMaxHeightField, settings.logoMaxHeight);
		beforeDetailsText.setText(Util.fromStoredText(settings.textBeforeDetails));
		afterDetailsText.setText(Util.fromStoredText(settings.textAfterDetails));
		defaultText.setText(Util.fromStoredText(settings.textLeftOfTotals));
		// The combos hold strings, so the stored int is turned into text the way each combo's
		// items write it: two digits for the detail size ("08"), plain for the receiver size ("9").
		// A text that is not among the items leaves the selection unchanged.
		detailFontSizeCombo.setSelectedItem(Util.padWithZeros(settings.detailFontSize, 2));
		receiverFontSizeCombo.setSelectedItem("" + settings.receiverFontSize);
		itemNumberCheck.setSelected(settings.showItemNumbers == 1);
		internalCodeCheck.setSelected(settings.showInternalCodes == 1);
		supplierCodeCheck.setSelected(settings.showSupplierCodes == 1);
		unitsCheck.setSelected(settings.showUnits == 1);
		firstLineTitleCheck.setSelected(settings.leftTextFirstLineTitle == 1);
		// The single footer line is loaded whatever the footer mode is, so switching modes while
		// editing keeps both the line and the item list.
		singleLineText.setText(settings.footerLine);

		// Selecting this radio fires its item listener, which calls updateEnabledState with the
		// current mode before mode is set to 2 at the end.
		if (settings.footerSingleLine == 1)
			singleLineModeRadio.setSelected(true);
		else
			seriesModeRadio.setSelected(true);
		
		// A blank print area stands for the whole paper height. The field is cleared first and
		// filled only when printAreaSize differs from paperHeight: 280 and 280 show blank, while
		// 280 and 140 show 140. saveSettings maps a blank back to paperHeight.
		printAreaField.setText("");	
		if (settings.paperHeight != settings.printAreaSize)
			printAreaField.setText("" + settings.printAreaSize);
				
		// Index 0 stands for a stored 0 and index 1 for PrintConstants.GRID_LOW; every other value
		// lands on index 2. This order must match the combo items built in initComponents and the
		// reverse mapping in saveSettings.
		if (settings.gridDensity == 0)
			gridDensityCombo.setSelectedIndex(0);
		else if (settings.gridDensity == PrintConstants.GRID_LOW)
			gridDensityCombo.setSelectedIndex(1);
		else        			
			gridDensityCombo.setSelectedIndex(2);

		addressCheck.setSelected(settings.showAddress == 1);		
		communeCheck.setSelected(settings.showCommune == 1);
		cityCheck.setSelected(settings.showCity == 1);
		phoneCheck.setSelected(settings.showPhone == 1);		
		faxCheck.setSelected(settings.showFax == 1);
		// Selecting an orientation fires onHorizontalSelected or onVerticalSelected, which swap
		// the two paper size fields. The swap happens before the next lines write paperWidth and
		// paperHeight, so the stored values are what finally shows.
		if (settings.landscape == 1)
			horizontalRadio.setSelected(true);
		else
			verticalRadio.setSelected(true);

		// Paper width and height are written directly rather than through setIntField, so a stored
		// 0 shows as "0" and not as a blank.
		paperMarginXField.setText("" + settings.paperWidth);
		paperMarginYField.setText("" + settings.paperHeight);
		setIntField(adjustXField, settings.adjustX);
		setIntField(adjustYField, settings.adjustY);
		
		// Uses the same two-digit form as the items built in the constructor, so 9 selects "09".
		fontNameCombo.setSelectedItem(settings.fontName);
		if (settings.fontSize < 10)
			fontSizeCombo.setSelectedItem("0" + settings.fontSize);
		else
			fontSizeCombo.setSelectedItem("" + settings.fontSize);		
        uppercaseCheck.setSelected(settings.uppercaseDetails == 1);
		costCenterCheck.setSelected(settings.showCostCenter == 1);
		yearCheck.setSelected(settings.showYear == 1);

		// Footer items are rebuilt from settings.footerItems, which must be non-null for the
		// enumeration in loadItemsTable.
		loadItemsTable();
		
		// Reaching this point means the load succeeded, so the dialog enters view mode; Modify is
		// then the only way into editing.
		mode = 2;
		this.updateEnabledState();
    }
    
    /**
     * Carga información de etiquetas/textos al pie.
     */
    private void loadItemsTable() {
		// Builds a fresh two-column model from settings.footerItems on every call, so the method
		// also refreshes the view after the Define dialog replaces the items.
		Table items = new Table(new String[] {"Etiqueta", "Contenido"});
		Annotation item;
		Vector row;

		// Each element is cast to Annotation, and an element of another type would throw
		// ClassCastException. Rows follow the vector's order.
		for (Enumeration e = settings.footerItems.elements(); e.hasMoreElements();  ) {
		    item = (Annotation)e.nextElement();
		    
			row = new Vector();
			row.add(item.label);
			row.add(item.content);
			items.addRow(row);
		}		
		
		// Widths for the label and content columns, passed to UtilI.fillTable together with the
		// rows.
		int[] ancho = new int[] {35, 65};
		UtilI.fillTable(footerItemsTable, ancho, items);
    }
    
    /**
     * Actualiza los estados habilitado de componentes en el diálogo.
     */
	private void updateEnabledState() {
		// Editing is possible only in mode 4; modes 1 and 2 lock every input. Text components are
		// made non-editable rather than disabled, so their contents stay readable.
		boolean on = (mode == 4);
		
		fontNameCombo.setEnabled(on);
		fontSizeCombo.setEnabled(on);
		uppercaseCheck.setEnabled(on);
		headerText.setEditable(on);
		firstLineXField.setEditable(on);
		firstLineYField.setEditable(on);
		lineSpacingField.setEditable(on);
		titleLineCheck.setEnabled(on);
		centerLinesCheck.setEnabled(on);	
		identifierBoxCheck.setEnabled(on);		
		
		logoNoneRadio.setEnabled(on);
		logoLeftRadio.setEnabled(on);
		logoRightRadio.setEnabled(on);
		logoCustomRadio.setEnabled(on);
		// Logo coordinates can be typed only for the custom position, and the maximum size only
		// when a logo is printed at all; both also need edit mode. Because these read the current
		// radio state, the method must run again after the logo choice changes.
		logoPosXField.setEditable(logoCustomRadio.isSelected() && on);
		logoPosYField.setEditable(logoCustomRadio.isSelected() && on);
		logoMaxWidthField.setEditable(!logoNoneRadio.isSelected() && on);
		logoMaxHeightField.setEditable(!logoNoneRadio.isSelected() && on);

		addressCheck.setEnabled(on);		
		communeCheck.setEnabled(on);
		cityCheck.setEnabled(on);
		phoneCheck.setEnabled(on);
		faxCheck.setEnabled(on);		
		beforeDetailsText.setEditable(on);
		afterDetailsText.setEditable(on);
		defaultText.setEditable(on);
		firstLineTitleCheck.setEnabled(on);		
		detailFontSizeCombo.setEnabled(on);
		receiverFontSizeCombo.setEnabled(on);
		itemNumberCheck.setEnabled(on);
		internalCodeCheck.setEnabled(on);
		supplierCodeCheck.setEnabled(on);
		unitsCheck.setEnabled(on);

		seriesModeRadio.setEnabled(on);
		singleLineModeRadio.setEnabled(on);
		// Define and the single-line field exclude each other: each is available only when its own
		// footer mode is selected, and only in edit mode.
		defineButton.setEnabled(on && seriesModeRadio.isSelected());
		singleLineText.setEditable(on && singleLineModeRadio.isSelected());

		horizontalRadio.setEnabled(on);
		verticalRadio.setEnabled(on);
		printAreaField.setEditable(on);
		gridDensityCombo.setEnabled(on);
		paperMarginXField.setEditable(on);
		paperMarginYField.setEditable(on);
		adjustXField.setEditable(on);
		adjustYField.setEditable(on);
		
		costCenterCheck.setEnabled(on);
		yearCheck.setEnabled(on);
		
		// Modify is offered only in view mode, and Save and Cancel only in edit mode. In the
		// initial mode 1, which stays in place when no load has succeeded, all three are disabled.
		modifyButton.setEnabled(mode == 2);
		saveButton.setEnabled(on);
		cancelButton.setEnabled(on);		
	}

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds the form: it creates every component, groups the radios, registers this dialog as
        // listener and places components with absolute constraints. Only logoCustomRadio, the two
        // footer-mode radios and the two orientation radios get item listeners; the other logo
        // radios have none.
        modalityGroup = new javax.swing.ButtonGroup();
        orientationGroup = new javax.swing.ButtonGroup();
        unusedButtonGroup = new javax.swing.ButtonGroup();
        logoPositionGroup = new javax.swing.ButtonGroup();
        contentPanel = new javax.swing.JPanel();
        mainTabs = new javax.swing.JTabbedPane();
        headerPanel = new javax.swing.JPanel();
        headerTextPanel = new javax.swing.JPanel();
        headerTextScroll = new javax.swing.JScrollPane();
        headerText = new javax.swing.JTextArea();
        lineSpacingField = new javax.swing.JTextField();
        firstLineYField = new javax.swing.JTextField();
        firstLinePositionLabel = new javax.swing.JLabel();
        lineSpacingLabel = new javax.swing.JLabel();
        firstLineXField = new javax.swing.JTextField();
        fontSizeLabel = new javax.swing.JLabel();
        fontSizeCombo = new javax.swing.JComboBox();
        titleLineCheck = new javax.swing.JCheckBox();
        centerLinesCheck = new javax.swing.JCheckBox();
        identifierBoxCheck = new javax.swing.JCheckBox();
        logoPanel = new javax.swing.JPanel();
        logoNoneRadio = new javax.swing.JRadioButton();
        logoRightRadio = new javax.swing.JRadioButton();
        logoLeftRadio = new javax.swing.JRadioButton();
        logoCustomRadio = new javax.swing.JRadioButton();
        logoMaxWidthField = new javax.swing.JTextField();
        logoMaxHeightField = new javax.swing.JTextField();
        paperMarginLabel = new javax.swing.JLabel();
        logoPosXField = new javax.swing.JTextField();
        logoPosYField = new javax.swing.JTextField();
        receiverPanel = new javax.swing.JPanel();
        receiverFieldsLabel = new javax.swing.JLabel();
        addressCheck = new javax.swing.JCheckBox();
        communeCheck = new javax.swing.JCheckBox();
        cityCheck = new javax.swing.JCheckBox();
        phoneCheck = new javax.swing.JCheckBox();
        faxCheck = new javax.swing.JCheckBox();
        receiverFontSizeLabel = new javax.swing.JLabel();
        receiverFontSizeCombo = new javax.swing.JComboBox();
        detailsPanel = new javax.swing.JPanel();
        detailTabs = new javax.swing.JTabbedPane();
        beforeDetailsPanel = new javax.swing.JPanel();
        beforeDetailsScroll = new javax.swing.JScrollPane();
        beforeDetailsText = new javax.swing.JTextArea();
        afterDetailsPanel = new javax.swing.JPanel();
        afterDetailsScroll = new javax.swing.JScrollPane();
        afterDetailsText = new javax.swing.JTextArea();
        leftTotalsPanel = new javax.swing.JPanel();
        defaultTextPanel = new javax.swing.JPanel();
        defaultTextScroll = new javax.swing.JScrollPane();
        defaultText = new javax.swing.JTextArea();
        firstLineTitleCheck = new javax.swing.JCheckBox();
        uppercaseCheck = new javax.swing.JCheckBox();
        internalCodeCheck = new javax.swing.JCheckBox();
        itemNumberCheck = new javax.swing.JCheckBox();
        supplierCodeCheck = new javax.swing.JCheckBox();
        detailFontSizeLabel = new javax.swing.JLabel();
        detailFontSizeCombo = new javax.swing.JComboBox();
        unitsCheck = new javax.swing.JCheckBox();
        footerPanel = new javax.swing.JPanel();
        footerItemsPanel = new javax.swing.JPanel();
        itemsTableScroll = new javax.swing.JScrollPane();
        footerItemsTable = new javax.swing.JTable();
        footerButtonPanel = new javax.swing.JPanel();
        defineButton = new javax.swing.JButton();
        footerTextLine1Label = new javax.swing.JLabel();
        footerTextLine2Label = new javax.swing.JLabel();
        modalityLabel = new javax.swing.JLabel();
        seriesModeRadio = new javax.swing.JRadioButton();
        singleLineModeRadio = new javax.swing.JRadioButton();
        singleLineLabel = new javax.swing.JLabel();
        singleLineText = new javax.swing.JTextField();
        otherPanel = new javax.swing.JPanel();
        stylePanel = new javax.swing.JPanel();
        fontNameCombo = new javax.swing.JComboBox();
        fontTypeLabel = new javax.swing.JLabel();
        gridLabel = new javax.swing.JLabel();
        gridDensityCombo = new javax.swing.JComboBox();
        sheetPanel = new javax.swing.JPanel();
        maxPostageLabel = new javax.swing.JLabel();
        paperMarginXField = new javax.swing.JTextField();
        paperMarginYField = new javax.swing.JTextField();
        adjustLabel = new javax.swing.JLabel();
        adjustXField = new javax.swing.JTextField();
        adjustYField = new javax.swing.JTextField();
        horizontalRadio = new javax.swing.JRadioButton();
        verticalRadio = new javax.swing.JRadioButton();
        orientationLabel = new javax.swing.JLabel();
        printAreaSizeLabel = new javax.swing.JLabel();
        printAreaField = new javax.swing.JTextField();
        yearCheck = new javax.swing.JCheckBox();
        costCenterCheck = new javax.swing.JCheckBox();
        optionalNoteLabel = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        modifyButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing the window disposes the dialog without saving, so unsaved edits are lost.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configuración de Impresión de Solicitudes de Cotización");
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        contentPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        headerPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        headerTextPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Texto en parte superior del documento :"));
        headerTextPanel.setLayout(new java.awt.BorderLayout());

        headerText.setFont(new java.awt.Font("Courier", 0, 12));
        headerText.setLineWrap(true);
        headerTextScroll.setViewportView(headerText);

        headerTextPanel.add(headerTextScroll, java.awt.BorderLayout.CENTER);

        headerPanel.add(headerTextPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 27, 549, 171));

        lineSpacingField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        headerPanel.add(lineSpacingField, new org.netbeans.lib.awtextra.AbsoluteConstraints(288, 279, 54, -1));

        firstLineYField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        headerPanel.add(firstLineYField, new org.netbeans.lib.awtextra.AbsoluteConstraints(288, 252, 54, -1));

        firstLinePositionLabel.setText("Posición inicio 1a línea(en mm)");
        headerPanel.add(firstLinePositionLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 252, -1, -1));

        lineSpacingLabel.setText("Distancia vertical entre línea y línea");
        headerPanel.add(lineSpacingLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 279, -1, -1));

        firstLineXField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        headerPanel.add(firstLineXField, new org.netbeans.lib.awtextra.AbsoluteConstraints(225, 252, 54, -1));

        fontSizeLabel.setText("Tamaño de letra");
        headerPanel.add(fontSizeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 225, -1, -1));

        headerPanel.add(fontSizeCombo, new org.netbeans.lib.awtextra.AbsoluteConstraints(225, 225, 54, -1));

        titleLineCheck.setText("Primera línea es título (irá más grande y en negritas)");
        titleLineCheck.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        titleLineCheck.setMargin(new java.awt.Insets(0, 0, 0, 0));
        headerPanel.add(titleLineCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 306, -1, -1));

        centerLinesCheck.setText("Centrar las líneas del texto entre sí");
        centerLinesCheck.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        centerLinesCheck.setMargin(new java.awt.Insets(0, 0, 0, 0));
        headerPanel.add(centerLinesCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 333, -1, -1));

        identifierBoxCheck.setText("mostrar recuadro grande identificatorio");
        headerPanel.add(identifierBoxCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 369, -1, -1));

        logoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Imprimir logo superior?", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        logoPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        logoPositionGroup.add(logoNoneRadio);
        logoNoneRadio.setText("no");
        logoNoneRadio.addItemListener(this);
        logoPanel.add(logoNoneRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 27, -1, -1));

        logoPositionGroup.add(logoRightRadio);
        logoRightRadio.setText("al costado derecho");
        logoPanel.add(logoRightRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 54, -1, -1));

        logoPositionGroup.add(logoLeftRadio);
        logoLeftRadio.setText("al costado izquierdo");
        logoPanel.add(logoLeftRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 81, -1, -1));

        logoPositionGroup.add(logoCustomRadio);
        logoCustomRadio.setText("en:");
        // Custom and None report to itemStateChanged, so every change of the logo choice that
        // touches the coordinates or the maximum size refreshes them.
        logoCustomRadio.addItemListener(this);
        logoPanel.add(logoCustomRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 108, -1, -1));

        logoPanel.add(logoMaxWidthField, new org.netbeans.lib.awtextra.AbsoluteConstraints(72, 153, 45, -1));

        logoPanel.add(logoMaxHeightField, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 153, 45, -1));

        paperMarginLabel.setText("con porte máximo:");
        logoPanel.add(paperMarginLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 135, -1, -1));

        logoPanel.add(logoPosXField, new org.netbeans.lib.awtextra.AbsoluteConstraints(72, 108, 45, -1));

        logoPanel.add(logoPosYField, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 108, 45, -1));

        headerPanel.add(logoPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 207, 189, 189));

        mainTabs.addTab("Parte Superior", headerPanel);

        receiverPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        receiverFieldsLabel.setText("Indique si los siguientes datos del receptor se deben desplegar o no :");
        receiverPanel.add(receiverFieldsLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(81, 72, -1, -1));

        addressCheck.setText("Dirección");
        receiverPanel.add(addressCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(234, 126, -1, -1));

        communeCheck.setText("Comuna");
        receiverPanel.add(communeCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(234, 153, -1, -1));

        cityCheck.setText("Ciudad");
        receiverPanel.add(cityCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(234, 180, -1, -1));

        phoneCheck.setText("Fono");
        receiverPanel.add(phoneCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(234, 207, -1, -1));

        faxCheck.setText("Fax");
        receiverPanel.add(faxCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(234, 234, -1, -1));

        receiverFontSizeLabel.setText("Porte de letra en esta sección");
        receiverPanel.add(receiverFontSizeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(81, 324, -1, -1));

        // The receiver font sizes offered are the strings "9" and "10", without a leading zero,
        // unlike the detail combo.
        receiverFontSizeCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "9", "10" }));
        receiverPanel.add(receiverFontSizeCombo, new org.netbeans.lib.awtextra.AbsoluteConstraints(234, 351, -1, -1));

        mainTabs.addTab("Datos Receptor", receiverPanel);

        detailsPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        beforeDetailsPanel.setLayout(new java.awt.BorderLayout());

        beforeDetailsText.setFont(new java.awt.Font("Courier", 0, 12));
        beforeDetailsText.setLineWrap(true);
        beforeDetailsScroll.setViewportView(beforeDetailsText);

        beforeDetailsPanel.add(beforeDetailsScroll, java.awt.BorderLayout.CENTER);

        detailTabs.addTab("ANTES de Detalles", beforeDetailsPanel);

        afterDetailsPanel.setLayout(new java.awt.BorderLayout());

        afterDetailsText.setFont(new java.awt.Font("Courier", 0, 12));
        afterDetailsText.setLineWrap(true);
        afterDetailsScroll.setViewportView(afterDetailsText);

        afterDetailsPanel.add(afterDetailsScroll, java.awt.BorderLayout.CENTER);

        detailTabs.addTab("DESPUÉS de Detalles y Totales", afterDetailsPanel);

        leftTotalsPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        defaultTextPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Texto por defecto"));
        defaultTextPanel.setLayout(new java.awt.BorderLayout());

        defaultText.setFont(new java.awt.Font("Courier", 0, 12));
        defaultText.setLineWrap(true);
        defaultTextScroll.setViewportView(defaultText);

        defaultTextPanel.add(defaultTextScroll, java.awt.BorderLayout.CENTER);

        leftTotalsPanel.add(defaultTextPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 9, 495, 135));

        firstLineTitleCheck.setText("Primera línea del texto es Título");
        leftTotalsPanel.add(firstLineTitleCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 162, -1, -1));

        detailTabs.addTab("A la IZQUIERDA de Totales", leftTotalsPanel);

        detailsPanel.add(detailTabs, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 27, 504, 216));

        uppercaseCheck.setText("Imprimir los detalles en MAYÚSCULAS");
        detailsPanel.add(uppercaseCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 261, -1, -1));

        internalCodeCheck.setText("Mostrar columna con los CÓDIGOS INTERNOS de ÍTEMS");
        detailsPanel.add(internalCodeCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 288, -1, -1));

        itemNumberCheck.setText("Mostrar columna con los NÚMEROS de ÍTEM");
        detailsPanel.add(itemNumberCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 342, -1, -1));

        supplierCodeCheck.setText("Mostrar columna con los CÓDIGOS DE PROVEEDOR de ÍTEMS");
        detailsPanel.add(supplierCodeCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 315, -1, -1));

        detailFontSizeLabel.setText("Porte texto de detalles:");
        detailsPanel.add(detailFontSizeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(351, 261, -1, -1));

        // The detail font sizes are the strings "08", "09" and "10"; saveSettings parses the
        // selected text, so "08" becomes 8.
        detailFontSizeCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "08", "09", "10" }));
        detailsPanel.add(detailFontSizeCombo, new org.netbeans.lib.awtextra.AbsoluteConstraints(495, 261, -1, -1));

        unitsCheck.setText("Mostrar columna con UNIDADES (por defecto)");
        detailsPanel.add(unitsCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 369, -1, -1));

        mainTabs.addTab("Detalles y Totales", detailsPanel);

        footerPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        footerItemsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Ítems al pié de página"));
        footerItemsPanel.setLayout(new java.awt.BorderLayout());

        // Starts empty; loadItemsTable fills it from the settings after each load and after
        // Define.
        footerItemsTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [0][],
            new String [] {
                "Etiqueta", "Contenido"
            }
        ));
        itemsTableScroll.setViewportView(footerItemsTable);

        footerItemsPanel.add(itemsTableScroll, java.awt.BorderLayout.CENTER);

        footerButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 1));

        defineButton.setText("Definir...");
        // Define is enabled only in series mode while editing; see updateEnabledState.
        defineButton.addActionListener(this);

        footerButtonPanel.add(defineButton);

        footerItemsPanel.add(footerButtonPanel, java.awt.BorderLayout.SOUTH);

        footerPanel.add(footerItemsPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(108, 117, 360, 216));

        footerTextLine1Label.setText("Aquí puede ir información de su empresa, como por ej. fono, fax, etc.,");
        footerPanel.add(footerTextLine1Label, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 18, -1, -1));

        footerTextLine2Label.setText("para el caso que no desee usar para todo eso la parte superior del documento.");
        footerPanel.add(footerTextLine2Label, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 36, -1, -1));

        modalityLabel.setText("Modalidad :");
        footerPanel.add(modalityLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 63, -1, -1));

        modalityGroup.add(seriesModeRadio);
        // Series mode is the default until loadSettings selects the stored mode.
        seriesModeRadio.setSelected(true);
        seriesModeRadio.setText("Usar una serie de ítems");
        seriesModeRadio.addItemListener(this);
        footerPanel.add(seriesModeRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 72, -1, -1));

        modalityGroup.add(singleLineModeRadio);
        singleLineModeRadio.setText("Usar una sola línea de texto");
        singleLineModeRadio.addItemListener(this);
        footerPanel.add(singleLineModeRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(288, 72, -1, -1));

        singleLineLabel.setForeground(new java.awt.Color(0, 0, 255));
        singleLineLabel.setText("Una sola línea de texto");
        footerPanel.add(singleLineLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 351, -1, -1));

        footerPanel.add(singleLineText, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 369, 504, -1));

        mainTabs.addTab("Pié de página", footerPanel);

        otherPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        stylePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Estilo", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        stylePanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        stylePanel.add(fontNameCombo, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 27, 162, -1));

        fontTypeLabel.setText("Tipo de Letra");
        stylePanel.add(fontTypeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 27, -1, -1));

        gridLabel.setText("Cuadriculado");
        stylePanel.add(gridLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 54, -1, -1));

        // The item order fixes the index mapping used by loadSettings and saveSettings: 0 for a
        // stored 0, 1 for GRID_LOW and 2 for GRID_VERY_LOW.
        gridDensityCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "mucho", "poco", "muy poco" }));
        stylePanel.add(gridDensityCombo, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 54, 99, -1));

        otherPanel.add(stylePanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(117, 234, 324, 90));

        sheetPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Hoja", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        sheetPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        maxPostageLabel.setText("Porte (mm)");
        sheetPanel.add(maxPostageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 90, -1, -1));

        // paperMarginXField holds settings.paperWidth and paperMarginYField holds
        // settings.paperHeight, whatever their names suggest; the orientation radios swap their
        // contents.
        paperMarginXField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        sheetPanel.add(paperMarginXField, new org.netbeans.lib.awtextra.AbsoluteConstraints(108, 90, 45, -1));

        paperMarginYField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        sheetPanel.add(paperMarginYField, new org.netbeans.lib.awtextra.AbsoluteConstraints(162, 90, 45, -1));

        adjustLabel.setText("Ajuste X, Y");
        sheetPanel.add(adjustLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 144, -1, -1));

        adjustXField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        sheetPanel.add(adjustXField, new org.netbeans.lib.awtextra.AbsoluteConstraints(108, 144, 45, -1));

        adjustYField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        sheetPanel.add(adjustYField, new org.netbeans.lib.awtextra.AbsoluteConstraints(162, 144, 45, -1));

        orientationGroup.add(horizontalRadio);
        horizontalRadio.setText("Horizontal");
        horizontalRadio.addItemListener(this);
        sheetPanel.add(horizontalRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 54, -1, -1));

        orientationGroup.add(verticalRadio);
        verticalRadio.setText("Vertical");
        verticalRadio.addItemListener(this);
        sheetPanel.add(verticalRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(54, 54, -1, -1));

        orientationLabel.setText("Imprimir en Orientación :");
        sheetPanel.add(orientationLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 27, -1, -1));

        printAreaSizeLabel.setText("Porte área impresión(*)");
        sheetPanel.add(printAreaSizeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 117, -1, -1));

        printAreaField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Optional. A blank value means the print area equals the paper height.
        sheetPanel.add(printAreaField, new org.netbeans.lib.awtextra.AbsoluteConstraints(162, 117, 45, -1));

        otherPanel.add(sheetPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(153, 18, 243, 180));

        yearCheck.setText("Mostrar el Año junto al número de solicitud.");
        otherPanel.add(yearCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(153, 360, -1, -1));

        costCenterCheck.setText("Mostrar Centro de Costo");
        otherPanel.add(costCenterCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(153, 333, -1, -1));

        optionalNoteLabel.setText("(*) Porte área de impresión es opcional y es para que la impresión ocupe por ejemplo, media hoja.");
        otherPanel.add(optionalNoteLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 207, -1, -1));

        mainTabs.addTab("Otros", otherPanel);

        contentPanel.add(mainTabs, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 9, 567, 432));

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 1));

        modifyButton.setText("Modificar");
        // All three buttons report to actionPerformed, which tells them apart by event source.
        modifyButton.addActionListener(this);
        buttonPanel.add(modifyButton);

        saveButton.setText("Guardar");
        saveButton.addActionListener(this);
        buttonPanel.add(saveButton);

        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);

        contentPanel.add(buttonPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(216, 450, 360, -1));

        getContentPane().add(contentPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 585, 486));

        // pack sizes the dialog from the preferred sizes of the laid-out content.
        pack();
    }
    // </editor-fold>//GEN-END:initComponents

    /**
     * Procesa los eventos <em>actionPerformed</em> y los deriva a los
     * métodos correspondientes según el obbjeto que lo llama.
     * @param evt evento de acción.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
		// Dispatch compares the source by identity against each button; any other source is
		// ignored.
		if (evt.getSource() == defineButton)
			editFooterItems(evt);
		else if (evt.getSource() == modifyButton)
			enterEditMode(evt);
		else if (evt.getSource() == saveButton)
			saveSettings(evt);        
		else if (evt.getSource() == cancelButton)
			reloadSettings(evt);
    }

    /**
     * Procesa los eventos <em>itemStateChanged</em> y los deriva a los
     * métodos correspondientes según el obbjeto que lo llama.
     * @param evt evento de ítem.
     */
    @Override
    public void itemStateChanged(ItemEvent evt) {
		// Item events arrive both when a radio is selected and when it is deselected, so each
		// handler checks its own radio's state before acting; the logo one refreshes on both.
		if (evt.getSource() == logoCustomRadio || evt.getSource() == logoNoneRadio)
			onCustomLogoSelected(evt);
        else if (evt.getSource() == seriesModeRadio)
        	onSeriesModeSelected(evt);
        else if (evt.getSource() == singleLineModeRadio)
        	onSingleLineModeSelected(evt);        
        else if (evt.getSource() == horizontalRadio)
        	onHorizontalSelected(evt);
        else if (evt.getSource() == verticalRadio)
        	onVerticalSelected(evt);
    }
        
    /**
     * Método de respuesta frente al evento de selección de la opción <em>Una sola línea de texto</em>.
     * @param evt evento de ítem.
     */
    private void onSingleLineModeSelected(ItemEvent evt) {
        // Acts only on selection, so this radio's deselection event, fired when series mode is
        // chosen, does nothing here; the other radio's handler does the refresh.
        if (singleLineModeRadio.isSelected())
    		this.updateEnabledState();
    }

    /**
     * Método de respuesta frente al evento de selección de la opción <em>Usar una serie de ítems</em>.
     * @param evt evento de ítem.
     */
    private void onSeriesModeSelected(ItemEvent evt) {
        // The refresh turns Define on and the single-line field off while editing.
        if (seriesModeRadio.isSelected())
    		this.updateEnabledState();        
    }
    
    /**
     * Método de respuesta frente al selección de la Orientación Vertical.
     * @param evt evento de ítem.
     */
    private void onVerticalSelected(java.awt.event.ItemEvent evt) {
        // Switching orientation swaps the width and height texts: 216 and 279 become 279 and 216.
        // Only the handler of the newly selected radio swaps, so each change swaps exactly once.
        if (verticalRadio.isSelected()) {
 			String old = paperMarginXField.getText();
 			paperMarginXField.setText(paperMarginYField.getText());
 			paperMarginYField.setText(old);
        }
        
        // The refresh runs on both selection and deselection; its result depends only on mode and
        // the radio states.
        this.updateEnabledState();        
    }
   
    /**
     * Método de respuesta frente al selección de la Orientación Horizontal.
     * @param evt evento de ítem.
     */
	private void onHorizontalSelected(java.awt.event.ItemEvent evt) {
        // Mirrors onVerticalSelected. The texts are swapped, not recomputed, so whatever was typed
        // moves to the other field.
        if (horizontalRadio.isSelected()) {
			String old = paperMarginYField.getText();
			paperMarginYField.setText(paperMarginXField.getText());
			paperMarginXField.setText(old);
        }
        
        this.updateEnabledState();        
    }

	/**
     * Método para la edición, agregar y quitar ítems(palabra y texto) al pie del documento.
     * @param evt evento de acción.
     */
    private void editFooterItems(ActionEvent evt) {
		// The modal FooterItemsDialog gets the current footerItems, the two column titles and one
		// boolean per column.
		FooterItemsDialog dialog = 
			new FooterItemsDialog(this, true, this.settings.footerItems, new String[] {"Etiqueta", "Contenido"}, new boolean[] {false, false});
		// A null result leaves the current footer items untouched.
		if (dialog.getItems() == null)
			return;
		// The new items go straight into settings but are persisted only by a later successful
		// Save; Cancel reloads and discards them.
		settings.footerItems = dialog.getItems();
		this.loadItemsTable();
    }

    /**
     * Método para cancelar el ingreso/edición.
     * @param evt evento de acción.
     */
    private void reloadSettings(ActionEvent evt) {
    	// Cancel re-reads everything from the data service, replacing settings and every field,
    	// and returns to view mode on success. If the reload fails, the dialog stays in edit mode
    	// with the edits in place.
    	this.loadSettings();        
    }

    /**
     * Método para guardar el ingreso/edición.
     * @param evt evento de acción.
     */
    private void saveSettings(ActionEvent evt) {
		// Validation and copying are interleaved. Fields assigned before a failing check stay
		// changed in the in-memory settings, but nothing reaches the data service until every
		// check passes. Each failing check shows a message and returns, leaving the dialog in edit
		// mode.
		String message;
		UtilI.commitEdits(this);

	   	// The texts are converted now but assigned to settings only near the end, after all the
	   	// numeric checks pass.
	   	String headerTextStr = Util.toStoredText(headerText.getText());
	   	
        settings.headerFirstLineTitle = 0;	        
	    if (titleLineCheck.isSelected())	        
	        settings.headerFirstLineTitle = 1;
	    settings.centerLines = 0;	        
	    if (centerLinesCheck.isSelected())	        
	        settings.centerLines = 1;
	        
	    settings.showIdentifierBox = identifierBoxCheck.isSelected() ? 1 : 0;

        // logo método
        settings.printLogo = logoNoneRadio.isSelected() ? 0 : 1;
        
        // logoPosition is set even when no logo is printed: with None selected it falls through to
        // -1.
        if (logoRightRadio.isSelected())
        	settings.logoPosition = 1;
        else if (logoLeftRadio.isSelected())
        	settings.logoPosition = 0;
        else
        	// opción otro
        	settings.logoPosition = -1;
		// datos del logo 
		if (logoCustomRadio.isSelected()) {
			// The custom coordinates may both be blank; the pair check then passes and both are
			// stored as 0. Otherwise both must be integers of at least 1.
			settings.logoPosition = -1; 
			if (this.checkPositivePair(logoPosXField, logoPosYField, "Posición del logo parte superior"))
		    	return;
			settings.logoX = parseIntField(logoPosXField);
			settings.logoY = parseIntField(logoPosYField);
		}		

		// The maximum logo size is checked only when a logo is printed; with no logo both values
		// are reset to 0.
		if (settings.printLogo == 1) {
			if (this.checkPositivePair(logoMaxWidthField, logoMaxHeightField, "Espacio máximo reservado para el logo"))
		    	return;
			settings.logoMaxWidth = parseIntField(logoMaxWidthField);
			settings.logoMaxHeight = parseIntField(logoMaxHeightField);
		}
		else
			settings.logoMaxHeight = settings.logoMaxWidth = 0;	        
	        
   		String beforeDetailsStr = Util.toStoredText(beforeDetailsText.getText());
    	String afterDetailsStr = Util.toStoredText(afterDetailsText.getText());
    	String nearPrecStr = Util.toStoredText(defaultText.getText());

	    // The combo items are strings, so the selection is parsed back: "09" becomes 9.
	    settings.detailFontSize = Integer.parseInt("" + detailFontSizeCombo.getSelectedItem());
	    settings.receiverFontSize = Integer.parseInt("" + receiverFontSizeCombo.getSelectedItem());
	    
	    // Line spacing is required and must be an integer of at least 1. It is parsed only later,
	    // where settings.lineSpacing is assigned, after this check.
	    if (!NumberValidator.isIntAtLeast(lineSpacingField.getText(), 1)) {
			message = "Ingrese una cantidad correcta para interlineado.";
			UtilI.showNotice(this, message);
			return;
	    }

		// The pair check lets two blanks through, so the length test below is what makes the
		// first-line position required. X 10 and Y 15 pass; two blanks are rejected.
		if (this.checkPositivePair(firstLineXField, firstLineYField, "Posición de 1a línea del Texto en Esquina"))
	            return;
	    if (firstLineXField.getText().length() == 0) {
	    	message = "Debe indicar la posición de la primera línea del Texto Superior.";
	    	UtilI.showNotice(this, message);
	    	return;
	    }
	    
		// Paper width and height: a blank pair passes and is stored as 0; otherwise both must be
		// at least 1.
		if (this.checkPositivePair(paperMarginXField, paperMarginYField, "Porte"))
	    	return;
		
		// Passing the same field twice turns the pair check into a single-value check: a blank is
		// accepted, otherwise the value must be an integer of at least 1.
		if (this.checkPositivePair(printAreaField, printAreaField, "Porte área impresión"))
	    	return;
		
	    // The adjustments are optional. A non-blank X must lie in -150..150 and Y in -200..200;
	    // blanks become 0 through parseIntField.
	    if (adjustXField.getText().length() != 0)
		    if (!NumberValidator.isIntInRange(adjustXField.getText(), -150, 150)) {
	    		message = "Ingrese una cantidad correcta en el Ajuste +X.";
	    		UtilI.showNotice(this, message);
	    		return;
	    	}
	    if (adjustYField.getText().length() != 0)
		    if (!NumberValidator.isIntInRange(adjustYField.getText(), -200, 200)) {
		   		message = "Ingrese una cantidad correcta en el Ajuste +Y.";
		   		UtilI.showNotice(this, message);
		   		return;
		   	}
		    
	    // Orientation is stored from the radio alone; the width and height fields already hold the
	    // swapped values.
	    settings.landscape = 0;
	    if (horizontalRadio.isSelected())
	    	settings.landscape = 1;

	    settings.paperWidth = parseIntField(paperMarginXField);
	    settings.paperHeight = parseIntField(paperMarginYField);

	    settings.adjustX = parseIntField(adjustXField);
	    settings.adjustY = parseIntField(adjustYField);
	    
	    // A blank print area stores the paper height: height 280 with a blank field gives 280,
	    // which loadSettings shows as blank again.
	    settings.printAreaSize = printAreaField.getText().length() != 0 ? parseIntField(printAreaField) : settings.paperHeight;

	    // The index order follows the combo items and must match the mapping in loadSettings.
	    if (gridDensityCombo.getSelectedIndex() == 0)
	    	settings.gridDensity = 0;
	    else if (gridDensityCombo.getSelectedIndex() == 1)
	    	settings.gridDensity = PrintConstants.GRID_LOW;
	    else
	    	settings.gridDensity = PrintConstants.GRID_VERY_LOW;
		      	    
    	settings.fontName = "" + fontNameCombo.getSelectedItem();
	    // Stored as an int, so "08" becomes 8.
	    settings.fontSize = Integer.parseInt("" + fontSizeCombo.getSelectedItem());
        settings.uppercaseDetails = 0;	        
	    if (uppercaseCheck.isSelected())	        
	        settings.uppercaseDetails = 1;
	        
	    // All receiver flags are cleared first, then set to 1 for each checked box.
	    settings.showAddress = settings.showCommune = settings.showCity = settings.showPhone = settings.showFax = 0;
		if (addressCheck.isSelected())
			settings.showAddress = 1;
		if (communeCheck.isSelected())
			settings.showCommune = 1;
		if (cityCheck.isSelected())
			settings.showCity = 1;
		if (phoneCheck.isSelected())
			settings.showPhone = 1;
		if (faxCheck.isSelected())
			settings.showFax = 1;
	
		// The text and position fields are committed only here, after every check above has
		// passed.
		settings.headerText = headerTextStr;
		settings.firstLineX = parseIntField(firstLineXField);
		settings.firstLineY = parseIntField(firstLineYField);
		// Relies on the spacing having passed isIntAtLeast earlier in this method.
		settings.lineSpacing = Integer.parseInt(lineSpacingField.getText());
		settings.textAfterDetails = afterDetailsStr;
		settings.textBeforeDetails = beforeDetailsStr;
		settings.textLeftOfTotals = nearPrecStr;

		settings.leftTextFirstLineTitle = 0;
		if (firstLineTitleCheck.isSelected()) 				
			settings.leftTextFirstLineTitle = 1;		
		settings.showItemNumbers = 0;
		if (itemNumberCheck.isSelected()) 				
			settings.showItemNumbers = 1;		
		settings.showInternalCodes = 0;
		if (internalCodeCheck.isSelected()) 				
			settings.showInternalCodes = 1;		
		settings.showSupplierCodes = 0;
		if (supplierCodeCheck.isSelected()) 				
			settings.showSupplierCodes = 1;
		settings.showUnits = this.unitsCheck.isSelected() ? 1 : 0;			

		// The single line is saved in both footer modes; footerSingleLine decides which one
		// applies.
		settings.footerLine = singleLineText.getText();			
		settings.footerSingleLine = 0;
		if (singleLineModeRadio.isSelected())
			settings.footerSingleLine = 1;

		settings.showYear = 0;
		if (yearCheck.isSelected())
			settings.showYear = 1;			
		settings.showCostCenter = costCenterCheck.isSelected() ? 1 : 0;
		
	    // The whole settings object is sent at once. On failure the error is shown and the dialog
	    // stays in edit mode with the typed values.
	    try {
	    	AppContext.dataService.saveQuotePrintSettings(AppContext.session, settings);		            
	    }	
		catch (Exception e) {
		    UtilI.showException(this, e);
	        return;
	    }
		
		// Only a successful save returns the dialog to view mode.
		mode = 2;
		this.updateEnabledState();
    }
    
    /**
     * Verifica el par de enteros positivos ingresados en los campos pasados. En el
     * caso que no se cumpla informa con un mensaje adecuado.
     * @param xField campo de valor x.
     * @param yField campo de valor y.
     * @param diag descripción de su contenido.
     * @return true si hay error, false si todo ok o ambos campos están vacíos.
     */
    private boolean checkPositivePair(JTextField xField, JTextField yField, String diag) {
    	// Returns true on error, the inverse of a validity test. Two blanks count as valid, which
    	// lets callers treat the pair as optional.
    	if (xField.getText().length() == 0 && yField.getText().length() == 0)
    		return false;
		// Otherwise both texts must satisfy NumberValidator.isIntAtLeast(text, 1); the warning
		// names the pair using diag.
		if (!NumberValidator.isIntAtLeast(xField.getText(), 1) ||
				!NumberValidator.isIntAtLeast(yField.getText(), 1)) {
			String message = "Deben haber enteros positivos en " + diag;
			UtilI.showWarning(this, message);
			return true;
		}
		return false;
    }
    
	/**
	 * Convierte una cantidad en un objeto de texto en un un entero. Si no hay
	 * entrega un cero.
	 * @param texto texto que contiene el entero.
	 * @return el entero pedido, 0 si el texto está vacío.
	 */
    private int parseIntField(JTextField texto) {
    	// A blank means 0. Any other text goes to Integer.parseInt, which throws
    	// NumberFormatException on non-numeric input, so callers must validate the field first.
    	if (texto.getText().length() == 0)
    		return 0;
    	else
    		return Integer.parseInt(texto.getText());
    }
    
    /**
     * Inicializa un objeto de texto a partir de un entero.
     * @param field texto en el que se incluye el entero.
     * @param value valor entero a pasar: 0 en caso de nulo.
     */
	private void setIntField(JTextField field, int value) {
		// Shows 0 as a blank, the inverse of parseIntField: 0 gives "" and 25 gives "25".
		if (value == 0)
			field.setText("");
		else
			field.setText("" + value);
	}
	    
    /**
     * Método para el ingreso de modo de edición.
     * @param evt evento de actualización.
     */
    private void enterEditMode(ActionEvent evt) {
    	// Edit mode unlocks the fields; the fields that depend on radios follow the current
    	// selections.
    	mode = 4;
		this.updateEnabledState();
    }

    /**
     * Método de respuesta para el ingreso de modo de edición a partir de la opción personalizada
     * o de la opción "no" de posición del logo.<br>
     * Ejemplo:<br>
     * 
     * Imprimir logo superior "no" "al costado derecho" "al costado izquierdo" en : ( x ) ( y )"
     * 
     * @param evt evento de cambio de estado, al marcarse o desmarcarse una de estas opciones.
     */
    private void onCustomLogoSelected(java.awt.event.ItemEvent evt) {
        // Refreshes editability whenever custom or None is selected or deselected, so the
        // coordinate and maximum size fields follow the logo choice; only when custom becomes
        // selected during edit mode does it also move focus to the X coordinate.
		this.updateEnabledState();
        if (logoCustomRadio.isSelected() && mode == 4)
			logoPosXField.requestFocus();
    }
    
    
    // Variables declaration - do not modify
    private javax.swing.JLabel adjustLabel;
    /**
     * Optional; when filled it must be an integer from -150 to 150.
     */
    private javax.swing.JTextField adjustXField;
    /**
     * Optional; when filled it must be an integer from -200 to 200.
     */
    private javax.swing.JTextField adjustYField;
    private javax.swing.JScrollPane afterDetailsScroll;
    private javax.swing.JTextArea afterDetailsText;
    private javax.swing.JCheckBox addressCheck;
    private javax.swing.JScrollPane beforeDetailsScroll;
    private javax.swing.JTextArea beforeDetailsText;
    private javax.swing.JButton cancelButton;
    private javax.swing.JCheckBox centerLinesCheck;
    private javax.swing.JCheckBox cityCheck;
    private javax.swing.JCheckBox communeCheck;
    private javax.swing.JCheckBox costCenterCheck;
    private javax.swing.JCheckBox faxCheck;
    private javax.swing.JCheckBox firstLineTitleCheck;
    private javax.swing.JCheckBox titleLineCheck;
    private javax.swing.JLabel firstLinePositionLabel;
    /**
     * Required at save time together with firstLineYField, both integers of at least 1.
     */
    private javax.swing.JTextField firstLineXField;
    private javax.swing.JTextField firstLineYField;
    private javax.swing.JCheckBox itemNumberCheck;
    /**
     * Filled in the constructor with four font names.
     */
    private javax.swing.JComboBox fontNameCombo;
    private javax.swing.JLabel fontSizeLabel;
    private javax.swing.JCheckBox supplierCodeCheck;
    private javax.swing.JButton defineButton;
    private javax.swing.JScrollPane defaultTextScroll;
    private javax.swing.JCheckBox internalCodeCheck;
    private javax.swing.JCheckBox uppercaseCheck;
    private javax.swing.JPanel beforeDetailsPanel;
    private javax.swing.JComboBox detailFontSizeCombo;
    private javax.swing.JLabel detailFontSizeLabel;
    private javax.swing.JTabbedPane detailTabs;
    private javax.swing.JPanel detailsPanel;
    /**
     * Holds the paper height, settings.paperHeight.
     */
    private javax.swing.JTextField paperMarginYField;
    /**
     * Holds the paper width, settings.paperWidth.
     */
    private javax.swing.JTextField paperMarginXField;
    private javax.swing.JCheckBox phoneCheck;
    private javax.swing.JPanel leftTotalsPanel;
    private javax.swing.JButton modifyButton;
    private javax.swing.JLabel optionalNoteLabel;
    private javax.swing.JLabel orientationLabel;
    private javax.swing.JLabel paperMarginLabel;
    /**
     * A blank value means the print area equals the paper height.
     */
    private javax.swing.JTextField printAreaField;
    private javax.swing.JLabel printAreaSizeLabel;
    private javax.swing.JRadioButton horizontalRadio;
    private javax.swing.JComboBox receiverFontSizeCombo;
    private javax.swing.JLabel receiverFontSizeLabel;
    private javax.swing.JRadioButton singleLineModeRadio;
    private javax.swing.JRadioButton seriesModeRadio;
    private javax.swing.JRadioButton verticalRadio;
    private javax.swing.JButton saveButton;
    /**
     * Filled in the constructor with "08" to "24".
     */
    private javax.swing.JComboBox fontSizeCombo;
    /**
     * Editable only in single-line footer mode while editing.
     */
    private javax.swing.JTextField singleLineText;
    private javax.swing.JLabel singleLineLabel;
    private javax.swing.JPanel afterDetailsPanel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel footerButtonPanel;
    /**
     * saveSettings never reads this table; footer items reach settings only through the Define
     * dialog.
     */
    private javax.swing.JTable footerItemsTable;
    private javax.swing.JPanel footerItemsPanel;
    private javax.swing.JLabel footerTextLine2Label;
    private javax.swing.JLabel footerTextLine1Label;
    private javax.swing.JPanel footerPanel;
    private javax.swing.JTextArea defaultText;
    private javax.swing.JLabel gridLabel;
    /**
     * Index 0, 1 and 2 map to a grid density of 0, GRID_LOW and GRID_VERY_LOW.
     */
    private javax.swing.JComboBox gridDensityCombo;
    private javax.swing.JRadioButton logoCustomRadio;
    private javax.swing.JRadioButton logoLeftRadio;
    private javax.swing.JTextField logoMaxHeightField;
    /**
     * Editable whenever a logo is printed, in edit mode.
     */
    private javax.swing.JTextField logoMaxWidthField;
    private javax.swing.JRadioButton logoNoneRadio;
    private javax.swing.JPanel logoPanel;
    /**
     * Editable only with the custom logo position, in edit mode.
     */
    private javax.swing.JTextField logoPosXField;
    private javax.swing.JTextField logoPosYField;
    private javax.swing.JRadioButton logoRightRadio;
    private javax.swing.JPanel defaultTextPanel;
    /**
     * Must hold an integer of at least 1 for Save to succeed.
     */
    private javax.swing.JTextField lineSpacingField;
    private javax.swing.JCheckBox unitsCheck;
    private javax.swing.JPanel headerPanel;
    private javax.swing.JTextArea headerText;
    private javax.swing.JScrollPane headerTextScroll;
    private javax.swing.JPanel headerTextPanel;
    private javax.swing.JCheckBox identifierBoxCheck;
    private javax.swing.JScrollPane itemsTableScroll;
    private javax.swing.JLabel lineSpacingLabel;
    private javax.swing.JTabbedPane mainTabs;
    private javax.swing.JLabel maxPostageLabel;
    private javax.swing.JLabel modalityLabel;
    /**
     * Groups the two footer-mode radios so that exactly one stays selected.
     */
    private javax.swing.ButtonGroup modalityGroup;
    /**
     * Groups the four logo radios; loadSettings relies on the group ignoring setSelected(false).
     */
    private javax.swing.ButtonGroup logoPositionGroup;
    /**
     * Groups the orientation radios whose handlers swap the paper size fields.
     */
    private javax.swing.ButtonGroup orientationGroup;
    private javax.swing.JPanel otherPanel;
    private javax.swing.JPanel contentPanel;
    private javax.swing.ButtonGroup unusedButtonGroup;
    private javax.swing.JLabel fontTypeLabel;
    private javax.swing.JLabel receiverFieldsLabel;
    private javax.swing.JPanel receiverPanel;
    private javax.swing.JCheckBox yearCheck;
    private javax.swing.JPanel sheetPanel;
    private javax.swing.JPanel stylePanel;
    // End of variables declaration//GEN-END:variables
    
}
