/*
 * Picks users of the system from the server's list, narrowed by user name or name as the user
 * types; several rows may be taken at once. The callers build it modal, with the window's title as
 * the prompt if they give one, and read the choice right away: getSelected (and its other names)
 * gives the first User chosen and getSelectedUsers the user names of all of them; null, or an
 * empty Vector, means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import reutil.User;

public class UserChooser extends PickerDialog {

    public UserChooser(Window parent, boolean modal) {
        this(parent, modal, "Seleccione Usuario");
    }

    public UserChooser(Window parent, boolean modal, String title) {
        super(parent, modal, title, new String[] { "Usuario", "Nombre" }, true);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.servicioUsuarios.listUsers(AppContext.session);
    }

    protected Object[] cells(Object item) {
        User u = (User) item;
        return new Object[] { u.nick, u.name };
    }

    public User getSelected() {
        return (User) selected;
    }

    public User getSelection() {
        return getSelected();
    }

    public User getSelectedUser() {
        return getSelected();
    }

    public User getUser() {
        return getSelected();
    }

    public Vector getSelectedUsers() {
        Vector nicks = new Vector();
        for (int i = 0; i < selectedItems.size(); i++) {
            nicks.add(((User) selectedItems.get(i)).nick);
        }
        return nicks;
    }
}
