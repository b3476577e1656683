// Stand-in for the runtime's BA: event dispatch to subs found by name, resumable subs, activity results.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static final Locale cul = Locale.US;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    /** Resumable subs parked by Common.WaitFor, in the order they were parked. */
    static final ArrayList<Waiter> waiters = new ArrayList<Waiter>();

    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public final String className;
    public final Object eventsTarget;
    public final BA processBA;
    public final SharedProcessBA sharedProcessBA;
    public HashMap<String, Method> htSubs;
    public Service service;

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        boolean paused;
        Exception lastException;
        int nextRequestCode = 1;
        final HashMap<Integer, IOnActivityResult> results = new HashMap<Integer, IOnActivityResult>();
        /** Resumable subs of the activity that came due while it was paused; they go on when it resumes. */
        public final ArrayList<Runnable> heldWhilePaused = new ArrayList<Runnable>();
    }

    static class Waiter {
        final String event;
        final Object sender;
        final ResumableSub rsub;
        final BA ba;

        Waiter(String event, Object sender, ResumableSub rsub, BA ba) {
            this.event = event;
            this.sender = sender;
            this.rsub = rsub;
            this.ba = ba;
        }
    }

    /** A module's BA: processBA is null for the process BA of an activity or service. */
    public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
        if (applicationContext == null || context.getApplicationContext() != applicationContext)
            applicationContext = context.getApplicationContext();
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.className = className;
        this.eventsTarget = null;
        this.processBA = processBA;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
    }

    /** A class instance's BA: its events go to instance subs of eventsTarget. */
    public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.activity = parent.activity;
        this.vg = parent.vg;
        this.className = className;
        this.eventsTarget = eventsTarget;
        this.processBA = parent.processBA == null ? parent : parent.processBA;
        this.sharedProcessBA = parent.sharedProcessBA;
        this.htSubs = htSubs;
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    /** The state machine of a resumable sub; the generated code drives state and catchState. */
    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        public boolean completed;
        public Object waitForBA;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            String name = m.getName();
            if (!name.startsWith("_") || !Modifier.isPublic(m.getModifiers()))
                continue;
            htSubs.put(name.substring(1).toLowerCase(cul), m);
        }
    }

    /** An activity's BA shares the subs its process BA loaded. */
    private HashMap<String, Method> subs() {
        return htSubs != null || processBA == null ? htSubs : processBA.htSubs;
    }

    public boolean subExists(String sub) {
        return subs() != null && subs().containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /** Resumes a sub waiting for this event (and sender), else calls the sub of that name. */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing,
                              Object... params) {
        String name = event.toLowerCase(cul);
        Waiter w = takeWaiter(name, sender);
        if (w != null) {
            resumeWaiter(w, params);
            return null;
        }
        if (subs() == null)
            return null;
        Method m = subs().get(name);
        if (m == null) {
            if (throwErrorIfMissing)
                throw new RuntimeException("Sub " + name + " was not found.");
            return null;
        }
        Object previous = senderHolder.get();
        senderHolder.set(sender);
        try {
            Object target = Modifier.isStatic(m.getModifiers()) ? null : eventsTarget;
            Object[] args = fitArgs(m, params);
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw asRuntime(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            senderHolder.set(previous);
        }
    }

    private static Object[] fitArgs(Method m, Object[] params) {
        int n = m.getParameterTypes().length;
        Object[] args = new Object[n];
        for (int i = 0; i < n; i++)
            args[i] = params != null && i < params.length ? params[i] : null;
        return args;
    }

    static RuntimeException asRuntime(Throwable t) {
        return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
    }

    /** Raised later on the main thread, as a UI event is. */
    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, false, params);
            }
        });
    }

    public Object raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
                                                final boolean throwErrorIfMissing, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, true, event, throwErrorIfMissing, params);
            }
        });
        return null;
    }

    public static void park(String event, BA ba, ResumableSub rsub, Object sender) {
        synchronized (waiters) {
            waiters.add(new Waiter(event.toLowerCase(cul), sender, rsub, ba));
        }
    }

    private Waiter takeWaiter(String name, Object sender) {
        synchronized (waiters) {
            for (int i = 0; i < waiters.size(); i++) {
                Waiter w = waiters.get(i);
                if (!w.event.equals(name))
                    continue;
                boolean match = w.sender != null ? w.sender == sender || w.sender.equals(sender)
                        : w.ba.sharedProcessBA == sharedProcessBA;
                if (match) {
                    waiters.remove(i);
                    return w;
                }
            }
        }
        return null;
    }

    /** Resumes the sub that waits for this event from this very sender (ReturnFromResumableSub). */
    public static boolean raiseToWaiter(String event, Object sender, Object... params) {
        String name = event.toLowerCase(cul);
        Waiter found = null;
        synchronized (waiters) {
            for (int i = 0; i < waiters.size() && found == null; i++) {
                Waiter w = waiters.get(i);
                if (w.event.equals(name) && w.sender != null && (w.sender == sender || w.sender.equals(sender)))
                    found = waiters.remove(i);
            }
        }
        if (found != null)
            resumeWaiter(found, params);
        return found != null;
    }

    public static void resumeWaiter(final Waiter w, final Object[] params) {
        if (w.ba.isActivityPaused()) {
            w.ba.sharedProcessBA.heldWhilePaused.add(new Runnable() {
                public void run() {
                    resumeWaiter(w, params);
                }
            });
            return;
        }
        try {
            w.rsub.resume(w.ba, params == null ? new Object[0] : params);
        } catch (Exception e) {
            throw asRuntime(e);
        }
    }

    /**
     * Always false here, so no hook sub ever runs, whereas the runtime's BA calls the module's sub
     * of that name when one exists and returns its answer.
     */
    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    public void setActivityPaused(boolean paused) {
        sharedProcessBA.paused = paused;
        if (!paused) {
            for (Runnable held : sharedProcessBA.heldWhilePaused)
                handler.post(held);
            sharedProcessBA.heldWhilePaused.clear();
        }
    }

    public boolean isActivityPaused() {
        return sharedProcessBA.paused;
    }

    public void setLastException(Exception e) {
        sharedProcessBA.lastException = e;
    }

    public Exception getLastException() {
        return sharedProcessBA.lastException;
    }

    public BA getActivityBA() {
        if (activity != null)
            return this;
        WeakReference<BA> ref = sharedProcessBA.activityBA;
        return ref == null ? null : ref.get();
    }

    /** Starts an activity for a result that is handed to callback when it comes back. */
    public void startActivityForResult(IOnActivityResult callback, Intent intent) {
        BA aba = getActivityBA();
        if (aba == null || aba.activity == null)
            throw new RuntimeException("No activity to start from.");
        int code = sharedProcessBA.nextRequestCode++;
        aba.sharedProcessBA.results.put(code, callback);
        aba.activity.startActivityForResult(intent, code);
    }

    /** Android calls this just before the activity resumes: the result is handed over once it has resumed. */
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        final IOnActivityResult callback = sharedProcessBA.results.remove(requestCode);
        if (callback != null)
            handler.post(new Runnable() {
                public void run() {
                    callback.ResultArrived(resultCode, data);
                }
            });
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String text) {
        Log.i("B4A", text);
    }

    public static void LogError(String text) {
        Log.e("B4A", text);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static String NumberToString(double d) {
        if (d == Math.floor(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15)
            return Long.toString((long) d);
        String s = Double.toString(d);
        return s;
    }

    public static String NumberToString(float f) {
        return NumberToString((double) f);
    }

    public static String NumberToString(int i) {
        return Integer.toString(i);
    }

    public static String NumberToString(long l) {
        return Long.toString(l);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Character)
            return (Character) o;
        if (o instanceof Boolean)
            throw new NumberFormatException("Not a number: " + o);
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static long ObjectToLongNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).longValue();
        return (long) Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        return Boolean.parseBoolean(String.valueOf(o).trim());
    }

    public static String TypeToString(Object o, boolean clean) {
        return o == null ? "null" : o.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(o));
    }

    /** The index of the first value equal to o, or -1: what a Select Case compiles to. */
    public static int switchObjectToInt(Object o, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (o == v || (o != null && v != null && (o.equals(v)
                    || (o instanceof Number && v instanceof Number
                    && ((Number) o).doubleValue() == ((Number) v).doubleValue()))))
                return i;
        }
        return -1;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object getEnumFromString(Class cls, String value) {
        return Enum.valueOf(cls, value);
    }
}
