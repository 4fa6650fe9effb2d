package com.rallara.gameplatform.popwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static player.Player.account;
import static player.Player.all;
import static player.Player.find;
import static player.Player.images;
import static player.Player.press;
import static player.Player.settle;
import static player.Player.texts;
import static player.Player.toast;
import static player.Player.type;
import static player.Player.waitFor;

import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fl.gamehelper.ui.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer.Account;

/** Register, find password, service terms and user agreement, played from the login window of FlLogin(false). */
public class RegisterJobsTest extends SdkSession {
    /**
     * The phone used throughout; the recovery screen hints it masked to its first three and last
     * four digits.
     */
    private static final String PHONE = "13812345678";

    /** the server's account of this name */
    private Account named(String name) {
        // Takes the first server account with this user name; get throws when none has it, which
        // fails the test.
        return server.accounts.values().stream().filter(acc -> acc.username.equals(name)).findFirst().get();
    }

    /** the button of the window on top that shows this text (a title may show it too) */
    private static Button button(String text) {
        // Searches only Button views, so a title showing the same text is skipped; throws when no
        // button matches the whole text.
        return all(Button.class).stream().filter(b -> text.contentEquals(b.getText())).findFirst().get();
    }

    /** whether a field of the window on top shows this hint */
    private static boolean hinted(String hint) {
        // Reads the hint through String.valueOf, so a field with no hint compares as the text
        // null.
        return all(TextView.class).stream().anyMatch(field -> hint.contentEquals(String.valueOf(field.getHint())));
    }

    @Test
    public void registerWithTheOfferedNameLogsIn() {
        openLoginWindow();
        press("注册账号");
        press("您也可以使用用户名进行注册");
        // The user-name screen offers a name after it opens, so the test waits for the field
        // before reading it.
        waitFor(() -> find("请输入用户名").length() > 0);
        String name = find("请输入用户名").getText().toString();
        type("请输入密码", "abc12");
        press(button("注册"));
        // A five-character password is refused with the length toast and registers nothing.
        assertEquals("密码长度不能低于6位", toast());
        type("请输入密码", "abc123");
        press(button("注册"));
        // A registration that succeeds logs in, reported as login with the new account's uuid.
        waitFor(() -> !heard.isEmpty());

        assertEquals(Arrays.asList("login " + named(name).uuid), heard);
        assertEquals("abc123", named(name).password);
        assertEquals("abc123", PreferenceUtil.getPwd(game, name));
        assertEquals(name, sdk.FlAccountInfo()[1]); // the nickname
        // The new name account has no contact bound, so the security prompt follows.
        assertTrue(texts().contains("帐号安全提示"));
    }

    @Test
    public void registerWithAPhoneNumberThenSetANewPassword() {
        openLoginWindow();
        press("注册账号");
        type("请输入手机号码", "1381234567");
        press("验证身份");
        // Ten digits are refused as a phone number on screen, before the code screen opens.
        assertEquals("输入的手机格式错误", toast());
        type("请输入手机号码", PHONE);
        press("验证身份");
        waitFor(() -> texts().contains("验证手机号"));
        assertEquals("验证码已发送到 " + PHONE, toast());
        type("请输入验证码", "000000");
        press(button("注册"));
        // The server refuses a wrong code; only the code it keeps for PHONE registers the account.
        waitFor(() -> "wrong check code".equals(toast()));
        type("请输入验证码", server.codes.get(PHONE));
        press(button("注册"));
        waitFor(() -> texts().contains("注册成功"));
        String initial = named(PHONE).password; // the account's own, shown to the player
        assertNotEquals("123456", initial);
        assertTrue(texts().containsAll(Arrays.asList(PHONE, initial, "使用默认密码登录")));
        // The new-password field masks what is typed.
        assertTrue(find("请输入密码").getTransformationMethod() instanceof PasswordTransformationMethod);
        // Nothing is reported to the listener until a password is chosen.
        assertTrue(heard.isEmpty());

        type("请输入密码", "new123");
        press("重设密码并进入游戏");
        waitFor(() -> !heard.isEmpty());
        assertEquals(Arrays.asList("login " + named(PHONE).uuid), heard);
        // Registering by phone also binds the number as the account's mobile.
        assertEquals("new123/" + PHONE, named(PHONE).password + "/" + named(PHONE).mobile);
        assertEquals("new123", PreferenceUtil.getPwd(game, PHONE));
        assertFalse(texts().contains("帐号安全提示")); // the phone is bound already
    }

    @Test
    public void findPasswordByTheBoundPhoneThenLogIn() {
        Account acc = account(server, "abcd", "111111");
        acc.mobile = PHONE;
        openLoginWindow();
        type("用户名/手机号/邮箱", "abcd");
        // The link text ends in three spaces, which press must match exactly.
        press("忘记密码？   ");
        // The recovery screen looks up the typed name and then hints its bound phone, masked.
        waitFor(() -> hinted("138****5678"));
        press("获取验证码");
        waitFor(() -> texts().contains("重置密码"));
        assertEquals("验证码已发送到 " + PHONE, toast());
        assertTrue(texts().contains("abcd"));
        // Emptying codes lets the wait below prove that the resend made the server send a fresh
        // code.
        server.codes.clear();
        press("重新获取验证码");
        waitFor(() -> server.codes.containsKey(PHONE));
        type("请输入验证码", server.codes.get(PHONE));
        type("输入新密码", "222222");
        type("确认新密码", "222223");
        press("保存");
        // Saving checks that the two entries match before it checks their length.
        assertEquals("输入的两次密码不一致", toast());
        type("输入新密码", "22222");
        type("确认新密码", "22222");
        press("保存");
        assertEquals("密码长度不能低于6位", toast());
        type("输入新密码", "222222");
        type("确认新密码", "222222");
        press("保存");
        // A saved password returns to the login window, where the new password logs in.
        waitFor(() -> texts().contains("飞流帐号登录"));
        assertEquals("222222", acc.password);

        type("密码", "222222");
        press("登录");
        waitFor(() -> !heard.isEmpty());
        assertEquals(Arrays.asList("login " + acc.uuid), heard);
    }

