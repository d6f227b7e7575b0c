/*
 * Robolectric tests for FragmentMeActivity. They cover the logged-out prompt and the login round
 * trip, a profile and avatar loaded from the UserInfoServer serving stubs/userinfo, error toasts
 * and retries, and badges and shop links driven by system properties. They also check the screens
 * the entries open. setUp empties the preferences and sets English. tearDown stops any server and
 * clears the properties, which are JVM-wide. Server replies arrive off the main thread, so waitFor
 * sleeps in real time and idles the main looper until a condition holds.
 */
package com.briroria.hipaint.inkpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.briroria.hipaint.common.base.FileTool;
import com.briroria.hipaint.common.base.LanguageTool;
import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.inkpaint.DraftDraw;
import com.briroria.hipaint.inkpaint.R;

import example.paintvendor.UserInfoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FragmentMeActivityTest {
    private Context app;
    private SharedPreferenceUtil prefs;
    private UserInfoServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.mPreferences = null;
        prefs = SharedPreferenceUtil.getInstance(app);
        // Empties every stored value, so a logged-in id or nickname from an earlier test cannot
        // leak in.
        SharedPreferenceUtil.mPreferences.edit().clear().commit();
        // The language is stored before LanguageTool.init so the page's strings come out in
        // English, matching the asserted texts.
        prefs.setAppLanguage("EN");
        LanguageTool.init(app);
    }

    @After
    public void tearDown() {
        // server stays null when a test never started one or has already stopped it itself.
        if (server != null) {
            server.stop();
        }
        System.clearProperty("umeng.Huion_Web_Recommend");
        System.clearProperty("umeng.Huion_WebShop_Url");
    }

    // The stand-in member server, at the address the test JVM's hosts file gives www.paint-vendor.example.
    private void startServer() throws Exception {
        // The stubs/userinfo path is relative to the working directory of the test run.
        server = new UserInfoServer(new File("stubs/userinfo"));
        server.start();
    }

    private FragmentMeActivity open() {
        return Robolectric.buildActivity(FragmentMeActivity.class).setup().get();
    }

    private static String text(FragmentMeActivity me, int id) {
        return ((TextView) me.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks up to 500 times at 20 ms each, about ten seconds. Each pass idles the main looper
        // so replies posted from other threads get handled.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserting again turns a timeout into a test failure.
        assertTrue(done.getAsBoolean());
    }

    private Intent next(FragmentMeActivity me) {
        // Each call takes the next started intent off the queue, so consecutive calls see
        // consecutive launches.
        return shadowOf(me).getNextStartedActivity();
    }

    @Test
    public void fromDraftDrawLoggedOutShowsThePromptAndTheProfileOpensLogin() {
        DraftDraw home = Robolectric.buildActivity(DraftDraw.class).setup().get();
        // The home screen's me button opens this page and finishes the home screen.
        home.findViewById(R.id.iv_me).performClick();
        assertEquals(FragmentMeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        FragmentMeActivity me = open();
        assertEquals("Not logged in", text(me, R.id.iv_nickname));
        assertEquals("Tap to log in", text(me, R.id.iv_signature));
        assertEquals(R.drawable.ic_default_avatar, shadowOf(me.iv_user_avatar.getDrawable()).getCreatedFromResId());
        // With no login the avatar opens LoginActivity with From set to this page, and this page
        // finishes. Back on the login screen uses that extra to return here.
        me.iv_user_avatar.performClick();
        Intent login = next(me);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("FragmentMeActivity", login.getStringExtra("From"));
        assertTrue(me.isFinishing());

        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        page.findViewById(R.id.iv_back).performClick();
        assertEquals(FragmentMeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loggedInShowsTheStoredProfileThenTheServersAndItsAvatar() throws Exception {
        startServer();
        // A stored user id makes open() request that user's profile. The reply fills the views and
        // stores nickname, mail, id, sex type and avatar URL.
        prefs.setLoginedUserID(7);
        FragmentMeActivity me = open();
        waitFor(() -> text(me, R.id.iv_nickname).equals("Mei Lin"));
        assertEquals("Sketching every day", text(me, R.id.iv_signature));
        assertEquals("mei.lin@paint-vendor.example", prefs.getUserBindMail());
        assertEquals("100007", prefs.getUserID());
        assertEquals(2, prefs.getUserSexType());
        assertEquals("https://www.paint-vendor.example/avatar/7.png", prefs.getUserAvatarImgUrl());
        String path = prefs.getUserAvatarImgPath();
        assertEquals(FileTool.getFilePath(FileTool.getRoot(), "user_avatar.png", false), path);
        // The 360 px picture is sampled down to the 180 px the page asks for.
        assertEquals(180, BitmapFactory.decodeFile(path).getWidth());
        assertEquals(180, ((BitmapDrawable) me.iv_user_avatar.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void anUnknownUserFailedRequestsAndNoNetworkShowTheirToasts() throws Exception {
        startServer();
        // The server has no user 8. The test expects one toast, an error count back at 0, and no
        // nickname stored.
        prefs.setLoginedUserID(8);
        FragmentMeActivity me = open();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Could not get the user information", ShadowToast.getTextOfLatestToast());
        assertEquals(0, me.mErrorCnt);
        assertEquals("", prefs.getUserNickname());

        // With the server gone each request fails: three retries, then the toast.
        server.stop();
        server = null;
        prefs.setLoginedUserID(7);
        prefs.setUserNickname("Stored name");
        FragmentMeActivity again = open();
        // The stored nickname is shown right away, before the request fails.
        assertEquals("Stored name", text(again, R.id.iv_nickname));
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // Counted on the page's own handler: the first failure and three retries, then the toast.
        int[] fails = {0};
        // Wraps the page's handler so every fail message is counted before it is passed on to
        // handleMessage.
        again.mHandler = new Handler(Looper.getMainLooper(), msg -> {
            fails[0] += msg.what == FragmentMeActivity.GET_USER_INFO_FAIL_MESSAGE ? 1 : 0;
            return again.handleMessage(msg);
        });
        again.getUserInfo(7);
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(4, fails[0]);
        assertEquals(0, again.mErrorCnt);
        assertEquals("Could not get the user information", ShadowToast.getTextOfLatestToast());

        // With no active network a toast appears after only an idle, with no waiting for a
        // request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please check the network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badgesFollowTheRemoteVersionAndTheShopUrlTheLanguageAndRemoteValue() {
        // The remote version " 3 " is above the stored 2, so both badges show. Once the stored
        // version is 3 the badge is hidden, which shows the spaces are ignored.
        System.setProperty("umeng.Huion_Web_Recommend", " 3 ");
        prefs.setHuionWebRecommendVer(2);
        FragmentMeActivity me = open();
        assertEquals(View.VISIBLE, me.findViewById(R.id.iv_me_recommend).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.iv_web_new_recommend).getVisibility());
        me.iv_webshop.performClick();
        assertEquals("https://store.paint-vendor.example/?utm_medium=app&utm_source=sketchapp&utm_term=sketchapp", next(me).getDataString());
        prefs.setHuionWebRecommendVer(3);
        assertEquals(View.GONE, open().findViewById(R.id.iv_me_recommend).getVisibility());

        // A value of "1" selects the pen tablet collection link. Any other value, with spaces
        // trimmed, is opened as the link itself.
        System.setProperty("umeng.Huion_WebShop_Url", "1");
        me = open();
        me.iv_webshop.performClick();
        assertEquals("https://store.paint-vendor.example/collections/pen-tablet?utm_medium=app&utm_source=sketchapp&utm_term=pentablet", next(me).getDataString());
        System.setProperty("umeng.Huion_WebShop_Url", " https://shop.example/pens ");
        me = open();
        me.iv_webshop.performClick();
        Intent shop = next(me);
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("https://shop.example/pens", shop.getDataString());
        // The language is read at click time without reopening the page, and zh_CN overrides the
        // remote link.
        prefs.setAppLanguage("zh_CN");
        me.iv_webshop.performClick();
        assertEquals("https://store.paint-vendor-cn.example/?utm_medium=app&utm_source=sketchapp&utm_term=sketchapp", next(me).getDataString());
    }

    @Test
    public void entriesOpenTheirScreensAndBackGoesHome() {
        // The backup entry is hidden for one manufacturer and shown for another.
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals(View.GONE, open().iv_backup_setting.getVisibility());
        ShadowBuild.setManufacturer("HONOR");
        FragmentMeActivity me = open();
        assertEquals(View.VISIBLE, me.iv_backup_setting.getVisibility());
        int[] ids = {R.id.iv_device, R.id.iv_advise, R.id.iv_backup_setting};
        Class<?>[] screens = {DeviceActivity.class, AdviseActivity.class, ColoudSettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            me.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), next(me).getComponent().getClassName());
        }
        me.iv_suggest_feedback.performClick();
        assertEquals("http://sketch-help.paint-vendor.example/en/support/home", next(me).getDataString());
        // With no browser the help page opens in the app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        me.iv_suggest_feedback.performClick();
        Intent web = next(me);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://sketch-help.paint-vendor.example/en/support/home", web.getStringExtra("Url"));
        assertEquals("Help and feedback", web.getStringExtra("Title"));
        assertFalse(me.isFinishing());

        // Back opens the home screen and finishes this page, as the settings entry does below.
        me.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(DraftDraw.class.getName(), next(me).getComponent().getClassName());
        assertTrue(me.isFinishing());
        me = open();
        me.iv_setting.performClick();
        assertEquals(SettingActivity.class.getName(), next(me).getComponent().getClassName());
        assertTrue(me.isFinishing());
    }
}
