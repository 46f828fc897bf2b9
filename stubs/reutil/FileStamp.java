/*
 * Stand-in for the maker's shared library class FileStamp (package reutil): the moment a file is written, for its name. Written from its callers.
 */
package reutil;

public class FileStamp {
  private final java.time.LocalDateTime time = java.time.LocalDateTime.now();

  /** yyyyMMdd_HHmmss */
  public String toFileSuffix() { return time.format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss")); }
}
