/*
 * Builds and drives a scrolling list of cards read from an SQLite cursor, in one of three modes
 * ("card", "fav" or "deck") held in listMode. _initialize must run first: it sizes every row
 * element from fixed design units scaled to the host panel's width, loads the template, shield and
 * grade bitmaps from assets, and adds the list, a full-size message label and a small overlay
 * label to that panel. _reloadcards runs a query into cardCursor and asks the list for one item
 * per cursor row. The list then calls _item_layoutcreator to build a row's sixteen child views in
 * a fixed order, and _item_contentfiller to move the cursor to the item id and fill those views by
 * index. Tapping a row toggles selectedItemIndex, which the filler reads to expand that row with
 * the card text, and scrolling shows the top card's first two letters until a timer hides them.
 */
package uk.co.lanvevan.vanguard;

import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import flm.b4a.ultimatelistview.UltimateListViewWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Each instance is bound to one panel and one list mode. The public fields are its shared state:
 * the filler, the click handlers and the resumable subs below all read and move the same cursor
 * and layout values.
 */
public class vgulv extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static, so it is filled from the first instance's loadHtSubs and then handed to the BA of
     * every later instance.
     */
    private static HashMap<String, Method> htSubs;

    //Keyword
    public Common keywords = null;

    //Variable Declaration
    public UltimateListViewWrapper cardList = null;

    /**
     * Card-frame backgrounds, chosen per row in _item_contentfiller from the unit type, the
     * critical column and the skill. They are created empty in _class_globals and loaded from
     * assets in _initialize, and every row shares the same bitmap objects.
     */
    public CanvasWrapper.BitmapWrapper bmpTriggerTemplate = null;
    public CanvasWrapper.BitmapWrapper bmpNormalTemplate = null;
    public CanvasWrapper.BitmapWrapper bmpGUnitTemplate = null;
    public CanvasWrapper.BitmapWrapper bmpGGUnitTemplate = null;
    public CanvasWrapper.BitmapWrapper bmpNeutralTemplate = null;
    public CanvasWrapper.BitmapWrapper bmpNormalCrit2Template = null;
    public CanvasWrapper.BitmapWrapper bmpNormalCrit0Template = null;
    public CanvasWrapper.BitmapWrapper bmpTriggerCrit0Template = null;

    /**
     * One bitmap per shield string the filler matches exactly; any other shield text clears the
     * image instead.
     */
    public CanvasWrapper.BitmapWrapper bmpShield0 = null;
    public CanvasWrapper.BitmapWrapper bmpShield5000 = null;
    public CanvasWrapper.BitmapWrapper bmpShield10000 = null;
    public CanvasWrapper.BitmapWrapper bmpShield15000 = null;
    public CanvasWrapper.BitmapWrapper bmpShield20000 = null;
    public CanvasWrapper.BitmapWrapper bmpShield30000 = null;
    public CanvasWrapper.BitmapWrapper bmpShield50000 = null;

    /**
     * Grade badges, chosen in the filler from the grade string and, for grades 1, 4 and 11, also
     * from the skill.
     */
    public CanvasWrapper.BitmapWrapper bmpGrade0 = null;
    public CanvasWrapper.BitmapWrapper bmpGrade1 = null;
    public CanvasWrapper.BitmapWrapper bmpGrade1Intercept = null;
    public CanvasWrapper.BitmapWrapper bmpGrade2 = null;
    public CanvasWrapper.BitmapWrapper bmpGrade3 = null;
    public CanvasWrapper.BitmapWrapper bmpGrade4 = null;
    public CanvasWrapper.BitmapWrapper bmpGrade4Triple = null;
    public CanvasWrapper.BitmapWrapper bmpGrade4None = null;
    public CanvasWrapper.BitmapWrapper bmpGrade5None = null;
    public CanvasWrapper.BitmapWrapper bmpGrade10 = null;
    public CanvasWrapper.BitmapWrapper bmpGrade11None = null;
    public CanvasWrapper.BitmapWrapper bmpGrade11Twin = null;

    /**
     * Row geometry in pixels. _initialize first sets each value in design units, then multiplies
     * it by the panel-width scale and truncates; _item_layoutcreator reads the results to place
     * every child view.
     */
    public int rowWidth = 0;
    public int rowHeight = 0;
    public int nameLeft = 0;
    public int nameTop = 0;
    public int nameWidth = 0;
    public int nameHeight = 0;
    public int nationLeft = 0;
    public int nationTop = 0;
    public int nationWidth = 0;
    public int nationHeight = 0;
    public int powerLeft = 0;
    public int powerTop = 0;
    public int powerWidth = 0;
    public int powerHeight = 0;
    public int raceLeft = 0;
    public int raceTop = 0;
    public int raceWidth = 0;
    public int raceHeight = 0;
    public int shieldLeft = 0;
    public int shieldTop = 0;
    public int shieldWidth = 0;
    public int shieldHeight = 0;
    public int gradeLeft = 0;
    public int gradeTop = 0;
    public int gradeWidth = 0;
    public int gradeHeight = 0;
    public int infoLeft = 0;
    public int infoTop = 0;
    public int infoWidth = 0;
    public int infoHeight = 0;
    public int pictureWidth = 0;
    public int pictureHeight = 0;
    public int pictureMargin = 0;
    /**
     * The ratio of panel width to the design row width, kept from _initialize.
     */
    public float cardLayoutScale = 0.0F;

    /**
     * Full-panel label whose event name is lblMeasure. It is hidden while the query has rows and
     * shown with an explanatory message when it has none, and a long click on it opens the filter
     * menu.
     */
    public LabelWrapper measureLabel = null;
    /**
     * Small translucent box in the middle of the panel that shows the first two letters of the top
     * card while scrolling.
     */
    public LabelWrapper overlayLabel = null;
    /**
     * First visible list position seen by the last counted scroll event. It starts at -1 so the
     * first real event always counts as a change.
     */
    public int lastScrollPosition = 0;
    /**
     * When true, _ulv_scrolled ignores exactly one event and clears the flag again.
     */
    public boolean skipNextScrollEvent = false;
    /**
     * One cursor shared by the filler, the click handlers, the name list and the text export. Each
     * of them sets its position, so code that needs a stable position saves and restores it around
     * its work.
     */
    public SQL.CursorWrapper cardCursor = null;
    /**
     * List position of the row that is expanded with its card text, or -1 when no row is expanded.
     */
    public int selectedItemIndex = 0;
    /**
     * Hides the overlay label. Its interval is the system scroll delay set in _initialize.
     */
    public Timer disapTimer = null;
    /**
     * Set to 0 in _initialize. It is added to the x of the template, picture, button and quantity
     * views, but not to the corner labels.
     */
    public int cardLeftOffset = 0;
    /**
     * One of "card", "fav" or "deck". It picks the query fallback, the empty-list message and the
     * quantity source, and it prefixes settings keys such as cardFirstItem and deckTextedItem.
     */
    public String listMode = "";
    /**
     * Passed with every label to the text-fitting helper, so that helper can reuse sizes across
     * labels and rows.
     */
    public Map textSizeCache = null;
    /**
     * Backed by a 2×2 dip bitmap in _initialize and passed only to the text-fitting helper.
     */
    public CanvasWrapper measureCanvas = null;
    /**
     * Debug switches read by _reloadcards. With forceErrorEnabled set, the query is replaced by
     * text that makes ExecQuery throw; with forceUncaughtError also set, one such call happens
     * outside the try block.
     */
    public boolean forceErrorEnabled = false;
    public boolean forceUncaughtError = false;

    public dateutils dateUtils = null;
    public main mainModule = null;
    public dbutils dbUtils = null;
    public statemanager stateManager = null;
    public common commonModule = null;
    public acthelpscreen actHelpScreen = null;
    public actbackup actBackup = null;
    public actcardview actCardView = null;
    public actfiltermenu actFilterMenu = null;
    public starter starterModule = null;
    public actsearch actSearch = null;
    public acttestdeck actTestDeck = null;
    public b4xcollections b4xCollections = null;
    public httputils2service httpUtils2Service = null;
    public xuiviewsutils xuiViewsUtils = null;

    /**
     * Creates this instance's BA once and fills the static sub table on the very first call. It
     * then runs _class_globals, directly by reflection in shell mode or through raiseEvent2
     * otherwise. Because this happens on every _initialize, calling _initialize again resets every
     * field that _class_globals sets.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "uk.co.lanvevan.vanguard.vgulv");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", vgulv.class).invoke(this, new Object[]{null});
            return;
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Every label shares measureCanvas and textSizeCache. useSizeCache is passed through unchanged.
     */
    public int _setlabeltext(LabelWrapper label, String labelText, boolean useSizeCache) throws Exception {
        return common._fitdisplaytextontolabel(ba, measureCanvas, label, labelText, useSizeCache, textSizeCache);
    }

    /**
     * Starts the resumable sub. It runs synchronously up to its WaitFor and returns here, and the
     * rest runs when the popup completes.
     */
    public void _btnadd_click() throws Exception {
        new ResumableSub_btnAdd_Click(this).resume(ba, null);
    }

    public String _btnimage_click() throws Exception {
        // Hands the shared cursor and the mode to the card view's static fields before the
        // activity starts, so the card view reads the same query results at the same position.
        actcardview._cardcursor = cardCursor;
        actcardview._listmode = listMode;
        // This wrapper is discarded; btnImage below wraps the button that raised the click
        // instead.
        new ButtonWrapper().Initialize(ba, "");
        ButtonWrapper btnImage = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                (Button) Common.Sender(ba));
        // The tag holds the item id the filler stored on view 9, which is the cursor row. The
        // cursor therefore points at the tapped card when the activity opens.
        cardCursor.setPosition((int) BA.ObjectToNumber(btnImage.getTag()));
        Common.StartActivity(ba, "actCardView");
        return "";
    }

    /**
     * Replaces the list's contents with the rows of the query and returns the row count as text.
     * If the query throws, it rebuilds the unfiltered query for the mode, stores it in the
     * settings, tells the user, and retries with resetPosition forced to true. An exception from
     * that retry leaves the method.
     */
    public String _reloadcards(String query, boolean resetPosition) throws Exception {
        // Stops pending loads, empties the list, and closes and reopens its disk cache before any
        // new rows are added.
        cardList.StopAsyncLoading();
        cardList.ClearContent(ba);
        cardList.CloseCache(true);
        cardList.ReopenDiskCache(ba);
        // Used only in the error message. A mode other than the three known ones keeps its raw
        // text.
        String listTitle = listMode;
        switch (BA.switchObjectToInt(listTitle, "card", "fav", "deck")) {
            case 0:
                listTitle = "Cards";
                break;
            case 1:
                listTitle = "Lists";
                break;
            case 2:
                listTitle = "Decks";
                break;
        }
        // Closes the previous cursor before it is replaced. The new CursorWrapper made in
        // _class_globals is not initialized, so the first reload skips this.
        if (cardCursor.IsInitialized()) {
            cardCursor.Close();
        }
        // Debug switches that make the query fail on purpose
        if (forceErrorEnabled) {
            // This ExecQuery sits outside the try, so its exception leaves _reloadcards. The
            // assignment after it sends the same text into the try block instead, which takes the
            // fallback path.
            if (forceUncaughtError) {
                cardCursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                        starter._cards_rules_sql.ExecQuery("Force Error"));
            }
            query = "Force Error";
        }
        try {
            cardCursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                    starter._cards_rules_sql.ExecQuery(query));
        } catch (Exception e) {
            ba.setLastException(e);
            // Fall back to the unfiltered query for the current mode
            switch (BA.switchObjectToInt(listMode, "card", "fav", "deck")) {
                case 0:
                    // Each case saves the rebuilt query under that mode's setting key, so it
                    // replaces the stored query and later reloads also use it.
                    query = common._buildcardquery(ba, false);
                    statemanager._setsetting(ba, "cardQuery", query);
                    break;
                case 1:
                    query = common._buildfavquery(ba, false);
                    statemanager._setsetting(ba, "favQuery", query);
                    break;
                case 2:
                    query = common._buildcurrentdeckquery(ba, false);
                    statemanager._setsetting(ba, "deckQuery", query);
                    break;
            }
            // MsgboxAsync does not block, so the retry below runs at once while the message is
            // still on screen.
            Common.MsgboxAsync(BA.ObjectToCharSequence("The app will now try again without Filters\nPlease check your Filters for "
                    + listTitle), BA.ObjectToCharSequence("Error getting cards for " + listTitle), ba);
            // This call is outside any try, so if the fallback query also fails, the exception
            // propagates to the caller.
            cardCursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                    starter._cards_rules_sql.ExecQuery(query));
            resetPosition = true;
        }
        int rowCount = cardCursor.getRowCount();
        if (resetPosition) {
            // A reset starts at the top with no row expanded and stores 0 as the first visible
            // item for this mode.
            cardCursor.setPosition(0);
            selectedItemIndex = -1;
            statemanager._setsetting(ba, listMode + "FirstItem", BA.NumberToString(0));
        } else {
            // Clamps the kept cursor position into 0..lastRow. With 0 rows lastRow is -1: a
            // position above -1 is set to -1 by the first check, and the second check then sets it
            // to 0.
            int lastRow = rowCount - 1;
            if (cardCursor.getPosition() > lastRow) {
                cardCursor.setPosition(lastRow);
            }
            if (cardCursor.getPosition() < 0) {
                cardCursor.setPosition(0);
            }
            // A list that shrinks drops the expansion. For example, if 50 rows drop to 10 while
            // position 30 is expanded, the index becomes -1.
            if (selectedItemIndex > lastRow) {
                selectedItemIndex = -1;
            }
            // Only the stored setting is clamped. The local firstItem is not updated, but the
            // JumpTo below reads the setting again. For example, 40 stored with 25 rows stores 24,
            // and the list jumps to 24. With 0 rows a stored 0 becomes -1, but no jump happens
            // then.
            int firstItem = (int) Double.parseDouble(statemanager._getsetting2(ba, listMode + "FirstItem",
                    BA.NumberToString(0)));
            if (firstItem < 0) {
                statemanager._setsetting(ba, listMode + "FirstItem", BA.NumberToString(0));
            }
            if (firstItem > lastRow) {
                statemanager._setsetting(ba, listMode + "FirstItem", BA.NumberToString(lastRow));
            }
        }
        // Writes the settings, including any reset or clamped FirstItem value, before the list is
        // filled.
        statemanager._savesettings(ba);
        String rowCountText = BA.NumberToString(rowCount);
        if (rowCount > 0) {
            // The message label sits over the list, so it is hidden and sent back while rows
            // exist.
            measureLabel.setVisible(false);
            measureLabel.SendToBack();
            // Adds rowCount items that use CardListLayout. The filler treats each item id as a
            // cursor row.
            cardList.BulkAddItems(rowCount, "CardListLayout", 0);
            cardList.JumpTo((int) Double.parseDouble(statemanager._getsetting2(ba,
                    listMode + "FirstItem", BA.NumberToString(0))), false);
        } else {
            // With no rows, the message explains why. In fav and deck mode it tells apart nothing
            // loaded, no saved lists or decks, an empty one, and one whose cards are all filtered
            // out.
            if (listMode.equals("card")) {
                measureLabel.setText(BA.ObjectToCharSequence("NO CARDS MATCH YOUR CURRENT FILTERS"));
            } else if (listMode.equals("fav")) {
                // An empty current name means no list is loaded. The message then depends on
                // whether any saved lists exist.
                if (starter._currentfavname.equals("")) {
                    if (common._getfavnames(ba).getSize() == 0) {
                        measureLabel.setText(BA.ObjectToCharSequence("NO LISTS FOUND\nUse 'New List' to create a new List"));
                    } else {
                        measureLabel.setText(BA.ObjectToCharSequence("NO LIST LOADED\nUse 'Load List' to load an existing List\nUse 'New List' to create a new List"));
                    }
                } else if (common._getcurrentfavcardnames(ba).getSize() == 0) {
                    measureLabel.setText(BA.ObjectToCharSequence("NO CARDS IN THIS LIST\nTo add a card to this List 'Press and Hold' on a card from the main Cards or from a Deck and select 'Add to List'\nTo modify a card when it is in this List 'Press and Hold' on the card"));
                } else {
                    measureLabel.setText(BA.ObjectToCharSequence("NO CARDS IN THIS LIST MATCH YOUR CURRENT FILTERS"));
                }
            } else if (listMode.equals("deck")) {
                // Same checks for decks, using the current deck name and the deck's card names.
                if (starter._currentdeckname.equals("")) {
                    if (common._getdecknames(ba).getSize() == 0) {
                        measureLabel.setText(BA.ObjectToCharSequence("NO DECKS FOUND\nUse 'New Deck' to create a new Deck"));
                    } else {
                        measureLabel.setText(BA.ObjectToCharSequence("NO DECK LOADED\nUse 'Load Deck' to load an existing Deck\nUse 'New Deck' to create a new Deck"));
                    }
                } else if (common._getcurrentdeckcardnames(ba, "").getSize() == 0) {
                    measureLabel.setText(BA.ObjectToCharSequence("NO CARDS IN THIS DECK\nTo add a card to this Deck 'Press and Hold' on a card from the main Cards or from a List and select 'Add to Deck'\nTo modify a card when it is in this Deck 'Press and Hold' on the card"));
                } else {
                    measureLabel.setText(BA.ObjectToCharSequence("NO CARDS IN THIS DECK MATCH YOUR CURRENT FILTERS"));
                }
            }
            // Shown and brought above the list so its message covers the empty area.
            measureLabel.setVisible(true);
            measureLabel.BringToFront();
        }
        return rowCountText;
    }

    /**
     * Gives every field its starting value. Views and bitmaps are only created here; _initialize
     * loads and sizes them afterwards.
     */
    public String _class_globals() throws Exception {
        cardList = new UltimateListViewWrapper();
        bmpTriggerTemplate = new CanvasWrapper.BitmapWrapper();
        bmpNormalTemplate = new CanvasWrapper.BitmapWrapper();
        bmpGUnitTemplate = new CanvasWrapper.BitmapWrapper();
        bmpGGUnitTemplate = new CanvasWrapper.BitmapWrapper();
        bmpNeutralTemplate = new CanvasWrapper.BitmapWrapper();
        bmpNormalCrit2Template = new CanvasWrapper.BitmapWrapper();
        bmpNormalCrit0Template = new CanvasWrapper.BitmapWrapper();
        bmpTriggerCrit0Template = new CanvasWrapper.BitmapWrapper();
        bmpShield0 = new CanvasWrapper.BitmapWrapper();
        bmpShield5000 = new CanvasWrapper.BitmapWrapper();
        bmpShield10000 = new CanvasWrapper.BitmapWrapper();
        bmpShield15000 = new CanvasWrapper.BitmapWrapper();
        bmpShield20000 = new CanvasWrapper.BitmapWrapper();
        bmpShield30000 = new CanvasWrapper.BitmapWrapper();
        bmpShield50000 = new CanvasWrapper.BitmapWrapper();
        bmpGrade0 = new CanvasWrapper.BitmapWrapper();
        bmpGrade1 = new CanvasWrapper.BitmapWrapper();
        bmpGrade1Intercept = new CanvasWrapper.BitmapWrapper();
        bmpGrade2 = new CanvasWrapper.BitmapWrapper();
        bmpGrade3 = new CanvasWrapper.BitmapWrapper();
        bmpGrade4 = new CanvasWrapper.BitmapWrapper();
        bmpGrade4Triple = new CanvasWrapper.BitmapWrapper();
        bmpGrade4None = new CanvasWrapper.BitmapWrapper();
        bmpGrade5None = new CanvasWrapper.BitmapWrapper();
        bmpGrade10 = new CanvasWrapper.BitmapWrapper();
        bmpGrade11None = new CanvasWrapper.BitmapWrapper();
        bmpGrade11Twin = new CanvasWrapper.BitmapWrapper();
        rowWidth = 0;
        rowHeight = 0;
        nameLeft = 0;
        nameTop = 0;
        nameWidth = 0;
        nameHeight = 0;
        nationLeft = 0;
        nationTop = 0;
        nationWidth = 0;
        nationHeight = 0;
        powerLeft = 0;
        powerTop = 0;
        powerWidth = 0;
        powerHeight = 0;
        raceLeft = 0;
        raceTop = 0;
        raceWidth = 0;
        raceHeight = 0;
        shieldLeft = 0;
        shieldTop = 0;
        shieldWidth = 0;
        shieldHeight = 0;
        gradeLeft = 0;
        gradeTop = 0;
        gradeWidth = 0;
        gradeHeight = 0;
        infoLeft = 0;
        infoTop = 0;
        infoWidth = 0;
        infoHeight = 0;
        pictureWidth = 0;
        pictureHeight = 0;
        pictureMargin = 0;
        cardLayoutScale = 0.0F;
        measureLabel = new LabelWrapper();
        overlayLabel = new LabelWrapper();
        // -1 matches no list position, so the first scroll event updates the overlay.
        lastScrollPosition = -1;
        skipNextScrollEvent = false;
        cardCursor = new SQL.CursorWrapper();
        // No row expanded. _initialize then overwrites this from the mode's TextedItem setting.
        selectedItemIndex = -1;
        disapTimer = new Timer();
        cardLeftOffset = 0;
        listMode = "";
        // Initialized here and again in _initialize, so each setup starts with an empty cache.
        textSizeCache = new Map();
        textSizeCache.Initialize();
        measureCanvas = new CanvasWrapper();
        forceErrorEnabled = false;
        forceUncaughtError = false;
        return "";
    }

    public String _disaptimer_tick() throws Exception {
        // One-shot: the tick turns the timer off and hides the overlay. _ulv_scrolled turns it off
        // and back on for every counted event, so the overlay hides one delay after scrolling
        // stops.
        disapTimer.setEnabled(false);
        overlayLabel.setVisible(false);
        return "";
    }

    public int _getcardcount() throws Exception {
        // Counts the rows of the last query, including when the list shows only the message label.
        return cardCursor.getRowCount();
    }

    public int _getfirstvisibleposition() throws Exception {
        return cardList.GetFirstVisiblePosition();
    }

    /**
     * Starts the export and returns its wrapper at once, and callers wait on that wrapper for the
     * text. With doEvents false the whole loop runs inside the first resume, so the text is
     * already complete when this returns.
     */
    public Common.ResumableSubWrapper _getlistastext(boolean doEvents) throws Exception {
        ResumableSub_GetListAsText rsub = new ResumableSub_GetListAsText(this, doEvents);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Reads cardname from every row in cursor order, then restores the cursor position. A name
     * that is already in the list raises a non-blocking message but is still added, so the result
     * keeps duplicates. Each IndexOf scans the names collected so far.
     */
    public List _getcardnamelist() throws Exception {
        List nameList = new List();
        nameList.Initialize();
        int curPos = cardCursor.getPosition();
        int lastRow = cardCursor.getRowCount() - 1;
        for (int i = 0; i <= lastRow; i++) {
            cardCursor.setPosition(i);
            String cardName = cardCursor.GetString("cardname");
            if (nameList.IndexOf(cardName) > -1) {
                Common.MsgboxAsync(BA.ObjectToCharSequence(cardName), BA.ObjectToCharSequence("Repeat CardName"), ba);
            }
            nameList.Add(cardName);
        }
        cardCursor.setPosition(curPos);
        return nameList;
    }

    /**
     * l, t, w and h place the list inside pnlBody, but row geometry scales from pnlBody's full
     * width, so pnlBody must already have its final size. lMode sets listMode before the mode's
     * saved expanded row is read.
     */
    public String _initialize(BA ba, PanelWrapper pnlBody, int l, int t, int w, int h, String lMode) throws Exception {
        innerInitialize(ba);
        textSizeCache.Initialize();
        CanvasWrapper.BitmapWrapper bmpBlank = new CanvasWrapper.BitmapWrapper();
        // The canvas needs a bitmap to draw on. It is only passed to the text-fitting helper, so a
        // tiny bitmap is enough.
        bmpBlank.InitializeMutable(Common.DipToCurrent(2), Common.DipToCurrent(2));
        measureCanvas.Initialize2(bmpBlank.getObject());
        // The event name lblMeasure routes its long click to _lblmeasure_longclick.
        measureLabel.Initialize(this.ba, "lblMeasure");
        measureLabel.setTextSize(15.0F);
        TypefaceWrapper tw = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF, TypefaceWrapper.STYLE_NORMAL));
        measureLabel.setTypeface(tw.getObject());
        measureLabel.setColor(Colors.Black);
        measureLabel.setTextColor(Colors.White);
        measureLabel.setVisible(false);
        measureLabel.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
        common._setlabelfontawesome(this.ba, measureLabel.getObject());
        listMode = lMode;
        // Restores the expanded row from the TextedItem setting for this mode. The value is parsed
        // as a double and then cast, and the default is -1, meaning no row is expanded.
        selectedItemIndex = (int) Double.parseDouble(statemanager._getsetting2(this.ba,
                listMode + "TextedItem", BA.NumberToString(-1)));
        pictureMargin = 0;

        // Layout in design units, scaled to the panel width below
        float offset = 80;
        // Design row width is 480 + 80 = 560 units. Every x position right of the picture column
        // gets the 80 offset, which equals pictureWidth. Half units such as 316.5 are truncated to
        // 316 by the int cast before scaling.
        rowWidth = (int) (480.0F + offset);
        // Design height of one row. Shield, grade and picture heights are copied from it below,
        // before scaling.
        rowHeight = 117;
        nameLeft = (int) (102.0F + offset);
        nameTop = 12;
        nameWidth = (int) 316.5F;
        nameHeight = 30;
        nationLeft = (int) (268.5F + offset);
        nationTop = (int) 49.5F;
        nationWidth = 138;
        nationHeight = 21;
        powerLeft = (int) (84.0F + offset);
        powerTop = (int) 46.5F;
        powerWidth = 90;
        powerHeight = 36;
        raceLeft = (int) (271.5F + offset);
        raceTop = (int) 73.5F;
        raceWidth = 132;
        raceHeight = 18;
        // The shield column starts right after the picture column, at the 80-unit offset.
        shieldLeft = (int) offset;
        shieldTop = 0;
        // shieldWidth and shieldHeight copy nameHeight and rowHeight before scaling, so the shield
        // box scales exactly like them.
        shieldWidth = nameHeight;
        shieldHeight = rowHeight;
        gradeLeft = (int) (429.0F + offset);
        gradeTop = shieldTop;
        gradeHeight = rowHeight;
        // 52.5 units truncate to 52 before scaling.
        gradeWidth = (int) 52.5F;
        infoLeft = (int) (145.5F + offset);
        infoTop = (int) 94.5F;
        infoWidth = 153;
        infoHeight = 24;
        pictureWidth = 80;
        pictureHeight = rowHeight;
        // The whole panel width is used, even when w places the list narrower than the panel.
        int bodyWidth = pnlBody.getWidth();
        cardLeftOffset = 0;
        int baseWidth = rowWidth;
        // For a 1080 px body, scale = 1080 / 560 ≈ 1.9286. That gives rowWidth = 1080, rowHeight =
        // (int)(117 × 1.9286) = 225 and pictureWidth = 154. A body width of 0 gives scale 0 and
        // every dimension 0.
        float scale = (float) ((double) bodyWidth / baseWidth);
        cardLayoutScale = scale;
        rowWidth = (int) (baseWidth * scale);
        rowHeight = (int) (rowHeight * scale);
        // Every value is truncated twice, once in design units and once after scaling. For
        // example, nationLeft = 268.5 + 80 = 348.5, which becomes 348, and 348 × 1.9286 = 671.1
        // then becomes 671 px.
        nameLeft = (int) (nameLeft * scale);
        nameTop = (int) (nameTop * scale);
        nameWidth = (int) (nameWidth * scale);
        nameHeight = (int) (nameHeight * scale);
        nationLeft = (int) (nationLeft * scale);
        nationTop = (int) (nationTop * scale);
        nationWidth = (int) (nationWidth * scale);
        nationHeight = (int) (nationHeight * scale);
        powerLeft = (int) (powerLeft * scale);
        powerTop = (int) (powerTop * scale);
        powerWidth = (int) (powerWidth * scale);
        powerHeight = (int) (powerHeight * scale);
        raceLeft = (int) (raceLeft * scale);
        raceTop = (int) (raceTop * scale);
        raceWidth = (int) (raceWidth * scale);
        raceHeight = (int) (raceHeight * scale);
        shieldLeft = (int) (shieldLeft * scale);
        shieldTop = (int) (shieldTop * scale);
        shieldWidth = (int) (shieldWidth * scale);
        shieldHeight = (int) (shieldHeight * scale);
        gradeLeft = (int) (gradeLeft * scale);
        gradeTop = (int) (gradeTop * scale);
        gradeWidth = (int) (gradeWidth * scale);
        gradeHeight = (int) (gradeHeight * scale);
        infoLeft = (int) (infoLeft * scale);
        infoTop = (int) (infoTop * scale);
        infoWidth = (int) (infoWidth * scale);
        infoHeight = (int) (infoHeight * scale);
        pictureWidth = (int) (pictureWidth * scale);
        pictureHeight = (int) (pictureHeight * scale);
        // pictureMargin is 0 here, so it stays 0. It is the left margin of the picture column in
        // _item_layoutcreator.
        pictureMargin = (int) (pictureMargin * scale);

        // Each Initialize reads a PNG from the app's assets. A missing file throws, which ends
        // _initialize before the list is added to the panel.
        bmpTriggerTemplate.Initialize(File.getDirAssets(), "trigger_template.png");
        bmpNormalTemplate.Initialize(File.getDirAssets(), "normal_template.png");
        bmpGUnitTemplate.Initialize(File.getDirAssets(), "gunit_template.png");
        bmpGGUnitTemplate.Initialize(File.getDirAssets(), "ggunit_template.png");
        bmpNeutralTemplate.Initialize(File.getDirAssets(), "neutral_template.png");
        bmpShield0.Initialize(File.getDirAssets(), "shield_0.png");
        bmpShield5000.Initialize(File.getDirAssets(), "shield_5000.png");
        bmpShield10000.Initialize(File.getDirAssets(), "shield_10000.png");
        bmpShield15000.Initialize(File.getDirAssets(), "shield_15000.png");
        bmpShield20000.Initialize(File.getDirAssets(), "shield_20000.png");
        bmpShield30000.Initialize(File.getDirAssets(), "shield_30000.png");
        bmpShield50000.Initialize(File.getDirAssets(), "shield_50000.png");
        bmpNormalCrit2Template.Initialize(File.getDirAssets(), "normal_template_crit2.png");
        bmpNormalCrit0Template.Initialize(File.getDirAssets(), "normal_template_crit0.png");
        bmpTriggerCrit0Template.Initialize(File.getDirAssets(), "trigger_template_crit0.png");
        bmpGrade0.Initialize(File.getDirAssets(), "grade_0.png");
        bmpGrade1.Initialize(File.getDirAssets(), "grade_1.png");
        bmpGrade1Intercept.Initialize(File.getDirAssets(), "grade_1intercept.png");
        bmpGrade2.Initialize(File.getDirAssets(), "grade_2.png");
        bmpGrade3.Initialize(File.getDirAssets(), "grade_3.png");
        bmpGrade4.Initialize(File.getDirAssets(), "grade_4.png");
        bmpGrade4Triple.Initialize(File.getDirAssets(), "grade_4Triple.png");
        bmpGrade4None.Initialize(File.getDirAssets(), "grade_4None.png");
        bmpGrade5None.Initialize(File.getDirAssets(), "grade_5None.png");
        bmpGrade10.Initialize(File.getDirAssets(), "grade_10.png");
        bmpGrade11None.Initialize(File.getDirAssets(), "grade_11None.png");
        bmpGrade11Twin.Initialize(File.getDirAssets(), "grade_11Twin.png");

        // The event prefix ULV routes list events to _ulv_itemclick, _ulv_itemlongclick,
        // _ulv_scrolled and _ulv_outofmemoryerror.
        cardList.Initialize(this.ba, (byte) 0, 0, "", "ULV");
        cardList.FastScroller(true);
        // The base row height is the scaled rowHeight. The filler grows the selected row beyond it.
        cardList.AddLayout("CardListLayout", "Item_LayoutCreator", "Item_ContentFiller", rowHeight, true);
        cardList.setDividerHeight(Common.DipToCurrent(4));
        cardList.setColor(Colors.Black);
        cardList.FadingEdges(false);
        // Rows are separated by a 4 dip divider drawn with splitter.png.
        BitmapDrawable splitter = new BitmapDrawable();
        splitter.Initialize(Common.LoadBitmap(File.getDirAssets(), "splitter.png").getObject());
        cardList.setDividerDrawable(splitter.getObject());

        ColorDrawable overlayBackground = new ColorDrawable();
        // Light gray background with 20 dip rounded corners. The setColor call below then applies
        // a translucent gray.
        overlayBackground.Initialize(Colors.LightGray, Common.DipToCurrent(20));
        overlayLabel.Initialize(this.ba, "");
        overlayLabel.setBackground(overlayBackground.getObject());
        overlayLabel.setColor(Colors.ARGB(192, 192, 192, 192));
        overlayLabel.setGravity(Gravity.CENTER);
        overlayLabel.setTextColor(Colors.Black);
        overlayLabel.setTextSize(24.0F);
        overlayLabel.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
        overlayLabel.setVisible(false);

        // Added in this order, so the list is at the bottom, the message label above it, and the
        // overlay on top. The message label and the overlay use the panel's 0,0 origin rather than
        // l and t.
        pnlBody.AddView(cardList.getObject(), l, t, w, h);
        pnlBody.AddView(measureLabel.getObject(), 0, 0, w, h);
        // Centres a 70×60 dip box by taking half its size from the middle of w×h.
        pnlBody.AddView(overlayLabel.getObject(), (int) (w / 2.0 - Common.DipToCurrent(35)),
                (int) (h / 2.0 - Common.DipToCurrent(30)), Common.DipToCurrent(70), Common.DipToCurrent(60));

        // The overlay hides again after the system's scroll delay
        Reflection reflection = new Reflection();
        // Calls ViewConfiguration.get(context) through reflection and keeps that object as the
        // target for the getScrollDefaultDelay call below.
        reflection.Target = reflection.RunStaticMethod("android.view.ViewConfiguration", "get",
                new Object[]{reflection.GetContext(this.ba)}, new String[]{"android.content.Context"});
        // _class_globals has just made a new Timer, so this normally runs. The check stops an
        // already initialized timer from being initialized again.
        if (Common.Not(disapTimer.IsInitialized())) {
            disapTimer.Initialize(this.ba, "DisapTimer",
                    BA.ObjectToLongNumber(reflection.RunMethod("getScrollDefaultDelay")));
        }
        return "";
    }

    /**
     * Fills one row. itemId is the cursor row to show, and position is the list position compared
     * with selectedItemIndex. Views are found by child index 0 to 15, so their order must match
     * _item_layoutcreator exactly.
     */
    public String _item_contentfiller(long itemId, String layoutName, PanelWrapper cardCanvas, int position) throws Exception {
        // This moves the shared cursor, so any other code that reads it afterwards must set its
        // own position first.
        cardCursor.setPosition((int) itemId);
        String skill = cardCursor.GetString("skill");
        new ImageViewWrapper().Initialize(ba, "");
        ImageViewWrapper templateImage;
        // If the row has no child 0, GetView throws. The layout is then built now, a log line
        // marks it, and the lookup is tried again.
        try {
            templateImage = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(),
                    (ImageView) cardCanvas.GetView(0).getObject());
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("41638413", "View0", 0);
            _item_layoutcreator(layoutName, cardCanvas);
            templateImage = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(),
                    (ImageView) cardCanvas.GetView(0).getObject());
        }
        String unitType = cardCursor.GetString("unittype");
        boolean nullSkill;
        // The template comes from the unit type. A Normal Unit uses critical "2", "0" or anything
        // else. A Trigger Unit uses the plain template only for critical "1". A G Unit with skill
        // "-" uses the other G template and sets nullSkill. Any other type gets the neutral frame.
        switch (BA.switchObjectToInt(unitType, "Normal Unit", "Trigger Unit", "G Unit")) {
            case 0: {
                String critical = cardCursor.GetString("critical");
                if (critical.equals("2")) {
                    templateImage.setBitmap(bmpNormalCrit2Template.getObject());
                } else if (critical.equals("0")) {
                    templateImage.setBitmap(bmpNormalCrit0Template.getObject());
                } else {
                    templateImage.setBitmap(bmpNormalTemplate.getObject());
                }
                nullSkill = false;
                break;
            }
            case 1:
                if (cardCursor.GetString("critical").equals("1")) {
                    templateImage.setBitmap(bmpTriggerTemplate.getObject());
                } else {
                    templateImage.setBitmap(bmpTriggerCrit0Template.getObject());
                }
                nullSkill = false;
                break;
            case 2:
                nullSkill = skill.equals("-");
                if (nullSkill) {
                    templateImage.setBitmap(bmpGGUnitTemplate.getObject());
                } else {
                    templateImage.setBitmap(bmpGUnitTemplate.getObject());
                }
                break;
            default:
                templateImage.setBitmap(bmpNeutralTemplate.getObject());
                nullSkill = false;
                break;
        }

        String cardName = cardCursor.GetString("cardname");
        // The flags come from markers inside cardname: two spaces followed by #V or #D, or the
        // text (ZERO). For example, "Name  #V" sets hasVFBreak and is shown as "Name".
        boolean hasVFBreak = cardName.contains("  #V");
        boolean hasDRBreak = cardName.contains("  #D");
        boolean hasZeroBreak = cardName.contains("(ZERO)");
        String cardClan = cardCursor.GetString("clan");
        String cardNation = cardCursor.GetString("nation");
        new LabelWrapper().Initialize(ba, "");
        LabelWrapper cardNations = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) cardCanvas.GetView(1).getObject());
        cardNations.setColor(common._getnationcolor(ba, cardNation));
        // Clan Link Joker gets red text, and every other clan gets white. The background always
        // follows the nation colour.
        if (cardClan.equals("Link Joker")) {
            cardNations.setTextColor(Colors.Red);
        } else {
            cardNations.setTextColor(Colors.White);
        }
        // With a #D marker the label shows nation/clan, or the nation alone when the clan has
        // fewer than 2 characters (for example "-"). Without the marker it shows only the clan.
        if (hasDRBreak) {
            if (cardClan.length() < 2) {
                _setlabeltext(cardNations, cardNation, true);
            } else {
                _setlabeltext(cardNations, cardNation + "/" + cardClan, true);
            }
        } else {
            _setlabeltext(cardNations, cardClan, true);
        }

        // Cuts the name at the first two-space-hash marker, so no marker text reaches the label.
        int bPos = cardName.indexOf("  #");
        String cardNameDisplay;
        if (bPos > -1) {
            cardNameDisplay = cardName.substring(0, bPos);
        } else {
            cardNameDisplay = cardName;
        }
        new LabelWrapper().Initialize(ba, "");
        LabelWrapper cardNames = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) cardCanvas.GetView(2).getObject());
        String outlineItem;
        // In deck mode with any deck slot set, a helper result other than "-" appends a circled R
        // to the shown name.
        if (listMode.equals("deck") && common._isanydeckslotset(ba)) {
            outlineItem = common._getcurrentdeckcardstride(ba, cardName);
        } else {
            outlineItem = "-";
        }
        // The name is the only label here fitted with useSizeCache false.
        _setlabeltext(cardNames, !outlineItem.equals("-") ? cardNameDisplay + " \u24c7" : cardNameDisplay, false);

        String cardPower = cardCursor.GetString("power");
        new LabelWrapper().Initialize(ba, "");
        LabelWrapper cardPowers = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) cardCanvas.GetView(3).getObject());
        // A G Unit with skill "-" hides its power label. All other rows show the power text.
        if (nullSkill) {
            cardPowers.setVisible(false);
        } else {
            cardPowers.setVisible(true);
            _setlabeltext(cardPowers, cardPower, true);
        }

        String cardRace = cardCursor.GetString("race");
        new LabelWrapper().Initialize(ba, "");
        _setlabeltext((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) cardCanvas.GetView(4).getObject()), cardRace, true);

        new ImageViewWrapper().Initialize(ba, "");
        ImageViewWrapper shieldImage = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(),
                (ImageView) cardCanvas.GetView(5).getObject());
        // Exact string match. For example, "5000" shows shield_5000, while "25000" or "-" clear
        // the image by setting null.
        String cardShield = cardCursor.GetString("shield");
        switch (BA.switchObjectToInt(cardShield, "0", "5000", "10000", "15000", "20000", "30000", "50000")) {
            case 0:
                shieldImage.setBitmap(bmpShield0.getObject());
                break;
            case 1:
                shieldImage.setBitmap(bmpShield5000.getObject());
                break;
            case 2:
                shieldImage.setBitmap(bmpShield10000.getObject());
                break;
            case 3:
                shieldImage.setBitmap(bmpShield15000.getObject());
                break;
            case 4:
                shieldImage.setBitmap(bmpShield20000.getObject());
                break;
            case 5:
                shieldImage.setBitmap(bmpShield30000.getObject());
                break;
            case 6:
                shieldImage.setBitmap(bmpShield50000.getObject());
                break;
            default:
                shieldImage.setBitmap((Bitmap) Common.Null);
                break;
        }

        new ImageViewWrapper().Initialize(ba, "");
        ImageViewWrapper gradeImage = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(),
                (ImageView) cardCanvas.GetView(6).getObject());
        // Grades 0, 2, 3, 5 and 10 map straight to an image. Grade 1 with skill Intercept uses the
        // intercept badge. Grade 4 uses None for nullSkill rows and Triple for Triple Drive. Grade
        // 11 uses None or Twin depending on whether skill is "-". Any other grade clears the
        // image.
        switch (BA.switchObjectToInt(cardCursor.GetString("grade"), "0", "1", "2", "3", "4", "5", "10", "11")) {
            case 0:
                gradeImage.setBitmap(bmpGrade0.getObject());
                break;
            case 1:
                if (skill.equals("Intercept")) {
                    gradeImage.setBitmap(bmpGrade1Intercept.getObject());
                } else {
                    gradeImage.setBitmap(bmpGrade1.getObject());
                }
                break;
            case 2:
                gradeImage.setBitmap(bmpGrade2.getObject());
                break;
            case 3:
                gradeImage.setBitmap(bmpGrade3.getObject());
                break;
            case 4:
                if (nullSkill) {
                    gradeImage.setBitmap(bmpGrade4None.getObject());
                } else if (cardCursor.GetString("skill").equals("Triple Drive")) {
                    gradeImage.setBitmap(bmpGrade4Triple.getObject());
                } else {
                    gradeImage.setBitmap(bmpGrade4.getObject());
                }
                break;
            case 5:
                gradeImage.setBitmap(bmpGrade5None.getObject());
                break;
            case 6:
                gradeImage.setBitmap(bmpGrade10.getObject());
                break;
            case 7:
                if (skill.equals("-")) {
                    gradeImage.setBitmap(bmpGrade11None.getObject());
                } else {
                    gradeImage.setBitmap(bmpGrade11Twin.getObject());
                }
                break;
            default:
                gradeImage.setBitmap((Bitmap) Common.Null);
                break;
        }

        String regalisBit;
        // The Regalis suffix is appended only for Normal Order and Blitz Order rows below.
        if (skill.equals("Regalis Piece")) {
            regalisBit = " (Regalis)";
        } else {
            regalisBit = "";
        }
        String cardRarity = cardCursor.GetString("rarity");
        String cardTrigger = cardCursor.GetString("trigger");
        String cardGift = cardCursor.GetString("gift");
        new LabelWrapper().Initialize(ba, "");
        LabelWrapper cardInfoInfo = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) cardCanvas.GetView(7).getObject());
        cardInfoInfo.setTextColor(Colors.White);
        // The info label takes the first match in this order: trigger, gift, token, crest, the
        // order types, rarity [ZERO], shield "0", a Persona skill, an Ace skill. If none match it
        // is cleared. A trigger gets a power suffix: +5000 with (ZERO) in the name, +100000000 for
        // "Over", +10000 with a #V or #D marker, otherwise a value chosen by card number.
        if (!cardTrigger.equals("-")) {
            if (hasZeroBreak) {
                cardTrigger = cardTrigger + " +5000";
            } else if (cardTrigger.equals("Over")) {
                cardTrigger = cardTrigger + " +100000000";
            } else if (hasVFBreak || hasDRBreak) {
                cardTrigger = cardTrigger + " +10000";
            } else {
                String cardNumber = cardCursor.GetString("cardnumber");
                // Card numbers starting V-SS01 or V-SS05 get +10000. Those starting D-PV01 get
                // +10000 unless the trigger is Draw, which falls to +5000 like every other number.
                if (cardNumber.startsWith("V-SS01") || cardNumber.startsWith("V-SS05")) {
                    cardTrigger = cardTrigger + " +10000";
                } else if (cardNumber.startsWith("D-PV01") && Common.Not(cardTrigger.equals("Draw"))) {
                    cardTrigger = cardTrigger + " +10000";
                } else {
                    cardTrigger = cardTrigger + " +5000";
                }
            }
            _setlabeltext(cardInfoInfo, cardTrigger.toUpperCase(), true);
        } else if (!cardGift.equals("-")) {
            String giftText = cardGift.toUpperCase();
            int giftColor;
            // FORCE, ACCEL and PROTECT pick a colour from common. Any other gift text gets 0, a
            // fully transparent colour, so that text cannot be seen.
            switch (BA.switchObjectToInt(giftText, "FORCE", "ACCEL", "PROTECT")) {
                case 0:
                    giftColor = common.colorBlue;
                    break;
                case 1:
                    giftColor = common.colorOrange;
                    break;
                case 2:
                    giftColor = common.colorGreen;
                    break;
                default:
                    giftColor = 0;
                    break;
            }
            cardInfoInfo.setTextColor(giftColor);
            _setlabeltext(cardInfoInfo, giftText, true);
        } else if (unitType.equals("Token Unit")) {
            _setlabeltext(cardInfoInfo, "TOKEN", true);
        } else if (unitType.equals("Crest")) {
            _setlabeltext(cardInfoInfo, "CREST", true);
        } else if (unitType.startsWith("Normal Order")) {
            _setlabeltext(cardInfoInfo, unitType.toUpperCase() + regalisBit, true);
        } else if (unitType.startsWith("Blitz Order")) {
            _setlabeltext(cardInfoInfo, unitType.toUpperCase() + regalisBit, true);
        } else if (unitType.startsWith("Set Order")) {
            _setlabeltext(cardInfoInfo, unitType.toUpperCase(), true);
        } else if (cardRarity.equals("[ZERO]")) {
            _setlabeltext(cardInfoInfo, "JAPANESE", true);
        } else if (cardShield.equals("0")) {
            _setlabeltext(cardInfoInfo, "SENTINEL", true);
        } else if (skill.contains("Persona")) {
            _setlabeltext(cardInfoInfo, "PERSONA RIDE", true);
        } else if (skill.contains("Ace")) {
            _setlabeltext(cardInfoInfo, "ACE UNIT", true);
        } else {
            // Set directly rather than through the fitting helper, because there is no text to
            // size.
            cardInfoInfo.setText(BA.ObjectToCharSequence(""));
        }

        String cardNumber = cardCursor.GetString("cardnumber");
        new ImageViewWrapper().Initialize(ba, "");
        ImageViewWrapper cardImage = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(),
                (ImageView) cardCanvas.GetView(8).getObject());
        CanvasWrapper.BitmapWrapper cardPic = new CanvasWrapper.BitmapWrapper();
        // The picture file name is the trimmed first card number plus .jpg from assets. Initialize
        // throws when that file is missing, and the catch shows card_back.jpg instead.
        String imageName = common._getfirstcardnumber(ba, cardNumber);
        String imagePath = common._safetrim(ba, imageName) + ".jpg";
        try {
            cardPic.Initialize(File.getDirAssets(), imagePath);
            cardImage.setBitmap(cardPic.getObject());
        } catch (Exception e) {
            ba.setLastException(e);
            cardPic.Initialize(File.getDirAssets(), "card_back.jpg");
            cardImage.setBitmap(cardPic.getObject());
        }

        // The picture button carries the item id, so _btnimage_click can move the cursor to this
        // card.
        new ButtonWrapper().Initialize(ba, "");
        ((ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) cardCanvas.GetView(9).getObject()))
                .setTag(itemId);

        // Falls back to wikirulings when rulings is "-". The R corner is hidden only when both
        // columns are "-".
        String ftRulings = cardCursor.GetString("rulings");
        if (ftRulings.equals("-")) {
            ftRulings = cardCursor.GetString("wikirulings");
        }
        new LabelWrapper().Initialize(ba, "");
        LabelWrapper cardCornerR = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) cardCanvas.GetView(10).getObject());
        if (ftRulings.equals("-")) {
            cardCornerR.setVisible(false);
        } else {
            cardCornerR.setVisible(true);
        }

        new LabelWrapper().Initialize(ba, "");
        LabelWrapper cardCornerV = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) cardCanvas.GetView(11).getObject());
        // A name with both markers shows both corners, and D is drawn over V because they share a
        // place.
        if (hasVFBreak) {
            cardCornerV.setVisible(true);
        } else {
            cardCornerV.setVisible(false);
        }

        new LabelWrapper().Initialize(ba, "");
        LabelWrapper cardCornerD = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) cardCanvas.GetView(12).getObject());
        if (hasDRBreak) {
            cardCornerD.setVisible(true);
        } else {
            cardCornerD.setVisible(false);
        }

        // The add button also carries the item id, which the btnAdd resumable sub reads from its
        // sender.
        new ButtonWrapper().Initialize(ba, "");
        ((ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                (Button) cardCanvas.GetView(13).getObject())).setTag(itemId);

        new LabelWrapper().Initialize(ba, "");
        LabelWrapper cardQtyLabel = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) cardCanvas.GetView(14).getObject());
        // The quantity comes from the deck in deck mode, from the list in fav mode, and from the
        // collection in card mode only when counting is enabled. Any other case gives 0, and a
        // quantity of 0 hides the label.
        int cQty;
        if (listMode.equals("deck")) {
            cQty = common._getdeckquantity(ba, cardName);
        } else if (listMode.equals("fav")) {
            cQty = common._getfavquantity(ba, cardName);
        } else if (listMode.equals("card") && common._getcountenabled(ba)) {
            cQty = common._getcollectionquantity(ba, cardName);
        } else {
            cQty = 0;
        }
        if (cQty == 0) {
            cardQtyLabel.setVisible(false);
        } else {
            cardQtyLabel.setVisible(true);
            _setlabeltext(cardQtyLabel, BA.NumberToString(cQty) + "x", true);
        }

        new LabelWrapper().Initialize(ba, "");
        LabelWrapper cardFlavourTextLabel = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) cardCanvas.GetView(15).getObject());
        // Only the selected position is expanded. Its rulings text joins the helper's rulings and
        // the trimmed wikirulings with "~~" when both exist, and otherwise uses whichever one is
        // set.
        if (selectedItemIndex == position) {
            String ftFlavour = cardCursor.GetString("text");
            String ftCardNumber = cardCursor.GetString("cardnumber");
            String ftRarity = cardCursor.GetString("rarity");
            String ftWikiRulings = common._safetrim(ba, cardCursor.GetString("wikirulings"));
            String ftScosRuling = common._getrulingstext(ba, cardCursor);
            if (ftScosRuling.equals("")) {
                ftScosRuling = "";
            }
            String cardRuling;
            if (!ftWikiRulings.equals("-")) {
                if (!ftScosRuling.equals("")) {
                    cardRuling = ftScosRuling + "~~" + ftWikiRulings;
                } else {
                    cardRuling = ftWikiRulings;
                }
            } else {
                cardRuling = ftScosRuling;
            }
            cardFlavourTextLabel.setText(BA.ObjectToCharSequence(common._formatcardtext(ba, ftFlavour, ftCardNumber,
                    ftRarity, cardRuling, true).getObject()));
            StringUtils tSU = new StringUtils();
            // TextView.setFallbackLineSpacing exists from Android API 28, so it is called through
            // reflection only there. A failure is only logged and the row is still expanded.
            if (Phone.getSdkVersion() >= 28) {
                try {
                    Reflection ref = new Reflection();
                    ref.Target = cardFlavourTextLabel.getObject();
                    ref.RunMethod2("setFallbackLineSpacing", "False", "java.lang.boolean");
                } catch (Exception e) {
                    ba.setLastException(e);
                    Common.LogImpl("41638824", "Error 28", 0);
                }
            }
            // The text is measured after it is set and line spacing is adjusted, so the row grows
            // by exactly that height. For example, 225 px + 300 px of text gives a 525 px row,
            // with the text label starting at y = rowHeight.
            int textHeight = tSU.MeasureMultilineTextHeight(cardFlavourTextLabel.getObject(),
                    BA.ObjectToCharSequence(cardFlavourTextLabel.getText()));
            cardCanvas.setHeight(rowHeight + textHeight);
            cardFlavourTextLabel.setHeight(textHeight);
            cardFlavourTextLabel.setVisible(true);
        } else if (cardFlavourTextLabel.getVisible()) {
            cardCanvas.setHeight(rowHeight);
            cardFlavourTextLabel.setText(BA.ObjectToCharSequence(""));
            cardFlavourTextLabel.setHeight(0);
            cardFlavourTextLabel.setVisible(false);
        }
        return "";
    }

    /**
     * Adds sixteen child views in a fixed order, because the filler and the click handlers find
     * them by index 0 to 15. Every position and size comes from the scaled fields, so _initialize
     * must have run before the first row is built.
     */
    public String _item_layoutcreator(String layoutName, PanelWrapper cardCanvas) throws Exception {
        TypefaceWrapper boldFont = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF, TypefaceWrapper.STYLE_BOLD));

        // View 0: card template background
        ImageViewWrapper templateImage = new ImageViewWrapper();
        templateImage.Initialize(ba, "");
        // FILL gravity stretches each bitmap over the view's whole box.
        templateImage.setGravity(Gravity.FILL);
        // The template starts right of the picture column: x = 2·pictureMargin + pictureWidth +
        // cardLeftOffset, width = rowWidth − pictureWidth − 2·pictureMargin. In the 1080 px example
        // that is x 154 and width 926.
        cardCanvas.AddView(templateImage.getObject(), pictureMargin * 2 + pictureWidth + cardLeftOffset, 0,
                rowWidth - pictureWidth - pictureMargin * 2, rowHeight);

        // View 1: nation / clan
        LabelWrapper lblNation = new LabelWrapper();
        lblNation.Initialize(ba, "");
        lblNation.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
        lblNation.setTextColor(Colors.White);
        lblNation.setTypeface(boldFont.getObject());
        common._setlabelfontawesome(ba, lblNation.getObject());
        cardCanvas.AddView(lblNation.getObject(), nationLeft, nationTop, nationWidth, nationHeight);

        // View 2: card name
        LabelWrapper lblName = new LabelWrapper();
        lblName.Initialize(ba, "");
        lblName.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
        lblName.setTextColor(Colors.Black);
        lblName.setTypeface(boldFont.getObject());
        common._setlabelfontawesome(ba, lblName.getObject());
        cardCanvas.AddView(lblName.getObject(), nameLeft, nameTop, nameWidth, nameHeight);

        // View 3: power
        LabelWrapper lblPower = new LabelWrapper();
        lblPower.Initialize(ba, "");
        lblPower.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
        lblPower.setTextColor(Colors.Yellow);
        lblPower.setTypeface(boldFont.getObject());
        common._setlabelfontawesome(ba, lblPower.getObject());
        cardCanvas.AddView(lblPower.getObject(), powerLeft, powerTop, powerWidth, powerHeight);

        // View 4: race
        LabelWrapper lblRace = new LabelWrapper();
        lblRace.Initialize(ba, "");
        lblRace.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
        lblRace.setColor(Colors.DarkGray);
        lblRace.setTextColor(Colors.White);
        lblRace.setTypeface(boldFont.getObject());
        common._setlabelfontawesome(ba, lblRace.getObject());
        cardCanvas.AddView(lblRace.getObject(), raceLeft, raceTop, raceWidth, raceHeight);

        // View 5: shield
        ImageViewWrapper imgShield = new ImageViewWrapper();
        imgShield.Initialize(ba, "");
        imgShield.setGravity(Gravity.FILL);
        cardCanvas.AddView(imgShield.getObject(), shieldLeft, shieldTop, shieldWidth, shieldHeight);

        // View 6: grade
        ImageViewWrapper imgGrade = new ImageViewWrapper();
        imgGrade.Initialize(ba, "");
        imgGrade.setGravity(Gravity.FILL);
        cardCanvas.AddView(imgGrade.getObject(), gradeLeft, gradeTop, gradeWidth, gradeHeight);

        // View 7: trigger / gift / type info
        LabelWrapper lblInfo = new LabelWrapper();
        lblInfo.Initialize(ba, "");
        lblInfo.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
        lblInfo.setTextColor(Colors.White);
        lblInfo.setTypeface(boldFont.getObject());
        common._setlabelfontawesome(ba, lblInfo.getObject());
        cardCanvas.AddView(lblInfo.getObject(), infoLeft, infoTop, infoWidth, infoHeight);

        // View 8: card picture
        ImageViewWrapper imgCard = new ImageViewWrapper();
        imgCard.Initialize(ba, "");
        imgCard.setGravity(Gravity.FILL);
        // The picture fills the left column from x = cardLeftOffset + pictureMargin, which is 0 at
        // 154×225 in the 1080 px example.
        cardCanvas.AddView(imgCard.getObject(), cardLeftOffset + pictureMargin, 0,
                pictureWidth, pictureHeight);

        // View 9: transparent button over the picture
        ButtonWrapper btnImage = new ButtonWrapper();
        // The event name btnImage routes taps on the picture to _btnimage_click.
        btnImage.Initialize(ba, "btnImage");
        btnImage.setColor(Colors.Transparent);
        cardCanvas.AddView(btnImage.getObject(), cardLeftOffset + pictureMargin, 0,
                pictureWidth, pictureHeight);

        // View 10: rulings corner
        LabelWrapper lblCornerR = new LabelWrapper();
        lblCornerR.Initialize(ba, "");
        lblCornerR.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
        lblCornerR.setColor(Colors.ARGB(128, 64, 64, 64));
        lblCornerR.setTextColor(Colors.Yellow);
        common._setlabelfontawesome(ba, lblCornerR.getObject());
        // Corner squares have side pictureWidth / 2 (77 in the example). R sits on the left half of
        // the picture top. V and D share the right half, and D, added later, draws above V.
        cardCanvas.AddView(lblCornerR.getObject(), pictureMargin, 0,
                (int) (pictureWidth / 2.0), (int) (pictureWidth / 2.0));
        // The helper sizes the label's text, and setText then sets the same letter directly.
        _setlabeltext(lblCornerR, "R", true);
        lblCornerR.setText(BA.ObjectToCharSequence("R"));

        // View 11: V corner
        LabelWrapper lblCornerV = new LabelWrapper();
        lblCornerV.Initialize(ba, "");
        lblCornerV.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
        lblCornerV.setColor(Colors.ARGB(128, 64, 64, 64));
        lblCornerV.setTextColor(Colors.White);
        common._setlabelfontawesome(ba, lblCornerV.getObject());
        cardCanvas.AddView(lblCornerV.getObject(), (int) (pictureMargin + pictureWidth / 2.0), 0,
                (int) (pictureWidth / 2.0), (int) (pictureWidth / 2.0));
        _setlabeltext(lblCornerV, "V", true);
        lblCornerV.setText(BA.ObjectToCharSequence("V"));

        // View 12: D corner
        LabelWrapper lblCornerD = new LabelWrapper();
        lblCornerD.Initialize(ba, "");
        lblCornerD.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
        lblCornerD.setColor(Colors.ARGB(128, 64, 64, 64));
        lblCornerD.setTextColor(Colors.White);
        common._setlabelfontawesome(ba, lblCornerD.getObject());
        cardCanvas.AddView(lblCornerD.getObject(), (int) (pictureMargin + pictureWidth / 2.0), 0,
                (int) (pictureWidth / 2.0), (int) (pictureWidth / 2.0));
        _setlabeltext(lblCornerD, "D", true);
        lblCornerD.setText(BA.ObjectToCharSequence("D"));

        // View 13: add button
        ButtonWrapper btnAdd = new ButtonWrapper();
        // 40 dip scales with screen density; at 3× that is 120 px. In the 1080 px example the
        // button then sits at x = 154 + 57 = 211 and y = 225 − 120 = 105.
        int btnSize = Common.DipToCurrent(40);
        // The event name btnAdd routes taps to _btnadd_click.
        btnAdd.Initialize(ba, "btnAdd");
        btnAdd.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
        btnAdd.setColor(Colors.ARGB(128, 64, 64, 64));
        btnAdd.setTextColor(Colors.White);
        common._setlabelfontawesome(ba, btnAdd.getObject());
        // The add button sits just right of the shield box and is bottom-aligned with it: x =
        // shieldLeft + shieldWidth, y = shieldHeight − 40 dip.
        cardCanvas.AddView(btnAdd.getObject(), shieldLeft + shieldWidth,
                shieldHeight - btnSize, btnSize, btnSize);
        _setlabeltext((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) btnAdd.getObject()), "\u2a01", true);

        // View 14: quantity
        LabelWrapper lblQty = new LabelWrapper();
        lblQty.Initialize(ba, "");
        lblQty.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
        lblQty.setColor(Colors.ARGB(128, 128, 128, 128));
        lblQty.setTextColor(Colors.Black);
        // Covers the picture below the corner squares. In the 1080 px example y = 77 and height =
        // 225 − 77 = 148.
        cardCanvas.AddView(lblQty.getObject(), cardLeftOffset + pictureMargin, (int) (pictureWidth / 2.0),
                pictureWidth, (int) (pictureHeight - pictureWidth / 2.0));

        // View 15: expanded card text, hidden until the item is selected
        LabelWrapper lblFlavourText = new LabelWrapper();
        lblFlavourText.Initialize(ba, "");
        lblFlavourText.setColor(Colors.LightGray);
        lblFlavourText.setTextColor(Colors.Black);
        lblFlavourText.setTextSize(15.0F);
        lblFlavourText.setTypeface(((TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF, TypefaceWrapper.STYLE_NORMAL))).getObject());
        common._setlabelfontawesome(ba, lblFlavourText.getObject());
        // The width is the row panel's width when the view is built, and the height stays 0 until
        // the filler expands the row.
        cardCanvas.AddView(lblFlavourText.getObject(), 0, rowHeight, cardCanvas.getWidth(), 0);
        lblFlavourText.setVisible(false);
        return "";
    }

    public String _lblmeasure_longclick() throws Exception {
        // A long click on the empty-list message opens the same filter screen as the filter menu
        // item.
        _mnufilter_click();
        return "";
    }

    public String _mnufilter_click() throws Exception {
        Common.StartActivity(ba, "actFilterMenu");
        return "";
    }

    public String _refreshcontent() throws Exception {
        // Redraws the rows through the filler without running the query again.
        cardList.RefreshContent();
        return "";
    }

    public String _savefirstvisibleitem() throws Exception {
        // An unknown mode stores nothing, but the settings are still written.
        if (listMode.equals("card")) {
            statemanager._setsetting(ba, "cardFirstItem", BA.NumberToString(_getfirstvisibleposition()));
        } else if (listMode.equals("fav")) {
            statemanager._setsetting(ba, "favFirstItem", BA.NumberToString(_getfirstvisibleposition()));
        } else if (listMode.equals("deck")) {
            statemanager._setsetting(ba, "deckFirstItem", BA.NumberToString(_getfirstvisibleposition()));
        }
        statemanager._savesettings(ba);
        return "";
    }

    /**
     * Only selectedItemIndex changes; the TextedItem setting read in _initialize is not written
     * here.
     */
    public String _ulv_itemclick(long itemId, int position, PanelWrapper clickedPanel) throws Exception {
        // Toggle the expanded text of the clicked item
        if (selectedItemIndex == position) {
            selectedItemIndex = -1;
        } else {
            selectedItemIndex = position;
        }
        // The refresh runs the filler for each visible row, so the clicked row expands or
        // collapses, and the list then jumps to the clicked position.
        cardList.RefreshContent();
        cardList.JumpTo(position, false);
        return "";
    }

    public void _ulv_itemlongclick(long itemId, int position, PanelWrapper clickedPanel) throws Exception {
        new ResumableSub_ULV_ItemLongClick(this, itemId, position, clickedPanel).resume(ba, null);
    }

    /**
     * The message box does not block, so ExitApplication runs right after it is shown.
     */
    public String _ulv_outofmemoryerror() throws Exception {
        Common.MsgboxAsync(BA.ObjectToCharSequence("Cardfight Vanguard Database has received an Out Of Memory error from your device, and will now close down.\nTry re-booting your device"),
                BA.ObjectToCharSequence("Out of Memory"), ba);
        Common.ExitApplication();
        return "";
    }

    /**
     * Counted events restart the hide timer. An event whose first visible item changed also shows
     * the first two letters of that card's name, upper-cased, in the overlay. The early returns
     * for a skipped event, a missing cursor or 0 rows leave the timer untouched.
     */
    public String _ulv_scrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount, boolean isAtTop, boolean isAtBottom) throws Exception {
        if (skipNextScrollEvent) {
            skipNextScrollEvent = false;
            return "";
        }
        if (Common.Not(cardCursor.IsInitialized())) {
            return "";
        }
        if (cardCursor.getRowCount() == 0) {
            return "";
        }
        disapTimer.setEnabled(false);
        if (firstVisibleItem != lastScrollPosition) {
            lastScrollPosition = firstVisibleItem;
            // An item with layout TEXT is treated as belonging to the card before it. For example,
            // a TEXT item with id 12 maps to cursor row 11.
            int newFirstItem = (int) cardList.GetItemID(firstVisibleItem);
            if (cardList.GetItemLayoutName(firstVisibleItem).equals("TEXT")) {
                newFirstItem--;
            }
            // An id outside the cursor's rows returns before the timer is enabled again.
            if (newFirstItem < 0 || newFirstItem > cardCursor.getRowCount() - 1) {
                return "";
            }
            cardCursor.setPosition(newFirstItem);
            String firstCardTitle = cardCursor.GetString("cardname").substring(0, 2).toUpperCase();
            overlayLabel.setText(BA.ObjectToCharSequence(firstCardTitle));
            overlayLabel.setVisible(true);
        }
        disapTimer.setEnabled(true);
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Stores the sender so Common.Sender can return it, and reports every sub name as not
        // found, which leaves dispatch to the BA's own lookup.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    public void _complete(Object result) throws Exception {}

    /**
     * Runs as a state machine: state 0 runs up to WaitFor and returns, and state 1 runs when the
     * popup completes. The fields keep the values of the locals across that wait.
     */
    public static class ResumableSub_btnAdd_Click extends BA.ResumableSub {
        String _name = "";
        ButtonWrapper _btn = null;
        long _itemid = 0L;
        common._byrefboolean _dummy = null;
        clspopupactions _popup = null;
        Object _result = null;
        vgulv parent;

        public ResumableSub_btnAdd_Click(vgulv parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = -1;
                        _name = "";
                        _btn = new ButtonWrapper();
                        _btn.Initialize(ba, "");
                        // The sender is read before the wait, while it still refers to the clicked
                        // add button.
                        _btn = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                                (Button) Common.Sender(ba));
                        _itemid = BA.ObjectToLongNumber(_btn.getTag());
                        parent.cardCursor.setPosition((int) _itemid);
                        _name = parent.cardCursor.GetString("cardname");
                        // Also writes the settings, so the position is kept even when the popup
                        // changes nothing.
                        parent._savefirstvisibleitem();
                        // Passed to the popup by reference; its value is never read here.
                        _dummy = new common._byrefboolean();
                        _popup = new clspopupactions();
                        _popup._initialize(ba);
                        Common.WaitFor("complete", ba, this,
                                _popup._showpopupcardactions(_name, parent.listMode, _dummy));
                        this.state = 1;
                        return;
                    case 1:
                        this.state = -1;
                        // The popup's completion value; true means something changed.
                        _result = result[0];
                        // A change reloads the list, at the first visible item saved above, and main's title.
                        if (BA.ObjectToBoolean(_result)) {
                            // CallSubDelayed2 queues main's LoadList to run after the current
                            // event rather than calling it now.
                            Common.CallSubDelayed2(ba, main.getObject(), "LoadList", false);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Builds "List Name : " plus the current list name, then one line per cursor row in the form
     * "2x Name". Quantities always come from the current list, whatever the mode. For example,
     * rows A and B with quantities 2 and 1 give "List Name : L\n2x A\n1x B\n".
     */
    public static class ResumableSub_GetListAsText extends BA.ResumableSub {
        int limit10;
        int step10;
        int _curpos = 0;
        StringBuilderWrapper _textlist = null;
        String _cardname = "";
        int _cardqty = 0;
        int _i = 0;
        vgulv parent;
        boolean _doevts;

        public ResumableSub_GetListAsText(vgulv parent, boolean doEvents) {
            this.parent = parent;
            this._doevts = doEvents;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        _curpos = parent.cardCursor.getPosition();
                        _textlist = new StringBuilderWrapper();
                        _textlist.Initialize();
                        _cardname = "";
                        _cardqty = 0;
                        _i = 0;
                        _textlist.Append("List Name : ").Append(starter._currentfavname).Append("\n");
                        break;
                    case 1:
                        //for
                        this.state = 10;
                        // The bounds are read once, so a cursor that changes size during a Sleep
                        // does not change the count. With 0 rows the limit is -1 and the loop goes
                        // straight to state 10.
                        this.step10 = 1;
                        this.limit10 = parent.cardCursor.getRowCount() - 1;
                        _i = 0;
                        this.state = 11;
                        break;
                    case 3:
                        this.state = 4;
                        // The position is set on every pass, so another reader moving the cursor
                        // during a Sleep does not skip or repeat rows.
                        parent.cardCursor.setPosition(_i);
                        _cardname = parent.cardCursor.GetString("cardname");
                        _cardqty = common._getfavquantity(ba, _cardname);
                        _textlist.Append(BA.NumberToString(_cardqty)).Append("x ").Append(_cardname).Append("\n");
                        break;
                    case 4:
                        this.state = 9;
                        // With doEvts set, state 6 sleeps for 0 ms after each row, letting other
                        // events run. The sub resumes in state 13 and goes on through 9 and 12 to
                        // the next row.
                        if (_doevts) {
                            this.state = 6;
                        }
                        break;
                    case 6:
                        this.state = 9;
                        Common.Sleep(ba, this, 0);
                        this.state = 13;
                        return;
                    case 9:
                        this.state = 12;
                        break;
                    case 10:
                        this.state = -1;
                        // Puts the cursor back where it was before the export, then completes the
                        // wrapper with the text.
                        parent.cardCursor.setPosition(_curpos);
                        Common.ReturnFromResumableSub(this, _textlist.ToString());
                        return;
                    case 11:
                        //for
                        this.state = 10;
                        // step10 is always 1 here, so only the first half of the test ever
                        // applies.
                        if ((step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10)) {
                            this.state = 3;
                        }
                        break;
                    case 12:
                        this.state = 11;
                        _i += step10;
                        break;
                    case 13:
                        this.state = 9;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The same popup flow as the add button, but started from a long press. The item id comes
     * straight from the list event, not from a sender tag.
     */
    public static class ResumableSub_ULV_ItemLongClick extends BA.ResumableSub {
        String _name = "";
        common._byrefboolean _dummy = null;
        clspopupactions _popup = null;
        Object _result = null;
        vgulv parent;
        long _itemid;
        int _position;
        PanelWrapper _clickedpanel;

        public ResumableSub_ULV_ItemLongClick(vgulv parent, long itemId, int position, PanelWrapper clickedPanel) {
            this.parent = parent;
            this._itemid = itemId;
            this._position = position;
            this._clickedpanel = clickedPanel;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = -1;
                        _name = "";
                        // The list's item id is the cursor row, which is the same mapping the
                        // filler uses.
                        parent.cardCursor.setPosition((int) _itemid);
                        _name = parent.cardCursor.GetString("cardname");
                        parent._savefirstvisibleitem();
                        _dummy = new common._byrefboolean();
                        _popup = new clspopupactions();
                        _popup._initialize(ba);
                        Common.WaitFor("complete", ba, this,
                                _popup._showpopupcardactions(_name, parent.listMode, _dummy));
                        this.state = 1;
                        return;
                    case 1:
                        this.state = -1;
                        // The popup's completion value; true means something changed.
                        _result = result[0];
                        // A change reloads the list, at the first visible item saved above, and main's title.
                        if (BA.ObjectToBoolean(_result)) {
                            Common.CallSubDelayed2(ba, main.getObject(), "LoadList", false);
                        }
                        break;
                }
            }
        }
    }
}
