// General settings of the company given with its configuration.
package facturacion.ent;

public class ConfigGeneral {
  public int autonumeracion;
  public int decimales;
  public int otrosImpuestos;
  /** From this day guides ask to confirm their issue date; null when not set. */
  public reutil.DateValue issueDate;
}
