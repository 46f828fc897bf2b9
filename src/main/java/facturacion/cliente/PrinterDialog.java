/*
 * Provides a Swing dialog for registering the printers used to print tax documents, with search,
 * insert, edit and delete of printer records through AppContext.DocumentService and one record
 * shown at a time. A mode number decides which buttons and fields are enabled: every handler sets
 * the mode and then calls updateEnabledState. The working record sits in the printer field.
 * loadPrinter copies it into the widgets, and onSave validates the widgets and copies them back
 * before inserting or updating. The two print-mode radios have item listeners that reset dependent
 * fields, so loading must set the record first and restore those fields after selecting a radio.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import facturacion.app.AppContext;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import reutil.NumberValidator;
import reutil.PreviewDialogs;
import reutil.PrintOrigin;
import reutil.PrinterEncoding;
import reutil.UtilI;

/**
 * Acts as its own listener for every button, the Y-adjust field and the two print-mode radios, and
 * dispatches each event by comparing its source.
 */
public class PrinterDialog extends JDialog implements ActionListener,
		ItemListener {

	/**
	 * Only the action handlers change this value, and each of them calls updateEnabledState right
	 * after, so the enabled state of the widgets always follows the latest mode.
	 */
	private int mode = 1;// 1=vacío, 2=registro cargado, 3=insertar, 4=modificar
	/**
	 * Working record behind the form; the radio listeners write into it directly, so it must be
	 * non-null before either print-mode radio changes state.
	 */
	private PrintOrigin printer;
	/**
	 * When true, the dialog serves a single insert: setup opens it in mode 3 and
	 * updateEnabledState disposes it as soon as the mode is anything else.
	 */
	private boolean readOnly = false;
	/**
	 * Stays null unless an insert succeeds in onSave; updates and deletes never set it.
	 */
	private java.lang.Object result = null;
	private javax.swing.JButton btnAdd;
	private javax.swing.JButton btnSearch;
	private javax.swing.JButton btnBrowseName;
	private javax.swing.JButton btnCancel;
	private javax.swing.JButton btnBrowseEncoding;
	private javax.swing.JButton btnBrowseSketch;
	private javax.swing.JButton btnDelete;
	private javax.swing.ButtonGroup feedGroup;
	private javax.swing.ButtonGroup modeGroup;
	private javax.swing.ButtonGroup sizeGroup;

	private javax.swing.JButton btnSave;
	private javax.swing.JButton btnModify;
	private javax.swing.JComboBox fontCombo;
	private javax.swing.JComboBox fontSizeCombo;
	private javax.swing.JLabel lblEncoding;
	private javax.swing.JLabel lblFont;
	private javax.swing.JLabel lblAdjustXY;
	private javax.swing.JLabel lblComma;
	private javax.swing.JLabel lblPrintMode;
	private javax.swing.JLabel lblUnits;
	private javax.swing.JLabel lblFontSize;
	private javax.swing.JLabel lblDescription;
	private javax.swing.JLabel lblRightAdjust;
	private javax.swing.JLabel lblOnFinish;
	private javax.swing.JLabel lblName;
	private javax.swing.JLabel lblSizeHint;
	private javax.swing.JLabel lblFontHint;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JPanel optionsPanel;
	private javax.swing.JPanel mainPanel;
	private javax.swing.JPanel helpPanel;
	private javax.swing.JPanel modePanel;
	private javax.swing.JScrollPane helpScroll;
	private javax.swing.JTabbedPane tabs;
	private javax.swing.JLabel lblSketch;
	private javax.swing.JLabel lblTicket;
	private javax.swing.JPanel sizePanel;
	private javax.swing.JRadioButton rbEjectSheet;
	private javax.swing.JRadioButton rbFeedLine;
	private javax.swing.JRadioButton rbDotMatrix;
	private javax.swing.JRadioButton rbNormal;
	private javax.swing.JRadioButton rbSize58;
	private javax.swing.JRadioButton rbSize8;
	private javax.swing.JRadioButton rbSizeNone;
	private javax.swing.JTextField fieldRightAdjust;
	private javax.swing.JTextField fieldAdjustX;
	private javax.swing.JTextField fieldAdjustY;
	private javax.swing.JTextArea helpText;
	private javax.swing.JTextField fieldEncoding;
	private javax.swing.JTextField fieldSketch;
	private javax.swing.JTextField fieldDescription;
	private javax.swing.JTextField fieldName;

	public PrinterDialog(JFrame parent, boolean modal) {
		super(parent, modal);
		setup(false);
	}

	public PrinterDialog(JDialog parent, boolean modal, boolean readOnly) {
		super(parent, modal);
		setup(readOnly);
	}

	/**
	 * Builds the widgets first, because every later step reads or writes them. The read-only path
	 * goes straight into insert mode through onAdd; otherwise an empty record is loaded and the
	 * dialog starts in mode 1.
	 */
	private void setup(boolean readOnly) {
		this.buildComponents();
		// When the sketch-code feature is off, the label, field and browse button are hidden, and
		// onBrowseEncoding then copies the chosen encoding into the sketch slot as well.
		if (!AppContext.sketchCodeEnabled) {
			lblSketch.setVisible(false);
			fieldSketch.setVisible(false);
			btnBrowseSketch.setVisible(false);
		}

		this.readOnly = readOnly;
		if (readOnly) {
			onAdd((ActionEvent) null);
		} else {
			loadPrinter(-1);
			updateEnabledState();
		}
		UtilI.centerWindow((Window) this);
	}

	/**
	 * Recomputes every enabled, editable and visible flag from two inputs only, the mode and which
	 * print-mode radio is selected, so callers can invoke it after any change without tracking the
	 * previous state.
	 */
	private void updateEnabledState() {
		// In read-only use the dialog lives only while inserting; a successful save (mode 2) or a
		// cancel (mode 1) closes it, and the caller then reads getResult.
		if (readOnly && mode != 3) {
			setVisible(false);
			dispose();
			return;
		}
		// The ticket-size choices apply only to normal printers, so the panel and its label are
		// hidden for dot-matrix mode.
		sizePanel.setVisible(rbNormal.isSelected());
		lblTicket.setVisible(sizePanel.isVisible());

		rbSizeNone.setEnabled(mode == 3 || mode == 4);
		rbSize8.setEnabled(mode == 3 || mode == 4);
		rbSize58.setEnabled(mode == 3 || mode == 4);

		btnBrowseName.setEnabled(mode == 3 || mode == 4);
		btnSearch.setEnabled(mode == 1 || mode == 2);
		btnAdd.setEnabled(mode == 1 || mode == 2);
		btnModify.setEnabled(mode == 2);
		btnDelete.setEnabled(mode == 2);
		btnSave.setEnabled(mode == 3 || mode == 4);
		btnCancel.setEnabled(mode == 3 || mode == 4);

		// Encoding, sketch and end-of-page options belong to dot-matrix mode, and font, size and
		// right adjustment to normal mode; each is active only when its mode is selected and the
		// record is being edited (mode 3 or 4).
		btnBrowseEncoding.setEnabled(rbDotMatrix.isSelected()
				&& (mode == 3 || mode == 4));
		btnBrowseSketch.setEnabled(rbDotMatrix.isSelected()
				&& (mode == 3 || mode == 4));

		rbNormal.setEnabled(mode == 3 || mode == 4);
		rbDotMatrix.setEnabled(mode == 3 || mode == 4);
		rbEjectSheet.setEnabled(rbDotMatrix.isSelected()
				&& (mode == 3 || mode == 4));
		rbFeedLine.setEnabled(rbDotMatrix.isSelected()
				&& (mode == 3 || mode == 4));

		fontCombo.setEnabled(rbNormal.isSelected() && (mode == 3 || mode == 4));
		fontSizeCombo.setEnabled(rbNormal.isSelected()
				&& (mode == 3 || mode == 4));
		fieldDescription.setEditable(mode == 3 || mode == 4);
		fieldName.setEditable(mode == 3 || mode == 4);
		fieldRightAdjust
				.setEditable(rbNormal.isSelected() && (mode == 3 || mode == 4));
		// The X and Y offsets apply to both print modes, so they depend only on the edit mode.
		fieldAdjustX.setEditable(mode == 3 || mode == 4);
		fieldAdjustY.setEditable(mode == 3 || mode == 4);

	}

	/**
	 * An id of -1 resets the form to a fresh record; any other id fetches that record from the
	 * service and shows it. On a fetch failure the exception is shown and the widgets keep their
	 * previous contents.
	 */
	private void loadPrinter(int id) {
		if (id == -1) {
			// Created before rbNormal is selected, because that selection can fire
			// onNormalSelected, which writes into printer.
			printer = new PrintOrigin();
			fieldName.setText("");
			fieldDescription.setText("");
			rbNormal.setSelected(true);
			rbSizeNone.setSelected(true);
			rbEjectSheet.setSelected(true);
			fieldEncoding.setText("");
			fieldSketch.setText("");
			fontCombo.setSelectedIndex(0);
			fontSizeCombo.setSelectedIndex(0);
			fieldRightAdjust.setText("");
			fieldAdjustX.setText("");
			fieldAdjustY.setText("");
			return;
		}
		try {
			printer = AppContext.documentService.getPrinter(
					AppContext.session, id);
		} catch (Exception ex) {
			UtilI.showException(this, ex);
			return;
		}
		fieldName.setText(printer.name);
		fieldDescription.setText(printer.description);
		// Selecting a radio here can fire its listener, which resets fonts, the right adjustment
		// or the encodings; that is why the font, size and adjustment widgets are filled after the
		// radio is chosen.
		if (printer.mode == 1) {
			rbNormal.setSelected(true);
			// p is checked before q, so a record with both set to 1 shows as the 8 cm ticket size.
			if (printer.ticket80 == 1) {
				rbSize8.setSelected(true);
			} else if (printer.ticket58 == 1) {
				rbSize58.setSelected(true);
			} else {
				rbSizeNone.setSelected(true);
			}
			// Sizes are stored as numbers but listed as two-digit strings, so single digits get a
			// leading zero: 7 becomes "07", and 12 stays "12".
			if (printer.fontSize < 10) {
				fontSizeCombo.setSelectedItem("0" + printer.fontSize);
			} else {
				fontSizeCombo.setSelectedItem("" + printer.fontSize);
			}
			fieldEncoding.setText("");
			fieldSketch.setText("");

		} else {
			rbDotMatrix.setSelected(true);
			rbSizeNone.setSelected(true);
			fontSizeCombo.setSelectedIndex(0);
			fieldEncoding.setText("" + printer.encoding.nombre);
			fieldSketch.setText("" + printer.draftEncoding.nombre);
			if (printer.formFeed == 1) {
				rbEjectSheet.setSelected(true);
			} else {
				rbFeedLine.setSelected(true);
			}
		}
		// The font is matched by case-insensitive text against the combo entries; when nothing
		// matches, the selection set by the radio listener is left in place.
		for (int i = 0; i < fontCombo.getItemCount(); i++) {
			if (("" + fontCombo.getItemAt(i))
					.equalsIgnoreCase(printer.fontName)) {
				fontCombo.setSelectedIndex(i);
				break;
			}
		}
		// writeIntField turns a stored 0 into an empty field, matching readIntField, which saves
		// an empty field as 0.
		writeIntField(fieldRightAdjust, printer.rightAdjust);
		writeIntField(fieldAdjustX, printer.offsetX);
		writeIntField(fieldAdjustY, printer.offsetY);

	}

	/**
	 * Creates and lays out all widgets with absolute positions and registers this dialog as
	 * listener. The order of the font and size entries matters: index 0 is the empty "not chosen"
	 * entry that onSave rejects, and onNormalSelected picks defaults by index.
	 */
	private void buildComponents() {
		modeGroup = new javax.swing.ButtonGroup();
		feedGroup = new javax.swing.ButtonGroup();
		sizeGroup = new javax.swing.ButtonGroup();
		mainPanel = new javax.swing.JPanel();
		tabs = new javax.swing.JTabbedPane();
		optionsPanel = new javax.swing.JPanel();
		lblName = new javax.swing.JLabel();
		fieldName = new javax.swing.JTextField();
		btnSearch = new javax.swing.JButton();
		lblPrintMode = new javax.swing.JLabel();
		lblAdjustXY = new javax.swing.JLabel();
		fieldAdjustX = new javax.swing.JTextField();
		fieldAdjustY = new javax.swing.JTextField();
		lblComma = new javax.swing.JLabel();
		lblUnits = new javax.swing.JLabel();
		lblEncoding = new javax.swing.JLabel();
		fieldEncoding = new javax.swing.JTextField();
		btnBrowseEncoding = new javax.swing.JButton();
		lblFont = new javax.swing.JLabel();
		fontCombo = new javax.swing.JComboBox<>();
		fontSizeCombo = new javax.swing.JComboBox<>();
		lblFontSize = new javax.swing.JLabel();
		lblRightAdjust = new javax.swing.JLabel();
		fieldRightAdjust = new javax.swing.JTextField();
		lblSizeHint = new javax.swing.JLabel();
		lblDescription = new javax.swing.JLabel();
		fieldDescription = new javax.swing.JTextField();
		lblOnFinish = new javax.swing.JLabel();
		rbEjectSheet = new javax.swing.JRadioButton();
		rbFeedLine = new javax.swing.JRadioButton();
		lblFontHint = new javax.swing.JLabel();
		btnBrowseName = new javax.swing.JButton();
		lblSketch = new javax.swing.JLabel();
		fieldSketch = new javax.swing.JTextField();
		btnBrowseSketch = new javax.swing.JButton();
		modePanel = new javax.swing.JPanel();
		rbNormal = new javax.swing.JRadioButton();
		rbDotMatrix = new javax.swing.JRadioButton();
		sizePanel = new javax.swing.JPanel();
		rbSizeNone = new javax.swing.JRadioButton();
		rbSize8 = new javax.swing.JRadioButton();
		rbSize58 = new javax.swing.JRadioButton();
		lblTicket = new javax.swing.JLabel();
		helpPanel = new javax.swing.JPanel();
		helpScroll = new javax.swing.JScrollPane();
		helpText = new javax.swing.JTextArea();
		buttonPanel = new javax.swing.JPanel();
		btnDelete = new javax.swing.JButton();
		btnAdd = new javax.swing.JButton();
		btnModify = new javax.swing.JButton();
		btnSave = new javax.swing.JButton();
		btnCancel = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Impresoras para documentos tributarios");
		getContentPane().setLayout(new AbsoluteLayout());

		mainPanel.setLayout(new AbsoluteLayout());

		optionsPanel.setLayout(new AbsoluteLayout());

		lblName.setText("Nombre");
		optionsPanel.add(lblName, new AbsoluteConstraints(18, 27, -1,
				-1));
		optionsPanel.add(fieldName, new AbsoluteConstraints(117, 27,
				189, -1));

		btnSearch.setText("Buscar");
		btnSearch.addActionListener(this);
		optionsPanel
				.add(btnSearch, new AbsoluteConstraints(414, 9, -1, -1));

		lblPrintMode.setText("Modo Impresión");
		optionsPanel.add(lblPrintMode, new AbsoluteConstraints(18, 81,
				-1, -1));

		lblAdjustXY.setText("Ajuste X, Y");
		optionsPanel.add(lblAdjustXY, new AbsoluteConstraints(18, 297,
				-1, -1));
		optionsPanel.add(fieldAdjustX, new AbsoluteConstraints(117,
				297, 45, -1));

		// Pressing Enter in the Y field, the last field on the form, fires an action event that
		// saveOnEnter turns into a save.
		fieldAdjustY.addActionListener(this);
		optionsPanel.add(fieldAdjustY, new AbsoluteConstraints(180, 297,
				45, -1));

		lblComma.setText(",");
		optionsPanel.add(lblComma, new AbsoluteConstraints(171, 306,
				-1, -1));

		lblUnits.setText("(mm)");
		optionsPanel.add(lblUnits, new AbsoluteConstraints(225, 297,
				-1, -1));

		lblEncoding.setText("Codificación");
		optionsPanel.add(lblEncoding, new AbsoluteConstraints(18, 135,
				-1, -1));

		fieldEncoding.setEditable(false);
		optionsPanel.add(fieldEncoding, new AbsoluteConstraints(117,
				135, 270, -1));

		btnBrowseEncoding.setText("...");
		btnBrowseEncoding.addActionListener(this);
		optionsPanel.add(btnBrowseEncoding, new AbsoluteConstraints(
				387, 135, -1, -1));

		lblFont.setText("Tipo de Letra");
		optionsPanel.add(lblFont, new AbsoluteConstraints(18, 216, -1,
				-1));

		// Index 1 here ("MS Sans Serif") is the default chosen by onNormalSelected.
		fontCombo.setModel(new javax.swing.DefaultComboBoxModel<>(
				new String[] { "", "MS Sans Serif", "SansSerif", "Courier",
						"Courier New", "Arial", "Arial Narrow" }));
		optionsPanel.add(fontCombo, new AbsoluteConstraints(117, 216,
				162, -1));

		// Index 4 here ("10") is the default size chosen by onNormalSelected.
		fontSizeCombo.setModel(new javax.swing.DefaultComboBoxModel<>(
				new String[] { "", "07", "08", "09", "10", "11", "12", "13",
						"14" }));
		optionsPanel.add(fontSizeCombo, new AbsoluteConstraints(117,
				243, 60, -1));

		lblFontSize.setText("Porte de Letra");
		optionsPanel.add(lblFontSize, new AbsoluteConstraints(18, 243,
				-1, -1));

		lblRightAdjust.setText("Ajuste ext.der.");
		optionsPanel.add(lblRightAdjust, new AbsoluteConstraints(18,
				270, -1, -1));

		optionsPanel.add(fieldRightAdjust, new AbsoluteConstraints(117,
				270, 45, -1));

		lblSizeHint.setText("(por ej. 9 o 10)");
		optionsPanel.add(lblSizeHint, new AbsoluteConstraints(180, 243,
				-1, -1));

		lblDescription.setText("Descripción");
		optionsPanel.add(lblDescription, new AbsoluteConstraints(18,
				54, -1, -1));

		optionsPanel.add(fieldDescription, new AbsoluteConstraints(117,
				54, 270, -1));

		lblOnFinish.setText("Al terminar");
		optionsPanel.add(lblOnFinish, new AbsoluteConstraints(18, 189,
				-1, -1));

		feedGroup.add(rbEjectSheet);
		rbEjectSheet.setSelected(true);
		rbEjectSheet.setText("Expulsar Hoja (FF)");
		rbEjectSheet.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(0, 0, 0, 0));
		rbEjectSheet.setMargin(new java.awt.Insets(0, 0, 0, 0));
		optionsPanel.add(rbEjectSheet, new AbsoluteConstraints(117,
				189, -1, -1));

		feedGroup.add(rbFeedLine);
		rbFeedLine.setText("Avanzar altura que falte (LF)");
		rbFeedLine.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0,
				0, 0));
		rbFeedLine.setMargin(new java.awt.Insets(0, 0, 0, 0));
		optionsPanel.add(rbFeedLine, new AbsoluteConstraints(243, 189,
				-1, -1));

		lblFontHint.setText("(por ej. MS Sans Serif)");
		optionsPanel.add(lblFontHint, new AbsoluteConstraints(279, 216,
				-1, -1));

		btnBrowseName.setText("...");
		btnBrowseName.addActionListener(this);
		optionsPanel.add(btnBrowseName, new AbsoluteConstraints(306,
				27, -1, -1));

		lblSketch.setText("Cod.esbozo libros");
		optionsPanel.add(lblSketch, new AbsoluteConstraints(18, 162, -1,
				-1));

		fieldSketch.setEditable(false);
		optionsPanel.add(fieldSketch, new AbsoluteConstraints(117, 162,
				270, -1));

		btnBrowseSketch.setText("...");
		btnBrowseSketch.addActionListener(this);
		optionsPanel.add(btnBrowseSketch, new AbsoluteConstraints(387,
				162, -1, -1));

		modePanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEADING, 10, 1));

		modeGroup.add(rbNormal);
		rbNormal.setText("Normal");
		rbNormal.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(0, 0, 0, 0));
		rbNormal.setMargin(new java.awt.Insets(0, 0, 0, 0));
		rbNormal.addItemListener(this);
		modePanel.add(rbNormal);

		modeGroup.add(rbDotMatrix);
		rbDotMatrix.setText("Matriz Ptos");
		rbDotMatrix.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0,
				0, 0));
		rbDotMatrix.setMargin(new java.awt.Insets(0, 0, 0, 0));
		rbDotMatrix.addItemListener(this);
		modePanel.add(rbDotMatrix);

		optionsPanel.add(modePanel, new AbsoluteConstraints(110, 79,
				225, 24));

		sizePanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEADING, 10, 1));

		sizeGroup.add(rbSizeNone);
		rbSizeNone.setSelected(true);
		rbSizeNone.setText("No");
		sizePanel.add(rbSizeNone);

		sizeGroup.add(rbSize8);
		rbSize8.setText("de 8cm");
		sizePanel.add(rbSize8);

		sizeGroup.add(rbSize58);
		rbSize58.setText("de 58mm");
		sizePanel.add(rbSize58);

		optionsPanel.add(sizePanel, new AbsoluteConstraints(108, 103,
				324, 30));

		lblTicket.setText("Es de tickets?");
		optionsPanel.add(lblTicket, new AbsoluteConstraints(18, 108,
				-1, -1));

		tabs.addTab("Opciones", optionsPanel);

		helpPanel.setLayout(new AbsoluteLayout());

		helpText.setColumns(20);
		helpText.setEditable(false);
		helpText.setFont(new java.awt.Font("Courier New", Font.PLAIN, 11));
		helpText.setLineWrap(true);
		helpText.setRows(5);
		helpText.setText("Debe registrar todas las impresoras en que vaya a imprimir documentos tributarios(facturas y otros), o que desee registrar como impresora por defecto para otros documentos(como cotizaciones y órdenes de compra).\n\nNOMBRE:\nDebe ser EL MISMO nombre que tiene la impesora en su computador. Incluso cuando comparta su impresora en la red, el nombre del recurso compartido debe ser este mismo también.\n\nMODALIDAD:\nHay dos disponibles. Para las impresoras de matriz de puntos TRATE SIEMPRE de usar \"Directo\" si es que su impresora es soportada. De lo contrario use \"Driver\". Para saber si es soportada, al estar eligiendo entre las codificaciones aparece abajo la compatibilidad.\nLas impresoras normales (láser, tinta) deben quedar con \"Driver\".\n\nAl usar MODALIDAD \"Driver\" con impresoras de MATRIZ DE PUNTO podrían ocurrir dos cosas, una que la letra salga más grande de lo normal y muy fea, si ocurre eso será necesario seleccionar el tipo de letra \"Arial\" o \"Arial Narrow\" con un porte 7 u 8. Asimismo, si no se respetan correctamente las medidas de la configuración de impresión indicadas por su extremo derecho, se puede introducir un valor en el \"AJUSTE EXT.DER.\", lo cual modificará la posición exacta en que salen impresos esos datos para tratar de que se alinien mejor(un valor menor a 100, por ejemplo 70, mueve todos esos valores más a la izquierda), hay que probar varias veces para poder dar con el valor más aceptable.\n\nAJUSTE X, Y:\nEstos valores mueven la posición de todo lo que se imprime. Valores positivos en X mueven a la derecha, mientras más grandes más a la derecha, negativos a la izquierda. Valores positivos en Y mueven hacia abajo, negativos hacia arriba. En cantidad de milímetros.\nTenga presente que no es normal un valor grande para X. Verifique que esté poniendo usted la factura en la posición cero de su impresora. Las impresoras de matriz de punto no suelen tener el cero todo a la izquierda. En los respaldos para hojas sueltas es donde más claramente sale marcado.\nNótese dos cosas. Si usted está probando con una hoja suelta en blanco, muchas veces el ajuste Y puede tener una diferencia de como 1 milímetro a si usted usa una factura de verdad con todas sus copias.\nAdemás, usando hojas de talonario hay impresoras mañosas que luego de agarrar la hoja podrían no siempre posicionarla en la misma altura. Si eso es un problema habría que fijar la altura inicial de la factura manualmente con la manilla siempre a la misma posición. O al menos recordar la posición habitual y verificar siempre que haya quedado bien tomada. Una técnica que en algunos casos funciona es empujar la hoja con confianza hacia abajo siempre que uno pone la hoja. \nSi va a mover la manilla manualmente, en algunas impresoras es importante hacerlo sólo con la impresora apagada.");
		helpScroll.setViewportView(helpText);

		helpPanel
				.add(helpScroll, new AbsoluteConstraints(18, 18, 459,
						270));

		tabs.addTab("Ayuda", helpPanel);

		mainPanel.add(tabs, new AbsoluteConstraints(5, 5, 504, 360));

		btnDelete.setText("Eliminar");
		btnDelete.addActionListener(this);
		buttonPanel.add(btnDelete);

		btnAdd.setText("Agregar");
		btnAdd.addActionListener(this);
		buttonPanel.add(btnAdd);

		btnModify.setText("Modificar");
		btnModify.addActionListener(this);
		buttonPanel.add(btnModify);

		btnSave.setText("Guardar");
		btnSave.addActionListener(this);
		buttonPanel.add(btnSave);

		btnCancel.setText("Cancelar");
		btnCancel.addActionListener(this);
		buttonPanel.add(btnCancel);

		mainPanel.add(buttonPanel, new AbsoluteConstraints(0, 378, 513,
				36));

		getContentPane().add(mainPanel,
				new AbsoluteConstraints(1, 1, 513, 423));

		pack();
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == btnSearch) {
			onSearch(evt);
		} else if (evt.getSource() == fieldAdjustY) {
			saveOnEnter(evt);
		} else if (evt.getSource() == btnBrowseEncoding) {
			onBrowseEncoding(evt);
		} else if (evt.getSource() == btnBrowseName) {
			onBrowseName(evt);
		} else if (evt.getSource() == btnBrowseSketch) {
			onBrowseSketch(evt);
		} else if (evt.getSource() == btnDelete) {
			onDelete(evt);
		} else if (evt.getSource() == btnAdd) {
			onAdd(evt);
		} else if (evt.getSource() == btnModify) {
			onModify(evt);
		} else if (evt.getSource() == btnSave) {
			onSave(evt);
		} else if (evt.getSource() == btnCancel) {
			onCancel(evt);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getSource() == rbNormal) {
			onNormalSelected(evt);
		} else if (evt.getSource() == rbDotMatrix) {
			onMatrixSelected(evt);
		}
	}

	/**
	 * Saves only while the save button is enabled, that is in modes 3 and 4, so Enter does nothing
	 * while the record is just being viewed.
	 */
	private void saveOnEnter(ActionEvent evt) {
		if (btnSave.isEnabled()) {
			onSave(null);
		}
	}

	/**
	 * Dot-matrix printers use no font, size or right adjustment, so those widgets are cleared; the
	 * item event also fires on deselection, hence the isSelected check.
	 */
	private void onMatrixSelected(ItemEvent evt) {
		if (rbDotMatrix.isSelected()) {
			fontSizeCombo.setSelectedIndex(0);
			fontCombo.setSelectedIndex(0);
			fieldRightAdjust.setText("");
			updateEnabledState();
		}
	}

	/**
	 * Switching to normal drops any chosen encoding and sketch code from the record and proposes
	 * "MS Sans Serif" size "10" as defaults.
	 */
	private void onNormalSelected(ItemEvent evt) {
		if (rbNormal.isSelected()) {
			printer.encoding = null;
			printer.draftEncoding = null;
			fieldEncoding.setText("");
			fieldSketch.setText("");
			fontCombo.setSelectedIndex(1);
			fontSizeCombo.setSelectedIndex(4);
			updateEnabledState();
		}
	}

	/**
	 * The picked record replaces printer, and its id is then used to reload the full record from
	 * the service before the form switches to mode 2; a null result leaves everything unchanged.
	 */
	private void onSearch(ActionEvent evt) {
		PrinterPicker dialog = new PrinterPicker(this, true);
		if (dialog.getResult() == null) {
			return;
		}
		printer = (PrintOrigin) dialog.getResult();
		loadPrinter(printer.id);
		mode = 2;
		updateEnabledState();
	}

	private void onModify(ActionEvent evt) {
		mode = 4;
		updateEnabledState();
	}

	/**
	 * The chosen encoding also fills the sketch slot when none is set yet, or always when the
	 * sketch controls are hidden, so that slot is never left empty behind a hidden field.
	 */
	private void onBrowseEncoding(ActionEvent evt) {
		CodePicker dialog = new CodePicker(this, true);
		if (dialog.getResult() == null) {
			return;
		}
		printer.encoding = (PrinterEncoding) dialog.getResult();
		fieldEncoding.setText(printer.encoding.nombre);
		if (printer.draftEncoding == null || !AppContext.sketchCodeEnabled) {
			printer.draftEncoding = (PrinterEncoding) dialog.getResult();
			fieldSketch.setText(printer.draftEncoding.nombre);
		}
	}

	/**
	 * Cancelling an insert returns to an empty form. Cancelling a modification reloads the record
	 * by id from the service, which discards the edits the form had made.
	 */
	private void onCancel(ActionEvent evt) {
		if (mode == 3) {
			loadPrinter(-1);
			mode = 1;
		} else {
			loadPrinter(printer.id);
			mode = 2;
		}
		updateEnabledState();
	}

	/**
	 * Deletes by the record's id only after the user confirms. On a service failure the form and
	 * mode stay as they were; on success the form is emptied and returns to mode 1.
	 */
	private void onDelete(ActionEvent evt) {
		if (!UtilI.confirm(this, "Está seguro de eliminar?")) {
			return;
		}
		try {
			AppContext.documentService.deletePrinter(
					AppContext.session, printer.id);
		} catch (Exception ex) {
			UtilI.showException(this, ex);
			return;
		}
		loadPrinter(-1);
		mode = 1;
		updateEnabledState();
	}

	/**
	 * Validates in a fixed order and stops at the first failure with a message, leaving the record
	 * untouched. Only after every check passes are the widget values copied into printer and sent
	 * to the service as an insert (mode 3) or an update (mode 4).
	 */
	private void onSave(ActionEvent evt) {
		// Commits pending edits in the dialog's inputs first, so the checks below read current
		// text.
		UtilI.commitEdits(this);
		if (fieldName.getText().length() == 0) {
			UtilI.showMessage((Window) this, "Debe indicar un Nombre");
			return;
		}

		if (rbNormal.isSelected()) {// normal
			if (fontCombo.getSelectedIndex() == 0) {
				UtilI
						.showMessage((Window) this,
								"Debe indicar el Tipo de la letra.");
				return;
			}
			if (fontSizeCombo.getSelectedIndex() == 0) {
				UtilI
						.showMessage((Window) this,
								"Debe indicar el Porte de la letra.");
				return;
			}
		} else {
			if (printer.encoding == null) {
				UtilI
						.showMessage((Window) this,
								"Debe indicar la codificación para la impresora");
				return;
			}
		}
		// Empty offset fields are allowed and saved as 0. Otherwise the right adjustment must lie
		// in 1..300, X in -150..150 and Y in -200..200: for example X "-20" passes and X "200" is
		// rejected.
		if (fieldRightAdjust.getText().length() != 0
				&& !NumberValidator.isInRange(
						fieldRightAdjust.getText(), 1, 300)) {
			UtilI
					.showError(
							(Window) this,
							"Ingrese una cantidad correcta en el Ajuste ext.der.(1 a 300)");
			return;
		}
		if (fieldAdjustX.getText().length() != 0
				&& !NumberValidator.isInRange(
						fieldAdjustX.getText(), -150, 150)) {
			UtilI.showError((Window) this,
					"Ingrese una cantidad correcta en el Ajuste X.");
			return;
		}
		if (fieldAdjustY.getText().length() != 0
				&& !NumberValidator.isInRange(
						fieldAdjustY.getText(), -200, 200)) {
			UtilI.showError((Window) this,
					"Ingrese una cantidad correcta en el Ajuste Y.");
			return;
		}
		printer.name = fieldName.getText();
		printer.description = fieldDescription.getText();
		// Normal mode stores the ticket size as two flags with at most one set, keeps font and
		// size, and clears the encodings and end-of-page choice. Dot-matrix mode zeroes the font
		// fields and keeps the encodings chosen earlier.
		if (rbNormal.isSelected()) {// normal
			printer.mode = 1;
			if (rbSize8.isSelected()) {
				printer.ticket80 = 1;
				printer.ticket58 = 0;
			} else if (rbSize58.isSelected()) {
				printer.ticket58 = 1;
				printer.ticket80 = 0;
			} else {
				printer.ticket80 = printer.ticket58 = 0;
			}
			// The selected size is a two-digit string such as "09", which parses to 9; index 0 was
			// already rejected above.
			printer.fontSize = Integer.parseInt(""
					+ fontSizeCombo.getSelectedItem());
			printer.fontName = ""
					+ fontCombo.getSelectedItem();
			printer.encoding = null;
			printer.draftEncoding = null;
			printer.formFeed = 0;
			printer.rightAdjust = readIntField(fieldRightAdjust);
		} else {// matriz de punto
			printer.ticket80 = printer.ticket58 = 0;
			printer.mode = 0;
			printer.fontSize = 0;
			printer.fontName = "";
			printer.rightAdjust = 0;
			printer.formFeed = 0;
			if (rbEjectSheet.isSelected())
				printer.formFeed = 1;
		}
		printer.offsetX = readIntField(fieldAdjustX);
		printer.offsetY = readIntField(fieldAdjustY);
		// An insert stores the id returned by the service in the record and publishes it through
		// getResult. If the service call fails, the mode stays 3 or 4 so the user can retry.
		if (mode == 3) {
			try {
				printer.id = 
						AppContext.documentService.insertPrinter(
						AppContext.session, printer);
			} catch (Exception ex) {
				UtilI.showException(this, ex);
				return;
			}
			result = printer;
		} else {
			try {
				AppContext.documentService.updatePrinter(
						AppContext.session, printer);
			} catch (Exception ex) {
				UtilI.showException(this, ex);
				return;
			}
		}
		// After a successful save the record counts as loaded; in read-only use this mode change
		// closes the dialog.
		mode = 2;
		updateEnabledState();
	}

	/**
	 * Starts a new record from an empty form in mode 3 and puts the cursor on the name field.
	 */
	private void onAdd(ActionEvent evt) {
		loadPrinter(-1);
		mode = 3;
		updateEnabledState();
		fieldName.requestFocus();
	}

	/**
	 * Lets the user pick from the printer names offered by PreviewDialogs, starting from the
	 * current text; a null result (nothing chosen) leaves the field as it is.
	 */
	private void onBrowseName(ActionEvent evt) {
		String result;
		try {
			result = PreviewDialogs.selectPrinterName(this,
					fieldName.getText());
		} catch (Exception ex) {
			UtilI.showException(this, ex);
			return;
		}
		if (result == null) {
			return;
		}
		fieldName.setText(result);
	}

	/**
	 * Sets only the sketch code, leaving the encoding as it is; a null picker result changes
	 * nothing.
	 */
	private void onBrowseSketch(ActionEvent evt) {
		CodePicker dialog = new CodePicker(this, true);
		if (dialog.getResult() == null) {
			return;
		}
		printer.draftEncoding = (PrinterEncoding) dialog.getResult();
		fieldSketch.setText(printer.draftEncoding.nombre);
	}

	/**
	 * An empty field reads as 0. Non-empty text goes straight to Integer.parseInt, so onSave calls
	 * this only after the field has passed its range check.
	 */
	private int readIntField(JTextField field) {
		if (field.getText().length() == 0) {
			return 0;
		} else {
			return Integer.parseInt(field.getText());
		}
	}

	/**
	 * The inverse of readIntField: 0 shows as an empty field, so a value of 0 and a blank field
	 * mean the same thing.
	 */
	private void writeIntField(JTextField field, int value) {
		if (value == 0) {
			field.setText("");
		} else {
			field.setText("" + value);
		}
	}

	// ============================================================
	// +++++++++++++++++++++ PUBLIC METHODS ++++++++++++++++++++++
	// ============================================================

	public Object getResult() {
		return result;
	}

}
