package uk.co.lanvevan.vanguard;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;

public class actfiltermenu extends Activity implements B4AActivity {
    public static int _id_customsortby;
    /**
     * Every state key starts with this prefix. Changing it points all reads and writes at a
     * different set of keys.
     */
    public static String _keyprefix = "";
    /**
     * The static methods reach the state manager through mostCurrent.activityBA, so they need a
     * current activity instance.
     */
    public static actfiltermenu mostCurrent;
    public static BA processBA;
    BA activityBA;
    public statemanager _statemanager = null;

    // Gives every tag of the category that has no stored state yet the default of the category's mode.
    public static String _applydefaultstates(List tags, int category) throws Exception {
        Integer mode = _getcategorymode(tags, category);
        Integer modeOne = _modeone;
        Integer modeTwo = _modetwo;
        Integer modeThree = _modethree;
        Integer modeFour = _modefour;
        Object[] modes = new Object[4];
        int index = 0;
        modes[0] = modeOne;
        modes[1] = modeTwo;
        modes[2] = modeThree;
        modes[3] = modeFour;
        // Any mode other than the second or fourth, including one that matches none of the four,
        // leaves the tags off.
        int modeIndex = BA.switchObjectToInt(mode, modes);
        // Only the second and fourth modes start with their tags switched on
        boolean enabled = modeIndex != 0
                && (modeIndex == 1 || modeIndex != 2 && modeIndex == 3);
        int last = tags.getSize() - 1;
        for (; index <= last; index++) {
            String tag = BA.ObjectToString(tags.Get(index));
            // A state is written only when the stored one is empty, so tags the user has already
            // set keep their value and calling this again changes nothing.
            if (statemanager._readstate(mostCurrent.activityBA, _keyprefix + _itemname(category) + tag).equals("")) {
                statemanager._writestate(mostCurrent.activityBA, _keyprefix + _itemname(category) + tag,
                        BA.ObjectToString(enabled));
            }
        }
        // Saved once after the loop, even when the list is empty: then last is -1 and the loop
        // never runs.
        statemanager._savestates(mostCurrent.activityBA);
        return "";
    }

