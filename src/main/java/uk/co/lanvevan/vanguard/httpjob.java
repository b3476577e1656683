/*
 * Downloads one link in the background and reports the result to a target module on the main
 * thread. _initialize names the job and its target. _download replaces the request and clears the
 * last result, then queues the fetch. The worker thread fills a local buffer, and only the
 * main-thread callback writes _data and _success before raising jobdone. After that,
 * _getinputstream reads the bytes and _release drops them.
 */
package uk.co.lanvevan.vanguard;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * One HTTP download. The GET runs on a background thread once the calling code has returned (so the
 * request's timeout can still be set), and "jobdone" is raised with the job to the target on the
 * main thread.
 */
public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	private static HashMap<String, Method> htSubs;

	public Common __c = null;

	public String _jobname = "";
	public boolean _success = false;
	public String _username = "";
	public String _password = "";
	public Object _target = null;
	public _request _req = null;
	private byte[] _data = null;

	/** The request of the current download: its link and timeout. */
	public static class _request {
		public String link = "";
		/**
		 * The value is in milliseconds and is used for both the connect and the read timeout.
		 */
		public int timeout = 30000;

		public void setTimeout(int ms) {
			timeout = ms;
		}
	}

	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "uk.co.lanvevan.vanguard.httpjob");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		// Unlike the other classes, there is no shell-mode branch here: the globals always go
		// through the event.
		ba.raiseEvent2(null, true, "class_globals", false);
	}

	public String _class_globals() throws Exception {
		_jobname = "";
		_success = false;
		_username = "";
		_password = "";
		return "";
	}

	public String _initialize(BA _ba, String _name, Object _targetmodule) throws Exception {
		innerInitialize(_ba);
		_jobname = _name;
		_target = _targetmodule;
		return "";
	}

	public _request _getrequest() throws Exception {
		return _req;
	}

	public String _download(String _link) throws Exception {
		_req = new _request();
		_req.link = _link;
		_success = false;
		_data = null;
		// The worker keeps this request object, so a later _download that replaces _req does not
		// change a fetch already queued.
		final _request req = _req;
		// Posting to the handler delays the thread start until the current main-thread code
		// returns. A timeout set through _getrequest in that code is therefore already in place.
		BA.handler.post(new Runnable() {
			public void run() {
				new Thread(new Runnable() {
					public void run() {
						_execute(req);
					}
				}).start();
			}
		});
		return "";
	}

	// Runs on the background thread; the result is handed to the main thread.
	private void _execute(final _request req) {
		byte[] data = null;
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(req.link).openConnection();
			con.setConnectTimeout(req.timeout);
			con.setReadTimeout(req.timeout);
			// Basic authentication is added when either value is set. For example, "u" and "p"
			// send the Base64 of "u:p" with no line breaks.
			if (_username.length() > 0 || _password.length() > 0) {
				con.setRequestProperty("Authorization", "Basic " + android.util.Base64.encodeToString(
						(_username + ":" + _password).getBytes("UTF-8"), android.util.Base64.NO_WRAP));
			}
			try {
				int code = con.getResponseCode();
				// Only a 2xx response keeps its body. Any other code leaves data null, so the job
				// reports failure without an exception.
				if (code >= 200 && code < 300) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					InputStream in = con.getInputStream();
					File.Copy2(in, out);
					data = out.toByteArray();
				}
			} finally {
				con.disconnect();
			}
		} catch (Exception e) {
			// Failures are only logged. The event is still raised, with _success false.
			BA.LogError(String.valueOf(e));
		}
		final byte[] result = data;
		BA.handler.post(new Runnable() {
			public void run() {
				_data = result;
				// Success means a 2xx body was read, even a zero-length one.
				_success = result != null;
				_targetba().raiseEvent(httpjob.this, "jobdone", httpjob.this);
			}
		});
	}

	// A class object raises on its own BA; an activity or service given as its class, on its processBA.
	private BA _targetba() {
		try {
			if (_target instanceof B4AClass) {
				return ((B4AClass) _target).getBA();
			}
			if (_target instanceof Class) {
				// Reads the class's static processBA field. Any reflection failure surfaces as a
				// RuntimeException.
				return (BA) ((Class<?>) _target).getField("processBA").get(null);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Any other target falls back to this job's own BA, unless the target is itself a BA.
		return _target instanceof BA ? (BA) _target : ba;
	}

	public File.InputStreamWrapper _getinputstream() throws Exception {
		return (File.InputStreamWrapper) AbsObjectWrapper.ConvertToWrapper(new File.InputStreamWrapper(),
				new ByteArrayInputStream(_data));
	}

	public String _release() throws Exception {
		_data = null;
		return "";
	}

	@Override
	public Object callSub(String method, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
