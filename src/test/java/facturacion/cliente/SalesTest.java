/*
 * Issues boleta 7301, finds it in "Ver Documentos con Vendedor asociado", and hands it to a newly
 * saved seller with btnFixSeller. The Vendedor cell of the same row must then show that seller.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;

import javax.swing.JTable;

import org.junit.Test;

import facturacion.ent.Seller;
import facturacion.servicio.Store;

/** "Ver Documentos con Vendedor asociado": a sale handed to another seller. */
public class SalesTest {

    @Test(timeout = 60000)
    public void theSelectedSaleIsHandedToTheSellerChosen() {
        Forms.start();
        Seller dos = new Seller();
        dos.name = "Vendedora Dos";
        Store.db.save(dos);
        Forms.boleta(7301, "Tornillos", "1190");
        Forms.menu("Ver Documentos con Vendedor asociado");
        DocumentsWithSellerDialog w = Forms.window(DocumentsWithSellerDialog.class);
        Forms.press(w, "btnSearch");
        JTable documents = Forms.field(w, "documentsTable");
        Forms.selectRow(documents, Forms.row(documents, "Número", 7301));
        Forms.press(w, "btnFixSeller");
        // The seller is chosen by the partial text "dos", which must match "Vendedora Dos".
        Forms.choose(EmployeeSearchDialog.class, "dos");
        assertEquals("Vendedora Dos", Forms.cell(documents, Forms.row(documents, "Número", 7301), "Vendedor"));
        Forms.close(w);
    }
}
