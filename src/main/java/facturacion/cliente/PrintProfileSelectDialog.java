/*
 * Picks one of the company's print profiles (the printer each type of document goes to) from the
 * server's list, narrowed by name as the user types. The callers build it modal and read the
 * choice right away: getSelected gives the ClientRecord; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.ClientRecord;

public class PrintProfileSelectDialog extends PickerDialog {

    public PrintProfileSelectDialog(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Perfil de Impresi\u00f3n", new String[] { "C\u00f3digo", "Nombre" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.PrintConfigDao.listPrintProfiles(AppContext.session);
    }

    protected Object[] cells(Object item) {
        ClientRecord r = (ClientRecord) item;
        return new Object[] { Integer.valueOf(r.id), r.nombre };
    }

    public ClientRecord getSelected() {
        return (ClientRecord) selected;
    }
}
