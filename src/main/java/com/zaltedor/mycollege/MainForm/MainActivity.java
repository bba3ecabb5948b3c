/*
 * tabs maps each bottom-bar item id to its fragment, and current points at the one shown; only
 * showTab changes current. The push path crosses threads: the socket listener posts from OkHttp's
 * thread, and the subscriber, marked MAIN, runs where views may be touched. onCreate's order
 * matters: fragments are committed before the first showTab, and the subscriber is registered
 * before the socket opens.
 */
package com.zaltedor.mycollege.MainForm;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zaltedor.mycollege.CollegeFrag.collegeTypeList.CollegeFragment;
import com.zaltedor.mycollege.HomeFrag.home_tab.HomeFragment;
import com.zaltedor.mycollege.MineFrag.MineFragment;
import com.zaltedor.mycollege.MyData;
import com.zaltedor.mycollege.R;
import com.zaltedor.mycollege.ZhiyuanFragment.ZyuanFragment;
import com.zaltedor.mycollege.ZhuanyeFrag.ZhuanyeFragment;
import com.zaltedor.mycollege.eventbus.message.MyEventBus;

import MyTools.RSAUtils;
import MyTools.UserUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

/**
 * Main screen: a bottom bar of five tabs, 首页, 院校, 志愿, 专业 and 我的. Each tab's fragment is
 * added once and switched with hide/show. The server's push comes over a WebSocket: each text is
 * posted as MyEventBus "1001"; a push with vip_case badges the 我的 tab until "201" hides it.
 */
public class MainActivity extends AppCompatActivity {
    private final SparseArray<Fragment> tabs = new SparseArray<>();
    private Fragment current;
    private WebSocket pushSocket;
    private QBadgeView mineBadge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        tabs.put(R.id.tab_home, new HomeFragment());
        tabs.put(R.id.tab_college, new CollegeFragment());
        tabs.put(R.id.tab_zhiyuan, new ZyuanFragment());
        tabs.put(R.id.tab_zhuanye, new ZhuanyeFragment());
        tabs.put(R.id.tab_mine, new MineFragment());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            // Every fragment is added and hidden in one transaction, so none is visible until
            // showTab picks one.
            transaction.add(R.id.main_content, tabs.valueAt(i)).hide(tabs.valueAt(i));
        }
        // commitNow applies this at once, so the fragments exist before showTab below hides and
        // shows them.
        transaction.commitNow();

        BottomNavigationView bottomNav = findViewById(R.id.bottom_nav);
        // The listener's return value tells the bar whether to select the item; showTab returns
        // false for an id not in tabs.
        bottomNav.setOnItemSelectedListener(item -> showTab(item.getItemId()));
        showTab(R.id.tab_home);
        // Registered before openPush, so a push that arrives early already has a subscriber
        // instead of being dropped by EventBus.
        EventBus.getDefault().register(this);
        openPush();
    }

    private void openPush() {
        // The server learns who is listening only from the userId query parameter.
        Request request = new Request.Builder()
                .url(MyData.getPushUrl() + "?userId=" + UserUtils.read_user_id_from_local(this)).build();
        pushSocket = new OkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // Called on OkHttp's worker thread, so nothing here touches views; the EventBus
                // post hands the text to the main-thread subscriber.
                EventBus.getDefault().post(new MyEventBus("1001", text));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyEventBus(MyEventBus message) {
        if ("1001".equals(message.getWhat())) {
            try {
                // The push text is decrypted with the public key first; only the decrypted text is
                // parsed as JSON.
                String push = RSAUtils.rsaPublicDecrypt(message.getMessage(), MyData.getPublicKey());
                if (new JSONObject(push).has("vip_case")) {
                    // The badge view is made once, on the first vip_case push, and reused after
                    // that; "201" can only hide it once it exists.
                    if (mineBadge == null) {
                        mineBadge = new QBadgeView(this).bindTarget(findViewById(R.id.tab_mine));
                    }
                    mineBadge.setBadgeNumber(1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("201".equals(message.getWhat()) && mineBadge != null) {
            mineBadge.hide(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // 1000 is the WebSocket normal-closure code.
        pushSocket.close(1000, null);
    }

    private boolean showTab(int id) {
        Fragment fragment = tabs.get(id);
        if (fragment == null) {
            return false;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // null only on the first call, when nothing is shown yet.
        if (current != null) {
            transaction.hide(current);
        }
        transaction.show(fragment).commit();
        current = fragment;
        return true;
    }
}
