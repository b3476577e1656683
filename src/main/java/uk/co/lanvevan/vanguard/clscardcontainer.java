/*
 * Holds a list of card objects and answers questions about it. loadcards fills the list from a
 * deck query run against the starter's rules database, adding each card once per copy in the deck,
 * and sends "G Unit" cards to a second container when that one is initialized. The other methods
 * count cards by lookup name, number or value, return sorted lists of names with no duplicates,
 * and add, remove or shuffle entries. class_globals, run from innerInitialize, creates the list,
 * but only _initialize initializes it, so _initialize must be called before any other method.
 */
package uk.co.lanvevan.vanguard;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clscardcontainer extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is filled once by reflection for the first instance and then shared by all
     * later instances.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The null check means a second initialize call on the same instance keeps its existing
        // BA.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "uk.co.lanvevan.vanguard.clscardcontainer");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Shell mode calls class_globals by reflection and normal runs raise it as an event;
        // either way _cards becomes a new, uninitialized List.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", uk.co.lanvevan.vanguard.clscardcontainer.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.collections.List _cards = null;
public b4a.example.dateutils _dateutils = null;
public uk.co.lanvevan.vanguard.main _main = null;
public uk.co.lanvevan.vanguard.dbutils _dbutils = null;
public uk.co.lanvevan.vanguard.statemanager _statemanager = null;
public uk.co.lanvevan.vanguard.common _common = null;
public uk.co.lanvevan.vanguard.acthelpscreen _acthelpscreen = null;
public uk.co.lanvevan.vanguard.actbackup _actbackup = null;
public uk.co.lanvevan.vanguard.actcardview _actcardview = null;
public uk.co.lanvevan.vanguard.actfiltermenu _actfiltermenu = null;
public uk.co.lanvevan.vanguard.starter _starter = null;
public uk.co.lanvevan.vanguard.actsearch _actsearch = null;
public uk.co.lanvevan.vanguard.acttestdeck _acttestdeck = null;
public uk.co.lanvevan.vanguard.b4xcollections _b4xcollections = null;
public uk.co.lanvevan.vanguard.httputils2service _httputils2service = null;
public uk.co.lanvevan.vanguard.xuiviewsutils _xuiviewsutils = null;
/**
 * Returns true only when the card was added; a card that IndexOf already finds is left out and
 * false is returned.
 */
public boolean  _addcard(uk.co.lanvevan.vanguard.clscard _c) throws Exception{
if (_cards.IndexOf((Object)(_c))==-1) { 
_cards.Add((Object)(_c));
return __c.True;
 }else {
return __c.False;
 }
}
/**
 * Same duplicate rule as addcard, but the card goes in at index 0, moving every existing entry
 * down one place.
 */
public boolean  _addcardatstart(uk.co.lanvevan.vanguard.clscard _c) throws Exception{
if (_cards.IndexOf((Object)(_c))==-1) { 
_cards.InsertAt((int) (0),(Object)(_c));
return __c.True;
 }else {
return __c.False;
 }
}
public String  _loadcards(String _deckname,uk.co.lanvevan.vanguard.clscardcontainer _gu,uk.co.lanvevan.vanguard.clscardcontainer _rd) throws Exception{
int _d = 0;
String _query = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
int _quantity = 0;
int _c = 0;
uk.co.lanvevan.vanguard.clscard _thiscard = null;
_d = 0;
_cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_quantity = 0;
_c = 0;
_query = common._builddeckquery(getActivityBA(),_deckname,__c.False);
_cursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), starter._cards_rules_sql.ExecQuery(_query));
{
final int step13 = 1;
// An empty result gives a limit of -1, so the loop body never runs and no cards are added.
final int limit13 = (int) (_cursor.getRowCount()-1);
_c = (int) (0) ;
for (;_c <= limit13 ;_c = _c + step13 ) {
_cursor.setPosition(_c);
// The quantity sets how many copies to create; for example, 3 makes three separate clscard objects
// from the same row, while 0 or less adds none.
_quantity = common._getdeckcardquantity(getActivityBA(),_cursor.GetString("cardname"),_deckname);
{
final int step20 = 1;
final int limit20 = _quantity;
_d = 1 ;
for (;_d <= limit20 ;_d = _d + step20 ) {
_thiscard = new uk.co.lanvevan.vanguard.clscard();
// The card reads from the cursor's current row, so setPosition must come before this call.
_thiscard._initialize(ba,_cursor);
// G Unit cards go to the gu container when it is initialized
if ((_thiscard._cardcategory).equals("G Unit") && _gu.IsInitialized()) { 
// Writes straight into the other container's list, so addcard's duplicate check is not applied
// here.
_gu._cards.Add((Object)(_thiscard));
 }else {
_cards.Add((Object)(_thiscard));
 }
 }
}
 }
}
// The cursor is closed only after every row has been read, since each card is initialized from it.
_cursor.Close();
return "";
}
public String  _class_globals() throws Exception{
_cards = new anywheresoftware.b4a.objects.collections.List();
return "";
}
/**
 * Returns each distinct card name once, sorted ascending; for example, cards A, B, A give [A, B].
 */
