package facturacion.cliente;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import facturacion.app.AppContext;
import reutil.Permisos;
import reutil.Table;

/** The user permissions window, worked as a user would from the main window's Usuarios menu. */
public class UserPermissionsTest {

    @BeforeClass
    public static void signIn() {
        Forms.signIn();
    }

    private static void press(UserPermissionsDialog d, String button) {
        ((JButton) Forms.field(d, button)).doClick();
    }

    /** Selects the permissions grid's row of the permission code. */
    private static void select(UserPermissionsDialog d, int code) {
        Table rows = Forms.field(d, "permissionsReport");
        for (int i = 0; i < rows.getRowCount(); i++) {
            if (rows.getInt(i, "id") == code) {
                ((JTable) Forms.field(d, "permissionsTable")).setRowSelectionInterval(i, i);
            }
        }
    }

    @Test(timeout = 30000)
    public void aPermissionGrantedToANewUserIsSavedForTheUser() throws Exception {
        UserPermissionsDialog d = new UserPermissionsDialog((JFrame) null, false);
        press(d, "addUserButton");
        ((JTextField) Forms.field(d, "nickField")).setText("VENTAS1");
        ((JTextField) Forms.field(d, "nameField")).setText("Vendedor Uno");
        ((JPasswordField) Forms.field(d, "passwordField")).setText("clave99");
        select(d, 102);
        press(d, "assignButton");
        press(d, "saveButton");
        Vector granted = AppContext.servicioUsuarios.getUserPermissions(AppContext.session, "VENTAS1");
        assertEquals(1, granted.size());
        assertEquals(102, ((Permisos) granted.get(0)).id);
        d.dispose();
    }

    @Test(timeout = 30000)
    public void adminKeepsPermission300WhenAllAreTakenAway() {
        UserPermissionsDialog d = new UserPermissionsDialog(new JDialog(), false, "ADMIN", false);
        press(d, "editUserButton");
        ((JTable) Forms.field(d, "permissionsTable")).selectAll();
        press(d, "unassignButton");
        Vector catalogue = Forms.field(d, "permissions");
        for (Object o : catalogue) {
            Permisos p = (Permisos) o;
            assertEquals("permiso " + p.id, p.id == 300 ? 1 : 0, p.assigned);
        }
        press(d, "cancelButton");
        d.dispose();
    }
}
