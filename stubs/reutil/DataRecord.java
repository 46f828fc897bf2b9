/*
 * Stand-in for the maker's shared library class DataRecord (package reutil): named settings values with decimals and tables among them. Written from its callers.
 */
package reutil;

import java.math.BigDecimal;

public class DataRecord extends PropertySet {
  public BigDecimal getDecimal(String key) { Object o = get(key); return o == null ? null : Util.big(o); }
  public Table getTable(String key) { return (Table) get(key); }
}
