/*
 * Follows, on its own thread, the sending to the SII of a document the server was asked to send:
 * every two seconds it asks the server how the sending stands, until the SII has the document or
 * refused it (or stop is called), and shows that on the progress bar it was given. getEstado (and
 * getState) gives SendStatus.SENT once the SII has it, FAILED when the sending failed and PENDING
 * before; the stamped guide may be printed only once it is SENT.
 */
package facturacion.cliente;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import facturacion.app.AppContext;
import facturacion.ent.DocumentKey;
import facturacion.ent.SendStatus;
import reutil.Util;

public class SaleTracker implements Runnable {

    private final long documentId;
    private final JProgressBar bar;
    private volatile int estado = SendStatus.PENDING;
    private volatile boolean stopped = false;

    public SaleTracker(long documentId, JProgressBar bar) {
        this.documentId = documentId;
        this.bar = bar;
    }

    public int getEstado() {
        return estado;
    }

    public int getState() {
        return getEstado();
    }

    /** Stops following the sending; the server goes on with it. */
    public void stop() {
        stopped = true;
    }

    /** Asks the server again how the sending stands. */
    public void refresh() throws Exception {
        int status = AppContext.documentService.getSendStatus(AppContext.session, documentId);
        estado = SendStatus.isFailed(status) ? SendStatus.FAILED
                : status >= SendStatus.received ? SendStatus.SENT : SendStatus.PENDING;
    }

    /** Prints the stamped guide, one copy, through the print preview. */
    public void print() throws Exception {
        DocumentKey key = AppContext.documentService.findKey(AppContext.session, documentId);
        InvoicePrinter printer = new InvoicePrinter(null, null, key.type);
        printer.setGuiaDespacho(AppContext.documentService.getGuide(AppContext.session, key.number, key.type));
        printer.setCopias(1, false);
        printer.imprimir(true);
    }

    public void run() {
        show("Enviando al SII...", true);
        while (!stopped) {
            try {
                refresh();
            } catch (Exception ex) {
                estado = SendStatus.FAILED;
            }
            if (estado == SendStatus.FAILED) {
                show("Envío con problemas", false);
                return;
            }
            if (estado == SendStatus.SENT) {
                show("Enviado al SII", false);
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
                bar.setIndeterminate(running);
                bar.setValue(running ? 0 : bar.getMaximum());
            }
        });
    }
}
