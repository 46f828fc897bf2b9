/*
 * Stand-in for the maker's shared library interface PreviewSource (package reutil): a printable
 * document that tells how many pages it has, for the preview. Written from its callers.
 */
package reutil;

public interface PreviewSource {
  int getPageCount();
}
