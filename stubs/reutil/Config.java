/*
 * Stand-in for the maker's shared library class Config (package reutil): a set of named settings
 * values, the same thing as PropertySet under another name. Written from its callers.
 */
package reutil;

public class Config extends PropertySet {
}
