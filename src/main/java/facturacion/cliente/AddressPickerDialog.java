/*
 * Picks where a guide's goods go, among the client's dispatch addresses: its own address and the
 * places where it takes deliveries, narrowed as the user types. The callers build it modal and
 * read the choice right away: getSelected gives the address as the document keeps it (an Address
 * with its commune's code), null when the user cancelled; isDireccionPropia tells whether it is
 * the client's own address.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Address;
import facturacion.ent.Client;
import facturacion.ent.DeliveryPlace;
import reutil.Commune;

public class AddressPickerDialog extends PickerDialog {

    private final int clientId;

    public AddressPickerDialog(Window parent, boolean modal, int clientId) {
        super(parent, modal, "Seleccione Dirección de Despacho",
                new String[] { "Lugar", "Dirección", "Comuna" }, false);
        this.clientId = clientId;
        open();
    }

    /** Each row is the place's name and its Address; the client's own address comes first. */
    protected Vector load() throws Exception {
        Vector communes = AppContext.maestroDao.listCommunes(AppContext.session);
        Vector rows = new Vector();
        Client c = AppContext.documentService.getClient(AppContext.session, clientId);
        if (c != null && c.address.length() > 0) {
            Address own = new Address();
            own.address = c.address;
            own.codigoComuna = c.comunaId;
            own.comuna = communeName(communes, c.comunaId);
            own.tipo = 1;
            rows.add(new Object[] { "Dirección del cliente", own });
        }
        Vector places = AppContext.dataService.getDeliveryPlaces(AppContext.session, clientId);
        for (int i = 0; i < places.size(); i++) {
            DeliveryPlace p = (DeliveryPlace) places.get(i);
            Address a = new Address();
            a.address = p.address;
            a.comuna = p.commune;
            a.codigoComuna = communeId(communes, p.commune);
            rows.add(new Object[] { p.name, a });
        }
        return rows;
    }

    private static String communeName(Vector communes, int id) {
        for (int i = 0; i < communes.size(); i++) {
            if (((Commune) communes.get(i)).id == id) {
                return ((Commune) communes.get(i)).nombre;
            }
        }
        return "";
    }

    /** A delivery place keeps its commune by name; the document keeps the commune's code. */
    private static int communeId(Vector communes, String name) {
        for (int i = 0; i < communes.size(); i++) {
            if (((Commune) communes.get(i)).nombre.trim().equalsIgnoreCase(name.trim())) {
                return ((Commune) communes.get(i)).id;
            }
        }
        return 0;
    }

    protected Object[] cells(Object item) {
        Object[] row = (Object[]) item;
        Address a = (Address) row[1];
        return new Object[] { row[0], a.address, a.comuna };
    }

    public Address getSelected() {
        return selected == null ? null : (Address) ((Object[]) selected)[1];
    }

    public boolean isDireccionPropia() {
        return getSelected() != null && getSelected().tipo == 1;
    }
}
