/*
 * Stand-in for the billing server's dispatch-guide report (the server can't be had).
 */
package facturacion.servicio;

import facturacion.ent.DispatchGuide;
import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Vector;
import reutil.DateRange;
import reutil.DateValue;
import reutil.Session;
import reutil.Table;

public class Reports {

    /**
     * The lines of the dispatch guides that pass the filters given (-1 or null: any client,
     * period, category, subcategory, item, code or description), with VAT for PRICES_WITH_TAX, in the order the
     * window's combo names (date->guide, date->item, item->guide, client->guide); the long format
     * adds unit, price and category. The guide's number is column 2 and its type the hidden
     * tipoDoc, by which the report window opens the guide.
     */
    public Table guideDetails(Session s, int order, int clientId, DateRange period, int categoryId, int subcategoryId,
            int itemId, String code, int priceType, boolean brief) throws Exception {
        Vector<Object[]> rows = new Vector<>();
        // the company's own guides: a supplier's guide received is kept as a guide too
        for (DispatchGuide g : Store.db.where(DispatchGuide.class, g -> (clientId < 0 || Rows.is(g, clientId, "clientId"))
                && Rows.num(g, DocumentService.PROVEEDOR) <= 0 && DocumentService.en(g, period)))
            for (Object l : DocumentService.lineas(g)) {
                facturacion.ent.Product3 p = Store.db.find(facturacion.ent.Product3.class, Rows.num(l, "productId"));
                if ((itemId >= 0 && !Rows.is(l, itemId, "productId"))
                        || (categoryId >= 0 && !Rows.is(Rows.get(p, "category"), categoryId, "id"))
                        || (subcategoryId >= 0 && !Rows.is(p, subcategoryId, "subcategoryId"))
                        || (code != null && !(Rows.text(l, "code") + " " + Rows.text(l, "description")).toLowerCase().contains(code.toLowerCase())))
                    continue;
                BigDecimal price = Rows.decimal(l, "unitPrice", "price"), amount = Rows.decimal(l, "total");
                if (priceType == facturacion.ent.TipoDocumento.PRICES_WITH_TAX) {
                    price = price.add(DocumentService.iva(price));
                    amount = amount.add(DocumentService.iva(amount));
                }
                rows.add(new Object[] {(int) DocumentService.tipo(g), facturacion.ent.TipoDocumento.getShortName(DocumentService.tipo(g)),
                    DocumentService.fecha(g), (int) DocumentService.numero(g), DocumentService.cliente(Rows.num(g, "clientId")), Rows.text(l, "code"),
                    Rows.text(l, "description"), Rows.decimal(l, "quantity"), amount, Rows.text(l, "unit"), price,
                    Rows.text(Rows.get(p, "category"), "name")});
            }
        Comparator<Object[]> fecha = Comparator.comparing(r -> r[2] == null ? new DateValue(1, 1, 1) : (DateValue) r[2]),
                guia = Comparator.comparing((Object[] r) -> (Integer) r[3]).thenComparing(r -> (Integer) r[0]),
                item = Comparator.comparing((Object[] r) -> (String) r[5]).thenComparing(r -> (String) r[6]);
        rows.sort(new Comparator[] {fecha.thenComparing(guia), fecha.thenComparing(item), item.thenComparing(guia),
            Comparator.comparing((Object[] r) -> (String) r[4]).thenComparing(guia)}[Math.max(0, Math.min(order, 3))]);
        String[] cols = {"#tipoDoc", "Tipo", "Fecha", "Número", "Cliente", "Código", "Descripción", "Cantidad", "Total", "Unidad", "Precio", "Categoría"};
        for (int i = 0; brief && i < rows.size(); i++)
            rows.set(i, java.util.Arrays.copyOf(rows.get(i), 9));
        return DocumentService.tabla("Detalles de guías", brief ? java.util.Arrays.copyOf(cols, 9) : cols, rows, 6, 7);
    }
}
