/*
 * Builds text that closes a screen's JSON with one extra link field, and shows a simple alert
 * whose OK button only dismisses it.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;

/** Sections that FormSubmitTask adds to the server's screens, and alerts. */
public class MessageUtils {

    /** A link to create an account in the cloud, closing the screen's fields and the screen. */
    public static String createAccountSection(String cloudLink, String bundleId) {
        // The result starts with a comma and ends with ]}, so it must follow screen JSON whose
        // final ]} was cut off and whose fields array is not empty. cloudLink needs a trailing
        // slash, because the path follows it directly.
        return ",{\"type\":\"link\",\"label\":\"Create an Account\",\"url\":\"" + cloudLink
                + "accounts/new?bundle_id=" + bundleId + "\"}]}";
    }

    /** A link to the cloud for a phone the server does not know, closing the fields and the screen. */
    public static String phoneNotFoundSection(String cloudLink) {
        return ",{\"type\":\"link\",\"label\":\"Not a customer yet? Sign up\",\"url\":\"" + cloudLink + "\"}]}";
    }

    public static void showAlert(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
