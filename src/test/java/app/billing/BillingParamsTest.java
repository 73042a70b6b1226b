/*
 * Checks the three billing parameter builders and TimeoutRunnable. Built params keep the value
 * they had at build time. A null or never-set token or type throws IllegalArgumentException, while
 * an empty string is accepted. TimeoutRunnable cancels a future only while it is unfinished, and
 * only then runs its optional action.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingParamsTest {

    @Test
    public void paramsBuildFromTheirBuilders() {
        AcknowledgeParams.AcknowledgeParamsBuilder ack = AcknowledgeParams.newBuilder().setPurchaseToken("a1");
        AcknowledgeParams acknowledge = ack.build();
        // Changing the builder after build leaves the built token at a1, so later builder calls
        // don't leak into params already built.
        ack.setPurchaseToken("changed");
        assertEquals("a1", acknowledge.getPurchaseToken());
        assertEquals("c1", ConsumeParams.newBuilder().setPurchaseToken("c1").build().getPurchaseToken());
        assertEquals("inapp", ProductParams.newBuilder().setProductType("inapp").build().getProductType());
        // The empty string passes; only null or a missing value is refused.
        assertEquals("", ConsumeParams.newBuilder().setPurchaseToken("").build().getPurchaseToken());
    }

    @Test
    public void missingTokenOrTypeIsRejected() {
        // Calling build without ever setting the token fails the same way as setting it to null.
        assertThrows(IllegalArgumentException.class, () -> AcknowledgeParams.newBuilder().build());
        assertThrows(IllegalArgumentException.class, () -> ConsumeParams.newBuilder().setPurchaseToken(null).build());
        assertThrows(IllegalArgumentException.class, () -> ProductParams.newBuilder().build());
    }

    @Test
    public void timeoutCancelsAnUnfinishedFutureAndRunsTheAction() {
        CompletableFuture<String> pending = new CompletableFuture<>();
        AtomicBoolean ran = new AtomicBoolean();
        // The future is still pending when run is called, so it ends up cancelled and the action
        // also runs.
        new TimeoutRunnable(pending, () -> ran.set(true)).run();
        assertTrue(pending.isCancelled());
        assertTrue(ran.get());
        // A null action is allowed: running on a pending future must finish without throwing.
        new TimeoutRunnable(new CompletableFuture<>(), null).run();
    }

    @Test
    public void timeoutLeavesAFinishedFutureAlone() {
        CompletableFuture<String> done = CompletableFuture.completedFuture("ok");
        AtomicBoolean ran = new AtomicBoolean();
        // An already completed future is neither cancelled nor followed by the action.
        new TimeoutRunnable(done, () -> ran.set(true)).run();
        assertFalse(done.isCancelled());
        assertFalse(ran.get());
    }
}
