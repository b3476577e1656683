// Stand-in for the runtime's ServiceHelper: starts the app's `starter` service in process, as the host would.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ServiceHelper {
    /** The last created service of each service class. */
    static final HashMap<Class<?>, Service> created = new HashMap<Class<?>, Service>();

    /** How the service may be put in the foreground on its own (1: never). */
    public int AutomaticForegroundMode;

    public ServiceHelper(Service service) {
        created.put(service.getClass(), service);
    }

    /** Leaves an automatic foreground state; this host never enters one, so there is nothing to leave. */
    public void StopAutomaticForeground() {
    }

    /** Called once per process when the service's process BA is made; nothing is shared yet. */
    public static void init() {
    }

    public static class StarterHelper {
        private static boolean startRequested;
        private static int lastStartId;
        private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

        /**
         * Makes sure the starter service has been created (Service_Create has run) before the activity
         * goes on. Context.startService creates the service later or, in a test host, never; so when it
         * is still missing it is created here, in process: instantiated, attached to the application,
         * then onCreate and onStartCommand run as the system would run them. Returns true: the
         * activity then waits for its first layout itself.
         */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean always) {
            Class<?> starter = starterClass(activity);
            if (starter != null && processBA(starter) == null)
                start(activity, new Intent(activity, starter));
            return true;
        }

        /** A broadcast for the starter: it is started, or handed the intent when it runs already. */
        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> baClass) {
            start(context, intent);
        }

        private static Class<?> starterClass(Context context) {
            try {
                return Class.forName(context.getPackageName() + ".starter");
            } catch (ClassNotFoundException e) {
                return null;
            }
        }

        /** The service module's static processBA, set by its first onCreate. */
        private static Object processBA(Class<?> cls) {
            try {
                return cls.getField("processBA").get(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private static void start(Context context, Intent intent) {
            startRequested = true;
            context.startService(intent);
            Class<?> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            Service service = processBA(cls) == null ? null : created.get(cls);
            if (service == null) {
                try {
                    service = (Service) cls.getDeclaredConstructor().newInstance();
                    Application app = (Application) context.getApplicationContext();
                    Method attach = Service.class.getDeclaredMethod("attach", Context.class,
                            Class.forName("android.app.ActivityThread"), String.class, IBinder.class, Application.class,
                            Object.class);
                    attach.setAccessible(true);
                    attach.invoke(service, app, null, cls.getName(), null, app, null);
                } catch (Exception e) {
                    throw new RuntimeException("Cannot create " + cls.getName(), e);
                }
                service.onCreate();
            }
            service.onStartCommand(intent, 0, ++lastStartId);
        }

        /** Runs the start work that waited for the service's creation; false when nobody asked for the service. */
        public static boolean runWaitForLayouts() {
            for (Runnable r : new ArrayList<Runnable>(waiting))
                r.run();
            return startRequested;
        }

        /** Runs the start work now when the service's process BA exists (true), else leaves it to the caller. */
        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            if (processBA == null)
                return false;
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            waiting.add(r);
        }

        public static void removeWaitForLayout() {
            if (!waiting.isEmpty())
                waiting.remove(0);
        }

        /** The intent the service was started with; a receiver's original intent is unwrapped. */
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
            Intent inner = intent == null ? null : (Intent) intent.getParcelableExtra("b4a_internal_intent");
            return (IntentWrapper) AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), inner != null ? inner : intent);
        }
    }
}
