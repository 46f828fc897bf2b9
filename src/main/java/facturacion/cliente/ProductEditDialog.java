/*
 * Changes the product of a line: the user picks the new product, then says whether the line takes
 * its description too. isAccepted is false when either question was dismissed; getProduct is the
 * product picked and isDescriptionChanged whether its description replaces the line's.
 */
package facturacion.cliente;

import java.awt.Window;

import facturacion.ent.LineItem;
import facturacion.ent.Product3;

public class ProductEditDialog {

    private Product3 product;
    private boolean descriptionChanged;

    public ProductEditDialog(Window parent, boolean modal, LineItem line) {
        SelectorProductoDialog picker = new SelectorProductoDialog(parent, modal);
        if (picker.getSelectedProduct() == null) {
            return;
        }
        TaxModeDialog mode = new TaxModeDialog(parent, modal);
        if (mode.getOption() == -1) {
            return;
        }
        product = picker.getSelectedProduct();
        descriptionChanged = mode.getOption() == 0;
    }

    public boolean isAccepted() {
        return product != null;
    }

    public Product3 getProduct() {
        return product;
    }

    public boolean isDescriptionChanged() {
        return descriptionChanged;
    }
}
