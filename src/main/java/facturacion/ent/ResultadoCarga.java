// What loading a received XML envelope found.
package facturacion.ent;

public class ResultadoCarga {
  public boolean errorSchema;
  public boolean sinDocumentos;
  public boolean sinRutRemitente;
}
