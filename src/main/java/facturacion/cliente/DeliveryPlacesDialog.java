/*
 * Keeps the places where one client takes its deliveries: name, address and commune. The client
 * window opens it on the stored client; built with addOnly, places are only added.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.DeliveryPlace;

/**
 * Fills the hooks of RecordListDialog for one client's delivery places: load asks the data service
 * for that client's places, values turns each place into its three table cells, create starts a
 * place tied to the client, apply checks the edited cells and copies them into a place, and save
 * and delete pass a place to the data service.
 */
public class DeliveryPlacesDialog extends RecordListDialog {

    /**
     * Set once at construction; both load and create use it.
     */
    private final int clientId;

    public DeliveryPlacesDialog(Window parent, boolean modal, int clientId, boolean addOnly) {
        super(parent, modal, "Lugares de Entrega", new String[] { "Nombre", "Dirección", "Comuna" },
                addOnly);
        this.clientId = clientId;
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.dataService.getDeliveryPlaces(AppContext.session, clientId);
    }

    protected String[] values(Object record) {
        DeliveryPlace p = (DeliveryPlace) record;
        return new String[] { p.name, p.address, p.commune };
    }

    protected Object create() {
        DeliveryPlace p = new DeliveryPlace();
        // A new place is tied to this dialog's client before any of its fields are filled.
        p.clientId = clientId;
        return p;
    }

    /**
     * v holds the cells in column order: name, address, commune. Only the address is required, so
     * a blank name or commune is accepted.
     */
    protected void apply(Object record, String[] v) throws Exception {
        if (v[1].length() == 0) {
            throw new Exception("Indique la dirección del lugar de entrega");
        }
        DeliveryPlace p = (DeliveryPlace) record;
        p.name = v[0];
        p.address = v[1];
        p.commune = v[2];
    }

    protected void save(Object record) throws Exception {
        AppContext.dataService.saveDeliveryPlace(AppContext.session, (DeliveryPlace) record);
    }

    protected void delete(Object record) throws Exception {
        // Only the place's id is sent to the data service.
        AppContext.dataService.deleteDeliveryPlace(AppContext.session, ((DeliveryPlace) record).id);
    }
}
