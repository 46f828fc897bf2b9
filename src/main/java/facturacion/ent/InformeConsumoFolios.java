// A report of the folios used, sent to the SII, and its state.
package facturacion.ent;

import reutil.DateValue;

public class InformeConsumoFolios {
  public int contador;
  public int correlativo;
  public int estado;
  public DateValue fecha;
  public DateValue fechaFin;
  public int id;
  public int version;
  public static String describirEstado(int estado) { return Libro.nombreEstado(estado); }
}
