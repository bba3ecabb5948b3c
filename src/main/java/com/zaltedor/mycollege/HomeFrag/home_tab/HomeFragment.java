/*
 * Builds the home screen as a tab strip over a ViewPager with one page per entry in mTitles.
 * onCreateView inflates the layout, then wires the pager before the tabs. Each side listens to the
 * other: a swipe selects the matching tab, and a tab tap moves the pager. The inner adapter
 * creates the page fragments on demand through the child fragment manager.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zaltedor.mycollege.HomeFrag.home_tab.TabNews.FragmentNews;
import com.zaltedor.mycollege.HomeFrag.home_tab.TabTuan.TabFragmentTuan;
import com.zaltedor.mycollege.HomeFrag.home_tab.TabWen.TabFragmentWen;
import com.zaltedor.mycollege.R;

public class HomeFragment extends Fragment {
    private boolean isGetData;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * The array length sets the page count, and each entry is the title returned for its page.
     * Adding a page means adding a title here and a case in getItem.
     */
    private final String[] mTitles = {
            "高考最新闻"
            , "问与答"
            , "高考团"
    };
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // 初始化View
        mTabLayout = view.findViewById(R.id.toolbar_tab);
        mViewPager = view.findViewById(R.id.view_pager);
        initViewPager();
        initTabLayout();
        return view;
    }

    private void initViewPager() {
        // The pages are this fragment's own children, so they go and come back with its view.
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),mTitles));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Assumes the tab layout already holds a tab for every pager position, because
                // getTabAt returns null otherwise. No setupWithViewPager call links the two in
                // this class.
                mTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTabLayout() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping the current tab raises onTabReselected instead, so this runs only on a
                // change. setCurrentItem then fires onPageSelected, which selects the tab that is
                // already selected and so does not trigger this again.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The one-argument FragmentStatePagerAdapter destroys the fragments of pages that move out of
     * range and keeps only their saved state.
     */
    public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] mTitles;

        public MyFragmentPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.mTitles = titles;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Positions 1 and 2 map to their own fragments. Position 0 and any other value fall
            // through to a new FragmentNews, so this never returns null.
            switch (position) {
                case 1:
                    return new TabFragmentWen();
                case 2:
                    return new TabFragmentTuan();
                case 0:
                default:
                    return new FragmentNews();
            }
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int postion) {
            // An index outside mTitles would throw, but the pager asks only for positions below
            // getCount.
            return mTitles[postion];
        }

        /**
         * 返回POSITION_NONE,这样可以在notifyDataSetChanged时，强制更新
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
