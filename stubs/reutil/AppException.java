/*
 * Stand-in for the maker's shared library class AppException (package reutil): an error of the
 * application that is shown to the user as it is. Written from its callers.
 */
package reutil;

public class AppException extends Exception {
}
