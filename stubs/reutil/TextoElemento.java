/*
 * Stand-in for the maker's shared library class TextoElemento (package reutil): a piece of a printed paragraph, the same thing as TextRun under another name. Written from its callers.
 */
package reutil;

public class TextoElemento extends TextRun {
  public TextoElemento(String text) { super(text); }
}
