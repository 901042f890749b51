/*
 * Posts a payment JSON body on a background thread and shows the server's reply. doInBackground
 * takes body, method and URL, sends them with the stored token and returns the reply text. It
 * returns "401" when reading fails and null when the connection itself fails. onPostExecute reads
 * the reply's "message" field, shows an alert for validation or conflict errors, and otherwise
 * sets nextScreen to 14, logs a confirmation and goes back.
 */
package app.customform;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.familychevrolet.dealerapp.R;
import com.familychevrolet.dealerapp.pro.ui.CustomScreenActivity;

import app.auth.AuthCredentials;
import app.util.MessageUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentSubmitTask extends AsyncTask<String, String, String> {

    public final FormFragment host;
    public RelativeLayout loadingLayout;

    public PaymentSubmitTask(FormFragment host, FormFragment fragment) {
        this.host = host;
    }

    @Override
    public void onPreExecute() {
        // Runs on the UI thread before doInBackground; every branch of onPostExecute hides the
        // overlay again.
        loadingLayout = host.getActivity().findViewById(R.id.CustomFormFragmentLoadingLayout);
        loadingLayout.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... strings) {
        String input = strings[0];
        String requestMethod = strings[1];
        String urlString = strings[2];

        URL url;
        String response = null;
        String authorization = null;

        AuthCredentials authCredentials = host.credentials.getCurrent();
        if (authCredentials != null) {
            // Same "tokenType accessToken" header format as the form task.
            authorization = authCredentials.tokenType + " " + authCredentials.accessToken;
        }

        HttpURLConnection connection = null;
        try {
            url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            // Output is enabled whatever the method, because the body is always written.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod(requestMethod);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Authorization", authorization);
            connection.setRequestProperty("Content-Type", "application/json");

            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.write(input.getBytes(StandardCharsets.UTF_8));
            wr.flush();
            wr.close();

            StringBuilder sb = null;
            try {
                InputStream inputStream;

                // Only a 200 reads the normal stream; every other status reads the error stream,
                // so an error body such as a ValidationError still comes back as text.
                if (connection.getResponseCode() == 200) {
                    inputStream = connection.getInputStream();
                } else {
                    inputStream = connection.getErrorStream();
                }

                if (inputStream != null) {
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(inputStream))) {
                        sb = new StringBuilder();
                        String line;
                        while ((line = in.readLine()) != null) {
                            sb.append(line).append(System.lineSeparator());
                        }
                    }
                }
            } catch (IOException e) {
                System.out.println("Error: " + e.getMessage());
                // "401" is not a JSON object, so onPostExecute fails to parse it and shows the
                // generic "Something went wrong" toast.
                response = "401";
            }
            // Text read before a failure still takes precedence over the error marker
            if (sb != null) {
                response = sb.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // null when the URL or connection failed before any text was read.
        return response;
    }

    @Override
    public void onPostExecute(String output) {
        loadingLayout.setVisibility(View.GONE);
        String response;
        if (output != null && !output.isEmpty()) {
            try {
                // Every non-empty reply must be a JSON object with a "message" string; otherwise
                // the task shows a toast and returns early.
                response = new JSONObject(output).getString("message");
            } catch (JSONException e) {
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(host.getActivity(), "Something went wrong: " + e.getMessage(),
                        Toast.LENGTH_LONG).show();
                return;
            }
            // The error type is found by substring search on the raw text; ValidationError wins
            // when both words appear.
            if (output.contains("ValidationError") || output.contains("ConflictError")) {
                loadingLayout.setVisibility(View.GONE);
                String title = "Information";
                if (output.contains("ValidationError"))
                    title = "Validation Error";
                else if (output.contains("ConflictError"))
                    title = "Conflict Error";
                MessageUtils.showAlert(host.getActivity(), title, response);
            } else {
                CustomScreenActivity.nextScreen = 14;
                host.logEvent("my-account-payment-confirmed", "Payment Confirmed", response, "Sucess");
                host.getActivity().onBackPressed();
            }
        } else {
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(host.getActivity(), "Something went wrong! Please check your connection and try again.",
                    Toast.LENGTH_LONG).show();
            // An empty or null reply passes an empty string to the superclass.
            response = "";
        }
        super.onPostExecute(response);
    }
}
