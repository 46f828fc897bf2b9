/*
 * Background worker that opens a DialogoConfirmacion from a purchases panel, waits for it to
 * close, and calls the host's continuar only if the user accepted. host.dialogoConfirmacion holds
 * the open dialog meanwhile and is set back to null on both outcomes.
 */
package facturacion.cliente;

import javax.swing.SwingWorker;

import facturacion.ent.Documento2;
import reutil.Util;

class ProcesoEsperaCompras
        extends SwingWorker {
    PanelResumenCompras host;
    Documento2 documento;
    DialogoConfirmacion ventana;
    boolean confirmado;

    final PanelResumenCompras padre;

    ProcesoEsperaCompras(PanelResumenCompras padre,PanelResumenCompras host,
            Documento2 documento,
            boolean confirmado) {
        super();
        this.padre=padre;
        this.host=host;
        this.documento=documento;
        this.confirmado=confirmado;
    }

    @Override public Object doInBackground()  {
        ventana =new DialogoConfirmacion(host,
                false,
                padre.documentoBase,
                documento);
        host.dialogoConfirmacion= ventana;
        // Waits 300 ms before polling so the new dialog is visible; then checks every 200 ms.
        Util.dormir(300);

        // Espera a que se cierre el diálogo de confirmación
        do{ Util.dormir(200); }while( ventana.isVisible());
        // alCerrarDialogo runs whether or not the dialog was accepted.
        padre.alCerrarDialogo();

        if( ventana.aceptado()){
            host.dialogoConfirmacion=null;
            host.continuar(true,confirmado);
        }else host.dialogoConfirmacion=null;
        return  null;
    }
}
