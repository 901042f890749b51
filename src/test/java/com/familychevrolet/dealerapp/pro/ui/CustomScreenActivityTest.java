/*
 * Robolectric tests that open form screens the way a menu tap does and drive them against the
 * server the ServerTest base starts. They cover the credit application, phone sign-in, account
 * payment, the statement download and a dropped connection. Each test builds its screen with
 * open(), fills and submits it through the ServerTest helpers, and then checks the rendered lines,
 * toasts, alert dialogs, stored credentials or server state. signedIn() must run before opening
 * any screen that needs a token, because it seeds both the server's token map and the app's
 * credential store.
 */
package com.familychevrolet.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.auth.AuthCredentials;
import app.auth.CredentialsStore;

import dealer.core.helper.MessageUtils;
import dealer.ui.ActionType;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CustomScreenActivityTest extends ServerTest {
    final Application app = RuntimeEnvironment.getApplication();
    final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** Runs the action as a menu item does, and starts the screen it opens. */
    CustomScreenActivity open(ActionType actionType, String data) {
        // The action starts its screen from the main activity. The intent it recorded is then used
        // to build the real CustomScreenActivity, so the screen gets exactly the extras the app
        // put there.
        MessageUtils.handleAction(main, actionType, data, "Menu", "main_menu");
        return Robolectric.buildActivity(CustomScreenActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    void signedIn() {
        // The token is mapped to the account's phone on the server, and matching Bearer
        // credentials are saved in the app's store, so later requests are authenticated without
        // going through sign-in.
        server.tokens.put("token-1", "5550123");
        new CredentialsStore(app).save(new AuthCredentials("Bearer", "token-1"));
    }

    @Test
    public void creditApplicationShowsTheNextScreenOrTheServersRefusal() {
        CustomScreenActivity missing = open(ActionType.CREDIT_FORM, "Quick Credit Application");
        assertTrue(shown(missing).startsWith("Quick Credit Application\n"));
        // Income is only a space, and the expected toast shows that a blank value counts as not
        // filled in; name and phone pass, so only income is listed.
        submit(missing, "name", "Ann Lee", "phone", "5550199", "income", " ");
        assertEquals("Please fill in: income", ShadowToast.getTextOfLatestToast());
        // A refused submit is expected to show the server's message as a toast and close the
        // screen, rather than leave the form open for another try.
        assertTrue(missing.isFinishing());

        CustomScreenActivity sent = open(ActionType.CREDIT_FORM, "Credit Application");
        submit(sent, "name", "Zo\u00eb Lee", "phone", "5550199", "income", "5200");
        // The expected text echoes the accented name intact, so the request body and the response
        // must both keep non-ASCII characters.
        assertEquals("Thank you\nWe received your credit application, Zo\u00eb Lee.\n", shown(sent));
    }

    @Test
    public void signInSendsACodeAndStoresTheCredentials() {
        CustomScreenActivity activity = open(ActionType.CUSTOM_FORM, "sign_in");
        // An unknown phone keeps the user on a sign-in screen that shows a retry line and a
        // sign-up line.
        submit(activity, "phone", "5550100");
        assertTrue(shown(activity).contains("Your phone was not found. Please try again.\n"));
        assertTrue(shown(activity).contains("Not a customer yet? Sign up\n"));

        submit(activity, "phone", "5550123");
        assertTrue(shown(activity).startsWith("Auth Code\nEnter the code we sent to 5550123."));
        // Tapping the create-account line is expected to open the dealer's sign-up page with the
        // app's bundle id as a query parameter. The started intent is read from the application's
        // shadow.
        tap(activity, "Create an Account");
        assertEquals("http://127.0.0.1:8090/cloud/accounts/new?bundle_id=com.familychevrolet.dealerapp",
                shadowOf(app).getNextStartedActivity().getDataString());

        // A wrong code must be refused with a toast and must leave no credentials stored.
        submit(activity, "code", "wrong");
        assertEquals("Invalid code", ShadowToast.getTextOfLatestToast());
        assertNull(new CredentialsStore(app).getCurrent());

        // The server keeps the codes it issues, so the test submits the real code instead of
        // guessing one.
        submit(activity, "code", server.codes.get("5550123"));
        AuthCredentials credentials = new CredentialsStore(app).getCurrent();
        // The saved access token must be one the server recorded for this phone, which shows the
        // credentials came from the sign-in response.
        assertEquals("5550123", server.tokens.get(credentials.accessToken));
        assertTrue(shown(activity).startsWith("Welcome\n"));
    }

    @Test
    public void accountPaymentIsTakenOrRefusedWithAnAlert() {
        signedIn();
        CustomScreenActivity activity = open(ActionType.CUSTOM_FORM, "my_account");
        // This action's first screen needs one empty submit before the account screen with its
        // balance appears.
        submit(activity);
        assertTrue(shown(activity).startsWith("My Account\nBalance due: $250.00\n"));

        // 300 exceeds the 250.00 due, so the refusal is expected as an alert titled Conflict Error
        // rather than as a toast, and the screen stays open.
        submit(activity, "amount", "300", "card", "4111111111111111");
        assertEquals("Conflict Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("The payment is more than the $250.00 due.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // 50 is accepted, the server balance drops from 250 to 200, and the screen finishes with
        // result code 14.
        submit(activity, "amount", "50", "card", "4111111111111111");
        assertEquals(200.0, server.balances.get("5550123"), 0);
        assertTrue(activity.isFinishing());
        assertEquals(14, shadowOf(activity).getResultCode());
    }

    @Test
    public void statementIsSavedAndOpensInAViewer() throws Exception {
        signedIn();
        CustomScreenActivity activity = open(ActionType.CUSTOM_FORM, "statement");
        submit(activity);
        // The PDF is expected to be opened with an ACTION_VIEW intent through the app's content
        // provider URI for its cache file, not through a file path.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("content://com.familychevrolet.dealerapp.provider/downloads/cache/file.pdf", viewer.getDataString());
        // Reading the file that the form kept in pdfFile and checking the PDF header proves the
        // bytes were written to disk, not just that a viewer was opened.
        assertTrue(new String(Files.readAllBytes(form(activity).pdfFile.toPath())).startsWith("%PDF-1.4"));
    }

    @Test
    public void connectionFailureShowsItsToast() {
        // Stopping the server first makes the sign-in request fail to connect, which the screen is
        // expected to report with its connection toast.
        server.stop();
        submit(open(ActionType.CUSTOM_FORM, "sign_in"), "phone", "5550123");
        assertEquals("Something went wrong! Please check your connection and try again.", ShadowToast.getTextOfLatestToast());
    }
}
