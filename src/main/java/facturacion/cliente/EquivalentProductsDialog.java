/*
 * Lists the products of a sale that have equivalents (the server's table of them) and asks how to
 * go on, in the window of StockConfirmDialog. The wizard builds it modal and reads showDialog: 0
 * goes on with the products as they are, 1 goes on after the products were changed (the payments
 * are entered again), 2 goes back to the lines, and -1 cancels.
 */
package facturacion.cliente;

import java.awt.Window;

import facturacion.ent.TipoDocumento;
import reutil.Table;

public class EquivalentProductsDialog extends StockConfirmDialog {

    public EquivalentProductsDialog(Window parent, boolean modal, int documentType, Table rows, int[] widths) {
        super(parent, modal, "Productos equivalentes - " + TipoDocumento.getName(documentType),
                "Los siguientes productos tienen equivalentes. Cómo desea seguir?", rows, widths,
                new String[] { "Continuar", "Cambiar productos", "Volver al detalle", "Cancelar" },
                new int[] { 0, 1, 2, -1 });
    }

    public int showDialog() {
        return getResult();
    }
}
