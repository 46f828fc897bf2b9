/*
 * Asks for a product a client gives back: the product (from the catalog), how many and at what
 * price (its list price is proposed). The result is a line of that product with the quantity and
 * total negative, as a receipt keeps what is given back. The callers build it modal and read
 * getResult right away; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.math.BigDecimal;

import facturacion.ent.LineItem;
import facturacion.ent.LineTax;
import facturacion.ent.Product3;
import facturacion.ent.TipoDocumento;
import reutil.UtilI;

public class ReturnEditor {

    private LineItem result = null;

    /** type: the document's type; clientId: the client giving the product back. */
    public ReturnEditor(Window parent, boolean modal, int type, int clientId) {
        SelectorProductoDialog picker = new SelectorProductoDialog(parent, modal);
        Product3 p = picker.getProduct();
        if (p == null) {
            return;
        }
        BigDecimal quantity = UtilI.askDecimal(parent, "Cantidad devuelta", "1", 0, false, TipoDocumento.MAX_QUANTITY_DECIMALS);
        if (quantity == null) {
            return;
        }
        BigDecimal price = UtilI.askDecimal(parent, "Precio unitario", p.precio, 0, false, 0);
        if (price == null) {
            return;
        }
        LineItem l = new LineItem();
        l.productId = p.id;
        l.code = p.code;
        l.description = "Devoluci\u00f3n: " + p.description;
        l.unit = p.unit;
        l.tax = new LineTax(p.tax);
        l.quantity = quantity.negate();
        l.unitPrice = price;
        l.total = price.multiply(quantity).negate();
        result = l;
    }

    public LineItem getResult() {
        return result;
    }
}
