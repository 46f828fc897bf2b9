/*
 * The packing list of a dispatch guide: its lines (code, description, quantity and unit) as a
 * report in the preview, from where it is printed or saved as PDF. The caller gives the guide with
 * setDocumento and shows it with mostrar; without paper settings, the guides' printer's are used.
 */
package facturacion.cliente;

import java.awt.Window;

import facturacion.ent.DispatchGuide;
import facturacion.ent.LineItem;
import facturacion.ent.TipoDocumento;
import reutil.PageSettings;
import reutil.ReportPrinter;
import reutil.Table;
import reutil.UtilI;

public class ReportDialog {

    private final Window owner;
    private final PageSettings paper;
    private DispatchGuide documento;

    public ReportDialog(Window owner, PageSettings paper) {
        this.owner = owner;
        this.paper = paper;
    }

    public void setDocumento(DispatchGuide documento) {
        this.documento = documento;
    }

    public void mostrar() {
        Table lines = new Table("Lista de Empaque " + TipoDocumento.getName(documento.docType) + " N° "
                + documento.folio, new String[] { "Código", "Descripción", "Cantidad", "Unidad" });
        for (int i = 0; i < documento.details.size(); i++) {
            LineItem l = (LineItem) documento.details.get(i);
            lines.addRow(new Object[] { l.code, l.description, l.quantity, l.unit });
        }
        lines.setNumericColumns(new int[] { 2 });
        try {
            ReportPrinter printer = new ReportPrinter(owner, null,
                    paper != null ? paper : TipoDocumento.originFor(documento.docType).formato);
            printer.addTable(lines);
            printer.show();
        } catch (Exception ex) {
            UtilI.showError(owner, ex);
        }
    }
}
