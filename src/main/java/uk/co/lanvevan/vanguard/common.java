/*
 * Static helpers for a card app that keep the user's favourites, decks and collection in the
 * SQLite connection starter._fav_deck_sql, look card data up in starter._cards_rules_sql, and turn
 * card text, colours and sizes into display values. Many deck and favourite operations come in
 * pairs: a short wrapper passes starter._currentdeckname or starter._currentfavname to a general
 * method that takes the list name, which then builds a query or a column map for dbutils. The
 * query builders read the search and filter clauses from statemanager settings and write the
 * finished SQL back under their own keys, saving the settings each time. Two resumable subs rename
 * cards after a card database update and build a plain-text deck list, yielding to the message
 * loop between steps; a third hides the soft keyboard after a short delay. The methods expect
 * starter's two connections to be open and _process_globals to have run.
 */
package uk.co.lanvevan.vanguard;

import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.agraham.richstring.RichStringBuilder;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import uk.co.martinpearman.b4a.androidresources.AndroidResources;

/**
 * Code module: every helper is static and takes the calling component's BA, which is used for
 * settings, database helpers, dialogs and sleeps.
 */
public class common {
    private static common mostCurrent = new common();
    public static AndroidResources androidResources = null;
    /**
     * titleText, subtitleText and the two image server URLs stay empty until _process_globals
     * fills them from main._decryptstring.
     */
    public static String titleText = "";
    public static String subtitleText = "";
    /**
     * The three brand colours are opaque RGB values assigned in _process_globals; they are 0
     * before that.
     */
    public static int colorBlue = 0;
    public static int colorOrange = 0;
    public static int colorGreen = 0;
    public static String defaultImageServerUrl = "";
    public static String alternateImageServerUrl = "";
    /**
     * Decides which URL _getimageserverurl offers as its default when no ImageServerUrl setting
     * has been saved; _process_globals sets it to true.
     */
    public static boolean useAlternateImageServer = false;
    public static boolean useFirebaseStorage = false;
    public Common __c = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public dbutils _dbutils = null;
    public statemanager _statemanager = null;
    public acthelpscreen _acthelpscreen = null;
    public actbackup _actbackup = null;
    public actcardview _actcardview = null;
    public actfiltermenu _actfiltermenu = null;
    public starter _starter = null;
    public actsearch _actsearch = null;
    public acttestdeck _acttestdeck = null;
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * A code module has no instance object to hand out, so this always throws.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Inserts a new decklists row for the current deck; nothing here checks _isindeck first, so
     * the caller decides whether a row for the card already exists.
     */
    public static String _addcardtocurrentdeck(BA ba, String _cardname, int _qty) throws Exception {
        _insertdeckcard(ba, _cardname, starter._currentdeckname, _qty);
        return "";
    }

    /**
     * Inserts a favlists row for the current favourites list, with the same caveat that no
     * existence check is made here.
     */
    public static String _addcardtocurrentfavs(BA ba, String _cardname) throws Exception {
        _insertfavcard(ba, _cardname, starter._currentfavname);
        return "";
    }

    /**
     * dbutils._insertmaps takes a list of row maps, so the single row is wrapped in a one-element
     * list; stride starts as "-", the value every stride reader in this module treats as no
     * ride-deck slot.
     */
    public static String _insertdeckcard(BA ba, String cardName, String deckName, int quantity) throws Exception {
        List elements = new List();
        elements.Initialize();
        Map row = new Map();
        row.Initialize();
        row.Put("cardname", cardName);
        row.Put("deckname", deckName);
        row.Put("quantity", quantity);
        row.Put("stride", "-");
        elements.Add(row.getObject());
        dbutils._insertmaps(ba, starter._fav_deck_sql, "decklists", elements);
        return "";
    }

    /**
     * New favourite rows start with quantity 0, which _getfavcardquantity then reads back as 0.
     */
    public static String _insertfavcard(BA ba, String _cardname, String _favname) throws Exception {
        List _insert = new List();
        _insert.Initialize();
        Map _newrow = new Map();
        _newrow.Initialize();
        _newrow.Put("cardname", _cardname);
        _newrow.Put("favname", _favname);
        _newrow.Put("quantity", 0);
        _insert.Add(_newrow.getObject());
        dbutils._insertmaps(ba, starter._fav_deck_sql, "favlists", _insert);
        return "";
    }

    /**
     * Creates the collection table with cardname as its primary key, so each card has at most one
     * collection row and one quantity.
     */
    public static String _createcollectiontable(BA ba) throws Exception {
        Map types = new Map();
        types.Initialize();
        types.Put("cardname", "TEXT");
        types.Put("quantity", "INTEGER");
        dbutils._createtable(ba, starter._fav_deck_sql, "collection", types, "cardname");
        return "";
    }

    public static String _addfavlistsquantitycolumn(BA ba) throws Exception {
        if (Common.Not(_columnexists(ba, starter._fav_deck_sql, "favlists", "quantity"))) {
            starter._fav_deck_sql.ExecNonQuery("ALTER TABLE favlists ADD COLUMN quantity TEXT DEFAULT '0'");
        }
        return "";
    }

    /**
     * Adds the stride column the same way; its default '-' matches the marker that the stride
     * readers use for a card outside the ride deck.
     */
    public static String _adddecklistsstridecolumn(BA ba) throws Exception {
        if (Common.Not(_columnexists(ba, starter._fav_deck_sql, "decklists", "stride"))) {
            starter._fav_deck_sql.ExecNonQuery("ALTER TABLE decklists ADD COLUMN stride TEXT DEFAULT '-'");
        }
        return "";
    }

