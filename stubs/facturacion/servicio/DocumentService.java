/*
 * Stand-in for the billing server's document service (the server can't be had): issues, finds,
 * numbers and changes the sales, purchase and received documents, the masters the document
 * windows name (accounts, deposits, contacts, printers, formulas...), the cash day, the boleta
 * books and folio-consumption reports, all on the shared store. What the real server passes on
 * to other hosts (the SII, e-mail, banks) is recorded in the store's outbox and answered from it.
 */
package facturacion.servicio;

import facturacion.ent.*;
import facturacion.servicio.Tablas.Anulacion;
import facturacion.servicio.Tablas.Pago;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Hashtable;
import java.util.Vector;
import java.util.function.Predicate;
import reutil.Archivo;
import reutil.CuentaEmail;
import reutil.DateRange;
import reutil.DateValue;
import reutil.Session;
import reutil.Table;

public class DocumentService {

    // Server tables that no client class names --------------------------------------------------

    /** A named master the client only shows by name: a bank, province, office, liquidator... */
    public static class Nombre {
        public int id;
        public String tipo, codigo = "", nombre = "";
    }

    /** A stored file: signatures, product images, generated XML and backups. */
    public static class Fichero {
        public int id;
        public Archivo archivo;
    }

    /** A request for another host (SII, e-mail, bank), as kept in Store.db.outbox. */
    public static class Envio {
        public int id, tipoDoc;
        public long numero;
        public String destino, asunto, estado = "ENVIADO";
        public Object contenido;
        public DateValue fecha = new DateValue();
    }

    /** An electronic document received from a supplier (idCasiDTE), with what was done with it. */
    public static class Recibido {
        public int id, envioId, tipo, supplierId, branchId, estado;
        public long folio;
        /** verifSII: the SII's verification code (DOK, DNK...), "p" while not verified. */
        public String rutEmisor = "", emailRespuesta = "", verifSII = "p", observacion = "";
        public DateValue fecha, fechaCarga = new DateValue();
        public boolean registrado, acuse;
        public Invoice2 doc;
        public Archivo xml;
    }

    /** A mail of the exchange mailbox: the file it came in, and its XML attachments. */
    public static class Correo {
        public int id, cuentaId;
        public DateValue fecha;
        public String remitente = "", asunto = "", archivo = "";
        public boolean leido;
        public Vector<Archivo> adjuntos = new Vector<>();
    }

    /** A line of an account's activity: a deposit, a charge, a giro... */
    public static class Actividad {
        public int id, cuentaId, tipo, refId;
        public String ref = "", descripcion = "", observacion = "";
        public DateValue fecha, fechaCartola;
        public long cargo, abono;
        public boolean conciliado;
    }

    /** A verification of documents against the SII that runs on the server. */
    public static class Verificacion {
        public int id, hechos;
        public Vector documentos;
        public boolean cancelada;
    }

    // Helpers shared with DocumentQueryService ---------------------------------------------------

    static final String[] CLIENTE = {"clientId", "idCliente"}, PROVEEDOR = {"supplierId", "proveedorId", "idProveedor"},
            FECHA = {"date", "fecha", "issueDate", "fechaEmision"}, SUCURSAL = {"branchId", "sucursalId"},
            VENDEDOR = {"sellerId", "idVendedor"}, ESTADO = {"status", "estado", "state"},
            LINEAS = {"details", "lines", "lineas", "detalles", "items"},
            MONTO = {"total", "lineTotal", "amount", "subtotal", "lineAmount", "monto"},
            CANTIDAD = {"quantity", "cantidad"}, PRECIO = {"price", "precio", "unitPrice", "precioUnitario", "netPrice"};
    static final int ANULADO = 2;
    static final BigDecimal IVA = new BigDecimal("0.19");

    /** Every stored document, of every class the client keeps documents in. */
    static Vector<Object> documentos(Predicate<Object> test) {
        Vector<Object> out = new Vector<>();
        for (Class<?> c : Rows.DOCUMENTOS)
            for (Object d : Store.db.all(c))
                if (test.test(d))
                    out.add(d);
        return out;
    }

    static int tipo(Object d) {
        return (int) Rows.num(d, Rows.TIPO);
    }

    /** The number of a document or key, also where it is kept as text. */
    static long numero(Object d) {
        Object v = Rows.get(d, Rows.NUMERO);
        if (v instanceof String && ((String) v).trim().isEmpty())
            v = Rows.get(d, "folio", "numero");
        return v instanceof Number ? ((Number) v).longValue() : v == null ? 0 : Long.parseLong("0" + v.toString().replaceAll("\\D", ""));
    }

    static DateValue fecha(Object d) {
        Object v = Rows.get(d, FECHA);
        return v instanceof DateValue ? (DateValue) v : null;
    }

    /**
     * True when value is a no-filter value (0 or less), the row's field among names holds it, or
     * the row's class keeps no such field.
     */
    static boolean es(Object d, long value, String... names) {
        return value <= 0 || Rows.get(d, names) == null || Rows.is(d, value, names);
    }

    static boolean en(Object d, DateRange r) {
        return entre(fecha(d), r);
    }

    /** Whether a date falls in r (either end may be open); no range lets every date, or none, through. */
    static boolean entre(Object date, DateRange r) {
        DateValue d = date instanceof DateValue ? (DateValue) date : null;
        return r == null || d != null && (r.from == null || d.compareTo(r.from) >= 0) && (r.to == null || d.compareTo(r.to) <= 0);
    }

    /** Annulled: in its state field, or by the server's mark where the class keeps no state. */
    static boolean anulado(Object d) {
        return Rows.num(d, ESTADO) == anulada(d) || marcado(d, "anulado");
    }

    /** The state of an annulled document: a sales note's own, else ANULADO. */
    static int anulada(Object d) {
        return tipo(d) == TipoDocumento.NOTA_VENTA ? Documento.ANULADA : ANULADO;
    }

    /**
     * Of the documents of one number and type, the company's own before a supplier's received one
     * (kept with its supplier, under the supplier's number), else the first; null when none.
     */
    static <T> T propio(java.util.List<T> docs) {
        return docs.stream().filter(d -> Rows.num(d, PROVEEDOR) <= 0).findFirst().orElse(docs.isEmpty() ? null : docs.get(0));
    }

    /** The stored document of class type with this number and type (the company's first), else null. */
    static <T> T doc(Class<T> type, long number, int docType) {
        return propio(Store.db.where(type, d -> numero(d) == number && tipo(d) == docType));
    }

    static <T> T docOrFail(Class<T> type, long number, int docType) throws Exception {
        T d = doc(type, number, docType);
        if (d == null)
            throw new Exception("NO EXISTE " + TipoDocumento.getName(docType) + " N°" + number);
        return d;
    }

    static Vector lineas(Object d) {
        Object v = Rows.get(d, LINEAS);
        return v instanceof Vector ? (Vector) v : new Vector();
    }

    /** A line's amount: its own, else quantity times price. */
    static BigDecimal monto(Object line) {
        BigDecimal m = Rows.decimal(line, MONTO);
        return m.signum() != 0 ? m : Rows.decimal(line, CANTIDAD).multiply(Rows.decimal(line, PRECIO));
    }

    /** The sum of the lines' amounts, discount lines taken off. */
    static BigDecimal neto(Object d) {
        BigDecimal net = BigDecimal.ZERO;
        for (Object l : lineas(d))
            net = Rows.num(l, "kind") == Product3.KIND_DISCOUNT ? net.subtract(monto(l).abs()) : net.add(monto(l));
        return net;
    }

    /**
     * The document's total; a received one (made out by a supplier, with the issuer block it came
     * with in its XML, or registered from it) keeps the total it came with.
     */
    static BigDecimal total(Object d) {
        return total(d, !Rows.text(Rows.get(d, "supplier"), "rut").isEmpty());
    }

    /**
     * The document's total: its lines, plus VAT on them unless its type is exempt or a receipt (a
     * boleta or a C.P.E., whose amounts include it); else (or kept) the total it carries. A fee receipt's is what is paid on
     * it, its gross less the withholding.
     */
    static BigDecimal total(Object d, boolean kept) {
        if (d instanceof Boleta)
            return BigDecimal.valueOf(((Boleta) d).liquido);
        if (lineas(d).isEmpty() || kept) {
            Object t = Rows.get(d, "totals", "totales", "total", "amount", "monto");
            return t instanceof Number ? Rows.decimal(d, "total", "amount", "monto") : Rows.decimal(t, "total", "grandTotal", "montoTotal");
        }
        BigDecimal net = neto(d);
        return TipoDocumento.isExempt(tipo(d)) || TipoDocumento.isReceipt(tipo(d)) ? net : net.add(iva(net));
    }

    /** The VAT of a document with lines: none for exempt types, the part of a receipt's (a boleta's or C.P.E.'s) amounts that is tax. */
    static BigDecimal ivaDe(Object d) {
        BigDecimal net = neto(d);
        return TipoDocumento.isExempt(tipo(d)) ? BigDecimal.ZERO
                : TipoDocumento.isReceipt(tipo(d)) ? net.subtract(net.divide(BigDecimal.ONE.add(IVA), 0, RoundingMode.HALF_UP)) : iva(net);
    }

    static BigDecimal iva(BigDecimal net) {
        return net.multiply(IVA).setScale(0, RoundingMode.HALF_UP);
    }

    /**
     * Writes the totals of the lines into the document's totals object, where it has lines; a
     * receipt's VAT is the part of its amounts that is tax.
     */
    static void totalizar(Object d) {
        if (lineas(d).isEmpty())
            return;
        boolean exempt = TipoDocumento.isExempt(tipo(d));
        BigDecimal vat = ivaDe(d);
        for (Object t : new Object[] {Rows.get(d, "totals"), Rows.get(d, "totales")})
            if (t != null) {
                poner(t, total(d).subtract(vat), exempt ? new String[] {"exempt", "exento"} : new String[] {"net", "neto"});
                poner(t, vat, "iva");
                poner(t, total(d), "total", "grandTotal", "montoTotal");
            }
    }

    /** A key to a stored document, as the lists hand them. */
    static DocumentKey clave(Object d) {
        DocumentKey k = new DocumentKey(numero(d), tipo(d));
        Rows.set(k, "id", Store.idOf(d));
        Rows.set(k, "clientId", Rows.num(d, CLIENTE));
        Rows.set(k, "supplierId", Rows.num(d, PROVEEDOR));
        Rows.set(k, "date", fecha(d));
        Rows.set(k, "amount", total(d));
        return k;
    }

    /** The name of the row of type with this id, "" if there is none. */
    static String nombre(Class<?> type, long id) {
        return Rows.name(type, id);
    }

    /** The name of a master the client names by id only. */
    static String nombre(String tipo, Object id) {
        Nombre n = Store.db.first(Nombre.class, r -> tipo.equals(r.tipo) && (Rows.is(r, id, "id") || String.valueOf(id).equals(r.codigo)));
        return n == null ? "" : n.nombre;
    }

    static String cliente(long clientId) {
        return Rows.text(DataService.client(clientId), "name", "nombre", "cliNombre");
    }

    static String proveedor(long supplierId) {
        return Rows.name(Supplier.class, supplierId);
    }

    /**
     * A list as the windows show it: columns named by cols, where a name that starts with '#' is
     * a hidden key the window reads by name; the numeric columns (counted among the shown ones)
     * get totals.
     */
    static Table tabla(String title, String[] cols, Vector<Object[]> rows, int... numeric) {
        String[] names = new String[cols.length];
        for (int i = 0; i < cols.length; i++)
            names[i] = cols[i].replace("#", "");
        Table t = new Table(title, names);
        for (Object[] r : rows)
            t.addRow(r);
        for (int i = cols.length - 1; i >= 0; i--)
            if (cols[i].startsWith("#"))
                t.setKeyColumn(i, names[i]);
        t.setNumericColumns(numeric);
        return formatos(t);
    }

    /** Its prices and quantities take the decimals the appearance options save (Otras Opciones...). */
    static Table formatos(Table t) {
        for (int i = 0; i < t.getColumnCount(); i++)
            if (t.getColumnName(i).equals("Precio"))
                t.getColumn(i).format = Table.FORMAT_PRICE;
            else if (t.getColumnName(i).equals("Cantidad") || t.getColumnName(i).equals("Stock"))
                t.getColumn(i).format = Table.FORMAT_QUANTITY;
        return t;
    }

    /** Records a request for another host and returns it. */
    static Envio enviar(String destino, String asunto, int tipoDoc, long numero, Object contenido) {
        Envio e = new Envio();
        e.destino = destino;
        e.asunto = asunto;
        e.tipoDoc = tipoDoc;
        e.numero = numero;
        e.contenido = contenido;
        synchronized (Store.db) {
            Store.db.outbox.add(e);
            e.id = Store.db.outbox.size();
        }
        return e;
    }

    /** The requests of the outbox of a kind for a document. */
    static Vector<Envio> enviados(String asunto, int tipoDoc, long numero) {
        Vector<Envio> out = new Vector<>();
        for (Object o : new Vector<>(Store.db.outbox))
            if (o instanceof Envio && asunto.equals(((Envio) o).asunto) && ((Envio) o).tipoDoc == tipoDoc && ((Envio) o).numero == numero)
                out.add((Envio) o);
        return out;
    }

    /** A copy of a row, with copies of its lines, as the server hands rows over. */
    static <T> T copia(T row) {
        T c = Rows.copy(row);
        for (String f : LINEAS)
            if (Rows.get(c, f) instanceof Vector) {
                Vector v = new Vector();
                for (Object l : (Vector) Rows.get(c, f))
                    v.add(l.getClass().getPackage() == LineItem.class.getPackage() ? Rows.copy(l) : l);
                Rows.set(c, f, v);
            }
        return c;
    }

    static <T> T guardar(T row) {
        return Store.db.save(copia(row));
    }

    static int insertar(Object row) {
        Rows.set(row, "id", 0);
        return (int) Store.idOf(guardar(row));
    }

    static void actualizar(Object row) throws Exception {
        if (Store.db.find(row.getClass(), Store.idOf(row)) == null)
            throw new Exception("YA NO EXISTE el registro " + Store.idOf(row));
        guardar(row);
    }

    static void borrar(Class<?> type, long id) throws Exception {
        Object r = Store.db.find(type, id);
        if (r == null)
            throw new Exception("YA NO EXISTE el registro " + id);
        Store.db.delete(r);
    }

    static <T> T leer(Class<T> type, long id) {
        return copia(Store.db.find(type, id));
    }

    static int fichero(Archivo a) {
        Fichero f = new Fichero();
        f.archivo = a;
        return (int) Store.idOf(Store.db.save(f));
    }

    static Archivo archivo(long id) {
        Fichero f = Store.db.find(Fichero.class, id);
        return f == null ? null : f.archivo;
    }

    /** The next number of a type in a branch: past the last one handed out and the highest one stored, not one registered as null. */
    static long proximo(int type, long branch) {
        long max = Store.db.last("folio:" + type + ":" + branch);
        for (Object d : documentos(d -> tipo(d) == type && es(d, branch, SUCURSAL)))
            max = Math.max(max, numero(d));
        while (anulado(type, max + 1))
            max++;
        return max + 1;
    }

    /** Whether the number of the type is registered as null. */
    static boolean anulado(int type, long number) {
        return Store.db.first(Anulacion.class, a -> a.documentType == type && a.number == number) != null;
    }

    static long folio(int type, long branch) {
        long n = proximo(type, branch);
        Store.db.reset("folio:" + type + ":" + branch, n);
        return n;
    }

    /**
     * A mark the server keeps on a document beside its own fields: paid by the client, a note...;
     * a supplier's document has its own (proveedor), apart from the company's of its number.
     */
    public static class Marca {
        public int id, tipo;
        public long numero, proveedor;
        public String nombre;
        public Object valor;
    }

    static void marcar(Object key, String nombre, Object valor) {
        Marca m = marcaDe(key, nombre);
        if (m == null) {
            m = new Marca();
            m.tipo = tipo(key);
            m.numero = numero(key);
            m.proveedor = Rows.num(key, PROVEEDOR);
            m.nombre = nombre;
        }
        m.valor = valor;
        Store.db.save(m);
    }

    static Marca marcaDe(Object doc, String nombre) {
        int t = tipo(doc);
        long n = numero(doc), p = Rows.num(doc, PROVEEDOR);
        return Store.db.first(Marca.class, r -> r.tipo == t && r.numero == n && r.proveedor == p && nombre.equals(r.nombre));
    }

    static Object marca(Object doc, String nombre) {
        Marca m = marcaDe(doc, nombre);
        return m == null ? null : m.valor;
    }

    static boolean marcado(Object doc, String nombre) {
        return Boolean.TRUE.equals(marca(doc, nombre));
    }

    /** Sets value into each of the fields the row has among names, where the field takes it. */
    static void poner(Object row, Object value, String... names) {
        for (String n : names)
            try {
                Rows.set(row, n, value);
            } catch (IllegalStateException e) {
                try {
                    Rows.set(row, n, String.valueOf(value));
                } catch (IllegalStateException x) {
                    // the field holds another kind of value
                }
            }
    }

    static void copiar(Object from, Object to, String... fields) {
        for (String f : fields)
            if (Rows.get(from, f) != null)
                poner(to, Rows.get(from, f), f);
    }

    /** Registers a number of the company's as null (never issued) for a type. */
    static void nulo(int type, long number, DateValue date, int branch) throws Exception {
        if (!documentos(d -> tipo(d) == type && numero(d) == number && Rows.num(d, PROVEEDOR) <= 0).isEmpty()
                || anulado(type, number))
            throw new Exception("YA EXISTE " + TipoDocumento.getName(type) + " N°" + number);
        Tablas.anular("documento", type, number, date, branch);
    }

    // Documents ----------------------------------------------------------------------------------

    public DocumentResult saveDocument(Session s, Invoice2 d, Vector references, Vector stock) throws Exception {
        return saveDocument(s, d, references, stock, 0, 0);
    }

    /**
     * Keeps the document. A number of 0 takes the next one of its type and branch, a number the
     * type already holds (for the same supplier) is refused, and a save token already seen
     * answers with that save. Totals come from the lines, the stock entries move stock (in for
     * purchases and credit notes, out for the rest), and electronic documents are stamped and
     * sent to the SII, and to the client's e-mail where it asks for the PDF or XML.
     */
    public DocumentResult saveDocument(Session s, Invoice2 d, Vector references, Vector stock, long orderNumber, int orderType) throws Exception {
        int type = tipo(d);
        String token = Rows.text(d, "saveToken");
        if (!token.isEmpty() && !token.equals("0")) {
            Invoice2 prev = Store.db.first(Invoice2.class, r -> token.equals(Rows.text(r, "saveToken")));
            if (prev != null)
                return resultado(prev);
        }
        // A document the window leaves without a branch is issued in the session's: the first one,
        // where the main window starts.
        reutil.Branch branch = Store.db.first(reutil.Branch.class, b -> true);
        if (d.branchId == 0 && branch != null)
            d.branchId = branch.id;
        long n = numero(d);
        long supplier = Rows.num(d, PROVEEDOR);
        if (n == 0)
            n = folio(type, d.branchId);
        long number = n;
        if (Store.db.first(Invoice2.class, r -> r.id != d.id && numero(r) == number && tipo(r) == type && Rows.num(r, PROVEEDOR) == supplier
                && (supplier > 0 || r.branchId == d.branchId)) != null)
            throw new Exception("YA EXISTE " + TipoDocumento.getName(type) + " N°" + n);
        poner(d, n, Rows.NUMERO);
        if (d.companyId == 0)
            d.companyId = s.companyId;
        if (fecha(d) == null)
            poner(d, new DateValue(), FECHA);
        if (references != null && !references.isEmpty())
            poner(d, references, "references", "referencias");
        // the dispatch address the sales window picks is where the printed transport box sends the goods
        if (d.transport.street.isEmpty() && !d.dispatch.address.isEmpty()) {
            d.transport.street = d.dispatch.address;
            d.transport.commune = d.dispatch.comuna;
        }
        totalizar(d);
        // the server keeps who registered the document: the session's user, the first one when it is saved again
        Invoice2 old = Store.db.find(Invoice2.class, d.id);
        d.registeredBy = old != null ? old.registeredBy : s.usuario;
        Invoice2 kept = guardar(vendedor(d));
        d.id = kept.id;
        // Each line is kept with its document and its number in it, the key its manual cost is given by;
        // a sale's product line that carries no cost costs what its product does (its average cost).
        for (int i = 0; i < kept.lines.size(); i++) {
            poner(kept.lines.get(i), d.id, "documentId");
            poner(kept.lines.get(i), type, "documentType");
            poner(kept.lines.get(i), i + 1, "lineNumber");
            Product3 p = Store.db.find(Product3.class, Rows.num(kept.lines.get(i), "productId"));
            if (p != null && p.cost != null && TipoDocumento.isSalesDocument(type) && Rows.num(kept.lines.get(i), "costType") == 0) {
                poner(kept.lines.get(i), p.cost, "averageCost");
                poner(kept.lines.get(i), TipoDocumento.AVERAGE_COST, "costType");
            }
        }
        // A sale paid in full when issued, in the way of payment it carries (the quick receipt's), is a payment received.
        if (d.paymentMethod > 0 && TipoDocumento.isSalesDocument(type) && DocumentQueryService.pagado(kept).signum() == 0)
            kept.paidAmount = d.paidAmount = pagar(kept, d.paymentMethod, total(kept), fecha(kept), null).monto;
        boolean in = TipoDocumento.isPurchaseInvoice(type) || TipoDocumento.isCreditNote(type);
        // A purchase invoice that names no warehouses (stock mode 0, DataService.getStockMode)
        // brings its product lines into its warehouse (the company's, when it names none), as
        // createDocument takes a sale's out; the goods of the guides it takes came with them (their
        // lines, loaded through getClientGuide, name the guide's type).
        if ((stock == null || stock.isEmpty()) && TipoDocumento.isPurchaseInvoice(type)) {
            Empresa e = Store.db.find(Empresa.class, s.companyId);
            stock = new Vector();
            for (Object o : d.lines)
                if (Product3.isProduct(((LineItem) o).kind) && ((LineItem) o).productId > 0 && !TipoDocumento.isDispatchGuide(((LineItem) o).documentType)
                        && java.util.Arrays.stream(OTRAS_GUIAS).noneMatch(t -> t == ((LineItem) o).documentType)) {
                    StockAllocation a = new StockAllocation();
                    a.productId = ((LineItem) o).productId;
                    a.warehouseId = d.locationId > 0 ? d.locationId : e == null ? 0 : e.bodegaId;
                    a.quantity = ((LineItem) o).quantity;
                    stock.add(a);
                }
        }
        for (Object e : stock == null ? new Vector() : stock) {
            BigDecimal q = Rows.decimal(e, CANTIDAD);
            Tablas.mover((int) Rows.num(e, "productId", "idProducto"), (int) Rows.num(e, "warehouseId", "bodegaId", "idBodega"),
                    in ? q : q.negate(), d.id, type, n, fecha(d));
        }
        if (orderNumber > 0) {
            Tablas.Vinculo v = new Tablas.Vinculo();
            v.tipo = "ordenCompra:" + orderType;
            v.number = orderNumber;
            v.documentId = d.id;
            Store.db.save(v);
        }
        // The guides the document leaves as invoiced (GuideLink.invoiced 1) stop being pending.
        for (Object g : d.guideLinks)
            if (g instanceof GuideLink && ((GuideLink) g).invoiced == 1) {
                Tablas.Vinculo v = new Tablas.Vinculo();
                v.tipo = "guiaDespacho";
                v.number = ((GuideLink) g).number;
                v.documentId = d.id;
                Store.db.save(v);
            }
        if (TipoDocumento.isElectronic(s, type)) {
            Empresa e = Store.db.find(Empresa.class, s.companyId);
            String ted = "<TED version=\"1.0\"><DD><RE>" + (e == null ? s.rut : e.rut) + "</RE><TD>" + type + "</TD><F>" + n
                    + "</F><FE>" + fecha(d).toLocalDate() + "</FE><RR>"
                    + Rows.text(supplier > 0 ? Store.db.find(Supplier.class, supplier) : DataService.client(d.clientId), "cliRut", "rut")
                    + "</RR><MNT>" + total(d) + "</MNT></DD></TED>";
            poner(kept, ted, "stampCode", "barcodeData", "timbre", "stamp");
            poner(kept, "<DTE><Documento>" + ted + "</Documento></DTE>", "signedDocument");
            Envio envio = enviar("SII", "DTE", type, n, kept);
            envio.estado = "PENDIENTE";
            poner(kept, envio.id, "trackId");
            Object c = DataService.client(d.clientId);
            if (Rows.num(c, "cliIncluyePdf") == 1 && !Rows.text(c, "cliPdfEmail").isEmpty())
                enviar(Rows.text(c, "cliPdfEmail"), "PDF", type, n, kept);
            if (!Rows.text(c, "cliXmlEmail").isEmpty())
                enviar(Rows.text(c, "cliXmlEmail"), "XML", type, n, kept);
        }
        DocumentResult r = resultado(kept);
        copiar(r, d, "stampCode", "barcodeData", "trackId", "signedDocument", "validationCode", "uri");
        // the stamp the printers read (InvoicePrinter: timbre) on the document the window keeps and prints
        d.timbre = kept.timbre;
        poner(d, Rows.get(d, "documentKey") instanceof String ? r.documentKey : clave(kept), "documentKey");
        return r;
    }

