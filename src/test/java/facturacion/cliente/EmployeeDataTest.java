/*
 * Drives the employee windows through the Forms helpers as a user would, then asserts on the text
 * fields that each window fills. The program is started once and kept in Forms.main, so every test
 * here works the same running program and its saved data. The second test saves a new cargo on
 * Administrador's card. The third adds an employee and renames it twice before picking it as a
 * seller.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/** "Cargar Firmas de Empleados" of the main window. */
public class EmployeeDataTest {

    /**
     * JUnit fails the test after 60 seconds, so a click whose window never settles cannot hang the
     * run.
     */
    @Test(timeout = 60000)
    public void theSignatureWindowShowsTheDataOfTheEmployeeFound() {
        Forms.start();
        Forms.menu("Cargar Firmas de Empleados");
        EmployeeSignatureDialog d = Forms.window(EmployeeSignatureDialog.class);
        Forms.click(d, "Buscar");
        Forms.choose(EmployeeSearchDialog.class, "Administrador");
        // Accepting in the search picker fills the signature window's nameField with the chosen
        // employee.
        assertEquals("Administrador", ((JTextField) Forms.field(d, "nameField")).getText());
        Forms.click(d, "ver datos");
        EmployeeDataDialog data = Forms.window(EmployeeDataDialog.class);
        // Index 1 of fields holds the employee's name, the same field that name() types into.
        assertEquals("Administrador", ((JTextField[]) Forms.field(data, "fields"))[1].getText());
    }

    @Test(timeout = 60000)
    public void theCargoSavedInTheEmployeeCardIsWhatTheSignatureWindowShows() {
        // There is no explicit start here, because Forms.menu calls start, which reuses the
        // running program or launches it.
        Forms.menu("Ficha Empleados");
        EmployeeDataDialog data = Forms.window(EmployeeDataDialog.class);
        JTable t = Forms.find(data, JTable.class, null);
        Forms.selectRow(t, Forms.row(t, "Nombre", "Administrador"));
        Forms.click(data, "Modificar");
        // Index 2 of the card's fields is saved as the cargo that the signature window shows in
        // positionField.
        Forms.type(((JTextField[]) Forms.field(data, "fields"))[2], "Vendedora");
        Forms.click(data, "Guardar");
        Forms.close(data);
        Forms.menu("Cargar Firmas de Empleados");
        EmployeeSignatureDialog d = Forms.window(EmployeeSignatureDialog.class);
        Forms.click(d, "Buscar");
        Forms.choose(EmployeeSearchDialog.class, "Administrador");
        assertEquals("Vendedora", ((JTextField) Forms.field(d, "positionField")).getText());
        Forms.close(d);
    }

    /** Gives the employee's name in the card, the new one's when from is null. */
    private static void name(EmployeeDataDialog data, String from, String to) {
        JTable t = Forms.find(data, JTable.class, null);
        // A null from means a new card is added; otherwise the row whose Nombre equals from is
        // selected and edited.
        if (from == null) {
            Forms.click(data, "Agregar");
        } else {
            Forms.selectRow(t, Forms.row(t, "Nombre", from));
            Forms.click(data, "Modificar");
        }
        Forms.type(((JTextField[]) Forms.field(data, "fields"))[1], to);
        Forms.click(data, "Guardar");
    }

    @Test(timeout = 60000)
    public void aSellerRenamedTwiceIsPickedUnderItsLastName() {
        Forms.start();
        Forms.menu("Ficha Empleados");
        EmployeeDataDialog data = Forms.window(EmployeeDataDialog.class);
        name(data, null, "Juana Perez");
        // Each rename looks up the row by the name the previous save left, so the three steps must
        // run in this order.
        name(data, "Juana Perez", "Juana Pérez");
        name(data, "Juana Pérez", "Juana Pérez Soto");
        Forms.close(data);
        Forms.menu("Listar Facturas (y otros)");
        InvoiceListDialog2 list = Forms.window(InvoiceListDialog2.class);
        Forms.press(list, "sellerButton");
        // Soto appears only in the last name given, so accepting this filter checks that the final
        // rename was kept.
        Forms.choose(EmployeeSearchDialog.class, "Soto");
        assertEquals("Juana Pérez Soto", ((JTextField) Forms.field(list, "sellerField")).getText());
        Forms.close(list);
    }
}
