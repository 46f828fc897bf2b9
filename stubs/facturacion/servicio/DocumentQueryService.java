/*
 * Stand-in for the billing server's document query service (the server can't be had): the lists
 * the document windows show (invoices, boletas, sales notes, debts, received documents, account
 * movements, products...), read from the shared store and filtered by the arguments, each with
 * the columns and hidden keys its window reads.
 */
package facturacion.servicio;

import static facturacion.servicio.DocumentService.*;

import facturacion.ent.*;
import facturacion.servicio.DocumentService.Actividad;
import facturacion.servicio.DocumentService.Recibido;
import facturacion.servicio.Tablas.Pago;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Comparator;
import java.util.Vector;
import java.util.function.Predicate;
import reutil.DateRange;
import reutil.DateValue;
import reutil.Session;
import reutil.Table;

public class DocumentQueryService {

    // Helpers ------------------------------------------------------------------------------------

    /** What was paid on a document: the payments received on a sale, those made to its supplier on a purchase. */
    static BigDecimal pagado(Object d) {
        long supplier = Rows.num(d, PROVEEDOR);
        BigDecimal paid = BigDecimal.ZERO;
        for (Pago p : supplier > 0 ? Store.db.where(Tablas.PagoEmitido.class, p -> p.supplierId == supplier && p.number == numero(d) && p.documentType == tipo(d))
                : Store.db.where(Pago.class, p -> p.number == numero(d) && p.documentType == tipo(d)))
            paid = paid.add(p.monto);
        return paid;
    }

    static BigDecimal saldo(Object d) {
        return TipoDocumento.isCreditNote(tipo(d)) ? BigDecimal.ZERO : total(d).subtract(pagado(d));
    }

    /** -1 for a credit note, whose amounts the lists and books take off; 1 for the others. */
    static BigDecimal signo(Object d) {
        return TipoDocumento.isCreditNote(tipo(d)) ? BigDecimal.ONE.negate() : BigDecimal.ONE;
    }

    /** Whether a cheque given for the document is not collected yet. */
    static boolean chequePendiente(Object d) {
        return Store.db.first(Pago.class, p -> p.number == numero(d) && p.documentType == tipo(d) && enCartera(p)) != null;
    }

    /** Whether the payment is a cheque not collected yet (in portfolio). */
    static boolean enCartera(Pago p) {
        return (p.paymentType == 2 || p.paymentType == 3) && !marcado(new DocumentKey(p.id, -1), "cobrado");
    }

    static DateValue vence(Object d) {
        Object v = Rows.get(d, "dueDate", "fechaVencimiento");
        return v instanceof DateValue ? (DateValue) v : fecha(d);
    }

    static boolean vencido(Object d) {
        return saldo(d).signum() > 0 && vence(d) != null && vence(d).compareTo(new DateValue()) < 0;
    }

    static long dias(Object d) {
        return vence(d) == null ? 0 : java.time.temporal.ChronoUnit.DAYS.between(vence(d).toLocalDate(), java.time.LocalDate.now());
    }

    static String sucursal(Object d) {
        return nombre(reutil.Branch.class, Rows.num(d, SUCURSAL));
    }

    /** The documents that pass test, sorted by the order the window picked (0 number, 1 date, 2 name). */
    static Vector<Object> lista(int order, Predicate<Object> test) {
        return lista(order == 1 ? FECHA : order == 2 ? NOMBRE : NUMERO, test);
    }

    /** The keys a window's order combo names its orders with ("Fecha->Tipo Doc.->Número"...). */
    static final Comparator<Object> NUMERO = Comparator.comparingLong(DocumentService::numero), TIPO = Comparator.comparingInt(DocumentService::tipo),
            FECHA = Comparator.comparing(d -> fecha(d) == null ? new DateValue(1, 1, 1) : fecha(d)),
            VENCE = Comparator.comparing(d -> vence(d) == null ? new DateValue(1, 1, 1) : vence(d)),
            NOMBRE = Comparator.comparing(d -> cliente(Rows.num(d, CLIENTE)) + proveedor(Rows.num(d, PROVEEDOR))),
            VENDEDOR_ = Comparator.comparing(d -> nombre(Seller.class, Rows.num(d, VENDEDOR))), MONTO = Comparator.comparing(DocumentService::total);

    /** The documents that pass test, in the order given, then by number and type. */
    static Vector<Object> lista(Comparator<Object> order, Predicate<Object> test) {
        Vector<Object> v = documentos(d -> !anulado(d) && test.test(d));
        v.sort(order.thenComparing(NUMERO).thenComparing(TIPO));
        return v;
    }

    /** The order at the index the window's combo picked, among the ones it lists. */
    @SafeVarargs
    static <T> Comparator<T> orden(int index, Comparator<T>... orders) {
        return orders[Math.max(0, Math.min(index, orders.length - 1))];
    }

    // Sales documents ----------------------------------------------------------------------------

