/*
 * Runs account flows end to end against the server object held by JobTest: phone and WeChat login,
 * SMS registration, password reset and change, phone change, profile completion and logout, plus
 * the form checks on these screens. Each test drives real activities through the inherited start,
 * type, click, next and waitFor helpers. It then asserts on toasts, field errors, the next started
 * screen and the server's user rows. Server replies arrive asynchronously, so steps that reach the
 * server are followed by waitFor, while checks made on the device are asserted at once.
 */
package com.drametro.qwalking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.drametro.itravel.application.SharePreferenceUtil;
import com.drametro.itravel.ui.login.FindPwdActivity;
import com.drametro.itravel.ui.login.ImproveInfoActivity;
import com.drametro.itravel.ui.login.ImprovePhoneActivity;
import com.drametro.itravel.ui.login.LoginActivity;
import com.drametro.itravel.ui.login.RegisterActivity1;
import com.drametro.itravel.ui.login.RegisterActivity3;
import com.drametro.itravel.ui.personinfo.ContractActivity;
import com.drametro.itravel.ui.personinfo.ModifyPasswordActivity;
import com.drametro.itravel.ui.personinfo.PersonInfoActivity;
import com.drametro.itravel.ui.personinfo.SettingActivity;
import com.drametro.itravel.utils.CustomerUtil;
import com.drametro.qwalking.server.StandInServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Account jobs. */
public class AccountTest extends JobTest {

    /** As in a fresh process: no main screen alive yet (an earlier test's may linger), no WeChat answer set. */
    @Test
    public void logInWithPhoneAndPassword() {
        // This relies on the server knowing mobile 13800000001 with password 123456;
        // changePassword restores exactly that pair.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_username, "13800000001");
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_btn);
        // The login reply comes back asynchronously. The screen finishes only after the reply has
        // been handled, so the started activity is checked after that.
        waitFor(() -> login.isFinishing());
        assertEquals(MenuActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // the chat sign-in takes the user's own token, not one password shared by all
        assertEquals(new SharePreferenceUtil(login, "userLogin").getToken(), EMClient.getInstance().getLoginPassword());
    }

