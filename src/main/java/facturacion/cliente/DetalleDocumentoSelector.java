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
        this(parent, modal, "Seleccione Detalle del Documento", detalles, false);
    }

    /** With multiple, several lines may be taken at once (DetailSelectDialog). */
    DetalleDocumentoSelector(Window parent, boolean modal, String title, Vector detalles,
            boolean multiple) {
        super(parent, modal, title,
                new String[] { "Línea", "Código", "Descripción", "Cantidad" }, multiple);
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
