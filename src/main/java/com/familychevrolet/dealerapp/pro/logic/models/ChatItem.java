/*
 * Turns one JSON object from the express-pickup chat into the fields that the chat rows read.
 */
package com.familychevrolet.dealerapp.pro.logic.models;

import dealer.ui.model.ChatItemStatus;

import org.json.JSONException;
import org.json.JSONObject;

/** One entry of the express-pickup chat, as the dealer's server sends it. */
public class ChatItem {
    public String id;
    public ChatItemStatus type;
    public String date;
    public String message;
    public Double amount;
    public String paymentStatus;
    public String attachmentName;
    public String attachmentPath;
    /** For a payment request: the custom screen that pays it. */
    public String paymentScreen;

    public ChatItem(JSONObject json) throws JSONException {
        id = json.getString("id");
        // Only id and type are required; a type name that ChatItemStatus lacks makes valueOf throw
        // IllegalArgumentException.
        type = ChatItemStatus.valueOf(json.getString("type"));
        date = json.optString("date");
        message = json.optString("message");
        // amount stays null when absent, while the absent text fields become empty strings.
        amount = json.has("amount") ? json.getDouble("amount") : null;
        paymentStatus = json.optString("paymentStatus");
        attachmentName = json.optString("attachmentName");
        attachmentPath = json.optString("attachmentPath");
        // Read from the key screen and passed as it is to CustomScreenActivity.intent when the
        // request is approved.
        paymentScreen = json.optString("screen");
    }
}
