/*
 * Implements a filter-settings screen for one tab of card data: the user switches each filter's
 * options on or off, enters name and text searches and picks up to five sort columns, and the
 * result becomes a stored query fragment. The Activity overrides at the top raise named events
 * through processBA. afterFirstLayout raises globals, which builds fresh list and view wrappers in
 * _globals, and then activity_create, which fills the lists, writes default option states and adds
 * two list views and an OK button. Row taps reach _ulv_itemclick, which opens a checklist, a
 * search box or a sort dialog; each runs as a resumable state machine that reads and writes
 * per-option settings through statemanager under keys built from keyPrefix, the option name and
 * the option text. Every pause runs _savestate, which turns those settings into WHERE and ORDER BY
 * text stored under keyPrefix plus "Filter".
 */
package uk.co.lanvevan.vanguard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;

import flm.b4a.ultimatelistview.UltimateListViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The static fields below are shared by every instance and outlive any one of them. mostCurrent
 * and previousOne decide which instance the handlers act on, and onCreate finishes an older
 * instance that is still alive when a new one starts.
 */
public class actfiltermenu extends Activity implements B4AActivity{
	public static final boolean includeTitle = true;
	/**
	 * Set in onPause only when the activity is not finishing, and cleared in onDestroy. When a new
	 * instance is created while this reference still resolves to another activity, onCreate
	 * finishes that older activity.
	 */
	public static WeakReference<Activity> previousOne;
	/**
	 * When true, onPause still raises activity_pause but leaves the process unpaused and keeps
	 * mostCurrent. Nothing in this class sets it.
	 */
	public static boolean dontPause;
    /**
     * Reset to false by each onCreate and set to true by WaitForLayout just before it calls
     * afterFirstLayout. A waiter that runs after that returns without doing anything, so the
     * create sequence runs once for each onCreate.
     */
    static boolean afterFirstLayout;
    private static boolean processGlobalsRun = false;
	/**
	 * The root view passed to setContentView. WaitForLayout polls its width to learn when the
	 * first layout pass has finished.
	 */
	BALayout layout;
	/**
	 * Created by the first onCreate in the process and kept for the rest of it, so every later
	 * instance raises its events through the same object. The code assumes it is non-null in every
	 * override that runs after onCreate.
	 */
	public static BA processBA;
	/**
	 * Built in afterFirstLayout, so it stays null from onCreate until the first layout pass.
	 * onResume uses that null to tell the first resume, which afterFirstLayout raises itself, from
	 * later ones.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem during the create event and turned into Android menu entries in
     * onCreateOptionsMenu. While it is null, onCreateOptionsMenu returns false and no menu is
     * shown.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	
    /**
     * A null Boolean means the lookup has not been made yet. The first key event stores whether a
     * handler exists, and later events reuse that stored answer instead of asking processBA again.
     */
    private Boolean onKeySubExist = null, onKeyUpSubExist = null;
  /**
   * getOptionList reads its lists from this instance, so it throws a NullPointerException for any
   * matched id while this is null.
     * The static methods reach the state manager through mostCurrent.activityBA, so they need a
     * current activity instance.
   */
	public static actfiltermenu mostCurrent;
    /**
     * Every state key starts with this prefix. Changing it points all reads and writes at a
     * different set of keys.
     */
    // "card", "fav" or "deck"; also prefixes every setting key
	public static String keyPrefix = "";
	/**
	 * These counters and the filterIndex fields below are static, so every instance shares them
	 * and they keep their values when the activity is recreated within the same process.
   * Ids are compared by value. If two of these fields hold the same value, the one listed earliest
   * in a lookup's argument list wins.
   * Each id is the item id of its row: the list rows 0 to 14, the search rows 15 and 16, the
   * options row 17, the set rows 1000 to 1011.
   */
	public static int _id_set = 5;
	public static int _id_nation = 8;
	public static int _id_clan = 0;
	public static int _id_race = 1;
	public static int _id_power = 9;
	public static int _id_shield = 3;
	public static int _id_trigger = 4;
	public static int _id_gift = 10;
	public static int _id_cardtype = 13;
	public static int _id_ability = 12;
	public static int _id_grade = 2;
	public static int _id_archetype = 11;
	public static int _id_rarity = 6;
	public static int _id_dpsets = 1003;
	public static int _id_gsets = 1007;
	public static int _id_tsets = 1010;
	public static int _id_isets = 1011;
	public static int _id_jsets = 1009;
	public static int _id_vsets = 1004;
	public static int _id_vpsets = 1005;
	public static int _id_vssets = 1006;
	public static int _id_dsets = 1001;
	public static int _id_dvpsets = 1002;
	public static int _id_dzsets = 1000;
	public static int _id_osets = 1008;
	public static int _id_searchtext = 16;
	public static int _id_newcardsonly = 7;
	public static int _id_icon = 14;
	public static int _id_searchname = 15;
	public static int _id_customsortby = 17;
	/**
	 * The two values _setlayout understands. Any other value makes _setlayout save the settings
	 * and store the value but leaves both lists as they are.
	 */
	public static int _ilayout_setfilters = 1;
	public static int _ilayout_allfilters = 0;
	public static int filterIndexA = 0;
	public static int filterIndexB = 0;
	public static int filterIndexC = 0;
	public static int filterIndexD = 0;
	public static int filterIndexE = 0;
	public static int filterIndexF = 0;
	// the layout shown, _ilayout_allfilters or _ilayout_setfilters
	public static int _currentlayout = 0;
	// the states _combinedstate returns
	public static int _unsetValue = 0;
	public static int _falseValue = 1;
	public static int _trueValue = 2;
	public static int _mixedValue = 3;
	/**
	 * True until the first activity_create of the process has been raised. afterFirstLayout passes
	 * it as firstTime and then clears it, so later instances in the same process see false.
	 */
	static boolean isFirst = true;
	public Common __c = null;
	/**
	 * listView holds the top-level rows (ids 0 to 17) and subListView holds the twelve per-series
	 * set rows (ids 1000 to 1011). Both cover the same area above the OK button, and _setlayout
	 * keeps only one of them visible.
	 */
	public UltimateListViewWrapper listView = null;
	public UltimateListViewWrapper subListView = null;
	/**
	 * _globals gives these lists fresh objects and _activity_create fills them. Each list is both
	 * the set of options a filter row offers and the text that forms each option's settings key.
	 */
	public List gradeList = null;
	public List shieldList = null;
	public List triggerList = null;
	/**
	 * rarityCodes and cardRarities are read as a pair by index, so the code at position i and the
	 * name at position i must describe the same rarity. Adding a rarity means inserting into both
	 * lists at the same place.
	 */
	public List rarityCodes = null;
	public List cardRarities = null;
	public List raceNames = null;
	public List clanNames = null;
	public List versionNames = null;
	public List nationNames = null;
	public List powerLevels = null;
	public List giftList = null;
	public List iconList = null;
	public List archetypeNames = null;
	public List abilityNames = null;
	/**
	 * Index-aligned with abilityNames: _savestate matches the pattern at position i against the
	 * card text when the ability name at position i is switched on. Both lists must keep the same
	 * length and order.
	 */
	public List abilityTags = null;
	public List cardTypes = null;
	/**
	 * From here on, each code list has a caption list that _checklistcaptions pairs with it:
	 * dzCodes with dzDecks, dDecks with dBoosters, vCodes with vDecks, and so on. Caption i is
	 * shown under code i in the checklist, so each pair must keep the same length and order.
	 */
	public List dzCodes = null;
	public List dzDecks = null;
	public List dDecks = null;
	public List dBoosters = null;
	public List dPromos = null;
	public List vHistory = null;
	public List dPvPs = null;
	public List pHistory = null;
	public List vCodes = null;
	public List vDecks = null;
	public List vSpecials = null;
	public List vPremiums = null;
	public List vSingle = null;
	public List vDSeries = null;
	public List gCodes = null;
	public List gDecks = null;
	public List gPromos = null;
	public List gBoosters = null;
	public List jpCodes = null;
	public List jpPromos = null;
	public List vLtd = null;
	public List zenkai = null;
	public List itCodes = null;
	public List itDecks = null;
	/**
	 * The concatenation of the twelve per-series code lists and the option list of the SETS row.
	 * Every set id, and _id_set, maps to the option name "Set", so a code has one settings key
	 * whichever list shows it. Toggling it in the SETS row or in a series row changes the same
	 * state.
	 */
	public List allSetCodes = null;
	/**
	 * Created in _globals and set up in _activity_create. Its click handler either returns from
	 * the set rows or finishes the activity.
	 */
	public ButtonWrapper okButton = null;
	// only used to measure label text
	public CanvasWrapper canvas = null;
	public statemanager _statemanager = null;
	public common _common = null;
	public starter _starter = null;

