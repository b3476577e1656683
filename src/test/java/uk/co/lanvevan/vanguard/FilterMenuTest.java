/*
 * Drives actfiltermenu from main. openMenu clicks Filter, pauses main and builds the filter screen
 * from the started intent. closeMenu presses back, tears the screen down and resumes main, which
 * reloads the card list with the stored filter. Filter rows are addressed by id through row, which
 * scrolls and lays out the list to reach them, and checklists and text dialogs are read as the
 * latest AlertDialog. Some tests also call the static query builders directly and compare their
 * SQL and the Filter settings left after closeMenu.
 */
package uk.co.lanvevan.vanguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FilterMenuTest {
    /**
     * Five cards spread over three clans and grades 1 to 3, with distinct powers. The set prefixes
     * D-BT01 and V-BT02 and the words draw and stand in the text give each filter test a known
     * subset.
     */
    static final String CARDS = "INSERT INTO cards (cardname, cardnumber, clan, grade, power, text) VALUES "
            + "('Ardent Lancer', 'D-BT01/001', 'Kagero', '2', '10000', 'Counter Blast (1): draw'),"
            + "('Blaze Warden', 'D-BT01/002', 'Kagero', '3', '13000', '-'),"
            + "('Coral Sprite', 'V-BT02/010', 'Aqua Force', '2', '9000', 'Soul Blast (1): stand'),"
            + "('Dusk Rider', 'V-BT02/011', 'Nova Grappler', '2', '11000', '-'),"
            + "('Ember Fox', 'D-BT01/003', 'Aqua Force', '1', '8000', 'draw a card')";

    /**
     * The result names() gives when every card is shown in name order.
     */
    static final String ALL = "[Ardent Lancer, Blaze Warden, Coral Sprite, Dusk Rider, Ember Fox]";
    AppHost host;
    main home;
    ActivityController<actfiltermenu> menu;

    void start() throws Exception {
        host = new AppHost();
        host.cardSql(CARDS);
        home = host.startMain();
    }

    void openMenu() throws Exception {
        AppHost.clickMenu(home, "Filter");
        Intent intent = shadowOf(home).getNextStartedActivity();
        // main is paused before the filter screen starts, so the resume in closeMenu is what makes
        // main reload.
        host.controller.pause();
        menu = Robolectric.buildActivity(actfiltermenu.class, intent).setup();
        AppHost.idle();
    }

    String closeMenu() {
        menu.get().onBackPressed();
        // The whole lifecycle of the filter screen runs before main resumes, so the screen has
        // finished when main reloads.
        menu.pause().stop().destroy();
        host.controller.resume();
        AppHost.idle();
        return names();
    }

    /** The names of the rows main's card list now holds, in their order. */
    String names() {
        ArrayList<String> out = new ArrayList<String>();
        // Reads the cursor rather than the list view, so every row counts, not only those on
        // screen.
        for (int i = 0; i < home._cardlist.cardCursor.getRowCount(); i++) {
            home._cardlist.cardCursor.setPosition(i);
            out.add(home._cardlist.cardCursor.GetString("cardname"));
        }
        return out.toString();
    }

    /** The row of a filter id: the list rows count from 0, the set rows (in the set list) from 1000. */
    static ViewGroup row(int id) {
        // An id of 1001 means row 1 of the set list, and an id of 5 means row 5 of the main list.
        ListView lv = (id >= 1000 ? actfiltermenu.mostCurrent.subListView : actfiltermenu.mostCurrent.listView).getObject();
        int pos = id % 1000;
        // Measure and layout at the current size run after setSelection, so the list builds the
        // row at pos and it can be found among the children.
        lv.setSelection(pos);
        lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
        lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
        for (int i = 0; i < lv.getChildCount(); i++)
            if (lv.getPositionForView(lv.getChildAt(i)) == pos)
                return (ViewGroup) ((ViewGroup) lv.getChildAt(i)).getChildAt(0);
        throw new AssertionError("row " + id);
    }

    static void tap(int id) {
        View r = (View) row(id).getParent();
        ((ListView) r.getParent()).performItemClick(r, id % 1000, id);
        AppHost.idle();
    }

    static String summary(int id, int child) {
        return ((TextView) row(id).getChildAt(child)).getText().toString();
    }

    static void button(int id, int child) {
        row(id).getChildAt(child).performClick();
        AppHost.idle();
    }

    String title() {
        return menu.get().getTitle().toString();
    }

    static void ok() {
        actfiltermenu.mostCurrent.okButton.getObject().performClick();
    }

    /** Ticks the named options in the open checklist, then OK. */
    static void check(String... options) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = d.getListView();
        for (String o : options)
            for (int i = 0; i < items.getAdapter().getCount(); i++)
                if (String.valueOf(items.getAdapter().getItem(i)).split("\n")[0].equals(o))
                    shadowOf(d).clickOnItem(i);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    static void set(String key, String value) throws Exception {
        statemanager._setsetting(null, key, value);
    }

    /**
     * button(0, 2) clears every clan, so the checklist adds only Kagero and Aqua Force, shown
     * sorted; row 2 is cleared the same way and Grade 2 is ticked. The stored cardFilter joins
     * both IN clauses with AND, which keeps Ardent Lancer and Coral Sprite. Reset All, once
     * confirmed, restores ALL and leaves only the default name order.
     */
    @Test
    public void twoClansAndOneGradeThenResetAll() throws Exception {
        start();
        openMenu();
        assertEquals("Filters for Cards", title());
        assertEquals(" ALL Selected", summary(0, 3));
        button(0, 2);
        assertEquals(" NONE Selected", summary(0, 3));
        tap(0);
        check("Kagero", "Aqua Force");
        assertEquals("Aqua Force, Kagero", summary(0, 3));
        button(2, 2);
        tap(2);
        check("Grade 2");
        assertEquals("[Ardent Lancer, Coral Sprite]", closeMenu());
        assertEquals(" WHERE clan IN ('Aqua Force','Kagero') AND grade IN ('2') ORDER BY cardname COLLATE NOCASE",
                statemanager._getsetting(null, "cardFilter"));
        openMenu();
        AppHost.clickMenu(menu.get(), "Reset All");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(" ALL Selected", summary(0, 3));
        assertEquals(ALL, closeMenu());
        assertEquals(" ORDER BY cardname COLLATE NOCASE", statemanager._getsetting(null, "cardFilter"));
    }

    /**
     * Row 5 opens the set list as a sub-screen with its own title. After clearing row 5 and
     * ticking only D-BT01 in row 1001, OK returns to the main list. Setting row 1004 to all turns
     * row 5's summary into a count, and clearing it again brings back D-BT01, so the three D-BT01
     * cards remain.
     */
    @Test
    public void oneSetFromTheSetList() throws Exception {
        start();
        openMenu();
        button(5, 2);
        tap(5);
        assertEquals("Set Filters for Cards", title());
        tap(1001);
        check("D-BT01");
        assertEquals("D-BT01", summary(1001, 3));
        button(1004, 1);
        assertEquals(" ALL Selected", summary(1004, 3));
        ok();
        assertEquals("Filters for Cards", title());
        assertEquals(" 55/299 Selected", summary(5, 3));
        tap(5);
        button(1004, 2);
        ok();
        assertEquals("D-BT01", summary(5, 3));
        ok();
        assertEquals("[Ardent Lancer, Blaze Warden, Ember Fox]", closeMenu());
    }

    /**
     * Row 16 stores search text, and DRAW matches the two card texts that hold 'draw' in lower
     * case. Backing out of the second dialog keeps DRAW, and the row's button 1 clears it, so all
     * five cards return.
     */
    @Test
    public void searchTextThenClear() throws Exception {
        start();
        openMenu();
        tap(16);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ArrayList<EditText> box = new ArrayList<EditText>();
        find(d.getWindow().getDecorView(), EditText.class, box);
        box.get(0).setText("DRAW");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals("DRAW", summary(16, 2));
        tap(16);
        d = ShadowAlertDialog.getLatestAlertDialog();
        box.clear();
        find(d.getWindow().getDecorView(), EditText.class, box);
        box.get(0).setText("STAND");
        d.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals("DRAW", summary(16, 2));
        assertEquals("[Ardent Lancer, Ember Fox]", closeMenu());
        openMenu();
        button(16, 1);
        assertEquals("", summary(16, 2));
        assertEquals(ALL, closeMenu());
    }

    /**
     * Two extra Kagero cards give row 12's checklist a Restraint entry. With the row cleared
     * first, ticking that entry keeps only Fog Warden, whose text is that word.
     */
    @Test
    public void oneAbilityFromItsChecklist() throws Exception {
        host = new AppHost();
        host.cardSql(CARDS + ",('Fog Warden', 'D-BT01/004', 'Kagero', '1', '7000', 'Restraint'),"
                + "('Gale Scout', 'D-BT01/005', 'Kagero', '1', '7000', 'Reveal the top card')");
        home = host.startMain();
        openMenu();
        button(12, 2);
        tap(12);
        check("Restraint");
        assertEquals("[Fog Warden]", closeMenu());
    }

    /**
     * Row 17's dialog has five spinners, and choosing entries 2 and 4 in the first two gives
     * 'Grade Power'. Cards then sort by grade and then power: Ember Fox (grade 1), the grade 2
     * cards at 9000, 10000 and 11000, then Blaze Warden (grade 3).
     */
    @Test
    public void customSortByGradeThenPower() throws Exception {
        start();
        openMenu();
        tap(17);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ArrayList<Spinner> spinners = new ArrayList<Spinner>();
        find(d.getWindow().getDecorView(), Spinner.class, spinners);
        assertEquals(5, spinners.size());
        spinners.get(0).setSelection(2);
        spinners.get(1).setSelection(4);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals("Grade Power ", summary(17, 1));
        assertEquals("[Ember Fox, Coral Sprite, Ardent Lancer, Dusk Rider, Blaze Warden]", closeMenu());
    }

    /**
     * Collects every view of the class, depth first, and does not look inside a view that matches.
     */
    static <T> void find(View v, Class<T> cls, ArrayList<T> out) {
        if (cls.isInstance(v))
            out.add(cls.cast(v));
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                find(((ViewGroup) v).getChildAt(i), cls, out);
    }

    /**
     * Pausing then resuming makes main reload with a filter that names a missing column. The
     * dialog explains the retry, and the cursor then holds all five cards.
     */
    @Test
    public void failingFilterFallsBackWithItsMessage() throws Exception {
        start();
        set("cardFilter", " WHERE nosuchcolumn = 1 ORDER BY cardname");
        host.controller.pause().resume();
        AppHost.idle();
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith("The app will now try again without Filters"));
        assertEquals(ALL, names());
    }

    /**
     * Loads list Mine so the prefix is fav, then maps values A, B, C by index to names x, O'Neil,
     * z under favClan keys. No key set gives unsetValue, 'True' with 'false' gives falseValue, A
     * alone 'true' gives mixedValue, and all three 'true' give trueValue. With the flag true, the
     * mixed state yields only x and the all-true state yields an empty clause. With it false,
     * falseValue yields an empty clause and all true yields every name, with the quote doubled.
     */
    @Test
    public void inClauseOrderByCombinedStateAndTheStoredSql() throws Exception {
        start();
        for (String name : new String[] {"Ardent Lancer", "Blaze Warden", "Dusk Rider"})
            starter._fav_deck_sql.ExecNonQuery("INSERT INTO favlists (cardname, favname) VALUES ('" + name + "', 'Mine')");
        starter._currentfavname = "Mine";
        home._btnlists.getObject().performClick();
        AppHost.idle();
        openMenu();
        assertEquals("Filters for Lists", title());
        int clan = actfiltermenu._id_clan;
        List v = Common.ArrayToList(new String[] {"A", "B", "C"}), n = Common.ArrayToList(new String[] {"x", "O'Neil", "z"});
        assertEquals(actfiltermenu._unsetValue, actfiltermenu._combinedstate(v, clan));
        set("favClanA", "True");
        set("favClanB", "false");
        assertEquals(actfiltermenu._falseValue, actfiltermenu._combinedstate(v, clan));
        assertEquals("", actfiltermenu._getinclause("clan", v, n, false, clan));
        set("favClanA", "true");
        assertEquals(actfiltermenu._mixedValue, actfiltermenu._combinedstate(v, clan));
        assertEquals(" clan IN ('x')", actfiltermenu._getinclause("clan", v, n, true, clan));
        set("favClanB", "true");
        set("favClanC", "true");
        assertEquals(actfiltermenu._trueValue, actfiltermenu._combinedstate(v, clan));
        assertEquals("", actfiltermenu._getinclause("clan", v, n, true, clan));
        assertEquals(" clan IN ('x','O''Neil','z')", actfiltermenu._getinclause("clan", v, n, false, clan));

        int sort = actfiltermenu._id_customsortby;
        assertEquals(" ORDER BY cardname COLLATE NOCASE", actfiltermenu._getorderby(sort));
        // Each character of '63374' is stored under fav0 to fav4, one per sort slot, and
        // _getorderby builds the expected ORDER BY from them, ending with cardname.
        for (int i = 0; i < 5; i++)
            set("fav" + i, "63374".substring(i, i + 1));
        String order = " ORDER BY unittype,clan,cast(power as int),cardname COLLATE NOCASE";
        assertEquals(order, actfiltermenu._getorderby(sort));

        // Clearing every other grade leaves only grade 2. The list filter starts with AND rather
        // than WHERE and carries the custom order, and of the list's three cards Ardent Lancer and
        // Dusk Rider are grade 2.
        for (String g : new String[] {"0", "1", "3", "4", "5", "10", "11"})
            set("favGradeGrade " + g, "false");
        assertEquals("[Ardent Lancer, Dusk Rider]", closeMenu());
        assertEquals(" AND grade IN ('2')" + order, statemanager._getsetting(null, "favFilter"));
        openMenu();
        set("favIconV Icon", "false");
        set("favIconNo Icon", "false");
        set("favSearchName", "O'Neil*R");
        set("favSearchText", "No Text");
        // Turning off two icon choices, a name search with a quote and '*', and No Text each add
        // one condition. The quote is doubled in the SQL and No Text becomes text = '-', so no
        // card matches.
        assertEquals("[]", closeMenu());
        assertEquals(" AND grade IN ('2') AND (cardname LIKE '%  #D%') AND cardname LIKE '%O''Neil\u042f%' AND text = '-'"
                + order, statemanager._getsetting(null, "favFilter"));
    }
}