    /** What the server answers a save with, read from the kept document and its sendings. */
    static DocumentResult resultado(Invoice2 d) {
        DocumentResult r = new DocumentResult();
        int type = tipo(d);
        long n = numero(d);
        poner(r, n, "number", "cafFolio");
        poner(r, d.id, "internalFolio", "transactionId");
        r.enterpriseId = d.companyId;
        copiar(d, r, "stampCode", "barcodeData", "trackId", "signedDocument");
        Empresa e = Store.db.find(Empresa.class, d.companyId);
        r.documentKey = r.signedDocument.isEmpty() ? "" : "DTE_" + (e == null ? "" : e.rut) + "_" + type + "_" + n;
        r.uri = r.documentKey.isEmpty() ? "" : "dte/" + r.documentKey + ".xml";
        r.validationCode = r.documentKey.isEmpty() ? "" : Integer.toHexString((r.documentKey + total(d)).hashCode()).toUpperCase();
        for (Envio x : enviados("PDF", type, n))
            r.pdfEmail = x.destino;
        r.xmlRecipients = enviados("XML", type, n).size();
        return r;
    }

    /**
     * The document with this number and type, of whatever kind it is kept as (a sales note, a
     * quote, a guide...), handed as an Invoice2: the fields of the same name, totals from its lines.
     */
    public Invoice2 findDocument(Session s, int number, int type) throws Exception {
        Object d = Rows.documento(number, type);
        if (d == null || d instanceof Invoice2)
            return receptor(conPagos(copia((Invoice2) d)));
        Invoice2 c = new Invoice2();
        for (java.lang.reflect.Field f : Invoice2.class.getFields())
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()))
                copiar(d, c, f.getName());
        c.number = number;
        c.type = type;
        c.lines = lineas(d);
        c.totals = Rows.copy(c.totals);
        totalizar(c);
        return receptor(conPagos(copia(c)));
    }

    /** The document with the client it is made out to as its receptor (RUT and name), where it names one, and its seller. */
    static Invoice2 receptor(Invoice2 d) {
        Client c = d == null ? null : DataService.client(d.clientId);
        if (c != null && d.rutInfo.rut.isEmpty()) {
            d.rutInfo.rut = c.rut;
            d.rutInfo.name = c.name;
        }
        return vendedor(d);
    }

    /** The document with the seller its sellerId names (id 1 is the office, no seller), as the printers read it. */
    static Invoice2 vendedor(Invoice2 d) {
        Seller v = d == null || d.sellerId <= 1 ? null : Store.db.find(Seller.class, d.sellerId);
        if (v != null)
            d.seller = copia(v);
        return d;
    }

    /** The document with the payments kept with it when it was saved. */
    static Invoice2 conPagos(Invoice2 d) {
        if (d != null)
            d.payments = pagosDe(d.id);
        return d;
    }

    // ---- the receipt window: payments, type changes, redoing, and what it loads ----

    /** What was paid on a document: the payments received on it, when it was saved and later. */
    public BigDecimal getPaidAmount(Session s, long number, int type) throws Exception {
        Invoice2 d = doc(Invoice2.class, number, type);
        return d == null ? BigDecimal.ZERO : DocumentQueryService.pagado(d);
    }

    public BigDecimal getPaidTotal(Session s, long number, int type) throws Exception {
        return getPaidAmount(s, number, type);
    }

    /**
     * Moves a saved boleta or payment receipt to the other type under that type's next number, and
     * gives the number; annul registers the number it had as null.
     */
    public int changeFolioType(Session s, int number, int type, int newType, int branchId, boolean annul) throws Exception {
        Invoice2 d = docOrFail(Invoice2.class, number, type);
        int n = (int) folio(newType, branchId);
        d.type = newType;
        d.number = n;
        if (annul)
            nulo(type, number, fecha(d), d.branchId);
        return d.number;
    }

    /** The document is redone under its own number: the stored one goes, and its stock comes back. */
    public void reissue(Session s, int number, int type) throws Exception {
        Invoice2 d = docOrFail(Invoice2.class, number, type);
        for (Tablas.Movimiento m : Store.db.where(Tablas.Movimiento.class, m -> m.documentId == d.id && m.documentType == type))
            Tablas.mover(m.productId, m.warehouseId, m.cantidad.negate(), d.id, type, number, new DateValue());
        Store.db.delete(d);
    }

    /** The document is annulled (it keeps its number), to be redone under a new number. */
    public void reissueAndAnnul(Session s, int number, int type, int supplierId) throws Exception {
        annul(s, number, type);
    }

    /** The credit a client has left: its credit less what its documents still owe. */
    public int getCreditStatus(Session s, int clientId) throws Exception {
        PaymentSummary p = loadClient(s, clientId, 0, 0);
        return p == null ? 0 : p.availableCredit;
    }

    /** A client's addresses as contacts of its billing: name, commune, phone, and whether it is the default one. */
    public Vector getContacts(Session s, int clientId) throws Exception {
        Vector out = new Vector();
        for (Object b : getBranches(s, clientId)) {
            reutil.Branch r = (reutil.Branch) b;
            reutil.Contact c = new reutil.Contact();
            c.id = r.id;
            c.name = r.name;
            c.communeId = r.communeId;
            c.phone = r.phone;
            c.isDefault = r.defaultBilling;
            out.add(c);
        }
        return out;
    }

    public DateValue today(Session s) throws Exception {
        return new DateValue();
    }

    /** The sales channels documents are sold through. */
    public Vector listSalesChannels(Session s) throws Exception {
        return Rows.list(Reference.class, -1);
    }

    /** The sales notes that are not annulled, as keys (with their client, date and amount). */
    public Vector listSaleNotes(Session s) throws Exception {
        return notas(d -> !anulado(d));
    }

    /** The lines of the purchase invoices: what was bought, to be sold again. */
    public Vector listPurchasedItems(Session s) throws Exception {
        Vector out = new Vector();
        for (Object d : documentos(d -> TipoDocumento.isPurchaseInvoice(tipo(d)) && !anulado(d)))
            for (Object l : lineas(d))
                if (l instanceof LineItem)
                    out.add(Rows.copy(l));
        return out;
    }

    /** A work order (its number and type) with its lines, null when there is none. */
    public DispatchResult findDispatch(Session s, long number, int type) throws Exception {
        Documento o = Store.db.first(Documento.class, d -> d.number == number && tipo(d) == type);
        if (o == null)
            return null;
        DispatchResult r = new DispatchResult();
        r.dispatch = copia(o);
        r.lines = r.dispatch.lines;
        return r;
    }

    /** Keeps a dispatch order under the next dispatch-order number, and gives the number. */
    public int saveDispatchOrder(Session s, DispatchOrder o) throws Exception {
        int n = (int) Store.db.last("folio:ordenDespacho") + 1;
        Store.db.reset("folio:ordenDespacho", n);
        DispatchOrder kept = Rows.copy(o);
        kept.number = n;
        Store.db.save(kept);
        return n;
    }

    public String deliveryManName(Session s, int id) throws Exception {
        return nombre(Driver.class, id);
    }

    public String helperNames(Session s, int id) throws Exception {
        return nombre(Driver.class, id);
    }

    /** The payments received on a document, as the sales window shows them: kind, amount, date and bank data. */
    static Vector pagosDe(int documentId) {
        Vector out = new Vector();
        Invoice2 d = Store.db.find(Invoice2.class, documentId);
        if (d == null)
            return out;
        for (Pago p : Store.db.where(Pago.class, p -> p.number == d.number && p.documentType == d.type)) {
            LineaDetalle l = new LineaDetalle();
            l.id = p.id;
            l.type = kind(p);
            l.amount = p.monto;
            l.date = p.fecha;
            l.clientId = p.clientId;
            l.document = p.cargo;
            out.add(l);
        }
        return out;
    }

    /** A payment's kind as a sale's payment line names it: EF cash, CH cheque, TC, TD, TR, OT the others. */
    static String kind(Pago p) {
        String[] kinds = {"OT", "EF", "CH", "CH", "TC", "TD", "TR"};
        return p.paymentType < kinds.length ? kinds[p.paymentType] : "OT";
    }

    public Invoice2 findInvoice(Session s, int number, int type) throws Exception {
        return findDocument(s, number, type);
    }

    public Invoice2 getDocument(Session s, long number, int type) throws Exception {
        return findDocument(s, (int) number, type);
    }

    /** A received (purchase) document: the one of this supplier, number and type. */
    public Invoice2 getDocument(Session s, long number, int type, int supplierId) throws Exception {
        return copia(Store.db.first(Invoice2.class, d -> numero(d) == number && tipo(d) == type && es(d, supplierId, PROVEEDOR)));
    }

    public Invoice2 loadInvoice(Session s, long number, int type) throws Exception {
        return getDocument(s, number, type);
    }

    public Invoice2 loadCreditNote(Session s, long number, int type) throws Exception {
        return getDocument(s, number, type);
    }

    public Invoice2 loadDebitNote(Session s, int number, int type) throws Exception {
        return getDocument(s, number, type);
    }

    public Invoice2 loadDocument(Session s, int number, int type) throws Exception {
        return getDocument(s, number, type);
    }

    public Invoice2 loadReceipt(Session s, int number, int type, int clientId) throws Exception {
        return copia(Store.db.first(Invoice2.class, d -> numero(d) == number && tipo(d) == type && es(d, clientId, CLIENTE)));
    }

    /** The sales note, quote or order with this number and type, its totals from its lines. */
    public Documento getDocumento(Session s, long number, int type) throws Exception {
        Documento d = copia(doc(Documento.class, number, type));
        if (d != null && d.totals != null) {
            d.totals = Rows.copy(d.totals);
            totalizar(d);
        }
        return d;
    }

    /** The id of the document with this number and type, 0 when there is none. */
    /** The id of the debit note with this number, of the kind given (NORMAL, ELECTRONICA...), 0 if none. */
    public int findDocumentId(Session s, int number, int kind) throws Exception {
        Object d = Rows.documento(number, TipoDocumento.notaDebito(kind));
        return d == null ? 0 : (int) Store.idOf(d);
    }

    /** The company's guide of this number and type, never a supplier's received one (doc without its fallback). */
    static DispatchGuide guia(long number, int type) {
        DispatchGuide g = doc(DispatchGuide.class, number, type);
        return g != null && Rows.num(g, PROVEEDOR) <= 0 ? g : null;
    }

    static DispatchGuide guiaOrFail(long number, int type) throws Exception {
        DispatchGuide g = guia(number, type);
        if (g == null)
            throw new Exception("NO EXISTE " + TipoDocumento.getName(type) + " N°" + number);
        return g;
    }

    /** The guide of this number and type; a number registered as null is an annulled guide without data. */
    public DispatchGuide getGuide(Session s, long number, int type) throws Exception {
        DispatchGuide g = copia(guia(number, type));
        if (g == null && Store.db.first(Anulacion.class, a -> a.tipo.equals("documento") && a.documentType == type && a.number == number) != null) {
            g = new DispatchGuide();
            g.folio = (int) number;
            g.docType = type;
            g.annulled = 1;
        }
        return g;
    }

    /** A guide the supplier given sent (its callers, the purchase windows, pass the supplier); its lines name their guide's type. */
    public DispatchGuide getClientGuide(Session s, long number, int type, int clientId) throws Exception {
        DispatchGuide g = copia(Store.db.first(DispatchGuide.class, d -> numero(d) == number && tipo(d) == type && Rows.num(d, PROVEEDOR) == clientId));
        for (Object l : g == null ? new Vector() : g.details)
            poner(l, type, "documentType");
        return g;
    }

    /** The documents the keys name, in the same order; a key with no document is left out. */
    public Vector loadDocuments(Session s, Vector keys) throws Exception {
        Vector out = new Vector();
        for (Object k : keys) {
            Object d = Rows.documento(numero(k), tipo(k));
            if (d != null)
                out.add(copia(d));
        }
        return out;
    }

    /** The lines of a document as a list: number, code, quantity, description, price, discount, total. */
    public Table findInvoiceLines(Session s, int number, int type) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        int i = 0;
        Object d = Rows.documento(number, type);
        if (d == null)
            throw new Exception("NO EXISTE " + TipoDocumento.getName(type) + " N°" + number);
        for (Object l : lineas(d))
            rows.add(new Object[] {++i, Rows.text(l, "code", "codigo", "productCode"), Rows.decimal(l, CANTIDAD),
                Rows.text(l, "description", "descripcion", "nombre"), Rows.decimal(l, PRECIO),
                Rows.decimal(l, "discount", "discountAmount", "descuentoMonto"), monto(l)});
        return tabla("Detalles", new String[] {"N°", "Código", "Cantidad", "Descripción", "Precio", "Dcto.", "Total"}, rows, 2, 4, 5, 6);
    }

    public Table findDocumentLines(Session s, int number, int type) throws Exception {
        return findInvoiceLines(s, number, type);
    }

    /** The guides linked to a document (its number and type), through the links kept on save. */
    static Vector<DispatchGuide> guiasDe(Object doc) {
        long id = Store.idOf(doc);
        Vector<DispatchGuide> out = new Vector<>();
        for (Tablas.Vinculo v : Store.db.where(Tablas.Vinculo.class, v -> v.documentId == id && v.tipo.equals("guiaDespacho")))
            out.addAll(Store.db.where(DispatchGuide.class, g -> numero(g) == v.number));
        return out;
    }

    /**
     * The lines of a document, each with the count of guides already holding its product
     * (guideCount); all=false leaves out the ones some guide holds.
     */
    public Vector findPendingDetails(Session s, DocumentKey key, boolean all) throws Exception {
        Object d = Rows.documento(numero(key), tipo(key));
        if (d == null)
            throw new Exception("NO EXISTE " + TipoDocumento.getName(tipo(key)) + " N°" + numero(key));
        Vector out = new Vector();
        for (Object l : lineas(d)) {
            LineItem c = (LineItem) copia(l);
            for (DispatchGuide g : guiasDe(d))
                for (Object gl : lineas(g))
                    if (Rows.num(gl, "productId") == c.productId)
                        c.guideCount++;
            if (all || c.guideCount == 0)
                out.add(c);
        }
        return out;
    }

    /** Whether the guide fits in what the document has not yet dispatched through other guides. */
    public boolean fitsBalance(Session s, DispatchGuide guide, int number, int type) throws Exception {
        Object d = Rows.documento(number, type);
        if (d == null)
            throw new Exception("NO EXISTE " + TipoDocumento.getName(type) + " N°" + number);
        BigDecimal left = total(d);
        for (DispatchGuide g : guiasDe(d))
            if (numero(g) != numero(guide))
                left = left.subtract(total(g));
        return total(guide).compareTo(left) <= 0;
    }

    /** The items whose quantity is more than the stock of their warehouse: code, description, asked, stock, missing. */
    public Table findMissingStock(Session s, Vector items, boolean grouped) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Object i : items) {
            int product = (int) Rows.num(i, "productId", "idProducto");
            BigDecimal q = Rows.decimal(i, CANTIDAD);
            BigDecimal stock = Tablas.stock(product, (int) Rows.num(i, "warehouseId", "bodegaId", "idBodega"));
            if (q.compareTo(stock) > 0)
                rows.add(new Object[] {Rows.text(Store.db.find(Product3.class, product), "code", "codigo"),
                    Rows.text(i, "description", "descripcion"), q, stock, q.subtract(stock)});
        }
        return tabla("Stock faltante", new String[] {"Código", "Descripción", "Solicitado", "Stock", "Faltante"}, rows, 2, 3, 4);
    }

    public long nextNumber(Session s, int type, String series) throws Exception {
        return proximo(type, 0);
    }

    public int getNextNumber(Session s, int type) throws Exception {
        return (int) proximo(type, 0);
    }

    public long siguienteNumero(Session s, int type, int branchId) throws Exception {
        return proximo(type, branchId);
    }

    /**
     * Gives a document a new number; annul also registers the old number as null. Both numbers are
     * checked before the number changes, so a refused renumbering leaves the document as it was.
     */
    static void renumerar(Object d, long newNumber, boolean annul) throws Exception {
        int type = tipo(d);
        long old = numero(d);
        // the numbers of one issuer: the company's (issued or annulled), or one supplier's
        if (!documentos(r -> tipo(r) == type && numero(r) == newNumber && Rows.num(r, PROVEEDOR) == Rows.num(d, PROVEEDOR)).isEmpty()
                || Rows.num(d, PROVEEDOR) <= 0 && anulado(type, newNumber))
            throw new Exception("YA EXISTE " + TipoDocumento.getName(type) + " N°" + newNumber);
        // what nulo refuses: the old number held by another of the company's documents, or already annulled
        if (annul && (anulado(type, old)
                || !documentos(r -> r != d && tipo(r) == type && numero(r) == old && Rows.num(r, PROVEEDOR) <= 0).isEmpty()))
            throw new Exception("YA EXISTE " + TipoDocumento.getName(type) + " N°" + old);
        poner(d, newNumber, Rows.NUMERO);
        if (annul)
            nulo(type, old, fecha(d), (int) Rows.num(d, SUCURSAL));
    }

    public void changeNumber(Session s, int number, int type, int newNumber, boolean annul) throws Exception {
        renumerar(docOrFail(Invoice2.class, number, type), newNumber, annul);
    }

    /** Any document, found by its number and type (and its supplier, when one is given; else the company's first). */
    public void cambiarNumero(Session s, int number, int type, int newNumber, boolean annul, int supplierId) throws Exception {
        Vector<Object> d = documentos(r -> numero(r) == number && tipo(r) == type && es(r, supplierId, PROVEEDOR));
        if (d.isEmpty())
            throw new Exception("NO EXISTE " + TipoDocumento.getName(type) + " N°" + number);
        renumerar(propio(d), newNumber, annul);
    }

    /** Annuls the document with this number and type. */
    public void annul(Session s, int number, int type) throws Exception {
        Object d = Rows.documento(number, type);
        if (d == null)
            throw new Exception("NO EXISTE " + TipoDocumento.getName(type) + " N°" + number);
        if (anulado(d))
            throw new Exception("La " + TipoDocumento.getName(type) + " N°" + number + " YA ESTÁ ANULADA");
        poner(d, anulada(d), ESTADO);
        poner(d, 1, "annulled");
        marcar(d, "anulado", true);
    }

    public void registerVoid(Session s, int number, int type, DateValue date, int branchId) throws Exception {
        nulo(type, number, date, branchId);
    }

    public void registerNullGuide(Session s, int number, int type, DateValue date) throws Exception {
        nulo(type, number, date, 0);
    }

    /** Deletes the sales notes with these numbers. */
    public void deleteDocuments(Session s, Vector numbers) throws Exception {
        for (Object d : documentos(d -> tipo(d) == TipoDocumento.NOTA_VENTA && numbers.contains(numero(d))))
            Store.db.delete(d);
    }

    /** Keeps the addresses of a sales note. */
    public void guardarDireccion(Session s, Documento d) throws Exception {
        copiar(d, docOrFail(Documento.class, numero(d), tipo(d)), "address", "despacho", "direccionFacturacion",
                "textoDespacho", "shipTo", "deliveryPlace", "deliveryTerms");
    }

    // Names --------------------------------------------------------------------------------------

    public String getClientName(Session s, int clientId) throws Exception {
        return cliente(clientId);
    }

    public String obtenerNombreCliente(Session s, String rut) throws Exception {
        String r = rut.replace(".", "");
        return Rows.text(Store.db.first(Client.class, c -> Rows.text(c, "cliRut", "rut").replace(".", "").equalsIgnoreCase(r)), "name", "nombre", "cliNombre");
    }

    public String getSellerName(Session s, int sellerId) throws Exception {
        return nombre(Seller.class, sellerId);
    }

    public String getSalesAgentName(Session s, int id) throws Exception {
        return getSellerName(s, id);
    }

    public String getEmployeeName(Session s, int id) throws Exception {
        return getSellerName(s, id);
    }

    public String getRequesterName(Session s, int id) throws Exception {
        return getSellerName(s, id);
    }

    public String getAdjusterName(Session s, int id) throws Exception {
        return nombre("liquidador", id);
    }

    public String liquidatorName(Session s, int id) throws Exception {
        return getAdjusterName(s, id);
    }

    public String getSparePartsShipment(Session s, int id) throws Exception {
        return nombre("envioRepuestos", id);
    }

    public String shippingName(Session s, int id) throws Exception {
        return nombre("despacho", id);
    }

    public String getBankName(Session s, int id) throws Exception {
        return nombre("banco", id);
    }

    /** The entity an account is held at: its bank, under the same id as the banks' list. */
    public String getEntityName(Session s, int id) throws Exception {
        return getBankName(s, id);
    }

    public String getProvinceName(Session s, int id) throws Exception {
        return nombre("provincia", id);
    }

    public String getLocationName(Session s, int code) throws Exception {
        return nombre("ubicacion", code);
    }

    public String getOfficeName(Session s, int id) throws Exception {
        return nombre("oficina", id);
    }

    public String getTaxName(Session s, int taxId) throws Exception {
        String name = Rows.name(ImpuestoEntidad.class, taxId);
        return name.isEmpty() ? nombre("impuesto", taxId) : name;
    }

    public String getAccountTypeName(Session s, int typeId) throws Exception {
        return nombre("tipoCuenta", typeId);
    }

    /** The name of the type of an account. */
    public String getAccountLabel(Session s, int accountId) throws Exception {
        return getAccountTypeName(s, (int) Rows.num(Store.db.find(Account.class, accountId), "typeId", "type"));
    }

    public String getAccountName(Session s, int accountId) throws Exception {
        return nombre(Account.class, accountId);
    }

    /** The name of the account with this code. */
    public String accountName(Session s, String code) throws Exception {
        return Rows.text(Rows.by(Account.class, code, "code"), "name", "description");
    }

    public String getCommuneName(Session s, int id) throws Exception {
        return nombre(reutil.Commune.class, id);
    }

    public String getComunaName(Session s, int id) throws Exception {
        return getCommuneName(s, id);
    }

    public String getCostCenterName(Session s, int id) throws Exception {
        return nombre(CostCenter.class, id);
    }

    public String nombreCentroCosto(Session s, int id) throws Exception {
        return getCostCenterName(s, id);
    }

    public String getCostCenterCode(Session s, int id) throws Exception {
        return Rows.text(Store.db.find(CostCenter.class, id), "code", "codigo");
    }

    public String getBranchName(Session s, int id) throws Exception {
        return nombre(reutil.Branch.class, id);
    }

    /** The city of the branch with this code. */
    public String branchName(Session s, String code) throws Exception {
        return Rows.text(Rows.by(reutil.Branch.class, code, "code", "codigo"), "city", "ciudad");
    }

    public String getCategoryName(Session s, int id) throws Exception {
        return nombre(Category.class, id);
    }

    public String getClientTypeName(Session s, int id) throws Exception {
        return nombre(ClientType.class, id);
    }

    public String getCountryName(Session s, int id) throws Exception {
        return nombre(Country.class, id);
    }

    public String getDispatchRouteName(Session s, int id) throws Exception {
        return nombre(DispatchRoute.class, id);
    }

    public String getInsuranceName(Session s, int id) throws Exception {
        return nombre(CreditInsurance.class, id);
    }

    public String getContactModeName(Session s, int id) throws Exception {
        return nombre(ContactMode.class, id);
    }

    public String getPaymentConditionName(Session s, int id) throws Exception {
        return nombre(PaymentCondition.class, id);
    }

    public String getPriceListName(Session s, int id) throws Exception {
        return nombre(PriceList.class, id);
    }

    public String getAdditionalTaxName(Session s, String code) throws Exception {
        return Rows.text(Rows.by(AdditionalTax.class, code, "code"), "name");
    }

    public String getWarehouseName(Session s, int id) throws Exception {
        return nombre(Warehouse.class, id);
    }

    public String getWarehouseCode(Session s, int id) throws Exception {
        Object w = Store.db.find(Warehouse.class, id);
        return w == null ? "" : Rows.text(w, "code", "codigo").isEmpty() ? String.valueOf(id) : Rows.text(w, "code", "codigo");
    }

    /** The id of the person (staff) with this code, 0 when none. */
    public int findPersonId(Session s, String code, int kind) throws Exception {
        Nombre n = Store.db.first(Nombre.class, r -> "persona".equals(r.tipo) && code.equals(r.codigo));
        return n == null ? 0 : n.id;
    }

    public String findPersonName(Session s, int id) throws Exception {
        return nombre("persona", id);
    }

    public String obtenerEmail(Session s, int id) throws Exception {
        return nombre("email", id);
    }

    /** The names the company gives the document types, by type code. */
    public Hashtable loadTypeNames(Session s) throws Exception {
        Hashtable t = new Hashtable();
        for (Tablas.TipoDoc n : Store.db.all(Tablas.TipoDoc.class))
            t.put(n.id, n.nombre);
        return t;
    }

    // Masters ------------------------------------------------------------------------------------

    public Client findClient(Session s, int clientId) throws Exception {
        return copia(DataService.client(clientId));
    }

    public Client getClient(Session s, int clientId) throws Exception {
        return findClient(s, clientId);
    }

    public int getClientSellerId(Session s, int clientId) throws Exception {
        return (int) Rows.num(DataService.client(clientId), "sellerId", "cliIdVendedor");
    }

    public Seller getSeller(Session s, int sellerId) throws Exception {
        return leer(Seller.class, sellerId);
    }

    public Seller findSeller(Session s, int sellerId) throws Exception {
        return getSeller(s, sellerId);
    }

    public Seller loadSeller(Session s, int sellerId) throws Exception {
        return getSeller(s, sellerId);
    }

    /** The employee (with the signature file) of a user. */
    public Seller getEmployee(Session s, int userId) throws Exception {
        Seller e = Store.db.first(Seller.class, r -> Rows.is(Rows.get(r, "user"), userId, "id") || Rows.is(r, userId, "userId"));
        return copia(e != null ? e : Store.db.find(Seller.class, userId));
    }

    public Clasificacion getClasificacion(Session s, int id) throws Exception {
        return leer(Clasificacion.class, id);
    }

    /** The client the company leaves out of its cost reports by default (a stored client), or null. */
    public ExcludedClient getDefaultExcludedClient(Session s) throws Exception {
        facturacion.ent.Client c = Store.db.find(facturacion.ent.Client.class, Parametro.getInt(s, "clienteExcluidoPD"));
        if (c == null)
            return null;
        ExcludedClient e = new ExcludedClient();
        e.id = c.id;
        e.name = c.name;
        return e;
    }

    public Account getAccount(Session s, int id) throws Exception {
        return leer(Account.class, id);
    }

    public Account findAccount(Session s, int id) throws Exception {
        return getAccount(s, id);
    }

    public Account2 getAccount2(Session s, int id) throws Exception {
        return leer(Account2.class, id);
    }

    /** The account payments go to unless another is picked, null when the company set none. */
    public Account getDefaultAccount(Session s) throws Exception {
        return leer(Account.class, Parametro.getInt(s, "cuentaPorDefecto"));
    }

    public DateValue getToday(Session s) throws Exception {
        return new DateValue();
    }

    public DateValue getCurrentDate(Session s) throws Exception {
        return getToday(s);
    }

    /** The branches (delivery points) of a client. */
    public Vector getBranches(Session s, int clientId) throws Exception {
        Vector out = new Vector();
        for (Object b : Store.db.all(reutil.Branch.class))
            if (Rows.is(b, clientId, "clientId", "idCliente"))
                out.add(copia(b));
        return out;
    }

    /** The warehouses of a company (all of them when companyId is 0 or less). */
    public Vector getWarehouses(Session s, int companyId) throws Exception {
        Vector out = new Vector();
        for (Warehouse w : Store.db.all(Warehouse.class))
            if (es(w, companyId, "companyId", "empresaId"))
                out.add(copia(w));
        return out;
    }

    public reutil.Branch getPrincipal(Session s, int branchId) throws Exception {
        return leer(reutil.Branch.class, branchId);
    }

    /** The branch a branch reports with (itself when it has none). */
    public reutil.Branch getSecundario(Session s, int branchId) throws Exception {
        long other = Rows.num(Store.db.find(reutil.Branch.class, branchId), "secundarioId", "parentId");
        return leer(reutil.Branch.class, other > 0 ? other : branchId);
    }

    // Records the windows add, change and delete ------------------------------------------------

    public Contact getContact(Session s, int id) throws Exception {
        return leer(Contact.class, id);
    }

    public int insertContact(Session s, Contact c) throws Exception {
        return insertar(c);
    }

    public void updateContact(Session s, Contact c) throws Exception {
        actualizar(c);
    }

    public void deleteContact(Session s, int id) throws Exception {
        borrar(Contact.class, id);
    }

    public BankCharge getBankCharge(Session s, int id) throws Exception {
        return leer(BankCharge.class, id);
    }

    /** Keeps a bank charge, and its charge on the account's activity. */
    public int insertBankCharge(Session s, BankCharge c) throws Exception {
        int id = insertar(c);
        actividad(c.accountId, "IdCargo", id, c.date, c.description, c.amount, 0);
        return id;
    }

    public void updateBankCharge(Session s, BankCharge c) throws Exception {
        actualizar(c);
        quitarActividad("IdCargo", c.id);
        actividad(c.accountId, "IdCargo", c.id, c.date, c.description, c.amount, 0);
    }

    public void deleteBankCharge(Session s, int id) throws Exception {
        borrar(BankCharge.class, id);
        quitarActividad("IdCargo", id);
    }

    public BlockException getBlockException(Session s, int id) throws Exception {
        return leer(BlockException.class, id);
    }

    public int insertBlockException(Session s, BlockException e) throws Exception {
        return insertar(e);
    }

    public void updateBlockException(Session s, BlockException e) throws Exception {
        actualizar(e);
    }

    public Giro getGiro(Session s, int id) throws Exception {
        return leer(Giro.class, id);
    }

    /** Keeps a giro: out of its origin account, into the accounts of its details. */
    public int insertGiro(Session s, Giro g) throws Exception {
        int id = insertar(g);
        g.id = id;
        actividadGiro(g);
        return id;
    }

    public void updateGiro(Session s, Giro g) throws Exception {
        actualizar(g);
        quitarActividad("idGiro", g.id);
        actividadGiro(g);
    }

    public void deleteGiro(Session s, int id) throws Exception {
        borrar(Giro.class, id);
        quitarActividad("idGiro", id);
    }

    static void actividadGiro(Giro g) {
        actividad(g.originAccount, "idGiro", g.id, g.date, "Giro N°" + g.slipNumber, g.amount, 0);
        for (Object d : (Vector) Rows.get(g, "details", "detalles") == null ? new Vector() : (Vector) Rows.get(g, "details", "detalles"))
            actividad((int) Rows.num(d, "account"), "idGiro", g.id, g.date, "Giro N°" + g.slipNumber, 0, Rows.decimal(d, "amount").longValue());
    }

    public Deposit findDeposit(Session s, int id) throws Exception {
        return leer(Deposit.class, id);
    }

    /** Keeps a deposit: out of the accounts of its lines, into its destination account. */
    public int insertDeposit(Session s, Deposit d) throws Exception {
        int id = insertar(d);
        d.id = id;
        actividadDeposito(d);
        return id;
    }

    public void updateDeposit(Session s, Deposit d) throws Exception {
        actualizar(d);
        quitarActividad("idDeposito", d.id);
        actividadDeposito(d);
    }

    static void actividadDeposito(Deposit d) {
        for (Object l : d.lines)
            actividad(((DepositLine) l).accountId, "idDeposito", d.id, d.date, "Depósito " + d.ticketNumber, ((DepositLine) l).amount.longValue(), 0);
        actividad(d.destinationAccountId, "idDeposito", d.id, d.date, "Depósito " + d.ticketNumber, 0, d.amount.longValue());
    }

    /** Deletes a deposit: a cash-day deposit, or else a bank deposit. */
    public void deleteDeposit(Session s, int id) throws Exception {
        if (Store.db.find(CashDeposit.class, id) != null)
            borrar(CashDeposit.class, id);
        else {
            borrar(Deposit.class, id);
            quitarActividad("idDeposito", id);
        }
    }

    public RentFormula getRentFormula(Session s, int id) throws Exception {
        return leer(RentFormula.class, id);
    }

    public int insertRentFormula(Session s, RentFormula f) throws Exception {
        if (Store.db.first(RentFormula.class, r -> r.name.equalsIgnoreCase(f.name)) != null)
            throw new Exception("YA EXISTE una fórmula con el nombre " + f.name);
        return insertar(f);
    }

    public void updateRentFormula(Session s, RentFormula f) throws Exception {
        actualizar(f);
    }

    public void deleteRentFormula(Session s, int id) throws Exception {
        borrar(RentFormula.class, id);
    }

    /** The formula of a tax that holds on a date: the one with the latest start on or before it. */
    public TaxFormula getTaxFormula(Session s, int taxId, DateValue date) throws Exception {
        TaxFormula best = null;
        for (TaxFormula f : Store.db.where(TaxFormula.class, r -> r.taxId == taxId))
            if ((date == null || f.startDate.compareTo(date) <= 0) && (best == null || f.startDate.compareTo(best.startDate) > 0))
                best = f;
        return copia(best);
    }

    static TaxFormula formula(int taxId, DateValue start) {
        return Store.db.first(TaxFormula.class, r -> r.taxId == taxId && r.startDate.isSameDate(start));
    }

    public void insertTaxFormula(Session s, TaxFormula f) throws Exception {
        if (formula(f.taxId, f.startDate) != null)
            throw new Exception("YA EXISTE una fórmula de " + getTaxName(s, f.taxId) + " desde " + f.startDate);
        insertar(f);
    }

    public void updateTaxFormula(Session s, TaxFormula f) throws Exception {
        TaxFormula old = formula(f.taxId, f.startDate);
        if (old == null)
            throw new Exception("YA NO EXISTE la fórmula desde " + f.startDate);
        Store.db.delete(old);
        insertar(f);
    }

    public void deleteTaxFormula(Session s, int taxId, DateValue start) throws Exception {
        TaxFormula old = formula(taxId, start);
        if (old == null)
            throw new Exception("YA NO EXISTE la fórmula desde " + start);
        Store.db.delete(old);
    }

    /** The references a client asks on its documents: code and name of the type, other name, mandatory. */
    public Table getReferenceConfigs(Session s, int clientId) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (ReferencedDocType r : Store.db.where(ReferencedDocType.class, r -> r.clientId == clientId)) {
            Object t = Store.db.find(SpecialDocType.class, r.specialDocTypeId);
            rows.add(new Object[] {r.id, Rows.text(t, "code", "codigo"), Rows.text(t, "name", "nombre"), r.altName, r.mandatory == 1 ? "Sí" : "No"});
        }
        return tabla("Referencias", new String[] {"#id", "Código", "Documento", "Nombre", "Obligatoria"}, rows);
    }

    public void deleteReferenceConfig(Session s, int id) throws Exception {
        borrar(ReferencedDocType.class, id);
    }

    /** The terms of payment exempt from the credit check. */
    public Vector getCreditExemptTerms(Session s) throws Exception {
        return Rows.byIds(ExemptTerm.class, exentas(s));
    }

    static Vector exentas(Session s) {
        Object v = Parametro.get(s, "condicionesExentasCredito");
        return v instanceof Vector ? (Vector) v : new Vector();
    }

    public void setCreditExempt(Session s, int termId, boolean exempt) throws Exception {
        if (Store.db.find(ExemptTerm.class, termId) == null)
            throw new Exception("YA NO EXISTE la condición de pago " + termId);
        Vector ids = new Vector(exentas(s));
        ids.remove(Integer.valueOf(termId));
        if (exempt)
            ids.add(termId);
        Parametro.set(s, "condicionesExentasCredito", ids);
    }

    // Account activity ---------------------------------------------------------------------------

    static void actividad(int cuentaId, String ref, int refId, DateValue fecha, String descripcion, long cargo, long abono) {
        if (cuentaId <= 0)
            return;
        Actividad a = new Actividad();
        a.cuentaId = cuentaId;
        a.ref = ref;
        a.refId = refId;
        // A deposit's lines are movements of kind 6, the kind the movements screen opens a deposit for.
        a.tipo = ref.equals("idDeposito") ? 6 : 0;
        a.fecha = fecha == null ? new DateValue() : fecha;
        a.descripcion = descripcion;
        a.cargo = cargo;
        a.abono = abono;
        Store.db.save(a);
    }

    static void quitarActividad(String ref, int refId) {
        for (Actividad a : Store.db.where(Actividad.class, r -> r.ref.equals(ref) && r.refId == refId))
            Store.db.delete(a);
    }

    /** The activity lines of an account (any account when accountId is 0 or less) whose ids are among ids. */
    static Vector<Actividad> actividades(int accountId, Vector ids) {
        return Store.db.where(Actividad.class, a -> es(a, accountId, "cuentaId") && contiene(ids, a.id));
    }

    static boolean contiene(Vector v, long n) {
        for (Object o : v)
            if (o instanceof Number && ((Number) o).longValue() == n)
                return true;
        return false;
    }

    public void setReconciled(Session s, int accountId, Vector ids, boolean reconciled) throws Exception {
        for (Actividad a : actividades(accountId, ids))
            a.conciliado = reconciled;
    }

    public void setStatementDate(Session s, int accountId, Vector ids, DateValue date) throws Exception {
        for (Actividad a : actividades(accountId, ids))
            a.fechaCartola = date;
    }

    public void setObservation(Session s, int accountId, Vector ids, String text) throws Exception {
        for (Actividad a : actividades(accountId, ids))
            a.observacion = text;
    }

    /** Moves the lines' statement date a day back ("mover en el día"). */
    public void moveBack(Session s, Vector ids) throws Exception {
        for (Actividad a : actividades(0, ids))
            a.fechaCartola = new DateValue((a.fechaCartola != null ? a.fechaCartola : a.fecha).toLocalDate().minusDays(1));
    }

    public void moveForward(Session s, Vector ids) throws Exception {
        for (Actividad a : actividades(0, ids))
            a.fechaCartola = new DateValue((a.fechaCartola != null ? a.fechaCartola : a.fecha).toLocalDate().plusDays(1));
    }

    // The cash day -------------------------------------------------------------------------------

    /** What the server keeps of a cash day: closed, its observations and its starting amount. */
    public static class Caja {
        public int id, cerrada;
        public DateValue fecha;
        public String observaciones = "";
        public BigDecimal montoInicial = BigDecimal.ZERO;
    }

    static Caja caja(DateValue day) {
        Caja c = Store.db.first(Caja.class, r -> r.fecha.isSameDate(day));
        if (c == null) {
            c = new Caja();
            c.fecha = day;
            Store.db.save(c);
        }
        return c;
    }

    static final String[] FORMAS = {"Efectivo", "Efectivo", "Cheque", "Cheque a fecha", "Tarjeta crédito", "Tarjeta débito",
        "Transferencia", "Vale vista", "Depósito", "Otros"};

    static int forma(Pago p) {
        return Math.min(Math.max(p.paymentType, 0), FORMAS.length - 1);
    }

    /** The payments received on a day in a branch (all branches for -1). */
    static Vector<Pago> pagos(int branchId, DateValue day, Predicate<Pago> test) {
        return Store.db.where(Pago.class, p -> p.fecha != null && p.fecha.isSameDate(day) && test.test(p)
                && (branchId <= 0 || es(Rows.documento(p.number, p.documentType), branchId, SUCURSAL)));
    }

    /** The documents issued on a day in a branch (a supplier's received one is not issued). */
    static Vector<Object> delDia(int branchId, DateValue day) {
        return documentos(d -> fecha(d) != null && fecha(d).isSameDate(day) && (branchId <= 0 || es(d, branchId, SUCURSAL)) && !anulado(d)
                && Rows.num(d, PROVEEDOR) <= 0);
    }

    static Object[] fila(Pago p, Object... first) {
        Object[] r = new Object[first.length + 6];
        System.arraycopy(first, 0, r, 0, first.length);
        Object d = Rows.documento(p.number, p.documentType);
        System.arraycopy(new Object[] {cliente(p.clientId), TipoDocumento.getShortName(p.documentType), p.number,
            fecha(d), p.fechaDestino, FORMAS[forma(p)]}, 0, r, first.length, 6);
        return r;
    }

    /** True when the payment is for a document issued on its own day (a sale of the day). */
    static boolean delDia(Pago p) {
        DateValue f = fecha(Rows.documento(p.number, p.documentType));
        return f == null || f.isSameDate(p.fecha);
    }

    /** The postdated cheques received on the day, for the day's sales (vd) or others: payment id, client, amount... */
    static Table cheques(int branchId, DateValue day, boolean vd) {
        Vector<Object[]> rows = new Vector<>();
        for (Pago p : pagos(branchId, day, p -> forma(p) == 3 && delDia(p) == vd)) {
            Object[] f = fila(p);
            rows.add(new Object[] {p.id, f[0], p.monto.longValue(), f[1], f[2], f[3], f[4]});
        }
        return tabla("Cheques a fecha" + (vd ? "" : " (ventas de otros días)"), new String[] {"N° Pago", "Cliente", "Monto", "Tipo", "Número",
            "Fecha Doc.", "Vencimiento"}, rows, 2);
    }

    public Table getChequesVd(Session s, int companyId, int branchId, DateValue day) throws Exception {
        return cheques(branchId, day, true);
    }

    public Table getChequesNoVd(Session s, int companyId, int branchId, DateValue day) throws Exception {
        return cheques(branchId, day, false);
    }

    /** The sales of the day not paid on that day: type, number, client, date, branch, due date, amount owed. */
    public Table getCreditSales(Session s, int companyId, int branchId, DateValue day) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Object d : delDia(branchId, day)) {
            if (!TipoDocumento.isSalesDocument(tipo(d)))
                continue;
            BigDecimal paid = BigDecimal.ZERO;
            for (Pago p : pagos(-1, day, p -> p.number == numero(d) && p.documentType == tipo(d)))
                paid = paid.add(p.monto);
            BigDecimal owed = total(d).subtract(paid);
            if (owed.signum() > 0)
                rows.add(new Object[] {TipoDocumento.getShortName(tipo(d)), numero(d), cliente(Rows.num(d, CLIENTE)), fecha(d),
                    nombre(reutil.Branch.class, Rows.num(d, SUCURSAL)), Rows.get(d, "dueDate"), owed.longValue(), tipo(d), Rows.num(d, CLIENTE)});
        }
        return tabla("Crédito otorgado", new String[] {"Tipo", "Número", "Cliente", "Fecha", "Sucursal", "Vence", "Monto", "#tipoDoc", "#idCliente"},
                rows, 6);
    }

    /** Payments received on the day for documents of other days. */
    public Table getOtherIncome(Session s, int companyId, int branchId, DateValue day) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Pago p : pagos(branchId, day, p -> {
            DateValue f = fecha(Rows.documento(p.number, p.documentType));
            return f == null || !f.isSameDate(day);
        })) {
            Object[] f = fila(p);
            rows.add(new Object[] {f[0], f[1], f[2], p.monto.longValue(), f[3], f[4], f[5]});
        }
        return tabla("Otros ingresos", new String[] {"Cliente", "Tipo", "Número", "Monto", "Fecha Doc.", "Fecha", "Forma"}, rows, 3);
    }

    /** The payments received on the day that are not for the day's sales (no v.d.), one row each. */
    public Table getOtherPayments(Session s, int companyId, int branchId, DateValue day) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Pago p : pagos(branchId, day, p -> !delDia(p))) {
            Object[] f = fila(p, p.monto.longValue(), p.id);
            rows.add(new Object[] {f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], nombre(Seller.class, p.sellerId)});
        }
        return tabla("Pagos", new String[] {"Monto", "#idPago", "Cliente", "Tipo", "Número", "Fecha Doc.", "Fecha", "Forma", "Vendedor"}, rows, 0);
    }

    /** The expenses of the day: the charges to accounts, less the moves between them (giros, deposits). */
    static Vector<Actividad> gastos(DateValue day) {
        return Store.db.where(Actividad.class, a -> a.cargo > 0 && a.fecha.isSameDate(day) && !a.ref.equals("idGiro") && !a.ref.equals("idDeposito"));
    }

    /** The expenses of the day: id (IdGasto), description, in cash (out of a cash account), amount, date, account... */
    public Table getExpenses(Session s, int companyId, int branchId, DateValue day) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Actividad a : gastos(day)) {
            Account c = Store.db.find(Account.class, a.cuentaId);
            boolean cash = c != null && (c.type == MaestroDao.CAJA || c.type == MaestroDao.CAJA_CHICA);
            rows.add(new Object[] {a.id, a.descripcion, cash ? a.cargo : 0L, a.cargo, a.fecha, nombre(Account.class, a.cuentaId), a.ref,
                a.observacion, a.conciliado ? "c" : ""});
        }
        return tabla("Egresos", new String[] {"N°", "Descripción", "Efectivo", "Monto", "Fecha", "Cuenta", "Origen", "Observación", "Conc."},
                rows, 2, 3);
    }

    public Table getExpensesByAccount(Session s, int companyId, int branchId, DateValue day) throws Exception {
        java.util.LinkedHashMap<Integer, Long> by = new java.util.LinkedHashMap<>();
        long all = 0;
        for (Actividad a : gastos(day)) {
            by.merge(a.cuentaId, a.cargo, Long::sum);
            all += a.cargo;
        }
        Vector<Object[]> rows = new Vector<>();
        for (java.util.Map.Entry<Integer, Long> e : by.entrySet())
            rows.add(new Object[] {nombre(Account.class, e.getKey()), e.getValue(), all == 0 ? 0 : e.getValue() * 100 / all});
        return tabla("Egresos por cuenta", new String[] {"Cuenta", "Monto", "%"}, rows, 1);
    }

    /** The cash day: what was issued and paid in it, its deposits, and what the server keeps of it. */
    public DailyCash getDailyCash(Session s, int companyId, int branchId, DateValue day) throws Exception {
        DailyCash c = new DailyCash();
        Caja k = caja(day);
        c.closed = k.cerrada;
        c.observations = k.observaciones;
        c.initialAmount = k.montoInicial;
        for (CashDeposit d : Store.db.where(CashDeposit.class, d -> d.date != null && d.date.isSameDate(day)))
            c.deposits.add(copia(d));
        // The cash deposits "Registrar Depósito de Efectivo" keeps, into the bank of their account.
        for (Deposit d : Store.db.where(Deposit.class, d -> d.date != null && d.date.isSameDate(day))) {
            CashDeposit cd = new CashDeposit();
            cd.id = d.id;
            cd.amount = d.amount.longValue();
            cd.date = d.date;
            Account a = Store.db.find(Account.class, d.destinationAccountId);
            cd.bankId = a == null ? 0 : a.entityId;
            c.deposits.add(cd);
        }
        String[][] rangos = {{"receiptRange", "exemptReceiptRange", "electronicReceiptRange", "electronicExemptReceiptRange"},
            {"invoiceRange", "exemptInvoiceRange", "electronicInvoiceRange", "electronicExemptInvoiceRange"},
            {"creditNoteRange", "creditNoteRange", "electronicCreditNoteRange", "electronicCreditNoteRange"},
            {"debitNoteRange", "debitNoteRange", "electronicDebitNoteRange", "electronicDebitNoteRange"}};
        java.util.Map<String, long[]> r = new java.util.HashMap<>();
        for (Object d : delDia(branchId, day)) {
            int t = tipo(d);
            // A C.P.E. (the part of a boleta paid by card) counts with the boletas, in a range of its own.
            int kind = TipoDocumento.isReceipt(t) ? 0 : TipoDocumento.isInvoice(t) ? 1 : TipoDocumento.isCreditNote(t) ? 2 : TipoDocumento.isDebitNote(t) ? 3 : -1;
            if (kind < 0)
                continue;
            long[] mm = r.computeIfAbsent(TipoDocumento.isCardDocument(t) ? "cardReceiptRange"
                    : rangos[kind][(TipoDocumento.isElectronic(t) ? 2 : 0) + (TipoDocumento.isExempt(t) ? 1 : 0)],
                    x -> new long[] {Long.MAX_VALUE, 0});
            mm[0] = Math.min(mm[0], numero(d));
            mm[1] = Math.max(mm[1], numero(d));
            long amount = total(d).longValue();
            String[] counts = {"receiptCount", "invoiceCount", null, null};
            String[] totals = {"receiptsTotal", "invoicesTotal", "creditNotesTotal", "debitNotesTotal"};
            if (counts[kind] != null)
                Rows.set(c, counts[kind], Rows.num(c, counts[kind]) + 1);
            Rows.set(c, totals[kind], Rows.num(c, totals[kind]) + amount);
        }
        r.forEach((f, mm) -> Rows.set(c, f, mm[0] + "-" + mm[1]));
        String[] campos = {"Cash", "Cash", "Cheques", "PostdatedCheques", "CreditCards", "DebitCards", "Transfers", "BankDrafts", "CashDeposits", "Others"};
        for (Pago p : pagos(branchId, day, p -> true)) {
            String field = (delDia(p) ? "today" : "otherDays") + campos[forma(p)];
            Rows.set(c, field, Rows.num(c, field) + p.monto.longValue());
        }
        return c;
    }

    public void addDeposit(Session s, CashDeposit d) throws Exception {
        if (caja(d.date).cerrada == 1)
            throw new Exception("La caja del día " + d.date + " está cerrada");
        // Numbered with the bank deposits the daily cash lists beside it, so that its id names one deposit.
        d.id = (int) Store.db.next("id:" + Deposit.class.getName());
        guardar(d);
    }

    public void saveObservation(Session s, DateValue day, String text) throws Exception {
        caja(day).observaciones = text;
    }

    public void closeCash(Session s, DateValue day) throws Exception {
        Caja c = caja(day);
        if (c.cerrada == 1)
            throw new Exception("La caja del día " + day + " YA ESTÁ CERRADA");
        c.cerrada = 1;
    }

    public void registrarMontoInicial(Session s, DateValue day, BigDecimal amount) throws Exception {
        Caja c = caja(day);
        if (c.cerrada == 1)
            throw new Exception("La caja del día " + day + " está cerrada");
        c.montoInicial = amount;
    }

    // Boleta books -------------------------------------------------------------------------------

    /** Book 1 holds the boletas not yet put in a book of their own. */
    static {
        if (Store.db.find(Libro.class, 1) == null) {
            Libro pool = new Libro();
            pool.id = 1;
            pool.estado = 1;
            Store.db.save(pool);
        }
    }

    static final int[] BOLETAS = {TipoDocumento.BOLETA, TipoDocumento.BOLETA_EXENTA, TipoDocumento.BOLETA_ELECTRONICA,
        TipoDocumento.BOLETA_EXENTA_ELECTRONICA};

    static int libroDe(Object doc) {
        Object l = marca(doc, "libro");
        return l == null ? 1 : (Integer) l;
    }

    /** The boletas of a book: put in a book of boletas, or of the month of a sales book. */
    static Vector<Object> boletasDe(int libroId) {
        return documentos(d -> TipoDocumento.isBoleta(tipo(d)) && enLibro(d, libroId));
    }

    /** The book kind a document goes to by its month: a supplier's to purchases, the others issued to sales. */
    static int ladoLibro(Object d) {
        if (fecha(d) == null || anulado(d))
            return Libro.BOLETAS;
        if (Rows.num(d, PROVEEDOR) > 0)
            return TipoDocumento.isRegistrable(tipo(d)) ? Libro.COMPRAS : Libro.BOLETAS;
        return TipoDocumento.isSalesDocument(tipo(d)) ? Libro.VENTAS : Libro.BOLETAS;
    }

    /** The month a document is booked in: a purchase's by the accounting period it was registered in (Período Contable), else its date's. */
    static DateValue mesLibro(Object d) {
        facturacion.ent.Cashier p = ladoLibro(d) == Libro.COMPRAS ? Store.db.find(facturacion.ent.Cashier.class, (int) Rows.num(d, "periodId")) : null;
        return p != null && p.startDate != null ? p.startDate : fecha(d);
    }

    /** Whether a document is in a book: a purchase or sales book holds its side's documents of the month. */
    static boolean enLibro(Object d, int libroId) {
        Libro l = Store.db.find(Libro.class, libroId);
        if (l == null || l.tipo == Libro.BOLETAS)
            return libroDe(d) == libroId;
        return ladoLibro(d) == l.tipo && mesLibro(d).year == l.mes.year && mesLibro(d).month == l.mes.month;
    }

    /** Opens (state Pendiente) the purchase and sales books of the months that have documents. */
    static void abrirLibros() {
        for (Object d : documentos(d -> ladoLibro(d) != Libro.BOLETAS)) {
            int tipo = ladoLibro(d);
            DateValue f = mesLibro(d);
            if (Store.db.first(Libro.class, l -> l.tipo == tipo && l.mes.year == f.year && l.mes.month == f.month) == null) {
                Libro l = new Libro();
                l.tipo = tipo;
                l.mes = new DateValue(f.year, f.month, 1);
                Store.db.save(l);
            }
        }
        // An electronic boleta goes to the book of boletas of its month, opened (1) for it; while
        // that book is not open it waits in book 1.
        for (Object d : documentos(d -> TipoDocumento.isElectronicBoleta(tipo(d)) && fecha(d) != null && marca(d, "libro") == null)) {
            DateValue f = fecha(d);
            Libro l = Store.db.first(Libro.class, b -> b.tipo == Libro.BOLETAS && b.mes != null && b.mes.year == f.year && b.mes.month == f.month);
            if (l == null) {
                l = new Libro();
                l.mes = new DateValue(f.year, f.month, 1);
                l.estado = 1;
                Store.db.save(l);
            }
            if (l.estado == 1)
                marcar(d, "libro", l.id);
        }
    }

    static Libro libro(int id) throws Exception {
        Libro l = Store.db.find(Libro.class, id);
        if (l == null)
            throw new Exception("NO EXISTE el libro " + id);
        return l;
    }

    /** Changes a book's state, from one of the states from (none: any). */
    static void estadoLibro(int id, int to, int... from) throws Exception {
        abrirLibros();
        Libro l = libro(id);
        if (id == 1)
            throw new Exception("El libro 1 reúne las boletas sin libro y no cambia de estado");
        if (from.length > 0 && java.util.Arrays.stream(from).noneMatch(e -> e == l.estado))
            throw new Exception("El libro está en estado " + l.estado + "; no se puede pasar a " + to);
        l.estado = to;
    }

    public Libro getLibro(Session s, int id) throws Exception {
        sii(e -> e.asunto.equals("LibroBoletas") && e.numero == id);
        return copia(libro(id));
    }

    public void cerrarLibro(Session s, int id) throws Exception {
        estadoLibro(id, 3, 1);
    }

    public void reabrirLibro(Session s, int id) throws Exception {
        estadoLibro(id, 1, 2, 3, 5, 7);
    }

    /** Signs the closed book and sends it to the SII. */
    public void firmarLibro(Session s, int id) throws Exception {
        estadoLibro(id, 6, 3);
        enviar("SII", "LibroBoletas", 0, id, resumenes(id)).estado = "PENDIENTE";
    }

    public void setCodAutRectificacion(Session s, int id, String code) throws Exception {
        libro(id).codAutRectificacion = code;
    }

    public void cancelarRectificacion(Session s, int id) throws Exception {
        Libro l = libro(id);
        l.codAutRectificacion = "";
        if (l.estado == 7)
            l.estado = 2;
    }

    /** Sends the boletas the SII rejected back to book 1. */
    public void borrarRechazados(Session s, int id) throws Exception {
        for (Object d : boletasDe(id))
            if ("RECHAZADO".equals(estadoSii(d)))
                marcar(d, "libro", 1);
    }

    /** Puts the boletas with these numbers in another book, which must be open (or book 1). */
    public void moverDocs(Session s, Vector numbers, int libroId) throws Exception {
        if (libroId != 1 && libro(libroId).estado != 1)
            throw new Exception("El libro de destino no está abierto");
        for (Object d : documentos(d -> TipoDocumento.isBoleta(tipo(d)) && contiene(numbers, numero(d))))
            marcar(d, "libro", libroId);
    }

    /** The totals per boleta type of a book's boletas, in the order of BOLETAS. */
    static Vector resumenes(int libroId) {
        Vector out = new Vector();
        for (int t : BOLETAS) {
            ResumenTipoDoc r = new ResumenTipoDoc();
            r.idLibro = libroId;
            r.tipo = t;
            for (Object d : boletasDe(libroId)) {
                if (tipo(d) != t)
                    continue;
                if (anulado(d)) {
                    r.anuladas++;
                    continue;
                }
                BigDecimal total = total(d), net = TipoDocumento.isExempt(t) ? BigDecimal.ZERO : total.divide(BigDecimal.ONE.add(IVA), 0, RoundingMode.HALF_UP);
                r.cantidad++;
                r.total = r.total.add(total);
                if (TipoDocumento.isExempt(t))
                    r.exento = r.exento.add(total);
                else {
                    r.neto = r.neto.add(net);
                    r.iva = r.iva.add(total.subtract(net));
                }
            }
            out.add(r);
        }
        return out;
    }

    /** The totals registered in a book, one per boleta type (empty where none was saved). */
    public Vector leerTotalesLibro(Session s, int libroId) throws Exception {
        Vector out = new Vector();
        for (int t : BOLETAS) {
            ResumenTipoDoc r = Store.db.first(ResumenTipoDoc.class, x -> x.idLibro == libroId && x.tipo == t);
            if (r == null) {
                r = new ResumenTipoDoc();
                r.idLibro = libroId;
                r.tipo = t;
            }
            out.add(copia(r));
        }
        return out;
    }

    public Vector leerTotalesBoletas(Session s, int libroId) throws Exception {
        libro(libroId);
        return resumenes(libroId);
    }

    public void guardarTotales(Session s, ResumenTipoDoc t) throws Exception {
        ResumenTipoDoc old = Store.db.first(ResumenTipoDoc.class, x -> x.idLibro == t.idLibro && x.tipo == t.tipo);
        if (old != null)
            Store.db.delete(old);
        insertar(t);
    }

    // Folio consumption reports (one per day of electronic boletas) -------------------------------

    static InformeConsumoFolios informe(int id) throws Exception {
        InformeConsumoFolios i = Store.db.find(InformeConsumoFolios.class, id);
        if (i == null)
            throw new Exception("NO EXISTE el informe de consumo de folios " + id);
        return i;
    }

    static void estadoInforme(int id, int to, int... from) throws Exception {
        InformeConsumoFolios i = informe(id);
        if (java.util.Arrays.stream(from).noneMatch(e -> e == i.estado))
            throw new Exception("El informe está en estado " + i.estado + "; no se puede pasar a " + to);
        i.estado = to;
    }

    /** The electronic boletas (and their notes) issued from the report's date to its end. */
    static Vector<Object> consumidos(InformeConsumoFolios i) {
        return documentos(d -> TipoDocumento.isElectronicBoleta(tipo(d)) && fecha(d) != null
                && new DateRange(i.fecha, i.fechaFin == null ? i.fecha : i.fechaFin).contains(fecha(d)));
    }

    public InformeConsumoFolios obtenerInforme(Session s, int id) throws Exception {
        sii(e -> e.asunto.equals("ConsumoFolios") && e.numero == id);
        return copia(informe(id));
    }

    public InformeConsumoFolios buscarInforme(Session s, DateValue date) throws Exception {
        sii(e -> e.asunto.equals("ConsumoFolios"));
        return copia(Store.db.first(InformeConsumoFolios.class, i -> i.fecha.isSameDate(date)));
    }

    public int crearInforme(Session s, InformeConsumoFolios i) throws Exception {
        if (buscarInforme(s, i.fecha) != null)
            throw new Exception("YA EXISTE un informe de consumo de folios de fecha " + i.fecha);
        return insertar(i);
    }

    public void cerrarDia(Session s, int id) throws Exception {
        estadoInforme(id, 3, 1);
    }

    /** Opens the day again; after a declaration (2) or a rejected one (5) the report gets a new version. */
    public void reabrirDia(Session s, int id, boolean especial, boolean reintentar) throws Exception {
        InformeConsumoFolios i = informe(id);
        if (i.estado == 2 || i.estado == 5)
            i.version++;
        estadoInforme(id, 1, 2, 3, 5);
    }

    /** Sends the closed report to the SII. */
    public void declararConsumoFolios(Session s, int id) throws Exception {
        estadoInforme(id, 6, 3);
        enviar("SII", "ConsumoFolios", 0, id, obtenerXml(s, id)).estado = "PENDIENTE";
    }

    public void borrarInforme(Session s, int id) throws Exception {
        InformeConsumoFolios i = informe(id);
        if (i.estado != 1 && i.estado != 3)
            throw new Exception("Sólo se borra un informe abierto o cerrado");
        Store.db.delete(i);
    }

    /** The report as the SII takes it: per type, the amounts and the range of folios used. */
    public byte[] obtenerXml(Session s, int id) throws Exception {
        InformeConsumoFolios i = informe(id);
        Empresa e = Store.db.find(Empresa.class, s.companyId);
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ConsumoFolios version=\"1.0\"><DocumentoConsumoFolios><Caratula><RutEmisor>")
                .append(e == null ? s.rut : e.rut).append("</RutEmisor><FchInicio>").append(i.fecha.toFileString()).append("</FchInicio><FchFinal>")
                .append((i.fechaFin == null ? i.fecha : i.fechaFin).toFileString()).append("</FchFinal><Correlativo>").append(i.correlativo)
                .append("</Correlativo><SecEnvio>").append(i.version).append("</SecEnvio></Caratula>");
        for (int t : new int[] {TipoDocumento.BOLETA_ELECTRONICA, TipoDocumento.BOLETA_EXENTA_ELECTRONICA}) {
            long min = Long.MAX_VALUE, max = 0, count = 0;
            BigDecimal total = BigDecimal.ZERO;
            for (Object d : consumidos(i))
                if (tipo(d) == t) {
                    min = Math.min(min, numero(d));
                    max = Math.max(max, numero(d));
                    count++;
                    total = total.add(anulado(d) ? BigDecimal.ZERO : total(d));
                }
            if (count > 0)
                x.append("<Resumen><TipoDocumento>").append(t).append("</TipoDocumento><MntTotal>").append(total)
                        .append("</MntTotal><FoliosEmitidos>").append(count).append("</FoliosEmitidos><RangoUtilizados><Inicial>")
                        .append(min).append("</Inicial><Final>").append(max).append("</Final></RangoUtilizados></Resumen>");
        }
        return x.append("</DocumentoConsumoFolios></ConsumoFolios>").toString().getBytes("UTF-8");
    }

    // Files and images ---------------------------------------------------------------------------

    public Archivo getFile(Session s, int id) throws Exception {
        return archivo(id);
    }

    public Archivo loadFile(Session s, int id) throws Exception {
        return getFile(s, id);
    }

    public Archivo getImageFile(Session s, int fileId) throws Exception {
        return getFile(s, fileId);
    }

    static Seller empleado(int id) throws Exception {
        Seller e = Store.db.find(Seller.class, id);
        if (e == null)
            throw new Exception("NO EXISTE el empleado " + id);
        return e;
    }

    /** Keeps the employee's signature image and gives the id of its file. */
    public int saveSignature(Session s, int employeeId, Archivo a) throws Exception {
        Seller e = empleado(employeeId);
        e.signatureFileId = fichero(a);
        return e.signatureFileId;
    }

    public void deleteSignature(Session s, int employeeId) throws Exception {
        Seller e = empleado(employeeId);
        Fichero f = Store.db.find(Fichero.class, e.signatureFileId);
        if (f != null)
            Store.db.delete(f);
        e.signatureFileId = 0;
    }

    static Vector<ProductImage> imagenes(long productId) {
        return Store.db.where(ProductImage.class, i -> Rows.is(i, productId, "productId"));
    }

    public void addProductImage(Session s, int productId, Archivo a) throws Exception {
        if (Store.db.find(Product3.class, productId) == null)
            throw new Exception("NO EXISTE el producto " + productId);
        ProductImage i = new ProductImage();
        i.fileId = fichero(a);
        Rows.set(i, "productId", productId);
        Rows.set(i, "archivo", a);
        Store.db.save(i);
    }

    public void guardarImagen(Session s, int productId, Archivo a) throws Exception {
        addProductImage(s, productId, a);
    }

    /** Gives every product the image. */
    public void asignarImagen(Session s, Vector productIds, Archivo a) throws Exception {
        for (Object id : productIds)
            addProductImage(s, ((Number) id).intValue(), a);
    }

    /** Deletes the product's image at index (1 for the first). */
    public void deleteProductImage(Session s, int productId, int index) throws Exception {
        Vector<ProductImage> v = imagenes(productId);
        if (index < 1 || index > v.size())
            throw new Exception("El producto no tiene la imagen " + index);
        Store.db.delete(v.get(index - 1));
    }

    public void borrarImagen(Session s, int productId, int imageId) throws Exception {
        for (ProductImage i : imagenes(productId))
            if (i.id == imageId)
                Store.db.delete(i);
    }

    /** Deletes the products; the documents and stock movements that name them stay. */
    public void eliminarDejandoHistorial(Session s, Vector productIds) throws Exception {
        for (Product3 p : Rows.byIds(Product3.class, productIds)) {
            Store.db.delete(p);
            for (ProductImage i : imagenes(p.id))
                Store.db.delete(i);
        }
    }

    // Backups ------------------------------------------------------------------------------------

    static Archivo xml(String name, StringBuilder body) throws Exception {
        Archivo a = new Archivo(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body).getBytes("UTF-8"));
        a.nombre = name;
        a.formato = Archivo.FORMATO_TEXTO;
        return a;
    }

    static StringBuilder detalle(StringBuilder x, Object d) {
        return x.append("<Detalle><TpoDoc>").append(tipo(d)).append("</TpoDoc><NroDoc>").append(numero(d)).append("</NroDoc><FchDoc>")
                .append(fecha(d) == null ? "" : fecha(d).toFileString()).append("</FchDoc><Anulado>").append(anulado(d) ? "A" : "")
                .append("</Anulado><MntTotal>").append(total(d)).append("</MntTotal></Detalle>");
    }

    /** The dispatch guides issued (not a supplier's) between the first day of one month and the last of another. */
    public Archivo respaldarGuias(Session s, reutil.Fecha from, reutil.Fecha to) throws Exception {
        DateRange r = new DateRange(from.inicioMes(), to.finMes());
        StringBuilder x = new StringBuilder("<RespaldoGuias>");
        for (Object d : documentos(d -> TipoDocumento.isDispatchGuide(tipo(d)) && Rows.num(d, PROVEEDOR) <= 0 && en(d, r)))
            detalle(x, d);
        return xml("RespaldoGuias_" + from.toFileString() + "_" + to.toFileString() + ".xml", x.append("</RespaldoGuias>"));
    }

    /** The sales and/or purchase books of the months between from and to: a supplier's documents go to the purchases. */
    public Archivo respaldarLibros(Session s, reutil.Fecha from, reutil.Fecha to, boolean sales, boolean purchases) throws Exception {
        DateRange r = new DateRange(from.inicioMes(), to.finMes());
        StringBuilder x = new StringBuilder("<RespaldoLibros>");
        for (boolean venta : new boolean[] {true, false}) {
            if (venta ? !sales : !purchases)
                continue;
            x.append("<LibroCompraVenta><TipoOperacion>").append(venta ? "VENTA" : "COMPRA").append("</TipoOperacion>");
            for (Object d : documentos(d -> (venta ? TipoDocumento.isSalesDocument(tipo(d)) && Rows.num(d, PROVEEDOR) <= 0
                    : TipoDocumento.isPurchaseInvoice(tipo(d)) || Rows.num(d, PROVEEDOR) > 0 && TipoDocumento.isRegistrable(tipo(d))) && entre(mesLibro(d), r)))
                detalle(x, d);
            x.append("</LibroCompraVenta>");
        }
        return xml("RespaldoLibros_" + from.toFileString() + "_" + to.toFileString() + ".xml", x.append("</RespaldoLibros>"));
    }

    /** A zip of the entries (name, bytes), its entries encrypted with the password when one is given. */
    static Archivo zip(String name, java.util.Map<String, byte[]> entries, char[] password) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        net.lingala.zip4j.model.ZipParameters p = new net.lingala.zip4j.model.ZipParameters();
        if (password != null) {
            p.setEncryptFiles(true);
            p.setEncryptionMethod(net.lingala.zip4j.model.enums.EncryptionMethod.ZIP_STANDARD);
        }
        try (net.lingala.zip4j.io.outputstream.ZipOutputStream z = new net.lingala.zip4j.io.outputstream.ZipOutputStream(out, password)) {
            for (java.util.Map.Entry<String, byte[]> e : entries.entrySet()) {
                p.setFileNameInZip(e.getKey());
                z.putNextEntry(p);
                z.write(e.getValue());
                z.closeEntry();
            }
        }
        Archivo a = new Archivo(out.toByteArray());
        a.nombre = name;
        return a;
    }

    /** The XML of the electronic documents sent to the SII in the period and not rejected by it. */
    public Archivo respaldarEmitidos(Session s, DateRange period) throws Exception {
        java.util.Map<String, byte[]> entries = new java.util.TreeMap<>();
        for (Object o : new Vector<>(Store.db.outbox)) {
            if (!(o instanceof Envio) || !"SII".equals(((Envio) o).destino) || !"DTE".equals(((Envio) o).asunto) || !period.contains(((Envio) o).fecha))
                continue;
            Object d = Rows.documento(((Envio) o).numero, ((Envio) o).tipoDoc);
            if (d != null && !"RECHAZADO".equals(marca(d, "estadoSII")))
                entries.put("DTE_" + s.rut + "_" + tipo(d) + "_" + numero(d) + ".xml", Rows.text(d, "signedDocument").getBytes("UTF-8"));
        }
        return zip("respaldo_dtes_emitidos_" + period.from.toFileString() + "_" + period.to.toFileString() + ".zip", entries, null);
    }

    /** The XML of the sendings of electronic documents received (loaded) in the period. */
    public Archivo respaldarRecibidos(Session s, DateRange period) throws Exception {
        java.util.Map<String, byte[]> entries = new java.util.TreeMap<>();
        for (Recibido r : Store.db.where(Recibido.class, r -> r.xml != null && period.contains(r.fechaCarga)))
            entries.put(r.envioId + "_" + r.xml.nombre, r.xml.contenido);
        return zip("respaldo_dtes_recibidos_" + period.from.toFileString() + "_" + period.to.toFileString() + ".zip", entries, null);
    }

    /**
     * The company's records, one text entry per table (a row a line, field=value), and, with
     * images, the files of its logos and product images; encrypted when a password is given.
     */
    public Archivo respaldarEmpresa(Session s, boolean images, char[] password) throws Exception {
        java.util.Map<String, byte[]> entries = new java.util.TreeMap<>();
        for (Class<?> c : Store.db.classes()) {
            StringBuilder x = new StringBuilder();
            for (Object row : new Vector<>(Store.db.all(c))) {
                if (Rows.get(row, "companyId") instanceof Number && Rows.num(row, "companyId") != s.companyId)
                    continue;
                for (java.lang.reflect.Field f : row.getClass().getFields())
                    if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !(f.get(row) instanceof Archivo))
                        x.append(f.getName()).append('=').append(f.get(row)).append('\t');
                x.append('\n');
            }
            entries.put(c.getName() + ".txt", x.toString().getBytes("UTF-8"));
        }
        if (images) {
            for (Logo l : Store.db.where(Logo.class, l -> l.companyId == s.companyId))
                entries.put("logos/" + l.archivo.nombre, l.archivo.contenido);
            for (ProductImage i : Store.db.all(ProductImage.class))
                if (i.archivo != null)
                    entries.put("imagenes/" + i.productId + "_" + i.id + "_" + i.archivo.nombre, i.archivo.contenido);
        }
        return zip("respaldo_" + s.codigoEmpresa + ".zip", entries, password);
    }

    // Received electronic documents --------------------------------------------------------------

    static Recibido recibido(int id) throws Exception {
        Recibido r = Store.db.find(Recibido.class, id);
        if (r == null)
            throw new Exception("NO EXISTE el documento recibido " + id);
        return r;
    }

    static Vector<Recibido> recibidos(Vector ids) throws Exception {
        Vector<Recibido> out = new Vector<>();
        for (Object id : ids)
            out.add(recibido(((Number) id).intValue()));
        return out;
    }

    /** The received document of a supplier document (its type, folio and supplier). */
    static Recibido recibidoDe(Object d) {
        String rut = Rows.text(Rows.get(d, "supplier", "proveedor"), "rut").replace(".", "");
        long supplier = Rows.num(d, PROVEEDOR);
        return Store.db.first(Recibido.class, r -> r.tipo == tipo(d) && r.folio == numero(d)
                && (r.supplierId == supplier && supplier > 0 || r.rutEmisor.replace(".", "").equalsIgnoreCase(rut)));
    }

    public Invoice2 loadDte(Session s, int id) throws Exception {
        return copia(recibido(id).doc);
    }

    public Vector loadDtes(Session s, Vector ids) throws Exception {
        Vector out = new Vector();
        for (Recibido r : recibidos(ids))
            out.add(copia(r.doc));
        return out;
    }

    public Vector loadFolios(Session s, Vector ids) throws Exception {
        Vector out = new Vector();
        for (Recibido r : recibidos(ids))
            out.add(r.folio);
        return out;
    }

    /** Fills a received document with its lines, supplier and totals, as they came in its XML. */
    public void loadDetails(Session s, int companyId, Invoice2 doc) throws Exception {
        Recibido r = recibidoDe(doc);
        if (r == null)
            throw new Exception("NO EXISTE el XML de " + TipoDocumento.getName(tipo(doc)) + " N°" + numero(doc));
        copiar(r.doc, doc, "details", "lines", "supplier", "proveedor", "totals", "totales", "date", "fecha");
    }

    /** The document of the company's books a received one stands for (its type, folio and issuer), else null. */
    static Object registroDe(Recibido r) {
        Vector<Object> v = documentos(d -> tipo(d) == r.tipo && numero(d) == r.folio && Rows.num(d, PROVEEDOR) > 0
                && (Rows.num(d, PROVEEDOR) == r.supplierId || rut(Rows.num(d, PROVEEDOR)).replace(".", "").equalsIgnoreCase(r.rutEmisor.replace(".", ""))));
        return v.isEmpty() ? null : v.get(0);
    }

    static String rut(long supplierId) {
        return Rows.text(Store.db.find(Supplier.class, supplierId), "rut");
    }

    /**
     * How a received document stands in the books: registered from it (normal), registered or saved
     * again by hand with the same total as its XML (manual ok) or another (manual c/error), or not
     * yet ("").
     */
    static String registro(Recibido r) {
        Object d = registroDe(r);
        return d == null ? "" : total(d).compareTo(total(r.doc)) != 0 ? "manual c/error" : r.registrado ? "normal" : "manual ok";
    }

    /**
     * Registers the received documents in the purchase books: each becomes a purchase document of
     * its issuer (a supplier taken from the XML when the company has none with that RUT), a guide
     * one of the supplier's guides. Status 1 is a new registration, 2 one already made, 3 one the
     * user had registered by hand; days is 1000000 once the eight days the law gives to claim have
     * passed since reception.
     */
    public RegistrationResult[] register(Session s, Vector ids) throws Exception {
        Vector<Recibido> v = recibidos(ids);
        RegistrationResult[] out = new RegistrationResult[v.size()];
        for (int i = 0; i < out.length; i++) {
            Recibido r = v.get(i);
            out[i] = new RegistrationResult();
            out[i].status = r.registrado ? 2 : registroDe(r) != null ? 3 : 1;
            out[i].days = r.fechaCarga.toLocalDate().plusDays(8).isBefore(new DateValue().toLocalDate()) ? 1000000 : 0;
            if (out[i].status == 1) {
                if (r.supplierId == 0) {
                    Supplier sp = Store.db.first(Supplier.class, p -> p.rut.replace(".", "").equalsIgnoreCase(r.rutEmisor.replace(".", "")));
                    if (sp == null) {
                        sp = new Supplier();
                        sp.rut = reutil.Util.formatRut(r.rutEmisor);
                        sp.name = Rows.text(r.doc.supplier, "name");
                        Store.db.save(sp);
                    }
                    r.supplierId = sp.id;
                    r.doc.supplierId = sp.id;
                }
                Invoice2 d = copia(r.doc);
                d.id = 0;
                d.companyId = s.companyId;
                d.registeredBy = s.usuario;
                if (TipoDocumento.isDispatchGuide(r.tipo)) {
                    DispatchGuide g = new DispatchGuide();
                    g.docType = r.tipo;
                    g.number = String.valueOf(r.folio);
                    g.folio = (int) r.folio;
                    g.supplierId = r.supplierId;
                    g.date = r.fecha;
                    g.details = d.lines;
                    g.totals = d.totals;
                    guardar(g);
                } else
                    guardar(d);
            }
            r.registrado = true;
        }
        return out;
    }

    /** Sends the SII (and the supplier) the receipt of the goods or services of the documents. */
    public void sendAcknowledgement(Session s, Vector ids) throws Exception {
        for (Recibido r : recibidos(ids)) {
            enviar("SII", "AcuseRecibo", r.tipo, r.folio, r.rutEmisor);
            if (!correoRespuesta(r).isEmpty())
                enviar(correoRespuesta(r), "AcuseRecibo", r.tipo, r.folio, r.rutEmisor);
            r.acuse = true;
        }
    }

    public void updateObservation(Session s, Vector ids, String text) throws Exception {
        for (Recibido r : recibidos(ids))
            r.observacion = text;
    }

    /** Answers a received document: accepted or rejected, with the message, to the SII and the supplier. */
    static void responder(Invoice2 doc, Object message, int estado) throws Exception {
        Recibido r = recibidoDe(doc);
        if (r == null)
            throw new Exception("NO EXISTE el documento recibido " + TipoDocumento.getName(tipo(doc)) + " N°" + numero(doc));
        if (r.estado != OpcionRespuesta.PENDING)
            throw new Exception("El documento YA FUE RESPONDIDO");
        String asunto = estado == OpcionRespuesta.APPROVED ? "AceptacionComercial" : "RechazoComercial";
        enviar("SII", asunto, r.tipo, r.folio, message);
        if (!correoRespuesta(r).isEmpty())
            enviar(correoRespuesta(r), asunto, r.tipo, r.folio, message);
        r.estado = estado;
    }

    public void enviarRespuesta(Session s, int responseType, Invoice2 doc, MensajeRechazo message) throws Exception {
        responder(doc, message, OpcionRespuesta.APPROVED);
    }

    public void sendResponse(Session s, int companyId, Invoice2 doc, MensajeRechazo message) throws Exception {
        responder(doc, message, OpcionRespuesta.REJECTED);
    }

    /** The records of the SII's list that no received XML matches, each told whether it was registered by hand. */
    public Vector buscarSinXml(Session s, Vector records) throws Exception {
        Vector out = new Vector();
        for (Object o : records) {
            String rut = Rows.text(o, "rutEmisor").replace(".", "");
            if (Store.db.first(Recibido.class, r -> r.tipo == tipo(o) && r.folio == Rows.num(o, "folio")
                    && r.rutEmisor.replace(".", "").equalsIgnoreCase(rut)) == null) {
                Rows.set(o, "registradoManual", !documentos(d -> tipo(d) == tipo(o) && numero(d) == Rows.num(o, "folio")
                        && rut(Rows.num(d, PROVEEDOR)).replace(".", "").equalsIgnoreCase(rut)).isEmpty());
                out.add(o);
            }
        }
        return out;
    }

    /** Puts the lines of the received XML back into the purchase documents the keys name. */
    public void reloadDetailsFromXml(Session s, Vector keys) throws Exception {
        for (Object k : keys) {
            Object d = documentos(x -> numero(x) == numero(k) && tipo(x) == tipo(k) && es(x, Rows.num(k, "supplierId"), PROVEEDOR))
                    .stream().findFirst().orElse(null);
            Recibido r = d == null ? null : recibidoDe(d);
            if (r == null)
                throw new Exception("NO EXISTE el XML de " + TipoDocumento.getName(tipo(k)) + " N°" + numero(k));
            copiar(r.doc, d, "details", "lines", "totals", "totales");
        }
    }

    static java.util.List<org.jdom.Element> hijos(org.jdom.Element e, String name) {
        java.util.List<org.jdom.Element> out = new java.util.ArrayList<>();
        for (Object o : e.getChildren())
            if (((org.jdom.Element) o).getName().equals(name))
                out.add((org.jdom.Element) o);
            else
                out.addAll(hijos((org.jdom.Element) o, name));
        return out;
    }

    static String texto(org.jdom.Element e, String name) {
        java.util.List<org.jdom.Element> v = hijos(e, name);
        return v.isEmpty() ? "" : v.get(0).getTextTrim();
    }

    static org.jdom.Element raiz(Archivo xml) throws Exception {
        return new org.jdom.input.SAXBuilder().build(new java.io.ByteArrayInputStream(xml.contenido)).getRootElement();
    }

    static long entero(String text) {
        return text.isEmpty() ? 0 : new BigDecimal(text).longValue();
    }

    /**
     * Loads an envelope of documents a supplier sent (EnvioDTE): each document becomes a received
     * document, once. An envelope without issuer or with documents that lack their type or folio
     * is not loaded; reject then answers the supplier at email that the envelope is rejected.
     */
    public ResultadoCarga cargarEnvio(Session s, Archivo xml, String email, boolean reject, boolean notify) throws Exception {
        org.jdom.Element root = raiz(xml);
        ResultadoCarga r = new ResultadoCarga();
        java.util.List<org.jdom.Element> dtes = hijos(root, "Documento");
        r.sinDocumentos = dtes.isEmpty();
        r.sinRutRemitente = texto(root, "RutEmisor").isEmpty();
        for (org.jdom.Element d : dtes)
            r.errorSchema |= texto(d, "TipoDTE").isEmpty() || texto(d, "Folio").isEmpty() || texto(d, "RUTEmisor").isEmpty();
        r.errorSchema |= !root.getName().startsWith("Envio");
        if (reject && r.errorSchema)
            enviar(email, "RecepcionEnvio", 0, 0, "Envío " + xml.nombre + " RECHAZADO: no obedece a schema");
        if (r.sinDocumentos || r.sinRutRemitente || r.errorSchema)
            return r;
        Archivo copy = copia(xml);
        int envio = fichero(copy);
        for (org.jdom.Element e : dtes) {
            Recibido x = new Recibido();
            x.tipo = (int) entero(texto(e, "TipoDTE"));
            x.folio = entero(texto(e, "Folio"));
            x.rutEmisor = texto(e, "RUTEmisor");
            if (Store.db.first(Recibido.class, o -> o.tipo == x.tipo && o.folio == x.folio && o.rutEmisor.equalsIgnoreCase(x.rutEmisor)) != null)
                continue;
            x.envioId = envio;
            x.xml = copy;
            x.emailRespuesta = email;
            x.fecha = texto(e, "FchEmis").isEmpty() ? null : new DateValue(java.time.LocalDate.parse(texto(e, "FchEmis")));
            Supplier sp = Store.db.first(Supplier.class, p -> p.rut.replace(".", "").equalsIgnoreCase(x.rutEmisor.replace(".", "")));
            x.supplierId = sp == null ? 0 : sp.id;
            Invoice2 d = new Invoice2();
            poner(d, x.folio, Rows.NUMERO);
            poner(d, x.tipo, Rows.TIPO);
            poner(d, x.supplierId, PROVEEDOR);
            poner(d, x.fecha, FECHA);
            Receptor emisor = new Receptor();
            poner(emisor, x.rutEmisor, "rut");
            poner(emisor, texto(e, "RznSoc"), "name", "nombre", "razonSocial");
            poner(d, emisor, "supplier", "proveedor");
            Vector ls = new Vector();
            for (org.jdom.Element l : hijos(e, "Detalle")) {
                LineItem li = new LineItem();
                poner(li, texto(l, "NmbItem"), "description", "descripcion");
                poner(li, texto(l, "VlrCodigo"), "code", "codigo");
                poner(li, texto(l, "QtyItem").isEmpty() ? BigDecimal.ONE : new BigDecimal(texto(l, "QtyItem")), CANTIDAD);
                poner(li, texto(l, "PrcItem").isEmpty() ? BigDecimal.ZERO : new BigDecimal(texto(l, "PrcItem")), PRECIO);
                poner(li, new BigDecimal(entero(texto(l, "MontoItem"))), "total", "totalPrice");
                ls.add(li);
            }
            poner(d, ls, LINEAS);
            Totals t = new Totals();
            poner(t, new BigDecimal(entero(texto(e, "MntTotal"))), "total", "grandTotal", "montoTotal");
            poner(t, new BigDecimal(entero(texto(e, "MntNeto"))), "net", "neto");
            poner(t, new BigDecimal(entero(texto(e, "IVA"))), "iva");
            poner(t, new BigDecimal(entero(texto(e, "MntExe"))), "exempt", "exento");
            poner(d, t, "totals", "totales");
            x.doc = d;
            Store.db.save(x);
        }
        if (notify && !email.isEmpty())
            enviar(email, "RecepcionEnvio", 0, 0, "Envío " + xml.nombre + " recibido conforme");
        return r;
    }

    /**
     * Loads the answer a client sent to documents of the company (RespuestaDTE or EnvioRecibos):
     * each answered document keeps what the client said of it.
     */
    public void cargarRespuesta(Session s, Archivo xml, String email) throws Exception {
        org.jdom.Element root = raiz(xml);
        String[][] kinds = {{"ResultadoDTE", "EstadoDTE", "GlosaEstadoDTE"}, {"RecepcionDTE", "EstadoRecepDTE", "RecepDTEGlosa"},
            {"Recibo", "Declaracion", "Declaracion"}};
        for (String[] k : kinds)
            for (org.jdom.Element e : hijos(root, k[0])) {
                Object d = Rows.documento(entero(texto(e, "Folio")), (int) entero(texto(e, "TipoDTE")));
                if (d != null)
                    marcar(d, "respuestaCliente", k[0] + ": " + texto(e, k[1]) + " " + texto(e, k[2]));
            }
    }

    /**
     * The SII's answer to a document sent to it: rejected when the receiver's RUT has a wrong check
     * digit, or the totals it carries (a document without lines) don't add up; else accepted.
     */
    static String veredicto(Object d) {
        String rut = TipoDocumento.isPurchaseInvoice(tipo(d)) ? rut(Rows.num(d, PROVEEDOR))
                : Rows.text(DataService.client(Rows.num(d, CLIENTE)), "cliRut", "rut");
        if (!rut.isEmpty() && !reutil.NumberValidator.isValidRut(rut))
            return "RECHAZADO";
        Object t = Rows.get(d, "totals", "totales");
        if (lineas(d).isEmpty() && t instanceof Totals && ((Totals) t).net.add(((Totals) t).exempt).add(((Totals) t).iva)
                .compareTo(((Totals) t).total) != 0)
            return "RECHAZADO";
        return "ACEPTADO";
    }

    /**
     * Passes the SII what is pending for it (of the sendings that pass which): it answers each
     * document (its estadoSII), each folio consumption report (declared, or rejected when a
     * boleta of it was) and each book of boletas (accepted, or rejected when a boleta of it was).
     */
    static void sii(Predicate<Envio> which) {
        for (Object o : new Vector<>(Store.db.outbox))
            if (o instanceof Envio && "SII".equals(((Envio) o).destino) && "PENDIENTE".equals(((Envio) o).estado) && which.test((Envio) o)) {
                Envio e = (Envio) o;
                e.estado = "ENVIADO";
                if (e.asunto.equals("DTE"))
                    marcar(e.contenido, "estadoSII", veredicto(e.contenido));
                InformeConsumoFolios i = e.asunto.equals("ConsumoFolios") ? Store.db.find(InformeConsumoFolios.class, e.numero) : null;
                if (i != null && i.estado == 6)
                    i.estado = consumidos(i).stream().anyMatch(d -> "RECHAZADO".equals(estadoSii(d))) ? 5 : 2;
                Libro l = e.asunto.equals("LibroBoletas") ? Store.db.find(Libro.class, (int) e.numero) : null;
                if (l != null && l.estado == 6)
                    l.estado = boletasDe(l.id).stream().anyMatch(d -> "RECHAZADO".equals(estadoSii(d))) ? 5 : 2;
            }
    }

    /** The SII's answer to an electronic document, once it has taken it (null before it is sent). */
    static Object estadoSii(Object d) {
        sii(e -> e.asunto.equals("DTE") && e.tipoDoc == tipo(d) && e.numero == numero(d));
        return marca(d, "estadoSII");
    }

    /**
     * How the sending of an electronic document to the SII stands (SendStatus), as the outbox and
     * the SII's answer kept for it say: not sent yet, sent (the SII received it), accepted or rejected.
     */
    public int getSendStatus(Session s, DocumentKey key) throws Exception {
        Object d = Rows.documento(key.number, key.type);
        if (d == null)
            throw new Exception("NO EXISTE " + TipoDocumento.getName(key.type) + " N°" + key.number);
        if ("RECHAZADO".equals(estadoSii(d)))
            return SendStatus.FAILED;
        if ("ACEPTADO".equals(marca(d, "estadoSII")))
            return SendStatus.ACCEPTED;
        for (Envio e : enviados("DTE", key.type, key.number))
            if (!"PENDIENTE".equals(e.estado))
                return SendStatus.received;
        return SendStatus.PENDING;
    }

    /** The key of the document with this id: a dispatch guide's first, as the guide window sends them. */
    public DocumentKey findKey(Session s, long documentId) throws Exception {
        Object d = Store.db.find(facturacion.ent.DispatchGuide.class, documentId);
        if (d == null) {
            Vector<Object> v = documentos(r -> Store.idOf(r) == documentId);
            d = v.isEmpty() ? null : v.get(0);
        }
        if (d == null)
            throw new Exception("NO EXISTE el documento N°" + documentId);
        return clave(d);
    }

    public int getSendStatus(Session s, long documentId) throws Exception {
        return getSendStatus(s, findKey(s, documentId));
    }

    /** A signed-in session of a known company is what printing needs from the server. */
    public void prepare(Session s) throws Exception {
        if (s == null || Store.db.find(Empresa.class, s.companyId) == null)
            throw new Exception("No hay una sesión iniciada en una empresa");
    }

    // Checks against the SII, run by the server ---------------------------------------------------

    /** Starts checking the documents against what was sent to the SII; gives the check's id. */
    public long startVerification(Session s, Vector documents) throws Exception {
        Verificacion v = new Verificacion();
        v.documentos = new Vector(documents);
        return Store.idOf(Store.db.save(v));
    }

    /**
     * What the SII says of a received document: DOK when the issuer may issue (its RUT holds) and
     * the data add up, EMP for an issuer whose RUT can't be, DNK when the totals don't add up.
     */
    static String verificar(Recibido r) {
        if (!reutil.NumberValidator.isValidRut(r.rutEmisor))
            return "EMP";
        Totals t = r.doc.totals;
        BigDecimal lines = BigDecimal.ZERO;
        for (Object l : lineas(r.doc))
            lines = lines.add(monto(l));
        boolean adds = t.net.add(t.exempt).add(t.iva).compareTo(t.total) == 0;
        return adds && (lineas(r.doc).isEmpty() || lines.compareTo(t.net.add(t.exempt)) == 0) ? "DOK" : "DNK";
    }

    /** The SII's verification codes that tell of an error (the list marks them as such). */
    static final java.util.List<String> ERRORES_SII = java.util.List.of("FAU", "DNK", "FNA", "FAN", "EMP");

    /** Checks the next received document with the SII and tells how many are checked and whether all are. */
    public reutil.ProgressStatus getVerificationStatus(Session s, long id) throws Exception {
        Verificacion v = Store.db.find(Verificacion.class, id);
        if (v == null)
            throw new Exception("NO EXISTE la verificación " + id);
        if (!v.cancelada && v.hechos < v.documentos.size()) {
            Recibido r = recibido(((Number) v.documentos.get(v.hechos++)).intValue());
            r.verifSII = verificar(r);
        }
        reutil.ProgressStatus p = new reutil.ProgressStatus();
        p.count = v.hechos;
        p.finished = v.cancelada || v.hechos == v.documentos.size();
        return p;
    }

    public void cancelVerification(Session s, long id) throws Exception {
        Verificacion v = Store.db.find(Verificacion.class, id);
        if (v != null)
            v.cancelada = true;
    }

    // Mail accounts and the exchange mailbox ------------------------------------------------------

    public CuentaEmail getEmailAccount(Session s, int id) throws Exception {
        return leer(CuentaEmail.class, id);
    }

    public CuentaEmail leerCuentaEmail(Session s, int id) throws Exception {
        return getEmailAccount(s, id);
    }

    /** The mailbox the company receives electronic documents at, null when it set none. */
    public CuentaEmail getExchangeAccount(Session s) throws Exception {
        return getEmailAccount(s, Parametro.getInt(s, "cuentaIntercambio"));
    }

    public CuentaEmail obtenerCuentaIntercambio(Session s) throws Exception {
        return getExchangeAccount(s);
    }

    static Vector<Correo> correos(int accountId, DateRange period) {
        Vector<Correo> v = Store.db.where(Correo.class, c -> c.cuentaId == accountId && entre(c.fecha, period));
        v.sort((a, b) -> b.fecha.compareTo(a.fecha));
        return v;
    }

    /**
     * The folder that stands in for the exchange mailbox's mail server: each .eml file put there
     * is a mail to the exchange account (the setting facturacion.intercambio names another folder).
     */
    static java.io.File buzon() {
        return new java.io.File(System.getProperty("facturacion.intercambio", "datos/intercambio"));
    }

    /** Takes in the mails put in the exchange mailbox since the last look, received on the day their file was put there. */
    static void recibir(Session s, int accountId) throws Exception {
        java.io.File[] files = buzon().listFiles((dir, n) -> n.toLowerCase().endsWith(".eml"));
        if (files == null || accountId != Parametro.getInt(s, "cuentaIntercambio"))
            return;
        for (java.io.File f : files) {
            if (Store.db.first(Correo.class, c -> c.archivo.equals(f.getName())) != null)
                continue;
            jakarta.mail.internet.MimeMessage m;
            try (java.io.InputStream in = new java.io.FileInputStream(f)) {
                m = new jakarta.mail.internet.MimeMessage(jakarta.mail.Session.getInstance(new java.util.Properties()), in);
            }
            Correo c = new Correo();
            c.cuentaId = accountId;
            c.archivo = f.getName();
            c.remitente = m.getFrom() == null ? "" : ((jakarta.mail.internet.InternetAddress) m.getFrom()[0]).getAddress();
            c.asunto = m.getSubject() == null ? "" : m.getSubject();
            c.fecha = new DateValue(java.time.Instant.ofEpochMilli(f.lastModified()).atZone(java.time.ZoneId.systemDefault()).toLocalDate());
            adjuntos(m.getContent(), c.adjuntos);
            Store.db.save(c);
        }
    }

    /** Adds the XML files a mail's content carries to out. */
    static void adjuntos(Object content, Vector<Archivo> out) throws Exception {
        if (!(content instanceof jakarta.mail.Multipart))
            return;
        jakarta.mail.Multipart parts = (jakarta.mail.Multipart) content;
        for (int i = 0; i < parts.getCount(); i++) {
            jakarta.mail.BodyPart p = parts.getBodyPart(i);
            if (p.getFileName() != null && p.getFileName().toLowerCase().endsWith(".xml")) {
                Archivo a = new Archivo(p.getInputStream().readAllBytes());
                a.nombre = p.getFileName();
                out.add(a);
            } else
                adjuntos(p.getContent(), out);
        }
    }

    /** The latest mails (at most max) of the account in the period. */
    public Table listMails(Session s, int accountId, int max, DateRange period) throws Exception {
        recibir(s, accountId);
        Vector<Object[]> rows = new Vector<>();
        for (Correo c : correos(accountId, period))
            if (rows.size() < max)
                rows.add(new Object[] {c.id, c.leido ? "" : "*", c.asunto, c.remitente, c.fecha});
        return tabla("Correos", new String[] {"#id", "Nuevo", "Asunto", "Remitente", "Fecha"}, rows);
    }

    /**
     * Reads the account's mails of the period again: their XML attachments load as documents
     * received (an EnvioDTE, whose sender is acknowledged) or as answers to the company's own
     * (RespuestaDTE, EnvioRecibos).
     */
    public void rereadMails(Session s, int accountId, DateRange period) throws Exception {
        recibir(s, accountId);
        for (Correo c : correos(accountId, period)) {
            for (Archivo xml : c.adjuntos) {
                String root = raiz(xml).getName();
                if (root.startsWith("Envio") && !root.equals("EnvioRecibos"))
                    cargarEnvio(s, xml, c.remitente, true, true);
                else
                    cargarRespuesta(s, xml, c.remitente);
            }
            c.leido = true;
        }
    }

    /** An electronic biller of the SII's list: its RUT (the number), its exchange e-mail, 1 in sii when that is the SII's system. */
    public static class Facturador {
        public int id, rut, sii;
        public String email = "";
    }

    /** The SII's list of electronic billers, by RUT number. */
    static java.util.Map<Integer, Facturador> facturadores() {
        java.util.Map<Integer, Facturador> m = new java.util.HashMap<>();
        for (Facturador f : Store.db.all(Facturador.class))
            m.put(f.rut, f);
        return m;
    }

    /** The electronic biller of the list a RUT ("12.345.678-5") names, else null. */
    static Facturador facturador(java.util.Map<Integer, Facturador> m, String rut) {
        String n = rut.replace(".", "").split("-")[0].trim();
        return n.matches("\\d{1,9}") ? m.get(Integer.valueOf(n)) : null;
    }

    /** Where a supplier's answers go: the e-mail it sent from, else its exchange e-mail on the SII's list. */
    static String correoRespuesta(Recibido r) {
        Facturador f = r.emailRespuesta.isEmpty() ? facturador(facturadores(), r.rutEmisor) : null;
        return f != null ? f.email : r.emailRespuesta;
    }

    /**
     * Takes a block of the SII's list of electronic billers (RUT number, exchange e-mail or "s"/"s2"
     * for the SII's two mailboxes, 1 when the e-mail is another of the SII's) into the list; the
     * clients with those RUTs become electronic billers, through the SII's system (2) or the
     * market's (1), with that exchange e-mail, and the suppliers' answers go to it. The date of the
     * update is kept.
     */
    public void updateElectronicBillers(Session s, Table billers) throws Exception {
        java.util.Map<Integer, Facturador> m = facturadores();
        for (int i = 0; i < billers.getRowCount(); i++) {
            int rut = ((Number) billers.getValueAt(i, 0)).intValue();
            String email = String.valueOf(billers.getValueAt(i, 1));
            Facturador f = m.get(rut);
            if (f == null) {
                f = new Facturador();
                f.rut = rut;
                Store.db.save(f);
                m.put(rut, f);
            }
            f.email = email.equals("s") ? "FacturacionMIPYME@sii.cl" : email.equals("s2") ? "facturacionmipyme2@sii.cl" : email;
            f.sii = !f.email.equals(email) || ((Number) billers.getValueAt(i, 2)).intValue() == 1 ? 1 : 0;
        }
        for (Client c : Store.db.all(Client.class)) {
            Facturador f = facturador(m, c.rut);
            if (f != null) {
                c.cliFactElectronica = f.sii == 1 ? 2 : 1;
                c.cliXmlEmail = f.email;
            }
        }
        Parametro.set(s, "fechaUltActEmails", new DateValue());
    }

    // Guides pending and linked ------------------------------------------------------------------

    static boolean facturada(Object guide) {
        return Store.db.first(Tablas.Vinculo.class, v -> v.tipo.equals("guiaDespacho") && v.number == numero(guide)) != null;
    }

    static Vector guias(Predicate<Object> kind, boolean all) {
        Vector out = new Vector();
        for (Object g : documentos(g -> kind.test(g) && !anulado(g) && (all || !facturada(g))))
            out.add(clave(g));
        return out;
    }

    /** The client's dispatch guides not yet invoiced (all of them with includeAll). */
    public Vector getPendingGuides(Session s, int clientId, boolean includeAll) throws Exception {
        return guias(g -> TipoDocumento.isDispatchGuide(tipo(g)) && es(g, clientId, CLIENTE), includeAll);
    }

    /** The supplier's dispatch guides not yet taken by a purchase invoice. */
    public Vector getPendingGuides(Session s, int supplierId) throws Exception {
        return guias(g -> TipoDocumento.isDispatchGuide(tipo(g)) && Rows.num(g, PROVEEDOR) == supplierId, false);
    }

    static final int[] OTRAS_GUIAS = {TipoDocumento.VALE_SALIDA, TipoDocumento.GUIA_LENCERIA, TipoDocumento.GUIA_PASAJERO};

    /**
     * The guides a purchase invoice may take, its only caller passing the supplier: the supplier's
     * dispatch guides and own (non-tax) guides not yet invoiced.
     */
    public Vector getOtherPendingGuides(Session s, int clientId) throws Exception {
        return guias(g -> (TipoDocumento.isDispatchGuide(tipo(g)) || java.util.Arrays.stream(OTRAS_GUIAS).anyMatch(t -> t == tipo(g)))
                && Rows.num(g, PROVEEDOR) == clientId, false);
    }

    /** The guides linked to a document. */
    public Vector getLinkedGuides(Session s, DocumentKey document) throws Exception {
        Object d = Rows.documento(numero(document), tipo(document));
        Vector out = new Vector();
        if (d != null)
            for (DispatchGuide g : guiasDe(d))
                out.add(clave(g));
        return out;
    }

    public Vector getOtherLinkedGuides(Session s, DocumentKey document) throws Exception {
        return getLinkedGuides(s, document);
    }

    // Sales notes, quotations and orders ---------------------------------------------------------

    public boolean existsQuotation(Session s, int number, int type) throws Exception {
        return Rows.documento(number, type) != null;
    }

    public DocumentKey findSaleNote(Session s, int number, int type) throws Exception {
        Object d = Rows.documento(number, type);
        return d == null ? null : clave(d);
    }

    static Vector notas(Predicate<Object> test) {
        Vector out = new Vector();
        for (Object d : documentos(d -> tipo(d) == TipoDocumento.NOTA_VENTA && test.test(d)))
            out.add(clave(d));
        return out;
    }

    public Vector findSaleNotesByQuotation(Session s, int quoteNumber) throws Exception {
        return notas(d -> Rows.text(d, "quoteNumber", "quote", "cotizacion").equals(String.valueOf(quoteNumber)));
    }

    public Vector findSaleNotesByOrder(Session s, String order) throws Exception {
        return notas(d -> Rows.text(d, "purchaseOrder", "orderReference").equalsIgnoreCase(order.trim()));
    }

    /** The documents kept from suppliers (purchases), as keys, for the purchase picker. */
    public Vector listPurchases(Session s) throws Exception {
        Vector out = new Vector();
        for (Object d : documentos(d -> Rows.num(d, PROVEEDOR) > 0 && Rows.num(d, ESTADO) != ANULADO))
            out.add(clave(d));
        return out;
    }

    /** The purchase order with this number and type (of a business unit, all for -1). */
    public DocumentKey findPurchaseOrder(Session s, int number, int type, int unit) throws Exception {
        Vector<Object> v = documentos(d -> numero(d) == number && tipo(d) == type && es(d, unit, SUCURSAL));
        return v.isEmpty() ? null : clave(v.firstElement());
    }

    /** The first sales note still waiting for approval (not annulled), null when none is. */
    public Documento getNotaVentaPorAprobar(Session s) throws Exception {
        Documento d = Store.db.first(Documento.class, r -> tipo(r) == TipoDocumento.NOTA_VENTA
                && r.approvalStatus == OpcionRespuesta.POR_APROBAR && !anulado(r));
        return d == null ? null : copia(d);
    }

    /** Answers a sales note waiting for approval: authorized, rejected, or left without answer. */
    public void responderNotaVenta(Session s, int number, String code, int option, String note) throws Exception {
        Object d = Store.db.first(Documento.class, r -> numero(r) == number && tipo(r) == TipoDocumento.NOTA_VENTA
                && (code == null || code.isEmpty() || r.codigo.isEmpty() || r.codigo.equals(code)));
        if (d == null)
            throw new Exception("NO EXISTE la nota de venta N°" + number);
        if (option == OpcionRespuesta.NO_RESPONDER)
            return;
        poner(d, option, "approvalStatus");
        Rows.set(d, "observacion", note);
    }

    /** Puts the comuna in the billing or dispatch address of the sales notes with these numbers. */
    static void comuna(Vector numbers, String which, int communeId) {
        for (Object d : documentos(d -> tipo(d) == TipoDocumento.NOTA_VENTA && contiene(numbers, numero(d)))) {
            if (!(Rows.get(d, which) instanceof Address))
                Rows.set(d, which, new Address());
            Address a = (Address) Rows.get(d, which);
            if (a != null) {
                a.codigoComuna = communeId;
                a.comuna = nombre(reutil.Commune.class, communeId);
            }
        }
    }

    public void setComunaDespacho(Session s, Vector numbers, int communeId) throws Exception {
        comuna(numbers, "despacho", communeId);
    }

    public void setComunaFacturacion(Session s, Vector numbers, int communeId) throws Exception {
        comuna(numbers, "direccionFacturacion", communeId);
    }

    /** Gives the documents the keys name another seller. */
    public void updateSeller(Session s, Vector keys, int sellerId) throws Exception {
        for (Object k : keys) {
            Object d = Rows.documento(numero(k), tipo(k));
            if (d == null)
                throw new Exception("NO EXISTE " + TipoDocumento.getName(tipo(k)) + " N°" + numero(k));
            poner(d, sellerId, VENDEDOR);
        }
    }

    // Collections and factoring ------------------------------------------------------------------

    static void marcarTodos(Vector keys, String nombre, Object valor) throws Exception {
        for (Object k : keys) {
            if (Rows.documento(numero(k), tipo(k)) == null)
                throw new Exception("NO EXISTE " + TipoDocumento.getName(tipo(k)) + " N°" + numero(k));
            marcar(k, nombre, valor);
        }
    }

    public void setPaidByClient(Session s, Vector invoices, boolean paid) throws Exception {
        marcarTodos(invoices, "pagadaPorCliente", paid);
    }

    public void setCollectionNote(Session s, Vector invoices, String note) throws Exception {
        marcarTodos(invoices, "notaCobranza", note);
    }

    /** Mails the invoices, in one message or one each. */
    static void mandar(Vector invoices, String email, boolean oneEmail, String asunto) {
        if (oneEmail)
            enviar(email, asunto, 0, 0, new Vector(invoices));
        else
            for (Object k : invoices)
                enviar(email, asunto, tipo(k), numero(k), k);
    }

    /** Hands the invoices to a collection agency (a supplier) and mails them to it. */
    public void sendCollection(Session s, Vector invoices, int agencyId, String email, boolean oneEmail) throws Exception {
        marcarTodos(invoices, "enCobranza", agencyId);
        mandar(invoices, email, oneEmail, "Cobranza");
    }

    /** Mails the client the notice of its unpaid invoices. */
    public void sendEmail(Session s, Vector invoices, String email, boolean oneEmail) throws Exception {
        marcarTodos(invoices, "avisoCobranza", new DateValue());
        mandar(invoices, email, oneEmail, "AvisoCobranza");
    }

    /** Takes the invoices back from collection. */
    public void revertStatus(Session s, Vector invoices) throws Exception {
        marcarTodos(invoices, "enCobranza", null);
    }

    /** Marks factored cheques (pairs of operation and cheque id) as collected or not. */
    public void marcarCobrados(Session s, Vector pairs, boolean collected) throws Exception {
        for (Object p : pairs) {
            Pago c = Store.db.find(Pago.class, Rows.num(p, "id2", "second", "b", "idCheque"));
            if (c == null)
                throw new Exception("NO EXISTE el cheque " + Rows.num(p, "id2", "second", "b", "idCheque"));
            marcar(new DocumentKey(c.id, -1), "cobrado", collected);
        }
    }

    // Corrections on document lines ---------------------------------------------------------------

    static Object linea(Object d, long item) throws Exception {
        for (Object l : lineas(d))
            if (Rows.num(l, "lineNumber", "numero") == item)
                return l;
        throw new Exception("El documento no tiene la línea " + item);
    }

    /** Puts the lines (document number, type and item) under a cost center. */
    public void corregirCentroCosto(Session s, Vector lines, int costCenterId) throws Exception {
        for (Object k : lines) {
            Object d = Rows.documento(numero(k), tipo(k));
            if (d == null)
                throw new Exception("NO EXISTE " + TipoDocumento.getName(tipo(k)) + " N°" + numero(k));
            Rows.set(linea(d, Rows.num(k, "item", "nItem", "lineNumber")), "costCenterId", costCenterId);
        }
    }

    /**
     * Puts another product on a line of a supplier's document; unless onlyThis, also on the
     * lines of that supplier's other documents of the type that hold the old product.
     */
    public void corregirProducto(Session s, long number, int type, int supplierId, int item, int oldProduct, int newProduct, boolean onlyThis) throws Exception {
        Product3 p = Store.db.find(Product3.class, newProduct);
        if (p == null)
            throw new Exception("NO EXISTE el producto " + newProduct);
        Object d = Store.db.first(Invoice2.class, r -> numero(r) == number && tipo(r) == type && es(r, supplierId, PROVEEDOR));
        if (d == null)
            d = Rows.documento(number, type);
        if (d == null)
            throw new Exception("NO EXISTE " + TipoDocumento.getName(type) + " N°" + number);
        producto(linea(d, item), p, true);
        if (!onlyThis)
            for (Object o : documentos(o -> tipo(o) == type && es(o, supplierId, PROVEEDOR)))
                for (Object l : lineas(o))
                    if (Rows.num(l, "productId", "idProducto") == oldProduct)
                        producto(l, p, true);
    }

    public void corregirProducto(Session s, long number, int type, int item, int oldProduct, int newProduct, boolean onlyThis) throws Exception {
        corregirProducto(s, number, type, 0, item, oldProduct, newProduct, onlyThis);
    }

    static void producto(Object line, Product3 p, boolean text) {
        poner(line, p.id, "productId", "idProducto");
        poner(line, Rows.text(p, "code", "codigo"), "code", "codigo", "productCode");
        if (text)
            poner(line, Rows.text(p, "description", "descripcion", "name", "nombre"), "description", "descripcion");
    }

    /** Puts another product on a kept sales document's line (and its name when changeText). */
    public void changeInvoiceProduct(Session s, LineItem line, int productId, boolean changeText) throws Exception {
        Product3 p = Store.db.find(Product3.class, productId);
        if (p == null)
            throw new Exception("NO EXISTE el producto " + productId);
        Object d = Rows.documento(Rows.num(line, "docNumber", "documentNumber"), (int) Rows.num(line, "docType", "documentType"));
        if (d != null)
            producto(linea(d, line.lineNumber), p, changeText);
        producto(line, p, changeText);
    }

    static void series(int type, int number, int item, Vector serials) throws Exception {
        Object d = Rows.documento(number, type);
        if (d == null)
            throw new Exception("NO EXISTE " + TipoDocumento.getName(type) + " N°" + number);
        Rows.set(linea(d, item), "serials", new Vector(serials));
    }

    public void saveSalesSerials(Session s, int companyId, int type, int number, int item, Vector serials) throws Exception {
        series(type, number, item, serials);
    }

    public void saveDispatchSerials(Session s, int companyId, int type, int number, int item, Vector serials) throws Exception {
        series(type, number, item, serials);
    }

    // Fees receipts (boletas de honorarios) ------------------------------------------------------

    static Boleta boleta(int number, int type, int supplierId) {
        return Store.db.first(Boleta.class, b -> b.numero == number && b.tipo == type && es(b, supplierId, PROVEEDOR));
    }

    public boolean existeBoleta(Session s, int number, int type, int supplierId) throws Exception {
        return boleta(number, type, supplierId) != null;
    }

    /** Keeps the receipt, replacing the one of the same number, type and supplier. */
    public void guardarBoleta(Session s, Boleta b) throws Exception {
        Boleta old = boleta(b.numero, b.tipo, b.proveedorId);
        b.registeredBy = old != null ? old.registeredBy : s.usuario;
        if (old != null)
            Store.db.delete(old);
        insertar(b);
    }

    /** The record of the company with this code: its id, and the page template (and font) its documents print on. */
    public DocumentRecord buscarEmpresa(Session s, Object code) throws Exception {
        Empresa e = Store.db.first(Empresa.class, r -> r.codigo.equals(String.valueOf(code)) || Rows.is(r, code, "id"));
        if (e == null)
            throw new Exception("NO EXISTE la empresa " + code);
        DocumentRecord r = new DocumentRecord();
        r.codigoEmpresa = e.id;
        r.template = new PrintConfigDao().loadPageTemplate(s);
        r.template.prepare();
        r.fontCode = r.template.fontCode;
        return r;
    }

    // What a printed document shows beside its own fields ----------------------------------------

    public String getDocumentName(Session s, int number, int type) throws Exception {
        Object d = Rows.documento(number, type);
        String name = Rows.text(d, "name", "nombre", "title");
        return name.isEmpty() ? TipoDocumento.getName(type) + " N°" + number : name;
    }

    /** The first lines (at most lines) of the observations of the document with this id. */
    public String getObservations(Session s, int id, int lines) throws Exception {
        String[] v = Rows.text(Rows.documento(id), "observations", "observacion", "notes", "remarks").split("\n");
        return String.join("\n", java.util.Arrays.copyOf(v, Math.min(lines, v.length)));
    }

    public String getOtherObservations(Session s, int id, int lines) throws Exception {
        return getObservations(s, id, lines);
    }

    public String loadDocumentText(Session s, int number, int type) throws Exception {
        return Rows.text(Rows.documento(number, type), "glosa", "description", "comment", "introText");
    }

    /** What the document a reference points at says: its name, date, total and the reason. */
    public String loadInvoiceRelatedInfo(Session s, DocumentNote ref, int lines) throws Exception {
        if (ref == null)
            return "";
        int type = ref.documentType != 0 ? ref.documentType : ref.tipoDoc;
        Object d = Rows.documento(numero(ref), type);
        String[] v = {TipoDocumento.getName(type) + " N°" + numero(ref), d == null ? "" : "del " + fecha(d) + " por $" + total(d), ref.reason};
        return String.join("\n", java.util.Arrays.copyOf(v, Math.min(lines, v.length))).trim();
    }

    public String loadCreditNoteRelatedInfo(Session s, DocumentNote ref, int lines) throws Exception {
        return loadInvoiceRelatedInfo(s, ref, lines);
    }

    /** The electronic stamp (TED) of the document. */
    public String obtenerTed(Session s, int folio, int type) throws Exception {
        return Rows.text(Rows.documento(folio, type), "stampCode", "timbre", "stamp");
    }

    // Company settings ---------------------------------------------------------------------------

    private static final String[] FACTURAS = {"tipoFacturaPD", "confirmarCPFV", "indicarCanalVentaF", "confirmarCanalVentaF",
        "campoCodigoRapidoFV", "mostrarAvisoSinStockEnPasoDetallesF", "pedirProductoPrimeroFV", "mostrarPreciosAlBuscarPOSF",
        "modalidadCantYProdF", "avisarAlTerminarSinPagoFV", "tipoNotaCreditoPD", "tipoNotaDebitoPD", "campoCodigoRapidoNCDV",
        "pedirProductoPrimeroNCDV", "accesoFVReceptor", "despachoF", "factGNDesc", "factGAgrupDistPrec", "factGAgrupDistDesc",
        "nCopiasN", "habF", "habFE", "habFEX", "habFEXE", "habFExp", "habNC", "habNCE", "habNCExp", "habND", "habNDE", "habNDExp",
        "opcionImpPagoF", "avisarSinImpF", "avisarSinImpFE"};

    public reutil.OptionValues getInvoiceOptions(Session s) throws Exception {
        return Parametro.getAll(s, FACTURAS, new reutil.OptionValues());
    }

    public void saveInvoiceOptions(Session s, int... values) throws Exception {
        Parametro.setAll(s, FACTURAS, values);
    }

    public void setAskPrintUnreceived(Session s, int ask) throws Exception {
        Parametro.set(s, "preguntarImpNoRecibidas", ask);
    }

    /** A purchase invoice's details may be left out when the purchase options allow it (Compras > Opciones). */
    public Settings getDocumentSettings(Session s, int type) throws Exception {
        Settings c = Rows.config(s, Settings.class, "documento:" + type);
        if (TipoDocumento.isPurchaseInvoice(type))
            c.detailsOptional = new PrintConfigDao().getPurchaseOptions(s).getInt("omitirDetallesFC");
        return c;
    }

    /**
     * The sales point's settings for receipts, with the first price list. The kinds of receipt it
     * issues, the one it starts with and what it asks of a sale are the boleta options' (Ventas >
     * Opciones... > de Boletas...): a client may be left out (clientRequired 1) when "Permitir
     * OMITIR CLIENTE" is on, and each "Obligar a..." and "Avisar si uno termina sin..." turns on the
     * window's check of the same thing. The other sales options (... > otras en general...) say
     * whether the client's last price comes first (the window's "U.P.") and whether the discount
     * button is split in % and $.
     */
    public Series loadBillingConfig(Session s, int branchId) throws Exception {
        Series c = Rows.config(s, Series.class, "facturacion:" + branchId);
        c.clientRequired = Parametro.getInt(s, "omitirClienteBV");
        c.flagCount = Parametro.getInt(s, "saltarseClienteBV");
        c.showIncluded = c.cashOff = Parametro.getInt(s, "confirmarCPBV");
        c.showValidated = c.channelOff = Parametro.getInt(s, "confirmarCanalVentaB");
        c.channelRequired = Parametro.getInt(s, "indicarCanalVentaB");
        c.paymentRequired = Parametro.getInt(s, "avisarAlTerminarSinPagoBV");
        c.printRequired = Parametro.getInt(s, "avisarSinImpB");
        c.printElectronicRequired = Parametro.getInt(s, "avisarSinImpBE");
        c.paymentMode = Parametro.getInt(s, "despachoB"); // C/despacho? marked: 0 No, 1 Sí, 2 neither
        c.autoSend = Parametro.getInt(s, "usarUltimoPrecio");
        c.discountMode = Parametro.getInt(s, "subdividirBotonDescuento");
        c.defaultType = Parametro.getInt(s, "tipoBoletaPorDefecto");
        c.boletaEnabled = Parametro.getInt(s, "habB");
        c.ticketEnabled = Parametro.getInt(s, "habBE");
        c.otherEnabled = Parametro.getInt(s, "habBEX");
        c.voucherEnabled = Parametro.getInt(s, "habBEXE");
        c.electronicEnabled = Parametro.getInt(s, "habCPE");
        if (c.defaultPriceList == null && !Store.db.all(PriceList.class).isEmpty())
            c.defaultPriceList = copia(Store.db.all(PriceList.class).firstElement());
        return c;
    }

    /**
     * The company's general settings (TipoDocumento.settings): numbering, other taxes and the date
     * from which the company asks to confirm a guide's issue date, null when it set none.
     */
    public facturacion.ent.ConfigGeneral loadSettings(Session s) throws Exception {
        facturacion.ent.ConfigGeneral c = new facturacion.ent.ConfigGeneral();
        Empresa e = Store.db.find(Empresa.class, s.companyId);
        c.autonumeracion = e != null && e.electronica ? 1 : 0;
        c.otrosImpuestos = Parametro.getInt(s, "otrosImpuestos");
        Object v = Parametro.get(s, "fechaConfirmarEmision");
        c.issueDate = v instanceof DateValue ? (DateValue) v : null;
        return c;
    }

    /** The company as the issuer its documents print: address, city and the SII resolution. */
    public Issuer getIssuer(Session s) throws Exception {
        Empresa e = Store.db.find(Empresa.class, s.companyId);
        Issuer i = new Issuer();
        i.address = e.direccion;
        i.city = e.ciudad;
        i.resolutionNumber = e.resolucionSii;
        i.resolutionDate = e.fechaResolucionSii;
        return i;
    }

    /** The company's SII resolution, as the electronic stamp prints it. */
    public ResolucionSii getResolucionSii(Session s) throws Exception {
        Issuer i = getIssuer(s);
        ResolucionSii r = new ResolucionSii();
        r.numero = i.resolutionNumber;
        r.fecha = i.resolutionDate == null ? null : new reutil.Fecha(i.resolutionDate);
        return r;
    }

    public ExemptTerm loadOffice(Session s) throws Exception {
        return Rows.config(s, ExemptTerm.class, "oficina");
    }

    /** The price list a document type is valued with (-1: the default one). */
    public PriceListConfig getPriceListConfig(Session s, int type) throws Exception {
        PriceListConfig c = Rows.config(s, PriceListConfig.class, "listaPrecios:" + type);
        if (c.priceList == null) {
            Vector<PriceList> v = Store.db.all(PriceList.class);
            c.priceList = v.isEmpty() ? new PriceList() : copia(v.firstElement());
        }
        return c;
    }

    /** Users a message can go to: active ones but the sender (userIndex). */
    public Table getRecipientUsers(Session s, int userIndex) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (reutil.User u : Store.db.all(reutil.User.class))
            if (u.inactive == 0 && u.id != userIndex)
                rows.add(new Object[] {u.name.isEmpty() ? u.nick : u.name, u.id});
        return tabla("Usuarios", new String[] {"Nombre", "#idUsuario"}, rows);
    }

    /** The data of the clients (by id or code) their cards print; the global list before the partial one. */
    public Table getClientRecords(Session s, Vector codes) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Object code : codes) {
            Object c = code instanceof Number ? DataService.client(((Number) code).longValue()) : Rows.by(Client.class, code, "code", "codigo", "cliRut");
            if (c != null)
                rows.add(new Object[] {Rows.text(c, "rut", "cliRut"), Rows.text(c, "name", "cliNombre"), Rows.text(c, "shortName", "cliNombre2"),
                    Rows.text(c, "giro", "cliGiro"), Rows.text(c, "address", "cliDireccion"), Rows.num(c, "comunaId", "cliComuId"),
                    Rows.text(c, "phone1", "cliFono1"), Rows.text(c, "phone2", "cliFono2"), Rows.text(c, "fax", "cliFax"),
                    Rows.text(c, "cellPhone", "cliMovil"), Rows.text(c, "contact", "cliContacto"), Rows.text(c, "contactEmail", "cliEmail"),
                    Rows.text(c, "contactPhone", "cliFonoContacto"), Rows.text(c, "notes", "cliObs"), Rows.num(c, "sellerId", "cliIdVendedor"),
                    Rows.num(c, "secondaryPriceListId", "cliIdListaPrC"), Rows.num(c, "priceListId", "cliIdListaPr"),
                    Rows.num(c, "paymentConditionId"), Rows.num(c, "cliCredito")});
        }
        return tabla("Clientes", new String[] {"RUT", "Nombre", "Nombre corto", "Giro", "Dirección", "Comuna", "Fono 1", "Fono 2", "Fax",
            "Móvil", "Contacto", "E-mail", "Fono contacto", "Observaciones", "Vendedor", "Lista global", "Lista parcial", "Condición", "Crédito"}, rows);
    }

    /** The credit a client has left: its credit line less what its documents still owe. */
    public void updateCreditBalance(Session s, int clientId) throws Exception {
        Object c = DataService.client(clientId);
        if (c == null)
            throw new Exception("NO EXISTE el cliente " + clientId);
        Parametro.set(s, "saldoCredito:" + clientId, Rows.num(c, "cliCredito") - owed(s, clientId));
    }

    /**
     * What a client's sales documents, annulled ones aside, still owe; with the credit option
     * "Cheques en cartera se toman como deuda", its cheques in portfolio not yet due too.
     */
    static long owed(Session s, int clientId) {
        BigDecimal owed = BigDecimal.ZERO;
        for (Object d : documentos(d -> Rows.is(d, clientId, CLIENTE) && !anulado(d) && TipoDocumento.isSalesDocument(tipo(d))))
            owed = owed.add(DocumentQueryService.saldo(d));
        Object options = Parametro.get(s, "opcionesCredito");
        if (options instanceof reutil.PropertySet && ((reutil.PropertySet) options).getInt("chequesCarteraSonDeudaCredito") == 1)
            for (Pago p : Store.db.where(Pago.class, p -> p.clientId == clientId && DocumentQueryService.enCartera(p)
                    && p.fechaDestino != null && p.fechaDestino.compareTo(new DateValue()) > 0))
                owed = owed.add(p.monto);
        return owed.longValue();
    }

    /** The credit a client has left, as its credit and documents stand now. */
    public long getCreditBalance(Session s, int clientId) throws Exception {
        updateCreditBalance(s, clientId);
        return ((Number) Parametro.get(s, "saldoCredito:" + clientId)).longValue();
    }

    /** What a printed document shows of its client: name, RUT, address, activity (at most lines lines). */
    public String obtenerCliente(Session s, int clientId, int lines) throws Exception {
        Object c = DataService.client(clientId);
        if (c == null)
            return "";
        String[] v = {Rows.text(c, "name", "cliNombre"), "RUT: " + Rows.text(c, "rut", "cliRut"), Rows.text(c, "address", "cliDireccion"),
            Rows.text(c, "giro", "cliGiro")};
        return String.join("\n", java.util.Arrays.copyOf(v, Math.min(lines, v.length)));
    }

    public String obtenerClienteGuia(Session s, int clientId, int lines) throws Exception {
        return obtenerCliente(s, clientId, lines);
    }

    /**
     * The lines whose price is not the product's list price (with VAT at rate when the prices are
     * gross).
     */
    public Documento2 checkPrices(Session s, int type, String series, Vector lines, int clientId, int gross, BigDecimal rate) throws Exception {
        Documento2 r = new Documento2();
        for (Object l : lines) {
            Product3 p = Store.db.find(Product3.class, Rows.num(l, "productId", "idProducto"));
            if (p == null)
                continue;
            BigDecimal list = Rows.decimal(p, "price", "precio");
            if (gross == 1 && rate != null)
                list = list.add(list.multiply(rate).divide(new BigDecimal(100), 0, RoundingMode.HALF_UP));
            if (Rows.decimal(l, PRECIO).compareTo(list) != 0)
                r.lines.add(l);
        }
        return r;
    }

    // Printers -----------------------------------------------------------------------------------

    public reutil.PrintOrigin getPrinter(Session s, int id) throws Exception {
        return leer(reutil.PrintOrigin.class, id);
    }

    /** A printer's name is the machine's print service it prints on, as the printers window picks it. */
    public int insertPrinter(Session s, reutil.PrintOrigin p) throws Exception {
        p.printerName = p.name;
        return insertar(p);
    }

    public void updatePrinter(Session s, reutil.PrintOrigin p) throws Exception {
        p.printerName = p.name;
        actualizar(p);
    }

    public void deletePrinter(Session s, int id) throws Exception {
        borrar(reutil.PrintOrigin.class, id);
    }

    /** The printers the company set up. */
    public Vector getPrinters(Session s) throws Exception {
        Vector out = new Vector();
        for (reutil.PrintOrigin p : Store.db.all(reutil.PrintOrigin.class))
            out.add(copia(p));
        return out;
    }

    public Vector listPrinters(Session s) throws Exception {
        return getPrinters(s);
    }

    public Vector getPrintOrigins(Session s) throws Exception {
        return getPrinters(s);
    }

    public Vector getPrintTargets(Session s) throws Exception {
        return getPrinters(s);
    }

    public Vector printSources(Session s) throws Exception {
        return getPrinters(s);
    }

    public Vector obtenerImpresoras(Session s) throws Exception {
        return getPrinters(s);
    }

    /** The printer set up under a name (a document's name), null when there is none. */
    public reutil.PrintOrigin loadPrintOrigin(Session s, String name) throws Exception {
        return copia(Store.db.first(reutil.PrintOrigin.class, p -> name.equalsIgnoreCase(p.name) || name.equalsIgnoreCase(p.description)));
    }

    /** The print settings kept for a client (by RUT), null when it has none of its own. */
    public reutil.PrintOrigin obtenerOrigenImpresion(Session s, String rut) throws Exception {
        Object o = Parametro.get(s, "origenImpresion:" + rut);
        return o instanceof reutil.PrintOrigin ? copia((reutil.PrintOrigin) o) : null;
    }

    // Receipts (the sales-document wizard) -------------------------------------------------------

    /**
     * The net price of a product for a line, by priority: with lastPrice, the last price the client
     * (not the generic one, id 1) was given for it; the client's special price; the price list's price (the catalogue's where
     * the list gives none) with, when the discount list gives the product a price, the discount
     * that takes it there. Weighting by quantity needs ranges that no window of this build defines,
     * so the quantity doesn't change the price.
     */
    public PriceResult calculatePrice(Session s, int branchId, int clientId, int productId, int priceListId, int discountListId,
            DateValue date, BigDecimal quantity, boolean weighted, boolean lastPrice) throws Exception {
        Product3 p = Store.db.find(Product3.class, productId);
        if (p == null)
            throw new Exception("NO EXISTE producto " + productId);
        PriceResult r = new PriceResult();
        r.productId = productId;
        Table last = lastPrice && clientId > 1 ? findLastPrice(s, clientId, productId, 0) : new Table();
        SpecialPrice special = Store.db.first(SpecialPrice.class, x -> x.clientId == clientId && x.productId == productId);
        BigDecimal listed = Tablas.precio(priceListId, productId);
        BigDecimal partial = Tablas.precio(discountListId, productId);
        if (last.getRowCount() > 0) {
            r.amount = (BigDecimal) last.getValueAt(0, 0);
            r.discount = (BigDecimal) last.getValueAt(0, 1);
        } else if (special != null) {
            r.amount = special.price;
        } else {
            r.amount = listed != null ? listed : p.precio;
            if (partial != null && r.amount.signum() != 0)
                r.discount = r.amount.subtract(partial).multiply(new BigDecimal(100)).divide(r.amount, 6, RoundingMode.HALF_UP);
            else if (partial != null)
                r.amount = partial;
        }
        return r;
    }

    public PriceResult getPrice(Session s, String rut, int clientId, int productId, int priceListId, int discountListId,
            DateValue date, BigDecimal quantity, boolean weighted, boolean lastPrice) throws Exception {
        return calculatePrice(s, 0, clientId, productId, priceListId, discountListId, date, quantity, weighted, lastPrice);
    }

    /** The price of a product in the lists, for no client in particular. */
    public PriceResult findPrice(Session s, int companyId, int warehouseId, int productId, int priceListId, int discountListId,
            int currency, BigDecimal quantity, boolean weighted, boolean lastPrice) throws Exception {
        return calculatePrice(s, 0, 0, productId, priceListId, discountListId, null, quantity, weighted, false);
    }

    public PriceResult findBasePrice(Session s, int companyId, int warehouseId, int productId, int priceListId, int discountListId,
            int currency, BigDecimal quantity, boolean weighted) throws Exception {
        return calculatePrice(s, 0, 0, productId, priceListId, discountListId, null, quantity, weighted, false);
    }

    /** The unit price and discount of the product in the client's latest document that has it (no rows: never sold). */
    public Table findLastPrice(Session s, int clientId, int productId, int currency) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        Invoice2 last = null;
        LineItem line = null;
        for (Invoice2 d : Store.db.where(Invoice2.class, d -> d.clientId == clientId))
            for (Object l : d.lines)
                if (((LineItem) l).productId == productId && (last == null || d.id > last.id)) {
                    last = d;
                    line = (LineItem) l;
                }
        if (line != null)
            rows.add(new Object[] {line.unitPrice, line.discountPercent});
        return tabla("Ultimo precio", new String[] {"Precio", "Descuento"}, rows, 0, 1);
    }

    /** Refuses a price list that does not exist or is not active. */
    public void checkPriceList(Session s, int priceListId) throws Exception {
        PriceList p = Store.db.find(PriceList.class, priceListId);
        if (p == null || p.active != 1)
            throw new Exception("La lista de precios no est\u00e1 activa");
    }

    /**
     * The product lines whose price (after their discount) is not the one the client and lists
     * give them, nor the client's last one (none: the sale may go on). In a document whose prices
     * include VAT, a taxed line may carry its price with VAT, as the line editor takes it there.
     */
    public Documento2 validateSale(Session s, int type, int branchId, int clientId, Vector details, int priceListId,
            int discountListId, int pricesIncludeVat, int currency) throws Exception {
        Documento2 r = new Documento2();
        for (Object o : details) {
            LineItem l = (LineItem) o;
            if (!Product3.isProduct(l.kind) || Store.db.find(Product3.class, l.productId) == null)
                continue;
            BigDecimal given = conDescuento(l.unitPrice, l.discountPercent);
            boolean ok = false;
            for (boolean last : new boolean[] {false, true}) {
                PriceResult p = calculatePrice(s, branchId, clientId, l.productId, priceListId, discountListId, null, l.quantity, false, last);
                BigDecimal net = conDescuento(p.amount, p.discount);
                ok |= given.compareTo(net) == 0 || pricesIncludeVat == 1 && !l.isExempt() && given.compareTo(net.add(iva(net))) == 0;
            }
            if (!ok)
                r.lines.add(l);
        }
        return r;
    }

    /** A unit price less a discount percent, to the peso. */
    private static BigDecimal conDescuento(BigDecimal price, BigDecimal discountPercent) {
        return price.subtract(price.multiply(discountPercent).movePointLeft(2)).setScale(0, RoundingMode.HALF_UP);
    }

    /**
     * Saves a receipt with its payments: the document as saveDocument keeps it (its save token
     * makes a repeated save answer with the first one, whose payments stand), the stock
     * allocations moving stock, and each payment registered as a payment received on the
     * document, whose paid amount they add up to.
     */
    public DocumentResult createDocument(Session s, Invoice2 d, Vector payments, Vector allocations) throws Exception {
        // A save sent again (its token already kept) answers with the first one, kept once.
        if (!d.saveToken.isEmpty() && Store.db.first(Invoice2.class, r -> d.saveToken.equals(r.saveToken)) != null)
            return saveDocument(s, d, null, allocations);
        // Boletas and facturas take their product lines out of the document's warehouse (the
        // company's, when it names none) unless the window sends the allocations; the products
        // given back (rows with a negative quantity) come into the warehouse for returns. What the
        // allocations leave without a warehouse (stock short) goes out of that warehouse too.
        Empresa e = Store.db.find(Empresa.class, s.companyId);
        int warehouse = d.locationId > 0 ? d.locationId : e == null ? 0 : e.bodegaId;
        for (Object o : allocations)
            if (o instanceof StockAllocation && ((StockAllocation) o).warehouseId < 1)
                ((StockAllocation) o).warehouseId = warehouse;
        if (allocations.isEmpty() && (TipoDocumento.isBoleta(d.type) || TipoDocumento.isFactura(d.type))) {
            allocations = new Vector();
            Vector rows = new Vector(d.lines);
            rows.addAll(d.discounts);
            for (Object o : rows) {
                LineItem l = (LineItem) o;
                if (l.kind == Product3.KIND_PRODUCT && l.productId > 0) {
                    StockAllocation a = new StockAllocation();
                    a.productId = l.productId;
                    a.warehouseId = l.quantity.signum() < 0 && d.warehouseId > 0 ? d.warehouseId : warehouse;
                    a.quantity = l.quantity;
                    allocations.add(a);
                }
            }
        }
        DocumentResult r = saveDocument(s, d, null, allocations);
        Invoice2 kept = Store.db.find(Invoice2.class, d.id);
        if (DocumentQueryService.pagado(kept).signum() == 0)
            for (Object o : payments) {
                LineaDetalle p = (LineaDetalle) o;
                pagar(kept, forma(p), p.amount, p.date, p.document == null ? null : p.document.docDate).cargo = p.document;
            }
        kept.paidAmount = d.paidAmount = DocumentQueryService.pagado(kept);
        return r;
    }

    /** The form of payment the server keeps (FORMAS) for the kind of a sale's payment line: EF cash, CH cheque (dated later: postdated), TC, TD, TR. */
    static int forma(LineaDetalle p) {
        switch (p.type) {
            case "EF": return 1;
            case "CH": return p.document != null && p.document.docDate != null && p.date != null && p.document.docDate.compareTo(p.date) > 0 ? 3 : 2;
            case "TC": return 4;
            case "TD": return 5;
            case "TR": return 6;
            default: return 9;
        }
    }

    /** Registers a payment received on a kept sales document, on date (else the document's), due on destination. */
    static Pago pagar(Object d, int forma, BigDecimal amount, DateValue date, DateValue destination) {
        Pago p = new Pago();
        p.number = numero(d);
        p.documentType = tipo(d);
        p.saleType = (int) Rows.num(d, "saleType");
        p.clientId = (int) Rows.num(d, CLIENTE);
        p.sellerId = (int) Rows.num(d, VENDEDOR);
        p.paymentType = forma;
        p.monto = amount;
        p.fecha = date != null ? date : fecha(d) != null ? fecha(d) : new DateValue();
        p.fechaDestino = destination;
        return Store.db.save(p);
    }

    public int getNextFolio(Session s, int type, int branchId) throws Exception {
        return (int) siguienteNumero(s, type, branchId);
    }

    /** Other products of the category of each product given: product, equivalent, its code, price and stock. */
    public Table findEquivalents(Session s, Vector products) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Object o : products) {
            Product3 p = Store.db.find(Product3.class, Rows.num(o, "productId", "idProducto"));
            if (p == null || p.category == null)
                continue;
            for (Product3 q : Store.db.where(Product3.class, q -> q.id != p.id && q.category != null && q.category.id == p.category.id))
                rows.add(new Object[] {p.description, q.description, q.code, Rows.decimal(q, PRECIO), Tablas.stock(q.id, 0)});
        }
        return tabla("Equivalentes", new String[] {"Producto", "Equivalente", "C\u00f3digo", "Precio", "Stock"}, rows, 3, 4);
    }

    /** The prefix a seller's name is printed with. */
    public String getSellerPrefix(Session s, int sellerId) throws Exception {
        return Rows.text(Store.db.find(Seller.class, sellerId), "printReference");
    }

    /**
     * A client as a receipt takes it: the client, the lists it buys with (its global list, else the
     * first one, and its partial list as the discount list), and the credit it has left, its credit
     * less what its documents still owe. Null when there is no such client.
     */
    public PaymentSummary loadClient(Session s, int clientId, int type, int cashRegister) throws Exception {
        Client c = DataService.client(clientId);
        if (c == null)
            return null;
        PaymentSummary r = new PaymentSummary();
        r.client = copia(c);
        // its key in code, as listClients hands it, under which the windows ask for its prices
        r.client.code = c.id;
        // the name of its commune, which the card keeps as an id, for the document's receiver
        r.client.commune = getCommuneName(s, c.comunaId);
        // and its card's choice on purchase orders (cliObliga: 1 required, 2 warned), as a sale guide reads it
        r.client.purchaseOrderPolicy = c.cliObliga;
        // the references its card asks its documents to carry (mandatory 1 required, 2 warned)
        for (ReferencedDocType t : Store.db.where(ReferencedDocType.class, t -> t.clientId == clientId && t.mandatory > 0)) {
            SpecialDocType k = Store.db.find(SpecialDocType.class, t.specialDocTypeId);
            reutil.RequiredReference q = new reutil.RequiredReference();
            q.typeCode = k == null ? 0 : Integer.parseInt("0" + k.code.replaceAll("\\D", ""));
            q.mode = t.mandatory;
            r.requiredReferences.add(q);
        }
        PriceList own = Store.db.find(PriceList.class, c.secondaryPriceListId);
        Vector<PriceList> lists = Store.db.all(PriceList.class);
        r.priceList = copia(own != null ? own : lists.isEmpty() ? new PriceList() : lists.firstElement());
        r.discountList = c.priceListId > 0 ? copia(Store.db.find(PriceList.class, c.priceListId)) : null;
        r.availableCredit = Math.max(0, (int) (c.cliCredito - owed(s, clientId)));
        // its card's seller (seller 1 is the office: none)
        r.seller = c.sellerId > 1 ? copia(Store.db.find(Seller.class, c.sellerId)) : null;
        return r;
    }

    // The dispatch-guide window --------------------------------------------------------------------

    /**
     * The guide settings of a branch: the ones kept (parameter "configuracionGuias"), or the plainest,
     * where guides move stock out of the company's warehouses; the guide layout, the ticket option
     * and the warehouses come from their own settings, the last price first ("U.P.") from the sales
     * options, the VAT rate is today's.
     */
    public AppConfig loadConfig(Session s, int branchId) throws Exception {
        boolean kept = Parametro.get(s, "configuracionGuias") != null;
        AppConfig c = Rows.config(s, AppConfig.class, "configuracionGuias");
        if (!kept) {
            c.defaultClientId = 1;
            c.payTermOption = 1;
            c.transferText = "Traslado de mercadería, no constituye venta.";
        }
        if (c.layout == null)
            c.layout = Rows.config(s, GuideLayout.class, "diseñoGuia");
        c.printAsTicket = Parametro.getInt(s, "imprimirComoTicketGV");
        c.calcularLotes = Parametro.getInt(s, "usarUltimoPrecio");
        if (c.warehouse.isEmpty())
            c.warehouse = getWarehouses(s, s.companyId);
        c.rateDate = new DateValue();
        c.rate = IVA.movePointRight(2);
        return c;
    }

    /**
     * Keeps a dispatch guide. A folio of 0 takes the next one of its type and branch, a folio the
     * type and branch already hold is refused, and a save with a security timestamp already seen
     * answers with that save. The allocations move stock out of their warehouses (the shortfall
     * rows, warehouse -1, move nothing), the documents it dispatches are linked to it, and
     * electronic guides are stamped and sent to the SII.
     */
    public DocumentResult saveGuide(Session s, DispatchGuide d, Vector allocations) throws Exception {
        int type = d.docType;
        DispatchGuide prev = d.securityTimestamp == 0 ? null
                : Store.db.first(DispatchGuide.class, g -> g.securityTimestamp == d.securityTimestamp && g.docType == type);
        if (prev != null)
            return resultadoGuia(prev);
        long n = d.folio != 0 ? d.folio : folio(type, d.branchId);
        if (Store.db.first(DispatchGuide.class, g -> g.id != d.id && g.folio == n && g.docType == type && g.branchId == d.branchId
                && g.annulled == 0) != null || anulado(type, n))
            throw new Exception("YA EXISTE " + TipoDocumento.getName(type) + " N°" + n);
        d.folio = (int) n;
        if (d.date == null)
            d.date = new DateValue();
        if (d.userId == 0)
            d.userId = s.userId;
        if (TipoDocumento.isElectronic(s, type)) {
            Empresa e = Store.db.find(Empresa.class, s.companyId);
            d.stamp = "<TED version=\"1.0\"><DD><RE>" + (e == null ? s.rut : e.rut) + "</RE><TD>" + type + "</TD><F>" + n
                    + "</F><FE>" + d.date.toLocalDate() + "</FE><RR>" + d.customer.rut + "</RR><MNT>" + d.totals.total
                    + "</MNT></DD></TED>";
        }
        DispatchGuide kept = guardar(d);
        d.id = kept.id;
        d.getDocumento(); // its invoice view, which the window's printer holds, takes the folio and stamp
        for (Object a : allocations) {
            int warehouse = (int) Rows.num(a, "warehouseId", "bodegaId");
            BigDecimal q = Rows.decimal(a, CANTIDAD);
            if (warehouse > 0 && q.signum() != 0)
                Tablas.mover((int) Rows.num(a, "productId", "idProducto"), warehouse, q.negate(), (int) kept.id, type, n, kept.date);
        }
        for (Object l : d.linkedDocuments)
            if (l instanceof GuideLink) {
                Tablas.Vinculo v = new Tablas.Vinculo();
                v.tipo = "guiaDespacho";
                v.number = n;
                v.documentId = (int) ((GuideLink) l).invoiceId;
                Store.db.save(v);
            }
        if (TipoDocumento.isElectronic(s, type)) {
            Envio envio = enviar("SII", "DTE", type, n, kept);
            envio.estado = "PENDIENTE";
            kept.trackId = envio.id;
            Object c = DataService.client(d.clientId);
            if (Rows.num(c, "cliIncluyePdf") == 1 && !Rows.text(c, "cliPdfEmail").isEmpty())
                enviar(Rows.text(c, "cliPdfEmail"), "PDF", type, n, kept);
            if (!Rows.text(c, "cliXmlEmail").isEmpty())
                enviar(Rows.text(c, "cliXmlEmail"), "XML", type, n, kept);
        }
        return resultadoGuia(kept);
    }

    /** What the server answers a guide's save with. */
    static DocumentResult resultadoGuia(DispatchGuide g) {
        DocumentResult r = new DocumentResult();
        r.id = g.id;
        r.number = g.folio;
        r.transactionId = (int) g.id;
        r.trackId = g.trackId;
        r.stampCode = g.stamp;
        r.references = g.references;
        Empresa e = Store.db.all(Empresa.class).isEmpty() ? null : Store.db.all(Empresa.class).firstElement();
        r.documentKey = g.stamp.isEmpty() ? "" : "DTE_" + (e == null ? "" : e.rut) + "_" + g.docType + "_" + g.folio;
        r.sendStatus = g.trackId == 0 ? SendStatus.PENDING : SendStatus.SENT;
        Object c = DataService.client(g.clientId);
        r.pdfEmail = Rows.num(c, "cliIncluyePdf") == 1 ? Rows.text(c, "cliPdfEmail") : "";
        r.xmlRecipients = Rows.text(c, "cliXmlEmail").isEmpty() ? 0 : 1;
        return r;
    }

    /**
     * Before a kept guide is saved again to replace it (registered as replaced) or modify it: the
     * stock it moved comes back, and it gives its place to the one to be saved.
     */
    public void prepareReplace(Session s, int number, int type, int supplierId) throws Exception {
        DispatchGuide g = guiaOrFail(number, type);
        prepareModify(s, number, type);
        Anulacion a = new Anulacion();
        a.tipo = "reemplazo";
        a.documentType = type;
        a.number = number;
        a.branchId = g.branchId;
        a.fecha = new DateValue();
        Store.db.save(a);
    }

    public void prepareModify(Session s, int number, int type) throws Exception {
        DispatchGuide g = guiaOrFail(number, type);
        for (Tablas.Movimiento m : Store.db.where(Tablas.Movimiento.class, m -> m.documentId == g.id && m.documentType == type))
            Tablas.mover(m.productId, m.warehouseId, m.cantidad.negate(), m.documentId, m.documentType, m.number, new DateValue());
        Store.db.delete(g);
    }

    /** Sends a kept guide to the SII (the sending is followed with getSendStatus). */
    public void prepararEnvio(Session s, DispatchGuide d) throws Exception {
        DispatchGuide kept = Store.db.find(DispatchGuide.class, d.id);
        if (kept == null)
            throw new Exception("Guarde la guía antes de enviarla al SII");
        Envio envio = enviar("SII", "DTE", kept.docType, kept.folio, kept);
        envio.estado = "PENDIENTE";
        kept.trackId = envio.id;
    }

    /** The guide's PDF as the SII keeps it: its type, folio, date, receiver, lines and total. */
    public Archivo getPdf(Session s, long documentId) throws Exception {
        DispatchGuide g = Store.db.find(DispatchGuide.class, documentId);
        if (g == null)
            throw new Exception("NO EXISTE el documento N°" + documentId);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        com.lowagie.text.Document pdf = new com.lowagie.text.Document();
        com.lowagie.text.pdf.PdfWriter.getInstance(pdf, out);
        pdf.open();
        pdf.add(new com.lowagie.text.Paragraph(TipoDocumento.getName(g.docType) + " N° " + g.folio + "   " + g.date));
        pdf.add(new com.lowagie.text.Paragraph(g.customer.name + "  RUT " + g.customer.rut + "  " + g.customer.address));
        for (Object o : g.details) {
            LineItem l = (LineItem) o;
            pdf.add(new com.lowagie.text.Paragraph(l.quantity.toPlainString() + "  " + l.code + "  " + l.description + "  " + l.total));
        }
        pdf.add(new com.lowagie.text.Paragraph("Total: " + g.totals.total));
        pdf.close();
        Archivo a = new Archivo(out.toByteArray());
        a.nombre = TipoDocumento.prefix(g.docType) + "_" + g.folio + ".pdf";
        return a;
    }

    /** The lines of the taxes a document type carries beside VAT, one line a tax the company keeps. */
    public Vector getTaxLines(Session s, int type) throws Exception {
        Vector out = new Vector();
        for (AdditionalTax t : Store.db.all(AdditionalTax.class)) {
            LineItem l = new LineItem();
            l.kind = Product3.KIND_TAX;
            l.code = Rows.text(t, "code", "codigo");
            l.description = Rows.text(t, "name", "nombre", "description");
            l.percent = Rows.decimal(t, "rate", "tasa", "percent");
            out.add(l);
        }
        return out;
    }

    /** A receipt guide (a client's goods to be worked) by its number and type. */
    public ReceiptGuide obtenerGuiaRecepcion(Session s, int number, int type) throws Exception {
        return copia(docOrFail(ReceiptGuide.class, number, type));
    }

    /**
     * What the clients' sales documents have of a product that no guide has dispatched yet: one
     * allocation a document, with its number, type and the quantity left.
     */
    public Vector obtenerRestos(Session s, int productId) throws Exception {
        Vector out = new Vector();
        for (Invoice2 d : Store.db.where(Invoice2.class, d -> d.clientId > 0 && TipoDocumento.isSalesDocument(d.type))) {
            BigDecimal left = BigDecimal.ZERO;
            for (Object l : d.lines)
                if (((LineItem) l).productId == productId)
                    left = left.add(((LineItem) l).quantity);
            for (DispatchGuide g : guiasDe(d))
                for (Object l : g.details)
                    if (((LineItem) l).productId == productId)
                        left = left.subtract(((LineItem) l).quantity);
            if (left.signum() > 0) {
                Allocation a = new Allocation();
                a.type = d.type;
                a.number = d.number;
                a.quantity = left;
                out.add(a);
            }
        }
        return out;
    }

    /**
     * The client's own price of a product (its last one): price and discount, no rows when never
     * sold; price type 1 (prices with VAT) gives a taxed product's price with VAT, as calcularPrecio.
     */
    public Table obtenerPrecioCliente(Session s, int clientCode, int productId, int priceType) throws Exception {
        Client c = Store.db.first(Client.class, k -> k.code == clientCode);
        Table t = findLastPrice(s, c == null ? clientCode : c.id, productId, 0);
        if (t.getRowCount() > 0)
            t.setValueAt(conIva((BigDecimal) t.getValueAt(0, 0), productId, priceType), 0, 0);
        return t;
    }

    /**
     * The price and stock of the first lot of a product for the client: the client's last price (or
     * the product's own) and the stock of the warehouse.
     */
    public Table getLots(Session s, int clientId, String code, int warehouseId) throws Exception {
        Product3 p = Rows.by(Product3.class, code, "code", "codigo");
        Vector<Object[]> rows = new Vector<>();
        if (p != null) {
            Table last = findLastPrice(s, clientId, p.id, 0);
            BigDecimal price = last.getRowCount() > 0 ? (BigDecimal) last.getValueAt(0, 0) : p.precio;
            rows.add(new Object[] {price, Tablas.stock(p.id, warehouseId > 0 ? warehouseId : 1)});
        }
        return tabla("Lotes", new String[] {"Precio", "Stock"}, rows, 0, 1);
    }

    /**
     * The price of a product for a document; the kind and the warehouse don't change it here. Price
     * type 1 (the document's prices with VAT) gives a taxed product's price with VAT.
     */
    public PriceResult calcularPrecio(Session s, int kind, int clientId, int productId, int priceListId, int discountListId,
            int priceType, BigDecimal quantity, boolean weighted) throws Exception {
        return calcularPrecio(s, kind, clientId, productId, priceListId, discountListId, priceType, quantity, weighted, false);
    }

    public PriceResult calcularPrecio(Session s, int kind, int clientId, int productId, int priceListId, int discountListId,
            int priceType, BigDecimal quantity, boolean weighted, boolean lastPrice) throws Exception {
        PriceResult r = calculatePrice(s, 0, clientId, productId, priceListId, discountListId, null, quantity, weighted, lastPrice);
        r.amount = conIva(r.amount, productId, priceType);
        return r;
    }

    /** A net price as a document of the price type takes it: with VAT for price type 1 (prices with VAT) and a taxed product. */
    static BigDecimal conIva(BigDecimal net, int productId, int priceType) {
        Product3 p = Store.db.find(Product3.class, productId);
        return priceType == 1 && p != null && (p.tax == null || p.tax.exempt != 1) ? net.add(iva(net)) : net;
    }

    public PriceResult getPrice(Session s, int kind, int clientId, String code, int priceListId, int discountListId,
            int warehouseId, BigDecimal quantity, boolean weighted) throws Exception {
        return calculatePrice(s, 0, clientId, porCodigo(code).id, priceListId, discountListId, null, quantity, weighted, false);
    }

    /** The product of a code; an error when none has it. */
    static Product3 porCodigo(String code) throws Exception {
        Product3 p = Rows.by(Product3.class, code, "code", "codigo");
        if (p == null)
            throw new Exception("NO EXISTE producto " + code);
        return p;
    }

    /** The prices of several products (by code) with their quantities, in the same order, as calcularPrecio gives them. */
    public Vector getPrices(Session s, int priceType, int clientId, Vector codes, int priceListId, int discountListId,
            int warehouseId, Vector quantities, boolean weighted, boolean lastPrice) throws Exception {
        Vector out = new Vector();
        for (int i = 0; i < codes.size(); i++)
            out.add(calcularPrecio(s, 0, clientId, porCodigo(String.valueOf(codes.get(i))).id, priceListId, discountListId, priceType,
                    (BigDecimal) quantities.get(i), weighted, lastPrice));
        return out;
    }

    /** A purchase of a supplier by its number and type. */
    public Invoice2 obtenerDocumentoProveedor(Session s, long number, int type, int supplierId) throws Exception {
        return copia(Store.db.first(Invoice2.class, d -> d.number == number && d.type == type && Rows.num(d, PROVEEDOR) == supplierId));
    }

    /** A quote by its number and type (null when there is none). */
    public DetailSelection getQuote(Session s, long number, int type) throws Exception {
        return copia(doc(DetailSelection.class, number, type));
    }

    /** A sales note (its number and type) of a client (-1: of any client) with its lines, null when there is none. */
    public SaleNoteResult findSaleNote(Session s, long number, int type, int clientId) throws Exception {
        Documento n = Store.db.first(Documento.class, d -> d.number == number && tipo(d) == type
                && (clientId < 0 || d.clientId == clientId));
        if (n == null)
            return null;
        SaleNoteResult r = new SaleNoteResult();
        r.note = copia(n);
        r.lines = r.note.lines;
        return r;
    }

    /** A print of a document asked for on another workstation's printer, kept until it prints it. */
    public void queuePrint(Session s, PrintRequest r) throws Exception {
        Store.db.save(Rows.copy(r));
    }

    public String getCarrierName(Session s, int id) throws Exception {
        return nombre(Carrier.class, id);
    }

    public reutil.Commune getCommune(Session s, int id) throws Exception {
        return Rows.copy(Store.db.find(reutil.Commune.class, id));
    }

    public String getCityName(Session s, int id) throws Exception {
        return nombre(DocumentService.Nombre.class, id);
    }

    public DeliveryPlace getDeliveryPlace(Session s, int id) throws Exception {
        return Rows.copy(Store.db.find(DeliveryPlace.class, id));
    }

    /** A client branch by its id (null when there is none). */
    public reutil.Branch findClientBranch(Session s, int id) throws Exception {
        return Rows.copy(Store.db.first(reutil.Branch.class, b -> b.id == id && b.clientId > 0));
    }

    /** A guide kept to be issued later, by its id, with copies of its guide and lines the window may change. */
    public DocumentRecord2 loadRecord(Session s, long id) throws Exception {
        DocumentRecord2 r = Rows.copy(Store.db.find(DocumentRecord2.class, id));
        if (r == null)
            throw new Exception("NO EXISTE el despacho programado N°" + id);
        r.document = copia(r.document);
        Vector items = new Vector();
        for (Object l : r.items)
            items.add(((LineItem) l).copy());
        r.items = items;
        return r;
    }
}
