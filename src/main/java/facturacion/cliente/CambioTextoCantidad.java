/*
 * Copies the text field of a purchases panel into the descripcion of the line selected in
 * tablaLineas on every insert, remove or attribute change.
 */
package facturacion.cliente;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import facturacion.ent.LineaDetalle;
import reutil.Util;

class CambioTextoCantidad implements DocumentListener {
    final PanelResumenCompras owner;

    CambioTextoCantidad(PanelResumenCompras owner) {
        this.owner=owner;
    }

    /**
     * With no selected row the text is ignored. Otherwise it is converted with Util.convertirTexto
     * and replaces that line's descripcion.
     */
    @Override public void changedUpdate(DocumentEvent e) {
        int rowSelected=owner.tablaLineas.getSelectedRow();
        if(rowSelected==-1) return;
        LineaDetalle dl=(LineaDetalle)owner.lineas.get(rowSelected);
        dl.descripcion=Util.convertirTexto(owner.campoTexto.getText());
    }
    @Override public void removeUpdate(DocumentEvent e){ changedUpdate(e);}
    @Override public void insertUpdate(DocumentEvent e){ changedUpdate(e);}
}
