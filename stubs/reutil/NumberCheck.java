/*
 * Stand-in for the maker's shared library class NumberCheck (package reutil): the check of a
 * typed whole number, handed on to NumberValidator. Written from its callers.
 */
package reutil;

public class NumberCheck {
  public static boolean isLong(String s, long min) { return NumberValidator.isInteger(s, min); }
}
