/*
 * Hosts the framework SettingsFragment and collects one result code for the main screen while the
 * user edits settings. Every setResultCode call passes the current code to setResult right away,
 * so finishing the activity by any route returns it. The code is saved in the instance state and
 * restored on recreation, so a theme or night mode change does not lose it.
 */
package com.telvilor.adnmb.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.fragment.SettingsFragment;

/**
 * 设置界面：承载框架 PreferenceFragment 版的 SettingsFragment（R.xml.settings）。MainActivity 以
 * startActivityForResult 打开本界面；设置项改动时 fragment 调用 setResultCode 记下结果码，关闭时交回
 * 主界面：19920701 = 列表显示方式改变（重绘列表），20180615 = 状态栏文字颜色改变（重启主界面）。
 */
public class SettingsActivity extends BaseActivity {
    /**
     * Bundle key under which resultCode survives recreation.
     */
    private static final String KEY_RESULT_CODE = "result_code";
    /**
     * This code takes priority over the others, because a relaunch also rebuilds the list.
     */
    private static final int RESULT_CODE_RELAUNCH = 20180615;

    /**
     * The result handed back to the main screen; RESULT_CANCELED while nothing that concerns it
     * changed.
     */
    private int resultCode = RESULT_CANCELED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.settings_activity_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // SettingsFragment is a framework fragment, so it goes through getFragmentManager().
            getFragmentManager().beginTransaction()
                    .replace(R.id.settings_activity_container, new SettingsFragment())
                    .commit();
        } else {
            // A recreated activity (e.g. after a night mode switch) keeps the result recorded
            // before; the framework fragment is restored by the fragment manager.
            setResultCode(savedInstanceState.getInt(KEY_RESULT_CODE, RESULT_CANCELED));
        }
    }

    /**
     * 记下返回给主界面的结果码
     *
     * @param resultCode 19920701 重绘列表，20180615 重启主界面
     */
    public void setResultCode(int resultCode) {
        // Relaunching the main screen also rebuilds its list, so a recorded relaunch is kept.
        if (this.resultCode != RESULT_CODE_RELAUNCH) {
            // Trace: setting 19920701 and then 20180615 stores 20180615, but setting 20180615 and
            // then 19920701 keeps 20180615.
            this.resultCode = resultCode;
        }
        // The stored value is re-sent every time, so the activity's result always matches
        // resultCode.
        setResult(this.resultCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when savedInstanceState is not null.
        outState.putInt(KEY_RESULT_CODE, resultCode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
