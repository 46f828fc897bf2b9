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
  /** The month (its first day) a purchase or sales book covers. */
  public DateValue mes;
  public static final String[] ESTADOS = {"Pendiente", "Enviado", "Aceptado", "Rechazado"};

  public static String nombreEstado(int estado) {
    return estado >= 0 && estado < ESTADOS.length ? ESTADOS[estado] : "Desconocido";
  }

  public String toString() { return getNombre(); }

  public String getNombre() {
    if (tipo != BOLETAS)
      return (tipo == COMPRAS ? "Libro de Compras " : "Libro de Ventas ") + String.format("%02d/%04d", mes.month, mes.year);
    return "Libro " + id + (codAutRectificacion.length() > 0 ? " (rectificación " + codAutRectificacion + ")" : "");
  }
}
