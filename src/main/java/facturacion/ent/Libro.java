// A book sent to the SII, and its state: a book of boletas, or the purchase or sales book of a month.
package facturacion.ent;

import reutil.DateValue;

public class Libro {
  /** Kinds of book (tipo). */
  public static final int BOLETAS = 0, COMPRAS = 1, VENTAS = 2;
  public String codAutRectificacion = "";
  public int estado;
  public int id;
  public int tipo;
  /** The month (its first day) a book covers; none for book 1, which holds the boletas without a book. */
  public DateValue mes;
  /**
   * The states, by the number the book window tests: a purchase or sales book pending (0); a book of
   * boletas open (1), closed (3), signed and sent to the SII (6), its answer accepted (2) or
   * rejected (5), and in rectification (7).
   */
  public static final String[] ESTADOS = {"Pendiente", "Abierto", "Aceptado", "Cerrado", "", "Rechazado", "Enviado", "En Rectificación"};

  public static String nombreEstado(int estado) {
    return estado >= 0 && estado < ESTADOS.length && !ESTADOS[estado].isEmpty() ? ESTADOS[estado] : "Desconocido";
  }

  public String toString() { return getNombre(); }

  public String getNombre() {
    if (tipo != BOLETAS)
      return (tipo == COMPRAS ? "Libro de Compras " : "Libro de Ventas ") + String.format("%02d/%04d", mes.month, mes.year);
    return "Libro " + id + (mes != null ? String.format(" (%02d/%04d)", mes.month, mes.year) : "") + (codAutRectificacion.length() > 0 ? " (rectificación " + codAutRectificacion + ")" : "");
  }
}
