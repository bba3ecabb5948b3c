/*
 * Robolectric tests cover startup and sign-in: FlashActivity's splash routing, SMS-code login,
 * password login after registering, password reset, and AgreementActivity's handling of a bad
 * signature and a stale token. SMS codes come from SmsGateway only after waitForCodeSent sees the
 * screen's isGetVerifyCodeSuccess flag, so the code is never read before the sending thread has
 * finished. Outages are made by stopping the server field and starting a new one before the test
 * ends.
 */
package com.zaltedor.mycollege;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;


import com.zaltedor.mycollege.MainForm.FlashActivity;
import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;
import com.zaltedor.mycollege.MainForm.MainActivity;
import com.zaltedor.mycollege.MainForm.MyLoginActivity;
import com.zaltedor.mycollege.MainForm.registerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;

import MyTools.MD5Utils;
import MyTools.UserUtils;
import stubserver.SmsGateway;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {
    /**
     * The number used for SMS login and registering; the SMS-login test expects the new user's
     * default name to end in its last four digits.
     */
    private static final String PHONE = "13912345678";

    /**
     * The splash on the SDK 35 stand-in device, with the phone state granted: a request for a
     * storage permission is answered as such a device answers this target, denied (all-files
     * access is granted only in system settings).
     */
    private Activity splash() {
        // Phone state is granted up front so any request left for the test to answer is for
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Activity flash = start(FlashActivity.class, new Intent());
        // Advances the clock past the splash delay so it reaches its permission request or its
        // navigation.
        idle(4000);
        ShadowActivity.PermissionsRequest asked = shadowOf(flash).getLastRequestedPermission();
        if (asked != null) {
            // Answers every requested permission with DENIED, element for element.
            int[] denied = new int[asked.requestedPermissions.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            flash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
            idle(100);
        }
        return flash;
    }

    /** Waits until the screen's SMS thread has reported the code sent. */
    private static void waitForCodeSent(Class<?> screen, Object owner) throws Exception {
        // The field is looked up on the class passed in rather than on owner's runtime class; the
        // lambda rethrows IllegalAccessException unchecked so waitFor can poll it.
        Field sent = screen.getDeclaredField("isGetVerifyCodeSuccess");
        sent.setAccessible(true);
        waitFor(() -> {
            try {
                return Boolean.TRUE.equals(sent.get(owner));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Asks for a code by SMS and types it as the person who received it would. */
    private void typeCodeFromSms(Activity login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.phone_number)).setText(phone);
        click(login.getWindow().getDecorView(), R.id.bt_vCode);
        waitForCodeSent(LoginNoPasswordActivity.class, login);
        SmsGateway.Sms sms = SmsGateway.last(phone);
        // The template id is asserted; the first data item is the code itself.
        assertEquals("403322", sms.template);
        ((EditText) login.findViewById(R.id.et_vcode)).setText(sms.data.get(0));
    }

    @Test
    public void withoutNetworkTheSplashWarnsAndItsButtonClosesTheApp() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash shows its warning instead of routing.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity flash = start(FlashActivity.class, new Intent());
        idle(5000);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("警告", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(flash.isFinishing());
        // Its positive button only finishes the splash and starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theSplashNeedsNoStoragePermissionAndBackStopsIt() {
        splash();
        // Denied storage blocks nothing: no alert appears and login opens.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(nextStarted() instanceof LoginNoPasswordActivity);

        ActivityController<FlashActivity> again = Robolectric.buildActivity(FlashActivity.class).setup().visible();
        idle(1000);
        // Back is pressed before the second splash's delay ends; idling past it afterward must
        // start nothing, so the pending navigation is dropped once the activity is destroyed.
        again.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(again.get().isFinishing());
        again.pause().stop().destroy();
        idle(4000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aSplashThatCannotReachTheServerSaysSo() throws Exception {
        // A stored user id makes the splash contact the server, which is stopped, so the failure
        // alert appears.
        UserUtils.saveStringKey(RuntimeEnvironment.getApplication(), "user_id", "u1000000001");
        server.stop();
        splash();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TextView alert = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_alert);
        assertEquals("网络连接失败，请稍后再试！", alert.getText().toString());
        server = StubServer.start();
    }

    @Test
    public void smsLoginReachesMainAndTheNextStartGoesStraightThere() throws Exception {
        Activity flash = splash();
        assertTrue(flash.isFinishing());
        Activity login = nextStarted();
        assertTrue(login instanceof LoginNoPasswordActivity);

        typeCodeFromSms(login, PHONE);
        click(login.getWindow().getDecorView(), R.id.sign_in_button);
        waitFor(login::isFinishing);
        assertTrue(nextStarted() instanceof MainActivity);
        String userId = UserUtils.read_user_id_from_local(login);
        assertEquals(PHONE, server.row("SELECT phone FROM users WHERE user_id = ?", userId).getString("phone"));
        assertEquals("考生5678", MyData.getUserName());

        // Clearing the token makes the second splash obtain it again, which must match the
        // server's token_code.
        MyData.setTokenCode("");
        splash();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(nextStarted() instanceof MainActivity);
        assertEquals(server.row("SELECT token_code FROM users WHERE user_id = ?", userId).getString("token_code"), MyData.getTokenCode());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        Activity login = start(LoginNoPasswordActivity.class, new Intent());
        typeCodeFromSms(login, PHONE);
        EditText code = login.findViewById(R.id.et_vcode);
        // Picks whichever of two codes differs from the one received, so the typed code is always
        // wrong.
        code.setText(code.getText().toString().equals("12345") ? "54321" : "12345");
        click(login.getWindow().getDecorView(), R.id.sign_in_button);
        assertEquals("验证码错误", toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void passwordLoginAfterRegistering() throws Exception {
        Activity login = start(LoginNoPasswordActivity.class, new Intent());
        click(login.getWindow().getDecorView(), R.id.bt_password_login);
        Activity password = nextStarted();
        click(password.getWindow().getDecorView(), R.id.bt_unRegister);
        Activity register = nextStarted();
        assertTrue(register instanceof registerActivity);

        typeCodeFromSms(register, PHONE);
        ((EditText) register.findViewById(R.id.et_password)).setText("abc123");
        click(register.getWindow().getDecorView(), R.id.sign_in_button);
        waitFor(register::isFinishing);
        // The toast is checked after the register screen finishes and opens MyLoginActivity.
        assertEquals("注册成功，请登录！", toast());

        Activity again = nextStarted();
        assertTrue(again instanceof MyLoginActivity);
        ((EditText) again.findViewById(R.id.username)).setText(PHONE);
        ((EditText) again.findViewById(R.id.password)).setText("abc123");
        click(again.getWindow().getDecorView(), R.id.sign_in_button);
        waitFor(again::isFinishing);
        assertTrue(nextStarted() instanceof MainActivity);
        String userId = UserUtils.read_user_id_from_local(again);
        assertEquals(server.row("SELECT token_code FROM users WHERE phone = ?", PHONE).getString("token_code"), MyData.getTokenCode());
        assertEquals(PHONE, server.row("SELECT phone FROM users WHERE user_id = ?", userId).getString("phone"));
        // A freshly registered user starts with register type "0".
        assertEquals("0", MyData.getUserRegisterType());
    }

    @Test
    public void passwordResetBySmsCode() throws Exception {
        Activity login = start(MyLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.username)).setText("13900000001");
        ((EditText) login.findViewById(R.id.password)).setText("wrong1");
        click(login.getWindow().getDecorView(), R.id.sign_in_button);
        // The wrong password must be refused before the reset dialog is used.
        waitFor(() -> "用户名或密码无效，请检查！".equals(toast()));

        click(login.getWindow().getDecorView(), R.id.bt_reset);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_vCode).performClick();
        waitForCodeSent(MyLoginActivity.class, login);
        ((EditText) dialog.findViewById(R.id.et_vcode)).setText(SmsGateway.last("13900000001").data.get(0));
        ((EditText) dialog.findViewById(R.id.et_password)).setText("newpw1");
        dialog.findViewById(R.id.bt_reset).performClick();
        waitFor(() -> !dialog.isShowing());
        // The server stores the MD5 hash of the new password.
        assertEquals(MD5Utils.md5("newpw1"), server.row("SELECT password FROM users WHERE user_id = 'u1000000001'").getString("password"));
    }

    @Test
    public void aBadSignIsRefusedAndAStaleTokenGoesBackToLogin() throws Exception {
        loginAs("u1000000001");
        Intent intent = new Intent().putExtra("docuType", "0").putExtra("isSee", "1").putExtra("isToken", "1");
        // Reads MyData's static settings by reflection and swaps the secret key so request
        // signatures fail; the finally block restores it so later tests sign correctly.
        Field field = MyData.class.getDeclaredField("settings");
        field.setAccessible(true);
        Properties settings = (Properties) field.get(null);
        String key = settings.getProperty("secret.key");
        settings.setProperty("secret.key", "not-the-key");
        try {
            start(AgreementActivity.class, intent);
            waitFor(() -> "服务器验证签名失败！".equals(toast()));
        } finally {
            settings.setProperty("secret.key", key);
        }

        // A token unlike the server's makes AgreementActivity finish and send the user to SMS
        // login.
        MyData.setTokenCode("tok-of-another-phone");
        Activity agreement = start(AgreementActivity.class, intent);
        waitFor(agreement::isFinishing);
        assertTrue(nextStarted() instanceof LoginNoPasswordActivity);
    }

    @Test
    public void theAgreementTextShows() throws Exception {
        loginAs("u1000000001");
        // docuType "1" asks for a different document than the "0" used above; its text is loaded
        // asynchronously, so the test polls for it.
        Intent intent = new Intent().putExtra("docuType", "1").putExtra("isSee", "1").putExtra("isToken", "1");
        Activity agreement = start(AgreementActivity.class, intent);
        TextView text = agreement.findViewById(R.id.agreement);
        waitFor(() -> text.getText().toString().contains("隐私政策"));
    }
}
