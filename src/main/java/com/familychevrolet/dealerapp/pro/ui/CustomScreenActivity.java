/*
 * Shows a custom screen, passed as JSON text in the intent extra SCREEN, and swaps in a new form
 * fragment for each screen shown. The static fields nextScreen and lastResponse are shared with
 * the code that handles a form's answer. onBackPressed reads them to choose between showing that
 * answer and leaving.
 */
package com.familychevrolet.dealerapp.pro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.familychevrolet.dealerapp.R;

import app.customform.FormFragment;
import app.customform.PickerFragment;

/** Hosts the form of one custom screen, and the screens the server answers with. */
public class CustomScreenActivity extends Activity {
    public static final String SCREEN = "screen";

    /** What happens when the form goes back: 10 and 3 show lastResponse, other values leave with that value as the result. */
    public static int nextScreen;
    /** The server's last answer to a form. */
    public static String lastResponse;

    public static Intent intent(Context context, String screen) {
        return new Intent(context, CustomScreenActivity.class).putExtra(SCREEN, screen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_screen);
        show(getIntent().getStringExtra(SCREEN));
    }

    /** Shows a screen in a FormFragment, or in a PickerFragment when it has a video field. */
    public void show(String screen) {
        // The test is a plain text search, so "video" in quotes anywhere in the screen, even
        // inside a label, selects PickerFragment.
        FormFragment form = screen.contains("\"video\"") ? new PickerFragment() : new FormFragment();
        Bundle arguments = new Bundle();
        arguments.putString(SCREEN, screen);
        form.setArguments(arguments);
        // Replacing without adding to the back stack means back never returns to an earlier form;
        // onBackPressed decides what happens instead.
        getFragmentManager().beginTransaction().replace(R.id.customScreenContainer, form).commit();
    }

    @Override
    public void onBackPressed() {
        int next = nextScreen;
        // nextScreen is reset before use so that each value acts on one back press only; a later
        // press then finishes with the default result.
        nextScreen = 0;
        if (next == 10 || next == 3) {
            show(lastResponse);
        } else {
            if (next != 0) {
                setResult(next);
            }
            finish();
        }
    }
}
