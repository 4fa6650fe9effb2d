package com.rallara.gameplatform.popwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static player.Player.find;
import static player.Player.images;
import static player.Player.press;
import static player.Player.settle;
import static player.Player.texts;
import static player.Player.toast;
import static player.Player.type;
import static player.Player.views;
import static player.Player.waitFor;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.rallara.gameplatform.FlGamePlatform;
import com.rallara.gameplatform.listener.FLOnLoginListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import standin.StandInServer.Account;

/** Register, find password, service terms and user agreement, played from the login window of FlLogin(false). */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {
    private static final String PHONE = "13812345678";
    private StandInServer server;
    private Activity game;
    private FlGamePlatform platform;
    private final List<String> said = new ArrayList<String>();
    private final FLOnLoginListener listener = new FLOnLoginListener() {
        public void OnLoginComplete(String uuid, String sign, String timestamp) { said.add("complete " + uuid); }
        public void OnLoginCancel() { said.add("cancel"); }
        public void OnLoginFailed() { said.add("failed"); }
    };

    @Before
    public void startGame() {
        server = StandInServer.start();
        game = Robolectric.setupActivity(Activity.class);
        platform = new FlGamePlatform(game);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Account account(String name) {
        for (Account acc : server.accounts.values()) {
            if (acc.username.equals(name)) {
                return acc;
            }
        }
        return null;
    }

    /** an account of the server's, registered before, with a phone bound or none ("") */
    private Account keep(String name, String mobile) {
        Account acc = new Account();
        acc.uuid = String.valueOf(200001 + server.accounts.size());
        acc.username = name;
        acc.password = "111111";
        acc.accountType = "5";
        acc.sourceid = "0";
        acc.mobile = mobile;
        server.accounts.put(acc.uuid, acc);
        return acc;
    }

    /** the button of the window on top that shows this text (a title may show it too) */
    private static Button button(String text) {
        for (Button button : all(Button.class)) {
            if (text.contentEquals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + text + " in " + texts());
    }

    /** what a game does to let its player log in: FlLogin(false, l) shows the login window */
    private void openLoginWindow() {
        platform.FlLogin(false, listener);
        settle(100);
    }

    /** the views of this kind in the window on top */
    private static <T> List<T> all(Class<T> kind) {
        List<T> found = new ArrayList<T>();
        for (View view : views()) {
            if (kind.isInstance(view)) {
                found.add(kind.cast(view));
            }
        }
        return found;
    }

    /** whether a field of the window on top shows this hint */
    private static boolean hinted(String hint) {
        for (View view : views()) {
            if (view instanceof TextView && hint.equals(String.valueOf(((TextView) view).getHint()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void registerWithTheOfferedNameLogsIn() {
        openLoginWindow();
        press("注册账号");
        press("您也可以使用用户名进行注册");
        waitFor(() -> find("请输入用户名").length() > 0);
        String name = find("请输入用户名").getText().toString();
        type("请输入密码", "abc12");
        press(button("注册"));
        assertEquals("密码长度不能低于6位", toast());
        type("请输入密码", "abc123");
        press(button("注册"));
        waitFor(() -> !said.isEmpty());

        assertEquals(Arrays.asList("complete " + account(name).uuid), said);
        assertEquals("abc123", account(name).password);
        assertEquals("abc123", PreferenceUtil.getPwd(game, name));
        assertTrue(texts().contains("帐号安全提示"));
    }

    @Test
    public void registerWithAPhoneNumberThenSetANewPassword() {
        openLoginWindow();
        press("注册账号");
        type("请输入手机号码", "1381234567");
        press("验证身份");
        assertEquals("输入的手机格式错误", toast());
        type("请输入手机号码", PHONE);
        press("验证身份");
        waitFor(() -> texts().contains("验证手机号"));
        assertEquals("验证码已发送到 " + PHONE, toast());
        type("请输入验证码", "000000");
        press(button("注册"));
        waitFor(() -> "wrong check code".equals(toast()));
        type("请输入验证码", server.codes.get(PHONE));
        press(button("注册"));
        waitFor(() -> texts().contains("注册成功"));
        assertTrue(texts().containsAll(Arrays.asList(PHONE, "123456", "使用默认密码登录")));
        assertTrue(said.isEmpty());

        type("请输入密码", "new123");
        press("重设密码并进入游戏");
        waitFor(() -> !said.isEmpty());
        assertEquals(Arrays.asList("complete " + account(PHONE).uuid), said);
        assertEquals("new123/" + PHONE, account(PHONE).password + "/" + account(PHONE).mobile);
        assertEquals("new123", PreferenceUtil.getPwd(game, PHONE));
        assertFalse(texts().contains("帐号安全提示")); // the phone is bound already
    }

    @Test
    public void findPasswordByTheBoundPhoneThenLogIn() {
        Account acc = keep("abcd", PHONE);
        openLoginWindow();
        type("用户名/手机号/邮箱", "abcd");
        press("忘记密码？   ");
        waitFor(() -> hinted("138****5678"));
        press("获取验证码");
        waitFor(() -> texts().contains("重置密码"));
        assertEquals("验证码已发送到 " + PHONE, toast());
        assertTrue(texts().contains("abcd"));
        type("请输入验证码", server.codes.get(PHONE));
        type("输入新密码", "222222");
        type("确认新密码", "222223");
        press("保存");
        assertEquals("输入的两次密码不一致", toast());
        type("输入新密码", "22222");
        type("确认新密码", "22222");
        press("保存");
        assertEquals("密码长度不能低于6位", toast());
        type("输入新密码", "222222");
        type("确认新密码", "222222");
        press("保存");
        waitFor(() -> texts().contains("飞流帐号登录"));
        assertEquals("222222", acc.password);

        type("密码", "222222");
        press("登录");
        waitFor(() -> !said.isEmpty());
        assertEquals(Arrays.asList("complete 200001"), said);
    }

    @Test
    public void backAndCloseReturnToTheScreenBeforeAndAnUnboundAccountGetsNoCode() {
        keep("efgh", "");
        openLoginWindow();
        press("注册账号");
        press("您也可以使用用户名进行注册");
        press(images().get(1)); // back
        assertTrue(texts().contains("手机号注册 (推荐)"));
        press(images().get(0)); // close
        assertTrue(texts().contains("飞流帐号登录"));

        type("用户名/手机号/邮箱", "efgh");
        press("忘记密码？   ");
        settle(300);
        assertTrue(hinted("请输入绑定的邮箱/手机"));
        press("获取验证码");
        assertEquals("输入的邮箱/手机格式错误", toast());
        type("请输入绑定的邮箱/手机", "13900000000");
        press("获取验证码");
        waitFor(() -> "cannot send a check code to 13900000000".equals(toast()));
        assertTrue(texts().contains("找回密码"));
        press(images().get(0));
        assertTrue(texts().contains("飞流帐号登录"));
        assertTrue(said.isEmpty());
    }

    @Test
    public void serviceTermsOpenFromBothRegisterScreensWhoseBoxGatesTheButton() {
        openLoginWindow();
        press("注册账号");
        String[][] screens = {{"手机号注册 (推荐)", "验证身份"}, {"注册", "注册"}};
        for (String[] screen : screens) {
            CheckBox agreed = all(CheckBox.class).get(0);
            agreed.performClick();
            assertFalse(button(screen[1]).isEnabled());
            agreed.performClick();
            assertTrue(button(screen[1]).isEnabled());
            press("《飞流游戏-服务条款》");
            assertEquals("服务条款", texts().get(0));
            assertEquals("http://wap.vendor.example/wap/agreement/index.jsp",
                    shadowOf(all(WebView.class).get(0)).getLastLoadedUrl());
            press(images().get(0));
            assertTrue(texts().contains(screen[0]));
            if (screen == screens[0]) {
                press("您也可以使用用户名进行注册");
            }
        }
    }

    @Test
    public void userAgreementNeedsBothBoxesThenAgreeGivesZeroAndBackOne() throws Exception {
        // a fresh process: the agreement's helper keeps the first context and listener it is given
        Field instance = ShowUserAgreementActivity.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        List<Integer> results = new ArrayList<Integer>();
        for (int round = 0; round < 2; round++) {
            platform.FlShowUserAgreement(r -> results.add(r));
            ActivityController<FLSdkActivity> page = Robolectric.buildActivity(FLSdkActivity.class,
                    shadowOf(game).getNextStartedActivity()).setup();
            assertTrue(texts().containsAll(Arrays.asList("서비스 이용약관", "개인정보 수집 및 이용안내")));
            assertEquals("file:///android_asset/kr_agreementpersonalinfo.htm",
                    shadowOf(all(WebView.class).get(1)).getLastLoadedUrl());
            if (round == 0) {
                CheckBox second = all(CheckBox.class).get(1);
                second.performClick();
                assertFalse(button("동의").isEnabled());
                second.performClick();
                press(button("동의"));
            } else {
                press(all(ImageView.class).get(0)); // back
            }
            assertTrue(page.get().isFinishing());
            page.pause().stop().destroy();
        }
        assertEquals(Arrays.asList(0, 1), results);
    }
}
