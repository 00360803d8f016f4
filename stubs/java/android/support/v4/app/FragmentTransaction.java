/*
 * Stand-in for the old support library's FragmentTransaction, named by Glide 3.7's classes; never
 * used by this AndroidX app.
 */
package android.support.v4.app;

public abstract class FragmentTransaction {
    public abstract FragmentTransaction add(Fragment fragment, String tag);

    public abstract int commitAllowingStateLoss();
}
