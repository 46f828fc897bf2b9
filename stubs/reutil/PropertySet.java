/*
 * Stand-in for the maker's shared library class PropertySet (package reutil): named settings
 * values as the server keeps them (numbers, texts, lists). Written from its callers.
 */
package reutil;

import java.util.LinkedHashMap;

public class PropertySet extends LinkedHashMap<String, Object> {
  /** The value as a number, 0 when missing. */
  public long getLong(String key) { return Table.number(get(key)); }
  public int getInt(String key) { return (int) getLong(key); }
}
