// An employee as listed for signatures.
package facturacion.ent;

public class EmployeeSummary {

}
