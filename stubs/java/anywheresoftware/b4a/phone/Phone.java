// Stand-in for the runtime's Phone library: the device's SDK version, resource drawables and the content chooser.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.IOnActivityResult;

public class Phone {
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public Drawable GetResourceDrawable(int resourceId) {
        return BA.applicationContext.getResources().getDrawable(resourceId, null);
    }

    /** Lets the user pick a document; raises eventName_Result(success, "ContentDir", content URI). */
    public static class ContentChooser {
        private String eventName;

        public void Initialize(String eventName) {
            this.eventName = eventName.toLowerCase(BA.cul);
        }

        public void Show(final BA ba, String mimeType, String title) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(mimeType);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The title goes on the intent as EXTRA_TITLE, which a picker may not show, unlike the
            // real ContentChooser, which passes it to Intent.createChooser as the chooser's title.
            intent.putExtra(Intent.EXTRA_TITLE, title);
            ba.startActivityForResult(new IOnActivityResult() {
                public void ResultArrived(int resultCode, Intent data) {
                    Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
                    if (uri == null)
                        ba.raiseEvent(ContentChooser.this, eventName + "_result", false, "", "");
                    else
                        ba.raiseEvent(ContentChooser.this, eventName + "_result", true, "ContentDir", uri.toString());
                }
            }, intent);
        }
    }
}
