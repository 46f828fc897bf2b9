/*
 * Picks one of the discounts of the catalog, in the product picker opened for their item type.
 */
package facturacion.cliente;

import java.awt.Window;

public class ItemChooser extends SelectorProductoDialog {

    public ItemChooser(Window parent, boolean modal) {
        super(parent, modal, DISCOUNTS, "Seleccione Descuento");
    }
}
