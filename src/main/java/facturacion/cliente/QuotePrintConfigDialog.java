/*
 * Shows and edits the stored print layout settings for quotations in a tabbed modal dialog. The
 * constructor builds the widgets and fills the font lists. loadConfig then fetches a
 * facturacion.ent.Defaults record through AppContext.PrintConfigDao, copies every field into a
 * widget and ends in view mode. Modificar switches to edit mode, and Guardar runs saveConfig,
 * which checks the text fields, copies widget state back into the same config object and persists
 * it. Cancelar reloads from storage. The shared mode field, together with the current radio and
 * check selections, drives updateEnabledState, which the listeners call after each relevant
 * change.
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
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import reutil.FooterItemsDialog;
import reutil.NumberValidator;
import reutil.PrintConstants;
import reutil.Util;
import reutil.UtilI;

/**
 * The dialog is its own ActionListener and ItemListener, and each event is routed by its source
 * widget to one private handler.
 */
public class QuotePrintConfigDialog extends JDialog implements ActionListener, ItemListener
{
    // 2 = viewing, 4 = editing
    private int mode = 1;
    /**
     * Holds the record that loadConfig loads and every handler shares. saveConfig writes into this
     * same object before persisting it, and onDefineItems replaces its footerItems list. It stays
     * null if the first load fails.
     */
    private facturacion.ent.Defaults config = null;

    /**
     * Order matters here. initComponents creates every widget, and the font name and size lists
     * must be filled before loadConfig so that setSelectedItem can match the stored values.
     * Centering comes last, once pack has sized the dialog.
     */
    public QuotePrintConfigDialog( JFrame parent, boolean modal )
    {
        super( parent, modal );
        initComponents();

        // The correlative prefix panel is hidden. loadConfig still fills correlativePrefixField
        // and saveConfig still writes its text back to config.numberPrefix, so the stored prefix
        // is kept as it is.
        prefixPanel.setVisible( false );
        // font style
        fontCombo.addItem( "Arial" );
        fontCombo.addItem( "Helvetica" );
        fontCombo.addItem( "MS Sans Serif" );
        fontCombo.addItem( "Tahoma" );
        fontCombo.addItem( "Times New Roman" );
        // Sizes 8 to 24 become 17 two-character captions, for example 8 becomes "08" and 12 stays
        // "12". The padding matches the "0" that loadConfig adds for sizes under 10, and
        // Integer.parseInt("08") in saveConfig reads it back as 8.
        for (int i = 8; i <= 24; i++) {
            String caption = "" + i;
            if (i < 10) caption = "0" + caption;
            fontSizeCombo.addItem( caption );
        }

        loadConfig();

        UtilI.centerWindow( (Window) this );
    }

    /**
     * Replaces config with a fresh record from storage and pushes each field into its widget; it
     * serves both the first fill and Cancelar. If loading throws, the exception is shown, the gates
     * are refreshed for the current mode and the method returns without touching any widget value,
     * config or mode. A successful load always ends in
     * view mode (2).
     */
    private void loadConfig() {
        try {
            config = facturacion.app.AppContext.PrintConfigDao.loadQuotePrintConfig( facturacion.app.AppContext.session );
        } catch (Exception e) {
            UtilI.showException( this, e );
            updateEnabledState();
            return;
        }

        isoCodeField.setText( config.isoCode );

        // top caption
        headerTextArea.setText( Util.unescapeLines( config.headerText ) );
        // writeIntField shows 0 as an empty field, and readIntField turns an empty field back into
        // 0. For example, firstLineX 0 loads as "" and saves again as 0.
        writeIntField( firstLineXField, config.firstLineX );
        writeIntField( firstLineYField, config.firstLineY );
        lineSpacingField.setText( "" + config.lineSpacing );
        boldTitleCheck.setSelected( config.firstLineTitle == 1 );
        centerLinesCheck.setSelected( config.centerLines == 1 );
        bigBoxCheck.setSelected( config.showBigBox == 1 );
        // The four logo radios decode printLogo plus logoPosition. printLogo 0 selects "no". With
        // printLogo 1, position 0 selects the left side, 1 the right side and -1 the custom X/Y
        // spot, which is the same encoding saveConfig writes.
        logoNoneRadio.setSelected( config.printLogo == 0 );
        logoLeftRadio.setSelected( config.printLogo == 1 && config.logoPosition == 0 );
        logoRightRadio.setSelected( config.printLogo == 1 && config.logoPosition == 1 );
        logoCustomRadio.setSelected( config.printLogo == 1 && config.logoPosition == -1 );
        writeIntField( logoXField, config.logoX );
        writeIntField( logoYField, config.logoY );
        writeIntField( maxLogoWidthField, config.logoMaxWidth );
        writeIntField( maxLogoHeightField, config.logoMaxHeight );

        // Multi-line texts go through Util.unescapeLines here and Util.escapeLines in saveConfig,
        // so the stored form and the edited form stay paired.
        beforeDetailsArea.setText( Util.unescapeLines( config.textBeforeDetails ) );
        afterDetailsArea.setText( Util.unescapeLines( config.textAfterDetails ) );
        defaultTextArea.setText( Util.unescapeLines( config.textLeftOfTotals ) );

        // On these non-editable combos, setSelectedItem leaves the current selection unchanged
        // when the text is not one of the listed items. A stored size outside the list therefore
        // keeps whatever was selected before.
        detailFontSizeCombo.setSelectedItem( Util.zeroPad( config.detailFontSize, 2 ) );
        sectionFontSizeCombo.setSelectedItem( "" + config.clientFontSize );
        bottomTextField.setText( config.acceptanceText );

        // Each exclusive choice is set by selecting one radio. Its ButtonGroup clears the other
        // radio, so no explicit deselect is needed.
        if (config.extendedDetailAsAnnex == 1)
            annexRadio.setSelected( true );
        else
            inDetailRadio.setSelected( true );

        // The single-line footer text is loaded whatever the footer mode is, so switching modes
        // while editing never loses it.
        companyInfoField.setText( config.footerText );
        if (config.footerSingleLine == 1)
            singleLineModeRadio.setSelected( true );
        else
            itemSeriesRadio.setSelected( true );

        addressCheck.setSelected( config.showAddress == 1 );
        communeCheck.setSelected( config.showCommune == 1 );
        cityCheck.setSelected( config.showCity == 1 );
        phoneCheck.setSelected( config.showPhone == 1 );
        faxCheck.setSelected( config.showFax == 1 );
        itemNumberCheck.setSelected( config.showItemNumbers == 1 );
        itemCodeCheck.setSelected( config.showItemCodes == 1 );
        unitCheck.setSelected( config.showUnits == 1 );

        // The style radios encode two flags. Both at 0 selects principal, useBarCode 1 selects de
        // barra, and useClientCode 1 selects de cliente. saveConfig writes the flags back from the
        // radios, so after a save at most one of them is 1.
        mainStyleRadio.setSelected( config.useBarCode + config.useClientCode == 0 );
        barStyleRadio.setSelected( config.useBarCode == 1 );
        clientStyleRadio.setSelected( config.useClientCode == 1 );

        if (config.imageBelowDescription == 1)
            belowDescRadio.setSelected( true );
        else
            leftDescRadio.setSelected( true );

        titleLineCheck.setSelected( config.leftTextTitle == 1 );

        if (config.showValidityDays == 1)
            validDaysRadio.setSelected( true );
        else
            expiryDateRadio.setSelected( true );

        // sellerPlacement 0 means the top-right box, and the other values come from Defaults
        // constants. SIDE_REPLACE covers two radios: a non-empty sellerReplacement selects
        // Reemplazar por with that text, and an empty one selects No mostrar vendedor, matching
        // how saveConfig encodes both choices.
        if (config.sellerPlacement == 0)
            topRightSellerRadio.setSelected( true );
        else if (config.sellerPlacement == facturacion.ent.Defaults.SIDE_BOTTOM_ATTN)
            attnBottomRadio.setSelected( true ); 
        else if (config.sellerPlacement == facturacion.ent.Defaults.SIDE_BOTTOM_SIGN_ONLY)
            signOnlyRadio.setSelected( true );
        else if (config.sellerPlacement == facturacion.ent.Defaults.SIDE_BOTTOM_ATTN_SIGN)
            attnSignRadio.setSelected( true );
        else if (config.sellerPlacement == facturacion.ent.Defaults.SIDE_REPLACE) {
            replaceSellerField.setText( config.sellerReplacement );
            if (config.sellerReplacement.length() > 0)
                replaceSellerRadio.setSelected( true );
            else
                noSellerRadio.setSelected( true );
        }

        // This must come after the placement radios. Selecting topRightSellerRadio fires
        // onTopRightSellerChanged, which forces rightSideRadio, and this line then restores the
        // stored side.
        if (config.sellerOnLeft == 1)
            leftSideRadio.setSelected( true );
        else
            rightSideRadio.setSelected( true );

        // Check boxes are set directly from their 0/1 flags; any value other than 1 reads as
        // unchecked.
        signatureImageCheck.setSelected( config.showSignatureImage == 1 );

        chargeField.setText( config.sellerTitle );
        acceptanceCheck.setSelected( config.includeAcceptance == 1 );

        // Selecting an orientation radio fires onVerticalChanged or onHorizontalChanged, which
        // swap the paper width and height fields. Because those fields are written further down,
        // the stored values overwrite any swap made here.
        if (config.landscape == 1)
            horizontalRadio.setSelected( true );
        else
            verticalRadio.setSelected( true );

        // The print-area field stays empty when the stored area height equals the paper height and
        // is filled otherwise. With paper 279 and area 140 it shows "140"; with area 279 it shows
        // nothing. saveConfig turns an empty field back into the paper height.
        printAreaField.setText( "" );
        if (config.paperHeight != config.printAreaHeight)
            printAreaField.setText( "" + config.printAreaHeight );
        // gridLines 0 maps to index 0 and GRID_FEW to index 1. Any other value, GRID_VERY_FEW
        // included, falls to index 2.
        if (config.gridLines == 0)
            gridCombo.setSelectedIndex( 0 );
        else if (config.gridLines == PrintConstants.GRID_FEW)
            gridCombo.setSelectedIndex( 1 );
        else
            gridCombo.setSelectedIndex( 2 );

        paperWidthField.setText( "" + config.paperWidth );
        paperHeightField.setText( "" + config.paperHeight );
        writeIntField( adjustXField, config.adjustX );
        writeIntField( adjustYField, config.adjustY );
        // A font name not among the five listed leaves the combo on its current entry. Sizes under
        // 10 get the same leading zero the constructor used for the size captions, so 9 selects
        // "09".
        fontCombo.setSelectedItem( config.fontName );
        if (config.fontSize < 10) 
            fontSizeCombo.setSelectedItem( "0" + config.fontSize );
        else
            fontSizeCombo.setSelectedItem( "" + config.fontSize );
        uppercaseCheck.setSelected( config.uppercaseDetails == 1 );

        yearCheck.setSelected( config.showYear == 1 );
        correlativePrefixField.setText( config.numberPrefix );

        // The footer items table is rebuilt from config.footerItems, which onDefineItems may later
        // replace before a save.
        loadItemsTable();

        // View mode is entered only after every widget is filled, because updateEnabledState reads
        // the radio and check selections to gate the dependent fields.
        mode = 2;
        updateEnabledState();
    }

