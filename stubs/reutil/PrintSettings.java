/*
 * Stand-in for the maker's shared library class PrintSettings (package reutil): the printer
 * settings of a report, the same thing as PrintOrigin under another name. Written from its
 * callers.
 */
package reutil;

public class PrintSettings extends PrintOrigin {
  public PrintSettings() { }
  /** The settings of a configured printer. */
  public PrintSettings(PrintOrigin o) { copyFrom(o); }
}
