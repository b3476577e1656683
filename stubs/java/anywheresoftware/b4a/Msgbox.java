// Stand-in for the runtime's Msgbox: tracks the dialogs shown so that a pause can dismiss them.
package anywheresoftware.b4a;

import android.app.Dialog;

import java.util.ArrayList;

public class Msgbox {
    public static boolean isDismissing;
    static final ArrayList<Dialog> shown = new ArrayList<Dialog>();

    public static void track(Dialog d) {
        shown.add(d);
    }

    public static void dismiss(boolean onlyProgress) {
        isDismissing = true;
        for (Dialog d : new ArrayList<Dialog>(shown)) {
            if (d.isShowing())
                d.dismiss();
        }
        shown.clear();
    }
}
