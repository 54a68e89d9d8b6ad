/*
 * Auto-reset event that one thread waits on and any thread may signal. A signal sets a flag and
 * unparks the registered waiter, and await parks until the flag is set and then clears it. A
 * signal given before await is therefore consumed by the next await, and repeated signals before
 * that merge into one. Both fields are transient, so a deserialized instance starts unsignalled
 * with no waiter.
 */
package com.fenvetro.mdd.util;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

public final class SingleWaiterEvent implements Serializable {
    private static final long serialVersionUID = 0L;

    private transient volatile boolean signalled;
    private transient volatile Thread waiter;

    public void signal() {
        if (signalled)
            return;
        signalled = true;
        // If no thread is waiting, waiter is null and unpark does nothing; the flag then lets the
        // next await return at once.
        LockSupport.unpark(waiter);
    }

    public void await() throws InterruptedException {
        doAwait(false, 0);
    }

    public void await(long time, TimeUnit unit) throws InterruptedException {
        doAwait(true, unit.toNanos(time));
    }

    private void doAwait(boolean timed, long nanos) throws InterruptedException {
        assertWaiter(null);

        if (!signalled) {
            Thread current = Thread.currentThread();
            // The waiter is stored before the flag is re-checked in the loop. A signal landing
            // between the two either sees the waiter or is seen by that check.
            waiter = current;
            try {
                while (!signalled) {
                    assertWaiter(current);

                    // A timed wait parks once and then returns, signalled or not; the flag is
                    // still cleared at the end.
                    if (timed)
                        LockSupport.parkNanos(nanos);
                    else
                        LockSupport.park();

                    // An interrupt throws before the flag is cleared, so a pending signal stays
                    // for the next await.
                    if (Thread.interrupted())
                        throw new InterruptedException();
                    if (timed)
                        break;
                }
                assertWaiter(current);
            } finally {
                waiter = null;
            }
        }
        signalled = false;
    }

    /**
     * A second waiter arriving while one is already waiting fails here with an AssertionError
     * whose cause carries the other waiter's stack trace.
     */
    private void assertWaiter(Thread expected) {
        Thread waiter = this.waiter;
        if (waiter != expected) {
            AssertionError error = new AssertionError("Expected waiter: " + (expected == null ? "null" : "myself") + ", actual waiter: " + (waiter == null ? "null" : waiter.getName()));
            if (waiter != null) {
                Throwable cause = new Throwable("Actual waiter stack trace:");
                cause.setStackTrace(waiter.getStackTrace());
                error.initCause(cause);
            }
            throw error;
        }
    }
}
