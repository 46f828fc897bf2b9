/*
 * Picks one of the surcharges of the catalog, in the product picker opened for their item type.
 */
package facturacion.cliente;

import java.awt.Window;

public class ItemPicker extends SelectorProductoDialog {

    public ItemPicker(Window parent, boolean modal) {
        super(parent, modal, SURCHARGES, "Seleccione Recargo");
    }
}
