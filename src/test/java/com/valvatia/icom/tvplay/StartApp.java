/*
 * Runs the app under Robolectric from a plain main method. main sets system properties and runs
 * the single JUnit test in this class. The test starts the replacement server, launches the
 * manifest's launcher activity and waits for the splash to hand over to MainActivity. It then
 * prints the menu categories and the visible texts, and saves a 1080×1920 PNG of the main window.
 * The server is stopped in a finally block, so a failed wait still releases its port.
 */
package com.valvatia.icom.tvplay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.model.Category;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.TvPlayServer;

/**
 * Starts the app the way Android does, with Robolectric as the host: the replacement server, the launcher activity
 * of the manifest, the splash flow until the main screen shows; then prints what the main screen shows.
 * Run: mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.valvatia.icom.tvplay.StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        // These properties are set before runClasses so that they are already in place when
        // Robolectric builds its environment for the test.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("https.proxyHost", "localhost"); // as the tests: https reaches no outside host
        System.setProperty("https.proxyPort", "9");
        // JUnitCore honours the class's @RunWith, so start() runs inside Robolectric's sandbox
        // rather than directly in this JVM context.
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 only when every test passed, so a calling script can tell a failed
        // start from a good one.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        TvPlayServer server = TestSupport.startServer();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The launcher class comes from the manifest's launch intent rather than a fixed
            // class, unlike TestSupport.startMain, which names SplashActivity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Launcher: " + launcher.getName());
            // setup() takes the activity through create, start and resume to visible, which is
            // where the splash flow begins.
            final Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
            // A finishing splash is taken as the sign that it started the next screen; follow then
            // fails unless that started activity is MainActivity.
            TestSupport.waitFor("the main screen", () -> splash.isFinishing());
            MainActivity main = TestSupport.follow(splash, MainActivity.class);
            TestSupport.waitFor("the Home screen", () -> !AppContext.getInstance().categories.isEmpty());
            // Thirty rounds of one looper idle plus a 50 ms sleep give about 1.5 s for late
            // network callbacks to land before the screen is read. waitFor with a condition that
            // is already true idles once and returns.
            for (int i = 0; i < 30; i++) {
                TestSupport.waitFor("idle", () -> true);
                Thread.sleep(50);
            }
            System.out.println("Side menu:");
            for (Category category : AppContext.getInstance().categories) {
                System.out.println("  - " + category.getName());
            }
            System.out.println("Main screen shows:");
            print(main.getWindow().getDecorView(), "  ");
            View root = main.getWindow().getDecorView();
            // The decor view is measured and laid out explicitly because drawing needs a size.
            // EXACTLY forces it to the same 1080×1920 as the bitmap.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory, and FileOutputStream
            // throws if the target directory does not exist.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE (INVISIBLE or GONE) is skipped
     * together with its whole subtree. TextViews with null or empty text print nothing. The indent
     * never grows, so the output is a flat list in layout order.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + text);
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
