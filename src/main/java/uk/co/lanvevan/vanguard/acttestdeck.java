/*
 * Deals the deck named in starter._currentdeckname as a test. On create it lays out an info label,
 * a deck panel and a G zone panel, and loads the cards into two clscardcontainer objects. It then
 * shuffles the deck and deals both containers into their panels with _dealcards. Each dealt label
 * is bound to a clsgdcardview, which calls _displaycardinfo here when a card is touched. The rest
 * is the shared B4A activity shell: static mostCurrent, processBA and previousOne, a layout poll
 * before create, and lifecycle, menu, key and permission callbacks passed to processBA as events.
 */
package uk.co.lanvevan.vanguard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Test deck: the current deck shuffled and dealt as draggable card views, G units in their own
 * zone; touching a card shows its info.
 */
public class acttestdeck extends Activity implements B4AActivity{
	/**
	 * Every event is raised for this instance. It is null while no instance is in front, and
	 * callbacks and posted runnables check it before raising anything.
	 */
	public static acttestdeck mostCurrent;
	static boolean afterFirstLayout;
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
     * Holds an instance that paused without finishing, so that a new onCreate can finish it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but keeps the activity current and unpaused.
     */
    public static boolean dontPause;
    
    /**
     * Reflects on the package's main class. Any exception is rethrown unchecked, which aborts
     * afterFirstLayout.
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
        // The first create in the process builds processBA and sets the device scale. Later
        // creates reuse both and finish the older instance instead.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "uk.co.lanvevan.vanguard", "uk.co.lanvevan.vanguard.acttestdeck");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			// The old instance is finished only if it still exists and is not this one.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (acttestdeck).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Cleared so that WaitForLayout runs the create sequence for this new layout rather than
		// returning at once.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Reposts itself every 5 ms while the width is 0, so nothing is created until the layout has
	 * been measured.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// The measured size is copied into the layout params before the create sequence adds
			// any views.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * The steps run in this order: activityBA and _activity, globals, activity_create, then
	 * activity_resume. _activity_create needs the objects that _globals creates.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "uk.co.lanvevan.vanguard", "uk.co.lanvevan.vanguard.acttestdeck");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Only in shell mode: SHELL is raised once per process, CREATE on every create, and then
        // _activity is rebuilt.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "uk.co.lanvevan.vanguard.acttestdeck", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (acttestdeck) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If activity_create moved to another instance, the resume steps below are skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (acttestdeck) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        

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
            // The home button is enabled only when activity_actionbarhomeclick exists. Any
            // reflection failure is printed and the menu is still built.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook returning true has built the menu itself, so the stored items are not added.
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
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each item's listener raises its lowercased event name followed by "_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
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
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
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
		return acttestdeck.class;
	}
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		// The lookup is done on the first key event and cached for this instance.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // Back on API 18 and above is consumed now and the keypress event runs later from the
            // handler.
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
        /**
         * The event result decides the outcome: null or true consumes the key, false with Back
         * finishes the activity, and false with any other key returns false to onKeyDown.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause before afterFirstLayout has built _activity raises nothing.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (acttestdeck) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (acttestdeck) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A finishing instance is not kept, so onCreate never finishes an activity that is already
        // closing.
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
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Skipped during the first create, while activityBA is still null. That resume is
        	// raised by afterFirstLayout instead.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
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
			// Drops the resume if the instance it was posted for is no longer current, for example
			// because it paused before the message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (acttestdeck) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
     }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
		for (int i = 0;i < permissions.length;i++) {
			// 0 means the permission was granted. One activity_permissionresult event is raised
			// for each requested permission.
			Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
			
}

public anywheresoftware.b4a.keywords.Common __c = null;
public LabelWrapper _lblinfo = null;
public clscardpanel _deckpanel = null;
public clscardpanel _gzonepanel = null;
/**
 * Holds the cards dealt into the deck panel; they are shuffled before dealing.
 */
public clscardcontainer _deck = null;
/**
 * The second container given to _loadcards. It is dealt into the G zone in load order and is never
 * shuffled.
 */
public clscardcontainer _gunits = null;
public static String _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Test Deck"));
mostCurrent._lblinfo.Initialize(mostCurrent.activityBA,"");
mostCurrent._lblinfo.setTextColor(Colors.White);
mostCurrent._lblinfo.setColor(Colors.Black);
// The screen is split into bands by activity height: info 0–15%, deck 15–75%, G zone 75–100%, each
// full width.
mostCurrent._activity.AddView((View)(mostCurrent._lblinfo.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (15),mostCurrent.activityBA));
mostCurrent._deckpanel._initialize(mostCurrent.activityBA,"Deck");
mostCurrent._activity.AddView((View)(mostCurrent._deckpanel._pnl.getObject()),(int) (0),Common.PerYToCurrent((float) (15),mostCurrent.activityBA),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (60),mostCurrent.activityBA));
mostCurrent._gzonepanel._initialize(mostCurrent.activityBA,"G Zone");
mostCurrent._gzonepanel._pnl.setColor(Colors.DarkGray);
mostCurrent._activity.AddView((View)(mostCurrent._gzonepanel._pnl.getObject()),(int) (0),Common.PerYToCurrent((float) (75),mostCurrent.activityBA),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._deck._initialize(mostCurrent.activityBA);
mostCurrent._gunits._initialize(mostCurrent.activityBA);
// With no deck loaded, or an empty deck below, a message is shown and the panels stay empty.
// MsgboxAsync does not wait, so the return follows at once.
if (starter._currentdeckname.length()==0) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("No deck is loaded. Load a deck to test it."),BA.ObjectToCharSequence("Test Deck"),processBA);
return "";
 }
