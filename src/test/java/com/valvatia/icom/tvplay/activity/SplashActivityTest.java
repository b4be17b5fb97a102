/*
 * Covers the splash screen's launch path: it is the launcher entry, it loads the category tree
 * that becomes the side menu, and it hands over to MainActivity. Two tests take the server away,
 * once by stopping it and once by putting a listener on its port that answers 503 to every path.
 * Both expect the network snackbar, whose retry action reloads once the normal server is back on
 * the same port.
 */
package com.valvatia.icom.tvplay.activity;

import android.content.Intent;
import android.widget.Button;

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.model.Category;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.TvPlayServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    /**
     * Builds the splash from the package's own launch intent after checking that the intent names
     * SplashActivity, so a changed launcher entry fails here.
     */
    static SplashActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    @Test
    public void startsThroughTheSplashToTheMainScreen() {
        final MainActivity main = TestSupport.startMain();
        // The expected order is Home first, the two fixed entries last and the content categories
        // somewhere between.
        List<String> menu = new ArrayList<>();
        for (Category category : AppContext.getInstance().categories) {
            menu.add(category.getName());
        }
        assertEquals("Trang chủ", menu.get(0));
        assertTrue(menu.toString(), menu.containsAll(java.util.Arrays.asList("Phim", "Video", "Truyền hình")));
        assertEquals("Giới thiệu", menu.get(menu.size() - 2));
        assertEquals("Thoát ứng dụng", menu.get(menu.size() - 1));
        // Home's sections load after the menu, so their titles are waited for instead of read at
        // once.
        TestSupport.waitFor("the Home sections", () ->
                TestSupport.texts(main.findViewById(R.id.content_main)).containsAll(java.util.Arrays.asList("Phim", "Video", "Truyền hình")));
    }

    @Test
    public void withTheServerUnreachableTheSplashOffersRetry() {
        // With the server stopped before launch, the first request fails and the splash must show
        // the network message.
        host.server.stop();
        final SplashActivity splash = launch();
        TestSupport.waitFor("the network message", () -> TestSupport.texts(splash.getWindow().getDecorView())
                .contains(splash.getString(R.string.message_network)));
        // The new server binds the same port the app already uses, so the retry reaches it
        // unchanged.
        host.server = TvPlayServer.start(TestSupport.port());
        // The retry button is the Snackbar's action view, found by the support design library's
        // id.
        Button retry = splash.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action);
        assertEquals(splash.getString(R.string.retry), retry.getText().toString());
        retry.performClick();
        // isFinishing becomes true once the splash has moved on; follow then continues into the
        // started MainActivity.
        TestSupport.waitFor("the main screen", splash::isFinishing);
        TestSupport.follow(splash, MainActivity.class);
    }

    @Test
    public void aCategoryTreeAnsweredWithAnErrorStatusOffersRetry() throws Exception {
        final SplashActivity splash = launch();
        // The first load succeeds, and getNextStartedActivity takes that intent off the queue so a
        // later start can be told apart.
        TestSupport.waitFor("the main screen", splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // the category tree asked again, as the splash's retry asks it, of a server that answers 503
        host.server.stop();
        // A plain JDK HttpServer on the same loopback port answers every path with 503 and no
        // body, the -1 length.
        com.sun.net.httpserver.HttpServer busy = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", TestSupport.port()), 0);
        busy.createContext("/", exchange -> { exchange.sendResponseHeaders(503, -1); exchange.close(); });
        busy.start();
        // The finally block frees the port even if the wait times out, so the normal server can
        // bind it again.
        try {
            // Called directly to repeat the category request that the retry action makes.
            splash.openMainScreen();
            TestSupport.waitFor("the network message", () -> TestSupport.texts(splash.getWindow().getDecorView())
                    .contains(splash.getString(R.string.message_network)));
        } finally {
            busy.stop(0);
        }
        host.server = TvPlayServer.start(TestSupport.port());
        splash.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        // The earlier intent was already taken off the queue, so any non-null started intent is
        // the new one.
        TestSupport.waitFor("the main screen again", () -> shadowOf(splash).getNextStartedActivity() != null);
    }
}
