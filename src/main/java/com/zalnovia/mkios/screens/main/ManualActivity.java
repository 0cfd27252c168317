/*
 * Shows the manual as a swipeable pager of image pages, with a row of page indicator views and a
 * next button. onCreate builds the pager and adds one indicator per page, then records through
 * PreferenceSettings that the manual was shown. onResume attaches the listeners and highlights the
 * indicator for the current page, and onPause detaches them again. Taps arrive in onClick: the
 * next button advances a page or closes the activity on the last one, and an indicator jumps to
 * the page index stored in its tag.
 */
package com.zalnovia.mkios.screens.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.settings.PreferenceSettings;

public class ManualActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager mPager;
    private ViewGroup mSelectionParent;
    private View mNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.manual_layout);

        mPager = (ViewPager) findViewById(R.id.manual_view_pager);
        mSelectionParent = (ViewGroup) findViewById(R.id.manual_page_indicator);
        mNext = findViewById(R.id.manual_next);

        // With four pages, a limit of 3 keeps every other page alive whichever page is current, so
        // no page fragment is rebuilt while swiping.
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(new ManualAdapter(getSupportFragmentManager()));
        // Passing mSelectionParent as the root attaches each inflated indicator to it, so
        // indicator child i lines up with page i for the tag and selection logic below.
        for (int i = 0; i < mPager.getAdapter().getCount(); ++i) {
            View.inflate(this, R.layout.manual_selector_item, mSelectionParent);
        }

        // Marked as shown as soon as the screen is created, whether or not the user reaches the
        // last page.
        PreferenceSettings.from(this).manualShown();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mPager.setOnPageChangeListener(this);
        mNext.setOnClickListener(this);

        for (int i = 0; i < mSelectionParent.getChildCount(); ++i) {
            View selector = mSelectionParent.getChildAt(i);
            // The tag holds the page index that onClick reads back; only views with an Integer tag
            // are treated as indicators.
            selector.setTag(Integer.valueOf(i));
            // Restores the highlight for the page the pager is on, for example page 2 after the
            // activity is recreated.
            selector.setSelected(i == mPager.getCurrentItem());
            selector.setOnClickListener(this);
        }
    }

    @Override
    protected void onPause() {
        // Listeners stay detached while paused, so no page change or tap is handled until onResume
        // sets them again.
        mPager.setOnPageChangeListener(null);
        mNext.setOnClickListener(null);

        for (int i = 0; i < mSelectionParent.getChildCount(); ++i) {
            View selector = mSelectionParent.getChildAt(i);
            selector.setOnClickListener(null);
        }

        super.onPause();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mSelectionParent.getChildCount(); ++i) {
            View selector = mSelectionParent.getChildAt(i);
            // Exactly one indicator is selected: the one whose index equals the new page.
            selector.setSelected(position == i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // The next button is matched by identity and indicators by their Integer tag; any other
        // view is ignored.
        if (v == mNext) {
            onNext();
        } else if (v.getTag() instanceof Integer) {
            onSelection(((Integer) v.getTag()).intValue());
        }
    }

    private void onNext() {
        int curItem = mPager.getCurrentItem();
        // With four pages lastItem is 3: next on page 1 smooth-scrolls to page 2, and next on page
        // 3 finishes the activity.
        int lastItem = mPager.getAdapter().getCount() - 1;
        if (curItem < lastItem) {
            mPager.setCurrentItem(curItem + 1, true);
        } else {
            finish();
        }
    }

    private void onSelection(int pos) {
        // Out-of-range indexes are ignored, and so is the page already shown, which avoids a
        // redundant setCurrentItem.
        if (pos >= 0
                && pos < mPager.getAdapter().getCount()
                && pos != mPager.getCurrentItem()) {
            mPager.setCurrentItem(pos);
        }

    }

    public static class ImageFragment extends Fragment {

        private static final String ARG_IMG = "ARG_IMG";

        /**
         * The drawable id travels in the arguments bundle rather than a field, so it is still
         * there when the framework recreates the fragment.
         */
        public static ImageFragment getInstance(int imgResId) {
            ImageFragment fragment = new ImageFragment();
            fragment.setArguments(new Bundle());
            fragment.getArguments().putInt(ARG_IMG, imgResId);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The layout's root view must be an ImageView, or this cast throws.
            ImageView res = (ImageView) inflater.inflate(R.layout.manual_page_layout, null);
            res.setImageResource(getArguments().getInt(ARG_IMG));
            return res;
        }
    }

    private static class ManualAdapter extends FragmentPagerAdapter {

        /**
         * Order and length of this array set the page order, the page count and so the number of
         * indicators.
         */
        private static final int[] IMAGES = new int[]{
                R.drawable.img_manual_1,
                R.drawable.img_manual_2,
                R.drawable.img_manual_3,
                R.drawable.img_manual_4,
        };

        public ManualAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only for positions 0 to getCount() - 1, so the index stays
            // within IMAGES.
            return ImageFragment.getInstance(IMAGES[position]);
        }

        @Override
        public int getCount() {
            return IMAGES.length;
        }
    }

}
