// Stand-in for the runtime's Common keywords: constants, sizes, resumable subs, starting activities and real dialogs.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.util.Random;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static final File File = new File();
    public static final Colors Colors = new Colors();
    public static final Gravity Gravity = new Gravity();
    public static final DialogResponse DialogResponse = new DialogResponse();
    public static float Density = metrics(null).density;
    private static final Random random = new Random();
    private static ProgressDialog progressDialog;

    private static DisplayMetrics metrics(BA ba) {
        Context c = ba != null ? ba.context : BA.applicationContext;
        return (c != null ? c.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    public static int DipToCurrent(int length) {
        return (int) (length * metrics(null).density);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100.0 * layoutSize(ba, true));
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100.0 * layoutSize(ba, false));
    }

    /** The size of the activity's layout once it has one, else of the display. */
    private static int layoutSize(BA ba, boolean width) {
        BALayout vg = ba.vg;
        BA activityBA = ba.getActivityBA();
        if (vg == null && activityBA != null)
            vg = activityBA.vg;
        int size = vg == null ? 0 : width ? vg.getWidth() : vg.getHeight();
        if (size > 0)
            return size;
        DisplayMetrics dm = metrics(ba);
        return width ? dm.widthPixels : dm.heightPixels;
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        return LayoutValues.fromMetrics(metrics(ba));
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    /** A random integer from min (inclusive) to max (exclusive). */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static List ArrayToList(Object[] items) {
        List list = new List();
        list.Initialize();
        for (Object item : items)
            list.Add(item);
        return list;
    }

    public static List ArrayToList(int[] items) {
        List list = new List();
        list.Initialize();
        for (int item : items)
            list.Add(item);
        return list;
    }

    /** A map of the given key, value, key, value... */
    public static Map createMap(Object[] keysAndValues) {
        Map map = new Map();
        map.Initialize();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
            map.Put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    public static void LogImpl(String id, String message, int color) {
        Log.i("B4A", message);
    }

    /** The object that raised the event being handled. */
    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
        bitmap.Initialize(dir, fileName);
        return bitmap;
    }

    /** Closes every activity of the app's task, from its main activity. */
    public static void ExitApplication() throws Exception {
        // Unlike B4A's ExitApplication, which ends the process at once, this stub only finishes
        // the activities of the main activity's task through finishAffinity, so the process itself
        // keeps running.
        BA mainBA = (BA) Class.forName(BA.applicationContext.getPackageName() + ".main").getField("processBA").get(null);
        BA activityBA = mainBA == null ? null : mainBA.getActivityBA();
        if (activityBA != null && activityBA.activity != null)
            activityBA.activity.finishAffinity();
    }

    // ---- resumable subs ----

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    /** Parks rsub until event is raised (by sender, when one is given). */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
        BA.park(event, ba, rsub, sender);
    }

    /** Resumes rsub after ms milliseconds on the main looper, or when its paused activity resumes. */
    public static void Sleep(final BA ba, final BA.ResumableSub rsub, int ms) {
        BA.handler.postDelayed(new Runnable() {
            public void run() {
                if (ba != null && ba.isActivityPaused()) {
                    ba.sharedProcessBA.heldWhilePaused.add(this);
                    return;
                }
                try {
                    rsub.resume(ba, new Object[0]);
                } catch (Exception e) {
                    throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
                }
            }
        }, ms);
    }

    /** Hands value, as the "complete" event, to the sub that waits for rsub. */
    public static void ReturnFromResumableSub(final BA.ResumableSub rsub, final Object value) {
        rsub.completed = true;
        BA.handler.post(new Runnable() {
            public void run() {
                BA.raiseToWaiter("complete", rsub, value);
            }
        });
    }

    // ---- activities and other modules ----

    /** The activity that dialogs show on: the current activity of ba's process, else ba's own. */
    public static Activity dialogActivity(BA ba) {
        BA activityBA = ba.getActivityBA();
        if (activityBA != null && activityBA.activity != null)
            return activityBA.activity;
        if (ba.activity != null)
            return ba.activity;
        throw new RuntimeException("No activity to show the dialog on.");
    }

    private static Class<?> componentClass(Object component) throws ClassNotFoundException {
        if (component instanceof Class)
            return (Class<?>) component;
        return Class.forName(BA.applicationContext.getPackageName() + "." + String.valueOf(component).toLowerCase(BA.cul));
    }

    /** Starts an activity given as its class or module name, from the current activity. */
    public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
        BA activityBA = ba.getActivityBA();
        Context from = activityBA != null && activityBA.activity != null ? activityBA.activity : ba.context;
        Intent intent = new Intent(from, componentClass(activity));
        if (!(from instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    public static void CallSubDelayed2(final BA ba, final Object component, final String sub, final Object arg) {
        BA.handler.post(new Runnable() {
            public void run() {
                deliver(ba, component, sub, new Object[]{arg}, 0);
            }
        });
    }

    /** Calls the component's sub; an activity that is not running is started first and called once it runs. */
    private static void deliver(final BA ba, final Object component, final String sub, final Object[] args, final int tries) {
        BA target;
        if (component instanceof B4AClass) {
            target = ((B4AClass) component).getBA();
        } else {
            Class<?> cls;
            try {
                cls = componentClass(component);
                target = (BA) cls.getField("processBA").get(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (Activity.class.isAssignableFrom(cls) && (target == null || target.isActivityPaused())) {
                if (tries == 0) {
                    try {
                        StartActivity(ba, cls);
                    } catch (ClassNotFoundException e) {
                        throw new RuntimeException(e);
                    }
                }
                if (tries < 2000)
                    BA.handler.postDelayed(new Runnable() {
                        public void run() {
                            deliver(ba, component, sub, args, tries + 1);
                        }
                    }, 5);
                return;
            }
        }
        if (target != null)
            target.raiseEvent2(null, true, sub.toLowerCase(BA.cul), false, args);
    }

    // ---- toasts and dialogs ----

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogShow2(ba, text, true);
    }

    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        ProgressDialogHide();
        progressDialog = new ProgressDialog(dialogActivity(ba));
        progressDialog.setMessage(text);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
        Msgbox.track(progressDialog);
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * Shows the dialog built so far with the buttons that have a text. A button raises event with its
     * DialogResponse value (positive, cancel = neutral, negative) to sender, after onPositive for the
     * positive one; cancelling the dialog raises DialogResponse.CANCEL.
     */
    public static AlertDialog showForResult(final BA ba, AlertDialog.Builder builder, final Object sender, final String event,
                                            String positive, String cancel, String negative, boolean cancelable,
                                            final Runnable onPositive) {
        final boolean[] done = new boolean[1];
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (done[0])
                    return;
                done[0] = true;
                if (which == DialogInterface.BUTTON_POSITIVE && onPositive != null)
                    onPositive.run();
                ba.raiseEvent(sender, event, which);
            }
        };
        if (positive.length() > 0)
            builder.setPositiveButton(positive, listener);
        if (cancel.length() > 0)
            builder.setNeutralButton(cancel, listener);
        if (negative.length() > 0)
            builder.setNegativeButton(negative, listener);
        builder.setCancelable(cancelable);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        Msgbox.track(dialog);
        return dialog;
    }

    /** An OK box; raises "msgbox_result" when closed. Returns the sender to wait for. */
    public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        Object sender = new Object();
        showForResult(ba, new AlertDialog.Builder(dialogActivity(ba)).setTitle(title).setMessage(message), sender,
                "msgbox_result", "OK", "", "", true, null);
        return sender;
    }

    /** A box with up to three buttons; raises "msgbox_result" with the DialogResponse value. */
    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
                                      String negative, CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
        Activity activity = dialogActivity(ba);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        if (icon != null && icon.getObjectOrNull() != null)
            builder.setIcon(new BitmapDrawable(activity.getResources(), icon.getObject()));
        Object sender = new Object();
        showForResult(ba, builder, sender, "msgbox_result", positive, cancel, negative, cancelable, null);
        return sender;
    }

    /** A list to choose from; raises "inputlist_result" with the index, or DialogResponse.CANCEL. */
    public static Object InputListAsync(List items, CharSequence title, int checkedItem, final BA ba, boolean cancelable) {
        final Object sender = new Object();
        CharSequence[] texts = new CharSequence[items.getSize()];
        for (int i = 0; i < texts.length; i++)
            texts[i] = BA.ObjectToCharSequence(items.Get(i));
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogActivity(ba)).setTitle(title);
        builder.setSingleChoiceItems(texts, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ba.raiseEvent(sender, "inputlist_result", which);
            }
        });
        showForResult(ba, builder, sender, "inputlist_result", "", "", "", cancelable, null);
        return sender;
    }

    /**
     * A checklist of the map's keys, checked where the value is true; OK stores the choices as
     * booleans in the map. Raises "inputmap_result".
     */
    public static Object InputMapAsync(final Map map, CharSequence title, BA ba, boolean cancelable) {
        Object sender = new Object();
        final Object[] keys = map.getObject().keySet().toArray();
        final boolean[] checked = new boolean[keys.length];
        CharSequence[] texts = new CharSequence[keys.length];
        for (int i = 0; i < keys.length; i++) {
            texts[i] = BA.ObjectToCharSequence(keys[i]);
            checked[i] = BA.ObjectToBoolean(map.Get(keys[i]));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogActivity(ba)).setTitle(title);
        builder.setMultiChoiceItems(texts, checked.clone(), new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checked[which] = isChecked;
            }
        });
        showForResult(ba, builder, sender, "inputmap_result", "OK", "", "", cancelable, new Runnable() {
            public void run() {
                for (int i = 0; i < keys.length; i++)
                    map.Put(keys[i], checked[i]);
            }
        });
        return sender;
    }
}
