/*
 * Picks a line bought from a supplier (of the purchase invoices the server has), to sell it again,
 * and asks how many: getProduct gives its product (with id 0 and the line's text when the line had
 * no product), getQuantity the quantity. Built modal; a null product means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.math.BigDecimal;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.LineItem;
import facturacion.ent.Product3;
import reutil.UtilI;

public class DetailPicker extends PickerDialog {

    private Product3 product = null;
    private BigDecimal quantity = null;

    public DetailPicker(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Producto Comprado", new String[] { "C\u00f3digo", "Descripci\u00f3n", "Cantidad" },
                false);
        open();
        if (selected == null) {
            return;
        }
        LineItem line = (LineItem) selected;
        quantity = UtilI.askDecimal(parent, "Cantidad", line.quantity, 0, false,
                facturacion.ent.TipoDocumento.MAX_QUANTITY_DECIMALS);
        if (quantity == null) {
            return;
        }
        Product3 p = null;
        try {
            if (line.productId != 0) {
                p = AppContext.PrintConfigDao.findProduct(AppContext.session, line.code);
            }
        } catch (Exception ex) {
            UtilI.showError(parent, ex);
            return;
        }
        if (p == null) {
            p = new Product3();
            p.description = p.name = line.description;
        }
        product = p;
    }

    protected Vector load() throws Exception {
        return AppContext.documentService.listPurchasedItems(AppContext.session);
    }

    protected Object[] cells(Object item) {
        LineItem l = (LineItem) item;
        return new Object[] { l.code, l.description, l.quantity };
    }

    public Product3 getProduct() {
        return product;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }
}
