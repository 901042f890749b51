/*
 * Robolectric tests of the express pickup chat. chat() builds the activity lazily, so the first
 * row() call in a test starts it and drains the main looper until the chat loaded from the server
 * is bound. row() scrolls the RecyclerView before reading a holder, because rows that are not laid
 * out have none. The tests check each row kind's look, then a decline and an approval that go
 * through the server and rebind the row.
 */
package com.familychevrolet.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.familychevrolet.dealerapp.R;

import dealer.ui.adapter.ChatAdapter;
import dealer.ui.holder.ChatItemHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExpressPickupActivityTest extends ServerTest {
    /**
     * The controller is kept so the approval test can pause and resume the same activity, which
     * makes the chat reload.
     */
    ActivityController<ExpressPickupActivity> controller;

    ExpressPickupActivity chat() {
        // The field is null until the first chat() call in each test, and JUnit's fresh instance
        // per test gives each test its own activity.
        if (controller == null) {
            controller = Robolectric.buildActivity(ExpressPickupActivity.class).setup();
            idle();
        }
        return controller.get();
    }

    ChatItemHolder row(int position) {
        chat().chatList.scrollToPosition(position);
        idle();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which is
        // why the scroll and idle come first.
        return (ChatItemHolder) chat().chatList.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void chatShowsEachRowKind() {
        // There is one expected bubble drawable per chat position. 0 marks the rows with no status
        // bubble, which are positions 5 to 9 (the message and payment rows), and the loop skips
        // them.
        int[] bubbles = {R.drawable.chat_item_gray, R.drawable.chat_item_gray, R.drawable.chat_item_blue,
                R.drawable.chat_item_blue, R.drawable.chat_item_yellow, 0, 0, 0, 0, 0, R.drawable.chat_item_red,
                R.drawable.chat_item_green, R.drawable.chat_item_yellow, R.drawable.chat_item_green, R.drawable.chat_item_black};
        for (int i = 0; i < bubbles.length; i++) {
            if (bubbles[i] != 0) {
                assertTrue(row(i).statusLayout.isShown());
                assertEquals(bubbles[i], shadowOf(row(i).statusBubble.getBackground()).getCreatedFromResId());
                // Only position 12 is expected to show the complete icon. Every other status row
                // keeps it INVISIBLE, so the icon still takes up its space in the layout.
                assertEquals(i == 12 ? View.VISIBLE : View.INVISIBLE, row(i).completeIcon.getVisibility());
            }
        }
        ChatItemHolder incoming = row(5);
        assertTrue(incoming.incomingLayout.isShown() && incoming.attachmentLayout.isShown());
        // Clicking the attachment is expected to open the image's URL under the server's files
        // path in a viewer.
        incoming.attachmentImage.performClick();
        assertEquals("http://127.0.0.1:8090/files/brakes.png", shadowOf(chat()).getNextStartedActivity().getDataString());

        assertTrue(row(6).outgoingLayout.isShown());
        // Outgoing rows label the sender as You and show the date as month, day and 12-hour time.
        assertEquals("You - Dec 14, 10:25 AM", row(6).outgoingDate.getText().toString());

        ChatItemHolder pending = row(7);
        assertEquals("$180.00", pending.paymentAmount.getText().toString());
        // A pending payment shows the approve and decline buttons and hides the stamp; a declined
        // one is the reverse and carries the declined stamp.
        assertTrue(pending.paymentButtonsLayout.isShown() && !pending.paymentStamp.isShown());

        ChatItemHolder declined = row(9);
        assertTrue(declined.paymentStamp.isShown() && !declined.paymentButtonsLayout.isShown());
        assertEquals(R.drawable.service_history_declined_stamp, shadowOf(declined.paymentStamp.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void declineReachesTheServerAndRebindsTheRow() {
        // Decline must reach the server, which rewrites entry 7's paymentStatus, and the row must
        // then rebind itself with the stamp and a pickup message in place of the buttons.
        row(7).declineButton.performClick();
        idle();
        assertTrue(server.chat.get(7).contains("\"paymentStatus\":\"user_declined\""));
        assertTrue(row(7).paymentStamp.isShown() && !row(7).paymentButtonsLayout.isShown());
        assertEquals("We look forward to seeing you when you come in to pick up your vehicle.", row(7).paymentMessage.getText().toString());
    }

    @Test
    public void approvePaysOnThePaymentScreenAndTheReloadedChatShowsItPaid() {
        row(8).approveButton.performClick();
        // Approve is expected to start the payment screen for a result. Robolectric does not
        // launch that screen, so the test builds it itself from the recorded intent.
        IntentForResult pay = shadowOf(chat()).getNextStartedActivityForResult();
        CustomScreenActivity payment = Robolectric.buildActivity(CustomScreenActivity.class, pay.intent).setup().get();
        assertTrue(shown(payment).startsWith("Payment\nAmount due: $49.95\n"));

        // This card differs from the accepted card below only in its last digit, so only the check
        // digit fails, and the refusal appears as a validation alert.
        submit(payment, "card", "4111111111111112");
        assertEquals("Validation Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("The card number is not valid.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        submit(payment, "card", "4111111111111111");
        assertTrue(payment.isFinishing());
        // Pausing and resuming is expected to fetch the chat again, so row 8 then shows the paid
        // state from the server.
        controller.pause().resume();
        idle();
        assertEquals("Thank you for your payment", row(8).paymentMessage.getText().toString());
        assertTrue(row(8).paymentStamp.isShown());
        assertEquals(R.drawable.service_history_paid_stamp, shadowOf(row(8).paymentStamp.getDrawable()).getCreatedFromResId());

        ChatItemHolder recycled = row(9);
        ((ChatAdapter) chat().chatList.getAdapter()).onBindViewHolder(recycled, 8);
        assertEquals(R.drawable.service_history_paid_stamp, shadowOf(recycled.paymentStamp.getDrawable()).getCreatedFromResId());
    }
}
