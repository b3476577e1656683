/*
 * Runs a utilities screen that backs up and restores the user database, clears the cached large
 * card images, and bulk-downloads any that are missing. The lifecycle methods create a
 * process-wide BA on the first launch and wait until the layout has a non-zero width. They then
 * raise the globals, activity_create and activity_resume events, which build the buttons and
 * panels. Each button click starts a resumable sub: a state machine whose resume method steps
 * through numbered states and returns whenever it waits for a dialog, a chooser, an activity
 * result or an HTTP job, then is re-entered with that event's results. The static flags
 * _downloadinprogress and _cancelrequested are shared by the download loop, the Cancel button and
 * activity_resume.
 */
package uk.co.lanvevan.vanguard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class actbackup extends Activity implements B4AActivity{
	/**
	 * The instance that events and the static subs act on. It is set in onCreate and onResume and
	 * cleared in onPause unless dontPause is set, so code that dereferences it between a pause and
	 * the next resume sees null.
	 */
	public static actbackup mostCurrent;
	/**
	 * Set once WaitForLayout has seen a measured layout, and reset by every onCreate, so each new
	 * instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time argument, then cleared after the first create in
	 * this process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created only when null, so it outlives activity recreation; events, hooks and every
	 * resumable sub here run through it.
	 */
	public static BA processBA;
	/**
	 * Bound to this instance's layout. It stays null until afterFirstLayout runs, which onResume
	 * uses to tell whether creation has finished.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it,
     * so an old and a new instance do not live side by side.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves mostCurrent set and the BA not
     * marked paused.
     */
    public static boolean dontPause;
    /**
     * True while DownloadAllImages runs; activity_resume copies it to the progress panel's
     * visibility, so a recreated screen shows the panel again mid-download.
     */
    public static boolean _downloadinprogress;
    /**
     * Set only by the Cancel button; the download loop polls it before each pass and before each
     * card, and clears it when the download ends.
     */
    public static boolean _cancelrequested;
    /**
     * Content chooser initialized with the event prefix "CC" in activity_create; btnRestore waits
     * for its cc_result event.
     */
    public static Phone.ContentChooser _cc;
    
    public static void initializeProcessGlobals() {
             try {
                // Looks up the main class by the package name and invokes its static initializer;
                // any failure is rethrown unchecked, so the activity cannot start with process
                // globals missing.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
    
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // True only on the first creation in this process. loadHtSubs registers this class's sub
        // methods for event lookup, and the display density is recorded once for dip conversions.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "uk.co.lanvevan.vanguard", "uk.co.lanvevan.vanguard.actbackup");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			// On a later creation, an earlier instance that is still alive and is not this one is
			// finished here.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (actbackup).");
				p.finish();
			}
		}
        // Stays marked paused until afterFirstLayout raises the resume event.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the shared link to the previous instance's BA; the new one is only published in
        // afterFirstLayout.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is handed to the starter helper as well; the 5 ms layout poll is posted here only
        // when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms until the layout has a non-zero width, then fixes the layout
	 * params to the measured size and hands over to afterFirstLayout.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Returns at once when creation has already finished or no instance is current, so a
			// second or stale post does nothing.
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // Another instance may have become current while this one waited for layout; only the
        // current one goes on.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "uk.co.lanvevan.vanguard", "uk.co.lanvevan.vanguard.actbackup");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from zero for each new instance.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime gets SHELL once per process and CREATE with the new BA,
        // activity and density before the activity wrapper is rebound.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "uk.co.lanvevan.vanguard.actbackup", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Order matters here. Process globals, then _globals (which creates the wrappers), then
        // activity_create, which initializes those same wrappers and would fail on nulls
        // otherwise.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (actbackup) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have started or switched activities; resume is raised only if this
		// is still the current instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (actbackup) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        

        // On API 11 and up the options menu is rebuilt through reflection, so items added during
        // activity_create appear.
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
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists; reflection failures are only logged.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook returning true takes over menu creation entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// No items added means no menu is shown.
		if (menuItems == null)
			return false;
		// Each item raises an event named after its lowercased event name plus "_click"; items
		// flagged addToBar are placed in the action bar when there is room.
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button raises activity_actionbarhomeclick and is consumed; every other item falls
    // through to the framework.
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
	/**
	 * Raises the item's click event from the UI thread, passing the item title as sender, and
	 * always reports the click handled.
	 */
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
    /**
     * Returns this class. _getprocessba reads the static processBA through it, and the download
     * job is created with it as the event target.
     */
    public static Class<?> getObject() {
		return actbackup.class;
	}
	/**
	 * Cached once per instance on the first key event, so subExists is not queried on every key
	 * press.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and up the back key is consumed at once and activity_keypress runs later
            // from the handler; a false answer from the sub then finishes the activity.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
				// Other keys are offered to activity_keypress synchronously; if the sub does not
				// consume them, the framework handles them.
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
         * A null or true result from activity_keypress consumes the key. A false result on the
         * back key finishes the activity, and any other key falls back to the framework.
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
			// A null or true result from activity_keyup consumes the key.
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Keeps getIntent returning the newest intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null until afterFirstLayout, so a pause during creation raises no event.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before activity_pause is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (actbackup) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (actbackup) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Without dontPause the BA is marked paused and mostCurrent cleared, so static subs and
        // ResumeMessage see no current instance until the next onResume.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only a paused instance that is not finishing is remembered for the next onCreate to
        // finish.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Once destroyed, there is nothing left for a later onCreate to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is raised later from the handler, not inside onResume. ResumeMessage drops it
        	// if another instance has become current by then.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     private static class ResumeMessage implements Runnable {
     	/**
     	 * Weak, so a queued message does not keep a replaced instance alive.
     	 */
     	private final WeakReference<Activity> activity;
     	public ResumeMessage(Activity activity) {
     		this.activity = new WeakReference<Activity>(activity);
     	}
		public void run() {
			// Runs only when the instance it was created for is still the current one.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (actbackup) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
     }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// Results go to processBA first; _startintentforresult registered its callback there.
		processBA.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes go to the hook, not the data intent.
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals sub, which creates this instance's view wrappers.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
		// Raises one activity_permissionresult per permission with a granted flag; for example,
		// two permissions with one denied give two events, true and false. grantResults is indexed
		// with the same i, so both arrays are read to permissions.length.
		for (int i = 0;i < permissions.length;i++) {
			Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
			
}


public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The view fields are recreated by _globals for each instance and initialized and placed by
 * activity_create.
 */
public ButtonWrapper _btnbackup = null;
public ButtonWrapper _btnrestore = null;
public ButtonWrapper _btnloadallimages = null;
public ButtonWrapper _btnclearcache = null;
public ButtonWrapper _btnclose = null;
public ButtonWrapper _btnoldbackup = null;
public ButtonWrapper _btnoldrestore = null;
public PanelWrapper _progresspanel = null;
public PanelWrapper _mainpanel = null;
/**
 * A button wrapper used as the progress text, sized to cover the whole progress panel.
 */
public ButtonWrapper _progresslabel = null;
public ButtonWrapper _btncancel = null;
/**
 * Holds the event proxy built in _startintentforresult for the pending activity result.
 */
public Object _activityresultevent = null;
public dateutils _dateutils = null;
public uk.co.lanvevan.vanguard.main _main = null;
public uk.co.lanvevan.vanguard.dbutils _dbutils = null;
public uk.co.lanvevan.vanguard.statemanager _statemanager = null;
public uk.co.lanvevan.vanguard.common _common = null;
public uk.co.lanvevan.vanguard.acthelpscreen _acthelpscreen = null;
public uk.co.lanvevan.vanguard.actcardview _actcardview = null;
public uk.co.lanvevan.vanguard.actfiltermenu _actfiltermenu = null;
public uk.co.lanvevan.vanguard.starter _starter = null;
public uk.co.lanvevan.vanguard.actsearch _actsearch = null;
public uk.co.lanvevan.vanguard.acttestdeck _acttestdeck = null;
public uk.co.lanvevan.vanguard.b4xcollections _b4xcollections = null;
public uk.co.lanvevan.vanguard.httputils2service _httputils2service = null;
public uk.co.lanvevan.vanguard.xuiviewsutils _xuiviewsutils = null;
/**
 * Builds the whole screen in code on every creation; the first-time flag is not read.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Cardfight Vanguard Utilities"));
mostCurrent._btnbackup.Initialize(mostCurrent.activityBA,"btnBackup");
mostCurrent._btnbackup.setText(BA.ObjectToCharSequence("BACKUP (New Version)"+Common.CRLF+"Back up your Decks & Lists"));
mostCurrent._btnrestore.Initialize(mostCurrent.activityBA,"btnRestore");
mostCurrent._btnrestore.setText(BA.ObjectToCharSequence("RESTORE (New Version)"+Common.CRLF+"Restore your Decks & Lists from a Backup"));
mostCurrent._btnloadallimages.Initialize(mostCurrent.activityBA,"btnLoadAllImages");
mostCurrent._btnloadallimages.setText(BA.ObjectToCharSequence("DOWNLOAD LARGE CARD IMAGES"+Common.CRLF+"Download all large Card Images"));
mostCurrent._btnclearcache.Initialize(mostCurrent.activityBA,"btnClearCache");
mostCurrent._btnclearcache.setText(BA.ObjectToCharSequence("CLEAR CARD IMAGE CACHE"+Common.CRLF+"Delete all large Card Images"));
mostCurrent._btnoldbackup.Initialize(mostCurrent.activityBA,"btnOldBackup");
mostCurrent._btnoldbackup.setText(BA.ObjectToCharSequence("BACKUP (Old Version)"+Common.CRLF+"Back up your Decks & Lists"));
mostCurrent._btnoldrestore.Initialize(mostCurrent.activityBA,"btnOldRestore");
mostCurrent._btnoldrestore.setText(BA.ObjectToCharSequence("RESTORE (Old Version)"+Common.CRLF+"Restore your Decks & Lists from a Backup"));
mostCurrent._btnclose.Initialize(mostCurrent.activityBA,"btnClose");
mostCurrent._btnclose.setText(BA.ObjectToCharSequence("Done"));
// Only initialized here; its children are added after the main buttons, so it ends up above them.
mostCurrent._progresspanel.Initialize(mostCurrent.activityBA,"");
// height of each of the six main buttons
float _btnheight = (float) ((Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-Common.PerYToCurrent((float) (14),mostCurrent.activityBA)-Common.PerYToCurrent((float) (2),mostCurrent.activityBA)*6.0f)/(double)6);
mostCurrent._mainpanel.Initialize(mostCurrent.activityBA,"");
// The main panel fills the activity, and all seven buttons are placed on it at 2%x from the left
// and 96%x wide.
mostCurrent._activity.AddView((View)(mostCurrent._mainpanel.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._mainpanel.AddView((View)(mostCurrent._btnbackup.getObject()),Common.PerXToCurrent((float) (2),mostCurrent.activityBA),Common.PerYToCurrent((float) (1),mostCurrent.activityBA),Common.PerXToCurrent((float) (96),mostCurrent.activityBA),(int) (_btnheight));
// Button k has its top at 1%y + k·(_btnheight + 1%y). On a 1000 px tall activity, _btnheight = (1000 − 140 −
// 120) / 6 ≈ 123. The tops fall at 10, 143, 277 and so on up to 676. "Done" (k = 6) sits at 810
// with a height of 100.
mostCurrent._mainpanel.AddView((View)(mostCurrent._btnrestore.getObject()),Common.PerXToCurrent((float) (2),mostCurrent.activityBA),(int) (Common.PerYToCurrent((float) (1),mostCurrent.activityBA)+(_btnheight+Common.PerYToCurrent((float) (1),mostCurrent.activityBA))*1),Common.PerXToCurrent((float) (96),mostCurrent.activityBA),(int) (_btnheight));
mostCurrent._mainpanel.AddView((View)(mostCurrent._btnloadallimages.getObject()),Common.PerXToCurrent((float) (2),mostCurrent.activityBA),(int) (Common.PerYToCurrent((float) (1),mostCurrent.activityBA)+(_btnheight+Common.PerYToCurrent((float) (1),mostCurrent.activityBA))*2),Common.PerXToCurrent((float) (96),mostCurrent.activityBA),(int) (_btnheight));
mostCurrent._mainpanel.AddView((View)(mostCurrent._btnclearcache.getObject()),Common.PerXToCurrent((float) (2),mostCurrent.activityBA),(int) (Common.PerYToCurrent((float) (1),mostCurrent.activityBA)+(_btnheight+Common.PerYToCurrent((float) (1),mostCurrent.activityBA))*3),Common.PerXToCurrent((float) (96),mostCurrent.activityBA),(int) (_btnheight));
mostCurrent._mainpanel.AddView((View)(mostCurrent._btnoldbackup.getObject()),Common.PerXToCurrent((float) (2),mostCurrent.activityBA),(int) (Common.PerYToCurrent((float) (1),mostCurrent.activityBA)+(_btnheight+Common.PerYToCurrent((float) (1),mostCurrent.activityBA))*4),Common.PerXToCurrent((float) (96),mostCurrent.activityBA),(int) (_btnheight));
mostCurrent._mainpanel.AddView((View)(mostCurrent._btnoldrestore.getObject()),Common.PerXToCurrent((float) (2),mostCurrent.activityBA),(int) (Common.PerYToCurrent((float) (1),mostCurrent.activityBA)+(_btnheight+Common.PerYToCurrent((float) (1),mostCurrent.activityBA))*5),Common.PerXToCurrent((float) (96),mostCurrent.activityBA),(int) (_btnheight));
// "Done" is 10%y tall. On the 1000 px example it ends at 910, leaving 9%y free below it.
mostCurrent._mainpanel.AddView((View)(mostCurrent._btnclose.getObject()),Common.PerXToCurrent((float) (2),mostCurrent.activityBA),(int) (Common.PerYToCurrent((float) (1),mostCurrent.activityBA)+(_btnheight+Common.PerYToCurrent((float) (1),mostCurrent.activityBA))*6),Common.PerXToCurrent((float) (96),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
ColorDrawable _labelbackground = new ColorDrawable();
// A light grey drawable with 20 dip rounded corners is the label's background.
_labelbackground.Initialize(Colors.LightGray,Common.DipToCurrent((int) (20)));
mostCurrent._progresslabel.Initialize(mostCurrent.activityBA,"");
mostCurrent._progresslabel.setBackground((android.graphics.drawable.Drawable)(_labelbackground.getObject()));
mostCurrent._progresslabel.setColor(Colors.ARGB((int) (192),(int) (192),(int) (192),(int) (192)));
mostCurrent._progresslabel.setGravity(Gravity.CENTER);
mostCurrent._progresslabel.setTextColor(Colors.Black);
mostCurrent._progresslabel.setTextSize((float) (24));
mostCurrent._progresslabel.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
// The label fills the whole progress panel; the Cancel button added next sits on top of it.
mostCurrent._progresspanel.AddView((View)(mostCurrent._progresslabel.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._btncancel.Initialize(mostCurrent.activityBA,"btnCancel");
mostCurrent._btncancel.setText(BA.ObjectToCharSequence("Cancel"));
// Cancel is centred horizontally, from 25%x to 75%x, in the bottom 10%y.
mostCurrent._progresspanel.AddView((View)(mostCurrent._btncancel.getObject()),Common.PerXToCurrent((float) (25),mostCurrent.activityBA),Common.PerYToCurrent((float) (90),mostCurrent.activityBA),Common.PerXToCurrent((float) (50),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent._activity.AddView((View)(mostCurrent._progresspanel.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
// Hidden until a download starts, and brought to the front so that when shown it covers the main
// panel.
mostCurrent._progresspanel.setVisible(Common.False);
mostCurrent._progresspanel.BringToFront();
// Initialized on every creation so chooser results come back as cc_result events.
_cc.Initialize("CC");
return "";
}
public static String _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String _activity_resume() throws Exception{
// For example, if the screen is recreated during a download, the new instance shows the panel
// again because the static flag is still true.
mostCurrent._progresspanel.setVisible(_downloadinprogress);
return "";
}
public static void  _btnbackup_click() throws Exception{
// Each click handler starts a resumable sub with a null parent. resume runs it up to its first
// wait and then returns, so the UI thread is not blocked.
ResumableSub_btnBackup_Click rsub = new ResumableSub_btnBackup_Click(null);
rsub.resume(processBA, null);
}
// Asks for a backup name, then writes a copy of the user database to a document chosen by the user
public static class ResumableSub_btnBackup_Click extends BA.ResumableSub {
public ResumableSub_btnBackup_Click(uk.co.lanvevan.vanguard.actbackup parent) {
this.parent = parent;
}
uk.co.lanvevan.vanguard.actbackup parent;
InputDialog _dlgsave = null;
String _savename = "";
Object _sf = null;
int _result = 0;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dlgsave = new InputDialog();
_savename = "";
// ShowAsync returns a sender object; WaitFor registers for its dialog_result, and resume is
// re-entered in state 17 with the button code in result[0].
_sf = _dlgsave.ShowAsync("Backup Name ","Backup (New Version)","OK","Cancel","",mostCurrent.activityBA,(Bitmap)(Common.Null),Common.True);
Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 17;
return;

case 17:
this.state = 1;
_result = (Integer) result[0];
common._hidekeyboard(mostCurrent.activityBA);
break;

case 1:
this.state = 16;
// Any answer other than OK goes straight to state 16, which ends the sub.
if (_result==DialogResponse.POSITIVE) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_savename = common._safetrim(mostCurrent.activityBA,_dlgsave.getInput());
break;

case 4:
this.state = 15;
// An empty name is refused, and so is the literal "CANCEL".
if (_savename.length()==0 || (_savename).equals("CANCEL")) { 
this.state = 6;
}else {
this.state = 8;
}
break;

case 6:
this.state = 15;
Common.MsgboxAsync(BA.ObjectToCharSequence("Save Name is invalid"),BA.ObjectToCharSequence("Error"),processBA);
break;

case 8:
this.state = 9;
// The connection is closed so the file is copied in a consistent state. It is reopened straight
// after, so the app keeps a working database while the user picks a destination.
starter._fav_deck_sql.Close();
File.Copy(File.getDirInternal(),"vguser.db",File.getDirInternal(),"vguser.vgbk");
starter._fav_deck_sql.Initialize(File.getDirInternal(),"vguser.db",Common.False);
// SaveFile runs until it launches the document picker and returns a wrapper; resume comes back in
// state 18 with its Boolean result.
Common.WaitFor("complete", processBA, this, _savefile(File.OpenInput(File.getDirInternal(),"vguser.vgbk"),"application/octet-stream",_savename+".vgbk"));
this.state = 18;
return;

case 18:
this.state = 9;
_success = (Boolean) result[0];
break;

case 9:
this.state = 14;
if (_success) { 
this.state = 11;
}else {
this.state = 13;
}
break;

case 11:
this.state = 14;
Common.MsgboxAsync(BA.ObjectToCharSequence("Backup succeeded"),BA.ObjectToCharSequence("Success"),processBA);
break;

case 13:
this.state = 14;
Common.MsgboxAsync(BA.ObjectToCharSequence("Backup failed"),BA.ObjectToCharSequence("Failure"),processBA);
break;

case 14:
this.state = 15;
// The temporary .vgbk copy is removed whether or not the save succeeded.
File.Delete(File.getDirInternal(),"vguser.vgbk");
break;

case 15:
this.state = 16;
break;

case 16:
this.state = -1;
break;

            }
        }
    }
}
public static String  _btncancel_click() throws Exception{
// The flag is only read by the download loop, at the start of a pass and before each card.
_cancelrequested = Common.True;
return "";
}
public static void  _btnclearcache_click() throws Exception{
ResumableSub_btnClearCache_Click rsub = new ResumableSub_btnClearCache_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnClearCache_Click extends BA.ResumableSub {
public ResumableSub_btnClearCache_Click(uk.co.lanvevan.vanguard.actbackup parent) {
this.parent = parent;
}
uk.co.lanvevan.vanguard.actbackup parent;
int _response = 0;
Object _sf = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_response = (int) (0);
_sf = new Object();
// Msgbox2Async returns the sender, and resume comes back in state 5 with the button code.
_sf = Common.Msgbox2Async(BA.ObjectToCharSequence("Large Card Images are downloaded as required, so they can be viewed offline."+Common.CRLF+"This will delete these stored images."),BA.ObjectToCharSequence("Delete all large Card Images?"),"OK","Cancel","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),processBA,Common.True);
Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 5;
return;

case 5:
this.state = 1;
_response = (Integer) result[0];
break;

case 1:
this.state = 4;
// Anything but OK moves to state 3, whose return ends the sub because no further wait is
// registered.
if (_response!=DialogResponse.POSITIVE) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
return;

case 4:
this.state = -1;
// The progress dialog is shown, and Sleep gives control back to the message loop for 250 ms so it
// can be drawn before the clear runs on this thread.
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Clearing Image Cache"));
Common.Sleep(mostCurrent.activityBA,this,(int) (250));
this.state = 6;
return;

case 6:
this.state = -1;
common._clearimagecache(mostCurrent.activityBA);
Common.ProgressDialogHide();
// A second 250 ms pause lets the dialog close before the completion message appears.
Common.Sleep(mostCurrent.activityBA,this,(int) (250));
this.state = 7;
return;

case 7:
this.state = -1;
Common.MsgboxAsync(BA.ObjectToCharSequence("Card Image Cache has been cleared"),BA.ObjectToCharSequence("Complete"),processBA);
break;

            }
        }
    }
}
public static String  _btnclose_click() throws Exception{
// Closes this screen; any resumable sub still waiting is not stopped by this.
mostCurrent._activity.Finish();
return "";
}
public static void  _btnloadallimages_click() throws Exception{
ResumableSub_btnLoadAllImages_Click rsub = new ResumableSub_btnLoadAllImages_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnLoadAllImages_Click extends BA.ResumableSub {
public ResumableSub_btnLoadAllImages_Click(uk.co.lanvevan.vanguard.actbackup parent) {
this.parent = parent;
}
uk.co.lanvevan.vanguard.actbackup parent;
boolean _filteredcards = false;
List _dloptions = null;
Object _sf = null;
int _choice = 0;
Object _aobject = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 4;
// Below SDK 21 a message is shown and the return in state 3 ends the sub, since nothing is left to
// resume it.
if (common._getsdkversion(mostCurrent.activityBA)<21) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
Common.MsgboxAsync(BA.ObjectToCharSequence("Due to changes beyond our control, we are no longer able to download large image files on versions of Android below 5.0"),BA.ObjectToCharSequence("Android Version Is Too Old"),processBA);
return;

case 4:
this.state = 5;
_filteredcards = Common.True;
_dloptions = new List();
_dloptions.Initialize();
_dloptions.Add((Object)("Filtered Cards"));
_dloptions.Add((Object)("All Cards"));
// The list has two entries, index 0 "Filtered Cards" and index 1 "All Cards"; resume comes back in
// state 15 with the chosen index.
_sf = Common.InputListAsync(_dloptions,BA.ObjectToCharSequence("Select Images to Download"),(int) (0),processBA,Common.True);
Common.WaitFor("inputlist_result", processBA, this, _sf);
this.state = 15;
return;

case 15:
this.state = 5;
_choice = (Integer) result[0];
break;

case 5:
this.state = 14;
// Dismissing the list yields DialogResponse.CANCEL, which skips straight to the end.
if (_choice!=DialogResponse.CANCEL) { 
this.state = 7;
}
break;

case 7:
this.state = 8;
break;

case 8:
this.state = 13;
// Index 0 keeps the card filter and index 1 drops it; the chosen label also becomes the first line
// of the confirmation message.
if (_choice==0) {
this.state = 10;
}else if (_choice==1) {
this.state = 12;
}
break;

case 10:
this.state = 13;
_filteredcards = Common.True;
break;

case 12:
this.state = 13;
_filteredcards = Common.False;
break;

case 13:
this.state = 14;
// Waits until DownloadAllImages completes and stores its return value in _aobject.
Common.WaitFor("complete", processBA, this, _downloadallimages(_filteredcards,BA.ObjectToString(_dloptions.Get(_choice))));
this.state = 16;
return;

case 16:
this.state = 14;
_aobject = result[0];
break;

case 14:
this.state = -1;
break;

            }
        }
    }
}
public static void  _btnoldbackup_click() throws Exception{
ResumableSub_btnOldBackup_Click rsub = new ResumableSub_btnOldBackup_Click(null);
rsub.resume(processBA, null);
}
// Copies the user database into the "backups" folder of the storage directory
public static class ResumableSub_btnOldBackup_Click extends BA.ResumableSub {
public ResumableSub_btnOldBackup_Click(uk.co.lanvevan.vanguard.actbackup parent) {
this.parent = parent;
}
uk.co.lanvevan.vanguard.actbackup parent;
InputDialog _dlgbackup = null;
String _backupname = "";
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
_dlgbackup = new InputDialog();
_backupname = "";
_sf = _dlgbackup.ShowAsync("Backup Name ","Backup (Old Version)","OK","Cancel","",mostCurrent.activityBA,(Bitmap)(Common.Null),Common.True);
Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 19;
return;

case 19:
this.state = 1;
_result = (Integer) result[0];
// A 50 ms sleep comes before the keyboard is hidden.
Common.Sleep(mostCurrent.activityBA,this,(int) (50));
this.state = 20;
return;

case 20:
this.state = 1;
common._hidekeyboard(mostCurrent.activityBA);
break;

case 1:
this.state = 18;
if (_result==DialogResponse.POSITIVE) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_backupname = common._safetrim(mostCurrent.activityBA,_dlgbackup.getInput());
break;

case 4:
this.state = 17;
// "/" is refused as well, because the name becomes a file name inside the backups folder.
if (_backupname.length()==0 || (_backupname).equals("CANCEL") || _backupname.contains("/")) { 
this.state = 6;
}else if(File.getExternalWritable()) { 
this.state = 8;
}else {
this.state = 16;
}
break;

case 6:
this.state = 17;
Common.MsgboxAsync(BA.ObjectToCharSequence("Backup Name is invalid"),BA.ObjectToCharSequence("Error"),processBA);
break;

case 8:
this.state = 9;
starter._fav_deck_sql.Close();
// The connection stays closed across the copy and the check; state 14 reopens it after either the
// success or the failure message.
File.Copy(File.getDirInternal(),"vguser.db",common._getdatadir(mostCurrent.activityBA)+"/backups",_backupname+".vgbk");
break;

case 9:
this.state = 14;
// Success is judged only by the target file existing after the copy.
if (File.Exists(common._getdatadir(mostCurrent.activityBA)+"/backups",_backupname+".vgbk")) {
this.state = 11;
}else {
this.state = 13;
}
break;

case 11:
this.state = 14;
Common.MsgboxAsync(BA.ObjectToCharSequence("Backup to "+_backupname+" completed to :-"+Common.CRLF+common._getdatadir(mostCurrent.activityBA)+"/backups/"+_backupname+".vgbk"+Common.CRLF+"You should now follow the instructions on the Help screen to copy the Backup to a PC"),BA.ObjectToCharSequence("Success"),processBA);
break;

case 13:
this.state = 14;
Common.MsgboxAsync(BA.ObjectToCharSequence("Backup to "+_backupname+" failed"),BA.ObjectToCharSequence("Failure"),processBA);
break;

case 14:
this.state = 17;
starter._fav_deck_sql.Initialize(File.getDirInternal(),"vguser.db",Common.False);
break;

case 16:
this.state = 17;
Common.MsgboxAsync(BA.ObjectToCharSequence("Unable to write Backup File"),BA.ObjectToCharSequence("Failure"),processBA);
break;

case 17:
this.state = 18;
break;

case 18:
this.state = -1;
break;

            }
        }
    }
}
public static void  _btnoldrestore_click() throws Exception{
ResumableSub_btnOldRestore_Click rsub = new ResumableSub_btnOldRestore_Click(null);
rsub.resume(processBA, null);
}
// Lets the user pick a .vgbk file from the "backups" folder and restores it, rolling back if the database cannot be opened or is no user database
public static class ResumableSub_btnOldRestore_Click extends BA.ResumableSub {
public ResumableSub_btnOldRestore_Click(uk.co.lanvevan.vanguard.actbackup parent) {
this.parent = parent;
}
uk.co.lanvevan.vanguard.actbackup parent;
int _response = 0;
Object _sf = null;
List _allfiles = null;
List _vgbkfiles = null;
String _sfile = "";
int _i = 0;
boolean _success = false;
int _numchanges = 0;
int step17;
int limit17;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_response = (int) (0);
_sf = new Object();
_sf = Common.Msgbox2Async(BA.ObjectToCharSequence("Are you sure?"),BA.ObjectToCharSequence("Restore will overwrite your existing Card and Deck Lists"),"Yes","No","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),processBA,Common.True);
Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 43;
return;

case 43:
this.state = 1;
_response = (Integer) result[0];
break;

case 1:
this.state = 4;
if (_response!=DialogResponse.POSITIVE) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
return;

case 4:
this.state = 5;
_allfiles = new List();
_vgbkfiles = new List();
_vgbkfiles.Initialize();
// "CANCEL" takes index 0, so real backups start at index 1, and a list of size 1 means no backup
// files were found.
_vgbkfiles.Add((Object)("CANCEL"));
_sfile = "";
_i = 0;
break;

case 5:
this.state = 42;
// If external storage cannot be read, the flow goes to state 41, shows "Unable to read Backup
// Files" and ends.
if (File.getExternalReadable()) { 
this.state = 7;
}else {
this.state = 41;
}
break;

case 7:
this.state = 8;
_allfiles = File.ListFiles(common._getdatadir(mostCurrent.activityBA)+"/backups");
break;

case 8:
this.state = 15;
this.step17 = 1;
// The loop runs from 0 to size − 1 through states 44, 10 and 45; an empty folder gives a limit of
// −1, so the body never runs.
this.limit17 = (int) (_allfiles.getSize()-1);
_i = (int) (0) ;
this.state = 44;
break;

case 44:
this.state = 15;
if ((step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17)) this.state = 10;
break;

case 45:
this.state = 44;
_i = ((int)(0 + _i + step17)) ;
break;

case 10:
this.state = 11;
_sfile = BA.ObjectToString(_allfiles.Get(_i));
break;

case 11:
this.state = 14;
// Only .vgbk files are offered, shown without the extension; for example "deck1.vgbk" is listed as
// "deck1".
if (_sfile.endsWith(".vgbk")) { 
this.state = 13;
}
break;

case 13:
this.state = 14;
_sfile = _sfile.replace(".vgbk","");
_vgbkfiles.Add((Object)(_sfile));
break;

case 14:
this.state = 45;
break;

case 15:
this.state = 39;
if (_vgbkfiles.getSize()==1) { 
this.state = 17;
}else {
this.state = 19;
}
break;

case 17:
this.state = 39;
Common.MsgboxAsync(BA.ObjectToCharSequence("No Backup Files Found"),BA.ObjectToCharSequence("Restore Failed"),processBA);
break;

case 19:
this.state = 20;
_sf = Common.InputListAsync(_vgbkfiles,BA.ObjectToCharSequence("Select Backup to Restore"),(int) (0),processBA,Common.True);
Common.WaitFor("inputlist_result", processBA, this, _sf);
this.state = 46;
return;

case 46:
this.state = 20;
_i = (Integer) result[0];
break;

case 20:
this.state = 38;
// Index 0 is the "CANCEL" entry and DialogResponse.CANCEL is a dismissal; both skip the restore.
if (_i>0 && _i!=DialogResponse.CANCEL) { 
this.state = 22;
}
break;

case 22:
this.state = 23;
_sfile = BA.ObjectToString(_vgbkfiles.Get(_i));
// The live database is closed and kept as vguser.dbk before the chosen backup overwrites it.
// Success is assumed until the checks in state 25 say otherwise.
starter._fav_deck_sql.Close();
File.Copy(File.getDirInternal(),"vguser.db",File.getDirInternal(),"vguser.dbk");
File.Copy(common._getdatadir(mostCurrent.activityBA)+"/backups",_sfile+".vgbk",File.getDirInternal(),"vguser.db");
_success = Common.True;
break;

case 23:
this.state = 28;
// catchState 27 is the handler for state 25. If opening the restored file throws, the catch at the
// bottom jumps to 27, which marks the restore failed.
this.catchState = 27;
this.state = 25;
break;

case 25:
this.state = 28;
this.catchState = 27;
starter._fav_deck_sql.Initialize(File.getDirInternal(),"vguser.db",Common.False);
// A file that opens but holds no user database (an empty file) is rolled back as well.
if (Common.Not(common._isdatabasevalid(mostCurrent.activityBA,File.getDirInternal(),"vguser.db"))) {
starter._fav_deck_sql.Close();
_success = Common.False;
}
break;

case 27:
this.state = 28;
this.catchState = 0;
_success = Common.False;
break;

case 28:
this.state = 31;
this.catchState = 0;
// On failure the kept copy is put back and reopened. vguser.dbk is deleted only on this rollback
// path.
if (Common.Not(_success)) { 
this.state = 30;
}
break;

case 30:
this.state = 31;
File.Copy(File.getDirInternal(),"vguser.dbk",File.getDirInternal(),"vguser.db");
File.Delete(File.getDirInternal(),"vguser.dbk");
starter._fav_deck_sql.Initialize(File.getDirInternal(),"vguser.db",Common.False);
break;

case 31:
this.state = 32;
// Upgrade and name changes run on whichever database is now in place, the restored one or the
// rolled-back one. The starter flags are set in both cases too.
common._upgradeuserdb(mostCurrent.activityBA);
Common.WaitFor("complete", processBA, this, common._applycardnamechanges(mostCurrent.activityBA,Common.True));
this.state = 47;
return;

case 47:
this.state = 32;
_numchanges = (Integer) result[0];
starter._pendingdeckname = "";
starter._pendingimport = "";
starter._restorepending = Common.True;
break;

case 32:
this.state = 37;
if (_success) { 
this.state = 34;
}else {
this.state = 36;
}
break;

case 34:
this.state = 37;
Common.MsgboxAsync(BA.ObjectToCharSequence("Backup File "+_sfile+" Restored"),BA.ObjectToCharSequence("Success"),processBA);
break;

case 36:
this.state = 37;
Common.MsgboxAsync(BA.ObjectToCharSequence("The restore file is not compatible with this device"),BA.ObjectToCharSequence("Failure"),processBA);
break;

case 37:
this.state = 38;
break;

case 38:
this.state = 39;
break;

case 39:
this.state = 42;
break;

case 41:
this.state = 42;
Common.MsgboxAsync(BA.ObjectToCharSequence("Unable to read Backup Files"),BA.ObjectToCharSequence("Failure"),processBA);
break;

case 42:
this.state = -1;
break;

            }
        } 
           catch (Exception e0) {
            // A catchState of 0 means no handler is active, so the exception propagates; otherwise
            // the sub jumps to the handler state and records the exception.
            if (catchState == 0)
                 throw e0;
            state = catchState;
			processBA.setLastException(e0);}
    }
}
}
public static void  _btnrestore_click() throws Exception{
ResumableSub_btnRestore_Click rsub = new ResumableSub_btnRestore_Click(null);
rsub.resume(processBA, null);
}
// Restores the user database from a file picked with the content chooser
public static class ResumableSub_btnRestore_Click extends BA.ResumableSub {
public ResumableSub_btnRestore_Click(uk.co.lanvevan.vanguard.actbackup parent) {
this.parent = parent;
}
uk.co.lanvevan.vanguard.actbackup parent;
int _response = 0;
Object _sf = null;
boolean _success = false;
String _dir = "";
String _filename = "";
File.InputStreamWrapper _istream = null;
File.OutputStreamWrapper _ostream = null;
int _numchanges = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_response = (int) (0);
_sf = new Object();
_sf = Common.Msgbox2Async(BA.ObjectToCharSequence("Are you sure?"),BA.ObjectToCharSequence("Restore will overwrite your existing Card and Deck Lists"),"Yes","No","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),processBA,Common.True);
Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 17;
return;

case 17:
this.state = 1;
_response = (Integer) result[0];
break;

case 1:
this.state = 4;
if (_response!=DialogResponse.POSITIVE) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
return;

case 4:
this.state = 5;
// A leftover temporary file from an earlier restore is deleted before a new file is chosen.
File.Delete(File.getDirInternal(),"vguser.vgrs");
_cc.Show(processBA,"application/octet-stream","Select Backup file to Restore");
// The chooser result arrives as cc_result with a null sender; result[0] is success, [1] the
// directory and [2] the file name.
Common.WaitFor("cc_result", processBA, this, null);
this.state = 18;
return;

case 18:
this.state = 5;
_success = (Boolean) result[0];
_dir = (String) result[1];
_filename = (String) result[2];
break;

case 5:
this.state = 16;
if (_success) { 
this.state = 7;
}else {
this.state = 15;
}
break;

case 7:
this.state = 8;
_istream = new File.InputStreamWrapper();
// The chosen file is copied to internal storage as vguser.vgrs, so it can be checked as a database
// before the live one is replaced.
_istream = File.OpenInput(_dir,_filename);
_ostream = new File.OutputStreamWrapper();
_ostream = File.OpenOutput(File.getDirInternal(),"vguser.vgrs",Common.False);
File.Copy2((java.io.InputStream)(_istream.getObject()),(java.io.OutputStream)(_ostream.getObject()));
_istream.Close();
_ostream.Close();
break;

case 8:
this.state = 13;
if (common._isdatabasevalid(mostCurrent.activityBA,File.getDirInternal(),"vguser.vgrs")) {
this.state = 10;
}else {
this.state = 12;
}
break;

case 10:
this.state = 13;
// Only a file that passes the check reaches this point. The connection is closed for the copy and
// reopened on the new database, then upgraded and name-corrected before the success message.
starter._fav_deck_sql.Close();
File.Copy(File.getDirInternal(),"vguser.vgrs",File.getDirInternal(),"vguser.db");
starter._fav_deck_sql.Initialize(File.getDirInternal(),"vguser.db",Common.False);
common._upgradeuserdb(mostCurrent.activityBA);
Common.WaitFor("complete", processBA, this, common._applycardnamechanges(mostCurrent.activityBA,Common.True));
this.state = 19;
return;

case 19:
this.state = 13;
_numchanges = (Integer) result[0];
starter._pendingdeckname = "";
starter._pendingimport = "";
starter._restorepending = Common.True;
Common.MsgboxAsync(BA.ObjectToCharSequence("Restore Succeeded"),BA.ObjectToCharSequence("Success"),processBA);
break;

case 12:
this.state = 13;
// An invalid file leaves vguser.db untouched; the rejected copy stays as vguser.vgrs until the
// next restore deletes it.
Common.MsgboxAsync(BA.ObjectToCharSequence("Selected file is not a valid backup"),BA.ObjectToCharSequence("Failure"),processBA);
break;

case 13:
this.state = 16;
break;

case 15:
this.state = 16;
Common.MsgboxAsync(BA.ObjectToCharSequence("Restore Failed"),BA.ObjectToCharSequence("Failure"),processBA);
break;

case 16:
this.state = -1;
break;

            }
        }
    }
}
/**
 * These empty subs carry the names and parameter lists of the events that the resumable subs wait
 * for.
 */
public static void  _cc_result(boolean _success,String _dir,String _filename) throws Exception{
}
public static void  _complete(boolean _success) throws Exception{
}
public static void  _dialog_result(int _result) throws Exception{
}
public static String  _globals() throws Exception{
// A fresh wrapper is created for each view on every instance; activity_create initializes them
// before use.
mostCurrent._btnbackup = new ButtonWrapper();
mostCurrent._btnrestore = new ButtonWrapper();
mostCurrent._btnloadallimages = new ButtonWrapper();
mostCurrent._btnclearcache = new ButtonWrapper();
mostCurrent._btnclose = new ButtonWrapper();
mostCurrent._btnoldbackup = new ButtonWrapper();
mostCurrent._btnoldrestore = new ButtonWrapper();
mostCurrent._progresspanel = new PanelWrapper();
mostCurrent._mainpanel = new PanelWrapper();
mostCurrent._progresslabel = new ButtonWrapper();
mostCurrent._btncancel = new ButtonWrapper();
mostCurrent._activityresultevent = new Object();
return "";
}
public static String  _process_globals() throws Exception{
// Resets both download flags and creates the content chooser that activity_create initializes.
_downloadinprogress = false;
_cancelrequested = false;
_cc = new Phone.ContentChooser();
return "";
}
public static void  _inputlist_result(int _i) throws Exception{
}
public static void  _ion_event(String __methodname,Object[] __args) throws Exception{
}
public static void  _jobdone(httpjob _job) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
// Returns the processBA field of this activity class through reflection
public static Object  _getprocessba() throws Exception{
JavaObject _jo = new JavaObject();
// Class.toString() starts with "class " (6 characters). For example, "class
// uk.co.lanvevan.vanguard.actbackup" becomes the bare class name that InitializeStatic needs.
_jo.InitializeStatic(BA.ObjectToString(getObject()).substring(6));
return _jo.GetField("processBA");
}
public static String  _startintentforresult(IntentWrapper _i) throws Exception{
// processBA is wrapped as a JavaObject, and CreateEvent builds an IOnActivityResult proxy with the
// prefix "ion", so the result arrives as ion_event with the method name and its arguments.
JavaObject _jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getprocessba());
mostCurrent._activityresultevent = _jo.CreateEvent(processBA,"anywheresoftware.b4a.IOnActivityResult","ion",Common.Null);
// The proxy is kept in a field while the intent is started for a result through processBA.
_jo.RunMethod("startActivityForResult",new Object[]{mostCurrent._activityresultevent,_i.getObject()});
return "";
}
public static Common.ResumableSubWrapper  _savefile(File.InputStreamWrapper _source,String _mimetype,String _title) throws Exception{
// The sub runs until its first wait; the returned wrapper lets the caller wait for its "complete"
// event.
ResumableSub_SaveFile rsub = new ResumableSub_SaveFile(null,_source,_mimetype,_title);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Lets the user create a document and copies the source stream into it; completes with True on success
public static class ResumableSub_SaveFile extends BA.ResumableSub {
public ResumableSub_SaveFile(uk.co.lanvevan.vanguard.actbackup parent,File.InputStreamWrapper _source,String _mimetype,String _title) {
this.parent = parent;
this._source = _source;
this._mimetype = _mimetype;
this._title = _title;
}
uk.co.lanvevan.vanguard.actbackup parent;
File.InputStreamWrapper _source;
String _mimetype;
String _title;

IntentWrapper _intent = null;
String _methodname = "";
Object[] _args = null;
IntentWrapper _result = null;
JavaObject _jo = null;
JavaObject _ctxt = null;
File.OutputStreamWrapper _out = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_intent = new IntentWrapper();
// Asks the system document picker to create an openable document with the given MIME type and
// suggested file name.
_intent.Initialize("android.intent.action.CREATE_DOCUMENT","");
_intent.AddCategory("android.intent.category.OPENABLE");
_intent.PutExtra("android.intent.extra.TITLE",(Object)(_title));
_intent.SetType(_mimetype);
_startintentforresult(_intent);
// resume comes back in state 5 with the callback's method name in result[0] and its arguments in
// result[1].
Common.WaitFor("ion_event", processBA, this, null);
this.state = 5;
return;

case 5:
this.state = 1;
_methodname = (String) result[0];
_args = (Object[]) result[1];
break;

case 1:
this.state = 4;
// _args[0] is the result code and _args[1] the returned intent. Anything other than RESULT_OK goes
// to state 4, which closes the source and completes with False.
if (BA.ObjectToNumber(_args[(int) (0)])==Activity.RESULT_OK) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_result = new IntentWrapper();
_result = (IntentWrapper) AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), (Intent)(_args[(int) (1)]));
_jo = new JavaObject();
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (java.lang.Object)(_result.getObject()));
_ctxt = new JavaObject();
_out = new File.OutputStreamWrapper();
// The content resolver opens an output stream on the URI returned by the picker, and the source
// stream is copied into it.
_out = (File.OutputStreamWrapper) AbsObjectWrapper.ConvertToWrapper(new File.OutputStreamWrapper(), (OutputStream)(_ctxt.InitializeContext(processBA).RunMethodJO("getContentResolver",(Object[]) Common.Null).RunMethod("openOutputStream",new Object[]{_jo.RunMethod("getData",(Object[]) Common.Null)})));
File.Copy2((java.io.InputStream)(_source.getObject()),(java.io.OutputStream)(_out.getObject()));
_out.Close();
_source.Close();
Common.ReturnFromResumableSub(this,Common.True);
return;