    /**
     * Looks up the class named main in the application's package by reflection and calls its
     * static initializeProcessGlobals. Any failure, including a missing class or method, is
     * rethrown wrapped in a RuntimeException, so create stops there.
     */
    public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
    
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The first creation in a process builds processBA, loads the event handlers of this class
        // and records the display density. These steps must happen before any event can be raised.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "uk.co.lanvevan.vanguard", "uk.co.lanvevan.vanguard.actfiltermenu");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (actfiltermenu).");
				p.finish();
			}
		}
        // The process stays marked as paused until afterFirstLayout has run the create and resume
        // events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the shared reference to the previous instance's activity context. A new one is
        // stored only after this instance's first layout.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Clears the flag so the new waiter is not stopped by an earlier instance's completed
		// layout. The waiter is posted here, after 5 ms, only when the starter helper returns
		// true.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Runs once for each onCreate, after the root layout has a size. It builds the activity
	 * context, raises globals and activity_create, and then raises resume.
	 */
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the waiter was pending. In that case
        // nothing is built for the stale instance.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "uk.co.lanvevan.vanguard", "uk.co.lanvevan.vanguard.actfiltermenu");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the view id counter so the views of this instance are numbered from the start
        // again.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Shell-mode runs report the create through SHELL and CREATE events and reinitialize the
        // activity wrapper for that mode.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "uk.co.lanvevan.vanguard.actfiltermenu", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // The order matters: process globals, then the globals event that gives mostCurrent fresh
        // lists in _globals, then activity_create. _activity_create calls Initialize2 on those
        // lists, so they must already exist.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (actfiltermenu) Create " + (isFirst ? "(first time)" : "") + " **");
        // Reaches _activity_create with isFirst. That method rebuilds every list and view whatever
        // the flag says.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The create handler may have started another instance; in that case resume is not raised
		// for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (actfiltermenu) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        

        // On API 11 and later the options menu is invalidated by reflection. The menu items added
        // during create then appear without waiting for a later rebuild.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

	/**
	 * Collects the items for onCreateOptionsMenu. The list is created on the first item, so an
	 * activity that adds none keeps menuItems null.
	 */
	@Override
	 public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Builds the Android menu from menuItems. The home button is enabled only if an
	 * activity_actionbarhomeclick handler exists, and a registered hook can take over the whole
	 * menu by returning true.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // The value 1 passed to setShowAsAction is Android's SHOW_AS_ACTION_IF_ROOM,
                    // so the item shows in the action bar when it fits.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each item's click is raised as its event name in lower case plus "_click". The
			// "Reset" item added in _activity_create therefore reaches _reset_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 /**
  * The home button is turned into the activity_actionbarhomeclick event and consumed. Every other
  * item goes to the default handling.
  */
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
}
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    /**
     * The focus change is raised only when a handler exists, so nothing is raised for this
     * activity unless an activity_windowfocuschanged handler is added.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
    public static Class<?> getObject() {
		return actfiltermenu.class;
	}
	/**
	 * Hooks get the first chance at the key. Then, if an activity_keypress handler exists, it
	 * decides whether the key is consumed; otherwise the default handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and later the back key is consumed at once and handed to the handler on
            // the next message loop pass instead of inside this call.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Carries a key code to the handler either later, through run, or immediately, through
     * runDirectly.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
													// A null or true reply consumes the key. A false
													// reply to the back key finishes the activity
													// explicitly and also counts as consumed; a false
													// reply to any other key lets onKeyDown fall through
													// to the default handling.
													if (res == null || res == true) {
                        return true;
                    }
                    else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                        finish();
                        return true;
                    }
            return false;
            
        }
    }
	/**
	 * Same pattern as onKeyDown without the back-key cases. A null or true reply from
	 * activity_keyup consumes the key.
	 */
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent, so later getIntent calls return the new one and not the one
		// that started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Ignores pauses that come before the first layout or that belong to a replaced instance.
     * Otherwise it dismisses any open message box and raises activity_pause with whether the
     * activity is finishing, which runs _activity_pause and so _savestate.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (actfiltermenu) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (actfiltermenu) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Unless dontPause is set, the process is marked paused and mostCurrent is cleared. The
        // static methods then have no instance until onResume sets it again.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An activity paused without finishing is remembered, so the next onCreate can finish it
        // if a new instance appears.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * mostCurrent is set first so the static methods and the posted resume message see this
     * instance.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Runs the resume event after onResume has returned. Only a weak reference to the activity is
      * kept, so a pending message does not keep a destroyed activity alive.
      */
     private static class ResumeMessage implements Runnable {
     	private final WeakReference<Activity> activity;
     	public ResumeMessage(Activity activity) {
     		this.activity = new WeakReference<Activity>(activity);
     	}
		public void run() {
			// If another instance became current, or this one was paused again before the message
			// ran, the resume is dropped.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (actfiltermenu) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
     }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// The result goes to processBA before the hooks are told, and the hooks receive only the
		// request and result codes, not the intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Reaches _globals, which replaces the list and view wrappers of mostCurrent.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Raises one activity_permissionresult event per permission. The second value is true when the
 * grant result is 0, Android's PERMISSION_GRANTED.
 */
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
		for (int i = 0;i < permissions.length;i++) {
			Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
			
}
/**
 * This method is static and works only through mostCurrent, so mostCurrent must already point at
 * the running instance. Every call rebuilds all filter lists and adds a new set of views, then
 * passes _ilayout_allfilters to _setlayout.
 */
public static String _activity_create(boolean firstTime) throws Exception{
// The prefix is copied from starter on every create call, so a changed starter._currenttab is picked
// up the next time this runs.
keyPrefix = starter._currenttab;
// Initialize2 fills each list from a fixed array. The text of each entry is also the suffix of its
// settings key, so renaming an entry leaves the stored state under the old name behind and writes
// a new default.
mostCurrent.gradeList.Initialize2(Common.ArrayToList(new String[] {"Grade 0","Grade 1","Grade 2","Grade 3","Grade 4","Grade 5","Grade 10","Grade 11"}));
mostCurrent.shieldList.Initialize2(Common.ArrayToList(new String[] {"No Shield","0 Shield","5000 Shield","10000 Shield","15000 Shield","20000 Shield","30000 Shield","50000 Shield"}));
mostCurrent.triggerList.Initialize2(Common.ArrayToList(new String[] {"No Trigger","Critical","Draw","Front","Heal","Over","Stand"}));
mostCurrent.allSetCodes.Initialize();
mostCurrent.rarityCodes.Initialize2(Common.ArrayToList(new String[] {"10thRRR","10thSEC","10thSP","ASR","BR","BSR","C","CR","DR","DSR","EX","EXC","EXP","EXRRR","EXS","FR","FFR","GCR","GR","H","IMR","KR","LIR","LR","LSP","LSR","MSP","MSR","MSR\u6975","OCR","OR","ORR","ORRR","P","R","R+","Re","Re+","RGR","RGGR","RLR","RR","RRR","SCR","SEC","SECP","SECV","SFR","SGR","SIR","SKR","SNR","SP","SR","SSP","SSR","SVR","TD","TGR","TGR+","TR","TRR","URR","VDR","VR","VSR","WO","WSP","XVR","ZR"}));
mostCurrent.cardRarities.Initialize2(Common.ArrayToList(new String[] {"10th Anniversary Triple Rare","10th Anniversary Secret","10th Anniversary Special Parallel","Another Secret Rare","Buddy Rare","BSR Rare","Common","CoroCoro Rare","Delete Rare","Dress Secret Rare","EX Rarity","EX Common","EXP Rare","EX Triple Rare","EX Special Rare","Frame Rare","Double Frame Rare","Gold CoroCoro Rare","G Rare","Holo","Image Ride Rare","Ultimate Rare","Legend Idol Rare","Legion Rare","Lyrical Special Parallel","Lyrical Special Rare","Mermaid Special Parallel","Monster Strike Rare","Monster Strike Rare Kiwami","Original Costume Rare","Origin Rare","Over Double Rare","O Triple Rare","PR And other Promos","Rare","Rare Plus","Reprint","Special Reprint","Ragnarok Rare","Ryo Ga Gotoku Rare","Rummy Labyrinth Rare","Double Rare","Triple Rare","Secret Rare","Secret","SECP Rarity","SECV Rarity","Secret Flag Rare","Super G Rare","SIR Rarity","SHAMAN KING Rare","Serial Number Rare","Special Parallel","Stride Rare","Super Special Parallel","Super Special Rare","Special Vanguard Rare","Trial Deck","Trigger Gift Rare","Trigger Gift Rare Plus","Token Rare","Touken Ranbu Rare","UltraRare Rare","Vilest Delete Rare","Vanguard Rare","Vanguard Secret Rare","World Original","Wedding Special Parallel","Twin Vanguard Rare","Z Rare"}));
mostCurrent.raceNames.Initialize2(Common.ArrayToList(new String[] {"72 Pillars","Abyss Dragon","Afterglow","Alien","Angel","Angelroid","Aquaroid","Armordragon","Astral Deity","Astral Poet","Ave Mujica","Axis","Battle Deity Robo","Battleroid","Beast Tribe","Bebebebe Baby","Bioroid","Black Channel","Black Organization","Blast","Blue Dragon","Bone","Brave Bang Bravern!","Buddyfighter","Charge","Chimera","Chrono Dragon","CoroCoro Comics","Cosmo","Cosmo Dragon","CRYCHIC","Cyber Beast","Cyber Dragon","Cyber Fairy","Cyber Golem","Cyberoid","Dangerous Grandpa","Dark Elf","Darkhero","Defense","Deity","Demihuman","Demihuman Tribe","Demon","Demon Lord","Demon Tribe","Demon Way","Destruction","Detective","Dinodragon","Dragod","Dragon","Dragon Knight","Dragon Tribe","Dragonman","Dragoroid","Draw","Dryad","Duel Dragon","Earth Dragon","Egg","Elemental","Elf","Enhance","Equipment","Etherean","Evil Decoy","Executioners","Fairy","Fairy Tribe","Fant\u00f4me","Fashionable Witch","Fate Rewinder","Flag","Flame Dragon","Forest Dragon","Frieren: Beyond Journey's End","Galaxian","Gear Beast","Gear Colossus","Gear Dragon","Gearoid","Genie","Genome Gel","Get","Ghost","Giant","Gillman","Gnome","Goblin","God","Gold Dragon","Golem","Gondawara Family","Gonzales","Green Dragon","Gyze","Hakuo Clan","Hello, Happy World!","Hero","High Beast","Hololive","Holy Knight","Horse","Human","Hundred Demons","Hydragrum","Insect","Japanese Blade","Jiang Si","Kazama Family","Kraken","Magic Power","Majima Family","Man","Marine Self-Defense Force","Mermaid","Messiah","Morfonica","Mugendai Mewtype","Mushi","MyGO!!!!!","Mythisch","Nature Dragon","Ninja","Ninja Arts","Nishikiyama Family","Noble","No Race","Occult","Ogre","Omi Alliance","Oversized Dekka-kun","Pastel\uff0aPalettes","Phantom Thief","Plant","Plasma Dragon","Police","Poppin'Party","Poyaneko","Prayer Dragon","Quintuplet","RAISE A SUILEN","Recovery","Robot","Roro","Roselia","Royal Beast","Ryu's Buddy","Salamander","Salmon Fillet","Samurai","Shadow Army","Shadow Dragon","Shaman","Skeleton","Skyride","Space Dragon","Spirit","Succubus","Summon","Sylph","Talisman","Tear Dragon","Thunder Dragon","Tojo Clan","Touken Danshi - Naginata","Touken Danshi - Ootachi","Touken Danshi - Tachi","Touken Danshi - Tantou","Touken Danshi - Tsurugi","Touken Danshi - Uchigatana","Touken Danshi - Wakizashi","Touken Danshi - Yari","Unison Dragon","Universe","Valkyrie","Vampire","Vision","Warbeast","Water","Weapon","Wild Dragon","Wind Dragon","Winged Dragon","Wizard","Workeroid","Wydar Sarkal","Yakuza","Yumenokessho","Zeroth Dragon","Zodiac Time Beast","Zombie"}));
mostCurrent.clanNames.Initialize2(Common.ArrayToList(new String[] {"Angel Feather","Animation","Aqua Force","BanG Dream!","Bermuda Triangle","Brandt Gate","Cray Elemental","Dark Irregulars","Dark Zone","Dimension Police","Dragon Empire","Etranger","Gear Chronicle","Genesis","Gold Paladin","Granblue","Great Nature","Kagero","Link Joker","Live Action","Magallanica","Megacolony","Murakumo","Narukami","Neo Nectar","No Clan","Nova Grappler","Nubatama","Oracle Think Tank","Pale Moon","Royal Paladin","Shadow Paladin","Spike Brothers","Star Gate","Tachikaze","The Mask Collection","Touken Ranbu","United Sanctuary","Zoo"}));
mostCurrent.versionNames.Initialize2(Common.ArrayToList(new String[] {"v5.87","v5.86","v5.85","v5.83","v5.82","v5.81","v5.77","v5.74","v5.73","v5.72","v5.71","v5.66","v5.65","v5.64","v5.62","v5.61","v5.60","v5.58","v5.57","v5.56","v5.55","v5.53","v5.51","v5.49","v5.47","v5.45","v5.42","v5.39","v5.37","v5.36","v5.34","v5.31","v5.29","v5.28","v5.26","v5.25","v5.24","v5.23","v5.22","v5.21","v5.20","v5.18","v5.17","v5.13","v5.12","v5.11","v5.10","v5.8","v5.6","v5.4","v5.3","v5.1","v4.190","v4.189","v4.187","v4.186","v4.184","v4.183","v4.181","v4.179","v4.178","v4.176","v4.175","v4.173","v4.172","v4.171","v4.170","v4.169","v4.168","v4.167","v4.165","v4.164","v4.163","v4.162","v4.160","v4.159","v4.158","v4.157","v4.156","v4.154","v4.153","v4.151","v4.150","v4.148","v4.147","v4.146","v4.145","v4.144","v4.143","v4.141","v4.140","v4.139","v4.137","v4.136","v4.135","v4.134","v4.133","v4.132","v4.131","v4.130","v4.129","v4.128","v4.127","v4.126","v4.125","v4.123","v4.122","v4.121","v4.120","v4.119","v4.118","v4.117","v4.116","v4.115","v4.114","v4.113","v4.111","v4.110","v4.108","v4.106","v4.104","v4.103","v4.101","v4.100","v4.99","v4.97","v4.96","v4.94","v4.93","v4.92","v4.91","v4.90","v4.85","v4.82","v4.78","v4.77","v4.76","v4.72","v4.69","v4.66","v4.61","v4.59","v4.56","v4.54","v4.52","v4.49","v4.45","v4.40","v4.38","v4.36","v4.35","v4.34","v4.31","v4.29","v4.28","v4.25","v4.24","v4.23","v4.22","v4.20","v4.19","v4.18","v4.17","v4.16","v4.14","v4.12","v4.10","v4.9","v4.8","v4.7","v4.5","v4.4","v4.3","v3.134","v3.130","v3.128","v3.126","v3.124","v3.121","v3.120","v3.118","v3.117","v3.116","v3.114"}));
mostCurrent.nationNames.Initialize2(Common.ArrayToList(new String[] {"All Nations","BanG Dream!","Brandt Gate","Buddyfight","CoroCoro","Dark States","Dark Zone","Dragon Empire","Keter Sanctuary","Lyrical Monasterio","Magallanica","Monster Strike","No Nation","Record of Ragnarok","SHAMAN KING","Star Gate","Stoicheia","Touken Ranbu","United Sanctuary","VSPO!","Zoo"}));
mostCurrent.powerLevels.Initialize2(Common.ArrayToList(new String[] {"No Power","0","333","1000","2000","3000","4000","4000+","5000","6000","7000","8000","9000","10000","11000","12000","13000","14000","15000","15000+","16000","16000+","+16000","17000","18000","23000","24000","25000","25000+","27000","30000","70000"}));
mostCurrent.giftList.Initialize2(Common.ArrayToList(new String[] {"No Gift","Accel","Force","Protect"}));
mostCurrent.iconList.Initialize2(Common.ArrayToList(new String[] {"D Icon","V Icon","No Icon"}));
// The first three archetype names are written with "~" and turned into double quotes, which gives
// names enclosed in double quotes.
mostCurrent.archetypeNames.Initialize2(Common.ArrayToList(new String[] {"~Deathdrives~".replace("~","\""),"~forte~".replace("~","\""),"~TS~".replace("~","\""),"Adam","Aelquilibra","Aizawa Ema","Alden","Alestiel","Alfred","Almajestar","Altmile","Amaterasu","Amon","Ancient Dragon","Anna Kyoyama","Arboros","Arc Saver","Arkhite","Arrester","Artisaria","Ashlei","Asmodai","Astroea","Asturm","Asura","Asura Kaiser","Avantgarda","Azi Dahaka","Bad End","Baphormedes","Baromagnes","Bastion","Battle Sister","Bavsargra","Beast Deity","Beast Tamer","Bebebebe","Big Bang Knuckle","Bigbelly","Black","Black Gravers","Blade Wing","Blangdmire","Blaster","Blaster Blade","Blaster Dark","Blau","Blockade","Blue Storm","Blue Wave","Blue Wings","Bluish Flame","Bravern","Brawler","Bruce","Brunhilde","Byakuya","Cecilia","Celestial","Chaos","Chouchou","Chronofang","Chronojet","Chronojet Dragon","Chronoscommand","Claret Sword Dragon","Clarissa","Claudas","Clear","Cocytus","Conan","Coral","Cristianos","Crow","Crow Mask","Daikaiser","Daiyusha","Darkface","Dauntless","Death Army","Dekka-kun","Deletor","Demon World Castle","Descendant","Detonix","Diablo","Dimensional Robo","Dorint","Dragon Mask","Dragonic Blademaster","Drajeweled","Drum","Dudley","Dueling Dragon","Dungaree","Duo","Durian","Durian Mask","Eledglema","Embodiment","Enigman","Eradicator","Estacion","Eugene","Eva","Evil Eye","Extreme Battler","Ezel","Fated One","Faust VIII","Favrneel","Feltyrosa","Fenelle","Fenrir","Flagburg","Fortia","Gaia","Gallop","Gancelot","Gandeeva","Gao","Gargurex","Garmore","Gauntlet Buster","Gavrail","Ghostie","Giraffa","Glendios","Gojinmaru","Gokotai","Gramgrace","Grandpa","Granfia","Grauwwind","Greedon","Grei","Grhyaundra","Gurguit","Halmveld","Hammsuke","Hanamaru","Hanzo","Hao","Harri","Haseritt","Heartluru","Heiji","Herminia","Honebami Toushirou","Honorary Professor","Horohoro","Houzan","Hyakki","Ichigo Hitofuri","Ikazuchi","Impauldio","Infinite","Jackknife","Jaguar Mask","Jeanne","Jewel Knight","Jiroutachi","Kairi","Kaiser","Kheios","Kojiro Sasaki","Kotihblaze","Krysrain","Kyouka","Kyoya","Lascaria","Lauris","Leo-pald","Leuhan","Levidras","Liael","Lianorn","Liberator","Lilfa","Lisciafael","Loronerol","L\u00fc Bu","Luard","Luquier","Luticia","Lyserg","Machining","Maelstrom","Magatsu","Magia Doll","Magnolia","Magus","Maiden of","Marlean","Masques","Mediell","Meer","Messiah","Metalborg","Michu","Military Dragon","Minerva","Mordalion","Musashid Armor","Musketeer","Myth Guard","Mythisch","Nakigitsune","Namazuo Toushirou","Nannaclir","Nightmare Doll","Nightmareland","Nightrose","Nirvana","Nociel","Nordlinger","Ominagruzio","Orfist","Oselargest","Overlord","Pacifica","Perdition","Petralka","Phantom","Poseidon","PR\u2665ISM","Raging","Raindear","Raizer","Ranunculus","Regalia","Reit","Revenger","\u042f","Rewinder","Rex","Rezael","Ripple","Rising","Riviere","Rorowa","Rosa","Sacrifice Glass","Sanctuary Guard","Sanctuary of Light","Sarevsael","Saver","Scarlet Flame","Scharhrot","Seal Dragon","Seeker","Selseera","Seraph","Seven Seas","Shieldfisher","Shinichi","Shinomiya Runa","Shiranui","Shirayuki","Shizuku","Shojodoji","Shura Stealth Dragon","Siana","Silhouette","Silver Thorn","Skyruler","Solrairon","Sorcere","Special","Spino","Spinomarquis","Starhulk","Star-vader","Stealth Fiend","Steam Maiden","Stoeirhaja","Sumo Mask","Superbia","Susanoo","Swordsman of Light","Sybilt","Tamayura","Tao Ren","Taroutachi","Tasuku","Tetsuya","Thavas","Thegrea","Thor","Tirua","Toushirou","Trans-core","Triumph Dragon","Tsukikage","Tsukuyomi","Turtle Mask","Vairina","Vanquisher","Varga","Veissrugr","Veleno","Venatior","Vermillion","Victor","Vowing","Vyrgilla","Wakahirume","Welstra","Wilista","Wirbel","Witch","Wooden Sword","Yakumo Beni","Yamigedo","Yasuie","Yoh Asakura","Youth","Youthberk","Zanya","Zeal","Zedhlans","ZenkaiOhs","Zeus","Zorga"}));
mostCurrent.abilityNames.Initialize2(Common.ArrayToList(new String[] {"AfterImage (Nubatama)","Bind (ACTION)","Blaze (Kagero)","Bloom (Neo Nectar)","Brave (Royal Paladin)","Burst (Dimension Police)","Charge (Spike Brothers)","Choose (ACTION)","Contest (The Mask Collection)","Counter Blast (ACTION)","Counter Charge (ACTION)","Critical","Dark Device (Megacolony)","Darkness (Dark Irregulars)","Declare (ACTION)","Discard (ACTION)","Divine Skill","Dominate (Nubatama)","Draw (ACTION)","Energy Blast (ACTION)","Energy Charge (ACTION)","Engorge (Tachikaze)","Forerunner","G guardian","Generation Break","Harmony (Bermuda Triangle)","Heal (ACTION)","Hollow (Granblue)","Homare (Touken Ranbu)","Legion","Limit Break","Lord","Magia (Pale Moon)","Melody (Bermuda Triangle)","Nitou Kaigan (Touken Ranbu)","Nullify (ACTION)","Oracle (Oracle Think Tank)","overDress","Power","Regalis Piece","Rescue (Angel Feather)","Resist","Restraint","Retire (ACTION)","Reveal (ACTION)","Revelation (Genesis)","Ritual (Shadow Paladin)","Rush (Nova Grappler)","Search (ACTION)","Sentinel","Shadowstitch (Murakumo)","Shield","Shinken Hissatsu (Touken Ranbu)","Shuffle (ACTION)","Soul Blast (ACTION)","Soul Charge (ACTION)","Stand (ACTION)","Stride","Success (Great Nature)","Thunderstrike (Narukami)","Time Leap (Gear Chronicle)","Ultimate Stride","UnisonDress","Unite (Gold Paladin)","Vote (The Mask Collection)","Wave (Aqua Force)","X-overDress"}));
mostCurrent.abilityTags.Initialize2(Common.ArrayToList(new String[] {":AfterImage","Bind",":Blaze","Bloom-"," Brave ","Burst-",":Charge","Choose","Contest-","Counter Blast","Counter Charge","[Critical]","Dark Device","Darkness (","Declare","Discard","[Divine Skill]","Dominate-","Draw","Energy Blast","Energy Charge",":Engorge","Forerunner","[G guardian]","Generation Break","Harmony","Heal",":Hollow",") Homare",": Legion","Limit Break",": Lord","Magia-","Melody","Nitou Kaigan","Nullif","Oracle (","[overDress]","[Power]","Regalis Piece","Rescue",":Resist","Restraint","Retire","Reveal","Revelation-","Ritual","Rush-","Search","Sentinel","Shadowstitch-","[Shield]","Shinken Hissatsu (","Shuffle","Soul Blast","Soul Charge","Stand","Stride Step",":Success","Thunderstrike","Time Leap-","[Ultimate Stride]","UnisonDress","Unite_(","Vote","Wave-","X-overDress"}));
mostCurrent.cardTypes.Initialize2(Common.ArrayToList(new String[] {"Blitz Order","Blitz Order/Cursed Play","Blitz Order/Fox Art","Blitz Order/Spell","Crest","G Unit","Normal Order","Normal Order/Arms","Normal Order/Blessing","Normal Order/Calamity","Normal Order/Codex","Normal Order/Cursed Play","Normal Order/Fox Art","Normal Order/Gem","Normal Order/Impact","Normal Order/Item","Normal Order/Lunarite","Normal Order/Magazine","Normal Order/Music","Normal Order/Spell","Normal Order/Ultimate Skill","Normal Unit","Ride Deck Crest","Set Order","Set Order/Arena","Set Order/Garden","Set Order/Impact","Set Order/Throwing Attack","Set Order/Base","Set Order/Blue Storm Armada","Set Order/Cannonball","Set Order/Fashion Magic Card","Set Order/Gacha","Set Order/Hitting Attack","Set Order/Meteorite","Set Order/Pinching Attack","Set Order/Prison","Set Order/Product","Set Order/Research","Set Order/Smithy","Set Order/Song","Set Order/Sound System","Set Order/Spell","Set Order/Strategy","Set Order/Tiding","Set Order/World","Token Unit","Trigger Order","Trigger Order/Spell","Trigger Unit"}));
// Every code here has a caption at the same index in dzDecks; the two arrays must stay equal in
// length.
mostCurrent.dzCodes.Initialize2(Common.ArrayToList(new String[] {"DZ-BT01","DZ-BT02","DZ-BT03","DZ-BT04","DZ-BT05","DZ-BT06","DZ-BT07","DZ-BT08","DZ-BT09","DZ-BT10","DZ-BT11","DZ-BT12","DZ-BT13(JP)","DZ-BT14(JP)","DZ-LBT01","DZ-LBT02","DZ-SS01","DZ-SS02","DZ-SS03","DZ-SS04","DZ-SS05","DZ-SS06","DZ-SS07","DZ-SS08","DZ-SS09","DZ-SS10","DZ-SS11","DZ-SS12","DZ-SS14(JP)","DZ-SS15(JP)","DZ-TD01","DZ-TD02","DZ-TD03","DZ-TD04","DZ-TD05","DZ-TD06","DZ-PS01","DZ-PS02","DZ-PS03","DZ-TB01","DZ-TB02"}));
mostCurrent.dzDecks.Initialize2(Common.ArrayToList(new String[] {"Fated Clash","Illusionless Strife","Dimensional Transcendence","Destined Showdown","Omniscient Awakening","Generation Dragenesis","Moon Fangs & Cerulean Blaze","Knights of Rebirth","Super Brave Detonation","Dragonsoul Resonance","Symphony of Might & Bloom","Chasm of Lost Souls","Parallactic Clash","Envoys of the Crimson Moon","Lyrical Monasterio Sparkling Stars!","Lyrical Monasterio Season of Wonders","Festival Booster 2024","Stride Deckset Harri","Stride Deckset Nightrose","Stardust Blade","CoroCoro Start Deck Pack","Master Deckset -Urara Haneyama-","Master Deckset -Michiru Hazama-","Festival Booster 2025","Zero Tendo Start Deck","Shiki Otei Start Deck","Master Deckset -Hikari Myodo-","Master Deckset -Erika Myojo-","Break Away Start Deck - Blaster Blade","Break Away Start Deck - Dragonic Overlord","Starter - Dragon Empire","Starter - Dark States","Starter - Brandt Gate","Starter - Keter Sanctuary","Starter - Stoicheia","Starter - Lyrical Monasterio","Jewel Knight","Revenger","Musketeer","Future Card Buddyfight","Touken Ranbu Online 2025"}));
mostCurrent.dDecks.Initialize2(Common.ArrayToList(new String[] {"D-BT01","D-BT02","D-BT03","D-BT04","D-BT05","D-BT06","D-BT07","D-BT08","D-BT09","D-BT10","D-BT11","D-BT12","D-BT13","D-LBT01","D-LBT02","D-LBT03","D-LBT04","D-LTD01","D-SD01","D-SD02","D-SD03","D-SD04","D-SD05","D-SD06","D-TD01","D-TD02","D-TD03","D-SS01","D-SS02","D-SS03","D-SS04","D-SS05","D-SS06","D-SS07","D-SS08","D-SS09","D-SS10","D-SS12","D-TB01","D-TTD01","D-TB02","D-TTD02","D-TB03","D-TTD03","D-TB04","D-PR"}));
mostCurrent.dBoosters.Initialize2(Common.ArrayToList(new String[] {"Genesis of the Five Greats","A Brush with the Legends","Advance of Intertwined Stars","Awakening of Chakrabarthi","Triumphant Return of the Brave Heroes","Blazing Dragon Reborn","Raging Flames Against Emerald Storm","Minerva Rising","Dragontree Invasion","Dragon Masquerade","Clash of the Heroes","Evenfall Onslaught","Flight of Chakrabarthi","Lyrical Melody","Lyrical Monasterio ~It's a New School Term!~","Lyrical Monasterio ~Summertime Memories!~","Lyrical Monasterio ~Trick or Trick!~","Ahoy! Lyrical Monasterio!","Yu-yu Kondo -Holy Dragon-","Danji Momoyama -Tyrant Tiger-","Tohya Ebata -Apex Ruler-","Megumi Okura -Sylvan King-","Tomari Seto -Aurora Valkyrie-","Mirei Minae -Sealing Blaze Maiden-","Urara Haneyama -Bandmaster of Blossoming Bonds-","Michiru Hazama -Demonic Jewel Dragon of the Four Flames-","Raika Koshiba -Skyfall Executors-","Festival Collection 2021","Festival Collection 2022","Stride Deckset Chronojet","Stride Deckset Messiah","Festival Booster 2023","Stand Up Deckset ~Gramgrace~".replace("~","\""),"Stand Up Deckset ~Favrneel~".replace("~","\""),"Stand Up Deckset ~Orfist~".replace("~","\""),"Stride Deckset Shiranui","Stride Deckset Luard","Triple Drive Booster","Touken Ranbu -ONLINE- 2021 (Booster)","Touken Ranbu -ONLINE- 2021 (Deck)","Record of Ragnarok (Booster)","Record of Ragnarok (Deck)","SHAMAN KING (Booster)","SHAMAN KING (Deck)","Touken Ranbu ONLINE 2023","English D Promos"}));
mostCurrent.dPromos.Initialize2(Common.ArrayToList(new String[] {"D-PV01","D-VS01","D-VS02","D-VS03","D-VS04","D-VS05","D-VS06"}));
mostCurrent.vHistory.Initialize2(Common.ArrayToList(new String[] {"History Collection (V-Series Cards)","V CLAN COLLECTION Vol. 1","V CLAN COLLECTION Vol. 2","V CLAN COLLECTION Vol. 3","V CLAN COLLECTION Vol. 4","V CLAN COLLECTION Vol. 5","V CLAN COLLECTION Vol. 6"}));
mostCurrent.dPvPs.Initialize2(Common.ArrayToList(new String[] {"D-PV01 ","D-PS01"}));
mostCurrent.pHistory.Initialize2(Common.ArrayToList(new String[] {"History Collection (Premium Cards)","P Clan Collection 2022"}));
mostCurrent.vCodes.Initialize2(Common.ArrayToList(new String[] {"V-BT01","V-BT02","V-BT03","V-BT04","V-BT05","V-BT06","V-BT07","V-BT08","V-BT09","V-BT10","V-BT11","V-BT12","V-EB01","V-EB02","V-EB03","V-EB04","V-EB05","V-EB06","V-EB07","V-EB08","V-EB09","V-EB10","V-EB11","V-EB12","V-EB13","V-EB14","V-EB15","V-MB01","V-SD01","V-SD02","V-SD03","V-TD01","V-TD02","V-TD03","V-TD04","V-TD05","V-TD06","V-TD07","V-TD08","V-TD09","V-TD10","V-TD11","V-TD12","V-CS01","V-CS02","V-SS03","V-SS04","V-SS06","V-SS07","V-SS08","V-SS09 ","V-SS10 ","V-TB01","V-PR"}));
mostCurrent.vDecks.Initialize2(Common.ArrayToList(new String[] {"Unite! Team Q4","Strongest! Team AL4","Miyaji Academy Cardfight","Vilest! Deletor","Aerial Steed Liberation","Phantasmal Steed Restoration","Infinideity Cradle","Silverdust Blaze","Butterfly d'Moonlight","Phantom Dragon Aeon","Storm of the Blue Cavalry","Divine Lightning Radiance","The Destructive Roar","Champions of the Asia Circuit","ULTRARARE MIRACLE COLLECTION","The Answer of Truth","Primary Melody","Light of Salvation, Logic of Destruction","The Heroic Evolution","My Glorious Justice","The Raging Tactics","The Mysterious Fortune","Crystal Melody","Team Dragon's Vanity","The Astral Force","The Next Stage","Twinkle Melody","PSYqualia Strife","2018 Free Experience Deck ~Royal Paladin~".replace("~","\""),"2018 Free Experience Deck ~Kagero~".replace("~","\""),"2020 Free Experience Deck ~Gear Chronicle~".replace("~","\""),"Aichi Sendou","Toshiki Kai","Leon Soryu","Ren Suzugamori","Misaki Tokura","Naoki Ishida","Kouji Ibuki","Schokolade Melody","Shinemon Nitta","Chronojet","Altmile","Ahsha","Q4 vs. AL4","Memoir of Vanguard Koshien","Festival Collection","Special Deck Set Majesty Lord Blaster","Valiant Sanctuary","CLAN SELECTION PLUS Vol.1","CLAN SELECTION PLUS Vol.2","REVIVAL SELECTION (V-Series Cards)","Premium Battle Deckset 2023 (V-Series Cards)","BanG Dream! FILM LIVE","English V Promos"}));
mostCurrent.vSpecials.Initialize2(Common.ArrayToList(new String[] {"V-SS01","V-SS05","V-SS09","V-SS10"}));
mostCurrent.vPremiums.Initialize2(Common.ArrayToList(new String[] {"PREMIUM COLLECTION 2019","PREMIUM COLLECTION 2020","REVIVAL SELECTION (Premium Cards)","Premium Battle Deckset 2023 (Premium Cards)"}));
mostCurrent.vSingle.Initialize2(Common.ArrayToList(new String[] {"V-SS10  "}));
mostCurrent.vDSeries.Initialize2(Common.ArrayToList(new String[] {"Premium Battle Deckset 2023 (D-Series Cards)"}));
mostCurrent.gCodes.Initialize2(Common.ArrayToList(new String[] {"G-BT01","G-BT02","G-BT03","G-BT04","G-BT05","G-BT06","G-BT07","G-BT08","G-BT09","G-BT10","G-BT11","G-BT12","G-BT13","G-BT14","G-CB01","G-CB02","G-CB03","G-CB04","G-CB05","G-CB06","G-CB07","G-CHB01","G-CHB02","G-CHB03","G-CMB01","G-EB01","G-EB02","G-EB03","G-FC01","G-FC02","G-FC03","G-FC04","G-LD01","G-LD02","G-LD03","G-RC01","G-RC02","G-SD01","G-SD02","G-TB01","G-TB02","G-TCB01","G-TCB02","G-TD01","G-TD02","G-TD03","G-TD04","G-TD05","G-TD06","G-TD07","G-TD08","G-TD09","G-TD10","G-TD11","G-TD12","G-TD13","G-TD14","G-TD15","G-TTD01"}));
mostCurrent.gDecks.Initialize2(Common.ArrayToList(new String[] {"Generation Stride","Soaring Ascent of Gale & Blossom","Sovereign Star Dragon","Soul Strike Against The Supreme","Moonlit Dragonfang","Transcension of Blade and Blossom","Glorious Bravery of Radiant Sword","Absolute Judgement","Divine Dragon Caper","Raging Clash of the Blade Fangs","Demonic Advent","Dragon King's Awakening","Ultimate Stride","Divine Dragon Apocrypha","Academy of Divas","Commander of the Incessant Waves","Blessing of Divas","Gear of Fate","Prismatic Divas","Rondeau of Chaos and Salvation","Divas' Festa","TRY3 NEXT","WE ARE!!! TRINITY DRAGON","Rummy Labyrinth Under the Moonlight","Vanguard & Deletor","Cosmic Roar","The AWAKENING ZOO","The GALAXY STAR GATE","Fighter's Collection 2015","Fighter's Collection 2015 Winter","Fighter's Collection 2016","Fighter's Collection 2017","The Dark 'Ren Suzugamori'","The Overlord blaze 'Toshiki Kai'","The Blaster 'Aichi Sendou'","Revival Collection Vol. 1","Revival Collection Vol. 2","Odyssey of the Interspatial Dragon","Knight of the Sun","Touken Ranbu -ONLINE-","Touken Ranbu -ONLINE-","The RECKLESS RAMPAGE","The GENIUS STRATEGY","Awakening Of The Interdimensional Dragon","Divine Swordsman of the Shiny Star","Flower Maiden of Purity","Blue Cavalry of the Divine Marine Spirits","Fateful Star Messiah","Rallying Call of the Interspectral Dragon","Illusionist of the Crescent Moon","Vampire Princess of the Nether Hour","True Zodiac Time Beasts","Ritual of Dragon Sorcery","Divine Knight of Heavenly Decree","Flower Princess of Abundant Blooming","Evil Eye Sovereign","Debut of the Divas","Messiah Dragon of Rebirth","Touken Ranbu -ONLINE-"}));
mostCurrent.gPromos.Initialize2(Common.ArrayToList(new String[] {"BT01","BT02","BT03","BT04","BT05","BT06","BT07","BT08","BT09","BT10","BT11","BT12","BT13","BT14","BT15","BT16","BT17","EB01","EB02","EB03","EB04","EB05","EB06","EB07","EB08","EB09","EB10","EB11","EB12","FC02","MT01","Other","PR","TD01","TD02","TD03","TD04","TD05","TD06","TD07","TD08","TD09","TD10","TD11","TD12","TD13","TD14","TD16","TD17"}));
mostCurrent.gBoosters.Initialize2(Common.ArrayToList(new String[] {"Descent of the King of Knights","Onslaught of Dragon Souls","Demonic Lord Invasion","Eclipse of Illusionary Shadows","Awakening of Twin Blades","Breaker of Limits","Rampage of the Beast King","Blue Storm Armada","Clash of the Knights & Dragons","Triumphant Return of the King of Knights","Seal Dragons Unleashed","Binding Force of the Black Rings","Catastrophic Outbreak","Brilliant Strike","Infinite Rebirth","Legions of Dragons & Blades ver.E","Blazing Perdition ver.E","Comic Style Vol. 1","Banquet of Divas","Cavalry of Black Steel"," Infinite Phantom Legion","Celestial Valkyries","Dazzling Divas","Mystical Magus","Champions of the Cosmos","Divine Dragon Progression","Divas Duet","Requiem at Dusk","Waltz of the Goddess","Fighter's Collection 2014","Rise to Royalty","Other English Cards","English PR Promos","Blaster Blade","Dragonic Overlord","Golden Mechanical Soldier","Maiden Princess of the Cherry Blossoms","Slash of Silver Wolf","Resonance of Thunder Dragon","Descendants of the Marine Emperor","Liberator of the Sanctuary","Eradicator of the Empire","Purgatory Revenger","Star-vader Invasion","Dimensional Brave Kaiser","Successor of the Sacred Regalia","Seeker of Hope","Divine Judgment of the Bluish Flames","Will of the Locked Dragon"}));
mostCurrent.jpCodes.Initialize2(Common.ArrayToList(new String[] {"DZ-TBP01(JP)","DZ-BT03(JP)","DZ-BT05(JP)","DZ-BT11(JP)","DZ-BT12(JP)","D-BT04(JP)","D-TB02(JP)","D-TTD02(JP)","D-TTD03(JP)","D-TB06(JP)","D-PR(JP)","V-PR(JP)","V-SS08(JP)","G-THD01(JP)","G-THD02(JP)","FC01(JP)","MB(JP)","Other(JP)","PR(JP)"}));
mostCurrent.jpPromos.Initialize2(Common.ArrayToList(new String[] {"BanG Dream! Girls Band Party!","Dimensional Transcendence (JP Only)","Omniscient Awakening (JP Only)","Symphony of Might & Bloom (JP Only)","Chasm of Lost Souls (JP Only)","Awakening of Chakrabarthi (JP Only)","Monster Strike","Monster Strike Super Beast Deity Festival","Monster Strike Extreme Beast Deity Festival","Monster Strike Vol.2","Japanese D Promos","Japanese V Promos","DAIGO Special Expansion Set V","Touken Ranbu -Hanamaru- 01","Touken Ranbu -Hanamaru- 02","Fighter's Collection 2013","Monthly Bushiroad","Other Japanese Cards","Japanese PR Promos"}));
mostCurrent.vLtd.Initialize2(Common.ArrayToList(new String[] {"V-LTD01","V-ATD01","V-ATD02","T-BT01","T-TD01","T-TD02","CD04","T-PR"}));
mostCurrent.zenkai.Initialize2(Common.ArrayToList(new String[] {"Kikai Sentai Zenkaiger","Detective Conan 01","Detective Conan 02","The Mask Collection","The Mask Collection","The Mask Collection Neo Warriors Strengthen","Deck of Mysterious Fighter Masks","Thai PR Promos"}));
mostCurrent.itCodes.Initialize2(Common.ArrayToList(new String[] {"G-BT01(IT)","G-BT02(IT)","G-BT03(IT)","G-BT04(IT)","G-BT05(IT)","G-BT06(IT)","G-BT07(IT)","G-BT08(IT)","G-BT09(IT)"}));
mostCurrent.itDecks.Initialize2(Common.ArrayToList(new String[] {"Trascendenza Interdimensionale","Assalto Fulmineo delle Fiamme Roventi","Potere Supremo del Drago Stellare","La Debolezza \u00e8 un Peccato","Ombre Assassine","Tempesta di Fiori","Giudizio delle Lame Splendenti","Collezione del Combattente Vol.1","Collezione del Combattente Vol.2"}));
// collect the set codes of every series into one list
mostCurrent.allSetCodes.AddAll(mostCurrent.dzCodes);
// The lists appended here are the same ones _settingitems and getOptionList return for the set
// rows, so every set code a series row can switch also appears in the SETS row.
mostCurrent.allSetCodes.AddAll(mostCurrent.dDecks);
mostCurrent.allSetCodes.AddAll(mostCurrent.vCodes);
mostCurrent.allSetCodes.AddAll(mostCurrent.vSpecials);
mostCurrent.allSetCodes.AddAll(mostCurrent.dPromos);
mostCurrent.allSetCodes.AddAll(mostCurrent.vSingle);
mostCurrent.allSetCodes.AddAll(mostCurrent.dPvPs);
mostCurrent.allSetCodes.AddAll(mostCurrent.gCodes);
mostCurrent.allSetCodes.AddAll(mostCurrent.gPromos);
mostCurrent.allSetCodes.AddAll(mostCurrent.jpCodes);
mostCurrent.allSetCodes.AddAll(mostCurrent.vLtd);
mostCurrent.allSetCodes.AddAll(mostCurrent.itCodes);
// Default states are written before any row is built, so the first content fill already finds a
// stored state for each option it counts.
setupFilterLists();
// A 2×2 dp bitmap gives the canvas a drawing target. _updatechecklistlabel measures text with this
// canvas and draws nothing on it.
CanvasWrapper.BitmapWrapper filter = new CanvasWrapper.BitmapWrapper();
filter.InitializeMutable(Common.DipToCurrent(2),Common.DipToCurrent(2));
mostCurrent.canvas.Initialize2(filter.getObject());
// The event name "btnOK" ties clicks on this button to _btnok_click.
mostCurrent.okButton.Initialize(mostCurrent.activityBA,"btnOK");
mostCurrent.okButton.setColor(Colors.DarkGray);
mostCurrent.okButton.setTextColor(Colors.White);
mostCurrent.okButton.setText(BA.ObjectToCharSequence("OK"));
mostCurrent._activity.setColor(Colors.White);
mostCurrent.listView.Initialize(mostCurrent.activityBA,(byte)0,(int)0,"","ULV");
mostCurrent.listView.setColor(Colors.Black);
mostCurrent.listView.FadingEdges(false);
mostCurrent.listView.setDividerHeight(Common.DipToCurrent(5));
// listView fills the full width and the height minus 50 dp, leaving a strip at the bottom for the
// OK button.
mostCurrent._activity.AddView(mostCurrent.listView.getObject(),(int)(0),(int)(0),Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(100f,mostCurrent.activityBA) - Common.DipToCurrent(50));
// Row heights are 60 dp. The creator and filler names are the handlers below that build and
// refresh each row panel.
mostCurrent.listView.AddLayout("ListLayout","List_LayoutCreator","List_ContentFiller",Common.DipToCurrent(60),true);
// Fifteen list rows numbered from 0, so the row ids are the filter ids 0 to 14: clan, race, grade
// and so on up to icon.
mostCurrent.listView.BulkAddItems((int)(15),"ListLayout",(Object)(0));
mostCurrent.listView.AddLayout("SearchLayout","Search_LayoutCreator","Search_ContentFiller",Common.DipToCurrent(60),true);
// Two search rows from _id_searchname (15), giving ids 15 and 16: search in name and search in
// text.
mostCurrent.listView.BulkAddItems((int)(2),"SearchLayout",(Object)(_id_searchname));
mostCurrent.listView.AddLayout("OptionsLayout","Options_LayoutCreator","Options_ContentFiller",Common.DipToCurrent(60),true);
// One options row with id 17, the sort row.
mostCurrent.listView.BulkAddItems((int)(1),"OptionsLayout",(Object)(_id_customsortby));
mostCurrent.subListView.Initialize(mostCurrent.activityBA,(byte)0,(int)0,"","ULV");
mostCurrent.subListView.setColor(Colors.Black);
mostCurrent.subListView.FadingEdges(false);
mostCurrent.subListView.setDividerHeight(Common.DipToCurrent(5));
mostCurrent.subListView.AddLayout("ListLayout","List_LayoutCreator","List_ContentFiller",Common.DipToCurrent(60),true);
// Twelve rows from _id_dzsets (1000), ids 1000 to 1011, one per series. They use the same row
// layout as the main filter rows.
mostCurrent.subListView.BulkAddItems((int)(12),"ListLayout",(Object)(_id_dzsets));
mostCurrent._activity.AddView(mostCurrent.subListView.getObject(),(int)(0),(int)(0),Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(100f,mostCurrent.activityBA) - Common.DipToCurrent(50));
// The OK button is centred: it starts at 25% of the width, is 50% wide and 40 dp tall, and sits 45
// dp above the bottom, inside the 50 dp strip the lists leave free.
mostCurrent._activity.AddView(mostCurrent.okButton.getObject(),Common.PerXToCurrent(25f,mostCurrent.activityBA),Common.PerYToCurrent(100f,mostCurrent.activityBA) - Common.DipToCurrent(45),Common.PerXToCurrent(50f,mostCurrent.activityBA),Common.DipToCurrent(40));
// The event name "Reset" reaches _reset_click through the menu listener.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Reset All"),"Reset",(Bitmap)Common.Null,true);
// The screen always opens on the list of all filters, which also saves the settings and sets the
// title.
_setlayout(_ilayout_allfilters);
return "";
}
/**
 * Runs on every pause, including the finish triggered by OK, so the stored filter text is rebuilt
 * each time the screen is left.
 */
public static String  _activity_pause (boolean _userclosed) throws Exception{
_savestate();
common._clearcurrentselection(mostCurrent.activityBA);
return "";
}
public static String  _activity_resume () throws Exception{
return "";
}
/**
 * Builds the ORDER BY text from the five sort slots saved under keyPrefix +
 * getOptionName(_iorderpart) + slot number. For the sort row that option name is empty, so with
 * prefix "card" the keys are "card0" to "card4".
 */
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
// Visits slots 0 to 4 in order; slot order is sort priority.
for (_icounter = (int) (0); (step2 > 0 && _icounter <= limit2) || (step2 < 0 && _icounter >= limit2) ; _icounter = ((int)(0 + _icounter + step2))) {
_cpkey = keyPrefix+getOptionName(_iorderpart)+BA.NumberToString(_icounter);
// A missing slot defaults to "0", which adds no column. Text that is not a number makes
// Double.parseDouble throw, and the whole save fails.
_iimap[_icounter] = (int) Double.parseDouble(statemanager._getsetting2(mostCurrent.activityBA,_cpkey,BA.NumberToString(0)));
// Stored values 1 to 6 pick a sort column; any other value adds none.
switch (BA.switchObjectToInt(_iimap[_icounter],1,2,3,4,5,6)) {
case 0: {
// A column already chosen by an earlier slot is skipped. For example, slots 3, 2, 3, 0, 0 give
// clan and then grade.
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
// One less than the number of columns. With nothing chosen it is -1, and the join loop below runs
// zero times.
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
// Continuing the example, slots 3, 2, 3, 0, 0 produce " ORDER BY clan,grade,cardname COLLATE
// NOCASE". All-zero slots produce " ORDER BY cardname COLLATE NOCASE".
return _corderby+" COLLATE NOCASE";
}
/**
 * Builds " column IN ('a','b')" from the options stored as true. _cvalues supplies the key
 * suffixes and _cnames supplies the quoted values at the same index, so both lists must be
 * aligned.
 */
public static String  _getinclause(String _ccolumn,List _cvalues,List _cnames,boolean _ballowpartial,int _ifilter) throws Exception{
String _cinclause = "";
int _icount = 0;
int _icounter = 0;
String _cvalue = "";
// The column expression is passed through _escapesql like the values. The set filter's column is a
// whole substr expression.
_cinclause = " "+common._escapesql(mostCurrent.activityBA,_ccolumn)+" IN (";
_icount = (int) (0);
{
final int step3 = 1;
final int limit3 = (int) (_cvalues.getSize()-1);
for (_icounter = (int) (0); (step3 > 0 && _icounter <= limit3) || (step3 < 0 && _icounter >= limit3) ; _icounter = ((int)(0 + _icounter + step3))) {
_cvalue = BA.ObjectToString(_cvalues.Get(_icounter));
// Only options stored as true count; an empty or "false" state leaves the option out.
if ((statemanager._getsetting(mostCurrent.activityBA,keyPrefix+getOptionName(_ifilter)+_cvalue)).equals(BA.ObjectToString(true))) { 
if (_icount>0) { 
_cinclause = _cinclause+",";
 };
// Quotes the SQL name, not the option text. For example, the grade option "Grade 3" is stored
// under "Grade 3" but matched as '3'.
_cinclause = _cinclause+"'"+common._escapesql(mostCurrent.activityBA,BA.ObjectToString(_cnames.Get(_icounter)))+"'";
_icount = (int) (_icount+1);
 };
 }
};
// With partial matching allowed, no clause is built when every value is selected.
if (_ballowpartial ? _icount>0 && _icount<_cvalues.getSize() : _icount>0) { 
// For example, with 2 of the 39 clans on, this returns " clan IN ('Aqua Force','Kagero')". With 0
// or 39 on under partial matching, it returns "", so the filter adds no condition at all.
return _cinclause+")";
 };
return "";
}
/**
 * The Clear button of a search row. Its tag holds the row id that _search_contentfiller stored.
 */
public static String  _btnclear_click() throws Exception{
_clearbutton((ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),(Button) Common.Sender(mostCurrent.activityBA)));
return "";
}
/**
 * "All Off" on a filter row. The sender's tag is the row id set by _list_contentfiller.
 */
public static String  _btnoff_click() throws Exception{
_setbuttonstate((ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),(Button) Common.Sender(mostCurrent.activityBA)),false);
return "";
}
/**
 * OK steps back from the set rows to the main rows. From the main rows it finishes the activity,
 * and the pause that follows saves the filter.
 */
public static String  _btnok_click() throws Exception{
if (_currentlayout==_ilayout_setfilters) { 
_setlayout(_ilayout_allfilters);}
else {
mostCurrent._activity.Finish();};
return "";
}
/**
 * "All On" on a filter row, using the same tag as All Off.
 */
public static String  _btnon_click() throws Exception{
_setbuttonstate((ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),(Button) Common.Sender(mostCurrent.activityBA)),true);
return "";
}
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
_key = keyPrefix+getOptionName(_settingid)+BA.ObjectToString(_items.Get(_i));
if (statemanager._getsetting(mostCurrent.activityBA,_key).equals(BA.ObjectToString(true))) {
_trues = (int) (_trues+1);
} else if (statemanager._getsetting(mostCurrent.activityBA,_key).equals(BA.ObjectToString(false))) {
_falses = (int) (_falses+1);
} else {
// anything other than "true" or "false" counts as not stored
_nulls = (int) (_nulls+1);
}
}
}
// For example, states "true", "", "true" give trues 2, falses 0 and nulls 1. Not every item is
// unset and none is false, so the result is _trueValue. States "", "false", "" give _falseValue
// because no item is true.
if (_nulls==_items.getSize()) { 
return _unsetValue;
}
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
// The case numbers follow the order of the id arguments; an id that appears in none of them falls
// through to the empty list after the switch.
switch (BA.switchObjectToInt(_id,_id_dzsets,_id_dsets,_id_vsets,_id_vpsets,_id_vssets,_id_dvpsets,_id_dpsets,_id_gsets,_id_osets,_id_jsets,_id_tsets,_id_isets,_id_rarity)) {
case 0: {
return mostCurrent.dzCodes;
}
case 1: {
return mostCurrent.dDecks;
}
case 2: {
return mostCurrent.vCodes;
}
case 3: {
return mostCurrent.vSpecials;
}
case 4: {
return mostCurrent.vSingle;
}
case 5: {
return mostCurrent.dPromos;
}
case 6: {
return mostCurrent.dPvPs;
}
case 7: {
return mostCurrent.gCodes;
}
case 8: {
return mostCurrent.gPromos;
}
case 9: {
return mostCurrent.jpCodes;
}
case 10: {
return mostCurrent.vLtd;
}
case 11: {
return mostCurrent.itCodes;
}
case 12: {
return mostCurrent.rarityCodes;
}
}
_x = new List();
_x.Initialize();
return _x;
}
/**
 * Maps each filter id to its option list, its key name and its display title. Each of the three
 * lookups lists the ids in its own order, so a new id must be added to all three and each case
 * list renumbered.
 */
