/*
 * Holds references to a row's container and its value, title and subtitle text views.
 */
package dealer.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public class RowHolder {
		
	public LinearLayout container;
	public TextView valueText;
	public TextView titleText;
	public TextView subtitleText;
}
