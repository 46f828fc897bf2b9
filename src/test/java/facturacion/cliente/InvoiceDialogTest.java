package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import facturacion.app.AppContext;
import facturacion.ent.Client;
import facturacion.ent.Invoice2;
import facturacion.ent.LogoSet;
import facturacion.ent.Product3;
import facturacion.ent.TipoDocumento;
import facturacion.servicio.Store;
import reutil.Permisos;

/** Opens the sales-document dialog as the main window does and issues a boleta through its steps. */
public class InvoiceDialogTest {

    private static Client client;

    @BeforeClass
    public static void signIn() throws Exception {
        AppContext.login(null, new String[] { "ADMIN", "admin" });
        // as the main window does after login
        Permisos.actuales = AppContext.servicio.obtenerConfiguracion(AppContext.session, new LogoSet()).permisos;
        TipoDocumento.currentBranch = Store.db.find(reutil.Branch.class, 1);
        TipoDocumento.settings = AppContext.documentService.loadSettings(AppContext.session);
        client = new Client();
        client.rut = "12.345.678-5";
        client.name = "Comercial Andes";
        client.credit = 1000000;
        Store.db.save(client);
        Product3 p = new Product3();
        p.code = "TOR-01";
        p.description = "Tornillo";
        p.precio = new BigDecimal(2500);
        Store.db.save(p);
    }

    @Test(timeout = 60000)
    public void issuesABoletaWithTheClientAndLineEntered() throws Exception {
        InvoiceDialog d = withClient();
        JTextField code = (JTextField) field(d, "detailField");
        code.setText("TOR-01");
        code.postActionEvent();
        code.setText("TOR-01");
        code.postActionEvent();
        ((AbstractButton) field(d, "cardRadio")).setSelected(true);
        ((AbstractButton) field(d, "cashCheck")).setSelected(true);
        ((AbstractButton) field(d, "channelCheck")).setSelected(true);
        ((AbstractButton) field(d, "cashRadio")).setSelected(true);
        JButton next = find(d, JButton.class, "Siguiente >");
        for (int i = 0; i < 6 && !next.getText().equals("TERMINAR"); i++)
            click(next);

        Vector<Invoice2> saved = Store.db.where(Invoice2.class, x -> x.clientId == client.id);
        assertEquals(1, saved.size());
        Invoice2 doc = saved.get(0);
        assertEquals(TipoDocumento.BOLETA, doc.type);
        assertTrue(doc.number > 0);
        assertEquals("" + doc.number, ((JTextField) field(d, "folioField")).getText());
        assertEquals(0, new BigDecimal(5000).compareTo(doc.getSubtotal()));
        assertEquals(0, doc.totals.net.add(doc.totals.iva).compareTo(doc.totals.total));
    }

    @Test(timeout = 60000)
    public void refusesToGoOnWithoutLines() throws Exception {
        int before = Store.db.all(Invoice2.class).size();
        InvoiceDialog d = withClient();
        String[] message = new String[1];
        whenShown(JOptionPane.class, w -> {
            message[0] = ((JOptionPane) find(w, JOptionPane.class, null)).getMessage().toString();
            w.dispose();
        });
        JButton next = find(d, JButton.class, "Siguiente >");
        click(next);
        click(next);
        assertEquals("Debe agregar alg\u00fan Detalle.", message[0]);
        assertEquals("Datos Boleta", ((javax.swing.JTabbedPane) field(d, "tabSteps")).getTitleAt(
                ((javax.swing.JTabbedPane) field(d, "tabSteps")).getSelectedIndex()));
        assertEquals(before, Store.db.all(Invoice2.class).size());
    }

    @Test(timeout = 60000)
    public void aFacturaDoubleClickedInTheInvoiceListOpensLoaded() throws Exception {
        Invoice2 f = new Invoice2();
        f.type = TipoDocumento.FACTURA;
        f.number = 4321;
        AppContext.documentService.saveDocument(AppContext.session, f, null, null);
        InvoiceListDialog2 list = new InvoiceListDialog2(new JFrame(), false);
        find(list, JButton.class, "Consultar").doClick();
        JTable t = (JTable) field(list, "invoicesTable");
        for (int r = 0; r < t.getRowCount(); r++)
            if (Long.valueOf(4321).equals(t.getValueAt(r, 3)))
                t.setRowSelectionInterval(r, r);
        t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
        InvoiceDialog opened = null;
        for (Window w : Window.getWindows())
            if (w instanceof InvoiceDialog && w.isShowing() && w.getOwner() == list)
                opened = (InvoiceDialog) w;
        assertEquals(4321, ((Invoice2) field(opened, "document2")).number);
    }

    /** The dialog as the main window opens it, with the client picked through its search button. */
    private static InvoiceDialog withClient() {
        InvoiceDialog d = new InvoiceDialog(new JFrame(), false);
        whenShown(ClientChooser.class, w -> {
            JTable t = find(w, JTable.class, null);
            for (int r = 0; r < t.getRowCount(); r++)
                if (client.name.equals(t.getValueAt(r, 1)))
                    t.setRowSelectionInterval(r, r);
            find(w, JButton.class, "Aceptar").doClick();
        });
        find(d, JButton.class, "BUSCAR").doClick();
        return d;
    }

    /** Presses the button on the event thread, where a user's click arrives. */
    private static void click(AbstractButton b) throws Exception {
        SwingUtilities.invokeAndWait(b::doClick);
    }

    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Works the first showing window of the type (or holding one), on the event thread, once it opens. */
    private static void whenShown(Class<?> type, java.util.function.Consumer<JDialog> steps) {
        Thread t = new Thread(() -> {
            for (int i = 0; i < 400; i++) {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && (type.isInstance(w) || find(w, (Class<java.awt.Component>) type, null) != null)) {
                        try {
                            SwingUtilities.invokeAndWait(() -> steps.accept((JDialog) w));
                        } catch (Exception e) {
                            w.dispose();
                        }
                        return;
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

    private static <T extends java.awt.Component> T find(java.awt.Container c, Class<T> type, String text) {
        for (java.awt.Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
                return type.cast(child);
            if (child instanceof java.awt.Container) {
                T found = find((java.awt.Container) child, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