// Returns the list of selectable options for the given filter id, or an empty list for unknown ids.
public static List getOptionList(int _id) throws Exception
  { 
	  // switchObjectToInt returns the position of the first argument equal to _id, or -1 when
	  // none match. Each case number is therefore a position in this list, and inserting or
	  // reordering an id shifts every case after it. searchname, searchtext and customsortby are
	  // not listed here, so they fall to the default.
	  switch(BA.switchObjectToInt(_id,_id_clan,_id_race,_id_grade,_id_shield,_id_trigger, _id_set, _id_rarity, _id_newcardsonly,_id_nation,_id_power,_id_gift, _id_archetype, _id_dzsets, _id_dsets,_id_vsets, _id_vpsets, _id_vssets, _id_dvpsets, _id_dpsets, _id_gsets, _id_osets, _id_jsets, _id_tsets, _id_isets,_id_ability, _id_cardtype, _id_icon))
	      { 
	       case 0: {
			return mostCurrent.clanNames;
			
		}
		
		case 1: {
			return mostCurrent.raceNames;
			
		}
		
		case 2: {
			return mostCurrent.gradeList;
			
		}
		
		case 3: {
			return mostCurrent.shieldList;
			
		}
		
		case 4: {
			return mostCurrent.triggerList;
			
		}
		
		case 5: {
			return mostCurrent.allSetCodes;
			
		}
		
		case 6: {
			return mostCurrent.rarityCodes;
			
		}
		
		case 7: {
			return mostCurrent.versionNames;
			
		}
		
		case 8: {
			return mostCurrent.nationNames;
			
		}
		
		case 9: {
			return mostCurrent.powerLevels;
			
		}
		
		case 10: {
			return mostCurrent.giftList;
			
		}
		
		case 11: {
			return mostCurrent.archetypeNames;
			
		}
		
		case 12: {
			return mostCurrent.dzCodes;
			
		}
		
		case 13: {
			return mostCurrent.dDecks;
			
		}
		
		case 14: {
			return mostCurrent.vCodes;
			
		}
		
		case 15: {
			return mostCurrent.vSpecials;
			
		}
		
		case 16: {
			return mostCurrent.vSingle;
			
		}
		
		case 17: {
			return mostCurrent.dPromos;
			
		}
		
		case 18: {
			return mostCurrent.dPvPs;
			
		}
		
		case 19: {
			return mostCurrent.gCodes;
			
		}
		
		case 20: {
			return mostCurrent.gPromos;
			
		}
		
		case 21: {
			return mostCurrent.jpCodes;
			
		}
		
		case 22: {
			return mostCurrent.vLtd;
			
		}
		
		case 23: {
			return mostCurrent.itCodes;
			
		}
		
		case 24: {
			return mostCurrent.abilityNames;
			
		}
		
		case 25: {
			return mostCurrent.cardTypes;
			
		}
		
		case 26: {
			return mostCurrent.iconList;
			
		}
		
		 default:return new List();} 	 
		
} 
// Returns the key name used for the given filter id.
public static String getOptionName(int _id) throws Exception
 
  { 
	  // The set row and all twelve series rows return "Set" (cases 5 to 17), so a code's key is
	  // keyPrefix + "Set" + code in every list. Ids absent here, such as _id_customsortby, return
	  // "". For example, with prefix "card" the clan option "Kagero" is stored as
	  // "cardClanKagero".
	  switch(BA.switchObjectToInt(_id, _id_clan, _id_race, _id_grade, _id_shield, _id_trigger, _id_set, _id_dzsets, _id_dsets, _id_vsets, _id_vpsets, _id_vssets, _id_dvpsets, _id_dpsets, _id_gsets, _id_osets, _id_jsets, _id_tsets, _id_isets, _id_rarity, _id_newcardsonly, _id_nation, _id_power, _id_gift, _id_archetype, _id_searchname, _id_searchtext, _id_ability, _id_cardtype, _id_icon))
	 {
		 case 0: {
			 return "Clan";
			 
		 } 
		 case 1: {
			 return "Racee";
			 
		 }
		 
		 case 2: {
			 return "Grade";
			 
		 }
		 
		 case 3: {
			 return "Shield";
			 
		 }
		 
		 case 4: {
			 return "Trigger";
			 
		 }
		 
		 case 5: {
			 return "Set";
			 
		 }
		 
		 case 6: {
			 return "Set";
			 
		 }
		 
		 case 7: {
			 return "Set";
			 
		 }
		 
		 case 8: {
			 return "Set";
			 
		 }
		 
		 case 9: {
			 return "Set";
			 
		 }
		 
		 case 10: {
			 return "Set";
			 
		 }
		 
		 case 11: {
			 return "Set";
			 
		 }
		 
		 case 12: {
			 return "Set";
			 
		 }
		 
		 case 13: {
			 return "Set";
			 
		 }
		 case 14: {
			 return "Set";
			 
		 }
		 
		 case 15: {
			 return "Set";
			 
		 }
		 
		 case 16: {
			 return "Set";
			 
		 }
		 case 17: {
			 return "Set";
			 
		 }
			 
		 case 18: {
			 return "Rarity";
			 
		 }
		 
		 case 19: {
			 return "NewCardsOnly";
			 
		 }
		 
		 case 20: {
			 return "Nation";
			 
		 }
		 
		 case 21: {
			 return "Power";
			 
		 }
		 
		 case 22: {
			 return "Gift";
			 
		 }
		 
		 case 23: {
			 return "Archetype";
			 
		 }
		 case 24: {
			 return "SearchName";
			 
		 }
		 
		 case 25: {
			 return "SearchText";
			 
		 }
		 
		 case 26: {
			 return "Ability";
			 
		 }
		 
		 case 27: {
			 return "CardType";
			 
		 }
		 case 28: {
			 return "Icon";
			 
		 }
		 default:return "";}
}
// Returns the display title shown for the given filter id.
public static String getOptionTitle(int _id) throws Exception
  
	{ 
		// This list includes _id_customsortby, unlike getOptionName. The sort row therefore gets
		// the title "Sort Options" while its keys use an empty name.
		switch(BA.switchObjectToInt(_id, _id_clan, _id_race, _id_grade, _id_shield, _id_trigger, _id_set, _id_rarity, _id_newcardsonly, _id_nation, _id_power, _id_gift, _id_archetype, _id_searchname, _id_searchtext, _id_customsortby, _id_dzsets, _id_dsets, _id_dvpsets, _id_dpsets, _id_vsets, _id_vpsets, _id_vssets, _id_gsets, _id_osets, _id_jsets, _id_tsets, _id_isets, _id_ability, _id_cardtype, _id_icon))
	 {
		 case 0: {
			 return "CLANS";
			 
		 } 
		 case 1: {
			 return "RACES";
			 
		 }
		 
		 case 2: {
			 return "GRADES";
			 
		 }
		 case 3: {
			 return "SHIELDS";
			 
		 }
		 
		 case 4: {
			 return "TRIGGERS";
			 
		 }
		 
		 case 5: {
			 return "SETS";
			 
		 }
		 case 6: {
			 return "RARITIES";
			 
		 }
		
		 case 7: {

	         return "New Cards Only";
		 }
		 case 8: {
		 
		 return "NATIONS";
		 }
		 case 9: {
			 return "POWER";
			
		 }
		 case 10: {
			 return "IMAGINARY GIFTS";

		 }
		 case 11: {
			 return "ARCHETYPES";
			
		 }
		 
		 case 12: {
			 
			 return "Search In Card Name";
			 
		 }
		case 13: {
			
			return "Search In Card Text";
			
		}
        case 14: {
			
			return "Sort Options";
				
		}
        case 15: {
        	
        	return "DZ-Series";
        	
        }
        case 16: {
        	
        	return "D-Series";
        
        }
        case 17: {
        	
        	return "D-Series (V-Premium)";
        
        }
        case 18: {
        	
        	return "D-Series (Premium)";
        	
        }
        case 19: {
        	
        	return "V-Series";
        	
        }
        case 20: {
        	
        	return "V-Series (Premium)";
        	
        }
        case 21: {
        	
        	return "V-Series (Standard)";
        	
        }
        case 22: {
        	
        	return "G-Series";
        	
        }
        case 23: {
        	
        	return "Base Series";
        	
        }
        case 24: {
        	
        	return "Japanese Exclusives";
        	
        }
        case 25: {
        	
        	return "Thai Sets";
        }
        case 26: {
        	return "Italian Sets";
        }
        case 27: {
        	return "Actions & Keywords";
        }
        case 28: {
        	return "Card Types";
        }
        case 29: {
        	return "Regulation Icons";
        }
			 default:return "";}
       }
	// Binds each filter control of the current activity to its filter id.
