// Stand-in for the TouchImageView library: a real ImageView drawn through a matrix, dragged by touch when enabled.
package uk.co.martinpearman.b4a.touchimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class TouchImageViewWrapper extends ViewWrapper<TouchImageViewWrapper.TouchImageView> {
    public static class TouchImageView extends ImageView {
        boolean touchEnabled = true;
        private float lastX, lastY;

        public TouchImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
        }

        /** A drag moves the image with the finger. */
        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (!touchEnabled)
                return super.onTouchEvent(e);
            // Only a one-finger drag moves the image here; the real TouchImageView also zooms with
            // a pinch, which this stub ignores.
            if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                Matrix m = new Matrix(getImageMatrix());
                m.postTranslate(e.getX() - lastX, e.getY() - lastY);
                setImageMatrix(m);
            }
            lastX = e.getX();
            lastY = e.getY();
            return true;
        }
    }

    @Override
    protected TouchImageView createView(BA ba) {
        return new TouchImageView(ba.context);
    }

    public void SetBitmap(BA ba, Bitmap bitmap) {
        getObject().setImageBitmap(bitmap);
    }

    public void setTouchEnabled(boolean enabled) {
        getObject().touchEnabled = enabled;
    }

    /** Maps the bitmap's src rectangle onto the view's dest rectangle; scaleToFit is a Matrix.ScaleToFit name. */
    public void ScaleSrcRectToDestRect(Rect src, Rect dest, String scaleToFit) {
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(src), new RectF(dest), Matrix.ScaleToFit.valueOf(scaleToFit));
        getObject().setImageMatrix(m);
    }

    /** The gravity of a bitmap background; the image itself keeps its matrix. */
    public void setGravity(int gravity) {
        Drawable bg = getObject().getBackground();
        if (bg instanceof BitmapDrawable)
            ((BitmapDrawable) bg).setGravity(gravity);
    }
}
