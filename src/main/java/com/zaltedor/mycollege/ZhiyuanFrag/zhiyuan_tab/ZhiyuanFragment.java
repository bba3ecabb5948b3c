/*
 * Hosts the volunteer-application screen as two swipeable pages, the liberal-arts and the
 * science-and-engineering fragments, with a tab bar above them. A pager adapter builds the pages
 * from the titles array. Two listeners keep the tab bar and the pager on the same index in both
 * directions.
 */
package com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zaltedor.mycollege.R;
import com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabLigong.TabFragmentLigong;
import com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi.TabFragmentWenshi;

public class ZhiyuanFragment extends Fragment {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private View view;

    /**
     * The order sets the page order: index 0 is the liberal-arts page and 1 is the science page.
     * The adapter's page count is this array's length.
     */
    private String[] mTitles = {"文史类","理工类"};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_zhiyuan, container,false);
        mTabLayout = view.findViewById(R.id.zhiyuan_tab);
        mViewPager = view.findViewById(R.id.vp_zhiyuan);
        initViewPager();
        initTabLayout();
        return view;
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // The pages are this fragment's children: their views go and come back with its view, and
        // they are destroyed with it.
        ZhiyuanFragmentPagerAdapter mAdapter = new ZhiyuanFragmentPagerAdapter(getChildFragmentManager(),mTitles);
        // The adapter creates each page fragment only when it is first needed, through getItem.
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /**
             * 选中部分的状态改变了
             * @param position  选中部分的位置
             */
            @Override
            public void onPageSelected(int position) {
                // A swipe selects the matching tab, and the tab listener in initTabLayout moves
                // the pager when a tab is tapped. Together they keep both views on the same index.
                mTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化TabLayout
     */
    private void initTabLayout() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab's index.
                mViewPager.setCurrentItem(tab.getPosition());
                int i = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public class ZhiyuanFragmentPagerAdapter extends FragmentPagerAdapter {

        private String[] mTitles;
        public ZhiyuanFragmentPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            // Keeps the caller's array, so titles and page count follow mTitles.
            mTitles = titles;
        }

        @Override
        public Fragment getItem(int i) {
            // getCount is 2, so only indices 0 and 1 are requested. Any other index would fall
            // back to the liberal-arts page.
            if(i == 0){
                return new TabFragmentWenshi();
            }else if(i == 1){
                return new TabFragmentLigong();
            }else{
                return new TabFragmentWenshi();
            }
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
