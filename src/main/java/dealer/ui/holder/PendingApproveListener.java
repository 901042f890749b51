/*
 * Starts CustomScreenActivity with the item's payment screen JSON, for a result, from the row's
 * activity.
 */
package dealer.ui.holder;

import android.app.Activity;
import android.view.View;

import com.familychevrolet.dealerapp.pro.logic.models.ChatItem;
import com.familychevrolet.dealerapp.pro.ui.CustomScreenActivity;

/** Opens the payment screen of a pending payment request; the chat loads again when it returns. */
public class PendingApproveListener implements View.OnClickListener {
    public final ChatItemHolder holder;
    public final ChatItem item;

    public PendingApproveListener(ChatItemHolder holder, ChatItem item) {
        this.holder = holder;
        this.item = item;
    }

    /**
     * The result and request code 1 are not read here; ExpressPickupActivity reloads the chat in
     * onResume once the screen closes.
     */
    @Override
    public void onClick(View v) {
        ((Activity) holder.context).startActivityForResult(CustomScreenActivity.intent(holder.context, item.paymentScreen), 1);
    }
}
