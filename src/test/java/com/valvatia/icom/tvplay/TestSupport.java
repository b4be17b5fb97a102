/*
 * Shared host setup for the Robolectric tests. Host, a JUnit rule, installs an in-memory
 * AndroidKeyStore provider and starts the stub server before each test; afterwards it stops the
 * server and clears process-wide singletons. startServer must run before the app launches, because
 * it sets the device id, clears the session kept on AppContext and binds the server to the port
 * from api_base_url. startMain and restartApp launch the splash, follow it to MainActivity and
 * wait for the menu, advancing everything by idling the main looper through waitFor.
 */
package com.valvatia.icom.tvplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.squareup.leakcanary.internal.LeakCanaryInternals;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.model.AppContext;

import org.junit.rules.ExternalResource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stubserver.TvPlayServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests: the replacement server on the address of api_base_url, the device's id, and a main
 * looper that runs while network callbacks arrive.
 */
public final class TestSupport {

    /**
     * Never instantiated; every helper is static.
     */
    private TestSupport() {
    }

    /**
     * A test's host: a fresh server around each test. Robolectric keeps one process for all tests, so after each
     * test the process-wide state that a new start of the app would not have is cleared: LeakCanary's install
     * record (the app installs it once per process), the AppContext singleton and the default event bus.
     */
    public static class Host extends ExternalResource {

        /**
         * Public so that a test can seed server state, such as givePackage, before it starts the
         * app.
         */
        public TvPlayServer server;

        @Override
        protected void before() {
            // The removal comes first because Security.addProvider adds nothing when a provider of
            // the same name is already installed. Every test therefore gets this provider,
            // although the keys themselves persist in the static KEYS map.
            java.security.Security.removeProvider("AndroidKeyStore");
            java.security.Security.addProvider(new AndroidKeyStore());
            server = startServer();
        }

        @Override
        protected void after() {
            server.stop();
            // The server is stopped first, then the singletons are cleared, so the next test's app
            // start sees no state from this one.
            newProcess();
        }
    }

    /**
     * The device's key store, which the host lacks: its key generator makes AES keys that it keeps by alias for the
     * process, as a device keeps them across starts.
     */
    public static final class AndroidKeyStore extends java.security.Provider {
        /**
         * Static, so every provider instance and every restartApp in the JVM sees the same keys,
         * as a device keeps keys across starts. ConcurrentHashMap rejects null keys, so a key must
         * be generated only after init with a spec that carries an alias.
         */
        static final java.util.Map<String, java.security.Key> KEYS = new java.util.concurrent.ConcurrentHashMap<>();

