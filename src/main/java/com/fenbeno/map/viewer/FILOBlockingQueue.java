/*
 * A stack presented as a BlockingQueue, so consumers get the most recently added entry first;
 * every adding path goes through add, which wakes threads waiting on the object's monitor, and
 * take and the timed poll wait on that monitor.
 */
package com.fenbeno.map.viewer;

import java.util.Collection;
import java.util.Stack;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class FILOBlockingQueue<T> extends Stack<T> implements BlockingQueue<T> {

    private static final long serialVersionUID = 4656244727801517204L;

    @Override
    public synchronized boolean add(T objectEntry) {
        final boolean added = super.add(objectEntry);
        notifyAll();
        return added;
    }

    @Override
    public int drainTo(Collection<? super T> collection) {
        return 0;
    }

    @Override
    public T element() {
        return get(size() - 1);
    }

    @Override
    public boolean offer(T objectEntry) {
        return add(objectEntry);
    }

    @Override
    public synchronized T poll(long time, TimeUnit timeUnit) throws InterruptedException {
        final long deadline = System.nanoTime() + timeUnit.toNanos(time);
        long left;
        // Loops because a wait can end early or spuriously; once the deadline passes, remove
        // returns null if still empty.
        while (isEmpty() && (left = deadline - System.nanoTime()) > 0) {
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return remove();
    }

    @Override
    public void put(T objectEntry) throws InterruptedException {
        add(objectEntry);
    }

    @Override
    public int remainingCapacity() {
        // Reported as unbounded; the stack grows with each add.
        return Integer.MAX_VALUE;
    }

    @Override
    public synchronized T remove() {
        // Returns null when empty; both poll methods pass that null on.
        if (size() <= 0) {
            return null;
        } else {
            return remove(size() - 1);
        }
    }

    @Override
    public synchronized T take() throws InterruptedException {
        // wait releases the monitor so add can run, and the loop rechecks emptiness after each
        // wake-up.
        while (isEmpty()) {
            wait();
        }
        return remove();
    }

    @Override
    public int drainTo(Collection<? super T> collection, int i) {
        return 0;
    }

    @Override
    public boolean offer(T objectEntry, long time, TimeUnit timeUnit)
            throws InterruptedException {
        return add(objectEntry);
    }

    @Override
    public T poll() {
        return remove();
    }
}
