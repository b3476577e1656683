/*
 * Shows a card image in a zoomable image view that has touch turned off and sits on a parent
 * panel. The bitmap comes from an image cache when it is there, and is downloaded otherwise.
 * _initialize must run first: it sets up the BA context, adds the view and initializes the cache.
 * _loadimage runs a resumable state machine that checks the cache and, if a local IP is reported,
 * tries up to two downloads through Firebase storage or an authenticated HTTP job. The file lands
 * in the internal directory, goes into the cache and is then deleted, and _centerbitmap fits the
 * shared bitmap to the view.
 */
package uk.co.lanvevan.vanguard;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4x.objects.FirebaseStorageWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clscardimage extends B4AClass.ImplB4AClass implements BA.SubDelegator
{

public clscardimage()
{
}
    /**
     * Static, so all instances share one map; the first instance to initialize fills it from this
     * class's methods and later instances reuse it.
     */
    static private HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // A second initialize on the same instance keeps its existing BA.
        if (ba == null) {
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "uk.co.lanvevan.vanguard.clscardimage");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Globals are rebuilt on every call, so calling _initialize again replaces the view, cache
        // and bitmap with new objects.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", uk.co.lanvevan.vanguard.clscardimage.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public uk.co.martinpearman.b4a.touchimageview.TouchImageViewWrapper _imageview = null;
public clsimagecache _imagecache = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _cardbitmap = null;
public b4a.example.dateutils _dateutils = null;
public uk.co.lanvevan.vanguard.main _main = null;
public uk.co.lanvevan.vanguard.dbutils _dbutils = null;
public uk.co.lanvevan.vanguard.statemanager _statemanager = null;
public uk.co.lanvevan.vanguard.common _common = null;
public uk.co.lanvevan.vanguard.acthelpscreen _acthelpscreen = null;
public uk.co.lanvevan.vanguard.actbackup _actbackup = null;
public uk.co.lanvevan.vanguard.actcardview _actcardview = null;
public uk.co.lanvevan.vanguard.actfiltermenu _actfiltermenu = null;
public uk.co.lanvevan.vanguard.starter _starter = null;
public uk.co.lanvevan.vanguard.actsearch _actsearch = null;
public uk.co.lanvevan.vanguard.acttestdeck _acttestdeck = null;
public uk.co.lanvevan.vanguard.b4xcollections _b4xcollections = null;
public uk.co.lanvevan.vanguard.httputils2service _httputils2service = null;
public uk.co.lanvevan.vanguard.xuiviewsutils _xuiviewsutils = null;
/**
 * Creates fresh wrappers; the view and cache only become usable after _initialize sets them up.
 */
public String  _class_globals() throws Exception{
_imageview = new uk.co.martinpearman.b4a.touchimageview.TouchImageViewWrapper();
_imagecache = new clsimagecache();
_cardbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
return "";
}
/**
 * Does nothing while the shared bitmap is uninitialized; it reads the view's current width and
 * height on each call.
 */
public String  _centerbitmap() throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _sr = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _dr = null;
if (_cardbitmap.IsInitialized()) { 
_sr = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_dr = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
// Scale the whole bitmap into the whole view
_sr.Initialize((int) (0),(int) (0),_cardbitmap.getWidth(),_cardbitmap.getHeight());
_dr.Initialize((int) (0),(int) (0),_imageview.getWidth(),_imageview.getHeight());
_imageview.ScaleSrcRectToDestRect(_sr.getObject(),_dr.getObject(),"CENTER");
_imageview.setGravity(Gravity.FILL);
 };
return "";
}
/**
 * Must be called before _loadimage; the cache is initialized with event name "imagecache".
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _parent,int _left,int _top,int _width,int _height) throws Exception{
innerInitialize(_ba);
_imageview.Initialize(ba,"");
_imageview.setTouchEnabled(anywheresoftware.b4a.keywords.Common.False);
_parent.AddView(_imageview.getObject(),_left,_top,_width,_height);
_imagecache._initialize(ba,"imagecache",(int) (-1));
return "";
}
public void  _jobdone(httpjob _job) throws Exception{
}
/**
 * resume runs synchronously up to the first WaitFor or return; the caller gets a wrapper it can
 * wait on for the Boolean result.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _loadimage(String _imagename) throws Exception{
ResumableSub_LoadImage rsub = new ResumableSub_LoadImage(this,_imagename);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Locals are held as fields so their values survive each pause and resume.
 */
