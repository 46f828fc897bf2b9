/*
 * Stand-in for the maker's shared library class HashArchivo (package reutil): a file's name and
 * the hash of its content, so the server can tell which logos changed. Written from its callers.
 */
package reutil;

import java.io.Serializable;

public class HashArchivo implements Serializable {
  public String nombre, hash;

  public HashArchivo(String nombre, String hash) { this.nombre = nombre; this.hash = hash; }
}
