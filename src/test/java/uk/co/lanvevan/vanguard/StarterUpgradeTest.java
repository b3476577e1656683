/*
 * Simulates an app update over an existing data folder. An older card database and a user database
 * at version 1400 are placed in the app's files, and a newer card database is served from an extra
 * asset package. Starting main must then replace the card database, carry name changes into decks,
 * lists and the collection, and clear the stored card filter while keeping the current deck.
 * shippedCopy and run prepare databases from the shipped assets, one reads query results back, and
 * the asset set is restored right after the start.
 */
package uk.co.lanvevan.vanguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StarterUpgradeTest {
    static File files() {
        return RuntimeEnvironment.getApplication().getFilesDir();
    }

    // Copies a shipped database to file and runs sql on it.
    static void shippedCopy(String asset, File file, String sql) throws Exception {
        // The delete is needed because Files.copy without REPLACE_EXISTING throws when the target
        // exists; mkdirs creates the newer/ folder under the cache.
        file.getParentFile().mkdirs();
        file.delete();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            Files.copy(in, file.toPath());
        }
        run(file, sql);
    }

    /**
     * Statements are split on ";\n", so each must end with a semicolon and a newline except the
     * last. A trailing ";\n" adds no empty statement, because split drops trailing empty strings:
     * "A;\nB;\n" runs just A and B.
     */
    static void run(File file, String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (String statement : sql.split(";\n"))
            db.execSQL(statement);
        db.close();
    }

    /**
     * Joins the first column of every row with commas and gives "" when there are no rows, e.g.
     * rows New Knight and Past Hero give "New Knight,Past Hero".
     */
    static String one(SQLiteDatabase db, String query) {
        android.database.Cursor c = db.rawQuery(query, null);
        StringBuilder out = new StringBuilder();
        while (c.moveToNext())
            out.append(out.length() == 0 ? "" : ",").append(c.getString(0));
        c.close();
        return out.toString();
    }

    @Test
    public void olderCardDatabaseIsReplacedAndNameChangesReachTheUserData() throws Exception {
        AppHost host = new AppHost();
        // the app's folder: an older card database (with a card row that the shipped one lacks) and a user
        // database at version 1400 naming the old card in a deck, a list and the collection
        host.cardSql("UPDATE DBVersion SET version = 250;\nINSERT INTO cards (cardname) VALUES ('Old Knight');\n");
        shippedCopy("vguser.db", new File(files(), "vguser.db"), "UPDATE DBVersion SET version = 1400;\n"
                + "INSERT INTO decks VALUES ('Road Deck');\n"
                + "INSERT INTO decklists (cardname, deckname, quantity) VALUES ('Old Knight', 'Road Deck', 4);\n"
                + "INSERT INTO decklists (cardname, deckname, quantity) VALUES ('Past Hero', 'Road Deck', 2);\n"
                + "INSERT INTO favs VALUES ('Wish List');\n"
                + "INSERT INTO favlists (cardname, favname, quantity) VALUES ('Old Knight', 'Wish List', '1');\n"
                + "INSERT INTO collection VALUES ('Old Knight', 3)");
        // A cardFilter that matches nothing and a current deck; the start must clear the first and
        // keep the second.
        Files.write(new File(files(), statemanager._settingsfile).toPath(), "cardFilter=WHERE 0\nCurrentDeckName=Road Deck\n".getBytes());
        // the newer app ships a card database whose NameChanges the starter reads after the re-copy: one
        // change at the user database's version, one older that this user database has already seen
        File newer = new File(RuntimeEnvironment.getApplication().getCacheDir(), "newer/cards.db");
        shippedCopy(dbutils._carddbfile, newer, "INSERT INTO NameChanges VALUES ('Old Knight', 'New Knight', 1400);\n"
                + "INSERT INTO NameChanges VALUES ('Past Hero', 'Later Hero', 1300)");
        // Wrapping the database as assets/<card db file> in a zip lets AssetManager.addAssetPath
        // overlay it on the shipped assets, so the starter's re-copy reads this newer file.
        File apk = new File(newer.getParentFile(), "newer.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + dbutils._carddbfile));
            zip.write(Files.readAllBytes(newer.toPath()));
        }
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        ApkAssets[] shipped = assets.getApkAssets();
        assets.addAssetPath(apk.getPath());
        try {
            host.startMain();
        } finally {
            // Puts the original asset set back even if the start throws, so the overlay applies to
            // this one start only.
            assets.setApkAssets(shipped, true);
        }

        assertEquals(1469, starter._getdbversion());
        // Zero rows, so the Old Knight row of the older file is gone: the file was replaced by the
        // newer copy, which adds no cards.
        assertEquals("0", starter._cards_rules_sql.ExecQuerySingleResult("SELECT count(*) FROM cards"));
        SQLiteDatabase user = starter._fav_deck_sql.getObject();
        // Old Knight becomes New Knight because its change is at the user database's own version
        // 1400. Past Hero stays, because its change at 1300 is older than that version.
        assertEquals("New Knight,Past Hero", one(user, "SELECT cardname FROM decklists ORDER BY cardname"));
        assertEquals("New Knight", one(user, "SELECT cardname FROM favlists"));
        assertEquals("New Knight", one(user, "SELECT cardname FROM collection"));
        // The user database is brought to the same version as the card database.
        assertEquals(1469, common._getdbversion(null));
        // Getting "" rather than the "?" default means the filter was stored as empty rather than
        // removed.
        assertEquals("", statemanager._getsetting2(null, "cardFilter", "?"));
        assertEquals("card", starter._currenttab);
        assertEquals("Road Deck", starter._currentdeckname);

        // a second start of the same folder finds the card database current and changes nothing
        AppHost again = new AppHost();
        // The list counting 1 shows this added row was kept, which a fresh re-copy of the shipped
        // database would have dropped.
        again.cardSql("INSERT INTO cards (cardname, cardnumber) VALUES ('New Knight', 'NK/001');\n");
        main activity = again.startMain();
        assertFalse(starter._needsupgrade);
        assertEquals(1, activity._cardlist._getcardcount());
        assertEquals(1469, common._getdbversion(null));

        // version rules: a blank, NULL or missing version counts as 1
        for (String blank : new String[] {"UPDATE DBVersion SET version = ''", "UPDATE DBVersion SET version = NULL",
                "DELETE FROM DBVersion"}) {
            // Both databases are blanked the same way, and both version readers must return 1 for
            // each form.
            starter._cards_rules_sql.ExecNonQuery(blank);
            starter._fav_deck_sql.ExecNonQuery(blank);
            assertEquals(blank, 1, starter._getdbversion());
            assertEquals(blank, 1, common._getdbversion(null));
        }
    }
}
