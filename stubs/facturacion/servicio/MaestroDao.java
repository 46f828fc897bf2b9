/*
 * Stand-in for the billing server's masters (the server can't be had): the lists the pickers
 * show, warehouses, and merging of products and suppliers.
 */
package facturacion.servicio;

import facturacion.ent.*;
import java.util.Vector;
import facturacion.servicio.Tablas.Existencia;
import facturacion.servicio.Tablas.Movimiento;
import reutil.Session;

public class MaestroDao {

    // The masters, for the pickers ------------------------------------------------------------

    public Vector listBranches(Session s) throws Exception {
        return Rows.list(reutil.Branch.class, -1);
    }

    public Vector listClients(Session s) throws Exception {
        return Rows.list(Client.class, -1);
    }

    public Vector listClientTypes(Session s) throws Exception {
        return Rows.list(ClientType.class, -1);
    }

    public Vector listSuppliers(Session s) throws Exception {
        return Rows.list(Supplier.class, -1);
    }

    public Vector listClassifications(Session s) throws Exception {
        return Rows.list(Clasificacion.class, -1);
    }

    public Vector listCostCenters(Session s) throws Exception {
        return Rows.list(CostCenter.class, -1);
    }

    public Vector listPaymentTerms(Session s) throws Exception {
        return Rows.list(ExemptTerm.class, -1);
    }

    public Vector listEmailAccounts(Session s) throws Exception {
        return Rows.list(reutil.CuentaEmail.class, -1);
    }

    /** The accounts of a kind (-1: all). */
    public Vector listAccounts(Session s, int kind) throws Exception {
        return Rows.list(Account.class, kind, "kind", "type");
    }

    /** The employees of a kind (-1: all of them, the sellers among them). */
    public Vector listSellers(Session s, int kind) throws Exception {
        return Rows.list(Seller.class, kind, "kind", "type");
    }

    /** The price lists of a type (-1: all). */
    public Vector listPriceLists(Session s, int type) throws Exception {
        return Rows.list(PriceList.class, type, "type", "tipo");
    }

    /** The taxes of a type (-1: all). */
    public Vector listTaxes(Session s, int type) throws Exception {
        return Rows.list(ImpuestoEntidad.class, type, "type", "tipo");
    }

    /** The active items of a type: products, surcharges, discounts, services. */
    public Vector listProducts(Session s, int itemType) throws Exception {
        Vector v = Rows.list(Product3.class, itemType, "itemType", "type", "tipo");
        v.removeIf(p -> Rows.num(p, "inactive") != 0);
        return v;
    }

    /** The categories, each with its subcategories as children. */
    public Vector listCategories(Session s) throws Exception {
        Vector out = Rows.list(Category.class, -1);
        for (Object c : out)
            Rows.set(c, "children", Rows.list(Subcategory.class, (int) Store.idOf(c), "categoryId"));
        return out;
    }

    public Product3 getProduct(Session s, int productId) throws Exception {
        return Rows.copy(Store.db.find(Product3.class, productId));
    }

    /** The user's warehouse: the one given, or (-1) the company's default. */
    public Warehouse getBodegaUsuario(Session s, int warehouseId) throws Exception {
        Empresa e = Store.db.find(Empresa.class, s.companyId);
        return Rows.copy(Store.db.find(Warehouse.class, warehouseId > 0 ? warehouseId : e == null ? 0 : e.bodegaId));
    }

    public String getNombreBodega(Session s, int warehouseId) throws Exception {
        return Rows.name(Warehouse.class, warehouseId);
    }

    public Invoice2 getDocumento(Session s, facturacion.ent.DocumentKey key) throws Exception {
        Object d = Rows.documento(key);
        return d instanceof Invoice2 ? Rows.copy((Invoice2) d) : null;
    }

    /** Moves the product's history (stock, movements, document lines) to the one that stays. */
    public void transferProductHistory(Session s, int goneId, int keptId) throws Exception {
        if (Store.db.find(Product3.class, goneId) == null || Store.db.find(Product3.class, keptId) == null || goneId == keptId)
            throw new Exception("Productos no válidos");
        for (Existencia e : Store.db.where(Existencia.class, r -> r.productId == goneId)) {
            Existencia k = Store.db.first(Existencia.class, r -> r.productId == keptId && r.warehouseId == e.warehouseId);
            if (k == null)
                e.productId = keptId;
            else {
                k.cantidad = k.cantidad.add(e.cantidad);
                Store.db.delete(e);
            }
        }
        for (Movimiento m : Store.db.where(Movimiento.class, r -> r.productId == goneId))
            m.productId = keptId;
        for (Class<?> type : Rows.DOCUMENTOS)
            for (Object d : Store.db.all(type)) {
                Object lines = Rows.get(d, "items", "lines");
                if (lines instanceof java.util.Vector)
                    for (Object l : (java.util.Vector) lines)
                        if (Rows.is(l, goneId, "productId"))
                            Rows.set(l, "productId", keptId);
            }
    }

    /** Moves the product's history to the one that stays and deletes it. */
    public void mergeProducts(Session s, int goneId, int keptId) throws Exception {
        transferProductHistory(s, goneId, keptId);
        Store.db.delete(Store.db.find(Product3.class, goneId));
    }

    /** Moves the supplier's documents to the one that stays and deletes it. */
    public void mergeSuppliers(Session s, int goneId, int keptId) throws Exception {
        Supplier gone = Store.db.find(Supplier.class, goneId);
        if (gone == null || Store.db.find(Supplier.class, keptId) == null || goneId == keptId)
            throw new Exception("Proveedores no válidos");
        for (Class<?> type : Rows.DOCUMENTOS)
            for (Object d : Store.db.where(type, d -> Rows.is(d, goneId, "supplierId", "idProveedor")))
                Rows.set(d, "supplierId", keptId);
        Store.db.delete(gone);
    }
}
