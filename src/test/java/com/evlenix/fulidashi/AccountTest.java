/*
 * Drives the real account screens under Robolectric. Helpers type into fields, click, and wait
 * until the screen finishes or shows a new toast. Each test then checks the toast text, the
 * finishing state, the stored preferences and the stub server's records. Screens are chained by
 * taking the Intent each one started and building the next activity from it. Snapshots of the
 * server's request counter show that refusals caught on the phone send nothing. The cache test
 * writes real files under the app's files directory and checks both the size shown and the
 * deletion.
 */
package com.evlenix.fulidashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.evlenix.fulidashi.activity.ForgetPswActivity1;
import com.evlenix.fulidashi.activity.ForgetPswActivity2;
import com.evlenix.fulidashi.activity.LoginActivity;
import com.evlenix.fulidashi.activity.RegisterActivity;
import com.evlenix.fulidashi.activity.SettingsActivity;
import com.evlenix.fulidashi.stub.StubServer;
import com.evlenix.fulidashi.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Register, log in, forgot password, log out and clear cache, through the screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks and waits for the screen to finish or to toast; returns the toast ("" if none). */
    private static String clickAndWait(Activity a, int id) {
        // Counting rather than comparing text tells a new toast from an earlier one with the same
        // words.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        await(() -> a.isFinishing() || ShadowToast.shownToastCount() > toasts);
        // An empty string means the screen finished without a toast.
        return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : "";
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the Intent off the started queue, checks its target and builds the activity from
        // it, so its extras reach the next screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String requestCode(Activity a, String phone) {
        type(a, R.id.et_num, phone);
        TextView getCode = a.findViewById(R.id.tv_getCode);
        getCode.performClick();
        // Waits for the countdown text ending in "s", then reads the code the stub recorded for
        // that phone.
        await(() -> getCode.getText().toString().endsWith("s"));   // the 60 s countdown runs
        return StubServer.start().smsCodes.get(phone);
    }

    private static LoginActivity login(String name, String psw) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_username, name);
        type(login, R.id.et_login_psw, psw);
        // Ticks the agreement box, which starts unticked; login is refused without it.
        login.findViewById(R.id.iv_agree_state).performClick();
        clickAndWait(login, R.id.btn_login);
        return login;
    }

    private static SharedPreferences sp() {
        // The same application-context instance the screens write to, so the test reads what they
        // stored.
        return SPUtils.getInstance(RuntimeEnvironment.getApplication()).getSP();
    }

    @Test
    public void registerWithTheIssuedCode_thenLogInByPhone_thenLogOut() {
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        start.findViewById(R.id.tv_registerNow).performClick();
        RegisterActivity register = next(start, RegisterActivity.class);
        String phone = newPhone();
        String code = requestCode(register, phone);
        type(register, R.id.et_psw, "pass123");
        type(register, R.id.et_check_code, code);
        register.findViewById(R.id.iv_agree_state).performClick();
        assertEquals("注册成功！", clickAndWait(register, R.id.btn_finish));
        assertTrue(register.isFinishing());

        // The password chosen at registration now logs in, with the phone as the user name.
        LoginActivity login = login(phone, "pass123");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        StubServer.User user = server.userByPhoneOrName(phone);
        assertEquals(user.id, sp().getString("userid", ""));
        assertEquals(user.userName, sp().getString("name", ""));
        assertEquals("", sp().getString("authority", "x"));   // new users have no role

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btn_exit_login).performClick();
        // Logging out asks first; confirming clears the stored user id and the cached coin
        // balance.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertNull(sp().getString("userid", null));
        assertFalse(sp().contains("login_money"));
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());   // the opener (request 996) refreshes
        // After logout the settings screen opens the login screen.
        next(settings, LoginActivity.class);
    }

    @Test
    public void registerRefusesAWrongOrMissingCodeAndEmptyFields() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = newPhone();
        String code = requestCode(register, phone);
        type(register, R.id.et_psw, "pass123");
        register.findViewById(R.id.iv_agree_state).performClick();
        // Snapshot: the two refusals below must be caught on the phone without a request.
        int requests = server.requests.get();
        assertEquals("验证码不能为空", clickAndWait(register, R.id.btn_finish));
        // A lone space counts as an empty password.
        type(register, R.id.et_psw, " ");
        type(register, R.id.et_check_code, code);
        assertEquals("密码不能为空", clickAndWait(register, R.id.btn_finish));
        assertEquals(requests, server.requests.get());

        type(register, R.id.et_psw, "pass123");
        // Picks a code certain to differ from the issued one: 111111 if the stub issued 000000,
        // else 000000.
        type(register, R.id.et_check_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("注册失败：验证码错误", clickAndWait(register, R.id.btn_finish));
        assertFalse(register.isFinishing());
        // A refused code creates no account on the server.
        assertNull(server.userByPhoneOrName(phone));
    }

    @Test
    public void loginRefusesWrongPasswordUntickedAgreementAndEmptyName_acceptsTheUserName() {
        // The account is created directly in the stub, skipping the registration screens.
        StubServer.User user = server.addUser(newPhone(), "right1");
        LoginActivity login = login(user.phone, "wrong1");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(sp().getString("userid", null));

        int requests = server.requests.get();
        login.findViewById(R.id.iv_agree_state).performClick();   // untick
        type(login, R.id.et_login_psw, "right1");
        assertEquals("需同意协议才能登录", clickAndWait(login, R.id.btn_login));
        type(login, R.id.et_login_username, "");
        // The name is still refused with the agreement unticked, so an empty name is checked
        // before the agreement.
        assertEquals("用户名不能为空", clickAndWait(login, R.id.btn_login));
        assertEquals(requests, server.requests.get());

        // The stored user name works as the login name just as the phone does.
        assertTrue(login(user.userName, "right1").isFinishing());
        assertEquals(user.id, sp().getString("userid", ""));
    }

    @Test
    public void forgotPasswordAfterThePassedCodeCheck_thenOnlyTheNewPasswordLogsIn() {
        StubServer.User user = server.addUser(newPhone(), "old123");
        // a reset without a passed code check is refused
        Intent direct = new Intent().putExtra(ForgetPswActivity2.TELPHONE_NUM, user.phone);
        // Opened straight with the phone number, skipping step one, so the server holds no passed
        // code check for this number.
        ForgetPswActivity2 early = Robolectric.buildActivity(ForgetPswActivity2.class, direct).setup().get();
        type(early, R.id.et_new_psw, "new123");
        type(early, R.id.et_check_psw, "new123");
        assertEquals("重置密码失败！", clickAndWait(early, R.id.btn_finish));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_psw).performClick();
        ForgetPswActivity1 step1 = next(login, ForgetPswActivity1.class);
        TextView getCode = step1.findViewById(R.id.tv_getCode);
        getCode.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.isEnabled());   // a code can still be asked for once a number is typed
        String code = requestCode(step1, user.phone);
        // A code certain to be wrong, chosen as in the registration test.
        type(step1, R.id.et_check_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误，请重试", clickAndWait(step1, R.id.btn_next));
        type(step1, R.id.et_check_code, code);
        step1.findViewById(R.id.btn_next).performClick();
        // The correct code moves on asynchronously; peek waits without taking the Intent that
        // next() then consumes.
        await(() -> shadowOf(step1).peekNextStartedActivity() != null);
        ForgetPswActivity2 step2 = next(step1, ForgetPswActivity2.class);
        type(step2, R.id.et_new_psw, "new123");
        type(step2, R.id.et_check_psw, "new124");
        assertEquals("两次密码输入不一致，请重新输入", clickAndWait(step2, R.id.btn_finish));
        type(step2, R.id.et_check_psw, "new123");
        assertEquals("重置密码成功！", clickAndWait(step2, R.id.btn_finish));
        // A successful reset also finishes step one.
        assertTrue(step1.isFinishing());

        // The old password no longer logs in, and the screen stays open.
        assertFalse(login(user.phone, "old123").isFinishing());
        assertTrue(login(user.phone, "new123").isFinishing());
    }

    @Test
    public void offlineLoginShowsTheNetworkError() {
        // With the server offline, the login toasts the same text as ToastUtil's network error and
        // stays open.
        server.setOffline(true);
        LoginActivity login = login(server.addUser(newPhone(), "right1").phone, "right1");
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void clearingTheCacheEmptiesTheFolderItMeasures() throws Exception {
        // Mounted storage and the write permission are granted first; the second half removes
        // both.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fulidashi/sub");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.bin"))) {
            // 1,500,000 bytes is shown as 1.50M, so M here is 1,000,000 bytes; dividing by
            // 1,048,576 would give 1.43.
            out.write(new byte[1_500_000]);
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView cache = settings.findViewById(R.id.tv_cache);
        assertEquals("(1.50M缓存)", cache.getText().toString());
        assertEquals("V1.0", ((TextView) settings.findViewById(R.id.version)).getText().toString());

        settings.findViewById(R.id.rl_clear_cache).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming the dialog deletes the files and refreshes the size shown.
        confirm.findViewById(R.id.tv_ok).performClick();
        assertEquals("(0.00M缓存)", cache.getText().toString());
        // Files are removed but the folder itself is kept, so list() still returns an empty array.
        assertEquals(0, dir.list().length);
        // The toast counts the deleted files and their size in the same units.
        assertEquals("清理完成，共清理了1个文件，释放了1.50M的内存空间", ShadowToast.getTextOfLatestToast());

        // the folder is the app's own: no SD card and no storage permission are needed
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "b.bin"))) {
            out.write(new byte[1_500_000]);
        }
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A new settings screen measures the folder again with storage unmounted and the
        // permission denied.
        assertEquals("(1.50M缓存)", ((TextView) again.findViewById(R.id.tv_cache)).getText().toString());
        again.findViewById(R.id.rl_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(0, dir.list().length);
    }
}
