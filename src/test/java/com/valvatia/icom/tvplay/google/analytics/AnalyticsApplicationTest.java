/*
 * Checks that the application the test runtime builds from the manifest is AnalyticsApplication
 * and that its setup ran: Calligraphy's default font, a user agent that starts with "TV Play/",
 * and an installed LeakCanary watcher.
 */
package com.valvatia.icom.tvplay.google.analytics;

import com.squareup.leakcanary.internal.LeakCanaryInternals;
import com.valvatia.icom.tvplay.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsApplicationTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    @Test
    public void theManifestsApplicationStartsItsLibraries() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AnalyticsApplication);
        AnalyticsApplication app = (AnalyticsApplication) RuntimeEnvironment.getApplication();
        assertEquals("fonts/Roboto-Light.ttf", CalligraphyConfig.get().getFontPath());
        // The user agent doubles as the assertion message, so a failure shows its actual value.
        assertTrue(app.userAgent, app.userAgent.startsWith("TV Play/"));
        assertNotNull(LeakCanaryInternals.installedRefWatcher);
    }
}
