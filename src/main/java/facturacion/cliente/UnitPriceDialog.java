/*
 * Offers the prices a product was bought at from a supplier (its orders and invoices, newest
 * first). The callers build it modal and read the choice right away: getPrice gives the unit
 * price and getDiscount the discount percentage of the row chosen; a null price means the user
 * cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.math.BigDecimal;
import java.util.Vector;

import facturacion.app.AppContext;
import reutil.Table;

public class UnitPriceDialog extends PickerDialog {

    private final int supplierId, productId;

    public UnitPriceDialog(Window parent, boolean modal, int supplierId, int productId) {
        super(parent, modal, "Precios de Compra", new String[] { "Fecha", "Documento", "Número", "Precio", "Dcto %" },
                false);
        this.supplierId = supplierId;
        this.productId = productId;
        open();
    }

    protected Vector load() throws Exception {
        Table t = AppContext.DocumentQueryService.getPurchasePrices(AppContext.session, supplierId, productId);
        Vector rows = new Vector();
        for (int i = 0; i < t.getRowCount(); i++) {
            rows.add(t.getRow(i).toArray());
        }
        return rows;
    }

    protected Object[] cells(Object item) {
        return (Object[]) item;
    }

    public BigDecimal getPrice() {
        return selected == null ? null : (BigDecimal) ((Object[]) selected)[3];
    }

    public BigDecimal getDiscount() {
        return selected == null ? null : (BigDecimal) ((Object[]) selected)[4];
    }
}
