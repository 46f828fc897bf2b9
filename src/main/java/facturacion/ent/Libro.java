// A book of boletas sent to the SII, and its state.
package facturacion.ent;

public class Libro {
  public String codAutRectificacion = "";
  public int estado;
  public int id;
  public static final String[] ESTADOS = {"Pendiente", "Enviado", "Aceptado", "Rechazado"};

  public static String nombreEstado(int estado) {
    return estado >= 0 && estado < ESTADOS.length ? ESTADOS[estado] : "Desconocido";
  }

  public String toString() { return getNombre(); }

  public String getNombre() {
    return "Libro " + id + (codAutRectificacion.length() > 0 ? " (rectificación " + codAutRectificacion + ")" : "");
  }
}
