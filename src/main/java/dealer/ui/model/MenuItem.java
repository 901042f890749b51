/*
 * Mutable menu row model that exposes its display and expansion state as public fields, while the
 * action stays private and can only be set from an integer code.
 */
package dealer.ui.model;

import dealer.ui.ActionType;

/** A row of the main menu: the main header, a section header, or an item that runs an action. */
public class MenuItem {
    public String title;
    public String value;
    public String formId;
    public boolean header;
    public boolean mainHeader;
    public boolean expanded;
    private ActionType actionType;

    public boolean isHeader() {
        return header;
    }

    public ActionType getActionType() {
        return actionType;
    }

    /**
     * The stored action is whatever ActionType.fromCode gives for this code, since no check or
     * default is applied here.
     */
    public void setActionType(int code) {
        actionType = ActionType.fromCode(code);
    }
}
