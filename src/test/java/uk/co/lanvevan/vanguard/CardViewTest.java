/*
 * Covers the full-size card picture screen and its disk cache. The first test serves JPEGs from a
 * temporary folder through ImageServer, points the app at it with the ImageServerUrl setting, and
 * taps picture buttons in main's list. tapPicture builds actcardview from the started intent and
 * polls until either an image or a toast appears. The second test drives clsimagecache directly
 * against files written into the app's imagecache folder.
 */
package uk.co.lanvevan.vanguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import imageserver.ImageServer;
import uk.co.martinpearman.b4a.touchimageview.TouchImageViewWrapper.TouchImageView;

@RunWith(RobolectricTestRunner.class)
public class CardViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static final String CARDS = "INSERT INTO cards (cardname, cardnumber, unittype, grade) VALUES ('Amber Lancer', 'AL01-0001', 'Normal Unit', '1');\n"
            + "INSERT INTO cards (cardname, cardnumber, unittype, grade) VALUES ('Bronze Owl  #V', 'BO02-0002', 'Normal Unit', '2');\n"
            + "INSERT INTO cards (cardname, cardnumber, unittype, grade) VALUES ('Cobalt Wisp', 'CW03-0003', 'Normal Unit', '3');\n";

    // The file name the bulk download stores a card's image under.
    static String imageName(String number) throws Exception {
        // The name is derived from the card number through _normalizecardname, whose byref boolean
        // is not read here, then trimmed with '.jpg' appended; the served file and the cached file
        // both use it.
        return common._normalizecardname(null, number, new common._byrefboolean()).trim() + ".jpg";
    }

    static void writePicture(File file, int color) throws Exception {
        // A 6 x 8 bitmap in one colour saved as JPEG at quality 90, so the tests can check the
        // width of 6 and the colour at pixel (3, 4).
        Bitmap bmp = Bitmap.createBitmap(6, 8, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Depth-first search that returns the first view of the class, the view itself included, or
     * null when the tree holds none.
     */
    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v))
            return cls.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null)
                    return found;
            }
        return null;
    }

    // Taps the picture button (view 9) of the list row at position and opens the started screen.
    static actcardview tapPicture(main activity, int position) throws Exception {
        ListView list = find(activity.getWindow().getDecorView(), ListView.class);
        ViewGroup row = (ViewGroup) list.getChildAt(position);
        ((Button) ((ViewGroup) row.getChildAt(0)).getChildAt(9)).performClick();
        AppHost.idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(actcardview.class.getName(), intent.getComponent().getClassName());
        // The toast count is taken before the screen starts, so the wait loop can tell a new toast
        // from one shown earlier.
        int toasts = ShadowToast.shownToastCount();
        actcardview view = Robolectric.buildActivity(actcardview.class, intent).setup().get();
        // A download runs on its own thread and reports on the main looper: wait for the image or a toast.
        TouchImageView image = find(view.getWindow().getDecorView(), TouchImageView.class);
        // At most 500 rounds of 20 ms, about ten seconds. The loop stops early on a drawable or a
        // new toast and returns in every case, leaving the callers' asserts to report what
        // happened.
        for (int i = 0; i < 500 && image.getDrawable() == null && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(20);
            AppHost.idle();
        }
        return view;
    }

    /**
     * Row 1 is Bronze Owl: its blue picture is downloaded, shown under a title without '  #V', and
     * written to imagecache. Row 2 has no served file, so a toast names the missing image and no
     * drawable is set. After server.stop a repeat tap on row 1 still shows a picture, which can
     * then come only from the cache.
     */
    @Test
    public void tappingAPictureShowsTheCardImageDownloadedThenCached() throws Exception {
        File served = tmp.newFolder("served");
        writePicture(new File(served, imageName("AL01-0001")), 0xffff0000);
        writePicture(new File(served, imageName("BO02-0002")), 0xff0000ff);
        ImageServer server = ImageServer.start(served.getPath(), 0);
        AppHost host = new AppHost();
        host.cardSql(CARDS);
        // The app's settings file points it at the image server.
        host.setting("ImageServerUrl", server.getBaseUrl());
        main activity = host.startMain();
        File cached = new File(common._getdatadir(null) + "/imagecache", imageName("BO02-0002"));
        assertFalse(cached.exists());

        actcardview view = tapPicture(activity, 1);
        assertEquals("Bronze Owl", view.getTitle().toString());
        // The served picture of that card (blue) is shown.
        int pixel = ((BitmapDrawable) find(view.getWindow().getDecorView(), TouchImageView.class).getDrawable()).getBitmap().getPixel(3, 4);
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 200 && Color.red(pixel) < 50);
        assertTrue(cached.exists());
        view.finish();

        view = tapPicture(activity, 2);
        assertEquals("Large card image " + imageName("CW03-0003") + " is not currently available", ShadowToast.getTextOfLatestToast());
        assertEquals(null, find(view.getWindow().getDecorView(), TouchImageView.class).getDrawable());
        view.finish();

        server.stop();
        view = tapPicture(activity, 1);
        assertNotNull(find(view.getWindow().getDecorView(), TouchImageView.class).getDrawable());
    }

    @Test
    public void theCacheLoadsAHitMissesAMissingFileAndRemovesAnUnreadableOne() throws Exception {
        // AppHost is built only for the environment it prepares; the instance is not kept.
        new AppHost();
        clsimagecache cache = new clsimagecache();
        cache._initialize(new BA(RuntimeEnvironment.getApplication(), null, null, "uk.co.lanvevan.vanguard", "test"), "imagecache", -1);
        File dir = new File(common._getdatadir(null), "imagecache");
        writePicture(new File(dir, "good.jpg"), 0xff00ff00);
        Files.write(new File(dir, "bad.jpg").toPath(), "not a picture".getBytes("UTF-8"));
        CanvasWrapper.BitmapWrapper bmp = new CanvasWrapper.BitmapWrapper();

        // A readable file loads with width 6. A missing file returns false. An undecodable one
        // also returns false and is deleted, while the good file stays.
        assertTrue(cache._loadbitmap("good.jpg", bmp));
        assertEquals(6, bmp.getWidth());
        assertFalse(cache._loadbitmap("absent.jpg", new CanvasWrapper.BitmapWrapper()));
        assertFalse(cache._loadbitmap("bad.jpg", new CanvasWrapper.BitmapWrapper()));
        assertFalse(new File(dir, "bad.jpg").exists());
        assertTrue(new File(dir, "good.jpg").exists());
    }
}
