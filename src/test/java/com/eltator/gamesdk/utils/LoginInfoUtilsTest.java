package com.eltator.gamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.eltator.gamesdk.net.model.LoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** 保存账号的规则：最近登录在末尾、重复登录不重复保存、删除三处同步 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginInfoUtilsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // getPackageLoginInfoFormSDCard and isHaveAccountFormSDCard take no context and rely on
        // ContextHolder.
        ContextHolder.init(app);
    }

    private static List<String> names(List<LoginInfo> list) {
        List<String> names = new ArrayList<>();
        for (LoginInfo info : list) names.add(info.getU());
        return names;
    }

    @Test
    public void reAddMovesAccountLastWithoutDuplicate() {
        LoginInfoUtils.addLoginInfoToSDCard(app, "alice", "pw1", true);
        LoginInfoUtils.addLoginInfoToSDCard(app, "bob", "pw2", true);
        // Adding alice again removes her older entry and appends her last, with the new password.
        LoginInfoUtils.addLoginInfoToSDCard(app, "alice", "pw3", true);

        List<String> expected = Arrays.asList("bob", "alice");
        // All three stores keep the same order, oldest first.
        assertEquals(expected, names(LoginInfoUtils.getInnerLoginInfo(app)));
        assertEquals(expected, names(LoginInfoUtils.getLoginInfoFormSDCard(app)));
        assertEquals(expected, names(LoginInfoUtils.getPackageLoginInfoFormSDCard()));
        assertEquals("pw3", LoginInfoUtils.getInnerLoginInfo(app).get(1).getP());
        // 最近登录的账号成为自动登录账号
        assertEquals("alice", TwUtils.getStringKeyForValue(app, "eltator_account"));
        assertEquals("pw3", TwUtils.getStringKeyForValue(app, "eltator_password"));

        List<LoginInfo> newestFirst = LoginInfoUtils.getInnerLoginInfo(app);
        // A reversed copy checks that getLastLoginInfo still picks alice from a newest-first list.
        Collections.reverse(newestFirst);
        assertEquals("alice", LoginInfoUtils.getLastLoginInfo(app, newestFirst).getU());
    }

    @Test
    public void passwordNotKeptWhenNotSaved() {
        // With save false the password is kept as an empty string, for the auto-login key as well.
        LoginInfoUtils.addLoginInfoToSDCard(app, "carol", "secret", false);
        LoginInfo info = LoginInfoUtils.getInnerLoginInfo(app).get(0);
        assertEquals("", info.getP());
        assertFalse(info.isS());
        assertEquals("", TwUtils.getStringKeyForValue(app, "eltator_password"));
    }

    @Test
    public void deleteRemovesAccountEverywhere() {
        LoginInfoUtils.addLoginInfoToSDCard(app, "alice", "pw1", true);
        LoginInfoUtils.addLoginInfoToSDCard(app, "bob", "pw2", true);
        assertTrue(LoginInfoUtils.isHaveAccountFormSDCard("bob"));

        // One delete clears the account from the inner store, the SD card and the package store.
        LoginInfoUtils.delAccountFormSDCard(app, "bob");

        assertEquals(Collections.singletonList("alice"), names(LoginInfoUtils.getInnerLoginInfo(app)));
        assertEquals(Collections.singletonList("alice"), names(LoginInfoUtils.getLoginInfoFormSDCard()));
        assertEquals(Collections.singletonList("alice"), names(LoginInfoUtils.getPackageLoginInfoFormSDCard()));
        assertFalse(LoginInfoUtils.isHaveAccountFormSDCard("bob"));
    }
}