public static String  _bindfilters() throws Exception{
		_bindfilter(mostCurrent.clanNames, _id_clan);
		_bindfilter(mostCurrent.raceNames, _id_race);
		_bindfilter(mostCurrent.gradeList, _id_grade);
		_bindfilter(mostCurrent.shieldList, _id_shield);
		_bindfilter(mostCurrent.triggerList, _id_trigger);
		_bindfilter(mostCurrent.dzCodes, _id_dzsets);
		_bindfilter(mostCurrent.dDecks, _id_dsets);
		_bindfilter(mostCurrent.vCodes, _id_vsets);
		_bindfilter(mostCurrent.vSpecials, _id_vpsets);
		_bindfilter(mostCurrent.vSingle, _id_vssets);
		_bindfilter(mostCurrent.dPromos, _id_dvpsets);
		_bindfilter(mostCurrent.dPvPs, _id_dpsets);
		_bindfilter(mostCurrent.gCodes, _id_gsets);
		_bindfilter(mostCurrent.gPromos, _id_osets);
		_bindfilter(mostCurrent.jpCodes, _id_jsets);
		_bindfilter(mostCurrent.vLtd, _id_tsets);
		_bindfilter(mostCurrent.itCodes, _id_isets);
		_bindfilter(mostCurrent.rarityCodes, _id_rarity);
		_bindfilter(mostCurrent.versionNames, _id_newcardsonly);
		_bindfilter(mostCurrent.nationNames, _id_nation);
		_bindfilter(mostCurrent.powerLevels, _id_power);
		_bindfilter(mostCurrent.giftList, _id_gift);
		_bindfilter(mostCurrent.archetypeNames, _id_archetype);
		_bindfilter(mostCurrent.abilityNames, _id_ability);
		_bindfilter(mostCurrent.cardTypes, _id_cardtype);
		_bindfilter(mostCurrent.iconList, _id_icon);
		return "";
	}
    // Gives every tag of the category that has no stored state yet the default of the category's mode.
    public static String _applydefaultstates(List tags, int category) throws Exception {
        int mode = _combinedstate(tags, category);
        // switchObjectToInt returns the position of the mode in the argument list: false 0, true
        // 1, mixed 2, unset 3. Positions 1 and 3 are therefore true and unset.
        int modeIndex = BA.switchObjectToInt(mode, _falseValue, _trueValue, _mixedValue, _unsetValue);
        // Only the second and fourth modes start with their tags switched on
        boolean enabled = modeIndex == 1 || modeIndex == 3;
        int last = tags.getSize() - 1;
        for (int index = 0; index <= last; index++) {
            String tag = BA.ObjectToString(tags.Get(index));
            // Only keys whose stored text is empty get the default; a stored "false" stays false.
            if (statemanager._getsetting(mostCurrent.activityBA, keyPrefix + getOptionName(category) + tag).equals("")) {
                statemanager._setsetting(mostCurrent.activityBA, keyPrefix + getOptionName(category) + tag,
                        BA.ObjectToString(enabled));
            }
        }
        // Saves once per category after its loop, so one call writes all of that filter's new
        // defaults together.
        statemanager._savesettings(mostCurrent.activityBA);
        return "";
    }

    /**
     * Refreshes a filter row built by _list_layoutcreator. The children are read by position (0
     * title, 1 on button, 2 off button, 3 summary), so a change to the creator's AddView order has
     * to be matched here and in _ulv_itemclick.
     */
    public static String _list_contentfiller(long id, String text, PanelWrapper panel, int position) throws Exception {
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
        int category = (int) id;
        titleLabel.setText(BA.ObjectToCharSequence(getOptionTitle(category)));
        // The row id stored as the buttons' tag is what _setbuttonstate reads to know which filter
        // to switch.
        onButton.setTag(id);
        offButton.setTag(id);
        // The summary counts the row's own option list. For the SETS row that is allSetCodes, so
        // it reports across every series.
        _updatechecklistlabel(subtitleLabel, getOptionList(category), category);
        return "";
    }

    /**
     * Builds the panel of a filter row: a title filling the width minus 100 dp and the height
     * minus 25 dp, starting 5 dp down; two 50 dp buttons on the right; and a 20 dp summary line at
     * the bottom. In a 60 dp row the title is 35 dp tall.
     */
    public static String _list_layoutcreator(String text, PanelWrapper panel) throws Exception {
        LabelWrapper titleLabel = new LabelWrapper();
        LabelWrapper subtitleLabel = new LabelWrapper();
        titleLabel.Initialize(mostCurrent.activityBA, "");
        subtitleLabel.Initialize(mostCurrent.activityBA, "");
        GradientDrawable background = new GradientDrawable();
        int[] colors = {Colors.White, Colors.LightGray};
        background.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,
                "TOP_BOTTOM"), colors);
        background.setCornerRadius(Common.DipToCurrent(10));
        titleLabel.setBackground(background.getObject());
        titleLabel.setGravity(Gravity.CENTER);
        titleLabel.setTextColor(Colors.Black);
        titleLabel.setTextSize(20.0F);
        titleLabel.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF, TypefaceWrapper.STYLE_BOLD));
        // Added first, so it is child 0.
        panel.AddView(titleLabel.getObject(), 0, Common.DipToCurrent(5), panel.getWidth() - Common.DipToCurrent(100),
                panel.getHeight() - Common.DipToCurrent(25));
        ButtonWrapper onButton = new ButtonWrapper();
        onButton.Initialize(mostCurrent.activityBA, "btnOn");
        // Child 1. The event name "btnOn" ties it to _btnon_click.
        panel.AddView(onButton.getObject(), panel.getWidth() - Common.DipToCurrent(100), 0, Common.DipToCurrent(50),
                Common.DipToCurrent(60));
        ButtonWrapper offButton = new ButtonWrapper();
        offButton.Initialize(mostCurrent.activityBA, "btnOff");
        // Child 2. The event name "btnOff" ties it to _btnoff_click.
        panel.AddView(offButton.getObject(), panel.getWidth() - Common.DipToCurrent(50), 0, Common.DipToCurrent(50),
                Common.DipToCurrent(60));
        subtitleLabel.setGravity(Bit.Or(Gravity.TOP, Gravity.LEFT));
        subtitleLabel.setTextColor(Colors.White);
        subtitleLabel.setTextSize(12.0F);
        subtitleLabel.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF, TypefaceWrapper.STYLE_BOLD));
        // Child 3, the summary label that _list_contentfiller and the checklist dialog update.
        panel.AddView(subtitleLabel.getObject(), 0, panel.getHeight() - Common.DipToCurrent(20),
                panel.getWidth() - Common.DipToCurrent(100), Common.DipToCurrent(20));
        return "";
    }

    /**
     * Fills the options row: child 0 is the title and child 1 the summary. The sort row shows its
     * slots; any other id shows its stored search-by text.
     */
    public static String _options_contentfiller(long id, String text, PanelWrapper panel, int position) throws Exception {
        LabelWrapper titleLabel = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) panel.GetView(0).getObject());
        LabelWrapper subtitleLabel = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) panel.GetView(1).getObject());
        int option = (int) id;
        titleLabel.setText(BA.ObjectToCharSequence(getOptionTitle(option)));
        if (id == _id_customsortby) {
            _updatesortlabel(subtitleLabel, id);
        } else {
            _updatesearchbylabel(subtitleLabel, option);
        }
        return "";
    }

    /**
     * Like the filter-row creator but with no buttons, so the title and summary use the full panel
     * width.
     */
    public static String _options_layoutcreator(String text, PanelWrapper panel) throws Exception {
        LabelWrapper titleLabel = new LabelWrapper();
        LabelWrapper subtitleLabel = new LabelWrapper();
        titleLabel.Initialize(mostCurrent.activityBA, "");
        subtitleLabel.Initialize(mostCurrent.activityBA, "");
        GradientDrawable background = new GradientDrawable();
        int[] colors = {Colors.White, Colors.LightGray};
        background.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,
                "TOP_BOTTOM"), colors);
        background.setCornerRadius(Common.DipToCurrent(10));
        titleLabel.setBackground(background.getObject());
        titleLabel.setGravity(Gravity.CENTER);
        titleLabel.setTextColor(Colors.Black);
        titleLabel.setTextSize(20.0F);
        titleLabel.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF, TypefaceWrapper.STYLE_BOLD));
        panel.AddView(titleLabel.getObject(), 0, Common.DipToCurrent(5), panel.getWidth(),
                panel.getHeight() - Common.DipToCurrent(25));
        subtitleLabel.setGravity(Bit.Or(Gravity.TOP, Gravity.LEFT));
        subtitleLabel.setTextColor(Colors.White);
        subtitleLabel.setTextSize(12.0F);
        subtitleLabel.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF, TypefaceWrapper.STYLE_BOLD));
        panel.AddView(subtitleLabel.getObject(), 0, panel.getHeight() - Common.DipToCurrent(20), panel.getWidth(),
                Common.DipToCurrent(20));
        return "";
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    /**
     * Starts the confirm-and-reset coroutine. The call returns as soon as the dialog is shown.
     */
    public static void _reset_click() throws Exception {
        new ResumableSub_Reset_Click(null).resume(processBA, null);
    }

    // Switches every tag of the category on.
    public static String _enableall(List tags, int category) throws Exception {
        int last = tags.getSize() - 1;
        for (int index = 0; index <= last; index++) {
            String tag = BA.ObjectToString(tags.Get(index));
            // Overwrites any stored state, unlike _applydefaultstates, and does not call
            // _savesettings itself.
            statemanager._setsetting(mostCurrent.activityBA, keyPrefix + getOptionName(category) + tag,
                    BA.ObjectToString(true));
        }
        return "";
    }

    /**
     * Writes an empty value under keyPrefix plus the option name with no item suffix. That is the
     * key the search rows store their text under, so clearing a search empties it.
     */
    public static String _clearstate(int category) throws Exception {
        statemanager._setsetting(mostCurrent.activityBA, keyPrefix + getOptionName(category), "");
        return "";
    }

    /**
     * Fills a search row: child 0 title, child 1 Clear button tagged with the row id, child 2 the
     * current search text.
     */
    public static String _search_contentfiller(long id, String text, PanelWrapper panel, int position) throws Exception {
        LabelWrapper titleLabel = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) panel.GetView(0).getObject());
        ButtonWrapper clearButton = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                (Button) panel.GetView(1).getObject());
        LabelWrapper subtitleLabel = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) panel.GetView(2).getObject());
        clearButton.setText(BA.ObjectToCharSequence("Clear"));
        clearButton.setTag(id);
        int category = (int) id;
        titleLabel.setText(BA.ObjectToCharSequence(getOptionTitle(category)));
        _updatesearchtextlabel(subtitleLabel, category);
        return "";
    }
    /**
     * Builds a search row: the title is 100 dp narrower than the panel, a 100 dp Clear button sits
     * on the right, and a 20 dp caption line runs along the bottom.
     */
    public static String _search_layoutcreator(String s, PanelWrapper wrapper) throws Exception {
        LabelWrapper lblValue = new LabelWrapper();
        LabelWrapper lblCaption = new LabelWrapper();
        lblValue.Initialize(mostCurrent.activityBA, "");
        lblCaption.Initialize(mostCurrent.activityBA, "");
        GradientDrawable drawable = new GradientDrawable();
        int[] colors = {Colors.White, Colors.LightGray};
        drawable.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,
                "TOP_BOTTOM"), colors);
        drawable.setCornerRadius(Common.DipToCurrent(10));
        lblValue.setBackground(drawable.getObject());
        lblValue.setGravity(Gravity.CENTER);
        lblValue.setTextColor(Colors.Black);
        lblValue.setTextSize(20.0F);
        lblValue.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF, TypefaceWrapper.STYLE_BOLD));
        wrapper.AddView(lblValue.getObject(), 0, Common.DipToCurrent(5), wrapper.getWidth() - Common.DipToCurrent(100),
                wrapper.getHeight() - Common.DipToCurrent(25));
        ButtonWrapper btnClear = new ButtonWrapper();
        // The event name "btnClear" ties the button to _btnclear_click.
        btnClear.Initialize(mostCurrent.activityBA, "btnClear");
        wrapper.AddView(btnClear.getObject(), wrapper.getWidth() - Common.DipToCurrent(100), 0,
                Common.DipToCurrent(100), Common.DipToCurrent(60));
        lblCaption.setGravity(Bit.Or(Gravity.TOP, Gravity.LEFT));
        lblCaption.setTextColor(Colors.White);
        lblCaption.setTextSize(12.0F);
        lblCaption.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF, TypefaceWrapper.STYLE_BOLD));
        wrapper.AddView(lblCaption.getObject(), 0, wrapper.getHeight() - Common.DipToCurrent(20),
                wrapper.getWidth() - Common.DipToCurrent(100), Common.DipToCurrent(20));
        return "";
    }

    // Switches between the list of all filters and the list of set filters
    public static String _setlayout(int layoutId) throws Exception {
        statemanager._savesettings(mostCurrent.activityBA);
        _currentlayout = layoutId;
        if (layoutId == _ilayout_allfilters) {
            mostCurrent.listView.setVisible(true);
            mostCurrent.listView.RefreshContent();
            mostCurrent.subListView.setVisible(false);
            // The title follows the tab prefix; for a prefix other than these three the title is
            // left as it was.
            if (keyPrefix.equals("card")) {
                mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Filters for Cards"));
            } else if (keyPrefix.equals("fav")) {
                mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Filters for Lists"));
            } else if (keyPrefix.equals("deck")) {
                mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Filters for Decks"));
            }
        } else if (layoutId == _ilayout_setfilters) {
            mostCurrent.listView.setVisible(false);
            mostCurrent.subListView.setVisible(true);
            mostCurrent.subListView.RefreshContent();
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

    /**
     * Starts the checklist coroutine with no parent instance. Everything it needs comes through
     * the arguments and mostCurrent.
     */
    public static void _showchecklist(List items, String key, List captions, int filterId, LabelWrapper label)
            throws Exception {
        new ResumableSub_ShowChecklist(null, items, key, captions, filterId, label).resume(processBA, null);
    }

    /**
     * Starts the five-slot sort dialog for the options row.
     */
    public static void _showcustomsort(PanelWrapper wrapper, int filterId) throws Exception {
        new ResumableSub_ShowCustomSort(null, wrapper, filterId).resume(processBA, null);
    }

    // Lists the sort fields stored in the five sort slots
    public static String _updatesortlabel(LabelWrapper wrapper, long filterId) throws Exception {
        String text = "";
        for (int i = 0; i <= 4; i++) {
            switch ((int) Double.parseDouble(statemanager._getsetting2(mostCurrent.activityBA,
                    keyPrefix + getOptionName((int) filterId) + BA.NumberToString(i), BA.NumberToString(0)))) {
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
                    keyPrefix + getOptionName(filterId) + BA.ObjectToString(items.Get(i)),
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
        } else if (mostCurrent.canvas.MeasureStringWidth(text,
                wrapper.getTypeface(), wrapper.getTextSize()) > wrapper.getWidth()) {
            text = " " + BA.NumberToString(checkedCount) + "/" + BA.NumberToString(items.getSize()) + " Selected";
        }
        wrapper.setText(BA.ObjectToCharSequence(text));
        return "";
    }

    /**
     * Shows the stored value under keyPrefix plus the option name, or "Name" when nothing is
     * stored.
     */
    public static String _updatesearchbylabel(LabelWrapper wrapper, int filterId) throws Exception {
        wrapper.setText(BA.ObjectToCharSequence(statemanager._getsetting2(mostCurrent.activityBA,
                keyPrefix + getOptionName(filterId), "Name")));
        return "";
    }

    /**
     * Starts the search dialog. With z true the input starts empty; with false it starts from the
     * stored search text.
     */
    public static void _showsearchbox(PanelWrapper wrapper, boolean z, int filterId) throws Exception {
        new ResumableSub_ShowSearchBox(null, wrapper, z, filterId).resume(processBA, null);
    }

    /**
     * Shows the stored search text. After Clear the label becomes empty.
     */
    public static String _updatesearchtextlabel(LabelWrapper wrapper, int filterId) throws Exception {
        wrapper.setText(BA.ObjectToCharSequence(statemanager._getsetting(mostCurrent.activityBA,
                keyPrefix + getOptionName(filterId))));
        return "";
    }

    /**
     * Routes a tap by row id. The SETS row (5) swaps to the series rows; ids 15 and 16 open the
     * search box; 17 opens the sort dialog. Every other id, the filter rows and the series rows
     * 1000 to 1011, opens a checklist of its options with the captions from _checklistcaptions.
     */
    public static String _ulv_itemclick(long itemId, int position, PanelWrapper wrapper) throws Exception {
        int filterId = (int) itemId;
        List items = getOptionList(filterId);
        List captions = _checklistcaptions(filterId);
        if (itemId == _id_set) {
            _setlayout(_ilayout_setfilters);
        } else if (itemId >= _id_searchname && itemId < 1000L) {
            if (itemId < _id_customsortby) {
                _showsearchbox(wrapper, false, filterId);
            } else {
                _showcustomsort(wrapper, filterId);
            }
        } else {
            // Child 3 of the tapped panel is the summary label of a filter row, so the checklist
            // can refresh that row when it closes.
            _showchecklist(items, getOptionName(filterId), captions, filterId,
                    (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                    (TextView) wrapper.GetView(3).getObject()));
        }
        return "";
    }

    /**
     * Empty bodies; these names match the events the coroutines below wait for with WaitFor.
     */
    public static void _dialog_ready(PanelWrapper wrapper) throws Exception {}

    public static void _dialog_result(int i) throws Exception {}

    public static void _inputmap_result() throws Exception {}

    public static void _msgbox_result(int i) throws Exception {}

    /**
     * Polls every 5 ms until the root layout has a width. It then fixes the layout's size to the
     * measured one and runs afterFirstLayout once on the current instance.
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

    /**
     * Raises the menu item's event with the item title as the sender and always reports the click
     * as handled.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }
    /**
     * Coroutine behind a search row. State 0 reads the title from child 0; state 3 loads the
     * stored text unless the box should start empty; states 5 to 9 pick the hint by row; state 10
     * shows the dialog and waits; states 11 and 12 handle the answer.
     */
    public static class ResumableSub_ShowSearchBox extends BA.ResumableSub {
        public ResumableSub_ShowSearchBox(uk.co.lanvevan.vanguard.actfiltermenu parent,PanelWrapper _pnl,boolean _empty,int _id) {
            this.parent = parent;
            this._pnl = _pnl;
            this._empty = _empty;
            this._id = _id;
        }
        uk.co.lanvevan.vanguard.actfiltermenu parent;
        PanelWrapper _pnl;
        boolean _empty;
        int _id;
        LabelWrapper _lbltitle = null;
        String _title = "";
        String _search = "";
        InputDialog _input = null;
        Object _sf = null;
        int _result = 0;
        LabelWrapper _lblsummary = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        state = 1;
                        this._lbltitle = new LabelWrapper();
                        this._title = "";
                        this._lbltitle = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(this._pnl.GetView((int) (0)).getObject()));
                        this._title = this._lbltitle.getText();
                        this._search = "";
                        break;
                    case 1:
                        state = 4;
                        // _empty is false when called from _ulv_itemclick, so the stored text is
                        // loaded and shown for editing.
                        if (Common.Not(this._empty)) {
                            state = 3;
                        }
                        ;
                        break;
                    case 3:
                        state = 4;
                        // This reads and writes the same key, keyPrefix + getOptionName(_id), as the
                        // save step below.
                        this._search = uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent._statemanager._getsetting(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA,keyPrefix +getOptionName(_id));
                        ;
                        break;
                    case 4:
                        state = 5;
                        this._input = new InputDialog();
                        this._input.setInput(this._search);
                        this._input.setHintColor(Common.Colors.Black);
                        ;
                        break;
                    case 5:
                        state = 10;
                        // The text search gets a hint about the "No Text" keyword, which
                        // _savestate turns into an exact match on '-'; the name search gets the
                        // "*R" hint.
                        if (_id==_id_searchtext) {
                            state = 7;
                        }
                        else {
                            state = 9;
                        }
                        ;
                        break;
                    case 7:
                        state = 10;
                        this._input.setHint("Use 'No Text' for empty Cards'");
                        ;
                        break;
                    case 9:
                        state = 10;
                        this._input.setHint("Use '*R' to search for 'Я'");
                        ;
                        break;
                    case 10:
                        state = -1;
                        // Shows the dialog asynchronously. The coroutine returns here and is
                        // resumed with the dialog_result value.
                        this._sf = this._input.ShowAsync("", this._title, "OK", "", "", uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA, (Bitmap)(Common.Null), true);
                        Common.WaitFor("dialog_result", processBA, this, this._sf);
                        this.state = 11;
                        return;
                    case 11:
                        state = -1;
                        // The first result value is the dialog response.
                        this._result = (Integer) result[0];
                        // Waits 50 ms before hiding the keyboard and writing the setting.
                        Common.Sleep(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA,this,50);
                        this.state = 12;
                        return;
                    case 12:
                        state = -1;
                        uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent._common._hidekeyboard(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA);
                        // On OK the input text is written and saved before the summary label
                        // (child 2) is refreshed; a cancelled dialog keeps the stored text.
                        if (this._result == Common.DialogResponse.POSITIVE) {
                            uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent._statemanager._setsetting(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA,keyPrefix +getOptionName(_id), _input.getInput());
                            uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent._statemanager._savesettings(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA);
                        }
                        this._lblsummary = new LabelWrapper();
                        // Child 2 of the row panel is the summary label; refreshing it here shows
                        // the new text without rebuilding the list.
                        uk.co.lanvevan.vanguard.actfiltermenu._updatesearchtextlabel(this._lblsummary = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(this._pnl.GetView((int) (2)).getObject())),_id);
                        ;
                        break;
                }
            }
        }
    }

    /**
     * Coroutine behind a checklist dialog. One key is stored per item: keyPrefix + getOptionName(_id) +
     * item text, holding "true" or "false" with "false" as the default. _lstdesc must be empty or
     * hold at least as many entries as _lst, because Get(_i) is called for each item index.
     */
    public static class ResumableSub_ShowChecklist extends BA.ResumableSub {
        /**
         * The first loop (states 1, 15, 3 to 9, 16) builds the map of display texts to stored
         * states. State 10 shows it and waits for inputmap_result. The second loop (states 11, 18,
         * 13, 19) writes each item back, and state 14 saves and refreshes the summary.
         */
        public ResumableSub_ShowChecklist(uk.co.lanvevan.vanguard.actfiltermenu parent,List _lst,String _title,List _lstdesc,int _id,LabelWrapper _lblsummary) {
            this.parent = parent;
            this._lst = _lst;
            this._title = _title;
            this._lstdesc = _lstdesc;
            this._id = _id;
            this._lblsummary = _lblsummary;
        }
        uk.co.lanvevan.vanguard.actfiltermenu parent;
        List _lst;
        String _title;
        List _lstdesc;
        int _id;
        LabelWrapper _lblsummary;
        String _str = "";
        String _fullstr = "";
        Map _m = null;
        int _i = 0;
        Object _sf = null;
        int step4;
        int limit4;
        int step15;
        int limit15;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        state = 1;
                        this._str = "";
                        this._fullstr = "";
                        this._m = new Map();
                        this._m.Initialize();
                        break;
                    case 1:
                        state = 10;
                        this.step4 = 1;
                        this.limit4 = (int) (_lst.getSize()-1);
                        this._i = 0;
                        this.state = 15;
                        break;
                    case 3:
                        state = 4;
                        this._str = BA.ObjectToString(_lst.Get(_i));
                        ;
                        break;
                    case 4:
                        state = 9;
                        // With no captions each display text is the code alone. Otherwise the
                        // caption is added on a second line, for example "D-BT01" over "Genesis of
                        // the Five Greats".
                        if (_lstdesc.getSize()==0) {
                            state = 6;
                        }
                        else {
                            state = 8;
                        }
                        ;
                        break;
                    case 6:
                        state = 9;
                        this._fullstr = this._str;
                        ;
                        break;
                    case 8:
                        state = 9;
                        this._fullstr = this._str+"\n"+BA.ObjectToString(_lstdesc.Get(_i));
                        ;
                        break;
                    case 9:
                        state = 16;
                        // Each map entry starts as the stored state, or "false" when nothing is
                        // stored. The same display text twice would leave one map entry for two
                        // items.
                        _m.Put((Object)(_fullstr),(Object)(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent._statemanager._getsetting2(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA,keyPrefix +getOptionName(_id)+_str,BA.ObjectToString(false))));
                        ;
                        break;
                    case 10:
                        state = 11;
                        // The map is shown as the checklist and the coroutine returns until
                        // inputmap_result arrives. The dialog's result is not read; state 17 goes
                        // straight to writing back.
                        this._sf = Common.InputMapAsync(_m,BA.ObjectToCharSequence(_title),processBA,true);
                        Common.WaitFor("inputmap_result", processBA, this, _sf);
                        this.state = 17;
                        return;
                    case 11:
                        state = 14;
                        this.step15 = 1;
                        this.limit15 = (int) (_lst.getSize()-1);
                        this._i = 0;
                        this.state = 18;
                        ;
                        break;
                    case 13:
                        state = 19;
                        this._str = BA.ObjectToString(_lst.Get(_i));
                        // Pairs item i with map key i. This relies on the map keeping insertion
                        // order and on every display text being distinct, so each key position
                        // matches its item.
                        this._fullstr = BA.ObjectToString(_m.GetKeyAt(_i));
                        // The state is written under the code alone, not the display text, so
                        // captions can change without moving any stored state.
                        uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent._statemanager._setsetting(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA,keyPrefix +getOptionName(_id)+_str,BA.ObjectToString(_m.Get((Object)(_fullstr))));
                        ;
                        break;
                    case 14:
                        state = -1;
                        // Saves once after all items are written, then recounts the summary of the
                        // row that opened the dialog.
                        uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent._statemanager._savesettings(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA);
                        uk.co.lanvevan.vanguard.actfiltermenu._updatechecklistlabel(_lblsummary,_lst,_id);
                        ;
                        break;
                    case 15:
                        //for
                        this.state = 10;
                        if ((step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4)) this.state = 3;
                        if (true) break;

                    case 16:
                        this.state = 15;
                        this._i = this._i + step4;
                        if (true) break;

                    case 17:
                        this.state = 11;
                        ;
                        break;
                    case 18:
                        //for
                        this.state = 14;
                        if ((step15 > 0 && _i <= limit15) || (step15 < 0 && _i >= limit15)) this.state = 13;
                        if (true) break;

                    case 19:
                        this.state = 18;
                        this._i = this._i + step15;
                        if (true) break;
                }
            }
        }
    }

    /**
     * Coroutine behind the five-level sort dialog. Slot i (0 to 4) is stored under keyPrefix +
     * getOptionName(_id) + i as a spinner index, where 0 is "None". The clicked panel's child 1 must be
     * the summary label.
     */
    public static class ResumableSub_ShowCustomSort extends BA.ResumableSub {
        /**
         * State 0 shows the dialog and waits for dialog_ready; state 13 takes the dialog panel and
         * creates five labels and spinners; the loop in states 1, 14, 3 and 15 lays them out;
         * state 4 waits for the result; on OK the loop in states 8, 17, 10 and 18 saves each slot;
         * state 12 refreshes the summary whatever the answer.
         */
        public ResumableSub_ShowCustomSort(uk.co.lanvevan.vanguard.actfiltermenu parent,PanelWrapper _clickedpanel,int _id) {
            this.parent = parent;
            this._clickedpanel = _clickedpanel;
            this._id = _id;
        }
        uk.co.lanvevan.vanguard.actfiltermenu parent;
        PanelWrapper _clickedpanel;
        int _id;
        InputDialog.CustomLayoutDialog _sortdialog = null;
        int _lineht = 0;
        int _lblwid = 0;
        int _spwid = 0;
        int _igap = 0;
        Object _sf = null;
        PanelWrapper _pnl = null;
        SpinnerWrapper[] _spsort = null;
        LabelWrapper[] _lbldesc = null;
        int _i = 0;
        int _result = 0;
        LabelWrapper _lblsummary = null;
        int step11;
        int limit11;
        int step24;
        int limit24;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        state = 1;
                        this._sortdialog = new InputDialog.CustomLayoutDialog();
                        this._lineht = Common.DipToCurrent((int) (50));
                        this._lblwid = Common.DipToCurrent((int) (75));
                        this._spwid = Common.DipToCurrent((int) (175));
                        this._igap = Common.DipToCurrent((int) (25));
                        this._sf = _sortdialog.ShowAsync("Sort Cards By", "OK", "Cancel", "", uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA, (Bitmap)(Common.Null), true);
                        // Width is 75 + 175 + 3 × 25 = 325 dp and height is 400 dp; the five 50 dp
                        // rows take the top 250 dp.
                        _sortdialog.SetSize((int) (_lblwid+_spwid+_igap*3),Common.DipToCurrent((int) (400)));
                        Common.WaitFor("dialog_ready", processBA, this, _sf);
                        this.state = 13;
                        return;
                    case 1:
                        state = 4;
                        this.step11 = 1;
                        this.limit11 = (int) (4);
                        this._i = 0;
                        this.state = 14;
                        ;
                        break;
                    case 3:
                        state = 15;
                        this._lbldesc[_i].Initialize(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA,"");
                        this._lbldesc[_i].setGravity(Common.Gravity.CENTER_VERTICAL);
                        this._lbldesc[_i].setText(BA.ObjectToCharSequence("Sort "+BA.NumberToString(_i+1)));
                        // Slot i sits at y = i × 50 dp. Its label runs from x 25 to 100 dp, and
                        // its spinner from x 125 dp (75 + 2 × 25) to 300 dp.
                        this._pnl.AddView((View)(_lbldesc[_i].getObject()),(int) (_igap),(int) (_i*_lineht),(int) (_lblwid),(int) (_lineht));
                        this._spsort[_i].Initialize(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA,"");
                        // The spinner's order has to match the slot numbers _getorderby and
                        // _updatesortlabel read: 1 Name, 2 Grade, 3 Clan, 4 Power, 5 Nation, 6
                        // Unit Type, with 0 for none.
                        this._spsort[_i].AddAll(Common.ArrayToList(new String[]{"None","Name","Grade","Clan","Power","Nation","Unit Type"}));
                        // The stored slot value becomes the selected index, so it must be a number
                        // from 0 to 6.
                        this._spsort[_i].setSelectedIndex((int)(Double.parseDouble(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent._statemanager._getsetting2(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA,keyPrefix +getOptionName(_id)+BA.NumberToString(_i),BA.NumberToString(0)))));
                        this._spsort[_i].setPrompt(BA.ObjectToCharSequence("Sort "+BA.NumberToString(_i+1)));
                        this._pnl.AddView((View)(_spsort[_i].getObject()),(int) (_lblwid+_igap*2),(int) (_i*_lineht),(int) (_spwid),(int) (_lineht));
                        ;
                        break;
                    case 4:
                        state = 5;
                        Common.WaitFor("dialog_result", processBA, this, _sf);
                        this.state = 16;
                        return;
                    case 5:
                        state = 12;
                        // Only OK stores the spinners. Any other answer goes straight to state 12
                        // and keeps the old slots.
                        if (_result== Common.DialogResponse.POSITIVE) {
                            state = 7;
                        }
                        ;
                        break;
                    case 7:
                        state = 8;
                        ;
                        break;
                    case 8:
                        state = 11;
                        this.step24 = 1;
                        this.limit24 = (int) (4);
                        this._i = 0;
                        this.state = 17;
                        ;
                        break;
                    case 10:
                        state = 18;
                        // Stores the spinner index as text under keyPrefix plus the empty option
                        // name plus the slot number, for example "card2" for the third slot.
                        uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent._statemanager._setsetting(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA,keyPrefix +getOptionName(_id)+BA.NumberToString(_i),BA.NumberToString(_spsort[_i].getSelectedIndex()));
                        ;
                        break;
                    case 11:
                        state = 12;
                        uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent._statemanager._savesettings(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA);
                        ;
                        break;
                    case 12:
                        state = -1;
                        this._lblsummary = new LabelWrapper();
                        // Child 1 of the options row is its summary label.
                        uk.co.lanvevan.vanguard.actfiltermenu._updatesortlabel(this._lblsummary = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_clickedpanel.GetView((int) (1)).getObject())),_id);
                        ;
                        break;
                    case 13:
                        state = 1;
                        // dialog_ready delivers the panel the dialog built. The labels and
                        // spinners are added to it in the next states.
                        this._pnl = (PanelWrapper) result[0];
                        ;
                        this._spsort = new SpinnerWrapper[5];
                        for (int index = 0;index < _spsort.length;index++) {
                            this._spsort[index] = new SpinnerWrapper();
                        }
                        this._lbldesc = new LabelWrapper[5];
                        for (int index = 0;index < _lbldesc.length;index++) {
                            this._lbldesc[index] = new LabelWrapper();
                        }
                        ;
                        break;
                    case 14:
                        //for
                        this.state = 4;
                        if ((step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11)) this.state = 3;
                        if (true) break;

                    case 15:
                        this.state = 14;
                        this._i = this._i + step11;
                        if (true) break;

                    case 16:
                        this.state = 5;
                        this._result = (Integer) result[0];
                        ;
                        break;
                    case 17:
                        //for
                        this.state = 11;
                        if ((step24 > 0 && _i <= limit24) || (step24 < 0 && _i >= limit24)) this.state = 10;
                        if (true) break;

                    case 18:
                        this.state = 17;
                        this._i = this._i + step24;
                        if (true) break;
                }
            }
        }
    }
