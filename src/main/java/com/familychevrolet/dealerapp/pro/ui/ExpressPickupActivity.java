/*
 * Shows the express-pickup chat as a list. ChatLoadTask fills it, fetching the chat from the
 * dealer's server off the main thread each time the activity resumes. The static request method is
 * also used to decline payments, and its null answer stands for any failure.
 */
package com.familychevrolet.dealerapp.pro.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.familychevrolet.dealerapp.R;
import com.familychevrolet.dealerapp.pro.logic.models.ChatItem;

import dealer.ui.adapter.ChatAdapter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;

/** The express-pickup chat, loaded from the dealer's server each time the screen is shown. */
public class ExpressPickupActivity extends Activity {
    public RecyclerView chatList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatList = new RecyclerView(this);
        chatList.setLayoutManager(new LinearLayoutManager(this));
        setContentView(chatList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the chat when the payment screen opened
        // from a row returns.
        new ChatLoadTask().execute();
    }

    /** Sends a request without a body to the dealer's server; answers the body, or null when it fails. */
    public static String request(Context context, String method, String path) {
        try {
            // The path is appended directly to the appcenter string resource, so that base must
            // end where a path can follow.
            HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.appcenter) + path).openConnection();
            connection.setRequestMethod(method);
            // Any status other than 200, other success codes included, counts as a failure and
            // returns null without reading the body.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            // The delimiter \A matches only at the start of input, so next returns the whole body
            // as one token.
            try (Scanner in = new Scanner(connection.getInputStream()).useDelimiter("\\A")) {
                return in.next();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public class ChatLoadTask extends AsyncTask<Void, Void, List<ChatItem>> {
        @Override
        public List<ChatItem> doInBackground(Void... voids) {
            String answer = request(ExpressPickupActivity.this, "GET", "express-pickup");
            // A null answer and unparsable JSON both end as null, which onPostExecute turns into
            // the error toast.
            if (answer == null) {
                return null;
            }
            try {
                JSONArray chat = new JSONArray(answer);
                List<ChatItem> items = new ArrayList<>();
                for (int i = 0; i < chat.length(); i++) {
                    items.add(new ChatItem(chat.getJSONObject(i)));
                }
                return items;
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        public void onPostExecute(List<ChatItem> items) {
            if (items == null) {
                Toast.makeText(ExpressPickupActivity.this, "Something went wrong! Please check your connection and try again.",
                        Toast.LENGTH_LONG).show();
            } else {
                // Each successful load sets a new adapter holding the full list, which replaces
                // what was shown before.
                chatList.setAdapter(new ChatAdapter(ExpressPickupActivity.this, R.layout.chat_item_row, items));
            }
        }
    }
}
