/*
 * Shows the stored print layout for work order documents in a tabbed dialog, lets the user switch
 * to editing, and writes the edited values back through AppContext.PrintConfigDao. The constructor
 * builds the controls, fills the font combos and calls loadConfig, which copies one
 * WorkOrderSettings object into the form and puts the dialog in viewing mode. Modificar sets state
 * to 4; Guardar validates the form, copies it into that same settings object, saves it and returns
 * to viewing; Cancelar reloads from storage. The settings object and the state int are shared by
 * every handler. updateEnabledState derives which controls are editable from state and the current
 * radio selections, so the radio listeners rerun it whenever those selections change.
 */
package facturacion.cliente;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTextField;

import facturacion.app.AppContext;
import facturacion.ent.WorkOrderSettings;
import reutil.Annotation;
import reutil.FooterItemsDialog;
import reutil.NumberValidator;
import reutil.PrintConstants;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

public class WorkOrderPrintDialog extends javax.swing.JDialog implements ActionListener, ItemListener {
    /**
     * Starts at 1 and becomes 2 only after a load succeeds, because loadConfig returns early on
     * failure before assigning state.
     */
    private int state=1;
    // 2: viewing, 4: editing
    private WorkOrderSettings settings = null;
    /**
     * initComponents must run first because it creates every combo and field. The combos are then
     * filled before loadConfig so that its setSelectedItem calls can find matching entries.
     * Centering comes last, after pack has given the dialog its size.
     */
    public WorkOrderPrintDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        fontFaceCombo.addItem("Arial");
        fontFaceCombo.addItem("Helvetica");
        fontFaceCombo.addItem("MS Sans Serif");
        fontFaceCombo.addItem("Tahoma");
        fontFaceCombo.addItem("Times New Roman");
        // Sizes 8 to 24 are added as two-digit strings, so 8 becomes "08" and 12 stays "12",
        // giving 17 entries. loadConfig pads in the same way when selecting, and onSave parses
        // them back ("08" gives 8).
        for(int i=8; i<=24; i++) {
            String s=""+i;
            if (i<10) s = "0" + s;
            fontSizeCombo.addItem(s);
        }
        loadConfig();
        UtilI.centerOnScreen(this);
    }
    /**
     * Loads the settings for AppContext.session and mirrors every value into its control. On an
     * exception it shows the error and returns, leaving the form, settings and state as they were.
     * Because it replaces settings, it also discards in-memory edits such as footer items changed
     * through the Define dialog, which is how onCancel undoes them.
     */
    private void loadConfig() {
        try {
            settings = AppContext.PrintConfigDao.loadWorkOrderSettings(AppContext.session);
        } catch(Exception ee) {
            UtilI.showException(this,ee);
            return;
        }
        // Stored text passes through Util.toDisplayText here, and onSave applies
        // Util.toStorageText to the same four text areas, so the two conversions must stay paired.
        topTextArea.setText(Util.toDisplayText(settings.topText));
        // setIntField shows 0 as an empty field, and readIntField turns an empty field back into
        // 0. A stored firstLineX of 0 therefore appears blank and is saved as 0 again.
        setIntField(firstLineXField, settings.firstLineX);
        setIntField(firstLineYField, settings.firstLineY);
        // Unlike the setIntField fields, line spacing is shown as written even when it is 0. At
        // save it must pass NumberValidator.isValid(..., 1) before it is parsed.
        lineSpacingField.setText("" + settings.lineSpacing);
        
        // The stored flags are ints where 1 means on; any other value leaves the check box
        // cleared.
        titleLineCheck.setSelected(settings.firstLineIsTitle==1);
        
        centerLinesCheck.setSelected(settings.centerLines==1);
        
        bigBoxCheck.setSelected(settings.showBigBox==1);
        
        // Within logoPositionGroup, a true setSelected selects that button and clears the others,
        // while a false call does not change the group. So only the one matching condition affects
        // the selection: printLogo 0 gives "no", otherwise logoPosition 0, 1 or -1 picks left,
        // right or custom.
        noLogoRadio.setSelected(settings.printLogo==0);
        leftLogoRadio.setSelected(settings.printLogo==1 && settings.logoPosition==0);
        rightLogoRadio.setSelected(settings.printLogo==1 && settings.logoPosition==1);
        customLogoRadio.setSelected(settings.printLogo==1 && settings.logoPosition==-1);
        setIntField(customLogoXField, settings.logoX);
        setIntField(customLogoYField, settings.logoY);
        setIntField(maxLogoWidthField, settings.logoMaxWidth);
        setIntField(maxLogoHeightField, settings.logoMaxHeight);
        
        beforeDetailsArea.setText(Util.toDisplayText(settings.textBeforeDetails));
        afterDetailsArea.setText(Util.toDisplayText(settings.textAfterDetails));
        defaultTextArea.setText(Util.toDisplayText(settings.textLeftOfTotals));
        
        // The detail combo holds "08" to "11", so the size is selected in its two-digit form.
        detailFontSizeCombo.setSelectedItem(Util.padNumber(settings.detailFontSize, 2));
        clientFontSizeCombo.setSelectedItem(Util.padNumber(settings.clientFontSize, 2));
        // The single-line footer text is copied directly, without the display conversion used for
        // the text areas.
        singleLineField.setText(settings.footerText);

        // Selecting a radio here fires itemStateChanged and so runs updateEnabledState early. That
        // is harmless because the final call at the end of this method sets every control for the
        // viewing state.
        if (settings.footerSingleLine==1) singleLineRadio.setSelected(true); else itemsRadio.setSelected(true);
        
        addressCheck.setSelected(settings.showAddress==1);
        communeCheck.setSelected(settings.showCommune==1);
        cityCheck.setSelected(settings.showCity==1);
        phoneCheck.setSelected(settings.showPhone==1);
        faxCheck.setSelected(settings.showFax==1);
        showItemNumbersCheck.setSelected(settings.showItemNumbers==1);
        showItemCodesCheck.setSelected(settings.showItemCodes==1);
        
        // Selecting an orientation fires the swap handlers, which rewrite the paper width and
        // height fields. Those fields are written only afterwards, so the stored paper size wins;
        // moving the paper lines above this one would let the swap overwrite them.
        if (settings.landscape==1) horizontalRadio.setSelected(true); else verticalRadio.setSelected(true);
        
        printAreaField.setText("");
        // The print-area field is left blank when the print area equals the full paper height.
        // With a paper height of 279 and a print area of 140 it shows "140"; with 279 and 279 it
        // stays blank, and onSave turns a blank field back into the paper height.
        if (settings.paperHeight!=settings.printAreaHeight) printAreaField.setText(""+settings.printAreaHeight);
        // gridStyle maps to the shading combo as 0 to index 0 and LIGHT_GRID to index 1; any other
        // value shows index 2, which onSave stores as MINIMAL_GRID.
        if (settings.gridStyle==0) shadingCombo.setSelectedIndex(0);
        else if (settings.gridStyle==PrintConstants.LIGHT_GRID) shadingCombo.setSelectedIndex(1);
        else shadingCombo.setSelectedIndex(2);

        paperWidthField.setText(""+settings.paperWidth);
        paperHeightField.setText(""+settings.paperHeight);
        setIntField(adjustXField, settings.adjustX);
        setIntField(adjustYField, settings.adjustY);
        
        // For an uneditable JComboBox, setSelectedItem with a font name that is not among the five
        // listed leaves the current selection unchanged.
        fontFaceCombo.setSelectedItem(settings.fontName);
        // The same zero padding as the constructor, so a size of 9 selects "09" and 14 selects
        // "14".
        if (settings.fontSize<10) fontSizeCombo.setSelectedItem("0" + settings.fontSize); else fontSizeCombo.setSelectedItem("" + settings.fontSize);
        uppercaseCheck.setSelected(settings.uppercaseDetails==1);
        loadFooterItems();
        // Setting state to 2 before the refresh leaves every editor read-only and enables only
        // Modificar, both after the first load and after Cancelar.
        state=2;
        updateEnabledState();
    }
    /**
     * Rebuilds the footer table from settings.footerItems each time it is called, that is after
     * every load and after the Define dialog returns a new list; an empty list gives an empty
     * table.
     */
    private void loadFooterItems() {
        Table t = new Table(new String[] { "Etiqueta", "Contenido"});
        // The raw list is cast to a Vector of Annotation, and each entry becomes one row of label
        // then content, in the same order as the two headers.
        for(Annotation ann: (Vector<Annotation>) settings.footerItems) {
            Vector<Object> row = new Vector<>();
            row.add(ann.label);
            row.add(ann.content);
            t.addRow(row);
        }
        // The widths 35 and 65 apply in order to the Etiqueta and Contenido columns.
        int columnSizes[] = { 35, 65 };
        UtilI.configureTable(itemsTable, columnSizes, t);
    }
    /**
     * Everything editable is enabled only when state is 4, and Modificar only when state is 2.
     * Text fields and areas use setEditable, so their text stays visible in viewing mode, while
     * combos, check boxes, radios and buttons use setEnabled. Some fields also depend on radio
     * selections, so this must rerun whenever those radios change.
     */
    private void updateEnabledState() {
        fontFaceCombo.setEnabled(state == 4);
        fontSizeCombo.setEnabled(state == 4);
        uppercaseCheck.setEnabled(state == 4);
        
        topTextArea.setEditable(state == 4);
        firstLineXField.setEditable(state == 4);
        firstLineYField.setEditable(state == 4);
        lineSpacingField.setEditable(state == 4);
        
        titleLineCheck.setEnabled(state == 4);
        centerLinesCheck.setEnabled(state == 4);
        
        bigBoxCheck.setEnabled(state == 4);

        noLogoRadio.setEnabled(state == 4);
        leftLogoRadio.setEnabled(state == 4);
        rightLogoRadio.setEnabled(state == 4);
        customLogoRadio.setEnabled(state == 4);
        
        // The custom logo coordinates are editable only when the custom position is chosen during
        // editing.
        customLogoXField.setEditable(customLogoRadio.isSelected() && state == 4);
        customLogoYField.setEditable(customLogoRadio.isSelected() && state == 4);
        
        // The maximum logo size applies to every logo choice except "no", so it stays editable for
        // left, right and custom positions.
        maxLogoWidthField.setEditable(!noLogoRadio.isSelected() && state == 4);
        maxLogoHeightField.setEditable(!noLogoRadio.isSelected() && state == 4);
        
        addressCheck.setEnabled(state == 4);
        communeCheck.setEnabled(state == 4);
        cityCheck.setEnabled(state == 4);
        phoneCheck.setEnabled(state == 4);
        faxCheck.setEnabled(state == 4);
        
        beforeDetailsArea.setEditable(state==4);
        afterDetailsArea.setEditable(state==4);
        defaultTextArea.setEditable(state==4);
        
        clientFontSizeCombo.setEnabled(state==4);
        detailFontSizeCombo.setEnabled(state==4);
        showItemNumbersCheck.setEnabled(state==4);
        showItemCodesCheck.setEnabled(state==4);
        
        itemsRadio.setEnabled(state==4);
        singleLineRadio.setEnabled(state==4);
        
        // The Define button and the single-line field are mutually exclusive and follow the footer
        // mode radios: items mode enables Define, single-line mode enables the text field.
        defineButton.setEnabled(state==4 && itemsRadio.isSelected());
        singleLineField.setEditable(state==4 && singleLineRadio.isSelected());
        
        horizontalRadio.setEnabled(state == 4);
        verticalRadio.setEnabled(state == 4);
        printAreaField.setEditable(state == 4);
        
        shadingCombo.setEnabled(state == 4);
        paperWidthField.setEditable(state == 4);
        paperHeightField.setEditable(state == 4);
        adjustXField.setEditable(state == 4);
        adjustYField.setEditable(state == 4);

        // Modificar and the Guardar/Cancelar pair are never enabled at the same time, so a save or
        // cancel can only happen from the editing state.
        modifyButton.setEnabled(state == 2);
        saveButton.setEnabled(state == 4);
        cancelButton.setEnabled(state == 4);
    }
    /**
     * Creates every control and lays the tabs out with fixed coordinates through AbsoluteLayout.
     * It also registers this dialog as the ActionListener of the four buttons and as the
     * ItemListener of the custom-logo, footer-mode and orientation radios. Nothing may read a
     * control before this has run.
     */
    private void initComponents() {
        frameGroup = new javax.swing.ButtonGroup();
        orientationGroup = new javax.swing.ButtonGroup();
        auxGroup = new javax.swing.ButtonGroup();
        modalityGroup = new javax.swing.ButtonGroup();
        extraGroup = new javax.swing.ButtonGroup();
        logoPositionGroup = new javax.swing.ButtonGroup();
        rootPanel = new javax.swing.JPanel();
        mainTabs = new javax.swing.JTabbedPane();
        topTextPanel = new javax.swing.JPanel();
        topTextBorderPanel = new javax.swing.JPanel();
        topTextScroll = new javax.swing.JScrollPane();
        topTextArea = new javax.swing.JTextArea();
        lineSpacingField = new javax.swing.JTextField();
        firstLineYField = new javax.swing.JTextField();
        firstLinePosLabel = new javax.swing.JLabel();
        lineSpacingLabel = new javax.swing.JLabel();
        firstLineXField = new javax.swing.JTextField();
        firstLineSizeLabel = new javax.swing.JLabel();
        fontSizeCombo = new javax.swing.JComboBox<>();
        titleLineCheck = new javax.swing.JCheckBox();
        centerLinesCheck = new javax.swing.JCheckBox();
        logoPanel = new javax.swing.JPanel();
        noLogoRadio = new javax.swing.JRadioButton();
        leftLogoRadio = new javax.swing.JRadioButton();
        rightLogoRadio = new javax.swing.JRadioButton();
        customLogoRadio = new javax.swing.JRadioButton();
        customLogoXField = new javax.swing.JTextField();
        customLogoYField = new javax.swing.JTextField();
        maxLogoLabel = new javax.swing.JLabel();
        maxLogoWidthField = new javax.swing.JTextField();
        maxLogoHeightField = new javax.swing.JTextField();
        bigBoxCheck = new javax.swing.JCheckBox();
        detailsPanel = new javax.swing.JPanel();
        detailTabs = new javax.swing.JTabbedPane();
        beforeDetailsPanel = new javax.swing.JPanel();
        beforeDetailsScroll = new javax.swing.JScrollPane();
        beforeDetailsArea = new javax.swing.JTextArea();
        afterDetailsPanel = new javax.swing.JPanel();
        afterDetailsScroll = new javax.swing.JScrollPane();
        afterDetailsArea = new javax.swing.JTextArea();
        leftTextPanel = new javax.swing.JPanel();
        defaultTextPanel = new javax.swing.JPanel();
        leftTextScroll = new javax.swing.JScrollPane();
        defaultTextArea = new javax.swing.JTextArea();
        uppercaseCheck = new javax.swing.JCheckBox();
        showItemCodesCheck = new javax.swing.JCheckBox();
        showItemNumbersCheck = new javax.swing.JCheckBox();
        gridLabel = new javax.swing.JLabel();
        detailFontSizeCombo = new javax.swing.JComboBox<>();
        clientDataPanel = new javax.swing.JPanel();
        clientDataLabel = new javax.swing.JLabel();
        addressCheck = new javax.swing.JCheckBox();
        communeCheck = new javax.swing.JCheckBox();
        cityCheck = new javax.swing.JCheckBox();
        phoneCheck = new javax.swing.JCheckBox();
        faxCheck = new javax.swing.JCheckBox();
        clientFontLabel = new javax.swing.JLabel();
        clientFontSizeCombo = new javax.swing.JComboBox<>();
        footerPanel = new javax.swing.JPanel();
        footerItemsPanel = new javax.swing.JPanel();
        itemsScroll = new javax.swing.JScrollPane();
        itemsTable = new javax.swing.JTable();
        footerButtonPanel = new javax.swing.JPanel();
        defineButton = new javax.swing.JButton();
        footerLine1Label = new javax.swing.JLabel();
        footerLine2Label = new javax.swing.JLabel();
        singleLineField = new javax.swing.JTextField();
        itemsRadio = new javax.swing.JRadioButton();
        singleLineRadio = new javax.swing.JRadioButton();
        modalityLabel = new javax.swing.JLabel();
        singleLineLabel = new javax.swing.JLabel();
        generalPanel = new javax.swing.JPanel();
        styleBorderPanel = new javax.swing.JPanel();
        fontTypeLabel = new javax.swing.JLabel();
        fontFaceCombo = new javax.swing.JComboBox<>();
        noteLabel = new javax.swing.JLabel();
        shadingCombo = new javax.swing.JComboBox<>();
        sheetPanel = new javax.swing.JPanel();
        paperSizeLabel = new javax.swing.JLabel();
        paperWidthField = new javax.swing.JTextField();
        paperHeightField = new javax.swing.JTextField();
        adjustXYLabel = new javax.swing.JLabel();
        adjustXField = new javax.swing.JTextField();
        adjustYField = new javax.swing.JTextField();
        verticalRadio = new javax.swing.JRadioButton();
        horizontalRadio = new javax.swing.JRadioButton();
        orientationLabel = new javax.swing.JLabel();
        printAreaLabel = new javax.swing.JLabel();
        printAreaField = new javax.swing.JTextField();
        printAreaNoteLabel = new javax.swing.JLabel();
        buttonBar = new javax.swing.JPanel();
        modifyButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing the window disposes the dialog without saving, so unsaved edits are dropped.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Listado de \u00d3rdenes de Trabajo");
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        rootPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        topTextPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        topTextBorderPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Texto en parte superior del documento :"));
        topTextBorderPanel.setLayout(new java.awt.BorderLayout());

        topTextArea.setFont(new java.awt.Font("Courier", 0, 12));
        topTextArea.setLineWrap(true);
        topTextScroll.setViewportView(topTextArea);

        topTextBorderPanel.add(topTextScroll, java.awt.BorderLayout.CENTER);

        topTextPanel.add(topTextBorderPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 27, 549, 171));

        lineSpacingField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        topTextPanel.add(lineSpacingField, new org.netbeans.lib.awtextra.AbsoluteConstraints(288, 288, 54, -1));

        firstLineYField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        topTextPanel.add(firstLineYField, new org.netbeans.lib.awtextra.AbsoluteConstraints(288, 261, 54, -1));

        firstLinePosLabel.setText("Posici\u00f3n inicio 1a l\u00ednea(en mm)");
        topTextPanel.add(firstLinePosLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 261, -1, -1));

        lineSpacingLabel.setText("Distancia vertical entre l\u00ednea y l\u00ednea");
        topTextPanel.add(lineSpacingLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 288, -1, -1));

        firstLineXField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        topTextPanel.add(firstLineXField, new org.netbeans.lib.awtextra.AbsoluteConstraints(225, 261, 54, -1));

        firstLineSizeLabel.setText("Tama\u00f1o de la letra");
        topTextPanel.add(firstLineSizeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 234, -1, -1));

        topTextPanel.add(fontSizeCombo, new org.netbeans.lib.awtextra.AbsoluteConstraints(225, 234, 54, -1));

        titleLineCheck.setText("Primera l\u00ednea es t\u00edtulo (ir\u00e1 m\u00e1s grande y en negritas)");
        titleLineCheck.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        titleLineCheck.setMargin(new java.awt.Insets(0, 0, 0, 0));
        topTextPanel.add(titleLineCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 315, -1, -1));

        centerLinesCheck.setText("Centrar las l\u00edneas del texto entre s\u00ed");
        centerLinesCheck.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        centerLinesCheck.setMargin(new java.awt.Insets(0, 0, 0, 0));
        topTextPanel.add(centerLinesCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 342, -1, -1));

        logoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Imprimir logo superior?", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        logoPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The four logo radios share one group so that selecting one clears the rest. This is what
        // loadConfig's series of setSelected calls relies on.
        logoPositionGroup.add(noLogoRadio);
        noLogoRadio.setText("no");
        noLogoRadio.addItemListener(this);
        logoPanel.add(noLogoRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 27, -1, -1));

        logoPositionGroup.add(rightLogoRadio);
        rightLogoRadio.setText("al costado derecho");
        logoPanel.add(rightLogoRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 54, -1, -1));

        logoPositionGroup.add(leftLogoRadio);
        leftLogoRadio.setText("al costado izquierdo");
        logoPanel.add(leftLogoRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 81, -1, -1));

        logoPositionGroup.add(customLogoRadio);
        customLogoRadio.setText("en:");
        // Of the logo radios, the custom and "no" ones are listened to. Any change of either during
        // editing refreshes the coordinate and maximum size fields.
        customLogoRadio.addItemListener(this);
        logoPanel.add(customLogoRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 108, -1, -1));

        logoPanel.add(maxLogoWidthField, new org.netbeans.lib.awtextra.AbsoluteConstraints(72, 153, 45, -1));

        logoPanel.add(maxLogoHeightField, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 153, 45, -1));

        maxLogoLabel.setText("con porte m\u00e1ximo:");
        logoPanel.add(maxLogoLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 135, -1, -1));

        logoPanel.add(customLogoXField, new org.netbeans.lib.awtextra.AbsoluteConstraints(72, 108, 45, -1));

        logoPanel.add(customLogoYField, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 108, 45, -1));

        topTextPanel.add(logoPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 207, 189, 189));

        bigBoxCheck.setText("mostrar recuadro grande identificatorio");
        topTextPanel.add(bigBoxCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 369, -1, -1));

        mainTabs.addTab("Texto Parte Superior", topTextPanel);

        detailsPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        beforeDetailsPanel.setLayout(new java.awt.BorderLayout());

        beforeDetailsArea.setFont(new java.awt.Font("Courier", 0, 12));
        beforeDetailsArea.setLineWrap(true);
        beforeDetailsScroll.setViewportView(beforeDetailsArea);

        beforeDetailsPanel.add(beforeDetailsScroll, java.awt.BorderLayout.CENTER);

        detailTabs.addTab("ANTES de Detalles", beforeDetailsPanel);

        afterDetailsPanel.setLayout(new java.awt.BorderLayout());

        afterDetailsArea.setFont(new java.awt.Font("Courier", 0, 12));
        afterDetailsArea.setLineWrap(true);
        afterDetailsScroll.setViewportView(afterDetailsArea);

        afterDetailsPanel.add(afterDetailsScroll, java.awt.BorderLayout.CENTER);

        detailTabs.addTab("DESPU\u00c9S de Detalles y Totales", afterDetailsPanel);

        leftTextPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        defaultTextPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Texto por defecto"));
        defaultTextPanel.setLayout(new java.awt.BorderLayout());

        defaultTextArea.setFont(new java.awt.Font("Courier", 0, 12));
        defaultTextArea.setLineWrap(true);
        leftTextScroll.setViewportView(defaultTextArea);

        defaultTextPanel.add(leftTextScroll, java.awt.BorderLayout.CENTER);

        leftTextPanel.add(defaultTextPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 9, 495, 171));

        detailTabs.addTab("A la IZQUIERDA de Totales", leftTextPanel);

        detailsPanel.add(detailTabs, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 36, 504, 225));

        uppercaseCheck.setText("Imprimir los detalles en MAY\u00daSCULAS");
        detailsPanel.add(uppercaseCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 279, -1, -1));

        showItemCodesCheck.setText("Mostrar columna con los C\u00d3DIGOS de \u00cdTEMS");
        detailsPanel.add(showItemCodesCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 306, -1, -1));

        showItemNumbersCheck.setText("Mostrar columna con los N\u00daMEROS de \u00cdTEM");
        detailsPanel.add(showItemNumbersCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 333, -1, -1));

        gridLabel.setText("Porte texto de detalles:");
        detailsPanel.add(gridLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(351, 279, -1, -1));

        // Two-digit entries, matching the padded value that loadConfig selects; onSave parses them
        // back to plain ints.
        detailFontSizeCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "08", "09", "10", "11" }));
        detailsPanel.add(detailFontSizeCombo, new org.netbeans.lib.awtextra.AbsoluteConstraints(495, 279, -1, -1));

        mainTabs.addTab("Detalles y Totales", detailsPanel);

        clientDataPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        clientDataLabel.setText("Indique si los siguientes datos del cliente se deben desplegar o no :");
        clientDataPanel.add(clientDataLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(81, 90, -1, -1));

        addressCheck.setText("Direcci\u00f3n");
        clientDataPanel.add(addressCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(234, 144, -1, -1));

        communeCheck.setText("Comuna");
        clientDataPanel.add(communeCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(234, 171, -1, -1));

        cityCheck.setText("Ciudad");
        clientDataPanel.add(cityCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(234, 198, -1, -1));

        phoneCheck.setText("Fono");
        clientDataPanel.add(phoneCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(234, 225, -1, -1));

        faxCheck.setText("Fax");
        clientDataPanel.add(faxCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(234, 252, -1, -1));

        clientFontLabel.setText("Porte de letra en esta secci\u00f3n");
        clientDataPanel.add(clientFontLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(81, 324, -1, -1));

        // Client font sizes are plain strings without padding; onSave reads the selected one with
        // Integer.parseInt.
        clientFontSizeCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "9", "10" }));
        clientDataPanel.add(clientFontSizeCombo, new org.netbeans.lib.awtextra.AbsoluteConstraints(234, 351, -1, -1));

        mainTabs.addTab("Datos Cliente", clientDataPanel);

        footerPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        footerItemsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("\u00cdtems al pi\u00e9 de p\u00e1gina"));
        footerItemsPanel.setLayout(new java.awt.BorderLayout());

        // The table starts empty with the same two headers that loadFooterItems uses when it
        // repopulates it.
        itemsTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Etiqueta", "Contenido"
            }
        ));
        itemsScroll.setViewportView(itemsTable);

        footerItemsPanel.add(itemsScroll, java.awt.BorderLayout.CENTER);

        footerButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 1));

        defineButton.setText("Definir...");
        defineButton.addActionListener(this);
        footerButtonPanel.add(defineButton);

        footerItemsPanel.add(footerButtonPanel, java.awt.BorderLayout.SOUTH);

        footerPanel.add(footerItemsPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(99, 117, 369, 225));

        footerLine1Label.setText("Aqu\u00ed puede ir informaci\u00f3n de su empresa, como por ej. fono, fax, etc.,");
        footerPanel.add(footerLine1Label, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 18, -1, -1));

        footerLine2Label.setText("para el caso que no desee usar para todo eso la parte superior del documento.");
        footerPanel.add(footerLine2Label, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 36, -1, -1));

        footerPanel.add(singleLineField, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 378, 504, -1));

        modalityGroup.add(itemsRadio);
        // Items mode is the default footer choice, and it is set before the listener is attached,
        // so no item event fires during construction.
        itemsRadio.setSelected(true);
        itemsRadio.setText("Usar una serie de \u00edtems");
        itemsRadio.addItemListener(this);
        footerPanel.add(itemsRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 72, -1, -1));

        modalityGroup.add(singleLineRadio);
        singleLineRadio.setText("Usar una sola l\u00ednea de texto");
        singleLineRadio.addItemListener(this);
        footerPanel.add(singleLineRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(279, 72, -1, -1));

        modalityLabel.setText("Modalidad :");
        footerPanel.add(modalityLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 63, -1, -1));

        singleLineLabel.setForeground(new java.awt.Color(0, 0, 255));
        singleLineLabel.setText("Una sola l\u00ednea de texto");
        footerPanel.add(singleLineLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 360, -1, -1));

        mainTabs.addTab("Pi\u00e9 de P\u00e1gina", footerPanel);

        generalPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        styleBorderPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Estilo", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        styleBorderPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        fontTypeLabel.setText("Tipo de Letra");
        styleBorderPanel.add(fontTypeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 27, -1, -1));

        styleBorderPanel.add(fontFaceCombo, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 27, 162, -1));

        noteLabel.setText("Cuadriculado");
        styleBorderPanel.add(noteLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 54, -1, -1));

        // The entry order matters: index 0, 1 and 2 are the positions that loadConfig and onSave
        // map to gridStyle values.
        shadingCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "mucho", "poco", "muy poco" }));
        styleBorderPanel.add(shadingCombo, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 54, 99, -1));

        generalPanel.add(styleBorderPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(117, 270, 324, 90));

        sheetPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Hoja", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        sheetPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        paperSizeLabel.setText("Porte (mm)");
        sheetPanel.add(paperSizeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 90, -1, -1));

        paperWidthField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        sheetPanel.add(paperWidthField, new org.netbeans.lib.awtextra.AbsoluteConstraints(108, 90, 45, -1));

        paperHeightField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        sheetPanel.add(paperHeightField, new org.netbeans.lib.awtextra.AbsoluteConstraints(162, 90, 45, -1));

        adjustXYLabel.setText("Ajuste X, Y");
        sheetPanel.add(adjustXYLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 144, -1, -1));

        adjustXField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        sheetPanel.add(adjustXField, new org.netbeans.lib.awtextra.AbsoluteConstraints(108, 144, 45, -1));

        adjustYField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        sheetPanel.add(adjustYField, new org.netbeans.lib.awtextra.AbsoluteConstraints(162, 144, 45, -1));

        orientationGroup.add(horizontalRadio);
        horizontalRadio.setText("Horizontal");
        // Both orientation radios are listened to, so switching orientation swaps the paper width
        // and height fields.
        horizontalRadio.addItemListener(this);
        sheetPanel.add(horizontalRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 54, -1, -1));

        orientationGroup.add(verticalRadio);
        verticalRadio.setText("Vertical");
        verticalRadio.addItemListener(this);
        sheetPanel.add(verticalRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(54, 54, -1, -1));

        orientationLabel.setText("Imprimir en Orientaci\u00f3n :");
        sheetPanel.add(orientationLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 27, -1, -1));

        printAreaLabel.setText("Porte \u00e1rea impresi\u00f3n(*)");
        sheetPanel.add(printAreaLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 117, -1, -1));

        printAreaField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        sheetPanel.add(printAreaField, new org.netbeans.lib.awtextra.AbsoluteConstraints(162, 117, 45, -1));

        generalPanel.add(sheetPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(153, 36, 243, 180));

        printAreaNoteLabel.setText("(*) Porte \u00e1rea de impresi\u00f3n es opcional y es para que la impresi\u00f3n ocupe por ejemplo, media hoja.");
        generalPanel.add(printAreaNoteLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 225, -1, -1));

        mainTabs.addTab("General", generalPanel);

        rootPanel.add(mainTabs, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 9, 567, 441));

        buttonBar.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 1));

        modifyButton.setText("Modificar");
        modifyButton.addActionListener(this);
        buttonBar.add(modifyButton);

        saveButton.setText("Guardar");
        saveButton.addActionListener(this);
        buttonBar.add(saveButton);

        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        buttonBar.add(cancelButton);

        rootPanel.add(buttonBar, new org.netbeans.lib.awtextra.AbsoluteConstraints(171, 459, 405, -1));

        getContentPane().add(rootPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 585, 495));

        // pack sizes the dialog from the absolute constraints; the constructor centres it only
        // after this.
        pack();
    }
    /**
     * Dispatches on the identity of the event source; a source not listed is ignored.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource()==defineButton) { editFooterItems(e); }
        else if (e.getSource()==modifyButton) { onModify(e); }
        else if (e.getSource()==saveButton) { onSave(e); }
        else if (e.getSource()==cancelButton) { onCancel(e); }
    }
    /**
     * Swing fires item events both for the radio that becomes selected and for the one that
     * becomes deselected, so the handlers check isSelected themselves.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource()==itemsRadio) { onItemsModeChanged(e); }
        else if (e.getSource()==singleLineRadio) { onSingleLineModeChanged(e); }
        else if (e.getSource()==horizontalRadio) { onHorizontalOrientationChanged(e); }
        else if (e.getSource()==verticalRadio) { onVerticalOrientationChanged(e); }
        else if (e.getSource()==customLogoRadio || e.getSource()==noLogoRadio) { onCustomLogoSelected(e); }
    }
    /**
     * Switching footer modes fires for both radios, but only the newly selected side refreshes, so
     * one switch gives one refresh.
     */
    private void onItemsModeChanged(ItemEvent e) {
        if (itemsRadio.isSelected()) updateEnabledState();
    }
    private void onSingleLineModeChanged(ItemEvent e) {
        if (singleLineRadio.isSelected()) updateEnabledState();
    }
    // Changing the orientation swaps the paper sides, the short side being set to 216 mm
    private void onVerticalOrientationChanged(ItemEvent e) {
        // Going from horizontal to vertical with width "279" and height "216", the old width moves
        // to height, giving width "216" and height "279".
        if (verticalRadio.isSelected()) {
            String sAux= paperWidthField.getText();
            paperWidthField.setText("216");
            paperHeightField.setText(sAux);
        }
        // The refresh runs on both selection and deselection events for this radio.
        updateEnabledState();
    }
    private void onHorizontalOrientationChanged(ItemEvent e) {
        // The mirror of the vertical case: with width "216" and height "279", the height moves to
        // width, giving width "279" and height "216".
        if (horizontalRadio.isSelected()) {
            String sAux= paperHeightField.getText();
            paperHeightField.setText("216");
            paperWidthField.setText(sAux);
        }
        updateEnabledState();
    }
    /**
     * Hands the current footer items to FooterItemsDialog. A null result leaves the list
     * untouched; otherwise the new list replaces settings.footerItems and the table is redrawn.
     * The change lives only in memory until Guardar persists it, and Cancelar discards it by
     * reloading.
     */
    private void editFooterItems(ActionEvent e) {
        FooterItemsDialog dlg = new FooterItemsDialog(this, true, settings.footerItems);
        if (dlg.getResult()==null) return;
        settings.footerItems=dlg.getResult();
        loadFooterItems();
    }
    /**
     * Cancelling does not restore a snapshot: it reads everything from storage again and returns
     * to viewing through loadConfig.
     */
    private void onCancel(ActionEvent e) {
        loadConfig();
    }
    /**
     * UtilI.commitEdits runs before any control is read. The order of what follows matters: fields
     * assigned before a failed check are already in settings when the method returns early, while
     * state stays 4. Only a successful DAO save returns to viewing, and Cancelar reloads storage
     * to drop the partial changes.
     */
    private void onSave(ActionEvent e) {
        UtilI.commitEdits(this);
        String topText = Util.toStorageText(topTextArea.getText());
        settings.firstLineIsTitle=0; if (titleLineCheck.isSelected()) { settings.firstLineIsTitle=1; }
        settings.centerLines=0; if (centerLinesCheck.isSelected()) {settings.centerLines=1; }
        settings.showBigBox = bigBoxCheck.isSelected() ? 1 : 0;
        settings.printLogo = noLogoRadio.isSelected() ? 0 : 1;
        // Right gives 1 and left gives 0; both the custom choice and "no logo" end up as -1, and
        // printLogo tells those two apart.
        if (rightLogoRadio.isSelected()) { settings.logoPosition=1; }
        else if (leftLogoRadio.isSelected()) { settings.logoPosition=0; }
        else { settings.logoPosition=-1; }
        // Custom coordinates go through the pair check; when both are blank the check passes and
        // they are stored as 0 and 0.
        if (customLogoRadio.isSelected()) {
            settings.logoPosition=-1;
            if (validatePositivePair(customLogoXField, customLogoYField, "Posici\u00f3n del logo parte superior")) return;
            settings.logoX = readIntField(customLogoXField);
            settings.logoY = readIntField(customLogoYField);
        }
        // The maximum size is validated only when a logo is printed. Otherwise both values are
        // zeroed, and loadConfig later shows them as blank fields.
        if (settings.printLogo==1) {
            if (validatePositivePair(maxLogoWidthField, maxLogoHeightField, "Espacio m\u00e1ximo reservado para el logo")) return;
            settings.logoMaxWidth = readIntField(maxLogoWidthField);
            settings.logoMaxHeight = readIntField(maxLogoHeightField);
        } else {
            settings.logoMaxWidth=settings.logoMaxHeight=0;
        }
        String beforeText = Util.toStorageText(beforeDetailsArea.getText());
        String aftertTxt = Util.toStorageText(afterDetailsArea.getText());
        String defaultTxt = Util.toStorageText(defaultTextArea.getText());
        // The combo strings are parsed directly, so "08" becomes 8 and "10" becomes 10.
        settings.detailFontSize=Integer.parseInt(""+detailFontSizeCombo.getSelectedItem());
        settings.clientFontSize=Integer.parseInt(""+clientFontSizeCombo.getSelectedItem());
        if (!NumberValidator.isValid(lineSpacingField.getText(), 1)) {
            UtilI.showWarning(this, "Ingrese una cantidad correcta para interlineado."); return;
        }
        // The pair check accepts two blank fields, so the next test is what forces the first-line
        // X position to be filled in.
        if (validatePositivePair(firstLineXField, firstLineYField, "Posici\u00f3n de 1a l\u00ednea del Texto en Esquina")) return;
        if (firstLineXField.getText().length()==0) {
            UtilI.showWarning(this, "Debe indicar la posici\u00f3n de la primera l\u00ednea del Texto en la Esquina."); return;
        }
        if (validatePositivePair(paperWidthField, paperHeightField, "Porte")) return;
        // Passing the print-area field twice turns the pair check into a single-field check. A
        // blank field passes and later means full paper height; anything else must be a positive
        // integer.
        if (validatePositivePair(printAreaField, printAreaField, "Porte \u00e1rea impresi\u00f3n")) return;
        // The adjustment fields may be blank, which is stored as 0. A non-blank value must pass
        // NumberValidator.isInRange with bounds -150 and 150 for X, and -200 and 200 for Y below.
        if (adjustXField.getText().length()!=0 && !NumberValidator.isInRange(adjustXField.getText(), -150, 150)) {
            UtilI.showWarning(this, "Ingrese una cantidad correcta en el Ajuste +X."); return;
            }
        if (adjustYField.getText().length()!=0 && !NumberValidator.isInRange(adjustYField.getText(), -200, 200)) {
            UtilI.showWarning(this, "Ingrese una cantidad correcta en el Ajuste +Y."); return;
            }
        settings.landscape=0; if (horizontalRadio.isSelected()) { settings.landscape=1; }
        settings.paperWidth=readIntField(paperWidthField);
        settings.paperHeight=readIntField(paperHeightField);
        settings.adjustX=readIntField(adjustXField);
        settings.adjustY=readIntField(adjustYField);
        // A blank print area falls back to the paper height just read. With height "279" and a
        // blank field it stores 279; with "140" it stores 140. This is the inverse of loadConfig
        // blanking the field when the two are equal.
        settings.printAreaHeight=printAreaField.getText().length()!=0 ? readIntField(printAreaField) : settings.paperHeight;
        // The reverse of loadConfig's mapping: index 0 stores 0, index 1 LIGHT_GRID, index 2
        // MINIMAL_GRID.
        if (shadingCombo.getSelectedIndex()==0) { settings.gridStyle=0; }
        else if (shadingCombo.getSelectedIndex()==1) { settings.gridStyle=PrintConstants.LIGHT_GRID; }
        else { settings.gridStyle=PrintConstants.MINIMAL_GRID; }
        settings.fontName= "" + fontFaceCombo.getSelectedItem();
        settings.fontSize= Integer.parseInt("" + fontSizeCombo.getSelectedItem());
        settings.uppercaseDetails=0;
        if (uppercaseCheck.isSelected()) { settings.uppercaseDetails=1; }
        // All five client-data flags are reset to 0 in one chained assignment, then each checked
        // box sets its own flag to 1.
        settings.showAddress=settings.showCommune=settings.showCity=settings.showPhone=settings.showFax=0;
        if (addressCheck.isSelected()) { settings.showAddress=1; }
        if (communeCheck.isSelected()) { settings.showCommune=1; }
        if (cityCheck.isSelected()) { settings.showCity=1; }
        if (phoneCheck.isSelected()) { settings.showPhone=1; }
        if (faxCheck.isSelected()) { settings.showFax=1; }
        settings.topText=topText;
        settings.firstLineX=readIntField(firstLineXField);
        settings.firstLineY=readIntField(firstLineYField);
        // Parsing here relies on the earlier isValid check of the same field having passed.
        settings.lineSpacing=Integer.parseInt(lineSpacingField.getText());
        settings.textAfterDetails=aftertTxt;
        settings.textBeforeDetails=beforeText;
        settings.textLeftOfTotals=defaultTxt;
        settings.showItemCodes=0; if (showItemCodesCheck.isSelected()) { settings.showItemCodes=1; }
        settings.showItemNumbers=0; if (showItemNumbersCheck.isSelected()) { settings.showItemNumbers=1; }
        // The single-line text is stored even in items mode, and the item list is stored alongside
        // it; footerSingleLine decides which one is used.
        settings.footerText=singleLineField.getText();
        settings.footerSingleLine=0;
        if (singleLineRadio.isSelected()) settings.footerSingleLine=1;
        // If the save throws, the error is shown and the dialog stays in editing mode with
        // settings already updated, so Guardar can be pressed again.
        try {
            AppContext.PrintConfigDao.saveWorkOrderSettings(AppContext.session, settings);
        } catch(Exception ee) {
            UtilI.showException(this,ee); return;
        }
        state=2;
        updateEnabledState();
    }
    // Returns true (after telling the user) when the pair holds something other than positive integers
    private boolean validatePositivePair(JTextField xField, JTextField yField, String text) {
        if (xField.getText().length()==0 && yField.getText().length()==0) {
            return false;
        }
        if (NumberValidator.isValid(xField.getText(), 1)
            && NumberValidator.isValid(yField.getText(), 1)) return false;
        UtilI.showMessage(this, "Deben haber enteros positivos en " + text);
        return true;
    }
    /**
     * Blank reads as 0. Anything else goes to Integer.parseInt, which throws on non-numeric text,
     * so onSave runs the matching validation before each read.
     */
    private int readIntField(JTextField textField) {
        if (textField.getText().length() == 0) return 0;
        return Integer.parseInt(textField.getText());
    }
    /**
     * The inverse of readIntField, with 0 shown as an empty field: 0 gives "" and back 0, while 15
     * gives "15" and back 15.
     */
    private void setIntField(JTextField field, int x) {
        if (x==0) field.setText(""); else field.setText(""+x);
    }
    /**
     * Entering editing mode only changes state and refreshes the controls; nothing is read or
     * copied until Guardar.
     */
    private void onModify(ActionEvent e) {
        state=4;
        updateEnabledState();
    }
    /**
     * Acts only while editing. Any change of the custom or "no" radio refreshes the controls so the
     * logo fields follow the choice, and selecting custom moves focus to the X field; selections
     * made by loadConfig outside editing do nothing here.
     */
    private void onCustomLogoSelected(ItemEvent e) {
        if (state==4) updateEnabledState();
        if (customLogoRadio.isSelected() && state==4) {
            customLogoXField.requestFocus();
        }
    }
           
    private javax.swing.JTextField singleLineField;
    private javax.swing.JTextField customLogoYField;
    private javax.swing.JTextField customLogoXField;
    private javax.swing.JLabel clientFontLabel;
    private javax.swing.JComboBox<String> clientFontSizeCombo;
    private javax.swing.JCheckBox communeCheck;
    private javax.swing.JRadioButton customLogoRadio;
    private javax.swing.JCheckBox centerLinesCheck;
    private javax.swing.JCheckBox cityCheck;
    private javax.swing.JLabel clientDataLabel;
    private javax.swing.JCheckBox addressCheck;
    private javax.swing.JCheckBox titleLineCheck;
    private javax.swing.JPanel logoPanel;
    private javax.swing.JRadioButton leftLogoRadio;
    private javax.swing.JPanel defaultTextPanel;
    private javax.swing.JScrollPane leftTextScroll;
    private javax.swing.JPanel leftTextPanel;
    private javax.swing.JTextArea defaultTextArea;
    private javax.swing.JPanel buttonBar;
    private javax.swing.ButtonGroup frameGroup;
    private javax.swing.ButtonGroup auxGroup;
    /**
     * Holds the horizontal and vertical radios; the swap handlers rely on only one being selected
     * at a time.
     */
    private javax.swing.ButtonGroup orientationGroup;
    /**
     * Holds the footer mode radios that decide whether Define or the single-line field is active.
     */
    private javax.swing.ButtonGroup modalityGroup;
    private javax.swing.ButtonGroup logoPositionGroup;
    private javax.swing.JButton cancelButton;
    private javax.swing.ButtonGroup extraGroup;
    private javax.swing.JButton saveButton;
    private javax.swing.JPanel rootPanel;
    private javax.swing.JRadioButton verticalRadio;
    private javax.swing.JRadioButton noLogoRadio;
    private javax.swing.JTextField firstLineYField;
    private javax.swing.JScrollPane itemsScroll;
    private javax.swing.JRadioButton rightLogoRadio;
    private javax.swing.JRadioButton horizontalRadio;
    private javax.swing.JRadioButton itemsRadio;
    private javax.swing.JPanel detailsPanel;
    private javax.swing.JScrollPane topTextScroll;
    private javax.swing.JPanel topTextBorderPanel;
    private javax.swing.JPanel afterDetailsPanel;
    private javax.swing.JRadioButton singleLineRadio;
    /**
     * A display copy of settings.footerItems, rebuilt by loadFooterItems; edits to the items go
     * through the Define dialog, not this table.
     */
    private javax.swing.JTable itemsTable;
    private javax.swing.JComboBox<String> detailFontSizeCombo;
    private javax.swing.JPanel footerPanel;
    private javax.swing.JLabel maxLogoLabel;
    private javax.swing.JLabel singleLineLabel;
    private javax.swing.JLabel modalityLabel;
    private javax.swing.JPanel beforeDetailsPanel;
    private javax.swing.JScrollPane beforeDetailsScroll;
    private javax.swing.JButton modifyButton;
    private javax.swing.JButton defineButton;
    private javax.swing.JLabel gridLabel;
    private javax.swing.JTabbedPane detailTabs;
    private javax.swing.JCheckBox showItemNumbersCheck;
    private javax.swing.JScrollPane afterDetailsScroll;
    private javax.swing.JCheckBox bigBoxCheck;
    private javax.swing.JLabel footerLine2Label;
    private javax.swing.JCheckBox uppercaseCheck;
    private javax.swing.JCheckBox showItemCodesCheck;
    private javax.swing.JPanel footerItemsPanel;
    private javax.swing.JLabel footerLine1Label;
    private javax.swing.JPanel topTextPanel;
    private javax.swing.JTextArea topTextArea;
    private javax.swing.JPanel footerButtonPanel;
    private javax.swing.JCheckBox faxCheck;
    private javax.swing.JPanel styleBorderPanel;
    private javax.swing.JComboBox<String> shadingCombo;
    private javax.swing.JLabel firstLineSizeLabel;
    private javax.swing.JTextArea afterDetailsArea;
    private javax.swing.JTextArea beforeDetailsArea;
    private javax.swing.JTextField adjustYField;
    private javax.swing.JLabel adjustXYLabel;
    private javax.swing.JPanel sheetPanel;
    private javax.swing.JLabel printAreaLabel;
    private javax.swing.JComboBox<String> fontSizeCombo;
    private javax.swing.JTextField adjustXField;
    private javax.swing.JTextField maxLogoWidthField;
    private javax.swing.JCheckBox phoneCheck;
    private javax.swing.JLabel fontTypeLabel;
    private javax.swing.JLabel orientationLabel;
    private javax.swing.JTextField maxLogoHeightField;
    private javax.swing.JLabel paperSizeLabel;
    private javax.swing.JLabel lineSpacingLabel;
    private javax.swing.JTextField lineSpacingField;
    private javax.swing.JTextField paperWidthField;
    private javax.swing.JPanel clientDataPanel;
    private javax.swing.JComboBox<String> fontFaceCombo;
    private javax.swing.JTextField firstLineXField;
    private javax.swing.JLabel firstLinePosLabel;
    private javax.swing.JTextField paperHeightField;
    private javax.swing.JPanel generalPanel;
    /**
     * A blank value means the print area is the full paper height.
     */
    private javax.swing.JTextField printAreaField;
    private javax.swing.JLabel printAreaNoteLabel;
    private javax.swing.JLabel noteLabel;
    private javax.swing.JTabbedPane mainTabs;
}
