/*
 * Shows a dialog that builds a report of issued guide details from optional filters: client,
 * period, category or subcategory, item and code/description text, plus an ordering, a price view
 * and a short or long format. The picker buttons open selection dialogs and store the chosen
 * values in fields. The matching checkboxes can only stay checked while such a value exists.
 * runQuery turns the checked filters into parameters for Services.reports.guideDetails and fills
 * the details and totals tables from the returned Table. That Table is kept in report for export
 * and for opening a row's detail with a double click.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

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
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import facturacion.app.AppContext;
import facturacion.ent.Category;
import facturacion.ent.Client;
import facturacion.ent.Product3;
import facturacion.ent.Subcategory;
import facturacion.ent.TipoDocumento;
import reutil.DateRange;
import reutil.PeriodDialog;
import reutil.Table;
import reutil.UtilI;

public class ReportDialog2 extends javax.swing.JDialog
	implements
		ActionListener,
		ItemListener,
		MouseListener
{
	/**
	 * Filter values chosen through the picker dialogs. They are null until picked, and a checkbox
	 * toggled on while its value is null is switched back off.
	 */
	private Client client;
	private DateRange period;
	private Category category;
	/**
	 * Holds a Subcategory. At most one of category and product is non-null at a time, because
	 * pickCategory clears the other.
	 */
	private Subcategory product;
	private Product3 item;
	/**
	 * Result of the last successful query. It stays null until then, which keeps the export button
	 * disabled.
	 */
	private Table report;
	private JButton categoryButton;
	private JButton clientButton;
	private JButton queryButton;
	private JButton periodButton;
	private JButton exportButton;
	private ButtonGroup formatGroup;
	private ButtonGroup priceGroup;
	private JButton itemButton;
	private JComboBox orderCombo;
	private JCheckBox categoryCheck;
	private JCheckBox clientCheck;
	private JCheckBox codeCheck;
	private JCheckBox periodCheck;
	private JCheckBox itemCheck;
	private JLabel orderLabel;
	private JLabel formatLabel;
	private JPanel mainPanel;
	private JPanel detailsPanel;
	private JPanel optionsPanel;
	private JPanel controlsPanel;
	private JPanel buttonPanel;
	private JPanel formatPanel;
	private JScrollPane totalsScroll;
	private JLabel priceLabel;
	private JRadioButton shortRadio;
	private JRadioButton longRadio;
	private JRadioButton withTaxRadio;
	private JRadioButton withoutTaxRadio;
	private JRadioButton asIsRadio;
	private JScrollPane detailsScroll;
	private JTable detailsTable;
	private JTable totalsTable;
	private JTextField categoryField;
	private JTextField clientField;
	private JTextField codeField;
	private JTextField periodField;
	private JTextField itemField;

	public ReportDialog2 (JFrame parent, boolean modal) {
		super(parent, modal);
		this.buildUi();
		// The code filter starts checked, and this must happen before refreshState so the code
		// field starts editable.
		codeCheck.setSelected(true);
		this.refreshState();
		UtilI.display((Window) this);
	}

	/**
	 * Syncs control state with the dialog's data. It runs after construction, after each
	 * successful query and whenever the code checkbox changes.
	 */
	private void refreshState () {
		exportButton.setEnabled(report != null);
		codeField.setEditable(codeCheck.isSelected());
	}

	/**
	 * Creates all components and places the filter controls at fixed pixel positions in an
	 * AbsoluteLayout. Every listener here is this dialog, and the handler methods tell sources
	 * apart by identity.
	 */
	private void buildUi () {
		priceGroup = new ButtonGroup();
		formatGroup = new ButtonGroup();
		mainPanel = new JPanel();
		detailsPanel = new JPanel();
		detailsScroll = new JScrollPane();
		detailsTable = new JTable();
		optionsPanel = new JPanel();
		controlsPanel = new JPanel();
		clientButton = new JButton();
		clientField = new JTextField();
		periodButton = new JButton();
		periodField = new JTextField();
		periodCheck = new JCheckBox();
		clientCheck = new JCheckBox();
		itemButton = new JButton();
		itemField = new JTextField();
		itemCheck = new JCheckBox();
		orderCombo = new JComboBox<>();
		orderLabel = new JLabel();
		priceLabel = new JLabel();
		asIsRadio = new JRadioButton();
		withoutTaxRadio = new JRadioButton();
		withTaxRadio = new JRadioButton();
		categoryCheck = new JCheckBox();
		categoryField = new JTextField();
		categoryButton = new JButton();
		buttonPanel = new JPanel();
		queryButton = new JButton();
		exportButton = new JButton();
		codeField = new JTextField();
		codeCheck = new JCheckBox();
		formatPanel = new JPanel();
		formatLabel = new JLabel();
		shortRadio = new JRadioButton();
		longRadio = new JRadioButton();
		totalsScroll = new JScrollPane();
		totalsTable = new JTable();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Informe de Detalles de Guías emitidas");
		mainPanel.setPreferredSize(new Dimension(770, 510));
		mainPanel.setLayout(new BorderLayout());
		detailsPanel.setBorder(BorderFactory.createTitledBorder(
			null,
			"Detalles de Guías",
			TitledBorder.DEFAULT_JUSTIFICATION,
			TitledBorder.DEFAULT_POSITION,
			new Font("Tahoma", Font.PLAIN, 11),
			new Color(0, 0, 255)));
		detailsPanel.setLayout(new BorderLayout());
		detailsTable.setModel(new DefaultTableModel(
			new Object[][]
			{
			},
			new String[]{}));
		// Clicks on the details table go to openDetail, which reacts only to double clicks.
		detailsTable.addMouseListener(this);
		detailsScroll.setViewportView(detailsTable);

		detailsPanel.add(detailsScroll, BorderLayout.CENTER);

		mainPanel.add(detailsPanel, BorderLayout.CENTER);

		optionsPanel.setBorder(BorderFactory.createTitledBorder(
			null,
			"Opciones y Total",
			TitledBorder.DEFAULT_JUSTIFICATION,
			TitledBorder.DEFAULT_POSITION,
			new Font("Tahoma", Font.PLAIN, 11),
			new Color(0, 0, 255)));
		optionsPanel.setPreferredSize(new Dimension(673, 269));
		optionsPanel.setLayout(new BorderLayout());
		controlsPanel.setLayout(new AbsoluteLayout());
		clientButton.setText("...");
		clientButton.addActionListener(this);

		controlsPanel.add(clientButton, new AbsoluteConstraints(423, 36, -1, -1));

		clientField.setEditable(false);

		controlsPanel.add(clientField, new AbsoluteConstraints(135, 36, 288, -1));

		periodButton.setText("...");
		periodButton.addActionListener(this);

		controlsPanel.add(periodButton, new AbsoluteConstraints(306, 63, -1, -1));

		periodField.setEditable(false);

		controlsPanel.add(periodField, new AbsoluteConstraints(135, 63, 171, -1));

		periodCheck.setText("Período");
		periodCheck.addItemListener(this);

		controlsPanel.add(periodCheck, new AbsoluteConstraints(9, 63, -1, -1));

		clientCheck.setText("Cliente");
		clientCheck.addItemListener(this);

		controlsPanel.add(clientCheck, new AbsoluteConstraints(9, 36, -1, -1));

		itemButton.setText("...");
		itemButton.addActionListener(this);

		controlsPanel.add(itemButton, new AbsoluteConstraints(423, 117, -1, -1));

		itemField.setEditable(false);

		controlsPanel.add(itemField, new AbsoluteConstraints(135, 117, 288, -1));

		itemCheck.setText("Ítem");
		itemCheck.addItemListener(this);

		controlsPanel.add(itemCheck, new AbsoluteConstraints(9, 117, -1, -1));

		// runQuery passes the selected index, not the text, as the ordering, so the positions of
		// these four entries are the values sent to the report service.
		orderCombo.setModel(new DefaultComboBoxModel<String>(new String[]{
			"Fecha->Guía",
			"Fecha->Ítem",
			"Ítem->Guía",
			"Cliente->Guía"}));

		controlsPanel.add(orderCombo, new AbsoluteConstraints(135, 9, 216, -1));

		orderLabel.setText("Ordenamiento");

		controlsPanel.add(orderLabel, new AbsoluteConstraints(27, 9, -1, -1));

		priceLabel.setText("Vista de Precios");

		controlsPanel.add(priceLabel, new AbsoluteConstraints(27, 171, -1, -1));

		priceGroup.add(asIsRadio);
		// The default price view matches the PRICES_AS_IS default that runQuery uses when neither
		// tax radio is selected.
		asIsRadio.setSelected(true);
		asIsRadio.setText("tal cual son");

		controlsPanel.add(asIsRadio, new AbsoluteConstraints(135, 171, -1, -1));

		priceGroup.add(withoutTaxRadio);
		withoutTaxRadio.setText("sin iva");

		controlsPanel.add(withoutTaxRadio, new AbsoluteConstraints(225, 171, -1, -1));

		priceGroup.add(withTaxRadio);
		withTaxRadio.setText("con iva");

		controlsPanel.add(withTaxRadio, new AbsoluteConstraints(297, 171, -1, -1));

		categoryCheck.setText("Categoría");
		categoryCheck.addItemListener(this);

		controlsPanel.add(categoryCheck, new AbsoluteConstraints(9, 90, -1, -1));

		categoryField.setEditable(false);

		controlsPanel.add(categoryField, new AbsoluteConstraints(135, 90, 288, -1));

		categoryButton.setText("...");
		categoryButton.addActionListener(this);

		controlsPanel.add(categoryButton, new AbsoluteConstraints(423, 90, -1, -1));

		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 1));
		queryButton.setText("Consultar");
		queryButton.addActionListener(this);

		buttonPanel.add(queryButton);

		exportButton.setText("Exportar");
		exportButton.addActionListener(this);

		buttonPanel.add(exportButton);

		controlsPanel.add(buttonPanel, new AbsoluteConstraints(0, 207, 207, 27));

		// Pressing Enter in the code field runs the query directly.
		codeField.addActionListener(this);

		controlsPanel.add(codeField, new AbsoluteConstraints(135, 144, 171, -1));

		codeCheck.setText("Código / desc.");
		codeCheck.addItemListener(this);

		controlsPanel.add(codeCheck, new AbsoluteConstraints(9, 144, -1, -1));

		formatPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 1));
		formatLabel.setText("formato:  ");

		formatPanel.add(formatLabel);

		formatGroup.add(shortRadio);
		// The short format is the default. runQuery passes this choice to the service and also
		// uses it to choose the column width set.
		shortRadio.setSelected(true);
		shortRadio.setText("corto");

		formatPanel.add(shortRadio);

		formatGroup.add(longRadio);
		longRadio.setText("largo");

		formatPanel.add(longRadio);

		controlsPanel.add(formatPanel, new AbsoluteConstraints(243, 207, 225, 27));

		optionsPanel.add(controlsPanel, BorderLayout.WEST);

		totalsScroll.setPreferredSize(new Dimension(225, 402));
		totalsTable.setModel(new DefaultTableModel(
			new Object[][]
			{
			},
			new String[]{}));
		totalsScroll.setViewportView(totalsTable);

		optionsPanel.add(totalsScroll, BorderLayout.EAST);

		mainPanel.add(optionsPanel, BorderLayout.NORTH);

		getContentPane().add(mainPanel, BorderLayout.CENTER);

		pack();
	}

	/**
	 * Routes every button and the code field's Enter to its handler by comparing the event source.
	 * Sources that match nothing are ignored.
	 */
	public void actionPerformed (ActionEvent event) {
		if (event.getSource() == clientButton) {
			this.pickClient(event);
		} else if (event.getSource() == periodButton) {
			this.pickPeriod(event);
		} else if (event.getSource() == itemButton) {
			this.pickItem(event);
		} else if (event.getSource() == categoryButton) {
			this.pickCategory(event);
		} else if (event.getSource() == queryButton) {
			this.onQueryClicked(event);
		} else if (event.getSource() == exportButton) {
			this.exportReport(event);
		} else if (event.getSource() == codeField) {
			this.onCodeSubmit(event);
		}
	}

	/**
	 * Called for both selection and deselection of each filter checkbox. The toggle handlers only
	 * act when the checkbox has no value behind it.
	 */
	public void itemStateChanged (ItemEvent event) {
		if (event.getSource() == periodCheck) {
			this.periodToggled(event);
		} else if (event.getSource() == clientCheck) {
			this.clientToggled(event);
		} else if (event.getSource() == itemCheck) {
			this.itemToggled(event);
		} else if (event.getSource() == categoryCheck) {
			this.categoryToggled(event);
		} else if (event.getSource() == codeCheck) {
			this.codeToggled(event);
		}
	}

	public void mouseClicked (MouseEvent event) {
		if (event.getSource() == detailsTable) {
			this.openDetail(event);
		}
	}

	public void mouseEntered (MouseEvent event) {
	}

	public void mouseExited (MouseEvent event) {
	}

	public void mousePressed (MouseEvent event) {
	}

	public void mouseReleased (MouseEvent event) {
	}

	private void pickCategory (ActionEvent event) {
		CategorySelectionDialog categoryDialog;

		// The dialog is modal, so the selection can be read right after the constructor returns. A
		// null selection means the user chose nothing, and the previous filter stays unchanged.
		categoryDialog = new CategorySelectionDialog(this, true);
		if (categoryDialog.getSelection() == null) {
			return;
		}
		// Keeps exactly one of category or product set, so runQuery can send either a category id
		// or a subcategory id.
		if (categoryDialog.isCategorySelected()) {
			category = (Category) categoryDialog.getSelection();
			product = null;
		} else {
			product = (Subcategory) categoryDialog.getSelection();
			category = null;
		}
		categoryField.setText(categoryDialog.getSelectionText());
		// The fields are assigned before the box is checked. The resulting item event reaches
		// categoryToggled, which would uncheck the box if no value were set yet.
		categoryCheck.setSelected(true);
		queryButton.requestFocus();
	}

	/**
	 * Unchecking is always allowed. Checking without a chosen category or subcategory is reverted,
	 * so a checked box always means a value exists when runQuery reads it.
	 */
	private void categoryToggled (ItemEvent event) {
		if (category == null && product == null) {
			categoryCheck.setSelected(false);
		}
	}

	private void pickItem (ActionEvent event) {
		SelectorProductoDialog itemDialog;

		itemDialog = new SelectorProductoDialog(this, true);
		if (itemDialog.getSelected() == null) {
			return;
		}
		item = itemDialog.getSelected();
		// Shows the item through its string conversion.
		itemField.setText("" + item);
		itemCheck.setSelected(true);
		queryButton.requestFocus();
	}

	/**
	 * Same rule as categoryToggled: the item filter cannot be turned on before an item has been
	 * picked.
	 */
	private void itemToggled (ItemEvent event) {
		if (item == null) {
			itemCheck.setSelected(false);
		}
	}

	private void periodToggled (ItemEvent event) {
		if (period == null) {
			periodCheck.setSelected(false);
		}
	}

	private void clientToggled (ItemEvent event) {
		if (client == null) {
			clientCheck.setSelected(false);
		}
	}

	/**
	 * Reachable only after a successful query, because refreshState keeps this button disabled
	 * while report is null. Any failure, including one from the file step, is shown as an error
	 * dialog.
	 */
	private void exportReport (ActionEvent event) {
		try {
			report.exportToFile(this,
				"Informe_DetallesDeVentasT" + ".html");
		} catch (Exception ex) {
			UtilI.showError(this, ex);
		}
	}

	private void pickPeriod (ActionEvent event) {
		PeriodDialog periodDialog;

		// The current period, which is null before the first pick, is handed to the dialog. A null
		// result leaves the existing period and checkbox untouched.
		periodDialog = new PeriodDialog(this, null, period);
		if (periodDialog.getPeriod() == null) {
			return;
		}
		period = periodDialog.getPeriod();
		periodField.setText("" + period);
		periodCheck.setSelected(true);
		queryButton.requestFocus();
	}

	private void pickClient (ActionEvent event) {
		ClientChooser clientDialog;

		// The selection is cast to Client, and its name fills the read-only field.
		clientDialog = new ClientChooser(this, true, true);
		if (clientDialog.getSelection() == null) {
			return;
		}
		client = (Client) clientDialog.getSelection();
		clientField.setText(client.name);
		clientCheck.setSelected(true);
		queryButton.requestFocus();
	}

	/**
	 * Opens the document behind a details row on a double click. The id is read from column 2 of
	 * the report and the document type from its tipoDoc column, both at the selected row index.
	 */
	private void openDetail (MouseEvent event) {
		int row, tipoDoc;
		int id;

		if (event.getClickCount() != 2 ) {
			return;
		}
		row = detailsTable.getSelectedRow();
		// A double click that leaves no row selected does nothing.
		if (row == -1) {
			return;
		}
		id = report.getIntAt(row, 2);
		tipoDoc = report.getIntByName(row, "tipoDoc");
		new DocumentViewDialog(this, false, id, tipoDoc);
	}

	private void onQueryClicked (ActionEvent event) {
		this.runQuery();
	}

	/**
	 * Collects the active filters, calls the report service, and on success refills both tables
	 * and enables export.
	 */
	private void runQuery () {		
		int categoryId, subcategoryId, clientId, itemId, tipo;
		String code;
		DateRange range;
		
		UtilI.setBusy(this);
		
		//----- Inicializar parámetros
		categoryId = -1;
		subcategoryId = -1;
		clientId = -1;
		range = null;
		itemId = -1;
		code = null;
		tipo = TipoDocumento.PRICES_AS_IS;
		
		//----- Obtener parámetros
		if (categoryCheck.isSelected()) {
			if (category != null) {
				categoryId = category.id;
			} else {
				// When the box is checked and category is null, product is non-null because of the
				// rule enforced by categoryToggled and pickCategory.
				subcategoryId = product.id;
			}
		}
		if (clientCheck.isSelected()) {
			clientId = client.id;
		}
		if (periodCheck.isSelected()) {
			range = period;
		}
		if (itemCheck.isSelected()) {
			itemId = item.id;
		}
		// A checked code box with empty text adds no code filter, so code stays null.
		if (codeCheck.isSelected()		 
				&& codeField.getText().length() != 0) {		 
			code = codeField.getText();		 
		}
		if (withoutTaxRadio.isSelected()) {
			tipo = TipoDocumento.PRICES_WITHOUT_TAX;
		} else if (withTaxRadio.isSelected()) {
			tipo = TipoDocumento.PRICES_WITH_TAX;
		}
		
		//----- Generar el informe
		try {
			// If this throws, report keeps its previous value and both tables keep their previous
			// content, because the method returns before refilling them.
			report = AppContext.reports.guideDetails(AppContext.session, orderCombo.getSelectedIndex(),
				clientId, range, categoryId, subcategoryId, itemId,
				code, tipo, shortRadio.isSelected());
		} catch (Exception ex) {
			UtilI.showError(this, ex);
			return;
		}

		//----- Poblar la tabla de detalles
		if (shortRadio.isSelected()) {
			// There are ten column widths for the short format. The long format adds three more
			// and is fitted to a total width of 740 through fillTableWithWidth.
			final int[] widths = new int[]{ 6, 10, 8, 5, 18, 9, 23, 9, 7, 5 };
			UtilI.fillTable(detailsTable, widths, report);
		} else {
			final int[] widths = new int[] {
				6, 10, 8, 5, 18, 9, 23, 9, 7, 5, 15, 15, 15
			};
			UtilI.fillTableWithWidth(
				detailsTable, widths, report,
				740
			);
		}

		//----- Poblar la tabla de totales
		final int[] widths = new int[] { 60, 40 };
		UtilI.fillTable(totalsTable, widths, report.getTotals());

		//----- Activar los objetos
		this.refreshState();		 
	}

	/**
	 * refreshState makes the code field editable or read-only to match the box. Focus moves to the
	 * field only when the filter is turned on.
	 */
	private void codeToggled (ItemEvent event) {
		this.refreshState();
		if (codeCheck.isSelected()) {
			codeField.requestFocus();
		}
	}

	/**
	 * Enter in the code field runs the same query as the Consultar button.
	 */
	private void onCodeSubmit (ActionEvent event) {
		this.runQuery();
	}
}
