/*
 * Fixed set of chat entry kinds as a plain enum with no fields or behavior, so each constant's
 * name is its only data.
 */
package dealer.ui.model;

/** The kind of a chat entry, by the name the dealer's server gives it. */
public enum ChatItemStatus {
    CONFIRMING, CONFIRMED, PENDING, DROPPED_OFF, IN_PROGRESS, ITEM_COMPLETE, READY_FOR_PICKUP, CLOSED,
    MSG_IN, MSG_OUT, PAYMENT, USER_DECLINED_PAYMENT, PAYMENT_APPROVED
}
