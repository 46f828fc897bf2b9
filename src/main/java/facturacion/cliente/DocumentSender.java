/*
 * Follows, on its own thread, the sending of a just saved electronic document to the SII: every
 * two seconds it asks the server how the sending stands, until the SII has received it or refused
 * it (or stop is called), and shows that on the progress bar it was given. getStatus gives the last
 * SendStatus read, which decides whether the document may be printed.
 */
package facturacion.cliente;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import facturacion.app.AppContext;
import facturacion.ent.DocumentKey;
import facturacion.ent.SendStatus;
import reutil.Util;

public class DocumentSender implements Runnable {

    /** The document's key as the server gave it on saving; shown as the bar's tooltip. */
    private final Object documentKey;
    private final DocumentKey key;
    private final JProgressBar bar;
    private volatile int status = SendStatus.PENDING;
    private volatile boolean stopped = false;

    public DocumentSender(Object documentKey, DocumentKey key, JProgressBar bar) {
        this.documentKey = documentKey;
        this.key = key;
        this.bar = bar;
    }

    public int getStatus() {
        return status;
    }

    /** Stops following the sending; the server goes on with it. */
    public void stop() {
        stopped = true;
    }

    public void run() {
        show("Enviando al SII...", true);
        while (!stopped) {
            try {
                status = AppContext.documentService.getSendStatus(AppContext.session, key);
            } catch (Exception ex) {
                status = SendStatus.FAILED;
            }
            if (SendStatus.isFailed(status)) {
                show("Envío con problemas", false);
                return;
            }
            if (status >= SendStatus.received) {
                show(status >= SendStatus.ACCEPTED ? "Aceptado por el SII" : "Recibido por el SII", false);
                return;
            }
            Util.sleep(2000);
        }
    }

    private void show(final String text, final boolean running) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bar.setStringPainted(true);
                bar.setString(text);
                bar.setToolTipText(String.valueOf(documentKey));
                bar.setIndeterminate(running);
                bar.setValue(running ? 0 : bar.getMaximum());
            }
        });
    }
}
