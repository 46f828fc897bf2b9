/*
 * Stand-in for the billing server's product import (the server can't be had): creates and
 * updates the products of the shared store from the rows of an imported file.
 */
package facturacion.servicio;

import facturacion.ent.Product2;
import facturacion.ent.Product3;
import facturacion.servicio.Tablas.Existencia;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import reutil.DateValue;
import reutil.Session;

public class ProductDao {

    /**
     * Each row updates the product with its id (when it has one) or code, else becomes a new
     * product; costs and prices are taken only when asked for and given (out of VAT when they
     * include it), stock is set (overwrite) or added in the warehouse given, or the default one.
     * With inactivateOthers, every product not in the rows is left inactive.
     */
    public void importProducts(Session s, Vector rows, int classificationId, int categoryId, int subcategoryId,
            int priceListId, int warehouseId, boolean costsIncludeTax, boolean pricesIncludeTax,
            boolean updateCosts, boolean updateSupplierCosts, boolean updatePrices, boolean additionalTax,
            boolean rest, boolean inactivateOthers, boolean createWarehouse, boolean overwriteStock) throws Exception {
        BigDecimal iva = new BigDecimal("1.19");
        Empresa e = Store.db.find(Empresa.class, s.companyId);
        Set<Long> imported = new HashSet<>();
        for (Object o : rows) {
            Product2 r = (Product2) o;
            Product3 p = r.id > 0 ? Store.db.find(Product3.class, r.id) : null;
            if (p == null && r.code.length() > 0)
                p = Rows.by(Product3.class, r.code, "code", "codigo");
            if (p == null)
                p = new Product3();
            Rows.set(p, "code", r.code);
            Rows.set(p, "codigo", r.code);
            Rows.set(p, "description", r.description);
            Rows.set(p, "name", r.description);
            Rows.set(p, "barcode", r.barcode);
            Rows.set(p, "location", r.location);
            Rows.set(p, "unit", r.unit);
            Rows.set(p, "classificationId", classificationId);
            if (categoryId > 0)
                Rows.set(p, "categoryId", categoryId);
            if (subcategoryId > 0)
                Rows.set(p, "subcategoryId", subcategoryId);
            if ((updateCosts || updateSupplierCosts) && r.cost != null)
                Rows.set(p, "cost", costsIncludeTax ? r.cost.divide(iva, 6, BigDecimal.ROUND_HALF_UP) : r.cost);
            if (updatePrices && r.price != null) {
                Rows.set(p, "price", pricesIncludeTax ? r.price.divide(iva, 6, BigDecimal.ROUND_HALF_UP) : r.price);
                Rows.set(p, "priceListId", priceListId);
            }
            Rows.set(p, "inactive", 0);
            Store.db.save(p);
            imported.add(Store.idOf(p));
            if (r.stock != null) {
                int w = warehouseId > 0 ? warehouseId : e == null ? 0 : e.bodegaId;
                int pid = (int) Store.idOf(p);
                BigDecimal now = Tablas.stock(pid, w);
                BigDecimal move = overwriteStock ? r.stock.subtract(now) : r.stock;
                if (move.signum() != 0)
                    Tablas.mover(pid, w, move, 0, 0, 0, new DateValue());
            }
        }
        if (inactivateOthers)
            for (Product3 p : Store.db.all(Product3.class))
                if (!imported.contains(Store.idOf(p)))
                    Rows.set(p, "inactive", 1);
    }
}
