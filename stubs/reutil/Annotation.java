/*
 * Stand-in for the maker's shared library class Annotation (package reutil): a pair of texts
 * printed together: a footer item (label and content) or a signature (name and position).
 * Written from its callers.
 */
package reutil;

import java.io.Serializable;

public class Annotation implements Serializable {
  public String label = "", content = "";

  public Annotation() { }
  public Annotation(String label, String content) { this.label = label; this.content = content; }

  public String toString() { return label + ": " + content; }
}
