/*
 * Asks which receipt guide (linen or passenger guide) to take lines from: its type and number, in
 * the folio dialog. getEstado is -1 when the user cancelled; getTipo and getNumero give the guide.
 */
package facturacion.cliente;

import java.awt.Window;

import facturacion.ent.TipoDocumento;

public class GuideSelectDialog extends FolioDialog {

    public GuideSelectDialog(Window parent, boolean modal) {
        super(parent, modal, "Guía de Recepción",
                new int[] { TipoDocumento.GUIA_LENCERIA, TipoDocumento.GUIA_PASAJERO });
    }

    public int getEstado() {
        return getFolio() == -1 ? -1 : 0;
    }

    public int getTipo() {
        return getDocumentType();
    }

    public int getNumero() {
        return (int) getFolio();
    }
}
