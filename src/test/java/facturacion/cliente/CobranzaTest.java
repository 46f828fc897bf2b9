package facturacion.cliente;

import static facturacion.cliente.FinanzasGui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import facturacion.app.AppContext;
import facturacion.ent.Client;
import facturacion.ent.Invoice2;
import facturacion.ent.Supplier;
import facturacion.ent.TipoDocumento;
import facturacion.servicio.DocumentService.Marca;
import facturacion.servicio.Store;
import facturacion.servicio.Tablas.Pago;
import reutil.Table;

/**
 * The collection windows the main window opens: a client's debt, factored invoices and cheques
 * (with the factoring operation they went in) and the mass payment of purchase documents.
 */
public class CobranzaTest {

    private static Invoice2 factura;
    private static Pago cheque;

    @BeforeClass
    public static void signIn() {
        entrar();
        Client pacifico = cliente("Comercial Pacífico");
        Supplier factoring = new Supplier();
        factoring.name = "Factoring Uno";
        Store.db.save(factoring);
        // An invoice and a cheque of the client, both assigned to the factoring company in operation 501.
        factura = documento(TipoDocumento.FACTURA_ELECTRONICA, 20000, pacifico.id, 0);
        cheque = pago(pacifico, 5000, 2);
        for (Object[] m : new Object[][] { { factura.type, (long) factura.number }, { -1, (long) cheque.id } }) {
            marca((Integer) m[0], (Long) m[1], "cesionario", factoring.id);
            marca((Integer) m[0], (Long) m[1], "operacion", 501);
        }
    }

    private static void marca(int type, long number, String name, Object value) {
        Marca m = new Marca();
        m.tipo = type;
        m.numero = number;
        m.nombre = name;
        m.valor = value;
        Store.db.save(m);
    }

    private static int fila(Table t, String column, Object value) {
        for (int r = 0; r < t.getRowCount(); r++)
            if (String.valueOf(value).equals(String.valueOf(t.getValue(r, column))))
                return r;
        return -1;
    }

    @Test(timeout = 30000)
    public void clientDebtAddsTheUncollectedChequesToTheUnpaidInvoices() {
        Client andes = cliente("Distribuidora Andes");
        documento(TipoDocumento.FACTURA_ELECTRONICA, 20000, andes.id, 0);
        pago(andes, 5000, 2);
        luego(ClientChooser.class, elegir("andes"));
        ClientDebtDialog window = new ClientDebtDialog((JFrame) null, false);
        Table debts = campo(window, "debtTable");
        Table summary = debts.getSummaryTable();
        window.dispose();
        assertEquals(1, debts.getRowCount());
        assertEquals(23800L, summary.getLong(fila(summary, "", "Total Deudas"), 1));
        assertEquals(28800L, summary.getLong(fila(summary, "", "Total incluido Cheques x Cobrar"), 1));
    }

    @Test(timeout = 30000)
    public void factoredInvoiceMarkedPaidByTheClientShowsSo() {
        FactoredInvoicesDialog window = new FactoredInvoicesDialog(null, false);
        clic(window, "searchButton");
        Table results = campo(window, "results");
        int row = fila(results, "Número", factura.number);
        ((JTable) campo(window, "invoicesTable")).setRowSelectionInterval(row, row);
        luego(PREGUNTA, responder(null));
        clic(window, "markPaidButton");
        results = campo(window, "results");
        window.dispose();
        assertEquals("Sí", results.getValue(fila(results, "Número", factura.number), "Pagada"));
    }

    @Test(timeout = 30000)
    public void chequeMarkedCollectedLeavesTheUncollectedListAndItsOperationShowsIt() {
        ListadoChequesFactorizados window = new ListadoChequesFactorizados(null, false);
        clic(window, "botonConsultar");
        Table listed = campo(window, "listado");
        int row = fila(listed, "N°", cheque.id);
        assertEquals("Cedido", listed.getValue(row, "Estado"));
        ((JTable) campo(window, "tablaCheques")).setRowSelectionInterval(row, row);

        clic(window, "botonVerOperacion");
        DetalleOperacion operation = null;
        for (Window w : Window.getWindows())
            if (w instanceof DetalleOperacion && w.isShowing())
                operation = (DetalleOperacion) w;
        Table documents = campo(operation, "documentos");
        Table cheques = campo(operation, "cheques");
        operation.dispose();
        assertEquals(factura.number, documents.getInt(0, "Número").intValue());
        assertEquals(1, documents.getRowCount());
        assertEquals(1, cheques.getRowCount());

        luego(PREGUNTA, responder(null));
        clic(window, "botonMarcarCobrados");
        ((JCheckBox) campo(window, "checkSoloNoCobrados")).setSelected(true);
        clic(window, "botonConsultar");
        listed = campo(window, "listado");
        window.dispose();
        assertEquals(-1, fila(listed, "N°", cheque.id));
    }

    @Test(timeout = 30000)
    public void massPaymentPaysTheSelectedDocumentsOutOfTheAccount() throws Exception {
        Supplier acme = new Supplier();
        acme.name = "Insumos Acme";
        Store.db.save(acme);
        Invoice2 compra = documento(TipoDocumento.FACTURA_COMPRA_ELECTRONICA, 50000, 0, acme.id);
        MassPaymentDialog window = new MassPaymentDialog(null, false);
        clic(window, "queryButton");
        Table documents = campo(window, "documents");
        int row = fila(documents, "Número", compra.number);
        ((JTable) campo(window, "documentsTable")).setRowSelectionInterval(row, row);
        luego(AccountPickerDialog.class, elegir("banco"));
        clic(window, "accountButton");
        ((JTextField) campo(window, "obsField")).setText("Pago proveedores");
        luego(PREGUNTA, responder(null));
        clic(window, "payButton");
        documents = campo(window, "documents");
        window.dispose();
        assertEquals(-1, fila(documents, "Número", compra.number));
        Table movements = AppContext.DocumentQueryService.getMovements(AppContext.session, 0, 2, null, false, false);
        assertTrue(fila(movements, "Cargo", 59500) != -1);
    }
}
