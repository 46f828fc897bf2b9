/*
 * Stand-in for the billing server's dispatch-guide report (the server can't be had).
 */
package facturacion.servicio;

import facturacion.ent.DispatchGuide;
import java.math.BigDecimal;
import java.util.Vector;
import reutil.DateRange;
import reutil.DateValue;
import reutil.Session;
import reutil.Table;

public class Reports {

    /**
     * The lines of the dispatch guides that pass the filters given (-1 or null: any client,
     * period, category, subcategory, item, code): one row a line, or one a guide when brief, with
     * VAT for PRICES_WITH_TAX; ordered by date (0) or number. The id column holds the guide's number, by which (with
     * tipoDoc) the report window opens the guide.
     */
    public Table guideDetails(Session s, int order, int clientId, DateRange period, int categoryId, int subcategoryId,
            int itemId, String code, int priceType, boolean brief) throws Exception {
        Vector<DispatchGuide> guides = Store.db.where(DispatchGuide.class, g -> (clientId < 0 || Rows.is(g, clientId, "clientId"))
                && DocumentService.en(g, period));
        guides.sort((a, b) -> order == 0 && Rows.get(a, "date") != null && Rows.get(b, "date") != null
                ? ((DateValue) Rows.get(a, "date")).compareTo((DateValue) Rows.get(b, "date"))
                : Long.compare(DocumentService.numero(a), DocumentService.numero(b)));
        Table t = new Table(brief ? new String[] {"Fecha", "Número", "id", "Cliente", "Total", "tipoDoc"}
                : new String[] {"Fecha", "Número", "id", "Código", "Descripción", "Cantidad", "Precio", "tipoDoc"});
        for (DispatchGuide g : guides) {
            BigDecimal total = BigDecimal.ZERO;
            boolean any = false;
            boolean gross = priceType == facturacion.ent.TipoDocumento.PRICES_WITH_TAX;
            for (Object l : DocumentService.lineas(g)) {
                facturacion.ent.Product3 p = Store.db.find(facturacion.ent.Product3.class, Rows.num(l, "productId"));
                if ((itemId >= 0 && !Rows.is(l, itemId, "productId"))
                        || (categoryId >= 0 && !Rows.is(Rows.get(p, "category"), categoryId, "id"))
                        || (subcategoryId >= 0 && !Rows.is(p, subcategoryId, "subcategoryId"))
                        || (code != null && !Rows.text(l, "code").startsWith(code)))
                    continue;
                any = true;
                BigDecimal price = Rows.decimal(l, "unitPrice", "price"), amount = Rows.decimal(l, "total");
                if (gross) {
                    price = price.add(DocumentService.iva(price));
                    amount = amount.add(DocumentService.iva(amount));
                }
                total = total.add(amount);
                if (!brief)
                    t.addRow(new Object[] {Rows.get(g, "date"), DocumentService.numero(g), (int) DocumentService.numero(g),
                        Rows.text(l, "code"), Rows.text(l, "description"), Rows.decimal(l, "quantity"), price,
                        (int) Rows.num(g, Rows.TIPO)});
            }
            if (brief && any)
                t.addRow(new Object[] {Rows.get(g, "date"), DocumentService.numero(g), (int) DocumentService.numero(g),
                    Rows.text(DataService.client(Rows.num(g, "clientId")), "name", "nombre"), total, (int) Rows.num(g, Rows.TIPO)});
        }
        return t;
    }
}
