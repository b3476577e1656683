// Plain stand-in for Firebase storage (a cloud service not rebuilt here; unused while common.useFirebaseStorage is false): every download fails.
package anywheresoftware.b4x.objects;

import anywheresoftware.b4a.BA;

public class FirebaseStorageWrapper {
    private String eventName;

    /**
     * The bucket argument is ignored here, while the real wrapper downloads from that bucket.
     */
    public void Initialize(String eventName, String bucket) {
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    /** No storage is reachable: raises eventName_DownloadCompleted(serverPath, False) from the main thread. */
    public void DownloadFile(BA ba, String serverPath, String dir, String fileName) {
        ba.raiseEventFromUI(this, eventName + "_downloadcompleted", serverPath, false);
    }
}
