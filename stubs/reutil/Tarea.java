/*
 * Stand-in for the maker's shared library class Tarea (package reutil): a background job, the same thing as BackgroundTask under another name. Written from its callers.
 */
package reutil;

public abstract class Tarea extends BackgroundTask {
  public Tarea(String title, boolean cancellable) { super(title, cancellable); }
}
