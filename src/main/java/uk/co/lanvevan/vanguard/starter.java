/*
 * Starts the app's background service and its one-time startup work. On the first create in a
 * process it builds the shared runtime object `processBA`, calls `main`'s
 * `initializeProcessGlobals` by reflection and loads the event subs. Raising `service_create` runs
 * `InitializeMain`, a resumable state machine. That machine opens two SQLite databases and runs
 * the upgrade steps that the stored version calls for. It then reopens the rules database, waits
 * for card-name changes and loads the current names from settings. Start requests either run
 * `handleStart` at once or wait in `StarterHelper` until layouts are ready.
 */
package uk.co.lanvevan.vanguard;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends android.app.Service {

    /**
     * Forwards any broadcast to the service. The original intent travels as the extra
     * `b4a_internal_intent`, so the service can recover it; when the broadcast intent is null, no
     * extra is attached.
     */
    public static class starter_BR extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, starter.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, true, BA.class);
        }

    }
    /**
     * Holds the newest instance, set in `onCreate`. The static subs reach the service helper
     * through it.
     */
    static starter mostCurrent;
	/**
	 * Shared by the whole process and built only once: later service instances reuse it.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Runs only on the first create in a process, so globals and subs are not loaded twice.
        // Each create still replaces `_service` and `processBA.service` below.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "uk.co.lanvevan.vanguard", "uk.co.lanvevan.vanguard.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
		    try {
                // `initializeProcessGlobals` is found by reflection on the `main` class in the
                // app's package. Any failure is rethrown unchecked, so creation aborts.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills `htSubs`, which `handleStart` later searches for `service_start`.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "uk.co.lanvevan.vanguard.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
		processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        // When `runWaitForLayouts` returns false, the service stops itself.
        if (!ServiceHelper.StarterHelper.runWaitForLayouts()) {
            BA.LogInfo("stopping spontaneous created service");
            stopSelf();
        }
	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
        // The older start callback reuses `onStartCommand`, with zero flags and start id.
        onStartCommand(intent, 0, 0);
	}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        // A false return means the start cannot run yet. The runnable queued below then raises
        // `service_create` again before handling the start, and leaves the wait list afterwards.
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            @Override
            public void run() {
                handleStart(intent);
            }}))
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                @Override
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // The system will not recreate this service on its own after it kills it.
        return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        // No binding is offered; callers can only start the service.
        return null;
    }

    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
    }
    /**
     * Raises `service_start` only when such a sub was loaded. When the sub declares parameters,
     * the intent is first passed through `handleStartIntent` and the wrapper it returns is handed
     * on.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
            }
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    @Override
    public void onTimeout(int code) {
        BA.LogInfo("** Service (starter) Timeout **");
        // The argument goes to the `service_timeout` event inside a map, under the key `StartId`.
        anywheresoftware.b4a.objects.collections.Map params = new anywheresoftware.b4a.objects.collections.Map();
        params.Initialize();
        params.Put("StartId", code);
        processBA.raiseEvent(null, "service_timeout", params);
    }
	@Override
	public void onDestroy() {
        super.onDestroy();
        // Only logs. The `service_destroy` sub is not raised from here.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }

	public static void _initializemain() throws Exception {
    BA ba = processBA;
    // The sub gets a null parent. Each `parent.mostCurrent` below reads a static field, which Java
    // resolves without dereferencing `parent`, so no NullPointerException occurs.
    new ResumableSub_InitializeMain(null).resume(ba, null);
}

public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
public uk.co.lanvevan.vanguard.main _main = null;
public uk.co.lanvevan.vanguard.dbutils _dbutils = null;
public uk.co.lanvevan.vanguard.statemanager _statemanager = null;
public uk.co.lanvevan.vanguard.common _common = null;
public uk.co.lanvevan.vanguard.acthelpscreen _acthelpscreen = null;
public uk.co.lanvevan.vanguard.actbackup _actbackup = null;
public uk.co.lanvevan.vanguard.actcardview _actcardview = null;
public uk.co.lanvevan.vanguard.actfiltermenu _actfiltermenu = null;
public uk.co.lanvevan.vanguard.actsearch _actsearch = null;
public uk.co.lanvevan.vanguard.acttestdeck _acttestdeck = null;
/**
 * Both handles are created in `_process_globals` and opened in state 0. `_cards_rules_sql` is the
 * one `_getdbversion` queries.
 */
public static anywheresoftware.b4a.sql.SQL _fav_deck_sql = null;
public static anywheresoftware.b4a.sql.SQL _cards_rules_sql = null;
public static int _requiredversion = 0;
public static int _legacyversion = 0;
/**
 * These three are filled from settings in state 29, after any upgrade.
 */
