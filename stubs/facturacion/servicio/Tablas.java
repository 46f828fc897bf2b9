/*
 * Stand-in for tables of the billing server's database (the server can't be had) that no client
 * class names: stock per warehouse and its movements, nulled numbers, links between documents,
 * manual costs, payments received and made, the document types in use, dated values (exchange rates, the day's value),
 * and the prices of the lists other than the company's default one (whose prices the products hold).
 */
package facturacion.servicio;

import java.math.BigDecimal;
import reutil.DateValue;

public class Tablas {

    /** A document type the company issues or receives, by its code. */
    public static class TipoDoc {
        public int id;
        public String nombre;
        public boolean electronico;
    }

    /** A product's stock in a warehouse. */
    public static class Existencia {
        public int id, productId, warehouseId;
        public BigDecimal cantidad = BigDecimal.ZERO;
    }

    /** Stock that a document moved: positive in, negative out. */
    public static class Movimiento {
        public int id, documentId, documentType, productId, warehouseId;
        public long number;
        public DateValue fecha;
        public BigDecimal cantidad = BigDecimal.ZERO;
    }

    /** A document number registered as null (never issued). */
    public static class Anulacion {
        public int id, documentType, branchId;
        public String tipo;
        public long number;
        public DateValue fecha;
    }

    /** A link from a document to another, e.g. a dispatch guide to the invoice that took it. */
    public static class Vinculo {
        public int id, documentId;
        public String tipo;
        public long number;
    }

    /** A value that holds from a date on: an exchange rate (name = currency) or the day's value. */
    public static class Valor {
        public int id;
        public String nombre;
        public DateValue fecha;
        public BigDecimal valor;
    }

    /** A payment received for a sales document. */
    public static class Pago {
        public int id, clientId, sellerId, documentType, saleType, paymentType;
        /** 0 a normal payment, 1 an advance, 2 a surplus. */
        public int clase;
        public long number;
        public DateValue fecha, fechaDestino;
        public BigDecimal monto = BigDecimal.ZERO;
        /** The cheque's or card's bank data, where the payment came with them. */
        public facturacion.ent.Charge cargo;
    }

    /** A payment made to a supplier on one of its documents: kept apart from the payments received. */
    public static class PagoEmitido extends Pago {
        public int supplierId;
    }

    /** The net price a price list gives a product. */
    public static class Precio {
        public int id, priceListId, productId;
        public BigDecimal precio;
    }

    /** The price the list gives the product, null when it gives none. */
    static BigDecimal precio(int priceListId, int productId) {
        Precio p = Store.db.first(Precio.class, r -> r.priceListId == priceListId && r.productId == productId);
        return p == null ? null : p.precio;
    }

    static void fijarPrecio(int priceListId, int productId, BigDecimal price) {
        Precio p = Store.db.first(Precio.class, r -> r.priceListId == priceListId && r.productId == productId);
        if (p == null) {
            p = new Precio();
            p.priceListId = priceListId;
            p.productId = productId;
        }
        p.precio = price;
        Store.db.save(p);
    }

    /** The stock of a product in a warehouse. */
    static BigDecimal stock(int productId, int warehouseId) {
        Existencia e = Store.db.first(Existencia.class, r -> r.productId == productId && r.warehouseId == warehouseId);
        return e == null ? BigDecimal.ZERO : e.cantidad;
    }

    /** The stock of a product in all warehouses. */
    static BigDecimal stock(int productId) {
        BigDecimal s = BigDecimal.ZERO;
        for (Existencia e : Store.db.where(Existencia.class, r -> r.productId == productId))
            s = s.add(e.cantidad);
        return s;
    }

    /** Moves quantity (negative: out) of a product in a warehouse, for a document. */
    public static void mover(int productId, int warehouseId, BigDecimal quantity, int documentId,
            int documentType, long number, DateValue date) {
        Existencia e = Store.db.first(Existencia.class, r -> r.productId == productId && r.warehouseId == warehouseId);
        if (e == null) {
            e = new Existencia();
            e.productId = productId;
            e.warehouseId = warehouseId;
        }
        e.cantidad = e.cantidad.add(quantity);
        Store.db.save(e);
        Movimiento m = new Movimiento();
        m.productId = productId;
        m.warehouseId = warehouseId;
        m.cantidad = quantity;
        m.documentId = documentId;
        m.documentType = documentType;
        m.number = number;
        m.fecha = date;
        Store.db.save(m);
    }

    /** Registers a number as null (never issued). */
    static void anular(String tipo, int documentType, long number, DateValue date, int branchId) {
        Anulacion a = new Anulacion();
        a.tipo = tipo;
        a.documentType = documentType;
        a.number = number;
        a.fecha = date;
        a.branchId = branchId;
        Store.db.save(a);
    }

    /** The value named name that holds on date (the latest set on or before it), else null. */
    static BigDecimal valor(String name, DateValue date) {
        Valor best = null;
        for (Valor v : Store.db.where(Valor.class, r -> r.nombre.equalsIgnoreCase(name)))
            if ((date == null || v.fecha.compareTo(date) <= 0) && (best == null || v.fecha.compareTo(best.fecha) > 0))
                best = v;
        return best == null ? null : best.valor;
    }
}
