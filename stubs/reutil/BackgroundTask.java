/*
 * Stand-in for the maker's shared library class BackgroundTask (package reutil): a job run in the background under a ProgressDialog; run() sets finished or error. Written from its callers.
 */
package reutil;

public abstract class BackgroundTask implements Runnable {
  public final String title;
  public final boolean cancellable;
  /** Set by run() when the job completed. */
  public volatile boolean finished;
  /** Set by the ProgressDialog when the user asks to stop. */
  public volatile boolean cancelRequested;
  public volatile Exception error;

  public BackgroundTask(String title, boolean cancellable) { this.title = title; this.cancellable = cancellable; }

  /** How far the job is, shown while it runs; null shows nothing. */
  public String progress() { return null; }
  public boolean succeeded() { return finished && error == null && !cancelRequested; }
}
