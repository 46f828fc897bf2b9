/*
 * Picks a seller, or with a kind other than -1 an employee of that kind, from the server's list,
 * narrowed by RUT or name as the user types. The callers build it modal and read the choice right
 * away: getSelected (and its other names) gives the Seller, and getContacto the same person as the
 * contact of a commercial answer; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Seller;
import facturacion.ent.Sender2;

public class EmployeeSearchDialog extends PickerDialog {

    /** The kind of employee listed (Seller.EMPLOYEE, Seller.SEARCH_TYPE), -1 for the sellers. */
    private final int kind;

    public EmployeeSearchDialog(Window parent, boolean modal) {
        this(parent, modal, -1);
    }

    /**
     * The flag is passed by the filters of the lists; the sellers offered are the same either way.
     */
    public EmployeeSearchDialog(Window parent, boolean modal, boolean filter) {
        this(parent, modal, -1);
    }

    public EmployeeSearchDialog(Window parent, boolean modal, int kind) {
        super(parent, modal, kind == -1 ? "Seleccione Vendedor" : "Seleccione Empleado",
                new String[] { "RUT", "Nombre" }, false);
        this.kind = kind;
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listSellers(AppContext.session, kind);
    }

    protected Object[] cells(Object item) {
        Seller s = (Seller) item;
        return new Object[] { s.rut, s.name };
    }

    public Seller getSelected() {
        return (Seller) selected;
    }

    public Seller getSelection() {
        return getSelected();
    }

    public Seller getResult() {
        return getSelected();
    }

    public Seller getSeleccion() {
        return getSelected();
    }

    public Sender2 getContacto() {
        if (selected == null) {
            return null;
        }
        Sender2 contact = new Sender2();
        contact.nombreContacto = getSelected().name;
        contact.fonoContacto = getSelected().phone;
        contact.emailContacto = getSelected().email;
        return contact;
    }
}
