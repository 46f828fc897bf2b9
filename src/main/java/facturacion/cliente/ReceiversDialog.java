/*
 * Keeps the persons one client authorizes to receive its goods: RUT and name. The client window
 * opens it on the stored client; built with addOnly, receivers are only added.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Receiver;

public class ReceiversDialog extends RecordListDialog {

    private final int clientId;

    public ReceiversDialog(Window parent, boolean modal, int clientId, boolean addOnly) {
        super(parent, modal, "Receptores del Cliente", new String[] { "RUT", "Nombre" }, addOnly);
        this.clientId = clientId;
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.dataService.getReceivers(AppContext.session, clientId);
    }

    protected String[] values(Object record) {
        Receiver r = (Receiver) record;
        return new String[] { r.rut, r.name };
    }

    protected Object create() {
        Receiver r = new Receiver();
        r.clientId = clientId;
        return r;
    }

    protected void apply(Object record, String[] v) throws Exception {
        String rut = rutOf(v[0], v[1]);
        Receiver r = (Receiver) record;
        r.rut = rut;
        r.name = v[1];
    }

    protected void save(Object record) throws Exception {
        AppContext.dataService.saveReceiver(AppContext.session, (Receiver) record);
    }

    protected void delete(Object record) throws Exception {
        AppContext.dataService.deleteReceiver(AppContext.session, ((Receiver) record).id);
    }
}
