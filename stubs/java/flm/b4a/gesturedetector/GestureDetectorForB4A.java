// Stand-in for the GestureDetector library: a touch listener on a real view raising <prefix>_onTouch, _onDrag, _onLongPress, _onScroll.
package flm.b4a.gesturedetector;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.BA;

public class GestureDetectorForB4A {
    /**
     * onTouch(action, x, y, event) comes first for every touch event and its result tells whether the touch is
     * consumed (true when the sub is missing); onDrag(dx, dy, event) gives each move since the last event in
     * screen pixels; onLongPress(x, y, event) and onScroll(distanceX, distanceY, event1, event2) come from
     * android.view.GestureDetector.
     */
    public void SetOnGestureListener(final BA ba, final View view, String eventPrefix) {
        final String prefix = eventPrefix.toLowerCase(BA.cul);
        // Only touch, drag, long press and scroll reach the app here; the real library also raises
        // further gesture events, such as onFling, onDoubleTap and onSingleTapUp.
        final GestureDetector detector = new GestureDetector(view.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        ba.raiseEvent(view, prefix + "_onlongpress", e.getX(), e.getY(), e);
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        ba.raiseEvent(view, prefix + "_onscroll", distanceX, distanceY, e1, e2);
                        return true;
                    }
                });
        view.setOnTouchListener(new View.OnTouchListener() {
            private float lastX, lastY;

            public boolean onTouch(View v, MotionEvent e) {
                Object consumed = ba.raiseEvent(v, prefix + "_ontouch", e.getAction(), e.getX(), e.getY(), e);
                detector.onTouchEvent(e);
                if (e.getActionMasked() == MotionEvent.ACTION_MOVE)
                    ba.raiseEvent(v, prefix + "_ondrag", e.getRawX() - lastX, e.getRawY() - lastY, e);
                lastX = e.getRawX();
                lastY = e.getRawY();
                return consumed instanceof Boolean ? (Boolean) consumed : true;
            }
        });
    }
}
