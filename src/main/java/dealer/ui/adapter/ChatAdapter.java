/*
 * Binds a list of chat entries to RecyclerView rows. Every row is inflated from one layout that
 * holds incoming, outgoing, payment and status sub-layouts. onCreateViewHolder wraps that layout
 * in a ChatItemHolder. onBindViewHolder casts the entry at the position to ChatItem, shows the one
 * sub-layout for its type and fills that sub-layout's views. Pending payment rows get approve and
 * decline listeners, and incoming rows with an attachment get a Picasso-loaded image and a click
 * listener. Because holders are recycled, branches that toggle optional views reset them before
 * turning any back on.
 */
package dealer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.familychevrolet.dealerapp.R;
import com.familychevrolet.dealerapp.pro.logic.models.ChatItem;
import com.squareup.picasso.Picasso;

import dealer.ui.holder.AttachmentClickListener;
import dealer.ui.holder.ChatItemHolder;
import dealer.ui.holder.PendingApproveListener;
import dealer.ui.holder.PendingDeclineListener;
import dealer.ui.model.ChatItemStatus;
import dealer.ui.util.DeviceFeatures;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatItemHolder> {

    /**
     * Raw list expected to hold ChatItem entries. The adapter keeps the caller's list object
     * itself, so any change the caller makes to it must be followed by a RecyclerView notify call.
     */
    public List items;
    public Context context;
    /**
     * Layout resource inflated for every row whatever its type; binding only switches its
     * sub-layouts on and off.
     */
    public int layoutId;

    public ChatAdapter(Context context, int layoutId, List items) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public ChatItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the holder gets the
        // adapter's context, not the parent's.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new ChatItemHolder(context,view);
    }

    @Override
    public void onBindViewHolder(ChatItemHolder chatItemHolder, int i) {
        // The layout is chosen by the item's type. Any unmatched type shows the status layout.
        ChatItem chatItem = (ChatItem) items.get(i);

        // show only the layout that belongs to the item type
        switch (chatItem.type) {
            case MSG_IN:
                chatItemHolder.statusLayout.setVisibility(View.GONE);
                chatItemHolder.outgoingLayout.setVisibility(View.GONE);
                chatItemHolder.incomingLayout.setVisibility(View.VISIBLE);
                chatItemHolder.paymentLayout.setVisibility(View.GONE);
                break;
            case MSG_OUT:
                chatItemHolder.statusLayout.setVisibility(View.GONE);
                chatItemHolder.outgoingLayout.setVisibility(View.VISIBLE);
                chatItemHolder.incomingLayout.setVisibility(View.GONE);
                chatItemHolder.paymentLayout.setVisibility(View.GONE);
                break;
            case PAYMENT:
                chatItemHolder.statusLayout.setVisibility(View.GONE);
                chatItemHolder.outgoingLayout.setVisibility(View.GONE);
                chatItemHolder.incomingLayout.setVisibility(View.GONE);
                chatItemHolder.paymentLayout.setVisibility(View.VISIBLE);
                break;
            default:
                chatItemHolder.statusLayout.setVisibility(View.VISIBLE);
                chatItemHolder.outgoingLayout.setVisibility(View.GONE);
                chatItemHolder.incomingLayout.setVisibility(View.GONE);
                chatItemHolder.paymentLayout.setVisibility(View.GONE);
                break;
        }

        // Second pass fills the sub-layout made visible above: any type other than the two message
        // types goes to the payment or status branch.
        ChatItemStatus type = chatItem.type;
        if (type != ChatItemStatus.MSG_IN && type != ChatItemStatus.MSG_OUT) {
            if (type == ChatItemStatus.PAYMENT) {
                chatItemHolder.paymentDate.setText(chatItem.date);
                // An empty or null message or amount clears the text a recycled holder still shows.
                if (chatItem.message != null && !chatItem.message.equals("")) {
                    chatItemHolder.paymentMessage.setText(chatItem.message);
                } else {
                    chatItemHolder.paymentMessage.setText("");
                }
                if (chatItem.amount != null) {
                    chatItemHolder.paymentAmount.setText(DeviceFeatures.formatAmount(chatItemHolder.context, chatItem.amount));
                } else {
                    chatItemHolder.paymentAmount.setText("");
                }
                String paymentStatus = chatItem.paymentStatus;
                // Buttons and stamp are hidden first so a recycled holder does not keep them; each
                // status below turns on only what it needs, and an unrecognised status shows
                // neither.
                chatItemHolder.paymentButtonsLayout.setVisibility(View.GONE);
                chatItemHolder.paymentStamp.setVisibility(View.GONE);
                if (paymentStatus.equals("pending")) {
                    chatItemHolder.paymentButtonsLayout.setVisibility(View.VISIBLE);
                    // Both listeners get the holder and this item, and they are set on every
                    // pending bind, replacing listeners left from an earlier item.
                    chatItemHolder.approveButton.setOnClickListener(new PendingApproveListener(chatItemHolder, chatItem));
                    chatItemHolder.declineButton.setOnClickListener(new PendingDeclineListener(chatItemHolder, chatItem));
                } else if (paymentStatus.equals("user_declined")) {
                    // For user_declined, the item's own message set above is replaced with fixed
                    // text and the declined stamp is shown.
                    chatItemHolder.paymentMessage.setText("We look forward to seeing you when you come in to pick up your vehicle.");
                    chatItemHolder.paymentStamp.setImageResource(R.drawable.service_history_declined_stamp);
                    chatItemHolder.paymentStamp.setVisibility(View.VISIBLE);
                } else if (paymentStatus.equals("payment_declined")) {
                    // payment_declined also replaces the message but leaves the stamp hidden.
                    chatItemHolder.paymentMessage.setText("Please contact your service writer to handle payment");
                } else if (paymentStatus.equals("payment_approved")) {
                    // payment_approved replaces the message and shows the paid stamp.
                    chatItemHolder.paymentMessage.setText("Thank you for your payment");
                    chatItemHolder.paymentStamp.setImageResource(R.drawable.service_history_paid_stamp);
                    chatItemHolder.paymentStamp.setVisibility(View.VISIBLE);
                }
            } else {
                chatItemHolder.statusMessage.setText(chatItem.message);
                chatItemHolder.statusDate.setText(chatItem.date);
                // The icon is hidden on every status bind and only ITEM_COMPLETE shows it again,
                // so a recycled holder never keeps it from another row.
                chatItemHolder.completeIcon.setVisibility(View.INVISIBLE);
                // bubble colour by status
                // Gray for confirming and confirmed, blue for pending and dropped off, yellow for
                // in progress and complete. Green for ready for pickup and approved payment, red
                // for declined payment, black for closed and any other status.
                if (type == ChatItemStatus.CONFIRMING) {
                    chatItemHolder.statusBubble.setBackgroundResource(R.drawable.chat_item_gray);
                } else if (type == ChatItemStatus.CONFIRMED) {
                    chatItemHolder.statusBubble.setBackgroundResource(R.drawable.chat_item_gray);
                } else if (type == ChatItemStatus.PENDING || type == ChatItemStatus.DROPPED_OFF) {
                    chatItemHolder.statusBubble.setBackgroundResource(R.drawable.chat_item_blue);
                } else if (type == ChatItemStatus.IN_PROGRESS) {
                    chatItemHolder.statusBubble.setBackgroundResource(R.drawable.chat_item_yellow);
                } else if (type == ChatItemStatus.ITEM_COMPLETE) {
                    chatItemHolder.statusBubble.setBackgroundResource(R.drawable.chat_item_yellow);
                    chatItemHolder.completeIcon.setVisibility(View.VISIBLE);
                } else if (type == ChatItemStatus.READY_FOR_PICKUP) {
                    chatItemHolder.statusBubble.setBackgroundResource(R.drawable.chat_item_green);
                } else if (type == ChatItemStatus.CLOSED) {
                    chatItemHolder.statusBubble.setBackgroundResource(R.drawable.chat_item_black);
                } else if (type == ChatItemStatus.USER_DECLINED_PAYMENT) {
                    chatItemHolder.statusBubble.setBackgroundResource(R.drawable.chat_item_red);
                } else if (type == ChatItemStatus.PAYMENT_APPROVED) {
                    chatItemHolder.statusBubble.setBackgroundResource(R.drawable.chat_item_green);
                } else {
                    chatItemHolder.statusBubble.setBackgroundResource(R.drawable.chat_item_black);
                }
            }
        } else if (chatItem.type == ChatItemStatus.MSG_OUT) {
            chatItemHolder.outgoingMessage.setText(chatItem.message);
            // The date is prefixed with "You - ", so a date text D shows as "You - D".
            chatItemHolder.outgoingDate.setText("You - " + chatItem.date);
        } else {
            chatItemHolder.incomingMessage.setText(chatItem.message);
            chatItemHolder.incomingDate.setText(chatItem.date);
            // The attachment area starts hidden and is shown only when both name and path are
            // non-null and non-empty; equalsIgnoreCase with "" works here as an emptiness test.
            chatItemHolder.attachmentLayout.setVisibility(View.GONE);
            if (chatItem.attachmentName != null && !chatItem.attachmentName.equalsIgnoreCase("")
                    && chatItem.attachmentPath != null && !chatItem.attachmentPath.equalsIgnoreCase("")) {
                chatItemHolder.attachmentLayout.setVisibility(View.VISIBLE);
                // Padding and scale type are reset before loading so the image fills the area,
                // cropped to center.
                chatItemHolder.attachmentImage.setPadding(0, 0, 0, 0);
                chatItemHolder.attachmentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The image URL is the appcenter string resource with the attachment path
                // appended; Picasso loads it into the view without a callback.
                Picasso.with(chatItemHolder.context)
                        .load(chatItemHolder.context.getString(R.string.appcenter) + chatItem.attachmentPath)
                        .into(chatItemHolder.attachmentImage, null);
                // Tapping the image hands the holder and item to AttachmentClickListener.
                chatItemHolder.attachmentImage.setOnClickListener(new AttachmentClickListener(chatItemHolder, chatItem));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Every entry counts, whatever its type, so each one gets a row.
        return items.size();
    }
}
