/*
 * Covers clients and suppliers through the main window: adding a client with price lists, special
 * prices, a contact, and merging. Products come in through ProductosTest.importar, clients are
 * added through "Ficha Clientes" or saved straight into the store, and the boleta and card windows
 * then show what the client's lists and special prices give. Merge tests save two records, fuse
 * one into the other and check that searching afterwards finds only the one kept.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;


import facturacion.ent.Client;
import facturacion.ent.ClientContact;
import facturacion.ent.Contact;
import facturacion.servicio.Store;

/** The clients of the main window: their card, contacts, prices in a boleta, and merging. */
public class ClientesTest {

    /** Adds a client in "Ficha Clientes", with the global and the partial price list, and leaves the window open on it. */
    private static CustomerDialog agregar(String rut, String name, String partialList) {
        // Opens the card, adds the client with the given data and both price lists, and saves it.
        Forms.menu("Ficha Clientes");
        CustomerDialog d = Forms.window(CustomerDialog.class);
        Forms.press(d, "addButton");
        Forms.type(d, "rutField", rut);
        Forms.type(d, "nameField", name);
        Forms.type(d, "businessField", "Ferretería");
        Forms.type(d, "addressField", "Los Aromos 120");
        Forms.press(d, "selectGlobalPriceListButton");
        Forms.choose(PriceListChooserDialog.class, "General");
        Forms.press(d, "selectPartialPriceListButton");
        Forms.choose(PriceListChooserDialog.class, partialList);
        Forms.press(d, "saveButton");
        // Saving must raise no message; any text still shown fails here.
        assertEquals(Collections.emptyList(), Forms.answerAll());
        return d;
    }

    /** Gives the client of the window the net price typed for the product of the code, through its "Modificar..." of special prices. */
    private static void precioEspecial(CustomerDialog d, String code, String price) {
        // Opens the special prices of the client on the card and adds one row: code in the first
        // field, net price in the second.
        Forms.press(d, "modifyPricesButton");
        SpecialPricesDialog prices = Forms.window(SpecialPricesDialog.class);
        Forms.click(prices, "Agregar");
        JTextField[] fields = Forms.field(prices, "fields");
        Forms.type(fields[0], code);
        Forms.type(fields[1], price);
        Forms.click(prices, "Guardar");
        Forms.close(prices);
    }

    @Test(timeout = 120000)
    public void theClientsSpecialPriceAndItsDiscountListReachTheBoletasLines() {
        ProductosTest.importar("BOL-1\t\tTaladro\tUN\t100\t65000\t9\t", "BOL-2\t\tBroca\tUN\t50\t120\t9\t");
        // The partial list Descuentos gives BOL-1 a price of 25000.
        ProductosTest.importar("Descuentos", new String[0], "BOL-1\t\tTaladro\tUN\t\t25000\t\t");
        CustomerDialog d = agregar("12.345.678-5", "Ferretería Boleta", "Descuentos");
        // BOL-2 gets a special net price of 100 for this client.
        precioEspecial(d, "BOL-2", "100");
        Forms.close(d);

        Forms.menu("Emitir Boleta");
        InvoiceDialog b = Forms.window(InvoiceDialog.class);
        Forms.click(b, "BUSCAR");
        Forms.choose(ClientChooser.class, "Ferretería Boleta");
        Forms.enter(Forms.field(b, "detailField"), "BOL-1");
        Forms.enter(Forms.field(b, "detailField"), "BOL-2");
        JTable lines = Forms.field(b, "itemTable");
        // BOL-1 keeps its unit price of 65000 while its Total takes the 25000 of the Descuentos
        // list; BOL-2's unit price is the special 100.
        assertEquals("65000", "" + Forms.cell(lines, 0, "Precio Unit."));
        assertEquals("25000", "" + Forms.cell(lines, 0, "Total"));
        assertEquals("100", "" + Forms.cell(lines, 1, "Precio Unit."));
        // Selects four payment buttons on the Swing event thread before moving on.
        for (String box : new String[] { "cardRadio", "cashCheck", "channelCheck", "cashRadio" })
            Forms.onEdt(() -> ((javax.swing.AbstractButton) Forms.field(b, box)).setSelected(true));
        Forms.click(b, "Siguiente >");
        // The step tab must have moved to index 1; the message lists the windows showing when it
        // has not.
        assertEquals(Forms.showing().toString(), 1, ((javax.swing.JTabbedPane) Forms.field(b, "tabSteps")).getSelectedIndex());
        Forms.close(b);
    }

