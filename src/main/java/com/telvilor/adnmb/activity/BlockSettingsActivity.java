/*
 * Settings screen with two tabs, one for blocked threads and one for blocked timeline boards, each
 * backed by a fragment in a ViewPager. The inner adapter reads its tab count and titles from the
 * activity's tabTitles array. The update methods rewrite an entry in that array and notify the
 * adapter so the tab shows a count. Views are bound by ButterKnife after the layout is set and
 * before the toolbar is used.
 */
package com.telvilor.adnmb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.fragment.BlockedBoardFragment;
import com.telvilor.adnmb.fragment.BlockedThreadFragment;

public class BlockSettingsActivity extends BaseActivity {
    Toolbar toolbar;

    TabLayout tab;
    ViewPager pager;

    PagerAdapter pagerAdapter;

    /**
     * This is an instance array shared with the inner adapter, so a title with a count is kept
     * only for this screen.
     */
    private String[] tabTitles = new String[]{"串", "时间线版块"};

    public static void start (Activity from) {
        Intent intent = new Intent(from, BlockSettingsActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_settings);
        // Binding has to come after setContentView; if it did not, toolbar, tab and pager would
        // still be null on the lines that use them.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        tab.setupWithViewPager(pager);
    }

    public void updateBlockedThreadTabTitle(long count) {
        // For example, a count of 5 gives the title "串 (5)". Notifying the adapter makes the
        // linked tabs read getPageTitle again.
        tabTitles[0] = String.format("串 (%s)", count);
        pagerAdapter.notifyDataSetChanged();
    }

    public void updateBlockedBoardTabTitle(long count) {
        tabTitles[1] = String.format("时间线版块 (%s)", count);
        pagerAdapter.notifyDataSetChanged();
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

    class PagerAdapter extends FragmentPagerAdapter {

        private Fragment[] pages;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            pages = new Fragment[2];
        }

        @Override
        public int getCount() {
            // The number of pages follows the title array, which always has two entries.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are created lazily and kept in pages, so repeated calls for a position
            // return the same instance. Any position other than 0 or 1 returns null.
            if (position == 0) {
                if (pages[0] == null) {
                    pages[0] = BlockedThreadFragment.newInstance();
                }
                return pages[0];
            } else if (position == 1) {
                if (pages[1] == null) {
                    pages[1] = BlockedBoardFragment.newInstance();
                }
                return pages[1];
            }
            return null;
        }
    }
}
