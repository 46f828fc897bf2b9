// The bottles (botellones) a guide sends to the client and the ones it takes back, good or bad.
package facturacion.ent;

public class RegistroBotellones {
  public int enviados;
  public int retiradosBuenos;
  public int retiradosMalos;

  public boolean tieneDatos() {
    return enviados != 0 || retiradosBuenos != 0 || retiradosMalos != 0;
  }
}
