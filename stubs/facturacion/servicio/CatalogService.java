/*
 * Stand-in for the billing server's product catalogue lookups by code (the server can't be had).
 */
package facturacion.servicio;

import facturacion.ent.Product3;
import java.util.Vector;
import reutil.Session;

public class CatalogService {

    private static Product3 byCode(Object code) {
        return Rows.by(Product3.class, code, "codigo", "code");
    }

    public String getDescription(Session s, String code) throws Exception {
        return Rows.text(byCode(code), "descripcion", "description", "nombre", "name");
    }

    public String getShortName(Session s, String code) throws Exception {
        return Rows.text(byCode(code), "nombreCorto", "shortName", "nombre", "name");
    }

    /** The tax records of the products with the codes given, one a code in their order (empty where no product has it). */
    public Vector getProductRecords(Session s, Vector codes) throws Exception {
        Vector out = new Vector();
        for (Object c : codes) {
            Product3 p = byCode(c);
            out.add(p == null || p.tax == null ? new facturacion.ent.ProductRecord() : Rows.copy(p.tax));
        }
        return out;
    }

    /** The products with the codes given, in their order; codes with no product are left out. */
    public Vector lookupItems(Session s, Vector codes) throws Exception {
        Vector out = new Vector();
        for (Object c : codes)
            if (byCode(c) != null)
                out.add(Rows.copy(byCode(c)));
        return out;
    }

    /**
     * The products of the items (code and name each): found by code, or by name when the code
     * finds none and byName.
     */
    public Vector findProducts(Session s, Vector items, boolean byName) throws Exception {
        Vector out = new Vector();
        for (Object i : items) {
            Product3 p = byCode(Rows.text(i, "codigo", "code"));
            if (p == null && byName)
                p = Rows.by(Product3.class, Rows.text(i, "nombre", "name"), "nombre", "name", "descripcion");
            if (p != null)
                out.add(Rows.copy(p));
        }
        return out;
    }

    /** A transfer voucher (goods moved between warehouses) by its number, null when there is none. */
    public facturacion.ent.TransferVoucher getTransferVoucher(Session s, long number) throws Exception {
        return Rows.copy(Store.db.first(facturacion.ent.TransferVoucher.class, v -> v.numero == number));
    }

    /** The tax treatment of a product on a date (the product's own; it has no history here). */
    public facturacion.ent.ProductRecord getTax(Session s, String code, reutil.DateValue date) throws Exception {
        Product3 p = byCode(code);
        facturacion.ent.ProductRecord r = p == null || p.tax == null ? new facturacion.ent.ProductRecord() : Rows.copy(p.tax);
        r.productId = p == null ? 0 : p.id;
        return r;
    }
}
