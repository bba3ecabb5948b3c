package com.zaltedor.mycollege.MainForm;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zaltedor.mycollege.CollegeFrag.collegeTypeList.CollegeFragment;
import com.zaltedor.mycollege.HomeFrag.home_tab.HomeFragment;
import com.zaltedor.mycollege.R;
import com.zaltedor.mycollege.ZhuanyeFrag.ZhuanyeFragment;
import com.zaltedor.mycollege.ZhiyuanFragment.ZyuanFragment;

/**
 * Main screen: a bottom bar of five tabs, 首页, 院校, 志愿, 专业 and 我的. Each tab's fragment is
 * added once and switched with hide/show.
 */
public class MainActivity extends AppCompatActivity {
    private final SparseArray<Fragment> tabs = new SparseArray<>();
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        tabs.put(R.id.tab_zhuanye, new ZhuanyeFragment());
        tabs.put(R.id.tab_college, new CollegeFragment());
        tabs.put(R.id.tab_home, new HomeFragment());
        tabs.put(R.id.tab_zhiyuan, new ZyuanFragment());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            transaction.add(R.id.main_content, tabs.valueAt(i)).hide(tabs.valueAt(i));
        }
        transaction.commitNow();

        BottomNavigationView bottomNav = findViewById(R.id.bottom_nav);
        bottomNav.setOnItemSelectedListener(item -> showTab(item.getItemId()));
        showTab(R.id.tab_home);
    }

    private boolean showTab(int id) {
        Fragment fragment = tabs.get(id);
        if (fragment == null) {
            return false;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        transaction.show(fragment).commit();
        current = fragment;
        return true;
    }
}
