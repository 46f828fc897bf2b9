/*
 * Runs the guías backup for one month range through the document service and keeps the resulting
 * Archivo. If the call throws, the exception is stored in error and exito is never set. archivo is
 * assigned only on success, so getArchivo is read after the progress dialog reports success.
 */
package facturacion.cliente;

import facturacion.app.AppContext;
import reutil.Archivo;
import reutil.Fecha;
import reutil.Tarea;

class GuiaBackupTask extends Tarea {

	final private GuiaBackupDialog owner; 
	Archivo archivo;
	Fecha mesInicial;
	Fecha mesFinal;

	public GuiaBackupTask(GuiaBackupDialog owner,
			Fecha mesInicial, Fecha mesFinal) {
		super("Respaldo de libros", false);
		this.owner = owner;
		
		this.mesInicial = mesInicial;
		this.mesFinal = mesFinal;
	}

	/* (non-Javadoc)
	 * @see reutil.Tarea#run()
	 */
	public void run() {
		try {
			archivo = AppContext.documentService.respaldarGuias(
				AppContext.session,
				mesInicial,
				mesFinal);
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
