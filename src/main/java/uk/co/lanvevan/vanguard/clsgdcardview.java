/*
 * Lets the user drag one card view inside a parent panel and passes its touches on to a card
 * panel. Call _initialize first, then _setcard and _bindcardview. Binding records the view's start
 * position and attaches the gesture detector under the prefix "Gesture", so touch events reach the
 * _gesture_ handlers. Touch down, move and up hand parent-panel coordinates to the shared card
 * panel, while a long press passes the raw event point. _restoreposition puts the view back where
 * it was when bound.
 */
package uk.co.lanvevan.vanguard;

import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import b4a.example.dateutils;

import flm.b4a.gesturedetector.GestureDetectorForB4A;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsgdcardview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	private static HashMap<String, Method> htSubs;
	
	public Common __c = null;
	public ConcreteViewWrapper _cardview = null;
	public GestureDetectorForB4A _gestdet = null;
	public clscardpanel _cardpnl = null;
	public PanelWrapper _parentpnl = null;
	public clscard _card = null;
	public int _startleft = 0;
	public int _starttop = 0;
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

	/**
	 * Builds the BA once per instance and the sub table once for all instances, then runs
	 * _class_globals, which resets every field set in _initialize.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "uk.co.lanvevan.vanguard.clsgdcardview");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", clsgdcardview.class).invoke(this, new Object[] {null});
			return;
		}
		ba.raiseEvent2(null, true, "class_globals", false);
	}

	public String  _class_globals() throws Exception{
		_cardview = new ConcreteViewWrapper();
		_gestdet = new GestureDetectorForB4A();
		_cardpnl = new clscardpanel();
		_parentpnl = new PanelWrapper();
		_card = new clscard();
		_startleft = 0;
		_starttop = 0;
		return "";
	}
	/**
	 * Clamps the new position between 0 and the free space in the parent. For example, with a
	 * parent 400 wide, a card 100 wide, left 290 and distanceX 30, min(320, 300) gives 300. A card
	 * wider than its parent gives a negative bound, so max pins it at 0.
	 */
	public String  _gesture_ondrag(float _distanceX,float _distanceY,Object _motionevent) throws Exception{
		// Move the card by the drag distance, keeping it inside the parent panel
		_cardview.setLeft((int) (__c.Max(0,__c.Min(_cardview.getLeft()+_distanceX,_parentpnl.getWidth()-_cardview.getWidth()))));
		_cardview.setTop((int) (__c.Max(0,__c.Min(_cardview.getTop()+_distanceY,_parentpnl.getHeight()-_cardview.getHeight()))));
		return "";
	}
	/**
	 * Passes the event coordinates without adding the view offset, unlike the ACTION_UP and
	 * ACTION_MOVE branches.
	 */
	public String  _gesture_onlongpress(float _x,float _y,Object _motionevent) throws Exception{
		common._noop(ba,_cardpnl._panelname+" Gesture_onLongPress");
		_cardpnl._displaydraggedcard((int) (_x),(int) (_y),_card);
		return "";
	}
	public String  _gesture_onscroll(float _distanceX,float _distanceY,Object _motionevent1,Object _motionevent2) throws Exception{
		return "";
	}
	/**
	 * Returns true for every action, including ones with no branch here.
	 */
	public boolean  _gesture_ontouch(int _action,float _x,float _y,Object _motionevent) throws Exception{
		switch (_action) {
			case MotionEvent.ACTION_DOWN:  {
				common._noop(ba,"ACTION_DOWN");
				_cardview.BringToFront();
				// The card info is shown only when the panel is not already dragging, and the call
				// is queued rather than run at once.
				if (__c.Not(_cardpnl._dragging)) { 
					__c.CallSubDelayed2(ba,acttestdeck.getObject(),"DisplayCardInfo",_card);
				}
				break; }
			case MotionEvent.ACTION_UP:  {
				common._noop(ba,"ACTION_UP");
				// Converts the touch to parent coordinates: with left 50 and x 20, the card panel
				// receives 70.
				_cardpnl._preparedisplaydraggedcard((int) (_cardview.getLeft()+_x),(int) (_cardview.getTop()+_y),_card);
				break; }
			case MotionEvent.ACTION_MOVE:  {
				common._noop(ba,"ACTION_MOVE");
				_cardpnl._movedraggedcard((int) (_cardview.getLeft()+_x),(int) (_cardview.getTop()+_y),_card);
				break; }
		}
		return true;
	}
	/**
	 * These fields must be assigned after innerInitialize, or _class_globals would overwrite them.
	 * The card and view stay empty until _setcard and _bindcardview are called.
	 */
	public String  _initialize(BA _ba,clscardpanel _acpnl,PanelWrapper _pnl) throws Exception{
		innerInitialize(_ba);
		_cardpnl = _acpnl;
		_parentpnl = _pnl;
		_card = (clscard) (__c.Null);
		_cardview = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) __c.Null);
		return "";
	}
	public String  _restoreposition() throws Exception{
		_cardview.setLeft(_startleft);
		_cardview.setTop(_starttop);
		return "";
	}
	public String  _setcard(clscard _acard) throws Exception{
		_card = _acard;
		return "";
	}
	public String  _bindcardview(ConcreteViewWrapper _crdview) throws Exception{
		_cardview = _crdview;
		// Remember the starting position so the card can be put back
		_startleft = _crdview.getLeft();
		_starttop = _crdview.getTop();
		// The listener goes on the view that was just bound, so binding a new view moves the
		// gestures to it.
		_gestdet.SetOnGestureListener(ba,_cardview.getObject(),"Gesture");
		return "";
	}
	@Override
	public Object callSub(String method, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
