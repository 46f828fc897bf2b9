/*
 * Stand-in for the maker's shared library class Parrafo (package reutil): a printed paragraph of TextoElementos, the same thing as TextBlock under another name. Written from its callers.
 */
package reutil;

public class Parrafo extends TextBlock {
  public Parrafo(int left, int right) { super(left, right); }
  public void setElementos(java.util.Vector elements) { setRuns(elements); }
}