public anywheresoftware.b4a.objects.collections.List  _getcardnames() throws Exception{
anywheresoftware.b4a.objects.collections.List _rv = null;
anywheresoftware.b4a.BA.IterableList group2;
int index2;
int groupLen2;
uk.co.lanvevan.vanguard.clscard _thiscard = null;
_rv = new anywheresoftware.b4a.objects.collections.List();
_rv.Initialize();
group2 = _cards;
index2 = 0;
groupLen2 = group2.getSize();
while (index2 < groupLen2) {
_thiscard = (uk.co.lanvevan.vanguard.clscard)(group2.Get(index2));
// The IndexOf check scans the result list each time, so removing duplicates grows with the square
// of the card count.
if (_rv.IndexOf((Object)(_thiscard._cardname))==-1) { 
_rv.Add((Object)(_thiscard._cardname));
 }
index2++;
 }
_rv.Sort(__c.True);
return _rv;
}
public int  _getcount() throws Exception{
return _cards.getSize();
}
/**
 * Matches on _lookupname, not _cardname, using exact, case-sensitive String.equals.
 */
public int  _countbyname(String _cardname) throws Exception{
int _rv = 0;
anywheresoftware.b4a.BA.IterableList group4;
int index4;
int groupLen4;
uk.co.lanvevan.vanguard.clscard _thiscard = null;
_rv = 0;
group4 = _cards;
index4 = 0;
groupLen4 = group4.getSize();
while (index4 < groupLen4) {
_thiscard = (uk.co.lanvevan.vanguard.clscard)(group4.Get(index4));
if (_thiscard._lookupname.equals(_cardname)) { 
_rv = (int) (_rv+1);
 }
index4++;
 }
return _rv;
}
public int  _countbynumber(int _number) throws Exception{
int _rv = 0;
anywheresoftware.b4a.BA.IterableList group4;
int index4;
int groupLen4;
uk.co.lanvevan.vanguard.clscard _thiscard = null;
_rv = 0;
group4 = _cards;
index4 = 0;
groupLen4 = group4.getSize();
while (index4 < groupLen4) {
_thiscard = (uk.co.lanvevan.vanguard.clscard)(group4.Get(index4));
// The number is turned into a string before comparing, so 5 becomes "5" and matches only a card
// number of exactly "5".
if (_thiscard._cardnumber.equals(BA.NumberToString(_number))) { 
_rv = (int) (_rv+1);
 }
index4++;
 }
return _rv;
}
/**
 * Collects the distinct names of cards whose _cardnumber equals the given string, sorted
 * ascending.
 */
