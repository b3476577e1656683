package uk.co.lanvevan.vanguard;

import android.app.Activity;
import android.widget.Button;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class actfiltermenu extends Activity implements B4AActivity{
	public static actfiltermenu mostCurrent;
	BA activityBA;
public statemanager _statemanager = null;
public common _common = null;
public static int _ilayout_allfilters;
public static int _ilayout_setfilters;
public static String _keyprefix = "";

public static String  _activity_pause (boolean _userclosed) throws Exception{
_savestate();
common._onactivitypause(mostCurrent.activityBA);
return "";
}
public static String  _activity_resume () throws Exception{
return "";
}
public static String  _getorderby(int _iorderpart) throws Exception{
List _corder = null;
int _icounter = 0;
int[] _iimap = null;
int _ictemp = 0;
int _isize = 0;
String _cpkey = "";
String _corderby = "";
String _ctemp = "";
_corder = new List();
_corder.Initialize();
_iimap = new int[(int) (5)];
{
final int step2 = 1;
final int limit2 = (int) (5-1);
for (_icounter = (int) (0); (step2 > 0 && _icounter <= limit2) || (step2 < 0 && _icounter >= limit2) ; _icounter = ((int)(0 + _icounter + step2))) {
// Each of the five slots reads its own setting, named from the prefix, the page key and the slot
// index 0 to 4; an unset slot defaults to "0", which picks no column.
_cpkey = _keyprefix+_getpagekey(_iorderpart)+BA.NumberToString(_icounter);
// The stored text is parsed as a double and truncated, so "3.0" gives 3; text that is not a number
// throws.
_iimap[_icounter] = (int) Double.parseDouble(statemanager._getsetting(mostCurrent.activityBA,_cpkey,BA.NumberToString(0)));
// Stored values 1 to 6 pick a sort column; any other value adds none.
switch (BA.switchObjectToInt(_iimap[_icounter],1,2,3,4,5,6)) {
case 0: {
// The IndexOf checks keep a column listed once when several slots pick it; the first slot to pick
// it sets its place.
if (_corder.IndexOf((Object)("cardname"))==-1) { 
_corder.Add((Object)("cardname"));
 };
 break; }
case 1: {
if (_corder.IndexOf((Object)("grade"))==-1) { 
_corder.Add((Object)("grade"));
 };
 break; }
case 2: {
if (_corder.IndexOf((Object)("clan"))==-1) { 
_corder.Add((Object)("clan"));
 };
 break; }
case 3: {
if (_corder.IndexOf((Object)("cast(power as int)"))==-1) { 
_corder.Add((Object)("cast(power as int)"));
 };
 break; }
case 4: {
if (_corder.IndexOf((Object)("nation"))==-1) { 
_corder.Add((Object)("nation"));
 };
 break; }
case 5: {
if (_corder.IndexOf((Object)("unittype"))==-1) { 
_corder.Add((Object)("unittype"));
 };
 break; }
}
;
 }
};
// With no column chosen the size is -1, so the loop below adds nothing and only the card name is
// appended.
_isize = (int) (_corder.getSize()-1);
_corderby = " ORDER BY ";
{
final int step13 = 1;
final int limit13 = _isize;
for (_ictemp = (int) (0); (step13 > 0 && _ictemp <= limit13) || (step13 < 0 && _ictemp >= limit13) ; _ictemp = ((int)(0 + _ictemp + step13))) {
if (_ictemp>0) { 
_corderby = _corderby+",";
 };
_ctemp = BA.ObjectToString(_corder.Get(_ictemp));
_corderby = _corderby+_ctemp;
 }
};
// The card name always ends the sort order.
if (_corder.IndexOf((Object)("cardname"))==-1) { 
if (_corder.getSize()>0) { 
_corderby = _corderby+",";
 };
_corderby = _corderby+"cardname";
 };
// COLLATE binds to the last ORDER BY term only, so it affects just the final column.
return _corderby+" COLLATE NOCASE";
}
public static String  _getinclause(String _ccolumn,List _cvalues,List _cnames,boolean _ballowpartial,int _ifilter) throws Exception{
String _cinclause = "";
int _icount = 0;
int _icounter = 0;
String _cvalue = "";
_cinclause = " "+common._sqlescape(mostCurrent.activityBA,_ccolumn)+" IN (";
_icount = (int) (0);
{
final int step3 = 1;
final int limit3 = (int) (_cvalues.getSize()-1);
for (_icounter = (int) (0); (step3 > 0 && _icounter <= limit3) || (step3 < 0 && _icounter >= limit3) ; _icounter = ((int)(0 + _icounter + step3))) {
_cvalue = BA.ObjectToString(_cvalues.Get(_icounter));
if ((statemanager._getflag(mostCurrent.activityBA,_keyprefix+_getpagekey(_ifilter)+_cvalue)).equals(BA.ObjectToString(true))) { 
if (_icount>0) { 
_cinclause = _cinclause+",";
 };
// Names are read at the same index as values, so the names list must be at least as long.
_cinclause = _cinclause+"'"+common._sqlescape(mostCurrent.activityBA,BA.ObjectToString(_cnames.Get(_icounter)))+"'";
_icount = (int) (_icount+1);
 };
 }
};
// With partial matching allowed, no clause is built when every value is selected.
if (_ballowpartial ? _icount>0 && _icount<_cvalues.getSize() : _icount>0) { 
return _cinclause+")";
 };
return "";
}
public static String  _btnclear_click() throws Exception{
new ButtonWrapper();
_clearbutton((ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),(Button) Common.Sender(mostCurrent.activityBA)));
return "";
}
public static String  _btnoff_click() throws Exception{
new ButtonWrapper();
_setbuttonstate((ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),(Button) Common.Sender(mostCurrent.activityBA)),false);
return "";
}
public static String  _btnok_click() throws Exception{
// OK on the set-filters layout goes back to the all-filters layout; anywhere else it closes the
// activity.
if (_ilayout==_ilayout_setfilters) { 
_showlayout(_ilayout_allfilters);}
else {
mostCurrent._activity.Finish();};
return "";
}
public static String  _btnon_click() throws Exception{
new ButtonWrapper();
_setbuttonstate((ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),(Button) Common.Sender(mostCurrent.activityBA)),true);
return "";
}
}
