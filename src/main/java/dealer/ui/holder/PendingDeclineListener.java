/*
 * Sends the decline for one payment request off the main thread through
 * ExpressPickupActivity.request. On any answer, it marks the item user_declined and asks the
 * adapter to rebind that row.
 */
package dealer.ui.holder;

import android.os.AsyncTask;
import android.view.View;

import com.familychevrolet.dealerapp.pro.logic.models.ChatItem;
import com.familychevrolet.dealerapp.pro.ui.ExpressPickupActivity;

/** Declines a pending payment request at the dealer's server, then shows the row as declined. */
public class PendingDeclineListener implements View.OnClickListener {
    public final ChatItemHolder holder;
    public final ChatItem item;

    public PendingDeclineListener(ChatItemHolder holder, ChatItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {
                // The item's id goes into the path: for example, id 42 gives
                // express-pickup/42/decline.
                return ExpressPickupActivity.request(holder.context, "POST", "express-pickup/" + item.id + "/decline");
            }

            @Override
            public void onPostExecute(String answer) {
                // A null answer, from a network error or a status other than 200, changes nothing
                // and shows no message; either way, the chat is not reloaded from the server.
                if (answer != null) {
                    item.paymentStatus = "user_declined";
                    holder.getBindingAdapter().notifyItemChanged(holder.getBindingAdapterPosition());
                }
            }
        }.execute();
    }
}
