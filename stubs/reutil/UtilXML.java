/*
 * Stand-in for the maker's shared library class UtilXML (package reutil): reading XML files into
 * JDOM documents and finding their elements. Written from its callers.
 */
package reutil;

import java.io.File;
import java.util.Vector;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

public class UtilXML {
  public static Document parse(File f) throws Exception { return new SAXBuilder().build(f); }
  public static Document leer(Archivo a) throws Exception { return new SAXBuilder().build(a.openStream()); }
  public static Vector getChildren(Element e, String name, Namespace ns) { return new Vector(e.getChildren(name, ns)); }
  /** The first element named so, searched through the whole tree below e (any namespace); null if none. */
  public static Element buscarHijo(Element e, String name) {
    for (Object o : e.getChildren()) {
      Element c = (Element) o;
      if (c.getName().equals(name)) return c;
      Element d = buscarHijo(c, name);
      if (d != null) return d;
    }
    return null;
  }
}
