/*
 * Collects the header fields and detail lines of an export invoice and hands the invoice to
 * DocumentPrinter for printing or preview. Detail lines come from a modal DetalleDialog and are
 * appended to invoice.items. refreshTable rebuilds itemTable from that list after every change, so
 * table rows and items stay aligned by index. readFields copies the text fields into the invoice
 * just before each print or preview, so edits count only from then on. The extra button loads the
 * stored invoice template, overwrites its coordinates with fixed values and saves it back.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import facturacion.app.AppContext;
import facturacion.ent.DetailLine;
import facturacion.ent.Invoice;
import facturacion.ent.InvoiceTemplate;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import reutil.Table;
import reutil.UtilI;

public class ExportInvoiceDialog extends javax.swing.JDialog
	implements ActionListener, WindowListener
{
	/**
	 * The invoice being built. Its items vector backs the detail table, and its text fields are
	 * overwritten from the form by readFields.
	 */
	private Invoice invoice = new Invoice();
	public int itemLimit = 3;
	private JButton addButton;
	private JButton printButton;
	private JButton removeButton;
	private JButton previewButton;
	private JButton extraButton;
	private JLabel dateLabel;
	private JLabel shipNameLabel;
	private JLabel grossWeightLabel;
	private JLabel countryLabel;
	private JLabel deliveryTermsLabel;
	private JLabel shipmentPortLabel;
	private JLabel landingPortLabel;
	private JLabel addressLabel;
	private JLabel blLabel;
	private JLabel currencyLabel;
	private JLabel paymentLabel;
	private JLabel cityLabel;
	private JLabel clientLabel;
	private JLabel detailLabel;
        private JLabel totalLabel;
	private JPanel mainPanel;
	private JPanel detailsPanel;
	private JPanel buttonPanel;
	private JScrollPane tableScroll;
	private JTable itemTable;
	private JTextField blField;
	private JTextField cityField;
	private JTextField clientField;
	private JTextField deliveryTermsField;
	private JTextField paymentField;
	private JTextField addressField;
	private JTextField dateField;
	private JTextField currencyField;
	private JTextField shipNameField;
	private JTextField countryField;
	private JTextField grossWeightField;
	private JTextField landingPortField;
	private JTextField shipmentPortField;
        private JTextField totalField;

	
	public ExportInvoiceDialog(JFrame frame, boolean modal)
	{
		super(frame, modal);
		buildComponents();
		// Selection changes on the table go to a ListSelectionForwarder for this dialog. The
		// updateRemoveButton call below sets the starting state, because no selection event has
		// fired yet and nothing is selected.
		itemTable.getSelectionModel().addListSelectionListener(new ListSelectionForwarder(this));
		updateRemoveButton();
                UtilI.showWindow(this);
	}

	
	/**
	 * Quitar is enabled only when a row is selected; getSelectedRow returns -1 otherwise. This is
	 * what keeps removeItem from running without a row.
	 */
	final void updateRemoveButton()
	{
		int index = itemTable.getSelectedRow();
		removeButton.setEnabled(index != -1);
	}
	
	/**
	 * Lays the header out in two absolute columns: fields at x 27 on the left and x 351 on the
	 * right, each label 18 pixels above its field. The details table with its add and remove
	 * buttons sits below.
	 */
	private void buildComponents()
	{
		mainPanel = new JPanel();
		addressLabel = new JLabel();
		blLabel = new JLabel();
		grossWeightField = new JTextField();
		shipNameField = new JTextField();
		cityLabel = new JLabel();
		clientLabel = new JLabel();
		clientField = new JTextField();
		shipNameLabel = new JLabel();
		grossWeightLabel = new JLabel();
		addressField = new JTextField();
		countryLabel = new JLabel();
		countryField = new JTextField();
		deliveryTermsLabel = new JLabel();
		deliveryTermsField = new JTextField();
		paymentField = new JTextField();
		dateLabel = new JLabel();
		dateField = new JTextField();
		shipmentPortLabel = new JLabel();
		landingPortLabel = new JLabel();
		paymentLabel = new JLabel();
		currencyLabel = new JLabel();
		shipmentPortField = new JTextField();
		landingPortField = new JTextField();
		blField = new JTextField();
		currencyField = new JTextField();
                totalField = new JTextField();
		detailsPanel = new JPanel();
		tableScroll = new JScrollPane();
		itemTable = new JTable();
		buttonPanel = new JPanel();
		detailLabel = new JLabel();
		addButton = new JButton();
		removeButton = new JButton();
		printButton = new JButton();
		previewButton = new JButton();
		extraButton = new JButton();
                totalLabel = new JLabel();
		cityField = new JTextField();
        
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setTitle("Factura de exportación");
		this.addWindowListener(this);
		getContentPane().setLayout(new AbsoluteLayout());
		
		mainPanel.setLayout(new AbsoluteLayout());
		
		addressLabel.setText("DIRECCIÓN/ADDRESS");
		mainPanel.add(addressLabel, new AbsoluteConstraints(27, 63, -1, -1));
		
		paymentLabel.setText("FORMA DE PAGO/PAYMENT");
		mainPanel.add(paymentLabel, new AbsoluteConstraints(27, 288, -1, -1));
		
		mainPanel.add(addressField, new AbsoluteConstraints(27, 81, 279, -1));
		
		mainPanel.add(shipNameField, new AbsoluteConstraints(27, 216, 279, -1));
		
		cityLabel.setText("CIUDAD/CITY");
		mainPanel.add(cityLabel, new AbsoluteConstraints(27, 108, -1, -1));
		
		clientLabel.setText("CLIENTE/CLIENT:");
		mainPanel.add(clientLabel, new AbsoluteConstraints(27, 18, -1, -1));
		
		mainPanel.add(clientField, new AbsoluteConstraints(27, 36, 279, -1));
		
		shipNameLabel.setText("NOMBRE NAVE/SHIP NAME");
		mainPanel.add(shipNameLabel, new AbsoluteConstraints(27, 198, -1, -1));
		
		grossWeightLabel.setText("PESO BRUTO/GROSS WEIGHT");
		mainPanel.add(grossWeightLabel, new AbsoluteConstraints(351, 243, -1, -1));
		
		mainPanel.add(cityField, new AbsoluteConstraints(27, 126, 279, -1));
		
		countryLabel.setText("PAÍS/COUNTRY");
		mainPanel.add(countryLabel, new AbsoluteConstraints(27, 153, -1, -1));
		
		mainPanel.add(countryField, new AbsoluteConstraints(27, 171, 279, -1));
		
		deliveryTermsLabel.setText("CONDICIONES DE ENTREGA/DELIVERY TERMS");
		mainPanel.add(deliveryTermsLabel, new AbsoluteConstraints(27, 243, -1, -1));
		
		mainPanel.add(deliveryTermsField, new AbsoluteConstraints(27, 261, 279, -1));
		
		mainPanel.add(paymentField, new AbsoluteConstraints(27, 306, 279, -1));
		
		dateLabel.setText("FECHA/DATE");
		mainPanel.add(dateLabel, new AbsoluteConstraints(351, 18, -1, -1));
		
		mainPanel.add(dateField, new AbsoluteConstraints(351, 36, 288, -1));
		
		shipmentPortLabel.setText("PUERTO DE EMBARQUE/SHIPMENT PORT");
		mainPanel.add(shipmentPortLabel, new AbsoluteConstraints(351, 63, -1, -1));
		
		landingPortLabel.setText("PUERTO DESEMBARQUE/LANDING PORT");
		mainPanel.add(landingPortLabel, new AbsoluteConstraints(351, 108, -1, -1));
		
		blLabel.setText("B/L");
		mainPanel.add(blLabel, new AbsoluteConstraints(351, 153, -1, -1));
		
		currencyLabel.setText("MONEDA DE VENTA/CURRENCY");
		mainPanel.add(currencyLabel, new AbsoluteConstraints(351, 198, -1, -1));
		
		mainPanel.add(shipmentPortField, new AbsoluteConstraints(351, 81, 288, -1));
		
		mainPanel.add(landingPortField, new AbsoluteConstraints(351, 126, 288, -1));
		
		mainPanel.add(blField, new AbsoluteConstraints(351, 171, 288, -1));
		
		mainPanel.add(currencyField, new AbsoluteConstraints(351, 216, 288, -1));
		
		mainPanel.add(grossWeightField, new AbsoluteConstraints(351, 261, 288, -1));
		
		detailsPanel.setBorder(BorderFactory.createTitledBorder(null, "Detalles", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
		detailsPanel.setLayout(new BorderLayout());
		
		// These four placeholder rows and titles last only until refreshTable refills the table
		// from the invoice's items.
		itemTable.setModel(new DefaultTableModel(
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
		tableScroll.setViewportView(itemTable);
		
		detailsPanel.add(tableScroll, BorderLayout.CENTER);
		
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));
		
		detailLabel.setText("detalle: ");
		buttonPanel.add(detailLabel);
		
		addButton.setText("Agregar");
		addButton.addActionListener(this);
		buttonPanel.add(addButton);
		
		removeButton.setText("Quitar");
		removeButton.addActionListener(this);
		buttonPanel.add(removeButton);
		
		detailsPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		mainPanel.add(detailsPanel, new AbsoluteConstraints(18, 342, 675, 171));
		
		printButton.setText("Imprimir");
		printButton.addActionListener(this);
		mainPanel.add(printButton, new AbsoluteConstraints(621, 522, -1, -1));
		
		previewButton.setText("Preview");
		previewButton.addActionListener(this);
		mainPanel.add(previewButton, new AbsoluteConstraints(540, 522, -1, -1));
		
		// This button runs saveTemplate, which rewrites the stored print template.
		extraButton.setText("jButton2");
		extraButton.addActionListener(this);
		mainPanel.add(extraButton, new AbsoluteConstraints(621, 9, -1, -1));
		
                totalLabel.setText("TOTAL");
                mainPanel.add(totalLabel, new AbsoluteConstraints(351, 288, -1, -1));
                
                mainPanel.add(totalField, new AbsoluteConstraints(351, 306, 288, -1));
                
		getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 711, 558));
		
		pack();
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		// One listener handles all five buttons and picks the action by event source.
		if (evt.getSource() == addButton)
			addItem(evt);
		else if (evt.getSource() == printButton)
			printInvoice(evt);
		else if (evt.getSource() == removeButton)
			removeItem(evt);
		else if (evt.getSource() == previewButton)
			previewInvoice(evt);
		else if (evt.getSource() == extraButton)
			saveTemplate(evt);
	}
	
	public void windowActivated(WindowEvent evt)
	{
	}
	
	public void windowClosed(WindowEvent evt)
	{
	}
	
	public void windowClosing(WindowEvent evt)
	{
		// Closing only hides and disposes the dialog; the invoice is not stored anywhere.
		if (evt.getSource() == this)
			closeDialog(evt);
	}
	
	public void windowDeactivated(WindowEvent evt)
	{
	}
	
	public void windowDeiconified(WindowEvent evt)
	{
	}
	
	public void windowIconified(WindowEvent evt)
	{
	}
	
	public void windowOpened(WindowEvent evt)
	{
	}
	
	private void closeDialog(WindowEvent evt)
	{
		setVisible(false);
		dispose();
	}
	
	private void addItem(ActionEvent evt)
	{
		// A fresh DetailLine goes to the modal DetalleDialog. A null result means the user
		// cancelled, and the invoice is left unchanged.
		DetailLine newVal = new DetailLine();
		DetalleDialog dlg = new DetalleDialog(this, true, newVal);
		if (dlg.getResult() == null)
			return;
		DetailLine dl = dlg.getResult();
		// Lines are appended, so the table shows them in the order they were added.
		invoice.items.add(dl);
		refreshTable();
		updateRemoveButton();
	}
	
	
	private void refreshTable()
	{
		// Rebuilds every row from invoice.items in list order, so table row i always shows element
		// i. removeItem depends on this.
		Table td = new Table();
		for (int i = 0; i < invoice.items.size(); i++)
		{
			DetailLine dl = (DetailLine)invoice.items.get(i);
			td.addRow(new Object[] { dl.code, dl.quantity, dl.description, dl.unitPrice, dl.totalPrice });
		}
		String[] colTitles = new String[] { "C\u00f3digo", "Cantidad", "Descripci\u00f3n", "Precio U", "Precio Total" };
		td.setHeaders(colTitles);
		// Relative widths for the five columns; they sum to 100, with description the widest at
		// 54.
		int[] widths = new int[] { 12, 10, 54, 12, 12 };
		UtilI.fillTable(itemTable, widths, td);
	}
	
        private void readFields() {
            // Runs UtilI.commitEdits on the dialog before any getText, so the reads follow
            // whatever it commits.
            UtilI.commitEdits(this);
            
            // Every value, total included, is copied as typed text. Nothing is computed from the
            // detail lines or checked here.
            invoice.client = clientField.getText();
            invoice.address = addressField.getText();
            invoice.city = cityField.getText();
            invoice.country = countryField.getText();
            invoice.shipName = shipNameField.getText();
            invoice.deliveryTerms = deliveryTermsField.getText();
            invoice.payment = paymentField.getText();
            invoice.date = dateField.getText();
            invoice.shipmentPort = shipmentPortField.getText();
            invoice.landingPort = landingPortField.getText();
            invoice.bl = blField.getText();
            invoice.currency = currencyField.getText();
            invoice.grossWeight = grossWeightField.getText();
            invoice.total = totalField.getText();
        }
        
        private void printInvoice(ActionEvent evt)
	{
                // Fields are read first so the exported document matches the screen at the moment
                // of printing.
                readFields();
		DocumentPrinter dp = new DocumentPrinter(this, null);
		dp.setReport(invoice.toReport());
		dp.exportDocument();
	}
        
        private void removeItem(ActionEvent evt)
	{
		// This runs only while Quitar is enabled, so row is a real selection. Because rows mirror
		// items by index, removing element row drops the line that was shown.
		int row = itemTable.getSelectedRow();
		invoice.items.removeElementAt(row);
		refreshTable();
		// The table is rebuilt and the button state re-read, since the removed row's selection no
		// longer applies.
		updateRemoveButton();
	}
        
        private void previewInvoice(ActionEvent evt)
	{
                // Same sequence as printing, but the invoice goes to the preview instead of
                // export.
                readFields();
		DocumentPrinter dp = new DocumentPrinter(this, null);
		dp.setReport(invoice.toReport());
		dp.showPreview();
	}
    /**
     * Fields not assigned here keep their stored values. If loading the template fails, nothing is
     * saved, and "listo" appears only after a successful save.
     */
    private void saveTemplate(ActionEvent evt) {
        InvoiceTemplate template;
        try {
            template = AppContext.PrintConfigDao.getInvoiceTemplate(AppContext.session);
        } catch (Exception e) {
            UtilI.showError(this, e);
            return;
        }
        template.detailsY = 213;
        // Header fields sit in two columns: x 27 for client, address, city, country, ship name,
        // delivery terms and payment; x2 = 27 + 92 = 119 for date, ports, B/L, currency and gross
        // weight. descriptionEndX comes to 133.
        int x = 27;
        int x2 = x + 92;
        template.descriptionEndX = x + 106;
        // The line height of 8 equals the step used below between header rows.
        template.lineHeight = new BigDecimal("8");

        template.deliveryTermsX = x;
        template.shipNameX = x;
        template.paymentX = x;
        template.countryX = x;
        template.cityX = x;
        template.addressX = x;
        template.clientX = x;
        template.grossWeightX = x2;
        template.currencyX = x2;
        template.shipmentPortX = x2;
        template.landingPortX = x2;
        template.blX = x2;
        template.dateX = x2;
        
        template.codeX = 25;
        // Detail columns are offsets from codeX 25: quantity 42, description 65, unit price 133,
        // total price 160, and both total and its label 197.
        template.quantityX = template.codeX + 17;

        template.descriptionX = template.codeX + 40;
        template.unitPriceX = template.codeX + 40 + 68;
        template.totalPriceX = template.codeX + 40 + 95;
        template.totalX = template.codeX + 40 + 132;
        template.totalLabelX = template.codeX + 40 + 132;
        
        // The right margin lands at 25 + 40 + 193 = 258.
        template.marginRightX = template.codeX + 40 + 193;

        // header rows start at 68 and advance one line at a time
        int y = 68;
        int step = 8;
        // Fields share rows in pairs: client 68, date and address 76, shipment port and city 84,
        // landing port and country 92, B/L and payment 100, currency and ship name 108.
        template.clientY = y;
        y += step;
        template.dateY = y;
        template.addressY = y;
        y += step;
        template.shipmentPortY = y;
        template.cityY = y;
        y += step;
        template.landingPortY = y;
        template.countryY = y;
        y += step;
        template.blY = y;
        template.paymentY = y;
        y += step;
        template.currencyY = y;
        template.shipNameY = y;
        // The last step adds 9 instead of 8, so gross weight and delivery terms sit at 117 rather
        // than 116.
        y += step + 1;
        template.grossWeightY = y;
        template.deliveryTermsY = y;

        try {
            // A save failure shows the error and skips the confirmation message.
            AppContext.PrintConfigDao.saveInvoiceTemplate(AppContext.session,template);
        } catch (Exception e) {
            UtilI.showError(this, e);
            return;
        }

        UtilI.showMessage(this, true, "listo");
    }
}