        public AndroidKeyStore() {
            super("AndroidKeyStore", 1.0, "the device's key store");
            // These entries map the JCA service names to the nested classes by class name.
            // KeyStore.getInstance("AndroidKeyStore") and an AES KeyGenerator from this provider
            // resolve to Store and Generator.
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static final class Generator extends javax.crypto.KeyGeneratorSpi {
            private String alias;

            /**
             * Key size and randomness are ignored; every generated key is 32 bytes.
             */
            @Override protected void engineInit(java.security.SecureRandom random) { }
            @Override protected void engineInit(int keySize, java.security.SecureRandom random) { }
            /**
             * Only a KeyGenParameterSpec is accepted; any other spec type throws
             * ClassCastException here.
             */
            @Override protected void engineInit(java.security.spec.AlgorithmParameterSpec spec, java.security.SecureRandom random) {
                alias = ((android.security.keystore.KeyGenParameterSpec) spec).getKeystoreAlias();
            }
            @Override protected javax.crypto.SecretKey engineGenerateKey() {
                // Each call creates 32 random bytes, a 256-bit AES key, and replaces any key
                // already stored under the same alias.
                byte[] key = new byte[32];
                new java.security.SecureRandom().nextBytes(key);
                KEYS.put(alias, new javax.crypto.spec.SecretKeySpec(key, "AES"));
                // Returns the instance just stored, so a later engineGetKey for this alias yields
                // the same object.
                return (javax.crypto.SecretKey) KEYS.get(alias);
            }
        }

        /**
         * Backed entirely by KEYS, so load and store have nothing to read or write. Only
         * secret-key entries are supported: raw-byte and certificate entries throw, and
         * certificate queries report none.
         */
        public static final class Store extends java.security.KeyStoreSpi {
            @Override public java.security.Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public java.util.Enumeration<String> engineAliases() { return java.util.Collections.enumeration(KEYS.keySet()); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public void engineLoad(java.io.InputStream stream, char[] password) { }
            @Override public void engineStore(java.io.OutputStream stream, char[] password) { }
            @Override public void engineSetKeyEntry(String alias, java.security.Key key, char[] password, java.security.cert.Certificate[] chain) { KEYS.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, java.security.cert.Certificate[] chain) { throw new UnsupportedOperationException(); }
            @Override public void engineSetCertificateEntry(String alias, java.security.cert.Certificate cert) { throw new UnsupportedOperationException(); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(java.security.cert.Certificate cert) { return null; }
            @Override public java.security.cert.Certificate engineGetCertificate(String alias) { return null; }
            @Override public java.security.cert.Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public java.util.Date engineGetCreationDate(String alias) { return null; }
        }
    }

    /** Clears what a new start of the app would not have: LeakCanary's install record, AppContext and the event bus. */
    private static void newProcess() {
        // Cleared so that the application's LeakCanary install runs again on the next onCreate, as
        // it would in a new process.
        LeakCanaryInternals.installedRefWatcher = null;
        // Reflection is used because these static fields are private; each is set to null.
        clearStatic(AppContext.class, "instance");
        clearStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
    }

    /** A new start of the app in a new process: the process-wide state cleared and the application created again. */
    public static MainActivity restartApp() {
        // State is cleared before onCreate, so the application starts against empty singletons, as
        // in a fresh process.
        newProcess();
        // Robolectric does not recreate the application, so onCreate is called again on the
        // existing instance.
        RuntimeEnvironment.getApplication().onCreate();
        return startMain();
    }

    private static void clearStatic(Class<?> type, String field) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            // A null target sets a static field. A missing or renamed field surfaces as an
            // AssertionError, failing the test loudly.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts a fresh server (fresh seed state), gives the device an id and forgets the last run's session. */
    public static TvPlayServer startServer() {
        // A fixed ANDROID_ID, so every run presents the same device id to the app and the server.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        AppContext app = AppContext.getInstance();
        // Login state left in the AppContext singleton by an earlier test in the same process is
        // dropped here.
        app.userProfile = null;
        app.accessTokenCms = null;
        app.currentActivity = null;
        return TvPlayServer.start(port());
    }

    /** The port of the app's backend setting (api_base_url), where the server must listen. */
    public static int port() {
        // Reading the port from the app's own resource keeps the server and the app agreeing on
        // one address.
        return android.net.Uri.parse(RuntimeEnvironment.getApplication().getString(com.mobifone.icom.tvplay.R.string.api_base_url)).getPort();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        // The deadline is fixed on entry, and the condition is checked after each idle. A
        // condition that already holds returns after one idle, so waitFor with () -> true simply
        // drains the main looper once.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // idle runs every task that is due on the main looper. Callbacks from other
                // threads are posted there, and the 20 ms sleep between rounds lets them arrive.
                shadowOf(Looper.getMainLooper()).idle();
                // A null result counts as false.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Launches the manifest's launcher activity and follows the splash flow to the main screen and its menu. */
    public static com.valvatia.icom.tvplay.activity.MainActivity startMain() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Unlike StartApp, SplashActivity is named directly instead of being resolved from the
        // launch intent.
        final Activity splash = Robolectric.buildActivity(com.valvatia.icom.tvplay.activity.SplashActivity.class, launch).setup().get();
        waitFor("the main screen", splash::isFinishing);
        com.valvatia.icom.tvplay.activity.MainActivity main = follow(splash, com.valvatia.icom.tvplay.activity.MainActivity.class);
        // The menu is taken as loaded once AppContext's category list is non-empty.
        waitForMenu();
        return main;
    }

    /** The main screen reloads its menu (and then shows Home) when it starts and after a login: waits for it. */
    public static void waitForMenu() {
        waitFor("the menu", () -> !AppContext.getInstance().categories.isEmpty());
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> into = new java.util.ArrayList<>();
        collectTexts(view, into);
        return into;
    }

    private static void collectTexts(android.view.View view, java.util.List<String> into) {
        // isShown holds only when the view and all its ancestors are VISIBLE and attached. Empty
        // texts are added as "", unlike StartApp.print.
        if (view instanceof android.widget.TextView && view.isShown()) {
            into.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Builds and shows the activity that another one started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second follow
        // for the same start fails.
        final Intent next = shadowOf(from).getNextStartedActivity();
        // When nothing was started, the message reads "got null".
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        // The started intent itself is passed on, so its extras reach the new activity.
        ActivityController<T> controller = Robolectric.buildActivity(type, next);
        return controller.setup().get();
    }
}
