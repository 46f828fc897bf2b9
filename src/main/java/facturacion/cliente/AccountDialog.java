/*
 * Picks one of the company's e-mail accounts from the server's list, narrowed by name or address
 * as the user types. The callers build it modal and read the choice right away: getAccount (or
 * getCuentaSeleccionada) gives the CuentaEmail; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import reutil.CuentaEmail;

public class AccountDialog extends PickerDialog {

    public AccountDialog(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Cuenta de E-mail", new String[] { "Nombre", "Dirección" },
                false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listEmailAccounts(AppContext.session);
    }

    protected Object[] cells(Object item) {
        CuentaEmail c = (CuentaEmail) item;
        return new Object[] { c.nombre, c.address };
    }

    public CuentaEmail getAccount() {
        return (CuentaEmail) selected;
    }

    public CuentaEmail getCuentaSeleccionada() {
        return getAccount();
    }
}
