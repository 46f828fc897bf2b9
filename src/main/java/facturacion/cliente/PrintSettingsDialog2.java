/*
 * Lets the user view and edit the print layout of purchase orders, all held in one PrintConfig
 * that is loaded and saved through AppContext.PrintConfigDao. The constructor builds the widgets
 * and fills the font combos, then loadConfig copies every config field into a control and switches
 * to viewing state. The integer screenState drives updateControls, which decides which controls
 * can be used. Modificar moves to editing; Guardar checks the controls, writes them back into
 * config and persists it; Cancelar reloads from storage. The dialog is its own ActionListener and
 * ItemListener and routes events by source to private handlers. Footer and signature lists are
 * edited in a FooterItemsDialog whose result replaces the config vectors directly.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.PrintConfig;
import reutil.Annotation;
import reutil.PrintConstants;
import reutil.FooterItemsDialog;
import reutil.NumberValidator;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * Every button and every listened radio registers this same instance as its listener, so
 * actionPerformed and itemStateChanged must compare event sources to tell them apart.
 */
public class PrintSettingsDialog2 extends JDialog implements ActionListener,ItemListener{
	// Variables declaration - do not modify
	// 1 = initial, 2 = viewing, 4 = editing
	private int screenState=1;
	/**
	 * Settings on screen. They are replaced on every successful loadConfig and changed field by
	 * field in save, and the Definir dialogs swap their footerItems and signatures vectors in
	 * before any save.
	 */
	private PrintConfig config=null;
	private JButton cancelButton;
	private JButton signaturesDefineButton;
	private JButton footerDefineButton;
	private ButtonGroup footerModeGroup;
	private JButton saveButton;
	private JButton modifyButton;
	/**
	 * Holds three entries whose index maps to gridStyle: 0 to 0, 1 to PrintConstants.GRID_SPARSE
	 * and 2 to PrintConstants.GRID_VERY_SPARSE.
	 */
	private JComboBox gridDensityCombo;
	/**
	 * Holds the two-character strings "08" to "24" added by the constructor, so both selecting and
	 * parsing go through that padded text.
	 */
	private JComboBox fontSizeCombo;
	private JComboBox detailFontSizeCombo;
	private JComboBox receiverFontSizeCombo;
	private JComboBox fontNameCombo;
	private JCheckBox showCityCheck;
	private JCheckBox titleFirstLineCheck;
	private JCheckBox showCommuneCheck;
	private JCheckBox showInternalCodesCheck;
	private JCheckBox showSupplierCodesCheck;
	private JCheckBox showItemNumbersCheck;
	private JCheckBox showUnitsCheck;
	private JCheckBox showBigBoxCheck;
	private JCheckBox uppercaseDetailsCheck;
	private JCheckBox showAddressCheck;
	private JCheckBox showFaxCheck;
	private JCheckBox showPhoneCheck;
	private JCheckBox showYearCheck;
	private JCheckBox showCostCenterCheck;
	private JCheckBox showIssuerCheck;
	private JCheckBox showApproverCheck;
	private JCheckBox showRequesterCheck;
	private JCheckBox centerLinesCheck;
	private JCheckBox titleLineCheck;
	private JLabel isoCodeLabel;
	private JLabel receiverNoticeLabel;
	private JLabel orientationLabel;
	private JLabel footerLine2Label;
	private JLabel modalityLabel;
	private JLabel singleLineLabel;
	private JLabel copiesHintLabel;
	private JLabel fontTypeLabel;
	private JLabel detailFontLabel;
	private JLabel printAreaLabel;
	private JLabel printAreaNoteLabel;
	private JLabel gridDensityLabel;
	private JLabel footerLine1Label;
	private JLabel correlativeLabel;
	private JLabel receiverFontLabel;
	private JLabel fontSizeLabel;
	private JLabel lineSpacingLabel;
	private JLabel firstLineYLabel;
	private JLabel adjustLabel;
	private JLabel paperSizeLabel;
	private JLabel maxPaperLabel;
	private JPanel detailsTabPanel;
	private JPanel footerTabPanel;
	private JPanel footerItemsPanel;
	private JPanel footerButtonPanel;
	private JPanel buttonBarPanel;
	private JPanel topTabPanel;
	private JPanel copiesTabPanel;
	private JPanel signaturesPanel;
	private JPanel totalsLeftPanel;
	private JPanel defaultTextPanel;
	private JPanel signaturesButtonPanel;
	private JPanel moreTabPanel;
	private JPanel beforeDetailsPanel;
	private JPanel contentPanel;
	private JPanel afterDetailsPanel;
	private JPanel topTextPanel;
	private JPanel receiverPanel;
	private JPanel stylePanel;
	private JPanel pagePanel;
	private JScrollPane footerItemsScroll;
	private JScrollPane beforeDetailsScroll;
	private JScrollPane afterDetailsScroll;
	private JScrollPane topTextScroll;
	private JScrollPane defaultTextScroll;
	private JScrollPane signaturesScroll;
	private JTabbedPane mainTabs;
	private JTabbedPane detailsTabs;
	private JPanel otherTabPanel;
	private JPanel logoPanel;
	private JPanel correlativePanel;
	private ButtonGroup emptyButtonGroup;
	private ButtonGroup orientationGroup;
	private JRadioButton horizontalRadio;
	private JRadioButton logoRightRadio;
	private ButtonGroup logoPositionGroup;
	private JRadioButton logoCustomRadio;
	private JRadioButton logoLeftRadio;
	private JRadioButton logoNoneRadio;
	private JRadioButton singleLineRadio;
	private JRadioButton seriesRadio;
	private JRadioButton verticalRadio;
	private JTable signaturesTable;
	private JTable footerTable;
	/**
	 * Optional offset fields. Empty text stands for 0, and save accepts -150 to 150 for X and -200
	 * to 200 for Y.
	 */
	private JTextField xAdjustField;
	private JTextField yAdjustField;
	private JTextField logoMaxYField;
	private JTextField logoMaxXField;
	private JTextField isoCodeField;
	private JTextField copiesTextField;
	private JTextField lineSpacingField;
	private JTextField logoPosXField;
	private JTextField logoPosYField;
	private JTextField paperWidthField;
	private JTextField paperHeightField;
	private JTextField correlativePrefixField;
	private JTextArea afterDetailsText;
	private JTextField singleLineTextField;
	private JTextArea beforeDetailsText;
	private JTextArea defaultTextArea;
	private JTextArea topTextArea;
	private JTextField firstLineXField;
	private JTextField firstLineYField;
	/**
	 * Empty means the print area equals the paper height; loadConfig and save both keep that rule.
	 */
	private JTextField printAreaField;
	// end of variables declaration

	public PrintSettingsDialog2(JFrame parent, boolean modal) {
		super(parent, modal);
		// The widgets must exist before the combos are filled and before loadConfig writes into
		// them.
		initComponents();
		// These are the only font names offered. DefaultComboBoxModel selects the first item
		// added, and a non-editable combo ignores setSelectedItem for an unknown item, so a
		// config.fontName outside this list shows as Helvetica.
		fontNameCombo.addItem("Helvetica");
		fontNameCombo.addItem("MS Sans Serif");
		fontNameCombo.addItem("Tahoma");
		fontNameCombo.addItem("Times New Roman");

		// Adds sizes 8 to 24 as two-character strings; for example 8 becomes "08" and 12 stays
		// "12", the same format loadConfig builds when it selects config.fontSize.
		for (int i=8; i<=24; i++) {
			String s=""+i;
			if (i<10) s="0"+s;
			fontSizeCombo.addItem(s);
		}
		// Runs only after the combos are filled, because setSelectedItem on a non-editable
		// JComboBox leaves the selection unchanged when the item is not in the list.
		loadConfig();
		// Centering happens after pack in initComponents has given the dialog its size.
		UtilI.centerWindow((Window)this);
	}