public static String _currentfavname = "";
public static String _currentdeckname = "";
public static String _currenttab = "";
public static String _text4 = "";
public static boolean _text5 = false;
public static boolean _needsupgrade = false;
public static int _style_pile = 0;
public static int _style_horiz = 0;
public static String _text7 = "";
public static String _text0 = "";
public static String _text1 = "";
public static boolean _restorepending = false;
public static String _pendingimport = "";
public static String _pendingdeckname = "";
public static String _downloadusername = "";
public static String _downloadpassword = "";
public static String _apikey = "";
public static String _apisecret = "";
public static String _storagebucket = "";
public uk.co.lanvevan.vanguard.b4xcollections _collectionsmodule = null;
public uk.co.lanvevan.vanguard.httputils2service _httpservice = null;
public uk.co.lanvevan.vanguard.xuiviewsutils _viewsutilsmodule = null;
public static class ResumableSub_InitializeMain extends BA.ResumableSub {
    public ResumableSub_InitializeMain(uk.co.lanvevan.vanguard.starter parent) {
        this.parent = parent;
    }
    uk.co.lanvevan.vanguard.starter parent;
    /**
     * Holds the path of each database in turn; state 28 deletes from this directory before
     * reopening.
     */
    String _dir = "";
    int _numchanges = 0;

