/*
 * Keeps the special prices of one client: for a product, given by its code, the net price the
 * client pays instead of the list price. The client window opens it on the stored client.
 */
package facturacion.cliente;

import java.awt.Window;
import java.math.BigDecimal;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Product3;
import facturacion.ent.SpecialPrice;

/**
 * The class supplies RecordListDialog's hooks (load, values, create, apply, save, delete) for one
 * client's SpecialPrice records.
 */
public class SpecialPricesDialog extends RecordListDialog {

    /**
     * load lists only this client's prices, and every new record is given this id.
     */
    private final int clientId;

    public SpecialPricesDialog(Window parent, boolean modal, int clientId) {
        super(parent, modal, "Precios Especiales del Cliente",
                new String[] { "Código producto", "Precio neto" }, false);
        this.clientId = clientId;
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.dataService.listSpecialPrices(AppContext.session, clientId);
    }

    protected String[] values(Object record) {
        SpecialPrice p = (SpecialPrice) record;
        String code = "";
        // The product's code is looked up for each row. A missing product or a failed lookup
        // leaves the code blank instead of stopping the list.
        try {
            Product3 product = AppContext.maestroDao.getProduct(AppContext.session, p.productId);
            code = product == null ? "" : product.code;
        } catch (Exception ex) {
        }
        // The price is shown only for a stored record (id not 0), with a comma as the decimal
        // mark. For example, 1234.50 is shown as "1234,50".
        return new String[] { code, p.id == 0 ? "" : p.price.toPlainString().replace('.', ',') };
    }

    protected Object create() {
        // A new record gets only the client id; apply fills in its product and price.
        SpecialPrice p = new SpecialPrice();
        p.clientId = clientId;
        return p;
    }

    protected void apply(Object record, String[] v) throws Exception {
        // The typed code must match a product, otherwise the record is rejected with a message
        // naming that code.
        Product3 product = AppContext.PrintConfigDao.findProduct(AppContext.session, v[0]);
        if (product == null) {
            throw new Exception("No existe el producto " + v[0]);
        }
        BigDecimal price;
        try {
            // Dots are dropped as thousands separators and the comma becomes the decimal point.
            // For example, "1.234,50" becomes 1234.50, while empty text fails with "Indique el
            // precio".
            price = new BigDecimal(v[1].replace(".", "").replace(',', '.'));
        } catch (NumberFormatException ex) {
            throw new Exception("Indique el precio");
        }
        // The record is changed only after both the product and the price have passed their
        // checks.
        SpecialPrice p = (SpecialPrice) record;
        p.productId = product.id;
        p.price = price;
    }

    protected void save(Object record) throws Exception {
        AppContext.dataService.saveSpecialPrice(AppContext.session, (SpecialPrice) record);
    }

    protected void delete(Object record) throws Exception {
        AppContext.dataService.deleteSpecialPrice(AppContext.session, ((SpecialPrice) record).id);
    }
}
