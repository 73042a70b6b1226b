/*
 * Checks that AdLoader.load hands its callback a loader for the requested ad id, and which thread
 * that callback runs on. The thread depends on two switches: c10.k and the ClientSettings value
 * stored under nz.M8. The load helper blocks on a latch and reports the callback's thread.
 * resetFlags turns both switches off after every test.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.internal.ads.c10;
import com.google.android.gms.internal.ads.nz;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import adclient.ClientSettings;
import adrequest.RequestConfig;
import adrequest.RequestType;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLoaderTest {

    /**
     * Both switches sit in static or singleton state that outlives a single test. Setting them
     * back to false keeps the next test on the default path whatever order tests run in.
     */
    @After
    public void resetFlags() {
        c10.k.set(Boolean.FALSE);
        ClientSettings.getInstance().setValue(nz.M8, Boolean.FALSE);
    }

    /**
     * Starts the load and waits up to five seconds for the callback, which stores the loader and
     * its own thread. A callback that never fires fails the assertion instead of hanging the run.
     */
    private Thread load(String adId, RequestConfig config, AtomicReference<AdLoader> loaded) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Thread> thread = new AtomicReference<>();
        AdLoader.load(RuntimeEnvironment.getApplication(), new RequestType(adId), config, loader -> {
            loaded.set(loader);
            thread.set(Thread.currentThread());
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return thread.get();
    }

    @Test
    public void loadsOnTheCallingThreadByDefault() throws InterruptedException {
        AtomicReference<AdLoader> loaded = new AtomicReference<>();
        // With both switches false and no config, the callback runs on the test thread itself,
        // before load returns.
        assertSame(Thread.currentThread(), load("unit-1", null, loaded));
        assertEquals("unit-1", loaded.get().getAdId());
    }

    @Test
    public void loadsOnTheExecutorWhenBothFlagsAreOn() throws InterruptedException {
        c10.k.set(Boolean.TRUE);
        AtomicReference<AdLoader> loaded = new AtomicReference<>();
        // nz.c gets the application before the nz.M8 value is stored; the test keeps that order.
        nz.c(RuntimeEnvironment.getApplication());
        ClientSettings.getInstance().setValue(nz.M8, Boolean.TRUE);
        // Both switches are on and a config wrapping an empty Bundle is passed, so the callback
        // must arrive on another thread and still carry unit-2.
        assertNotSame(Thread.currentThread(), load("unit-2", new RequestConfig(new Bundle()), loaded));
        assertEquals("unit-2", loaded.get().getAdId());
    }

    @Test
    public void oneFlagAloneKeepsTheCallingThread() throws InterruptedException {
        // Only c10.k is on while nz.M8 stays false, which is not enough to move the callback off
        // the calling thread.
        c10.k.set(Boolean.TRUE);
        AtomicReference<AdLoader> loaded = new AtomicReference<>();
        assertSame(Thread.currentThread(), load("unit-3", null, loaded));
    }
}
