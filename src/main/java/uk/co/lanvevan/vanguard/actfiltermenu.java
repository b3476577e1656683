package uk.co.lanvevan.vanguard;

import android.app.Activity;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import flm.b4a.ultimatelistview.UltimateListViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class actfiltermenu extends Activity implements B4AActivity{
	/**
	 * Compile-time constants are inlined into the classes that read them, so changing one requires
	 * recompiling those classes too.
	 */
	public static final boolean includeTitle = true;
	/**
	 * The weak reference lets the referenced Activity be garbage collected after it finishes, so
	 * get() may return null and must be checked.
	 */
	public static WeakReference<Activity> previousOne;
	public static boolean dontPause;
    static boolean afterFirstLayout;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	
    /**
     * Boxed so that null stays distinct from false; unboxing either field while it is still null
     * throws NullPointerException.
     */
    private Boolean onKeySubExist = null, onKeyUpSubExist = null;
	public static actfiltermenu mostCurrent;
	public static String keyPrefix = "";
	/**
	 * These counters and the filterIndex fields below are static, so every instance shares them
	 * and they keep their values when the activity is recreated within the same process.
	 */
	public static int _id_set = 0;
	public static int _id_nation = 0;
	public static int _id_clan = 0;
	public static int _id_race = 0;
	public static int _id_power = 0;
	public static int _id_shield = 0;
	public static int _id_trigger = 0;
	public static int _id_gift = 0;
	public static int _id_cardtype = 0;
	public static int _id_ability = 0;
	public static int _id_grade = 0;
	public static int _id_archetype = 0;
	public static int _id_rarity = 0;
	public static int _id_dpsets = 0;
	public static int _id_gsets = 0;
	public static int _id_tsets = 0;
	public static int _id_isets = 0;
	public static int _id_jsets = 0;
	public static int _id_vsets = 0;
	public static int _id_vpsets = 0;
	public static int _id_vssets = 0;
	public static int _id_dsets = 0;
	public static int _id_dvpsets = 0;
	public static int _id_dzsets = 0;
	public static int _id_osets = 0;
	public static int _id_searchtext = 0;
	public static int _id_newcardsonly = 0;
	public static int _id_icon = 0;
	public static int _id_searchname = 0;
	public static int _id_customsortby = 0;
	public static int _ilayout_setfilters = 0;
	public static int _ilayout_allfilters = 0;
	public static int filterIndexA = 0;
	public static int filterIndexB = 0;
	public static int filterIndexC = 0;
	public static int filterIndexD = 0;
	public static int filterIndexE = 0;
	public static int filterIndexF = 0;
	/**
	 * Static and true until something clears it, so it is reset only when the process restarts.
	 */
	static boolean isFirst = true;
	/**
	 * Instance fields start as null and must be assigned before use.
	 */
	public Common __c = null;
	public UltimateListViewWrapper listView = null;
	public UltimateListViewWrapper secondListView = null;
	public List filterList01 = null;
	public List filterList02 = null;
	public List filterList03 = null;
	public List filterList04 = null;
	public List filterList05 = null;
	public List filterList06 = null;
	public List filterList07 = null;
	public List filterList08 = null;
	public List filterList09 = null;
	public List filterList10 = null;
	public List filterList11 = null;
	public List filterList12 = null;
	public List filterList13 = null;
	public List filterList14 = null;
	public List filterList15 = null;
	public List filterList16 = null;
	public List filterList17 = null;
	public List filterList18 = null;
	public List filterList19 = null;
	public List filterList20 = null;
	public List filterList21 = null;
	public List filterList22 = null;
	public List filterList23 = null;
	public List filterList24 = null;
	public List filterList25 = null;
	public List filterList26 = null;
	public List filterList27 = null;
	public List filterList28 = null;
	public List filterList29 = null;
	public List filterList30 = null;
	public List filterList31 = null;
	public List filterList32 = null;
	public List filterList33 = null;
	public List filterList34 = null;
	public List filterList35 = null;
	public List filterList36 = null;
	public List filterList37 = null;
	public List filterList38 = null;
	public List filterList39 = null;
	public List filterList40 = null;
	public List filterList41 = null;
	public ButtonWrapper button = null;
	public CanvasWrapper canvas = null;
	public List filterList43 = null;

}
