/*
 * Prepares a Robolectric device before main is built. The constructor clears the static state of
 * the listed app modules and runtime classes, mounts external storage and gives the Wi-Fi manager
 * a loopback connection. setting and cardSql then write the settings file and the card database in
 * the app's files folder. The app reads these when it starts, so they must come before startMain,
 * which builds main and drains the main looper. clickMenu and idle drive the steps after that.
 */
package uk.co.lanvevan.vanguard;

import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Map;

/**
 * Does the host's part for the tests and the start: the app's classes stay loaded between tests,
 * so each run begins with the runtime's process state cleared, as a new process would.
 */
public class AppHost {
    /**
     * Class names under uk.co.lanvevan.vanguard; each one's static fields are reset by reflection.
     */
    private static final String[] MODULES = {"main", "starter", "actbackup", "actfiltermenu", "actcardview",
            "acttestdeck", "statemanager"};
    private static final String[] RUNTIME = {"anywheresoftware.b4a.BA", "anywheresoftware.b4a.Msgbox",
            "anywheresoftware.b4a.objects.ServiceHelper", "anywheresoftware.b4a.objects.ServiceHelper$StarterHelper"};
    public ActivityController<main> controller;

    public AppHost() throws Exception {
        for (String m : MODULES)
            reset(Class.forName("uk.co.lanvevan.vanguard." + m));
        for (String r : RUNTIME)
            reset(Class.forName(r));
        // A device has its shared storage mounted (Robolectric's default is "removed") and is on Wi-Fi.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Code that reads the Wi-Fi connection then finds an address, the loopback one, rather
        // than none.
        android.net.wifi.WifiInfo wifi = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(java.net.InetAddress.getLoopbackAddress());
        shadowOf((android.net.wifi.WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    /** Stores an app setting (state.txt in the internal folder) before the start. */
    public void setting(String key, String value) throws Exception {
        // The same file name statemanager reads. Existing keys are loaded first and kept, so
        // repeated calls add up and a repeated key is replaced.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), statemanager._settingsfile);
        java.util.Properties settings = new java.util.Properties();
        if (file.exists())
            try (InputStream in = new java.io.FileInputStream(file)) {
                settings.load(in);
            }
        settings.setProperty(key, value);
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            settings.store(out, null);
        }
    }

    /**
     * Static fields only. Finals cannot be reassigned, so a final Collection or Map is emptied and
     * any other final is left alone. A field named isFirst becomes true, other booleans become
     * false, and other object fields become null, except Strings, which keep their value. Other
     * primitives are untouched. For statemanager, _settings and _loadedfrom become null, so the
     * next _load reads the file again, while _settingsfile keeps "state.txt".
     */
    private static void reset(Class<?> cls) throws Exception {
        for (Field f : cls.getDeclaredFields()) {
            int mod = f.getModifiers();
            if (!Modifier.isStatic(mod))
                continue;
            f.setAccessible(true);
            Object v = f.get(null);
            if (Modifier.isFinal(mod)) {
                if (v instanceof Collection)
                    ((Collection<?>) v).clear();
                else if (v instanceof Map)
                    ((Map<?, ?>) v).clear();
            } else if (f.getName().equals("isFirst"))
                f.setBoolean(null, true);
            else if (f.getType() == boolean.class)
                f.setBoolean(null, false);
            else if (!f.getType().isPrimitive() && !(v instanceof String))
                f.set(null, null);
        }
    }

    /** The app's card database: the shipped one, copied where the starter opens it. */
    public File cardDb() throws Exception {
        File db = new File(RuntimeEnvironment.getApplication().getFilesDir(), dbutils._carddbfile);
        // Copies only when the file is absent, so rows added by earlier cardSql calls survive
        // later calls.
        if (!db.exists()) {
            db.getParentFile().mkdirs();
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(dbutils._carddbfile)) {
                Files.copy(in, db.toPath());
            }
        }
        return db;
    }

    /** Runs SQL statements (card rows, ...) on the card database before the app starts. */
    public void cardSql(String sql) throws Exception {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(cardDb().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            // Splits at a semicolon followed by whitespace that ends in a line break, so each
            // statement must end its line. A semicolon inside a line stays part of the statement,
            // and blank pieces are skipped.
            for (String statement : sql.split(";\\s*\n"))
                if (statement.trim().length() > 0)
                    db.execSQL(statement);
        } finally {
            db.close();
        }
    }

    public main startMain() {
        // setup takes the activity through create, start, resume and visible; idle then runs what
        // those steps posted to the main looper.
        controller = Robolectric.buildActivity(main.class).setup();
        idle();
        return controller.get();
    }

    /** Picks the options-menu item with this title, as a user's tap does. */
    public static void clickMenu(android.app.Activity activity, String title) throws Exception {
        android.view.Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            android.view.MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) {
                // invoke is not on the MenuItem interface, so it is called by reflection on the
                // item's own class; idle then runs the work the selection posted.
                item.getClass().getMethod("invoke").invoke(item);
                idle();
                return;
            }
        }
        // Titles must match exactly; no match fails the caller.
        throw new AssertionError("No menu item " + title);
    }

    public static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
