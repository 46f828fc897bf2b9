/*
 * Stand-in for the maker's shared library class ConfigVisual (package reutil): the appearance
 * options of the lists (decimals of quantities and prices, text size, flags). Written from its
 * callers.
 */
package reutil;

import java.io.Serializable;

public class ConfigVisual implements Serializable {
  public int decimalesCantidades, decimalesPrecios, tamanoTexto = 11, mostrarLogo, intercalarFilas, alinearDerecha, cabecerasBlancas;
}
