// Stand-in for the runtime's ActivityWrapper: the activity's root BALayout, its title, menu and finish.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    public ActivityWrapper() {
    }

    /** Wraps the root layout of the activity that owns ba; events go to eventName_*. */
    public ActivityWrapper(BA ba, String eventName) {
        reinitializeForShell(ba, eventName);
    }

    public void reinitializeForShell(BA ba, String eventName) {
        setObject(ba.vg);
        innerInitialize(ba, eventName.toLowerCase(BA.cul), true);
    }

    private Activity activity() {
        return (Activity) getObject().getContext();
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
    }

    public void setTitle(CharSequence title) {
        activity().setTitle(title);
    }

    /** Adds an options-menu item whose click raises eventName_click; addToBar shows it on the action bar. */
    public void AddMenuItem3(CharSequence title, String eventName, Bitmap bitmap, boolean addToBar) {
        BitmapDrawable icon = bitmap == null ? null : new BitmapDrawable(getObject().getResources(), bitmap);
        ((B4AActivity) activity()).addMenuItem(new B4AMenuItem(String.valueOf(title), icon, eventName, addToBar));
    }

    public void Finish() {
        activity().finish();
    }
}
