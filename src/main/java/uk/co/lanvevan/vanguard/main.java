/*
 * The main screen: an activity that hosts the card, list and deck tabs, its options menu, and the
 * dialogs that search, create, load and show decks and lists. The lifecycle code builds the
 * process and activity BAs and waits for the first layout. It then raises create and resume to the
 * event subs below, and relays keys, menus and permission results. The subs share the current tab,
 * deck name and list name kept in starter. Every tab change builds a fresh body panel and card
 * list before _loadlist fills it with that tab's query. The dialog flows run as resumable subs
 * that wait for each result and then call back into these subs.
 */
package uk.co.lanvevan.vanguard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * This is the instance that receives events. It is cleared on a real pause and checked
	 * throughout, so a stale instance does nothing.
	 */
	public static main mostCurrent;
	/**
	 * Set once the first layout pass has given the view a size, after which WaitForLayout stops.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first create event has been raised, and passed to that event as its firsttime
	 * argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Held weakly, so a paused instance can be finished when a new one is created without being
     * kept alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises the pause event but keeps this instance current.
     */
    public static boolean dontPause;
    
    // Every module's process globals are set once per process, before the first module runs.
    public static void initializeProcessGlobals() {
        // This guard means repeated creates in one process never rerun the process globals.
        if (processGlobalsRun)
            return;
        processGlobalsRun = true;
        try {
            main._process_globals();
            starter._process_globals();
            common._process_globals();
            actbackup._process_globals();
            actfiltermenu._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The process BA and the device scale are set up once per process. Later creates reuse
        // them and finish any earlier instance that is still alive.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "uk.co.lanvevan.vanguard", "uk.co.lanvevan.vanguard.main");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout raises create and resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // There is no activity BA until layout finishes, so nothing can reach the previous
        // instance's BA through the shared BA.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first layout pass is awaited only when this call returns true. WaitForLayout then
        // polls every 5 ms.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;
            
			// A zero width means layout has not happened yet, so the check is posted again until
			// the view has real dimensions.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// The measured size is fixed into the layout params, so later views are placed against
			// these dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout. Only the
        // current one builds its BA and raises create.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "uk.co.lanvevan.vanguard", "uk.co.lanvevan.vanguard.main");
        
        // A weak reference, so the shared process BA does not keep this activity alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids are restarted for each new activity layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        // A fresh layout starts with no message box marked as being dismissed.
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "uk.co.lanvevan.vanguard.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals run before the activity globals, and both run before activity_create, so
        // the subs find their fields already set up.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The create event can start another activity, so resume runs only if this instance is
		// still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        

        // invalidateOptionsMenu exists from API 11 and is called by reflection here, so the menu
        // is rebuilt from the items added during create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

	@Override
	 public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when a sub handles its click. Both ActionBar calls
            // go through reflection.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that handles the menu replaces building it from menuItems.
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
                    if (bmi.addToBar) {
				        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items added to the bar show
				        // there only when there is space.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lowercased to match the sub names that raiseEventFromUI looks up.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Selecting this item id is reported as activity_actionbarhomeclick. Every other item goes to
    // the default handling.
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
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when its sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		// Returns the class, so other modules can start this activity through it.
		return main.class;
	}
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		// The result of subExists is cached, so the lookup happens only on the first key press.
		// Null means not checked yet.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // From SDK 18 the Back key is handled later through the handler and always consumed
            // here. If the event returns false, runDirectly then finishes the activity.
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
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
													// A null or true result from activity_keypress
													// consumes the key. A false result on Back finishes
													// the activity.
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
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// Same rule as for a key press: a null or true result consumes the key up.
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// The new intent replaces the stored one, so later getIntent calls return it.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause that arrives before create has finished has nothing to report.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Any open message box is dismissed before the pause event.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // When dontPause is set, the pause event is still raised, but the activity stays current
        // and is not marked paused.
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A pause that is not a finish remembers this instance, so a later onCreate can finish it
        // if a new instance replaces it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared so that no destroyed instance is kept for a later onCreate to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	// Posting delays the resume event until this callback and the hook below have run.
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     private static class ResumeMessage implements Runnable {
     	private final WeakReference<Activity> activity;
     	public ResumeMessage(Activity activity) {
     		this.activity = new WeakReference<Activity>(activity);
     	}
		public void run() {
			// The resume event is skipped if another instance became current, or if this one was
			// collected, before the posted message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
     }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// The process BA gets the result first, and the hook then receives only the two codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals sub, which creates the view wrappers used by activity_create.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
		for (int i = 0;i < permissions.length;i++) {
			// A result of 0 is PackageManager.PERMISSION_GRANTED. One event is raised for each
			// requested permission.
			Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
			
}


public anywheresoftware.b4a.keywords.Common __c = null;
public PanelWrapper _pnltabs = null;
public PanelWrapper _pnlbody = null;
public ButtonWrapper _btncards = null;
public ButtonWrapper _btnlists = null;
public ButtonWrapper _btndecks = null;
public vgulv _cardlist = null;
public dateutils _dateutils = null;
public uk.co.lanvevan.vanguard.dbutils _dbutils = null;
public uk.co.lanvevan.vanguard.statemanager _statemanager = null;
public uk.co.lanvevan.vanguard.common _common = null;
public uk.co.lanvevan.vanguard.starter _starter = null;
public static String _activity_create(boolean _firsttime) throws Exception{
// A replaced card database may need the user database's newer tables and columns.
if (starter._needsupgrade) {
// The upgrade runs once, and the flag is then cleared so later creates skip it.
common._upgradeuserdb(mostCurrent.activityBA);
starter._needsupgrade = Common.False;
// The starter may still be applying the card name changes: read the selection it reads at its end.
starter._currentfavname = statemanager._getsetting2(mostCurrent.activityBA,"CurrentFavName","");
starter._currentdeckname = statemanager._getsetting2(mostCurrent.activityBA,"CurrentDeckName","");
starter._currenttab = statemanager._getsetting2(mostCurrent.activityBA,"CurrentTab","card");
}
// The last argument puts Filter and Search on the action bar. The remaining items are added with
// False.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Filter"),"mnuFilter",(Bitmap)(Common.Null),Common.True);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Search"),"mnuSearch",(Bitmap)(Common.Null),Common.True);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Clear Search"),"mnuClearSearch",(Bitmap)(Common.Null),Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Search within Filters On/Off"),"mnuFilterSearch",(Bitmap)(Common.Null),Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Simple Search Order On/Off"),"mnuSimpleSearch",(Bitmap)(Common.Null),Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Collection Count On/Off"),"mnuCount",(Bitmap)(Common.Null),Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("New Deck"),"mnuNewDeck",(Bitmap)(Common.Null),Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Load Deck"),"mnuLoadDeck",(Bitmap)(Common.Null),Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("New List"),"mnuNewList",(Bitmap)(Common.Null),Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Load List"),"mnuLoadList",(Bitmap)(Common.Null),Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Deck as Text"),"mnuDeckText",(Bitmap)(Common.Null),Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("List as Text"),"mnuListText",(Bitmap)(Common.Null),Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Test Deck"),"mnuTestDeck",(Bitmap)(Common.Null),Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Utilities"),"mnuUtilities",(Bitmap)(Common.Null),Common.False);
mostCurrent._pnltabs.Initialize(mostCurrent.activityBA,"");
// The tab strip spans the full width at 48 dip, and _showtab places the body below it.
mostCurrent._activity.AddView((View)(mostCurrent._pnltabs.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.DipToCurrent((int) (48)));
mostCurrent._btncards.Initialize(mostCurrent.activityBA,"btnCards");
mostCurrent._btncards.setText(BA.ObjectToCharSequence("Cards"));
mostCurrent._btnlists.Initialize(mostCurrent.activityBA,"btnLists");
mostCurrent._btnlists.setText(BA.ObjectToCharSequence("Lists"));
mostCurrent._btndecks.Initialize(mostCurrent.activityBA,"btnDecks");
mostCurrent._btndecks.setText(BA.ObjectToCharSequence("Decks"));
// The three buttons split the width 33/34/33 percent at x 0, 33 and 67, so the middle one covers
// the one-percent gap.
mostCurrent._pnltabs.AddView((View)(mostCurrent._btncards.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (33),mostCurrent.activityBA),Common.DipToCurrent((int) (48)));
mostCurrent._pnltabs.AddView((View)(mostCurrent._btnlists.getObject()),Common.PerXToCurrent((float) (33),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (34),mostCurrent.activityBA),Common.DipToCurrent((int) (48)));
mostCurrent._pnltabs.AddView((View)(mostCurrent._btndecks.getObject()),Common.PerXToCurrent((float) (67),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (33),mostCurrent.activityBA),Common.DipToCurrent((int) (48)));
// Builds the body for the remembered tab. The list itself is filled by activity_resume, which
// afterFirstLayout raises right after create.
_showtab(starter._currenttab);
return "";
}
public static String _activity_pause(boolean _userclosed) throws Exception{
// The scroll position is saved and the selection cleared before the screen is left.
mostCurrent._cardlist._savefirstvisibleitem();
common._clearcurrentselection(mostCurrent.activityBA);
return "";
}
public static String _activity_resume() throws Exception{
// Coming back from another screen reloads the list with the stored filter, keeping the first visible item.
_loadlist(Common.False);
return "";
}
// Builds a new card list for the tab (card, fav or deck) under the tab buttons.
public static String _showtab(String _tab) throws Exception{
// The tab is stored in starter, so resume and the menu actions load its query.
starter._currenttab = _tab;
common._clearcurrentselection(mostCurrent.activityBA);
// The old body and its list are removed before the new ones take their place. On the first call,
// the panel from _globals is not yet initialized, so nothing is removed.
if (mostCurrent._pnlbody.IsInitialized()) {
mostCurrent._pnlbody.RemoveView();
}
mostCurrent._pnlbody = new PanelWrapper();
mostCurrent._pnlbody.Initialize(mostCurrent.activityBA,"");
int _top = Common.DipToCurrent((int) (48));
// The body fills the height under the strip. For example, an 800 px screen at density 2 loses 96
// px, leaving 704 px.
mostCurrent._activity.AddView((View)(mostCurrent._pnlbody.getObject()),(int) (0),_top,Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_top));
mostCurrent._cardlist = new vgulv();
mostCurrent._cardlist._initialize(mostCurrent.activityBA,mostCurrent._pnlbody,(int) (0),(int) (0),mostCurrent._pnlbody.getWidth(),mostCurrent._pnlbody.getHeight(),_tab);
// The shown tab's button is disabled and the other two are enabled.
mostCurrent._btncards.setEnabled(Common.Not((_tab).equals("card")));
mostCurrent._btnlists.setEnabled(Common.Not((_tab).equals("fav")));
mostCurrent._btndecks.setEnabled(Common.Not((_tab).equals("deck")));
return "";
}
// Loads the query of the current tab, filtered by what the filter screen stored.
public static String _loadlist(boolean _resetposition) throws Exception{
String _query = "";
// Any tab other than fav and deck, including card, uses the card query.
switch (BA.switchObjectToInt(starter._currenttab,"fav","deck")) {
case 0:
_query = common._buildfavquery(mostCurrent.activityBA,Common.True);
break;
case 1:
_query = common._buildcurrentdeckquery(mostCurrent.activityBA,Common.True);
break;
default:
_query = common._buildcardquery(mostCurrent.activityBA,Common.True);
break;
}
mostCurrent._cardlist._reloadcards(_query,_resetposition);
_updatetitle();
return "";
}
// The title names the loaded list or deck; the deck's title carries its counts.
public static String _updatetitle() throws Exception{
switch (BA.switchObjectToInt(starter._currenttab,"fav","deck")) {
case 0:
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("List: "+starter._currentfavname));
break;
case 1:
// Example: deck "Alpha" gives "Deck: Alpha (" followed by the counts text and ")".
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Deck: "+starter._currentdeckname+" ("+common._getcurrentdeckcountstext(mostCurrent.activityBA)+")"));
break;
default:
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Cards"));
break;
}
return "";
}
public static String _btncards_click() throws Exception{
// Each tab button saves the old list's position, rebuilds the body for its tab, then loads with
// False, the same as activity_resume.
mostCurrent._cardlist._savefirstvisibleitem();
_showtab("card");
_loadlist(Common.False);
return "";
}
public static String _btnlists_click() throws Exception{
mostCurrent._cardlist._savefirstvisibleitem();
_showtab("fav");
_loadlist(Common.False);
return "";
}
public static String _btndecks_click() throws Exception{
mostCurrent._cardlist._savefirstvisibleitem();
_showtab("deck");
_loadlist(Common.False);
return "";
}
public static String _mnufilter_click() throws Exception{
mostCurrent._cardlist._mnufilter_click();
return "";
}
public static void _mnusearch_click() throws Exception{
// The parent is null because this is a static module sub.
ResumableSub_Search rsub = new ResumableSub_Search(null);
rsub.resume(processBA, null);
}
// Asks for a card name to search for; the card list shows the matches.
public static class ResumableSub_Search extends BA.ResumableSub {
public ResumableSub_Search(uk.co.lanvevan.vanguard.main parent) {
this.parent = parent;
}
uk.co.lanvevan.vanguard.main parent;
InputDialog _dlg = null;
Object _sf = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dlg = new InputDialog();
// The dialog opens with the last stored search filled in.
_dlg.setInput(statemanager._getsetting(mostCurrent.activityBA,"CurrentSearch"));
_sf = _dlg.ShowAsync("Card name contains","Search","OK","Cancel","",mostCurrent.activityBA,(Bitmap)(Common.Null),Common.True);
Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 2;
return;

case 2:
this.state = -1;
_result = (Integer) result[0];
// The keyboard is hidden whatever the answer was.
common._hidekeyboard(mostCurrent.activityBA);
if (_result==DialogResponse.POSITIVE) {
// Only OK stores the search, trimmed through common._safetrim.
_setsearch(common._safetrim(mostCurrent.activityBA,_dlg.getInput()));
}
break;
        }
    }
}
}
public static String _mnuclearsearch_click() throws Exception{
_setsearch("");
return "";
}
// The search is read by the card query, so the card tab shows its result.
public static String _setsearch(String _text) throws Exception{
statemanager._setsetting(mostCurrent.activityBA,"CurrentSearch",_text);
statemanager._savesettings(mostCurrent.activityBA);
// Switches to the card tab only when another tab is showing. The list is reloaded with True either
// way.
if ((starter._currenttab).equals("card") == false) {
mostCurrent._cardlist._savefirstvisibleitem();
_showtab("card");
}
_loadlist(Common.True);
return "";
}
public static String _mnufiltersearch_click() throws Exception{
_toggle("FilterSearch","Search within Filters");
// A search setting change reloads with True, while the count toggle below only refreshes the
// content.
_loadlist(Common.True);
return "";
}
public static String _mnusimplesearch_click() throws Exception{
_toggle("SimpleSearch","Simple Search Order");
_loadlist(Common.True);
return "";
}
public static String _mnucount_click() throws Exception{
_toggle("CountEnabled","Collection Count");
mostCurrent._cardlist._refreshcontent();
return "";
}
// Switches a True/False setting and tells the user its new state.
public static boolean _toggle(String _key,String _name) throws Exception{
// A missing key reads as the text of False, so the first toggle turns the setting on. A stored
// true gives false, which is saved, and the toast says "... Off".
boolean _on = Common.Not(BA.ObjectToBoolean(statemanager._getsetting2(mostCurrent.activityBA,_key,BA.ObjectToString(Common.False))));
statemanager._setsetting(mostCurrent.activityBA,_key,BA.ObjectToString(_on));
statemanager._savesettings(mostCurrent.activityBA);
Common.ToastMessageShow(BA.ObjectToCharSequence(_name+(_on ? " On" : " Off")),Common.False);
return _on;
}
public static void _mnunewdeck_click() throws Exception{
// The kind is "deck" or "fav". _loadname also uses it as the tab name.
new ResumableSub_NewName(null,"deck").resume(processBA, null);
}
public static void _mnunewlist_click() throws Exception{
new ResumableSub_NewName(null,"fav").resume(processBA, null);
}
// Asks for the name of a new deck or list; an empty or existing name is refused.
public static class ResumableSub_NewName extends BA.ResumableSub {
public ResumableSub_NewName(uk.co.lanvevan.vanguard.main parent,String _kind) {
this.parent = parent;
this._kind = _kind;
}
uk.co.lanvevan.vanguard.main parent;
String _kind;
String _title = "";
InputDialog _dlg = null;
Object _sf = null;
int _result = 0;
String _name = "";
List _names = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_title = (_kind).equals("deck") ? "Deck" : "List";
_dlg = new InputDialog();
_sf = _dlg.ShowAsync(_title+" Name","New "+_title,"OK","Cancel","",mostCurrent.activityBA,(Bitmap)(Common.Null),Common.True);
Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 2;
return;

case 2:
this.state = -1;
_result = (Integer) result[0];
common._hidekeyboard(mostCurrent.activityBA);
if (_result!=DialogResponse.POSITIVE) {
// Cancel ends the sub with no change.
return;
}
_name = common._safetrim(mostCurrent.activityBA,_dlg.getInput());
_names = (_kind).equals("deck") ? common._getdecknames(mostCurrent.activityBA) : common._getfavnames(mostCurrent.activityBA);
// An empty name is checked after trimming. The duplicate check is an exact IndexOf match, so a
// name that differs only in case is accepted.
if (_name.length()==0) {
Common.MsgboxAsync(BA.ObjectToCharSequence(_title+" Name is invalid"),BA.ObjectToCharSequence("Error"),processBA);
return;
}
if (_names.IndexOf((Object)(_name))>-1) {
Common.MsgboxAsync(BA.ObjectToCharSequence("A "+_title+" called "+_name+" already exists"),BA.ObjectToCharSequence("Error"),processBA);
return;
}
Map _row = new Map();
_row.Initialize();
_row.Put((Object)("name"),(Object)(_name));
List _rows = new List();
_rows.Initialize();
// The row is a one-column map, so the insert becomes INSERT INTO [decks] ([name]) VALUES (?) or
// the same into [favs].
_rows.Add(_row.getObject());
dbutils._insertmaps(mostCurrent.activityBA,starter._fav_deck_sql,(_kind).equals("deck") ? "decks" : "favs",_rows);
// The new deck or list becomes current and its tab is shown.
_loadname(_kind,_name);
break;
        }
    }
}
}
public static void _mnuloaddeck_click() throws Exception{
new ResumableSub_LoadName(null,"deck").resume(processBA, null);
}
public static void _mnuloadlist_click() throws Exception{
new ResumableSub_LoadName(null,"fav").resume(processBA, null);
}
// Lets the user choose a deck or list to load.
public static class ResumableSub_LoadName extends BA.ResumableSub {
public ResumableSub_LoadName(uk.co.lanvevan.vanguard.main parent,String _kind) {
this.parent = parent;
this._kind = _kind;
}
uk.co.lanvevan.vanguard.main parent;
String _kind;
String _title = "";
List _names = null;
Object _sf = null;
int _index = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_title = (_kind).equals("deck") ? "Deck" : "List";
_names = (_kind).equals("deck") ? common._getdecknames(mostCurrent.activityBA) : common._getfavnames(mostCurrent.activityBA);
// With no names there is nothing to choose, and the sub ends after the message.
if (_names.getSize()==0) {
Common.MsgboxAsync(BA.ObjectToCharSequence("No "+_title+"s found"),BA.ObjectToCharSequence("Load "+_title),processBA);
return;
}
_sf = Common.InputListAsync(_names,BA.ObjectToCharSequence("Load "+_title),(int) (-1),mostCurrent.activityBA,Common.True);
Common.WaitFor("inputlist_result", processBA, this, _sf);
this.state = 2;
return;

case 2:
this.state = -1;
_index = (Integer) result[0];
// A cancelled list gives a negative index and changes nothing.
if (_index>=0) {
_loadname(_kind,BA.ObjectToString(_names.Get(_index)));
}
break;
        }
    }
}
}
// Makes the deck or list current and shows its tab.
public static String _loadname(String _kind,String _name) throws Exception{
if ((_kind).equals("deck")) {
starter._currentdeckname = _name;
} else {
starter._currentfavname = _name;
}
// The position is saved before _showtab replaces the card list.
mostCurrent._cardlist._savefirstvisibleitem();
_showtab(_kind);
_loadlist(Common.True);
return "";
}
public static void _mnudecktext_click() throws Exception{
new ResumableSub_ShowText(null,"deck").resume(processBA, null);
}
public static void _mnulisttext_click() throws Exception{
new ResumableSub_ShowText(null,"fav").resume(processBA, null);
}
// Shows the current deck (by sections) or the current list as text.
public static class ResumableSub_ShowText extends BA.ResumableSub {
public ResumableSub_ShowText(uk.co.lanvevan.vanguard.main parent,String _kind) {
this.parent = parent;
this._kind = _kind;
}
uk.co.lanvevan.vanguard.main parent;
String _kind;
String _text = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if ((_kind).equals("deck")) {
// Both branches wait for a resumable result raised as complete, and the text arrives in result[0].
Common.WaitFor("complete", processBA, this, common._getlistofcurrentdeck(mostCurrent.activityBA,Common.False));
} else {
// The list's text comes from the card list, so the fav tab is shown and loaded first when another
// tab is open.
if ((starter._currenttab).equals("fav") == false) {
_loadname("fav",starter._currentfavname);
}
Common.WaitFor("complete", processBA, this, mostCurrent._cardlist._getlistastext(Common.False));
}
this.state = 2;
return;

case 2:
this.state = -1;
_text = BA.ObjectToString(result[0]);
// The message box's title is the current deck or list name.
Common.MsgboxAsync(BA.ObjectToCharSequence(_text),BA.ObjectToCharSequence((_kind).equals("deck") ? starter._currentdeckname : starter._currentfavname),processBA);
break;
        }
    }
}
}
public static String _mnutestdeck_click() throws Exception{
Common.StartActivity(processBA,acttestdeck.getObject());
return "";
}
public static String _mnuutilities_click() throws Exception{
Common.StartActivity(processBA,actbackup.getObject());
return "";
}
public static String _globals() throws Exception{
// These wrappers are created on every activity create before activity_create, so they exist when
// it initializes them.
mostCurrent._pnltabs = new PanelWrapper();
mostCurrent._pnlbody = new PanelWrapper();
mostCurrent._btncards = new ButtonWrapper();
mostCurrent._btnlists = new ButtonWrapper();
mostCurrent._btndecks = new ButtonWrapper();
mostCurrent._cardlist = new vgulv();
return "";
}
public static String _process_globals() throws Exception{
return "";
}
// The hidden texts stay hidden: nothing is decoded.
public static String _decryptstring(byte[] _data,int _key) throws Exception{
return "";
}
}
