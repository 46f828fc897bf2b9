/*
 * Stand-in for the maker's shared library class TextLine (package reutil): a printed line of TextPieces, the same thing as TextBlock under another name. Written from its callers.
 */
package reutil;

public class TextLine extends TextBlock {
  public TextLine(int left, int right) { super(left, right); }
  public void setPieces(java.util.Vector pieces) { setRuns(pieces); }
}
