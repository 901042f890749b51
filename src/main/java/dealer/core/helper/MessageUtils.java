/*
 * Turns an action type and its data into an intent and starts it from the given context, after
 * logging the action with its category and label.
 */
package dealer.core.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.familychevrolet.dealerapp.pro.ui.CustomScreenActivity;
import com.familychevrolet.dealerapp.pro.ui.ExpressPickupActivity;

import dealer.ui.ActionType;

import org.json.JSONException;
import org.json.JSONObject;

/** Runs the action of a menu item or toolkit tile. */
public class MessageUtils {

    /**
     * Opens what data names for the action: a form or credit form in CustomScreenActivity, the
     * express-pickup chat, a phone number in the dialler, and any other link in the browser.
     */
    public static void handleAction(Context context, ActionType actionType, String data, String category, String label) {
        Log.i("Analytics", category + " / " + label + ": " + actionType + " " + data);
        Intent intent;
        try {
            switch (actionType) {
                case CUSTOM_FORM:
                    // For a custom form, data is a key in the session's screens; a missing key
                    // throws, and the error is rethrown as IllegalArgumentException.
                    intent = CustomScreenActivity.intent(context, SessionHelper.getSession(context).screens.getJSONObject(data).toString());
                    break;
                case CREDIT_FORM:
                case SIMPLE_CREDIT_FORM:
                    // The credit_form screen is copied through its text before the title is set,
                    // so the cached session JSON keeps its own title for later calls.
                    JSONObject screen = new JSONObject(SessionHelper.getSession(context).screens.getJSONObject("credit_form").toString());
                    intent = CustomScreenActivity.intent(context, screen.put("title", data).toString());
                    break;
                case EXPRESS_PICKUP:
                    intent = new Intent(context, ExpressPickupActivity.class);
                    break;
                case DIAL_PHONE_NUMBER:
                    // data is the bare number; ACTION_DIAL opens the dialler with it filled in but
                    // does not place the call.
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data));
                    break;
                default:
                    // Every type without its own case, NONE and URL included, treats data as a
                    // link to open.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                    break;
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("No screen for " + data, e);
        }
        context.startActivity(intent);
    }
}