    /**
     * Runs the rename state machine up to its first Sleep right away, then hands back a wrapper
     * the caller can wait on; the final result is the number of renames minus one.
     */
    public static Common.ResumableSubWrapper _applycardnamechanges(BA ba, boolean showdialog) throws Exception {
        ResumableSub_ApplyCardNameChanges rsub = new ResumableSub_ApplyCardNameChanges(null, ba, showdialog);
        rsub.resume(ba.processBA != null ? ba.processBA : ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    // Finds the largest text size (binary search between 5 and 50) that fits the label.
    public static int _fitdisplaytextontolabel(BA ba, CanvasWrapper canvas, LabelWrapper lbl, String txt,
            boolean useSizeCache, Map mapofsizes) throws Exception {
        // The text is set first so both the cached path and the measuring loop work on it; on a
        // cache hit the stored size is applied and 0 is returned rather than the size itself.
        lbl.setText(BA.ObjectToCharSequence(txt));
        if (useSizeCache && mapofsizes.ContainsKey(txt)) {
            lbl.setTextSize((float) BA.ObjectToNumber(mapofsizes.Get(txt)));
            return 0;
        }
        // MeasureMultilineTextHeight gives the height of the label's text wrapped at the label's
        // width, which is compared against the label height below.
        StringUtils su = new StringUtils();
        int currentSize = 5;
        int lastSize = 0;
        int lowSize = 5;
        int highSize = 50;
        // Bisection between lowSize and highSize: a midpoint that fits raises the lower bound, one
        // that overflows lowers the upper bound, and the loop ends when two passes in a row land
        // on the same midpoint. Example: from 5..50 the first midpoint is 27; if 27 overflows,
        // high becomes 27 and the next midpoint is 16; if 16 fits, low becomes 16 and the next is
        // 21, and so on.
        while (currentSize != lastSize) {
            int midSize = (int) ((lowSize + highSize) / 2.0);
            float midSizeF = midSize;
            lbl.setTextSize(midSizeF);
            // A size counts as fitting only when the wrapped height fits and the text measured as
            // one unwrapped line is no wider than the label.
            if (su.MeasureMultilineTextHeight(lbl.getObject(), BA.ObjectToCharSequence(lbl.getText())) <= lbl.getHeight()
                    && !(canvas.MeasureStringWidth(lbl.getText(), lbl.getTypeface(), midSizeF) > lbl.getWidth())) {
                lowSize = midSize;
                lastSize = currentSize;
                currentSize = lowSize;
                continue;
            }
            // The overflow branch: this size is too big, so it becomes the new upper bound.
            highSize = midSize;
            lastSize = currentSize;
            currentSize = highSize;
        }
        // Adding 0.5 before the int cast leaves an integer unchanged; the check that follows
        // re-measures at that size and, on overflow, subtracts 0.5 and truncates, which lowers the
        // size by one (21 becomes 20).
        int finalSize = (int) (currentSize + 0.5);
        float finalSizeF = finalSize;
        lbl.setTextSize(finalSizeF);
        if (canvas.MeasureStringWidth(lbl.getText(), lbl.getTypeface(), finalSizeF) > lbl.getWidth()
                || su.MeasureMultilineTextHeight(lbl.getObject(), BA.ObjectToCharSequence(lbl.getText()))
                > lbl.getHeight()) {
            finalSize = (int) (finalSize - 0.5);
            lbl.setTextSize(finalSize);
        }
        // The cache is keyed by the exact text, so the same string shown again skips measuring
        // entirely.
        if (useSizeCache) {
            mapofsizes.Put(txt, finalSize);
        }
        return finalSize;
    }

    /**
     * Builds the card list query from three saved settings: the CurrentSearch text, the
     * FilterSearch flag and the cardFilter clause. The filter is appended verbatim after the table
     * name, so it carries its own leading space, WHERE condition and optional ORDER BY.
     */
    public static String _buildcardquery(BA ba, boolean _usefilter) throws Exception {
        StringBuilderWrapper query = new StringBuilderWrapper();
        query.Initialize();
        String orderClause = "";
        String search = statemanager._getsetting2(ba, "CurrentSearch", "");
        boolean filterSearch = BA.ObjectToBoolean(statemanager._getsetting2(ba, "FilterSearch", BA.ObjectToString(false)));
        query.Append("SELECT * FROM cards");
        String filter;
        if (_usefilter) {
            filter = statemanager._getsetting2(ba, "cardFilter", "");
        } else {
            filter = "";
        }
        // With no search text the saved filter decides both rows and order; without a filter the
        // whole table is listed alphabetically, ignoring case.
        if (search.equals("")) {
            if (filter.length() > 0) {
                query.Append(filter);
            } else {
                query.Append(" ORDER BY cardname COLLATE NOCASE");
            }
        } else if (filterSearch) {
            int orderIndex = filter.indexOf(" ORDER BY");
            if (orderIndex > -1) {
                orderClause = filter.substring(orderIndex);
                filter = filter.substring(0, orderIndex);
            }
            if (filter.length() > 0) {
                query.Append(filter).Append(" AND");
            } else {
                query.Append(" WHERE");
            }
            query.Append(" cardname LIKE '%").Append(_escapesql(ba, search)).Append("%'");
            query.Append(orderClause);
        } else {
            query.Append(" WHERE cardname LIKE '%").Append(_escapesql(ba, search)).Append("%'");
            boolean simpleSearch = BA.ObjectToBoolean(statemanager._getsetting2(ba, "SimpleSearch", BA.ObjectToString(false)));
            if (_supportsinstr(ba) && Common.Not(simpleSearch)) {
                query.Append(" ORDER BY INSTR(LOWER(cardname),LOWER('").Append(_escapesql(ba, search)).Append("')),cardname");
            } else {
                query.Append(" ORDER BY cardname");
            }
        }
        // Each build stores the final SQL under cardQuery and saves the settings, so the last
        // query survives a restart.
        statemanager._setsetting(ba, "cardQuery", BA.ObjectToString(query));
        statemanager._savesettings(ba);
        return BA.ObjectToString(query);
    }

    public static String _buildcurrentdeckquery(BA ba, boolean _usefilter) throws Exception {
        return _builddeckquery(ba, starter._currentdeckname, _usefilter);
    }

    /**
     * Lists the current favourites by turning their card names into a quoted, escaped IN list; an
     * empty favourites list yields "cardname IN ()", which SQLite accepts and which matches no
     * rows.
     */
    public static String _buildfavquery(BA ba, boolean _usefilter) throws Exception {
        StringBuilderWrapper inClause = new StringBuilderWrapper();
        inClause.Initialize();
        List cardNames = _getcurrentfavcardnames(ba);
        inClause.Append(" cardname IN (");
        int limit = cardNames.getSize() - 1;
        for (int i = 0; i <= limit; i++) {
            inClause.Append("'").Append(_escapesql(ba, BA.ObjectToString(cardNames.Get(i)))).Append("'");
            // A comma is written between names only, never after the last one.
            if (i < cardNames.getSize() - 1) {
                inClause.Append(",");
            }
        }
        inClause.Append(")");
        StringBuilderWrapper query = new StringBuilderWrapper();
        query.Initialize();
        query.Append("SELECT * FROM cards WHERE");
        query.Append(BA.ObjectToString(inClause));
        String filter = "";
        if (_usefilter) {
            filter = statemanager._getsetting2(ba, "favFilter", "");
        }
        // favFilter is appended straight after the closing bracket of the IN list, so it has to
        // continue that WHERE condition, for example with AND or ORDER BY.
        if (filter.length() > 0) {
            query.Append(filter);
        } else {
            query.Append(" ORDER BY cardname COLLATE NOCASE");
        }
        // The finished SQL is stored under favQuery and the settings are saved.
        statemanager._setsetting(ba, "favQuery", BA.ObjectToString(query));
        statemanager._savesettings(ba);
        return BA.ObjectToString(query);
    }

    /**
     * Same construction as _buildfavquery, but over the named deck's decklists rows, using
     * deckFilter and storing the result as deckQuery; the card names come back in database order
     * because no ORDER BY is passed.
     */
    public static String _builddeckquery(BA ba, String _deckname, boolean _usefilter) throws Exception {
        StringBuilderWrapper inClause = new StringBuilderWrapper();
        inClause.Initialize();
        String filter = "";
        List cardNames = _getdeckcardnames(ba, _deckname, "");
        inClause.Append(" cardname IN (");
        int limit = cardNames.getSize() - 1;
        for (int i = 0; i <= limit; i++) {
            inClause.Append("'").Append(_escapesql(ba, BA.ObjectToString(cardNames.Get(i)))).Append("'");
            if (i < cardNames.getSize() - 1) {
                inClause.Append(",");
            }
        }
        inClause.Append(")");
        StringBuilderWrapper query = new StringBuilderWrapper();
        query.Initialize();
        query.Append("SELECT * FROM cards WHERE");
        query.Append(BA.ObjectToString(inClause));
        if (_usefilter) {
            filter = statemanager._getsetting2(ba, "deckFilter", "");
        }
        if (filter.length() > 0) {
            query.Append(filter);
        } else {
            query.Append(" ORDER BY cardname COLLATE NOCASE");
        }
        statemanager._setsetting(ba, "deckQuery", BA.ObjectToString(query));
        statemanager._savesettings(ba);
        return BA.ObjectToString(query);
    }

    // Returns the card count of the current deck as "main [+ G units] [+ ride deck cards]".
    public static String _getcurrentdeckcountstext(BA ba) throws Exception {
        List cardNames = _getcurrentdeckcardnames(ba, "");
        int limit = cardNames.getSize() - 1;
        int mainCount = 0;
        int gUnitCount = 0;
        int rideCount = 0;
        // Every card adds its full quantity: G units go to the second figure, and when any
        // ride-deck slot is set, a card with a stride value gives one copy to the ride figure and
        // the rest to the main figure. Example: 4 copies with a stride value add 3 to main and 1
        // to ride; a single copy adds only to ride, because the continue skips the main addition.
        for (int i = 0; i <= limit; i++) {
            String cardName = BA.ObjectToString(cardNames.Get(i));
            int quantity = _getdeckquantity(ba, cardName);
            if (_isgunit(ba, cardName)) {
                gUnitCount += quantity;
            } else {
                if (_isanydeckslotset(ba) && _hasstride(ba, cardName)) {
                    rideCount++;
                    if (--quantity <= 0) {
                        continue;
                    }
                }
                mainCount += quantity;
            }
        }
        String result = BA.NumberToString(mainCount);
        if (gUnitCount > 0) {
            result = result + " + " + BA.NumberToString(gUnitCount);
        }
        // Example results: "50" with nothing extra, "50 + 16" with G units, "46 + 16 + 4" with
        // both, and "46 + 4" when there is a ride deck but no G units.
        return rideCount > 0 ? result + " + " + BA.NumberToString(rideCount) : result;
    }

    /**
     * Existence test: LIMIT 1 plus a row cap of 1 means at most one row is read, and any row means
     * the card is in the deck.
     */
    public static boolean _isindeck(BA ba, String _cardname, String _deckname) throws Exception {
        String query = "SELECT cardname FROM decklists WHERE (cardname='" + _escapesql(ba, _cardname) + "') AND (deckname='"
                + _escapesql(ba, _deckname) + "') LIMIT 1";
        return dbutils._executememorytable(ba, starter._fav_deck_sql, query, (String[]) Common.Null, 1).getSize() > 0;
    }

    /**
     * Same existence test against favlists for a named favourites list.
     */
    public static boolean _isinfavs(BA ba, String _cardname, String _favname) throws Exception {
        String query = "SELECT cardname FROM favlists WHERE (cardname='" + _escapesql(ba, _cardname) + "') AND (favname='"
                + _escapesql(ba, _favname) + "') LIMIT 1";
        return dbutils._executememorytable(ba, starter._fav_deck_sql, query, (String[]) Common.Null, 1).getSize() > 0;
    }

    /**
     * Opening without the create flag fails for a missing file; that failure is recorded as the
     * last exception and reported as false instead of being thrown.
     */
    public static boolean _isdatabasevalid(BA ba, String _path, String _databasename) throws Exception {
        SQL db = new SQL();
        try {
            db.Initialize(_path, _databasename, false);
        } catch (Exception e) {
            (ba.processBA != null ? ba.processBA : ba).setLastException(e);
            return false;
        }
        // All six tables must be present; the && chain stops at the first missing one, and finally
        // closes the connection whichever way the check ends.
        try {
            return _tableexists(ba, db, "android_metadata") && _tableexists(ba, db, "DBVersion")
                    && _tableexists(ba, db, "decklists") && _tableexists(ba, db, "decks")
                    && _tableexists(ba, db, "favlists") && _tableexists(ba, db, "favs");
        } finally {
            db.Close();
        }
    }

    /**
     * A server socket is opened on port 21341 only to read the device addresses and is closed at
     * once; the result is true when either the general or the Wi-Fi address is non-empty.
     */
    public static boolean _haslocalip(BA ba) throws Exception {
        SocketWrapper.ServerSocketWrapper server = new SocketWrapper.ServerSocketWrapper();
        server.Initialize(ba.processBA != null ? ba.processBA : ba, 21341, "Net");
        String _ip = server.GetMyIP();
        String _wip = server.GetMyWifiIP();
        server.Close();
        return !_wip.equals("") || !_ip.equals("");
    }

    /**
     * A deck counts as complete only when stride slots "0" to "3" all hold a card; the first empty
     * slot returns false.
     */
    public static boolean _isdeckcomplete(BA ba) throws Exception {
        for (int _index = 0; _index <= 3; _index++) {
            if (_getcurrentdeckstridecard(ba, BA.NumberToString(_index)).equals("-")) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null from a single-result query becomes "", so callers can compare the result without null
     * checks.
     */
    public static String _safetrim(BA ba, String _text) throws Exception {
        if (_text != null) {
            return _text.trim();
        }
        return "";
    }

    /**
     * Scales each colour channel down by the amount and rebuilds the colour with Colors.RGB, so
     * the result is opaque whatever alpha went in. Example: pure red with 0.5 gives 255 - 127.5 =
     * 127.5, truncated to 127.
     */
    public static int _darkencolor(BA ba, int _color, float _amount) throws Exception {
        int[] argb = _getargb(ba, _color);
        int red = argb[1];
        int green = argb[2];
        int blue = argb[3];
        return Colors.RGB((int) (red - red * _amount), (int) (green - green * _amount), (int) (blue - blue * _amount));
    }

    /**
     * Accepts a string and does nothing with it, always returning "".
     */
    public static String _noop(BA ba, String _text) throws Exception {
        return "";
    }

    /**
     * Deletes every file listed in the imagecache folder under the data directory returned by
     * _getdatadir.
     */
    public static String _clearimagecache(BA ba) throws Exception {
        String _folder = _getdatadir(ba) + "/imagecache";
        BA.IterableList files = File.ListFiles(_folder);
        int size = files.getSize();
        for (int i = 0; i < size; i++) {
            String _file = BA.ObjectToString(files.Get(i));
            File.Delete(_folder, _file);
        }
        return "";
    }

    /**
     * Removes only cached files whose names start with ZERO or zero, in either of those two cases,
     * leaving other images in place.
     */
    public static String _clearzeroimagecache(BA ba) throws Exception {
        String _folder = _getdatadir(ba) + "/imagecache";
        BA.IterableList files = File.ListFiles(_folder);
        int size = files.getSize();
        for (int i = 0; i < size; i++) {
            String _file = BA.ObjectToString(files.Get(i));
            if (_file.startsWith("ZERO") || _file.startsWith("zero")) {
                File.Delete(_folder, _file);
            }
        }
        return "";
    }

    /**
     * Deletes a single cached image only when it exists, so a missing file is not an error.
     */
    public static String _deletecachedimage(BA ba, String _file) throws Exception {
        if (File.Exists(_getdatadir(ba) + "/imagecache", _file)) {
            File.Delete(_getdatadir(ba) + "/imagecache", _file);
        }
        return "";
    }

    /**
     * Uses the app's own external folder when external storage is writable, which needs no storage
     * permission, and falls back to internal storage otherwise.
     */
    public static String _getdatadir(BA ba) throws Exception {
        RuntimePermissions permissions = new RuntimePermissions();
        if (File.getExternalWritable()) {
            return permissions.GetSafeDirDefaultExternal("");
        }
        return File.getDirInternal();
    }

    public static boolean _columnexists(BA ba, SQL sql, String table, String column) throws Exception {
        List _pragma = dbutils._executememorytable(ba, sql, "PRAGMA table_info ('" + table + "')", (String[]) Common.Null, 0);
        int limit = _pragma.getSize() - 1;
        for (int i = 0; i <= limit; i++) {
            if (((String[]) _pragma.Get(i))[1].toLowerCase().equals(column.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resizes the bitmap to the view's current width and height while keeping its aspect ratio, so
     * the view must already be laid out with a non-zero size.
     */
    public static String _setresizedbitmap(BA ba, CanvasWrapper.BitmapWrapper bmp1, ImageViewWrapper imgv)
            throws Exception {
        imgv.setBitmap(bmp1.Resize(imgv.getWidth(), imgv.getHeight(), true).getObject());
        return "";
    }

    // Replaces keywords in card text with {style} markers and turns them into a styled RichString.
    public static RichStringBuilder.RichString _formatcardtext(BA ba, String _cardtext, String _names, String _codes,
            String _notes, boolean _showdetails) throws Exception {
        String text;
        // A card text of "-" is the marker for a card without text.
        if (_cardtext.equals("-")) {
            text = "(This card has no text)";
        } else {
            if (_showdetails) {
                text = _cardtext.replace("", "").replace("", "").replace("~", "");
            } else {
                text = _cardtext.replace("", "").replace("", "").replace("~", "");
            }
        }
        // The details block follows a blank line: codes starting with "[ZERO" are shown alone
        // without brackets; otherwise names and codes are both split on " - " and paired by
        // position up to the shorter list. Example: names "A - B" with codes "[X1] - [Y2]" give "A
        // X1" and "B Y2" on separate lines.
        if (_showdetails) {
            text = text + "\n\n";
            if (_codes.startsWith("[ZERO")) {
                text = text + _codes.replace("[", "").replace("]", "");
            } else {
                String names = _names.replace("", "").replace("", "").replace("", "");
                String[] nameParts = Regex.Split(" - ", names);
                String[] codeParts = Regex.Split(" - ", _codes);
                int limit = (int) (Common.Min(codeParts.length, nameParts.length) - 1.0);
                for (int i = 0; i <= limit; i++) {
                    text = text + nameParts[i] + " " + codeParts[i].replace("[", "").replace("]", "");
                    if (i < Common.Min(codeParts.length, nameParts.length) - 1.0) {
                        text = text + "\n";
                    }
                }
            }
            // Inside notes a "~" marks a line break.
            if (!_notes.equals("")) {
                text = text + "\n" + _notes.replace("~", "\n");
            }
        }
        // Each keyword is wrapped in matching {tag} markers; the RichString calls below colour the
        // text between two identical markers and remove the markers themselves. The boost and
        // intercept notes in brackets are removed entirely.
        String marked = text.replace("[AUTO]", "{White}{bkGreen}AUTO{bkGreen}{White}")
                .replace("[ACT]", "{White}{bkDarkPurple}ACT{bkDarkPurple}{White}")
                .replace("[CONT]", "{White}{bkDarkRed}CONT{bkDarkRed}{White}")
                .replace("([Boost])", "")
                .replace("Power", "{Black}{bkWhite}Power{bkWhite}{Black}")
                .replace("Stand", "{Black}{bkWhite}Stand{bkWhite}{Black}");
        // "Rest" is only marked when the text does not contain "Restraint", so that word is not
        // split by markers. "Stride Step" is renamed to "S_tride Step" before the plain "Stride"
        // rule and restored afterwards, so it keeps its normal look. "HEAL" is also rewritten as
        // "Heal". The result is trimmed last.
        String styled = _safetrim(ba,
                (Common.Not(marked.contains("Restraint")) ? marked.replace("Rest", "{Black}{bkWhite}Rest{bkWhite}{Black}") : marked)
                .replace("Heal", "{Black}{bkPastelGreen}Heal{bkPastelGreen}{Black}")
                .replace("HEAL", "{Black}{bkPastelGreen}Heal{bkPastelGreen}{Black}")
                .replace("Critical", "{Black}{bkPastelYellow}Critical{bkPastelYellow}{Black}")
                .replace("Shield", "{Black}{bkWhite}Shield{bkWhite}{Black}").replace("([Intercept])", "")
                .replace("Limit Break", "{White}{bkBlack}Limit Break{bkBlack}{White}")
                .replace("Counter Blast", "{White}{bkBlue}Counter BLAST{bkBlue}{White}")
                .replace("Soul Blast", "{White}{bkDarkRed}Soul BLAST{bkDarkRed}{White}")
                .replace("Soul Charge", "{Red}{bkWhite}Soul CHARGE{bkWhite}{Red}")
                .replace("Cross Ride", "{Red}{bkBlack}Cross Ride{bkBlack}{Red}")
                .replace("Legion", "{White}{bkBlack}Legion{bkBlack}{White}")
                .replace("Ultimate Stride", "{PureYellow}{bkBlack}Ultimate Stride{bkBlack}{PureYellow}")
                .replace("Stride Step", "S_tride Step")
                .replace("Stride", "{PureYellow}{bkBlack}Stride{bkBlack}{PureYellow}")
                .replace("S_tride Step", "Stride Step")
                .replace("Generation Break", "{White}{bkDarkRed}Generation Break{bkDarkRed}{White}")
                .replace("1/Turn", "{White}{bkPurple}1/Turn{bkPurple}{White}")
                .replace("Counter Charge", "{Blue}{bkWhite}Counter CHARGE{bkWhite}{Blue}")
                .replace("G guardian", "{PureYellow}{bkBlack}G guardian{bkBlack}{PureYellow}")
                .replace("COST", "{White}{bkBlack}COST{bkBlack}{White}")
                .replace("\u266aMelody", "{DarkCyan}\u266aMelody{DarkCyan}")
                .replace("[overDress]", "{PureYellow}{bkBlack}overDress{bkBlack}{PureYellow}")
                .replace("[OverSoul]",
                "{bkDarkRed}{Cyan}O{Cyan}{PureYellow}ver{PureYellow}{Cyan}S{Cyan}{PureYellow}oul{PureYellow}{bkDarkRed}")
                .replace("[Glitter]", "{White}{bkMetBlue}Glitter{bkMetBlue}{White}")
                .replace("[Volund]", "{Green}{bkBlack}Volund{bkBlack}{Green}")
                .replace("[X-overDress]", "{Silver}{bkBlack}X-overDress{bkBlack}{Silver}")
                .replace("[UnisonDress]", "{Gold}{bkWhite}UnisonDress{bkWhite}{Gold}")
                .replace("Energy Blast", "{White}{bkGreen}Energy BLAST{bkGreen}{White}")
                .replace("Energy Charge", "{Green}{bkWhite}Energy CHARGE{bkWhite}{Green}")
                .replace("[Divine Skill]", "{PureYellow}{bkBlack}Divine Skill{bkBlack}{PureYellow}"));
        // From here each tag pair in the styled text is turned into a span: Style2 sets bold,
        // Color2 sets the text colour, BackColor2 sets the background colour, and Underscore2
        // underlines the marked text.
        RichStringBuilder.RichString rs = new RichStringBuilder.RichString();
        rs.Initialize(BA.ObjectToCharSequence(styled));
        rs.Style2(TypefaceWrapper.STYLE_BOLD, "{stBold}");
        rs.Color2(Colors.RGB(0, 170, 0), "{Green}");
        rs.Color2(Colors.RGB(195, 52, 187), "{Purple}");
        // The darker tones come from _darkencolor; halving pure red, for example, gives RGB(127,
        // 0, 0).
        rs.Color2(_darkencolor(ba, Colors.Red, 0.5F), "{Red}");
        rs.Color2(Colors.RGB(251, 175, 93), "{Yellow}");
        rs.Color2(Colors.Cyan, "{Cyan}");
        rs.Color2(Colors.RGB(192, 192, 192), "{Silver}");
        rs.Color2(Colors.Yellow, "{PureYellow}");
        rs.Color2(Colors.RGB(25, 15, 75), "{DarkPurple}");
        rs.Color2(Colors.Blue, "{Blue}");
        rs.Color2(Colors.White, "{White}");
        rs.Color2(Colors.Black, "{Black}");
        rs.Color2(Colors.RGB(50, 150, 150), "{DarkCyan}");
        rs.Color2(Colors.RGB(255, 215, 0), "{Gold}");
        rs.BackColor2(_darkencolor(ba, Colors.Red, 0.5F), "{bkDarkRed}");
        rs.BackColor2(_darkencolor(ba, Colors.Green, 0.5F), "{bkGreen}");
        rs.BackColor2(Colors.Black, "{bkBlack}");
        rs.BackColor2(Colors.White, "{bkWhite}");
        rs.BackColor2(_darkencolor(ba, Colors.RGB(195, 52, 187), 0.5F), "{bkPurple}");
        rs.BackColor2(Colors.RGB(25, 15, 75), "{bkDarkPurple}");
        rs.BackColor2(_darkencolor(ba, Colors.Blue, 0.5F), "{bkBlue}");
        rs.BackColor2(_darkencolor(ba, Colors.Yellow, 0.25F), "{bkDarkYellow}");
        rs.BackColor2(_darkencolor(ba, Colors.Green, 0.125F), "{bkDarkGreen}");
        rs.BackColor2(Colors.RGB(253, 253, 150), "{bkPastelYellow}");
        rs.BackColor2(Colors.RGB(119, 221, 119), "{bkPastelGreen}");
        rs.BackColor2(Colors.Cyan, "{bkCyan}");
        rs.BackColor2(Colors.RGB(79, 115, 142), "");
        rs.Underscore2("{Underline}");
        return rs;
    }

    /**
     * The adaptive banner size is asked for by reflection on the ads SDK's AdSize class using the
     * full screen width in dp. Example: 1080 px at scale 2.625 gives 411 dp. The returned native
     * size is then asked for its real width and height in pixels.
     */
    public static _adsize _getadaptiveadsize(BA ba) throws Exception {
        JavaObject context = new JavaObject();
        context.InitializeContext(ba.processBA == null ? ba : ba.processBA);
        JavaObject adSizeClass = new JavaObject();
        double width = Common.PerXToCurrent(100.0F, ba);
        double scale = Common.GetDeviceLayoutValues(ba).Scale;
        _adsize size = new _adsize();
        size.Native = adSizeClass.InitializeStatic("com.google.android.gms.ads.AdSize")
                .RunMethod("getCurrentOrientationAnchoredAdaptiveBannerAdSize",
                new Object[]{context.getObject(), (int) (width / scale)});
        JavaObject nativeSize = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), size.Native);
        size.Width = (int) BA.ObjectToNumber(nativeSize.RunMethod("getWidthInPixels", new Object[]{context.getObject()}));
        size.Height = (int) BA.ObjectToNumber(nativeSize.RunMethod("getHeightInPixels",
                new Object[]{context.getObject()}));
        return size;
    }

    /**
     * Splits a packed ARGB int into [alpha, red, green, blue] with masks and unsigned shifts, so a
     * negative int still gives an alpha from 0 to 255. Example: 0xFF336699 gives [255, 51, 102,
     * 153].
     */
    public static int[] _getargb(BA ba, int _argb) throws Exception {
        int[] argb = new int[4];
        argb[0] = Bit.UnsignedShiftRight(Bit.And(_argb, -16777216), 24);
        argb[1] = Bit.UnsignedShiftRight(Bit.And(_argb, 16711680), 16);
        argb[2] = Bit.UnsignedShiftRight(Bit.And(_argb, 65280), 8);
        argb[3] = Bit.And(_argb, 255);
        return argb;
    }

    /**
     * A card without a collection row gives a null single result, which counts as 0; the stored
     * value is parsed as a double and then truncated.
     */
    public static int _getcollectionquantity(BA ba, String _cardname) throws Exception {
        String _query = "SELECT quantity FROM collection WHERE cardname = '" + _escapesql(ba, _cardname) + "'";
        String _q = starter._fav_deck_sql.ExecQuerySingleResult(_query);
        return (int) Double.parseDouble(_q == null ? "0" : _q);
    }

    public static int _getdeckquantity(BA ba, String name) throws Exception {
        return _getdeckcardquantity(ba, name, starter._currentdeckname);
    }

    public static int _getfavquantity(BA ba, String name) throws Exception {
        return _getfavcardquantity(ba, name, starter._currentfavname);
    }

    /**
     * Returns 0 when the deck has no row for the card; a stored value that is not numeric throws
     * here rather than being defaulted.
     */
    public static int _getdeckcardquantity(BA ba, String name, String deckName) throws Exception {
        String query = "SELECT quantity FROM decklists WHERE cardname = '" + _escapesql(ba, name) + "' AND deckname= '"
                + _escapesql(ba, deckName) + "'";
        List decklist = dbutils._executememorytable(ba, starter._fav_deck_sql, query, (String[]) Common.Null, 1);
        if (decklist.getSize() > 0) {
            return (int) Double.parseDouble(((String[]) decklist.Get(0))[0]);
        }
        return 0;
    }

    /**
     * Unlike the deck version, a favourites quantity that cannot be parsed is recorded as the last
     * exception and counted as 1, while a missing row still gives 0.
     */
    public static int _getfavcardquantity(BA ba, String name, String favName) throws Exception {
        String query = "SELECT quantity FROM favlists WHERE cardname = '" + _escapesql(ba, name) + "' AND favname= '"
                + _escapesql(ba, favName) + "'";
        List favlist = dbutils._executememorytable(ba, starter._fav_deck_sql, query, (String[]) Common.Null, 1);
        if (favlist.getSize() > 0) {
            String[] favRow = (String[]) favlist.Get(0);
            double quantity;
            try {
                quantity = Double.parseDouble(favRow[0]);
            } catch (Exception e) {
                (ba.processBA != null ? ba.processBA : ba).setLastException(e);
                return 1;
            }
            return (int) quantity;
        }
        return 0;
    }

    /**
     * Reaches the current activity through its BA by reflection and wraps the layout object it
     * returns as an ActivityWrapper.
     */
    public static ActivityWrapper _getactivity(BA ba) throws Exception {
        Reflection r = new Reflection();
        r.Target = r.GetActivityBA(ba.processBA != null ? ba.processBA : ba);
        return (ActivityWrapper) AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(),
                (BALayout) r.GetField(""));
    }

    public static List _getcurrentdeckcardnames(BA ba, String _orderby) throws Exception {
        return _getdeckcardnames(ba, starter._currentdeckname, _orderby);
    }

    /**
     * Returns the card names of the current favourites list in database order, as a new list that
     * callers may change freely.
     */
    public static List _getcurrentfavcardnames(BA ba) throws Exception {
        List cardList = new List();
        String query = "SELECT cardname FROM favlists WHERE favname='" + _escapesql(ba, starter._currentfavname)
                + "'";
        List rows = dbutils._executememorytable(ba, starter._fav_deck_sql, query, (String[]) Common.Null, 0);
        cardList.Initialize();
        int limit = rows.getSize() - 1;
        for (int i = 0; i <= limit; i++) {
            cardList.Add(((String[]) rows.Get(i))[0]);
        }
        return cardList;
    }

    /**
     * DISTINCT with ORDER BY name gives each deck name once, in alphabetical order.
     */
    public static List _getdecknames(BA ba) throws Exception {
        List displaylist = new List();
        List decknames = dbutils._executememorytable(ba, starter._fav_deck_sql, "SELECT DISTINCT name FROM decks ORDER BY name",
                (String[]) Common.Null, 0);
        displaylist.Initialize();
        int limit = decknames.getSize() - 1;
        for (int i = 0; i <= limit; i++) {
            displaylist.Add(((String[]) decknames.Get(i))[0]);
        }
        return displaylist;
    }

    /**
     * The same distinct, ordered list for favourites list names.
     */
    public static List _getfavnames(BA ba) throws Exception {
        List displaylist = new List();
        List favnames = dbutils._executememorytable(ba, starter._fav_deck_sql, "SELECT DISTINCT name FROM favs ORDER BY name",
                (String[]) Common.Null, 0);
        displaylist.Initialize();
        int limit = favnames.getSize() - 1;
        for (int i = 0; i <= limit; i++) {
            displaylist.Add(((String[]) favnames.Get(i))[0]);
        }
        return displaylist;
    }

    /**
     * Looks up each card of the current deck, ordered by name, in the card database. With
     * _excludeunit set, a G unit matches no row, its null result trims to "", and so it is left
     * out of every grade. Example: grade "3" collects every deck card whose grade column trims to
     * "3".
     */
    public static List _getcardsbygrade(BA ba, String _grade, boolean _excludeunit) throws Exception {
        List _templist = new List();
        _templist.Initialize();
        List _deckcards = _getcurrentdeckcardnames(ba, "cardname");
        int limit = _deckcards.getSize() - 1;
        for (int i = 0; i <= limit; i++) {
            String _cardname = BA.ObjectToString(_deckcards.Get(i));
            String _query = "SELECT grade FROM cards WHERE cardname = '" + _escapesql(ba, _cardname) + "'";
            if (_excludeunit) {
                _query = _query + " AND NOT(unittype='G Unit')";
            }
            if (_safetrim(ba, starter._cards_rules_sql.ExecQuerySingleResult(_query)).equals(_grade)) {
                _templist.Add(_cardname);
            }
        }
        return _templist;
    }

    /**
     * Collects the current deck's cards whose unit type trims to exactly "G Unit"; cards that are
     * not found in the card database are skipped.
     */
    public static List _getgunits(BA ba) throws Exception {
        List _templist = new List();
        _templist.Initialize();
        List _deckcards = _getcurrentdeckcardnames(ba, "cardname");
        int limit = _deckcards.getSize() - 1;
        for (int i = 0; i <= limit; i++) {
            String _cardname = BA.ObjectToString(_deckcards.Get(i));
            String _query = "SELECT unittype FROM cards WHERE cardname = '" + _escapesql(ba, _cardname) + "'";
            if (_safetrim(ba, starter._cards_rules_sql.ExecQuerySingleResult(_query)).equals("G Unit")) {
                _templist.Add(_cardname);
            }
        }
        return _templist;
    }

    /**
     * The flag is reset first, so it reports only this call; the "Other(JP)-" (10 characters) and
     * "Other-" (6 characters) prefixes are removed and set it to true.
     */
    public static String _normalizecardname(BA ba, String _cardname, _byrefboolean _isother) throws Exception {
        _isother.val = false;
        if (_cardname.startsWith("Other(JP)-")) {
            _cardname = _cardname.substring(10);
            _isother.val = true;
        } else if (_cardname.startsWith("Other-")) {
            _cardname = _cardname.substring(6);
            _isother.val = true;
        }
        // Anything from the first " -" onward is dropped, so a name with an appended code keeps
        // only its leading part.
        if (_cardname.contains(" -")) {
            _cardname = _cardname.substring(0, _cardname.indexOf(" -"));
        }
        if ((_cardname.endsWith("") || _cardname.endsWith("")) && Common.Not(_cardname.startsWith(""))) {
            _cardname = _cardname.substring(0, _cardname.length() - 2);
        }
        return (_cardname.endsWith("") || _cardname.endsWith("") ? _cardname.substring(0, _cardname.length() - 4) : _cardname)
                .replace("/", "_")
                .replace("", "").replace(":", "").replace("", "").replace("", "")
                .replace("", "");
    }

    /**
     * Starts the deck list state machine; the wrapper's result is the finished deck text, and
     * passing true makes it yield after each card.
     */
    public static Common.ResumableSubWrapper _getlistofcurrentdeck(BA ba, boolean _doevts) throws Exception {
        ResumableSub_GetListOfCurrentDeck rsub = new ResumableSub_GetListOfCurrentDeck(null, ba, _doevts);
        rsub.resume(ba.processBA != null ? ba.processBA : ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * _orderby is appended to the SQL as given, so it must be a valid ORDER BY expression; passing
     * "" keeps database order.
     */
    public static List _getdeckcardnames(BA ba, String deckName, String _orderby) throws Exception {
        List cardlist = new List();
        String query = "SELECT cardname FROM decklists WHERE deckname='" + _escapesql(ba, deckName) + "'";
        String orderedQuery = !_orderby.equals("") ? query + " ORDER BY " + _orderby : query;
        List rows = dbutils._executememorytable(ba, starter._fav_deck_sql, orderedQuery, (String[]) Common.Null, 0);
        cardlist.Initialize();
        int limit = rows.getSize() - 1;
        for (int i = 0; i <= limit; i++) {
            cardlist.Add(((String[]) rows.Get(i))[0]);
        }
        return cardlist;
    }

    public static String _getcurrentdeckstridecard(BA ba, String _stride) throws Exception {
        return _getdeckstridecard(ba, _stride, starter._currentdeckname);
    }

    /**
     * Finds which card of the deck occupies the given stride slot; "-" means the slot is empty,
     * and when several rows match only the first is returned.
     */
    public static String _getdeckstridecard(BA ba, String _stride, String _deckname) throws Exception {
        String query = "SELECT cardname FROM decklists WHERE stride = '" + _escapesql(ba, _stride) + "' AND deckname= '"
                + _escapesql(ba, _deckname) + "'";
        List rows = dbutils._executememorytable(ba, starter._fav_deck_sql, query, (String[]) Common.Null, 1);
        if (rows.getSize() > 0) {
            return ((String[]) rows.Get(0))[0];
        }
        return "-";
    }

    /**
     * Exact name matches give fixed colours, and several names share one. Any other name
     * containing "/" gets a single shared colour; anything else returns 0, which as an ARGB colour
     * is fully transparent.
     */
    public static int _getnationcolor(BA ba, String _nation) throws Exception {
        if (_nation.equals("United Sanctuary")) {
            return Colors.RGB(255, 192, 0);
        }
        if (_nation.equals("Dragon Empire")) {
            return Colors.RGB(192, 0, 0);
        }
        if (_nation.equals("Dark Zone")) {
            return Colors.RGB(112, 48, 160);
        }
        if (_nation.equals("Magallanica")) {
            return Colors.RGB(68, 114, 196);
        }
        if (_nation.equals("")) {
            return Colors.RGB(0, 176, 80);
        }
        if (_nation.equals("Star Gate")) {
            return Colors.RGB(165, 165, 165);
        }
        if (_nation.equals("*")) {
            return Colors.RGB(255, 182, 193);
        }
        if (_nation.equals("-")) {
            return Colors.RGB(255, 182, 193);
        }
        if (_nation.equals("Keter Sanctuary")) {
            return Colors.RGB(255, 192, 0);
        }
        if (_nation.equals("Brandt Gate")) {
            return Colors.RGB(165, 165, 165);
        }
        if (_nation.equals("Dark States")) {
            return Colors.RGB(112, 48, 160);
        }
        if (_nation.equals("Stoicheia")) {
            return Colors.RGB(0, 153, 153);
        }
        if (_nation.equals("Lyrical Monasterio")) {
            return Colors.RGB(255, 91, 216);
        }
        if (_nation.equals("Touken Ranbu")) {
            return Colors.RGB(255, 136, 192);
        }
        if (_nation.equals("Monster Strike")) {
            return Colors.RGB(200, 100, 50);
        }
        if (_nation.equals("Record of Ragnarok")) {
            return Colors.RGB(134, 101, 169);
        }
        if (_nation.equals("SHAMAN KING")) {
            return Colors.RGB(242, 143, 0);
        }
        if (_nation.contains("/")) {
            return Colors.RGB(230, 190, 138);
        }
        return 0;
    }

    public static String _getrulingstext(BA ba, SQL.CursorWrapper cardCursor) throws Exception {
        // A rulings value of "-" means there are no rulings, so an empty string is returned.
        if (Common.Not(cardCursor.GetString("rulings").equals("-"))) {
            String remaining = _safetrim(ba, cardCursor.GetString("rulings"));
            String _temp = "";
            String rest;
            // The rulings column holds space-separated question numbers.
            for (; remaining.length() > 0; remaining = rest) {
                // Takes one number per pass: for "12 40" the first pass looks up 12 and keeps "40"
                // as the rest, and the next pass looks up 40 with an empty rest, which ends the
                // loop.
                int index = remaining.indexOf(" ");
                if (index == -1) {
                    rest = "";
                } else {
                    String number = remaining.substring(0, index);
                    index++;
                    rest = remaining.substring(index);
                    remaining = number;
                }
                String query = "SELECT question, answer FROM VanguardQARules WHERE qnum='" + remaining + "' LIMIT 1";
                SQL.CursorWrapper _qcur = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                        starter._cards_rules_sql.ExecQuery(query));
                // Question and answer are each added on a new line, so the result starts with a
                // newline; a separating blank line is added only when more than one character of
                // the list remains.
                if (_qcur.getRowCount() > 0) {
                    _qcur.setPosition(0);
                    _temp = _temp + "\n" + _qcur.GetString("question");
                    _temp = _temp + "\n" + _qcur.GetString("answer");
                    if (rest.length() > 1) {
                        _temp = _temp + "\n";
                    }
                }
                // Each per-number cursor is closed before the next query is run.
                _qcur.Close();
            }
            return _temp;
        }
        return "";
    }

    /**
     * A drawable name the platform does not know gives a wrapper around null; any drawable that is
     * found is cast to BitmapDrawable.
     */
    public static BitmapDrawable _getandroiddrawable(BA ba, String _drawablename) throws Exception {
        Drawable drawable = AndroidResources.GetAndroidDrawable(_drawablename);
        if (drawable == null) {
            return (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                    (android.graphics.drawable.BitmapDrawable) Common.Null);
        }
        return (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                (android.graphics.drawable.BitmapDrawable) drawable);
    }

    /**
     * Loads a drawable by resource id and wraps it, casting it to BitmapDrawable.
     */
    public static BitmapDrawable _getresourcedrawable(BA ba, int _resource_id) throws Exception {
        Phone phone = new Phone();
        return (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                (android.graphics.drawable.BitmapDrawable) phone.GetResourceDrawable(_resource_id));
    }

    public static String _getcurrentdeckcardstride(BA ba, String _cardname) throws Exception {
        return _getcardstride(ba, _cardname, starter._currentdeckname);
    }

    /**
     * Returns the card's stride slot value in the named deck, or "-" when the card is not in that
     * deck.
     */
    public static String _getcardstride(BA ba, String _cardname, String _deckname) throws Exception {
        String _query = "SELECT stride FROM decklists WHERE cardname = '" + _escapesql(ba, _cardname) + "' AND deckname= '"
                + _escapesql(ba, _deckname) + "'";
        List _decklist = dbutils._executememorytable(ba, starter._fav_deck_sql, _query, (String[]) Common.Null, 1);
        if (_decklist.getSize() > 0) {
            return ((String[]) _decklist.Get(0))[0];
        }
        return "-";
    }

    public static int _getsdkversion(BA ba) throws Exception {
        return Phone.getSdkVersion();
    }

    /**
     * Lower-cases the normalised name and inserts "_" at a split point chosen from its leading
     * characters, at position 6, 5, 4 or 2. At the last step, names that came from an "Other"
     * prefix or begin with "zero" are returned without the underscore.
     */
    public static String _getimagename(BA ba, String _cardname) throws Exception {
        _byrefboolean _isother = new _byrefboolean();
        String name = _normalizecardname(ba, _cardname, _isother).toLowerCase();
        if (!name.startsWith("") && !name.startsWith("")) {
            if (!name.startsWith("") && !name.startsWith("") && !name.startsWith("") && !name.startsWith("")
                    && !name.startsWith("") && !name.startsWith("") && !name.startsWith("")
                    && !name.startsWith("") && !name.startsWith("") && !name.startsWith("")) {
                if (!name.startsWith("") && !name.startsWith("") && !name.startsWith("")
                        || !Common.Not(name.startsWith("")) || !Common.Not(name.startsWith(""))
                        || !Common.Not(name.startsWith(""))) {
                    return Common.Not(name.startsWith("")) && Common.Not(name.startsWith(""))
                            && Common.Not(name.startsWith("")) && Common.Not(name.startsWith(""))
                            && Common.Not(name.startsWith("")) && Common.Not(_isother.val)
                            && Common.Not(name.startsWith("")) && Common.Not(name.startsWith(""))
                            && Common.Not(name.startsWith("zero")) ? name.substring(0, 2) + "_" + name.substring(2) : name;
                }
                return name.substring(0, 4) + "_" + name.substring(4);
            }
            return name.substring(0, 5) + "_" + name.substring(5);
        }
        return name.substring(0, 6) + "_" + name.substring(6);
    }

    /**
     * The version query runs on a separate throwaway connection; the cursor and connection are
     * both closed in finally, and _default is returned when no row comes back.
     */
    public static String _getsqliteversion(BA ba, String _default) throws Exception {
        SQL sql = new SQL();
        sql.Initialize("", "", false);
        SQL.CursorWrapper cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                sql.ExecQuery("SELECT SQLite_version() as sqliteversion"));
        try {
            if (cursor.getRowCount() > 0) {
                cursor.setPosition(0);
                return cursor.GetString("sqliteversion");
            }
            return _default;
        } finally {
            cursor.Close();
            sql.Close();
        }
    }

    /**
     * Hiding happens 50 ms later inside the resumable sub, so this returns before the keyboard is
     * gone.
     */
    public static void _hidekeyboard(BA ba) throws Exception {
        new ResumableSub_HideKeyboard(null, ba).resume(ba.processBA != null ? ba.processBA : ba, null);
    }

    /**
     * A card missing from the card database gives a null result, which trims to "" and therefore
     * counts as not a G unit.
     */
    public static boolean _isgunit(BA ba, String _cardname) throws Exception {
        String query = "SELECT unittype FROM cards WHERE cardname = '" + _escapesql(ba, _cardname) + "'";
        return _safetrim(ba, starter._cards_rules_sql.ExecQuerySingleResult(query)).equals("G Unit");
    }

    /**
     * A card counts as having a stride only when its current-deck stride value is something other
     * than "-"; a card not in the deck also gives "-".
     */
    public static boolean _hasstride(BA ba, String _cardname) throws Exception {
        return Common.Not(_getcurrentdeckcardstride(ba, _cardname).equals("-"));
    }

    /**
     * Moves each channel toward 255 by the given fraction and rebuilds the colour as opaque.
     * Example: a channel of 100 with 0.5 gives 100 + 77.5, truncated to 177.
     */
    public static int _lightencolor(BA ba, int _color, float _amount) throws Exception {
        int[] argb = _getargb(ba, _color);
        int red = argb[1];
        int green = argb[2];
        int blue = argb[3];
        return Colors.RGB((int) (red + (255 - red) * _amount), (int) (green + (255 - green) * _amount),
                (int) (blue + (255 - blue) * _amount));
    }

    /**
     * Pairs each file name with its last-modified time, sorts ascending so the oldest file comes
     * first, and returns just the names in that order.
     */
    public static List _listfilesbytime(BA ba, String _folder) throws Exception {
        List files = File.ListFiles(_folder);
        List entries = new List();
        entries.Initialize();
        int limit = files.getSize() - 1;
        for (int i = 0; i <= limit; i++) {
            _fileandtime entry = new _fileandtime();
            entry.Name = BA.ObjectToString(files.Get(i));
            entry.Time = File.LastModified(_folder, entry.Name);
            entries.Add(entry);
        }
        entries.SortType("Time", true);
        List names = new List();
        names.Initialize();
        int limit2 = entries.getSize() - 1;
        for (int i = 0; i <= limit2; i++) {
            names.Add(((_fileandtime) entries.Get(i)).Name);
        }
        return names;
    }

    /**
     * Starts an ad request on the given view and returns at once.
     */
    public static String _loadad(BA ba, AdViewWrapper ad) throws Exception {
        ad.LoadAd();
        return "";
    }

    /**
     * Strict comparisons make the edges count as outside; x and y must be in the same coordinate
     * space as the view's Left and Top.
     */
    public static boolean _ispointinview(BA ba, int _x, int _y, ConcreteViewWrapper _v) throws Exception {
        return _x > _v.getLeft() && _x < _v.getLeft() + _v.getWidth() && _y > _v.getTop()
                && _y < _v.getTop() + _v.getHeight();
    }

    /**
     * Runs once per process before the helpers are used; it creates the AndroidResources instance,
     * the three brand colours, the texts from main._decryptstring, and the image server flags.
     */
    public static String _process_globals() throws Exception {
        androidResources = new AndroidResources();
        titleText = main._decryptstring(new byte[]{}, 73958);
        subtitleText = main._decryptstring(new byte[]{}, 660800);
        colorBlue = Colors.RGB(25, 25, 252);
        colorOrange = Colors.RGB(244, 159, 35);
        colorGreen = Colors.RGB(23, 140, 23);
        defaultImageServerUrl = main._decryptstring(new byte[]{}, 304789);
        alternateImageServerUrl = main._decryptstring(new byte[]{}, 471174);
        useAlternateImageServer = true;
        useFirebaseStorage = false;
        return "";
    }

    /**
     * A missing or blank version row counts as version 1; the value is parsed as a double and
     * truncated.
     */
    public static int _getdbversion(BA ba) throws Exception {
        String _dbver = starter._fav_deck_sql.ExecQuerySingleResult("SELECT version FROM DBVersion");
        if (_dbver == null) {
            _dbver = "1";
        }
        return (int) Double.parseDouble(!_dbver.trim().equals("") ? _dbver : "1");
    }

    public static String _removecardfromdeck(BA ba, String _cardname) throws Exception {
        _deletedeckcard(ba, _cardname, starter._currentdeckname);
        return "";
    }

    public static String _removecardfromfavs(BA ba, String _cardname) throws Exception {
        _deletefavcard(ba, _cardname, starter._currentfavname);
        return "";
    }

    /**
     * The key map holds both columns, so only the row for this card in this deck is deleted.
     */
    public static String _deletedeckcard(BA ba, String _cardname, String _deckname) throws Exception {
        Map _key = new Map();
        _key.Initialize();
        _key.Put("cardname", _cardname);
        _key.Put("deckname", _deckname);
        dbutils._deleterecord(ba, starter._fav_deck_sql, "decklists", _key);
        return "";
    }

    /**
     * Deletes the card's row for one favourites list, matching both the card name and the list
     * name.
     */
    public static String _deletefavcard(BA ba, String _cardname, String _favname) throws Exception {
        Map _key = new Map();
        _key.Initialize();
        _key.Put("cardname", _cardname);
        _key.Put("favname", _favname);
        dbutils._deleterecord(ba, starter._fav_deck_sql, "favlists", _key);
        return "";
    }

    /**
     * Doubles single quotes for use inside a quoted SQL literal. Example: O'Brien becomes
     * O''Brien.
     */
    public static String _escapesql(BA ba, String name) throws Exception {
        return name.replace("'", "''");
    }

    /**
     * Writes the current favourites name, deck name and tab into settings and saves them at once.
     */
    public static String _clearcurrentselection(BA ba) throws Exception {
        statemanager._setsetting(ba, "CurrentFavName", starter._currentfavname);
        statemanager._setsetting(ba, "CurrentDeckName", starter._currentdeckname);
        statemanager._setsetting(ba, "CurrentTab", starter._currenttab);
        statemanager._savesettings(ba);
        return "";
    }

    /**
     * Four cases: an existing row with a positive quantity is updated, an existing row with 0 or
     * less is deleted, a missing row with a positive quantity is inserted, and a missing row with
     * 0 or less is left alone.
     */
    public static String _setcollectionquantity(BA ba, String _cardname, int _qty) throws Exception {
        if (_getcollectionquantity(ba, _cardname) > 0) {
            if (_qty > 0) {
                dbutils._updaterecord(ba, starter._fav_deck_sql, "collection", "quantity", _qty,
                        Common.createMap(new Object[]{"cardname", _cardname}));
            } else {
                dbutils._deleterecord(ba, starter._fav_deck_sql, "collection",
                        Common.createMap(new Object[]{"cardname", _cardname}));
            }
        } else if (_qty > 0) {
            List _insert = new List();
            _insert.Initialize();
            Map _newrow = new Map();
            _newrow.Initialize();
            _newrow.Put("cardname", _cardname);
            _newrow.Put("quantity", _qty);
            _insert.Add(_newrow.getObject());
            dbutils._insertmaps(ba, starter._fav_deck_sql, "collection", _insert);
        }
        return "";
    }

    public static String _setcurrentdeckquantity(BA ba, String _cardname, int _qty) throws Exception {
        _setdeckquantity(ba, _cardname, starter._currentdeckname, _qty);
        return "";
    }

    public static String _setfavquantity(BA ba, String _cardname, int _qty) throws Exception {
        _setfavlistquantity(ba, _cardname, starter._currentfavname, _qty);
        return "";
    }

    /**
     * Updates the quantity of rows that match both the card and the deck; no row is created when
     * none exists.
     */
    public static String _setdeckquantity(BA ba, String cardName, String deckName, int quantity) throws Exception {
        Map row = new Map();
        row.Initialize();
        row.Put("cardname", cardName);
        row.Put("deckname", deckName);
        dbutils._updaterecord(ba, starter._fav_deck_sql, "decklists", "quantity", quantity, row);
        return "";
    }

    /**
     * The favourites counterpart of _setdeckquantity, keyed by card name and favourites list name.
     */
    public static String _setfavlistquantity(BA ba, String cardName, String favName, int quantity) throws Exception {
        Map row = new Map();
        row.Initialize();
        row.Put("cardname", cardName);
        row.Put("favname", favName);
        dbutils._updaterecord(ba, starter._fav_deck_sql, "favlists", "quantity", quantity, row);
        return "";
    }

    public static String _setcurrentstride(BA ba, String _cardname, String _stride) throws Exception {
        _updatedeckstride(ba, _cardname, starter._currentdeckname, _stride);
        return "";
    }

    /**
     * Sets the card's stride slot within one deck; pass "-" to take it out of the ride deck.
     */
    public static String _updatedeckstride(BA ba, String cardName, String deckName, String newStride) throws Exception {
        Map row = new Map();
        row.Initialize();
        row.Put("cardname", cardName);
        row.Put("deckname", deckName);
        dbutils._updaterecord(ba, starter._fav_deck_sql, "decklists", "stride", newStride, row);
        return "";
    }

    /**
     * The UPDATE has no WHERE clause, so it sets the version on every row of DBVersion.
     */
    public static String _updatedbversion(BA ba, int _ver) throws Exception {
        String query = "UPDATE DBVersion set version = " + BA.NumberToString(_ver);
        starter._fav_deck_sql.ExecNonQuery(query);
        return "";
    }

    /**
     * Calls View.setPivotX on the native view through JavaObject; setPivotY and setRotation below
     * work the same way.
     */
    public static String _setviewpivotx(BA ba, ConcreteViewWrapper _v, float _piv) throws Exception {
        ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _v.getObject()))
                .RunMethod("setPivotX", new Object[]{_piv});
        return "";
    }

    public static String _setviewpivoty(BA ba, ConcreteViewWrapper _v, float _piv) throws Exception {
        ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _v.getObject()))
                .RunMethod("setPivotY", new Object[]{_piv});
        return "";
    }

    public static String _setviewrotation(BA ba, ConcreteViewWrapper _v, float _r) throws Exception {
        ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _v.getObject()))
                .RunMethod("setRotation", new Object[]{_r});
        return "";
    }

    /**
     * Calls the TextView setters by reflection: it removes all four paddings and turns off font
     * padding so the text can sit flush in the label.
     */
    public static String _removelabelpadding(BA ba, Object _view) throws Exception {
        Reflection r = new Reflection();
        r.Target = _view;
        r.RunMethod4("setPadding", new Object[]{0, 0, 0, 0},
                new String[]{"java.lang.int", "java.lang.int", "java.lang.int", "java.lang.int"});
        r.RunMethod4("setIncludeFontPadding", new Object[]{false}, new String[]{"java.lang.boolean"});
        return "";
    }

    /**
     * Checks stride slots "1" to "3" first and then two further stride values; any filled slot
     * makes the result true. Slot "0" is not part of the loop.
     */
    public static boolean _isanydeckslotset(BA ba) throws Exception {
        int _index = 1;
        boolean _result;
        while (true) {
            if (_index > 3) {
                _result = false;
                break;
            }
            if (!_getcurrentdeckstridecard(ba, BA.NumberToString(_index)).equals("-")) {
                _result = true;
                break;
            }
            _index++;
        }
        if (!_getcurrentdeckstridecard(ba, "").equals("-")) {
            _result = true;
        }
        if (!_getcurrentdeckstridecard(ba, "").equals("-")) {
            return true;
        }
        return _result;
    }

    /**
     * Fisher-Yates shuffle in place: Rnd(0, i + 1) picks an index from 0 to i inclusive, which is
     * then swapped with index i; the same list object is returned.
     */
    public static List _shufflelist(BA ba, List _list) throws Exception {
        for (int i = _list.getSize() - 1; i >= 0; i--) {
            int j = Common.Rnd(0, i + 1);
            Object item = _list.Get(j);
            _list.Set(j, _list.Get(i));
            _list.Set(i, item);
        }
        return _list;
    }

    // INSTR is available from SQLite 3.7.15.
    public static boolean _supportsinstr(BA ba) throws Exception {
        // The version is split on dots and fewer than three parts means false. Example: "3.8.1"
        // passes on its minor part 8; "3.7.15" passes on its patch; "3.7.14" fails.
        String version = _getsqliteversion(ba, "0.0.0");
        String[] parts = Regex.Split("\\.", version);
        if (parts.length < 3) {
            return false;
        }
        if (Double.parseDouble(parts[0]) > 3.0) {
            return true;
        }
        if (Double.parseDouble(parts[1]) < 3.0) {
            return false;
        }
        if (Double.parseDouble(parts[1]) > 7.0) {
            return true;
        }
        if (Double.parseDouble(parts[1]) < 7.0) {
            return false;
        }
        return !(Double.parseDouble(parts[2]) < 15.0);
    }

    /**
     * The table name is bound as a parameter and compared with NOCASE, so "DBVersion" and
     * "dbversion" both match.
     */
    public static boolean _tableexists(BA ba, SQL sql, String tableName) throws Exception {
        return (int) Double.parseDouble(sql.ExecQuerySingleResult2("SELECT count(name) FROM sqlite_master WHERE type='table' AND name=? COLLATE NOCASE",
                new String[]{tableName})) > 0;
    }

    /**
     * User databases older than version 70 lose their collection table so it is created again; the
     * column additions are guarded by _columnexists and so can run every time.
     */
    public static String _upgradeuserdb(BA ba) throws Exception {
        if (_getdbversion(ba) < 70) {
            dbutils._droptable(ba, starter._fav_deck_sql, "collection");
        }
        _createcollectiontable(ba);
        _addfavlistsquantitycolumn(ba);
        _adddecklistsstridecolumn(ba);
        return "";
    }

    /**
     * A saved ImageServerUrl setting always wins; otherwise the flag chooses between the alternate
     * and default URLs.
     */
    public static String _getimageserverurl(BA ba) throws Exception {
        return statemanager._getsetting2(ba, "ImageServerUrl",
                useAlternateImageServer ? alternateImageServerUrl : defaultImageServerUrl);
    }

    // The card number field may hold several numbers separated by " - ".
    public static String _getfirstcardnumber(BA ba, String _cardnumber) throws Exception {
        // Example: "A1 - B2" gives "A1"; a value without " - " comes back unchanged.
        int index = _cardnumber.indexOf(" - ");
        return index > -1 ? _cardnumber.substring(0, index) : _cardnumber;
    }

    public static boolean _getcountenabled(BA ba) throws Exception {
        // Counting is off unless the CountEnabled setting has been saved as true.
        return BA.ObjectToBoolean(statemanager._getsetting2(ba, "CountEnabled", BA.ObjectToString(false)));
    }

    /**
     * The view must be a TextView or a subclass; the FontAwesome font file is loaded from the
     * assets folder.
     */
    public static String _setlabelfontawesome(BA ba, Object _view) throws Exception {
        ((android.widget.TextView) _view).setTypeface(TypefaceWrapper.LoadFromAssets("FontAwesome.ttf"));
        return "";
    }

    public static boolean _isdisabled(BA ba) throws Exception {
        // Always returns false.
        return false;
    }

    /**
     * State machine form of the rename routine: state selects the next step, and each
     * Common.Sleep(..., 0) followed by return hands control to the message loop until resume is
     * called again at the saved state.
     */
    public static class ResumableSub_ApplyCardNameChanges extends BA.ResumableSub {
        int limit26;
        int limit34;
        int step26;
        int step34;
        /**
         * These fields hold the locals and loop bounds across resumes, since resume exits and
         * re-enters for every sleep.
         */
        Map _amap = null;
        Map _amap2 = null;
        List _lstoldnames = null;
        List _lstnewnames = null;
        int _userdbversion = 0;
        SQL.CursorWrapper _cur = null;
        String _query = "";
        int _i = 0;
        String _old = "";
        String _new = "";
        String _newname = "";
        common parent;
        BA _ba;
        boolean _showdialog;

        public ResumableSub_ApplyCardNameChanges(common parent, BA ba, boolean showdialog) {
            this.parent = parent;
            _ba = ba;
            _showdialog = showdialog;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        continue;
                    // The progress dialog is shown only when asked for, and it is hidden again in
                    // state 17 at the end.
                    case 1:
                        state = 6;
                        if (_showdialog) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 6;
                        Common.ProgressDialogShow2(_ba, BA.ObjectToCharSequence("Updating Database...Please Wait"),
                                false);
                        continue;
                    case 6:
                        // Each map is re-initialised before reuse, so every delete matches on one
                        // name column only; the four deletes clear favs, favlists, decks and
                        // decklists rows keyed by the values put in the maps.
                        state = 7;
                        _amap = new Map();
                        _amap2 = new Map();
                        _amap.Initialize();
                        _amap.Put("name", "");
                        dbutils._deleterecord(_ba, starter._fav_deck_sql, "favs", _amap);
                        _amap2.Initialize();
                        _amap2.Put("favname", "");
                        dbutils._deleterecord(_ba, starter._fav_deck_sql, "favlists", _amap2);
                        _amap.Initialize();
                        _amap.Put("name", "");
                        dbutils._deleterecord(_ba, starter._fav_deck_sql, "decks", _amap);
                        _amap2.Initialize();
                        _amap2.Put("deckname", "");
                        dbutils._deleterecord(_ba, starter._fav_deck_sql, "decklists", _amap2);
                        _lstoldnames = new List();
                        _lstnewnames = new List();
                        _lstoldnames.Initialize();
                        _lstnewnames.Initialize();
                        _userdbversion = 0;
                        _userdbversion = common._getdbversion(_ba);
                        _cur = new SQL.CursorWrapper();
                        _query = "";
                        // Picks the renames recorded for this user database version or later,
                        // casting the stored text to int so the filter and the order are numeric.
                        _query = "SELECT oldname,newname FROM NameChanges WHERE cast(userdbversion as int)>="
                                + BA.NumberToString(_userdbversion) + " ORDER BY cast(userdbversion as int)";
                        _cur = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                                starter._cards_rules_sql.ExecQuery(_query));
                        _i = 0;
                        _old = "";
                        _new = "";
                        continue;
                    case 7:
                        // States 7, 21, 9 and 22 form a loop over the cursor that copies each
                        // old/new pair into the two lists; state 10 then closes the cursor.
                        state = 10;
                        this.step26 = 1;
                        limit26 = _cur.getRowCount() - 1;
                        _i = 0;
                        state = 21;
                        continue;
                    case 9:
                        state = 22;
                        _cur.setPosition(_i);
                        _old = _cur.GetString("oldname");
                        _new = _cur.GetString("newname");
                        _lstoldnames.Add(_old);
                        _lstnewnames.Add(_new);
                        continue;
                    case 10:
                        state = 11;
                        _cur.Close();
                        _newname = "";
                        continue;
                    case 11:
                        state = 14;
                        this.step34 = 1;
                        limit34 = _lstoldnames.getSize() - 1;
                        _i = 0;
                        state = 23;
                        continue;
                    case 13:
                        // For each pair, decklists, favlists (state 25) and collection (state 26)
                        // are updated from the old name to the new one, with a zero-length sleep
                        // after each update so the UI stays responsive.
                        state = 24;
                        (_amap = new Map()).Initialize();
                        _amap.Put("cardname", _lstoldnames.Get(_i));
                        _newname = BA.ObjectToString(_lstnewnames.Get(_i));
                        dbutils._updaterecord(_ba, starter._fav_deck_sql, "decklists", "cardname", _newname, _amap);
                        Common.Sleep(_ba, this, 0);
                        state = 25;
                        return;
                    case 14:
                        state = 15;
                        // After every pair is applied, the version is set to
                        // starter._requiredversion so a later run reads only renames added after
                        // it.
                        common._updatedbversion(_ba, starter._requiredversion);
                        continue;
                    case 15:
                        state = 20;
                        if (_showdialog) {
                            state = 17;
                        }
                        continue;
                    case 17:
                        state = 20;
                        Common.ProgressDialogHide();
                        continue;
                    case 20:
                        state = -1;
                        // Returns the rename count minus one: 3 renames give 2, and none gives -1.
                        Common.ReturnFromResumableSub(this, _lstoldnames.getSize() - 1);
                        return;
                    case 21:
                        {
                            state = 10;
                            int step26 = this.step26;
                            // Generic for-loop test: with step 1 the body in state 9 runs while _i
                            // is at most limit26, otherwise control moves to state 10.
                            if (step26 > 0 && _i <= limit26 || step26 < 0 && _i >= limit26) {
                                state = 9;
                            }
                            continue;
                        }
                    case 22:
                        state = 21;
                        _i += this.step26;
                        continue;
                    case 23:
                        {
                            state = 14;
                            int step34 = this.step34;
                            if (step34 > 0 && _i <= limit34 || step34 < 0 && _i >= limit34) {
                                state = 13;
                            }
                            continue;
                        }
                    case 24:
                        state = 23;
                        _i += this.step34;
                        continue;
                    case 25:
                        state = 24;
                        dbutils._updaterecord(_ba, starter._fav_deck_sql, "favlists", "cardname", _newname, _amap);
                        Common.Sleep(_ba, this, 0);
                        state = 26;
                        return;
                    case 26:
                        state = 24;
                        dbutils._updaterecord(_ba, starter._fav_deck_sql, "collection", "cardname", _newname, _amap);
                        Common.Sleep(_ba, this, 0);
                        state = 27;
                        return;
                    case 27:
                        state = 24;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Result of _getadaptiveadsize: Native is the ads SDK size object, and Width and Height are
     * its pixel sizes.
     */
    public static class _adsize {
        public int Height;
        public boolean IsInitialized;
        public Object Native;
        public int Width;

        public void Initialize() {
            IsInitialized = true;
            Native = new Object();
            Width = 0;
            Height = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Mutable holder so _normalizecardname can hand back a second result, whether the name had an
     * "Other" prefix.
     */
    public static class _byrefboolean {
        public boolean IsInitialized;
        public boolean val;

        public void Initialize() {
            IsInitialized = true;
            val = false;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * State machine that writes the current deck as text: a header, then the main deck grouped by
     * grade, a RIDE DECK section, and a G-DECK section.
     */
    public static class ResumableSub_GetListOfCurrentDeck extends BA.ResumableSub {
        /**
         * The group, index, limit and step fields keep the loop positions across the sleeps that
         * occur when _doevts is true.
         */
        BA.IterableList group16;
        BA.IterableList group39;
        int groupLen16;
        int groupLen39;
        int index16;
        int index39;
        int limit21;
        int limit47;
        int limit55;
        int step21;
        int step47;
        int step55;
        StringBuilderWrapper _decklist = null;
        List _cardlist = null;
        List _ridelist = null;
        String _cardname = "";
        int _i = 0;
        int _grade = 0;
        String _sgrade = "";
        String _validridedeck = "";
        List _grades = null;
        int _qty = 0;
        String _name = "";
        common parent;
        BA _ba;
        boolean _doevts;

        public ResumableSub_GetListOfCurrentDeck(common parent, BA ba, boolean doevts) {
            this.parent = parent;
            _ba = ba;
            _doevts = doevts;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        (_decklist = new StringBuilderWrapper()).Initialize();
                        (_cardlist = new List()).Initialize();
                        (_ridelist = new List()).Initialize();
                        _cardname = "";
                        _i = 0;
                        _grade = 0;
                        _sgrade = "";
                        // The deck's completeness is stored as the text form of a boolean and
                        // converted back wherever it is tested.
                        _validridedeck = BA.ObjectToString(common._isdeckcomplete(_ba));
                        _decklist.Append("Deck Name : ").Append(starter._currentdeckname).Append("\n");
                        _decklist.Append("MAIN DECK").Append("\n");
                        (_grades = new List()).Initialize2(Common.ArrayToList(new int[]{0, 1, 2, 3, 4, 5, 10, 11}));
                        continue;
                    case 1:
                        state = 33;
                        group16 = _grades;
                        index16 = 0;
                        groupLen16 = group16.getSize();
                        state = 71;
                        continue;
                    case 3:
                        // Cards of the grade are fetched with G units excluded, since those are
                        // listed later under G-DECK.
                        state = 4;
                        _sgrade = BA.NumberToString(_grade);
                        _cardlist = common._getcardsbygrade(_ba, _sgrade, true);
                        continue;
                    case 4:
                        state = 32;
                        if (_cardlist.getSize() > 0) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        _decklist.Append("GRADE ").Append(_sgrade).Append("\n");
                        continue;
                    case 7:
                        state = 31;
                        this.step21 = 1;
                        limit21 = _cardlist.getSize() - 1;
                        _i = 0;
                        state = 73;
                        continue;
                    case 9:
                        state = 10;
                        _cardname = BA.ObjectToString(_cardlist.Get(_i));
                        continue;
                    case 10:
                        // A card with a stride slot goes to the ride deck only when all four slots
                        // are filled; otherwise it is printed in the main deck with its full
                        // quantity.
                        state = 30;
                        if (!common._getcurrentdeckcardstride(_ba, _cardname).equals("-")
                                && !Common.Not(BA.ObjectToBoolean(_validridedeck))) {
                            state = 20;
                            continue;
                        }
                        state = 12;
                        continue;
                    case 12:
                        state = 13;
                        _decklist.Append(BA.NumberToString(common._getdeckquantity(_ba, _cardname))).Append("")
                                .Append(_cardname + "\n");
                        continue;
                    case 13:
                        state = 18;
                        if (_doevts) {
                            state = 15;
                        }
                        continue;
                    case 15:
                        // The zero-length sleeps in states 15, 26, 52 and 65 let the message loop
                        // run between cards; states 75, 76, 81 and 84 continue from there.
                        state = 18;
                        Common.Sleep(_ba, this, 0);
                        state = 75;
                        return;
                    case 18:
                        state = 30;
                        continue;
                    case 20:
                        state = 21;
                        // One copy goes to the ride deck and the rest stay in the main deck.
                        // Example: 4 copies add the card to the ride list and print 3 in the main
                        // deck; a single copy prints nothing in the main deck.
                        _ridelist.Add(_cardname);
                        _qty = common._getdeckquantity(_ba, _cardname) - 1;
                        continue;
                    case 21:
                        state = 24;
                        if (_qty > 0) {
                            state = 23;
                        }
                        continue;
                    case 23:
                        state = 24;
                        _decklist.Append(BA.NumberToString(_qty)).Append("").Append(_cardname + "\n");
                        continue;
                    case 24:
                        state = 29;
                        if (_doevts) {
                            state = 26;
                        }
                        continue;
                    case 26:
                        state = 29;
                        Common.Sleep(_ba, this, 0);
                        state = 76;
                        return;
                    case 29:
                        state = 30;
                        continue;
                    case 30:
                        state = 74;
                        continue;
                    case 31:
                        state = 32;
                        continue;
                    case 32:
                        state = 72;
                        continue;
                    case 33:
                        // When the ride deck is complete, cards whose grade is "-" are checked as
                        // well, and those with a stride slot join the ride list.
                        state = 44;
                        if (BA.ObjectToBoolean(_validridedeck)) {
                            state = 35;
                        }
                        continue;
                    case 35:
                        state = 36;
                        _cardlist = common._getcardsbygrade(_ba, "-", true);
                        continue;
                    case 36:
                        state = 43;
                        group39 = _cardlist;
                        index39 = 0;
                        groupLen39 = group39.getSize();
                        state = 77;
                        continue;
                    case 38:
                        state = 39;
                        continue;
                    case 39:
                        state = 42;
                        if (!common._getcurrentdeckcardstride(_ba, _name).equals("-")) {
                            state = 41;
                        }
                        continue;
                    case 41:
                        state = 42;
                        _ridelist.Add(_name);
                        continue;
                    case 42:
                        state = 78;
                        continue;
                    case 43:
                        state = 44;
                        continue;
                    case 44:
                        state = 56;
                        if (_ridelist.getSize() > 0) {
                            state = 46;
                        }
                        continue;
                    case 46:
                        state = 47;
                        // Ride deck entries are written as names only, one per line, without
                        // quantities.
                        _decklist.Append("RIDE DECK").Append("\n");
                        continue;
                    case 47:
                        state = 50;
                        this.step47 = 1;
                        limit47 = _ridelist.getSize() - 1;
                        _i = 0;
                        state = 79;
                        continue;
                    case 49:
                        state = 80;
                        _decklist.Append(BA.ObjectToString(_ridelist.Get(_i)) + "\n");
                        continue;
                    case 50:
                        state = 55;
                        if (_doevts) {
                            state = 52;
                        }
                        continue;
                    case 52:
                        state = 55;
                        Common.Sleep(_ba, this, 0);
                        state = 81;
                        return;
                    case 55:
                        state = 56;
                        continue;
                    case 56:
                        state = 57;
                        // G units are listed last, each with its quantity in the current deck.
                        _cardlist = common._getgunits(_ba);
                        continue;
                    case 57:
                        state = 70;
                        if (_cardlist.getSize() > 0) {
                            state = 59;
                        }
                        continue;
                    case 59:
                        state = 60;
                        _decklist.Append("G-DECK").Append("\n");
                        continue;
                    case 60:
                        state = 69;
                        this.step55 = 1;
                        limit55 = _cardlist.getSize() - 1;
                        _i = 0;
                        state = 82;
                        continue;
                    case 62:
                        state = 63;
                        _cardname = BA.ObjectToString(_cardlist.Get(_i));
                        _decklist.Append(BA.NumberToString(common._getdeckquantity(_ba, _cardname))).Append("")
                                .Append(_cardname + "\n");
                        continue;
                    case 63:
                        state = 68;
                        if (_doevts) {
                            state = 65;
                        }
                        continue;
                    case 65:
                        state = 68;
                        Common.Sleep(_ba, this, 0);
                        state = 84;
                        return;
                    case 68:
                        state = 83;
                        continue;
                    case 69:
                        state = 70;
                        continue;
                    case 70:
                        state = -1;
                        // The finished text is the sub's result, which reaches callers through the
                        // wrapper returned by _getlistofcurrentdeck.
                        Common.ReturnFromResumableSub(this, _decklist.ToString());
                        return;
                    case 71:
                        // Steps through the grade list: each grade runs states 3 to 32 and comes
                        // back through state 72, and after the last grade state 33 starts the ride
                        // deck part.
                        state = 33;
                        if (index16 < groupLen16) {
                            state = 3;
                            _grade = (int) BA.ObjectToNumber(group16.Get(index16));
                        }
                        continue;
                    case 72:
                        state = 71;
                        index16++;
                        continue;
                    case 73:
                        {
                            state = 31;
                            int step21 = this.step21;
                            if (step21 > 0 && _i <= limit21 || step21 < 0 && _i >= limit21) {
                                state = 9;
                            }
                            continue;
                        }
                    case 74:
                        state = 73;
                        _i += this.step21;
                        continue;
                    case 75:
                        state = 18;
                        continue;
                    case 76:
                        state = 29;
                        continue;
                    case 77:
                        state = 43;
                        if (index39 < groupLen39) {
                            state = 38;
                            _name = BA.ObjectToString(group39.Get(index39));
                        }
                        continue;
                    case 78:
                        state = 77;
                        index39++;
                        continue;
                    case 79:
                        {
                            state = 50;
                            int step47 = this.step47;
                            if (step47 > 0 && _i <= limit47 || step47 < 0 && _i >= limit47) {
                                state = 49;
                            }
                            continue;
                        }
                    case 80:
                        state = 79;
                        _i += this.step47;
                        continue;
                    case 81:
                        state = 55;
                        continue;
                    case 82:
                        {
                            state = 69;
                            int step55 = this.step55;
                            if (step55 > 0 && _i <= limit55 || step55 < 0 && _i >= limit55) {
                                state = 62;
                            }
                            continue;
                        }
                    case 83:
                        state = 82;
                        _i += this.step55;
                        continue;
                    case 84:
                        state = 68;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Delays hiding the keyboard by 50 ms through a resumable sleep.
     */
    public static class ResumableSub_HideKeyboard extends BA.ResumableSub {
        IME _im = null;
        common parent;
        BA _ba;

        public ResumableSub_HideKeyboard(common parent, BA ba) {
            this.parent = parent;
            _ba = ba;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // First call (state 0) breaks out, sleeps 50 ms and parks in state 1; on resume state
            // 1 hides the keyboard and sets state -1, and the next loop pass returns.
            while (true) {
                int state = this.state;
                if (state == -1) {
                    return;
                }
                if (state == 0) {
                    break;
                }
                if (state != 1) {
                    continue;
                }
                this.state = -1;
                (_im = new IME()).Initialize("");
                _im.HideKeyboard(_ba);
            }
            this.state = -1;
            Common.Sleep(_ba, this, 50);
            this.state = 1;
        }
    }

    /**
     * Row type for _listfilesbytime: the list is sorted on the Time field, which holds each file's
     * last-modified time.
     */
    public static class _fileandtime {
        public boolean IsInitialized;
        public String Name;
        public long Time;

        public void Initialize() {
            IsInitialized = true;
            Name = "";
            Time = 0L;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
}
