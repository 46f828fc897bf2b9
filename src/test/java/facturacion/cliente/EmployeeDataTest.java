package facturacion.cliente;

import static org.junit.Assert.assertEquals;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/** "Cargar Firmas de Empleados" of the main window. */
public class EmployeeDataTest {

    @Test(timeout = 60000)
    public void theSignatureWindowShowsTheDataOfTheEmployeeFound() {
        Forms.start();
        Forms.menu("Cargar Firmas de Empleados");
        EmployeeSignatureDialog d = Forms.window(EmployeeSignatureDialog.class);
        Forms.click(d, "Buscar");
        Forms.choose(EmployeeSearchDialog.class, "Administrador");
        assertEquals("Administrador", ((JTextField) Forms.field(d, "nameField")).getText());
        Forms.click(d, "ver datos");
        EmployeeDataDialog data = Forms.window(EmployeeDataDialog.class);
        assertEquals("Administrador", ((JTextField[]) Forms.field(data, "fields"))[1].getText());
    }

    @Test(timeout = 60000)
    public void theCargoSavedInTheEmployeeCardIsWhatTheSignatureWindowShows() {
        Forms.menu("Ficha Empleados");
        EmployeeDataDialog data = Forms.window(EmployeeDataDialog.class);
        JTable t = Forms.find(data, JTable.class, null);
        Forms.selectRow(t, Forms.row(t, "Nombre", "Administrador"));
        Forms.click(data, "Modificar");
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
}
