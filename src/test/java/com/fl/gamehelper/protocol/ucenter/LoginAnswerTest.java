package com.fl.gamehelper.protocol.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.FlResponseBase;
import com.fl.gamehelper.base.info.AccountInfo;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.MetaData;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.game.ActiveUserRequest;
import com.fl.gamehelper.protocol.game.ActiveUserResponse;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;
import com.rallara.gameplatform.popwindow.UiPublicFunctions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** What the answers to login, register and logout leave in the account data the SDK keeps. */
@RunWith(RobolectricTestRunner.class)
public class LoginAnswerTest {
    private static final String PORTAL = "http://app.gamesdk.example/gamesdk/portal01";
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final GameInfo game = new MetaData(ctx).createGameInfo();
    private final DataCollection dc = new DataCollection(ctx);
    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start();
        dc.setmGameInfo(game);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** sends as the windows do, and on a result keeps the answer as they do; gives "result" or "refused <tips>" */
    private String send(FlRequestBase request, FlResponseBase response) throws Exception {
        final String[] got = new String[1];
        NetDataEngine engine = new NetDataEngine(new NetDataCallBack() {
            public void onResult(ResponseData d) {
                if (d instanceof LoginResponse || d instanceof RegistResponse || d instanceof LogoutResponse) {
                    response.savePropertiesInfo();
                }
                if (d instanceof NickNameResponse) {
                    ((NickNameResponse) d).saveNickName();
                }
                got[0] = "result";
            }
            public void onError(ResponseErrorInfo e) { got[0] = "error " + e.mErrorTips; }
            public void onProtocolError(ResponseData d) { got[0] = "refused " + d.tips; }
        }, ctx);
        request.setmUrl(PORTAL);
        engine.setmRequest(request);
        engine.setmResponse(response);
        engine.connection();
        for (int i = 0; i < 500 && got[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got[0];
    }

    private String register(String name) throws Exception {
        RegistRequest regist = new RegistRequest(dc, game);
        regist.initData(name, "123456", "", "3", "5");
        return send(regist, new RegistResponse(dc));
    }

    private String login(String name, String password) throws Exception {
        return send(new LoginRequest(dc, name, password, game), new LoginResponse(dc));
    }

    @Test
    public void registerThenLoginLeavesTheAccountItsNicknameAndTheDevicesRecord() throws Exception {
        assertEquals("result", send(new ActiveUserRequest(dc, game), new ActiveUserResponse(dc)));
        assertFalse(ServiceInfo.getUid(ctx).isEmpty());
        assertEquals("result", register("abcd"));
        assertEquals("abcd", new AccountInfo(ctx).getFlnickname());

        assertEquals("result", login("abcd", "123456"));
        AccountInfo account = new AccountInfo(ctx);
        PropertiesInfo properties = new PropertiesInfo(ctx);
        assertEquals("1", account.getLoginStatus());
        assertEquals(server.accounts.values().iterator().next().uuid, account.getUuid());
        assertFalse(account.getSign().isEmpty() || account.getTimestamp().isEmpty());
        assertEquals("abcd/5/abcd", properties.username + "/" + properties.accountType + "/" + account.getFlnickname());
        assertEquals(1, UiPublicFunctions.getLoginStatus(ctx));

        AccountRecordResponse records = new AccountRecordResponse(dc);
        assertEquals("result", send(new AccountRecordRequest(dc, game), records));
        assertEquals("abcd", records.getAccountRecord().get(0).getmShowName());
    }

    @Test
    public void refusedLoginsAndLogoutLeaveTheLoggedOutState() throws Exception {
        assertTrue(login("abcd", "123456").startsWith("refused "));
        assertEquals("0/", new AccountInfo(ctx).getLoginStatus() + "/" + new AccountInfo(ctx).getUuid());
        assertEquals("result", register("abcd"));
        assertTrue(register("abcd").startsWith("refused "));
        assertEquals("1", new AccountInfo(ctx).getLoginStatus());

        assertEquals("result", send(new LogoutRequest(dc, game), new LogoutResponse(dc)));
        assertEquals(0, UiPublicFunctions.getLoginStatus(ctx));
        assertTrue(login("abcd", "654321").startsWith("refused "));
        AccountInfo account = new AccountInfo(ctx);
        assertEquals("0//", account.getLoginStatus() + "/" + account.getUuid() + "/" + account.getSign());
    }
}