    /**
     * Builds a fresh two-column reutil.Table with one row per reutil.Annotation, holding its
     * label and content. It installs the table on itemsTable through UtilI.setTableModel with
     * column widths 35 and 65. In this class the items change only through onDefineItems.
     */
    private void loadItemsTable()
    {
        reutil.Table t = new reutil.Table( new String[] { "Etiqueta", "Contenido" } );

        reutil.Annotation it;
        // The raw Iterator yields Object, so each element is cast; an element of another type
        // would throw ClassCastException.
        for (Iterator i = config.footerItems.iterator(); i.hasNext(); ) {
            it = (reutil.Annotation)i.next();
            Vector v = new Vector();
            v.add( it.label );
            v.add( it.content );
            t.addRow( v );
        }
        int[] wid = { 35, 65 };
        UtilI.setTableModel( itemsTable, wid, t );
    }

    /**
     * Derives the enabled or editable state of every input from mode and the current selections.
     * In view mode (2) only Modificar is active; in edit mode (4) the inputs open up; in the
     * initial mode 1 everything stays off, Modificar included. A dependent input needs both edit
     * mode and its controlling choice, so this must run again after any selection that acts as a
     * gate.
     */
    private void updateEnabledState()
    {
        fontCombo.setEnabled( mode == 4 );
        fontSizeCombo.setEnabled( mode == 4 );
        uppercaseCheck.setEnabled( mode == 4 );
        annexRadio.setEnabled( mode == 4 );
        inDetailRadio.setEnabled( mode == 4 );
        isoCodeField.setEditable( mode == 4 );
        headerTextArea.setEditable( mode == 4 );
        firstLineXField.setEditable( mode == 4 );
        firstLineYField.setEditable( mode == 4 );
        lineSpacingField.setEditable( mode == 4 );
        boldTitleCheck.setEnabled( mode == 4 );
        centerLinesCheck.setEnabled( mode == 4 );
        bigBoxCheck.setEnabled( mode == 4 );
        logoNoneRadio.setEnabled( mode == 4 );
        logoLeftRadio.setEnabled( mode == 4 );
        logoRightRadio.setEnabled( mode == 4 );
        logoCustomRadio.setEnabled( mode == 4 );
        // Logo X/Y are open only for the custom position. The maximum logo size applies to every
        // position, so those fields open whenever "no" is not chosen.
        logoXField.setEditable( logoCustomRadio.isSelected() && mode == 4 );
        logoYField.setEditable( logoCustomRadio.isSelected() && mode == 4 );
        maxLogoWidthField.setEditable( ! logoNoneRadio.isSelected() && mode == 4 );
        maxLogoHeightField.setEditable( ! logoNoneRadio.isSelected() && mode == 4 );
        // The acceptance text is editable only while the acceptance block is included.
        bottomTextField.setEditable( mode == 4 && acceptanceCheck.isSelected() );
        addressCheck.setEnabled( mode == 4 );
        communeCheck.setEnabled( mode == 4 );
        cityCheck.setEnabled( mode == 4 );
        phoneCheck.setEnabled( mode == 4 );
        faxCheck.setEnabled( mode == 4 );
        beforeDetailsArea.setEditable( mode == 4 );
        afterDetailsArea.setEditable( mode == 4 );
        defaultTextArea.setEditable( mode == 4 );
        titleLineCheck.setEnabled( mode == 4 );
        detailFontSizeCombo.setEnabled( mode == 4 );
        sectionFontSizeCombo.setEnabled( mode == 4 );
        itemCodeCheck.setEnabled( mode == 4 );
        itemNumberCheck.setEnabled( mode == 4 );
        unitCheck.setEnabled( mode == 4 );
        barStyleRadio.setEnabled( mode == 4 );
        clientStyleRadio.setEnabled( mode == 4 );
        mainStyleRadio.setEnabled( mode == 4 );
        // Placing the image left of or below the description only applies when the extended detail
        // goes in the detail, so annex mode disables both radios.
        leftDescRadio.setEnabled( mode == 4 && inDetailRadio.isSelected() );
        belowDescRadio.setEnabled( mode == 4 && inDetailRadio.isSelected() );
        singleLineModeRadio.setEnabled( mode == 4 );
        itemSeriesRadio.setEnabled( mode == 4 );
        // The footer uses either the item series edited through Definir... or the single text
        // line, and only the chosen mode's input is active.
        defineButton.setEnabled( mode == 4 && itemSeriesRadio.isSelected() );
        companyInfoField.setEditable( mode == 4 && singleLineModeRadio.isSelected() );
        topRightSellerRadio.setEnabled( mode == 4 );
        attnBottomRadio.setEnabled( mode == 4 );
        attnSignRadio.setEnabled( mode == 4 );
        signOnlyRadio.setEnabled( mode == 4 );
        noSellerRadio.setEnabled( mode == 4 );
        replaceSellerRadio.setEnabled( mode == 4 );
        // The side radios are disabled for the top-right placement, where onTopRightSellerChanged
        // has already forced Derecha.
        replaceSellerField.setEditable( mode == 4 && replaceSellerRadio.isSelected() );
        leftSideRadio.setEnabled( mode == 4 && ! topRightSellerRadio.isSelected() );
        rightSideRadio.setEnabled( mode == 4 && ! topRightSellerRadio.isSelected() );
        signatureImageCheck.setEnabled( mode == 4 );
        horizontalRadio.setEnabled( mode == 4 );
        verticalRadio.setEnabled( mode == 4 );
        printAreaField.setEditable( mode == 4 );
        gridCombo.setEnabled( mode == 4 );
        chargeField.setEditable( mode == 4 );
        paperWidthField.setEditable( mode == 4 );
        paperHeightField.setEditable( mode == 4 );
        adjustXField.setEditable( mode == 4 );
        adjustYField.setEditable( mode == 4 );
        validDaysRadio.setEnabled( mode == 4 );
        expiryDateRadio.setEnabled( mode == 4 );
        yearCheck.setEnabled( mode == 4 );
        acceptanceCheck.setEnabled( mode == 4 );
        correlativePrefixField.setEditable( mode == 4 );

        // Modificar is active only in mode 2, and Guardar and Cancelar only in mode 4.
        // saveConfig's guard relies on saveButton being enabled only in edit mode.
        editButton.setEnabled( mode == 2 );
        saveButton.setEnabled( mode == 4 );
        cancelButton.setEnabled( mode == 4 );
    }
    
