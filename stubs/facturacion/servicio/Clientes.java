/*
 * Stand-in for the billing server's client master (the server can't be had).
 */
package facturacion.servicio;

import facturacion.ent.Client;
import reutil.Session;

public class Clientes {

    public Client buscar(Session s, int clientId) throws Exception {
        return Rows.copy(DataService.client(clientId));
    }

    /**
     * Moves every document, contact made and contact person of the client that goes to the one
     * that stays, and deletes it.
     */
    public void mergeClients(Session s, int goneId, int keptId) throws Exception {
        Client gone = DataService.client(goneId);
        if (gone == null || DataService.client(keptId) == null || goneId == keptId)
            throw new Exception("Clientes no válidos");
        for (Class<?> type : Rows.DOCUMENTOS)
            for (Object d : Store.db.where(type, d -> Rows.is(d, goneId, "clientId", "idCliente")))
                for (String f : new String[] {"clientId", "idCliente"})
                    if (Rows.get(d, f) != null)
                        Rows.set(d, f, keptId);
        for (Object c : Store.db.where(facturacion.ent.Contact.class, c -> Rows.is(c, goneId, "clientId", "idCliente")))
            Rows.set(c, "clientId", keptId);
        for (facturacion.ent.ClientContact c : Store.db.where(facturacion.ent.ClientContact.class, c -> c.clientId == goneId))
            c.clientId = keptId;
        Store.db.delete(gone);
    }
}
