/*
 * Picks an account of the books from the server's list, of the kind the caller asks for
 * (Account.BANK, Account.SOURCE_FILTER, ...), narrowed by code or name as the user types. The
 * callers build it modal and read the choice right away: getSelected (or getSelection) gives the
 * Account; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Account;

public class AccountPickerDialog extends PickerDialog {

    private final int kind;

    public AccountPickerDialog(Window parent, boolean modal, int kind) {
        super(parent, modal, "Seleccione Cuenta", new String[] { "Código", "Nombre" }, false);
        this.kind = kind;
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listAccounts(AppContext.session, kind);
    }

    protected Object[] cells(Object item) {
        Account a = (Account) item;
        return new Object[] { a.code, a.name };
    }

    public Account getSelected() {
        return (Account) selected;
    }

    public Account getSelection() {
        return getSelected();
    }
}
