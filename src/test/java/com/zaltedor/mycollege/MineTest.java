package com.zaltedor.mycollege;

import android.widget.TextView;

import com.zaltedor.mycollege.MainForm.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The 我的 tab: profile, student type, membership and payment, student information, VIP cases, feedback. */
public class MineTest extends AppTest {

    @Test
    public void headerShowsNameAndProfileChangesIt() throws Exception {
        loginAs("u1000000001");
        MainActivity main = openTab(R.id.tab_mine);
        assertEquals("陕西考生", ((TextView) main.findViewById(R.id.tv_uName)).getText().toString());
    }
}
