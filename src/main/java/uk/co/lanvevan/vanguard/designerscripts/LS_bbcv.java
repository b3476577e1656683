/*
 * Sets the LayoutBuilder scale rate to 0.3, then scales every view in the supplied name-to-view
 * map for this layout.
 */
package uk.co.lanvevan.vanguard.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_bbcv {

    public static void LS_general(BA ba,  View _rootPanel, LayoutValues _newLayoutValue , Map _mapNamesToJSONObject , Map<String, LayoutBuilder.ViewWrapperAndAnchor> _mapViews , int _filesScale , int _layoutFileScale , float _userScale) throws Exception{
// Set before scaleAll, so the views are scaled after this rate is in place.
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(_mapViews);
}
}