    /**
     * Creates every widget, groups the exclusive radios and lays everything out with absolute
     * coordinates across six tabs. It registers this dialog as action or item listener on the
     * controls whose change must trigger work; controls without a listener are only read by
     * saveConfig. It runs once from the constructor and ends with pack.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Each ButtonGroup makes its radios mutually exclusive, which loadConfig relies on when it
        // selects a single radio per setting.
        validityGroup = new ButtonGroup();
        orientationGroup = new ButtonGroup();
        sellerGroup = new ButtonGroup();
        modalityGroup = new ButtonGroup();
        sideGroup = new ButtonGroup();
        logoPlacementGroup = new ButtonGroup();
        detailPlacementGroup = new ButtonGroup();
        imagePlacementGroup = new ButtonGroup();
        styleGroup = new ButtonGroup();
        rootPanel = new JPanel();
        mainTabs = new JTabbedPane();
        headerTab = new JPanel();
        headerTextPanel = new JPanel();
        headerScroll = new JScrollPane();
        headerTextArea = new JTextArea();
        lineSpacingField = new JTextField();
        firstLineYField = new JTextField();
        firstLineLabel = new JLabel();
        lineSpacingLabel = new JLabel();
        firstLineXField = new JTextField();
        fontSizeLabel = new JLabel();
        // fontSizeCombo and fontCombo get no items here; the constructor adds them after this
        // method returns.
        fontSizeCombo = new JComboBox<>();
        boldTitleCheck = new JCheckBox();
        centerLinesCheck = new JCheckBox();
        bigBoxCheck = new JCheckBox();
        logoPanel = new JPanel();
        logoNoneRadio = new JRadioButton();
        logoRightRadio = new JRadioButton();
        logoLeftRadio = new JRadioButton();
        logoCustomRadio = new JRadioButton();
        maxLogoWidthField = new JTextField();
        maxLogoHeightField = new JTextField();
        maxPostageLabel = new JLabel();
        logoXField = new JTextField();
        logoYField = new JTextField();
        clientDataTab = new JPanel();
        clientDataLabel = new JLabel();
        addressCheck = new JCheckBox();
        communeCheck = new JCheckBox();
        cityCheck = new JCheckBox();
        phoneCheck = new JCheckBox();
        contactNoteLabel = new JLabel();
        faxCheck = new JCheckBox();
        sectionFontLabel = new JLabel();
        sectionFontSizeCombo = new JComboBox<>();
        detailsTab = new JPanel();
        detailTabs = new JTabbedPane();
        beforeDetailsTab = new JPanel();
        beforeDetailsScroll = new JScrollPane();
        beforeDetailsArea = new JTextArea();
        afterDetailsTab = new JPanel();
        afterDetailsScroll = new JScrollPane();
        afterDetailsArea = new JTextArea();
        leftTotalsTab = new JPanel();
        defaultTextPanel = new JPanel();
        defaultTextScroll = new JScrollPane();
        defaultTextArea = new JTextArea();
        titleLineCheck = new JCheckBox();
        uppercaseCheck = new JCheckBox();
        itemCodeCheck = new JCheckBox();
        itemNumberCheck = new JCheckBox();
        unitCheck = new JCheckBox();
        extendedDetailLabel = new JLabel();
        inDetailRadio = new JRadioButton();
        annexRadio = new JRadioButton();
        detailFontSizeLabel = new JLabel();
        detailFontSizeCombo = new JComboBox<>();
        placementLabel = new JLabel();
        imagePlacementLabel = new JLabel();
        leftDescRadio = new JRadioButton();
        belowDescRadio = new JRadioButton();
        stylePanel = new JPanel();
        mainStyleRadio = new JRadioButton();
        barStyleRadio = new JRadioButton();
        clientStyleRadio = new JRadioButton();
        footerTab = new JPanel();
        footerItemsPanel = new JPanel();
        tableScroll = new JScrollPane();
        itemsTable = new JTable();
        footerButtonPanel = new JPanel();
        defineButton = new JButton();
        companyInfoLabel = new JLabel();
        companyInfoHintLabel = new JLabel();
        companyInfoField = new JTextField();
        itemSeriesRadio = new JRadioButton();
        singleLineModeRadio = new JRadioButton();
        modalityLabel = new JLabel();
        singleLineLabel = new JLabel();
        generalTab = new JPanel();
        fontStylePanel = new JPanel();
        fontLabel = new JLabel();
        fontCombo = new JComboBox<>();
        gridLabel = new JLabel();
        gridCombo = new JComboBox<>();
        sheetPanel = new JPanel();
        paperSizeLabel = new JLabel();
        paperWidthField = new JTextField();
        paperHeightField = new JTextField();
        adjustLabel = new JLabel();
        adjustXField = new JTextField();
        adjustYField = new JTextField();
        horizontalRadio = new JRadioButton();
        verticalRadio = new JRadioButton();
        orientationLabel = new JLabel();
        printAreaField = new JTextField();
        printAreaLabel = new JLabel();
        isoCodeHintLabel = new JLabel();
        isoCodeField = new JTextField();
        printAreaNoteLabel = new JLabel();
        sellerTab = new JPanel();
        sellerPlacementLabel = new JLabel();
        topRightSellerRadio = new JRadioButton();
        attnBottomRadio = new JRadioButton();
        attnSignRadio = new JRadioButton();
        signOnlyRadio = new JRadioButton();
        signatureSideLabel = new JLabel();
        signatureImageCheck = new JCheckBox();
        chargeLabel = new JLabel();
        chargeField = new JTextField();
        chargeExampleLabel = new JLabel();
        chargeFallbackLabel = new JLabel();
        noSellerRadio = new JRadioButton();
        sidePanel = new JPanel();
        leftSideRadio = new JRadioButton();
        rightSideRadio = new JRadioButton();
        replaceSellerRadio = new JRadioButton();
        replaceSellerField = new JTextField();
        otherTab = new JPanel();
        validityLabel = new JLabel();
        validDaysRadio = new JRadioButton();
        expiryDateRadio = new JRadioButton();
        yearCheck = new JCheckBox();
        acceptanceCheck = new JCheckBox();
        bottomTextLabel = new JLabel();
        bottomTextField = new JTextField();
        prefixPanel = new JPanel();
        prefixLabel = new JLabel();
        correlativePrefixField = new JTextField();
        buttonPanel = new JPanel();
        editButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configuración de Impresión de Cotizaciones");
        getContentPane().setLayout(new AbsoluteLayout());

        rootPanel.setLayout(new AbsoluteLayout());

        headerTab.setLayout(new AbsoluteLayout());

        headerTextPanel.setBorder(BorderFactory.createTitledBorder("Texto en parte superior del documento :"));
        headerTextPanel.setLayout(new BorderLayout());

        // The free-text areas (header, before details, after details, left of totals) use a
        // fixed-width Courier face with line wrap on.
        headerTextArea.setFont(new Font("Courier", 0, 12));
        headerTextArea.setLineWrap(true);
        headerScroll.setViewportView(headerTextArea);

        headerTextPanel.add(headerScroll, BorderLayout.CENTER);

        headerTab.add(headerTextPanel, new AbsoluteConstraints(9, 27, 549, 171));

        lineSpacingField.setHorizontalAlignment(SwingConstants.RIGHT);
        headerTab.add(lineSpacingField, new AbsoluteConstraints(288, 288, 54, -1));

        firstLineYField.setHorizontalAlignment(SwingConstants.RIGHT);
        headerTab.add(firstLineYField, new AbsoluteConstraints(288, 261, 54, -1));

        firstLineLabel.setText("Posición inicio 1a línea(en mm)");
        headerTab.add(firstLineLabel, new AbsoluteConstraints(27, 261, -1, -1));

        lineSpacingLabel.setText("Distancia vertical entre línea y línea");
        headerTab.add(lineSpacingLabel, new AbsoluteConstraints(27, 288, -1, -1));

        firstLineXField.setHorizontalAlignment(SwingConstants.RIGHT);
        headerTab.add(firstLineXField, new AbsoluteConstraints(225, 261, 54, -1));

        fontSizeLabel.setText("Tamaño de la letra");
        headerTab.add(fontSizeLabel, new AbsoluteConstraints(27, 234, -1, -1));

        headerTab.add(fontSizeCombo, new AbsoluteConstraints(225, 234, 54, -1));

        boldTitleCheck.setText("Primera línea es título (irá más grande y en negritas)");
        boldTitleCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        boldTitleCheck.setMargin(new Insets(0, 0, 0, 0));
        headerTab.add(boldTitleCheck, new AbsoluteConstraints(9, 315, -1, -1));

        centerLinesCheck.setText("Centrar las líneas del texto entre sí");
        centerLinesCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        centerLinesCheck.setMargin(new Insets(0, 0, 0, 0));
        headerTab.add(centerLinesCheck, new AbsoluteConstraints(9, 342, -1, -1));

        bigBoxCheck.setText("mostrar recuadro grande identificatorio");
        headerTab.add(bigBoxCheck, new AbsoluteConstraints(9, 369, -1, -1));

        logoPanel.setBorder(BorderFactory.createTitledBorder(null, "Imprimir logo superior?", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        logoPanel.setLayout(new AbsoluteLayout());

        logoPlacementGroup.add(logoNoneRadio);
        logoNoneRadio.setText("no");
        logoNoneRadio.addItemListener(this);
        logoPanel.add(logoNoneRadio, new AbsoluteConstraints(18, 27, -1, -1));

        logoPlacementGroup.add(logoRightRadio);
        logoRightRadio.setText("al costado derecho");
        logoPanel.add(logoRightRadio, new AbsoluteConstraints(18, 54, -1, -1));

        logoPlacementGroup.add(logoLeftRadio);
        logoLeftRadio.setText("al costado izquierdo");
        logoPanel.add(logoLeftRadio, new AbsoluteConstraints(18, 81, -1, -1));

        logoPlacementGroup.add(logoCustomRadio);
        logoCustomRadio.setText("en:");
        // The custom-position and no-logo radios report changes. onLogoCustomChanged gates the X/Y
        // and maximum size fields, and focuses X when the custom radio becomes selected in edit mode.
        logoCustomRadio.addItemListener(this);
        logoPanel.add(logoCustomRadio, new AbsoluteConstraints(18, 108, -1, -1));

        logoPanel.add(maxLogoWidthField, new AbsoluteConstraints(72, 153, 45, -1));

        logoPanel.add(maxLogoHeightField, new AbsoluteConstraints(126, 153, 45, -1));

        maxPostageLabel.setText("con porte máximo:");
        logoPanel.add(maxPostageLabel, new AbsoluteConstraints(27, 135, -1, -1));

        logoPanel.add(logoXField, new AbsoluteConstraints(72, 108, 45, -1));

        logoPanel.add(logoYField, new AbsoluteConstraints(126, 108, 45, -1));

        headerTab.add(logoPanel, new AbsoluteConstraints(360, 207, 189, 189));

        mainTabs.addTab("Parte Superior", headerTab);

        clientDataTab.setLayout(new AbsoluteLayout());

        clientDataLabel.setText("Indique si los siguientes datos del cliente se deben desplegar o no :");
        clientDataTab.add(clientDataLabel, new AbsoluteConstraints(81, 54, -1, -1));

        addressCheck.setText("Dirección");
        clientDataTab.add(addressCheck, new AbsoluteConstraints(234, 108, -1, -1));

        communeCheck.setText("Comuna");
        clientDataTab.add(communeCheck, new AbsoluteConstraints(234, 135, -1, -1));

        cityCheck.setText("Ciudad");
        clientDataTab.add(cityCheck, new AbsoluteConstraints(234, 162, -1, -1));

        phoneCheck.setText("Fono");
        clientDataTab.add(phoneCheck, new AbsoluteConstraints(234, 189, -1, -1));

        contactNoteLabel.setText("Los datos del contacto se imprimirán si son indicados.");
        clientDataTab.add(contactNoteLabel, new AbsoluteConstraints(81, 288, -1, -1));

        faxCheck.setText("Fax");
        clientDataTab.add(faxCheck, new AbsoluteConstraints(234, 216, -1, -1));

        sectionFontLabel.setText("Porte de letra en esta sección");
        clientDataTab.add(sectionFontLabel, new AbsoluteConstraints(81, 324, -1, -1));

        // Client section sizes are offered as 9 and 10 without padding, while detail sizes below
        // carry a leading zero. saveConfig parses either form with Integer.parseInt.
        sectionFontSizeCombo.setModel(new DefaultComboBoxModel<>(new String[]{"9", "10"}));
        clientDataTab.add(sectionFontSizeCombo, new AbsoluteConstraints(234, 351, -1, -1));

        mainTabs.addTab("Datos Cliente", clientDataTab);

        detailsTab.setLayout(new AbsoluteLayout());

        beforeDetailsTab.setLayout(new BorderLayout());

        beforeDetailsArea.setFont(new Font("Courier", 0, 12));
        beforeDetailsArea.setLineWrap(true);
        beforeDetailsScroll.setViewportView(beforeDetailsArea);

        beforeDetailsTab.add(beforeDetailsScroll, BorderLayout.CENTER);

        detailTabs.addTab("ANTES de Detalles", beforeDetailsTab);

        afterDetailsTab.setLayout(new BorderLayout());

        afterDetailsArea.setFont(new Font("Courier", 0, 12));
        afterDetailsArea.setLineWrap(true);
        afterDetailsScroll.setViewportView(afterDetailsArea);

        afterDetailsTab.add(afterDetailsScroll, BorderLayout.CENTER);

        detailTabs.addTab("DESPUÉS de Detalles y Totales", afterDetailsTab);

        leftTotalsTab.setLayout(new AbsoluteLayout());

        defaultTextPanel.setBorder(BorderFactory.createTitledBorder("Texto por defecto"));
        defaultTextPanel.setLayout(new BorderLayout());

        defaultTextArea.setFont(new Font("Courier", 0, 12));
        defaultTextArea.setLineWrap(true);
        defaultTextScroll.setViewportView(defaultTextArea);

        defaultTextPanel.add(defaultTextScroll, BorderLayout.CENTER);

        leftTotalsTab.add(defaultTextPanel, new AbsoluteConstraints(0, 9, 495, 135));

        titleLineCheck.setText("Primera línea del texto es Título");
        leftTotalsTab.add(titleLineCheck, new AbsoluteConstraints(9, 144, -1, -1));

        detailTabs.addTab("A la IZQUIERDA de Totales", leftTotalsTab);

        detailsTab.add(detailTabs, new AbsoluteConstraints(18, 18, 522, 171));

        uppercaseCheck.setText("Imprimir los detalles en MAYÚSCULAS");
        detailsTab.add(uppercaseCheck, new AbsoluteConstraints(18, 207, -1, -1));

        itemCodeCheck.setText("Mostrar columna con los CÓDIGOS de ÍTEM");
        detailsTab.add(itemCodeCheck, new AbsoluteConstraints(18, 261, -1, -1));

        itemNumberCheck.setText("Mostrar columna con los NÚMEROS DE ÍTEM");
        detailsTab.add(itemNumberCheck, new AbsoluteConstraints(18, 234, -1, -1));

        unitCheck.setText("Mostrar columna con las UNIDADES");
        detailsTab.add(unitCheck, new AbsoluteConstraints(18, 288, -1, -1));

        extendedDetailLabel.setText("Si hay detalle extendido:");
        detailsTab.add(extendedDetailLabel, new AbsoluteConstraints(18, 324, -1, -1));

        detailPlacementGroup.add(inDetailRadio);
        inDetailRadio.setText("en el detalle");
        // Both extended-detail radios report changes so that the image placement radios can be
        // gated again.
        inDetailRadio.addItemListener(this);
        detailsTab.add(inDetailRadio, new AbsoluteConstraints(216, 344, -1, -1));

        detailPlacementGroup.add(annexRadio);
        annexRadio.setText("como anexo al final");
        annexRadio.addItemListener(this);
        detailsTab.add(annexRadio, new AbsoluteConstraints(315, 344, -1, -1));

        detailFontSizeLabel.setText("Porte texto de detalles:");
        detailsTab.add(detailFontSizeLabel, new AbsoluteConstraints(351, 216, -1, -1));

        detailFontSizeCombo.setModel(new DefaultComboBoxModel<>(new String[]{"08", "09", "10"}));
        detailsTab.add(detailFontSizeCombo, new AbsoluteConstraints(495, 216, -1, -1));

        placementLabel.setText("-en que parte mostrarlo:");
        detailsTab.add(placementLabel, new AbsoluteConstraints(63, 351, -1, -1));

        imagePlacementLabel.setText("-si va en detalle, la imagen:");
        detailsTab.add(imagePlacementLabel, new AbsoluteConstraints(63, 378, -1, -1));

        imagePlacementGroup.add(leftDescRadio);
        leftDescRadio.setText("izquierda de descrip.");
        detailsTab.add(leftDescRadio, new AbsoluteConstraints(216, 369, -1, -1));

        imagePlacementGroup.add(belowDescRadio);
        belowDescRadio.setText("abajo de descrip.");
        detailsTab.add(belowDescRadio, new AbsoluteConstraints(360, 369, -1, -1));

        stylePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 1, 5));

        styleGroup.add(mainStyleRadio);
        // principal is the selected style until loadConfig applies the stored flags.
        mainStyleRadio.setSelected(true);
        mainStyleRadio.setText("principal");
        stylePanel.add(mainStyleRadio);

        styleGroup.add(barStyleRadio);
        barStyleRadio.setText("de barra");
        stylePanel.add(barStyleRadio);

        styleGroup.add(clientStyleRadio);
        clientStyleRadio.setText("de cliente");
        stylePanel.add(clientStyleRadio);

        detailsTab.add(stylePanel, new AbsoluteConstraints(288, 252, 270, 36));

        mainTabs.addTab("Detalles y Totales", detailsTab);

        footerTab.setLayout(new AbsoluteLayout());

        footerItemsPanel.setBorder(BorderFactory.createTitledBorder("Ítems al pié de página"));
        footerItemsPanel.setLayout(new BorderLayout());

        // An empty model with the two column titles; loadItemsTable replaces it with the stored
        // footer items.
        itemsTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Etiqueta", "Contenido"
            }
        ));
        tableScroll.setViewportView(itemsTable);

        footerItemsPanel.add(tableScroll, BorderLayout.CENTER);

        footerButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 1));

        defineButton.setText("Definir...");
        // Definir... opens FooterItemsDialog through onDefineItems.
        defineButton.addActionListener(this);
        footerButtonPanel.add(defineButton);

        footerItemsPanel.add(footerButtonPanel, BorderLayout.SOUTH);

        footerTab.add(footerItemsPanel, new AbsoluteConstraints(99, 117, 369, 225));

        companyInfoLabel.setText("Aquí puede ir información de su empresa, como por ej. fono, fax, etc.,");
        footerTab.add(companyInfoLabel, new AbsoluteConstraints(18, 18, -1, -1));

        companyInfoHintLabel.setText("para el caso que no desee usar para todo eso la parte superior del documento.");
        footerTab.add(companyInfoHintLabel, new AbsoluteConstraints(18, 36, -1, -1));

        footerTab.add(companyInfoField, new AbsoluteConstraints(27, 378, 504, -1));

        modalityGroup.add(itemSeriesRadio);
        // Item series is the footer mode before any load. Both footer mode radios report changes
        // so they can gate Definir... and the single-line field.
        itemSeriesRadio.setSelected(true);
        itemSeriesRadio.setText("Usar una serie de ítems");
        itemSeriesRadio.addItemListener(this);
        footerTab.add(itemSeriesRadio, new AbsoluteConstraints(126, 72, -1, -1));

        modalityGroup.add(singleLineModeRadio);
        singleLineModeRadio.setText("Usar una sola línea de texto");
        singleLineModeRadio.addItemListener(this);
        footerTab.add(singleLineModeRadio, new AbsoluteConstraints(279, 72, -1, -1));

        modalityLabel.setText("Modalidad :");
        footerTab.add(modalityLabel, new AbsoluteConstraints(18, 63, -1, -1));

        singleLineLabel.setForeground(new Color(0, 0, 255));
        singleLineLabel.setText("Una sola línea de texto");
        footerTab.add(singleLineLabel, new AbsoluteConstraints(27, 360, -1, -1));

        mainTabs.addTab("Pié de Página", footerTab);

        generalTab.setLayout(new AbsoluteLayout());

        fontStylePanel.setBorder(BorderFactory.createTitledBorder(null, "Estilo", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        fontStylePanel.setLayout(new AbsoluteLayout());

        fontLabel.setText("Tipo de Letra");
        fontStylePanel.add(fontLabel, new AbsoluteConstraints(27, 27, -1, -1));

        fontStylePanel.add(fontCombo, new AbsoluteConstraints(135, 27, 162, -1));

        gridLabel.setText("Cuadriculado");
        fontStylePanel.add(gridLabel, new AbsoluteConstraints(27, 54, -1, -1));

        // The order of these three entries is the index mapping used by loadConfig and saveConfig:
        // index 0 stores gridLines 0, index 1 GRID_FEW, index 2 GRID_VERY_FEW.
        gridCombo.setModel(new DefaultComboBoxModel<>(new String[]{"mucho", "poco", "muy poco"}));
        fontStylePanel.add(gridCombo, new AbsoluteConstraints(135, 54, 99, -1));

        generalTab.add(fontStylePanel, new AbsoluteConstraints(117, 243, 324, 90));

        sheetPanel.setBorder(BorderFactory.createTitledBorder(null, "Hoja", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        sheetPanel.setLayout(new AbsoluteLayout());

        paperSizeLabel.setText("Porte (mm)");
        sheetPanel.add(paperSizeLabel, new AbsoluteConstraints(27, 90, -1, -1));

        paperWidthField.setHorizontalAlignment(SwingConstants.RIGHT);
        sheetPanel.add(paperWidthField, new AbsoluteConstraints(108, 90, 45, -1));

        paperHeightField.setHorizontalAlignment(SwingConstants.RIGHT);
        sheetPanel.add(paperHeightField, new AbsoluteConstraints(162, 90, 45, -1));

        adjustLabel.setText("Ajuste X, Y");
        sheetPanel.add(adjustLabel, new AbsoluteConstraints(27, 144, -1, -1));

        adjustXField.setHorizontalAlignment(SwingConstants.RIGHT);
        sheetPanel.add(adjustXField, new AbsoluteConstraints(108, 144, 45, -1));

        adjustYField.setHorizontalAlignment(SwingConstants.RIGHT);
        sheetPanel.add(adjustYField, new AbsoluteConstraints(162, 144, 45, -1));

        orientationGroup.add(horizontalRadio);
        horizontalRadio.setText("Horizontal");
        // Both orientation radios report item changes, and their handlers swap the paper width and
        // height fields.
        horizontalRadio.addItemListener(this);
        sheetPanel.add(horizontalRadio, new AbsoluteConstraints(126, 54, -1, -1));

        orientationGroup.add(verticalRadio);
        verticalRadio.setText("Vertical");
        verticalRadio.addItemListener(this);
        verticalRadio.addActionListener(this);
        sheetPanel.add(verticalRadio, new AbsoluteConstraints(54, 54, -1, -1));

        orientationLabel.setText("Imprimir en Orientación :");
        sheetPanel.add(orientationLabel, new AbsoluteConstraints(27, 27, -1, -1));

        printAreaField.setHorizontalAlignment(SwingConstants.RIGHT);
        sheetPanel.add(printAreaField, new AbsoluteConstraints(162, 117, 45, -1));

        printAreaLabel.setText("Porte área impresión(*)");
        sheetPanel.add(printAreaLabel, new AbsoluteConstraints(27, 117, -1, -1));

        generalTab.add(sheetPanel, new AbsoluteConstraints(153, 18, 234, 180));

        isoCodeHintLabel.setText("Si hay que mostrar código ISO indíquelo:");
        generalTab.add(isoCodeHintLabel, new AbsoluteConstraints(162, 360, -1, -1));

        generalTab.add(isoCodeField, new AbsoluteConstraints(225, 378, 126, -1));

        printAreaNoteLabel.setText("(*) Porte área de impresión es opcional y es para que la impresión ocupe por ejemplo, media hoja.");
        generalTab.add(printAreaNoteLabel, new AbsoluteConstraints(27, 207, -1, -1));

        mainTabs.addTab("General", generalTab);

        sellerTab.setLayout(new AbsoluteLayout());

        sellerPlacementLabel.setText("Indique DONDE desplegar el Vendedor emisor de la Cotización :");
        sellerTab.add(sellerPlacementLabel, new AbsoluteConstraints(18, 18, -1, -1));

        sellerGroup.add(topRightSellerRadio);
        topRightSellerRadio.setText("En el recuadro superior derecho como el último campo");
        // topRightSellerRadio and replaceSellerRadio report changes because each gates other
        // inputs: the side radios and the replacement text. The other seller radios are only read
        // on save.
        topRightSellerRadio.addItemListener(this);
        sellerTab.add(topRightSellerRadio, new AbsoluteConstraints(189, 45, -1, -1));

        sellerGroup.add(attnBottomRadio);
        attnBottomRadio.setText("En la parte de abajo, con un Atte.");
        sellerTab.add(attnBottomRadio, new AbsoluteConstraints(189, 72, -1, -1));

        sellerGroup.add(attnSignRadio);
        attnSignRadio.setText("En la parte de abajo, con un Atte y espacio para Firma");
        sellerTab.add(attnSignRadio, new AbsoluteConstraints(189, 126, -1, -1));

        sellerGroup.add(signOnlyRadio);
        signOnlyRadio.setText("En la parte de abajo, con espacio para Firma");
        sellerTab.add(signOnlyRadio, new AbsoluteConstraints(189, 99, -1, -1));

        signatureSideLabel.setText("Si es con Atte. o espacio para firma, debe ir a la izquierda o la derecha?");
        sellerTab.add(signatureSideLabel, new AbsoluteConstraints(18, 216, -1, -1));

        signatureImageCheck.setText("Mostrar imagen de firma del vendedor si hay espacio.");
        sellerTab.add(signatureImageCheck, new AbsoluteConstraints(135, 378, -1, -1));

        chargeLabel.setText("Si va en parte de abajo, puede indicar un cargo que irá junto al nombre del vendedor:");
        sellerTab.add(chargeLabel, new AbsoluteConstraints(18, 279, -1, -1));

        sellerTab.add(chargeField, new AbsoluteConstraints(189, 333, 180, -1));

        chargeExampleLabel.setText("por ej. \"Vendedor\", \"Ejecutivo de Cuentas\", etc.");
        sellerTab.add(chargeExampleLabel, new AbsoluteConstraints(18, 315, -1, -1));

        chargeFallbackLabel.setText("(se usará sólo si el vendedor no lo tiene indicado en su ficha)");
        sellerTab.add(chargeFallbackLabel, new AbsoluteConstraints(18, 297, -1, -1));

        sellerGroup.add(noSellerRadio);
        noSellerRadio.setText("No mostrar vendedor");
        sellerTab.add(noSellerRadio, new AbsoluteConstraints(189, 153, -1, -1));

        sidePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));

        sideGroup.add(leftSideRadio);
        leftSideRadio.setText("Izquierda");
        leftSideRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        leftSideRadio.setMargin(new Insets(0, 0, 0, 0));
        sidePanel.add(leftSideRadio);

        sideGroup.add(rightSideRadio);
        rightSideRadio.setText("Derecha");
        rightSideRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rightSideRadio.setMargin(new Insets(0, 0, 0, 0));
        sidePanel.add(rightSideRadio);

        sellerTab.add(sidePanel, new AbsoluteConstraints(108, 243, 351, 27));

        sellerGroup.add(replaceSellerRadio);
        replaceSellerRadio.setText("Reemplazar por:");
        replaceSellerRadio.addItemListener(this);
        sellerTab.add(replaceSellerRadio, new AbsoluteConstraints(189, 180, -1, -1));

        // Pressing Enter in the replacement text runs onReplaceSellerAction, which saves at once
        // through saveConfig.
        replaceSellerField.addActionListener(this);
        sellerTab.add(replaceSellerField, new AbsoluteConstraints(333, 180, 126, -1));

        mainTabs.addTab("Vendedor", sellerTab);

        otherTab.setLayout(new AbsoluteLayout());

        validityLabel.setText("Mostrar Días de Validez o Fecha de Vencimiento?");
        otherTab.add(validityLabel, new AbsoluteConstraints(18, 72, -1, -1));

        validityGroup.add(validDaysRadio);
        validDaysRadio.setText("Días de Validez");
        otherTab.add(validDaysRadio, new AbsoluteConstraints(189, 99, -1, -1));

        validityGroup.add(expiryDateRadio);
        expiryDateRadio.setText("Fecha de Vencimiento");
        otherTab.add(expiryDateRadio, new AbsoluteConstraints(189, 126, -1, -1));

        yearCheck.setText("Mostrar el Año junto al número de Cotización.");
        otherTab.add(yearCheck, new AbsoluteConstraints(90, 198, -1, -1));

        acceptanceCheck.setText("Incluir lugar para Aceptación del Cliente (para constituir orden de compra)");
        // Toggling acceptance gates the bottom text field again.
        acceptanceCheck.addItemListener(this);
        otherTab.add(acceptanceCheck, new AbsoluteConstraints(90, 225, -1, -1));

        bottomTextLabel.setText("texto abajo");
        otherTab.add(bottomTextLabel, new AbsoluteConstraints(108, 261, -1, -1));

        otherTab.add(bottomTextField, new AbsoluteConstraints(189, 261, 297, -1));

        prefixPanel.setLayout(new AbsoluteLayout());

        prefixLabel.setText("Prefijo para el correlativo (por defecto)");
        prefixPanel.add(prefixLabel, new AbsoluteConstraints(9, 18, -1, -1));

        prefixPanel.add(correlativePrefixField, new AbsoluteConstraints(234, 18, 63, -1));

        otherTab.add(prefixPanel, new AbsoluteConstraints(9, 324, 369, 45));

        mainTabs.addTab("Otros", otherTab);

        rootPanel.add(mainTabs, new AbsoluteConstraints(9, 9, 567, 441));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));

        editButton.setText("Modificar");
        // Modificar, Guardar and Cancelar drive the mode changes through onEdit, onSave and
        // onCancel.
        editButton.addActionListener(this);
        buttonPanel.add(editButton);

        saveButton.setText("Guardar");
        saveButton.addActionListener(this);
        buttonPanel.add(saveButton);

        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);

        rootPanel.add(buttonPanel, new AbsoluteConstraints(171, 459, 405, -1));

        getContentPane().add(rootPanel, new AbsoluteConstraints(0, 0, 585, 495));

        // pack sizes the dialog from the absolute constraints, so the constructor can center it
        // afterwards.
        pack();
    }//GEN-END:initComponents

    /**
     * One handler serves all action events. The source is compared by identity against the widgets
     * this dialog registered on, and events from any other source are ignored.
     */
    @Override
    public void actionPerformed( ActionEvent e )
    {
        if (e.getSource() == defineButton) {
            onDefineItems( e );
        }
        else if (e.getSource() == verticalRadio) {
            onOrientationAction( e );
        }
        else if (e.getSource() == editButton) {
            onEdit( e );
        }
        else if (e.getSource() == saveButton) {
            onSave( e );
        }
        else if (e.getSource() == cancelButton) {
            onCancel( e );
        }
        else if (e.getSource() == replaceSellerField) {
            onReplaceSellerAction( e );
        }
    }

