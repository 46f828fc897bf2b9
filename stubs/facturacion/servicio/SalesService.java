/*
 * Stand-in for the billing server's sales service (the server can't be had): payments of sales
 * documents, prices, products in order, and the detail of a client's sales.
 */
package facturacion.servicio;

import facturacion.ent.Product3;
import facturacion.servicio.Tablas.Pago;
import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Vector;
import reutil.DateRange;
import reutil.DateValue;
import reutil.Session;
import reutil.Table;

public class SalesService {

    /** Registers a payment in cash (payment type 1) of the document and gives its id. */
    public int registerPayment(Session s, long number, int documentType, int saleType, BigDecimal amount) throws Exception {
        return registerPayment(s, number, documentType, saleType, amount, 1);
    }

    /** Registers a payment of the document, of the payment type given (LineaDetalle.codigosTipo), and gives its id. */
    public int registerPayment(Session s, long number, int documentType, int saleType, BigDecimal amount, int paymentType) throws Exception {
        Object d = Rows.documento(number, documentType);
        if (d == null)
            throw new Exception("No existe el documento " + number);
        Pago p = new Pago();
        p.number = number;
        p.documentType = documentType;
        p.saleType = saleType;
        p.monto = amount;
        p.paymentType = paymentType;
        p.fecha = new DateValue();
        p.clientId = (int) Rows.num(d, "clientId", "idCliente");
        p.sellerId = (int) Rows.num(d, "sellerId", "idVendedor");
        return (int) Store.idOf(Store.db.save(p));
    }

    /** What a payment's printout shows: the document paid, the date and the amount. */
    public Table getPaymentPrint(Session s, int paymentId) throws Exception {
        Pago p = Store.db.find(Pago.class, paymentId);
        if (p == null)
            throw new Exception("No existe el pago " + paymentId);
        Vector<Object[]> rows = new Vector<>();
        rows.add(new Object[] {"Documento", facturacion.ent.TipoDocumento.getName(p.documentType) + " N\u00b0" + p.number});
        rows.add(new Object[] {"Fecha", p.fecha});
        rows.add(new Object[] {"Monto", p.monto});
        return DocumentService.tabla("Pago N\u00b0" + paymentId, new String[] {"", ""}, rows);
    }

    private static Vector<Product3> products(int kind) {
        Vector<Product3> v = Store.db.where(Product3.class, p -> Rows.get(p, "type", "tipo") == null || Rows.is(p, kind, "type", "tipo"));
        v.sort(Comparator.comparing(p -> Rows.text(p, "code", "codigo")));
        return v;
    }

    /** The product of this kind with the lowest code. */
    public Product3 firstProduct(Session s, int kind) throws Exception {
        Vector<Product3> v = products(kind);
        return v.isEmpty() ? null : Rows.copy(v.firstElement());
    }

    public Product3 lastProduct(Session s, int kind) throws Exception {
        Vector<Product3> v = products(kind);
        return v.isEmpty() ? null : Rows.copy(v.lastElement());
    }

    /**
     * The lines of the client's sales documents not annulled (dispatch guides too with includeGuides) in the
     * period, filtered by type, product, code or description and seller when given (-1 or null:
     * any), prices with VAT for PRINT_GROSS and without it for PRINT_NET, ordered by date (0), item (1 and 2).
     */
    public Table getSalesDetail(Session s, int order, int documentType, int clientId, DateRange period, int warehouseId,
            int clientBranchId, int priceListId, int productId, String text, boolean onlyPending, int sellerId,
            int printType, boolean includeGuides, Object unused, boolean grouped, boolean withCosts) throws Exception {
        Vector rows = new Vector();
        for (Object d : DocumentService.documentos(d -> Rows.is(d, clientId, DocumentService.CLIENTE) && !DocumentService.anulado(d) && DocumentService.en(d, period)
                && (documentType < 0 || DocumentService.tipo(d) == documentType) && (sellerId < 0 || Rows.is(d, sellerId, DocumentService.VENDEDOR))
                && (includeGuides || !(d instanceof facturacion.ent.DispatchGuide)))) {
            // a receipt's (a boleta's or C.P.E.'s) lines hold their VAT, the others' lines are net
            int type = DocumentService.tipo(d);
            boolean boleta = facturacion.ent.TipoDocumento.isReceipt(type), exempt = facturacion.ent.TipoDocumento.isExempt(type);
            boolean gross = printType == facturacion.ent.TipoDocumento.PRINT_GROSS && !exempt && !boleta,
                    net = printType == facturacion.ent.TipoDocumento.PRINT_NET && !exempt && boleta;
            for (Object l : DocumentService.lineas(d))
                if ((productId < 0 || Rows.is(l, productId, "productId"))
                        && (text == null || (Rows.text(l, "code") + " " + Rows.text(l, "description")).toLowerCase().contains(text.toLowerCase()))) {
                    BigDecimal price = Rows.decimal(l, "unitPrice", "price"), total = Rows.decimal(l, "total");
                    rows.add(new Object[] {DocumentService.fecha(d), facturacion.ent.TipoDocumento.getName(DocumentService.tipo(d)),
                        DocumentService.numero(d), Rows.text(l, "code"), Rows.text(l, "description"), Rows.decimal(l, "quantity"),
                        gross ? price.add(DocumentService.iva(price)) : net ? price.divide(BigDecimal.ONE.add(DocumentService.IVA), 2, java.math.RoundingMode.HALF_UP) : price,
                        gross ? total.add(DocumentService.iva(total)) : net ? total.divide(BigDecimal.ONE.add(DocumentService.IVA), 0, java.math.RoundingMode.HALF_UP) : total,
                        (int) Rows.num(l, "productId"), (int) Rows.num(l, "itemType"), DocumentService.tipo(d)});
                }
        }
        Comparator<Object> byDate = Comparator.comparing(r -> (DateValue) ((Object[]) r)[0],
                Comparator.nullsFirst((DateValue a, DateValue b) -> a.compareTo(b)));
        Comparator<Object> byItem = Comparator.comparing(r -> (String) ((Object[]) r)[3]);
        rows.sort(order == 0 ? byDate : order == 1 ? byDate.thenComparing(byItem) : byItem.thenComparing(byDate));
        Table t = new Table(new String[] {"Fecha", "Tipo Doc.", "Número", "Código", "Descripción", "Cantidad",
            "Precio", "Total", "idProducto", "tipoProducto", "tipoDoc"});
        for (Object r : rows)
            t.addRow((Object[]) r);
        return DocumentService.formatos(t);
    }
}
