/*
 * Background worker that shows an AmountDialog for a period and waits until it is hidden. If the
 * user accepted, it stores the entered amount in the parent panel and continues only when that
 * amount covers the period's total.
 */
package facturacion.cliente;

import javax.swing.SwingWorker;

import facturacion.ent.Invoice2;
import reutil.Util;

class ProcesoEsperaMonto
        extends SwingWorker {
    PanelResumenCompras host;
    Invoice2 periodo;
    AmountDialog dialogo;
    boolean confirmado;

    final PanelResumenCompras padre;

    ProcesoEsperaMonto(
        PanelResumenCompras padre,
        PanelResumenCompras host,
            Invoice2 periodo,
            boolean confirmado) {
      super();
      this.padre=padre;
      this.host=host;
      this.periodo=periodo;
      this.confirmado=confirmado;
    }

    @Override public Object doInBackground()  {
      dialogo =new AmountDialog(host,
              false,
              this.periodo);
      // The host keeps a reference to the open amount dialog until it closes; the reference is
      // cleared on every path.
      host.dialogoMonto= this.dialogo;
      Util.dormir(300);
      // Espera a que se cierre el diálogo del monto
      do{ Util.dormir(200); }while( this.dialogo.isVisible());
      this.padre.alCerrarDialogo();
      if( this.dialogo.fueAceptado()){
        host.dialogoMonto=null;
        this.padre.monto= this.dialogo.getMonto();

        // An amount below resumen.total stops here without continuing. For example, a total of
        // 1000 with 800 entered returns early, while 1000 or more goes on.
        if(padre.monto<this.periodo.totals.total) return null;
        host.continuar(this.confirmado,true);
      }
      host.dialogoMonto=null;
      return  null;
    }
}
