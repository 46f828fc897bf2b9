/*
 * Stand-in for the maker's shared library class CurrentDate (package reutil): today, to compare
 * dates with. Written from its callers.
 */
package reutil;

public class CurrentDate extends DateValue {
}
