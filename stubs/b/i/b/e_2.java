package b.i.b;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Stand-in for the library class that the shrunk build names b.i.b.e_2: a() is ContextCompat.checkSelfPermission(). */
public class e_2 {

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
