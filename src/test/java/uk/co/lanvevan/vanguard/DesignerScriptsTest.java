/*
 * Checks that two designer layout scripts scale a view by their rate on a screen twice the design
 * size. assertScaled builds a bare Activity and BA, places one label at (10, 20) with size 100 x
 * 40, hands it to the script under the key label, and compares the moved bounds.
 */
package uk.co.lanvevan.vanguard;

import static org.junit.Assert.assertEquals;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.LabelWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import uk.co.lanvevan.vanguard.designerscripts.LS_bbcv;
import uk.co.lanvevan.vanguard.designerscripts.LS_searchtemplate;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h960dp")
public class DesignerScriptsTest {
    /** On a 640 x 960 dip screen (twice the 320 x 480 design) rate 0.3 scales by 1 + 0.3 * (2 - 1). */
    private static void assertScaled(String script) throws Exception {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        BA ba = new BA(activity, null, null, "uk.co.lanvevan.vanguard", "test");
        LabelWrapper label = new LabelWrapper();
        label.Initialize(ba, "");
        label.SetLayout(10, 20, 100, 40);
        HashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views = new HashMap<String, LayoutBuilder.ViewWrapperAndAnchor>();
        views.put("label", new LayoutBuilder.ViewWrapperAndAnchor(label));
        // Any name other than bbcv runs the searchtemplate script.
        if (script.equals("bbcv"))
            LS_bbcv.LS_general(ba, null, null, null, views, 1, 1, 1f);
        else
            LS_searchtemplate.LS_general(ba, null, null, null, views, 1, 1, 1f);
        // With a factor of 1.3 every bound scales alike: 10 becomes 13, 20 becomes 26, 100 becomes
        // 130 and 40 becomes 52.
        assertEquals(13, label.getLeft());
        assertEquals(26, label.getTop());
        assertEquals(130, label.getWidth());
        assertEquals(52, label.getHeight());
    }

    @Test
    public void bbcvScalesItsViewsAtRateThree() throws Exception {
        assertScaled("bbcv");
    }

    @Test
    public void searchTemplateScalesItsViewsAtRateThree() throws Exception {
        assertScaled("searchtemplate");
    }
}
