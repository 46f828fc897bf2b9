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
  /** The states: open (1), closed (3), sent to the SII (6), and its answer: declared (2) or rejected (5). */
  static final String[] ESTADOS = {"", "Abierto", "Declarado", "Cerrado", "", "Rechazado", "Enviado"};

  public static String describirEstado(int estado) {
    return estado > 0 && estado < ESTADOS.length && !ESTADOS[estado].isEmpty() ? ESTADOS[estado] : "Desconocido";
  }
}
