/*
 * Looks up every view of a chat row once, when the holder is made, so binding can set texts and
 * visibility without searching the tree again. One row layout carries the status, incoming,
 * outgoing and payment parts together. The listeners in this package read context from the holder
 * to start screens and to send requests.
 */
package dealer.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.familychevrolet.dealerapp.R;

/** The views of one chat row: the status, incoming, outgoing and payment layouts. */
public class ChatItemHolder extends RecyclerView.ViewHolder {
    /**
     * Must be an Activity for PendingApproveListener, which casts it to start the payment screen
     * for a result; the other listeners use it to start the viewer and to reach the server.
     */
    public final Context context;
    public final View statusLayout;
    public final View statusBubble;
    public final TextView statusMessage;
    public final TextView statusDate;
    public final ImageView completeIcon;
    public final View incomingLayout;
    public final TextView incomingMessage;
    public final TextView incomingDate;
    public final View attachmentLayout;
    public final ImageView attachmentImage;
    public final View outgoingLayout;
    public final TextView outgoingMessage;
    public final TextView outgoingDate;
    public final View paymentLayout;
    public final TextView paymentDate;
    public final TextView paymentMessage;
    public final TextView paymentAmount;
    public final ImageView paymentStamp;
    public final View paymentButtonsLayout;
    public final View approveButton;
    public final View declineButton;

    public ChatItemHolder(Context context, View view) {
        super(view);
        this.context = context;
        // findViewById returns null for an id that the inflated layout lacks, so any of these
        // fields is null if the row layout drops that id.
        statusLayout = view.findViewById(R.id.statusLayout);
        statusBubble = view.findViewById(R.id.statusBubble);
        statusMessage = view.findViewById(R.id.statusMessage);
        statusDate = view.findViewById(R.id.statusDate);
        completeIcon = view.findViewById(R.id.completeIcon);
        incomingLayout = view.findViewById(R.id.incomingLayout);
        incomingMessage = view.findViewById(R.id.incomingMessage);
        incomingDate = view.findViewById(R.id.incomingDate);
        attachmentLayout = view.findViewById(R.id.attachmentLayout);
        attachmentImage = view.findViewById(R.id.attachmentImage);
        outgoingLayout = view.findViewById(R.id.outgoingLayout);
        outgoingMessage = view.findViewById(R.id.outgoingMessage);
        outgoingDate = view.findViewById(R.id.outgoingDate);
        paymentLayout = view.findViewById(R.id.paymentLayout);
        paymentDate = view.findViewById(R.id.paymentDate);
        paymentMessage = view.findViewById(R.id.paymentMessage);
        paymentAmount = view.findViewById(R.id.paymentAmount);
        paymentStamp = view.findViewById(R.id.paymentStamp);
        paymentButtonsLayout = view.findViewById(R.id.paymentButtonsLayout);
        approveButton = view.findViewById(R.id.approveButton);
        declineButton = view.findViewById(R.id.declineButton);
    }
}
