// A client with the print origin it uses for each type of document (origen* hold the keys of
// the print origins): a print profile, the one a workstation prints with.
package facturacion.ent;

public class ClientRecord extends PerfilImpresion {
  public int origenAbono;
  public int origenBoleta;
  public int origenCotizacion;
  public int origenDevolucion;
  public int origenFactura;
  public int origenGuiaRemision;
  public int origenIngreso;
  public int origenLiquidacion;
  public int origenNotaCredito;
  public int origenNotaDebito;
  public int origenNotaVenta;
  public int origenOrdenCompra;
  public int origenPedido;
  public int origenProforma;
  public int origenRecibo;
  public int origenReportes;
  public int origenRetencion;
  public int origenTicket;
  public int origenTraslado;
  /** Without its own print configuration no origin is set. */
  public boolean lacksPrintConfig() {
    return origenFactura == 0 && origenBoleta == 0 && origenNotaCredito == 0 && origenNotaDebito == 0 && origenGuiaRemision == 0;
  }

  /** Takes every print origin of the given configuration. */
  public void setPrintConfig(ClientRecord c) {
    origenAbono = c.origenAbono; origenBoleta = c.origenBoleta; origenCotizacion = c.origenCotizacion;
    origenDevolucion = c.origenDevolucion; origenFactura = c.origenFactura; origenGuiaRemision = c.origenGuiaRemision;
    origenIngreso = c.origenIngreso; origenLiquidacion = c.origenLiquidacion; origenNotaCredito = c.origenNotaCredito;
    origenNotaDebito = c.origenNotaDebito; origenNotaVenta = c.origenNotaVenta; origenOrdenCompra = c.origenOrdenCompra;
    origenPedido = c.origenPedido; origenProforma = c.origenProforma; origenRecibo = c.origenRecibo;
    origenReportes = c.origenReportes; origenRetencion = c.origenRetencion; origenTicket = c.origenTicket;
    origenTraslado = c.origenTraslado;
  }
}