public anywheresoftware.b4a.objects.collections.List  _getnamesforkey(String _cardnum) throws Exception{
anywheresoftware.b4a.objects.collections.List _rv = null;
anywheresoftware.b4a.BA.IterableList group2;
int index2;
int groupLen2;
uk.co.lanvevan.vanguard.clscard _thiscard = null;
_rv = new anywheresoftware.b4a.objects.collections.List();
_rv.Initialize();
group2 = _cards;
index2 = 0;
groupLen2 = group2.getSize();
while (index2 < groupLen2) {
_thiscard = (uk.co.lanvevan.vanguard.clscard)(group2.Get(index2));
if (_thiscard._cardnumber.equals(_cardnum) && _rv.IndexOf((Object)(_thiscard._cardname))==-1) { 
_rv.Add((Object)(_thiscard._cardname));
 }
index2++;
 }
_rv.Sort(__c.True);
return _rv;
}
/**
 * Collects the distinct names of cards whose category is exactly "Ride Deck Crest", sorted
 * ascending.
 */
public anywheresoftware.b4a.objects.collections.List  _getridedeckcrestnames(String _cardnum) throws Exception{
anywheresoftware.b4a.objects.collections.List _rv = null;
anywheresoftware.b4a.BA.IterableList group2;
int index2;
int groupLen2;
uk.co.lanvevan.vanguard.clscard _thiscard = null;
_rv = new anywheresoftware.b4a.objects.collections.List();
_rv.Initialize();
group2 = _cards;
index2 = 0;
groupLen2 = group2.getSize();
while (index2 < groupLen2) {
_thiscard = (uk.co.lanvevan.vanguard.clscard)(group2.Get(index2));
if (_thiscard._cardcategory.equals("Ride Deck Crest") && _rv.IndexOf((Object)(_thiscard._cardname))==-1) { 
_rv.Add((Object)(_thiscard._cardname));
 }
index2++;
 }
_rv.Sort(__c.True);
return _rv;
}
public int  _countbyvalue(String _value) throws Exception{
int _rv = 0;
anywheresoftware.b4a.BA.IterableList group4;
int index4;
int groupLen4;
uk.co.lanvevan.vanguard.clscard _thiscard = null;
_rv = 0;
group4 = _cards;
index4 = 0;
groupLen4 = group4.getSize();
while (index4 < groupLen4) {
_thiscard = (uk.co.lanvevan.vanguard.clscard)(group4.Get(index4));
if (_thiscard._cardvalue.equals(_value)) { 
_rv = (int) (_rv+1);
 }
index4++;
 }
return _rv;
}
/**
 * Counts every card whose value is anything other than the single string "-".
 */
public int  _countnondash() throws Exception{
int _rv = 0;
anywheresoftware.b4a.BA.IterableList group4;
int index4;
int groupLen4;
uk.co.lanvevan.vanguard.clscard _thiscard = null;
_rv = 0;
group4 = _cards;
index4 = 0;
groupLen4 = group4.getSize();
while (index4 < groupLen4) {
_thiscard = (uk.co.lanvevan.vanguard.clscard)(group4.Get(index4));
if (__c.Not(_thiscard._cardvalue.equals("-"))) { 
_rv = (int) (_rv+1);
 }
index4++;
 }
return _rv;
}
public boolean  _hascards() throws Exception{
if (_getcount()>0) { 
return __c.True;
 }else {
return __c.False;
 }
}
/**
 * innerInitialize must run first, because class_globals replaces _cards with a new List;
 * initializing before that would leave the list uninitialized.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_cards.Initialize();
return "";
}
/**
 * IndexOf finds the first match, so only that one occurrence is removed and any later copies
 * remain.
 */
public boolean  _removecard(uk.co.lanvevan.vanguard.clscard _c) throws Exception{
int _i = 0;
_i = _cards.IndexOf((Object)(_c));
if (_i>-1) { 
_cards.RemoveAt(_i);
return __c.True;
 }else {
return __c.False;
 }
}
public String  _shufflecards() throws Exception{
// _cards is reassigned to whatever list common._shufflelist returns.
_cards = common._shufflelist(getActivityBA(),_cards);
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Stores the sender, then reports SubNotFound for every sub name.
return BA.SubDelegator.SubNotFound;
}
}
