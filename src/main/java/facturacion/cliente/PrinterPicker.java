/*
 * Picks one of the printers the company has configured, from the server's list, narrowed by name
 * as the user types. The callers build it modal and read the choice right away: getResult gives
 * the PrintOrigin; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import reutil.PrintOrigin;

public class PrinterPicker extends PickerDialog {

    public PrinterPicker(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Impresora", new String[] { "Nombre", "Descripción" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listPrinters(AppContext.session);
    }

    protected Object[] cells(Object item) {
        PrintOrigin r = (PrintOrigin) item;
        return new Object[] { r.name, r.description };
    }

    public PrintOrigin getResult() {
        return (PrintOrigin) selected;
    }
}
