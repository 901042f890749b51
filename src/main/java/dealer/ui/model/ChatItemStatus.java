package dealer.ui.model;

/** The kind of a chat entry. ChatAdapter picks the row layout by the ordinals of MSG_IN, MSG_OUT and PAYMENT (8, 9, 10). */
public enum ChatItemStatus {
    CONFIRMING, CONFIRMED, PENDING, DROPPED_OFF, IN_PROGRESS, ITEM_COMPLETE, READY_FOR_PICKUP, CLOSED,
    MSG_IN, MSG_OUT, PAYMENT, USER_DECLINED_PAYMENT, PAYMENT_APPROVED
}
