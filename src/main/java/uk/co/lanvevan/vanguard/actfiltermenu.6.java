package uk.co.lanvevan.vanguard;

import android.app.Activity;
import anywheresoftware.b4a.B4AActivity;

public class actfiltermenu extends Activity implements B4AActivity{
	/**
	 * Every filter read in _bindfilters comes from this instance. It must be set before that call,
	 * or the first field access throws NullPointerException.
	 */
	public static actfiltermenu mostCurrent;
	/**
	 * These ids are static, so every instance of this activity shares them.
	 */
	public static int _id_clan;
	public static int _id_race;
	public static int _id_grade;
	public static int _id_shield;
	public static int _id_trigger;
	public static int _id_dzsets;
	public static int _id_dsets;
	public static int _id_vsets;
	public static int _id_vpsets;
	public static int _id_vssets;
	public static int _id_dvpsets;
	public static int _id_dpsets;
	public static int _id_gsets;
	public static int _id_osets;
	public static int _id_jsets;
	public static int _id_tsets;
	public static int _id_isets;
	public static int _id_rarity;
	public static int _id_newcardsonly;
	public static int _id_nation;
	public static int _id_power;
	public static int _id_gift;
	public static int _id_archetype;
	public static int _id_ability;
	public static int _id_cardtype;
	public static int _id_icon;

	// Binds each filter control of the current activity to its filter id.
public static String  _bindfilters() throws Exception{
		// Each control is paired with the id of the same name. Adding a filter needs both a new
		// static id and a new call here.
		_bindfilter(mostCurrent._clanfilter, _id_clan);
		_bindfilter(mostCurrent._racefilter, _id_race);
		_bindfilter(mostCurrent._gradefilter, _id_grade);
		_bindfilter(mostCurrent._shieldfilter, _id_shield);
		_bindfilter(mostCurrent._triggerfilter, _id_trigger);
		_bindfilter(mostCurrent._dzsetsfilter, _id_dzsets);
		_bindfilter(mostCurrent._dsetsfilter, _id_dsets);
		_bindfilter(mostCurrent._vsetsfilter, _id_vsets);
		_bindfilter(mostCurrent._vpsetsfilter, _id_vpsets);
		_bindfilter(mostCurrent._vssetsfilter, _id_vssets);
		_bindfilter(mostCurrent._dvpsetsfilter, _id_dvpsets);
		_bindfilter(mostCurrent._dpsetsfilter, _id_dpsets);
		_bindfilter(mostCurrent._gsetsfilter, _id_gsets);
		_bindfilter(mostCurrent._osetsfilter, _id_osets);
		_bindfilter(mostCurrent._jsetsfilter, _id_jsets);
		_bindfilter(mostCurrent._tsetsfilter, _id_tsets);
		_bindfilter(mostCurrent._isetsfilter, _id_isets);
		_bindfilter(mostCurrent._rarityfilter, _id_rarity);
		_bindfilter(mostCurrent._newcardsonlyfilter, _id_newcardsonly);
		_bindfilter(mostCurrent._nationfilter, _id_nation);
		_bindfilter(mostCurrent._powerfilter, _id_power);
		_bindfilter(mostCurrent._giftfilter, _id_gift);
		_bindfilter(mostCurrent._archetypefilter, _id_archetype);
		_bindfilter(mostCurrent._abilityfilter, _id_ability);
		_bindfilter(mostCurrent._cardtypefilter, _id_cardtype);
		_bindfilter(mostCurrent._iconfilter, _id_icon);
		// Always returns the empty string.
		return "";
	}
}
