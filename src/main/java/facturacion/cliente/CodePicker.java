/*
 * Picks one of the printer encodings (character set and control codes of a text printer) from the
 * server's list, narrowed by name as the user types. The callers build it modal and read the
 * choice right away: getResult gives the PrinterEncoding; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import reutil.PrinterEncoding;

public class CodePicker extends PickerDialog {

    public CodePicker(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Codificación", new String[] { "Nombre", "Juego de caracteres" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listPrinterEncodings(AppContext.session);
    }

    protected Object[] cells(Object item) {
        PrinterEncoding r = (PrinterEncoding) item;
        return new Object[] { r.nombre, r.charset };
    }

    public PrinterEncoding getResult() {
        return (PrinterEncoding) selected;
    }
}
