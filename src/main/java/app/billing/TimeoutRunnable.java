package app.billing;

import java.util.concurrent.Future;

import logging.BillingLogger;

/**
 * Action to enforce timeout on an async call.
 *
 * Action associated with the timeout task to be executed directly without posting to another
 * thread.
 */
public final class TimeoutRunnable implements Runnable {
    public final Future future;
    public final Runnable timeoutAction;
    public TimeoutRunnable(Future future, Runnable timeoutAction) {
        this.future = future;
        this.timeoutAction = timeoutAction;
    }
    @Override
    public final void run()
    {
        // A future that has already finished is left alone, and the timeout action does not run.
        if (future.isDone()) {
            return;
        }
        if (future.isCancelled()) {
            return;
        }
        // Passing true interrupts the running task, not just a queued one.
        future.cancel(true);
        BillingLogger.log("BillingClient", "Async task is taking too long, cancel it!");
        // The timeout action is optional and runs on the thread that runs this check.
        if (timeoutAction != null) {
            timeoutAction.run();
        }
    }
}
