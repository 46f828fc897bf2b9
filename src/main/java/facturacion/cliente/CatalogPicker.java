/*
 * Picks one of the services of the catalog, in the product picker opened for their item type.
 */
package facturacion.cliente;

import java.awt.Window;

public class CatalogPicker extends SelectorProductoDialog {

    public CatalogPicker(Window parent, boolean modal) {
        super(parent, modal, SERVICES, "Seleccione Servicio");
    }
}
