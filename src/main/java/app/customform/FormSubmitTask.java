/*
 * Sends a form's JSON body, or fetches a PDF, over HTTP on a background thread, then drives the
 * custom screen flow from the result. onPreExecute shows the fragment's loading overlay.
 * doInBackground builds the request from three or four string arguments and returns either the raw
 * HTTP status or one of FormFragment's STATUS constants. onPostExecute hides the overlay and maps
 * that integer to a toast, a PDF viewer or a back navigation. Results reach the hosting screen
 * through the static CustomScreenActivity.lastResponse and nextScreen fields, and the downloaded
 * file through pdfFile.
 */
package app.customform;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.familychevrolet.dealerapp.R;
import com.familychevrolet.dealerapp.pro.ui.CustomScreenActivity;

import app.auth.AuthCredentials;
import app.util.MessageUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class FormSubmitTask extends AsyncTask<String, String, Integer> {
    /**
     * Fragment whose activity, credentials, returnsResult flag and event logging are used in every
     * phase of the task.
     */
    public final FormFragment host;
    public RelativeLayout loadingLayout;
    /**
     * Set only by the two-argument constructor; onPostExecute reads its pdfFile and activity to
     * open a downloaded PDF, while doInBackground writes the file to host.
     */
    public FormFragment target;
    /**
     * Stays empty unless a download gets a non-200 reply; it then holds text such as "[404] Not
     * Found" for the toast in onPostExecute.
     */
    public String errorMessage = "";

    public FormSubmitTask(FormFragment host) {
        this.host = host;
    }

    public FormSubmitTask(FormFragment host, FormFragment target) {
        this.host = host;
        this.target = target;
    }

    @Override
    public void onPreExecute() {
        // Runs on the UI thread before doInBackground; the overlay is hidden again at the start of
        // onPostExecute.
        loadingLayout = host.getActivity().findViewById(R.id.CustomFormFragmentLoadingLayout);
        loadingLayout.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    public Integer doInBackground(String... strings) {
        HttpURLConnection connection = null;
        try {
            // Argument order is body, HTTP method, URL, then an optional download flag at index 3.
            String input = strings[0];
            String requestMethod = strings[1];
            String urlString = strings[2];
            String authorization = null;
            boolean isDownload = false;

            AuthCredentials authCredentials = host.credentials.getCurrent();
            if (authCredentials != null) {
                // The header value joins the token type and the token with one space, e.g. "Bearer
                // abc".
                authorization = authCredentials.tokenType + " " + authCredentials.accessToken;

                // The download flag is only honoured when credentials are present
                try{
                    // A missing index 3 throws and is caught below, leaving isDownload false; any
                    // text other than "true", in any letter case, also parses as false.
                    isDownload = Boolean.parseBoolean(strings[3]);
                }catch (Exception e){
                    System.out.println(e.getMessage());
                }
            }

            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(requestMethod);

            connection.setRequestProperty("Accept", "application/json");

            if (isDownload) {
                if (authorization != null) {
                    connection.setRequestProperty("Authorization", authorization);
                }else {
                    return FormFragment.STATUS_INVALID_CODE;
                }

                // The PDF goes into a "cache" subfolder of the app cache directory, created on
                // first use; every download overwrites the same file.pdf.
                String cacheDirectory = host.getActivity().getCacheDir() + "/cache";

                File cacheDir = new File(cacheDirectory);

                if (!cacheDir.exists()){
                    cacheDir.mkdirs();
                }

                String filePath = cacheDirectory + "/file.pdf";
                // A 200 reply whose content type is not application/pdf leaves this branch without
                // a return and ends at the final return null, which onPostExecute treats as a
                // connection failure.
                if (connection.getResponseCode() == 200) {
                    // opens input stream from the HTTP connection

                    if (connection.getInputStream() != null && connection.getContentType().startsWith("application/pdf")) {
                        // opens an output stream to save into file

                        try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
                            int bytesRead;
                            // Copies in 1 MiB chunks until read reports no more bytes.
                            byte[] buffer = new byte[1024 * 1024];
                            while ((bytesRead = connection.getInputStream().read(buffer)) > 0) {
                                outputStream.write(buffer, 0, bytesRead);
                            }
                        }
                        // pdfFile is set before the status is returned, so it is already in place
                        // when onPostExecute runs.
                        host.pdfFile = new File(filePath);
                        return FormFragment.STATUS_PDF_READY;
                    }
                } else {
                    errorMessage = "[" + connection.getResponseCode() + "] " + connection.getResponseMessage();
                    return FormFragment.STATUS_ERROR_MESSAGE;
                }
            }else {
                connection.setRequestProperty("Content-Type", "application/json");
                // The check looks for "my-accounts" in the string form of a second connection
                // opened to the same URL. Other URLs always get the body written; my-accounts URLs
                // get the bearer header and get the body only when the URL also contains
                // "payments".
                if (!url.openConnection().toString().contains("my-accounts")) {
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                    wr.write(input.getBytes(StandardCharsets.UTF_8));
                    wr.flush();
                    wr.close();
                } else {
                    try {
                        connection.setRequestProperty("Authorization", authorization);
                        if (urlString.contains("payments")) {
                            connection.setDoOutput(true);
                            connection.setDoInput(true);
                            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                            wr.write(input.getBytes(StandardCharsets.UTF_8));
                            wr.flush();
                            wr.close();
                        }
                    } catch (Exception e) {
                        // Any failure while sending on the my-accounts path returns the server's
                        // status code instead of a STATUS constant.
                        return connection.getResponseCode();
                    }
                }

                // STATUS_SERVER_ERROR is compared with the HTTP status directly, so it also serves
                // as a status code; in that case the body is never read.
                if (connection.getResponseCode() == FormFragment.STATUS_SERVER_ERROR) {
                    return FormFragment.STATUS_SERVER_ERROR;
                }

                StringBuilder sb = null;
                try {
                    // A refusal (4xx) is read from the error stream, so that its message reaches the user
                    InputStream stream = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                    if (stream != null) {
                        try (BufferedReader in = new BufferedReader(new InputStreamReader(stream))) {
                            sb = new StringBuilder();
                            String line;
                            while ((line = in.readLine()) != null) {
                                sb.append(line).append(System.lineSeparator());
                            }
                        }
                    }
                } catch (IOException e) {
                    // A read failure on a customer-logins URL is reported as an invalid code
                    // rather than a server error.
                    if (urlString.contains("authentication/customer-logins")) {
                        return FormFragment.STATUS_INVALID_CODE;
                    }
                    connection.getResponseCode();
                    System.out.println("Error: " + e.getMessage());
                    return FormFragment.STATUS_SERVER_ERROR;
                }

                String response = sb.toString();
                // Only screen definitions that contain "custom-screen" are patched.
                if (response != null && response.contains("custom-screen")) {
                    String bundleId = host.getActivity().getString(R.string.bundle_id);
                    String cloudLink = host.getActivity().getString(R.string.mLinkCloud);
                    // Inserts an extra section before the closing "]}" of the screen definition
                    if (response.contains("Auth Code") && !response.contains("Create an Account")) {
                        // The read loop ends every line with a line break, so each newline is
                        // first turned into the token "REPLACE"; every "]}" followed by a line
                        // break then becomes "]}REPLACE" and is swapped for the section. For
                        // example "{...]}\n" becomes "{...]}REPLACE" and then the inserted
                        // section. Any other REPLACE tokens stay in the text.
                        response = response.replace("\n", "REPLACE")
                                .replace("]}REPLACE", MessageUtils.createAccountSection(cloudLink, bundleId));
                    } else if (response.contains("Sign In")
                            && response.contains("Your phone was not found. Please try again.")) {
                        response = response.replace("\n", "REPLACE")
                                .replace("]}REPLACE", MessageUtils.phoneNotFoundSection(cloudLink));
                    }
                }
                // Payment replies set the next screen and log the outcome but leave lastResponse
                // holding the earlier response; every other reply replaces it.
                if (urlString.contains("integrations/dealer-socket/my-accounts") && urlString.contains("payments")) {
                    CustomScreenActivity.nextScreen = 14;
                    if (response.contains("ConflictError")) {
                        host.logEvent("my-account-payment-confirmed", "Payment Error",
                                "Unprocessed Payment", "Error");
                    } else {
                        host.logEvent("my-account-payment-confirmed", "Payment Confirmed",
                                "Payment Processed", "Sucess");
                    }
                } else {
                    CustomScreenActivity.lastResponse = response;
                }
                // A 201 is passed to FormFragment.onCredentialsCreated only when the stored
                // lastResponse mentions "credentials".
                if (connection.getResponseCode() == 201
                        && CustomScreenActivity.lastResponse.contains("credentials")) {
                    FormFragment.onCredentialsCreated(host);
                }
                // The success path returns the raw HTTP status, which onPostExecute compares with
                // 300 and the STATUS constants.
                return connection.getResponseCode();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Reached after an IOException or after a 200 download that was not a PDF; null maps to
        // the generic connection error below.
        return null;
    }

    @Override
    public void onPostExecute(Integer output) {
        loadingLayout.setVisibility(View.GONE);
        // Any value below 300 counts as success, so STATUS_PDF_READY is acted on only because it
        // falls in that range.
        if (output != null && output < 300) {
            if (output == FormFragment.STATUS_PDF_READY) {
                loadingLayout.setVisibility(View.GONE);

                if (target.pdfFile != null && target.pdfFile.isFile()) {
                    Intent intent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri pdfUri = FileProvider.getUriForFile(
                                target.getActivity(),
                                "com.familychevrolet.dealerapp.provider",
                                target.pdfFile);
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(pdfUri);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(target.pdfFile), "application/pdf");
                        intent = Intent.createChooser(intent, "Open File");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    target.startActivity(intent);
                }
            } else {
                // Hosts that return a result choose the next screen from the text of the stored
                // response and then go back.
                if (host.returnsResult) {

                    if (CustomScreenActivity.lastResponse != null &&
                            (CustomScreenActivity.lastResponse.contains("Payment Error") ||
                                    CustomScreenActivity.lastResponse.contains("Payment Confirmed"))) {
                        CustomScreenActivity.nextScreen = 14;
                    } else if (CustomScreenActivity.lastResponse != null && CustomScreenActivity.lastResponse.contains("title")) {
                        CustomScreenActivity.nextScreen = 3;
                    }else {
                        CustomScreenActivity.lastResponse = null;
                        CustomScreenActivity.nextScreen = 5;
                    }
                    host.getActivity().onBackPressed();
                }else if(CustomScreenActivity.lastResponse != null){
                    CustomScreenActivity.nextScreen = 10;
                    host.getActivity().onBackPressed();
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    Toast.makeText(host.getActivity(), "Form sent!", Toast.LENGTH_LONG).show();
                }
            }
        } else if (output != null && output == FormFragment.STATUS_ERROR_MESSAGE) {
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(host.getActivity(), "Something went wrong! Error: " + errorMessage, Toast.LENGTH_LONG).show();
        } else if (output != null && output == FormFragment.STATUS_INVALID_CODE) {
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(host.getActivity(), "Invalid code", Toast.LENGTH_LONG).show();
        } else if (output != null && output == FormFragment.STATUS_VALIDATION_ERROR) {
            // The default text is replaced by the JSON "message" field of the stored response when
            // it has one; a parse failure keeps the default.
            String msg = "Validation Error.";

            if (CustomScreenActivity.lastResponse != null) {
                try {
                    final JSONObject data = new JSONObject(CustomScreenActivity.lastResponse);

                    if (data.has("message")) {
                        msg = data.getString("message");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Result-returning hosts clear the stored response so the next screen does not reuse
            // it.
            if (host.returnsResult) {
                CustomScreenActivity.lastResponse = null;
                CustomScreenActivity.nextScreen = 4;
            }
            host.getActivity().onBackPressed();

            Toast.makeText(host.getActivity(), msg, Toast.LENGTH_LONG).show();
        } else if (output != null && output == FormFragment.STATUS_SERVER_ERROR) {
            // Same handling as a validation error, but with a fixed message.
            if (host.returnsResult) {
                CustomScreenActivity.lastResponse = null;
                CustomScreenActivity.nextScreen = 4;
            }
            host.getActivity().onBackPressed();

            Toast.makeText(host.getActivity(), "There was a system error", Toast.LENGTH_LONG).show();
        } else {
            // Covers null and any other code of 300 or more that matched none of the branches
            // above.
            if (host.returnsResult) {
                host.getActivity().setResult(4);
            }
            Toast.makeText(host.getActivity(), "Something went wrong! Please check your connection and try again.", Toast.LENGTH_LONG).show();
            host.getActivity().onBackPressed();
        }
        super.onPostExecute(output);
    }
}
