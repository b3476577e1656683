// Stand-in for the runtime's B4AClass: the base of the app's class modules.
package anywheresoftware.b4a;

public interface B4AClass {
    BA getBA();

    boolean IsInitialized();

    abstract class ImplB4AClass implements B4AClass {
        protected BA ba;

        public BA getBA() {
            return ba;
        }

        public boolean IsInitialized() {
            return ba != null;
        }

        /** The BA of the activity that this object's module belongs to, else its own. */
        public BA getActivityBA() {
            if (ba == null)
                return null;
            BA activityBA = ba.getActivityBA();
            return activityBA != null ? activityBA : ba;
        }
    }
}
