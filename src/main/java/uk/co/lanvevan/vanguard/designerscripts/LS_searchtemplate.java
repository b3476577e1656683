/*
 * Scales each view of a layout held in the name-to-view map, after setting the LayoutBuilder scale
 * rate to 0.3 through a static call.
 */
package uk.co.lanvevan.vanguard.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_searchtemplate {

    public static void LS_general(BA ba,  View _rootPanel, LayoutValues _newLayoutValue , Map _mapNamesToJSONObject , Map<String, LayoutBuilder.ViewWrapperAndAnchor> _mapViews , int _filesScale , int _layoutFileScale , float _userScale) throws Exception{
LayoutBuilder.setScaleRate(0.3);
// Runs after the rate above is set, over every entry of _mapViews.
LayoutBuilder.scaleAll(_mapViews);
}
}
