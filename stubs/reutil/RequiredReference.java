/*
 * Stand-in for the maker's shared library class RequiredReference (package reutil): a reference a document type must carry (type code; mode 1 required, 2 asked). Written from its callers.
 */
package reutil;

public class RequiredReference implements java.io.Serializable {
  public int typeCode, mode;
}