    @Override
    public void resume(BA ba, Object[] result) throws Exception{

        // Each case sets the next state and breaks out of the switch, so the loop enters that case
        // next. Returning with state 30 suspends the sub until `WaitFor` resumes it.
        while (true) {
            switch (state) {
                case -1:
                    return;

                case 0:
                    this.state = 1;
    anywheresoftware.b4a.keywords.Common.File.MakeDir(parent.mostCurrent._common._getdatadir(starter.processBA),"backups");
    anywheresoftware.b4a.keywords.Common.File.MakeDir(parent.mostCurrent._common._getdatadir(starter.processBA),"imagecache");
    _dir = "";
    _dir = parent.mostCurrent._dbutils._getdbpath(starter.processBA,"vguser.db",anywheresoftware.b4a.keywords.Common.True);
    // The final false tells the call not to create the file, so `vguser.db` must already exist in
    // the returned directory.
    starter._fav_deck_sql.Initialize(_dir,"vguser.db",anywheresoftware.b4a.keywords.Common.False);
    parent.mostCurrent._common._clearzeroimagecache(starter.processBA);
    _dir = parent.mostCurrent._dbutils._getdbpath(starter.processBA,"",anywheresoftware.b4a.keywords.Common.True);
    starter._cards_rules_sql.Initialize(_dir,"",anywheresoftware.b4a.keywords.Common.True);
    if (true) break;

// Example: a stored version of 300 passes 3 and skips the checks against 55, 59, 222, 248 and 269.
// It then runs the steps for 361, 381 and 464, and reaches state 28.
case 1:
// upgrade steps run only while the stored database is older than the required version
this.state = 29;
// Each later check runs `_getdbversion` again rather than caching the value.
if (starter._getdbversion()<starter._requiredversion) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
    // This is the only place in the shown code that sets the flag.
    starter._needsupgrade = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 4:
this.state = 7;
if (starter._getdbversion()<55) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent.mostCurrent._common._deletecachedimage(starter.processBA,"");
parent.mostCurrent._common._deletecachedimage(starter.processBA,"");
 if (true) break;

case 7:
this.state = 10;
if (starter._getdbversion()<59) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
parent.mostCurrent._common._deletecachedimage(starter.processBA,"");
parent.mostCurrent._common._deletecachedimage(starter.processBA,"");
 if (true) break;

case 10:
this.state = 13;
if (starter._getdbversion()<222) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
parent.mostCurrent._statemanager._setsetting(starter.processBA,"3.114",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False));
parent.mostCurrent._statemanager._setsetting(starter.processBA,"",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False));
parent.mostCurrent._statemanager._setsetting(starter.processBA,"deck3.114",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False));
// Saves the three settings just written. The filter resets in state 18 come after this and are not
// followed by a save there.
parent.mostCurrent._statemanager._savesettings(starter.processBA);
 if (true) break;

case 13:
this.state = 16;
if (starter._getdbversion()<248) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
parent.mostCurrent._common._deletecachedimage(starter.processBA,"");
 if (true) break;

case 16:
this.state = 19;
if (starter._getdbversion()<269) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
parent.mostCurrent._statemanager._setsetting(starter.processBA,"cardFilter","");
parent.mostCurrent._statemanager._setsetting(starter.processBA,"favFilter","");
parent.mostCurrent._statemanager._setsetting(starter.processBA,"deckFilter","");
 if (true) break;

case 19:
this.state = 22;
if (starter._getdbversion()<361) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
parent.mostCurrent._common._deletecachedimage(starter.processBA,"");
 if (true) break;

case 22:
this.state = 25;
if (starter._getdbversion()<381) { 
this.state = 24;
}if (true) break;

case 24:
this.state = 25;
parent.mostCurrent._common._deletecachedimage(starter.processBA,"");
parent.mostCurrent._common._deletecachedimage(starter.processBA,"");
parent.mostCurrent._common._deletecachedimage(starter.processBA,"");
parent.mostCurrent._common._deletecachedimage(starter.processBA,"");
parent.mostCurrent._common._deletecachedimage(starter.processBA,"");
parent.mostCurrent._common._deletecachedimage(starter.processBA,"");
parent.mostCurrent._common._deletecachedimage(starter.processBA,"");
parent.mostCurrent._common._deletecachedimage(starter.processBA,"");
parent.mostCurrent._common._deletecachedimage(starter.processBA,"");
parent.mostCurrent._common._deletecachedimage(starter.processBA,"");
 if (true) break;

case 25:
this.state = 28;
if (starter._getdbversion()<464) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 28;
parent.mostCurrent._common._clearimagecache(starter.processBA);
 if (true) break;

case 28:
this.state = 29;
starter._cards_rules_sql.Close();
anywheresoftware.b4a.keywords.Common.File.Delete(_dir,"");
_dir = parent.mostCurrent._dbutils._getdbpath(starter.processBA,"",anywheresoftware.b4a.keywords.Common.True);
starter._cards_rules_sql.Initialize(_dir,"",anywheresoftware.b4a.keywords.Common.False);
// Registers this sub to resume on the `complete` event of the sub returned by
// `applycardnamechanges`. Setting state 30 and returning lets that resume read the result.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", starter.processBA, this, parent.mostCurrent._common._applycardnamechanges(starter.processBA,anywheresoftware.b4a.keywords.Common.False));
this.state = 30;
return;
case 30:
this.state = 29;
// The cast requires the event's first value to be an `Integer`.
_numchanges = (Integer) result[0];
 if (true) break;

case 29:
this.state = -1;
parent.mostCurrent._currentfavname = parent.mostCurrent._statemanager._getsetting2(starter.processBA,"CurrentFavName","");
parent.mostCurrent._currentdeckname = parent.mostCurrent._statemanager._getsetting2(starter.processBA,"CurrentDeckName","");
parent.mostCurrent._currenttab = parent.mostCurrent._statemanager._getsetting2(starter.processBA,"CurrentTab","card");
 if (true) break;

    }
}
}
}
public static String  _process_globals() throws Exception{
_fav_deck_sql = new anywheresoftware.b4a.sql.SQL();
_cards_rules_sql = new anywheresoftware.b4a.sql.SQL();
_requiredversion = (int) (1469);
// `_requiredversion` is compared in state 1; `_legacyversion` is not read in the code here.
_legacyversion = (int) (168);
_currentfavname = "";
_currentdeckname = "";
_currenttab = "";
_text4 = main._decryptstring(new byte[]{},839100);
_text5 = anywheresoftware.b4a.keywords.Common.False;
_needsupgrade = anywheresoftware.b4a.keywords.Common.False;
// Two style codes, kept distinct as 1 and 2.
_style_pile = (int) (1);
_style_horiz = (int) (2);
_text7 = main._decryptstring(new byte[]{},910909);
_text7 = main._decryptstring(new byte[]{},526363);
_text0 = main._decryptstring(new byte[]{},470186);
_text1 = main._decryptstring(new byte[]{},612015);
return "";
}
public static int  _getdbversion() throws Exception{
String _result = "";
// Reads a single value from the `DBVersion` table through the rules handle. That handle must be
// open, which state 0 ensures.
_result = _cards_rules_sql.ExecQuerySingleResult("SELECT version FROM DBVersion");
// a missing or blank version counts as version 1
if (_result== null) { 
_result = BA.NumberToString(1);};
if ((_result.trim()).equals("")) { 
_result = BA.NumberToString(1);};
// Parsing as a double and then truncating accepts decimal text: "464.0" gives 464. Text that is
// not numeric throws `NumberFormatException`.
return (int) (Double.parseDouble(_result));
}
public static String  _service_create() throws Exception{
// The mode is set before `InitializeMain` starts, and `service_start` later stops the automatic
// foreground.
mostCurrent._service.AutomaticForegroundMode = 1;
_initializemain();
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
mostCurrent._service.StopAutomaticForeground();
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
public static boolean  _application_error(B4AException _error, String _stacktrace) throws Exception{
// Returns true for every error without examining it.
return true;
}
/**
 * Has a parameter list to match the `complete` event that state 28 waits for; the body is empty.
 */
public static void  _complete(int _numchanges) throws Exception{
}
}
