/*
 * Drives the three void-number windows from the main window's menu and checks that registering the
 * same number, 125, twice gives a confirmation the first time and a refusal the second. voidTwice
 * holds the shared path: open the window through its menu item, confirm a date where the window
 * needs one, then type and register the number twice, keeping the message each attempt answers
 * with. firstField finds the number field, because the windows name it differently. A fourth test
 * checks that a dotted number is refused with a request for a number.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import org.junit.Test;

import reutil.DatePickerDialog;

/** The main window's "Registrar ... Nula" items of guides and dispatch orders: a number is voided once. */
public class NullDocumentsTest {

    /** Opens the item's window, gives the date where it asks for one, and registers the number twice. */
    private static String[] voidTwice(String item, Class<? extends Window> type, boolean pickDate) {
        Forms.start();
        Forms.menu(item);
        Window w = Forms.window(type);
        // Only the internal-guide and dispatch-order windows ask for a date. "..." opens the date
        // picker, and Aceptar takes the date it offers.
        if (pickDate) {
            Forms.click(w, "...");
            Forms.click(Forms.window(DatePickerDialog.class), "Aceptar");
        }
        String[] messages = new String[2];
        // The same number goes in on both passes, so the second Registrar meets the number the
        // first pass voided.
        for (int i = 0; i < 2; i++) {
            Forms.type(w, firstField(w), "125");
            Forms.click(w, "Registrar");
            messages[i] = Forms.answer();
        }
        Forms.close(w);
        return messages;
    }

    /**
     * Tries each known name in turn. A name whose lookup throws IllegalArgumentException is
     * skipped, and if neither name fits, the same exception is thrown.
     */
    private static String firstField(Window w) {
        for (String name : new String[] { "txtNumero", "numberField" })
            try {
                Forms.field(w, name);
                return name;
            } catch (IllegalArgumentException e) {
                continue;
            }
        throw new IllegalArgumentException("no number field");
    }

    @Test(timeout = 60000)
    public void aReceptionGuideNumberIsVoidedOnce() {
        String[] m = voidTwice("Registrar Guía de Recepción Nula", NullGuideDialog.class, false);
        // The reception guide's message is only checked at its end, while the other two windows
        // are matched word for word.
        assertTrue(m[0], m[0].endsWith("N°125 como NULA."));
        assertTrue(m[1], m[1].contains("YA EXISTE"));
    }

    @Test(timeout = 60000)
    public void anInternalGuideNumberIsVoidedOnce() {
        String[] m = voidTwice("Registrar Guía Interna Nula", NullInternalGuideDialog.class, true);
        assertEquals("Se ha registrado la guía interna 125 como NULA.", m[0]);
        assertTrue(m[1], m[1].contains("ya está registrado como nulo"));
    }

    @Test(timeout = 60000)
    public void aDispatchOrderNumberIsVoidedOnce() {
        String[] m = voidTwice("Registrar Orden de Despacho Nula", NullDispatchOrderDialog.class, true);
        assertEquals("Se ha registrado la orden de despacho 125 como NULA.", m[0]);
        assertTrue(m[1], m[1].contains("ya está registrado como nulo"));
    }

    @Test(timeout = 60000)
    public void aDispatchOrderNumberTheParseCannotTakeIsAskedAgain() {
        Forms.start();
        Forms.menu("Registrar Orden de Despacho Nula");
        Window w = Forms.window(NullDispatchOrderDialog.class);
        Forms.click(w, "...");
        Forms.click(Forms.window(DatePickerDialog.class), "Aceptar");
        Forms.type(w, "numberField", "1.250");
        Forms.click(w, "Registrar");
        assertEquals("Ingrese un número.", Forms.answer());
        Forms.close(w);
    }
}
