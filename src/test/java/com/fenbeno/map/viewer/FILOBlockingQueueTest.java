package com.fenbeno.map.viewer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Checks that take on an empty FILOBlockingQueue blocks until another thread adds an entry, then
 * returns that entry.
 */
public class FILOBlockingQueueTest {

    /**
     * The timeout makes a take that never wakes up fail after five seconds instead of hanging the
     * build.
     */
    @Test(timeout = 5000)
    public void takeWaitsForAnEntry() throws Exception {
        final FILOBlockingQueue<String> queue = new FILOBlockingQueue<>();
        // The producer waits 200 ms before adding, so take is very likely already waiting on an
        // empty queue when the entry arrives.
        new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
            queue.add("tile");
        }).start();
        assertEquals("tile", queue.take());
    }
}
