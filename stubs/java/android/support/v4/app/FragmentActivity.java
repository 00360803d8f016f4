/*
 * Stand-in for the old support library's FragmentActivity, which Glide 3.7's classes name. The app
 * uses AndroidX, so no instance of this class ever exists: it is here only so that those Glide
 * classes resolve (Glide checks `instanceof FragmentActivity` and takes its Activity path).
 */
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
    /**
     * Throws here; the support library returns a manager.
     */
    public FragmentManager getSupportFragmentManager() {
        throw new UnsupportedOperationException("support library stand-in");
    }
}
