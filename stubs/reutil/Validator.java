/*
 * Stand-in for the maker's shared library class Validator (package reutil): checks of RUTs and
 * e-mail lists. Written from its callers.
 */
package reutil;

public class Validator {
  public static boolean isValidRut(String s) { return NumberValidator.isValidRut(s); }
  /** One or more e-mails separated by ',' or ';'. */
  public static boolean isValidEmailList(String s) {
    if (s == null || s.trim().isEmpty()) return false;
    for (String e : s.split("[,;]")) if (!NumberValidator.isValidEmail(e)) return false;
    return true;
  }
}
