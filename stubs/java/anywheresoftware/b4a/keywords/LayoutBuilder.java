// Stand-in for the runtime's LayoutBuilder: the designer script's AutoScale of the views of a layout.
package anywheresoftware.b4a.keywords;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class LayoutBuilder {
    /** The 320 x 480 dip screen that layouts are designed for. */
    private static final double REFERENCE_DIAGONAL = Math.sqrt(320 * 320 + 480 * 480);
    private static double scaleRate;

    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /**
     * The AutoScale factor: 1 + rate * (size - 1), where size is the device's screen diagonal in dip
     * over the 320 x 480 dip reference. Rate 0 keeps the design size; rate 1 grows with the screen.
     */
    private static double getScale() {
        LayoutValues lv = LayoutValues.fromMetrics(BA.applicationContext.getResources().getDisplayMetrics());
        double size = Math.hypot(lv.Width / lv.Scale, lv.Height / lv.Scale) / REFERENCE_DIAGONAL;
        return 1 + scaleRate * (size - 1);
    }

    /** Scales left, top, width, height and text size of every view by getScale(). */
    public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
        double f = getScale();
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper<?> w = v.vw;
            w.SetLayout((int) Math.round(w.getLeft() * f), (int) Math.round(w.getTop() * f),
                    w.getWidth() < 0 ? w.getWidth() : (int) Math.round(w.getWidth() * f),
                    w.getHeight() < 0 ? w.getHeight() : (int) Math.round(w.getHeight() * f));
            View view = w.getObject();
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (tv.getTextSize() * f));
            }
        }
    }
}
