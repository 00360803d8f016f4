/*
 * Stand-in for the old support library's FragmentManager, named by Glide 3.7's classes; never used
 * by this AndroidX app.
 */
package android.support.v4.app;

public abstract class FragmentManager {
    public abstract Fragment findFragmentByTag(String tag);

    public abstract FragmentTransaction beginTransaction();
}
