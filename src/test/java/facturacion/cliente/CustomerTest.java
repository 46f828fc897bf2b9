/*
 * Drives the client card window of the main window through the Forms helpers and checks what it
 * leaves in Store.db and on screen. The tests cover adding and loading clients, contacts,
 * collection notes, the default credit, the card's order and reference rules as a sale guide
 * applies them, and the card's sales with and without VAT. Each test starts the app with
 * Forms.start, either directly or through open(), and closes the windows it opens so that the next
 * window is found by its class.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import facturacion.ent.Client;
import facturacion.ent.Product3;
import facturacion.servicio.Store;

/** "Ficha Clientes" of the main window. */
public class CustomerTest {

    /**
     * Starts the app and opens the card from the "Ficha Clientes" item, returning the window found
     * by its class. Tests that save a client to the store call this afterwards, so the card can
     * find that client.
     */
    private static CustomerDialog open() {
        Forms.start();
        Forms.menu("Ficha Clientes");
        return Forms.window(CustomerDialog.class);
    }

    @Test(timeout = 60000)
    public void aClientAddedInTheWindowIsInTheStore() {
        Forms.start();
        // Forms.newClient adds the client through the card itself, so the store lookup below shows
        // that the window saved it.
        CustomerDialog d = Forms.newClient("11.111.111-1", "Ferretería del Sur");
        Client saved = Store.db.first(Client.class, c -> "Ferretería del Sur".equals(c.name));
        assertNotNull(saved);
        // A new card shows "Contado" as its payment term when none was typed.
        assertEquals("Contado", ((JTextField) Forms.field(d, "paymentTermField")).getText());
        // The window's result is the stored client, matched by id rather than by object identity.
        assertEquals(saved.id, ((Client) d.getResult()).id);
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void typingTheRutOfAStoredClientWhileAddingLoadsThatClient() {
        Client c = new Client();
        c.rut = "22.222.222-2";
        c.name = "Maderas Norte";
        Store.db.save(c);
        CustomerDialog d = open();
        Forms.press(d, "addButton");
        // The RUT is typed without the dots that the stored one has, so the card must match both
        // spellings of the same RUT; the name field and the result then come from the stored
        // client.
        Forms.enter((JTextField) Forms.field(d, "rutField"), "22222222-2");
        assertEquals("Maderas Norte", ((JTextField) Forms.field(d, "nameField")).getText());
        assertEquals(c.id, ((Client) d.getResult()).id);
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void aContactAddedToTheClientFoundShowsInItsContacts() {
        Client c = new Client();
        c.name = "Comercial Andes";
        Store.db.save(c);
        CustomerDialog d = open();
        Forms.press(d, "searchButton");
        Forms.choose(ClientChooser.class, "Andes");
        Forms.press(d, "addContactButton");
        ContactEditDialog contact = Forms.window(ContactEditDialog.class);
        // The contact window keeps its inputs in an array; this test fills index 0 with the name
        // and index 5 with the e-mail.
        JTextField[] fields = Forms.field(contact, "fields");
        Forms.type(fields[0], "Ana Rojas");
        Forms.type(fields[5], "ana@andes.cl");
        Forms.press(contact, "saveButton");
        JTable contacts = Forms.field(d, "contactsTable");
        // The contact shows in the card's table as soon as the contact window saves, with its name
        // in the first column.
        assertEquals(1, contacts.getRowCount());
        assertEquals("Ana Rojas", contacts.getValueAt(0, 0));
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void aCollectionNoteIsKeptWhenTheCardIsModifiedAndReopened() {
        Forms.start();
        CustomerDialog d = Forms.newClient("33.333.333-3", "Vidrios Centro");
        // The collection note is written in its own text box before the card is modified, so the
        // test checks that Modificar and Guardar keep the note along with the new phone.
        Forms.press(d, "editPaymentQueryButton");
        reutil.TextDialog note = Forms.window(reutil.TextDialog.class);
        Forms.type(Forms.find(note, javax.swing.JTextArea.class, null), "Consultar los viernes");
        Forms.click(note, "Aceptar");
        Forms.press(d, "modifyButton");
        Forms.type(d, "phone1Field", "2223344");
        Forms.press(d, "saveButton");
        Forms.close(d);
        // Reopening the card and searching again reads the client back from the store, not from
        // the window just closed.
        d = open();
        Forms.press(d, "searchButton");
        Forms.choose(ClientChooser.class, "Vidrios");
        assertEquals("2223344", ((JTextField) Forms.field(d, "phone1Field")).getText());
        assertEquals("Consultar los viernes", ((javax.swing.JTextArea) Forms.field(d, "paymentQueryNotesArea")).getText());
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void aNewClientGetsTheDefaultCreditOfTheCreditOptionsWhichAreKept() {
        Forms.start();
        // The options are saved and then reopened, to check that the "no" choice was kept.
        Forms.menu("de Cr\u00e9dito");
        CreditOptionsDialog o = Forms.window(CreditOptionsDialog.class);
        Forms.press(o, "editButton");
        Forms.type(o, "creditAmountField", "5000");
        Forms.press(o, "noRadio");
        Forms.press(o, "saveButton");
        Forms.close(o);
        Forms.menu("de Cr\u00e9dito");
        o = Forms.window(CreditOptionsDialog.class);
        assertTrue(((javax.swing.AbstractButton) Forms.field(o, "noRadio")).isSelected());
        Forms.close(o);
        CustomerDialog d = Forms.newClient("14.141.414-3", "Pinturas Sur");
        // The 5000 typed in the options shows as "5.000" on the new client's card, with a dot
        // grouping the thousands.
        assertEquals("5.000", ((JTextField) Forms.field(d, "creditAmountField")).getText());
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void aSaleGuideAsksForTheOrderAndTheReferenceTheClientsCardRequires() {
        Forms.start();
        facturacion.ent.Product3 p = new facturacion.ent.Product3();
        p.code = "OC-1";
        p.description = p.name = "Cemento";
        p.precio = new java.math.BigDecimal(5000);
        Store.db.save(p);
        facturacion.ent.SpecialDocType hes = new facturacion.ent.SpecialDocType();
        hes.code = "803";
        hes.name = "Hoja de entrada";
        Store.db.save(hes);
        CustomerDialog d = Forms.newClient("12.121.212-9", "Constructora Norte");
        Forms.press(d, "modifyButton");
        // The card is set to warn only about a missing purchase order, then given a required
        // reference of type 803 picked through "Hoja".
        Forms.press(d, "warnOnlyRadio");
        Forms.press(d, "saveButton");
        Forms.press(d, "addReferenceButton");
        ReferencedDocTypeDialog reference = Forms.window(ReferencedDocTypeDialog.class);
        Forms.press(reference, "browseButton");
        Forms.choose(DocTypePicker.class, "Hoja");
        Forms.press(reference, "yesRadio");
        Forms.press(reference, "saveButton");
        Forms.press(d, "setAmountButton");
        Forms.answer("300000", null);
        Forms.close(d);
        // The guide gets one OC-1 line and is taken two steps on, where the card's rules are
        // applied.
        DispatchGuideDialog g = Forms.guideLines("Despachar a Cliente", "Constructora", new String[] { "saleToInvoiceRadio" }, "1", "OC-1");
        Forms.press(g, "nextButton");
        Forms.press(g, "nextButton");
        // the card warns of a missing order and requires a reference of type 803: the guide's
        // step asks about the order and, gone on, stops for the reference
        assertEquals("No ha indicado ORDEN de COMPRA. Est\u00e1 seguro de no indicarla?", Forms.answer(null, Forms.YES));
        assertEquals("Seg\u00fan opciones en ficha del cliente, debe indicar documento referido del tipo c\u00f3digo 803", Forms.answer());
        Forms.close(g);
    }

    @Test(timeout = 60000)
    public void theCardsSalesShowABoletaWithAndWithoutVat() {
        Client c = new Client();
        c.rut = "33.333.333-3";
        c.name = "Bazar Oriente";
        c.cliCredito = 100000;
        Store.db.save(c);
        Product3 p = new Product3();
        p.code = "CT-1";
        p.description = "Tijera";
        p.precio = new BigDecimal(1190);
        Store.db.save(p);
        Forms.start();
        InvoiceDialog b = Forms.sale("Boleta", "Oriente", false, "CT-1");
        // The boleta is paid in cash, and the dialogs that follow are answered so that it saves.
        Forms.click(b, "EFECTIVO");
        Forms.answer();
        Forms.press(b, "btnNextStep");
        Forms.answerAll();
        Forms.close(b);
        CustomerDialog d = open();
        Forms.press(d, "searchButton");
        Forms.choose(ClientChooser.class, "Oriente");
        JTable sales = Forms.field(d, "salesTable");
        Forms.press(d, "conIvaRadio");
        Forms.press(d, "consultButton");
        // The same boleta shows 1190 with VAT and 1000 without, since 1190 / 1.19 = 1000;
        // Consultar is pressed after each radio to reload the table.
        assertEquals("1190", String.valueOf(Forms.cell(sales, 0, "Total")));
        Forms.press(d, "sinIvaRadio");
        Forms.press(d, "consultButton");
        assertEquals("1000", String.valueOf(Forms.cell(sales, 0, "Total")));
        Forms.close(d);
    }
}
