package uk.co.lanvevan.vanguard;

import android.app.Activity;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class actfiltermenu extends Activity implements B4AActivity{
	public static actfiltermenu mostCurrent;
	BA activityBA;
    public statemanager _statemanager =null;

	public static String _keyprefix = "";

// Counts the stored "true" and "false" states of the given items and sums them up
// in one state: none stored, no true ones, no false ones, or mixed.
public static int _combinedstate(List _items,int _settingid) throws Exception{
int _trues = 0;
int _falses = 0;
int _nulls = 0;
int _i = 0;
String _key = "";
{
final int step5 = 1;
final int limit5 = (int) (_items.getSize()-1);
for (_i = (int) (0); (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5))) {
_key = _keyprefix+keyFor(_settingid)+BA.ObjectToString(_items.Get(_i));
// The comparison is against the exact text of true and is case-sensitive, so "True" counts as
// unset.
if (statemanager.lookup(mostCurrent.activityBA,_key).equals(BA.ObjectToString(true))) {
_trues = (int) (_trues+1);
} else if (statemanager.lookup(mostCurrent.activityBA,_key).equals(BA.ObjectToString(false))) {
_falses = (int) (_falses+1);
} else {
// anything other than "true" or "false" counts as not stored
_nulls = (int) (_nulls+1);
}
}
}
// An empty list also ends here, because zero unset items equals a size of zero, so it reads as
// unset.
if (_nulls==_items.getSize()) { 
return _unsetValue;
}
// Unset items are ignored once any item is stored, so two false and one unset give the false
// state.
if (_trues==0) { 
return _falseValue;
}
if (_falses==0) { 
return _trueValue;
}
return _mixedValue;
}
// Returns the item list for the given setting id, or a new empty list for an unknown id.
public static List _settingitems(int _id) throws Exception{
List _x = null;
// The case numbers follow the order of the ids listed here. If two ids share a value, the first
// one listed wins.
switch (BA.switchObjectToInt(_id,_id_dzsets,_id_dsets,_id_vsets,_id_vpsets,_id_vssets,_id_dvpsets,_id_dpsets,_id_gsets,_id_osets,_id_jsets,_id_tsets,_id_isets,_id_rarity)) {
case 0: {
return mostCurrent._dzitems;
}
case 1: {
return mostCurrent._ditems;
}
case 2: {
return mostCurrent._vitems;
}
case 3: {
return mostCurrent._vpitems;
}
case 4: {
return mostCurrent._vsitems;
}
case 5: {
return mostCurrent._dvpitems;
}
case 6: {
return mostCurrent._dpitems;
}
case 7: {
return mostCurrent._gitems;
}
case 8: {
return mostCurrent._oitems;
}
case 9: {
return mostCurrent._jitems;
}
case 10: {
return mostCurrent._titems;
}
case 11: {
return mostCurrent._iitems;
}
case 12: {
return mostCurrent._rarityitems;
}
}
// A new list is built on every call, so nothing added to it for an unknown id is kept.
_x = new List();
_x.Initialize();
return _x;
}
public static int _id_dpsets;
public static int _id_dsets;
public static int _id_dvpsets;
public static int _id_dzsets;
public static int _id_gsets;
public static int _id_isets;
public static int _id_jsets;
public static int _id_osets;
public static int _id_rarity;
public static int _id_tsets;
public static int _id_vpsets;
public static int _id_vsets;
public static int _id_vssets;
}
