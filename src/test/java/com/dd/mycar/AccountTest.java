/*
 * Robolectric tests that walk the account flows through the app's own screens. They cover SMS-code
 * login from the home entries and from the personal page, password reset, registration, the
 * agreement page, logout in settings, and the input the screens refuse. The codes sent are read
 * back from Backend.db(). Each outcome is checked three ways: the toast shown, the user records in
 * that database, and CommonData.USER_ID. Tests chain screens by taking each screen's next started
 * activity, so a later screen is built from what the earlier one started.
 */
package com.dd.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.dd.mycar.act.AgreementActivity;
import com.dd.mycar.act.LoginActivity;
import com.dd.mycar.act.MainActivity;
import com.dd.mycar.act.RegisterActivity;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.personal.view.AboutMyCar;
import com.dd.mycar.personal.view.MyCarPortActivity;
import com.dd.mycar.personal.view.SettingsActivity;
import com.dd.mycar.util.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

public class AccountTest extends ScreenDriver {

    static final String SEEDED = "13800138000";

    /**
     * Kept so a test can pause and resume MainActivity around the screens it opens, as the
     * personal-page test does.
     */
    private ActivityController<MainActivity> app;

    private MainActivity open() {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = app.get();
        // Tests act on the main screen only after firstView has gone.
        waitFor(() -> main.firstView.getVisibility() == View.GONE);
        return main;
    }

    /** Asks for a code on the login screen and types the one the stand-in sent. */
    private void smsCode(LoginActivity login, String phone) {
        type(login, R.id.login_name_edit, phone);
        click(login, R.id.verify_text);
        // Once this toast shows, the code request has been answered, so the database holds the
        // code for this phone.
        waitFor(() -> "验证码已发送".equals(toast()));
        type(login, R.id.register_code_edit, Backend.db().smsCode(phone));
    }

    /**
     * Asks for a code on the register screen and types the one the stand-in sent. The screen takes the
     * code silently: until its reply is in, 注册 with no password says 验证码错误！ instead of 请输入密码！.
     */
    private void registerCode(RegisterActivity reg, String phone) {
        type(reg, R.id.edit_ar_phone, phone);
        click(reg, R.id.tv_ar_getcode);
        waitFor(() -> Backend.db().smsCode(phone) != null);
        type(reg, R.id.edit_ar_code, Backend.db().smsCode(phone));
        // Each pass clicks 注册 again with the password empty. performClick is true when a listener
        // is set, so the loop ends only once the toast reads 请输入密码！. Callers must leave the
        // password empty until this returns.
        waitFor(() -> reg.findViewById(R.id.btn_ar_dl).performClick() && "请输入密码！".equals(toast()));
    }

    @Test
    public void smsLoginFromARescueEntryCreatesTheUserAndOpensTheGarage() {
        MainActivity main = open();
        click(main, R.id.lin_hc_jy);
        LoginActivity login = next(main, LoginActivity.class);
        smsCode(login, "13912345678");
        click(login, R.id.btn_login_dl);
        waitFor(login::isFinishing);

        // The login creates a record for the new phone, and the session's user id must be that
        // record's id.
        assertEquals(Backend.db().userByPhone("13912345678").id, CommonData.USER_ID);
        MyCarPortActivity garage = next(login, MyCarPortActivity.class);
        // The default of -9 makes a missing flag extra fail instead of matching.
        assertEquals(2, garage.getIntent().getIntExtra("flag", -9));
    }

