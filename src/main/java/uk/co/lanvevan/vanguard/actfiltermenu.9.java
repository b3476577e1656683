package uk.co.lanvevan.vanguard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class actfiltermenu extends Activity implements B4AActivity {
    public static int _id_searchtext;
    public static String keyPrefix = "";
	public static actfiltermenu mostCurrent;
	BA activityBA;
	public static BA processBA;
    public statemanager stateManager = null;
    public common common = null;

    /**
     * Coroutine behind the search box. Each resume() call runs states until a WaitFor or Sleep
     * stores the next state and returns. Results arrive in result on the next call, and state -1
     * ends it. The panel's child 0 must be the title label and child 2 the summary label.
     */
    public static class ResumableSub_ShowSearchBox extends BA.ResumableSub {
        public ResumableSub_ShowSearchBox(uk.co.lanvevan.vanguard.actfiltermenu parent,PanelWrapper _pnl,boolean _empty,int _id) {
            this.parent = parent;
            this._pnl = _pnl;
            this._empty = _empty;
            this._id = _id;
        }
        uk.co.lanvevan.vanguard.actfiltermenu parent;
        PanelWrapper _pnl;
        boolean _empty;
        int _id;
        LabelWrapper _lbltitle = null;
        String _title = "";
        String _search = "";
        InputDialog _input = null;
        Object _sf = null;
        int _result = 0;
        LabelWrapper _lblsummary = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        state = 1;
                        this._lbltitle = new LabelWrapper();
                        this._title = "";
                        // The dialog takes its title from the text of the tapped row's first child
                        // view.
                        this._lbltitle = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(this._pnl.GetView((int) (0)).getObject()));
                        this._title = this._lbltitle.getText();
                        this._search = "";
                        break;
                    case 1:
                        state = 4;
                        // When _empty is true, the stored value is never read, so the dialog opens
                        // blank instead of prefilled.
                        if (Common.Not(this._empty)) {
                            state = 3;
                        }
                        ;
                        break;
                    case 3:
                        state = 4;
                        // This reads and writes the same key, keyPrefix + idSuffix(_id), as the
                        // save step below.
                        this._search = uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.stateManager.getRawValue(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA,keyPrefix +idSuffix(_id));
                        ;
                        break;
                    case 4:
                        state = 5;
                        this._input = new InputDialog();
                        this._input.setInput(this._search);
                        this._input.setHintColor(Common.Colors.Black);
                        ;
                        break;
                    case 5:
                        state = 10;
                        // Only the id equal to _id_searchtext gets the empty-card hint. Every
                        // other id gets the other hint.
                        if (_id==_id_searchtext) {
                            state = 7;
                        }
                        else {
                            state = 9;
                        }
                        ;
                        break;
                    case 7:
                        state = 10;
                        this._input.setHint("Use 'No Text' for empty Cards'");
                        ;
                        break;
                    case 9:
                        state = 10;
                        this._input.setHint("Use '*R' to search for 'Я'");
                        ;
                        break;
                    case 10:
                        state = -1;
                        this._sf = this._input.ShowAsync("", this._title, "OK", "", "", uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA, (Bitmap)(Common.Null), true);
                        // The coroutine pauses here until the dialog closes, then resumes in state
                        // 11 with the response code in result[0].
                        Common.WaitFor("dialog_result", processBA, this, this._sf);
                        this.state = 11;
                        return;
                    case 11:
                        state = -1;
                        this._result = (Integer) result[0];
                        // A 50 ms pause separates the dialog closing from hiding the keyboard.
                        Common.Sleep(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA,this,50);
                        this.state = 12;
                        return;
                    case 12:
                        state = -1;
                        uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.common.hideKeyboard(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA);
                        // The input text is written and saved before the summary label (child 2)
                        // is refreshed.
                        uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.stateManager.setValue(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA,keyPrefix +idSuffix(_id), _input.getInput());
                        uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.stateManager.save(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA);
                        this._lblsummary = new LabelWrapper();
                        uk.co.lanvevan.vanguard.actfiltermenu.updateSearchSummary(this._lblsummary = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(this._pnl.GetView((int) (2)).getObject())),_id);
                        ;
                        break;
                }
            }
        }
    }

    /**
     * Coroutine behind a checklist dialog. One key is stored per item: keyPrefix + idSuffix(_id) +
     * item text, holding "true" or "false" with "false" as the default. _lstdesc must be empty or
     * hold at least as many entries as _lst, because Get(_i) is called for each item index.
     */
    public static class ResumableSub_ShowChecklist extends BA.ResumableSub {
        public ResumableSub_ShowChecklist(uk.co.lanvevan.vanguard.actfiltermenu parent,List _lst,String _title,List _lstdesc,int _id,LabelWrapper _lblsummary) {
            this.parent = parent;
            this._lst = _lst;
            this._title = _title;
            this._lstdesc = _lstdesc;
            this._id = _id;
            this._lblsummary = _lblsummary;
        }
        uk.co.lanvevan.vanguard.actfiltermenu parent;
        List _lst;
        String _title;
        List _lstdesc;
        int _id;
        LabelWrapper _lblsummary;
        String _str = "";
        String _fullstr = "";
        Map _m = null;
        int _i = 0;
        Object _sf = null;
        int step4;
        int limit4;
        int step15;
        int limit15;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        state = 1;
                        this._str = "";
                        this._fullstr = "";
                        this._m = new Map();
                        this._m.Initialize();
                        break;
                    case 1:
                        state = 10;
                        this.step4 = 1;
                        // An empty _lst gives limit4 = -1, so the fill loop is skipped and an
                        // empty map is shown.
                        this.limit4 = (int) (_lst.getSize()-1);
                        this._i = 0;
                        this.state = 15;
                        break;
                    case 3:
                        state = 4;
                        this._str = BA.ObjectToString(_lst.Get(_i));
                        ;
                        break;
                    case 4:
                        state = 9;
                        if (_lstdesc.getSize()==0) {
                            state = 6;
                        }
                        else {
                            state = 8;
                        }
                        ;
                        break;
                    case 6:
                        state = 9;
                        this._fullstr = this._str;
                        ;
                        break;
                    case 8:
                        state = 9;
                        // The dialog label is the item plus its description on a second line. For
                        // example, "Kagero" with "Clan" shows as "Kagero\nClan", but it is still
                        // stored under ...+"Kagero".
                        this._fullstr = this._str+"\n"+BA.ObjectToString(_lstdesc.Get(_i));
                        ;
                        break;
                    case 9:
                        state = 16;
                        // Map keys are the display strings. Two items with the same display string
                        // collapse into one entry, and the second loop's index then no longer
                        // lines up with _lst.
                        _m.Put((Object)(_fullstr),(Object)(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.stateManager.getValue(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA,keyPrefix +idSuffix(_id)+_str,BA.ObjectToString(false))));
                        ;
                        break;
                    case 10:
                        state = 11;
                        this._sf = Common.InputMapAsync(_m,BA.ObjectToCharSequence(_title),processBA,true);
                        Common.WaitFor("inputmap_result", processBA, this, _sf);
                        this.state = 17;
                        return;
                    case 11:
                        state = 14;
                        this.step15 = 1;
                        this.limit15 = (int) (_lst.getSize()-1);
                        this._i = 0;
                        this.state = 18;
                        ;
                        break;
                    case 13:
                        state = 19;
                        this._str = BA.ObjectToString(_lst.Get(_i));
                        // This relies on the map keeping insertion order, so key i still belongs
                        // to _lst item i.
                        this._fullstr = BA.ObjectToString(_m.GetKeyAt(_i));
                        uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.stateManager.setValue(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA,keyPrefix +idSuffix(_id)+_str,BA.ObjectToString(_m.Get((Object)(_fullstr))));
                        ;
                        break;
                    case 14:
                        state = -1;
                        // All items are written first, then saved once, then the summary label is
                        // rebuilt from _lst.
                        uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.stateManager.save(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA);
                        uk.co.lanvevan.vanguard.actfiltermenu.updateChecklistSummary(_lblsummary,_lst,_id);
                        ;
                        break;
                    case 15:
                        //for
                        this.state = 10;
                        if ((step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4)) this.state = 3;
                        if (true) break;

                    case 16:
                        this.state = 15;
                        this._i = this._i + step4;
                        if (true) break;

                    case 17:
                        this.state = 11;
                        ;
                        break;
                    case 18:
                        //for
                        this.state = 14;
                        if ((step15 > 0 && _i <= limit15) || (step15 < 0 && _i >= limit15)) this.state = 13;
                        if (true) break;

                    case 19:
                        this.state = 18;
                        this._i = this._i + step15;
                        if (true) break;
                }
            }
        }
    }

    /**
     * Coroutine behind the five-level sort dialog. Slot i (0 to 4) is stored under keyPrefix +
     * idSuffix(_id) + i as a spinner index, where 0 is "None". The clicked panel's child 1 must be
     * the summary label.
     */
    public static class ResumableSub_ShowCustomSort extends BA.ResumableSub {
        public ResumableSub_ShowCustomSort(uk.co.lanvevan.vanguard.actfiltermenu parent,PanelWrapper _clickedpanel,int _id) {
            this.parent = parent;
            this._clickedpanel = _clickedpanel;
            this._id = _id;
        }
        uk.co.lanvevan.vanguard.actfiltermenu parent;
        PanelWrapper _clickedpanel;
        int _id;
        InputDialog.CustomLayoutDialog _sortdialog = null;
        int _lineht = 0;
        int _lblwid = 0;
        int _spwid = 0;
        int _igap = 0;
        Object _sf = null;
        PanelWrapper _pnl = null;
        SpinnerWrapper[] _spsort = null;
        LabelWrapper[] _lbldesc = null;
        int _i = 0;
        int _result = 0;
        LabelWrapper _lblsummary = null;
        int step11;
        int limit11;
        int step24;
        int limit24;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        state = 1;
                        this._sortdialog = new InputDialog.CustomLayoutDialog();
                        this._lineht = Common.DipToCurrent((int) (50));
                        this._lblwid = Common.DipToCurrent((int) (75));
                        this._spwid = Common.DipToCurrent((int) (175));
                        this._igap = Common.DipToCurrent((int) (25));
                        this._sf = _sortdialog.ShowAsync("Sort Cards By", "OK", "Cancel", "", uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA, (Bitmap)(Common.Null), true);
                        // Width = label + spinner + three gaps, e.g. 75 + 175 + 3 × 25 = 325 dip.
                        // Height is 400 dip, enough for five 50 dip rows (250 dip).
                        _sortdialog.SetSize((int) (_lblwid+_spwid+_igap*3),Common.DipToCurrent((int) (400)));
                        // Views can only be added once dialog_ready hands over the content panel
                        // in result[0] (state 13).
                        Common.WaitFor("dialog_ready", processBA, this, _sf);
                        this.state = 13;
                        return;
                    case 1:
                        state = 4;
                        this.step11 = 1;
                        // limit11 = 4 gives five rows, matching the five-element arrays created in
                        // state 13.
                        this.limit11 = (int) (4);
                        this._i = 0;
                        this.state = 14;
                        ;
                        break;
                    case 3:
                        state = 15;
                        this._lbldesc[_i].Initialize(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA,"");
                        this._lbldesc[_i].setGravity(Common.Gravity.CENTER_VERTICAL);
                        this._lbldesc[_i].setText(BA.ObjectToCharSequence("Sort "+BA.NumberToString(_i+1)));
                        // The label sits at x = 25 dip and row i at y = i × 50 dip.
                        this._pnl.AddView((View)(_lbldesc[_i].getObject()),(int) (_igap),(int) (_i*_lineht),(int) (_lblwid),(int) (_lineht));
                        this._spsort[_i].Initialize(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA,"");
                        // The spinner's item order defines what each stored index means.
                        // Reordering this list changes how saved sorts are read back.
                        this._spsort[_i].AddAll(Common.ArrayToList(new String[]{"None","Name","Grade","Clan","Power","Nation","Unit Type"}));
                        // The stored value is parsed as a double and then truncated, so "2" and
                        // "2.0" both select index 2. The default "0" selects "None".
                        this._spsort[_i].setSelectedIndex((int)(Double.parseDouble(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.stateManager.getValue(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA,keyPrefix +idSuffix(_id)+BA.NumberToString(_i),BA.NumberToString(0)))));
                        this._spsort[_i].setPrompt(BA.ObjectToCharSequence("Sort "+BA.NumberToString(_i+1)));
                        // The spinner starts at x = 75 + 2 × 25 = 125 dip and ends at 300 dip,
                        // leaving a 25 dip right margin inside the 325 dip width.
                        this._pnl.AddView((View)(_spsort[_i].getObject()),(int) (_lblwid+_igap*2),(int) (_i*_lineht),(int) (_spwid),(int) (_lineht));
                        ;
                        break;
                    case 4:
                        state = 5;
                        Common.WaitFor("dialog_result", processBA, this, _sf);
                        this.state = 16;
                        return;
                    case 5:
                        state = 12;
                        // Selections are written and saved only when OK is pressed. Any other
                        // response skips straight to the summary refresh.
                        if (_result== Common.DialogResponse.POSITIVE) {
                            state = 7;
                        }
                        ;
                        break;
                    case 7:
                        state = 8;
                        ;
                        break;
                    case 8:
                        state = 11;
                        this.step24 = 1;
                        this.limit24 = (int) (4);
                        this._i = 0;
                        this.state = 17;
                        ;
                        break;
                    case 10:
                        state = 18;
                        // Indices are stored as number strings, which the parse in state 3 reads
                        // back.
                        uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.stateManager.setValue(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA,keyPrefix +idSuffix(_id)+BA.NumberToString(_i),BA.NumberToString(_spsort[_i].getSelectedIndex()));
                        ;
                        break;
                    case 11:
                        state = 12;
                        uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.stateManager.save(uk.co.lanvevan.vanguard.actfiltermenu.mostCurrent.activityBA);
                        ;
                        break;
                    case 12:
                        state = -1;
                        this._lblsummary = new LabelWrapper();
                        // The summary label is refreshed on both OK and Cancel.
                        uk.co.lanvevan.vanguard.actfiltermenu.updateSortSummary(this._lblsummary = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_clickedpanel.GetView((int) (1)).getObject())),_id);
                        ;
                        break;
                    case 13:
                        state = 1;
                        this._pnl = (PanelWrapper) result[0];
                        ;
                        // Five spinners and five labels, one pair per sort level. They must exist
                        // before the row loop initializes them.
                        this._spsort = new SpinnerWrapper[5];
                        for (int index = 0;index < _spsort.length;index++) {
                            this._spsort[index] = new SpinnerWrapper();
                        }
                        this._lbldesc = new LabelWrapper[5];
                        for (int index = 0;index < _lbldesc.length;index++) {
                            this._lbldesc[index] = new LabelWrapper();
                        }
                        ;
                        break;
                    case 14:
                        //for
                        this.state = 4;
                        if ((step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11)) this.state = 3;
                        if (true) break;

                    case 15:
                        this.state = 14;
                        this._i = this._i + step11;
                        if (true) break;

                    case 16:
                        this.state = 5;
                        this._result = (Integer) result[0];
                        ;
                        break;
                    case 17:
                        //for
                        this.state = 11;
                        if ((step24 > 0 && _i <= limit24) || (step24 < 0 && _i >= limit24)) this.state = 10;
                        if (true) break;

                    case 18:
                        this.state = 17;
                        this._i = this._i + step24;
                        if (true) break;
                }
            }
        }
    }
}
