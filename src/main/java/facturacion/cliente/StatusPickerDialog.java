/*
 * Picks one of the states of a sales note from the server's list. The callers build it modal and
 * read the choice right away: getSelection gives it as a CodeName and getSelected as an Estado
 * (code and name both ways); getSelectedIndex is its place in the list, or -1 when the user
 * cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import reutil.CodeName;

public class StatusPickerDialog extends PickerDialog {

    private Vector states = new Vector();

    public StatusPickerDialog(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Estado", new String[] { "Código", "Estado" }, false);
        open();
    }

    protected Vector load() throws Exception {
        states = AppContext.maestroDao.listSalesNoteStates(AppContext.session);
        return states;
    }

    protected Object[] cells(Object item) {
        CodeName c = (CodeName) item;
        return new Object[] { Integer.valueOf(c.code), c.name };
    }

    public int getSelectedIndex() {
        return states.indexOf(selected);
    }

    public CodeName getSelection() {
        return (CodeName) selected;
    }

    public reutil.Estado getSelected() {
        return selected == null ? null : new reutil.Estado(getSelection().code, getSelection().name);
    }
}
