/*
 * Stand-in for the maker's shared library class TextPiece (package reutil): a piece of a printed text line, the same thing as TextRun under another name. Written from its callers.
 */
package reutil;

public class TextPiece extends TextRun {
  public TextPiece(java.awt.Font f) { super(f); }
}