    /**
     * Item events arrive for both selection and deselection, so switching radios within a group
     * produces two calls here, one per radio. Each handler decides whether to act on both calls or
     * only on the selecting one.
     */
    @Override
    public void itemStateChanged( ItemEvent e )
    {
        if (e.getSource() == logoCustomRadio || e.getSource() == logoNoneRadio) {
            onLogoCustomChanged( e );
        }
        else if (e.getSource() == inDetailRadio) {
            onInDetailChanged( e );
        }
        else if (e.getSource() == annexRadio) {
            onAnnexChanged( e );
        }
        else if (e.getSource() == itemSeriesRadio) {
            onItemSeriesChanged( e );
        }
        else if (e.getSource() == singleLineModeRadio) {
            onSingleLineChanged( e );
        }
        else if (e.getSource() == horizontalRadio) {
            onHorizontalChanged( e );
        }
        else if (e.getSource() == verticalRadio) {
            onVerticalChanged( e );
        }
        else if (e.getSource() == topRightSellerRadio) {
            onTopRightSellerChanged( e );
        }
        else if (e.getSource() == acceptanceCheck) {
            onAcceptanceChanged( e );
        }
        else if (e.getSource() == replaceSellerRadio) {
            onReplaceSellerChanged( e );
        }
    }

    private void onOrientationAction( ActionEvent e )
    {
        
    }

