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

    /** The clients, each with its key in code, under which the windows that list by client send it. */
    public Vector listClients(Session s) throws Exception {
        Vector clients = Rows.list(Client.class, -1);
        for (Object c : clients)
            ((Client) c).code = ((Client) c).id;
        return clients;
    }

    public Vector listClientTypes(Session s) throws Exception {
        return Rows.list(ClientType.class, -1);
    }

    public Vector listDispatchSectors(Session s) throws Exception {
        return Rows.list(DispatchSector.class, -1);
    }

    public Vector listWithholdingProducts(Session s) throws Exception {
        return Rows.list(WithholdingProduct.class, -1);
    }

    /** The texts kept for the serial numbers, offered for a line's description. */
    public Vector listSerialEntries(Session s) throws Exception {
        return Rows.list(SerialEntry.class, -1);
    }

    /** The carriers, vehicles and stored observations the dispatch guide's pickers offer. */
    public Vector listCarriers(Session s) throws Exception {
        return Rows.list(Carrier.class, -1);
    }

    public Vector listVehicles(Session s) throws Exception {
        return Rows.list(Vehicle.class, -1);
    }

    public Vector listObservations(Session s) throws Exception {
        return Rows.list(Observacion.class, -1);
    }

    /** The states a sales note's status takes: pending, executed and void. */
    public Vector listSalesNoteStates(Session s) throws Exception {
        Vector out = new Vector();
        out.add(new reutil.CodeName(Documento.PENDIENTE, "Pendiente"));
        out.add(new reutil.CodeName(Documento.EJECUTADA, "Ejecutada"));
        out.add(new reutil.CodeName(Documento.ANULADA, "Anulada"));
        return out;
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

    /** The payment terms; those the credit options exempt from needing credit skip the sale's credit check. */
    public Vector listPaymentTerms(Session s) throws Exception {
        Vector<ExemptTerm> v = Rows.list(ExemptTerm.class, -1);
        for (ExemptTerm t : v)
            t.skipCreditCheck = DocumentService.exentas(s).contains(t.id) ? 1 : 0;
        return v;
    }

    public Vector listEmailAccounts(Session s) throws Exception {
        return Rows.list(reutil.CuentaEmail.class, -1);
    }

    public Vector listPaymentConditions(Session s) throws Exception {
        return Rows.list(PaymentCondition.class, -1);
    }

    public Vector listCountries(Session s) throws Exception {
        return Rows.list(Country.class, -1);
    }

    public Vector listCommunes(Session s) throws Exception {
        return Rows.list(reutil.Commune.class, -1);
    }

    public Vector listDispatchRoutes(Session s) throws Exception {
        return Rows.list(DispatchRoute.class, -1);
    }

    public Vector listCreditInsurances(Session s) throws Exception {
        return Rows.list(CreditInsurance.class, -1);
    }

    public Vector listContactModes(Session s) throws Exception {
        return Rows.list(ContactMode.class, -1);
    }

    public Vector listPrinters(Session s) throws Exception {
        return Rows.list(reutil.PrintOrigin.class, -1);
    }

    public Vector listPrinterEncodings(Session s) throws Exception {
        return Rows.list(reutil.PrinterEncoding.class, -1);
    }

    /** The saved letter print settings. */
    public Vector listLetterSettings(Session s) throws Exception {
        return Rows.list(PrintSettings.class, -1);
    }

    /** The companies, as the users' other-company access names them. */
    public Vector listCompanies(Session s) throws Exception {
        Vector out = new Vector();
        for (Empresa e : Store.db.all(Empresa.class)) {
            reutil.Company c = new reutil.Company();
            c.id = e.id;
            c.name = e.nombre;
            out.add(c);
        }
        return out;
    }

    /** What an account is (Account.type): a cash box, a petty cash box, a bank account; the others are ledger accounts. */
    static final int CAJA = 1, CAJA_CHICA = 2, BANCO = 3;

    /**
     * The accounts a picker of this kind offers: bank accounts for BANK and a giro's origin, cash
     * boxes for a deposit's source, cash boxes and bank accounts for a destination, all of them
     * for the other kinds.
     */
    public Vector listAccounts(Session s, int kind) throws Exception {
        Vector out = new Vector();
        for (Account a : Store.db.all(Account.class))
            if (kind == Account.BANK || kind == Account.ORIGIN_FILTER ? a.type == BANCO
                    : kind == Account.SOURCE_FILTER ? a.type == CAJA || a.type == CAJA_CHICA
                    : kind != Account.DESTINATION_FILTER || a.type == CAJA || a.type == CAJA_CHICA || a.type == BANCO)
                out.add(Rows.copy(a));
        return out;
    }

    /** The kinds of bank charge. */
    public Vector listChargeTypes(Session s) throws Exception {
        return Rows.list(ChargeType.class, -1);
    }

    /** The rent formulas, by id and name. */
    public Vector listRentFormulas(Session s) throws Exception {
        Vector out = new Vector();
        for (RentFormula f : Store.db.all(RentFormula.class)) {
            RentSummary r = new RentSummary();
            r.id = f.id;
            r.name = f.name;
            out.add(r);
        }
        return out;
    }

    public Vector listTaxFormulas(Session s) throws Exception {
        return Rows.list(TaxFormula.class, -1);
    }

    /** The boleta books: all of them, or only the open ones (state 1), where documents can go. */
    public Vector listLibros(Session s, boolean all) throws Exception {
        DocumentService.abrirLibros();
        return Rows.list(Libro.class, all ? -1 : 1, "estado");
    }

    /** The accounting concepts documents are booked under. */
    public Vector listConcepts(Session s) throws Exception {
        return Rows.list(facturacion.ent.ConceptRef.class, -1);
    }

    /** The accounting periods (months) opened so far, the current one first opened if need be. */
    public Vector listPeriods(Session s) throws Exception {
        new PrintConfigDao().periodoPorFecha(s, new reutil.DateValue());
        return Rows.list(facturacion.ent.Cashier.class, -1);
    }

    /** The banks, as id and name. */
    public Vector listBanks(Session s) throws Exception {
        Vector out = new Vector();
        for (DocumentService.Nombre n : Store.db.where(DocumentService.Nombre.class, n -> "banco".equals(n.tipo)))
            out.add(new reutil.IdValuePair(n.id, n.nombre));
        return out;
    }

    /**
     * The employees of a kind (Seller.EMPLOYEE, Seller.SEARCH_TYPE), -1 for the sellers, each its
     * own person, with its key in code, under which the windows that list by seller send it
     * (person.code). An employee here holds no kind, so each call lists all of them.
     */
    public Vector listSellers(Session s, int kind) throws Exception {
        Vector v = Rows.list(Seller.class, kind, "kind", "type");
        for (Object o : v) {
            ((Seller) o).code = ((Seller) o).id;
            if (((Seller) o).person == null)
                ((Seller) o).person = (Seller) o;
        }
        return v;
    }

    /** The price lists of a type (PriceList.TYPE or -1: all). */
    public Vector listPriceLists(Session s, int type) throws Exception {
        return Rows.list(PriceList.class, type == PriceList.TYPE ? -1 : type, "type", "tipo");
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

    /** The product with the stock it has in each warehouse. */
    public Product3 getProduct(Session s, int productId) throws Exception {
        Product3 p = Rows.copy(Store.db.find(Product3.class, productId));
        if (p != null)
            p.stocks = new PrintConfigDao().loadStockInfo(s, productId);
        return p;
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

    /**
     * Moves the supplier's documents (its fee receipts among them, under proveedorId), what was
     * paid on them, the marks kept beside them and the DTEs received from it to the one that
     * stays, and deletes it.
     */
    public void mergeSuppliers(Session s, int goneId, int keptId) throws Exception {
        Supplier gone = Store.db.find(Supplier.class, goneId);
        if (gone == null || Store.db.find(Supplier.class, keptId) == null || goneId == keptId)
            throw new Exception("Proveedores no válidos");
        for (Class<?> type : Rows.DOCUMENTOS)
            for (Object d : Store.db.where(type, d -> Rows.is(d, goneId, DocumentService.PROVEEDOR)))
                DocumentService.poner(d, keptId, DocumentService.PROVEEDOR);
        for (Tablas.PagoEmitido p : Store.db.where(Tablas.PagoEmitido.class, p -> p.supplierId == goneId))
            p.supplierId = keptId;
        for (DocumentService.Marca m : Store.db.where(DocumentService.Marca.class, m -> m.proveedor == goneId))
            m.proveedor = keptId;
        for (DocumentService.Recibido r : Store.db.where(DocumentService.Recibido.class, r -> r.supplierId == goneId))
            r.supplierId = keptId;
        Store.db.delete(gone);
    }
}
