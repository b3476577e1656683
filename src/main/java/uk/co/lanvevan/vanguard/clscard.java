/*
 * Holds one card's fields, read in _initialize from the current row of a deck query cursor;
 * _cardname is the display form of _lookupname. Each instance builds its own BA on first
 * initialize, while the sub table htSubs is loaded once and shared by all instances.
 */
package uk.co.lanvevan.vanguard;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.sql.SQL;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * One card of a deck, read from the row of the deck query that the cursor is positioned on.
 */
public class clscard extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	/**
	 * Static: filled from the first instance's class and reused by every later instance.
	 */
	private static HashMap<String, Method> htSubs;

	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "uk.co.lanvevan.vanguard.clscard");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", clscard.class).invoke(this, new Object[] {null});
			return;
		}
		// Outside shell mode, class_globals is raised as an event, which resets every field to
		// empty before _initialize fills them.
		ba.raiseEvent2(null, true, "class_globals", false);
	}

	public anywheresoftware.b4a.keywords.Common __c = null;
	public String _cardname = "";
	public String _lookupname = "";
	public String _cardnumber = "";
	public String _cardcategory = "";
	public String _cardvalue = "";

	public String  _class_globals() throws Exception{
		_cardname = "";
		_lookupname = "";
		_cardnumber = "";
		_cardcategory = "";
		_cardvalue = "";
		return "";
	}
	/**
	 * The lookup name is the cardname column as the deck lists hold it; the card name is the text
	 * before the first "  #", as the card list shows it. The category is the unit type and the
	 * value the trigger ("-" for none).
	 */
	public String  _initialize(BA _ba,SQL.CursorWrapper _cur) throws Exception{
		// The cursor must be on a row with cardname, cardnumber, unittype and trigger columns. For
		// example, "Blaster  #2" gives _cardname "Blaster", while _lookupname keeps "Blaster  #2".
		innerInitialize(_ba);
		_lookupname = _cur.GetString("cardname");
		_cardname = _lookupname;
		if (_cardname.indexOf("  #")>-1) { 
			_cardname = _cardname.substring(0,_cardname.indexOf("  #"));
		}
		_cardnumber = _cur.GetString("cardnumber");
		_cardcategory = _cur.GetString("unittype");
		_cardvalue = _cur.GetString("trigger");
		return "";
	}
	@Override
	public Object callSub(String method, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