    @Test
    public void logInWithWeChat() {
        // The WeChat id is linked to the server's second user. answerUid makes the share API hand
        // that id back when the WeChat button is tapped.
        server.users.get(1).put("ym_user_id", "wx-2");
        UMShareAPI.answerUid("wx-2");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.wx_regist_btn);
        waitFor(() -> login.isFinishing());
        // The chat login uses that user's chat id, which shows the WeChat id was matched to the
        // right row.
        assertEquals("qw2", EMClient.getInstance().getCurrentUser());
        next(login, MenuActivity.class);
    }

    @Test
    public void registerWithSmsCode() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_regist_btn);
        RegisterActivity1 reg = next(login, RegisterActivity1.class);
        // sendCode leaves the SMS code the server issued typed into the code field.
        sendCode(reg, R.id.login_username, "13800000010");
        type(reg, R.id.register_password, "abcdef");
        // The tap is repeated until the code request's reply is in. A tap made before then only
        // shows the "use the phone that got the code" toast.
        tapWhenCodeIn(reg, R.id.button_next);
        waitFor(() -> reg.isFinishing());
        assertEquals("恭喜您，注册成功，请完善信息", toast());
        // The server keeps the password as typed.
        assertEquals("abcdef", user("mobile", "13800000010").s("password"));
        next(reg, ImproveInfoActivity.class);
    }

    @Test
    public void readRegistrationAgreement() {
        RegisterActivity1 reg = start(RegisterActivity1.class);
        click(reg, R.id.register_contract);
        ContractActivity contract = next(reg, ContractActivity.class);
        assertEquals("注册协议", text(contract, R.id.title));
        // The agreement page loads a URL ending in the register path of the about-us web pages.
        assertTrue(shadowOf((WebView) contract.findViewById(R.id.web_view)).getLastLoadedUrl()
                .endsWith("/guanyuwomen_app_web/register"));
    }

    @Test
    public void resetForgottenPassword() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.forget_password);
        FindPwdActivity find = next(login, FindPwdActivity.class);
        sendCode(find, R.id.login_username, "13800000002");
        type(find, R.id.register_password, "newpass");
        tapWhenCodeIn(find, R.id.button_next);
        waitFor(() -> find.isFinishing());
        assertEquals("密码修改成功", toast());
        // The reset changes the password of the existing row for that mobile.
        assertEquals("newpass", user("mobile", "13800000002").s("password"));
    }

    @Test
    public void verifyPhoneOfNewWeChatAccount() {
        // No server user carries this WeChat id, so login has to detour through phone
        // verification.
        UMShareAPI.answerUid("wx-new");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.wx_regist_btn);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("请先验证手机号", toast());
        ImprovePhoneActivity phone = next(login, ImprovePhoneActivity.class);
        sendCode(phone, R.id.phone, "13800000011");
        tapWhenCodeIn(phone, R.id.button_ok);
        waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
        // Verifying the phone writes the mobile onto the new row keyed by the WeChat id.
        assertEquals("13800000011", user("ym_user_id", "wx-new").s("mobile"));
        next(phone, ImproveInfoActivity.class);
    }

    @Test
    public void giveNameAndIdCardAtLogin() {
        // This user has no name or id card number. Logging in therefore sends the user to
        // ImproveInfoActivity instead of the main screen.
        StandInServer.M u = new StandInServer.M();
        u.put("id", "9");
        u.put("im_user_id", "qw9");
        u.put("mobile", "13800000009");
        u.put("password", "123456");
        server.users.add(u);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_username, "13800000009");
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_btn);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("请完善个人信息", toast());
        ImproveInfoActivity info = next(login, ImproveInfoActivity.class);
        type(info, R.id.idcard_name, "王九");
        type(info, R.id.idcard_num, "340000199505051234");
        click(info, R.id.button_ok);
        waitFor(() -> info.isFinishing());
        assertEquals("填写成功，请登录", toast());
        // The name and id number are written onto the same row object that was added above.
        assertEquals("王九/340000199505051234", u.s("name") + "/" + u.s("idcard_num"));
    }

    @Test
    public void logOut() {
        login("13800000001");
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.exit);
        // Logging out needs the confirmation dialog's OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        next(setting, LoginActivity.class);
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // Afterwards the stored token is empty, and no user info is cached.
        assertEquals("", new SharePreferenceUtil(setting, "userLogin").getToken());
        assertNull(CustomerUtil.getUserInfo(setting));
    }

    @Test
    public void changePassword() {
        login("13800000001");
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.secret);
        ModifyPasswordActivity modify = next(setting, ModifyPasswordActivity.class);
        type(modify, R.id.old_psd, "123456");
        type(modify, R.id.new_psd, "654321");
        type(modify, R.id.new_pwd_again, "654321");
        // The old password now passes the check on the device but fails on the server, so the save
        // is refused.
        user("mobile", "13800000001").put("password", "000000"); // changed elsewhere: the server refuses
        click(modify, R.id.save_psd);
        waitFor(() -> "修改失败".equals(toast()));
        // After a refusal the save button is enabled again, so the user can retry.
        assertTrue(modify.findViewById(R.id.save_psd).isEnabled());
        // The server password is restored, so the same tap now succeeds.
        user("mobile", "13800000001").put("password", "123456");
        click(modify, R.id.save_psd);
        waitFor(() -> modify.isFinishing());
        assertEquals("密码修改成功", toast());
        assertEquals("654321", user("mobile", "13800000001").s("password"));
    }

    @Test
    public void changePhoneFromPersonalInfo() {
        login("13800000001");
        PersonInfoActivity info = start(PersonInfoActivity.class);
        click(info, R.id.user_phone_rl);
        ImprovePhoneActivity phone = next(info, ImprovePhoneActivity.class);
        assertEquals("更换手机号", text(phone, R.id.title));
        sendCode(phone, R.id.phone, "13900000001");
        tapWhenCodeIn(phone, R.id.button_ok);
        // Waits on the personal-info screen: the new number must reach the screen underneath, not
        // only the server.
        waitFor(() -> "13900000001".equals(text(info, R.id.user_phone)));
        assertTrue(phone.isFinishing());
        // Id 1 shows the existing account changed its mobile; no new row was made.
        assertEquals("1", user("mobile", "13900000001").s("id"));
    }

    @Test
    public void loginAndRegistrationChecks() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_username, "13800000001");
        type(login, R.id.login_password, "");
        click(login, R.id.login_btn);
        // An empty password gives a field error at once, without a request.
        assertEquals(login.getString(R.string.login_password_empty), error(login, R.id.login_password));
        type(login, R.id.login_password, "wrong1");
        click(login, R.id.login_btn);
        waitFor(() -> "用户名或密码错误".equals(toast()));
        // answerCancel makes the next WeChat login report a cancel, which shows as a toast.
        UMShareAPI.answerCancel();
        click(login, R.id.wx_regist_btn);
        assertEquals("取消了", toast());

        RegisterActivity1 reg = start(RegisterActivity1.class);
        // This mobile is already registered, so the server refuses once the password is long
        // enough.
        sendCode(reg, R.id.login_username, "13800000001");
        type(reg, R.id.register_password, "abc");
        tapWhenCodeIn(reg, R.id.button_next);
        // A three-letter password fails on the device before any request.
        assertEquals("密码必须大于六位", error(reg, R.id.register_password));
        type(reg, R.id.register_password, "abcdef");
        click(reg, R.id.button_next);
        waitFor(() -> "该手机号已注册".equals(toast()));
        // A wrong code replaces the real one; the server rejects it.
        type(reg, R.id.login_code, "x");
        click(reg, R.id.button_next);
        waitFor(() -> "验证码有误".equals(toast()));
        // An empty reply for the registration path leaves the app with nothing to parse.
        server.answers.put("register/regist_user", ""); // a reply without the new user
        // The real code is typed again because the field still holds "x".
        type(reg, R.id.login_code, server.codes.get("13800000001"));
        click(reg, R.id.button_next);
        waitFor(() -> "抱歉,数据解析失败,请稍后再试".equals(toast()));
    }

    @Test
    public void completeProfileAfterRegistration() throws Exception {
        login("13800000001");
        RegisterActivity3 reg = start(RegisterActivity3.class);
        type(reg, R.id.userNickname, "山行者");
        type(reg, R.id.userAddress, "太平");
        click(reg, R.id.regist_button);
        // Profile data goes out as a chat message. Its RequestData attribute holds the
        // 3DES-encrypted, Base64 request.
        List<EMMessage> messages = EMClient.getInstance().chatManager().getSentMessages();
        String sent = messages.get(messages.size() - 1).getStringAttribute("RequestData", "");
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        // Decrypts the request the same way EncryptUntilsTest does, with the key zero-padded to 24
        // bytes.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf("DES_KEY_PLACEHOLDER".getBytes("UTF-8"), 24), "DESede"));
        String request = new String(cipher.doFinal(Base64.decode(sent, Base64.NO_WRAP)), "UTF-8");
        // The decrypted request is the assertion message, so a failure shows what was actually
        // sent.
        assertTrue(request, request.contains("\"nickname\":\"山行者\"") && request.contains("\"address\":\"太平\""));
    }

    @Test
    public void profileFormChecks() {
        login("13800000001");
        ImproveInfoActivity info = start(ImproveInfoActivity.class);
        type(info, R.id.idcard_name, "张山");
        type(info, R.id.idcard_num, "3400001990010112a");
        // The trailing letter is refused by the field, leaving 16 digits.
        assertEquals("3400001990010112", text(info, R.id.idcard_num));
        click(info, R.id.button_ok);
        // Sixteen digits are short of the 18 an id card number needs.
        assertEquals("请输入18位身份证号", toast());

        ModifyPasswordActivity modify = start(ModifyPasswordActivity.class);
        type(modify, R.id.old_psd, "111111");
        click(modify, R.id.save_psd);
        // The error appears without waiting, so the old password is checked on the device.
        assertEquals("原密码不正确！", error(modify, R.id.old_psd));
        type(modify, R.id.old_psd, "123456");
        type(modify, R.id.new_psd, "654321");
        type(modify, R.id.new_pwd_again, "654320");
        click(modify, R.id.save_psd);
        // The two new passwords differ in their last digit.
        assertEquals("两次密码不相同！", error(modify, R.id.new_pwd_again));
        // Neither failed save reached the server.
        assertEquals("123456", user("mobile", "13800000001").s("password"));
    }

    /** Types the mobile, asks for the SMS code and types the code the server sent. */
    private void sendCode(Activity screen, int mobileField, String mobile) {
        type(screen, mobileField, mobile);
        click(screen, R.id.button_code);
        // The code exists only once the server has handled the request, so typing it earlier would
        // type null.
        waitFor(() -> server.codes.containsKey(mobile));
        type(screen, R.id.login_code, server.codes.get(mobile));
    }

    /** Taps the button until the code's reply has come in (no more "请使用发送验证码的手机号"). */
    private static void tapWhenCodeIn(Activity screen, int button) {
        waitFor(() -> {
            // Toasts are cleared before each tap, so an old message cannot end the wait. A tap
            // that shows no toast also ends it.
            ShadowToast.reset();
            click(screen, button);
            return !"请使用发送验证码的手机号".equals(toast());
        });
    }

    private StandInServer.M user(String key, String value) {
        // Throws NoSuchElementException when no row matches. value must not be null.
        return server.users.stream().filter(u -> value.equals(u.s(key))).findFirst().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String error(Activity screen, int id) {
        CharSequence e = ((TextView) screen.findViewById(id)).getError();
        // Returns null when the field shows no error.
        return e == null ? null : e.toString();
    }
}
