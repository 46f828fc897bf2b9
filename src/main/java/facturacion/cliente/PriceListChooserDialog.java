/*
 * Picks a price list of one type (PriceList.GLOBAL, PARTIAL, ...; -1 for every type) from the
 * server's list, narrowed by name as the user types. The callers build it modal and read the
 * choice right away: getSelected (and its other names) gives the PriceList; null means the user
 * cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.PriceList;

public class PriceListChooserDialog extends PickerDialog {

    private final int type;

    /**
     * The flag is passed as false by every caller; the lists offered are those of the type.
     */
    public PriceListChooserDialog(Window parent, boolean modal, int type, boolean flag) {
        super(parent, modal, "Seleccione Lista de Precios", new String[] { "Código", "Nombre" },
                false);
        this.type = type;
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listPriceLists(AppContext.session, type);
    }

    protected Object[] cells(Object item) {
        PriceList p = (PriceList) item;
        return new Object[] { Integer.valueOf(p.id), p.name };
    }

    public PriceList getSelected() {
        return (PriceList) selected;
    }

    public PriceList getSelection() {
        return getSelected();
    }

    public PriceList getResult() {
        return getSelected();
    }
}