	/**
	 * Reads the order print configuration from storage and mirrors each field into its control,
	 * ending in viewing state. cancel also uses it to throw away unsaved edits, including footer
	 * and signature lists that the Definir dialogs already wrote into config.
	 */
	private void loadConfig() {
		try {
			config=AppContext.PrintConfigDao.loadOrderPrintConfig(AppContext.session);
		}
		catch (Exception e) {
			UtilI.showException(this, e);
			updateControls();
			return;
		}
		isoCodeField.setText(config.isoCode);
		topTextArea.setText(Util.fromStoredText(config.topText));
		// setIntText shows 0 as an empty field, so an unset coordinate reappears blank and getInt
		// turns it back into 0 on save.
		setIntText(firstLineXField, config.firstLineX);
		setIntText(firstLineYField, config.firstLineY);
		// Line spacing is shown as is, even 0, because save demands an integer of at least 1 here.
		lineSpacingField.setText(""+config.lineSpacing);
		// Flags are stored as ints, and a checkbox is ticked only when its flag is exactly 1.
		titleLineCheck.setSelected(config.topTitleLine==1);
		centerLinesCheck.setSelected(config.centerTopLines==1);
		showBigBoxCheck.setSelected(config.showBigBox==1);
		// Two fields choose the logo radio. printLogo 0 selects no; with printLogo 1, logoPosition
		// 0, 1 or -1 picks left, right or custom. The updateControls at the end sets the final
		// state of the logo fields.
		logoNoneRadio.setSelected(config.printLogo==0);
		logoLeftRadio.setSelected((config.printLogo==1) && (config.logoPosition==0));
		logoRightRadio.setSelected((config.printLogo==1) && (config.logoPosition==1));
		logoCustomRadio.setSelected((config.printLogo==1) && (config.logoPosition==-1));
		setIntText(logoPosXField, config.logoX);
		setIntText(logoPosYField, config.logoY);
		setIntText(logoMaxXField, config.logoMaxWidth);
		setIntText(logoMaxYField, config.logoMaxHeight);
		beforeDetailsText.setText(Util.fromStoredText(config.beforeDetailsText));
		afterDetailsText.setText(Util.fromStoredText(config.afterDetailsText));
		defaultTextArea.setText(Util.fromStoredText(config.totalsLeftText));
		// Sizes are zero padded to two digits to match the combo entries, for example 9 becomes
		// "09".
		detailFontSizeCombo.setSelectedItem(Util.zeroPad(config.detailFontSize, 2));
		receiverFontSizeCombo.setSelectedItem(Util.zeroPad(config.receiverFontSize, 2));
		uppercaseDetailsCheck.setSelected(config.uppercaseDetails==1);
		showItemNumbersCheck.setSelected(config.showItemNumbers==1);
		showInternalCodesCheck.setSelected(config.showInternalCodes==1);
		showSupplierCodesCheck.setSelected(config.showSupplierCodes==1);
		showUnitsCheck.setSelected(config.showUnits==1);
		titleFirstLineCheck.setSelected(config.totalsLeftTitle==1);
		singleLineTextField.setText(config.footerText);
		// Selecting a footer radio fires its item listener, which calls updateControls; the call
		// at the end of this method sets the final state anyway.
		if (config.footerSingleLine==1) singleLineRadio.setSelected(true);
		else seriesRadio.setSelected(true);
		showAddressCheck.setSelected(config.showAddress==1);
		showCommuneCheck.setSelected(config.showCommune==1);
		showCityCheck.setSelected(config.showCity==1);
		showPhoneCheck.setSelected(config.showPhone==1);
		showFaxCheck.setSelected(config.showFax==1);
		// Selecting an orientation radio can fire the width and height swap in its handler. That
		// does no harm here, because both paper fields are overwritten from config further down.
		if (config.landscape==1) horizontalRadio.setSelected(true);
		else verticalRadio.setSelected(true);
		// The print area is shown only when it differs from the paper height. For example, height
		// 300 with area 150 shows 150, while area 300 leaves the field empty, which save turns
		// back into the paper height.
		printAreaField.setText("");
		if (config.paperHeight!=config.printAreaHeight) printAreaField.setText(""+config.printAreaHeight);
		// Any gridStyle other than 0 or GRID_SPARSE selects the last entry.
		if (config.gridStyle==0) gridDensityCombo.setSelectedIndex(0);
		else if (config.gridStyle==PrintConstants.GRID_SPARSE) gridDensityCombo.setSelectedIndex(1);
		else gridDensityCombo.setSelectedIndex(2);
		paperWidthField.setText(""+config.paperWidth);
		paperHeightField.setText(""+config.paperHeight);
		setIntText(xAdjustField, config.adjustX);
		setIntText(yAdjustField, config.adjustY);
		fontNameCombo.setSelectedItem(config.fontName);
		// Uses the same padding as the constructor, so 8 selects "08".
		if (config.fontSize<10) fontSizeCombo.setSelectedItem("0"+config.fontSize);
		else fontSizeCombo.setSelectedItem(""+config.fontSize);
		showCostCenterCheck.setSelected(config.showCostCenter==1);
		showYearCheck.setSelected(config.showYear==1);
		showIssuerCheck.setSelected(config.showIssuer==1);
		showRequesterCheck.setSelected(config.showRequester==1);
		showApproverCheck.setSelected(config.showApprover==1);
		copiesTextField.setText(config.copiesText);
		correlativePrefixField.setText(config.correlativePrefix);
		// Both tables are rebuilt from the config vectors just loaded.
		fillFooterTable();
		fillSignaturesTable();
		// In viewing state, updateControls leaves only Modificar usable.
		screenState=2;
		updateControls();
	}

	/**
	 * Rebuilds the footer table from config.footerItems, one row per Annotation holding its label
	 * and then its value. An empty vector gives headers and no rows, and any element that is not
	 * an Annotation raises ClassCastException at the cast.
	 */
	private void fillFooterTable() {
		Table _table=new Table(new String[] {"Etiqueta", "Contenido"});
		Vector t=config.footerItems;
		for (Iterator iter=t.iterator(); iter.hasNext(); ) {
			Annotation _annotation=(Annotation)iter.next();
			Vector vecAux=new Vector();
			vecAux.add(_annotation.label);
			vecAux.add(_annotation.content);
			_table.addRow(vecAux);
		}
		int _widths[]= {35,65};
		UtilI.setTableModel(footerTable, _widths, _table);
	}

	/**
	 * Works like fillFooterTable but reads config.signatures; its Nombre and Cargo headers replace
	 * the Etiqueta and Contenido placeholder set in initComponents.
	 */
	private void fillSignaturesTable() {
		Table _table=new Table(new String[] {"Nombre", "Cargo"});
		Vector t=config.signatures;
		for (Iterator iter=t.iterator(); iter.hasNext(); ) {
			Annotation _annotation=(Annotation)iter.next();
			Vector _vecAux=new Vector();
			_vecAux.add(_annotation.label);
			_vecAux.add(_annotation.content);
			_table.addRow(_vecAux);
		}
		int widths[]= {50,50};
		UtilI.setTableModel(signaturesTable, widths, _table);
	}

