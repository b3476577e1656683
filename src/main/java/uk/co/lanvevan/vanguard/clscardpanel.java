/*
 * Tracks one lifted card and the point where it is held, in shared fields. A lift records the card
 * and the point. Moves update the point only for that same card while it is lifted. A release
 * applies the last move and then clears the lift. _initialize must run first, because it binds the
 * BA and prepares the panel with an empty event name, and callSub finds no sub by name.
 */
package uk.co.lanvevan.vanguard;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The panel that holds the card views. A long press lifts a card, moves follow the finger and
 * the release drops the card where it is.
 */
public class clscardpanel extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	private static HashMap<String, Method> htSubs;

	/**
	 * The BA is built once per instance. The static sub table is loaded by reflection for the
	 * first instance and then shared by every later one.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "uk.co.lanvevan.vanguard.clscardpanel");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		// In shell mode the globals sub is called directly through reflection instead of being
		// raised as an event, and the method returns there.
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", clscardpanel.class).invoke(this, new Object[] {null});
			return;
		}
		ba.raiseEvent2(null, true, "class_globals", false);
	}

	public Common __c = null;
	public String _panelname = "";
	public PanelWrapper _pnl = null;
	public boolean _dragging = false;
	public clscard _draggedcard = null;
	public int _dragx = 0;
	public int _dragy = 0;

	public String  _class_globals() throws Exception{
		_panelname = "";
		_pnl = new PanelWrapper();
		_dragging = false;
		_draggedcard = null;
		_dragx = 0;
		_dragy = 0;
		return "";
	}
	public String  _initialize(BA _ba,String _name) throws Exception{
		innerInitialize(_ba);
		_panelname = _name;
		_pnl.Initialize(ba,"");
		return "";
	}
	/**
	 * Long press: the card is lifted, so touches no longer ask for its info until it is dropped.
	 */
	public String  _displaydraggedcard(int _x,int _y,clscard _card) throws Exception{
		_dragging = __c.True;
		_draggedcard = _card;
		_dragx = _x;
		_dragy = _y;
		return "";
	}
	/**
	 * Finger moved (panel coordinates): the lifted card's position follows it.
	 */
	public String  _movedraggedcard(int _x,int _y,clscard _card) throws Exception{
		// The cards are compared by reference, so a move for any other card, or one that arrives
		// after a release, leaves the stored point unchanged.
		if (_dragging && _card == _draggedcard) { 
			_dragx = _x;
			_dragy = _y;
		}
		return "";
	}
	/**
	 * Finger released: the lifted card is dropped where it is and the panel is ready for the next
	 * lift.
	 */
	public String  _preparedisplaydraggedcard(int _x,int _y,clscard _card) throws Exception{
		// The move has to run before the flags are cleared, because it applies only while
		// _dragging is still true and the card still matches.
		_movedraggedcard(_x,_y,_card);
		_dragging = __c.False;
		_draggedcard = null;
		return "";
	}
	@Override
	public Object callSub(String method, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
