/*
 * Keeps a size-limited directory of files under the app data directory and saves HTTP downloads
 * and copied files into it. Call _initialize first: it builds the directory path from the data
 * directory and creates the folder when external storage is writable. Every other method first
 * checks whether storage is readable or writable. When it is not, the method does nothing or
 * returns false. Saving a download may delete one listed file beforehand, and files that fail to
 * write or decode are deleted.
 */
package uk.co.lanvevan.vanguard;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsimagecache extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	private static HashMap<String, Method> htSubs;
	
	public Common __c = null;
	
	public String _cachedir = "";
	public int _maxfiles = 0;
	public dateutils _dateutils = null;
	public main _main = null;
	public dbutils _dbutils = null;
	public statemanager _statemanager = null;
	public common _common = null;
	public acthelpscreen _acthelpscreen = null;
	public actbackup _actbackup = null;
	public actcardview _actcardview = null;
	public actfiltermenu _actfiltermenu = null;
	public starter _starter = null;
	public actsearch _actsearch = null;
	public acttestdeck _acttestdeck = null;
	public b4xcollections _b4xcollections = null;
	public httputils2service _httputils2service = null;
	public xuiviewsutils _xuiviewsutils = null;

	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "uk.co.lanvevan.vanguard.clsimagecache");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", clsimagecache.class).invoke(this, new Object[] {null});
			return;
		}
		ba.raiseEvent2(null, true, "class_globals", false);
	}

	/**
	 * Copies under the same name and applies no file-count limit.
	 */
	public String  _cachefile(String _sourcedir,String _fname) throws Exception{
		if (__c.File.getExternalWritable()) { 
			__c.File.Copy(_sourcedir,_fname,_cachedir,_fname);
		}
		return "";
	}
	public String  _savedownload(httpjob _job,String _fname) throws Exception{
		File.OutputStreamWrapper _out = null;
		List _files = null;
		if (__c.File.getExternalWritable()) { 
			// Drop the oldest cached file once the limit is exceeded
			if (_maxfiles>-1) { 
				_files = new List();
				_files = common._listfilesbytime(getActivityBA(),_cachedir);
				if (_files.getSize()>_maxfiles) { 
					__c.File.Delete(_cachedir,BA.ObjectToString(_files.Get((int) (0))));
				}
			}
			_out = new File.OutputStreamWrapper();
			// Passing false overwrites any cached file with the same name instead of appending to
			// it.
			_out = __c.File.OpenOutput(_cachedir,_fname,__c.False);
			try {
				__c.File.Copy2(_job._getinputstream().getObject(),_out.getObject());
			} catch (Exception e) {
				// A broken copy is closed and removed, so no truncated file stays in the cache
				_out.Close();
				__c.File.Delete(_cachedir,_fname);
				// Rethrows so the caller still sees the failure after the cleanup.
				throw e;
			}
			_out.Close();
		}
		return "";
	}
	public String  _class_globals() throws Exception{
		_cachedir = "";
		_maxfiles = 0;
		return "";
	}
	/**
	 * Returns true only when the file decodes into _bmp. The result is false when storage is
	 * unreadable, the file is absent, or decoding fails.
	 */
	public boolean  _loadbitmap(String _fname,CanvasWrapper.BitmapWrapper _bmp) throws Exception{
		if (__c.File.getExternalReadable()) { 
			if (__c.File.Exists(_cachedir,_fname)) { 
				try {
					_bmp.Initialize(_cachedir,_fname);
					return true;
				} 
				catch (Exception e) {
					// Stores the exception so it can still be read after it has been swallowed
					// here.
					ba.setLastException(e);
					// Remove the unreadable file from the cache
					__c.File.Delete(_cachedir,_fname);
					return false;
				}
			}
		}
		return false;
	}
	public boolean  _fileexists(String _fname) throws Exception{
		if (__c.File.getExternalReadable()) { 
			if (__c.File.Exists(_cachedir,_fname)) { 
				return true;
			}
		}
		return false;
	}
	public String  _initialize(BA _ba,String _dirpath,int _maxfilecount) throws Exception{
		innerInitialize(_ba);
		// The path is set even when storage is not writable, but the folder is then not created.
		_cachedir = common._getdatadir(getActivityBA())+"/"+_dirpath;
		_maxfiles = _maxfilecount;
		if (__c.File.getExternalWritable()) { 
			__c.File.MakeDir(common._getdatadir(getActivityBA()),_dirpath);
		}
		return "";
	}
	@Override
	public Object callSub(String method, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
