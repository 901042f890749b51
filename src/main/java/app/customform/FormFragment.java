/*
 * Builds a form from a custom screen's JSON, one view per field, and sends the typed values to the
 * server. onCreateView parses the screen from the fragment arguments and adds a title and each
 * field through addField, which PickerFragment overrides. Every input is kept in the inputs map by
 * field name. submit later reads that map into one JSON object and passes it, with the method and
 * the resolved url, to a payment or form submit task. onCredentialsCreated reads
 * CustomScreenActivity.lastResponse, so it is only useful after an answer has been stored there.
 */
package app.customform;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.familychevrolet.dealerapp.R;
import com.familychevrolet.dealerapp.pro.ui.CustomScreenActivity;

import app.auth.AuthCredentials;
import app.auth.CredentialsStore;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one custom screen, its title and fields, with a submit button when the screen names a url.
 * The inputs go to the server as one JSON object: through PaymentSubmitTask when the screen is a
 * payment, else through FormSubmitTask.
 */
public class FormFragment extends Fragment {
    /** The statement was saved to pdfFile. Under 300, so that it counts as a success. */
    public static final int STATUS_PDF_READY = 0;
    /** The server refused the form's values (400 Bad Request) and says why in its answer. */
    public static final int STATUS_VALIDATION_ERROR = 400;
    public static final int STATUS_INVALID_CODE = 401;
    public static final int STATUS_SERVER_ERROR = 500;
    /** The statement download failed; FormSubmitTask.errorMessage tells how. */
    public static final int STATUS_ERROR_MESSAGE = 600;

    /**
     * Created in onCreateView, so onCredentialsCreated must only run after this fragment's view
     * has been built.
     */
    public CredentialsStore credentials;
    public File pdfFile;
    /**
     * True when the hosting activity was started for a result, because getCallingActivity is null
     * otherwise.
     */
    public boolean returnsResult;
    public JSONObject screen;
    /**
     * Every editable value by field name, in field order; a second field with the same name
     * replaces the first, so only the later one's value is sent.
     */
    public final Map<String, TextView> inputs = new LinkedHashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        credentials = new CredentialsStore(getActivity());
        returnsResult = getActivity().getCallingActivity() != null;
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        try {
            // A missing or malformed screen, title or fields entry throws, and the error is
            // rethrown as an IllegalArgumentException, so no partial form is shown.
            screen = new JSONObject(getArguments().getString(CustomScreenActivity.SCREEN));
            TextView title = new TextView(getActivity());
            title.setText(screen.getString("title"));
            title.setTextSize(20);
            layout.addView(title);
            JSONArray fields = screen.getJSONArray("fields");
            for (int i = 0; i < fields.length(); i++) {
                addField(layout, fields.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not a custom screen", e);
        }
        // Only a screen with a url gets a button, and its text falls back to Submit when the
        // screen has no submit entry.
        if (screen.has("url")) {
            Button submit = new Button(getActivity());
            submit.setText(screen.optString("submit", "Submit"));
            submit.setOnClickListener(v -> submit());
            layout.addView(submit);
        }
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(layout);
        return scrollView;
    }

    /** Adds a field: its label, then for an input the value to edit; a link's label opens its url. */
    public void addField(LinearLayout layout, JSONObject field) {
        TextView label = new TextView(getActivity());
        label.setText(field.optString("label"));
        layout.addView(label);
        // Fields of any other type, or with no type, show only their label; an input with no name
        // is stored under the empty key.
        if (field.optString("type").equals("input")) {
            EditText input = new EditText(getActivity());
            input.setText(field.optString("value"));
            inputs.put(field.optString("name"), input);
            layout.addView(input);
        } else if (field.optString("type").equals("link")) {
            Uri url = Uri.parse(field.optString("url"));
            label.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, url)));
        }
    }

    public void submit() {
        try {
            JSONObject values = new JSONObject();
            for (Map.Entry<String, TextView> input : inputs.entrySet()) {
                values.put(input.getKey(), input.getValue().getText().toString());
            }
            // The screen's url is resolved against the appcenter string resource: a relative path
            // is joined to that base, while an absolute url replaces it.
            String url = new URL(new URL(getString(R.string.appcenter)), screen.getString("url")).toString();
            String method = screen.optString("method", "POST");
            // Arguments go in the order values, method, url; a form also gets the download flag as
            // the text true or false. The method defaults to POST.
            if (screen.optBoolean("payment")) {
                new PaymentSubmitTask(this, this).execute(values.toString(), method, url);
            } else {
                new FormSubmitTask(this, this).execute(values.toString(), method, url,
                        String.valueOf(screen.optBoolean("download")));
            }
        } catch (JSONException | MalformedURLException e) {
            throw new IllegalStateException("The screen's url can't be used", e);
        }
    }

    /** Analytics stand-in: writes the event to the log. */
    public void logEvent(String event, String category, String action, String label) {
        Log.i("Analytics", event + ": " + category + " / " + action + " / " + label);
    }

    /** Stores the credentials that the server's last screen holds. */
    public static void onCredentialsCreated(FormFragment host) {
        // Expects lastResponse to hold an object whose credentials object has token_type and
        // access_token; if any part is missing, the stack trace is printed and nothing is saved.
        try {
            JSONObject created = new JSONObject(CustomScreenActivity.lastResponse).getJSONObject("credentials");
            host.credentials.save(new AuthCredentials(created.getString("token_type"), created.getString("access_token")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
