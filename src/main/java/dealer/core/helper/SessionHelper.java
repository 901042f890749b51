/*
 * Parses the bundled session file into a Session holding the header text, the menu items, the
 * toolkit tiles and the custom screens JSON, and caches it for the application. Callers such as
 * MainActivity and the action handler call getSession with any context. The first call pays for
 * reading and parsing, and later calls from the same application get the same cached object.
 */
package dealer.core.helper;

import android.content.Context;

import com.familychevrolet.dealerapp.R;

import dealer.ui.ActionType;
import dealer.ui.model.MenuItem;
import dealer.ui.model.ToolkitItem;

import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the app's session file (res/raw/session.json) once per application. */
public class SessionHelper {

    /** The main header, the menu, the toolkit and the custom screens by formId. */
    public static class Session {
        public String headerTitle;
        public String headerSubtitle;
        public MenuItem[] menu;
        public ToolkitItem[] toolkit;
        /**
         * Shared and mutable, so a caller that changes a screen must copy it first, as the credit
         * form handler does.
         */
        public JSONObject screens;
    }

    private static Session session;
    private static Context application;

    public static synchronized Session getSession(Context context) {
        // The cache is tied to the identity of the application context, so a call from another
        // application context parses the file again.
        if (session != null && application == context.getApplicationContext()) {
            return session;
        }
        // The delimiter \A reads the whole resource as one token; because the method is
        // synchronized, concurrent first calls parse the file only once.
        try (Scanner in = new Scanner(context.getResources().openRawResource(R.raw.session)).useDelimiter("\\A")) {
            JSONObject json = new JSONObject(in.next());
            Session parsed = new Session();
            parsed.headerTitle = json.getString("headerTitle");
            parsed.headerSubtitle = json.getString("headerSubtitle");
            parsed.screens = json.getJSONObject("screens");
            JSONArray menu = json.getJSONArray("menu");
            parsed.menu = new MenuItem[menu.length()];
            for (int i = 0; i < menu.length(); i++) {
                JSONObject o = menu.getJSONObject(i);
                MenuItem item = new MenuItem();
                item.title = o.optString("title");
                // value and formId are null when absent, whereas toolkit values default to an
                // empty string.
                item.value = o.optString("value", null);
                item.formId = o.optString("formId", null);
                item.header = o.optBoolean("header");
                item.mainHeader = o.optBoolean("mainHeader");
                item.setActionType(o.optInt("action"));
                parsed.menu[i] = item;
            }
            JSONArray toolkit = json.getJSONArray("toolkit");
            parsed.toolkit = new ToolkitItem[toolkit.length()];
            for (int i = 0; i < toolkit.length(); i++) {
                JSONObject o = toolkit.getJSONObject(i);
                ToolkitItem item = new ToolkitItem();
                // A toolkit tile must have an action code, while a menu item without one passes 0
                // to setActionType.
                item.actionType = ActionType.fromCode(o.getInt("action"));
                item.label = o.optString("label");
                item.value = o.optString("value");
                item.iconMdpi = o.optString("iconMdpi");
                item.iconHdpi = o.optString("iconHdpi");
                item.iconXhdpi = o.optString("iconXhdpi");
                item.iconXxhdpi = o.optString("iconXxhdpi");
                parsed.toolkit[i] = item;
            }
            // The cache is set only after everything has parsed, so a JSONException leaves any
            // earlier session in place.
            session = parsed;
            application = context.getApplicationContext();
            return session;
        } catch (JSONException e) {
            throw new IllegalStateException("The session file can't be read", e);
        }
    }
}
