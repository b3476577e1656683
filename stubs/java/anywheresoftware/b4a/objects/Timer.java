// Stand-in for the runtime's Timer: raises eventName_tick on the main looper every interval ms while enabled.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class Timer extends AbsObjectWrapper<Runnable> {
    private BA ba;
    private String eventName;
    private long interval;
    private boolean enabled;

    /** The timer starts disabled. */
    public void Initialize(BA ba, String eventName, long interval) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul) + "_tick";
        this.interval = interval;
        setObject(new Runnable() {
            public void run() {
                if (!enabled)
                    return;
                BA.handler.postDelayed(this, Timer.this.interval);
                Timer.this.ba.raiseEvent(Timer.this, Timer.this.eventName);
            }
        });
    }

    public boolean getEnabled() {
        return enabled;
    }

    /** Enabling (again) restarts the count of a full interval; disabling drops the pending tick. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        Runnable tick = getObject();
        BA.handler.removeCallbacks(tick);
        if (enabled)
            BA.handler.postDelayed(tick, interval);
    }
}
