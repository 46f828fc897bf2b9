/*
 * Keeps the main window's status cells current: while it runs it asks the window to refresh them
 * from the server every minute, on the event thread, until stop is called.
 */
package facturacion.cliente;

import javax.swing.Timer;

class ActualizadorEstados {

    private final Timer timer;

    ActualizadorEstados(final Programa programa) {
        timer = new Timer(60000, e -> {
            try {
                programa.actualizarEstados();
            } catch (Exception ex) {
                System.out.println(ex.getMessage());
            }
        });
        timer.start();
    }

    void stop() {
        timer.stop();
    }
}
