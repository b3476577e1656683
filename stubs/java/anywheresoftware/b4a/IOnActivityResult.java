// Stand-in for the runtime's IOnActivityResult: receives an activity's result.
package anywheresoftware.b4a;

import android.content.Intent;

public interface IOnActivityResult {
    void ResultArrived(int resultCode, Intent intent);
}
