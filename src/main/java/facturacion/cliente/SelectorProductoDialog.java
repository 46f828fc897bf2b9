/*
 * Picks products from the server's list, narrowed by code or name as the user types; several rows
 * may be taken at once. The items of the catalog that are not products (surcharges, discounts and
 * services) are picked through the same window, opened for their item type by CatalogPicker,
 * ItemPicker and ItemChooser. The callers build it modal and read the choice right away:
 * getSelected (and its other names) gives the first item chosen and getSelectedProducts all of
 * them; null, or an empty Vector, means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Product3;

public class SelectorProductoDialog extends PickerDialog {

    /** Item types of the catalog, as the document lines keep them. */
    static final int PRODUCTS = 0;
    static final int SURCHARGES = 1;
    static final int DISCOUNTS = 2;
    static final int SERVICES = 4;

    private int itemType = PRODUCTS;

    public SelectorProductoDialog(Window parent, boolean modal) {
        this(parent, modal, PRODUCTS, "Seleccione Producto");
    }

    /**
     * Opened this way from the stock allocations; the flag and the number they pass leave the list
     * the same, every product of the catalog.
     */
    public SelectorProductoDialog(Window parent, boolean modal, boolean stock, int warehouseId) {
        this(parent, modal);
    }

    SelectorProductoDialog(Window parent, boolean modal, int itemType, String title) {
        super(parent, modal, title, new String[] { "Código", "Descripción" }, true);
        this.itemType = itemType;
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listProducts(AppContext.session, itemType);
    }

    protected Object[] cells(Object item) {
        Product3 p = (Product3) item;
        return new Object[] { p.code, p.name };
    }

    public Product3 getSelected() {
        return (Product3) selected;
    }

    public Product3 getSelectedProduct() {
        return getSelected();
    }

    public Product3 getSelection() {
        return getSelected();
    }

    public Product3 getResult() {
        return getSelected();
    }

    public Product3 getProducto() {
        return getSelected();
    }

    public Product3 getProduct() {
        return getSelected();
    }

    public Product3 getSeleccion() {
        return getSelected();
    }

    public Product3 seleccion() {
        return getSelected();
    }

    public Vector getSelectedProducts() {
        return selectedItems;
    }
}
