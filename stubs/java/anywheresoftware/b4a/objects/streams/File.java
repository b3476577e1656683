// Stand-in for the runtime's File: real files in the app's folders, the assets and content URIs.
package anywheresoftware.b4a.objects.streams;

import android.net.Uri;
import android.os.Environment;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class File {
    /** The folder name that stands for the app's assets. */
    public static final String ASSETS = "AssetsDir";
    /** The folder name that stands for content URIs (the file name is the URI). */
    public static final String CONTENT = "ContentDir";

    public static String getDirAssets() {
        return ASSETS;
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    public static boolean getExternalWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean getExternalReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /** The file name inside dir; an empty name is dir itself (as java.io.File resolves it). */
    static java.io.File file(String dir, String name) {
        return new java.io.File(dir, name);
    }

    /**
     * Unlike the library, which looks names up in the assets for File.DirAssets, this stub checks
     * a relative path named by that folder, so assets are not found.
     */
    public static boolean Exists(String dir, String name) {
        return file(dir, name).exists();
    }

    public static boolean Delete(String dir, String name) {
        return file(dir, name).delete();
    }

    public static void MakeDir(String parent, String dir) {
        file(parent, dir).mkdirs();
    }

    public static long LastModified(String dir, String name) {
        return file(dir, name).lastModified();
    }

    /** The names of the files in dir (empty when dir is no folder). */
    public static List ListFiles(String dir) {
        List list = new List();
        list.Initialize();
        String[] names = new java.io.File(dir).list();
        if (names != null)
            list.getObject().addAll(Arrays.asList((Object[]) names));
        return list;
    }

    public static InputStreamWrapper OpenInput(String dir, String name) throws IOException {
        InputStream in;
        if (ASSETS.equals(dir))
            in = BA.applicationContext.getAssets().open(name);
        else if (CONTENT.equals(dir))
            in = BA.applicationContext.getContentResolver().openInputStream(Uri.parse(name));
        else
            in = new FileInputStream(file(dir, name));
        return (InputStreamWrapper) AbsObjectWrapper.ConvertToWrapper(new InputStreamWrapper(), in);
    }

    public static OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
        OutputStream out = new FileOutputStream(file(dir, name), append);
        return (OutputStreamWrapper) AbsObjectWrapper.ConvertToWrapper(new OutputStreamWrapper(), out);
    }

    /** Copies a file; the source may be in the assets or a content URI. */
    public static void Copy(String dirSource, String nameSource, String dirTarget, String nameTarget) throws IOException {
        InputStream in = OpenInput(dirSource, nameSource).getObject();
        try {
            OutputStream out = OpenOutput(dirTarget, nameTarget, false).getObject();
            try {
                Copy2(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Copies everything from in to out; neither stream is closed. */
    public static void Copy2(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        out.flush();
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }
}
