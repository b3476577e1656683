// Stand-in for the add-on InputDialog (with CustomLayoutDialog): real AlertDialogs with a text box or a panel of views.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;

public class InputDialog {
    private String input = "";
    private String hint = "";
    private Integer hintColor;
    private EditText editText;

    public String getInput() {
        return editText != null ? editText.getText().toString() : input;
    }

    public void setInput(String text) {
        input = text;
    }

    public void setHint(String text) {
        hint = text;
    }

    public void setHintColor(int color) {
        hintColor = color;
    }

    static AlertDialog.Builder builder(Activity activity, String title, Bitmap icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title.length() > 0)
            builder.setTitle(title);
        if (icon != null)
            builder.setIcon(new BitmapDrawable(activity.getResources(), icon));
        return builder;
    }

    /** Shows a text box under message; a button or a cancel raises "dialog_result" with the DialogResponse value. */
    public Object ShowAsync(String title, String message, String positive, String cancel, String negative, BA ba,
                            Bitmap icon, boolean cancelable) {
        Activity activity = Common.dialogActivity(ba);
        editText = new EditText(activity);
        editText.setSingleLine(true);
        editText.setText(input);
        editText.setHint(hint);
        if (hintColor != null)
            editText.setHintTextColor(hintColor);
        AlertDialog.Builder builder = builder(activity, title, icon).setView(editText);
        if (message.length() > 0)
            builder.setMessage(message);
        Object sender = new Object();
        Common.showForResult(ba, builder, sender, "dialog_result", positive, cancel, negative, cancelable, null);
        return sender;
    }

    /** A dialog around an empty panel: "dialog_ready" hands over the panel, then a button raises "dialog_result". */
    public static class CustomLayoutDialog {
        private BALayout panel;

        public Object ShowAsync(String title, String positive, String cancel, String negative, final BA ba, Bitmap icon,
                                boolean cancelable) {
            Activity activity = Common.dialogActivity(ba);
            FrameLayout holder = new FrameLayout(activity);
            panel = new BALayout(activity);
            holder.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            final Object sender = new Object();
            Common.showForResult(ba, builder(activity, title, icon).setView(holder), sender, "dialog_result", positive,
                    cancel, negative, cancelable, null);
            final PanelWrapper wrapper = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), panel);
            BA.handler.post(new Runnable() {
                public void run() {
                    ba.raiseEvent(sender, "dialog_ready", wrapper);
                }
            });
            return sender;
        }

        /** The size of the panel that holds the views. */
        public void SetSize(int width, int height) {
            panel.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
    }
}
