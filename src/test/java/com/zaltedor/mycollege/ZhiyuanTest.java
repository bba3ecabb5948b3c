package com.zaltedor.mycollege;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zaltedor.mycollege.MainForm.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 志愿 tab (ZyuanFragment) and the screens it opens, against the stand-in server. */
public class ZhiyuanTest extends AppTest {

    /** MainActivity on the 志愿 tab, for a user whose category is already set, with its content built. */
    private View tab(String userId, String type) throws Exception {
        loginAs(userId);
        server.update("UPDATE users SET student_type = ? WHERE user_id = ?", type, userId);
        MainActivity main = openTab(R.id.tab_zhiyuan);
        View contentForm = main.findViewById(R.id.contentForm);
        waitFor(() -> contentForm.getVisibility() == View.VISIBLE);
        return main.findViewById(R.id.main_content);
    }

    @Test
    public void categoryIsChosenWhenUnsetThenRead() throws Exception {
        loginAs("u1000000001");
        MainActivity main = openTab(R.id.tab_zhiyuan);
        TextView title = main.findViewById(R.id.tv_title);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("陕西省未设置类别考生", title.getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        waitFor(() -> main.findViewById(R.id.contentForm).getVisibility() == View.VISIBLE);
        assertEquals("陕西省理工类考生", title.getText().toString());
        assertEquals("1", server.row("SELECT student_type FROM users WHERE user_id = 'u1000000001'").getString("student_type"));
    }
}
