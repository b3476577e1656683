// Stand-in for the runtime's IME: hides the soft keyboard of the current activity.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import anywheresoftware.b4a.BA;

public class IME {
    /**
     * The event name is ignored here, so this stub never raises IME events, unlike B4A's IME,
     * which raises its events under that name.
     */
    public void Initialize(String eventName) {
    }

    public void HideKeyboard(BA ba) {
        BA aba = ba.getActivityBA();
        Activity activity = aba == null ? null : aba.activity;
        if (activity == null)
            return;
        View focus = activity.getCurrentFocus();
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }
}