    @Test
    public void backAndCloseReturnToTheScreenBeforeAndAnUnboundAccountGetsNoCode() {
        account(server, "efgh", "111111");
        account(server, "abcd", "111111").mobile = PHONE;
        openLoginWindow();
        press("注册账号");
        press("您也可以使用用户名进行注册");
        press(images().get(1)); // back
        // Back from the name screen returns to the phone register screen, and close then leaves
        // registration for the login window.
        assertTrue(texts().contains("手机号注册 (推荐)"));
        press(images().get(0)); // close
        assertTrue(texts().contains("飞流帐号登录"));

        type("用户名/手机号/邮箱", "abcd");
        press("忘记密码？   ");
        waitFor(() -> hinted("138****5678"));
        // Changing the account to one without that phone drops the masked hint, so a contact has
        // to be typed.
        type("请输入帐号", "efgh"); // abcd's phone is no contact of efgh
        settle(300);
        assertTrue(hinted("请输入绑定的邮箱/手机"));
        press("获取验证码");
        // A contact that is neither a phone number nor an email is refused on screen.
        assertEquals("输入的邮箱/手机格式错误", toast());
        type("请输入绑定的邮箱/手机", "13900000000");
        press("获取验证码");
        // A well-formed number that efgh has not bound is refused by the server, and the recovery
        // screen stays open.
        waitFor(() -> "cannot send a check code to 13900000000".equals(toast()));
        assertTrue(texts().contains("找回密码"));
        press(images().get(0));
        assertTrue(texts().contains("飞流帐号登录"));
        // Nothing in this test is reported as a login.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void aFieldFromALayoutHasOneBoxAndOneClearButton() {
        // An empty attribute set builds the field as a layout would; both layout constructors must
        // give exactly two children.
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        assertEquals(2, new FLEditText(game, attrs).getChildCount());
        assertEquals(2, new FLEditText(game, attrs, 0).getChildCount());
    }

    @Test
    public void serviceTermsOpenFromBothRegisterScreensWhoseBoxGatesTheButton() {
        openLoginWindow();
        press("注册账号");
        // Each row pairs a register screen's title with the button its terms box gates; the phone
        // screen comes first, then the name screen it links to.
        String[][] screens = {{"手机号注册 (推荐)", "验证身份"}, {"注册", "注册"}};
        for (String[] screen : screens) {
            CheckBox agreed = all(CheckBox.class).get(0);
            // The first click disables the button and the second enables it again, so the box
            // starts ticked.
            agreed.performClick();
            assertFalse(button(screen[1]).isEnabled());
            agreed.performClick();
            assertTrue(button(screen[1]).isEnabled());
            press("《飞流游戏-服务条款》");
            assertEquals("服务条款", texts().get(0));
            assertEquals("https://wap.vendor.example/wap/agreement/index.jsp",
                    shadowOf(all(WebView.class).get(0)).getLastLoadedUrl());
            // Closing the terms returns to the register screen they were opened from.
            press(images().get(0));
            assertTrue(texts().contains(screen[0]));
            // Compares references, so this holds only in the first pass, which moves on to the
            // name screen.
            if (screen == screens[0]) {
                press("您也可以使用用户名进行注册");
            }
        }
    }

    @Test
    public void userAgreementNeedsBothBoxesThenAgreeGivesZeroAndBackOne() {
        List<List<Integer>> results = new ArrayList<List<Integer>>();
        for (int round = 0; round < 2; round++) {
            List<Integer> answers = new ArrayList<Integer>(); // each call with a listener of its own
            results.add(answers);
            sdk.FlShowUserAgreement(answers::add);
            // The agreement is shown in a started screen, which the test builds from the queued
            // intent itself.
            ActivityController<FLSdkActivity> page = Robolectric.buildActivity(FLSdkActivity.class,
                    shadowOf(game).getNextStartedActivity()).setup();
            assertTrue(texts().containsAll(Arrays.asList("서비스 이용약관", "개인정보 수집 및 이용안내")));
            // The second WebView shows the personal-information text from the app's assets.
            assertEquals("file:///android_asset/kr_agreementpersonalinfo.htm",
                    shadowOf(all(WebView.class).get(1)).getLastLoadedUrl());
            if (round == 0) {
                // Unticking the second box disables the agree button, so both boxes must be ticked
                // to agree.
                CheckBox second = all(CheckBox.class).get(1);
                second.performClick();
                assertFalse(button("동의").isEnabled());
                second.performClick();
                press(button("동의"));
            } else {
                press(all(ImageView.class).get(0)); // back
            }
            // Either choice finishes the page, which is torn down before the next round starts a
            // new one.
            assertTrue(page.get().isFinishing());
            page.pause().stop().destroy();
        }
        // Agree answers 0 and back answers 1, each once to its own listener.
        assertEquals(Arrays.asList(Arrays.asList(0), Arrays.asList(1)), results);
    }
}
