/*
 * Stand-in for the maker's shared library interface PrintSource (package reutil): a previewable
 * document, the same thing as PreviewSource under another name. Written from its callers.
 */
package reutil;

public interface PrintSource extends PreviewSource {
}
