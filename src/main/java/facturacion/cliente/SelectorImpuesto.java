/*
 * Picks an additional tax from the server's list, of one type (ImpuestoEntidad.TYPE_SPECIFIC, ...)
 * or of every type, narrowed by code or name as the user types. The callers build it modal and
 * read the choice right away: getSelected (and its other names) gives the ImpuestoEntidad; null
 * means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.ImpuestoEntidad;

public class SelectorImpuesto extends PickerDialog {

    /** The type of tax listed, -1 for every type. */
    private final int type;

    public SelectorImpuesto(Window parent, boolean modal) {
        this(parent, modal, -1);
    }

    public SelectorImpuesto(Window parent, boolean modal, int type) {
        super(parent, modal, "Seleccione Impuesto", new String[] { "Código", "Nombre" }, false);
        this.type = type;
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listTaxes(AppContext.session, type);
    }

    protected Object[] cells(Object item) {
        ImpuestoEntidad t = (ImpuestoEntidad) item;
        return new Object[] { t.code, t.name };
    }

    public ImpuestoEntidad getSelected() {
        return (ImpuestoEntidad) selected;
    }

    public ImpuestoEntidad getSelectedTax() {
        return getSelected();
    }

    public ImpuestoEntidad getImpuesto() {
        return getSelected();
    }
}
