// Stand-in for the SwipeBackLayout library's activity (me.imid.swipebacklayout.lib.app), which no
// registry here serves. An AppCompatActivity whose window content is wrapped, after onCreate, in
// a SwipeBackLayout: a swipe from an enabled edge finishes the activity. Only the members the app
// calls: getSwipeBackLayout() and setSwipeBackEnable(boolean).
package me.imid.swipebacklayout.lib.app;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends AppCompatActivity {
    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the library's helper, this leaves the window and decor backgrounds as they are
        // instead of setting them transparent.
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackLayout.attachToActivity();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
    }
}
