/*
 * Stand-in for the maker's shared library class NumberValidator (package reutil): checks typed
 * numbers (Chilean format, 1.234,5), ranges, e-mails, user names and RUTs. Written from its
 * callers.
 */
package reutil;

import java.math.BigDecimal;

public class NumberValidator {
  private static final String INT = "-?(\\d+|\\d{1,3}(\\.\\d{3})+)";

  /** A whole number (thousands may be separated by '.') of at least min. */
  public static boolean isInteger(String s, long min) {
    return s != null && s.trim().matches(INT) && Util.parseAmount(s.trim()) >= min;
  }
  public static boolean isNumber(String s, long min) { return isInteger(s, min); }
  public static boolean isInt(String s, long min) { return isInteger(s, min); }
  public static boolean isValidInt(String s, long min) { return isInteger(s, min); }
  public static boolean isIntAtLeast(String s, long min) { return isInteger(s, min); }
  public static boolean esEnteroValido(String s, long min) { return isInteger(s, min); }
  public static boolean validar(String s, long min) { return isInteger(s, min); }
  public static boolean isValid(String s, long min) { return isInteger(s, min); }
  public static boolean esValido(String s, long min) { return isInteger(s, min); }
  public static boolean isLong(String s, long min) { return isInteger(s, min); }
  public static boolean isValidLong(String s, long min) { return isInteger(s, min); }
  public static boolean isNumberAtLeast(String s, long min) { return isInteger(s, min); }
  public static boolean isValidNumber(String s, long min) { return isInteger(s, min); }
  public static boolean isNumeric(String s) { return s != null && s.matches("\\d+"); }
  public static boolean esNumero(String s) { return isNumeric(s); }

  public static boolean isInRange(String s, long min, long max) { return isInteger(s, min) && Util.parseAmount(s.trim()) <= max; }
  public static boolean isIntBetween(String s, long min, long max) { return isInRange(s, min, max); }
  public static boolean isIntInRange(String s, long min, long max) { return isInRange(s, min, max); }
  public static boolean isIntegerInRange(String s, long min, long max) { return isInRange(s, min, max); }
  public static boolean esEnteroEnRango(String s, long min, long max) { return isInRange(s, min, max); }

  /**
   * A number with at most the given decimals, at least min (above min when not inclusive),
   * written 1.234,5 or as a plain dot decimal (1234.5, the form the product import hands).
   */
  public static boolean isDecimal(String s, Number min, boolean inclusive, int decimals) {
    if (s == null || !s.trim().matches("-?(\\d+|\\d{1,3}(\\.\\d{3})+)(,\\d+)?|-?\\d+\\.\\d+")) return false;
    BigDecimal v = Util.parseDecimal(s.trim());
    if (Math.max(0, v.stripTrailingZeros().scale()) > decimals) return false;
    int c = v.compareTo(Util.big(min));
    return inclusive ? c >= 0 : c > 0;
  }
  public static boolean isValid(String s, Number min, boolean inclusive, int d) { return isDecimal(s, min, inclusive, d); }
  public static boolean isValidDecimal(String s, Number min, boolean inclusive, int d) { return isDecimal(s, min, inclusive, d); }
  public static boolean isValidNumber(String s, Number min, boolean inclusive, int d) { return isDecimal(s, min, inclusive, d); }
  public static boolean isValidFrom(String s, Number min, boolean inclusive, int d) { return isDecimal(s, min, inclusive, d); }
  public static boolean isDecimal(String s, long min, int decimals) { return isDecimal(s, min, true, decimals); }
  /** A decimal written with '.' or ',' and at most the given decimals. */
  public static boolean esDecimal(String s, int decimals) { return s != null && isDecimal(s.trim().replace('.', ','), Long.MIN_VALUE, true, decimals); }
  /** A percentage 0..100 with at most the given decimals. */
  public static boolean isValidPercentage(String s, int decimals, boolean zeroAllowed, boolean hundredAllowed) {
    if (!isDecimal(s, 0, zeroAllowed, decimals)) return false;
    int c = Util.parseDecimal(s).compareTo(BigDecimal.valueOf(100));
    return hundredAllowed ? c <= 0 : c < 0;
  }

  public static boolean isLetterDigitOrDash(String s) { return s != null && s.matches("[\\p{L}\\d-]"); }
  public static boolean isValidName(String s) { return s != null && s.matches("[A-Za-z0-9_-]+"); }
  public static boolean isValidEmail(String s) { return s != null && s.trim().matches("[^@\\s,;]+@[^@\\s,;]+\\.[^@\\s,;]+"); }
  /** A RUT whose check digit (modulo 11) matches: 12.345.678-5 */
  public static boolean isValidRut(String s) {
    String r = Util.normalizeRut(s);
    int i = r.indexOf('-');
    if (i < 1 || !r.substring(0, i).matches("\\d+") || r.length() != i + 2) return false;
    int sum = 0, factor = 2;
    for (int k = i - 1; k >= 0; k--) { sum += (r.charAt(k) - '0') * factor; factor = factor == 7 ? 2 : factor + 1; }
    int d = 11 - sum % 11;
    return r.charAt(i + 1) == (d == 11 ? '0' : d == 10 ? 'K' : (char) ('0' + d));
  }
}
