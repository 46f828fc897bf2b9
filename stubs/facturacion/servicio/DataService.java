/*
 * Stand-in for the billing server's client and purchase data service (the server can't be had):
 * clients and their contacts, credit and notes, price lists, payment conditions, suppliers and
 * the product data purchases need, on the shared store.
 */
package facturacion.servicio;

import facturacion.ent.*;
import java.math.BigDecimal;
import java.util.Vector;
import reutil.DateValue;
import reutil.Session;
import reutil.Table;

public class DataService {

    static Client client(long id) {
        return Store.db.first(Client.class, c -> Rows.is(c, id, "id") || Rows.is(c, id, "cliId"));
    }

    public Client findClientByRut(Session s, String rut) throws Exception {
        String r = rut == null ? "" : rut.replace(".", "").trim();
        return Rows.copy(Store.db.first(Client.class, c -> Rows.text(c, "cliRut", "rut").replace(".", "").equalsIgnoreCase(r)));
    }

    public ClientData getClientData(Session s, int clientId) throws Exception {
        Client c = client(clientId);
        if (c == null)
            throw new Exception("No existe el cliente " + clientId);
        ClientData d = new ClientData();
        d.client = Rows.copy(c);
        d.contacts = getContacts(s, clientId);
        d.references = new DocumentService().getReferenceConfigs(s, clientId);
        d.specialPrices = getSpecialPrices(s, clientId);
        // its last tax documents, the newest first
        Vector<Object> docs = DocumentQueryService.lista(DocumentQueryService.FECHA.thenComparing(DocumentQueryService.NUMERO).reversed(),
                x -> Rows.is(x, clientId, DocumentService.CLIENTE) && TipoDocumento.isSalesDocument(DocumentService.tipo(x)));
        Vector<Object[]> rows = new Vector<>();
        for (Object x : docs)
            rows.add(new Object[] {TipoDocumento.getShortName(DocumentService.tipo(x)), DocumentService.fecha(x), DocumentService.numero(x), DocumentService.tipo(x)});
        d.documents = DocumentService.tabla("Documentos", new String[] {"Doc.", "Fecha", "Número", "#Tipo"}, rows);
        return d;
    }

    /**
     * Saves a new client: it gets the next id, the credit the company gives by default (Cobros >
     * Opciones... > de Crédito) and, when its RUT is on the SII's list of electronic billers, that
     * list's marks.
     */
    public ClientSaveResult insertClient(Session s, Client client) throws Exception {
        String rut = Rows.text(client, "cliRut", "rut");
        if (rut.length() > 0 && findClientByRut(s, rut) != null)
            throw new Exception("Ya existe un cliente con R.U.T. " + rut);
        Client c = Rows.copy(client);
        Rows.set(c, "id", 0);
        Object options = Parametro.get(s, "opcionesCredito");
        if (c.cliCredito == 0 && options instanceof reutil.PropertySet)
            c.cliCredito = ((reutil.PropertySet) options).getLong("creditoPD");
        DocumentService.Facturador f = DocumentService.facturador(DocumentService.facturadores(), rut);
        if (f != null) {
            c.cliFactElectronica = f.sii == 1 ? 2 : 1;
            c.cliXmlEmail = f.email;
        }
        Store.db.save(c);
        Rows.set(c, "cliId", Store.idOf(c));
        ClientSaveResult r = new ClientSaveResult();
        Rows.set(r, "id", Store.idOf(c));
        Rows.set(r, "credit", Rows.get(c, "cliCredito"));
        Rows.set(r, "electronicBiller", Rows.get(c, "cliFactElectronica"));
        Rows.set(r, "xmlEmail", Rows.get(c, "cliXmlEmail", "xmlEmail"));
        return r;
    }

    public void updateClient(Session s, Client client) throws Exception {
        Client old = client(Rows.num(client, "cliId", "id"));
        if (old == null)
            throw new Exception("No existe el cliente");
        Client c = Rows.copy(client);
        Rows.set(c, "id", Store.idOf(old));
        // the collection notes are saved apart (saveCollection*Notes), as the card writes them
        c.cliObsConsultaPagos = old.cliObsConsultaPagos;
        c.cliObsRetirarCobro = old.cliObsRetirarCobro;
        c.cliObsOtros = old.cliObsOtros;
        Store.db.save(c);
    }

