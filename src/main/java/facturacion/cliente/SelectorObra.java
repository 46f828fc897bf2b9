/*
 * Picks a cost center (a job, an "obra") from the server's list, narrowed by code or name as the
 * user types. The callers build it modal and read the choice right away: getSelected (and its
 * other names) gives the CostCenter; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.CostCenter;

public class SelectorObra extends PickerDialog {

    public SelectorObra(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Centro de Costo", new String[] { "Código", "Nombre" }, false);
        open();
    }

    /**
     * The flag is passed by the materials report; the cost centers offered are the same either
     * way.
     */
    public SelectorObra(Window parent, boolean modal, boolean filter) {
        this(parent, modal);
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listCostCenters(AppContext.session);
    }

    protected Object[] cells(Object item) {
        CostCenter c = (CostCenter) item;
        return new Object[] { c.code, c.name };
    }

    public CostCenter getSelected() {
        return (CostCenter) selected;
    }

    public CostCenter getSelection() {
        return getSelected();
    }

    public CostCenter getResult() {
        return getSelected();
    }

    public CostCenter getSeleccion() {
        return getSelected();
    }

    public CostCenter seleccion() {
        return getSelected();
    }
}
