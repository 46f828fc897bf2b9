// The SII resolution that authorises the company to issue electronic documents.
package facturacion.ent;

public class ResolucionSii {
  public reutil.Fecha fecha;
  public int numero;
}
