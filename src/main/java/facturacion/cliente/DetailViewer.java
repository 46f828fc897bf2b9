/*
 * Opens the read-only card of what a row of a list names: a document, by its number and type,
 * through DocumentOpener, or a product, by its id and item type, in DetalleProducto.
 */
package facturacion.cliente;

import java.awt.Window;

class DetailViewer {

    /** The client the lists pass is the document's own; the document is found by number and type. */
    static void showDocument(Window parent, boolean modal, Object number, int type, int clientId) {
        DocumentOpener.open(parent, modal, number, type);
    }

    static void showProduct(Window parent, boolean modal, int productId, int productType) {
        DetalleProducto.mostrar(parent, modal, productId, productType);
    }
}
