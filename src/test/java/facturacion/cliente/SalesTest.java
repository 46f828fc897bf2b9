package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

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
import facturacion.ent.Documento;
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.LogoSet;
import facturacion.ent.OpcionRespuesta;
import facturacion.ent.Product3;
import facturacion.ent.Seller;
import facturacion.ent.TipoDocumento;
import facturacion.ent.Totals;
import facturacion.servicio.Store;
import reutil.CodeName;
import reutil.DateUtil;
import reutil.DateValue;
import reutil.Permisos;

/** The sales windows the main window opens, worked as a user would, against the stand-in server. */
public class SalesTest {

    private static final JFrame frame = new JFrame();
    private static Product3 tornillo, perno;

    @BeforeClass
    public static void signIn() throws Exception {
        AppContext.login(null, new String[] { "ADMIN", "admin" });
        Permisos.actuales = AppContext.servicio.obtenerConfiguracion(AppContext.session, new LogoSet()).permisos;
        TipoDocumento.currentBranch = Store.db.find(reutil.Branch.class, 1);
        tornillo = new Product3();
        tornillo.code = "T-1";
        tornillo.description = "Tornillo";
        Store.db.save(tornillo);
        perno = new Product3();
        perno.code = "P-1";
        perno.description = "Perno";
        Store.db.save(perno);
    }

    @Test(timeout = 30000)
    public void salesNoteListKeepsTheNotesOfTheIssuePeriodAndShowsTheChosenOnesLines() throws Exception {
        note(7001, new DateValue(), 2, tornillo);
        note(7002, DateUtil.addMonths(new DateValue(), -24), 1, tornillo);
        ListadoNotasVentaDialog d = new ListadoNotasVentaDialog(frame, false);
        run(() -> button(d, "Consultar").doClick());
        JTable notes = table(d, "Número", "7001");
        int row = rowOf(notes, "Número", "7001");
        assertEquals(-1, rowOf(notes, "Número", "7002"));
        run(() -> notes.setRowSelectionInterval(row, row));
        assertEquals(2, table(d, "Cantidad", null).getRowCount());
        d.dispose();
    }

    @Test(timeout = 30000)
    public void voidingARegisteredNoteLeavesItVoid() throws Exception {
        note(7101, new DateValue(), 1, tornillo);
        SalesNoteVoidDialog d = new SalesNoteVoidDialog(frame, false);
        answerMessages();
        run(() -> {
            for (JTextField f : all(d, JTextField.class)) {
                if (f.isShowing() && f.isEditable()) {
                    f.setText("7101");
                }
            }
            button(d, "Registrar").doClick();
        });
        int anulada = -1;
        for (Object o : AppContext.maestroDao.listSalesNoteStates(AppContext.session)) {
            if (((CodeName) o).name.equals("Anulada")) {
                anulada = ((CodeName) o).code;
            }
        }
        assertEquals(anulada, AppContext.documentService.getDocumento(AppContext.session, 7101,
                TipoDocumento.salesNote).status);
        d.dispose();
    }

