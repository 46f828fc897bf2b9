/*
 * Stand-in for the maker's shared library class ImageSpec (package reutil): what the client holds
 * of an image in its cache (id and content hash), so the server sends only the changed ones.
 * Written from its callers.
 */
package reutil;

import java.io.Serializable;
import java.util.Vector;

public class ImageSpec implements Serializable {
  public int id;
  public String hash;

  public ImageSpec(int id, String hash) { this.id = id; this.hash = hash; }

  /** The specs of the images the cache holds (the non-null ones). */
  public static Vector filterValid(Vector specs) {
    Vector v = new Vector();
    for (Object o : specs) if (o != null) v.add(o);
    return v;
  }
}