    @Test
    public void forgotPasswordResetsItThenRegisteringLogsInAndOpensTheGarage() {
        MainActivity main = open();
        click(main, R.id.lin_hc_by);
        LoginActivity login = next(main, LoginActivity.class);

        click(login, R.id.lin_login_forget_pwd);
        // From 忘记密码 the same RegisterActivity opens; the seeded phone already has an account, so
        // submitting resets its password.
        RegisterActivity reset = next(login, RegisterActivity.class);
        registerCode(reset, SEEDED);
        type(reset, R.id.edit_ar_pwd, "secret1");
        click(reset, R.id.btn_ar_dl);
        waitFor(reset::isFinishing);
        assertEquals("重置成功", toast());
        // The stored password is the MD5 of the typed one, not the plain text.
        assertEquals(MD5Util.getMd5("secret1"), Backend.db().userByPhone(SEEDED).password);

        LoginActivity again = next(reset, LoginActivity.class);
        click(again, R.id.btn_login_register);
        RegisterActivity reg = next(again, RegisterActivity.class);
        // Opened from the register button, the screen shows 注册, unlike the reset path.
        assertTrue(texts(reg).contains("注册"));
        registerCode(reg, "13712345678");
        type(reg, R.id.edit_ar_pwd, "pass88");
        click(reg, R.id.btn_ar_dl);
        waitFor(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals(MD5Util.getMd5("pass88"), Backend.db().userByPhone("13712345678").password);
        assertEquals(Backend.db().userByPhone("13712345678").id, CommonData.USER_ID);

        // Robolectric does not return a result on its own, so the register screen's RESULT_OK is
        // handed to the login screen here. Login then finishes and opens the garage.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, null);
        assertTrue(again.isFinishing());
        next(again, MyCarPortActivity.class);
    }

    @Test
    public void theAgreementOpensFromLoginAndRegister() {
        MainActivity main = open();
        click(main, R.id.lin_hc_pq);
        LoginActivity login = next(main, LoginActivity.class);
        click(login, R.id.tv_ar_my_text);
        AgreementActivity fromLogin = next(login, AgreementActivity.class);
        assertTrue(texts(fromLogin).contains("用户协议"));
        // Login and register must load the same page into the agreement WebView.
        assertEquals("http://share.example/uploads/xieyi/xieyi.html",
                shadowOf((WebView) fromLogin.findViewById(R.id.agreement_webview)).getLastLoadedUrl());

        click(login, R.id.btn_login_register);
        RegisterActivity reg = next(login, RegisterActivity.class);
        click(reg, R.id.tv_ar_my_text);
        AgreementActivity fromRegister = next(reg, AgreementActivity.class);
        assertEquals("http://share.example/uploads/xieyi/xieyi.html",
                shadowOf((WebView) fromRegister.findViewById(R.id.agreement_webview)).getLastLoadedUrl());
    }

    @Test
    public void myAccountLogsInShowsThePhoneAndLogsOutInSettings() {
        MainActivity main = open();
        click(main, R.id.imgbtn_main_person);
        // While logged out, the phone field on the personal page invites a login.
        assertEquals("点击登录", text(main, R.id.user_phone_num));

        click(main, R.id.user_phone_num);
        // Paused before login so that the resume below replays the return to this screen; the wait
        // after it sees the phone appear.
        app.pause();
        LoginActivity login = next(main, LoginActivity.class);
        smsCode(login, SEEDED);
        click(login, R.id.btn_login_dl);
        waitFor(login::isFinishing);
        // Logging in from the personal page opens no further screen, unlike logging in from the
        // home entries.
        assertNull(shadowOf(login).getNextStartedActivity());
        app.resume();
        waitFor(() -> SEEDED.equals(text(main, R.id.user_phone_num)));
        assertEquals(Backend.db().userByPhone(SEEDED).id, CommonData.USER_ID);

        click(main, R.id.setting_rl);
        app.pause();
        SettingsActivity settings = next(main, SettingsActivity.class);
        click(settings, R.id.aboutmycar_rl);
        assertTrue(texts(next(settings, AboutMyCar.class)).contains("关于"));
        click(settings, R.id.btn_asl_exit);
        assertTrue(settings.isFinishing());
        app.resume();
        // Lets the work posted by the resume finish before the checks.
        settle();
        assertNull(CommonData.USER_ID);
        // Logout writes an empty string under result in mc_user; a removed key would give the null
        // default and fail this check.
        assertEquals("", main.getSharedPreferences("mc_user", Context.MODE_PRIVATE).getString("result", null));
        assertEquals("点击登录", text(main, R.id.user_phone_num));
    }

    @Test
    public void loginAndRegisterRefuseBadInput() {
        MainActivity main = open();
        click(main, R.id.lin_hc_by);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.login_name_edit, "12012345678");
        click(login, R.id.verify_text);
        // The number is refused before any code is requested.
        assertEquals("请输入正确的手机号", toast());

        smsCode(login, "17012345678");
        String code = text(login, R.id.register_code_edit);
        // Always a wrong code: 4321 if the sent code is 1234, otherwise 1234.
        type(login, R.id.register_code_edit, code.equals("1234") ? "4321" : "1234");
        click(login, R.id.btn_login_dl);
        assertEquals("验证码错误！", toast());
        type(login, R.id.register_code_edit, code);
        // With the right code but a different phone, login is refused because the code belongs to
        // the first number.
        type(login, R.id.login_name_edit, "13900000000");
        click(login, R.id.btn_login_dl);
        assertEquals("您的手机号码跟刚才获取验证码的号码不一致！", toast());
        assertNull(CommonData.USER_ID);

        click(login, R.id.btn_login_register);
        RegisterActivity reg = next(login, RegisterActivity.class);
        registerCode(reg, "13712345678");
        String sent = text(reg, R.id.edit_ar_code);
        type(reg, R.id.edit_ar_code, sent.equals("1234") ? "4321" : "1234");
        type(reg, R.id.edit_ar_pwd, "pass88");
        click(reg, R.id.btn_ar_dl);
        assertEquals("验证码错误！", toast());
        assertFalse(reg.isFinishing());
        assertNull(Backend.db().userByPhone("13712345678"));

        // v_ar_select toggles the agreement tick; this first click clears it, so 注册 asks for
        // agreement and no user is created.
        click(reg, R.id.v_ar_select);
        click(reg, R.id.btn_ar_dl);
        assertEquals("请先同意《用户协议》！", toast());
        assertNull(Backend.db().userByPhone("13712345678"));

        click(reg, R.id.v_ar_select);
        // Ticked again, and the password emptied because registerCode waits for the empty-password
        // prompt.
        type(reg, R.id.edit_ar_pwd, "");
        registerCode(reg, SEEDED);
        type(reg, R.id.edit_ar_pwd, "pass88");
        click(reg, R.id.btn_ar_dl);
        // The seeded phone already has an account, so registering it is refused and nobody is
        // logged in.
        assertEquals("用户已存在！", toast());
        assertFalse(reg.isFinishing());
        assertNull(CommonData.USER_ID);
    }

    @Test
    public void theCodeTimersStopWhenTheirScreenGoes() throws InterruptedException {
        int before = threadsRunning("$ThreadTimer");
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ActivityController<RegisterActivity> reg = Robolectric.buildActivity(RegisterActivity.class).setup();
        // Each of the two screens starts one thread with $ThreadTimer in its name when set up.
        assertEquals(before + 2, threadsRunning("$ThreadTimer"));
        login.pause().stop().destroy();
        reg.pause().stop().destroy();
        // Gives the timer threads of the destroyed screens time to end before counting again.
        Thread.sleep(1500);
        assertEquals(before, threadsRunning("$ThreadTimer"));
    }
}
