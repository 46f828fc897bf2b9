/*
 * Prints a payment: what the server gives of it (the document paid, the date, the amount), in the
 * report preview, from which it goes to the printer.
 */
package facturacion.cliente;

import java.awt.Window;

import reutil.PageSettings;
import reutil.ReportPrinter;
import reutil.Table;
import reutil.UtilI;

public class PaymentPrinter {

    private final Window owner;
    private Table data;
    private final PageSettings settings;

    /** settings: the page settings, or null for the printer's own. */
    public PaymentPrinter(Window owner, PageSettings settings) {
        this.owner = owner;
        this.settings = settings;
    }

    public void setData(Table data) {
        this.data = data;
    }

    public void print() {
        ReportPrinter printer = new ReportPrinter(owner, null, settings != null ? settings : new PageSettings());
        printer.addTable(data);
        try {
            printer.show();
        } catch (Exception ex) {
            UtilI.showError(owner, ex);
        }
    }
}
