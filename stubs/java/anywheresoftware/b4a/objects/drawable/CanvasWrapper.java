// Stand-in for the runtime's CanvasWrapper (with BitmapWrapper, RectWrapper): a real android.graphics.Canvas.
package anywheresoftware.b4a.objects.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class CanvasWrapper extends AbsObjectWrapper<Canvas> {
    /** Draws onto bitmap, which must be mutable. */
    public void Initialize2(Bitmap bitmap) {
        setObject(new Canvas(bitmap));
    }

    static Resources resources() {
        return BA.applicationContext != null ? BA.applicationContext.getResources() : Resources.getSystem();
    }

    /** The width in pixels of text drawn at textSize (scaled points, as a label's TextSize). */
    public float MeasureStringWidth(String text, Typeface typeface, float textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, resources().getDisplayMetrics()));
        return paint.measureText(text);
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        /** Loads fileName from dir, read as File.OpenInput reads it (the assets for File.getDirAssets()). */
        public void Initialize(String dir, String fileName) throws IOException {
            InputStream in = File.OpenInput(dir, fileName).getObject();
            try {
                Bitmap b = BitmapFactory.decodeStream(in);
                if (b == null)
                    throw new IOException("Cannot decode bitmap: " + fileName);
                setObject(b);
            } finally {
                in.close();
            }
        }

        public void InitializeMutable(int width, int height) {
            setObject(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        public int getWidth() {
            return getObject().getWidth();
        }

        public int getHeight() {
            return getObject().getHeight();
        }

        /** A new bitmap of width x height; with keepAspectRatio it fits inside that box instead. */
        public BitmapWrapper Resize(float width, float height, boolean keepAspectRatio) {
            Bitmap b = getObject();
            if (keepAspectRatio) {
                float r = Math.min(width / b.getWidth(), height / b.getHeight());
                width = b.getWidth() * r;
                height = b.getHeight() * r;
            }
            BitmapWrapper out = new BitmapWrapper();
            out.setObject(Bitmap.createScaledBitmap(b, Math.max(1, Math.round(width)), Math.max(1, Math.round(height)), true));
            return out;
        }
    }

    public static class RectWrapper extends AbsObjectWrapper<Rect> {
        public void Initialize(int left, int top, int right, int bottom) {
            setObject(new Rect(left, top, right, bottom));
        }
    }
}
