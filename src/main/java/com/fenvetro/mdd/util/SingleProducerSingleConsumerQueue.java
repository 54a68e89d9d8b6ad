/*
 * Unbounded FIFO queue backed by a power-of-two ring array, for one thread that enqueues and one
 * that dequeues. head and tail are running counters that are never reset; a slot is the counter
 * masked by the array length minus one. Size is tail minus head, which stays correct when the
 * counters wrap past Integer.MAX_VALUE. The producer writes elements and then advances tail, the
 * consumer reads and clears slots and then advances head, and only the producer replaces the
 * array, via grow. At least one slot is always kept empty, so equal head and tail slots mean an
 * empty queue.
 */
package com.fenvetro.mdd.util;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;

public final class SingleProducerSingleConsumerQueue<E> implements Serializable {
    private static final long serialVersionUID = 0L;

    private volatile Object[] queue;

    private volatile int head;
    private volatile int tail;

    public SingleProducerSingleConsumerQueue() {
        this.queue = new Object[16];
    }

    /**
     * grow keeps the component type, so the array stays an array of componentType after any
     * resize.
     */
    public SingleProducerSingleConsumerQueue(Class<E> componentType) {
        this.queue = (Object[]) Array.newInstance(componentType, 16);
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public int size() {
        int head = this.head;
        int tail = this.tail;
        return tail - head;
    }

    public void enqueue(E element) {
        Object[] queue = this.queue;
        int head = this.head;
        int tail = this.tail;
        // Grows when one or fewer slots are free, which keeps a slot empty after the store.
        if (queue.length - (tail - head) <= 1)
            this.queue = queue = grow(queue, head, tail, 1);
        int ti = tail & (queue.length - 1);
        queue[ti] = element;
        // tail is advanced only after the element is stored.
        this.tail = tail + 1;
    }

    public void enqueue(Object[] data) {
        enqueue(data, 0, data.length);
    }

    public void enqueue(Object[] data, int offset, int length) {
        // The OR of the four values is negative if any one of them is negative, which also catches
        // offset + length overflowing int.
        if ((offset | length | offset + length | (data.length - (offset + length))) < 0)
            throw new IndexOutOfBoundsException("data " + data.length + ", off " + offset + ", len " + length);
        if (length == 0)
            return;

        Object[] queue = this.queue;
        int head = this.head;
        int tail = this.tail;
        if (queue.length - (tail - head) <= length)
            this.queue = queue = grow(queue, head, tail, length);
        int ti = tail & (queue.length - 1);
        // When the copy would run past the array end it is split: remainder elements go up to the
        // end, and the rest start at index 0.
        int remainder = queue.length - ti;
        if (remainder < length) {
            System.arraycopy(data, offset, queue, ti, remainder);
            System.arraycopy(data, offset + remainder, queue, 0, length - remainder);
        } else {
            System.arraycopy(data, offset, queue, ti, length);
        }
        this.tail = tail + length;
    }

    @SuppressWarnings("unchecked")
    public E dequeue() {
        int head = this.head;
        int tail = this.tail;
        if (head == tail)
            return null;
        Object[] queue = this.queue;
        int hi = head & (queue.length - 1);
        E element = (E) queue[hi];
        // The slot is cleared so the queue no longer holds a reference to a dequeued element.
        queue[hi] = null;
        this.head = head + 1;
        return element;
    }

    public int dequeue(Object[] data) {
        return dequeue(data, 0, data.length);
    }

    public int dequeue(Object[] data, int offset, int length) {
        if ((offset | length | offset + length | (data.length - (offset + length))) < 0)
            throw new IndexOutOfBoundsException("data " + data.length + ", off " + offset + ", len " + length);
        int head = this.head;
        int tail = this.tail;
        if (head == tail || length == 0)
            return 0;
        Object[] queue = this.queue;
        // Takes at most what is queued. E.g. with 16 slots, head 14 and 4 queued, hi is 14 and ti
        // is 2, so slots 14–15 are copied first and slots 0–1 land at data offset + 2.
        length = Math.min(length, tail - head);
        int hi = head & (queue.length - 1);
        int ti = (head + length) & (queue.length - 1);
        if (hi > ti) {
            System.arraycopy(queue, hi, data, offset, queue.length - hi);
            Arrays.fill(queue, hi, queue.length, null);
            // A ti of 0 means the run ended exactly at the array end, so there is no second part.
            if (ti > 0) {
                System.arraycopy(queue, 0, data, offset + length - ti, ti);
                Arrays.fill(queue, 0, ti, null);
            }
        } else {
            System.arraycopy(queue, hi, data, offset, length);
            Arrays.fill(queue, hi, ti, null);
        }
        this.head = head + length;
        return length;
    }

    private static Object[] grow(Object[] queue, int head, int tail, int length) {
        // Needs room for the live elements, the new ones and the spare slot. Capacity doubles from
        // the current length until it fits, capped at 2^30.
        int newSize = tail - head + length + 1;
        if (newSize < 0 || newSize > 1 << 30)
            throw new IllegalArgumentException("buffer overflow");
        int capacity;
        for (capacity = queue.length; capacity < newSize; capacity <<= 1)
            ;

        Object[] tmp = (Object[])Array.newInstance(queue.getClass().getComponentType(), capacity);
        int hi = head & (queue.length - 1);
        int ti = tail & (queue.length - 1);
        if (hi > ti) {
            // Elements are copied to the slots that their unchanged counters map to in the new
            // array. E.g. with 16 slots, head 14, tail 18 and 13 being added, newSize 18 gives
            // capacity 32, slots 14–15 stay at 14–15, and slots 0–1 move to 16–17.
            System.arraycopy(queue, hi, tmp, head & (capacity - 1), queue.length - hi);
            if (ti > 0)
                System.arraycopy(queue, 0, tmp, (tail & (capacity - 1)) - ti, ti);
        } else if (hi == ti) {
            // do nothing
        } else {
            System.arraycopy(queue, hi, tmp, head & (capacity - 1), ti - hi);
        }
        return tmp;
    }
}
