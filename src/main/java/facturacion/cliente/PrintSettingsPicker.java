/*
 * Picks one of the saved letter print settings from the server's list, narrowed by name as the
 * user types. The callers build it modal and read the choice right away: getSelection gives the
 * PrintSettings; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.PrintSettings;

public class PrintSettingsPicker extends PickerDialog {

    public PrintSettingsPicker(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Configuración de Carta", new String[] { "Código", "Nombre" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listLetterSettings(AppContext.session);
    }

    protected Object[] cells(Object item) {
        PrintSettings r = (PrintSettings) item;
        return new Object[] { Integer.valueOf(r.id), r.name };
    }

    public PrintSettings getSelection() {
        return (PrintSettings) selected;
    }
}
