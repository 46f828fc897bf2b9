/*
 * Stand-in for the maker's shared library class FileLauncher (package reutil): opens a file (a PDF...) with the program the system has for it. Written from its callers.
 */
package reutil;

public class FileLauncher {
  /** path may come quoted. */
  public FileLauncher(java.awt.Window owner, boolean wait, String path) { UtilI.openFile(path.replace("\"", "")); }
}
