package app.customform;

import android.Manifest;
import android.app.Fragment;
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
    public final CharSequence[] options;

    public VideoSourceListener(PickerFragment owner, CharSequence[] options){
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final CharSequence[] choice = options;
        final Fragment formFragment = owner;
        if (choice[which].equals("Capture video")) {
            if (DeviceFeatures.hasFeature(formFragment.getActivity(), PackageManager.FEATURE_CAMERA)) {
                if (ContextCompat.checkSelfPermission(formFragment.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    formFragment.requestPermissions(new String[]{Manifest.permission.CAMERA},
                            1);
                } else if (ContextCompat.checkSelfPermission(formFragment.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    formFragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                            1);
                }else {
                    Intent intent = new Intent(formFragment.getContext(), VideoCaptureActivity.class);
                    formFragment.startActivityForResult(intent, 9);
                }
            } else {
                Toast.makeText(formFragment.getActivity(),
                        formFragment.getActivity().getString(R.string.noCameraMessage),
                        Toast.LENGTH_LONG)
                        .show();
            }
        } else if (choice[which].equals("Select from gallery")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            formFragment.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 8);
        }
    }
}
