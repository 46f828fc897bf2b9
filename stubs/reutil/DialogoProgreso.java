/*
 * Stand-in for the maker's shared library class DialogoProgreso (package reutil): the progress
 * window of a background job, the same thing as ProgressDialog under another name. Written from
 * its callers.
 */
package reutil;

import java.awt.Window;

public class DialogoProgreso extends ProgressDialog {
  public DialogoProgreso(Window owner, boolean modal, BackgroundTask task) { super(owner, modal, task); }

  /** Whether the job, run while the window was shown, succeeded. */
  public boolean ejecutar() { return succeeded(); }
}
