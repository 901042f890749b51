/*
 * Opens a chat item's attachment by appending its attachmentPath to the appcenter string resource
 * and viewing the result with whatever app handles it.
 */
package dealer.ui.holder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.familychevrolet.dealerapp.R;
import com.familychevrolet.dealerapp.pro.logic.models.ChatItem;

/** Opens a chat attachment from the dealer's server in a viewer. */
public class AttachmentClickListener implements View.OnClickListener {
    public final ChatItemHolder holder;
    public final ChatItem item;

    public AttachmentClickListener(ChatItemHolder holder, ChatItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // An item without attachmentPath holds the empty string, so a tap opens the base itself.
        holder.context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(holder.context.getString(R.string.appcenter) + item.attachmentPath)));
    }
}
