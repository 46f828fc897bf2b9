/*
 * Stand-in for the maker's shared library class Fecha (package reutil): a date used to pick whole
 * months (first and last day). Written from its callers.
 */
package reutil;

public class Fecha extends DateValue {
  public Fecha(DateValue d) { super(d.year, d.month, d.day); }

  public Fecha inicioMes() { return new Fecha(new DateValue(year, month, 1)); }
  public Fecha finMes() { return new Fecha(new DateValue(toLocalDate().withDayOfMonth(toLocalDate().lengthOfMonth()))); }
}
