/*
 * Edits four payment and collection settings windows reached through the main menu and saves them.
 * Three of them are then reopened to check what came back. The credit options test adds a payment
 * condition through the address chooser and reads it from the exempt table. The collection and
 * stock e-mail tests switch sending on and pick the sender account. The purchase payment test
 * keeps a starting number, a cash-box choice and a cheque requirement. selected reads a toggle's
 * state for these checks.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The option windows of payments and collection: the credit options' payment conditions, the
 * collection and stock e-mails sent from the company's sender account, and Pagos > Opciones.
 */
public class OpcionesPagosTest {

    /**
     * Check boxes and radio buttons both answer through AbstractButton, so one cast covers either
     * kind of toggle.
     */
    private static boolean selected(Object window, String button) {
        return ((AbstractButton) Forms.field(window, button)).isSelected();
    }

    @Test(timeout = 60000)
    public void contadoIsAmongTheConditionsTheCreditOptionsExempt() {
        Forms.start();
        Forms.menu("Cobros", "Opciones...", "de Crédito");
        CreditOptionsDialog window = Forms.window(CreditOptionsDialog.class);
        Forms.press(window, "addButton");
        Forms.choose(AddressChooser.class, "contado");
        JTable exempt = Forms.field(window, "exemptTable");
        assertEquals("Contado", "" + Forms.cell(exempt, 0, "Descripción"));
        Forms.close(window);
    }

    @Test(timeout = 60000)
    public void collectionEmailsSwitchedOnStayOn() {
        Forms.start();
        Forms.menu("de E-mails de cobranza");
        OpcionesEmailCobranza window = Forms.window(OpcionesEmailCobranza.class);
        Forms.press(window, "btnModificar");
        // Pressing the box flips it; the reopened window must then show it selected.
        Forms.press(window, "activo");
        // Decimal numbers are typed with a comma.
        Forms.type(window, "campoDiasAviso", "0,5");
        Forms.type(window, "campoDiasPlazo", "5,0");
        Forms.type(window, "campoAsunto", "Factura [FACTURA] vencida");
        Forms.type(window, "areaMensaje", "Estimado [NOMBRE]: su saldo es [SALDO].");
        Forms.press(window, "btnBotonCuenta");
        // Both e-mail tests pick the same "avisos" account; this window shows it as a name, while
        // the stock window shows it as an address.
        Forms.choose(AccountDialog.class, "avisos");
        Forms.press(window, "btnGuardar");
        Forms.close(window);

        // The window is closed and opened again through the menu, so what it shows has to come
        // back from what btnGuardar saved.
        Forms.menu("de E-mails de cobranza");
        window = Forms.window(OpcionesEmailCobranza.class);
        assertTrue(selected(window, "activo"));
        assertEquals("Avisos", ((JTextField) Forms.field(window, "campoCuentaRemitente")).getText());
        Forms.close(window);
    }

    @Test(timeout = 60000)
    public void stockEmailsSwitchedOnStayOnWithTheirSender() {
        Forms.start();
        Forms.menu("Config. envío emails con STOCK");
        SalesNoteEmailSettingsDialog window = Forms.window(SalesNoteEmailSettingsDialog.class);
        Forms.press(window, "editButton");
        Forms.press(window, "sendReportBox");
        Forms.press(window, "senderButton");
        Forms.choose(AccountDialog.class, "avisos");
        Forms.press(window, "saveButton");
        Forms.close(window);

        Forms.menu("Config. envío emails con STOCK");
        window = Forms.window(SalesNoteEmailSettingsDialog.class);
        assertTrue(selected(window, "sendReportBox"));
        assertEquals("avisos@miempresa.cl", ((JTextField) Forms.field(window, "senderField")).getText());
        Forms.close(window);
    }

    @Test(timeout = 60000)
    public void purchasePaymentOptionsAreKept() {
        Forms.start();
        Forms.menu("Pagos", "Opciones");
        PurchasePaymentOptionsDialog window = Forms.window(PurchasePaymentOptionsDialog.class);
        Forms.press(window, "modifyButton");
        // "300" is read back word for word below, alongside the two toggles pressed after it.
        Forms.type(window, "startField", "300");
        Forms.press(window, "cashBoxRadio");
        Forms.press(window, "chequeRequiredCheck");
        Forms.press(window, "saveButton");
        Forms.close(window);

        Forms.menu("Pagos", "Opciones");
        window = Forms.window(PurchasePaymentOptionsDialog.class);
        assertEquals("300", ((JTextField) Forms.field(window, "startField")).getText());
        assertTrue(selected(window, "cashBoxRadio"));
        assertTrue(selected(window, "chequeRequiredCheck"));
        Forms.close(window);
    }
}
