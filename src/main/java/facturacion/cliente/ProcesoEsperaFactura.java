/*
 * Background worker that opens a DialogoConfirmacion for an invoice and polls until it is hidden.
 * It then notifies the parent and, only if the user accepted, advances the host's wizard.
 * host.ownerForm points to the open dialog while it is showing and is cleared on both outcomes.
 */
package facturacion.cliente;

import javax.swing.SwingWorker;

import facturacion.ent.Documento2;
import reutil.Util;

class ProcesoEsperaFactura extends SwingWorker {
    InvoiceDialog host;
    Documento2 documento;
    DialogoConfirmacion ventana;
    boolean confirmado;

    final InvoiceDialog padre;

    ProcesoEsperaFactura(InvoiceDialog padre,InvoiceDialog host,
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
                padre.document2,
                documento);
        host.ownerForm= ventana;
        // The first sleep gives the dialog time to become visible, so the polling loop does not
        // exit at once.
        Util.dormir(300);

        // Espera a que se cierre el diálogo de confirmación
        do{ Util.dormir(200); }while( ventana.isVisible());
        // The parent is notified on both outcomes, before the acceptance check.
        padre.alCerrarConfirmacion();

        if( ventana.aceptado()){
            host.ownerForm=null;
            host.advanceWizard(true,confirmado);
        }else{
            host.ownerForm=null;
        }
        return  null;
    }
}
