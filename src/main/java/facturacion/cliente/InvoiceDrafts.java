/*
 * The picking list of a dispatch guide: how much of each product to take (the summary the caller
 * gives) and the products themselves (code, description and unit), as a report in the preview,
 * from where it is printed or saved as PDF. The caller gives both with setResumen and setItems and
 * shows it with mostrar; without paper settings, the guides' printer's are used.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.ent.Product3;
import facturacion.ent.TipoDocumento;
import reutil.PageSettings;
import reutil.ReportPrinter;
import reutil.Table;
import reutil.UtilI;

public class InvoiceDrafts {

    private final Window owner;
    private final PageSettings paper;
    private Vector items = new Vector();
    private Table resumen;

    public InvoiceDrafts(Window owner, PageSettings paper) {
        this.owner = owner;
        this.paper = paper;
    }

    public void setItems(Vector items) {
        this.items = items;
    }

    public void setResumen(Table resumen) {
        this.resumen = resumen;
    }

    public void mostrar() {
        Table products = new Table("Productos", new String[] { "Código", "Descripción", "Unidad" });
        for (int i = 0; i < items.size(); i++) {
            Product3 p = (Product3) items.get(i);
            products.addRow(new Object[] { p.code, p.name, p.unit });
        }
        try {
            ReportPrinter printer = new ReportPrinter(owner, "Picking", paper != null ? paper
                    : TipoDocumento.originFor(TipoDocumento.GUIA_ELECTRONICA).formato);
            if (resumen != null) {
                printer.addTable(resumen);
            }
            printer.addTable(products);
            printer.show();
        } catch (Exception ex) {
            UtilI.showError(owner, ex);
        }
    }
}