case 4:
this.state = -1;
_source.Close();
Common.ReturnFromResumableSub(this,Common.False);
return;

            }
        }
    }
}
public static Common.ResumableSubWrapper  _downloadallimages(boolean _filteredcards,String _msg) throws Exception{
// Starts the download sub and returns its wrapper, so btnLoadAllImages can wait for completion.
ResumableSub_DownloadAllImages rsub = new ResumableSub_DownloadAllImages(null,_filteredcards,_msg);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Downloads the large image of every (filtered) card that is not cached yet, retrying failed downloads up to four times
public static class ResumableSub_DownloadAllImages extends BA.ResumableSub {
public ResumableSub_DownloadAllImages(uk.co.lanvevan.vanguard.actbackup parent,boolean _filteredcards,String _msg) {
this.parent = parent;
this._filteredcards = _filteredcards;
this._msg = _msg;
}
uk.co.lanvevan.vanguard.actbackup parent;
boolean _filteredcards;
String _msg;

SQL.CursorWrapper _cur = null;
String _query = "";
String _num = "";
String _imgfile = "";
common._byrefboolean _dummy = null;
String _filter = "";
int _sortpos = 0;
int _i = 0;
int _numcards = 0;
Object _sf = null;
int _result = 0;
List _lstimgfilespos = null;
clsimagecache _cimagecache = null;
httpjob _job = null;
String _url = "";
int _count = 0;
String _urlbase = "";
int _iattempts = 0;
int _a = 0;
List _lstimgfailspos = null;
BA.IterableList group44;
int index44;
int groupLen44;
int step25;
int limit25;
int step40;
int limit40;
String _imgfilepos = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_cur = new SQL.CursorWrapper();
_query = "";
_num = "";
_imgfile = "";
_dummy = new common._byrefboolean();
// With "All Cards" this unfiltered query is used as it is.
_query = "SELECT cardnumber FROM cards";
break;

case 1:
this.state = 11;
if (_filteredcards) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_filter = "";
// The saved filter is appended after any ORDER BY part is cut off. For example, " WHERE grade = 3
// ORDER BY name" gives "SELECT cardnumber FROM cards WHERE grade = 3", so the setting must start
// with its own leading space.
_filter = statemanager._getsetting2(mostCurrent.activityBA,"cardFilter","");
_sortpos = _filter.indexOf(" ORDER BY");
break;

case 4:
this.state = 7;
if (_sortpos>-1) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
_filter = _filter.substring((int) (0),_sortpos);
break;

case 7:
this.state = 10;
if (_filter.length()>0) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
_query = _query+_filter;
break;

case 10:
this.state = 11;
break;

case 11:
this.state = 12;
_cur = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._cards_rules_sql.ExecQuery(_query));
_i = 0;
_numcards = (int) (0);
_numcards = _cur.getRowCount();
// The estimate is 0.1 MB per card; for example, 250 rows add "Up to 25Mb of data" to the
// confirmation message.
_msg = _msg+Common.CRLF+"Up to "+BA.NumberToString((_numcards/(double)10.0))+"Mb of data";
_sf = Common.Msgbox2Async(BA.ObjectToCharSequence("Confirm Download"),BA.ObjectToCharSequence(_msg),"OK","Cancel","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),processBA,Common.True);
Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 58;
return;

case 58:
this.state = 12;
_result = (Integer) result[0];
break;

case 12:
this.state = 57;
// Declining skips to state 57, which still closes the cursor and resets the flags.
if (_result==DialogResponse.POSITIVE) { 
this.state = 14;
}
break;

case 14:
this.state = 15;
// The work list holds cursor row positions, not card numbers; for example, 3 rows give [0, 1, 2].
_lstimgfilespos = new List();
_lstimgfilespos.Initialize();
break;

case 15:
this.state = 18;
this.step25 = 1;
this.limit25 = (int) (_numcards-1);
_i = (int) (0) ;
this.state = 59;
break;

case 59:
this.state = 18;
if ((step25 > 0 && _i <= limit25) || (step25 < 0 && _i >= limit25)) this.state = 17;
break;

case 60:
this.state = 59;
_i = ((int)(0 + _i + step25)) ;
break;

case 17:
this.state = 60;
_lstimgfilespos.Add((Object)(_i));
break;

case 18:
this.state = 19;
_cimagecache = new clsimagecache();
_cimagecache._initialize(processBA,"imagecache",(int) (-1));
_job = new httpjob();
_url = "";
// The job is created with this class as its event target, so its completion comes back as the
// jobdone event awaited below.
_job._initialize(processBA,"job",actbackup.getObject());
mostCurrent._progresspanel.setVisible(Common.True);
_downloadinprogress = Common.True;
_count = (int) (0);
_urlbase = common._getimageserverurl(mostCurrent.activityBA);
// Up to four passes run. Each pass tries every position still pending and collects the failures,
// which become the next pass's list; for example, 100 cards with 5 failures in pass 1 leave pass 2
// with 5.
_iattempts = (int) (4);
_a = 0;
break;

case 19:
this.state = 56;
this.step40 = 1;
this.limit40 = _iattempts;
_a = (int) (1) ;
this.state = 61;
break;

case 61:
this.state = 56;
if ((step40 > 0 && _a <= limit40) || (step40 < 0 && _a >= limit40)) this.state = 21;
break;

case 62:
this.state = 61;
_a = ((int)(0 + _a + step40)) ;
break;

case 21:
this.state = 22;
break;

case 22:
this.state = 27;
// Cancelling before a pass jumps to state 56 and then to the cleanup in 57.
if (_cancelrequested) { 
this.state = 24;
}
break;

case 24:
this.state = 56;
break;

case 27:
this.state = 28;
_lstimgfailspos = new List();
_lstimgfailspos.Initialize();
break;

case 28:
this.state = 55;
group44 = _lstimgfilespos;
index44 = 0;
groupLen44 = group44.getSize();
this.state = 63;
break;

case 63:
this.state = 55;
if (index44 < groupLen44) {
this.state = 30;
_imgfilepos = BA.ObjectToString(group44.Get(index44));}
break;

case 64:
this.state = 63;
index44++;
break;

case 30:
this.state = 31;
// Sleep(0) yields to the message loop before each card, so the label redraws and a Cancel click
// can be handled.
Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 65;
return;

case 65:
this.state = 31;
break;

case 31:
this.state = 36;
if (_cancelrequested) { 
this.state = 33;
}
break;

case 33:
this.state = 55;
break;

case 36:
this.state = 37;
// _count counts cards already cached or newly saved, so failures do not advance the counter and
// later passes continue from where it stands.
mostCurrent._progresslabel.setText(BA.ObjectToCharSequence("Downloading Large Card Images"+Common.CRLF+Common.CRLF+BA.NumberToString((_count+1))+"/"+BA.NumberToString(_numcards)));
// Positions are read back as strings and parsed, which works both for the first pass's integers
// and for retried entries; for example "12" moves the cursor to row 12.
_cur.setPosition((int)(Double.parseDouble(_imgfilepos)));
_num = _cur.GetString("cardnumber");
// The normalized card number plus ".jpg" serves both as the cache file name and as the URL suffix.
_imgfile = common._normalizecardname(mostCurrent.activityBA,_num,_dummy).trim();
_imgfile = _imgfile+".jpg";
break;

case 37:
this.state = 54;
if (Common.Not(_cimagecache._fileexists(_imgfile))) { 
this.state = 39;
}else {
this.state = 53;
}
break;

case 39:
this.state = 40;
break;

case 40:
this.state = 51;
// Without a local IP address a toast is shown and the card is not added to the failures, so later
// passes do not retry it.
if (common._haslocalip(mostCurrent.activityBA)) { 
this.state = 42;
}else {
this.state = 50;
}
break;

case 42:
this.state = 43;
_url = _urlbase+_imgfile;
// Spaces are encoded; for example "ab c.jpg" becomes "ab%20c.jpg".
_url = _url.replace(" ","%20");
_job._username = starter._downloadusername;
_job._password = starter._downloadpassword;
_job._download(_url);
// The request created by _download gets a 2000 ms timeout, and the same job object is reused for
// every card.
_job._getrequest().setTimeout((int) (2000));
Common.WaitFor("jobdone", processBA, this, _job);
this.state = 66;
return;

case 66:
this.state = 43;
_job = (httpjob) result[0];
break;

case 43:
this.state = 48;
if (_job._success) { 
this.state = 45;
}else {
this.state = 47;
}
break;

case 45:
this.state = 48;
_cimagecache._savedownload(_job,_imgfile);
_count = (int) (_count+1);
break;

case 47:
this.state = 48;
_lstimgfailspos.Add((Object)(_imgfilepos));
break;

case 48:
this.state = 51;
// The job is released after every attempt, successful or not, before the next card reuses it.
_job._release();
break;

case 50:
this.state = 51;
Common.ToastMessageShow(BA.ObjectToCharSequence("Unable to connect to the Internet"),Common.False);
break;

case 51:
this.state = 54;
break;

case 53:
this.state = 54;
_count = (int) (_count+1);
break;

case 54:
this.state = 64;
break;

case 55:
this.state = 62;
// After a full pass, the failures replace the pending list for the next pass.
_lstimgfilespos.Initialize2(_lstimgfailspos);
break;

case 56:
this.state = 57;
break;

// Every exit comes through here: declined, cancelled, or all passes done. The cursor is closed,
// the panel hidden, both flags reset, and the sub completes with Null.
case 57:
this.state = -1;
_cur.Close();
mostCurrent._progresspanel.setVisible(Common.False);
_downloadinprogress = Common.False;
_cancelrequested = Common.False;
Common.ReturnFromResumableSub(this,Common.Null);
return;

            }
        }
    }
}
}
