/*
 * Finishes the start-up off the event thread: Programa.initialize loads the company's
 * configuration and fills the status cells; then, back on the event thread, the main window opens
 * its menus to the user's permissions. A failure is shown to the user and leaves the menus closed.
 */
package facturacion.cliente;

import javax.swing.SwingWorker;

import reutil.UtilI;

class StartupWorker extends SwingWorker<Object, Object> {

    private final Programa programa;

    StartupWorker(Programa programa) {
        this.programa = programa;
    }

    protected Object doInBackground() throws Exception {
        programa.initialize();
        return null;
    }

    protected void done() {
        try {
            get();
        } catch (Exception ex) {
            UtilI.showError(programa, ex.getCause() == null ? ex : ex.getCause());
            return;
        }
        programa.startupFinished();
    }
}
