/*
 * Asks how far a product correction of a purchase-order line reaches: only the chosen line, or
 * every purchase line of that supplier holding the old product. It is reutil's one-button-per-option
 * question with the correction's own options; getOpcion gives 0 for the line alone, 1 for all of
 * them and -1 when the question was closed.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Arrays;
import java.util.Vector;

class ChoiceDialog extends reutil.ChoiceDialog {

    ChoiceDialog(Window parent, boolean modal) {
        super(parent, modal, "¿Dónde corregir el producto?", new Vector(Arrays.asList(
                "Sólo en esta línea", "En todos los documentos del proveedor con ese producto")));
    }

    int getOpcion() {
        return getChoice();
    }
}
