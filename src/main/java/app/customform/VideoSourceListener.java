/*
 * Handles the user's choice in a video source dialog for a PickerFragment. "Capture video" checks
 * for a camera and, on Android M and above, asks for camera and then microphone permission one at
 * a time. Only when both are granted does it open VideoCaptureActivity with request code 9.
 * "Select from gallery" opens a system chooser for any video with request code 8, and the owner
 * receives both results.
 */
package app.customform;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.familychevrolet.dealerapp.R;
import com.familychevrolet.dealerapp.pro.ui.VideoCaptureActivity;

import app.device.DeviceFeatures;

public class VideoSourceListener implements DialogInterface.OnClickListener {

    public final PickerFragment owner;
    /**
     * Labels shown in the dialog; which indexes this array, so it must be the same array in the
     * same order.
     */
    public final CharSequence[] options;

    public VideoSourceListener(PickerFragment owner, CharSequence[] options){
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Matching is by exact label text, so a label that differs in any way does nothing.
        if (options[which].equals("Capture video")) {
            if (DeviceFeatures.hasFeature(owner.getActivity(), PackageManager.FEATURE_CAMERA)) {
                if (ContextCompat.checkSelfPermission(owner.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // This click ends after the request, and capture starts only on a later pass
                    // where both permission checks succeed.
                    owner.requestPermissions(new String[]{Manifest.permission.CAMERA},
                            1);
                } else if (ContextCompat.checkSelfPermission(owner.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    owner.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                            1);
                }else {
                    Intent intent = new Intent(owner.getContext(), VideoCaptureActivity.class);
                    owner.startActivityForResult(intent, 9);
                }
            } else {
                // Devices without a camera get the noCameraMessage toast instead of a permission
                // prompt.
                Toast.makeText(owner.getActivity(),
                        owner.getActivity().getString(R.string.noCameraMessage),
                        Toast.LENGTH_LONG)
                        .show();
            }
        } else if (options[which].equals("Select from gallery")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            owner.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 8);
        }
    }
}
