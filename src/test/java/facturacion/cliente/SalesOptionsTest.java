/*
 * Saves the sales options under Ventas > Opciones... through their windows and checks both that
 * they come back on reopening and that the Boleta, Factura, debit-note and dispatch windows open
 * as those options say. Two helpers, save and savedAndReopened, each start the application, open
 * the options window, press its modify button, set options and press its save button before a test
 * opens the sales window concerned. Tests rely on the options saved, not on defaults, except the
 * debit-note test. That one checks the default type first and only then saves the normal type.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.Test;

import facturacion.ent.Client;
import facturacion.ent.Invoice2;
import facturacion.ent.Product3;
import facturacion.ent.TipoDocumento;
import facturacion.servicio.Store;

/**
 * Ventas > Opciones...: the invoice and boleta options a user changes come back the next time, and
 * the sales windows follow them.
 */
public class SalesOptionsTest {

    /** Opens the item's window, turns the option on (after the steps given) and saves; the option as the window opens next. */
    private static boolean savedAndReopened(String item, Class<? extends JDialog> type, String modify, String save, String option, String... steps) {
        Forms.start();
        Forms.menu("Ventas", "Opciones...", item);
        JDialog w = Forms.window(type);
        Forms.press(w, modify);
        for (String step : steps)
            if (!((AbstractButton) Forms.field(w, step)).isSelected())
                Forms.press(w, step);
        Forms.press(w, option);
        Forms.press(w, save);
        Forms.close(w);
        Forms.menu("Ventas", "Opciones...", item);
        w = Forms.window(type);
        boolean on = ((AbstractButton) Forms.field(w, option)).isSelected();
        Forms.close(w);
        return on;
    }

    /** Opens the item's window, puts each option named in the state that follows it, and saves. */
    private static void save(String item, Class<? extends JDialog> type, String modify, String save, Object... options) {
        Forms.start();
        Forms.menu("Ventas", "Opciones...", item);
        JDialog w = Forms.window(type);
        Forms.press(w, modify);
        for (int i = 0; i < options.length; i += 2)
            if (((AbstractButton) Forms.field(w, (String) options[i])).isSelected() != (Boolean) options[i + 1])
                Forms.press(w, (String) options[i]);
        Forms.press(w, save);
        Forms.close(w);
    }

    private static boolean selected(Object window, String button) {
        return ((AbstractButton) Forms.field(window, button)).isSelected();
    }