    /**
     * Runs on select and deselect. Selecting top-right forces Derecha before the side radios are
     * disabled, so a save records sellerOnLeft 0 for that placement. Deselecting only opens the
     * side radios again.
     */
    private void onTopRightSellerChanged( ItemEvent e )
    {
        if (topRightSellerRadio.isSelected())
            rightSideRadio.setSelected( true );
        updateEnabledState();
    }

    /**
     * Runs on both check and uncheck so the bottom text field follows the check box.
     */
    private void onAcceptanceChanged( ItemEvent e )
    {
        updateEnabledState();
    }

    /**
     * Acts only on the selecting event, so switching between the two footer modes refreshes the
     * gates once rather than twice.
     */
    private void onItemSeriesChanged( ItemEvent e )
    {
        if (itemSeriesRadio.isSelected())
            updateEnabledState();
    }

    private void onSingleLineChanged( ItemEvent e )
    {
        if (singleLineModeRadio.isSelected())
            updateEnabledState();
    }

    /**
     * Switching to vertical swaps the width and height texts, for example width "279" and height
     * "216" become "216" and "279". The deselect event of the other radio does not swap, so each
     * change of orientation swaps exactly once.
     */
    private void onVerticalChanged( ItemEvent e )
    {
        if (verticalRadio.isSelected()) {
            String s = paperWidthField.getText();
            paperWidthField.setText( paperHeightField.getText() );
            paperHeightField.setText( s );
        }
        updateEnabledState();
    }

