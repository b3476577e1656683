/*
 * Offers the actions for one card in a list dialog and carries out the chosen one through common.
 * The choices depend on the list mode and on whether the card is already in the current deck or
 * list. The work runs as a resumable sub: a state machine whose resume is re-entered by each
 * dialog result, with its choices kept in fields between waits. Every path ends in state 99, which
 * writes the outcome to the caller's by-ref flag and completes the wrapper that
 * _showpopupcardactions has already returned.
 */
package uk.co.lanvevan.vanguard;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The actions for one card (long press or add button of the card list): what fits the list mode
 * and whether the card is already in the current deck or list, done through common.
 */
public class clspopupactions extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	private static HashMap<String, Method> htSubs;

	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "uk.co.lanvevan.vanguard.clspopupactions");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", clspopupactions.class).invoke(this, new Object[] {null});
			return;
		}
		ba.raiseEvent2(null, true, "class_globals", false);
	}

	public Common __c = null;

	public String  _class_globals() throws Exception{
		return "";
	}
	public String  _initialize(BA _ba) throws Exception{
		innerInitialize(_ba);
		return "";
	}
	/**
	 * The quantity that a "Set ... Quantity" action changes, for its prompt.
	 */
	public int  _getquantity(String _action,String _cardname) throws Exception{
		// Any action other than the two named ones falls to the collection quantity, so "Set
		// Collection Quantity" is read through the default branch.
		switch (BA.switchObjectToInt(_action,"Set Deck Quantity","Set List Quantity")) {
			case 0:
				return common._getdeckquantity(ba,_cardname);
			case 1:
				return common._getfavquantity(ba,_cardname);
			default:
				return common._getcollectionquantity(ba,_cardname);
		}
	}
	/**
	 * Completes with True (and sets _changed.val) when the card's deck, list, collection or ride
	 * deck entry was changed; a cancelled dialog or a refused quantity completes with False.
	 */
	public Common.ResumableSubWrapper  _showpopupcardactions(String _cardname,String _listmode,common._byrefboolean _changed) throws Exception{
		// The first resume runs synchronously up to the first WaitFor, so the wrapper is returned
		// while the dialog is still open.
		ResumableSub_ShowPopupCardActions rsub = new ResumableSub_ShowPopupCardActions(this,_cardname,_listmode,_changed);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
	public static class ResumableSub_ShowPopupCardActions extends BA.ResumableSub {
		public ResumableSub_ShowPopupCardActions(clspopupactions parent,String _cardname,String _listmode,common._byrefboolean _changed) {
			this.parent = parent;
			this._cardname = _cardname;
			this._listmode = _listmode;
			this._changed = _changed;
		}
		clspopupactions parent;
		String _cardname;
		String _listmode;
		common._byrefboolean _changed;
		List _options = null;
		String _action = "";
		Object _sf = null;
		int _result = 0;
		InputDialog _dlg = null;
		int _qty = 0;
		String _slot = "";
		String _holder = "";
		boolean _done = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			// A state that breaks instead of returning goes straight round the loop into its next
			// state without waiting.
			while (true) {
				switch (state) {
					case -1:
						return;

					case 0:
						this.state = 1;
						_options = new List();
						_options.Initialize();
						// Deck actions in card and deck mode, list actions in card and fav mode, each only
						// while a deck or list is loaded.
						if (starter._currentdeckname.length()>0 && ((_listmode).equals("card") || (_listmode).equals("deck"))) { 
							if (common._isindeck(ba,_cardname,starter._currentdeckname)) { 
								_options.Add((Object)("Set Deck Quantity"));
								_options.Add((Object)("Set Ride Deck Slot"));
								_options.Add((Object)("Remove from Deck"));
							}else {
								_options.Add((Object)("Add to Deck"));
							}
						}
						if (starter._currentfavname.length()>0 && ((_listmode).equals("card") || (_listmode).equals("fav"))) { 
							if (common._isinfavs(ba,_cardname,starter._currentfavname)) { 
								_options.Add((Object)("Set List Quantity"));
								_options.Add((Object)("Remove from List"));
							}else {
								_options.Add((Object)("Add to List"));
							}
						}
						// Example: in "fav" mode with a list loaded and the card not in it, only
						// "Add to List" is offered. In "deck" mode with no deck loaded, the
						// options list stays empty.
						if ((_listmode).equals("card")) { 
							_options.Add((Object)("Set Collection Quantity"));
						}
						// An index of -1 means no item is preselected. The choice arrives as
						// inputlist_result and resumes in state 10.
						_sf = parent.__c.InputListAsync(_options,BA.ObjectToCharSequence(_cardname),(int) (-1),ba,parent.__c.True);
						parent.__c.WaitFor("inputlist_result", ba, this, _sf);
						this.state = 10;
						return;

					case 10:
						this.state = 1;
						// A cancelled dialog yields a negative index, which the range check in
						// state 1 catches.
						_result = (Integer) result[0];
						break;

					case 1:
						this.state = 99;
						// An out-of-range index, such as a cancel, goes to state 99 with _done
						// still false.
						if (_result<0 || _result>=_options.getSize()) { 
							break;
						}
						_action = BA.ObjectToString(_options.Get(_result));
						// The three "Set ... Quantity" actions match none of these five names, so
						// they reach the default branch and its quantity dialog.
						switch (BA.switchObjectToInt(_action,"Add to Deck","Add to List","Remove from Deck","Remove from List","Set Ride Deck Slot")) {
							case 0: {
								common._addcardtocurrentdeck(ba,_cardname,(int) (1));
								_done = parent.__c.True;
								break; }
							case 1: {
								common._addcardtocurrentfavs(ba,_cardname);
								_done = parent.__c.True;
								break; }
							case 2:
							case 3: {
								// A removal is confirmed first, and the answer resumes in state
								// 20.
								_sf = parent.__c.Msgbox2Async(BA.ObjectToCharSequence(_action+"?"),BA.ObjectToCharSequence(_cardname),"OK","Cancel","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) parent.__c.Null),ba,parent.__c.True);
								parent.__c.WaitFor("msgbox_result", ba, this, _sf);
								this.state = 20;
								return; }
							case 4: {
								// The slots are the ride deck's grades 0 to 3; "-" is none.
								_options = new List();
								_options.Initialize2(parent.__c.ArrayToList(new String[]{"None","Grade 0","Grade 1","Grade 2","Grade 3"}));
								_slot = common._getcurrentdeckcardstride(ba,_cardname);
								// The current slot becomes the preselected index: "-" gives 0
								// ("None"), "0" gives 1 ("Grade 0") and "3" gives 4. Any other
								// value gives -1, which preselects nothing.
								_sf = parent.__c.InputListAsync(_options,BA.ObjectToCharSequence("Ride Deck Slot"),BA.switchObjectToInt(_slot,"-","0","1","2","3"),ba,parent.__c.True);
								parent.__c.WaitFor("inputlist_result", ba, this, _sf);
								this.state = 30;
								return; }
							default: {
								_dlg = new InputDialog();
								// The prompt shows the present quantity from _getquantity, and the
								// dialog is shown through the parent's activity BA.
								_sf = _dlg.ShowAsync("Quantity (now "+BA.NumberToString(parent._getquantity(_action,_cardname))+")",_action,"OK","Cancel","",parent.getActivityBA(),(Bitmap)(parent.__c.Null),parent.__c.True);
								parent.__c.WaitFor("dialog_result", ba, this, _sf);
								this.state = 40;
								return; }
						}
						break;

					case 20:
						this.state = 99;
						// Only OK removes the card; Cancel leaves _done false.
						if ((Integer) result[0]==DialogResponse.POSITIVE) { 
							if ((_action).equals("Remove from Deck")) { 
								common._removecardfromdeck(ba,_cardname);
							}else {
								common._removecardfromfavs(ba,_cardname);
							}
							_done = parent.__c.True;
						}
						break;

					case 30:
						this.state = 99;
						_result = (Integer) result[0];
						if (_result<0) { 
							break;
						}
						// The index is turned back into slot text: 0 gives "-", 1 gives "0" and 4
						// gives "3".
						_slot = _result==0 ? "-" : BA.NumberToString(_result-1);
						// A slot holds one card, so a card already in it gives its place up.
						_holder = common._getcurrentdeckstridecard(ba,_slot);
						// Example: choosing Grade 2 while another card holds "2" first sets that
						// card to "-". Choosing None skips this step, and so does re-choosing the
						// card's own slot.
						if (!(_slot).equals("-") && !(_holder).equals("-") && !(_holder).equals(_cardname)) { 
							common._setcurrentstride(ba,_holder,"-");
						}
						common._setcurrentstride(ba,_cardname,_slot);
						_done = parent.__c.True;
						break;

					case 40:
						this.state = 99;
						if ((Integer) result[0]!=DialogResponse.POSITIVE) { 
							break;
						}
						try {
							// Parsing as a double and then truncating accepts "3.7" as 3 and "2e1"
							// as 20. Unparsable text becomes -1.
							_qty = (int) (Double.parseDouble(_dlg.getInput().trim()));
						} catch (Exception e) {
							_qty = -1;
						}
						// Negative input such as "-2" and unparsable text get the same message.
						// The sub completes with false without waiting for that message box.
						if (_qty<0) { 
							parent.__c.MsgboxAsync(BA.ObjectToCharSequence("Quantity must be a number of 0 or more"),BA.ObjectToCharSequence("Invalid Quantity"),ba);
							break;
						}
						switch (BA.switchObjectToInt(_action,"Set Deck Quantity","Set List Quantity","Set Collection Quantity")) {
							case 0:
								common._setcurrentdeckquantity(ba,_cardname,_qty);
								break;
							case 1:
								common._setfavquantity(ba,_cardname,_qty);
								break;
							case 2:
								common._setcollectionquantity(ba,_cardname,_qty);
								break;
						}
						// _done is set once any non-negative quantity is accepted.
						_done = parent.__c.True;
						break;

					case 99:
						this.state = -1;
						// The flag is written before completion, so a caller waiting on the
						// wrapper already sees it set.
						_changed.val = _done;
						parent.__c.ReturnFromResumableSub(this,(Object)(_done));
						return;
				}
			}
		}
	}
	@Override
	public Object callSub(String method, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