/**
 * Runs on every create, before _activity_create, and replaces every list and wrapper with a new
 * object. The lists filled afterwards therefore start empty, and allSetCodes does not collect the
 * codes twice.
 */
public static String  _globals() throws Exception{
mostCurrent.listView = new UltimateListViewWrapper();
mostCurrent.subListView = new UltimateListViewWrapper();
mostCurrent.gradeList = new List();
mostCurrent.shieldList = new List();
mostCurrent.triggerList = new List();
mostCurrent.rarityCodes = new List();
mostCurrent.cardRarities = new List();
mostCurrent.raceNames = new List();
mostCurrent.clanNames = new List();
mostCurrent.versionNames = new List();
mostCurrent.nationNames = new List();
mostCurrent.powerLevels = new List();
mostCurrent.giftList = new List();
mostCurrent.iconList = new List();
mostCurrent.archetypeNames = new List();
mostCurrent.abilityNames = new List();
mostCurrent.abilityTags = new List();
mostCurrent.cardTypes = new List();
mostCurrent.dzCodes = new List();
mostCurrent.dzDecks = new List();
mostCurrent.dDecks = new List();
mostCurrent.dBoosters = new List();
mostCurrent.dPromos = new List();
mostCurrent.vHistory = new List();
mostCurrent.dPvPs = new List();
mostCurrent.pHistory = new List();
mostCurrent.vCodes = new List();
mostCurrent.vDecks = new List();
mostCurrent.vSpecials = new List();
mostCurrent.vPremiums = new List();
mostCurrent.vSingle = new List();
mostCurrent.vDSeries = new List();
mostCurrent.gCodes = new List();
mostCurrent.gDecks = new List();
mostCurrent.gPromos = new List();
mostCurrent.gBoosters = new List();
mostCurrent.jpCodes = new List();
mostCurrent.jpPromos = new List();
mostCurrent.vLtd = new List();
mostCurrent.zenkai = new List();
mostCurrent.itCodes = new List();
mostCurrent.itDecks = new List();
mostCurrent.allSetCodes = new List();
mostCurrent.okButton = new ButtonWrapper();
mostCurrent.canvas = new CanvasWrapper();
return "";
}
// Runs once every list is filled: the options of each filter that have no stored state yet get
// their defaults.
public static String  setupFilterLists() throws Exception{
_bindfilters();
return "";
}
/**
 * Writes the defaults for one filter. The id sets the option name used in each key.
 */
