/*
 * Picks a product of the catalog, in the product picker, and then asks how much of it to add.
 * Built modal, getProducto gives the product and getCantidad the quantity typed; a null product
 * means the user cancelled either question.
 */
package facturacion.cliente;

import java.awt.Window;
import java.math.BigDecimal;

import facturacion.ent.TipoDocumento;
import reutil.UtilI;

public class ProductSelectDialog extends SelectorProductoDialog {

    private BigDecimal cantidad = null;

    public ProductSelectDialog(Window parent, boolean modal) {
        super(parent, modal);
        if (getProducto() == null) {
            return;
        }
        cantidad = UtilI.pedirDecimal(parent, "Cantidad de " + getProducto().name + "?", BigDecimal.ONE,
                0L, false, TipoDocumento.DECIMALES_CANTIDAD);
        if (cantidad == null || cantidad.signum() <= 0) {
            selected = null;
        }
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }
}