    public void deleteClient(Session s, int clientId) throws Exception {
        Client c = client(clientId);
        if (c == null)
            throw new Exception("No existe el cliente " + clientId);
        for (Class<?> type : Rows.DOCUMENTOS)
            if (Store.db.first(type, d -> Rows.is(d, clientId, "clientId", "idCliente")) != null)
                throw new Exception("El cliente tiene documentos; no se puede eliminar");
        Store.db.delete(c);
    }

    /** The client's contact persons: name, position, notes, phone, mobile, e-mail, and the (key) id. */
    public Table getContacts(Session s, int clientId) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (ClientContact c : Store.db.where(ClientContact.class, c -> c.clientId == clientId))
            rows.add(new Object[] {c.name, c.position, c.notes, c.phone, c.mobile, c.email, c.id});
        return DocumentService.tabla("Contactos", new String[] {"Nombre", "Cargo", "Observaciones", "Fono", "Celular", "E-mail", "#id"}, rows);
    }

    public Vector listContacts(Session s, int clientId) throws Exception {
        return Rows.list(ClientContact.class, clientId, "clientId");
    }

    public int saveContact(Session s, ClientContact contact) throws Exception {
        return (int) Store.idOf(Store.db.save(Rows.copy(contact)));
    }

    public void deleteContact(Session s, int contactId) throws Exception {
        Store.db.delete(Store.db.find(ClientContact.class, contactId));
    }

    /** The client's branches (its addresses). */
    public int saveBranch(Session s, reutil.Branch branch) throws Exception {
        return (int) Store.idOf(Store.db.save(Rows.copy(branch)));
    }

    public void deleteBranch(Session s, int branchId) throws Exception {
        Store.db.delete(Store.db.find(reutil.Branch.class, branchId));
    }

    public Vector getDeliveryPlaces(Session s, int clientId) throws Exception {
        return Rows.list(DeliveryPlace.class, clientId, "clientId");
    }

    public int saveDeliveryPlace(Session s, DeliveryPlace place) throws Exception {
        return (int) Store.idOf(Store.db.save(Rows.copy(place)));
    }

    public void deleteDeliveryPlace(Session s, int id) throws Exception {
        Store.db.delete(Store.db.find(DeliveryPlace.class, id));
    }

    public Vector getReceivers(Session s, int clientId) throws Exception {
        return Rows.list(Receiver.class, clientId, "clientId");
    }

    public int saveReceiver(Session s, Receiver receiver) throws Exception {
        return (int) Store.idOf(Store.db.save(Rows.copy(receiver)));
    }

    public void deleteReceiver(Session s, int id) throws Exception {
        Store.db.delete(Store.db.find(Receiver.class, id));
    }

    /** The client's special prices: product code and description, net and gross price; keys idProducto, tipo. */
    public Table getSpecialPrices(Session s, int clientId) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (SpecialPrice p : Store.db.where(SpecialPrice.class, p -> p.clientId == clientId)) {
            Product3 prod = Store.db.find(Product3.class, p.productId);
            rows.add(new Object[] {prod == null ? "" : prod.code, prod == null ? "" : prod.description,
                p.price, p.price.add(p.price.multiply(DocumentService.IVA)).setScale(p.price.scale(), BigDecimal.ROUND_HALF_UP), p.productId, prod == null ? 0 : prod.type});
        }
        return DocumentService.tabla("Precios especiales", new String[] {"Código", "Descripción", "$ s/IVA", "$ c/IVA", "#idProducto", "#tipo"}, rows);
    }

    public Vector listSpecialPrices(Session s, int clientId) throws Exception {
        return Rows.list(SpecialPrice.class, clientId, "clientId");
    }

    /** Keeps the price; a product has one special price per client, so an older one is replaced. */
    public int saveSpecialPrice(Session s, SpecialPrice price) throws Exception {
        SpecialPrice old = Store.db.first(SpecialPrice.class, p -> p.clientId == price.clientId && p.productId == price.productId && p.id != price.id);
        if (old != null)
            Store.db.delete(old);
        return (int) Store.idOf(Store.db.save(Rows.copy(price)));
    }

    public void deleteSpecialPrice(Session s, int id) throws Exception {
        Store.db.delete(Store.db.find(SpecialPrice.class, id));
    }

    public int savePaymentCondition(Session s, PaymentCondition condition) throws Exception {
        return (int) Store.idOf(Store.db.save(Rows.copy(condition)));
    }

    /** Deletes a payment condition no client has. */
    public void deletePaymentCondition(Session s, int id) throws Exception {
        if (Store.db.first(Client.class, c -> c.paymentConditionId == id) != null)
            throw new Exception("La condición de pago está asignada a clientes");
        Store.db.delete(Store.db.find(PaymentCondition.class, id));
    }

    /** Saves an employee (a new one gets the next id). */
    /** Keeps what was sent but the person behind it, which reads give as the seller itself. */
    public int saveEmployee(Session s, Seller employee) throws Exception {
        Seller e = Rows.copy(employee);
        e.person = null;
        return (int) Store.idOf(Store.db.save(e));
    }

    public void deleteEmployee(Session s, int employeeId) throws Exception {
        Store.db.delete(Store.db.find(Seller.class, employeeId));
    }

    public void setCreditAmount(Session s, Vector clientIds, long amount) throws Exception {
        for (Object id : clientIds)
            Rows.set(client(((Number) id).longValue()), "cliCredito", amount);
    }

    public void setCreditInsurance(Session s, Vector clientIds, int insuranceId) throws Exception {
        for (Object id : clientIds)
            Rows.set(client(((Number) id).longValue()), "cliIdSeguro", insuranceId);
    }

    public void saveCollectionQueryNotes(Session s, int clientId, String text) throws Exception {
        Rows.set(client(clientId), "cliObsConsultaPagos", text);
    }

    public void saveCollectionWithdrawNotes(Session s, int clientId, String text) throws Exception {
        Rows.set(client(clientId), "cliObsRetirarCobro", text);
    }

    public void saveCollectionOtherNotes(Session s, int clientId, String text) throws Exception {
        Rows.set(client(clientId), "cliObsOtros", text);
    }

    public ClientConfig getClientConfig(Session s) throws Exception {
        return Rows.config(s, ClientConfig.class, "configClientes");
    }

    public String getComunaName(Session s, int communeId) throws Exception {
        return Rows.name(reutil.Commune.class, communeId);
    }

    public String getSellerName(Session s, int sellerId) throws Exception {
        return Rows.name(Seller.class, sellerId);
    }

    public String getPriceListName(Session s, int priceListId) throws Exception {
        return Rows.name(PriceList.class, priceListId);
    }

    /** The company's default price list: the one chosen, else the first. */
    public PriceList getDefaultPriceList(Session s) throws Exception {
        PriceList p = Store.db.find(PriceList.class, Parametro.getInt(s, "idListaPreciosPD"));
        return Rows.copy(p != null || Store.db.all(PriceList.class).isEmpty() ? p : Store.db.all(PriceList.class).get(0));
    }

    public PriceList getAlternateDefaultPriceList(Session s) throws Exception {
        return Rows.copy(Store.db.find(PriceList.class, Parametro.getInt(s, "idListaPreciosAltPD")));
    }

    public PaymentCondition getDefaultPaymentCondition(Session s) throws Exception {
        PaymentCondition p = Store.db.find(PaymentCondition.class, Parametro.getInt(s, "idCondPagoPD"));
        return Rows.copy(p != null || Store.db.all(PaymentCondition.class).isEmpty() ? p : Store.db.all(PaymentCondition.class).get(0));
    }

    /** The name of the payment condition with this id or code. */
    public String getPaymentConditionName(Session s, Object idOrCode) throws Exception {
        return Rows.text(Rows.by(PaymentCondition.class, idOrCode, "id", "code", "codigo"), "name", "nombre");
    }

    public QuotePrintSettings loadQuotePrintSettings(Session s) throws Exception {
        return Rows.config(s, QuotePrintSettings.class, "ajustesCotizacion");
    }

    public void saveQuotePrintSettings(Session s, QuotePrintSettings settings) throws Exception {
        Rows.saveConfig(s, "ajustesCotizacion", settings);
    }

    public Supplier getSupplier(Session s, int id) throws Exception {
        return Rows.copy(Store.db.find(Supplier.class, id));
    }

    /**
     * Keeps a supplier: a new one (id 0) gets the next id, a kept one is replaced, its branches
     * staying as they were. A RUT another supplier holds is refused. Gives the supplier's id.
     */
    public int saveSupplier(Session s, Supplier supplier) throws Exception {
        String rut = supplier.rut.trim();
        if (rut.length() > 0 && Store.db.first(Supplier.class, x -> x.id != supplier.id && x.rut.trim().equalsIgnoreCase(rut)) != null)
            throw new Exception("Ya existe un proveedor con R.U.T. " + rut);
        Supplier old = supplier.id == 0 ? null : Store.db.find(Supplier.class, supplier.id);
        if (supplier.id != 0 && old == null)
            throw new Exception("No existe el proveedor " + supplier.id);
        Supplier kept = Rows.copy(supplier);
        if (old != null)
            kept.branches = old.branches;
        Store.db.save(kept);
        return kept.id;
    }

    /** The supplier's branches. */
    public Vector getSupplierBranches(Session s, int supplierId) throws Exception {
        Object v = Rows.get(Store.db.find(Supplier.class, supplierId), "branches");
        return v instanceof Vector ? new Vector((Vector) v) : new Vector();
    }

    public PurchaseOrder getOrder(Session s, long number, int type) throws Exception {
        return Rows.copy(Store.db.first(PurchaseOrder.class, o -> Rows.is(o, number, Rows.NUMERO) && Rows.is(o, type, Rows.TIPO)));
    }

    /** The period a date falls in. */
    public Cashier getPeriod(Session s, DateValue date) throws Exception {
        return new PrintConfigDao().periodoPorFecha(s, date);
    }

    public String getProductDescription(Session s, int productId) throws Exception {
        return new PrintConfigDao().getProductDescription(s, productId);
    }

    /** The product's tax data. */
    public ProductRecord getProductTax(Session s, int productId) throws Exception {
        Product3 p = Store.db.find(Product3.class, productId);
        if (p == null)
            return null;
        ProductRecord r = p.tax == null ? new ProductRecord() : Rows.copy(p.tax);
        r.productId = productId;
        return r;
    }

    /**
     * What a purchase line of the product costs: its last purchase price from this supplier, else
     * the cost this supplier was given at (imported), else the product's cost; with VAT added when
     * the document's prices include it.
     */
    public ProductRecord getProductPricing(Session s, int productId, int pricesWithIva, BigDecimal ivaRate, int supplierId) throws Exception {
        Product3 p = Store.db.find(Product3.class, productId);
        if (p == null)
            throw new Exception("No existe el producto " + productId);
        Table bought = new DocumentQueryService().getPurchasePrices(s, supplierId, productId);
        BigDecimal cost = supplierId > 0 && bought.getRowCount() > 0 ? (BigDecimal) bought.getValueAt(0, 3)
                : supplierId > 0 && p.tax != null && p.tax.supplierId == supplierId ? p.tax.cost : p.cost;
        if (pricesWithIva == 1 && ivaRate != null)
            cost = cost.add(cost.multiply(ivaRate).movePointLeft(2));
        ProductRecord r = getProductTax(s, productId);
        r.cost = cost;
        r.supplierId = supplierId;
        return r;
    }

    /** A tax, by its id. */
    public Cashier2 getTax(Session s, int taxId) throws Exception {
        return Rows.copy(Store.db.find(Cashier2.class, taxId));
    }

    /** 1 when purchases must say which warehouse their stock goes to. */
    public int getStockMode(Session s) throws Exception {
        return Parametro.getInt(s, "modoStock");
    }
}
