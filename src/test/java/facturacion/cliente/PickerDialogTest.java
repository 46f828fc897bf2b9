package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import facturacion.app.AppContext;
import facturacion.ent.Supplier;
import facturacion.servicio.Store;

/** Opens the pickers modal, as their callers do, and works them as a user would. */
public class PickerDialogTest {

    private static final JDialog owner = new JDialog();
    private static Supplier maderas;

    @BeforeClass
    public static void signIn() {
        AppContext.login(null, new String[] { "ADMIN", "admin" });
        Supplier aceros = new Supplier();
        aceros.rut = "76.111.111-1";
        aceros.name = "Aceros del Sur";
        Store.db.save(aceros);
        maderas = new Supplier();
        maderas.rut = "77.222.222-2";
        maderas.name = "Maderas Norte";
        Store.db.save(maderas);
    }

    @Test(timeout = 20000)
    public void branchChooserHandsBackTheBranchesPicked() {
        whenShown(BranchChooser.class, d -> {
            find(d, JTable.class, null).selectAll();
            find(d, JButton.class, "Aceptar").doClick();
        });
        BranchChooser chooser = new BranchChooser(owner, true, true);
        assertEquals("Casa Matriz", chooser.getSelection().name);
        Vector ids = new Vector();
        ids.add(Integer.valueOf(1));
        assertEquals(ids, chooser.getSelectedIds());
    }

    @Test(timeout = 20000)
    public void supplierPickerNarrowsByTheFilterAndCancelHandsBackNothing() {
        int[] rows = new int[1];
        whenShown(SupplierPicker.class, d -> {
            find(d, JTextField.class, null).setText("norte");
            rows[0] = find(d, JTable.class, null).getRowCount();
            find(d, JButton.class, "Aceptar").doClick();
        });
        SupplierPicker picker = new SupplierPicker(owner, true);
        assertEquals(1, rows[0]);
        assertEquals("Maderas Norte", picker.getSelected().name);
        assertEquals(maderas.id, picker.seleccionado());

        whenShown(SupplierPicker.class, d -> find(d, JButton.class, "Cancelar").doClick());
        picker = new SupplierPicker(owner, true);
        assertNull(picker.getSelected());
        assertEquals(-1, picker.seleccionado());
    }

    /** Works the first showing window of the type, on the event thread, once it opens. */
    private static void whenShown(Class<? extends Window> type, Consumer<JDialog> steps) {
        Thread t = new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows()) {
                    if (type.isInstance(w) && w.isShowing()) {
                        try {
                            SwingUtilities.invokeAndWait(() -> steps.accept((JDialog) w));
                        } catch (Exception e) {
                            w.dispose();
                        }
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** The first component of the class, and with the text if one is given, inside c. */
    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)
                    && (text == null || text.equals(((JButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
