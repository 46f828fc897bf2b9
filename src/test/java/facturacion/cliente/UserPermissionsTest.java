/*
 * Drives the user-and-permissions dialog, opened from the main window's menu, through the Forms
 * helpers. The tests press named buttons, type into named fields and read named components, then
 * check what the dialog shows or keeps after a save, after a refused save, after every permission
 * is unassigned and after a user lookup. Each test closes its dialog before it ends. The
 * permissions grid and the permissionsReport table are read by the same row index, so the tests
 * rely on both listing permissions in the same order.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.Test;

import reutil.Permisos;
import reutil.Table;

/** "Definir Usuarios y Permisos" of the main window. */
public class UserPermissionsTest {

    /** Selects the permissions grid's row of the permission code. */
    private static void select(UserPermissionsDialog d, int code) {
        // Finds the report row whose id equals the code and selects the grid row at that same
        // index. When no row has the code, nothing is selected.
        Table rows = Forms.field(d, "permissionsReport");
        for (int i = 0; i < rows.getRowCount(); i++)
            if (rows.getInt(i, "id") == code)
                Forms.selectRow((JTable) Forms.field(d, "permissionsTable"), i);
    }

    private static UserPermissionsDialog open() {
        Forms.start();
        Forms.menu("Definir Usuarios y Permisos");
        return Forms.window(UserPermissionsDialog.class);
    }

    @Test(timeout = 60000)
    public void aPermissionGrantedToANewUserIsSavedForTheUser() throws Exception {
        // The dialog is closed and opened again, and the user is looked up, so the check reads
        // what was saved rather than what the first dialog still held.
        UserPermissionsDialog d = open();
        Forms.press(d, "addUserButton");
        Forms.type(d, "nickField", "VENTAS1");
        Forms.type(d, "nameField", "Vendedor Uno");
        Forms.type(d, "passwordField", "clave99");
        select(d, 102);
        Forms.press(d, "assignButton");
        Forms.press(d, "saveButton");
        Forms.close(d);

        d = open();
        Forms.press(d, "searchButton");
        Forms.choose(UserChooser.class, "VENTAS1");
        Table rows = Forms.field(d, "permissionsReport");
        JTable grid = Forms.field(d, "permissionsTable");
        // Collects the ids of the rows marked OK. Expecting exactly [102] also shows that a new
        // user is given no other permission.
        Vector<Integer> granted = new Vector<>();
        for (int i = 0; i < grid.getRowCount(); i++)
            if ("OK".equals(Forms.cell(grid, i, "OK?")))
                granted.add(rows.getInt(i, "id"));
        // Vector.equals compares element by element with any List, so a Vector holding only 102
        // equals List.of(102).
        assertEquals(java.util.List.of(102), granted);
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void aSaveRefusedLeavesTheUserAsItWas() {
        // Saves VENTAS2, then edits it: the active box is pressed and the password is given only 3
        // characters, so the second save must be refused.
        UserPermissionsDialog d = open();
        Forms.press(d, "addUserButton");
        Forms.type(d, "nickField", "VENTAS2");
        Forms.type(d, "nameField", "Vendedor Dos");
        Forms.type(d, "passwordField", "clave99");
        Forms.press(d, "saveButton");
        Forms.press(d, "editUserButton");
        Forms.press(d, "activeCheckBox");
        Forms.type(d, "passwordField", "abc");
        Forms.press(d, "saveButton");
        // The refusal must give exactly this text.
        assertEquals("Debe ingresar un password de al menos 6 caracteres.", Forms.answer());
        Forms.press(d, "cancelButton");
        // After cancel the active box must be selected again, as it was when VENTAS2 was saved.
        assertTrue(((AbstractButton) Forms.field(d, "activeCheckBox")).isSelected());
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void adminKeepsPermission300WhenAllAreTakenAway() {
        UserPermissionsDialog d = open();
        Forms.press(d, "searchButton");
        Forms.choose(UserChooser.class, "ADMIN");
        Forms.press(d, "editUserButton");
        // Swing components are touched on the event dispatch thread, so selectAll goes through
        // onEdt.
        Forms.onEdt(() -> ((JTable) Forms.field(d, "permissionsTable")).selectAll());
        Forms.press(d, "unassignButton");
        // The catalogue is a raw Vector, so each element is cast to Permisos. The message "permiso
        // <id>" names the entry that failed.
        Vector catalogue = Forms.field(d, "permissions");
        for (Object o : catalogue) {
            Permisos p = (Permisos) o;
            assertEquals("permiso " + p.id, p.id == 300 ? 1 : 0, p.assigned);
        }
        Forms.press(d, "cancelButton");
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void aUserLookedUpShowsTheirWarehouses() {
        UserPermissionsDialog d = open();
        Forms.press(d, "searchButton");
        Forms.choose(UserChooser.class, "ADMIN");
        JTable warehouses = Forms.field(d, "warehouseTable");
        // Relies on ADMIN having exactly two warehouses, the second named "Bodega Devoluciones".
        assertEquals(2, warehouses.getRowCount());
        assertEquals("Bodega Devoluciones", Forms.cell(warehouses, 1, "Nombre"));
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void aUserLookedUpShowsTheirOwnPriceListCompanies() {
        Forms.start();
        // The flag is set after start() but before the menu opens the dialog, and finally turns it
        // off again so later tests run with it off.
        facturacion.app.AppContext.multiCompany = true;
        try {
            Forms.menu("Definir Usuarios y Permisos");
            UserPermissionsDialog d = Forms.window(UserPermissionsDialog.class);
            Forms.press(d, "addUserButton");
            Forms.type(d, "nickField", "VENTAS3");
            Forms.type(d, "nameField", "Vendedor Tres");
            Forms.type(d, "passwordField", "clave99");
            Forms.onEdt(() -> ((javax.swing.JTabbedPane) Forms.field(d, "permissionTabs"))
                    .setSelectedComponent(Forms.field(d, "priceListAccessPanel")));
            Forms.press(d, "addPriceListCompanyButton");
            Forms.choose(CompanyPickerDialog.class, "Mi Empresa");
            Forms.press(d, "saveButton");
            // The list is fetched once and checked after each lookup, so the test relies on the
            // dialog keeping the same JList and changing its model.
            javax.swing.JList list = Forms.field(d, "priceListCompaniesList");
            Forms.press(d, "searchButton");
            Forms.choose(UserChooser.class, "ADMIN");
            // ADMIN has no such companies, so this lookup must empty the list rather than leave
            // VENTAS3's company in it.
            assertEquals(0, list.getModel().getSize());
            Forms.press(d, "searchButton");
            Forms.choose(UserChooser.class, "VENTAS3");
            assertEquals(1, list.getModel().getSize());
            assertEquals("Mi Empresa", list.getModel().getElementAt(0).toString());
            Forms.close(d);
        } finally {
            facturacion.app.AppContext.multiCompany = false;
        }
    }
}