    /**
     * Selecting horizontal swaps the two paper size texts, mirroring onVerticalChanged.
     */
    private void onHorizontalChanged( ItemEvent e )
    {
        if (horizontalRadio.isSelected()) {
            String s = paperHeightField.getText();
            paperHeightField.setText( paperWidthField.getText() );
            paperWidthField.setText( s );
        }
        updateEnabledState();
    }

    /**
     * Opens FooterItemsDialog with the current items. A null from getItems leaves everything as it
     * is; otherwise the returned list replaces config.footerItems at once and the table is
     * rebuilt. The change reaches storage only through a later save, and Cancelar drops it by
     * reloading config.
     */
    private void onDefineItems( ActionEvent e )
    {
        FooterItemsDialog dlg = new FooterItemsDialog( this, true, config.footerItems );
        if (dlg.getItems() == null) return;

        config.footerItems = dlg.getItems();
        loadItemsTable();
    }

    /**
     * Discards edits by reloading the stored record, which replaces config, refills every widget
     * and returns to view mode. If the reload throws, mode and widgets stay as they were.
     */
    private void onCancel( ActionEvent e )
    {
        loadConfig();
    }

    private void onSave( ActionEvent e )
    {
        saveConfig();
    }

    /**
     * Checks the inputs, copies every widget back into config, persists it and returns to view
     * mode. Each failed check shows a message and returns with mode still 4, so the user can
     * correct and retry. Fields assigned before that check stay in config until a later save or a
     * Cancelar reload replaces them. The multi-line texts are escaped into locals early but
     * assigned only after the numeric checks.
     */
    private void saveConfig() {
        // Saving happens only in edit mode. This method is reached from Guardar and also from
        // Enter in the replacement seller field.
        if (! saveButton.isEnabled()) return;

        UtilI.commitEdits( this );

        config.isoCode = isoCodeField.getText();
        String header = Util.escapeLines( headerTextArea.getText() );
        config.firstLineTitle = 0;
        if (boldTitleCheck.isSelected()) 
            config.firstLineTitle = 1;
        config.centerLines = 0;
        if (centerLinesCheck.isSelected())
            config.centerLines = 1;
        config.showBigBox = bigBoxCheck.isSelected() ? 1 : 0;
        // printLogo is 1 for every choice except "no". With "no", the position set below also ends
        // as -1.
        config.printLogo = logoNoneRadio.isSelected() ? 0 : 1;
        // 0 = left, 1 = right, -1 = custom position
        if (logoRightRadio.isSelected())
            config.logoPosition = 1;
        else if (logoLeftRadio.isSelected())
            config.logoPosition = 0;
        else
            config.logoPosition = -1;
        // A custom spot needs a valid X/Y pair. Two empty fields pass validatePair and store
        // position 0,0 through readIntField.
        if (logoCustomRadio.isSelected()) {
            config.logoPosition = -1;
            if (validatePair( logoXField, logoYField, "Posición del logo parte superior" ))
                return;
            config.logoX = readIntField( logoXField );
            config.logoY = readIntField( logoYField );
        }
        // Without a logo the maximum size is reset to 0, which writeIntField later shows as two
        // empty fields.
        if (config.printLogo == 1) {
            if (validatePair( maxLogoWidthField, maxLogoHeightField, "Espacio máximo reservado para el logo" ))
                return;
            config.logoMaxWidth = readIntField( maxLogoWidthField );
            config.logoMaxHeight = readIntField( maxLogoHeightField );
        }
        else
            config.logoMaxHeight = config.logoMaxWidth = 0;
            
        String before = Util.escapeLines( beforeDetailsArea.getText() );
        String after = Util.escapeLines( afterDetailsArea.getText() );
        String firstPage = Util.escapeLines( defaultTextArea.getText() );
            
        // Every listed caption is a digit string, so these parses read it straight to an int, "09"
        // becoming 9.
        config.detailFontSize = Integer.parseInt( ""+detailFontSizeCombo.getSelectedItem() );
        config.clientFontSize = Integer.parseInt( ""+sectionFontSizeCombo.getSelectedItem() );

        // Annex and image placement are stored even while the image radios are disabled, so they
        // keep their last selection.
        config.extendedDetailAsAnnex = annexRadio.isSelected() ? 1 : 0;
        config.imageBelowDescription = belowDescRadio.isSelected() ? 1 : 0;

        // Line spacing must pass isIntAtLeast(..., 1) here, and only then does the later
        // Integer.parseInt read it.
        if (! NumberValidator.isIntAtLeast( lineSpacingField.getText(), 1 )) {
            UtilI.showWarning( (Window) this, "Ingrese una cantidad correcta para interlineado." );
            return;
        }

        // validatePair accepts two empty fields, so the check below makes the first-line position
        // mandatory. X must be present, and the pair rule then requires Y as well.
        if (validatePair( firstLineXField, firstLineYField, "Posición de 1a línea del Texto en Esquina" ))
            return;
        if (firstLineXField.getText().length() == 0) {
            UtilI.showWarning( (Window) this, "Debe indicar la posición de la primera línea del Texto en la Esquina." );
            return;
        }

        if (validatePair( paperWidthField, paperHeightField, "Porte" ))
            return;
        // Passing the same field twice reduces the pair rule to this one field: it must be empty
        // or pass isIntAtLeast(..., 1).
        if (validatePair( printAreaField, printAreaField, "Porte área impresión" ))
            return;

        // Each adjustment may be empty, stored as 0, or an integer accepted by isIntBetween: -150
        // to 150 for X and -200 to 200 for Y.
        if (adjustXField.getText().length() != 0 && ! NumberValidator.isIntBetween( adjustXField.getText(), -150, 150 )) {
            UtilI.showWarning( (Window) this, "Ingrese una cantidad correcta en el Ajuste +X." );
            return;
        }
        if (adjustYField.getText().length() != 0 && ! NumberValidator.isIntBetween( adjustYField.getText(), -200, 200 )) {
            UtilI.showWarning( (Window) this, "Ingrese una cantidad correcta en el Ajuste +Y." );
            return;
        }

        config.landscape = 0;
        if (horizontalRadio.isSelected()) 
            config.landscape = 1;

        // Seller placement defaults to 0, the top-right box, and the replacement text to empty. No
        // mostrar vendedor and Reemplazar por both store SIDE_REPLACE and differ only in
        // sellerReplacement, so Reemplazar por with an empty text reloads as No mostrar vendedor.
        config.sellerPlacement = 0;
        config.sellerReplacement = "";
        if (attnBottomRadio.isSelected())
            config.sellerPlacement = facturacion.ent.Defaults.SIDE_BOTTOM_ATTN;
        else if (signOnlyRadio.isSelected())
            config.sellerPlacement = facturacion.ent.Defaults.SIDE_BOTTOM_SIGN_ONLY;
        else if (attnSignRadio.isSelected())
            config.sellerPlacement = facturacion.ent.Defaults.SIDE_BOTTOM_ATTN_SIGN;
        else if (noSellerRadio.isSelected())
            config.sellerPlacement = facturacion.ent.Defaults.SIDE_REPLACE;
        else if (replaceSellerRadio.isSelected()) {
            config.sellerPlacement = facturacion.ent.Defaults.SIDE_REPLACE;
            config.sellerReplacement = replaceSellerField.getText();
        }

        config.sellerOnLeft = 0;
        if (leftSideRadio.isSelected())
            config.sellerOnLeft = 1;
        config.showSignatureImage = 0;
        if (signatureImageCheck.isSelected())
            config.showSignatureImage = 1;
        // The charge text is stored as typed, empty included.
        config.sellerTitle = chargeField.getText();
        config.includeAcceptance = 0;
        if (acceptanceCheck.isSelected())
            config.includeAcceptance = 1;
        // The paper and adjustment fields passed their checks above, so readIntField either parses
        // them or maps empty to 0.
        config.paperWidth = readIntField( paperWidthField );
        config.paperHeight = readIntField( paperHeightField );
        config.adjustX = readIntField( adjustXField );
        config.adjustY = readIntField( adjustYField );
        // An empty print area stores the paper height. For example, an empty field with paper
        // height 279 stores 279, which loadConfig shows as an empty field again.
        config.printAreaHeight = printAreaField.getText().length() != 0 ? 
            readIntField( printAreaField ) : config.paperHeight;
        // Uses the same index order as loadConfig: 0 stores gridLines 0, 1 stores GRID_FEW and 2
        // stores GRID_VERY_FEW.
        if (gridCombo.getSelectedIndex() == 0)
            config.gridLines = 0;
        else if (gridCombo.getSelectedIndex() == 1)
            config.gridLines = PrintConstants.GRID_FEW;
        else
            config.gridLines = PrintConstants.GRID_VERY_FEW;
        // The font name is stored as the combo's text, and the padded size caption is parsed back
        // to an int, "08" becoming 8.
        config.fontName = "" + fontCombo.getSelectedItem();
        config.fontSize = Integer.parseInt( ""+fontSizeCombo.getSelectedItem() );
        config.uppercaseDetails = 0;
        if (uppercaseCheck.isSelected())
            config.uppercaseDetails = 1;

        // The five client flags are cleared together and then set one by one from the checks.
        config.showAddress = config.showCommune = config.showCity = config.showPhone = config.showFax = 0;
        if (addressCheck.isSelected())
            config.showAddress = 1;
        if (communeCheck.isSelected())
            config.showCommune = 1;
        if (cityCheck.isSelected())
            config.showCity = 1;
        if (phoneCheck.isSelected())
            config.showPhone = 1;
        if (faxCheck.isSelected())
            config.showFax = 1;

        // The header and detail texts held in locals are assigned only now, after every check has
        // passed.
        config.headerText = header;
        config.firstLineX = readIntField( firstLineXField );
        config.firstLineY = readIntField( firstLineYField );
        // The spacing text already passed isIntAtLeast(..., 1) at the top of the checks.
        config.lineSpacing = Integer.parseInt( lineSpacingField.getText() );
        config.textAfterDetails = after;
        config.textBeforeDetails = before;
        config.textLeftOfTotals = firstPage;
        config.acceptanceText = bottomTextField.getText();        
        config.leftTextTitle = 0;
        if (titleLineCheck.isSelected())
            config.leftTextTitle = 1;
        config.showItemNumbers = 0;
        if (itemNumberCheck.isSelected())
            config.showItemNumbers = 1;
        config.showItemCodes = 0;
        if (itemCodeCheck.isSelected())
            config.showItemCodes = 1;
        config.showUnits = 0;
        if (unitCheck.isSelected())
            config.showUnits = 1;
        // The style radios share one group, so at most one of these two flags becomes 1; principal
        // leaves both at 0.
        config.useBarCode = barStyleRadio.isSelected() ? 1 : 0;
        config.useClientCode = clientStyleRadio.isSelected() ? 1 : 0;
        config.footerText = companyInfoField.getText();
        config.footerSingleLine = 0;
        if (singleLineModeRadio.isSelected())
            config.footerSingleLine = 1;

        config.showValidityDays = 0;
        if (validDaysRadio.isSelected())
            config.showValidityDays = 1;

        config.showYear = 0;
        if (yearCheck.isSelected()) {
            config.showYear = 1;
        }

        config.numberPrefix = correlativePrefixField.getText();

        // Only a successful save returns to view mode. On failure the exception is shown and
        // editing continues, with config already holding the new values.
        try {
            facturacion.app.AppContext.PrintConfigDao.saveQuotePrintConfig( facturacion.app.AppContext.session, config );
        } catch (Exception e) {
            UtilI.showException( this, e );
            return;
        }

        mode = 2;
        updateEnabledState();
    }

