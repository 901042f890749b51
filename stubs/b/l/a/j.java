package b.l.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the library Fragment class that the shrunk build names b.l.a.j: each short name
 * hands on to the Fragment API.
 */
public class j extends Fragment {

    /** getActivity() */
    public final Activity g() {
        return getActivity();
    }

    /** getContext() */
    public final Context l() {
        return getContext();
    }

    /** requestPermissions() */
    public final void n0(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    /** startActivityForResult() */
    public final void C0(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /** startActivity() */
    public final void B0(Intent intent) {
        startActivity(intent);
    }
}
