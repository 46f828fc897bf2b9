package facturacion.cliente;

import static org.junit.Assert.assertEquals;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import facturacion.ent.Seller;
import facturacion.servicio.Store;

/** The employees window of the main window's Personal menu. */
public class EmployeeDataTest {

    @BeforeClass
    public static void signIn() {
        Forms.signIn();
    }

    @Test(timeout = 30000)
    public void anEmployeeAddedIsStored() {
        EmployeeDataDialog d = new EmployeeDataDialog((JFrame) null, false);
        JTextField[] fields = Forms.field(d, "fields");
        ((JButton) Forms.field(d, "addButton")).doClick();
        fields[1].setText("Pedro Soto");
        fields[0].setText("11.111.111-1");
        ((JButton) Forms.field(d, "saveButton")).doClick();
        assertEquals("11.111.111-1", Store.db.first(Seller.class, s -> "Pedro Soto".equals(s.name)).rut);
        d.dispose();
    }

    @Test(timeout = 30000)
    public void theSignatureWindowShowsTheDataOfTheEmployeeFound() {
        EmployeeSignatureDialog d = new EmployeeSignatureDialog((JFrame) null, false);
        Forms.whenShown(EmployeeSearchDialog.class, w -> {
            ((JTextField) Forms.field(w, "filterField")).setText("Administrador");
            ((JButton) Forms.field(w, "acceptButton")).doClick();
        });
        ((JButton) Forms.field(d, "searchButton")).doClick();
        assertEquals("Administrador", ((JTextField) Forms.field(d, "nameField")).getText());
        ((JButton) Forms.field(d, "viewButton")).doClick();
        String shown = null;
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof EmployeeDataDialog && w.isShowing()) {
                shown = ((JTextField[]) Forms.field(w, "fields"))[1].getText();
                w.dispose();
            }
        }
        assertEquals("Administrador", shown);
        d.dispose();
    }
}
