package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import facturacion.ent.Client;
import facturacion.servicio.Store;

/** The client master, worked as a user would from the main window's Clientes menu. */
public class CustomerTest {

    @BeforeClass
    public static void signIn() {
        Forms.signIn();
    }

    private static void type(CustomerDialog d, String field, String text) {
        ((JTextField) Forms.field(d, field)).setText(text);
    }

    private static void press(CustomerDialog d, String button) {
        ((JButton) Forms.field(d, button)).doClick();
    }

    @Test(timeout = 30000)
    public void aClientAddedInTheWindowIsInTheStore() {
        CustomerDialog d = new CustomerDialog((JFrame) null, false);
        press(d, "addButton");
        type(d, "rutField", "11.111.111-1");
        type(d, "nameField", "Ferretería del Sur");
        type(d, "businessField", "Ferretería");
        type(d, "addressField", "Los Aromos 120");
        press(d, "saveButton");
        Client saved = Store.db.first(Client.class, c -> "Ferretería del Sur".equals(c.name));
        assertNotNull(saved);
        assertEquals("Contado", ((JTextField) Forms.field(d, "paymentTermField")).getText());
        assertEquals(saved.id, ((Client) d.getResult()).id);
        d.dispose();
    }

    @Test(timeout = 30000)
    public void typingTheRutOfAStoredClientWhileAddingLoadsThatClient() {
        Client c = new Client();
        c.rut = "22.222.222-2";
        c.name = "Maderas Norte";
        Store.db.save(c);
        CustomerDialog d = new CustomerDialog((JFrame) null, false);
        press(d, "addButton");
        type(d, "rutField", "22222222-2");
        ((JTextField) Forms.field(d, "rutField")).postActionEvent();
        assertEquals("Maderas Norte", ((JTextField) Forms.field(d, "nameField")).getText());
        assertEquals(c.id, ((Client) d.getResult()).id);
        d.dispose();
    }

    @Test(timeout = 30000)
    public void aContactAddedFromTheClientShowsInItsContacts() {
        Client c = new Client();
        c.name = "Comercial Andes";
        Store.db.save(c);
        CustomerDialog d = new CustomerDialog((JFrame) null, false, c.id, false, false, false);
        Forms.whenShown(ContactEditDialog.class, w -> {
            JTextField[] fields = Forms.field(w, "fields");
            fields[0].setText("Ana Rojas");
            fields[5].setText("ana@andes.cl");
            ((JButton) Forms.field(w, "saveButton")).doClick();
        });
        press(d, "addContactButton");
        JTable contacts = Forms.field(d, "contactsTable");
        assertEquals(1, contacts.getRowCount());
        assertEquals("Ana Rojas", contacts.getValueAt(0, 0));
        d.dispose();
    }
}
