/*
 * Asks the document service for the backup of the electronic documents received (loaded) in a
 * period (their XML in one zip) and keeps the resulting Archivo for the main window to save. run
 * either stores the caught exception in error or sets finished.
 */
package facturacion.cliente;

import facturacion.app.AppContext;
import reutil.Archivo;
import reutil.DateRange;
import reutil.Tarea;

class RespaldoRecibidos extends Tarea {

	final private Programa owner;
	DateRange periodo;
	Archivo archivo;

	public RespaldoRecibidos(Programa owner, DateRange periodo) {
		super("Respaldo de DTEs recibidos", false);
		this.owner = owner;
		this.periodo = periodo;
	}

	public void run() {
		try {
			archivo = AppContext.documentService.respaldarRecibidos(AppContext.session, periodo);
		} catch(Exception e) {
			error = e;
			return;
		}
		finished = true;
	}

	public Archivo getArchivo() {
		return archivo;
	}
}
