// Stand-in for the runtime's RuntimePermissions: the app's own external files folder.
package anywheresoftware.b4a.objects;

import java.io.File;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    /** The app's external files folder (no permission needed), or its sub folder, created when missing. */
    public String GetSafeDirDefaultExternal(String subFolder) {
        // Unlike the library, no File.DirInternal fallback without external storage.
        File dir = BA.applicationContext.getExternalFilesDir(null);
        if (subFolder.length() > 0)
            dir = new File(dir, subFolder);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
