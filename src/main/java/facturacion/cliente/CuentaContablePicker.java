/*
 * Picks the ledger account a fee receipt is booked to: the account picker of the books, whose
 * choice seleccion hands back as the id and name the receipt keeps; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;

import facturacion.ent.Account;
import facturacion.ent.AccountRef;

class CuentaContablePicker extends AccountPickerDialog {

    CuentaContablePicker(Window parent, boolean modal) {
        super(parent, modal, Account.DESCRIPTOR);
    }

    AccountRef seleccion() {
        if (getSelected() == null)
            return null;
        AccountRef cuenta = new AccountRef();
        cuenta.id = getSelected().id;
        cuenta.nombre = getSelected().name;
        return cuenta;
    }
}
