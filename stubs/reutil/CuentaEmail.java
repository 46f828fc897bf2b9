/*
 * Stand-in for the maker's shared library class CuentaEmail (package reutil): an e-mail account
 * the company sends from. Written from its callers.
 */
package reutil;

import java.io.Serializable;

public class CuentaEmail implements Serializable {
  public int id;
  public String nombre = "", address = "";

  public String toString() { return nombre + " <" + address + ">"; }
}
