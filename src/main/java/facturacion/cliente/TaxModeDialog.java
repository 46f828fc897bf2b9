/*
 * Asks how a line's product is changed: taking the new product's code and description too
 * (option 0) or keeping the line's text (option 1). getOption is -1 when the question was closed.
 */
package facturacion.cliente;

import java.awt.Window;

import reutil.UtilI;

public class TaxModeDialog {

    private final int option;

    public TaxModeDialog(Window parent, boolean modal) {
        option = UtilI.askOption(parent, "Tipo de modificación del producto del detalle:",
                new String[] { "Cambiar también código y descripción", "Mantener código y descripción" });
    }

    public int getOption() {
        return option;
    }
}