	/**
	 * Sets the enabled or editable flag of every input from screenState. Inputs work only in
	 * editing state 4 and Modificar only in viewing state 2, while in state 1 all of them are off.
	 * Some inputs also depend on other selections, so this runs again whenever those selections
	 * change.
	 */
	private void updateControls() {
		fontNameCombo.setEnabled(screenState==4);
		fontSizeCombo.setEnabled(screenState==4);
		uppercaseDetailsCheck.setEnabled(screenState==4);
		isoCodeField.setEditable(screenState==4);
		topTextArea.setEditable(screenState==4);
		firstLineXField.setEditable(screenState==4);
		firstLineYField.setEditable(screenState==4);
		lineSpacingField.setEditable(screenState==4);
		titleLineCheck.setEnabled(screenState==4);
		centerLinesCheck.setEnabled(screenState==4);
		showBigBoxCheck.setEnabled(screenState==4);
		logoNoneRadio.setEnabled(screenState==4);
		logoLeftRadio.setEnabled(screenState==4);
		logoRightRadio.setEnabled(screenState==4);
		logoCustomRadio.setEnabled(screenState==4);
		// The logo position fields open only for the custom option, while the maximum size fields
		// open for any option except no.
		logoPosXField.setEditable(
			logoCustomRadio.isSelected() && (screenState==4));
		logoPosYField.setEditable(
			logoCustomRadio.isSelected() && (screenState==4));
		logoMaxXField.setEditable(
			!logoNoneRadio.isSelected() && (screenState==4));
		logoMaxYField.setEditable(
			!logoNoneRadio.isSelected() && (screenState==4));
		showAddressCheck.setEnabled(screenState==4);
		showCommuneCheck.setEnabled(screenState==4);
		showCityCheck.setEnabled(screenState==4);
		showPhoneCheck.setEnabled(screenState==4);
		showFaxCheck.setEnabled(screenState==4);
		beforeDetailsText.setEditable(screenState==4);
		afterDetailsText.setEditable(screenState==4);
		defaultTextArea.setEditable(screenState==4);
		titleFirstLineCheck.setEnabled(screenState==4);
		detailFontSizeCombo.setEnabled(screenState==4);
		receiverFontSizeCombo.setEnabled(screenState==4);
		showItemNumbersCheck.setEnabled(screenState==4);
		showInternalCodesCheck.setEnabled(screenState==4);
		showSupplierCodesCheck.setEnabled(screenState==4);
		showUnitsCheck.setEnabled(screenState==4);
		seriesRadio.setEnabled(screenState==4);
		singleLineRadio.setEnabled(screenState==4);
		// The footer list can be redefined only in series mode and the single line text edited
		// only in single line mode, so in editing state exactly one footer source is usable.
		footerDefineButton.setEnabled(
			(screenState==4) && seriesRadio.isSelected());
		signaturesDefineButton.setEnabled(screenState==4);
		singleLineTextField.setEditable(
			(screenState==4) && singleLineRadio.isSelected());
		horizontalRadio.setEnabled(screenState==4);
		verticalRadio.setEnabled(screenState==4);
		printAreaField.setEditable(screenState==4);
		gridDensityCombo.setEnabled(screenState==4);
		paperWidthField.setEditable(screenState==4);
		paperHeightField.setEditable(screenState==4);
		xAdjustField.setEditable(screenState==4);
		yAdjustField.setEditable(screenState==4);
		showCostCenterCheck.setEnabled(screenState==4);
		showYearCheck.setEnabled(screenState==4);
		showIssuerCheck.setEnabled(screenState==4);
		showRequesterCheck.setEnabled(screenState==4);
		showApproverCheck.setEnabled(screenState==4);
		copiesTextField.setEditable(screenState==4);
		correlativePrefixField.setEditable(screenState==4);
		// Modificar and Guardar/Cancelar are never usable together, because one needs state 2 and
		// the others need state 4.
		modifyButton.setEnabled(screenState==2);
		saveButton.setEnabled(screenState==4);
		cancelButton.setEnabled(screenState==4);
	}

