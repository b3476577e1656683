// Stand-in for the AndroidResources library: looks up the platform's own drawables by name.
package uk.co.martinpearman.b4a.androidresources;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class AndroidResources {
    /** The android.R.drawable of that name, or null when the platform has none. */
    public static Drawable GetAndroidDrawable(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "drawable", "android");
        return id == 0 ? null : res.getDrawable(id, null);
    }
}
