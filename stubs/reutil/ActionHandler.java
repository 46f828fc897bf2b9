/*
 * Stand-in for the maker's shared library class ActionHandler (package reutil): the receiver of the actions on items shown in a panel (handleAction does the work). Written from its callers.
 */
package reutil;

public interface ActionHandler {
  Object handleAction(Object source, int action, Object item);

  default Object handle(Object source, int action, Object item) { return handleAction(source, action, item); }
}
