/*
 * Runs the backup of the whole company through the document service and writes the zip it gets
 * to the file the user chose: the company's records, its images too when asked for, encrypted when
 * a password is given. run either stores the caught exception in error or sets finished.
 */
package facturacion.cliente;

import java.io.File;
import java.util.Vector;

import facturacion.app.AppContext;
import reutil.Session;
import reutil.Tarea;

class BackupTask extends Tarea {

	final private Programa owner;
	/** The sessions of the companies to back up; the first one is. */
	Vector clases;
	boolean incluirImagenes;
	File archivo;
	char[] clave;

	public BackupTask(Programa owner, Vector clases, boolean incluirImagenes, File archivo, char[] clave) {
		super("Respaldo de datos", false);
		this.owner = owner;
		this.clases = clases;
		this.incluirImagenes = incluirImagenes;
		this.archivo = archivo;
		this.clave = clave;
	}

	public void run() {
		try {
			AppContext.documentService.respaldarEmpresa((Session) clases.get(0), incluirImagenes, clave)
				.guardar(archivo.getAbsoluteFile());
		} catch(Exception e) {
			error = e;
			return;
		}
		finished = true;
	}
}
