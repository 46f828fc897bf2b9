/*
 * Keeps the contact persons of one client: name, position, notes, phone, mobile and e-mail. The
 * client window opens it modal on the client's list, on one contact (double click on its row), or
 * straight on adding one, and reloads its own table once it closes.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.ClientContact;
import reutil.Validator;

public class ContactEditDialog extends RecordListDialog {

    private final int clientId;

    public ContactEditDialog(Window parent, boolean modal, int clientId, int contactId, boolean add) {
        super(parent, modal, "Contactos del Cliente",
                new String[] { "Nombre", "Cargo", "Observaciones", "Fono", "Celular", "E-mail" }, false);
        this.clientId = clientId;
        open(add, contactId);
    }

    protected Vector load() throws Exception {
        return AppContext.dataService.listContacts(AppContext.session, clientId);
    }

    protected int id(Object record) {
        return ((ClientContact) record).id;
    }

    protected String[] values(Object record) {
        ClientContact c = (ClientContact) record;
        return new String[] { c.name, c.position, c.notes, c.phone, c.mobile, c.email };
    }

    protected Object create() {
        ClientContact c = new ClientContact();
        c.clientId = clientId;
        return c;
    }

    protected void apply(Object record, String[] v) throws Exception {
        if (v[0].length() == 0) {
            throw new Exception("Debe indicar el nombre del contacto");
        }
        String email = v[5].replace(";", ",");
        if (email.length() > 0 && !Validator.isValidEmailList(email)) {
            throw new Exception("El e-mail no es correcto");
        }
        ClientContact c = (ClientContact) record;
        c.name = v[0];
        c.position = v[1];
        c.notes = v[2];
        c.phone = v[3];
        c.mobile = v[4];
        c.email = email;
    }

    protected void save(Object record) throws Exception {
        AppContext.dataService.saveContact(AppContext.session, (ClientContact) record);
    }

    protected void delete(Object record) throws Exception {
        AppContext.dataService.deleteContact(AppContext.session, ((ClientContact) record).id);
    }
}
