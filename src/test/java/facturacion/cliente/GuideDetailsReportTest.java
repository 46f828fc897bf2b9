package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import facturacion.ent.Product3;
import facturacion.servicio.Store;

/** The issued guide details report of the main window's Informes menu. */
public class GuideDetailsReportTest {

    @BeforeClass
    public static void signIn() {
        Forms.signIn();
    }

    @Test(timeout = 30000)
    public void theItemPickedBecomesTheReportsItemFilter() {
        Product3 p = new Product3();
        p.code = "CLV-20";
        p.description = "Clavo 20 mm";
        Store.db.save(p);
        ReportDialog2 d = new ReportDialog2((JFrame) null, false);
        Forms.whenShown(SelectorProductoDialog.class, w -> {
            ((JTextField) Forms.field(w, "filterField")).setText("CLV-20");
            ((JButton) Forms.field(w, "acceptButton")).doClick();
        });
        ((JButton) Forms.field(d, "itemButton")).doClick();
        assertEquals(p.id, ((Product3) Forms.field(d, "item")).id);
        assertTrue(((JCheckBox) Forms.field(d, "itemCheck")).isSelected());
        ((JButton) Forms.field(d, "queryButton")).doClick();
        assertTrue(((JButton) Forms.field(d, "exportButton")).isEnabled());
        d.dispose();
    }
}
