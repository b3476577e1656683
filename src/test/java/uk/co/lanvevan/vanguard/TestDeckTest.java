/*
 * Drives the test-deck screen and its card container over a fixed set of eight cards. start builds
 * the card database from CARDS, starts main and writes decks straight into the user database.
 * loadDeck picks a deck through main's Load Deck dialog, and openTestDeck follows the activity
 * main starts from its Test Deck item. The tests check the shuffled deal and the G-zone split,
 * dragging a card with clamping to its panel, the messages for a missing or empty deck, and how
 * clscardcontainer loads and counts by quantity.
 */
package uk.co.lanvevan.vanguard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TestDeckTest {
    /**
     * Each entry is name|number|unit type|trigger, matching the four columns start inserts. Card
     * A's name carries a "  #V" suffix that the container keeps when counting by name but not in
     * the names it lists, and Crest R's number is a plain 7.
     */
    static final String[] CARDS = {"Card A  #V|T01/000|Normal Unit|-", "Card B|T01/001|Trigger Unit|Critical",
            "Card C|T01/002|Normal Unit|-", "Card D|T01/003|Normal Unit|-", "Card E|T01/004|Normal Unit|-",
            "Card F|T01/005|Normal Unit|-", "Giant Z|T01/099|G Unit|-", "Crest R|7|Ride Deck Crest|-"};
    main m;

    /** Starts the app on the cards above and puts decks into the user database (name, then card=quantity). */
    void start(String... decks) throws Exception {
        AppHost host = new AppHost();
        StringBuilder sql = new StringBuilder();
        // Turning each | into ', ' makes a quoted value list, e.g. "Card B|T01/001|Trigger
        // Unit|Critical" becomes ('Card B', 'T01/001', 'Trigger Unit', 'Critical').
        for (String c : CARDS)
            sql.append("INSERT INTO cards (cardname, cardnumber, unittype, trigger) VALUES ('")
                    .append(c.replace("|", "', '")).append("');\n");
        host.cardSql(sql.toString());
        m = host.startMain();
        for (String d : decks) {
            // Each deck string is name,card=qty,...: the first part is the deck name, and the rest
            // are split at = into a card name and a quantity written unquoted. Names therefore
            // can't hold a comma, an = or a quote.
            String[] p = d.split(",");
            starter._fav_deck_sql.ExecNonQuery("INSERT INTO decks VALUES ('" + p[0] + "')");
            for (int i = 1; i < p.length; i++)
                starter._fav_deck_sql.ExecNonQuery("INSERT INTO decklists (cardname, deckname, quantity) VALUES ('"
                        + p[i].split("=")[0] + "', '" + p[0] + "', " + p[i].split("=")[1] + ")");
        }
    }

    void loadDeck(String name) throws Exception {
        // Only the item whose text equals name is clicked; with no match, nothing is loaded.
        AppHost.clickMenu(m, "Load Deck");
        ListView items = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++)
            if (items.getItemAtPosition(i).toString().equals(name))
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        AppHost.idle();
    }

    acttestdeck openTestDeck() throws Exception {
        AppHost.clickMenu(m, "Test Deck");
        // The activity is built from the intent main started, and setup runs it through create,
        // start and resume so its panels exist.
        acttestdeck t = Robolectric.buildActivity(acttestdeck.class, shadowOf(m).getNextStartedActivity()).setup().get();
        AppHost.idle();
        return t;
    }

    /**
     * Every child must be a TextView or the cast fails; the list keeps child order, which is the
     * deal order.
     */
    static ArrayList<String> names(ViewGroup g) {
        ArrayList<String> out = new ArrayList<String>();
        for (int i = 0; i < g.getChildCount(); i++)
            out.add(((TextView) g.getChildAt(i)).getText().toString());
        return out;
    }

    /**
     * All events of one gesture share the down time while the event time is now, and idling
     * afterwards lets the screen's handlers run.
     */
    static void touch(acttestdeck t, long down, int action, float x, float y) {
        t.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
        AppHost.idle();
    }

    @Test
    public void testDeckDealsShuffledCardsThatDragAndShowTheirInfo() throws Exception {
        start("Mine,Card A  #V=3,Card B=3,Card C=3,Card D=3,Card E=3,Card F=3,Giant Z=2");
        loadDeck("Mine");
        acttestdeck t = openTestDeck();
        // 18 is six cards at three copies each; the two Giant Z copies are counted apart as G
        // Units and dealt to their own panel.
        assertEquals("Mine\nDeck: 18  G Units: 2", t._lblinfo.getText());
        ViewGroup deck = t._deckpanel._pnl.getObject();
        ArrayList<String> dealt = names(deck), sorted = new ArrayList<String>(dealt);
        Collections.sort(sorted);
        // A deal equal to its own sorted order would mean nothing was shuffled.
        assertNotEquals(sorted, dealt);
        // i / 3 maps indices 0-2 to A, 3-5 to B and so on up to F; Card A is listed without its "
        // #V" suffix.
        for (int i = 0; i < 18; i++)
            assertEquals("Card " + (char) ('A' + i / 3), sorted.get(i));
        assertEquals(Arrays.asList("Giant Z", "Giant Z"), names(t._gzonepanel._pnl.getObject()));

        View card = deck.getChildAt(dealt.indexOf("Card B"));
        for (int i = 0; i < dealt.size(); i++) // the leftmost Card B has room to move right
            if (dealt.get(i).equals("Card B") && deck.getChildAt(i).getLeft() < card.getLeft())
                card = deck.getChildAt(i);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        // The touch lands 5 pixels inside the card's top-left corner, in window coordinates as
        // dispatchTouchEvent expects.
        float x = at[0] + 5, y = at[1] + 5;
        long down = SystemClock.uptimeMillis();
        touch(t, down, MotionEvent.ACTION_DOWN, x, y);
        // The info label changes on the press itself, before any drag starts.
        assertEquals("Card B\nT01/001\nTrigger Unit - Critical", t._lblinfo.getText());
        // Dragging begins only after the finger is held; a second of looper time passes the hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(t._deckpanel._dragging);
        int left = card.getLeft(), top = card.getTop();
        touch(t, down, MotionEvent.ACTION_MOVE, x + 10, y + 6);
        touch(t, down, MotionEvent.ACTION_MOVE, x + 25, y + 15);
        // The card follows the total offset from the press, not the sum of the moves: 10 and then
        // 25 pixels right leaves it 25 right, not 35.
        assertEquals(left + 25, card.getLeft());
        assertEquals(top + 15, card.getTop());
        touch(t, down, MotionEvent.ACTION_MOVE, x - 5000, y - 5000);
        // A move far past the top-left is clamped, so the card stays inside the panel at 0,0.
        assertEquals(0, card.getLeft());
        assertEquals(0, card.getTop());
        touch(t, down, MotionEvent.ACTION_MOVE, x + 5000, y + 5000);
        touch(t, down, MotionEvent.ACTION_UP, x + 5000, y + 5000);
        assertFalse(t._deckpanel._dragging);
        // After release the card stays where the last move clamped it, at the bottom-right: panel
        // size minus card size.
        assertEquals(deck.getWidth() - card.getWidth(), card.getLeft());
        assertEquals(deck.getHeight() - card.getHeight(), card.getTop());
    }

    @Test
    public void noDeckOrAnEmptyDeckIsSaid() throws Exception {
        start("Empty");
        openTestDeck();
        // With no deck loaded, main shows this message.
        assertEquals("No deck is loaded. Load a deck to test it.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        loadDeck("Empty");
        acttestdeck t = openTestDeck();
        assertEquals("The deck Empty is empty.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The screen still opens for an empty deck, says so and deals nothing.
        assertEquals(0, t._deckpanel._pnl.getObject().getChildCount());
    }

    @Test
    public void containerLoadsByQuantityAndCounts() throws Exception {
        start("Rules,Card A  #V=2,Card B=1,Card C=0,Ghost=1,Giant Z=1,Crest R=1", "Other,Card D=4");
        clscardcontainer cc = new clscardcontainer(), gu = new clscardcontainer();
        cc._initialize(m.activityBA);
        gu._initialize(m.activityBA);
        // Only deck Rules is loaded, with gu receiving its G units; the Other deck shows that the
        // deck name selects the rows.
        cc._loadcards("Rules", gu, null);
        // 4 is two Card A, one Card B and one Crest R. Card C at quantity 0 and Ghost, which has
        // no card row, add nothing, and Giant Z went to gu.
        assertEquals(4, cc._getcount());
        assertEquals(1, gu._getcount());
        assertEquals(Arrays.asList("Card A", "Card B", "Crest R"), Arrays.asList(cc._getcardnames().getObject().toArray()));
        // Counting by name matches the full stored name, so the shorter "Card A" matches none.
        assertEquals(2, cc._countbyname("Card A  #V"));
        assertEquals(0, cc._countbyname("Card A"));
        assertEquals(1, cc._countbynumber(7));
        // Only Card B has a trigger other than "-", which gives 1 both for the Critical count and
        // for the non-dash count.
        assertEquals(1, cc._countbyvalue("Critical"));
        assertEquals(1, cc._countnondash());
        assertEquals(Arrays.asList("Card A"), Arrays.asList(cc._getnamesforkey("T01/000").getObject().toArray()));
        assertEquals(Arrays.asList("Crest R"), Arrays.asList(cc._getridedeckcrestnames("").getObject().toArray()));
        clscard first = (clscard) cc._cards.Get(0);
        // Adding a card object the container already holds is refused; removing it succeeds once
        // and then reports false.
        assertFalse(cc._addcard(first));
        assertTrue(cc._removecard(first));
        assertFalse(cc._removecard(first));
        assertTrue(cc._addcardatstart(first));
        assertSame(first, cc._cards.Get(0));
        clscardcontainer all = new clscardcontainer();
        all._initialize(m.activityBA);
        all._loadcards("Rules", new clscardcontainer(), null);
        // Given an uninitialized container for G units, Giant Z stays in this one, so it holds all
        // five copies.
        assertEquals(5, all._getcount());
        assertEquals(1, all._countbyname("Giant Z"));
    }
}
