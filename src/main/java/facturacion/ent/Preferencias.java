// The preferences a user saved on the main window.
package facturacion.ent;

public class Preferencias {
  public int cajonMonedero;
  public int dialogoInicial;
  public int mostrarDetalle;
  public int opcionPrimaria;
  public int opcionSecundaria;
}