	/**
	 * Creates every widget and places it at fixed coordinates with AbsoluteLayout, where a width
	 * or height of -1 in AbsoluteConstraints means the preferred size. It registers this dialog as
	 * listener on the buttons and on the radios whose selection affects other controls, and loads
	 * no data.
	 */
	private void initComponents() {
		footerModeGroup=new ButtonGroup();
		orientationGroup=new ButtonGroup();
		emptyButtonGroup=new ButtonGroup();
		logoPositionGroup=new ButtonGroup();
		contentPanel=new JPanel();
		mainTabs=new JTabbedPane();
		topTabPanel=new JPanel();
		topTextPanel=new JPanel();
		topTextScroll=new JScrollPane();
		topTextArea=new JTextArea();
		lineSpacingField=new JTextField();
		firstLineYField=new JTextField();
		firstLineYLabel=new JLabel();
		lineSpacingLabel=new JLabel();
		firstLineXField=new JTextField();
		fontSizeLabel=new JLabel();
		fontSizeCombo=new JComboBox();
		titleLineCheck=new JCheckBox();
		centerLinesCheck=new JCheckBox();
		showBigBoxCheck=new JCheckBox();
		logoPanel=new JPanel();
		logoNoneRadio=new JRadioButton();
		logoRightRadio=new JRadioButton();
		logoLeftRadio=new JRadioButton();
		logoCustomRadio=new JRadioButton();
		logoMaxXField=new JTextField();
		logoMaxYField=new JTextField();
		maxPaperLabel=new JLabel();
		logoPosXField=new JTextField();
		logoPosYField=new JTextField();
		receiverPanel=new JPanel();
		receiverNoticeLabel=new JLabel();
		showAddressCheck=new JCheckBox();
		showCommuneCheck=new JCheckBox();
		showCityCheck=new JCheckBox();
		showPhoneCheck=new JCheckBox();
		showFaxCheck=new JCheckBox();
		receiverFontLabel=new JLabel();
		receiverFontSizeCombo=new JComboBox();
		detailsTabPanel=new JPanel();
		detailsTabs=new JTabbedPane();
		beforeDetailsPanel=new JPanel();
		beforeDetailsScroll=new JScrollPane();
		beforeDetailsText=new JTextArea();
		afterDetailsPanel=new JPanel();
		afterDetailsScroll=new JScrollPane();
		afterDetailsText=new JTextArea();
		totalsLeftPanel=new JPanel();
		defaultTextPanel=new JPanel();
		defaultTextScroll=new JScrollPane();
		defaultTextArea=new JTextArea();
		titleFirstLineCheck=new JCheckBox();
		showItemNumbersCheck=new JCheckBox();
		uppercaseDetailsCheck=new JCheckBox();
		showInternalCodesCheck=new JCheckBox();
		showSupplierCodesCheck=new JCheckBox();
		detailFontLabel=new JLabel();
		detailFontSizeCombo=new JComboBox();
		showUnitsCheck=new JCheckBox();
		footerTabPanel=new JPanel();
		footerItemsPanel=new JPanel();
		footerItemsScroll=new JScrollPane();
		footerTable=new JTable();
		footerButtonPanel=new JPanel();
		footerDefineButton=new JButton();
		footerLine1Label=new JLabel();
		footerLine2Label=new JLabel();
		modalityLabel=new JLabel();
		seriesRadio=new JRadioButton();
		singleLineRadio=new JRadioButton();
		singleLineLabel=new JLabel();
		singleLineTextField=new JTextField();
		copiesTabPanel=new JPanel();
		copiesHintLabel=new JLabel();
		copiesTextField=new JTextField();
		signaturesPanel=new JPanel();
		signaturesScroll=new JScrollPane();
		signaturesTable=new JTable();
		signaturesButtonPanel=new JPanel();
		signaturesDefineButton=new JButton();
		otherTabPanel=new JPanel();
		stylePanel=new JPanel();
		fontTypeLabel=new JLabel();
		fontNameCombo=new JComboBox();
		gridDensityLabel=new JLabel();
		gridDensityCombo=new JComboBox();
		pagePanel=new JPanel();
		paperSizeLabel=new JLabel();
		paperWidthField=new JTextField();
		paperHeightField=new JTextField();
		adjustLabel=new JLabel();
		xAdjustField=new JTextField();
		yAdjustField=new JTextField();
		horizontalRadio=new JRadioButton();
		verticalRadio=new JRadioButton();
		orientationLabel=new JLabel();
		printAreaLabel=new JLabel();
		printAreaField=new JTextField();
		isoCodeField=new JTextField();
		isoCodeLabel=new JLabel();
		printAreaNoteLabel=new JLabel();
		moreTabPanel=new JPanel();
		showCostCenterCheck=new JCheckBox();
		showYearCheck=new JCheckBox();
		showIssuerCheck=new JCheckBox();
		showRequesterCheck=new JCheckBox();
		showApproverCheck=new JCheckBox();
		correlativePanel=new JPanel();
		correlativeLabel=new JLabel();
		correlativePrefixField=new JTextField();
		buttonBarPanel=new JPanel();
		modifyButton=new JButton();
		saveButton=new JButton();
		cancelButton=new JButton();

		//
		// Dialog
		//
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle("Configuración de Impresión de Órdenes de Compra");
		getContentPane().setLayout(new AbsoluteLayout());
		contentPanel.setLayout(new AbsoluteLayout());
		topTabPanel.setLayout(new AbsoluteLayout());
		topTextPanel.setBorder(BorderFactory.createTitledBorder("Texto en parte superior del documento :"));
		topTextPanel.setLayout(new BorderLayout());
		topTextArea.setFont(new Font("Courier", 0, 12));
		topTextArea.setLineWrap(true);
		topTextScroll.setViewportView(topTextArea);
		topTextPanel.add(topTextScroll, "Center");
		topTabPanel.add(topTextPanel, new AbsoluteConstraints(9, 27, 549, 171));
		lineSpacingField.setHorizontalAlignment(SwingConstants.RIGHT);
		topTabPanel.add(lineSpacingField, new AbsoluteConstraints(288, 279, 54, -1));
		firstLineYField.setHorizontalAlignment(SwingConstants.RIGHT);
		topTabPanel.add(firstLineYField, new AbsoluteConstraints(288, 252, 54, -1));
		firstLineYLabel.setText("Posición inicio 1a línea(en mm)");
		topTabPanel.add(firstLineYLabel, new AbsoluteConstraints(27, 252, -1, -1));
		lineSpacingLabel.setText("Distancia vertical entre línea y línea");
		topTabPanel.add(lineSpacingLabel, new AbsoluteConstraints(27, 279, -1, -1));
		firstLineXField.setHorizontalAlignment(SwingConstants.RIGHT);
		topTabPanel.add(firstLineXField, new AbsoluteConstraints(225, 252, 54, -1));
		fontSizeLabel.setText("Tamaño de letra");
		topTabPanel.add(fontSizeLabel, new AbsoluteConstraints(27, 225, -1, -1));
		topTabPanel.add(fontSizeCombo, new AbsoluteConstraints(225, 225, 54, -1));
		titleLineCheck.setText("Primera línea es título (irá más grande y en negritas)");
		titleLineCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		titleLineCheck.setMargin(new Insets(0, 0, 0, 0));
		topTabPanel.add(titleLineCheck, new AbsoluteConstraints(9, 306, -1, -1));
		centerLinesCheck.setText("Centrar las líneas del texto entre sí");
		centerLinesCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		centerLinesCheck.setMargin(new Insets(0, 0, 0, 0));
		topTabPanel.add(centerLinesCheck, new AbsoluteConstraints(9, 333, -1, -1));
		showBigBoxCheck.setText("mostrar recuadro grande identificatorio");
		topTabPanel.add(showBigBoxCheck, new AbsoluteConstraints(9, 369, -1, -1));
		logoPanel.setBorder(BorderFactory.createTitledBorder(null, "Imprimir logo superior?", 0, 0, null, new Color(0, 0, 255)));
		logoPanel.setLayout(new AbsoluteLayout());
		// The four logo radios share one ButtonGroup, so selecting one deselects the others.
		logoPositionGroup.add(logoNoneRadio);
		logoNoneRadio.setText("no");
		logoNoneRadio.addItemListener(this);
		logoPanel.add(logoNoneRadio, new AbsoluteConstraints(18, 27, -1, -1));
		logoPositionGroup.add(logoRightRadio);
		logoRightRadio.setText("al costado derecho");
		logoRightRadio.addItemListener(this);
		logoPanel.add(logoRightRadio, new AbsoluteConstraints(18, 54, -1, -1));
		logoPositionGroup.add(logoLeftRadio);
		logoLeftRadio.setText("al costado izquierdo");
		logoLeftRadio.addItemListener(this);
		logoPanel.add(logoLeftRadio, new AbsoluteConstraints(18, 81, -1, -1));
		logoPositionGroup.add(logoCustomRadio);
		logoCustomRadio.setText("en:");
		// Listening to the custom option lets its position fields open as soon as it is chosen
		// while editing.
		logoCustomRadio.addItemListener(this);
		logoPanel.add(logoCustomRadio, new AbsoluteConstraints(18, 108, -1, -1));
		logoPanel.add(logoMaxXField, new AbsoluteConstraints(72, 153, 45, -1));
		logoPanel.add(logoMaxYField, new AbsoluteConstraints(126, 153, 45, -1));
		maxPaperLabel.setText("con porte máximo:");
		logoPanel.add(maxPaperLabel, new AbsoluteConstraints(27, 135, -1, -1));
		logoPanel.add(logoPosXField, new AbsoluteConstraints(72, 108, 45, -1));
		logoPanel.add(logoPosYField, new AbsoluteConstraints(126, 108, 45, -1));
		topTabPanel.add(logoPanel, new AbsoluteConstraints(360, 207, 189, 189));
		mainTabs.addTab("Parte Superior", topTabPanel);
		receiverPanel.setLayout(new AbsoluteLayout());
		receiverNoticeLabel.setText("Indique si los siguientes datos del receptor se deben desplegar o no :");
		receiverPanel.add(receiverNoticeLabel, new AbsoluteConstraints(81, 81, -1, -1));
		showAddressCheck.setText("Dirección");
		receiverPanel.add(showAddressCheck, new AbsoluteConstraints(234, 135, -1, -1));
		showCommuneCheck.setText("Comuna");
		receiverPanel.add(showCommuneCheck, new AbsoluteConstraints(234, 162, -1, -1));
		showCityCheck.setText("Ciudad");
		receiverPanel.add(showCityCheck, new AbsoluteConstraints(234, 189, -1, -1));
		showPhoneCheck.setText("Fono");
		receiverPanel.add(showPhoneCheck, new AbsoluteConstraints(234, 216, -1, -1));
		showFaxCheck.setText("Fax");
		receiverPanel.add(showFaxCheck, new AbsoluteConstraints(234, 243, -1, -1));
		receiverFontLabel.setText("Porte de letra en esta sección");
		receiverPanel.add(receiverFontLabel, new AbsoluteConstraints(81, 324, -1, -1));
		receiverFontSizeCombo.setModel(new DefaultComboBoxModel(new String[] {"09", "10"}));
		receiverPanel.add(receiverFontSizeCombo, new AbsoluteConstraints(234, 351, -1, -1));
		mainTabs.addTab("Datos Receptor", receiverPanel);
		detailsTabPanel.setLayout(new AbsoluteLayout());
		beforeDetailsPanel.setLayout(new BorderLayout());
		beforeDetailsText.setFont(new Font("Courier", 0, 12));
		beforeDetailsText.setLineWrap(true);
		beforeDetailsScroll.setViewportView(beforeDetailsText);
		beforeDetailsPanel.add(beforeDetailsScroll, "Center");
		detailsTabs.addTab("ANTES de Detalles", beforeDetailsPanel);
		afterDetailsPanel.setLayout(new BorderLayout());
		afterDetailsText.setFont(new Font("Courier", 0, 12));
		afterDetailsText.setLineWrap(true);
		afterDetailsScroll.setViewportView(afterDetailsText);
		afterDetailsPanel.add(afterDetailsScroll, "Center");
		detailsTabs.addTab("DESPUÉS de Detalles y Totales", afterDetailsPanel);
		totalsLeftPanel.setLayout(new AbsoluteLayout());
		defaultTextPanel.setBorder(BorderFactory.createTitledBorder("Texto por defecto"));
		defaultTextPanel.setLayout(new BorderLayout());
		defaultTextArea.setFont(new Font("Courier", 0, 12));
		defaultTextArea.setLineWrap(true);
		defaultTextScroll.setViewportView(defaultTextArea);
		defaultTextPanel.add(defaultTextScroll, "Center");
		totalsLeftPanel.add(defaultTextPanel, new AbsoluteConstraints(0, 9, 495, 135));
		titleFirstLineCheck.setText("Primera línea del texto es Título");
		totalsLeftPanel.add(titleFirstLineCheck, new AbsoluteConstraints(9, 162, -1, -1));
		detailsTabs.addTab("A la IZQUIERDA de Totales", totalsLeftPanel);
		detailsTabPanel.add(detailsTabs, new AbsoluteConstraints(27, 27, 504, 216));
		uppercaseDetailsCheck.setText("Imprimir los detalles en MAYÚSCULAS");
		detailsTabPanel.add(uppercaseDetailsCheck, new AbsoluteConstraints(27, 261, -1, -1));
		showInternalCodesCheck.setText("Mostrar columna con los CÓDIGOS INTERNOS de ÍTEMS");
		detailsTabPanel.add(showInternalCodesCheck, new AbsoluteConstraints(27, 288, -1, -1));
		showItemNumbersCheck.setText("Mostrar columna con los NÚMEROS de ÍTEM");
		detailsTabPanel.add(showItemNumbersCheck, new AbsoluteConstraints(27, 342, -1, -1));
		showSupplierCodesCheck.setText("Mostrar columna con los CÓDIGOS DE PROVEEDOR de ÍTEMS");
		detailsTabPanel.add(showSupplierCodesCheck, new AbsoluteConstraints(27, 315, -1, -1));
		detailFontLabel.setText("Porte texto de detalles:");
		detailsTabPanel.add(detailFontLabel, new AbsoluteConstraints(351, 261, -1, -1));
		// Detail sizes are two-digit strings so they match Util.zeroPad(config.detailFontSize, 2)
		// in loadConfig and parse with Integer.parseInt in save, for example "08" gives 8.
		detailFontSizeCombo.setModel(new DefaultComboBoxModel(new String[] {"08", "09", "10"}));
		detailsTabPanel.add(detailFontSizeCombo, new AbsoluteConstraints(495, 261, -1, -1));
		showUnitsCheck.setText("Mostrar columna con UNIDADES (por defecto)");
		detailsTabPanel.add(showUnitsCheck, new AbsoluteConstraints(27, 369, -1, -1));
		mainTabs.addTab("Detalles y Totales", detailsTabPanel);
		footerTabPanel.setLayout(new AbsoluteLayout());
		footerItemsPanel.setBorder(BorderFactory.createTitledBorder("Ítems al pié de página"));
		footerItemsPanel.setLayout(new BorderLayout());
		// Empty placeholder model; fillFooterTable replaces it with the rows from config.
		footerTable.setModel(new DefaultTableModel(new Object[][] {}, new String[] {"Etiqueta", "Contenido"}));
		footerItemsScroll.setViewportView(footerTable);
		footerItemsPanel.add(footerItemsScroll, "Center");
		footerButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 1));
		footerDefineButton.setText("Definir...");
		footerDefineButton.addActionListener(this);
		footerButtonPanel.add(footerDefineButton);
		footerItemsPanel.add(footerButtonPanel, "South");
		footerTabPanel.add(footerItemsPanel, new AbsoluteConstraints(108, 117, 360, 216));
		footerLine1Label.setText("Aquí puede ir información de su empresa, como por ej. fono, fax, etc.,");
		footerTabPanel.add(footerLine1Label, new AbsoluteConstraints(18, 18, -1, -1));
		footerLine2Label.setText("para el caso que no desee usar para todo eso la parte superior del documento.");
		footerTabPanel.add(footerLine2Label, new AbsoluteConstraints(18, 36, -1, -1));
		modalityLabel.setText("Modalidad :");
		footerTabPanel.add(modalityLabel, new AbsoluteConstraints(18, 63, -1, -1));
		footerModeGroup.add(seriesRadio);
		// Series is the default footer mode, selected before its listener is added so no event
		// fires during construction.
		seriesRadio.setSelected(true);
		seriesRadio.setText("Usar una serie de ítems");
		seriesRadio.addItemListener(this);
		footerTabPanel.add(seriesRadio, new AbsoluteConstraints(135, 72, -1, -1));
		footerModeGroup.add(singleLineRadio);
		singleLineRadio.setText("Usar una sola línea de texto");
		singleLineRadio.addItemListener(this);
		footerTabPanel.add(singleLineRadio, new AbsoluteConstraints(288, 72, -1, -1));
		singleLineLabel.setForeground(new Color(0, 0, 255));
		singleLineLabel.setText("Una sola línea de texto");
		footerTabPanel.add(singleLineLabel, new AbsoluteConstraints(27, 351, -1, -1));
		footerTabPanel.add(singleLineTextField, new AbsoluteConstraints(27, 369, 504, -1));
		mainTabs.addTab("Pié de página", footerTabPanel);
		copiesTabPanel.setLayout(new AbsoluteLayout());
		copiesHintLabel.setText("Texto abajo para copias (por ej.: \"Copia 1: ..., Copia 2: ...\")");
		copiesTabPanel.add(copiesHintLabel, new AbsoluteConstraints(18, 333, -1, -1));
		copiesTabPanel.add(copiesTextField, new AbsoluteConstraints(18, 351, 504, -1));
		signaturesPanel.setBorder(BorderFactory.createTitledBorder("Firmas"));
		signaturesPanel.setLayout(new BorderLayout());
		signaturesTable.setModel(new DefaultTableModel(new Object[][] {}, new String[] {"Etiqueta", "Contenido"}));
		signaturesScroll.setViewportView(signaturesTable);
		signaturesPanel.add(signaturesScroll, "Center");
		signaturesButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 1));
		signaturesDefineButton.setText("Definir...");
		signaturesDefineButton.addActionListener(this);
		signaturesButtonPanel.add(signaturesDefineButton);
		signaturesPanel.add(signaturesButtonPanel, "South");
		copiesTabPanel.add(signaturesPanel, new AbsoluteConstraints(108, 63, 360, 216));
		mainTabs.addTab("Firmas y copias", copiesTabPanel);
		otherTabPanel.setLayout(new AbsoluteLayout());
		stylePanel.setBorder(BorderFactory.createTitledBorder(null, "Estilo", 0, 0, null, new Color(0, 0, 255)));
		stylePanel.setLayout(new AbsoluteLayout());
		fontTypeLabel.setText("Tipo de Letra");
		stylePanel.add(fontTypeLabel, new AbsoluteConstraints(27, 27, -1, -1));
		stylePanel.add(fontNameCombo, new AbsoluteConstraints(135, 27, 162, -1));
		gridDensityLabel.setText("Cuadriculado");
		stylePanel.add(gridDensityLabel, new AbsoluteConstraints(27, 54, -1, -1));
		// The order of these entries defines the index-to-gridStyle mapping used by loadConfig and
		// save.
		gridDensityCombo.setModel(new DefaultComboBoxModel(new String[] {"mucho", "poco", "muy poco"}));
		stylePanel.add(gridDensityCombo, new AbsoluteConstraints(135, 54, 99, -1));
		otherTabPanel.add(stylePanel, new AbsoluteConstraints(117, 216, 351, 81));
		pagePanel.setBorder(BorderFactory.createTitledBorder(null, "Hoja", 0, 0, null, new Color(0, 0, 255)));
		pagePanel.setLayout(new AbsoluteLayout());
		paperSizeLabel.setText("Porte (mm)");
		pagePanel.add(paperSizeLabel, new AbsoluteConstraints(27, 90, -1, -1));
		paperWidthField.setHorizontalAlignment(SwingConstants.RIGHT);
		pagePanel.add(paperWidthField, new AbsoluteConstraints(108, 90, 45, -1));
		paperHeightField.setHorizontalAlignment(SwingConstants.RIGHT);
		pagePanel.add(paperHeightField, new AbsoluteConstraints(162, 90, 45, -1));
		adjustLabel.setText("Ajuste X, Y");
		pagePanel.add(adjustLabel, new AbsoluteConstraints(27, 144, -1, -1));
		xAdjustField.setHorizontalAlignment(SwingConstants.RIGHT);
		pagePanel.add(xAdjustField, new AbsoluteConstraints(108, 144, 45, -1));
		yAdjustField.setHorizontalAlignment(SwingConstants.RIGHT);
		pagePanel.add(yAdjustField, new AbsoluteConstraints(162, 144, 45, -1));
		// The orientation radios are listened to because switching them swaps the text of the
		// paper width and height fields.
		orientationGroup.add(horizontalRadio);
		horizontalRadio.setText("Horizontal");
		horizontalRadio.addItemListener(this);
		pagePanel.add(horizontalRadio, new AbsoluteConstraints(126, 54, -1, -1));
		orientationGroup.add(verticalRadio);
		verticalRadio.setText("Vertical");
		verticalRadio.addItemListener(this);
		pagePanel.add(verticalRadio, new AbsoluteConstraints(54, 54, -1, -1));
		orientationLabel.setText("Imprimir en Orientación :");
		pagePanel.add(orientationLabel, new AbsoluteConstraints(27, 27, -1, -1));
		printAreaLabel.setText("Porte área impresión(*)");
		pagePanel.add(printAreaLabel, new AbsoluteConstraints(27, 117, -1, -1));
		printAreaField.setHorizontalAlignment(SwingConstants.RIGHT);
		pagePanel.add(printAreaField, new AbsoluteConstraints(162, 117, 45, -1));
		otherTabPanel.add(pagePanel, new AbsoluteConstraints(153, 9, 243, 180));
		otherTabPanel.add(isoCodeField, new AbsoluteConstraints(324, 369, 126, -1));
		isoCodeLabel.setText("Si hay que mostrar código ISO indíquelo:");
		otherTabPanel.add(isoCodeLabel, new AbsoluteConstraints(90, 369, -1, -1));
		printAreaNoteLabel.setText("(*) Porte área de impresión es opcional y es para que la impresión ocupe por ejemplo, media hoja.");
		otherTabPanel.add(printAreaNoteLabel, new AbsoluteConstraints(27, 198, -1, -1));
		mainTabs.addTab("Otros", otherTabPanel);
		moreTabPanel.setLayout(new AbsoluteLayout());
		showCostCenterCheck.setText("Mostrar Centro de Costo");
		moreTabPanel.add(showCostCenterCheck, new AbsoluteConstraints(90, 108, -1, -1));
		showYearCheck.setText("Mostrar el Año junto al número de orden.");
		moreTabPanel.add(showYearCheck, new AbsoluteConstraints(90, 135, -1, -1));
		showIssuerCheck.setText("Mostrar emisor de la Orden");
		moreTabPanel.add(showIssuerCheck, new AbsoluteConstraints(90, 162, -1, -1));
		showRequesterCheck.setText("Mostrar solicitante de la Orden");
		moreTabPanel.add(showRequesterCheck, new AbsoluteConstraints(90, 189, -1, -1));
		showApproverCheck.setText("Mostrar quien aprobó la Orden");
		moreTabPanel.add(showApproverCheck, new AbsoluteConstraints(90, 216, -1, -1));
		correlativePanel.setLayout(new AbsoluteLayout());
		correlativeLabel.setText("Prefijo para el correlativo");
		correlativePanel.add(correlativeLabel, new AbsoluteConstraints(9, 18, -1, -1));
		correlativePanel.add(correlativePrefixField, new AbsoluteConstraints(198, 18, 63, -1));
		moreTabPanel.add(correlativePanel, new AbsoluteConstraints(9, 324, 288, 45));
		mainTabs.addTab("Más", moreTabPanel);
		contentPanel.add(mainTabs, new AbsoluteConstraints(9, 9, 567, 432));
		buttonBarPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));
		// The three bar buttons drive screenState: Modificar enters editing, and Guardar and
		// Cancelar leave it.
		modifyButton.setText("Modificar");
		modifyButton.addActionListener(this);
		buttonBarPanel.add(modifyButton);
		saveButton.setText("Guardar");
		saveButton.addActionListener(this);
		buttonBarPanel.add(saveButton);
		cancelButton.setText("Cancelar");
		cancelButton.addActionListener(this);
		buttonBarPanel.add(cancelButton);
		contentPanel.add(buttonBarPanel, new AbsoluteConstraints(216, 450, 360, -1));
		getContentPane().add(contentPanel, new AbsoluteConstraints(0, 0, 585, 486));
		// pack sizes the dialog from the absolute constraints before the constructor centers it.
		pack();
	}

	///////////////////////////////////////////////////////////////////////////////
    //
    //Métodos público
    //
    ///////////////////////////////////////////////////////////////////////////////

	public void actionPerformed(ActionEvent evt) {
		// Dispatches on the identity of the event source; any other source is ignored.
		if (evt.getSource()==footerDefineButton) defineFooterItems(evt);
		else if (evt.getSource()==signaturesDefineButton) defineSignatures(evt);
		else if (evt.getSource()==modifyButton) modify(evt);
		else if (evt.getSource()==saveButton) save(evt);
		else if (evt.getSource()==cancelButton) cancel(evt);
	}

	public void itemStateChanged(ItemEvent evt) {
		// Swing calls this on both selection and deselection, so each handler checks isSelected
		// itself; switching between two grouped radios gives one event for each.
		if (evt.getSource()==logoCustomRadio) logoCustomRadioChanged(evt);
		else if (evt.getSource()==seriesRadio) seriesRadioChanged(evt);
		else if (evt.getSource()==singleLineRadio) singleLineRadioChanged(evt);
		else if (evt.getSource()==horizontalRadio) horizontalRadioChanged(evt);
		else if (evt.getSource()==verticalRadio) verticalRadioChanged(evt);
		else if (evt.getSource()==logoNoneRadio || evt.getSource()==logoLeftRadio
				|| evt.getSource()==logoRightRadio) updateControls();
	}

	///////////////////////////////////////////////////////////////////////////////
    //
    //Métodos privados
    //
    ///////////////////////////////////////////////////////////////////////////////

	private void defineSignatures(ActionEvent evt) {
		// Opens a FooterItemsDialog on the current signatures and reads getItems right after
		// construction. A null result leaves config.signatures and the table untouched. Otherwise
		// the new vector goes into config at once, but it reaches storage only when save runs, and
		// cancel discards it.
		FooterItemsDialog _dialog=new FooterItemsDialog(this, true, config.signatures,
				new String[] {"Nombre", "Cargo"}, new boolean[] {false, true});
		if (_dialog.getItems()==null) return;
		config.signatures=_dialog.getItems();
		fillSignaturesTable();
	}

	private void singleLineRadioChanged(ItemEvent evt) {
		// Acting only when selected skips the refresh on the deselect event. In editing state the
		// refresh opens the single line text and disables Definir.
		if (singleLineRadio.isSelected()) updateControls();
	}

	private void seriesRadioChanged(ItemEvent evt) {
		// Mirror of singleLineRadioChanged: selecting series re-enables Definir and locks the
		// single line text.
		if (seriesRadio.isSelected()) updateControls();
	}

	// Swap width and height when the orientation changes
	private void verticalRadioChanged(ItemEvent evt) {
		// Swaps only for the newly selected radio, so fields showing width 300 and height 200
		// become 200 and 300 when vertical is chosen; the other radio's deselect event skips the
		// swap.
		if (verticalRadio.isSelected()) {
			String s=paperWidthField.getText();
			paperWidthField.setText(paperHeightField.getText());
			paperHeightField.setText(s);
		}
		// Runs for both the select and the deselect event.
		updateControls();
	}

	private void horizontalRadioChanged(ItemEvent evt) {
		// Mirror image of verticalRadioChanged, again run only for the radio that became selected.
		if (horizontalRadio.isSelected()) {
			String s=paperHeightField.getText();
			paperHeightField.setText(paperWidthField.getText());
			paperWidthField.setText(s);
		}
		updateControls();
	}

	/**
	 * Follows the same flow as defineSignatures for config.footerItems with Etiqueta and Contenido
	 * columns; its button is usable only in series mode while editing.
	 */
	private void defineFooterItems(ActionEvent evt) {
		FooterItemsDialog dialog=new FooterItemsDialog(this, true, config.footerItems,
				new String[] {"Etiqueta", "Contenido"}, new boolean[] {false, false});
		if (dialog.getItems()==null) return;
		config.footerItems=dialog.getItems();
		fillFooterTable();
	}

	private void cancel(ActionEvent evt) {
		// Discards edits by reloading from storage, which also returns to viewing state when the
		// load succeeds.
		loadConfig();
	}

	/**
	 * Checks the edited controls, copies them into config, persists it and returns to viewing
	 * state. Each failed check shows a message and returns, leaving the dialog in editing state.
	 */
	private void save(ActionEvent evt) {
		UtilI.commitEdits(this);
		config.isoCode=isoCodeField.getText();
		// Text areas go through Util.toStoredText, the counterpart of the Util.fromStoredText used
		// by loadConfig. The results wait in locals and are assigned to config only after the
		// numeric checks pass.
		String _string=Util.toStoredText(topTextArea.getText());
		config.topTitleLine=0;
		if (titleLineCheck.isSelected())
			config.topTitleLine=1;
		config.centerTopLines=0;
		if (centerLinesCheck.isSelected())
			config.centerTopLines=1;
		config.showBigBox=(showBigBoxCheck.isSelected() ? 1:0);
		// Any logo option except no means printLogo 1, and the selected radio then sets
		// logoPosition to 1 for right, 0 for left or -1 for custom.
		config.printLogo=(logoNoneRadio.isSelected() ? 0:1);
		if (logoRightRadio.isSelected())
			config.logoPosition=1;
		else if (logoLeftRadio.isSelected())
			config.logoPosition=0;
		else
			config.logoPosition=-1;
		if (logoCustomRadio.isSelected()) {
			config.logoPosition=-1;
			// A custom position accepts two positive integers or two empty fields, and getInt
			// stores the empty pair as 0 and 0.
			if (hasInvalidPair(logoPosXField, logoPosYField, "Posición del logo parte superior"))
				return;
			config.logoX=getInt(logoPosXField);
			config.logoY=getInt(logoPosYField);
		}
		// The maximum logo size is checked only when a logo is printed; with no logo, the chained
		// assignment zeroes both limits.
		if (config.printLogo==1) {
			if (hasInvalidPair(logoMaxXField, logoMaxYField, "Espacio máximo reservado para el logo"))
				return;
			config.logoMaxWidth=getInt(logoMaxXField);
			config.logoMaxHeight=getInt(logoMaxYField);
		}
		else config.logoMaxWidth=(config.logoMaxHeight=0);
		String _string1=Util.toStoredText(beforeDetailsText.getText());
		String _string2=Util.toStoredText(afterDetailsText.getText());
		String _string3=Util.toStoredText(defaultTextArea.getText());
		// Combo items are digit strings, so parsing "09" yields 9.
		config.detailFontSize=Integer.parseInt(""+detailFontSizeCombo.getSelectedItem());
		config.receiverFontSize=Integer.parseInt(""+receiverFontSizeCombo.getSelectedItem());
		// Line spacing is mandatory and must be an integer of at least 1, which lets the later
		// Integer.parseInt work without getInt's empty fallback.
		if (!NumberValidator.isIntAtLeast(lineSpacingField.getText(), 1)) {
			UtilI.showWarning((Window)this, "Ingrese una cantidad correcta para interlineado.");
			return;
		}
		// hasInvalidPair accepts two empty fields, so the check on firstLineXField that follows is
		// what rejects an empty first line position.
		if (hasInvalidPair(firstLineXField, firstLineYField, "Posición de 1a línea del Texto en Esquina")) return;
		if (firstLineXField.getText().length()==0) {
			UtilI.showWarning((Window)this, "Debe indicar la posición de la primera línea del Texto Superior.");
			return;
		}
		// The paper size may be left empty, and getInt then stores both sides as 0.
		if (hasInvalidPair(paperWidthField, paperHeightField, "Porte")) return;
		// Passing the same field twice turns the pair check into a single-field check: empty
		// passes, and anything else must be an integer of at least 1.
		if (hasInvalidPair(printAreaField, printAreaField, "Porte área impresión")) return;
		// Adjustments are optional. Empty means 0; otherwise X must lie in the range -150 to 150.
		if (xAdjustField.getText().length()!=0 ) {
			if (!NumberValidator.isIntInRange(xAdjustField.getText(), -150, 150)) {
				UtilI.showWarning((Window)this, "Ingrese una cantidad correcta en el Ajuste +X.");
				return;
			}
		}
		// Y allows the wider range -200 to 200.
		if (yAdjustField.getText().length()!=0) {
			if (!NumberValidator.isIntInRange(yAdjustField.getText(), -200, 200)) {
				UtilI.showWarning((Window)this, "Ingrese una cantidad correcta en el Ajuste +Y.");
				return;
			}
		}
		// Orientation is stored as a flag, 1 for horizontal and 0 for vertical.
		config.landscape=0;
		if (horizontalRadio.isSelected())
			config.landscape=1;
		config.paperWidth=getInt(paperWidthField);
		config.paperHeight=getInt(paperHeightField);
		config.adjustX=getInt(xAdjustField);
		config.adjustY=getInt(yAdjustField);
		// An empty print area falls back to the paper height just stored. For example, height 300
		// with an empty field stores 300, which loadConfig later shows as empty again.
		config.printAreaHeight=(printAreaField.getText().length()!=0) ? getInt(printAreaField):config.paperHeight;
		// Index mapping matching loadConfig: entries 0, 1 and 2 give 0, GRID_SPARSE and
		// GRID_VERY_SPARSE.
		if (gridDensityCombo.getSelectedIndex()==0)
			config.gridStyle=0;
		else if (gridDensityCombo.getSelectedIndex()==1)
			config.gridStyle=PrintConstants.GRID_SPARSE;
		else
			config.gridStyle=PrintConstants.GRID_VERY_SPARSE;
		config.fontName=""+fontNameCombo.getSelectedItem();
		// Parses the padded combo text, so "08" gives 8.
		config.fontSize=Integer.parseInt(""+fontSizeCombo.getSelectedItem());
		config.uppercaseDetails=0;
		if (uppercaseDetailsCheck.isSelected())
			config.uppercaseDetails=1;
		// The chained assignment zeroes address, commune, city and phone in one statement, and fax
		// is zeroed next; each ticked box then sets its own flag to 1.
		config.showPhone=(config.showCity=(config.showCommune=(config.showAddress=0)));//Implica los 4
		config.showFax=0;
		if (showAddressCheck.isSelected())
			config.showAddress=1;
		if (showCommuneCheck.isSelected())
			config.showCommune=1;
		if (showCityCheck.isSelected())
			config.showCity=1;
		if (showPhoneCheck.isSelected())
			config.showPhone=1;
		if (showFaxCheck.isSelected())
			config.showFax=1;
		// Stored texts and positions are assigned only here, after every check that can abort has
		// passed.
		config.topText=_string;
		config.firstLineX=getInt(firstLineXField);
		config.firstLineY=getInt(firstLineYField);
		// The earlier validation guarantees non-empty integer text, so parseInt does not throw
		// here.
		config.lineSpacing=Integer.parseInt(lineSpacingField.getText());
		config.afterDetailsText=_string2;
		config.beforeDetailsText=_string1;
		config.totalsLeftText=_string3;
		config.totalsLeftTitle=0;
		if (titleFirstLineCheck.isSelected())
			config.totalsLeftTitle=1;
		config.showItemNumbers=0;
		if (showItemNumbersCheck.isSelected())
			config.showItemNumbers=1;
		config.showInternalCodes=0;
		if (showInternalCodesCheck.isSelected())
			config.showInternalCodes=1;
		config.showSupplierCodes=0;
		if (showSupplierCodesCheck.isSelected())
			config.showSupplierCodes=1;
		config.showUnits=(showUnitsCheck.isSelected() ? 1:0);
		// Footer text and footer mode are stored separately, so the single line text is kept even
		// while series mode is active.
		config.footerText=singleLineTextField.getText();
		config.footerSingleLine=0;
		if (singleLineRadio.isSelected())
			config.footerSingleLine=1;
		config.copiesText=copiesTextField.getText();
		config.correlativePrefix=correlativePrefixField.getText();
		config.showCostCenter=(showCostCenterCheck.isSelected() ? 1:0);
		config.showYear=(showYearCheck.isSelected() ? 1:0);
		config.showIssuer=(showIssuerCheck.isSelected() ? 1:0);
		config.showRequester=(showRequesterCheck.isSelected() ? 1:0);
		config.showApprover=(showApproverCheck.isSelected() ? 1:0);
		try {
			// Persisting comes last, once config holds every control value.
			AppContext.PrintConfigDao.saveOrderPrintConfig(AppContext.session, config);
		}
		catch (Exception e) {
			// On a storage error the message is shown and the dialog stays in editing state, so
			// the user can retry Guardar or press Cancelar.
			UtilI.showException(this, e);
			return;
		}
		// Back to viewing state, where only Modificar is usable.
		screenState=2;
		updateControls();
	}

	// Returns true (after warning the user) when the fields are filled but do not hold positive integers
	private boolean hasInvalidPair(JTextField field1, JTextField field2, String s) {
		// Two empty fields count as valid, leaving the caller to decide whether empty is allowed.
		// For example "" with "" passes, "10" with "5" passes, and "0" with "5" fails because both
		// must be at least 1.
		if (field1.getText().length()==0 && field2.getText().length()==0) return false;
		if (!NumberValidator.isIntAtLeast(field1.getText(), 1) ||
			!NumberValidator.isIntAtLeast(field2.getText(), 1)) {
			// The message names the section through s, and the caller aborts when true comes back.
			UtilI.showError((Window)this, "Deben haber enteros positivos en "+s);
			return true;
		}
		return false;
	}

	private int getInt(JTextField field) {
		// Empty text reads as 0. Other text goes straight to Integer.parseInt, so callers check it
		// first or a NumberFormatException escapes.
		if (field.getText().length()==0) return 0;
		else return Integer.parseInt(field.getText());
	}

	private void setIntText(JTextField field, int val) {
		// Inverse of getInt: 0 is shown as an empty field and other values as decimal text, so a
		// stored 0 survives a load and save round trip unchanged.
		if (val==0) field.setText("");
		else field.setText(""+val);
	}

	private void modify(ActionEvent evt) {
		// Enters editing state; nothing is copied, since the controls already hold the loaded
		// values.
		screenState=4;
		updateControls();
	}

	private void logoCustomRadioChanged(ItemEvent evt) {
		// Acts only when the custom option becomes selected during editing, opening its position
		// fields and moving the cursor to the X field. Selecting it in viewing state, or
		// deselecting it, does nothing here.
		if (logoCustomRadio.isSelected() && screenState==4) {
			updateControls();
			logoPosXField.requestFocus();
		}
	}

}
