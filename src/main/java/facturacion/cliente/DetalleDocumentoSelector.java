/*
 * Picks one line of a document, among the lines the caller hands in (the related document of a
 * stock voucher). Built modal, getDetalle gives the chosen LineItem right away; null means the
 * user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.ent.LineItem;

class DetalleDocumentoSelector extends PickerDialog {

    private final Vector detalles;

    DetalleDocumentoSelector(Window parent, boolean modal, Vector detalles) {
        super(parent, modal, "Seleccione Detalle del Documento",
                new String[] { "Línea", "Código", "Descripción", "Cantidad" }, false);
        this.detalles = detalles;
        open();
    }

    protected Vector load() {
        return detalles;
    }

    protected Object[] cells(Object item) {
        LineItem l = (LineItem) item;
        return new Object[] { l.lineNumber, l.code, l.description, l.quantity };
    }

    LineItem getDetalle() {
        return (LineItem) selected;
    }
}