// The rd container is not used by _loadcards.
mostCurrent._deck._loadcards(starter._currentdeckname,mostCurrent._gunits,(clscardcontainer)(Common.Null));
// The deck counts as empty only when both containers are empty. A deck holding only G units is
// still dealt.
if (Common.Not(mostCurrent._deck._hascards()) && Common.Not(mostCurrent._gunits._hascards())) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("The deck "+starter._currentdeckname+" is empty."),BA.ObjectToCharSequence("Test Deck"),processBA);
return "";
 }
mostCurrent._deck._shufflecards();
// For example, 50 deck cards and 4 G units show "Deck: 50  G Units: 4" on the line under the deck
// name.
mostCurrent._lblinfo.setText(BA.ObjectToCharSequence(starter._currentdeckname+Common.CRLF+"Deck: "+BA.NumberToString(mostCurrent._deck._getcount())+"  G Units: "+BA.NumberToString(mostCurrent._gunits._getcount())));
// Dealt after both panels were added, so their widths and heights are already set.
_dealcards(mostCurrent._deckpanel,mostCurrent._deck,Colors.White);
_dealcards(mostCurrent._gzonepanel,mostCurrent._gunits,Colors.Yellow);
return "";
}
/**
 * Deals the cards in container order as views in rows of ten, the rows overlapping when they
 * would not fit, each view bound to a clsgdcardview so it can be dragged in the panel.
 */
public static String  _dealcards(clscardpanel _cp,clscardcontainer _cc,int _color) throws Exception{
// Ten columns fill the panel width. For example, a width of 1000 gives w = 100.
int _w = (int) (_cp._pnl.getWidth()/(double)10);
// The height is 1.4 times the width, capped at the panel height so that (panel height − h) below
// is never negative. With w = 100, h = 140.
int _h = (int) (Common.Min(_w*1.4,_cp._pnl.getHeight()));
// Rows of ten, rounded up: 23 cards give (23+9)/10 = 3 rows, and 0 cards give 0 rows, so nothing
// is dealt.
int _rows = (int) ((_cc._getcount()+9)/10);
int _step = 0;
if (_rows>1) { 
// Rows are spaced by the card height unless they would overflow. For example, with a panel height
// of 600, h = 140 and 5 rows, (600−140)/4 = 115, so rows overlap by 25 and the last row ends at
// 4×115+140 = 600.
_step = (int) (Common.Min(_h,(_cp._pnl.getHeight()-_h)/(double)(_rows-1)));
 }
for (int _i = 0;_i <= _cc._getcount()-1;_i++) {
clscard _card = (clscard)(_cc._cards.Get(_i));
LabelWrapper _lbl = new LabelWrapper();
_lbl.Initialize(mostCurrent.activityBA,"");
_lbl.setText(BA.ObjectToCharSequence(_card._cardname));
_lbl.setTextSize((float) (9));
_lbl.setTextColor(Colors.Black);
_lbl.setColor(_color);
_lbl.setGravity(Gravity.CENTER);
// Card i goes to column i%10 and row i/10 (integer division); card 23 sits at x = 3×w, y = 2×step.
// Labels added later are drawn over earlier rows.
_cp._pnl.AddView((View)(_lbl.getObject()),(int) ((_i%10)*_w),(int) ((_i/10)*_step),_w,_h);
clsgdcardview _cv = new clsgdcardview();
// Each card gets its own clsgdcardview, which holds the card panel, the card and the label bound
// below.
_cv._initialize(mostCurrent.activityBA,_cp,_cp._pnl);
_cv._setcard(_card);
_cv._bindcardview((ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View)(_lbl.getObject())));
 }
return "";
}
/**
 * Raised by clsgdcardview when a card is touched while none is being dragged.
 */
public static String  _displaycardinfo(clscard _card) throws Exception{
// The info has three lines: name, number and category. A value other than "-" is added to the
// category line after " - ".
String _info = _card._cardname+Common.CRLF+_card._cardnumber+Common.CRLF+_card._cardcategory;
if (Common.Not(_card._cardvalue.equals("-"))) { 
_info = _info+" - "+_card._cardvalue;
 }
mostCurrent._lblinfo.setText(BA.ObjectToCharSequence(_info));
return "";
}
/**
 * Raised before activity_create, so each create starts with new, empty containers and panels.
 */
public static String  _globals() throws Exception{
mostCurrent._lblinfo = new LabelWrapper();
mostCurrent._deckpanel = new clscardpanel();
mostCurrent._gzonepanel = new clscardpanel();
mostCurrent._deck = new clscardcontainer();
mostCurrent._gunits = new clscardcontainer();
return "";
}
}
