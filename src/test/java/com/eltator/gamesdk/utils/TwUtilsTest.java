package com.eltator.gamesdk.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** addRInfo 按名字在应用包（manifest 的 package）的资源里查 id */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TwUtilsTest {

    @Test
    public void addRInfoResolvesAppResourceByName() {
        Application app = RuntimeEnvironment.getApplication();
        int id = TwUtils.addRInfo(app, "string", "app_name");
        // The id comes from the app's own R class, not the library's.
        assertEquals(com.talvaro.main.R.string.app_name, id);
        assertEquals("Eltator", app.getString(id));
        // An unknown name yields 0 rather than an exception.
        assertEquals(0, TwUtils.addRInfo(app, "string", "no_such_name"));
    }

    @Test
    public void addRInfoWithoutContextUsesHeldApplication() {
        Application app = RuntimeEnvironment.getApplication();
        // The two-argument form reads the context from ContextHolder, so it must be initialised
        // first.
        ContextHolder.init(app);
        assertEquals("Eltator", app.getString(TwUtils.addRInfo("string", "app_name")));
    }
}
