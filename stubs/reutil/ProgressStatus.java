/*
 * Stand-in for the maker's shared library class ProgressStatus (package reutil): the state of a job the server runs (how many done, whether finished). Written from its callers.
 */
package reutil;

public class ProgressStatus implements java.io.Serializable {
  public int count;
  public boolean finished;
}