    /**
     * Returns true when the pair is invalid, after showing an error that names prompt, so callers
     * return on true. A pair passes when both fields are empty or both pass
     * NumberValidator.isIntAtLeast(text, 1). One filled and one empty field, for example "10" and
     * "", fails, as does any value below 1.
     */
    private boolean validatePair( JTextField A, JTextField B, String prompt ) 
    {
        if (A.getText().length() == 0 && B.getText().length() == 0)
            return false;

        if (NumberValidator.isIntAtLeast( A.getText(), 1 ) && 
            NumberValidator.isIntAtLeast( B.getText(), 1 )) {
            return false;
        }

        UtilI.showError( (Window) this, "Deben haber enteros positivos en " + prompt );
        return true;
    }

    /**
     * Empty text reads as 0, and any other text goes straight to Integer.parseInt. Every caller
     * checks its field first, since otherwise a NumberFormatException would escape.
     */
    private int readIntField( JTextField f ) 
    {
        if (f.getText().length() == 0)
            return 0;
        return Integer.parseInt( f.getText() );
    }
    /**
     * Works as the inverse of readIntField: 0 shows as an empty field, and any other value as its
     * decimal text, for example -5 as "-5".
     */
    private void writeIntField( JTextField f, int value ) 
    {
        if (value == 0)
            f.setText( "" );
        else
            f.setText( "" + value );
    }

