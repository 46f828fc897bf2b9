/*
 * Stand-in for the billing server's product import (the server can't be had): creates and
 * updates the products of the shared store from the rows of an imported file.
 */
package facturacion.servicio;

import facturacion.ent.Category;
import facturacion.ent.ImpuestoEntidad;
import facturacion.ent.Product2;
import facturacion.ent.Product3;
import facturacion.ent.ProductRecord;
import facturacion.ent.Subcategory;
import facturacion.ent.Supplier;
import facturacion.ent.Warehouse;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import reutil.DateValue;
import reutil.Session;

public class ProductDao {

    /**
     * Each row updates the product with its id (when it has one) or code, else becomes a new
     * product, which takes everything the row gives. A product that repeats takes only what is
     * asked for: its cost, its cost from the row's supplier, its price in the list given, its tax
     * (additional tax and exemption), the rest of its data (its category and subcategory, the ones
     * chosen in the window, else the row's, found by name or created). Costs and prices are kept out of VAT.
     * Stock is set (overwrite) or added in the warehouse given, else the row's (created when asked
     * for, refused otherwise), else, for a new product, the default one. With inactivateOthers, every product not in
     * the rows is left inactive.
     */
    public void importProducts(Session s, Vector rows, int classificationId, int categoryId, int subcategoryId,
            int priceListId, int warehouseId, boolean costsIncludeTax, boolean pricesIncludeTax,
            boolean updateCosts, boolean updateSupplierCosts, boolean updatePrices, boolean additionalTax,
            boolean rest, boolean inactivateOthers, boolean createWarehouse, boolean overwriteStock) throws Exception {
        Empresa e = Store.db.find(Empresa.class, s.companyId);
        for (Object o : rows) {
            String w = ((Product2) o).warehouse.trim();
            if (warehouseId <= 0 && w.length() > 0 && !createWarehouse && Rows.by(Warehouse.class, w, "name") == null)
                throw new Exception("No existe la bodega " + w);
        }
        int defaultList = (int) Store.idOf(new DataService().getDefaultPriceList(s));
        Set<Long> imported = new HashSet<>();
        for (Object o : rows) {
            Product2 r = (Product2) o;
            Product3 p = r.id > 0 ? Store.db.find(Product3.class, r.id) : null;
            if (p == null && r.code.length() > 0)
                p = Rows.by(Product3.class, r.code, "code");
            boolean nuevo = p == null;
            if (nuevo) {
                p = new Product3();
                p.registered = new reutil.DateValue();
            }
            if (p.tax == null)
                p.tax = new ProductRecord();
            if (nuevo || rest) {
                p.code = r.code;
                p.description = p.name = r.description;
                p.barcode = r.barcode;
                p.location = r.location;
                p.unit = r.unit;
                p.usesStock = r.inventoriable;
                p.classificationId = classificationId;
                if (categoryId > 0)
                    p.category = Rows.copy(Store.db.find(Category.class, categoryId));
                else if (r.category.trim().length() > 0)
                    p.category = Rows.copy(categoria(r.category.trim()));
                if (subcategoryId > 0)
                    p.subcategoryId = subcategoryId;
                else if (r.subcategory.trim().length() > 0 && p.category != null)
                    p.subcategoryId = subcategoria(p.category.id, r.subcategory.trim());
            }
            if ((nuevo || updateCosts) && r.cost != null)
                p.cost = neto(r.cost, costsIncludeTax);
            Supplier supplier = Store.db.first(Supplier.class, x -> x.name.equalsIgnoreCase(r.supplier.trim()) || reutil.Util.normalizeRut(x.rut).equalsIgnoreCase(reutil.Util.normalizeRut(r.supplier)));
            if ((nuevo || updateSupplierCosts) && r.cost != null && supplier != null) {
                p.tax.supplierId = supplier.id;
                p.tax.cost = neto(r.cost, costsIncludeTax);
            }
            if (nuevo || additionalTax) {
                ImpuestoEntidad tax = Store.db.first(ImpuestoEntidad.class, x -> r.additionalTax.trim().length() > 0
                        && (x.code.equalsIgnoreCase(r.additionalTax.trim()) || x.name.equalsIgnoreCase(r.additionalTax.trim())));
                p.tax.taxId = tax == null ? 0 : tax.id;
                p.tax.exempt = r.exemption.value;
            }
            p.inactive = 0;
            Store.db.save(p);
            p.tax.productId = p.id;
            imported.add(Store.idOf(p));
            if ((nuevo || updatePrices) && r.price != null)
                if (priceListId <= 0 || priceListId == defaultList)
                    p.precio = neto(r.price, pricesIncludeTax);
                else
                    Tablas.fijarPrecio(priceListId, p.id, neto(r.price, pricesIncludeTax));
            if (r.stock != null && (nuevo || warehouseId > 0 || r.warehouse.trim().length() > 0)) {
                int w = warehouseId > 0 ? warehouseId : bodega(r.warehouse.trim(), e == null ? 0 : e.bodegaId);
                BigDecimal now = Tablas.stock(p.id, w);
                BigDecimal move = overwriteStock ? r.stock.subtract(now) : r.stock;
                if (move.signum() != 0)
                    Tablas.mover(p.id, w, move, 0, 0, 0, new DateValue());
            }
        }
        if (inactivateOthers)
            for (Product3 p : Store.db.all(Product3.class))
                if (!imported.contains(Store.idOf(p)))
                    p.inactive = 1;
    }

    private static BigDecimal neto(BigDecimal amount, boolean includesTax) {
        return includesTax ? amount.divide(new BigDecimal("1.19"), 6, BigDecimal.ROUND_HALF_UP) : amount;
    }

    /** The category of that name, created if need be. */
    private static Category categoria(String name) {
        Category c = Rows.by(Category.class, name, "name");
        if (c == null) {
            c = new Category();
            c.name = name;
            Store.db.save(c);
        }
        return c;
    }

    /** The id of the subcategory of that name under the category, created if need be. */
    private static int subcategoria(int categoryId, String name) {
        Subcategory c = Store.db.first(Subcategory.class, x -> x.categoryId == categoryId && x.name.equalsIgnoreCase(name));
        if (c == null) {
            c = new Subcategory();
            c.categoryId = categoryId;
            c.name = name;
            Store.db.save(c);
        }
        return c.id;
    }

    /** The id of the warehouse of that name, created if need be; the default one for no name. */
    private static int bodega(String name, int defaultId) {
        if (name.length() == 0)
            return defaultId;
        Warehouse w = Rows.by(Warehouse.class, name, "name");
        if (w == null) {
            w = new Warehouse();
            w.name = name;
            Store.db.save(w);
        }
        return w.id;
    }
}
