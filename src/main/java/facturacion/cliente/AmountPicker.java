/*
 * Asks for an amount, optionally proposing one. The callers build it modal and read getAmount
 * right away: null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.math.BigDecimal;

import reutil.UtilI;

public class AmountPicker {

    private final BigDecimal amount;

    public AmountPicker(Window parent, boolean modal, BigDecimal proposed) {
        amount = UtilI.askDecimal(parent, "Monto", proposed, 0, false, 0);
    }

    public AmountPicker(Window parent) {
        this(parent, true, null);
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