    /**
     * The client's invoices and notes: of a client, issued in a range, due in a range, of a seller
     * and a branch; onlyDebt keeps the unpaid ones, overdue the overdue ones (overdueOr: overdue
     * or with a cheque not yet collected), includeFactored the factored ones, inCollection only those at collection.
     */
    public Table query(Session s, int order, int clientId, DateRange issued, DateRange due, int sellerId, int branchId,
            boolean onlyDebt, boolean overdue, boolean overdueOr, boolean includeFactored, boolean inCollection) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Object d : lista(orden(order, TIPO, NOMBRE.thenComparing(TIPO), MONTO, VENCE.thenComparing(TIPO)),
                d -> TipoDocumento.isSalesDocument(tipo(d)) && Rows.num(d, PROVEEDOR) <= 0 && es(d, clientId, CLIENTE) && en(d, issued) && (due == null || vence(d) != null && due.contains(vence(d))) && es(d, sellerId, VENDEDOR) && es(d, branchId, SUCURSAL)
                && (!onlyDebt || saldo(d).signum() > 0) && (!overdue && !overdueOr || vencido(d) || overdueOr && chequePendiente(d))
                && (includeFactored || marca(d, "cesionario") == null) && (!inCollection || marca(d, "enCobranza") != null)))
            rows.add(new Object[] {numero(d), tipo(d), tipo(d), TipoDocumento.getShortName(tipo(d)), fecha(d), vence(d), numero(d),
                cliente(Rows.num(d, CLIENTE)), total(d), saldo(d), marca(d, "enCobranza") != null ? "En cobranza" : vencido(d) ? "Vencida" : ""});
        return tabla("Documentos", new String[] {"#idDoc", "#tipo", "#Tipo", "Doc.", "Fecha", "Vence", "Número", "Cliente", "Total", "Saldo", "Estado"}, rows, 5, 6);
    }

    /** The documents of a type issued in a period (of a client, seller and branch): receipts of the day. */
    public Table queryDocuments(Session s, int order, int type, DateRange period, int clientId, int sellerId, int branchId, String number) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Object d : lista(order, d -> (type <= 0 || tipo(d) == type) && Rows.num(d, PROVEEDOR) <= 0 && en(d, period) && es(d, clientId, CLIENTE)
                && es(d, sellerId, VENDEDOR) && es(d, branchId, SUCURSAL) && (number == null || String.valueOf(numero(d)).equals(number))))
            rows.add(new Object[] {tipo(d), TipoDocumento.getShortName(tipo(d)), fecha(d), numero(d), cliente(Rows.num(d, CLIENTE)), total(d),
                saldo(d).signum() > 0 ? "Pendiente" : "Pagado"});
        return tabla("Documentos", new String[] {"#tipo", "Doc.", "Fecha", "Número", "Cliente", "Total", "Estado"}, rows, 4);
    }

    public Table listBoletas(Session s, int order, int clientId, DateRange period, int sellerId, int branchId, int costCenterId, String number) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Object d : lista(orden(order, TIPO, FECHA.thenComparing(TIPO)), d -> TipoDocumento.isBoleta(tipo(d)) && es(d, clientId, CLIENTE) && en(d, period) && es(d, sellerId, VENDEDOR)
                && es(d, branchId, SUCURSAL) && es(d, costCenterId, "costCenterId") && (number == null || String.valueOf(numero(d)).equals(number))))
            rows.add(new Object[] {numero(d), tipo(d), TipoDocumento.getShortName(tipo(d)), fecha(d), numero(d), cliente(Rows.num(d, CLIENTE)),
                nombre(Seller.class, Rows.num(d, VENDEDOR)), sucursal(d), total(d)});
        return tabla("Boletas", new String[] {"#idDoc", "#tipo", "Tipo", "Fecha", "Número", "Cliente", "Vendedor", "Sucursal", "Total"}, rows, 6);
    }

    /** The electronic boletas of a book: put in a book of boletas, or of the month of a sales book. */
    public Table buscarDocs(Session s, int order, int type, DateRange period, int libroId, int clientId) throws Exception {
        abrirLibros();
        Vector<Object[]> rows = new Vector<>();
        for (Object d : lista(order, d -> TipoDocumento.isElectronicBoleta(tipo(d)) && enLibro(d, libroId) && (type <= 0 || tipo(d) == type)
                && en(d, period) && es(d, clientId, CLIENTE)))
            rows.add(new Object[] {numero(d), tipo(d), TipoDocumento.getShortName(tipo(d)), fecha(d), cliente(Rows.num(d, CLIENTE)), total(d), numero(d),
                estadoSii(d) == null ? "" : marca(d, "estadoSII")});
        return tabla("Boletas del libro", new String[] {"#idDoc", "#tipo", "Tipo", "Fecha", "Cliente", "Total", "Número", "Estado SII"}, rows, 3);
    }

    /**
     * The documents of a book: the electronic boletas of a book of boletas, the detail of a purchase
     * book (each with its supplier) or of a sales book (with its client, its paper boletas among them);
     * credit notes negative.
     */
    public Table query(Session s, int order, int type, DateRange period, int libroId, int clientId, boolean all) throws Exception {
        Libro book = libro(libroId);
        if (book.tipo == Libro.BOLETAS)
            return buscarDocs(s, order, type, period, libroId, clientId);
        Vector<Object[]> rows = new Vector<>();
        for (Object d : lista(order, d -> enLibro(d, libroId) && (type <= 0 || tipo(d) == type) && en(d, period))) {
            BigDecimal iva = parte(d, "iva"), sign = signo(d);
            Object party = book.tipo == Libro.COMPRAS ? Store.db.find(Supplier.class, Rows.num(d, PROVEEDOR)) : DataService.client(Rows.num(d, CLIENTE));
            Object[] row = {Store.idOf(d), Rows.num(d, PROVEEDOR), tipo(d), TipoDocumento.getShortName(tipo(d)), numero(d),
                Rows.text(party, "rut", "cliRut"), Rows.text(party, "name", "cliNombre"), fecha(d), parte(d, "exempt"), parte(d, "net"), iva, BigDecimal.ZERO,
                parte(d, "specificTaxes"), parte(d, "extraTax"), total(d), TipoDocumento.isPurchaseInvoice(tipo(d)) ? iva.subtract(parte(d, "ivaWithheld"))
                : BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
            // a credit note's amounts are taken off the book's
            for (int i = 8; i < row.length; i++)
                row[i] = ((BigDecimal) row[i]).multiply(sign);
            rows.add(row);
        }
        // The columns the printed book leaves out come last.
        return tabla("Detalle del", new String[] {"#idDoc", "#idProveedor", "#tipoDoc", "Tpo Doc", "Número", "RUT", book.tipo == Libro.COMPRAS ? "Proveedor" : "Cliente", "Fecha", "Exento",
            "Neto", "IVA rec", "IVA no rec", "+Imp(sc)", "+Imp(cc)", "Total", "IVA no ret", "Neto Act.Fijo", "IVA Act.Fijo", "Tab.Puros",
            "Tab.Cigarrillos", "Tab.Elaborado", "Imp.Vehículo"}, rows, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18);
    }

    /** The boletas of a folio-consumption report's days, with their amounts and the SII's answer. */
    public Table consultarConsumoFolios(Session s, int order, DateRange period, int reportId) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Object d : lista(order, consumidos(informe(reportId))::contains))
            rows.add(new Object[] {tipo(d), Rows.num(d, CLIENTE), TipoDocumento.getShortName(tipo(d)), fecha(d), numero(d), parte(d, "net"),
                parte(d, "exempt"), parte(d, "iva"), total(d), cliente(Rows.num(d, CLIENTE)), estadoSii(d) == null ? "" : marca(d, "estadoSII")});
        return tabla("Consumo de folios", new String[] {"#tipo", "#idCliente", "Tipo", "Fecha", "Folio", "Neto", "Exento", "IVA", "Total", "Cliente",
            "Estado SII"}, rows, 3, 4, 5, 6);
    }

    /**
     * The sales of a branch, client, product, seller and client type in a period, with their cost
     * (a line's manual cost where it has one) and margin; withVat 1 shows amounts with VAT; the
     * excluded client is left out.
     */
    public Table listDocuments(Session s, int order, int branchId, int clientId, DateRange period, int productId, int sellerId, int withVat,
            int excludedClientId, int clientTypeId, boolean onlyInvoices) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        Comparator<Object> margen = Comparator.comparing(d -> (BigDecimal) venta(d, withVat)[3]);
        for (Object d : lista(orden(order, FECHA.thenComparing(TIPO), TIPO, NOMBRE.thenComparing(TIPO), margen.thenComparing(FECHA).thenComparing(TIPO),
                margen.thenComparing(TIPO)), d -> TipoDocumento.isSalesDocument(tipo(d)) && Rows.num(d, PROVEEDOR) <= 0 && (!onlyInvoices || TipoDocumento.isInvoice(tipo(d)))
                && es(d, branchId, SUCURSAL) && es(d, clientId, CLIENTE) && en(d, period) && es(d, sellerId, VENDEDOR)
                && (excludedClientId <= 0 || !Rows.is(d, excludedClientId, CLIENTE))
                && (clientTypeId <= 0 || Rows.is(DataService.client(Rows.num(d, CLIENTE)), clientTypeId, "cliTipo", "typeId"))
                && (productId <= 0 || lineas(d).stream().anyMatch(l -> Rows.is(l, productId, "productId", "idProducto"))))) {
            Object[] v = venta(d, withVat);
            rows.add(new Object[] {tipo(d), Rows.num(d, CLIENTE), TipoDocumento.getShortName(tipo(d)), fecha(d), (int) numero(d), cliente(Rows.num(d, CLIENTE)),
                v[0], v[1], v[2], v[3]});
        }
        return tabla("Costo de ventas", new String[] {"#tipo", "#idCliente", "Tipo", "Fecha", "Número", "Cliente", "Venta", "Costo", "Margen", "%"}, rows, 4, 5, 6);
    }

    /**
     * A document's sale (net, or with VAT for withVat 1), the cost of its lines (a line's manual cost
     * where it has one), the margin and the margin in percent; negative for credit notes.
     */
    static Object[] venta(Object d, int withVat) {
        BigDecimal sale = withVat == 1 ? total(d) : total(d).subtract(ivaDe(d)), cost = BigDecimal.ZERO;
        for (Object l : lineas(d))
            cost = cost.add((Rows.num(l, "costType") == TipoDocumento.MANUAL_COST ? Rows.decimal(l, "manualCost")
                    : Rows.decimal(l, "averageCost", "cost", "lineCost")).multiply(Rows.decimal(l, CANTIDAD)));
        BigDecimal sign = signo(d);
        return new Object[] {sale.multiply(sign), cost.multiply(sign), sale.subtract(cost).multiply(sign),
            sale.signum() == 0 ? BigDecimal.ZERO : sale.subtract(cost).multiply(new BigDecimal(100)).divide(sale, 1, java.math.RoundingMode.HALF_UP)};
    }

    /** The documents of a seller (or taken by someone) for a client, branch and period; of the clients now assigned to otherSellerId. */
    public Table listDocumentsWithSeller(Session s, int order, int sellerId, int clientId, DateRange period, int branchId, boolean includeOffice,
            int otherSellerId, String takerName) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Object d : lista(orden(order, FECHA.thenComparing(TIPO), TIPO, VENDEDOR_.thenComparing(TIPO), NOMBRE.thenComparing(TIPO), MONTO.thenComparing(FECHA)),
                d -> TipoDocumento.isSalesDocument(tipo(d)) && Rows.num(d, PROVEEDOR) <= 0 && es(d, sellerId, VENDEDOR) && es(d, clientId, CLIENTE) && en(d, period)
                && es(d, branchId, SUCURSAL) && (includeOffice || Rows.num(d, "officeId") <= 1) && (otherSellerId <= 0 || Rows.is(DataService.client(Rows.num(d, CLIENTE)), otherSellerId, "sellerId", "cliIdVendedor"))
                && registradoPor(d, takerName)))
            rows.add(new Object[] {Rows.num(d, CLIENTE), tipo(d), TipoDocumento.getShortName(tipo(d)), fecha(d), numero(d), cliente(Rows.num(d, CLIENTE)),
                total(d).subtract(TipoDocumento.isExempt(tipo(d)) ? BigDecimal.ZERO : iva(total(d).divide(BigDecimal.ONE.add(IVA), 0, java.math.RoundingMode.HALF_UP))),
                total(d), nombre(Seller.class, Rows.num(d, VENDEDOR)), Rows.text(d, "registeredBy")});
        return tabla("Documentos por vendedor", new String[] {"#idCliente", "#tipo", "Tipo", "Fecha", "Número", "Cliente", "Neto", "Total", "Vendedor", "Tomado por"}, rows, 4, 5);
    }

    /**
     * Unpaid invoices for the notices: of a client, seller and branch, issued and due in ranges,
     * overdue ones too when asked; notice: those whose automatic notice is on, overdueNotice: those
     * of them already overdue.
     */
    public Table listUnpaidInvoices(Session s, int order, int clientId, DateRange issued, DateRange due, int sellerId, int branchId,
            boolean includeOverdue, boolean notice, boolean overdueNotice) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Object d : lista(orden(order, TIPO, NOMBRE.thenComparing(TIPO), MONTO, VENCE.thenComparing(TIPO)),
                d -> TipoDocumento.isInvoice(tipo(d)) && Rows.num(d, PROVEEDOR) <= 0 && saldo(d).signum() > 0 && es(d, clientId, CLIENTE) && en(d, issued)
                && entre(vence(d), due) && es(d, sellerId, VENDEDOR) && es(d, branchId, SUCURSAL)
                && (includeOverdue || !vencido(d)) && (!notice && !overdueNotice || marcado(d, "aviso")) && (!overdueNotice || vencido(d))))
            rows.add(new Object[] {tipo(d), TipoDocumento.getShortName(tipo(d)), fecha(d), vence(d), numero(d), cliente(Rows.num(d, CLIENTE)), total(d),
                saldo(d), marcado(d, "aviso") ? "Sí" : "", marca(d, "avisoCobranza") == null ? "" : marca(d, "avisoCobranza"), nombre(Seller.class, Rows.num(d, VENDEDOR))});
        // the notices: whether the automatic e-mail notice is on (setAutoNotice) and when one was last sent
        return tabla("Facturas impagas", new String[] {"#Tipo", "Doc.", "Emisión", "Vence", "Número", "Cliente", "Total", "Saldo", "Aviso", "Último Aviso",
            "Vendedor"}, rows, 5, 6);
    }

    /** A client's unpaid invoices and debit notes (of a branch): factored, not factored, or both. */
    public Table findPendingDebts(Session s, int clientId, boolean factored, boolean notFactored, int branchId) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Object d : lista(1, d -> (TipoDocumento.isInvoice(tipo(d)) || TipoDocumento.isDebitNote(tipo(d))) && Rows.is(d, clientId, CLIENTE)
                && es(d, branchId, SUCURSAL) && saldo(d).signum() > 0 && (marca(d, "cesionario") == null ? notFactored : factored)))
            rows.add(new Object[] {numero(d), tipo(d), TipoDocumento.getShortName(tipo(d)), numero(d), fecha(d), vence(d), total(d), pagado(d), saldo(d), dias(d)});
        Table t = tabla("Deudas", new String[] {"#idDoc", "#tipo", "Tipo", "Número", "Fecha", "Vence", "Total", "Pagado", "Saldo", "Días"}, rows, 4, 5, 6);
        // The window reads the total owed as the first line of the summary.
        t.addSummaryAmount("Total Deudas", t.sumColumn(6));
        return t;
    }

    /** A client's credit notes whose amount is not all applied to invoices. */
    public Table findUnappliedCreditNotes(Session s, int order, int clientId, int branchId, DateRange period, boolean unappliedOnly) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Object d : lista(order, d -> TipoDocumento.isCreditNote(tipo(d)) && Rows.is(d, clientId, CLIENTE) && es(d, branchId, SUCURSAL) && en(d, period))) {
            BigDecimal left = total(d).subtract(pagado(d));
            if (!unappliedOnly || left.signum() > 0)
                rows.add(new Object[] {left, tipo(d), fecha(d), TipoDocumento.getShortName(tipo(d)), numero(d), cliente(clientId), total(d), total(d), pagado(d),
                    Rows.text(d, "reference"), sucursal(d)});
        }
        return tabla("Notas de crédito", new String[] {"#saldo", "#tipo", "Fecha", "Tipo", "Número", "Cliente", "Total", "Monto", "Aplicado", "Referencia",
            "Sucursal"}, rows, 4, 5, 6);
    }

    /**
     * Documents by kind: the "CH" kind lists a client's cheques not yet collected; other kinds
     * are document type short names (FE, NC...), filtered by client, supplier, branch and dates.
     */
    public Table findDocuments(Session s, int order, int type, int branchId, DateRange issued, DateRange due, int clientId, int supplierId,
            Vector kinds, DateRange paid, String number, int sellerId, boolean overdueOnly) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        if (kinds != null && kinds.contains("CH")) {
            for (Pago p : Store.db.where(Pago.class, p -> enCartera(p) && es(p, clientId, "clientId") && entre(p.fecha, issued)))
                rows.add(new Object[] {p.id, cliente(p.clientId), p.fecha, TipoDocumento.getShortName(p.documentType), p.number, p.monto.longValue(),
                    p.fechaDestino, p.cargo == null ? "" : nombre("banco", p.cargo.bankCode), FORMAS[forma(p)], "En cartera", p.clientId, p.id});
            return tabla("Cheques", new String[] {"N°", "Cliente", "Fecha", "Tipo Doc.", "N° Doc.", "Monto", "Vencimiento", "Banco", "Forma", "Estado",
                "Id Cliente", "Id Pago"}, rows, 5);
        }
        for (Object d : lista(order, d -> (type <= 0 || tipo(d) == type) && (kinds == null || kinds.contains(TipoDocumento.getShortName(tipo(d))))
                && es(d, branchId, SUCURSAL) && en(d, issued) && entre(vence(d), due) && es(d, clientId, CLIENTE)
                && es(d, supplierId, PROVEEDOR) && (number == null || String.valueOf(numero(d)).equals(number)) && es(d, sellerId, VENDEDOR)
                && (!overdueOnly || vencido(d))))
            rows.add(new Object[] {numero(d), tipo(d), TipoDocumento.getShortName(tipo(d)), numero(d), fecha(d), vence(d),
                cliente(Rows.num(d, CLIENTE)) + proveedor(Rows.num(d, PROVEEDOR)), total(d), saldo(d)});
        return tabla("Documentos", new String[] {"#idDoc", "#tipo", "Tipo", "Número", "Fecha", "Vence", "Nombre", "Total", "Saldo"}, rows, 5, 6);
    }

    /** Invoices assigned to a factoring company: of a client and a factoring company, by dates. */
    public Table listFactoredInvoices(Session s, int order, int clientId, int factoringId, DateRange factoringPeriod, DateRange issued, DateRange due,
            boolean unpaidOnly, boolean overdueOnly) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Object d : lista(order, d -> marca(d, "cesionario") != null && es(d, clientId, CLIENTE)
                && (factoringId <= 0 || Rows.is(d, factoringId, "cesionarioId") || factoringId == ((Number) marca(d, "cesionario")).intValue())
                && entre(marca(d, "fechaCesion"), factoringPeriod)
                && en(d, issued) && entre(vence(d), due) && (!unpaidOnly || !marcado(d, "pagadaPorCliente")) && (!overdueOnly || vencido(d))))
            rows.add(new Object[] {tipo(d), Rows.num(d, CLIENTE), TipoDocumento.getShortName(tipo(d)), fecha(d), cliente(Rows.num(d, CLIENTE)), (int) numero(d), total(d),
                proveedor(((Number) marca(d, "cesionario")).longValue()), marcado(d, "pagadaPorCliente") ? "Sí" : "No",
                marca(d, "operacion") == null ? 0 : marca(d, "operacion"), marca(d, "notaCobranza") == null ? "" : marca(d, "notaCobranza")});
        return tabla("Facturas cedidas", new String[] {"#tipo", "#idCliente", "Tipo", "Fecha", "Cliente", "Número", "Total", "Factoring", "Pagada",
            "Operación", "Obs cobranza"}, rows, 4);
    }

    /**
     * Factored cheques (all cheques when all is set): of a client and factoring company, by the
     * factoring, payment and collection dates, only the ones not collected yet when asked.
     */
    public Table listarChequesFactorizados(Session s, int order, int clientId, int factoringId, DateRange factored, DateRange paid, DateRange collected,
            boolean onlyUncollected, boolean all) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Pago p : Store.db.where(Pago.class, p -> (p.paymentType == 2 || p.paymentType == 3) && es(p, clientId, "clientId"))) {
            DocumentKey k = new DocumentKey(p.id, -1);
            Object op = marca(k, "operacion");
            boolean cobrado = marcado(k, "cobrado");
            if (!all && (op == null || factoringId > 0 && !Integer.valueOf(factoringId).equals(marca(k, "cesionario")))
                    || onlyUncollected && cobrado || paid != null && !paid.contains(p.fecha) || collected != null && !collected.contains(p.fechaDestino)
                    || !entre(marca(k, "fechaCesion"), factored))
                continue;
            rows.add(new Object[] {p.id, cliente(p.clientId), TipoDocumento.getShortName(p.documentType), p.number, p.fecha, p.fechaDestino, p.monto.longValue(),
                op == null ? "En cartera" : "Cedido", cobrado ? "Sí" : "No", op == null ? 0 : op});
        }
        // in the order its combo names: cheque date, receipt date, payment id, factoring operation (each then by id), amount
        Comparator<Object[]> id = Comparator.comparingInt(r -> (Integer) r[0]);
        rows.sort(orden(order, Comparator.comparing((Object[] r) -> r[5] == null ? new DateValue(1, 1, 1) : (DateValue) r[5]).thenComparing(id),
                Comparator.comparing((Object[] r) -> r[4] == null ? new DateValue(1, 1, 1) : (DateValue) r[4]).thenComparing(id), id,
                Comparator.comparingLong((Object[] r) -> ((Number) r[9]).longValue()).thenComparing(id), Comparator.comparingLong(r -> (Long) r[6])));
        return tabla("Cheques factorizados", new String[] {"N°", "Cliente", "Tipo", "N° Doc.", "Fecha", "Vencimiento", "Monto", "Estado", "Cobrado", "Operación"}, rows, 6);
    }

    // Sales notes --------------------------------------------------------------------------------

    /** The sales notes of the filters; the office's (no seller) only withOffice. */
    public Table listSalesNotes(Session s, int order, int sellerId, int clientId, DateRange period, int clientTypeId, int dispatchSectorId,
            boolean dispatchYes, boolean dispatchNo, int withDispatch, int billingState, int approval, int state, DateRange deliveryPeriod,
            boolean withOffice, int costCenterId, DateRange registered, String purchaseOrder, boolean web, boolean notWeb) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Object d : notas(order, sellerId, clientId, period, clientTypeId, dispatchSectorId, dispatchYes, dispatchNo, billingState, approval, state,
                deliveryPeriod, costCenterId, registered, purchaseOrder, web, notWeb))
            if (withOffice || Rows.num(d, VENDEDOR) > 1) {
                Address f = direccion(d, "direccionFacturacion");
                rows.add(new Object[] {Rows.num(d, CLIENTE), direccion(d, "despacho").codigoComuna, f.codigoComuna, fecha(d), numero(d),
                    cliente(Rows.num(d, CLIENTE)), nombre(Seller.class, Rows.num(d, VENDEDOR)), total(d), aprobacion(d), Rows.get(d, "deliveryDate"),
                    Rows.text(d, "purchaseOrder"), f.address, f.comuna});
            }
        // the ten columns the window gives widths for, the first ten of listarNotasVenta's
        return tabla("Notas de venta", new String[] {"#idCliente", "#idComunaDesp", "#idComunaFact", "Fecha", "Número", "Cliente", "Vendedor", "Total", "Estado",
            "Entrega", "O. Compra", "Dirección Fact.", "Comuna Fact."}, rows, 4);
    }

    /** The sales notes that pass the list windows' filters, in the order their combo names (number, seller, client). */
    static Vector<Object> notas(int order, int sellerId, int clientId, DateRange period, int clientTypeId, int dispatchSectorId, boolean dispatchYes,
            boolean dispatchNo, int billingState, int approval, int state, DateRange deliveryPeriod, int costCenterId, DateRange registered,
            String purchaseOrder, boolean web, boolean notWeb) {
        return lista(orden(order, NUMERO, VENDEDOR_, NOMBRE), d -> tipo(d) == TipoDocumento.NOTA_VENTA && es(d, sellerId, VENDEDOR) && es(d, clientId, CLIENTE) && en(d, period)
                && (clientTypeId < 0 || Rows.is(DataService.client(Rows.num(d, CLIENTE)), clientTypeId, "cliTipo", "typeId"))
                && despacho(d, dispatchSectorId, dispatchYes, dispatchNo) && (billingState < 0 || Rows.is(d, billingState, ESTADO))
                && (approval < 0 || Rows.is(d, approval, "approvalStatus")) && (state < 0 || Rows.is(d, state, ESTADO))
                && entre(Rows.get(d, "deliveryDate"), deliveryPeriod)
                && es(d, costCenterId, "costCenterId")
                && entre(Rows.get(d, "fechaRegistro"), registered)
                && (purchaseOrder == null || Rows.text(d, "purchaseOrder").equalsIgnoreCase(purchaseOrder))
                && (!web || web(d)) && (!notWeb || !web(d)));
    }

    static String aprobacion(Object d) {
        return new String[] {"Por aprobar", "Aprobada", "Rechazada"}[(int) Math.min(2, Math.max(0, Rows.num(d, "approvalStatus")))];
    }

    /** Whether the user, by nick or name as the windows send it (none: anyone), registered the document. */
    static boolean registradoPor(Object d, String user) {
        reutil.User u = ServicioUsuarios.user(Rows.text(d, "registeredBy"));
        return user == null || user.isEmpty() || u != null && (u.nick.equalsIgnoreCase(user) || u.name.equalsIgnoreCase(user));
    }

    /** A note the company's web page took in: no user of the program registered it. */
    static boolean web(Object d) {
        return Rows.text(d, "registeredBy").isEmpty();
    }

    /** A note's billing or dispatch address (an empty one where it has none). */
    static Address direccion(Object d, String which) {
        Object a = Rows.get(d, which);
        return a instanceof Address ? (Address) a : new Address();
    }

    /** Of a dispatch sector (-1: any); to be dispatched (yes) or delivered at once (no). */
    static boolean despacho(Object d, int sectorId, boolean yes, boolean no) {
        return (sectorId < 0 || Rows.is(d, sectorId, "dispatchSectorId")) && (!yes || Rows.num(d, "immediateDelivery") == 0)
                && (!no || Rows.num(d, "immediateDelivery") != 0);
    }

    /**
     * The sales notes as the view that reassigns the comunas of the web page's notes lists them: the
     * columns of listSalesNotes, the delivery date and purchase order, the billing and dispatch
     * addresses with their comunas, and whether the note came from the web page (column 12, the
     * rows whose missing comunas the view marks).
     */
    public Table listarNotasVenta(Session s, int order, int sellerId, int clientId, DateRange period, int clientTypeId, int dispatchSectorId,
            boolean dispatchYes, boolean dispatchNo, int withDispatch, int billingState, int approval, int state, DateRange deliveryPeriod,
            boolean withOffice, int costCenterId, DateRange registered, boolean web, boolean notWeb) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Object d : notas(order, sellerId, clientId, period, clientTypeId, dispatchSectorId, dispatchYes, dispatchNo, billingState, approval, state,
                deliveryPeriod, costCenterId, registered, null, web, notWeb)) {
            // the office's notes (no seller) only withOffice, as listSalesNotes gives them
            if (!withOffice && Rows.num(d, VENDEDOR) <= 1)
                continue;
            Address f = direccion(d, "direccionFacturacion"), e = direccion(d, "despacho");
            rows.add(new Object[] {Rows.num(d, CLIENTE), e.codigoComuna, f.codigoComuna, fecha(d), numero(d), cliente(Rows.num(d, CLIENTE)),
                nombre(Seller.class, Rows.num(d, VENDEDOR)), total(d), aprobacion(d), Rows.get(d, "deliveryDate"), Rows.text(d, "purchaseOrder"),
                f.address, f.comuna, e.address, e.comuna, web(d)});
        }
        return tabla("Notas de venta", new String[] {"#idCliente", "#idComunaDesp", "#idComunaFact", "Fecha", "Número", "Cliente", "Vendedor", "Total",
            "Estado", "Entrega", "O. Compra", "Dirección Fact.", "Comuna Fact.", "Dirección Desp.", "Comuna Desp.", "Web"}, rows, 4);
    }

    /**
     * What the sales notes still owe to dispatch, per product: of a client, period, category,
     * subcategory, seller and dispatch, valued at the price list's price (the catalogue's where the
     * list gives none; with VAT for CON_IVA), at cost or not at all, sorted by description, code or value (order 0, 1, 2).
     */
    public Table getPendingConsolidated(Session s, int order, int clientId, DateRange period, int categoryId, int subcategoryId, int sellerId,
            boolean withSale, int priceListId, boolean atCost, boolean valuedAtSale, int documentType, int dispatchSectorId,
            boolean dispatchYes, boolean dispatchNo, DateRange deliveryPeriod, boolean noDeliveryDate) throws Exception {
        java.util.LinkedHashMap<Long, BigDecimal[]> by = new java.util.LinkedHashMap<>();
        for (Object d : lista(order, d -> tipo(d) == TipoDocumento.NOTA_VENTA && es(d, clientId, CLIENTE) && en(d, period)
                && es(d, sellerId, VENDEDOR) && (!noDeliveryDate || Rows.get(d, "deliveryDate") == null) && despacho(d, dispatchSectorId, dispatchYes, dispatchNo)
                && entre(Rows.get(d, "deliveryDate"), deliveryPeriod)))
            for (Object l : lineas(d)) {
                Product3 p = Store.db.find(Product3.class, Rows.num(l, "productId", "idProducto"));
                if (p == null || categoryId > 0 && !Rows.is(Rows.get(p, "category"), categoryId, "id") || subcategoryId > 0 && !Rows.is(p, subcategoryId, "subcategoryId"))
                    continue;
                BigDecimal pending = Rows.decimal(l, CANTIDAD).subtract(Rows.decimal(l, "executedQuantity", "cantidadEjecutada"));
                BigDecimal[] v = by.computeIfAbsent((long) p.id, k -> new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO});
                v[0] = v[0].add(pending);
                BigDecimal listed = Tablas.precio(priceListId, p.id);
                v[1] = v[1].add(pending.multiply(atCost ? Rows.decimal(l, "cost", "averageCost") : valuedAtSale ? listed != null ? listed : p.precio : BigDecimal.ZERO));
            }
        Vector<Object[]> rows = new Vector<>();
        by.forEach((id, v) -> {
            Product3 p = Store.db.find(Product3.class, id);
            if (v[0].signum() > 0)
                rows.add(new Object[] {id.intValue(), Rows.text(p, "code", "codigo"), Rows.text(p, "description", "descripcion", "name"), v[0],
                    Tablas.stock(id.intValue()), !atCost && documentType == TipoDocumento.CON_IVA ? v[1].add(iva(v[1])) : v[1]});
        });
        rows.sort(Comparator.comparing(r -> (Comparable) r[new int[] {2, 1, 5}[order]]));
        return tabla("Pendiente por despachar", new String[] {"#idProducto", "Código", "Descripción", "Pendiente", "Stock", "Valor"}, rows, 2, 3, 4);
    }

    /**
     * A product's lines on the sales notes, as ordered against as sold (executed) and what is left
     * pending: of a client, period, seller, dispatch sector, category and subcategory.
     */
    public Table getPendingDetails(Session s, int clientId, DateRange period, int sellerId, int productId, int dispatchSectorId, int categoryId,
            int subcategoryId) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Object d : lista(1, d -> tipo(d) == TipoDocumento.NOTA_VENTA && es(d, clientId, CLIENTE) && en(d, period) && es(d, sellerId, VENDEDOR)
                && (dispatchSectorId < 0 || Rows.is(d, dispatchSectorId, "dispatchSectorId"))))
            for (Object l : lineas(d)) {
                Product3 p = Store.db.find(Product3.class, Rows.num(l, "productId", "idProducto"));
                if (p == null || productId > 0 && p.id != productId || categoryId > 0 && !Rows.is(Rows.get(p, "category"), categoryId, "id")
                        || subcategoryId > 0 && !Rows.is(p, subcategoryId, "subcategoryId"))
                    continue;
                BigDecimal sold = Rows.decimal(l, "executedQuantity", "cantidadEjecutada");
                rows.add(new Object[] {fecha(d), numero(d), cliente(Rows.num(d, CLIENTE)), nombre(Seller.class, Rows.num(d, VENDEDOR)),
                    Rows.decimal(l, CANTIDAD), sold, Rows.decimal(l, CANTIDAD).subtract(sold)});
            }
        return tabla("Detalles versus ventas", new String[] {"Fecha", "N° Nota", "Cliente", "Vendedor", "Cantidad", "Vendido", "Pendiente"}, rows, 4, 5, 6);
    }

    // Purchases ----------------------------------------------------------------------------------

    /** A part of a document's totals (exempt, net, VAT...), 0 where it keeps none. */
    static BigDecimal parte(Object d, String... names) {
        return Rows.decimal(Rows.get(d, "totals", "totales"), names);
    }

    /**
     * The purchase documents kept, as the purchase book lists them: of a supplier, issued and
     * registered in ranges, entered by hand (no received XML) or from their XML, of a number,
     * registered by someone; in the order the window's combo names: as they were registered (kept),
     * by issue date, type and number, or by type and issue date.
     */
    public Table findDocuments(Session s, int order, int supplierId, DateRange issued, DateRange registered, boolean manual, boolean fromXml,
            int number, String registeredBy) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Object d : lista(orden(order, Comparator.comparingLong(Store::idOf), FECHA.thenComparing(TIPO), TIPO.thenComparing(FECHA)), d -> TipoDocumento.isRegistrable(tipo(d)) && Rows.num(d, PROVEEDOR) > 0 && es(d, supplierId, PROVEEDOR)
                && en(d, issued) && entre(registrada(d), registered)
                && (!manual && !fromXml || (recibidoDe(d) == null ? manual : fromXml)) && (number <= 0 || numero(d) == number)
                && registradoPor(d, registeredBy))) {
            // a credit note's amounts are taken off, as in the printed book
            BigDecimal sign = signo(d);
            rows.add(new Object[] {Store.idOf(d), Rows.num(d, PROVEEDOR), tipo(d), fecha(d), TipoDocumento.getShortName(tipo(d)), rut(Rows.num(d, PROVEEDOR)),
                numero(d), proveedor(Rows.num(d, PROVEEDOR)), parte(d, "exempt").multiply(sign), parte(d, "net").multiply(sign), parte(d, "iva").multiply(sign),
                parte(d, "ivaWithheld").multiply(sign), parte(d, "extraTax").add(parte(d, "specificTaxes")).multiply(sign), total(d).multiply(sign),
                recibidoDe(d) == null ? "Manual" : "XML", Rows.text(d, "registeredBy")});
        }
        return tabla("Documentos de compra", new String[] {"#idDoc", "#idProveedor", "#tipoDoc", "Emisión", "Tipo", "RUT", "Número", "Proveedor",
            "Exento", "Neto", "IVA", "IVA ret", "Otros Imp.", "Total", "Registro", "Agregó"}, rows, 5, 6, 7, 8, 9, 10);
    }

    /**
     * Suppliers' DTEs of the purchase book (not the company's own purchase invoices, nor fee
     * receipts or purchase orders, of which no XML comes), issued and registered in ranges, checked
     * against their received XML: the ones without XML (withoutXml) and the ones whose lines don't
     * give the XML's total (mismatched), guides too with guides.
     */
    public Table findDocuments(Session s, int order, int libroId, DateRange issued, DateRange registered, int supplierId, long number,
            boolean withoutXml, boolean mismatched, boolean guides) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Object d : lista(order, d -> Rows.num(d, PROVEEDOR) > 0 && (TipoDocumento.isRegistrable(tipo(d)) && !TipoDocumento.isPurchaseInvoice(tipo(d))
                    || guides && TipoDocumento.isDispatchGuide(tipo(d)))
                && en(d, issued) && entre(registrada(d), registered) && (libroId <= 0 || enLibro(d, libroId))
                && es(d, supplierId, PROVEEDOR) && (number <= 0 || numero(d) == number))) {
            Recibido r = recibidoDe(d);
            BigDecimal xml = r == null ? null : total(r.doc);
            if (r == null ? withoutXml : mismatched && xml.compareTo(total(d, false)) != 0)
                rows.add(new Object[] {Rows.num(d, PROVEEDOR), tipo(d), r == null ? "Sin XML" : "Descuadrado", fecha(d), TipoDocumento.getShortName(tipo(d)),
                    rut(Rows.num(d, PROVEEDOR)), numero(d), proveedor(Rows.num(d, PROVEEDOR)), total(d, false), xml == null ? BigDecimal.ZERO : xml});
        }
        // the window reads the number at 4 and sizes the supplier widest (21), as the purchase book lists them
        return tabla("Cotejo", new String[] {"#idProveedor", "#tipo", "Estado", "Fecha", "Tipo", "RUT", "Número", "Proveedor", "Total", "Total XML"}, rows, 6, 7);
    }

    /**
     * When a purchase document is registered: the date it keeps for that, a fee receipt's
     * accounting date, or the start of the period a purchase goes into the book in (its date where
     * it names none).
     */
    static Object registrada(Object d) {
        Object date = Rows.get(d, "fechaRegistro", "fechaContable");
        return date != null ? date : mesLibro(d);
    }

    /**
     * Purchase documents to pay, of a supplier, by issue, due and registration dates and kinds, in
     * the order the window's combo names; the supplier's RUT without dots, as the window matches it.
     */
    public Table listDocuments(Session s, int order, int supplierId, DateRange issued, DateRange due, DateRange registered, boolean invoices,
            boolean creditNotes, boolean debitNotes, boolean boletas, boolean includePaid) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Object d : lista(orden(order, FECHA.thenComparing(NOMBRE).thenComparing(TIPO), NOMBRE.thenComparing(TIPO), NOMBRE.thenComparing(FECHA).thenComparing(TIPO),
                NOMBRE.thenComparing(VENCE).thenComparing(TIPO), VENCE.thenComparing(NOMBRE).thenComparing(TIPO), TIPO.thenComparing(NUMERO).thenComparing(NOMBRE),
                MONTO.thenComparing(FECHA)), d -> Rows.num(d, PROVEEDOR) > 0 && es(d, supplierId, PROVEEDOR) && en(d, issued) && entre(vence(d), due)
                && entre(registrada(d), registered)
                && (invoices && TipoDocumento.isPurchaseInvoice(tipo(d)) || creditNotes && TipoDocumento.isCreditNote(tipo(d))
                    || debitNotes && TipoDocumento.isDebitNote(tipo(d)) || boletas && (tipo(d) == TipoDocumento.BOLETA_SERVICIOS || tipo(d) == TipoDocumento.BOLETA_SERVICIOS_ELECTRONICA))
                && (includePaid || saldo(d).signum() > 0)))
            rows.add(new Object[] {numero(d), tipo(d), tipo(d), Rows.num(d, PROVEEDOR), TipoDocumento.getShortName(tipo(d)), fecha(d), vence(d), numero(d),
                reutil.Util.normalizeRut(rut(Rows.num(d, PROVEEDOR))), proveedor(Rows.num(d, PROVEEDOR)), total(d), saldo(d)});
        // as the window sizes them ({6, 10, 10, 9, 11, 20, ...}, the sales list's {6, 10, 10, 9, 25, ...}): the supplier widest
        return tabla("Documentos por pagar", new String[] {"#numero", "#tipo", "#Tipo", "#idProveedor", "Doc.", "Emisión", "Vence", "Número", "RUT",
            "Proveedor", "Total", "Saldo"}, rows, 6, 7);
    }

    /** The lines of purchase orders: of a supplier, period, category, subcategory, product and cost center, in the order chosen. */
    public Table consultarDetallesOC(Session s, int order, int supplierId, DateRange period, int categoryId, int subcategoryId, int productId,
            String description, int price, int costCenterId, boolean showCostCenter) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Object d : lista(order, d -> tipo(d) == TipoDocumento.ORDEN_COMPRA && es(d, supplierId, PROVEEDOR) && en(d, period)))
            for (Object l : lineas(d)) {
                Product3 p = Store.db.find(Product3.class, Rows.num(l, "productId", "idProducto"));
                long cc = Rows.num(l, "costCenterId") > 0 ? Rows.num(l, "costCenterId") : Rows.num(d, "costCenterId");
                if (productId > 0 && !Rows.is(l, productId, "productId", "idProducto") || costCenterId > 0 && cc != costCenterId
                        || categoryId > 0 && !Rows.is(Rows.get(p, "category"), categoryId, "id") || subcategoryId > 0 && !Rows.is(p, subcategoryId, "subcategoryId")
                        || description != null && !Rows.text(l, "description", "descripcion").toLowerCase().contains(description.toLowerCase()))
                    continue;
                // price is how prices are shown: as the order holds them (0), without VAT (1) or with VAT (2).
                boolean gross = Rows.num(d, "pricesIncludeVat") == 1;
                BigDecimal factor = price == TipoDocumento.PRECIO_SIN_IVA && gross ? new BigDecimal(100).divide(new BigDecimal(119), 10, RoundingMode.HALF_UP)
                        : price == TipoDocumento.PRECIO_CON_IVA && !gross ? new BigDecimal("1.19") : BigDecimal.ONE;
                rows.add(new Object[] {Rows.num(l, "productId", "idProducto"), Rows.num(d, PROVEEDOR), (int) Rows.num(l, "lineNumber", "numero"), tipo(d),
                    (int) Rows.num(p, "type", "tipo"), (int) Rows.num(p, "type", "tipo"), fecha(d), numero(d), numero(d), proveedor(Rows.num(d, PROVEEDOR)),
                    Rows.text(l, "code", "codigo"), Rows.text(l, "description", "descripcion"), Rows.decimal(l, CANTIDAD),
                    Rows.decimal(l, PRECIO).multiply(factor).setScale(2, RoundingMode.HALF_UP), monto(l).multiply(factor).setScale(0, RoundingMode.HALF_UP),
                    showCostCenter ? nombre(CostCenter.class, cc) : ""});
            }
        // the orders the window's combo names: date->supplier->number, date->item, supplier->number, item->supplier->number
        Comparator<Object[]> fecha = Comparator.comparing(r -> r[6] == null ? new DateValue(1, 1, 1) : (DateValue) r[6]),
                proveedor = Comparator.comparing((Object[] r) -> (String) r[9]).thenComparing(r -> (Long) r[7]),
                item = Comparator.comparing((Object[] r) -> (String) r[10]).thenComparing(r -> (String) r[11]);
        rows.sort(orden(order, fecha.thenComparing(proveedor), fecha.thenComparing(item), proveedor, item.thenComparing(proveedor)));
        // the window sizes the supplier (22) and the description (24) after the order's number, and the cost center only when asked
        return tabla("Detalles de órdenes de compra", new String[] {"#idProducto", "#idProveedor", "#nItem", "#tipoDoc", "#tipoProd", "#tipoProducto", "Fecha",
            "N° OC", "#N° Doc.", "Proveedor", "Código", "Descripción", "Cantidad", "Precio", "Total", showCostCenter ? "Centro Costo" : "#Centro Costo"}, rows, 5, 6, 7);
    }

    /** The prices a product was bought at from a supplier, on its orders and invoices, newest first. */
    public Table getPurchasePrices(Session s, int supplierId, int productId) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        for (Object d : lista(1, d -> (tipo(d) == TipoDocumento.ORDEN_COMPRA || TipoDocumento.isPurchaseInvoice(tipo(d))) && es(d, supplierId, PROVEEDOR)))
            for (Object l : lineas(d))
                if (Rows.is(l, productId, "productId", "idProducto"))
                    rows.add(0, new Object[] {fecha(d), TipoDocumento.getShortName(tipo(d)), numero(d), Rows.decimal(l, PRECIO),
                        Rows.decimal(l, "discountPercent", "discount", "descuento")});
        return tabla("Precios de compra", new String[] {"Fecha", "Documento", "Número", "Precio", "Dcto %"}, rows, 3, 4);
    }

    /** The materials taken out for a work (cost center): per product, quantity and, valued, cost (a column of the valued list only). */
    public Table consultarConsumoMateriales(Session s, int order, int costCenterId, int productId, int subcategoryId, String description, boolean valued) throws Exception {
        java.util.LinkedHashMap<Long, BigDecimal[]> by = new java.util.LinkedHashMap<>();
        for (Object d : lista(order, d -> tipo(d) == TipoDocumento.VALE_SALIDA && es(d, costCenterId, "costCenterId")))
            for (Object l : lineas(d)) {
                long id = Rows.num(l, "productId", "idProducto");
                Product3 p = Store.db.find(Product3.class, id);
                if (productId > 0 && id != productId || subcategoryId > 0 && !Rows.is(p, subcategoryId, "subcategoryId")
                        || description != null && !Rows.text(l, "description", "descripcion").toLowerCase().contains(description.toLowerCase()))
                    continue;
                BigDecimal[] v = by.computeIfAbsent(id, k -> new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO});
                v[0] = v[0].add(Rows.decimal(l, CANTIDAD));
                v[1] = v[1].add(Rows.decimal(l, CANTIDAD).multiply(Rows.decimal(l, "cost", "averageCost")));
            }
        Vector<Object[]> rows = new Vector<>();
        by.forEach((id, v) -> {
            Object p = Store.db.find(Product3.class, id);
            rows.add(java.util.Arrays.copyOf(new Object[] {id.intValue(), Rows.text(p, "code", "codigo"), Rows.text(p, "description", "descripcion", "name"), v[0], v[1]}, valued ? 5 : 4));
        });
        // in the order its combo names: the product's name (0) or code (1)
        rows.sort(java.util.Comparator.comparing(r -> String.valueOf(r[order == 1 ? 1 : 2]).toLowerCase()));
        String[] cols = {"#IdProducto", "Código", "Descripción", "Cantidad", "Costo"};
        return valued ? tabla("Consumo de materiales", cols, rows, 2, 3) : tabla("Consumo de materiales", java.util.Arrays.copyOf(cols, 4), rows, 2);
    }

    // Received electronic documents --------------------------------------------------------------

    /**
     * The received documents: of a supplier, issued and loaded in ranges, of a branch, types and
     * folio; not yet registered, with or without receipt sent, by the answer given (accepted,
     * rejected, pending), with an SII verification that found an error, registered by hand with
     * another total than their XML's. Each row: the SII's verification code (verifSII -1 for an
     * error, 0 not yet verified, 1 verified), how it is registered, the document and its amounts,
     * the receipt, the answer, and the observation last.
     */
    public Table query(Session s, int order, int supplierId, DateRange issued, DateRange loaded, int branchId, Vector types, long number,
            boolean notRegistered, boolean a, boolean b, boolean withReceipt, boolean c, boolean withoutReceipt, boolean accepted, boolean rejected,
            boolean pending, boolean verificationError, boolean manualError) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        Vector<Recibido> v = Store.db.where(Recibido.class, r -> es(r, supplierId, "supplierId") && entre(r.fecha, issued)
                && entre(r.fechaCarga, loaded) && es(r, branchId, "branchId") && (types == null || types.isEmpty() || contiene(types, r.tipo))
                && (number <= 0 || r.folio == number) && (!notRegistered || registro(r).isEmpty()) && (!withReceipt || r.acuse) && (!withoutReceipt || !r.acuse)
                && (!accepted || r.estado == OpcionRespuesta.APPROVED) && (!rejected || r.estado == OpcionRespuesta.REJECTED)
                && (!pending || r.estado == OpcionRespuesta.PENDING) && (!verificationError || ERRORES_SII.contains(r.verifSII))
                && (!manualError || registro(r).equals("manual c/error")));
        v.sort(order == 1 ? Comparator.comparing((Recibido r) -> r.fecha == null ? new DateValue(1, 1, 1) : r.fecha) : Comparator.comparingLong((Recibido r) -> r.folio));
        for (Recibido r : v) {
            Totals t = r.doc.totals;
            rows.add(new Object[] {r.id, r.envioId, ERRORES_SII.contains(r.verifSII) ? -1 : r.verifSII.equals("p") ? 0 : 1, r.verifSII, registro(r),
                TipoDocumento.getShortName(r.tipo), r.folio, r.fecha, r.rutEmisor, r.fechaCarga, r.acuse ? "*" : "", Rows.text(r.doc.supplier, "name"),
                total(r.doc), new String[] {"Pendiente", "Aceptado", "Rechazado"}[Math.min(2, Math.max(0, r.estado))], r.acuse ? "ok" : "",
                t.net, t.iva, t.exempt, r.emailRespuesta, nombre(reutil.Branch.class, r.branchId), r.observacion});
        }
        return tabla("Documentos recibidos", new String[] {"#idCasiDTE", "#idEnvio", "#verifSII", "Verif.", "Registro", "Doc.", "Folio", "Emisión",
            "RUT", "Carga", "A", "Proveedor", "Total", "Respuesta", "Acuse", "Neto", "IVA", "Exento", "E-mail Resp.", "Sucursal", "Observación"}, rows, 9, 12, 13, 14);
    }

    // Accounts and products ----------------------------------------------------------------------

    /**
     * An account's activity in a period, with its running balance from the account's balance before
     * the period; projecting (either box) adds the account's movements after the period and the cheques
     * dated ahead (received in portfolio, issued) and, with future, the unpaid documents too.
     */
    public Table getMovements(Session s, int order, int accountId, DateRange period, boolean projectReceivablePayable, boolean projectFuture) throws Exception {
        Vector<Actividad> v = Store.db.where(Actividad.class, a -> a.cuentaId == accountId && (period == null || period.contains(a.fecha)
                || (projectReceivablePayable || projectFuture) && a.fecha.compareTo(period.to) > 0));
        v.sort((x, y) -> x.fecha.compareTo(y.fecha) != 0 ? x.fecha.compareTo(y.fecha) : x.id - y.id);
        String[] refs = {"IdAbono", "IdCargo", "IdTransferenciaInt", "idDeposito", "idGiro", "IdGasto", "IdPagoV", "IdPagoC", "IdSolicitudFondos", "IdCuadreRF"};
        Vector<Object[]> rows = new Vector<>();
        for (Actividad a : v) {
            Object[] r = new Object[refs.length + 13];
            for (int i = 0; i < refs.length; i++)
                r[i] = refs[i].equals(a.ref) ? a.refId : 0;
            System.arraycopy(new Object[] {a.id, a.tipo, 0, a.fecha, a.fechaCartola, a.cargo, a.abono, 0L, a.descripcion, a.ref,
                a.ref.isEmpty() ? "" : String.valueOf(a.refId), a.conciliado ? "c" : "", a.observacion}, 0, r, refs.length, 13);
            rows.add(r);
        }
        // Either box projects the cheques dated ahead still to be collected (received, in portfolio) and to be paid (issued);
        // future adds the unpaid documents to collect and to pay (as their lists hold them) at their due dates.
        // All lines in date order (a day's movements before its projections), each in the running balance.
        Vector<Pago> cheques = Store.db.where(Pago.class, DocumentQueryService::enCartera);
        cheques.addAll(Store.db.where(Tablas.PagoEmitido.class, p -> forma(p) == 2 || forma(p) == 3));
        for (Pago p : cheques) {
            DateValue date = p.fechaDestino != null ? p.fechaDestino : p.fecha;
            if ((projectReceivablePayable || projectFuture) && date != null && date.compareTo(new DateValue()) > 0)
                rows.add(proyectado(refs.length, 0, date, p instanceof Tablas.PagoEmitido, p.monto.longValue(),
                    FORMAS[forma(p)] + (p.cargo == null ? "" : " " + nombre("banco", p.cargo.bankCode) + " N°" + p.cargo.docNumber)));
        }
        for (Object d : lista(1, d -> projectFuture && saldo(d).signum() > 0 && (TipoDocumento.isSalesDocument(tipo(d)) || TipoDocumento.isPurchaseInvoice(tipo(d))
                || tipo(d) == TipoDocumento.BOLETA_SERVICIOS || tipo(d) == TipoDocumento.BOLETA_SERVICIOS_ELECTRONICA)))
            rows.add(proyectado(refs.length, tipo(d), vence(d), Rows.num(d, PROVEEDOR) > 0, saldo(d).longValue(), TipoDocumento.getName(tipo(d)) + " N°" + numero(d)));
        rows.sort(Comparator.comparing(r -> r[refs.length + 3] == null ? new DateValue(1, 1, 1) : (DateValue) r[refs.length + 3]));
        long balance = 0;
        for (Actividad a : Store.db.where(Actividad.class, a -> a.cuentaId == accountId && period != null && a.fecha.compareDate(period.from) < 0))
            balance += a.abono - a.cargo;
        for (Object[] r : rows) {
            balance += (long) r[refs.length + 6] - (long) r[refs.length + 5];
            r[refs.length + 7] = balance;
        }
        String[] cols = new String[refs.length + 13];
        for (int i = 0; i < refs.length; i++)
            cols[i] = "#" + refs[i];
        System.arraycopy(new String[] {"#idActCuenta", "#tipo", "#tipoTransferencia", "Fecha", "Cartola", "Cargo", "Abono", "Saldo", "Descripción",
            "Origen", "Referencia", "c", "Observación"}, 0, cols, refs.length, 13);
        return tabla("Movimientos de cuenta", cols, rows, 2, 3);
    }

    /** A projected row of the movements (its balance set when placed): charged when payable, else credited. */
    static Object[] proyectado(int refs, int type, DateValue date, boolean payable, long amount, String text) {
        Object[] r = new Object[refs + 13];
        java.util.Arrays.fill(r, 0, refs, 0);
        System.arraycopy(new Object[] {0, type, 0, date, null, payable ? amount : 0L, payable ? 0L : amount, 0L, text + " (proyectado)", "", "", "", ""},
            0, r, refs, 13);
        return r;
    }

    /**
     * The account lines one operation made (a giro, a deposit, a charge...), by its reference and
     * id; an expense (IdGasto) is the account line the daily cash lists it by, and gives its operation's lines.
     */
    public Table getOperationMovements(Session s, String ref, int refId) throws Exception {
        Actividad gasto = ref.equals("IdGasto") ? Store.db.find(Actividad.class, refId) : null;
        String r = gasto == null ? ref : gasto.ref;
        int id = gasto == null ? refId : gasto.refId;
        Vector<Object[]> rows = new Vector<>();
        for (Actividad a : Store.db.where(Actividad.class, a -> a.ref.equals(r) && a.refId == id))
            rows.add(new Object[] {a.id, a.fecha, nombre(Account.class, a.cuentaId), a.descripcion, a.cargo, a.abono, a.conciliado ? "c" : "",
                a.observacion});
        return tabla("Movimientos de la operación", new String[] {"#idActCuenta", "Fecha", "Cuenta", "Descripción", "Cargo", "Abono", "c",
            "Observación"}, rows, 3, 4);
    }

    /**
     * The products: of a classification, category, subcategory and code (the text the code starts
     * with or its description holds, 'Código / desc.'); active, inactive or
     * both; products or services; with stock or not, with a picture or not, of a tax (0: of none,
     * -1: any), on sale or not, and sold, not sold or bought in periods; in the order the list
     * offers (by category and subcategory, or by location, then by description or code). Long
     * format adds the cost and the additional tax.
     */
    public Table listarProductos(Session s, int order, boolean longFormat, DateRange sold, DateRange notSold, DateRange bought, int classificationId,
            int categoryId, int subcategoryId, String code, int availability, boolean usesStock, boolean noStockUse, boolean products, boolean services,
            boolean withStock, boolean withoutStock, boolean withPicture, boolean withoutPicture, int taxId, int forSale, int minLength, int maxLength,
            DateRange registered) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        Vector<Product3> v = Store.db.where(Product3.class, p -> {
            BigDecimal stock = Tablas.stock(p.id);
            boolean picture = !imagenes(p.id).isEmpty();
            boolean service = !Product3.isStockType(p.type);
            return es(p, classificationId, "classificationId") && (categoryId <= 0 || p.category != null && p.category.id == categoryId)
                    && es(p, subcategoryId, "subcategoryId") && (code == null || p.code.toLowerCase().startsWith(code.toLowerCase())
                        || p.description.toLowerCase().contains(code.toLowerCase()))
                    && (availability != TipoDocumento.ACTIVOS || p.inactive == 0) && (availability != TipoDocumento.INACTIVOS || p.inactive != 0)
                    && (!usesStock || p.usesStock != 0) && (!noStockUse || p.usesStock == 0)
                    && (!products || !service) && (!services || service) && (!withStock || stock.signum() > 0) && (!withoutStock || stock.signum() <= 0)
                    && (!withPicture || picture) && (!withoutPicture || !picture) && (taxId < 0 || impuesto(p) == taxId) && (forSale < 0 || p.forSale == forSale)
                    && (minLength <= 0 || p.code.length() >= minLength) && (maxLength <= 0 || p.code.length() <= maxLength)
                    && (sold == null || movido(p.id, sold, false)) && (notSold == null || !movido(p.id, notSold, false)) && (bought == null || movido(p.id, bought, true))
                    && (registered == null || p.registered != null && registered.contains(p.registered));
        });
        Comparator<Product3> by = Comparator.comparing(p -> order % 2 == 0 ? p.description.toLowerCase() : p.code.toLowerCase());
        if (order == 0 || order == 1 || order == 4 || order == 5)
            by = Comparator.comparing((Product3 p) -> p.category == null ? "" : p.category.name.toLowerCase())
                    .thenComparing(p -> Rows.name(Subcategory.class, p.subcategoryId).toLowerCase()).thenComparing(by);
        if (order >= 4)
            by = Comparator.comparing((Product3 p) -> p.location.toLowerCase()).thenComparing(by);
        v.sort(by);
        for (Product3 p : v)
            rows.add(new Object[] {p.id, p.type, p.category == null ? "" : p.category.name, Rows.name(Subcategory.class, p.subcategoryId), p.code,
                p.barcode, p.description, p.unit, p.location, p.precio, Tablas.stock(p.id), p.usesStock != 0, !imagenes(p.id).isEmpty(),
                p.cost, Rows.text(Store.db.find(ImpuestoEntidad.class, impuesto(p)), "code")});
        Table t = tabla("Productos", new String[] {"#idProducto", "#tipo", "Categoría", "SubCategoría", "Código", "Cód.Barras", "Descripción",
            "Unidad", "Ubicación", "Precio", "Stock", "L.Stock", "F", "Costo", "Imp.Adic."}, rows, 7, 8, 11);
        t.setColumnHidden(11, !longFormat);
        t.setColumnHidden(12, !longFormat);
        return t;
    }

    /** The additional tax of the product, 0 for none. */
    static int impuesto(Product3 p) {
        return p.tax == null ? 0 : p.tax.taxId;
    }

    /** Whether a product moved in the period: bought (in) or sold (out). */
    static boolean movido(int productId, DateRange period, boolean in) {
        return Store.db.first(Tablas.Movimiento.class, m -> m.productId == productId && m.fecha != null && period.contains(m.fecha)
                && (in ? m.cantidad.signum() > 0 : m.cantidad.signum() < 0)) != null;
    }
}