    @Test(timeout = 30000)
    public void consolidatedPendingSumsWhatTheNotesOweAndDrillsDownToTheirLines() throws Exception {
        Documento n = note(7201, new DateValue(), 1, perno);
        ((LineItem) n.lines.get(0)).executedQuantity = new BigDecimal(4);
        ConsolidatedPendingSalesDialog d = new ConsolidatedPendingSalesDialog(frame, false);
        run(() -> button(d, "Consultar").doClick());
        JTable results = table(d, "Código", "P-1");
        int row = rowOf(results, "Código", "P-1");
        assertEquals(0, new BigDecimal(6).compareTo((BigDecimal) results.getValueAt(row, results.getColumnModel().getColumnIndex("Pendiente"))));
        run(() -> {
            results.setRowSelectionInterval(row, row);
            results.dispatchEvent(new MouseEvent(results, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
        });
        SalesComparisonDialog report = null;
        for (Window w : Window.getWindows()) {
            if (w instanceof SalesComparisonDialog && w.isShowing()) {
                report = (SalesComparisonDialog) w;
            }
        }
        JTable lines = table(report, "N° Nota", "7201");
        int line = rowOf(lines, "N° Nota", "7201");
        assertEquals(0, new BigDecimal(6).compareTo((BigDecimal) lines.getValueAt(line, lines.getColumnModel().getColumnIndex("Pendiente"))));
        report.dispose();
        d.dispose();
    }

    @Test(timeout = 30000)
    public void documentsWithSellerHandTheSelectedInvoiceToAnotherSeller() throws Exception {
        Seller dos = new Seller();
        dos.name = "Vendedora Dos";
        Store.db.save(dos);
        invoice(7301);
        DocumentsWithSellerDialog d = new DocumentsWithSellerDialog(frame, false);
        run(() -> button(d, "Consultar").doClick());
        JTable documents = table(d, "Número", "7301");
        int row = rowOf(documents, "Número", "7301");
        Thread picker = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof EmployeeSearchDialog && w.isShowing()) {
                        SwingUtilities.invokeLater(() -> {
                            all((JDialog) w, JTextField.class).get(0).setText("dos");
                            button((JDialog) w, "Aceptar").doClick();
                        });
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
        picker.setDaemon(true);
        picker.start();
        run(() -> {
            documents.setRowSelectionInterval(row, row);
            button(d, "corregir vendedor asignado...").doClick();
        });
        assertEquals(dos.id, AppContext.documentService.getDocument(AppContext.session, 7301,
                TipoDocumento.FACTURA_ELECTRONICA).sellerId);
        d.dispose();
    }

    @Test(timeout = 30000)
    public void invoiceCostListShowsTheChosenInvoicesLinesAndLetsALineTakeACost() throws Exception {
        invoice(7401);
        InvoiceCostListDialog d = new InvoiceCostListDialog(frame, false);
        run(() -> button(d, "Consultar").doClick());
        JTable documents = table(d, "Número", "7401");
        int row = rowOf(documents, "Número", "7401");
        run(() -> documents.setRowSelectionInterval(row, row));
        JTable lines = table(d, "Cantidad", null);
        assertEquals(1, lines.getRowCount());
        assertFalse(button(d, "Asignar...").isEnabled());
        run(() -> lines.setRowSelectionInterval(0, 0));
        assertTrue(button(d, "Asignar...").isEnabled());
        d.dispose();
    }

    /** An electronic invoice issued today to client 1 by seller 1, with one line of 10 screws. */
    private static void invoice(int number) {
        Invoice2 f = new Invoice2();
        f.type = TipoDocumento.FACTURA_ELECTRONICA;
        f.number = number;
        f.date = new DateValue();
        f.clientId = 1;
        f.sellerId = 1;
        LineItem l = new LineItem();
        l.productId = tornillo.id;
        l.quantity = BigDecimal.TEN;
        l.unitPrice = new BigDecimal(100);
        f.lines.add(l);
        Store.db.save(f);
    }

    /** A sales note issued on date, approved, with count lines of 10 of the product at 100. */
    private static Documento note(int number, DateValue date, int count, Product3 product) {
        Documento n = new Documento();
        n.type = TipoDocumento.NOTA_VENTA;
        n.number = number;
        n.date = date;
        n.clientId = 1;
        n.approvalStatus = OpcionRespuesta.APROBADA;
        n.totals = new Totals();
        for (int i = 0; i < count; i++) {
            LineItem l = new LineItem();
            l.productId = product.id;
            l.code = product.code;
            l.description = product.description;
            l.quantity = BigDecimal.TEN;
            l.unitPrice = new BigDecimal(100);
            n.lines.add(l);
        }
        return Store.db.save(n);
    }

    private static void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Presses the first button of every message or question that opens from now on. */
    private static void answerMessages() {
        Thread t = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && !all((JDialog) w, JOptionPane.class).isEmpty()) {
                        SwingUtilities.invokeLater(() -> all((JDialog) w, JButton.class).get(0).doClick());
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private static int rowOf(JTable t, String column, String value) {
        int c = t.getColumnModel().getColumnIndex(column);

        for (int r = 0; r < t.getRowCount(); r++) {
            if (String.valueOf(t.getValueAt(r, c)).replace(".", "").equals(value)) {
                return r;
            }
        }
        return -1;
    }

    /** The table with a row holding value in column (any row when value is null). */
    private static JTable table(Container c, String column, String value) {
        for (JTable t : all(c, JTable.class)) {
            for (int i = 0; i < t.getColumnCount(); i++) {
                if (column.equals(t.getColumnName(i)) && (value == null || rowOf(t, column, value) >= 0)) {
                    return t;
                }
            }
        }
        return null;
    }

    private static JButton button(Container c, String text) {
        for (JButton b : all(c, JButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        return null;
    }

    private static <T extends Component> java.util.List<T> all(Container c, Class<T> type) {
        java.util.List<T> out = new java.util.ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                out.add(type.cast(child));
            }
            if (child instanceof Container) {
                out.addAll(all((Container) child, type));
            }
        }
        return out;
    }
}