public static class ResumableSub_LoadImage extends BA.ResumableSub {
public ResumableSub_LoadImage(uk.co.lanvevan.vanguard.clscardimage parent,String _imagename) {
this.parent = parent;
this._imagename = _imagename;
}
uk.co.lanvevan.vanguard.clscardimage parent;
String _imagename;
int loopLimit;
int loopStep;
boolean _ret = false;
boolean _succeeded = false;
int _numattempts = 0;
int _i = 0;
FirebaseStorageWrapper _storage = null;
String _serverpath = "";
boolean _success = false;
httpjob _job = null;
String _url = "";
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;

// Loads the card image from the cache, or else downloads it (Firebase storage or HTTP) and caches it
@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    // Each case sets the next state and breaks back into the loop; the method only returns at a
    // WaitFor or when the sub finishes.
    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_ret = parent.__c.False;
if (true) break;

case 1:
this.state = 4;
// For example "ZERO(JP) 001" goes to state 3, which returns False before the cache is checked.
if (_imagename.startsWith("ZERO(JP)")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.__c.ToastMessageShow(BA.ObjectToCharSequence("Images are not displayed for Japanese ZERO cards"),parent.__c.False);
// Returns directly instead of passing through state 47.
parent.__c.ReturnFromResumableSub(this, parent.__c.False);
return;

case 4:
this.state = 47;
// When this returns true it has already filled the shared _cardbitmap.
if (parent._imagecache._loadbitmap(_imagename,parent._cardbitmap)) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 47;
parent._imageview.SetBitmap(ba,parent._cardbitmap.getObject());
parent._centerbitmap();
_ret = parent.__c.True;
 if (true) break;

case 8:
this.state = 9;
_succeeded = parent.__c.False;
 if (true) break;

case 9:
this.state = 46;
// Without a local IP no download is tried; state 45 shows a toast and the result stays False.
if (parent._common._haslocalip(ba)) { 
this.state = 11;
}else {
this.state = 45;
}if (true) break;

case 11:
this.state = 12;
parent.__c.ProgressDialogShow(ba,BA.ObjectToCharSequence("Loading Image From Internet..."));
// With two attempts, _i takes the values 1 and 2; state 48 tests the bound and state 49
// increments.
_numattempts = (int) (2);
if (true) break;

case 12:
// For i = 1 To numAttempts
this.state = 43;
this.loopStep = 1;
this.loopLimit = _numattempts;
_i = (int) (1) ;
this.state = 48;
if (true) break;
case 48:
this.state = 43;
// With step 1 and limit 2: _i=1 and _i=2 enter state 14, and _i=3 goes to state 43, ending the
// loop.
if ((loopStep > 0 && _i <= loopLimit) || (loopStep < 0 && _i >= loopLimit)) this.state = 14;
if (true) break;
case 49:
this.state = 48;
_i = ((int)(0 + _i + loopStep)) ;
if (true) break;

case 14:
this.state = 15;
if (true) break;

case 15:
this.state = 32;
if (parent._common.useFirebaseStorage) { 
this.state = 17;
}else {
this.state = 25;
}if (true) break;

case 17:
this.state = 18;
_storage = new FirebaseStorageWrapper();
_storage.Initialize("storage",parent._starter._storagebucket);
// The file is saved in the internal directory under the image name, the same place the HTTP branch
// writes to, so state 35 can read it either way.
_storage.DownloadFile(ba,"/public/"+_imagename,parent.__c.File.getDirInternal(),_imagename);
parent.__c.WaitFor("storage_downloadcompleted", ba, this, (Object)(_storage));
this.state = 50;
return;
case 50:
this.state = 18;
// The event arguments arrive in order: server path, then success flag.
_serverpath = (String) result[0];
_success = (Boolean) result[1];
if (true) break;

case 18:
this.state = 23;
if (_success) { 
this.state = 20;
}else {
this.state = 22;
}if (true) break;

case 20:
this.state = 23;
_succeeded = parent.__c.True;
 if (true) break;

case 22:
this.state = 23;
_succeeded = parent.__c.False;
 if (true) break;

case 23:
this.state = 32;
 if (true) break;

case 25:
this.state = 26;
_job = new httpjob();
_job._initialize(ba,"",parent);
_url = "";
// Only spaces are encoded; for example "Card A.png" becomes "Card%20A.png" after the server URL.
_url = parent._common._getimageserverurl(ba)+_imagename;
_url = _url.replace(" ","%20");
_job._username = parent._starter._apikey;
_job._password = parent._starter._apisecret;
_job._download(_url);
// The timeout is set on the request after _download has created it, and is 2000 ms.
_job._getrequest().setTimeout((int) (2000));
parent.__c.WaitFor("jobdone", ba, this, (Object)(_job));
this.state = 51;
return;
case 51:
this.state = 26;
_job = (httpjob) result[0];
if (true) break;

case 26:
this.state = 31;
if (_job._success) { 
this.state = 28;
}else {
this.state = 30;
}if (true) break;

case 28:
this.state = 31;
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_out = parent.__c.File.OpenOutput(parent.__c.File.getDirInternal(),_imagename,parent.__c.False);
// Copies the response stream into the internal file that state 35 loads.
parent.__c.File.Copy2(_job._getinputstream().getObject(),_out.getObject());
_out.Close();
_succeeded = parent.__c.True;
 if (true) break;

case 30:
this.state = 31;
_succeeded = parent.__c.False;
 if (true) break;

case 31:
this.state = 32;
// Reached from both HTTP outcomes, so the job is released whether or not it succeeded.
_job._release();
 if (true) break;

case 32:
this.state = 33;
parent.__c.ProgressDialogHide();
if (true) break;

case 33:
this.state = 42;
if (_succeeded) { 
this.state = 35;
}else {
this.state = 37;
}if (true) break;

case 35:
this.state = 42;
// The bitmap is loaded from the temporary file first; the file is handed to the cache and only
// then deleted.
parent._cardbitmap.Initialize(parent.__c.File.getDirInternal(),_imagename);
parent._imageview.SetBitmap(ba,parent._cardbitmap.getObject());
parent._centerbitmap();
parent._imagecache._cachefile(parent.__c.File.getDirInternal(),_imagename);
parent.__c.File.Delete(parent.__c.File.getDirInternal(),_imagename);
_ret = parent.__c.True;
// Leave the retry loop
this.state = 43;
 if (true) break;

case 37:
this.state = 38;
if (true) break;

case 38:
this.state = 41;
// Earlier failed attempts fall through to state 42 and retry; the toast appears only after the
// last attempt.
if (_i == _numattempts) { 
this.state = 40;
}if (true) break;

case 40:
this.state = 41;
parent.__c.ToastMessageShow(BA.ObjectToCharSequence("Large card image "+_imagename+" is not currently available"),parent.__c.False);
_ret = parent.__c.False;
 if (true) break;

case 41:
this.state = 42;
 if (true) break;

case 42:
this.state = 49;
 if (true) break;

case 43:
this.state = 46;
 if (true) break;

case 45:
this.state = 46;
parent.__c.ToastMessageShow(BA.ObjectToCharSequence("Unable to connect to Internet to load card image"),parent.__c.False);
_ret = parent.__c.False;
 if (true) break;

case 46:
this.state = 47;
 if (true) break;

case 47:
this.state = -1;
// _ret is True only on paths that put a bitmap into the view.
parent.__c.ReturnFromResumableSub(this, _ret);
return;

default:
if (true) break;
            }
        }
    }
}
public String  _setimagevisible(boolean _vis) throws Exception{
_imageview.setVisible(_vis);
return "";
}
public void  _storage_downloadcompleted(String _serverpath,boolean _success) throws Exception{
}
/**
 * Records the sender but never dispatches, since it always reports that the sub was not found.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
