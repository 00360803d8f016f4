// Stand-in for the ViewBinding runtime library (androidx.databinding:viewbinding), which no
// registry here serves. Only the helper the checked-in binding classes call:
// findChildViewById(View, int), which looks the id up among the root's descendants (the root
// itself is not matched) and returns null when no such view exists, so that the bindings can
// report a missing id.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

public final class ViewBindings {

    private ViewBindings() {
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