public static String  _bindfilter(List _tags,int _id) throws Exception{
_applydefaultstates(_tags,_id);
return "";
}
// Clear on a search row: empties the stored text and shows the rows again.
public static String  _clearbutton(ButtonWrapper _btn) throws Exception{
// The tag is the search row id set in _search_contentfiller, 15 or 16.
_clearstate((int) BA.ObjectToNumber(_btn.getTag()));
// Redisplays the current layout, which saves the cleared value and refreshes the summary.
_setlayout(_currentlayout);
return "";
}
// All On / All Off on a checklist row: stores the state for every option of the row's filter.
public static String  _setbuttonstate(ButtonWrapper _btn,boolean _state) throws Exception{
int _id = (int) BA.ObjectToNumber(_btn.getTag());
List _tags = getOptionList(_id);
if (_state) {
// The "All On" path writes "true" for each option; the "All Off" path below writes "false".
// Neither saves, and the _setlayout call after them saves both cases.
_enableall(_tags,_id);
} else {
for (int _i = 0; _i <= _tags.getSize()-1; _i++) {
statemanager._setsetting(mostCurrent.activityBA,keyPrefix+getOptionName(_id)+BA.ObjectToString(_tags.Get(_i)),BA.ObjectToString(false));
}
}
_setlayout(_currentlayout);
return "";
}
// Returns the names shown under the codes of a set or rarity checklist, at the same index as the
// codes, or an empty list for the filters whose options stand alone.
public static List  _checklistcaptions(int _id) throws Exception{
List _x = null;
// Uses the same argument order as _settingitems, so case n returns the captions for the codes
// _settingitems returns in case n.
switch (BA.switchObjectToInt(_id,_id_dzsets,_id_dsets,_id_vsets,_id_vpsets,_id_vssets,_id_dvpsets,_id_dpsets,_id_gsets,_id_osets,_id_jsets,_id_tsets,_id_isets,_id_rarity)) {
case 0: {
return mostCurrent.dzDecks;
}
case 1: {
return mostCurrent.dBoosters;
}
case 2: {
return mostCurrent.vDecks;
}
case 3: {
return mostCurrent.vPremiums;
}
case 4: {
return mostCurrent.vDSeries;
}
case 5: {
return mostCurrent.vHistory;
}
case 6: {
return mostCurrent.pHistory;
}
case 7: {
return mostCurrent.gDecks;
}
case 8: {
return mostCurrent.gBoosters;
}
case 9: {
return mostCurrent.jpPromos;
}
case 10: {
return mostCurrent.zenkai;
}
case 11: {
return mostCurrent.itDecks;
}
case 12: {
return mostCurrent.cardRarities;
}
}
_x = new List();
_x.Initialize();
return _x;
}
// The values the cards table holds for a filter's options: "-" for a "No ..." option, the number
// alone for "Grade n" and "n Shield", set codes without their trailing spaces.
public static List  _getsqlnames(List _coptions) throws Exception{
List _cnames = new List();
String _coption = "";
_cnames.Initialize();
for (int _i = 0; _i <= _coptions.getSize()-1; _i++) {
_coption = BA.ObjectToString(_coptions.Get(_i));
// For example, "No Shield" gives "-", "Grade 3" gives "3", "5000 Shield" gives "5000" and "V-SS10
// " gives "V-SS10". Only leading "No " triggers the dash, so "Normal Unit" keeps its text.
_cnames.Add((Object)(_coption.startsWith("No ") ? "-" : _coption.replace("Grade ","").replace(" Shield","").trim()));
}
return _cnames;
}
// Like _getinclause, for options found inside a column's text: one LIKE for each option stored as
// true, with the pattern at the same index ("!" in front: the cards without that text). No clause
// when none or all are on.
public static String  _getlikeclause(String _ccolumn,List _cvalues,List _cpatterns,int _ifilter) throws Exception{
String _cclause = "";
String _cpattern = "";
int _icount = 0;
for (int _icounter = 0; _icounter <= _cvalues.getSize()-1; _icounter++) {
if (statemanager._getsetting(mostCurrent.activityBA,keyPrefix+getOptionName(_ifilter)+BA.ObjectToString(_cvalues.Get(_icounter))).equals(BA.ObjectToString(true))) {
_cpattern = BA.ObjectToString(_cpatterns.Get(_icounter));
if (_icount>0) {
_cclause = _cclause+" OR ";
}
// For example, icons D on, V off and "No Icon" on give " (cardname LIKE '%  #D%' OR cardname NOT
// LIKE '%  #%')".
if (_cpattern.startsWith("!")) {
_cclause = _cclause+_ccolumn+" NOT LIKE '%"+common._escapesql(mostCurrent.activityBA,_cpattern.substring(1))+"%'";
} else {
_cclause = _cclause+_ccolumn+" LIKE '%"+common._escapesql(mostCurrent.activityBA,_cpattern)+"%'";
}
_icount = _icount+1;
}
}
if (_icount>0 && _icount<_cvalues.getSize()) {
return " ("+_cclause+")";
}
return "";
}
// Builds the filter of this tab from the stored states and stores it as <prefix>Filter, which
// common's _build*query append to their SELECT: the parts of the filters whose options are not all
// on and of the two searches, joined by AND after a WHERE (for cards) or after the list's or deck's
// own WHERE (an AND), then the sort order of _getorderby. New Cards Only has no column in the cards
// table, so it adds no part.
public static String  _savestate() throws Exception{
List _parts = new List();
String _where = "";
String _search = "";
_parts.Initialize();
_parts.Add((Object)(_getinclause("clan",mostCurrent.clanNames,_getsqlnames(mostCurrent.clanNames),true,_id_clan)));
_parts.Add((Object)(_getinclause("race",mostCurrent.raceNames,_getsqlnames(mostCurrent.raceNames),true,_id_race)));
_parts.Add((Object)(_getinclause("grade",mostCurrent.gradeList,_getsqlnames(mostCurrent.gradeList),true,_id_grade)));
_parts.Add((Object)(_getinclause("shield",mostCurrent.shieldList,_getsqlnames(mostCurrent.shieldList),true,_id_shield)));
_parts.Add((Object)(_getinclause("trigger",mostCurrent.triggerList,_getsqlnames(mostCurrent.triggerList),true,_id_trigger)));
// A card's set is the code before the "/" (char 47) of its first card number.
_parts.Add((Object)(_getinclause("substr(cardnumber,1,instr(cardnumber,char(47))-1)",mostCurrent.allSetCodes,_getsqlnames(mostCurrent.allSetCodes),true,_id_set)));
_parts.Add((Object)(_getinclause("rarity",mostCurrent.rarityCodes,_getsqlnames(mostCurrent.rarityCodes),true,_id_rarity)));
_parts.Add((Object)(_getinclause("nation",mostCurrent.nationNames,_getsqlnames(mostCurrent.nationNames),true,_id_nation)));
_parts.Add((Object)(_getinclause("power",mostCurrent.powerLevels,_getsqlnames(mostCurrent.powerLevels),true,_id_power)));
_parts.Add((Object)(_getinclause("gift",mostCurrent.giftList,_getsqlnames(mostCurrent.giftList),true,_id_gift)));
_parts.Add((Object)(_getinclause("unittype",mostCurrent.cardTypes,_getsqlnames(mostCurrent.cardTypes),true,_id_cardtype)));
_parts.Add((Object)(_getlikeclause("cardname",mostCurrent.archetypeNames,mostCurrent.archetypeNames,_id_archetype)));
_parts.Add((Object)(_getlikeclause("text",mostCurrent.abilityNames,mostCurrent.abilityTags,_id_ability)));
// The regulation icon is the "  #D" or "  #V" mark of the card name.
_parts.Add((Object)(_getlikeclause("cardname",mostCurrent.iconList,Common.ArrayToList(new String[] {"  #D","  #V","!  #"}),_id_icon)));
_search = statemanager._getsetting(mostCurrent.activityBA,keyPrefix+getOptionName(_id_searchname));
if (_search.length()>0) {
// "*R" in the name search is replaced by "Я" before matching, as the search box hint describes.
_parts.Add((Object)(" cardname LIKE '%"+common._escapesql(mostCurrent.activityBA,_search.replace("*R","\u042f"))+"%'"));
}
_search = statemanager._getsetting(mostCurrent.activityBA,keyPrefix+getOptionName(_id_searchtext));
// The exact text "No Text" selects cards whose text column is '-'. Any other non-empty text is
// matched anywhere in the text.
if (_search.equals("No Text")) {
_parts.Add((Object)(" text = '-'"));
} else if (_search.length()>0) {
_parts.Add((Object)(" text LIKE '%"+common._escapesql(mostCurrent.activityBA,_search)+"%'"));
}
for (int _i = 0; _i <= _parts.getSize()-1; _i++) {
if (BA.ObjectToString(_parts.Get(_i)).length()>0) {
// Empty parts are skipped. Each part begins with a space, so joining clan and grade parts gives "
// clan IN (...) AND grade IN (...)".
_where = _where+(_where.length()>0 ? " AND" : "")+BA.ObjectToString(_parts.Get(_i));
}
}
if (_where.length()>0) {
// For example, with prefix "card" the result starts " WHERE clan IN (...)". With "fav" or "deck"
// it starts " AND clan IN (...)". With no parts the stored text is only the ORDER BY.
_where = (keyPrefix.equals("card") ? " WHERE" : " AND")+_where;
}
// Stored under keyPrefix plus "Filter", for example "cardFilter", and saved at once.
statemanager._setsetting(mostCurrent.activityBA,keyPrefix+"Filter",_where+_getorderby(_id_customsortby));
statemanager._savesettings(mostCurrent.activityBA);
return "";
}
/**
 * Reset All: after the user confirms, clears every stored filter state of this tab (the options
 * of the list rows 0 to 14, whose SETS row holds every set code, the two searches and the five
 * sort slots), then gives the options their defaults again.
 */
