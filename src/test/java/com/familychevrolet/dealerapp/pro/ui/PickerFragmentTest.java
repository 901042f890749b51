/*
 * Robolectric tests of the video field on the trade-in form. Without a camera, choosing to record
 * stops with a toast. With a camera, the form asks for audio permission and then starts
 * VideoCaptureActivity. The gallery choice opens a chooser over video, and the URI it returns
 * fills the field so the form can be submitted. A second test checks that VideoCaptureActivity
 * starts the system video capture and returns what it recorded as its own result.
 */
package com.familychevrolet.dealerapp.pro.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import app.customform.PickerFragment;

import dealer.core.helper.MessageUtils;
import dealer.ui.ActionType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PickerFragmentTest extends ServerTest {

    /** Taps the video field and picks a choice in its dialog; answers what the form started. */
    static IntentForResult choose(CustomScreenActivity activity, int choice) {
        tap(activity, "Add a video");
        // Dialog item 0 records with the camera and item 1 picks from the gallery. The returned
        // request is the last one started for a result, which may be a permission request rather
        // than a capture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void videoIsCapturedOrPickedAfterTheChecksAndFillsTheField() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageUtils.handleAction(main, ActionType.CUSTOM_FORM, "trade_in_video", "Menu", "main_menu");
        CustomScreenActivity activity = Robolectric.buildActivity(CustomScreenActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        PickerFragment picker = (PickerFragment) form(activity);

        // With the camera feature off, choice 0 must stop at the feature check before it asks for
        // any permission.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        choose(activity, 0);
        assertEquals("This device has no camera.", ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Camera permission is granted but audio is not, so only RECORD_AUDIO is expected to be
        // requested, under code 1. Android sends that request as an activity started for a result,
        // with the permission names in an extra.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IntentForResult request = choose(activity, 0);
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Robolectric does not answer the permission request on its own, so the test grants audio
        // and calls onRequestPermissionsResult with the same code 1; capture then starts under
        // code 9.
        picker.onRequestPermissionsResult(1, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_GRANTED});
        IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VideoCaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        assertEquals(9, capture.requestCode);

        IntentForResult gallery = choose(activity, 1);
        assertEquals(8, gallery.requestCode);
        assertEquals("video/*", ((Intent) gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // RESULT_OK for code 8 is expected to put the URI's text into the video field, which then
        // meets the form's video requirement on submit.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/7")));
        assertEquals("content://media/external/video/7", picker.videoView.getText().toString());
        submit(activity, "name", "Ann Lee");
        assertEquals("Thank you\nWe received your trade in video, Ann Lee.\n", shown(activity));
    }

    @Test
    public void videoCaptureReturnsTheRecordedVideo() {
        VideoCaptureActivity activity = Robolectric.buildActivity(VideoCaptureActivity.class).setup().get();
        // The capture activity is expected to start the system video capture as soon as it is set
        // up, without a tap.
        IntentForResult record = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.intent.getAction());

        Intent video = new Intent().setData(Uri.parse("content://media/external/video/8"));
        shadowOf(activity).receiveResult(record.intent, Activity.RESULT_OK, video);
        assertTrue(activity.isFinishing());
        // Intent does not override equals, so this assertion requires the activity to return the
        // very intent it received.
        assertEquals(video, shadowOf(activity).getResultIntent());
    }
}
