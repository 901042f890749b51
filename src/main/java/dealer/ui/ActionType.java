/*
 * Lists the action types in a fixed order, with each constant's code equal to its position.
 */
package dealer.ui;

/**
 * What a menu item or toolkit tile does. The adapters pick icons and default labels by ordinal, so
 * the order is fixed; code is the number the session file gives for each.
 */
public enum ActionType {
    NONE, SCHEDULE_SERVICE, SPECIALS, URL, SERVICE_SPECIALS, INVENTORY, POSTBOARD, TOOLKIT, NEWS, EVENTS,
    LINKS, CHANGE_LOCATION, ABOUT_US, SETTINGS, PHOTOS, ROADSIDE, LOCAL_GAS_PRICES, PARKING_ASSISTANT,
    FLASHLIGHT, BANKS, EXPRESS_PICKUP, INVENTORY_VIN_SCANNER, KBB, LOAN_CALCULATORS, CREDIT_FORM,
    DIAL_PHONE_NUMBER, UPDATE_REQUIRED, MY_GARAGE, HOME, REFERRAL_PROGRAM, REWARDS_PROGRAM,
    PRIVACY_POLICY, SIMPLE_CREDIT_FORM, CONTACT_US, CUSTOM_FORM, STAFF_DIRECTORY, SERVICE_APPOINTMENT,
    SERVICE_HISTORY, DOCUMENTS, EMAIL, LR, CREDIT_700, VIDEO, SMS, SHARE;

    public final int code = ordinal();

    public static ActionType fromCode(int code) {
        // values() is indexed by code, so fromCode(3) gives URL. A code below 0 or past SHARE
        // throws ArrayIndexOutOfBoundsException, and inserting a constant shifts every later code.
        return values()[code];
    }
}
