/*
 * Shows the card of one product, read-only: code, description, unit, price and the stock it has
 * in each warehouse. Built with a product id it shows that product; the "..." button picks another
 * one through SelectorProductoDialog, which is also how the card opened from the menu, with no
 * product, is filled. Opened non-modal, it stays beside the list that opened it.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.Product3;
import facturacion.ent.WarehouseStock;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * Both constructors build the layout and show the window last. When the card is modal, setVisible
 * blocks until it is closed, so anything placed after it would run only then.
 */
public class DetalleProducto extends JDialog implements ActionListener {

    /**
     * Every field and the stock table start empty; only the "..." button fills them.
     */
    public DetalleProducto(Window parent, boolean modal) {
        super(parent, "Ficha de Producto",
                modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        initComponents();
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    /** A product that can't be read is shown as an error, over an empty card. */
    public DetalleProducto(Window parent, boolean modal, int productId) {
        super(parent, "Ficha de Producto",
                modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        initComponents();
        // Loading comes before setVisible, so the card opens already filled. If the load fails,
        // the card still opens, empty.
        loadProduct(productId);
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    /** Opens the card of a product of any item type; the card is the same for all of them. */
    public static void mostrar(Window parent, boolean modal, int productId, int itemType) {
        // itemType is not passed on: every item type gets this same card, built from the product
        // id alone.
        new DetalleProducto(parent, modal, productId);
    }

    /**
     * Fills the fields and rebuilds the stock table from the product read by id. It is used at
     * construction and after each pick. A failed or null read returns before any field is touched,
     * so the card keeps what it showed before.
     */
    private void loadProduct(int productId) {
        Product3 product;
        try {
            product = AppContext.maestroDao.getProduct(AppContext.session, productId);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            return;
        }
        if (product == null) {
            UtilI.showError(this, "No existe el producto " + productId);
            return;
        }
        codeField.setText(product.code);
        // The description field is filled from the product's name, not from its description field.
        descriptionField.setText(product.name);
        unitField.setText(product.unit);
        priceField.setText(Util.formatAmount(product.precio));

        // A fresh table is built on every load, so the stock rows of a previously shown product
        // never mix with the new ones.
        Table model = new Table(new String[] { "Bodega", "Stock" });
        // Each warehouse name costs one server call. If any call fails, the method returns before
        // fillTable: the fields above already show the new product, while the table keeps its
        // earlier rows.
        for (int i = 0; i < product.stocks.size(); i++) {
            WarehouseStock stock = (WarehouseStock) product.stocks.get(i);
            String warehouse;
            try {
                warehouse = AppContext.maestroDao.getNombreBodega(AppContext.session, stock.warehouseId);
            } catch (Exception ex) {
                UtilI.showError(this, ex);
                return;
            }
            // Stock quantities are shown with 2 decimals; the price goes through formatAmount
            // instead.
            model.addRow(new Object[] { warehouse, Util.formatDecimal(stock.quantity, 2) });
        }
        // Called with an empty width array, so no column widths are given here.
        UtilI.fillTable(stockTable, new int[0], model);
    }

    private void initComponents() {
        mainPanel = new JPanel();
        codeLabel = new JLabel();
        codeField = new JTextField();
        searchButton = new JButton();
        descriptionLabel = new JLabel();
        descriptionField = new JTextField();
        unitLabel = new JLabel();
        unitField = new JTextField();
        priceLabel = new JLabel();
        priceField = new JTextField();
        stockScrollPane = new JScrollPane();
        stockTable = new JTable();
        buttonPanel = new JPanel();
        closeButton = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        codeLabel.setText("Código");
        mainPanel.add(codeLabel, new AbsoluteConstraints(10, 12, -1, -1));
        // Every field is read-only. The shown product changes only through the "..." button.
        codeField.setEditable(false);
        mainPanel.add(codeField, new AbsoluteConstraints(100, 10, 150, -1));

        searchButton.setText("...");
        searchButton.addActionListener(this);
        mainPanel.add(searchButton, new AbsoluteConstraints(250, 10, -1, -1));

        descriptionLabel.setText("Descripción");
        mainPanel.add(descriptionLabel, new AbsoluteConstraints(10, 40, -1, -1));
        descriptionField.setEditable(false);
        mainPanel.add(descriptionField, new AbsoluteConstraints(100, 38, 320, -1));

        unitLabel.setText("Unidad");
        mainPanel.add(unitLabel, new AbsoluteConstraints(10, 68, -1, -1));
        unitField.setEditable(false);
        mainPanel.add(unitField, new AbsoluteConstraints(100, 66, 100, -1));

        priceLabel.setText("Precio");
        mainPanel.add(priceLabel, new AbsoluteConstraints(220, 68, -1, -1));
        priceField.setEditable(false);
        priceField.setHorizontalAlignment(JTextField.RIGHT);
        mainPanel.add(priceField, new AbsoluteConstraints(270, 66, 150, -1));

        stockScrollPane.setViewportView(stockTable);
        mainPanel.add(stockScrollPane, new AbsoluteConstraints(10, 100, 410, 160));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        closeButton.setText("Cerrar");
        closeButton.addActionListener(this);
        buttonPanel.add(closeButton);
        mainPanel.add(buttonPanel, new AbsoluteConstraints(10, 265, 410, 35));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 430, 305));

        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == searchButton) {
            onSearch(evt);
        } else if (evt.getSource() == closeButton) {
            dispose();
        }
    }

    /** Cancelling the picker keeps the product shown. */
    private void onSearch(ActionEvent evt) {
        // The picker is built modal, so its constructor returns only once the user has picked or
        // cancelled, and getSelected can be read right away.
        SelectorProductoDialog picker = new SelectorProductoDialog(this, true);
        if (picker.getSelected() == null) {
            return;
        }
        // The product is read again from the server by the picked id, rather than taken from the
        // picked object's own fields.
        loadProduct(picker.getSelected().id);
    }

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private JPanel mainPanel;
    private JLabel codeLabel;
    private JTextField codeField;
    private JButton searchButton;
    private JLabel descriptionLabel;
    private JTextField descriptionField;
    private JLabel unitLabel;
    private JTextField unitField;
    private JLabel priceLabel;
    private JTextField priceField;
    private JScrollPane stockScrollPane;
    private JTable stockTable;
    private JPanel buttonPanel;
    private JButton closeButton;
    // End of variables declaration//GEN-END:variables
}
