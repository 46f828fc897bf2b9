// The company's settings shared by the whole client: name, RUT, address, messages printed on
// each kind of document, currency and number formats.
package facturacion.ent;

import java.util.Hashtable;

public class Config {
  public static int altoMaximo = 800;
  public static int anchoMaximo = 600;
  public static String direccion;
  public static String email;
  public static String mensajeBoleta;
  public static String mensajeFactura;
  public static String mensajeGuia;
  public static String mensajeNota;
  public static String mensajeTicket;
  public static String moneda;
  public static String nombreEmpresa;
  public static int quantityDecimals = 3;
  public static String rucEmpresa;
  public static String rutaLogo;
  public static String telefono;
  public static String textoCabecera;
  public static String textoPie;
  public static String web;
  public static int decimales;

  /** Takes the sizes and decimals from the company parameters (name to value); missing ones keep their value. */
  public static void aplicarParametros(Hashtable parametros) {
    if (parametros == null) return;
    altoMaximo = entero(parametros.get("altoMaximo"), altoMaximo);
    anchoMaximo = entero(parametros.get("anchoMaximo"), anchoMaximo);
    quantityDecimals = entero(parametros.get("decimalesCantidad"), quantityDecimals);
  }

  static int entero(Object value, int otherwise) {
    try {
      return value == null ? otherwise : Integer.parseInt(value.toString().trim());
    } catch (NumberFormatException e) {
      return otherwise;
    }
  }
}