    /**
     * Enters edit mode; the gates then open the inputs according to the current selections.
     */
    private void onEdit( ActionEvent e )
    {
        mode = 4;
        updateEnabledState();
    }

    /**
     * Like the footer mode handlers, this acts only on the selecting event of the extended-detail
     * pair.
     */
    private void onInDetailChanged( ItemEvent e )
    {
        if (inDetailRadio.isSelected()) {
            updateEnabledState();
        }
    }

    private void onAnnexChanged( ItemEvent e )
    {
        if (annexRadio.isSelected()) {
            updateEnabledState();
        }
    }

    /**
     * Refreshes the gates on select and deselect; only when the custom position becomes selected
     * in edit mode does it also move focus to X. During the first load mode is still 1, so selecting a stored custom
     * position there does not take focus.
     */
    private void onLogoCustomChanged( ItemEvent e )
    {
        updateEnabledState();
        if (logoCustomRadio.isSelected() && mode == 4) {
            logoXField.requestFocus();
        }
    }

    /**
     * Enter in the replacement field saves at once; saveConfig does nothing outside edit mode.
     */
    private void onReplaceSellerAction( ActionEvent e )
    {
        saveConfig();
    }

    /**
     * Runs on both select and deselect, so the replacement field opens and closes with the radio.
     */
    private void onReplaceSellerChanged( ItemEvent e )
    {
        updateEnabledState();
    }

    /**
     * Each group holds one exclusive choice, and the selected radio in it is what saveConfig
     * encodes.
     */
    private ButtonGroup validityGroup;
    private ButtonGroup orientationGroup;
    private ButtonGroup sellerGroup;
    private ButtonGroup modalityGroup;
    private ButtonGroup sideGroup;
    private ButtonGroup logoPlacementGroup;
    private ButtonGroup detailPlacementGroup;
    private ButtonGroup imagePlacementGroup;
    private ButtonGroup styleGroup;
    /**
     * The enabled state of Cancelar, Definir..., Guardar and Modificar is set only in
     * updateEnabledState.
     */
    private JButton cancelButton;
    private JButton defineButton;
    private JButton saveButton;
    private JButton editButton;
    /**
     * These are declared as raw JComboBox and hold the typed combos built in initComponents. Their
     * items are read back as Object and turned into text by string concatenation.
     */
    private JComboBox gridCombo;
    private JComboBox fontSizeCombo;
    private JComboBox detailFontSizeCombo;
    private JComboBox sectionFontSizeCombo;
    private JComboBox fontCombo;
    private JCheckBox cityCheck;
    private JCheckBox titleLineCheck;
    private JCheckBox communeCheck;
    private JCheckBox acceptanceCheck;
    private JCheckBox itemCodeCheck;
    private JCheckBox itemNumberCheck;
    private JCheckBox unitCheck;
    private JCheckBox bigBoxCheck;
    private JCheckBox uppercaseCheck;
    private JCheckBox addressCheck;
    private JCheckBox faxCheck;
    private JCheckBox phoneCheck;
    private JCheckBox yearCheck;
    private JCheckBox signatureImageCheck;
    private JCheckBox centerLinesCheck;
    private JCheckBox boldTitleCheck;
    private JLabel isoCodeHintLabel;
    private JLabel clientDataLabel;
    private JLabel orientationLabel;
    private JLabel companyInfoHintLabel;
    private JLabel sellerPlacementLabel;
    private JLabel extendedDetailLabel;
    private JLabel modalityLabel;
    private JLabel singleLineLabel;
    private JLabel contactNoteLabel;
    private JLabel bottomTextLabel;
    private JLabel signatureSideLabel;
    private JLabel fontLabel;
    private JLabel detailFontSizeLabel;
    private JLabel printAreaLabel;
    private JLabel printAreaNoteLabel;
    private JLabel gridLabel;
    private JLabel chargeLabel;
    private JLabel chargeExampleLabel;
    private JLabel chargeFallbackLabel;
    private JLabel placementLabel;
    private JLabel imagePlacementLabel;
    private JLabel companyInfoLabel;
    private JLabel prefixLabel;
    private JLabel sectionFontLabel;
    private JLabel maxPostageLabel;
    private JLabel fontSizeLabel;
    private JLabel lineSpacingLabel;
    private JLabel firstLineLabel;
    private JLabel adjustLabel;
    private JLabel paperSizeLabel;
    private JLabel validityLabel;
    private JPanel detailsTab;
    private JPanel footerTab;
    private JPanel footerItemsPanel;
    private JPanel footerButtonPanel;
    private JPanel buttonPanel;
    private JPanel headerTab;
    private JPanel stylePanel;
    private JPanel generalTab;
    private JPanel leftTotalsTab;
    private JPanel defaultTextPanel;
    private JPanel sidePanel;
    private JPanel otherTab;
    private JPanel beforeDetailsTab;
    private JPanel rootPanel;
    private JPanel afterDetailsTab;
    private JPanel headerTextPanel;
    private JPanel clientDataTab;
    private JPanel fontStylePanel;
    private JPanel sheetPanel;
    private JScrollPane tableScroll;
    private JScrollPane beforeDetailsScroll;
    private JScrollPane afterDetailsScroll;
    private JScrollPane headerScroll;
    private JScrollPane defaultTextScroll;
    private JTabbedPane mainTabs;
    private JTabbedPane detailTabs;
    private JPanel sellerTab;
    private JPanel logoPanel;
    private JPanel prefixPanel;
    private JRadioButton barStyleRadio;
    private JRadioButton clientStyleRadio;
    private JRadioButton mainStyleRadio;
    private JRadioButton annexRadio;
    private JRadioButton inDetailRadio;
    private JRadioButton horizontalRadio;
    private JRadioButton belowDescRadio;
    private JRadioButton leftDescRadio;
    private JRadioButton logoRightRadio;
    private JRadioButton logoCustomRadio;
    private JRadioButton logoLeftRadio;
    private JRadioButton logoNoneRadio;
    private JRadioButton singleLineModeRadio;
    private JRadioButton validDaysRadio;
    private JRadioButton expiryDateRadio;
    private JRadioButton itemSeriesRadio;
    private JRadioButton attnBottomRadio;
    private JRadioButton attnSignRadio;
    private JRadioButton signOnlyRadio;
    private JRadioButton topRightSellerRadio;
    private JRadioButton rightSideRadio;
    private JRadioButton leftSideRadio;
    private JRadioButton noSellerRadio;
    private JRadioButton replaceSellerRadio;
    private JRadioButton verticalRadio;
    /**
     * Shows the footer items; every loadItemsTable call replaces its model.
     */
    private JTable itemsTable;
    private JTextField adjustXField;
    private JTextField adjustYField;
    private JTextField maxLogoHeightField;
    private JTextField maxLogoWidthField;
    private JTextField chargeField;
    private JTextField isoCodeField;
    private JTextField lineSpacingField;
    private JTextField logoXField;
    private JTextField logoYField;
    private JTextField paperWidthField;
    private JTextField paperHeightField;
    private JTextField correlativePrefixField;
    private JTextField bottomTextField;
    private JTextArea afterDetailsArea;
    private JTextField companyInfoField;
    private JTextArea beforeDetailsArea;
    private JTextArea defaultTextArea;
    private JTextArea headerTextArea;
    private JTextField firstLineXField;
    private JTextField firstLineYField;
    /**
     * Holds the replacement seller text, which is editable only with Reemplazar por and saves on
     * Enter.
     */
    private JTextField replaceSellerField;
    /**
     * Holds the optional print area height; an empty field means the full paper height.
     */
    private JTextField printAreaField;
}
