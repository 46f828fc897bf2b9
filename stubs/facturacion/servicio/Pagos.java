/*
 * Stand-in for the billing server's payments (the server can't be had): the payments made to
 * suppliers, and the report of the payments received.
 */
package facturacion.servicio;

import facturacion.servicio.Tablas.Pago;
import java.util.Comparator;
import java.util.Vector;
import reutil.DateRange;
import reutil.DateValue;
import reutil.Session;
import reutil.Table;

public class Pagos {

    /** A purchase document: by number and type, and of the supplier when one is given. */
    static Object compra(long number, int type, int supplierId) throws Exception {
        Object d = null;
        for (Class<?> c : Rows.DOCUMENTOS)
            for (Object r : Store.db.all(c))
                if (d == null && DocumentService.numero(r) == number && DocumentService.tipo(r) == type
                        && (supplierId <= 0 || Rows.is(r, supplierId, DocumentService.PROVEEDOR)))
                    d = r;
        if (d == null)
            throw new Exception("NO EXISTE " + facturacion.ent.TipoDocumento.getName(type) + " N°" + number);
        return d;
    }

    /** What was paid on a document and what is left to pay. */
    public java.math.BigDecimal[] pagadoYSaldo(Session s, long number, int type, int supplierId) throws Exception {
        Object d = compra(number, type, supplierId);
        return new java.math.BigDecimal[] {DocumentQueryService.pagado(d), DocumentQueryService.saldo(d)};
    }

    /** Registers a payment made to the supplier on one of its documents; more than the balance is refused. Gives its id. */
    public int pagarDocumento(Session s, long number, int type, int supplierId, DateValue date, java.math.BigDecimal amount,
            int paymentType) throws Exception {
        Object d = compra(number, type, supplierId);
        if (amount.signum() <= 0)
            throw new Exception("El monto del pago debe ser mayor que cero");
        if (amount.compareTo(DocumentQueryService.saldo(d)) > 0)
            throw new Exception("El monto supera el saldo del documento (" + DocumentQueryService.saldo(d) + ")");
        Tablas.PagoEmitido p = new Tablas.PagoEmitido();
        p.supplierId = (int) Rows.num(d, DocumentService.PROVEEDOR);
        p.number = number;
        p.documentType = type;
        p.fecha = date;
        p.monto = amount;
        p.paymentType = paymentType;
        return (int) Store.idOf(Store.db.save(p));
    }

    /**
     * The payments received that pass the filters given (-1 or null: any client, period, type,
     * seller, destination date), of the kinds asked for (advances, surpluses, normal), ordered by
     * date (0), client (1) or amount (2), then id. A cheque's type takes in the cheques dated later.
     */
    public Table detallePagos(Session s, int order, int clientId, DateRange period, int type, int sellerId,
            DateRange destinationDate, boolean advances, boolean surpluses, boolean normal, boolean longFormat) throws Exception {
        Vector<Pago> pagos = Store.db.where(Pago.class, p -> (clientId < 0 || p.clientId == clientId)
                && DocumentService.entre(p.fecha, period) && (type < 0 || p.paymentType == type || type == 2 && p.paymentType == 3) && (sellerId < 0 || p.sellerId == sellerId)
                && DocumentService.entre(p.fechaDestino, destinationDate)
                && (p.clase == 1 ? advances : p.clase == 2 ? surpluses : normal));
        Comparator<Pago> byDate = Comparator.comparing((Pago p) -> p.fecha, Comparator.nullsFirst((DateValue a, DateValue b) -> a.compareTo(b)));
        Comparator<Pago> c = order == 1 ? Comparator.comparingInt((Pago p) -> p.clientId).thenComparing(byDate)
                : order == 2 ? Comparator.comparing((Pago p) -> p.monto).thenComparing(byDate) : byDate;
        pagos.sort(c.thenComparingInt(p -> p.id));
        Table t = new Table(longFormat
                ? new String[] {"Id", "Fecha", "Cliente", "Tipo", "Doc.", "Número", "Monto", "Banco", "N° Cheque", "Fecha Dest.", "Vendedor", "Clase"}
                : new String[] {"Id", "Fecha", "Cliente", "Tipo", "Doc.", "Número", "Monto", "Banco", "N° Cheque", "Fecha Dest."});
        t.setNumericColumns(new int[] {6});
        for (Pago p : pagos) {
            String client = Rows.text(DataService.client(p.clientId), "name", "nombre", "cliNombre");
            Object[] row = {p.id, p.fecha, client, DocumentService.kind(p), facturacion.ent.TipoDocumento.getShortName(p.documentType), p.number, p.monto,
                p.cargo == null ? "" : DocumentService.nombre("banco", p.cargo.bankCode), p.cargo == null ? "" : p.cargo.docNumber, p.fechaDestino,
                Rows.name(facturacion.ent.Seller.class, p.sellerId), clase(p)};
            t.addRow(longFormat ? row : java.util.Arrays.copyOf(row, 10));
        }
        return t;
    }

    static String clase(Pago p) {
        return p.clase == 1 ? "Adelanto" : p.clase == 2 ? "Sobrante" : "Normal";
    }

    /** One payment received (a cheque, cash...), as label and value rows; an error if it doesn't exist. */
    public Table detalleCheque(Session s, int id) throws Exception {
        Pago p = Store.db.find(Pago.class, id);
        if (p == null)
            throw new Exception("NO EXISTE el pago " + id);
        facturacion.ent.DocumentKey k = new facturacion.ent.DocumentKey(p.id, -1);
        Object op = DocumentService.marca(k, "operacion");
        Table t = new Table(new String[] {"Dato", "Valor"});
        t.addRow(new Object[] {"Cliente", Rows.text(DataService.client(p.clientId), "name", "nombre", "cliNombre")});
        t.addRow(new Object[] {"Documento", facturacion.ent.TipoDocumento.getName(p.documentType) + " N° " + p.number});
        t.addRow(new Object[] {"Forma de pago", DocumentService.FORMAS[DocumentService.forma(p)]});
        t.addRow(new Object[] {"Fecha", p.fecha});
        t.addRow(new Object[] {"Fecha Dest.", p.fechaDestino});
        t.addRow(new Object[] {"Monto", p.monto});
        t.addRow(new Object[] {"Clase", clase(p)});
        t.addRow(new Object[] {"Vendedor", Rows.name(facturacion.ent.Seller.class, p.sellerId)});
        t.addRow(new Object[] {"Estado", op == null ? "En cartera" : "Cedido (operación " + op + ")"});
        t.addRow(new Object[] {"Cobrado", DocumentService.marcado(k, "cobrado") ? "Sí" : "No"});
        return t;
    }
}
