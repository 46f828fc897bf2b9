/*
 * Picks the driver (chofer) of a guide. Drivers are users of the system (the guide keeps the
 * user's id as its driver), so it lists the users, narrowed as the user types. The callers build
 * it modal and read the choice right away: getSelected gives the chosen user as a Driver; null
 * means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Driver;
import reutil.User;

public class CategoryPickerDialog extends PickerDialog {

    public CategoryPickerDialog(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Chofer", new String[] { "Usuario", "Nombre" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.servicioUsuarios.listUsers(AppContext.session);
    }

    protected Object[] cells(Object item) {
        User u = (User) item;
        return new Object[] { u.nick, u.name };
    }

    public Driver getSelected() {
        if (selected == null) {
            return null;
        }
        User u = (User) selected;
        Driver d = new Driver();
        d.id = u.id;
        d.name = u.name.length() > 0 ? u.name : u.nick;
        return d;
    }
}
