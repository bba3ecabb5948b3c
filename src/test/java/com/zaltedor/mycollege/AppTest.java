package com.zaltedor.mycollege;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zaltedor.mycollege.MainForm.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import stubhost.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import MyTools.MyToast;
import MyTools.UserUtils;
import stubserver.SmsGateway;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: a fresh stand-in server per test, and ways to wait for the app. */
@RunWith(HostRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    /**
     * A new server for each test, started in startServer and stopped in stopServer.
     */
    protected StubServer server;

    /**
     * Moves the settings' stand-in ports to free ones, so that test runs on one machine don't
     * meet; the app and the stand-ins both read them from MyData.
     */
    private static void freePorts() throws Exception {
        // Reflection reaches the private static Properties object itself, so every change made
        // here is what the MyData getters return afterwards.
        Field field = MyData.class.getDeclaredField("settings");
        field.setAccessible(true);
        Properties settings = (Properties) field.get(null);
        // settings is static, so the marker makes the move happen only once per JVM, and later
        // tests keep the ports chosen first.
        if (settings.getProperty("moved") != null) {
            return;
        }
        Map<String, String> moved = new HashMap<>();
        for (String key : settings.stringPropertyNames()) {
            Matcher url = Pattern.compile("127\\.0\\.0\\.1:(\\d+)").matcher(settings.getProperty(key));
            if (url.find()) {
                // One old port always maps to one new port: if two keys both name port 8080, both
                // get the same free port, so settings that named the same server still agree.
                String port = moved.computeIfAbsent(url.group(1), p -> freePort() + "");
                settings.setProperty(key, settings.getProperty(key).replace(":" + url.group(1), ":" + port));
            }
        }
        // sms.port is set outright to a free port of its own, whatever the loop did to it.
        settings.setProperty("sms.port", freePort() + "");
        // Set last, so a failure part way through leaves no marker and the next test tries again.
        settings.setProperty("moved", "1");
    }

    /** A free port below the range the system hands to outgoing connections, which could take it later. */
    private static int freePort() {
        while (true) {
            // nextInt(10000) gives 0 to 9999, so ports fall between 20000 and 29999.
            int port = 20000 + new Random().nextInt(10000);
            // A successful bind shows the port is free at that moment. The socket closes when the
            // try block ends, so the port is free for the caller, though nothing reserves it.
            try (ServerSocket socket = new ServerSocket(port)) {
                return port;
            } catch (IOException taken) {
                // try another
            }
        }
    }

    @Before
    public void startServer() throws Exception {
        freePorts();
        // freePorts runs first, so the servers and the app both read the moved ports.
        server = StubServer.start();
        SmsGateway.start();
        // MyToast keeps one Toast for the app's life; each test is a new app.
        MyToast.toast = null;
        // Resets the session strings to the "" MyData starts with, because statics outlive each
        // test's app.
        MyData.setUserName("");
        MyData.setUserIcon("");
        MyData.setUserRegisterType("");
        MyData.setTokenCode("");
        MyData.setStudentType("");
        // Deletes the app's local info.properties, so values saved by an earlier test don't carry
        // over.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "info.properties").delete();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // At most 1000 rounds with a 10 ms sleep each, so about 10 seconds plus looper time before
        // the test fails.
        for (int i = 0; i < 1000; i++) {
            // Runs what is queued on the paused main looper first, so work posted by server
            // threads is handled before the condition is checked.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    /** Lets time pass on the main looper, running what falls due. */
    public static void idle(long millis) {
        // Advances the looper clock, so delayed posts run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Signs in as a seeded user, as a login does: the local user id and the session of MyData. */
    public void loginAs(String userId) throws Exception {
        // The user must be a row in the server's users table.
        JSONObject user = server.row("SELECT * FROM users WHERE user_id = ?", userId);
        // Saved under user_id, the key that UserUtils.read_user_id_from_local reads, as ToolsTest
        // shows.
        UserUtils.saveStringKey(RuntimeEnvironment.getApplication(), "user_id", userId);
        MyData.setUserName(user.getString("user_name"));
        MyData.setUserIcon(user.getString("user_img"));
        MyData.setUserRegisterType(user.getString("register_type"));
        MyData.setTokenCode(user.getString("token_code"));
    }

    /** MainActivity, shown, with the given tab selected. */
    public static MainActivity openTab(int tabId) {
        // setup runs create, start and resume; visible attaches the window, so views get laid out
        // and clicks work.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        BottomNavigationView nav = controller.get().findViewById(R.id.bottom_nav);
        nav.setSelectedItemId(tabId);
        // 100 ms of looper time lets the work posted by the tab switch run.
        idle(100);
        return controller.get();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The activity the app started last, started in turn. */
    public static Activity nextStarted() {
        // An activity must have been started first; otherwise intent is null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The text of the latest toast, whether a plain one or one with the app's own view. */
    public static String toast() {
        // Null when no toast has been shown in this test.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with its own view holding tv_msg gives its text from there; a toast without one
        // gives its text through ShadowToast.
        View view = toast.getView();
        if (view != null) {
            TextView tv = view.findViewById(R.id.tv_msg);
            if (tv != null) {
                return tv.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs the looper once, so the work the click posted runs before the test checks.
        ShadowLooper.idleMainLooper();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The rows of an LRecyclerView's own adapter, without its header and footer rows. */
    public static int inner(RecyclerView list) {
        // The list must use LRecyclerViewAdapter, or the cast fails.
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) list.getAdapter();
        int n = 0;
        // Counts only positions that isInnerItem accepts. With one header, 3 data rows and one
        // footer, getItemCount is 5 and this returns 3.
        for (int p = 0; adapter != null && p < adapter.getItemCount(); p++) {
            n += adapter.isInnerItem(p) ? 1 : 0;
        }
        return n;
    }

    /** The row at an adapter position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // Scrolling first makes RecyclerView create a holder for an off-screen position; the wait
        // covers the layout pass that follows.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The footer of an LRecyclerView that shows it, once it shows its retry, which a tap makes ask
     * for the failed page again. The list is not scrolled, which would load by itself.
     */
    public static View retryFooter(RecyclerView list) {
        // The footer is the last adapter position. Its item view's first child is a group, and
        // that group's first child is the TextView checked below.
        Supplier<ViewGroup> footer = () -> list.findViewHolderForAdapterPosition(rows(list) - 1) == null ? null
                : (ViewGroup) ((ViewGroup) list.findViewHolderForAdapterPosition(rows(list) - 1).itemView).getChildAt(0);
        // contentEquals compares the CharSequence from getText without turning it into a String.
        waitFor(() -> footer.get() != null
                && "网络不给力啊，点击再试一次吧".contentEquals(((TextView) footer.get().getChildAt(0)).getText()));
        return footer.get();
    }

    /** The view of data row i of a list, laid out. */
    public static View innerRow(RecyclerView list, int i) {
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) list.getAdapter();
        int p = 0;
        // Skips header positions to reach the first data row, and i counts from there: with one
        // header, i = 0 gives position 1.
        while (!adapter.isInnerItem(p)) {
            p++;
        }
        return row(list, p + i);
    }

    /** The number of rows a RecyclerView's adapter holds. */
    public static int rows(RecyclerView view) {
        // A list with no adapter counts as 0 rows.
        return view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }
}
