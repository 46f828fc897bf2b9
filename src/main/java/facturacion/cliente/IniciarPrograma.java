/*
 * Start-up task that Programa.main queues on the Swing event thread: it builds the main window,
 * whose constructor starts the thread that logs in and loads the session.
 */
package facturacion.cliente;

class IniciarPrograma implements Runnable {

    public void run() {
        new Programa();
    }
}
