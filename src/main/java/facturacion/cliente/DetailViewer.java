/*
 * Opens the read-only card of what a row of a list names: a document, by its number and type, in
 * DocumentViewDialog, or a product, by its id, in DetalleProducto. The number may come as the
 * table holds it (a number, or its text in the 1.234.567 format).
 */
package facturacion.cliente;

import java.awt.Window;

class DetailViewer {

    /** The client the lists pass is the document's own; the document is found by number and type. */
    static void showDocument(Window parent, boolean modal, Object number, int type, int clientId) {
        long n = number instanceof Number ? ((Number) number).longValue()
                : Long.parseLong(String.valueOf(number).replace(".", "").trim());
        new DocumentViewDialog(parent, modal, n, type);
    }

    /** Every kind of item has its card in DetalleProducto. */
    static void showProduct(Window parent, boolean modal, int productId, int productType) {
        new DetalleProducto(parent, modal, productId);
    }
}
