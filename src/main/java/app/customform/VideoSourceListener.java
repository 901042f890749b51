package app.customform;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import b.i.b.e_2;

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
        final b.l.a.j formFragment = owner;
        if (choice[which].equals("Capture video")) {
            if (DeviceFeatures.hasFeature(formFragment.g(), PackageManager.FEATURE_CAMERA)) {
                if (e_2.a(formFragment.l(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    formFragment.n0(new String[]{Manifest.permission.CAMERA},
                            1);
                } else if (e_2.a(formFragment.l(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    formFragment.n0(new String[]{Manifest.permission.RECORD_AUDIO},
                            1);
                }else {
                    Intent intent = new Intent(formFragment.l(), VideoCaptureActivity.class);
                    formFragment.C0(intent, 9);
                }
            } else {
                Toast.makeText(formFragment.g(),
                        formFragment.g().getString(R.string.noCameraMessage),
                        Toast.LENGTH_LONG)
                        .show();
            }
        } else if (choice[which].equals("Select from gallery")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            formFragment.C0(Intent.createChooser(intent, "Select Picture"), 8);
        }
    }
}
