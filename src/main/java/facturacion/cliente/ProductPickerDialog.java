/*
 * The product picker opened for the items a sale adds: the discounts of the catalog (first flag),
 * its surcharges (second flag), or its products. Built modal, getResult gives the item chosen;
 * null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;

public class ProductPickerDialog extends SelectorProductoDialog {

    public ProductPickerDialog(Window parent, boolean modal, boolean discounts, boolean surcharges) {
        super(parent, modal, discounts ? DISCOUNTS : surcharges ? SURCHARGES : PRODUCTS,
                discounts ? "Seleccione Descuento" : surcharges ? "Seleccione Recargo" : "Seleccione Producto");
    }
}
