/*
 * Stand-in for the maker's shared library class Formato (package reutil): the number format the company uses (decimal and thousands separators). Written from its callers.
 */
package reutil;

public class Formato implements java.io.Serializable {
  /** The company format, set at login; its separators are copied to the two fields below. */
  public static Formato actual;
  public static char separadorDecimal = ',', separadorMiles = '.';
}
