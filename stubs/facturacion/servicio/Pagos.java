/*
 * Stand-in for the billing server's received-payments report (the server can't be had).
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

    static boolean in(DateValue d, DateRange r) {
        return r == null || d != null && (r.from == null || d.compareTo(r.from) >= 0) && (r.to == null || d.compareTo(r.to) <= 0);
    }

    /**
     * The payments received that pass the filters given (-1 or null: any client, period, type,
     * seller, destination date), of the kinds asked for (advances, surpluses, normal), ordered by
     * date (0), client (1) or amount (2), then id.
     */
    public Table detallePagos(Session s, int order, int clientId, DateRange period, int type, int sellerId,
            DateRange destinationDate, boolean advances, boolean surpluses, boolean normal, boolean longFormat) throws Exception {
        Vector<Pago> pagos = Store.db.where(Pago.class, p -> (clientId < 0 || p.clientId == clientId)
                && in(p.fecha, period) && (type < 0 || p.paymentType == type) && (sellerId < 0 || p.sellerId == sellerId)
                && (destinationDate == null || in(p.fechaDestino, destinationDate))
                && (p.clase == 1 ? advances : p.clase == 2 ? surpluses : normal));
        Comparator<Pago> byDate = Comparator.comparing((Pago p) -> p.fecha, Comparator.nullsFirst((DateValue a, DateValue b) -> a.compareTo(b)));
        Comparator<Pago> c = order == 1 ? Comparator.comparingInt((Pago p) -> p.clientId).thenComparing(byDate)
                : order == 2 ? Comparator.comparing((Pago p) -> p.monto).thenComparing(byDate) : byDate;
        pagos.sort(c.thenComparingInt(p -> p.id));
        Table t = new Table(longFormat
                ? new String[] {"Id", "Fecha", "Cliente", "Documento", "Número", "Monto", "Fecha Dest."}
                : new String[] {"Id", "Fecha", "Cliente", "Monto"});
        for (Pago p : pagos) {
            String client = Rows.text(DataService.client(p.clientId), "name", "nombre", "cliNombre");
            t.addRow(longFormat
                    ? new Object[] {p.id, p.fecha, client, facturacion.ent.TipoDocumento.getName(p.documentType), p.number, p.monto, p.fechaDestino}
                    : new Object[] {p.id, p.fecha, client, p.monto});
        }
        return t;
    }
}
