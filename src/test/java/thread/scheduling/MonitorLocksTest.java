package thread.scheduling;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * An object locked by one thread is handed to a second thread that waits for it.
 */
public class MonitorLocksTest {

    @Test(timeout = 10000)
    public void aWaitingThreadGetsTheLockOnceTheOwnerUnlocks() throws Exception {
        Object page = new Object();
        CountDownLatch acquired = new CountDownLatch(1);
        MonitorLocks.lock(page);
        Thread waiter = new Thread(() -> {
            MonitorLocks.lock(page);
            acquired.countDown();
            MonitorLocks.unlock(page);
        });
        waiter.setDaemon(true);
        waiter.start();
        // The waiter blocks in lock until the owner lets go.
        while (waiter.getState() == Thread.State.NEW || waiter.getState() == Thread.State.RUNNABLE) {
            Thread.sleep(5);
        }
        MonitorLocks.unlock(page);
        assertTrue(acquired.await(5, TimeUnit.SECONDS));
    }
}
