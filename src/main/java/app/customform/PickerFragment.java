/*
 * Adds video fields to the form. Each video field shows a button that offers the choices in
 * OPTIONS, plus a text view that receives the chosen video's Uri. That text view is registered in
 * inputs, so submit sends the Uri as the field's value.
 */
package app.customform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

/** A form with a video field: the video is captured or picked, and its Uri becomes the field's value. */
public class PickerFragment extends FormFragment {
    public static final CharSequence[] OPTIONS = {"Capture video", "Select from gallery"};

    public TextView videoView;

    @Override
    public void addField(LinearLayout layout, JSONObject field) {
        if (!field.optString("type").equals("video")) {
            super.addField(layout, field);
            return;
        }
        Button choose = new Button(getActivity());
        choose.setText(field.optString("label"));
        choose.setOnClickListener(v -> new AlertDialog.Builder(getActivity())
                .setItems(OPTIONS, new VideoSourceListener(this, OPTIONS))
                .show());
        videoView = new TextView(getActivity());
        // Only one videoView is kept, so with two video fields every result lands in the last one
        // added.
        inputs.put(field.optString("name"), videoView);
        layout.addView(choose);
        layout.addView(videoView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, a cancel or no data are ignored, and the field's text
        // stays unchanged.
        if ((requestCode == 9 || requestCode == 8) && resultCode == Activity.RESULT_OK && data != null) {
            videoView.setText(data.getData().toString());
        }
    }

    /** Once the camera or microphone is allowed, the capture choice runs again. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first permission in the answer is checked. The choice at index 0, Capture video
        // in OPTIONS, is then repeated with no dialog.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new VideoSourceListener(this, OPTIONS).onClick(null, 0);
        }
    }
}