public static class ResumableSub_Reset_Click extends BA.ResumableSub {
public ResumableSub_Reset_Click(uk.co.lanvevan.vanguard.actfiltermenu parent) {
this.parent = parent;
}
uk.co.lanvevan.vanguard.actfiltermenu parent;
Object _sf = null;
int _result = 0;
List _tags = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

while (true) {
switch (state) {
case -1:
return;

case 0:
// Asks for confirmation and resumes when msgbox_result arrives; only Yes clears anything.
this._sf = Common.Msgbox2Async(BA.ObjectToCharSequence("Clear every filter?"),BA.ObjectToCharSequence("Reset All"),"Yes","No","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),processBA,true);
Common.WaitFor("msgbox_result", processBA, this, this._sf);
this.state = 1;
return;
case 1:
state = -1;
this._result = (Integer) result[0];
if (this._result==Common.DialogResponse.POSITIVE) {
// Covers the filter rows 0 to 14 through getOptionList. The SETS row's list holds every set code,
// so the series rows need no separate pass.
for (int _id = 0; _id <= 14; _id++) {
this._tags = getOptionList(_id);
for (int _i = 0; _i <= _tags.getSize()-1; _i++) {
statemanager._setsetting(mostCurrent.activityBA,keyPrefix+getOptionName(_id)+BA.ObjectToString(_tags.Get(_i)),"");
}
}
_clearstate(_id_searchname);
_clearstate(_id_searchtext);
for (int _i = 0; _i <= 4; _i++) {
// Each sort slot is set to "0", the stored form of "None", and not to empty text, so _getorderby
// can still parse it.
statemanager._setsetting(mostCurrent.activityBA,keyPrefix+getOptionName(_id_customsortby)+BA.NumberToString(_i),BA.NumberToString(0));
}
// With every option now empty, each filter counts as unset, and _applydefaultstates switches all
// options back on before the rows are redrawn.
_bindfilters();
_setlayout(_currentlayout);
}
break;
}
}
}
}
}
