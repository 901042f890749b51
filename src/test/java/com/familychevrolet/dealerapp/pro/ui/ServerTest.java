/*
 * Base class for the UI tests. Before each test it starts a DealerServer and makes AsyncTask work
 * run inline, and after each test it stops that server, so issued codes, tokens and balances never
 * carry over from one test to the next. Its static helpers read menu rows and drive the form
 * fragment in customScreenContainer. Work posted back to the main thread still waits for idle(),
 * which the row and submit helpers call themselves.
 */
package com.familychevrolet.dealerapp.pro.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.customform.FormFragment;

import com.familychevrolet.dealerapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.DealerServer;

/** Starts the dealer's server stand-in for each test, from its seed data, and runs AsyncTasks in order. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    public DealerServer server;

    @Before
    public void startServer() throws Exception {
        server = new DealerServer(8090);
        // With Runnable::run, each AsyncTask's background work runs on the calling thread when
        // execute is called. Its completion is still posted to the main looper, which is why the
        // helpers call idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static void idle() {
        // Runs every main-thread task that is due now, which Robolectric's paused looper otherwise
        // leaves queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at an adapter position, scrolled into view. */
    public static View row(RecyclerView menu, int position) {
        menu.scrollToPosition(position);
        idle();
        // If the row is still not laid out after scrolling, the null holder causes a
        // NullPointerException here.
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text that each row shows: the main header's title, a section title or an item title. */
    public static String rows(RecyclerView menu) {
        StringBuilder text = new StringBuilder();
        // Every position is visited in turn, so the list is left scrolled to its last row.
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View view = row(menu, i);
            for (int id : new int[] {R.id.mainHeaderTitle, R.id.sectionTitle, R.id.itemTitle}) {
                // Each row layout holds all three titles. Only the title whose parent container is
                // shown marks the row's kind, so the hidden titles add nothing to the text.
                if (((View) view.findViewById(id).getParent()).isShown()) {
                    text.append(((TextView) view.findViewById(id)).getText()).append('|');
                }
            }
        }
        return text.toString();
    }

    public static FormFragment form(Activity activity) {
        return (FormFragment) activity.getFragmentManager().findFragmentById(R.id.customScreenContainer);
    }

    /** The form's title, fields and submit button, in the order it shows them. */
    public static ViewGroup fields(Activity activity) {
        // The fragment's root view is assumed to hold one container whose direct children are the
        // title, each field and the submit button. shown() casts every child to TextView, so any
        // other kind of child makes the cast fail.
        return (ViewGroup) ((ViewGroup) form(activity).getView()).getChildAt(0);
    }

    /** The form's title, then each line it shows. */
    public static String shown(Activity activity) {
        ViewGroup fields = fields(activity);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < fields.getChildCount(); i++) {
            text.append(((TextView) fields.getChildAt(i)).getText()).append('\n');
        }
        return text.toString();
    }

    /** Taps the form's line that shows the text. */
    public static void tap(Activity activity, String text) {
        ViewGroup fields = fields(activity);
        for (int i = 0; i < fields.getChildCount(); i++) {
            // Every line whose text matches is clicked, not only the first one.
            if (((TextView) fields.getChildAt(i)).getText().toString().equals(text)) {
                fields.getChildAt(i).performClick();
            }
        }
    }

    /** Fills the form's inputs, name then value, and taps its submit button. */
    public static void submit(Activity activity, String... values) {
        FormFragment form = form(activity);
        for (int i = 0; i < values.length; i += 2) {
            // Values come in name and value pairs, so an odd count throws
            // ArrayIndexOutOfBoundsException at values[i + 1].
            form.inputs.get(values[i]).setText(values[i + 1]);
        }
        ViewGroup fields = fields(activity);
        // The submit button is taken to be the last child. idle() lets the response post back
        // before the caller checks the result.
        fields.getChildAt(fields.getChildCount() - 1).performClick();
        idle();
    }
}
