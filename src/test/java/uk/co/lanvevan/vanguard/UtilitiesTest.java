/*
 * Exercises the Utilities screen, actbackup, reached from main's menu. It covers new-style backup
 * and restore through a document picker, old-style backup and restore in the data folder's backups
 * directory, image downloads from a local ImageServer, clearing the image cache, and closing. open
 * builds the shared state, and tap, choose, press and answer drive the screen's buttons and its
 * latest dialog, each idling the main looper so posted work runs before the checks. pick plays the
 * picker's result back in the order Android uses.
 */
package uk.co.lanvevan.vanguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import imageserver.ImageServer;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    static final int OK = AlertDialog.BUTTON_POSITIVE;
    /**
     * Three cards in two clans, so a filter on Sky selects one; the name change targets the Old
     * Lancer that open puts into Storm Deck.
     */
    static final String CARDS = "INSERT INTO cards (cardname, cardnumber, clan) VALUES ('Amber Lancer', 'AL01-0001', 'Sky'),"
            + " ('Bronze Owl', 'BO02-0002', 'Sea'), ('Cobalt Wisp', 'CW03-0003', 'Sea');\n"
            + "INSERT INTO NameChanges VALUES ('Old Lancer', 'Amber Lancer', 9999);\n";
    actbackup screen;
    org.robolectric.android.controller.ActivityController<actbackup> ctl;

    // Starts the app on a device with mounted storage, with a deck and a list, and opens Utilities from main's menu.
    void open() throws Exception {
        AppHost host = new AppHost();
        host.cardSql(CARDS);
        main m = host.startMain();
        user("INSERT INTO decks VALUES ('Storm Deck'); INSERT INTO decklists VALUES ('Old Lancer', 'Storm Deck', 4, '-');"
                + "INSERT INTO favs VALUES ('Wish List'); INSERT INTO favlists VALUES ('Bronze Owl', 'Wish List', '2')");
        AppHost.clickMenu(m, "Utilities");
        ctl = Robolectric.buildActivity(actbackup.class, shadowOf(m).getNextStartedActivity()).setup();
        screen = ctl.get();
        AppHost.idle();
    }

    static void user(String sql) {
        // Splits at every ;, so no statement may contain one inside a literal; split drops a
        // trailing empty piece, and leading spaces do no harm.
        for (String s : sql.split(";"))
            starter._fav_deck_sql.ExecNonQuery(s);
    }

    static String one(String sql) {
        return starter._fav_deck_sql.ExecQuerySingleResult(sql);
    }

    static <T extends TextView> T find(View v, Class<T> cls, String text) {
        // A view matches if it is of the class and its text starts with text, or has any text when
        // text is null. Otherwise the children are searched depth-first, the first match wins, and
        // the result is null when nothing matches.
        if (cls.isInstance(v) && (text == null || ((T) v).getText().toString().startsWith(text)))
            return cls.cast(v);
        T found = null;
        for (int i = 0; v instanceof ViewGroup && found == null && i < ((ViewGroup) v).getChildCount(); i++)
            found = find(((ViewGroup) v).getChildAt(i), cls, text);
        return found;
    }

    void tap(String button) {
        // Buttons are found by label prefix, e.g. "BACKUP (New" for the new-style backup.
        find(screen.getWindow().getDecorView(), Button.class, button).performClick();
        AppHost.idle();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message() {
        // String.valueOf turns a missing message into "null" rather than throwing.
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    static void choose(int item) {
        shadowOf(dialog()).clickOnItem(item);
        // 100ms of looper time lets the item's handler, and any dialog it posts, run.
        wait(100);
    }

    static void press(int which) {
        dialog().getButton(which).performClick();
        // 300ms covers work the button's handler posts after the dialog closes.
        wait(300);
    }

    static void wait(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void answer(String text) {
        // Fills the first EditText in the latest dialog and confirms with OK.
        find(dialog().getWindow().getDecorView(), EditText.class, null).setText(text);
        press(OK);
    }

    // The picker covers the screen; its result arrives before the screen resumes, as Android delivers it.
    void pick(int result, File file) {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        ctl.pause();
        // A cancelled pick carries no data intent, while a chosen file is passed as a file Uri.
        shadowOf(screen).receiveResult(request, result, file == null ? null : new Intent().setData(Uri.fromFile(file)));
        ctl.resume();
        wait(300);
    }

    @Test
    public void backupNewVersion() throws Exception {
        open();
        // A blank name and the word CANCEL are both rejected, and each error is dismissed with OK.
        for (String bad : new String[]{" ", "CANCEL"}) {
            tap("BACKUP (New");
            answer(bad);
            assertEquals("Save Name is invalid", message());
            press(OK);
        }
        File doc = tmp.newFile("Weekly.vgbk");
        tap("BACKUP (New");
        answer("Weekly");
        // The backup is written to the document the picker returns, so opening that file must show
        // the deck.
        pick(Activity.RESULT_OK, doc);
        assertEquals("Backup succeeded", message());
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(doc.getPath(), null, 0);
        assertEquals("Storm Deck", android.database.DatabaseUtils.stringForQuery(copy, "SELECT name FROM decks", null));
        copy.close();
        tap("BACKUP (New");
        answer("Weekly");
        pick(Activity.RESULT_CANCELED, null);
        assertEquals("Backup failed", message());
        // A cancelled pick reports failure and leaves no vguser.vgbk beside the user database.
        assertFalse(new File(userDb().getParent(), "vguser.vgbk").exists());
    }

    static File userDb() {
        // The user database lives in the B4A internal directory.
        return new File(anywheresoftware.b4a.objects.streams.File.getDirInternal(), "vguser.db");
    }

    @Test
    public void restoreNewVersion() throws Exception {
        open();
        File backup = tmp.newFile("saved.vgbk"), junk = tmp.newFile("junk.vgbk");
        Files.copy(userDb().toPath(), backup.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Files.write(junk.toPath(), "not a database".getBytes());
        // An older backup without the collection table: the restore upgrades it.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(backup.getPath(), null, 0);
        // Dropping collection makes the backup look like an older one that lacks that table.
        old.execSQL("DROP TABLE collection");
        old.close();
        // Clears the live data, so any rows seen afterwards must come from the restore.
        user("DELETE FROM decks; DELETE FROM decklists; DELETE FROM favlists");
        tap("RESTORE (New");
        press(OK);
        pick(Activity.RESULT_OK, junk);
        assertEquals("Selected file is not a valid backup", message());
        // A rejected file leaves the user database as it was, still without decks.
        assertEquals("0", one("SELECT count(*) FROM decks"));
        tap("RESTORE (New");
        press(OK);
        pick(Activity.RESULT_OK, backup);
        assertEquals("Restore Succeeded", message());
        assertEquals("Storm Deck", one("SELECT name FROM decks"));
        // The restored deck held Old Lancer; the restore applies the name change, so it reads
        // Amber Lancer.
        assertEquals("Amber Lancer", one("SELECT cardname FROM decklists"));
        assertEquals("Bronze Owl", one("SELECT cardname FROM favlists"));
        assertTrue(starter._restorepending);
        // The restore recreated the missing collection table, empty.
        assertEquals("0", one("SELECT count(*) FROM collection"));
    }

    static String image(String number) throws Exception {
        // An image file name is the normalized card number, trimmed, plus .jpg; the by-ref flag is
        // ignored.
        return common._normalizecardname(null, number, new common._byrefboolean()).trim() + ".jpg";
    }

    static void finish() throws Exception {
        // The download reports back through the main looper, so each round both sleeps and
        // advances the looper. After 500 rounds it gives up quietly and leaves the verdict to the
        // assertions.
        for (int i = 0; i < 500 && actbackup._downloadinprogress; i++) {
            Thread.sleep(20);
            wait(20);
        }
    }

    @Test
    public void downloadImages() throws Exception {
        File served = tmp.newFolder("served");
        // Only two of the three cards get images to serve; Cobalt Wisp has none.
        for (String n : new String[]{"AL01-0001", "BO02-0002"})
            Files.write(new File(served, image(n)).toPath(), new byte[]{1, 2, 3});
        ImageServer server = ImageServer.start(served.getPath(), 0);
        open();
        statemanager._setsetting(null, "ImageServerUrl", server.getBaseUrl());
        // This filter matches only Amber Lancer, and choice 0, filtered cards, downloads just that
        // one.
        statemanager._setsetting(null, "cardFilter", " WHERE clan = 'Sky' ORDER BY cardname");
        File cache = new File(common._getdatadir(null), "imagecache");
        tap("DOWNLOAD");
        choose(0);
        assertEquals("Filtered Cards\nUp to 0.1Mb of data", shadowOf(dialog()).getTitle().toString());
        press(OK);
        finish();
        assertEquals("[" + image("AL01-0001") + "]", java.util.Arrays.toString(cache.list()));
        tap("DOWNLOAD");
        choose(1);
        press(OK);
        finish();
        // Choice 1 takes all cards: the two served images are cached, and the missing third is
        // not.
        assertEquals(2, cache.list().length);
        assertTrue(new File(cache, image("BO02-0002")).exists());
        // 3/3 shows that all three cards were tried, though one had no image, and the progress
        // panel is hidden once done.
        assertEquals("Downloading Large Card Images\n\n3/3", actbackup.mostCurrent._progresslabel.getText());
        assertEquals(View.GONE, actbackup.mostCurrent._progresspanel.getObject().getVisibility());
        // Cancel before the next image: nothing more is fetched.
        common._clearimagecache(null);
        tap("DOWNLOAD");
        choose(1);
        // Clicked without press's wait, so Cancel lands before the first image is fetched.
        dialog().getButton(OK).performClick();
        tap("Cancel");
        finish();
        assertEquals(0, cache.list().length);
        // The cancel flag is cleared once the download stops, so the next download is not
        // cancelled.
        assertFalse(actbackup._cancelrequested);
        // Leaving the screen mid-download holds the download until the screen is back.
        tap("DOWNLOAD");
        choose(1);
        dialog().getButton(OK).performClick();
        AppHost.idle();
        // Stopping the screen holds the download; after start and resume it goes on and fetches
        // both images.
        ctl.pause().stop();
        wait(300);
        ctl.start().resume();
        finish();
        assertEquals(2, cache.list().length);
        server.stop();
    }

    @Test
    public void clearImageCache() throws Exception {
        open();
        File cache = new File(common._getdatadir(null), "imagecache");
        // Writes a file straight into the cache; CLEAR and then OK must remove it.
        Files.write(new File(cache, "AL01.jpg").toPath(), new byte[]{1});
        tap("CLEAR");
        press(OK);
        // 600ms of looper time lets the clear and its message complete.
        wait(600);
        assertEquals("Card Image Cache has been cleared", message());
        assertEquals(0, cache.list().length);
    }

    @Test
    public void backupAndRestoreOldVersion() throws Exception {
        open();
        tap("RESTORE (Old");
        press(OK);
        // The old restore lists the backups folder, which is empty so far.
        assertEquals("No Backup Files Found", message());
        press(OK);
        // An empty name and a name with a slash are both rejected.
        for (String bad : new String[]{"", "Deck 12/05"}) {
            tap("BACKUP (Old");
            answer(bad);
            assertEquals("Backup Name is invalid", message());
            press(OK);
        }
        tap("BACKUP (Old");
        answer("Nightly");
        File backups = new File(common._getdatadir(null), "backups");
        // The message names the file: the backup name plus .vgbk, in the backups folder under the
        // data directory.
        assertTrue(message(), message().startsWith("Backup to Nightly completed to :-\n" + backups + "/Nightly.vgbk"));
        press(OK);
        // A text file and a zero-length file in the backups folder give two restores that must
        // fail.
        Files.write(new File(backups, "Broken.vgbk").toPath(), "not a database".getBytes());
        Files.write(new File(backups, "Empty.vgbk").toPath(), new byte[0]);
        user("DELETE FROM decks; DELETE FROM decklists");
        restoreOld("Nightly");
        assertEquals("Backup File Nightly Restored", message());
        assertEquals("Storm Deck", one("SELECT name FROM decks"));
        assertEquals("Amber Lancer", one("SELECT cardname FROM decklists"));
        press(OK);
        for (String bad : new String[]{"Broken", "Empty"}) {
            restoreOld(bad);
            assertEquals("The restore file is not compatible with this device", message());
            // Neither failed restore touches the data restored from Nightly.
            assertEquals("Storm Deck", one("SELECT name FROM decks"));
            press(OK);
        }
    }

    void restoreOld(String name) {
        tap("RESTORE (Old");
        press(OK);
        java.util.List<CharSequence> items = java.util.Arrays.asList(shadowOf(dialog()).getItems());
        // The list's first item is CANCEL, so backups start at index 1; a name that isn't listed
        // gives indexOf -1.
        assertEquals("CANCEL", items.get(0).toString());
        choose(items.indexOf(name));
    }

    @Test
    public void doneClosesTheScreen() throws Exception {
        open();
        tap("Done");
        // Done finishes the activity rather than leaving it open.
        assertTrue(screen.isFinishing());
    }
}
