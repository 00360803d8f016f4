/*
 * Shows the cookie explanation page with a toolbar, an up button and the user system address from
 * Constants. The copy and share buttons both use the address kept in the field, so they always act
 * on exactly the text shown. The up button finishes the screen.
 */
package com.telvilor.adnmb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.application.Constants;
import com.telvilor.adnmb.databinding.ActivityAboutCookieBinding;
import com.telvilor.adnmb.utils.OnSingleClickListener;

/**
 * Explains what a cookie is and shows the address of the forum's user system, where cookies are
 * obtained. The address can be copied or shared.
 */
public class AboutCookieActivity extends BaseActivity {

    private String userSystemAddress;

    /**
     * Plain start with no extras; the screen needs nothing from its caller.
     */
    public static void start(Activity from) {
        Intent intent = new Intent(from, AboutCookieActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout-resource overload keeps BaseActivity's status bar tint.
        setContentView(R.layout.activity_about_cookie);
        // The inflated layout's root is the first child of android.R.id.content, so the binding
        // attaches to that view.
        ActivityAboutCookieBinding binding = ActivityAboutCookieBinding.bind(
                ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Not null here, because setSupportActionBar was just given a toolbar. Without that call
        // this line would throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.about_cookie_title);

        // Read once, so the displayed, copied and shared address are the same string.
        userSystemAddress = Constants.getServerHost();
        binding.tvUserSystemAdd.setText(userSystemAddress);
        // Two strings are joined: a label and the intro's date text.
        binding.tvUpdateDate.setText(getString(R.string.about_cookie_update_date)
                + getString(R.string.about_cookie_intro_date));

        binding.btnCopyAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Uses the android.text ClipboardManager, whose setText replaces the clipboard
                // with plain text.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(userSystemAddress);
                showLongToast("地址已复制到剪贴板");
            }
        });
        binding.btnShareAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, userSystemAddress);
                // Wrapped in a chooser, so the user picks the target app on every share.
                startActivity(Intent.createChooser(intent, "分享到"));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled above. Finishing returns to whatever screen opened
        // this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
