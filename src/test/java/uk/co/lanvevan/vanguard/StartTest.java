/*
 * Starts the app's main activity over a card database of two rows and checks the result from both
 * sides: the starter's user and card databases are open, its current tab is "card", the card list
 * counts two, and both card names are among the window's visible texts. texts gathers those texts
 * by walking the view tree down from the decor view.
 */
package uk.co.lanvevan.vanguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static final String TWO_CARDS = "INSERT INTO cards (cardname, cardnumber, unittype, grade, power, shield, critical, clan, nation, race, skill) VALUES "
            + "('Alpha Knight', 'BT01/001', 'Normal Unit', 'Grade 2', '10000', '5000', '1', 'Sky Order', 'North Realm', 'Human', 'Skill text');\n"
            + "INSERT INTO cards (cardname, cardnumber, unittype, grade, power, shield, critical, clan, nation, race, skill) VALUES "
            + "('Beta Hound', 'BT01/002', 'Trigger Unit', 'Grade 0', '5000', '10000', '1', 'Sky Order', 'North Realm', 'High Beast', 'Draw');\n";

    /**
     * Depth-first walk that appends the text of every visible TextView, Buttons and EditTexts
     * included as subclasses. A view that isn't VISIBLE is skipped together with its whole
     * subtree, so hidden rows never count as shown.
     */
    static void texts(View v, ArrayList<String> out) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void mainStartsTheStarterAndListsTheCards() throws Exception {
        AppHost host = new AppHost();
        host.cardSql(TWO_CARDS);
        main activity = host.startMain();
        assertTrue(starter._fav_deck_sql.IsInitialized());
        assertTrue(starter._cards_rules_sql.IsInitialized());
        assertEquals("card", starter._currenttab);
        assertEquals(2, activity._cardlist._getcardcount());
        ArrayList<String> shown = new ArrayList<String>();
        texts(activity.getWindow().getDecorView(), shown);
        // The collected texts go into the failure message, so a miss shows what was on screen.
        assertTrue(shown.toString(), shown.contains("Alpha Knight"));
        assertTrue(shown.toString(), shown.contains("Beta Hound"));
        // Runs the Clear Search menu item on the loaded list; the test only needs it to complete
        // without throwing.
        AppHost.clickMenu(activity, "Clear Search");
    }
}