    public static String _list_contentfiller(long id, String text, PanelWrapper panel, int position) throws Exception {
        new LabelWrapper();
        new LabelWrapper();
        new ButtonWrapper();
        new ButtonWrapper();
        // Views are fetched by position, so _list_layoutcreator must keep adding them in the order
        // title, on, off, subtitle.
        LabelWrapper titleLabel = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) panel.GetView(0).getObject());
        ButtonWrapper onButton = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                (Button) panel.GetView(1).getObject());
        ButtonWrapper offButton = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                (Button) panel.GetView(2).getObject());
        LabelWrapper subtitleLabel = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) panel.GetView(3).getObject());
        onButton.setText(BA.ObjectToCharSequence("All On"));
        offButton.setText(BA.ObjectToCharSequence("All Off"));
        // The id is narrowed to int. The same number then serves as both the category and the
        // button tag.
        int category = (int) id;
        titleLabel.setText(BA.ObjectToCharSequence(_itemname(category)));
        // Both buttons carry the category id, so a tap can be traced back to its row.
        onButton.setTag(id);
        offButton.setTag(id);
        _showtagsummary(subtitleLabel, _categorytags(category), category);
        return "";
    }

    public static String _list_layoutcreator(String text, PanelWrapper panel) throws Exception {
        LabelWrapper titleLabel = new LabelWrapper();
        LabelWrapper subtitleLabel = new LabelWrapper();
        titleLabel.Initialize(mostCurrent.activityBA, "");
        subtitleLabel.Initialize(mostCurrent.activityBA, "");
        GradientDrawable background = new GradientDrawable();
        // white to light gray
        int[] colors = {-1, -3355444};
        background.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,
                "TOP_BOTTOM"), colors);
        background.setCornerRadius(Common.DipToCurrent(10));
        titleLabel.setBackground(background.getObject());
        // centred
        titleLabel.setGravity(17);
        // black
        titleLabel.setTextColor(-16777216);
        titleLabel.setTextSize(20.0F);
        new TypefaceWrapper();
        TypefaceWrapper titleTypeface = new TypefaceWrapper();
        Typeface titleFamily = TypefaceWrapper.SANS_SERIF;
        titleLabel.setTypeface(((TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(titleTypeface,
                TypefaceWrapper.CreateNew(titleFamily, 1))).getObject());
        // The title leaves 100dip on the right for the two 50dip buttons and ends exactly where
        // the subtitle starts. For a 300x80dip panel it is 200x55 at y 5, the buttons sit at x 200
        // and x 250, and the subtitle is 200x20 at y 60.
        panel.AddView(titleLabel.getObject(), 0, Common.DipToCurrent(5), panel.getWidth() - Common.DipToCurrent(100),
                panel.getHeight() - Common.DipToCurrent(25));
        ButtonWrapper onButton = new ButtonWrapper();
        // The event names "btnOn" and "btnOff" decide which subs receive these buttons' clicks.
        onButton.Initialize(mostCurrent.activityBA, "btnOn");
        panel.AddView(onButton.getObject(), panel.getWidth() - Common.DipToCurrent(100), 0, Common.DipToCurrent(50),
                Common.DipToCurrent(60));
        ButtonWrapper offButton = new ButtonWrapper();
        offButton.Initialize(mostCurrent.activityBA, "btnOff");
        panel.AddView(offButton.getObject(), panel.getWidth() - Common.DipToCurrent(50), 0, Common.DipToCurrent(50),
                Common.DipToCurrent(60));
        // top left
        subtitleLabel.setGravity(51);
        // white
        subtitleLabel.setTextColor(-1);
        subtitleLabel.setTextSize(12.0F);
        new TypefaceWrapper();
        TypefaceWrapper subtitleTypeface = new TypefaceWrapper();
        Typeface subtitleFamily = TypefaceWrapper.SANS_SERIF;
        subtitleLabel.setTypeface(((TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(subtitleTypeface,
                TypefaceWrapper.CreateNew(subtitleFamily, 1))).getObject());
        panel.AddView(subtitleLabel.getObject(), 0, panel.getHeight() - Common.DipToCurrent(20),
                panel.getWidth() - Common.DipToCurrent(100), Common.DipToCurrent(20));
        return "";
    }

    public static String _options_contentfiller(long id, String text, PanelWrapper panel, int position) throws Exception {
        new LabelWrapper();
        new LabelWrapper();
        // Position 0 is the title and position 1 the subtitle, matching the order in
        // _options_layoutcreator.
        LabelWrapper titleLabel = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) panel.GetView(0).getObject());
        LabelWrapper subtitleLabel = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) panel.GetView(1).getObject());
        int option = (int) id;
        titleLabel.setText(BA.ObjectToCharSequence(_itemname(option)));
        // The custom sort-by option gets its own subtitle. Every other option shows its option
        // subtitle.
        if (id == _id_customsortby) {
            _showsortsubtitle(subtitleLabel, id);
        } else {
            _showoptionsubtitle(subtitleLabel, option);
        }
        return "";
    }

    public static String _options_layoutcreator(String text, PanelWrapper panel) throws Exception {
        LabelWrapper titleLabel = new LabelWrapper();
        LabelWrapper subtitleLabel = new LabelWrapper();
        titleLabel.Initialize(mostCurrent.activityBA, "");
        subtitleLabel.Initialize(mostCurrent.activityBA, "");
        GradientDrawable background = new GradientDrawable();
        // white to light gray
        int[] colors = {-1, -3355444};
        background.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,
                "TOP_BOTTOM"), colors);
        background.setCornerRadius(Common.DipToCurrent(10));
        titleLabel.setBackground(background.getObject());
        // centred
        titleLabel.setGravity(17);
        // black
        titleLabel.setTextColor(-16777216);
        titleLabel.setTextSize(20.0F);
        new TypefaceWrapper();
        TypefaceWrapper titleTypeface = new TypefaceWrapper();
        Typeface titleFamily = TypefaceWrapper.SANS_SERIF;
        titleLabel.setTypeface(((TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(titleTypeface,
                TypefaceWrapper.CreateNew(titleFamily, 1))).getObject());
        // There are no buttons in this layout, so the title and subtitle span the full panel
        // width.
        panel.AddView(titleLabel.getObject(), 0, Common.DipToCurrent(5), panel.getWidth(),
                panel.getHeight() - Common.DipToCurrent(25));
        // top left
        subtitleLabel.setGravity(51);
        // white
        subtitleLabel.setTextColor(-1);
        subtitleLabel.setTextSize(12.0F);
        new TypefaceWrapper();
        TypefaceWrapper subtitleTypeface = new TypefaceWrapper();
        Typeface subtitleFamily = TypefaceWrapper.SANS_SERIF;
        subtitleLabel.setTypeface(((TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(subtitleTypeface,
                TypefaceWrapper.CreateNew(subtitleFamily, 1))).getObject());
        panel.AddView(subtitleLabel.getObject(), 0, panel.getHeight() - Common.DipToCurrent(20), panel.getWidth(),
                Common.DipToCurrent(20));
        return "";
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    public static void _reset_click() throws Exception {
        new ResumableSub_Reset_Click(null).resume(processBA, null);
    }

    // Switches every tag of the category on.
    public static String _enableall(List tags, int category) throws Exception {
        int last = tags.getSize() - 1;
        for (int index = 0; index <= last; index++) {
            String tag = BA.ObjectToString(tags.Get(index));
            // Overwrites any stored state, unlike _applydefaultstates, and does not call
            // _savestates itself.
            statemanager._writestate(mostCurrent.activityBA, _keyprefix + _itemname(category) + tag,
                    BA.ObjectToString(true));
        }
        return "";
    }

    public static String _clearstate(int category) throws Exception {
        // The key has no tag appended, so this writes the category-level entry and leaves the
        // per-tag entries untouched.
        statemanager._writestate(mostCurrent.activityBA, _keyprefix + _itemname(category), "");
        return "";
    }

    public static String _search_contentfiller(long id, String text, PanelWrapper panel, int position) throws Exception {
        new LabelWrapper();
        new LabelWrapper();
        new ButtonWrapper();
        // Positions are 0 for the title, 1 for the clear button and 2 for the subtitle, so the
        // layout must add the views in that order.
        LabelWrapper titleLabel = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) panel.GetView(0).getObject());
        ButtonWrapper clearButton = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                (Button) panel.GetView(1).getObject());
        LabelWrapper subtitleLabel = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) panel.GetView(2).getObject());
        clearButton.setText(BA.ObjectToCharSequence("Clear"));
        // The tag holds the category id, which identifies the row when Clear is tapped.
        clearButton.setTag(id);
        int category = (int) id;
        titleLabel.setText(BA.ObjectToCharSequence(_itemname(category)));
        _showsearchsubtitle(subtitleLabel, category);
        return "";
    }
}
