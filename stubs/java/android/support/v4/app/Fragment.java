/*
 * Stand-in for the old support library's Fragment, which Glide 3.7's classes name. The app uses
 * AndroidX, so no instance of this class ever exists: it is here only so those classes resolve.
 */
package android.support.v4.app;

import android.app.Activity;

public class Fragment {
    public void onAttach(Activity activity) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onLowMemory() {
    }

    /**
     * Always null in this stub; the support library returns the attached activity.
     */
    public FragmentActivity getActivity() {
        return null;
    }

    public Fragment getParentFragment() {
        return null;
    }

    public FragmentManager getChildFragmentManager() {
        throw new UnsupportedOperationException("support library stand-in");
    }
}
