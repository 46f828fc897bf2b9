/*
 * Runs the sales and purchase book backup for one month range through the document service and
 * keeps the resulting Archivo for the dialog to collect. run either stores the caught exception in
 * error or sets exito. archivo is assigned only when the service call returns.
 */
package facturacion.cliente;

import facturacion.app.AppContext;
import reutil.Archivo;
import reutil.Fecha;
import reutil.Tarea;

class BookBackupTask extends Tarea {

	final private BookBackupDialog owner; 
	Archivo archivo;
	Fecha mesInicial;
	Fecha mesFinal;
	boolean incluirVenta;
	boolean incluirCompra;
	
	public BookBackupTask(BookBackupDialog owner,
			Fecha mesInicial, Fecha mesFinal,
			boolean incluirVenta, boolean incluirCompra) {
		super("Respaldo de libros", false);
		this.owner = owner;
		
		this.mesInicial = mesInicial;
		this.mesFinal = mesFinal;
		this.incluirVenta = incluirVenta;
		this.incluirCompra = incluirCompra;
	}

	/* (non-Javadoc)
	 * @see reutil.Tarea#run()
	 */
	public void run() {
		// On failure, returns before exito is set, so it is set only after the service call
		// returns normally.
		try {
			archivo = AppContext.documentService.respaldarLibros(
				AppContext.session,
				mesInicial,
				mesFinal,
				incluirVenta,
				incluirCompra);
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
