/*
 * Tests three sales settings windows and two sales-note lists of the main window. The formula test
 * adds a specific-tax formula and finds it again through the search window. The branch-hours test
 * sets a branch's time with the hour picker and reads it back from a reopened window. The
 * sales-note test saves two approved notes straight to the store and lists them with and without
 * the office box. The last test checks that choosing the next-seller option without a seller is
 * refused.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.JSpinner;
import javax.swing.JTable;

import org.junit.Test;

import facturacion.ent.Documento;
import facturacion.ent.TipoDocumento;
import facturacion.servicio.Store;

/** Sales settings of the main window: specific-tax formulas, the sales options, the sales notes' office. */
public class OpcionesVentasTest {

    @Test(timeout = 60000)
    public void aFormulaIsAddedForTheSpecificTax() {
        Forms.menu("Registrar fórmula Impuestos Específicos");
        TaxFormulaDialog d = Forms.window(TaxFormulaDialog.class);
        Forms.click(d, "Agregar");
        Forms.choose(SelectorImpuesto.class, "Gasolinas");
        // The date window appears after the tax is chosen; Aceptar takes the date it offers.
        Forms.click(Forms.window("Fecha"), "Aceptar");
        Forms.type(d, "baseField", "1,5");
        Forms.type(d, "variableField", "0,25");
        Forms.click(d, "Guardar");
        // An empty list means Guardar answered with no message at all.
        assertEquals(Collections.emptyList(), Forms.answerAll());
        Forms.click(d, "Buscar");
        TaxFormulaSearchDialog found = Forms.window(TaxFormulaSearchDialog.class);
        JTable t = Forms.find(found, JTable.class, null);
        assertEquals(1, t.getRowCount());
        assertEquals("Impuesto Específico Gasolinas", t.getValueAt(0, 0));
        Forms.close(found);
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void theBranchHoursAreNamedByBranchAndComeBack() {
        Forms.menu("Ventas", "Opciones...", "otras en general...");
        SalesDocumentOptionsDialog d = Forms.window(SalesDocumentOptionsDialog.class);
        JTable hours = Forms.field(d, "timeTable");
        assertEquals("Sucursal", hours.getColumnName(0));
        assertEquals("Casa Matriz", hours.getValueAt(0, 0));
        Forms.click(d, "Modificar");
        Forms.selectRow(hours, 0);
        Forms.click(d, "Asignar Hora..");
        java.awt.Window picker = Forms.window("Hora");
        // Only the hour and minute are set on the current date, since the table is expected to
        // show just "18:30".
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 18);
        at.set(Calendar.MINUTE, 30);
        // The spinner is changed on the Swing event thread, where Swing components are meant to be
        // changed.
        Forms.onEdt(() -> Forms.find(picker, JSpinner.class, null).setValue(at.getTime()));
        Forms.click(picker, "Aceptar");
        Forms.click(d, "Guardar");
        assertEquals(Collections.emptyList(), Forms.answerAll());
        Forms.close(d);
        Forms.menu("Ventas", "Opciones...", "otras en general...");
        d = Forms.window(SalesDocumentOptionsDialog.class);
        hours = Forms.field(d, "timeTable");
        assertEquals("Casa Matriz", hours.getValueAt(0, 0));
        assertEquals("18:30", "" + hours.getValueAt(0, 1));
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void theOfficesSalesNotesAreListedOnlyWhenAskedFor() {
        // Sellers 0 and 2 give notes 9100 and 9102. The checks below show the seller-0 note
        // dropping out once chkOficina is cleared.
        for (int seller : new int[] { 0, 2 }) {
            Documento n = new Documento();
            n.type = TipoDocumento.NOTA_VENTA;
            n.number = 9100 + seller;
            n.date = new reutil.DateValue();
            n.sellerId = seller;
            // Each note is saved straight through Store.db, already APROBADA, without going
            // through a sales window.
            n.approvalStatus = facturacion.ent.OpcionRespuesta.APROBADA;
            n.totals = new facturacion.ent.Totals();
            Store.db.save(n);
        }
        Forms.menu("Listar Notas de Venta");
        ListadoNotasVentaDialog d = Forms.window(ListadoNotasVentaDialog.class);
        JTable notes = Forms.field(d, "tablaNotas");
        Forms.click(d, "Consultar");
        // With the office box as the window opens it, both notes are listed.
        assertEquals(2, notes.getRowCount());
        Forms.onEdt(() -> ((AbstractButton) Forms.field(d, "chkOficina")).setSelected(false));
        Forms.click(d, "Consultar");
        assertEquals(1, notes.getRowCount());
        assertEquals("9102", "" + Forms.cell(notes, 0, "Número"));
        Forms.close(d);
        // the web page's view leaves them out the same way
        Forms.menu("Listar Notas de Venta, vista reasignación comunas página web");
        ListadoNotasVentaDialog2 w = Forms.window(ListadoNotasVentaDialog2.class);
        // The web view's box has its own name, checkOficina, and the list is refreshed through
        // botonConsultar instead of a Consultar button.
        Forms.onEdt(() -> ((AbstractButton) Forms.field(w, "checkOficina")).setSelected(false));
        Forms.press(w, "botonConsultar");
        JTable web = Forms.field(w, "notasView");
        assertEquals(1, web.getRowCount());
        assertEquals("9102", "" + Forms.cell(web, 0, "Número"));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void theNextSellerIsNotSavedWithoutASeller() {
        Forms.menu("Ventas", "Opciones...", "otras en general...");
        SalesDocumentOptionsDialog d = Forms.window(SalesDocumentOptionsDialog.class);
        Forms.click(d, "Modificar");
        // The radio is pressed but no seller is chosen, so Guardar must stop with the single
        // message asking for one.
        Forms.press(d, "sellerNextRadio");
        Forms.click(d, "Guardar");
        assertEquals(java.util.List.of("Seleccione el vendedor a asignar."), Forms.answerAll());
        Forms.close(d);
    }
}