    @Test(timeout = 60000)
    public void theBoletaWindowOffersTheBoletaTypesAllowedAndStartsOnTheDefaultOne() {
        // Only the electronic boleta is enabled and it is made the default. Every other boleta
        // type and the electronic payment voucher are disabled.
        save("de Boletas...", OpcionesBoletaDialog.class, "btnModificar", "btnGuardar", "rbBoletaElec", true, "chkHabBoleta", false,
                "chkHabBoletaElec", true, "chkHabBoletaExenta", false, "chkHabBoletaExentaElec", false, "chkHabCompPagoElec", false);
        Forms.menu("Boleta");
        InvoiceDialog w = Forms.window(InvoiceDialog.class);
        // The radios for the disabled kinds must be hidden in the Boleta window, and debitRadio
        // must start selected.
        for (String radio : new String[] { "cardRadio", "checkRadio", "exemptElecRadio", "noCardRadio" })
            assertFalse(radio, ((AbstractButton) Forms.field(w, radio)).isVisible());
        assertTrue(selected(w, "debitRadio"));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void aFacturaIsOfTheDefaultTypeWithOrWithoutClient() {
        Client client = new Client();
        client.rut = "12.345.678-5";
        client.name = "Comercial Andes";
        client.cliCredito = 1000000;
        Store.db.save(client);
        // the exempt factura: neither the seeded default nor a type the window could take by itself
        save("de Facturas...", InvoiceOptionsDialog.class, "modifyButton", "saveButton", "enableInvoiceExempt", true, "defaultExemptRadio", true);
        Forms.menu("Factura");
        InvoiceDialog w = Forms.window(InvoiceDialog.class);
        // Both the caption and the Invoice2 held by the window must carry the exempt type as the
        // window opens.
        assertEquals("FACTURA EXENTA", ((JLabel) Forms.field(w, "docTypeLabel")).getText());
        assertEquals(TipoDocumento.FACTURA_EXENTA, ((Invoice2) Forms.field(w, "document2")).type);
        // on without a client, the caption still names the factura's type
        Forms.press(w, "btnNextStep");
        assertEquals("FACTURA EXENTA", ((JLabel) Forms.field(w, "docTypeLabel")).getText());
        // Choosing a client after the first step must leave the type as exempt.
        Forms.press(w, "btnAddItem");
        Forms.click(w, "BUSCAR");
        Forms.choose(ClientChooser.class, "Andes");
        assertEquals(TipoDocumento.FACTURA_EXENTA, ((Invoice2) Forms.field(w, "document2")).type);
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void theDebitNotePickerOpensOnTheDefaultDebitNoteType() {
        Forms.start();
        Forms.menu("Revisar Nota de D\u00e9bito por N\u00famero");
        DebitNoteDialog picker = Forms.window(DebitNoteDialog.class);
        // Checked before anything is saved, so this assertion sees the default type. The second
        // opening, after debitNoteNormalRadio is saved, must start on the normal radio.
        assertTrue(selected(picker, "electronicRadio"));
        Forms.close(picker);
        save("de Facturas...", InvoiceOptionsDialog.class, "modifyButton", "saveButton", "enableDebitNote", true, "debitNoteNormalRadio", true);
        Forms.menu("Revisar Nota de D\u00e9bito por N\u00famero");
        picker = Forms.window(DebitNoteDialog.class);
        assertTrue(selected(picker, "normalRadio"));
        Forms.close(picker);
    }

    @Test(timeout = 60000)
    public void anInvoiceOptionIsKept() {
        // The steps make the electronic invoice the default and enabled before
        // confirmPaymentCondition is toggled and read back.
        assertTrue(savedAndReopened("de Facturas...", InvoiceOptionsDialog.class, "modifyButton", "saveButton", "confirmPaymentCondition",
                "defaultInvoiceElecRadio", "enableInvoiceElectronic"));
    }

    @Test(timeout = 60000)
    public void aBoletaOptionIsKept() {
        // Boleta options use btnModificar and btnGuardar where the invoice options use
        // modifyButton and saveButton.
        assertTrue(savedAndReopened("de Boletas...", OpcionesBoletaDialog.class, "btnModificar", "btnGuardar", "chkCodigoRapido"));
    }

    @Test(timeout = 60000)
    public void aBoletaAsksWhatTheBoletaOptionsMakeItAskAndNamesAChannel() {
        Client client = new Client();
        client.name = "Vidrios Centro";
        client.cliCredito = 100000;
        Store.db.save(client);
        Product3 p = new Product3();
        p.code = "OPC-1";
        p.description = p.name = "Masilla";
        p.precio = new java.math.BigDecimal(800);
        Store.db.save(p);
        Forms.boleta(7301, "Flete", "1190"); // another document: the boleta's id is not its number
        // The client is no longer omitted, the sales channel is required, and warnings are turned
        // on for no printing and no payment.
        save("de Boletas...", OpcionesBoletaDialog.class, "btnModificar", "btnGuardar", "chkOmitirCliente", false, "chkHabBoleta", true,
                "rbBoleta", true, "chkIndicarCanalVenta", true, "chkAvisarSinImpBoleta", true, "chkAvisarSinPago", true,
                "rbDespachoSi", true);
        Forms.menu("Boleta");
        InvoiceDialog w = Forms.window(InvoiceDialog.class);
        // With the client not omitted, the boleta starts on accountRadio, and the first step stops
        // with "Debe indicar el Cliente." until Vidrios Centro is chosen.
        assertTrue(selected(w, "accountRadio"));
        Forms.press(w, "btnNextStep");
        assertEquals("Debe indicar el Cliente.", Forms.answer());
        Forms.click(w, "BUSCAR");
        Forms.choose(ClientChooser.class, "Vidrios");
        Forms.press(w, "btnNextStep");
        Forms.enter(Forms.field(w, "detailField"), "OPC-1");
        Forms.press(w, "btnNextStep");
        Forms.press(w, "cashRadio");
        Forms.press(w, "btnNextStep");
        // Cash payment is chosen, but moving on without a channel is refused. btnBack brings up
        // the reference chooser, where "Local" is chosen.
        assertEquals("Debe indicar el CANAL DE VENTA", Forms.answer());
        Forms.press(w, "btnBack");
        Forms.choose(ReferenceDialog.class, "Local");
        // on to the last step with no payment and nothing printed: the window warns of both
        while (((javax.swing.JTabbedPane) Forms.field(w, "tabSteps")).getSelectedIndex() < 5)
            Forms.press(w, "btnNextStep");
        Forms.press(w, "btnNextStep");
        // Both warnings come one after the other, in this order: first the one for no printing and
        // no payment, then the one for no payment alone.
        assertEquals("No ha IMPRESO ni registrado PAGO, desea a\u00fan as\u00ed terminar?", Forms.answer());
        assertEquals("No ha registrado PAGO, desea a\u00fan as\u00ed terminar?", Forms.answer());
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void theSaleTakesTheLastPriceFirstAndSplitsItsDiscountAsTheOtherOptionsSay() {
        // Turns on taking the last price and splitting the discount.
        save("otras en general...", SalesDocumentOptionsDialog.class, "modifyButton", "saveButton", "lastPriceCheck", true,
                "splitDiscountCheck", true);
        Forms.menu("Boleta");
        InvoiceDialog w = Forms.window(InvoiceDialog.class);
        // The Boleta window must open with chkAutoSend selected, btnDescuento hidden, and the
        // return and peso-discount buttons visible. The dispatch window must start with
        // lastPriceCheck selected.
        assertTrue(selected(w, "chkAutoSend"));
        assertFalse(((AbstractButton) Forms.field(w, "btnDescuento")).isVisible());
        assertTrue(((AbstractButton) Forms.field(w, "addReturnButton")).isVisible());
        assertTrue(((AbstractButton) Forms.field(w, "btnDctoPesos")).isVisible());
        Forms.close(w);
        Forms.menu("Despachar a Cliente");
        DispatchGuideDialog g = Forms.window(DispatchGuideDialog.class);
        assertTrue(selected(g, "lastPriceCheck"));
        Forms.close(g);
    }
}
