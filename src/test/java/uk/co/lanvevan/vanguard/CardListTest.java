/*
 * Drives the main screen's card list under Robolectric: each test seeds a fresh AppHost with the
 * six cards in CARDS, plus MORE when it needs a longer list, starts main, and reads the rows the
 * list view has laid out. start must run first because it sets host, activity and list, which
 * every helper reads. tap and the dialog helper idle the main looper after each click, so the list
 * is rebuilt before the asserts run. Rows are read through panel, whose children sit at fixed
 * indexes (clan 1, name 2, quantity 14, expanded text 15), so a change to the row layout moves
 * every index used here.
 */
package uk.co.lanvevan.vanguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.objects.LabelWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CardListTest {
    // In the columns' order: cardname, cardnumber, clan, nation, unittype, grade, skill, power, critical, shield,
    // race, trigger, gift, rarity, text, rulings, wikirulings.
    static final String CARDS = "INSERT INTO cards VALUES ('Azure Paladin', 'XB01/001 - XB02/005', 'Sky Order', 'Dragon Empire', 'Normal Unit', '3', 'Twin Drive', '13000', '1', '-', 'Human', '-', '-', 'RRR - SP', '[AUTO] Counter Blast to Stand this unit.', 'Q1 Q2', '-'),\n"
            + "('Bright Medic  #V', 'XB01/010', 'Sky Order', 'Dragon Empire', 'Trigger Unit', '0', 'Boost', '5000', '1', '20000', 'Angel', 'Heal', '-', 'C', '-', '-', 'Wiki ruling'),\n"
            + "('Crimson Seer  #D', 'XB01/011', 'Gold Band', 'Dark States', 'Normal Unit', '1', 'Boost', '8000', '2', '5000', 'Elf', '-', 'Force', 'R', 'Text', '-', '-'),\n"
            + "('Dusk Colossus', 'XG01/001', 'Star Crew', 'Star Gate', 'G Unit', '4', '-', '15000', '1', '-', 'Giant', '-', '-', 'GR', 'Text', '-', '-'),\n"
            + "('Ember Wisp (ZERO)', 'XB01/012', 'Sky Order', 'Dragon Empire', 'Trigger Unit', '0', 'Boost', '5000', '0', '10000', 'Spirit', 'Critical', '-', '[ZERO]', 'Text', '-', '-'),\n"
            + "('Frost Guard', 'XB01/013', 'Sky Order', 'Dragon Empire', 'Normal Unit', '1', 'Intercept', '6000', '0', '0', 'Golem', '-', '-', 'C', 'Text', '-', '-');\n"
            + "INSERT INTO VanguardQARules VALUES ('Q1', 'Can it stand twice?', 'No, only once.'), ('Q2', 'Is it a Human?', 'Yes.');\n";
    /**
     * Nine extra rows with only a name; they sort after the six in CARDS and bring the total to
     * 15, enough to scroll and to keep a selection across a reload.
     */
    static final String MORE = "INSERT INTO cards (cardname) VALUES ('Golem 1'), ('Golem 2'), ('Golem 3'), ('Golem 4'), ('Golem 5'), ('Golem 6'), ('Golem 7'), ('Golem 8'), ('Golem 9');\n";
    AppHost host;
    main activity;
    ListView list;

    /**
     * Replaces the host and activity on every call, so each test starts from the seeded database
     * alone; extra is appended to CARDS and sent as one SQL batch.
     */
    void start(String extra) throws Exception {
        host = new AppHost();
        host.cardSql(CARDS + extra);
        activity = host.startMain();
        list = activity._cardlist.cardList.getObject();
    }

    /**
     * Clicks a tab button and waits for the looper, then reads list from activity again so that
     * column and panel use the view the tab now shows.
     */
    void tap(Button tab) {
        tab.performClick();
        AppHost.idle();
        list = activity._cardlist.cardList.getObject();
    }

    /**
     * Runs a statement on starter's deck and list database, which seeds the decklists, favlists,
     * favs and decks tables that CARDS does not fill.
     */
    static void sql(String statement) {
        starter._fav_deck_sql.ExecNonQuery(statement);
    }

    /**
     * Each list child wraps one panel whose children are the row's views, so
     * panel(2).getChildAt(1) is the clan cell of the third row.
     */
    ViewGroup panel(int row) {
        return (ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(0);
    }

    /** The text of one view of each shown row, "hidden" for a hidden view. */
    String column(int view) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = panel(i).getChildAt(view);
            // Only children the ListView has laid out are read, so the result covers the rows that
            // fit the test screen, not every card in the cursor.
            s.append(v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() : "hidden").append(";");
        }
        return s.toString();
    }

    /**
     * Returns the bitmap held by one ImageView of a row; the asserts below compare it by identity
     * with the template bitmaps the card list keeps.
     */
    Bitmap bmp(int row, int view) {
        return ((BitmapDrawable) ((ImageView) panel(row).getChildAt(view)).getDrawable()).getBitmap();
    }

    String emptyText() {
        LabelWrapper label = activity._cardlist.measureLabel;
        // measureLabel carries the empty-list message; only its first line is compared, so any
        // text after a line break is ignored.
        return label.getVisible() ? label.getText().split("\n")[0] : "hidden";
    }

    /**
     * Crimson Seer's clan cell joins nation and clan with a slash, and the name cell drops the
     * '#D' and '#V' suffixes, which show as D in view 12 and V in view 11 instead. The power cell
     * is hidden for the G Unit. The template bitmap follows unit type and critical: critical 2
     * gives bmpNormalCrit2Template and critical 0 gives the Crit0 variants.
     */
    @Test
    public void rowsShowEveryFieldOfTheirCard() throws Exception {
        start("");
        vgulv ulv = activity._cardlist;
        assertEquals("Azure Paladin;Bright Medic;Crimson Seer;Dusk Colossus;Ember Wisp (ZERO);Frost Guard;", column(2));
        assertEquals("Sky Order;Sky Order;Dark States/Gold Band;Star Crew;Sky Order;Sky Order;", column(1));
        assertEquals(common._getnationcolor(null, "Dark States"), ((ColorDrawable) panel(2).getChildAt(1).getBackground()).getColor());
        assertEquals("13000;5000;8000;hidden;5000;6000;", column(3));
        assertEquals("Human;Angel;Elf;Giant;Spirit;Golem;", column(4));
        assertEquals(";HEAL +10000;FORCE;;CRITICAL +5000;SENTINEL;", column(7));
        assertEquals(common.colorBlue, ((TextView) panel(2).getChildAt(7)).getCurrentTextColor());
        assertEquals("R;R;hidden;hidden;hidden;hidden;", column(10)); // Bright Medic's is a wiki ruling
        assertEquals("hidden;V;hidden;hidden;hidden;hidden;", column(11));
        assertEquals("hidden;hidden;D;hidden;hidden;hidden;", column(12));
        assertSame(ulv.bmpNormalTemplate.getObject(), bmp(0, 0));
        assertSame(ulv.bmpTriggerTemplate.getObject(), bmp(1, 0));
        assertSame(ulv.bmpNormalCrit2Template.getObject(), bmp(2, 0));
        assertSame(ulv.bmpGGUnitTemplate.getObject(), bmp(3, 0));
        assertSame(ulv.bmpTriggerCrit0Template.getObject(), bmp(4, 0));
        assertSame(ulv.bmpNormalCrit0Template.getObject(), bmp(5, 0));
        // Frost Guard's shield of '0' selects bmpShield0 and its grade 1 with Intercept selects
        // bmpGrade1Intercept; Dusk Colossus has grade 4 and skill '-', which selects
        // bmpGrade4None.
        assertSame(ulv.bmpShield0.getObject(), bmp(5, 5));
        assertSame(ulv.bmpGrade4None.getObject(), bmp(3, 6));
        assertSame(ulv.bmpGrade1Intercept.getObject(), bmp(5, 6));
        assertEquals(40, bmp(0, 8).getWidth()); // card_back.jpg: no picture of its own in the assets
        // Collection quantities show in card mode only while counting is on.
        common._setcollectionquantity(null, "Frost Guard", 3);
        assertEquals("hidden;hidden;hidden;hidden;hidden;hidden;", column(14));
        // Counting is toggled from the options menu; the quantity stored above appears only after
        // the toggle, as '3x' on Frost Guard's row.
        AppHost.clickMenu(activity, "Collection Count On/Off");
        assertEquals("hidden;hidden;hidden;hidden;hidden;3x;", column(14));
        // Deck and list quantities in their tabs.
        sql("INSERT INTO decklists VALUES ('Crimson Seer  #D', 'Deck A', 2, '-')");
        sql("INSERT INTO favlists VALUES ('Dusk Colossus', 'List A', '4')");
        starter._currentdeckname = "Deck A";
        starter._currentfavname = "List A";
        // With Deck A and List A current, each tab lists only its own single card with the stored
        // quantity, 2 or 4; switching tabs also writes the tab to the CurrentTab setting.
        tap(activity._btndecks.getObject());
        assertEquals("2x;", column(14));
        tap(activity._btnlists.getObject());
        assertEquals("4x;", column(14));
        assertEquals("fav", statemanager._getsetting(null, "CurrentTab"));
    }

    /**
     * An item click expands row 0. View 15 receives the card text, then each card number paired
     * with the rarity at the same place ('XB01/001 - XB02/005' with 'RRR - SP'), then each ruling
     * code, Q1 and Q2, resolved to its question and answer. The expanded row is taller than row 1;
     * a second click sets view 15 to GONE and restores the height.
     */
    @Test
    public void tappingARowOpensItsTextWithRulingsAndTappingAgainClosesIt() throws Exception {
        start("");
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppHost.idle();
        TextView text = (TextView) panel(0).getChildAt(15);
        assertEquals("AUTO Counter BLAST to Stand this unit.\n\nXB01/001 RRR\nXB02/005 SP\n\nCan it stand twice?\nNo, only once.\n\nIs it a Human?\nYes.",
                text.getText().toString());
        assertTrue(panel(0).getHeight() > panel(1).getHeight());
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppHost.idle();
        assertEquals(View.GONE, panel(0).getChildAt(15).getVisibility());
        assertEquals(panel(1).getHeight(), panel(0).getHeight());
    }

    /**
     * Rows sort by name, so setSelection(4) puts Ember Wisp (ZERO) on top and the overlay shows
     * its first two letters in capitals, 'EM'. The overlay is hidden once start has settled for a
     * second, and one more second of looper time hides it after the scroll.
     */
    @Test
    public void scrollingShowsTheFirstTwoLettersUntilTheTimerHidesThem() throws Exception {
        start(MORE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity._cardlist.overlayLabel.getVisible());
        list.setSelection(4);
        AppHost.idle();
        assertTrue(activity._cardlist.overlayLabel.getVisible());
        assertEquals("EM", activity._cardlist.overlayLabel.getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity._cardlist.overlayLabel.getVisible());
    }

    /**
     * Types into the Search dialog's EditText, confirms with the positive button, and idles so the
     * list reloads with the query.
     */
    void search(String text) throws Exception {
        AppHost.clickMenu(activity, "Search");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    /**
     * 'e' matches four names: Ember Wisp comes first in the default order and takes its place by
     * name when simple order is on. With search within filters on, the stored cardFilter keeps
     * only Sky Order in descending name order, which drops Crimson Seer. Clearing the search keeps
     * that filter, which leaves the four Sky Order cards.
     */
    @Test
    public void searchByNameShowsTheMatchesAndClearingShowsAll() throws Exception {
        start("");
        search("e");
        assertEquals("Ember Wisp (ZERO);Azure Paladin;Bright Medic;Crimson Seer;", column(2));
        AppHost.clickMenu(activity, "Simple Search Order On/Off");
        assertEquals("Azure Paladin;Bright Medic;Crimson Seer;Ember Wisp (ZERO);", column(2));
        statemanager._setsetting(null, "cardFilter", " WHERE clan = 'Sky Order' ORDER BY cardname DESC");
        AppHost.clickMenu(activity, "Search within Filters On/Off");
        assertEquals("Ember Wisp (ZERO);Bright Medic;Azure Paladin;", column(2));
        search("zz");
        assertEquals("NO CARDS MATCH YOUR CURRENT FILTERS", emptyText());
        AppHost.clickMenu(activity, "Clear Search");
        assertEquals("hidden", emptyText());
        assertEquals(4, list.getCount());
    }

    /**
     * Walks the empty states in turn: no lists, no decks, lists but none loaded, a loaded list
     * with no cards, a deck not loaded, and a loaded deck whose only card (grade 1) fails
     * deckFilter's grade 3 condition. After each state change the test taps away and back, so the
     * tab is shown again before its message is read.
     */
    @Test
    public void emptyListsAndDecksSayWhatToDo() throws Exception {
        start("");
        tap(activity._btnlists.getObject());
        assertEquals("NO LISTS FOUND", emptyText());
        sql("INSERT INTO favs VALUES ('List A')");
        tap(activity._btndecks.getObject());
        assertEquals("NO DECKS FOUND", emptyText());
        tap(activity._btnlists.getObject());
        assertEquals("NO LIST LOADED", emptyText());
        starter._currentfavname = "List A";
        tap(activity._btncards.getObject());
        tap(activity._btnlists.getObject());
        assertEquals("NO CARDS IN THIS LIST", emptyText());
        sql("INSERT INTO decks VALUES ('Deck A')");
        sql("INSERT INTO decklists VALUES ('Frost Guard', 'Deck A', 4, '-')");
        statemanager._setsetting(null, "deckFilter", " AND grade = '3'");
        tap(activity._btndecks.getObject());
        assertEquals("NO DECK LOADED", emptyText());
        starter._currentdeckname = "Deck A";
        tap(activity._btncards.getObject());
        tap(activity._btndecks.getObject());
        assertEquals("NO CARDS IN THIS DECK MATCH YOUR CURRENT FILTERS", emptyText());
    }

    /**
     * The Filter menu item starts actfiltermenu. In the Lists tab a long press on the empty-list
     * label also starts it, and the screen it starts uses that tab's 'fav' setting prefix.
     */
    @Test
    public void filterMenuItemAndLongPressOnTheEmptyListOpenTheFilterScreenOfTheTab() throws Exception {
        start("");
        AppHost.clickMenu(activity, "Filter");
        assertEquals(actfiltermenu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity._btnlists.getObject());
        activity._cardlist.measureLabel.getObject().performLongClick();
        AppHost.idle();
        Robolectric.buildActivity(actfiltermenu.class, shadowOf(activity).getNextStartedActivity()).setup();
        AppHost.idle();
        assertEquals("fav", actfiltermenu.keyPrefix);
    }

    /**
     * With 15 rows and row 5 on top, a filter stored while paused that drops Azure Paladin reloads
     * 14 rows on resume and keeps the first visible position at 5. A filter naming a missing
     * column opens an error dialog titled for the Cards tab; the list falls back to all 15 rows
     * and cardQuery is reset to the plain query by name.
     */
    @Test
    public void comingBackReloadsTheStoredFilterAtTheSameItemOrFallsBackWithAMessage() throws Exception {
        start(MORE);
        list.setSelection(5);
        AppHost.idle();
        host.controller.pause();
        statemanager._setsetting(null, "cardFilter", " WHERE cardname <> 'Azure Paladin' ORDER BY cardname");
        host.controller.resume();
        AppHost.idle();
        assertEquals(14, list.getCount());
        assertEquals(5, list.getFirstVisiblePosition());
        host.controller.pause();
        statemanager._setsetting(null, "cardFilter", " WHERE nosuchcolumn = 1");
        host.controller.resume();
        AppHost.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error getting cards for Cards", shadowOf(dialog).getTitle().toString());
        assertEquals(15, list.getCount());
        assertEquals("SELECT * FROM cards ORDER BY cardname COLLATE NOCASE", statemanager._getsetting(null, "cardQuery"));
    }
}
