/*
 * Exercises deck and list editing through main's menus, the row long-press popups and the dialogs
 * they open. start seeds six cards, with Omega Titan as the only G Unit. Each helper acts on the
 * latest AlertDialog and idles the looper, so the list and the activity title reflect the change
 * before the next step. pos walks the list's cursor to find a card's position, and row builds that
 * row through the adapter, so long presses also work on rows that are not laid out on screen.
 */
package uk.co.lanvevan.vanguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeckListTest {
    static final String[] NAMES = {"Alpha Knight", "Beta Hound", "Gamma Sage", "Delta Lord", "Omega Titan", "Echo Squire"};
    static final String[] GRADES = {"0", "1", "2", "3", "4", "1"};
    main activity;

    main start() throws Exception {
        AppHost host = new AppHost();
        // Card numbers run from TS01/000 to TS01/005 and grades follow GRADES by index, so Omega
        // Titan at index 4 is the G Unit, with grade 4.
        for (int i = 0; i < NAMES.length; i++)
            host.cardSql("INSERT INTO cards (cardname, cardnumber, unittype, grade, power, shield, critical, clan, nation, race, skill) VALUES ('"
                    + NAMES[i] + "', 'TS01/00" + i + "', '" + (i == 4 ? "G Unit" : "Normal Unit") + "', '" + GRADES[i]
                    + "', '10000', '5000', '1', 'Sky Order', 'North Realm', 'Human', 'Skill text');\n");
        return activity = host.startMain();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    static ArrayList<String> items() {
        ArrayList<String> out = new ArrayList<String>();
        for (CharSequence c : shadowOf(dialog()).getItems())
            out.add(c.toString());
        return out;
    }

    static void pick(String item) {
        // Picks an item by its label, so the tests do not depend on where an action sits in the
        // menu.
        shadowOf(dialog()).clickOnItem(items().indexOf(item));
        AppHost.idle();
    }

    static void button(int which) {
        dialog().getButton(which).performClick();
        AppHost.idle();
    }

    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v))
            return cls.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The row's add button (the other button is the picture). */
    static View addButton(View v) {
        // The add button is recognised by its label text and found depth first through the row.
        if (v instanceof Button && ((Button) v).getText().toString().equals("\u2a01"))
            return v;
        View found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            found = addButton(((ViewGroup) v).getChildAt(i));
        return found;
    }

    static void type(String text) {
        find(dialog().getWindow().getDecorView(), EditText.class).setText(text);
        button(DialogInterface.BUTTON_POSITIVE);
    }

    void menu(String title) throws Exception {
        AppHost.clickMenu(activity, title);
    }

    /** The position of this card's row in the current list, and the row as the list view builds it. */
    static int pos(String name) throws Exception {
        vgulv list = main.mostCurrent._cardlist;
        // Moves the shared cardCursor while it searches; a card that is not in the list fails with
        // its name as the message.
        for (int i = 0; i < list._getcardcount(); i++) {
            list.cardCursor.setPosition(i);
            if (list.cardCursor.GetString("cardname").equals(name))
                return i;
        }
        throw new AssertionError(name);
    }

    static ListView list() {
        return (ListView) main.mostCurrent._cardlist.cardList.getObject();
    }

    static View row(String name) throws Exception {
        // getView with no convertView builds a fresh row for any position, including rows scrolled
        // out of view.
        return list().getAdapter().getView(pos(name), null, list());
    }

    static void longPress(String name) throws Exception {
        int pos = pos(name);
        // The long-click listener is called directly, with the position passed as both position
        // and id.
        list().getOnItemLongClickListener().onItemLongClick(list(), row(name), pos, pos);
        AppHost.idle();
    }

    static void popup(String name, String action) throws Exception {
        longPress(name);
        pick(action);
    }

    /**
     * Red is created last, so the adds go to it. The five normal cards get quantity 4 and Omega
     * Titan gets 2; four of them also take ride slots Grade 0 to 3. The title then reads 16 + 2 +
     * 4: the 20 normal copies less the 4 in the ride deck, 2 in the G deck, and 4 in the ride
     * deck.
     */
    @Test
    public void decksAndListsAreBuiltFromTheCardTab() throws Exception {
        start();
        menu("New Deck");
        type("Blue");
        menu("New Deck");
        type("Red");
        assertEquals("Deck: Red (0)", activity.getTitle().toString());
        menu("New List");
        type("Faves");
        assertEquals("List: Faves", activity.getTitle().toString());
        ((View) main.mostCurrent._btncards.getObject()).performClick();
        AppHost.idle();
        for (String name : NAMES)
            popup(name, "Add to Deck");
        // Tapping the add button of a card already in the deck opens these actions, and the test
        // uses Add to List from there.
        addButton(row("Beta Hound")).performClick();
        AppHost.idle();
        assertEquals(Arrays.asList("Set Deck Quantity", "Set Ride Deck Slot", "Remove from Deck", "Add to List",
                "Set Collection Quantity"), items());
        pick("Add to List");
        popup("Gamma Sage", "Add to List");
        for (int i = 0; i < NAMES.length; i++) {
            popup(NAMES[i], "Set Deck Quantity");
            type(i == 4 ? "2" : "4");
        }
        for (int i = 0; i < 4; i++) {
            popup(NAMES[i], "Set Ride Deck Slot");
            pick("Grade " + i);
        }
        popup("Beta Hound", "Set List Quantity");
        type("3");
        popup("Gamma Sage", "Remove from List");
        button(DialogInterface.BUTTON_POSITIVE);

        menu("Load Deck");
        pick("Blue");
        assertEquals("Deck: Blue (0)", activity.getTitle().toString());
        menu("Load Deck");
        pick("Red");
        assertEquals("Deck: Red (16 + 2 + 4)", activity.getTitle().toString());
        // In the Deck tab the popup holds only the deck actions. Removing Echo Squire, which has
        // no ride slot, leaves 5 rows and lowers the main count by its 4, to 12.
        longPress("Echo Squire");
        assertEquals(Arrays.asList("Set Deck Quantity", "Set Ride Deck Slot", "Remove from Deck"), items());
        pick("Remove from Deck");
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(5, main.mostCurrent._cardlist._getcardcount());
        assertEquals("Deck: Red (12 + 2 + 4)", activity.getTitle().toString());

        menu("Deck as Text");
        // Each card with a ride slot counts 3 in the main deck and is listed again under RIDE
        // DECK, so each still totals 4.
        assertEquals("Deck Name : Red\nMAIN DECK\nGRADE 0\n3Alpha Knight\nGRADE 1\n3Beta Hound\nGRADE 2\n3Gamma Sage\n"
                + "GRADE 3\n3Delta Lord\nRIDE DECK\nAlpha Knight\nBeta Hound\nGamma Sage\nDelta Lord\nG-DECK\n2Omega Titan\n",
                message());
        button(DialogInterface.BUTTON_POSITIVE);
        menu("List as Text");
        assertEquals("List Name : Faves\n3x Beta Hound\n", message());
    }

    /**
     * An empty name and a duplicate name are refused with a message, and the neutral button adds
     * nothing, leaving only Red. For Alpha Knight, cancelling its popup, the neutral button with 3
     * typed, and the non-number 'many' all keep the quantity of 1 left by Add to Deck.
     */
    @Test
    public void refusedNamesCancelledDialogsAndBadQuantitiesChangeNothing() throws Exception {
        start();
        menu("New Deck");
        type("");
        assertEquals("Deck Name is invalid", message());
        menu("New Deck");
        type("Red");
        ((View) main.mostCurrent._btncards.getObject()).performClick();
        AppHost.idle();
        menu("New Deck");
        type("Red");
        assertEquals("A Deck called Red already exists", message());
        menu("New Deck");
        button(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Arrays.asList("Red"), common._getdecknames(activity.activityBA).getObject());

        popup("Alpha Knight", "Add to Deck");
        longPress("Alpha Knight");
        dialog().cancel();
        AppHost.idle();
        popup("Alpha Knight", "Set Deck Quantity");
        find(dialog().getWindow().getDecorView(), EditText.class).setText("3");
        button(DialogInterface.BUTTON_NEUTRAL);
        popup("Alpha Knight", "Set Deck Quantity");
        type("many");
        assertEquals("Quantity must be a number of 0 or more", message());
        assertEquals(1, common._getdeckquantity(activity.activityBA, "Alpha Knight"));

        // A ride deck slot holds one card: the card set last takes it.
        popup("Alpha Knight", "Set Ride Deck Slot");
        pick("Grade 1");
        popup("Beta Hound", "Add to Deck");
        popup("Beta Hound", "Set Ride Deck Slot");
        pick("Grade 1");
        assertEquals("-", common._getcurrentdeckcardstride(activity.activityBA, "Alpha Knight"));
        assertEquals("Beta Hound", common._getcurrentdeckstridecard(activity.activityBA, "1"));

        // A collection quantity changes and clears for a name with a quote too.
        common._setcollectionquantity(activity.activityBA, "Knight's Oath", 2);
        common._setcollectionquantity(activity.activityBA, "Knight's Oath", 5);
        assertEquals(5, common._getcollectionquantity(activity.activityBA, "Knight's Oath"));
        common._setcollectionquantity(activity.activityBA, "Knight's Oath", 0);
        assertEquals(0, common._getcollectionquantity(activity.activityBA, "Knight's Oath"));
    }
}
