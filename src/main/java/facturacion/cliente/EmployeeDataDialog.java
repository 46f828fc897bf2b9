/*
 * Keeps the employees (the sellers among them): RUT, name, position, phone and e-mail. Opened from
 * the main menu on the whole list, and from the signature window on one employee, shown selected.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Seller;

public class EmployeeDataDialog extends RecordListDialog {

    public EmployeeDataDialog(Window parent, boolean modal) {
        // Delegates with -1 as the employee id, the value used when the list is opened from the
        // menu without one employee given.
        this(parent, modal, -1);
    }

    public EmployeeDataDialog(Window parent, boolean modal, int employeeId) {
        super(parent, modal, "Datos de Empleados",
                new String[] { "RUT", "Nombre", "Cargo", "Fono", "E-mail" }, false);
        open(false, employeeId);
    }

    protected Vector load() throws Exception {
        // Asks only for sellers of kind Seller.EMPLOYEE, so other kinds of seller never reach this
        // table.
        return AppContext.maestroDao.listSellers(AppContext.session, Seller.EMPLOYEE);
    }

    protected int id(Object record) {
        return ((Seller) record).id;
    }

    protected String[] values(Object record) {
        Seller e = (Seller) record;
        // The order must match the column headers given to the superclass: RUT, Nombre, Cargo,
        // Fono, E-mail. apply reads v by the same positions.
        return new String[] { e.rut, e.name, e.positions, e.phone, e.email };
    }

    protected Object create() {
        return new Seller();
    }

    protected void apply(Object record, String[] v) throws Exception {
        // rutOf runs before any field is assigned, so if it throws, the record keeps all its old
        // values.
        String rut = rutOf(v[0], v[1]);
        Seller e = (Seller) record;
        e.rut = rut;
        e.name = v[1];
        e.positions = v[2];
        e.phone = v[3];
        e.email = v[4];
    }

    protected void save(Object record) throws Exception {
        // Saves the whole Seller.
        AppContext.dataService.saveEmployee(AppContext.session, (Seller) record);
    }

    protected void delete(Object record) throws Exception {
        // Only the id reaches the server, so the delete goes by id whatever the other fields hold.
        AppContext.dataService.deleteEmployee(AppContext.session, ((Seller) record).id);
    }
}
