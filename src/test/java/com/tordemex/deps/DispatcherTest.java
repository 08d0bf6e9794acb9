/*
 * Tests ExecutorDispatcher, which runs a Callback with an argument on a given executor, now or
 * after a delay, and returns a handle whose cancel() stops it. A ScheduledExecutorService runs
 * callbacks on thread "ex". The plain Executor queued::add only queues tasks until the test drains
 * them on its own thread, so delays there must be timed outside that executor.
 */
package com.tordemex.deps;

import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class DispatcherTest {
    /**
     * Copy-on-write because callbacks append from the executor thread while the test thread reads.
     */
    private final List<String> ran = new CopyOnWriteArrayList<>();
    private final ConcurrentLinkedQueue<Runnable> queued = new ConcurrentLinkedQueue<>();
    /**
     * Count of one: await returns at the first callback.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * The thread that creates the test instance, which under JUnit 4 also runs the test method and
     * thus runQueued.
     */
    private final String me = Thread.currentThread().getName();

    /** Records "argument@thread" and counts down. */
    private final Callback callback = arg -> {
        ran.add(arg + "@" + Thread.currentThread().getName());
        done.countDown();
    };

    /**
     * Drains in FIFO order on the calling thread, including tasks queued while draining.
     */
    private void runQueued() {
        for (Runnable r; (r = queued.poll()) != null; ) r.run();
    }

    @Test
    public void callbackRunsWithItsArgumentOnTheExecutor() throws Exception {
        ScheduledExecutorService ex = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "ex"));
        try {
            new ExecutorDispatcher(ex).dispatch("x", callback);
            assertTrue(done.await(5, TimeUnit.SECONDS));
            assertEquals(List.of("x@ex"), ran);
        } finally {
            ex.shutdownNow();
        }
    }

    @Test
    public void delayedCallbacksRunAfterTheDelay() throws Exception {
        ScheduledExecutorService ex = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "ex"));
        try {
            long t0 = System.nanoTime();
            new ExecutorDispatcher(ex).dispatch("s", callback, 100, TimeUnit.MILLISECONDS);
            assertTrue(done.await(5, TimeUnit.SECONDS));
            assertTrue(System.nanoTime() - t0 >= TimeUnit.MILLISECONDS.toNanos(100));
            assertEquals(List.of("s@ex"), ran);
        } finally {
            ex.shutdownNow();
        }
        ran.clear();
        // Nothing runs until runQueued, which pins each callback to the test thread.
        ExecutorDispatcher plain = new ExecutorDispatcher(queued::add);
        // A zero delay queues at once; ran stays empty until the drain.
        plain.dispatch("now", callback, 0, TimeUnit.SECONDS);
        assertTrue(ran.isEmpty());
        runQueued();
        assertEquals(List.of("now@" + me), ran);
        long t0 = System.nanoTime();
        plain.dispatch("later", callback, 100, TimeUnit.MILLISECONDS);
        while (queued.isEmpty() && System.nanoTime() - t0 < 5_000_000_000L) Thread.sleep(5);
        // The loop waits up to 5_000_000_000 ns (5 s) for the delayed task to be queued. Its
        // arrival no earlier than 100 ms shows the delay elapses before the plain executor sees
        // it.
        assertTrue(System.nanoTime() - t0 >= TimeUnit.MILLISECONDS.toNanos(100));
        runQueued();
        assertEquals(List.of("now@" + me, "later@" + me), ran);
    }

    @Test
    public void cancelledCallbacksNeverRun() throws Exception {
        ExecutorDispatcher plain = new ExecutorDispatcher(queued::add);
        // "a" is queued before its cancel, so running that queued task later must not call back.
        plain.dispatch("a", callback).cancel();
        plain.dispatch("b", callback, 50, TimeUnit.MILLISECONDS).cancel();
        plain.dispatch("c", callback, 100, TimeUnit.MILLISECONDS);
        ScheduledExecutorService ex = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "ex"));
        try {
            ExecutorDispatcher scheduled = new ExecutorDispatcher(ex);
            scheduled.dispatch("d", callback, 50, TimeUnit.MILLISECONDS).cancel();
            // The loop waits for two queued tasks, expected to be "a", queued before its cancel,
            // and "c" after 100 ms. Draining must then call back only for "c".
            long t0 = System.nanoTime();
            while (queued.size() < 2 && System.nanoTime() - t0 < 5_000_000_000L) Thread.sleep(5);
            runQueued();
            assertEquals(List.of("c@" + me), ran);
            // shutdown still runs pending delayed tasks by default, so after termination an
            // uncancelled "d" would have appeared in ran.
            ex.shutdown();
            assertTrue(ex.awaitTermination(5, TimeUnit.SECONDS));
            assertEquals(List.of("c@" + me), ran);
        } finally {
            ex.shutdownNow();
        }
    }
}
