/*
 * Shows and edits the print layout settings for sales notes ("Notas de Venta") in a tabbed dialog.
 * It loads one PrintSettings2 object through AppContext.PrintConfigDao and writes it back on save.
 * The constructor builds the widgets and fills the font combos, then loadSettings copies every
 * stored value into a control and makes the dialog read-only. Modificar switches to editing.
 * Guardar validates the form, copies the controls back into the same settings object and saves it,
 * and Cancelar reloads everything from storage. refreshControlStates is the one place that derives
 * each control's enabled or editable state from the mode and the current radio selections, so the
 * handlers end by calling it.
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
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import facturacion.app.AppContext;
import facturacion.ent.Defaults;
import facturacion.ent.PrintSettings2;
import reutil.Annotation;
import reutil.FooterItemsDialog;
import reutil.NumberValidator;
import reutil.PrintConstants;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * Acts as its own ActionListener and ItemListener. Both callbacks dispatch on the event source to
 * one private handler per control.
 */
public class PrintSettingsDialog
  extends JDialog
  implements ActionListener, ItemListener {

  /**
   * Only 2 (read-only) and 4 (editing) are tested by refreshControlStates. The starting value 1
   * matches neither test, and loadSettings sets 2 only after a successful load.
   */
  private int mode = 1; // 2: solo consulta, 4: edición

  /**
   * The one settings object the dialog works on. loadSettings replaces it, while saveSettings and
   * editFooterItems change its fields in place, and this same instance is passed to the save call.
   */
  private PrintSettings2 settings = null;

  /**
   * initComponents must run first because every widget field is created there. The combo items are
   * added before loadSettings so that its setSelectedItem calls find a matching entry.
   */
  public PrintSettingsDialog(JFrame owner, boolean modal) {
    super(owner, modal);
    initComponents();
    fontFamilyCombo.addItem("Arial");
    fontFamilyCombo.addItem("Helvetica");
    fontFamilyCombo.addItem("MS Sans Serif");
    fontFamilyCombo.addItem("Tahoma");
    fontFamilyCombo.addItem("Times New Roman");
    String f;
    // Sizes 8 to 24 are added as two-digit strings, e.g. i = 8 gives "08" and i = 12 gives "12".
    // loadSettings builds the same format when it selects the stored size.
    for (int i = 8; i <= 24; i++) {
      f = "" + i;
      if (i < 10) f = "0" + f;
      headerFontSizeCombo.addItem(f);
    }
    loadSettings();
    UtilI.initWindow((Window) this);
  }

  /**
   * Copies every stored setting into its control and leaves the dialog read-only. Both the
   * constructor and Cancelar call it, so it must overwrite everything the form holds. If the load
   * throws, the error is shown, the control states are refreshed for the current mode, and the
   * method returns before any control value, the settings field or the mode changes.
   */
  private void loadSettings() {
    try {
      settings = AppContext.PrintConfigDao.loadSalesNoteSettings(AppContext.session);
    }
    catch (Exception e) {
      UtilI.showException(this, e);
      refreshControlStates();
      return;
    }
    // Multi-line texts are kept encoded in the settings. They pass through Util.decodeText here
    // and Util.encodeText in saveSettings, so the two calls must stay paired.
    headerText.setText(Util.decodeText(settings.headerText));
    // A value of 0 appears as an empty field through writeIntField, and readIntField turns an
    // empty field back into 0 on save.
    writeIntField(cornerFirstLineXField, settings.firstLineX);
    writeIntField(cornerFirstLineYField, settings.firstLineY);
    lineSpacingField.setText("" + settings.lineSpacing);
    // Stored flags are ints; only the value 1 checks a box, and any other value leaves it clear.
    firstLineTitleCheck.setSelected(settings.firstLineTitle == 1);
    centerLinesCheck.setSelected(settings.centerLines == 1);
    bigIdBoxCheck.setSelected(settings.bigIdBox == 1);

    // The pair printLogo and logoSide picks one radio. printLogo 0 means no logo; with printLogo
    // 1, logoSide 0, 1 and -1 mean left, right and the custom position. Selecting customLogoRadio
    // here fires onCustomLogoChanged, which acts only in edit mode.
    noLogoRadio.setSelected(settings.printLogo == 0);
    leftSideLogoRadio.setSelected( (settings.printLogo == 1) && (settings.logoSide == 0));
    rightSideLogoRadio.setSelected(
      (settings.printLogo == 1) && (settings.logoSide == 1));
    customLogoRadio.setSelected(
      (settings.printLogo == 1) && (settings.logoSide == -1));
    // logoX and logoY are shown in logoLeftPosField and logoRightPosField, and the maximum width
    // and height in maxLogoLeftField and maxLogoRightField. saveSettings reads them back in the
    // same pairing.
    writeIntField(logoLeftPosField, settings.logoX);
    writeIntField(logoRightPosField, settings.logoY);

    writeIntField(maxLogoLeftField, settings.logoMaxWidth);
    writeIntField(maxLogoRightField, settings.logoMaxHeight);
    beforeDetailsText.setText(Util.decodeText(settings.textBeforeDetails));
    afterDetailsText.setText(Util.decodeText(settings.textAfterDetails));
    leftText.setText(Util.decodeText(settings.textLeftOfTotals));
    // The stored size is padded to two digits so that, e.g., 9 becomes "09" and matches an entry
    // of the "08", "09", "10" detail combo.
    detailFontSizeCombo.setSelectedItem(Util.zeroPad(settings.detailFontSize, 2));;
    clientFontSizeCombo.setSelectedItem("" + settings.clientFontSize);
    // The single footer line text is loaded even when the items mode is active, so switching modes
    // does not lose it.
    singleLineField.setText(settings.footerLine);
    if (settings.useFooterLine == 1) singleLineRadio.setSelected(true);
    else itemsRadio.setSelected(true);

    addressCheck.setSelected(settings.showAddress == 1);
    communeCheck.setSelected(settings.showCommune == 1);
    cityCheck.setSelected(settings.showCity == 1);
    phoneCheck.setSelected(settings.showPhone == 1);
    faxCheck.setSelected(settings.showFax == 1);
    itemNumberCheck.setSelected(settings.showItemNumbers == 1);
    itemCodeCheck.setSelected(settings.showItemCodes == 1);
    unitsCheck.setSelected(settings.showUnits == 1);

    // Selecting topRightVendorRadio fires onTopRightVendorChanged, which forces the
    // right-alignment radio. The stored alignment is applied after this block, so it overrides
    // that forced choice.
    if (settings.vendorPosition == 0) {
      topRightVendorRadio.setSelected(true);
    }
    else if (settings.vendorPosition == Defaults.VENDOR_BOTTOM_ATTN) {
      bottomAttnRadio.setSelected(true);
    }
    else if (settings.vendorPosition == Defaults.VENDOR_BOTTOM_SIGN) {
      bottomSignRadio.setSelected(true);
    }
    else {
      bottomAttnSignRadio.setSelected(true);
    }

    if (settings.vendorAlignLeft == 1) leftAlignRadio.setSelected(true);
    else rightAlignRadio.setSelected(true);

    // The orientation radios are set before the paper size fields on purpose. Their listeners swap
    // the width and height texts, and writing the stored width and height afterwards overwrites
    // whatever the swap produced.
    if (settings.horizontal == 1) {
      horizontalRadio.setSelected(true);
    }
    else {
      verticalRadio.setSelected(true);
    }
    // The print area field stays empty when the stored area equals the paper height. E.g. height
    // 280 with area 280 shows nothing, while area 140 shows "140"; saveSettings turns an empty
    // field back into the paper height.
    printAreaField.setText("");
    if (settings.paperHeight != settings.printAreaSize) {
      printAreaField.setText("" + settings.printAreaSize);
    }

    // Grid mode 0 maps to the first combo entry, GRID_LOW to the second and any other value to the
    // third. saveSettings stores the third entry back as GRID_VERY_LOW.
    if (settings.gridMode == 0) {
      gridModeCombo.setSelectedIndex(0);
    }
    else if (settings.gridMode == PrintConstants.GRID_LOW) {
      gridModeCombo.setSelectedIndex(1);
    }
    else {
      gridModeCombo.setSelectedIndex(2);
    }
    paperWidthField.setText("" + settings.paperWidth);
    paperHeightField.setText("" + settings.paperHeight);

    writeIntField(adjustXField, settings.adjustX);
    writeIntField(adjustYField, settings.adjustY);
    fontFamilyCombo.setSelectedItem(settings.fontFamily);
    // Sizes below 10 get a leading zero to match the "08" to "24" items added in the constructor,
    // e.g. 9 selects "09".
    if (settings.fontSize < 10) headerFontSizeCombo.setSelectedItem("0" + settings.fontSize);
    else headerFontSizeCombo.setSelectedItem("" + settings.fontSize);

    uppercaseCheck.setSelected(settings.uppercaseDetails == 1);

    costCenterCheck.setSelected(settings.showCostCenter == 1);
    itemCountCheck.setSelected(settings.showItemCount == 1);

    // The mode becomes read-only only after all controls are filled, and refreshControlStates then
    // locks them. When Cancelar triggers this reload, this is where the dialog leaves edit mode.
    loadFooterItems();
    mode = 2;
    refreshControlStates();
  }

  /**
   * Rebuilds the footer table from settings.footerItems, one label and content row per Annotation,
   * so it must run again whenever that list is replaced.
   */
  private void loadFooterItems() {
    String[] headers = {
      "Etiqueta", "Contenido"};
    Table t = new Table(headers);
    Annotation item;
    for (Iterator it = settings.footerItems.iterator(); it.hasNext(); ) {
      item = (Annotation) it.next();
      Vector row = new Vector();
      row.add(item.label);
      row.add(item.content);
      t.addRow(row);
    }
    // Column widths, 35 for the label column and 65 for the content column, handed to
    // UtilI.setTableModel with the built table.
    int[] cws = {
      35, 65};
    UtilI.setTableModel(footerItemsTable, cws, t);
  }

  /**
   * Derives the enabled and editable state of every input from mode: in mode 4 the inputs are
   * usable, and in any other mode they are locked. Some controls also depend on a radio selection,
   * so the method is rerun after each radio change that affects them.
   */
  private void refreshControlStates() {
    fontFamilyCombo.setEnabled(mode == 4);
    headerFontSizeCombo.setEnabled(mode == 4);
    uppercaseCheck.setEnabled(mode == 4);

    headerText.setEditable(mode == 4);
    cornerFirstLineXField.setEditable(mode == 4);
    cornerFirstLineYField.setEditable(mode == 4);
    lineSpacingField.setEditable(mode == 4);
    firstLineTitleCheck.setEnabled(mode == 4);
    centerLinesCheck.setEnabled(mode == 4);
    bigIdBoxCheck.setEnabled(mode == 4);

    noLogoRadio.setEnabled(mode == 4);
    leftSideLogoRadio.setEnabled(mode == 4);
    rightSideLogoRadio.setEnabled(mode == 4);
    customLogoRadio.setEnabled(mode == 4);
    // The logo position fields are editable only for the custom position. The maximum size fields
    // stay editable for every logo choice except none.
    logoLeftPosField.setEditable(customLogoRadio.isSelected() && (mode == 4));
    logoRightPosField.setEditable(customLogoRadio.isSelected() && (mode == 4));
    maxLogoLeftField.setEditable(!noLogoRadio.isSelected() && (mode == 4));
    maxLogoRightField.setEditable(!noLogoRadio.isSelected() && (mode == 4));

    addressCheck.setEnabled(mode == 4);
    communeCheck.setEnabled(mode == 4);
    cityCheck.setEnabled(mode == 4);
    phoneCheck.setEnabled(mode == 4);
    faxCheck.setEnabled(mode == 4);

    afterDetailsText.setEditable(mode == 4);
    beforeDetailsText.setEditable(mode == 4);
    leftText.setEditable(mode == 4);
    detailFontSizeCombo.setEnabled(mode == 4);
    clientFontSizeCombo.setEnabled(mode == 4);
    itemNumberCheck.setEnabled(mode == 4);
    itemCodeCheck.setEnabled(mode == 4);
    unitsCheck.setEnabled(mode == 4);

    itemsRadio.setEnabled(mode == 4);
    singleLineRadio.setEnabled(mode == 4);
    // In edit mode exactly one footer input is active: the Definir button for the items list, or
    // the text field for the single line.
    defineButton.setEnabled(mode == 4 && itemsRadio.isSelected());
    singleLineField.setEditable(mode == 4 && singleLineRadio.isSelected());

    topRightVendorRadio.setEnabled(mode == 4);
    bottomAttnRadio.setEnabled(mode == 4);
    bottomSignRadio.setEnabled(mode == 4);
    bottomAttnSignRadio.setEnabled(mode == 4);
    // Alignment is offered only for the bottom vendor positions. With the top-right position these
    // radios are disabled, and onTopRightVendorChanged forces right alignment.
    leftAlignRadio.setEnabled(mode == 4 && !topRightVendorRadio.isSelected());
    rightAlignRadio.setEnabled(mode == 4 && !topRightVendorRadio.isSelected());

    horizontalRadio.setEnabled(mode == 4);
    verticalRadio.setEnabled(mode == 4);
    printAreaField.setEditable(mode == 4);
    gridModeCombo.setEnabled(mode == 4);
    paperWidthField.setEditable(mode == 4);
    paperHeightField.setEditable(mode == 4);
    adjustXField.setEditable(mode == 4);
    adjustYField.setEditable(mode == 4);

    costCenterCheck.setEnabled(mode == 4);
    itemCountCheck.setEnabled(mode == 4);

    // Modificar is active only in read-only mode, and Guardar and Cancelar only in edit mode.
    modifyButton.setEnabled(mode == 2);
    saveButton.setEnabled(mode == 4);
    cancelButton.setEnabled(mode == 4);
  }

  /**
   * Creates every widget, places them with absolute coordinates on six tabs, and registers this
   * dialog as listener on the buttons and on the radios whose changes need handling. No settings
   * are read here.
   */
  private void initComponents() {

    spareGroup = new ButtonGroup();
    vendorPositionGroup = new ButtonGroup();
    orientationGroup = new ButtonGroup();
    singleLineGroup = new ButtonGroup();
    alignGroup = new ButtonGroup();
    topLogoGroup = new ButtonGroup();
    contentPanel = new JPanel();
    mainTabs = new JTabbedPane();
    headerPanel = new JPanel();
    headerTextPanel = new JPanel();
    headerTextScroll = new JScrollPane();
    headerText = new JTextArea();
    lineSpacingField = new JTextField();
    cornerFirstLineYField = new JTextField();
    firstLinePosLabel = new JLabel();
    lineSpacingLabel = new JLabel();
    cornerFirstLineXField = new JTextField();
    headerFontLabel = new JLabel();
    headerFontSizeCombo = new JComboBox();
    firstLineTitleCheck = new JCheckBox();
    centerLinesCheck = new JCheckBox();
    bigIdBoxCheck = new JCheckBox();
    logoPanel = new JPanel();
    noLogoRadio = new JRadioButton();
    rightSideLogoRadio = new JRadioButton();
    leftSideLogoRadio = new JRadioButton();
    customLogoRadio = new JRadioButton();
    maxLogoLeftField = new JTextField();
    maxLogoRightField = new JTextField();
    maxLogoLabel = new JLabel();
    logoLeftPosField = new JTextField();
    logoRightPosField = new JTextField();
    clientPanel = new JPanel();
    clientDataLabel = new JLabel();
    addressCheck = new JCheckBox();
    communeCheck = new JCheckBox();
    cityCheck = new JCheckBox();
    phoneCheck = new JCheckBox();
    faxCheck = new JCheckBox();
    clientFontLabel = new JLabel();
    clientFontSizeCombo = new JComboBox();
    detailsPanel = new JPanel();
    detailTabs = new JTabbedPane();
    beforeDetailsPanel = new JPanel();
    beforeDetailsScroll = new JScrollPane();
    beforeDetailsText = new JTextArea();
    afterDetailsPanel = new JPanel();
    afterDetailsScroll = new JScrollPane();
    afterDetailsText = new JTextArea();
    leftTextPanel = new JPanel();
    defaultTextPanel = new JPanel();
    leftTextScroll = new JScrollPane();
    leftText = new JTextArea();
    uppercaseCheck = new JCheckBox();
    itemCodeCheck = new JCheckBox();
    itemNumberCheck = new JCheckBox();
    detailFontLabel = new JLabel();
    detailFontSizeCombo = new JComboBox();
    unitsCheck = new JCheckBox();
    footerPanel = new JPanel();
    footerItemsPanel = new JPanel();
    footerItemsScroll = new JScrollPane();
    footerItemsTable = new JTable();
    footerButtonPanel = new JPanel();
    defineButton = new JButton();
    companyInfoLabel1 = new JLabel();
    companyInfoLabel2 = new JLabel();
    singleLineField = new JTextField();
    singleLineRadio = new JRadioButton();
    itemsRadio = new JRadioButton();
    modalityLabel = new JLabel();
    singleLineNoteLabel = new JLabel();
    generalPanel = new JPanel();
    styleBorderPanel = new JPanel();
    fontTypeLabel = new JLabel();
    fontFamilyCombo = new JComboBox();
    gridLabel = new JLabel();
    gridModeCombo = new JComboBox();
    sheetBorderPanel = new JPanel();
    paperSizeLabel = new JLabel();
    paperWidthField = new JTextField();
    paperHeightField = new JTextField();
    adjustXYLabel = new JLabel();
    adjustXField = new JTextField();
    adjustYField = new JTextField();
    horizontalRadio = new JRadioButton();
    verticalRadio = new JRadioButton();
    orientationLabel = new JLabel();
    printAreaLabel = new JLabel();
    printAreaField = new JTextField();
    printAreaNoteLabel = new JLabel();
    otherPanel = new JPanel();
    vendorLabel = new JLabel();
    topRightVendorRadio = new JRadioButton();
    bottomAttnRadio = new JRadioButton();
    bottomAttnSignRadio = new JRadioButton();
    bottomSignRadio = new JRadioButton();
    rightAlignRadio = new JRadioButton();
    leftAlignRadio = new JRadioButton();
    alignQuestionLabel = new JLabel();
    costCenterCheck = new JCheckBox();
    itemCountCheck = new JCheckBox();
    buttonPanel = new JPanel();
    modifyButton = new JButton();
    saveButton = new JButton();
    cancelButton = new JButton();

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setTitle("Configuración de Impresión de Notas de Venta");
    getContentPane().setLayout(new AbsoluteLayout());

    contentPanel.setLayout(new AbsoluteLayout());

    headerPanel.setLayout(new AbsoluteLayout());

    headerTextPanel.setBorder(BorderFactory.createTitledBorder(
      "Texto en parte superior del documento :"));
    headerTextPanel.setLayout(new BorderLayout());

    headerText.setFont(new Font("Courier", 0, 12));
    headerText.setLineWrap(true);
    headerTextScroll.setViewportView(headerText);

    headerTextPanel.add(headerTextScroll, BorderLayout.CENTER);

    headerPanel.add(headerTextPanel,
                    new AbsoluteConstraints(9, 27, 549, 171));

    lineSpacingField.setHorizontalAlignment(JTextField.RIGHT);
    headerPanel.add(lineSpacingField,
                    new AbsoluteConstraints(288, 288, 54, -1));

    cornerFirstLineYField.setHorizontalAlignment(JTextField.RIGHT);
    headerPanel.add(cornerFirstLineYField,
                    new AbsoluteConstraints(288, 261, 54, -1));

    firstLinePosLabel.setText("Posición inicio 1a línea(en mm)");
    headerPanel.add(firstLinePosLabel,
                    new AbsoluteConstraints(27, 261, -1, -1));

    lineSpacingLabel.setText("Distancia vertical entre línea y línea");
    headerPanel.add(lineSpacingLabel,
                    new AbsoluteConstraints(27, 288, -1, -1));

    cornerFirstLineXField.setHorizontalAlignment(JTextField.RIGHT);
    headerPanel.add(cornerFirstLineXField,
                    new AbsoluteConstraints(225, 261, 54, -1));

    headerFontLabel.setText("Tamaño de la letra");
    headerPanel.add(headerFontLabel,
                    new AbsoluteConstraints(27, 234, -1, -1));

    headerPanel.add(headerFontSizeCombo,
                    new AbsoluteConstraints(225, 234, 54, -1));

    firstLineTitleCheck.setText(
      "Primera línea es título (irá más grande y en negritas)");
    firstLineTitleCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    firstLineTitleCheck.setMargin(new Insets(0, 0, 0, 0));
    headerPanel.add(firstLineTitleCheck,
                    new AbsoluteConstraints(9, 315, -1, -1));

    centerLinesCheck.setText("Centrar las líneas del texto entre sí");
    centerLinesCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    centerLinesCheck.setMargin(new Insets(0, 0, 0, 0));
    headerPanel.add(centerLinesCheck,
                    new AbsoluteConstraints(9, 342, -1, -1));

    bigIdBoxCheck.setText("mostrar recuadro grande identificatorio");
    headerPanel.add(bigIdBoxCheck,
                    new AbsoluteConstraints(9, 369, -1, -1));

    logoPanel.setBorder(BorderFactory.createTitledBorder(null,
      "Imprimir logo superior?", TitledBorder.DEFAULT_JUSTIFICATION,
      TitledBorder.DEFAULT_POSITION,
      null, new Color(0, 0, 255)));
    logoPanel.setLayout(new AbsoluteLayout());

    // topLogoGroup makes the four logo radios mutually exclusive. Among them, only customLogoRadio
    // gets the item listener.
    topLogoGroup.add(noLogoRadio);
    noLogoRadio.setText("no");
    logoPanel.add(noLogoRadio, new AbsoluteConstraints(18, 27, -1, -1));

    topLogoGroup.add(rightSideLogoRadio);
    rightSideLogoRadio.setText("al costado derecho");
    logoPanel.add(rightSideLogoRadio,
                  new AbsoluteConstraints(18, 54, -1, -1));

    topLogoGroup.add(leftSideLogoRadio);
    leftSideLogoRadio.setText("al costado izquierdo");
    logoPanel.add(leftSideLogoRadio,
                  new AbsoluteConstraints(18, 81, -1, -1));

    topLogoGroup.add(customLogoRadio);
    customLogoRadio.setText("en:");
    customLogoRadio.addItemListener(this);
    noLogoRadio.addItemListener(this);

    logoPanel.add(customLogoRadio, new AbsoluteConstraints(18, 108, -1, -1));
    logoPanel.add(maxLogoLeftField,
                  new AbsoluteConstraints(72, 153, 45, -1));
    logoPanel.add(maxLogoRightField,
                  new AbsoluteConstraints(126, 153, 45, -1));

    maxLogoLabel.setText("con porte máximo:");
    logoPanel.add(maxLogoLabel, new AbsoluteConstraints(27, 135, -1, -1));
    logoPanel.add(logoLeftPosField,
                  new AbsoluteConstraints(72, 108, 45, -1));
    logoPanel.add(logoRightPosField,
                  new AbsoluteConstraints(126, 108, 45, -1));
    headerPanel.add(logoPanel, new AbsoluteConstraints(360, 207, 189, 189));

    mainTabs.addTab("Texto Parte Superior", headerPanel);

    clientPanel.setLayout(new AbsoluteLayout());

    clientDataLabel.setText(
      "Indique si los siguientes datos del cliente se deben desplegar o no :")
      ;
    clientPanel.add(clientDataLabel, new AbsoluteConstraints(81, 99, -1, -1));

    addressCheck.setText("Dirección");
    clientPanel.add(addressCheck, new AbsoluteConstraints(234, 153, -1, -1));

    communeCheck.setText("Comuna");
    clientPanel.add(communeCheck, new AbsoluteConstraints(234, 180, -1, -1));

    cityCheck.setText("Ciudad");
    clientPanel.add(cityCheck, new AbsoluteConstraints(234, 207, -1, -1));

    phoneCheck.setText("Fono");
    clientPanel.add(phoneCheck, new AbsoluteConstraints(234, 234, -1, -1));

    faxCheck.setText("Fax");
    clientPanel.add(faxCheck, new AbsoluteConstraints(234, 261, -1, -1));

    clientFontLabel.setText("Porte de letra en esta sección");
    clientPanel.add(clientFontLabel,
                    new AbsoluteConstraints(81, 324, -1, -1));

    clientFontSizeCombo.setModel(new DefaultComboBoxModel(new String[] {
      "9", "10"
    }));
    clientPanel.add(clientFontSizeCombo,
                    new AbsoluteConstraints(234, 351, -1, -1));

    mainTabs.addTab("Datos Cliente", clientPanel);

    detailsPanel.setLayout(new AbsoluteLayout());

    beforeDetailsPanel.setLayout(new BorderLayout());

    beforeDetailsText.setFont(new Font("Courier", 0, 12));
    beforeDetailsText.setLineWrap(true);
    beforeDetailsScroll.setViewportView(beforeDetailsText);

    beforeDetailsPanel.add(beforeDetailsScroll, BorderLayout.CENTER);

    detailTabs.addTab("ANTES de Detalles", beforeDetailsPanel);

    afterDetailsPanel.setLayout(new BorderLayout());

    afterDetailsText.setFont(new Font("Courier", 0, 12));
    afterDetailsText.setLineWrap(true);
    afterDetailsScroll.setViewportView(afterDetailsText);

    afterDetailsPanel.add(afterDetailsScroll, BorderLayout.CENTER);

    detailTabs.addTab("DESPUÉS de Detalles y Totales", afterDetailsPanel);

    leftTextPanel.setLayout(new AbsoluteLayout());

    defaultTextPanel.setBorder(BorderFactory.createTitledBorder(
      "Texto por defecto"));
    defaultTextPanel.setLayout(new BorderLayout());

    leftText.setFont(new Font("Courier", 0, 12));
    leftText.setLineWrap(true);
    leftTextScroll.setViewportView(leftText);

    defaultTextPanel.add(leftTextScroll, BorderLayout.CENTER);

    leftTextPanel.add(defaultTextPanel,
                      new AbsoluteConstraints(0, 9, 495, 171));

    detailTabs.addTab("A la IZQUIERDA de Totales", leftTextPanel);

    detailsPanel.add(detailTabs, new AbsoluteConstraints(27, 36, 504, 225));

    uppercaseCheck.setText("Imprimir los detalles en MAYÚSCULAS");
    detailsPanel.add(uppercaseCheck,
                     new AbsoluteConstraints(27, 279, -1, -1));

    itemCodeCheck.setText("Mostrar columna con los CÓDIGOS de ÍTEMS");
    detailsPanel.add(itemCodeCheck,
                     new AbsoluteConstraints(27, 306, -1, -1));

    itemNumberCheck.setText("Mostrar columna con los NÚMEROS de ÍTEM");
    detailsPanel.add(itemNumberCheck,
                     new AbsoluteConstraints(27, 333, -1, -1));

    detailFontLabel.setText("Porte texto de detalles:");
    detailsPanel.add(detailFontLabel,
                     new AbsoluteConstraints(351, 279, -1, -1));

    detailFontSizeCombo.setModel(new DefaultComboBoxModel(new String[] {
      "08", "09", "10"
    }));
    detailsPanel.add(detailFontSizeCombo,
                     new AbsoluteConstraints(495, 279, -1, -1));

    unitsCheck.setText("Mostrar columna con UNIDADES (por defecto)");
    detailsPanel.add(unitsCheck,
                     new AbsoluteConstraints(27, 360, -1, -1));

    mainTabs.addTab("Detalles y Totales", detailsPanel);

    footerPanel.setLayout(new AbsoluteLayout());

    footerItemsPanel.setBorder(BorderFactory.createTitledBorder("Ítems al pié de página"));
    footerItemsPanel.setLayout(new BorderLayout());

    // Starts with an empty two-column model; loadFooterItems replaces it with the stored items.
    footerItemsTable.setModel(new DefaultTableModel(new Object[][] {}, new String[] {
      "Etiqueta", "Contenido"
    }));
    footerItemsScroll.setViewportView(footerItemsTable);

    footerItemsPanel.add(footerItemsScroll, BorderLayout.CENTER);

    footerButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 1));

    defineButton.setText("Definir...");
    defineButton.addActionListener(this);

    footerButtonPanel.add(defineButton);

    footerItemsPanel.add(footerButtonPanel, BorderLayout.SOUTH);

    footerPanel.add(footerItemsPanel,
                    new AbsoluteConstraints(99, 117, 369, 225));

    companyInfoLabel1.setText("Aquí puede ir información de su empresa, como por ej. fono, fax, etc.,");
    footerPanel.add(companyInfoLabel1, new AbsoluteConstraints(18, 18, -1, -1));

    companyInfoLabel2.setText(
      "para el caso que no desee usar para todo eso la parte superior del documento.");
    footerPanel.add(companyInfoLabel2, new AbsoluteConstraints(18, 36, -1, -1));

    footerPanel.add(singleLineField,
                    new AbsoluteConstraints(27, 378, 504, -1));

    // itemsRadio is selected before its listener is attached, so this default runs no handler
    // during construction. loadSettings later selects the stored mode.
    singleLineGroup.add(itemsRadio);
    itemsRadio.setSelected(true);
    itemsRadio.setText("Usar una serie de ítems");
    itemsRadio.addItemListener(this);
    footerPanel.add(itemsRadio, new AbsoluteConstraints(126, 72, -1, -1));

    singleLineGroup.add(singleLineRadio);
    singleLineRadio.setText("Usar una sola línea de texto");
    singleLineRadio.addItemListener(this);
    footerPanel.add(singleLineRadio, new AbsoluteConstraints(279, 72, -1, -1));

    modalityLabel.setText("Modalidad :");
    footerPanel.add(modalityLabel, new AbsoluteConstraints(18, 63, -1, -1));

    singleLineNoteLabel.setForeground(new Color(0, 0, 255));
    singleLineNoteLabel.setText("Una sola línea de texto");
    footerPanel.add(singleLineNoteLabel, new AbsoluteConstraints(27, 360, -1, -1));

    mainTabs.addTab("Pié de Página", footerPanel);

    generalPanel.setLayout(new AbsoluteLayout());

    styleBorderPanel.setBorder(BorderFactory.createTitledBorder(null, "Estilo", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
    styleBorderPanel.setLayout(new AbsoluteLayout());

    fontTypeLabel.setText("Tipo de Letra");
    styleBorderPanel.add(fontTypeLabel, new AbsoluteConstraints(27, 27, -1, -1));
    styleBorderPanel.add(fontFamilyCombo, new AbsoluteConstraints(135, 27, 162, -1));

    gridLabel.setText("Cuadriculado");
    styleBorderPanel.add(gridLabel, new AbsoluteConstraints(27, 54, -1, -1));

    // loadSettings and saveSettings map this index order to the stored grid mode values, so the
    // entries cannot be reordered without changing both methods.
    gridModeCombo.setModel(new DefaultComboBoxModel(new String[] { "mucho", "poco", "muy poco" }));
    styleBorderPanel.add(gridModeCombo, new AbsoluteConstraints(135, 54, 99, -1));

    generalPanel.add(styleBorderPanel, new AbsoluteConstraints(117, 270, 324, 90));

    sheetBorderPanel.setBorder(BorderFactory.createTitledBorder(null, "Hoja", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
    sheetBorderPanel.setLayout(new AbsoluteLayout());

    paperSizeLabel.setText("Porte (mm)");
    sheetBorderPanel.add(paperSizeLabel, new AbsoluteConstraints(27, 90, -1, -1));

    paperWidthField.setHorizontalAlignment(JTextField.RIGHT);
    sheetBorderPanel.add(paperWidthField, new AbsoluteConstraints(108, 90, 45, -1));

    paperHeightField.setHorizontalAlignment(JTextField.RIGHT);
    sheetBorderPanel.add(paperHeightField, new AbsoluteConstraints(162, 90, 45, -1));

    adjustXYLabel.setText("Ajuste X, Y");
    sheetBorderPanel.add(adjustXYLabel, new AbsoluteConstraints(27, 144, -1, -1));

    adjustXField.setHorizontalAlignment(JTextField.RIGHT);
    sheetBorderPanel.add(adjustXField, new AbsoluteConstraints(108, 144, 45, -1));

    adjustYField.setHorizontalAlignment(JTextField.RIGHT);
    sheetBorderPanel.add(adjustYField, new AbsoluteConstraints(162, 144, 45, -1));

    // Both orientation radios carry listeners because each handler swaps the paper width and
    // height texts when its own radio becomes selected.
    orientationGroup.add(horizontalRadio);
    horizontalRadio.setText("Horizontal");
    horizontalRadio.addItemListener(this);
    sheetBorderPanel.add(horizontalRadio, new AbsoluteConstraints(126, 54, -1, -1));

    orientationGroup.add(verticalRadio);
    verticalRadio.setText("Vertical");
    verticalRadio.addItemListener(this);
    sheetBorderPanel.add(verticalRadio, new AbsoluteConstraints(54, 54, -1, -1));

    orientationLabel.setText("Imprimir en Orientación :");
    sheetBorderPanel.add(orientationLabel, new AbsoluteConstraints(27, 27, -1, -1));

    printAreaLabel.setText("Porte área impresión(*)");
    sheetBorderPanel.add(printAreaLabel, new AbsoluteConstraints(27, 117, -1, -1));

    printAreaField.setHorizontalAlignment(JTextField.RIGHT);
    sheetBorderPanel.add(printAreaField, new AbsoluteConstraints(162, 117, 45, -1));

    generalPanel.add(sheetBorderPanel, new AbsoluteConstraints(153, 36, 243, 180));

    printAreaNoteLabel.setText("(*) Porte área de impresión es opcional y es para que la impresión ocupe por ejemplo, media hoja.");
    generalPanel.add(printAreaNoteLabel, new AbsoluteConstraints(27, 225, -1, -1));

    mainTabs.addTab("General", generalPanel);

    otherPanel.setLayout(new AbsoluteLayout());

    vendorLabel.setText("Indique DONDE desplegar el Vendedor emisor de la Nota de Venta :");
    otherPanel.add(vendorLabel, new AbsoluteConstraints(27, 81, -1, -1));

    // Only topRightVendorRadio gets a listener. Choosing a bottom position deselects it, which
    // fires its handler and refreshes the alignment radios.
    vendorPositionGroup.add(topRightVendorRadio);
    topRightVendorRadio.setText("En el recuadro superior derecho como el último campo");
    topRightVendorRadio.addItemListener(this);
    otherPanel.add(topRightVendorRadio, new AbsoluteConstraints(198, 117, -1, -1));

    vendorPositionGroup.add(bottomAttnRadio);
    bottomAttnRadio.setText("En la parte de abajo, con un Atte.");
    otherPanel.add(bottomAttnRadio, new AbsoluteConstraints(198, 144, -1, -1));

    vendorPositionGroup.add(bottomAttnSignRadio);
    bottomAttnSignRadio.setText("En la parte de abajo, con un Atte y espacio para Firma");
    otherPanel.add(bottomAttnSignRadio, new AbsoluteConstraints(198, 198, -1, -1));

    vendorPositionGroup.add(bottomSignRadio);
    bottomSignRadio.setText("En la parte de abajo, con espacio para Firma");
    otherPanel.add(bottomSignRadio, new AbsoluteConstraints(198, 171, -1, -1));

    alignGroup.add(leftAlignRadio);
    leftAlignRadio.setText("Izquierda");
    leftAlignRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    leftAlignRadio.setMargin(new Insets(0, 0, 0, 0));
    otherPanel.add(leftAlignRadio, new AbsoluteConstraints(198, 270, -1, -1));

    alignGroup.add(rightAlignRadio);
    rightAlignRadio.setText("Derecha");
    rightAlignRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    rightAlignRadio.setMargin(new Insets(0, 0, 0, 0));
    otherPanel.add(rightAlignRadio, new AbsoluteConstraints(198, 297, -1, -1));

    alignQuestionLabel.setText("A la izquierda o la derecha?");
    otherPanel.add(alignQuestionLabel, new AbsoluteConstraints(27, 243, -1, -1));

    costCenterCheck.setText("Mostrar Centro de Costo");
    otherPanel.add(costCenterCheck, new AbsoluteConstraints(144, 351, -1, -1));

    itemCountCheck.setText("Mostrar Cantidad de Artículos");
    otherPanel.add(itemCountCheck, new AbsoluteConstraints(144, 378, -1, -1));

    mainTabs.addTab("Otros", otherPanel);

    contentPanel.add(mainTabs, new AbsoluteConstraints(9, 9, 567, 441));

    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));

    modifyButton.setText("Modificar");
    modifyButton.addActionListener(this);
    buttonPanel.add(modifyButton);

    saveButton.setText("Guardar");
    saveButton.addActionListener(this);
    buttonPanel.add(saveButton);

    cancelButton.setText("Cancelar");
    cancelButton.addActionListener(this);
    buttonPanel.add(cancelButton);

    contentPanel.add(buttonPanel,
                     new AbsoluteConstraints(171, 459, 405, -1));

    getContentPane().add(contentPanel,
                         new AbsoluteConstraints(0, 0, 585, 495));

    pack();
  }

  /**
   * Dispatches each press by comparing the event source with the four buttons that registered this
   * dialog as listener.
   */
  @Override
  public void actionPerformed(ActionEvent evt) {
    if (evt.getSource() == defineButton) {
      editFooterItems(evt);
    }
    else if (evt.getSource() == modifyButton) {
      enableEditMode(evt);
    }
    else if (evt.getSource() == saveButton) {
      saveSettings(evt);
    }
    else if (evt.getSource() == cancelButton) {
      reloadSettings(evt);
    }
  }

  /**
   * Item events arrive both for the radio being selected and for the one being deselected in its
   * group. Handlers check isSelected wherever acting on both events would be wrong.
   */
  @Override
  public void itemStateChanged(ItemEvent evt) {
    if (evt.getSource() == customLogoRadio || evt.getSource() == noLogoRadio) {
      onCustomLogoChanged(evt);
    }
    else if (evt.getSource() == itemsRadio) {
      onItemsModeChanged(evt);
    }
    else if (evt.getSource() == singleLineRadio) {
      onSingleLineModeChanged(evt);
    }
    else if (evt.getSource() == horizontalRadio) {
      onHorizontalChanged(evt);
    }
    else if (evt.getSource() == verticalRadio) {
      onVerticalChanged(evt);
    }
    else if (evt.getSource() == topRightVendorRadio) {
      onTopRightVendorChanged(evt);
    }
  }

  /**
   * Runs on both selection and deselection. Selecting the top-right position forces right
   * alignment, and both cases refresh so the alignment radios follow the new choice.
   */
  private void onTopRightVendorChanged(ItemEvent evt) {
    if (topRightVendorRadio.isSelected()) rightAlignRadio.setSelected(true);
    refreshControlStates();
  }

  /**
   * Acts only on selection. Deselecting itemsRadio means singleLineRadio was selected, and that
   * radio's own handler does the refresh.
   */
  private void onItemsModeChanged(ItemEvent evt) {
    if (itemsRadio.isSelected()) refreshControlStates();
  }

  private void onSingleLineModeChanged(ItemEvent evt) {
    if (singleLineRadio.isSelected()) refreshControlStates();
  }

  /**
   * Switching to vertical puts the fixed 216 into the width field and moves the old width text
   * into the height field. E.g. width 280 and height 216 become width 216 and height 280. The
   * isSelected check stops this radio's deselect event from swapping a second time.
   */
  private void onVerticalChanged(ItemEvent evt) {
    String s;
    if (verticalRadio.isSelected()) {
      s = paperWidthField.getText();
      paperWidthField.setText("216");
      paperHeightField.setText(s);
    }
    refreshControlStates();
  }

  /**
   * Mirror of onVerticalChanged: the height field gets 216 and the width field takes the old
   * height text. E.g. width 216 and height 280 become width 280 and height 216.
   */
  private void onHorizontalChanged(ItemEvent evt) {
    String s;
    if (horizontalRadio.isSelected()) {
      s = paperHeightField.getText();
      paperHeightField.setText("216");
      paperWidthField.setText(s);
    }
    refreshControlStates();
  }

  /**
   * Opens FooterItemsDialog on the current list and reads its result right after construction; a
   * null result leaves the list untouched. A new list replaces settings.footerItems only in
   * memory. It is stored with the next Guardar, and Cancelar's reload discards it.
   */
  private void editFooterItems(ActionEvent evt) {
    FooterItemsDialog fp = new FooterItemsDialog(this, true,
      settings.footerItems);
    if (fp.getItems() == null) return;
    settings.footerItems = fp.getItems();
    loadFooterItems();
  }

  /**
   * Cancelar discards edits by reloading from storage, which also ends edit mode. If that load
   * fails, the form keeps the edited values and stays in edit mode.
   */
  private void reloadSettings(ActionEvent evt) {
    loadSettings();
  }

  /**
   * Validates the form, copies every control into settings and saves it. A failed check shows a
   * message and returns with the dialog still in edit mode. Values assigned to settings before the
   * failing check stay in the in-memory object, and nothing reaches storage before the save call
   * at the end.
   */
  private void saveSettings(ActionEvent evt) {
    UtilI.prepareDialog(this);
    String headerText, beforeDetailsText,
      afterDetailsText, leftText;

    headerText = this.headerText.getText();
    headerText = Util.encodeText(headerText);
    settings.firstLineTitle = 0;
    if (firstLineTitleCheck.isSelected()) {
      settings.firstLineTitle = 1;
    }
    settings.centerLines = 0;
    if (centerLinesCheck.isSelected()) {
      settings.centerLines = 1;
    }
    settings.bigIdBox = bigIdBoxCheck.isSelected() ? 1 : 0;
    // Any logo radio other than none means printLogo 1. The side code 1, 0 or -1 follows the
    // right, left and custom radios.
    settings.printLogo = noLogoRadio.isSelected() ? 0 : 1;
    if (rightSideLogoRadio.isSelected()) {
      settings.logoSide = 1;
    }
    else if (leftSideLogoRadio.isSelected()) {
      settings.logoSide = 0;
    }
    else {
      settings.logoSide = -1;
    }
    // For the custom position both coordinates must be positive integers or both empty. When both
    // are empty, readIntField stores 0 for each.
    if (customLogoRadio.isSelected()) {
      settings.logoSide = -1;
      if (checkPositiveIntegers(logoLeftPosField, logoRightPosField,
                                "Posición del logo parte superior")
          ) return;
      settings.logoX = readIntField(logoLeftPosField);
      settings.logoY = readIntField(logoRightPosField);
    }
    // Without a logo the maximum size is reset to 0, which loadSettings later shows as empty
    // fields.
    if (settings.printLogo == 1) {
      if (checkPositiveIntegers(maxLogoLeftField, maxLogoRightField,
                                "Espacio máximo reservado para el logo")
          ) return;
      settings.logoMaxWidth = readIntField(maxLogoLeftField);
      settings.logoMaxHeight = readIntField(maxLogoRightField);
    }
    else {
      settings.logoMaxHeight = settings.logoMaxWidth = 0;
    }
    beforeDetailsText = this.beforeDetailsText.getText();
    beforeDetailsText = Util.encodeText(beforeDetailsText);

    afterDetailsText = this.afterDetailsText.getText();
    afterDetailsText = Util.encodeText(afterDetailsText);

    leftText = this.leftText.getText();
    leftText = Util.encodeText(leftText);

    // The combo items are numeric strings such as "08", so parseInt yields 8.
    settings.detailFontSize = Integer.parseInt("" + detailFontSizeCombo.getSelectedItem());
    settings.clientFontSize = Integer.parseInt("" + clientFontSizeCombo.getSelectedItem());

    // Line spacing must be an integer of at least 1. This check is what lets the later
    // Integer.parseInt of the same field run without a format error.
    if (!NumberValidator.isIntAtLeast(lineSpacingField.getText(), 1)) {
      UtilI.showWarning( (Window) this, "Ingrese una cantidad correcta para interlineado.");
      return;
    }

    // checkPositiveIntegers accepts two empty fields, so the length test after it is what makes
    // the first-line X position required.
    if (checkPositiveIntegers(cornerFirstLineXField,
                              cornerFirstLineYField,
                              "Posición de 1a línea del Texto en Esquina")) return;
    if (cornerFirstLineXField.getText().length() == 0) {
      UtilI.showWarning( (Window) this,
              "Debe indicar la posición de la primera línea del Texto en la Esquina.");

      return;
    }
    // Passing printAreaField twice validates that one field on its own. An empty value passes and
    // later falls back to the paper height.
    if (checkPositiveIntegers(paperWidthField, paperHeightField, "Porte"))return;
    if (checkPositiveIntegers(printAreaField, printAreaField,
                              "Porte área impresión")) return;
    // Empty adjustment fields are allowed and read as 0. Filled ones must be integers from -150 to
    // 150 for X and from -200 to 200 for Y.
    if (adjustXField.getText().length() != 0 &&
        !NumberValidator.isIntBetween(adjustXField.getText(),-150,150)) {
      UtilI.showWarning((Window) this, "Ingrese una cantidad correcta en el Ajuste +X." );
      return;
    }
    if (adjustYField.getText().length() != 0 &&
        !NumberValidator.isIntBetween(adjustYField.getText(), -200,200)) {
      UtilI.showWarning((Window) this, "Ingrese una cantidad correcta en el Ajuste +Y.");
      return;
    }

    settings.horizontal = 0;
    if (horizontalRadio.isSelected()) settings.horizontal= 1;

    // Position 0 stands for the top-right radio and is kept when none of the bottom radios is
    // selected.
    settings.vendorPosition = 0;
    if (bottomAttnRadio.isSelected()) {
      settings.vendorPosition = Defaults.VENDOR_BOTTOM_ATTN;
    }
    else if (bottomSignRadio.isSelected()) {
      settings.vendorPosition = Defaults.VENDOR_BOTTOM_SIGN;
    }
    else if (bottomAttnSignRadio.isSelected()) {
      settings.vendorPosition = Defaults.VENDOR_BOTTOM_ATTN_SIGN;
    }

    if (leftAlignRadio.isSelected()) settings.vendorAlignLeft=1;
    else settings.vendorAlignLeft=0;

    settings.paperWidth = readIntField(paperWidthField);
    settings.paperHeight = readIntField(paperHeightField);
    settings.adjustX = readIntField(adjustXField);
    settings.adjustY = readIntField(adjustYField);

    // sin área de impresión explícita se usa el alto completo de la hoja
    settings.printAreaSize = (printAreaField.getText().length() != 0) ?
        readIntField(printAreaField) : settings.paperHeight;

    // Indexes 0, 1 and 2 of the grid combo become 0, GRID_LOW and GRID_VERY_LOW, the reverse of
    // the mapping in loadSettings.
    if (gridModeCombo.getSelectedIndex() == 0) {
      settings.gridMode = 0;
    }
    else if (gridModeCombo.getSelectedIndex() == 1) {
      settings.gridMode = PrintConstants.GRID_LOW;
    }
    else {
      settings.gridMode = PrintConstants.GRID_VERY_LOW;
    }
    // The font family is stored as the selected item's text. The header size is parsed from its
    // two-digit form, e.g. "09" gives 9.
    settings.fontFamily= "" + fontFamilyCombo.getSelectedItem();
    settings.fontSize = Integer.parseInt("" + headerFontSizeCombo.getSelectedItem());
    settings.uppercaseDetails = 0;
    if (uppercaseCheck.isSelected()) {
      settings.uppercaseDetails = 1;
    }
    // All five client flags are cleared first and then set only for the checked boxes.
    settings.showAddress = settings.showCommune = settings.showCity = settings.showPhone = settings.showFax = 0;
    if (addressCheck.isSelected()) settings.showAddress=1;
    if (communeCheck.isSelected()) settings.showCommune=1;
    if (cityCheck.isSelected()) settings.showCity=1;
    if (phoneCheck.isSelected()) settings.showPhone=1;
    if (faxCheck.isSelected()) settings.showFax=1;

    settings.headerText=headerText;
    settings.firstLineX=readIntField(cornerFirstLineXField);
    settings.firstLineY=readIntField(cornerFirstLineYField);
    // Parsed directly because the earlier isIntAtLeast check has already rejected text that is not
    // an integer.
    settings.lineSpacing=Integer.parseInt(lineSpacingField.getText());
    settings.textAfterDetails=afterDetailsText;
    settings.textBeforeDetails=beforeDetailsText;
    settings.textLeftOfTotals=leftText;
    settings.showItemCodes=0;
    if (itemCodeCheck.isSelected()) settings.showItemCodes=1;
    settings.showItemNumbers = 0;
    if (itemNumberCheck.isSelected()) {
      settings.showItemNumbers = 1;
    }
    settings.showUnits=unitsCheck.isSelected() ? 1 : 0;
    // The single footer line is saved whichever mode is chosen; useFooterLine records which mode
    // applies.
    settings.footerLine=singleLineField.getText();
    settings.useFooterLine= 0;
    if (singleLineRadio.isSelected()) settings.useFooterLine=1;

    settings.showCostCenter = costCenterCheck.isSelected() ? 1 : 0;
    settings.showItemCount = itemCountCheck.isSelected() ? 1 : 0;

    // The whole settings object is written in one call, including footer items changed through
    // Definir. On failure the error is shown and the dialog stays in edit mode with the form
    // intact.
    try {
      AppContext.PrintConfigDao.saveSalesNoteSettings(AppContext.session, settings);
    }
    catch (Exception e) {
      UtilI.showException(this, e);
      return;
    }
    mode = 2;
    refreshControlStates();
  }

  /**
   * Returns true after showing an error when the pair is invalid, so callers return at once; false
   * means the pair is acceptable. Two empty fields pass. Any other combination, including one
   * filled and one empty field, must pass isIntAtLeast(text, 1) for both texts.
   */
  private boolean checkPositiveIntegers(JTextField f1, JTextField f2
                                        , String message) {
    if (f1.getText().length() == 0 && f2.getText().length() == 0)return false;

    if ( ! (NumberValidator.isIntAtLeast(f1.getText(), 1) &&
            NumberValidator.isIntAtLeast(f2.getText(), 1))) {
      UtilI.showError( (Window) this,
              "Deben haber enteros positivos en " + message);
      return true;
    }
    return false;
  }

  /**
   * Empty text reads as 0, the reverse of writeIntField. Other text goes straight to
   * Integer.parseInt, so callers validate it first.
   */
  private int readIntField(JTextField f) {
    if (f.getText().length() == 0) return 0;
    return Integer.parseInt(f.getText());
  }

  /**
   * Shows 0 as an empty field, e.g. an adjustment of 0 appears blank and 12 appears as "12".
   */
  private void writeIntField(JTextField f, int value) {
    if (value == 0)f.setText("");
    else f.setText("" + value);
  }

  /**
   * Modificar only changes the mode. The values shown stay as loaded until Guardar or Cancelar.
   */
  private void enableEditMode(ActionEvent evt) {
    mode = 4;
    refreshControlStates();
  }

  /**
   * In edit mode it refreshes on both selection and deselection so the position and size fields
   * follow the choice, and on selection it moves the focus into the first position field; during
   * a read-only load it does nothing.
   */
  private void onCustomLogoChanged(ItemEvent evt) {
    if (mode == 4) refreshControlStates();
    if (customLogoRadio.isSelected() && mode == 4) {
      logoLeftPosField.requestFocus();
    }
  }

  /**
   * Widget fields created in initComponents. The ButtonGroups keep each set of radios mutually
   * exclusive.
   */
  private ButtonGroup topLogoGroup;
  private ButtonGroup alignGroup;
  private JButton cancelButton;
  private JTextField maxLogoLeftField;
  private JPanel leftTextPanel;
  private JPanel beforeDetailsPanel;
  private JButton modifyButton;
  private JPanel headerPanel;
  private JLabel headerFontLabel;
  private JPanel styleBorderPanel;
  private JLabel vendorLabel;
  private JScrollPane beforeDetailsScroll;
  private JRadioButton bottomAttnSignRadio;
  private JPanel sheetBorderPanel;
  private JLabel printAreaNoteLabel;
  private JRadioButton topRightVendorRadio;
  private JTabbedPane mainTabs;
  private JPanel clientPanel;
  private JLabel fontTypeLabel;
  private JLabel adjustXYLabel;
  private ButtonGroup singleLineGroup;
  private JButton saveButton;
  private JComboBox detailFontSizeCombo;
  private JTextArea afterDetailsText;
  private JLabel companyInfoLabel1;
  private JLabel firstLinePosLabel;
  private JRadioButton noLogoRadio;
  private JCheckBox addressCheck;
  private JButton defineButton;
  private JComboBox headerFontSizeCombo;
  private JLabel gridLabel;
  private JCheckBox uppercaseCheck;
  private ButtonGroup spareGroup;
  private JPanel detailsPanel;
  private JScrollPane headerTextScroll;
  private JTextField cornerFirstLineYField;
  private JLabel companyInfoLabel2;
  private JTextArea leftText;
  private JScrollPane footerItemsScroll;
  private JTextArea headerText;
  private JPanel footerButtonPanel;
  private JPanel buttonPanel;
  private JPanel contentPanel;
  private JPanel otherPanel;
  private JPanel footerItemsPanel;
  private JPanel logoPanel;
  private JCheckBox bigIdBoxCheck;
  private JTextField cornerFirstLineXField;
  private JScrollPane afterDetailsScroll;
  private JRadioButton rightSideLogoRadio;
  private JPanel afterDetailsPanel;
  private JComboBox gridModeCombo;
  private JPanel generalPanel;
  private JTextField logoRightPosField;
  private JTextField printAreaField;
  private JLabel singleLineNoteLabel;
  private JPanel defaultTextPanel;
  private JScrollPane leftTextScroll;
  private JPanel footerPanel;
  private JTextField paperWidthField;
  private JPanel headerTextPanel;
  private JComboBox fontFamilyCombo;
  private JCheckBox cityCheck;
  private JTextField adjustYField;
  private JTabbedPane detailTabs;
  private JLabel maxLogoLabel;
  private JLabel printAreaLabel;
  private ButtonGroup orientationGroup;
  private JRadioButton horizontalRadio;
  private JRadioButton bottomAttnRadio;
  private JLabel lineSpacingLabel;
  private JCheckBox itemNumberCheck;
  private JCheckBox faxCheck;
  private JCheckBox phoneCheck;
  private JTextField logoLeftPosField;
  private JRadioButton singleLineRadio;
  private JTextField paperHeightField;
  private ButtonGroup vendorPositionGroup;
  private JCheckBox unitsCheck;
  private JLabel paperSizeLabel;
  private JTextField singleLineField;
  private JCheckBox centerLinesCheck;
  private JCheckBox costCenterCheck;
  private JCheckBox itemCountCheck;
  private JRadioButton customLogoRadio;
  private JCheckBox itemCodeCheck;
  private JRadioButton leftAlignRadio;
  private JRadioButton leftSideLogoRadio;
  private JTable footerItemsTable;
  private JCheckBox communeCheck;
  private JTextField maxLogoRightField;
  private JRadioButton verticalRadio;
  private JRadioButton rightAlignRadio;
  private JTextField adjustXField;
  private JRadioButton bottomSignRadio;
  private JRadioButton itemsRadio;
  private JLabel clientDataLabel;
  private JLabel clientFontLabel;
  private JTextArea beforeDetailsText;
  private JComboBox clientFontSizeCombo;
  private JTextField lineSpacingField;
  private JCheckBox firstLineTitleCheck;
  private JLabel alignQuestionLabel;
  private JLabel orientationLabel;
  private JLabel modalityLabel;
  private JLabel detailFontLabel;
}
