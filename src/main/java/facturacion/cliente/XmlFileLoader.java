/*
 * Fetches the AEC file for the owner panel's current document as a BackgroundTask. A failure is
 * recorded in error; otherwise success is set, and only then does getFile return something other
 * than null.
 */
package facturacion.cliente;

import reutil.Archivo;
import reutil.BackgroundTask;
import facturacion.app.AppContext;

class XmlFileLoader extends BackgroundTask {

    final TicketPanel owner;
    Archivo file;
    int index;

    public XmlFileLoader(TicketPanel owner, int index) {
        super("Archivos XML de cesión (AEC)", false);
        this.owner = owner;
        this.index = index;
    }

    /**
     * owner.current is read when run starts, so the file fetched belongs to whichever document is
     * current at that moment.
     */
    public void run() {
        try {
            file = AppContext.documentService.getAecFile(AppContext.session, owner.current.id);
        } catch(Exception e) {
            error = e;
            return;
        }
        finished = true;
    }

    public Archivo getFile() {
        return file;
    }

}
