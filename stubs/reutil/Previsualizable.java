/*
 * Stand-in for the maker's shared library interface Previsualizable (package reutil): a previewable
 * document, the same thing as PreviewSource under another name. Written from its callers.
 */
package reutil;

public interface Previsualizable extends PreviewSource {
}