    @Test(timeout = 60000)
    public void theSpecialPriceWithVatIsTheNetsWith19PercentInItsDecimals() {
        ProductosTest.importar("PEC-1\t\tLijadora\tUN\t1500\t2500\t1\t");
        CustomerDialog d = Forms.newClient("11.111.111-1", "Ferretería Neto");
        // The price is typed with a dot for thousands and a comma for decimals.
        precioEspecial(d, "PEC-1", "2.100,25");
        Forms.press(d, "searchButton");
        Forms.choose(ClientChooser.class, "Ferretería Neto");
        // The price with VAT keeps its decimals: 2100.25 × 1.19 = 2499.2975, shown as 2499.30.
        assertEquals("2499.30", "" + Forms.cell(Forms.field(d, "pricesTable"), 0, "$ c/IVA"));
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void theCardPrintsTheGlobalAndThePartialListInTheirPlaces() throws Exception {
        CustomerDialog d = agregar("22.222.222-2", "Ferretería Ficha", "Descuentos");
        // The PDF is deleted first so that only the one pdfDataItem writes is read.
        File pdf = new File(reutil.Util.getTempDir(), "ficha_cliente.pdf");
        pdf.delete();
        Forms.press(d, "pdfDataItem");
        Forms.answerAll();
        String t = Forms.pdfTexts(pdf);
        // Each list must print after its own label, global as (G) and partial as (P).
        assertTrue(t, t.contains("Lista Precios(G)|General|"));
        assertTrue(t, t.contains("Lista Precios(P)|Descuentos|"));
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void aContactIsRegisteredWithItsMode() {
        Client c = new Client();
        c.name = "Ferretería Contacto";
        // The client is saved directly so the chooser can find it by name.
        Store.db.save(c);
        Forms.menu("Registrar Contacto c/Cliente");
        Forms.choose(ClientChooser.class, "Ferretería Contacto");
        ContactDialog d = Forms.window(ContactDialog.class);
        Forms.press(d, "modeButton");
        Forms.choose(ContactModeDialog.class, "Visita");
        Forms.type(d, "obsArea", "Pidió cotización");
        Forms.press(d, "saveButton");
        assertEquals(Collections.emptyList(), Forms.answerAll());
        assertEquals("Visita", ((JTextField) Forms.field(d, "modeField")).getText());
        // Exactly one contact is stored for this client.
        assertEquals(1, Store.db.where(Contact.class, x -> x.clientId == c.id).size());
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void aMergedClientLeavesItsContactPersonsToTheOneThatStays() {
        Client gone = new Client(), kept = new Client();
        gone.name = "Fusion Uno";
        kept.name = "Fusion Dos";
        Store.db.save(gone);
        Store.db.save(kept);
        // A contact person belongs to the client about to be deleted.
        ClientContact person = new ClientContact();
        person.clientId = gone.id;
        person.name = "Ana Rojas";
        Store.db.save(person);
        Forms.menu("Eliminar y fundir Clientes");
        DeleteMergeClientDialog w = Forms.window(DeleteMergeClientDialog.class);
        Forms.press(w, "btnBuscarEliminar");
        Forms.choose(ClientChooser.class, "Fusion Uno");
        Forms.press(w, "btnBuscarAbsorbente");
        Forms.choose(ClientChooser.class, "Fusion Dos");
        Forms.click(w, "Eliminar y Fundir");
        Forms.answer(null, Forms.YES);
        Forms.close(w);
        Forms.menu("Ficha Clientes");
        CustomerDialog d = Forms.window(CustomerDialog.class);
        Forms.press(d, "searchButton");
        // Searching Fusion must land on the client kept, now holding the contact person of the one
        // deleted.
        Forms.choose(ClientChooser.class, "Fusion");
        assertEquals("Fusion Dos", ((JTextField) Forms.field(d, "nameField")).getText());
        JTable contacts = Forms.field(d, "contactsTable");
        assertEquals(1, contacts.getRowCount());
        assertEquals("Ana Rojas", contacts.getValueAt(0, 0));
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void aMergedSupplierIsNoLongerOffered() {
        facturacion.ent.Supplier gone = new facturacion.ent.Supplier(), kept = new facturacion.ent.Supplier();
        gone.name = "Aceros Uno";
        kept.name = "Aceros Dos";
        Store.db.save(gone);
        Store.db.save(kept);
        Forms.menu("Eliminar y fundir Proveedores");
        DeleteMergeSupplierDialog w = Forms.window(DeleteMergeSupplierDialog.class);
        Forms.press(w, "btnBuscarEliminar");
        Forms.choose(SupplierPicker.class, "Aceros Uno");
        Forms.press(w, "btnBuscarAbsorbe");
        Forms.choose(SupplierPicker.class, "Aceros Dos");
        Forms.click(w, "Eliminar y Fundir");
        Forms.answer(null, Forms.YES);
        // Reopens the picker and searches Aceros: only Aceros Dos must be listed.
        Forms.press(w, "btnBuscarEliminar");
        SupplierPicker picker = Forms.window(SupplierPicker.class);
        Forms.type(Forms.find(picker, JTextField.class, null), "Aceros");
        JTable t = Forms.find(picker, JTable.class, null);
        assertEquals(1, t.getRowCount());
        assertEquals("Aceros Dos", t.getValueAt(0, 1));
        Forms.close(picker);
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void aSpecialPriceWithDecimalsKeepsItsValueWhenModified() {
        ProductosTest.importar("PEC-2\t\tPulidora\tUN\t1500\t2500\t1\t");
        CustomerDialog d = Forms.newClient("33.333.333-3", "Ferretería Decimales");
        precioEspecial(d, "PEC-2", "2.100,25");
        Forms.press(d, "modifyPricesButton");
        SpecialPricesDialog prices = Forms.window(SpecialPricesDialog.class);
        JTable table = Forms.field(prices, "table");
        // Modifies the row and saves it unchanged; the price must still read 2100,25, decimals
        // kept.
        Forms.selectRow(table, 0);
        Forms.click(prices, "Modificar");
        Forms.click(prices, "Guardar");
        assertEquals("2100,25", Forms.cell(table, 0, "Precio neto"));
        Forms.close(prices);
        Forms.close(d);
    }
}
