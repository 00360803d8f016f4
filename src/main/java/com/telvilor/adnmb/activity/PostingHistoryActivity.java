/*
 * Shows the threads and replies this app posted as two tabs of a ViewPager that a TabLayout
 * follows. Tab labels come from tabTitles, which the adapter reads for both the page count and the
 * titles. updatePostCount and updateReplyCount rewrite one label in place and notify the adapter
 * so the tabs show the new count. Both need onCreate to have run first, because the adapter is
 * created there. The adapter creates each page fragment once, on first request.
 */
package com.telvilor.adnmb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.databinding.ActivityBlockSettingsBinding;
import com.telvilor.adnmb.fragment.PostingHistoryFragment;
import com.telvilor.adnmb.fragment.ReplyHistoryFragment;

/**
 * Shows the threads and the replies this app posted in two tabs. It reuses the toolbar, tab and
 * pager layout of BlockSettingsActivity.
 */
public class PostingHistoryActivity extends BaseActivity {

    private ActivityBlockSettingsBinding binding;
    private PagerAdapter pagerAdapter;

    /**
     * getCount uses this array's length. The update methods change the titles in place.
     */
    private String[] tabTitles = new String[]{"发串", "回复"};

    public static void start(Activity from) {
        Intent intent = new Intent(from, PostingHistoryActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout-resource overload keeps BaseActivity's status bar tint.
        setContentView(R.layout.activity_block_settings);
        // setContentView(int) inflates the layout itself, so the binding is attached to the
        // inflated root, which must be the first child of the content frame.
        binding = ActivityBlockSettingsBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.posting_history_title);

        // The adapter is kept in a field so the update methods can call notifyDataSetChanged on
        // it.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        binding.pager.setAdapter(pagerAdapter);
        // Linking the tabs to the pager makes the TabLayout take its labels from getPageTitle and
        // rebuild them when the adapter reports a change.
        binding.tab.setupWithViewPager(binding.pager);
    }

    public void updatePostCount(long count) {
        // Example: a count of 3 formats as "发串 (3)".
        tabTitles[0] = String.format("发串 (%s)", count);
        // Without this notification the tab would keep its old label.
        pagerAdapter.notifyDataSetChanged();
    }

    public void updateReplyCount(long count) {
        tabTitles[1] = String.format("回复 (%s)", count);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Caches each page so repeated getItem calls for a position return the same fragment.
     */
    class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Holds one slot per tab, so its length must match tabTitles.
         */
        private Fragment[] pages = new Fragment[2];

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            if (pages[position] == null) {
                // Position 0 gets the thread list, and any other position gets the reply list.
                pages[position] = position == 0
                        ? PostingHistoryFragment.newInstance()
                        : ReplyHistoryFragment.newInstance();
            }
            return pages[position];
        }
    }
}
