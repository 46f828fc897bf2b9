/*
 * Runs a verification of received documents as a background task. It starts the verification
 * through the document service, then every 4 seconds either cancels it, if a cancel was requested,
 * or polls its status and records how many are verified. progress() reports that count as "n de
 * total". A failure to start or to poll the status is stored in the inherited error field and
 * ends the run.
 */
package facturacion.cliente;

import facturacion.app.AppContext;

class VerificationThread
        extends reutil.BackgroundTask
{
    reutil.Session session;
    long verificationId;
    java.util.Vector documents;
    int verifiedCount;
    final DteRecibidosDialog the;

    public VerificationThread(DteRecibidosDialog the,
            reutil.Session session, java.util.Vector docs)
    {
        super("(re)verificación de DTEs en SII", true);
        this.the = the;
        this.verifiedCount = 0;
        this.session = session;
        this.documents = docs;
    }

    public void run()
    {
        try {
            this.verificationId = AppContext.documentService.startVerification(
                    session, documents);
        } catch(Exception e) {
            error = e;
            return;
        }

        // poll the verification until it finishes or is cancelled
        while(true) {
            reutil.Util.sleep(4000);
            if(cancelRequested) {
                // If the cancel call throws, the loop goes on to a status poll and tries the
                // cancel again on the next cycle.
                try {
                    AppContext.documentService.cancelVerification(session, verificationId);
                    finished = true;
                    return;
                } catch(Exception e) {
                }
            }
            try {
                reutil.ProgressStatus status = AppContext.documentService.getVerificationStatus(
                        session, verificationId);
                verifiedCount = status.count;
                if(status.finished) {
                    finished = true;
                    return;
                }
            } catch(Exception e) {
                error = e;
                return;
            }
        }
    }

    public String progress()
    {
        return verifiedCount + " de " + documents.size();
    }
}
