// The configuration of this client program for the company, as the server gives it at start:
// company data and messages, print format, logos to update, colours, parameters and permissions.
// Programa keeps it in its static config field.
package facturacion.ent;

import java.util.Hashtable;
import java.util.Vector;

public class Cliente {
  public String nombreEmpresa = "";
  public String rucEmpresa = "";
  public String direccion = "";
  public String telefono = "";
  public String email = "";
  public String web = "";
  public String rutaLogo = "";
  public String moneda = "";
  public String textoCabecera = "";
  public String textoPie = "";
  public String mensajeFactura = "";
  public String mensajeBoleta = "";
  public String mensajeTicket = "";
  public String mensajeNota = "";
  public String mensajeGuia = "";
  /** 1, 2 or 3: the paper invoices are printed on. */
  public int formatoImpresion;
  public int boletaTicket58;
  public int boletaTicket80;
  public boolean ocupado;
  public reutil.Formato formato;
  public Hashtable parametros = new Hashtable();
  public ConfigGeneral configGeneral = new ConfigGeneral();
  public LogoSet cambiosLogos = new LogoSet();
  /** Red, green and blue (Integer) of the background and the highlight; the highlight may be null. */
  public Vector colorFondo = new Vector();
  public Vector colorResaltado;
  public ClientRecord cliente = new ClientRecord();
  public Object datosVenta;
  public Object datosCompra;
  public Vector permisos = new Vector();
  public Object restricciones;
}
