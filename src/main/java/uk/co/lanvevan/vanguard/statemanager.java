/*
 * Keeps the app's settings in a Properties map loaded lazily from the settings file in the
 * internal folder. Every getter and setter goes through _load, which reads the file again whenever
 * the internal folder's path differs from the one last loaded, so a change of folder discards
 * values that were set but not saved. _setsetting only changes memory; nothing reaches disk until
 * _savesettings writes the whole map back.
 */
package uk.co.lanvevan.vanguard;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * The app's settings: a key=value file in the internal folder, read on first use and written by
 * _savesettings.
 */
public class statemanager {
    private static statemanager mostCurrent = new statemanager();
    public static String _settingsfile = "state.txt";
    private static Properties _settings = null;
    private static java.io.File _loadedfrom = null;
    public Common __c = null;

    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    // The settings of the internal folder in use, read from its file the first time.
    private static Properties _load() throws Exception {
        java.io.File file = new java.io.File(File.getDirInternal(), _settingsfile);
        // java.io.File.equals compares paths, so the same folder keeps the cached map and another
        // folder starts a fresh one.
        if (_settings == null || !file.equals(_loadedfrom)) {
            _settings = new Properties();
            _loadedfrom = file;
            // A missing file leaves the map empty, so every read returns its default until a save
            // creates the file.
            if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    _settings.load(in);
                }
            }
        }
        return _settings;
    }

    public static String _getsetting(BA ba, String _key) throws Exception {
        // A key that was never set reads as an empty string.
        return _getsetting2(ba, _key, "");
    }

    public static String _getsetting2(BA ba, String _key, String _defaultvalue) throws Exception {
        return _load().getProperty(_key, _defaultvalue);
    }

    public static String _setsetting(BA ba, String _key, String _value) throws Exception {
        _load().setProperty(_key, _value);
        return "";
    }

    public static String _savesettings(BA ba) throws Exception {
        Properties settings = _load();
        // Writes to _loadedfrom, which the _load call just above has set, replacing the whole file
        // with the map.
        try (FileOutputStream out = new FileOutputStream(_loadedfrom)) {
            settings.store(out, null);
        }
        return "";
    }
}
