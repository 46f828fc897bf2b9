package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JCheckBox;

import org.junit.Test;

import facturacion.ent.Product3;
import facturacion.servicio.Store;

/** Guías > "Listar Detalles de Guías" of the main window. */
public class GuideDetailsReportTest {

    @Test(timeout = 60000)
    public void theItemPickedBecomesTheReportsItemFilter() {
        Product3 p = new Product3();
        p.code = "CLV-20";
        p.description = "Clavo 20 mm";
        Store.db.save(p);
        Forms.start();
        Forms.menu("Listar Detalles de Guías");
        ReportDialog2 d = Forms.window(ReportDialog2.class);
        Forms.press(d, "itemButton");
        Forms.choose(SelectorProductoDialog.class, "CLV-20");
        assertEquals(p.id, ((Product3) Forms.field(d, "item")).id);
        assertTrue(((JCheckBox) Forms.field(d, "itemCheck")).isSelected());
    }
}
