/*
 * Picks a dispatch sector from the server's list, narrowed by code or name as the user types. The
 * callers build it modal and read the choice right away: getSelected (or getSelection) gives the
 * DispatchSector; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.DispatchSector;

public class DispatchSectorPicker extends PickerDialog {

    public DispatchSectorPicker(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Sector de Despacho", new String[] { "Código", "Nombre" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listDispatchSectors(AppContext.session);
    }

    protected Object[] cells(Object item) {
        DispatchSector d = (DispatchSector) item;
        return new Object[] { Integer.valueOf(d.code), d.name };
    }

    public DispatchSector getSelected() {
        return (DispatchSector) selected;
    }

    public DispatchSector getSelection() {
        return getSelected();
    }
}
