package facturacion.cliente;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import facturacion.ent.LineaDetalle;
import reutil.Util;

/**
 * Keeps the description of the selected payment line in step with the description text field as
 * the user types.
 */
class CambioTextoDescripcion implements DocumentListener {
    final InvoiceDialog owner;

    CambioTextoDescripcion(InvoiceDialog owner) {
        this.owner=owner;
    }

    /**
     * Without a selected row the edit is dropped. Otherwise the field's text, passed through
     * Util.convertirTexto, replaces that line's descripcion.
     */
    @Override public void changedUpdate(DocumentEvent e) {
        int rowSelected=owner.paymentTable.getSelectedRow();
        if(rowSelected==-1) return;
        LineaDetalle dl=(LineaDetalle)owner.payments.get(rowSelected);
        dl.descripcion=Util.convertirTexto(owner.selectedDetailField.getText());
    }
    @Override public void removeUpdate(DocumentEvent e){ changedUpdate(e);}
    @Override public void insertUpdate(DocumentEvent e){ changedUpdate(e);}
}
