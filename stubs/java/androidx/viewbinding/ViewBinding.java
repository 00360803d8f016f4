// Stand-in for the ViewBinding runtime library (androidx.databinding:viewbinding), which no
// registry here serves. Only the interface the checked-in binding classes implement and the
// callers use: getRoot(). Nothing else of the library is provided.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    /** The outermost view of the bound layout. */
    @NonNull
    View getRoot();
}
