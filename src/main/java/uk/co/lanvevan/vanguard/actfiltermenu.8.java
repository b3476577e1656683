package uk.co.lanvevan.vanguard;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;

import flm.b4a.ultimatelistview.UltimateListViewWrapper;

public class actfiltermenu extends Activity implements B4AActivity {
    public static int _id_customsortby;
    public static int _id_searchname;
    public static int _id_set;
    public static int _ilayout_allfilters;
    public static int _ilayout_setfilters;
    // "card", "fav" or "deck"; also prefixes every setting key
    public static String keyPrefix = "";
    static boolean afterFirstLayout;
    public static actfiltermenu mostCurrent;
    public static BA processBA;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    public UltimateListViewWrapper _ulvallfilters = null;
    // only used to measure label text
    public CanvasWrapper _measurecanvas = null;
    public statemanager _statemanager = null;

    /**
     * Builds the search row: the value label on the left, a 100dip clear button on the right and
     * the caption along the bottom. For a 60dip panel, the value spans y 5 to 40 and the caption
     * spans 40 to 60.
     */
    public static String _search_layoutcreator(String s, PanelWrapper wrapper) throws Exception {
        LabelWrapper lblValue = new LabelWrapper();
        LabelWrapper lblCaption = new LabelWrapper();
        lblValue.Initialize(mostCurrent.activityBA, "");
        lblCaption.Initialize(mostCurrent.activityBA, "");
        GradientDrawable drawable = new GradientDrawable();
        int[] colors = {-1, -3355444};
        drawable.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,
                "TOP_BOTTOM"), colors);
        drawable.setCornerRadius(Common.DipToCurrent(10));
        lblValue.setBackground(drawable.getObject());
        // Gravity 17 centres the value text. The caption's 51 pins its text to the top left.
        lblValue.setGravity(17);
        lblValue.setTextColor(-16777216);
        lblValue.setTextSize(20.0F);
        // Style 1 is bold.
        lblValue.setTypeface(((TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF, 1))).getObject());
        wrapper.AddView(lblValue.getObject(), 0, Common.DipToCurrent(5), wrapper.getWidth() - Common.DipToCurrent(100),
                wrapper.getHeight() - Common.DipToCurrent(25));
        ButtonWrapper btnClear = new ButtonWrapper();
        btnClear.Initialize(mostCurrent.activityBA, "btnClear");
        wrapper.AddView(btnClear.getObject(), wrapper.getWidth() - Common.DipToCurrent(100), 0,
                Common.DipToCurrent(100), Common.DipToCurrent(60));
        lblCaption.setGravity(51);
        lblCaption.setTextColor(-1);
        lblCaption.setTextSize(12.0F);
        lblCaption.setTypeface(((TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF, 1))).getObject());
        wrapper.AddView(lblCaption.getObject(), 0, wrapper.getHeight() - Common.DipToCurrent(20),
                wrapper.getWidth() - Common.DipToCurrent(100), Common.DipToCurrent(20));
        return "";
    }

    // Switches between the list of all filters and the list of set filters
    public static String _setlayout(int layoutId) throws Exception {
        // Settings are saved before either list is shown and refreshed.
        statemanager._savesettings(mostCurrent.activityBA);
        _currentlayout = layoutId;
        if (layoutId == _ilayout_allfilters) {
            mostCurrent._ulvallfilters.setVisible(true);
            mostCurrent._ulvallfilters.RefreshContent();
            mostCurrent._ulvsetfilters.setVisible(false);
            // Only the "card", "fav" and "deck" prefixes get a title. Any other prefix keeps the
            // previous title.
            if (keyPrefix.equals("card")) {
                mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Filters for Cards"));
            } else if (keyPrefix.equals("fav")) {
                mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Filters for Lists"));
            } else if (keyPrefix.equals("deck")) {
                mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Filters for Decks"));
            }
        } else if (layoutId == _ilayout_setfilters) {
            mostCurrent._ulvallfilters.setVisible(false);
            mostCurrent._ulvsetfilters.setVisible(true);
            mostCurrent._ulvsetfilters.RefreshContent();
            if (keyPrefix.equals("card")) {
                mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Set Filters for Cards"));
            } else if (keyPrefix.equals("fav")) {
                mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Set Filters for Lists"));
            } else if (keyPrefix.equals("deck")) {
                mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Set Filters for Decks"));
            }
        }
        return "";
    }

    public static void _showchecklist(List items, String key, List captions, int filterId, LabelWrapper label)
            throws Exception {
        // The checklist runs as a resumable sub, so this call can return before the user finishes
        // with it.
        new ResumableSub_ShowChecklist(null, items, key, captions, filterId, label).resume(processBA, null);
    }

    public static void _showcustomsort(PanelWrapper wrapper, int filterId) throws Exception {
        new ResumableSub_ShowCustomSort(null, wrapper, filterId).resume(processBA, null);
    }

    // Lists the sort fields stored in the five sort slots
    public static String _updatesortlabel(LabelWrapper wrapper, long filterId) throws Exception {
        String text = "";
        for (int i = 0; i <= 4; i++) {
            switch ((int) Double.parseDouble(statemanager._getsetting2(mostCurrent.activityBA,
                    keyPrefix + _filterkey((int) filterId) + BA.NumberToString(i), BA.NumberToString(0)))) {
                case 1:
                    text = text + "Name ";
                    break;
                case 2:
                    text = text + "Grade ";
                    break;
                case 3:
                    text = text + "Clan ";
                    break;
                case 4:
                    text = text + "Power ";
                    break;
                case 5:
                    text = text + "Nation ";
                    break;
                case 6:
                    text = text + "Unit ";
                    break;
                default:
                    break;
            }
        }
        wrapper.setText(BA.ObjectToCharSequence(text));
        return "";
    }

    // Shows the checked items, or a count when they don't fit the label
    public static String _updatechecklistlabel(LabelWrapper wrapper, List items, int filterId) throws Exception {
        int last = items.getSize() - 1;
        String text = "";
        int checkedCount = 0;
        for (int i = 0; i <= last; i++) {
            if (statemanager._getsetting2(mostCurrent.activityBA,
                    keyPrefix + _filterkey(filterId) + BA.ObjectToString(items.Get(i)),
                    BA.ObjectToString(false)).equals(BA.ObjectToString(true))) {
                if (!text.equals("")) {
                    text = text + ", ";
                }
                text = text + BA.ObjectToString(items.Get(i));
                checkedCount++;
            }
        }
        if (checkedCount == 0) {
            text = " NONE Selected";
        } else if (checkedCount == items.getSize()) {
            text = " ALL Selected";
        } else if (mostCurrent._measurecanvas.MeasureStringWidth(text,
                wrapper.getTypeface(), wrapper.getTextSize()) > wrapper.getWidth()) {
            text = " " + BA.NumberToString(checkedCount) + "/" + BA.NumberToString(items.getSize()) + " Selected";
        }
        wrapper.setText(BA.ObjectToCharSequence(text));
        return "";
    }

    public static String _updatesearchbylabel(LabelWrapper wrapper, int filterId) throws Exception {
        // An unset search-by setting shows "Name".
        wrapper.setText(BA.ObjectToCharSequence(statemanager._getsetting2(mostCurrent.activityBA,
                keyPrefix + _filterkey(filterId), "Name")));
        return "";
    }

    public static void _showsearchbox(PanelWrapper wrapper, boolean z, int filterId) throws Exception {
        new ResumableSub_ShowSearchBox(null, wrapper, z, filterId).resume(processBA, null);
    }

    public static String _updatesearchtextlabel(LabelWrapper wrapper, int filterId) throws Exception {
        wrapper.setText(BA.ObjectToCharSequence(statemanager._getsetting(mostCurrent.activityBA,
                keyPrefix + _filterkey(filterId))));
        return "";
    }

    public static String _ulv_itemclick(long itemId, int position, PanelWrapper wrapper) throws Exception {
        int filterId = (int) itemId;
        List items = _checklistitems(filterId);
        List captions = _checklistcaptions(filterId);
        // The set id is tested first, so it wins even if it lies in the search range.
        if (itemId == _id_set) {
            _setlayout(_ilayout_setfilters);
        } else if (itemId >= _id_searchname && itemId < 1000L) {
            if (itemId < _id_customsortby) {
                _showsearchbox(wrapper, false, filterId);
            } else {
                _showcustomsort(wrapper, filterId);
            }
        } else {
            // The label is taken from the clicked row's child at index 3, so every checklist row
            // must have a label there.
            _showchecklist(items, _filterkey(filterId), captions, filterId,
                    (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                    (TextView) wrapper.GetView(3).getObject()));
        }
        return "";
    }

    public static void _dialog_ready(PanelWrapper wrapper) throws Exception {}

    public static void _dialog_result(int i) throws Exception {}

    public static void _inputmap_result() throws Exception {}

    public static void _msgbox_result(int i) throws Exception {}

    /**
     * Polls every 5 ms until the layout has a nonzero width. It then fixes the layout params to
     * the measured size and runs afterFirstLayout once. It stops early when that has already run
     * or no activity is current.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout || mostCurrent == null) {
                return;
            }
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The menu title is passed as the sender of the "<eventName>_click" event. Returning
            // true marks the click as handled.
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }
}
