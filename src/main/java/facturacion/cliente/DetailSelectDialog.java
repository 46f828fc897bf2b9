/*
 * Picks which of the lines handed in to keep (the lines just loaded into a dispatch guide from a
 * voucher, a purchase or a sales note), several at once, in the line picker. Built modal, the
 * choice is read right away: getSeleccion (and getSelected) gives the chosen lines, empty when the
 * user cancelled; getChosen gives null when the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.ent.Documento;

class DetailSelectDialog extends DetalleDocumentoSelector {

    DetailSelectDialog(Window parent, boolean modal, Vector lines) {
        super(parent, modal, "Seleccione Detalles", lines, true);
    }

    /** The lines of a sales note, to take some of them. */
    DetailSelectDialog(Window parent, boolean modal, Documento note, Vector lines) {
        super(parent, modal, "Detalles de Nota de Venta N°" + note.number, lines, true);
    }

    Vector getSeleccion() {
        return selectedItems;
    }

    Vector getSelected() {
        return getSeleccion();
    }

    Vector getChosen() {
        return selected == null ? null : selectedItems;
    }
}
