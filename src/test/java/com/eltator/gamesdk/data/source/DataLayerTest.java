package com.eltator.gamesdk.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.eltator.gamesdk.data.source.access.AccessService;
import com.eltator.gamesdk.data.source.access.Contract.LoginCallback;
import com.eltator.gamesdk.data.source.access.Contract.OnCommonCallback;
import com.eltator.gamesdk.data.source.access.Contract.RegisterCallback;
import com.eltator.gamesdk.data.source.business.BusinessService;
import com.eltator.gamesdk.data.source.business.Contract.GetDomainDataCallBack;
import com.eltator.gamesdk.data.source.payment.Contract.GetPayChannelCallback;
import com.eltator.gamesdk.data.source.payment.PaymentService;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BackupDomainUrlBean;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.RegisterBean;
import com.eltator.gamesdk.net.model.RetPayTypeBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.stub.server.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lib.curl.HttpNative;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The data layer against the server stand-in: each kind of request, and the error paths callers rest on */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Before
    public void setUp() {
        GameServer.start();
        // as after the game's activity started (TwConnectSDK)
        TwBaseInfo.gContext = RuntimeEnvironment.getApplication();
        // TwHttpUtils is shared, so a listener set by an earlier test is cleared here.
        TwHttpUtils.getInstance().setOnBusinessErrorCodeListener(null);
    }

    /** Runs the main looper until the answer is there: the callbacks come back on the main thread */
    static Object await(AtomicReference<Object> ref) throws InterruptedException {
        // 15-second deadline. Each pass idles the main looper so posted callbacks run, then sleeps
        // 10 ms.
        long end = System.currentTimeMillis() + 15000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Fails the test when no callback set the reference in time.
        assertNotNull("no answer", ref.get());
        return ref.get();
    }

    /** What the stand-in received last on a path, decoded */
    static Map<String, String> lastRequest(String path) {
        // Searched from the end so the newest request on the path wins; null when the path was
        // never hit.
        for (int i = GameServer.REQUESTS.size() - 1; i >= 0; i--) {
            if (path.equals(GameServer.REQUESTS.get(i).get("_path"))) {
                return GameServer.REQUESTS.get(i);
            }
        }
        return null;
    }

    /**
     * Both outcomes set ref so await returns on failure too; a failure becomes "code:msg" for
     * direct comparison.
     */
    LoginCallback login(final AtomicReference<Object> ref) {
        return new LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean response) {
                ref.set(response);
            }

            @Override
            public void onLoginFail(int code, String msg, String url, String params) {
                ref.set(code + ":" + msg);
            }
        };
    }

    @Test
    public void encryptedV2_registerLoginWrongPasswordAndExpiredSession() throws Exception {
        // nanoTime keeps the name new on each run, so register does not hit an existing account; %
        // 1000000 caps it at "t4u" plus six digits.
        String name = "t4u" + System.nanoTime() % 1000000;
        AccessService access = new AccessService();
        final AtomicReference<Object> ref = new AtomicReference<>();
        access.register(name, "secret1", new RegisterCallback() {
            @Override
            public void onRegistered(RegisterBean response) {
                ref.set(response);
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                // A failure leaves an Integer, so the cast below fails instead of passing.
                ref.set(code);
            }
        });
        RegisterBean registered = (RegisterBean) await(ref);
        assertEquals(name, registered.getData().getUname());
        assertEquals("secret1", GameServer.ACCOUNTS.get(name).pwd);
        assertEquals("1", lastRequest("/v2022/register").get("server_id"));
        // The server records that the body arrived encrypted.
        assertEquals("true", lastRequest("/v2022/register").get("_encoded"));

        // ref is reset before each request: await returns as soon as it is non-null, so a stale
        // value would pass at once.
        ref.set(null);
        access.loginByAccount(name, "secret1", login(ref));
        LoginInfoBean info = (LoginInfoBean) await(ref);
        assertEquals(name, info.getData().getUname());
        assertNotNull(info.getSessionId());

        // errorCode other than 0
        ref.set(null);
        access.loginByAccount(name, "wrong", login(ref));
        // A non-zero errorCode reaches onLoginFail with the server's message.
        assertEquals(GameServer.E_LOGIN + ":账号或密码错误", await(ref));

        // log out, then the dead session: 30060009 reaches the business error listener
        final AtomicReference<Object> notice = new AtomicReference<>();
        TwHttpUtils.getInstance().setOnBusinessErrorCodeListener(new TwHttpUtils.OnBusinessErrorCodeListener() {
            @Override
            public void onErrorCodeNotice(int code, String msg) {
                notice.set(code);
            }
        });
        TwBaseInfo.gSessionObj.setInfoBean(null, info);
        ref.set(null);
        access.sdkLogout(info.getSessionId(), new OnCommonCallback() {
            @Override
            public void onRequestSuccess(BaseDataV2 result) {
                ref.set(result.getErrorCode());
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                ref.set(code);
            }
        });
        // errorCode 0 means the logout succeeded.
        assertEquals(0, await(ref));
        ref.set(null);
        access.loadLoginInfoData(name, login(ref));
        // After logout the session lookup fails with E_SESSION both to the callback and to the
        // business error listener.
        assertTrue(((String) await(ref)).startsWith(GameServer.E_SESSION + ":"));
        assertEquals(GameServer.E_SESSION, notice.get());
    }

    @Test
    public void nativePath_backupDomain() throws Exception {
        final AtomicReference<Object> ref = new AtomicReference<>();
        new BusinessService().loadDomainData(new GetDomainDataCallBack() {
            @Override
            public void onLoadDomainDataSuccess(BackupDomainUrlBean domainBean) {
                ref.set(domainBean);
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                ref.set(code);
            }
        });
        BackupDomainUrlBean bean = (BackupDomainUrlBean) await(ref);
        assertEquals("https://sdkapi.example", bean.getData().get(0).getSdkapi());
        assertEquals("true", lastRequest("/v2022/backup_domain").get("_encoded"));
    }

    @Test
    public void olderDoCall_payChannel() throws Exception {
        final AtomicReference<Object> ref = new AtomicReference<>();
        new PaymentService().loadPayChannel(new GetPayChannelCallback() {
            @Override
            public void onPayChannelLoaded(RetPayTypeBean data) {
                ref.set(data);
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                ref.set(code);
            }
        });
        RetPayTypeBean bean = (RetPayTypeBean) await(ref);
        assertEquals(2, bean.getData().getPayType().size());
        // Older calls post to /sdk.php with the action in the "do" field.
        assertEquals("retPayType", lastRequest("/sdk.php").get("do"));
    }

    @Test
    public void transportFailures() throws Exception {
        final AtomicReference<Object> ref = new AtomicReference<>();
        BaseCallback<BaseDataV2> v2 = new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onNext(BaseDataV2 response) {
                ref.set(response);
            }

            @Override
            public void onError(int code, String msg, String url, String params) {
                // Code and URL together show which request failed and how.
                ref.set(code + " " + url);
            }
        };
        // unknown path: the stand-in answers 404
        TwHttpUtils.getInstance().postV2().url("https://sdkapi.example/v2022/no_such_api").setEncrypt(true).build().execute(v2);
        // The 404 comes from the server, after the encrypted request was sent.
        assertEquals("404 https://sdkapi.example/v2022/no_such_api", await(ref));
        // a host nobody serves: the connection fails (code 0)
        ref.set(null);
        TwHttpUtils.getInstance().postV2().url("https://nohost.invalid/v2022/init").setEncrypt(true).build().execute(v2);
        // .invalid names never resolve, so there is no HTTP status and the code is 0.
        assertEquals("0 https://nohost.invalid/v2022/init", await(ref));
        // older call, same failure
        ref.set(null);
        TwHttpUtils.getInstance().post().url("https://api.gamesdk.example/none.php").addDo("x").build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData response) {
                ref.set(response);
            }

            @Override
            protected void onError(int code, String msg) {
                ref.set(code);
            }
        });
        // The older Callback gets only the code, no URL.
        assertEquals(404, await(ref));
        // native path
        assertEquals("-1", HttpNative.performPostRequest("https://sdkapi.example/v2022/no_such_api", new String[0], new String[0], ""));
    }
}
