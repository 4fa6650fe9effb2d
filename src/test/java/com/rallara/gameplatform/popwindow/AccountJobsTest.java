/*
 * Plays account management and account binding through the SDK's windows, pressing and typing into
 * views found by their shown text or hint. Each step checks the toast the screen or the server
 * answers with, and then the server's account record and the locally kept password. The session's
 * heard collects login, logout and setting events as strings, and the assertions compare them in
 * order. toastOf and codeTo tie each press to the toast it causes, so no check reads a toast left
 * by an earlier step.
 */
package com.rallara.gameplatform.popwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static player.Player.account;
import static player.Player.find;
import static player.Player.press;
import static player.Player.settle;
import static player.Player.texts;
import static player.Player.toast;
import static player.Player.type;
import static player.Player.waitFor;

import com.fl.gamehelper.base.info.UserInfo;
import com.fl.gamehelper.ui.util.PreferenceUtil;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class AccountJobsTest extends SdkSession {

    /** Presses the button and waits for the toast it brings (the screen's or the server's). */
    private String toastOf(String button) {
        // Counts toasts before pressing, so the wait ends only on a toast this press caused, even
        // one whose text repeats an earlier toast.
        int shown = ShadowToast.shownToastCount();
        press(button);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return toast();
    }

    /** Asks for a check code to the contact typed, and returns the code the server sent. */
    private String codeTo(String contact) {
        assertEquals("验证码已发送到 " + contact, toastOf("获取验证码"));
        // The server keeps the code it sent in codes, keyed by the phone number or email.
        return server.codes.get(contact);
    }

    @Test
    public void accountManagementChangesThePasswordAndLogsOut() {
        // Before any login, account management shows only the log-in-first toast and opens no
        // window.
        sdk.FlAccountManage(accounts, logins);
        settle(100);
        assertEquals("您尚未登录，请先登录账号", toast());
        assertFalse(texts().contains("帐号管理"));
        StandInServer.Account acc = account(server, "player1", "secret1");
        logIn(acc);
        // Dismisses the security prompt that follows this login.
        press("以后再说");

        sdk.FlAccountManage(accounts, logins);
        settle(100);
        assertEquals(Arrays.asList("帐号管理", "飞流帐号： ", "player1", "修改密码"), texts().subList(0, 4));
        press("修改密码");
        type("请输入新密码", "newpass1");
        type("请确认新密码", "newpass1");
        // Checks run in a fixed order: an empty old password is refused on screen, a wrong one by
        // the server, then a new one under six characters, then a confirmation that differs, each
        // with its own toast.
        assertEquals("输入的原密码错误", toastOf("保存"));
        type("请输入原密码", "wrong11");
        assertEquals("wrong password", toastOf("保存"));
        type("请输入原密码", "secret1");
        type("请输入新密码", "12345");
        assertEquals("密码长度不能低于6位", toastOf("保存"));
        type("请输入新密码", "newpass2");
        assertEquals("输入的两次密码不一致", toastOf("保存"));
        type("请输入新密码", "newpass1");
        assertEquals("password changed", toastOf("保存"));
        // The change reaches both the server's account and the password kept locally for that
        // name.
        assertEquals("newpass1", acc.password);
        assertEquals("newpass1", PreferenceUtil.getPwd(game, "player1"));

        press("退出帐号");
        // The first logout press only asks for confirmation.
        assertTrue(texts().containsAll(Arrays.asList("注销登录", "注销当前登录可以切换帐号，确认要注销登录吗？")));
        press("取消");
        press("退出帐号");
        assertEquals("logged out", toastOf("确定"));
        // Logout is reported after the login, and it clears the server's session, the stored user
        // name and FlLoginStatus, which answers 0.
        assertEquals(Arrays.asList("login " + acc.uuid, "logout"), heard);
        assertFalse(server.loggedIn.contains(acc.uuid));
        assertEquals("", UserInfo.getUserInfo(game).getmUserName());
        assertEquals(0, sdk.FlLoginStatus());
        assertFalse(texts().contains("帐号管理"));
    }

    @Test
    public void promptAfterLoginLinksAPhoneAndAccountManagementAnEmail() {
        StandInServer.Account acc = account(server, "player2", "secret2");
        logIn(acc);
        // Login to an account with no phone or email bound opens the security prompt first.
        assertEquals("帐号安全提示", texts().get(0));
        press("现在关联");
        assertEquals(Arrays.asList("手机密保(推荐)", "当前用户:", "player2"), texts().subList(0, 3));
        type("请输入手机号", "1381234567");
        assertEquals("输入的手机格式错误", toastOf("获取验证码"));
        type("请输入手机号", "13812345678");
        String code = codeTo("13812345678");
        assertFalse(texts().contains("获取验证码")); // counting down to the next request
        // Picks a wrong code that differs from the real one whatever six digits the server chose.
        type("请输入验证码", "000000".equals(code) ? "111111" : "000000");
        assertEquals("wrong check code", toastOf("验证身份"));
        type("请输入验证码", code);
        assertEquals("bound", toastOf("验证身份"));
        assertEquals("13812345678", acc.mobile);
        // Binding a contact to a registered account is reported as setting 1, while a guest's bind
        // in the tests below is reported as setting 0.
        assertEquals(Arrays.asList("login " + acc.uuid, "setting 1"), heard);
        assertFalse(texts().contains("手机密保(推荐)"));

        sdk.FlAccountManage(accounts, logins);
        settle(100);
        assertTrue(texts().contains("手机密保：13812345678"));
        // The row pads its label with spaces up to its status, so find needs the exact spaced
        // string.
        press(find("邮箱密保                              未设置"));
        assertEquals("邮箱密保", texts().get(0));
        type("请输入邮箱", "p2@mail");
        assertEquals("输入的邮箱格式错误", toastOf("获取验证码"));
        type("请输入邮箱", "p2@mail.example.com");
        type("请输入验证码", codeTo("p2@mail.example.com"));
        assertEquals("bound", toastOf("完成验证"));
        assertEquals("p2@mail.example.com", acc.email);
        assertEquals("setting 1", heard.get(2));
        assertTrue(texts().contains("邮箱密保：p2@mail.example.com")); // back in account management

        press("退出帐号");
        press("确定");
        sdk.FlAccountBind(); // bound: no prompt
        settle(100);
        assertFalse(texts().contains("帐号安全提示"));
    }

    @Test
    public void guestBindsToAPhoneFromThePrompt() {
        // guest logs in as a guest and returns its uuid, which keys the server's accounts map; a
        // guest is offered binding instead of linking.
        String uuid = guest();
        assertEquals(Arrays.asList("帐号安全提示", UiStringValues.SECURITYPROMPT_SAYBIND[0], "现在绑定", "以后再说"), texts());
        press("现在绑定");
        assertEquals("手机号绑定(推荐)", texts().get(0));
        type("请输入手机号", "1391234567");
        type("请输入验证码", "123456");
        assertEquals("输入的手机格式错误", toastOf("验证身份"));
        type("请输入手机号", "13912345678");
        String code = codeTo("13912345678");
        type("请输入验证码", "000000".equals(code) ? "111111" : "000000");
        assertEquals("wrong check code", toastOf("验证身份"));
        type("请输入验证码", code);
        press("验证身份");
        waitFor(() -> heard.contains("setting 0"));
        StandInServer.Account acc = server.accounts.get(uuid);
        // A phone bind turns the guest into an account named by the number, with account type 0.
        assertEquals("13912345678/0", acc.username + "/" + acc.accountType);
        assertNotEquals("123456", acc.password); // the account's own, shown to the player
        assertTrue(texts().containsAll(Arrays.asList("账号:", "13912345678", "初始密码:", acc.password)));
        // FlLoginStatus answers 1 while logged in, as against 0 after logout above.
        assertEquals(1, sdk.FlLoginStatus());
    }

    @Test
    public void guestBindsToANameFromAccountManagement() {
        String uuid = guest();
        press("以后再说");
        sdk.FlAccountManage(accounts, logins);
        settle(100);
        assertEquals(Arrays.asList("帐号管理", "游客id: ", uuid, "示例帐号                              未绑定"), texts().subList(0, 4));
        press("示例帐号                              未绑定");
        assertEquals("手机号绑定(推荐)", texts().get(0));
        touch(find("您同时也可以使用用户名进行绑定"), 1, 1);
        assertEquals("绑定帐号", texts().get(0));
        press("随机");
        // The random-name press fills the name field after it returns, so the name is read only
        // once the field is non-empty.
        waitFor(() -> find("请输入用户名").length() > 0);
        String name = find("请输入用户名").getText().toString();
        type("请输入密码", "12345");
        assertEquals("密码长度不能低于6位", toastOf("绑定"));
        type("请输入密码", "pass123");
        press("绑定");
        waitFor(() -> heard.contains("setting 0"));
        StandInServer.Account acc = server.accounts.get(uuid);
        // A name bind keeps the typed password and gives type 5, against type 0 for a phone bind.
        assertEquals(name + "/pass123/5", acc.username + "/" + acc.password + "/" + acc.accountType);
        assertEquals("pass123", PreferenceUtil.getPwd(game, name));
        assertEquals(1, sdk.FlLoginStatus());
    }
}
