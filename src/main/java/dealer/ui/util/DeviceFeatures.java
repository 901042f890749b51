/*
 * Static helper that formats a money amount using the currency rules of the device's first
 * configured locale.
 */
package dealer.ui.util;

import android.content.Context;

import java.text.NumberFormat;

/** Formats for what the device shows. */
public class DeviceFeatures {

    /** The amount as currency text in the device's locale. */
    public static String formatAmount(Context context, Double amount) {
        // A null amount throws IllegalArgumentException, because the boxed Double reaches
        // NumberFormat's Object overload of format.
        return NumberFormat.getCurrencyInstance(context.getResources().getConfiguration().getLocales().get(0)).format(amount);
    }
}
