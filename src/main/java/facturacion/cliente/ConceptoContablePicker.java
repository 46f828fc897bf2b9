/*
 * Picks the accounting concept of a fee receipt from the server's list, narrowed as the user
 * types. The caller builds it modal and reads seleccion right away; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.ConceptRef;

class ConceptoContablePicker extends PickerDialog {

    ConceptoContablePicker(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Concepto Contable", new String[] { "Concepto" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listConcepts(AppContext.session);
    }

    protected Object[] cells(Object item) {
        return new Object[] { ((ConceptRef) item).nombre };
    }

    ConceptRef seleccion() {
        return (ConceptRef) selected;
    }
}
