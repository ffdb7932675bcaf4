/*
 * Provides an unbounded queue for one producer thread and one consumer thread over a chain of
 * equal-sized AtomicReferenceArray buffers. The producer stores elements and advances
 * producerIndex with lazySet. When the slot after its position is still occupied, it starts a new
 * buffer, stores a link to it in the old buffer's extra last slot, and marks its position there
 * with SENTINEL. The consumer nulls each slot it reads, advances consumerIndex, and follows the
 * link when it meets SENTINEL.
 */
package com.lorvono.junk;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * A single-producer single-consumer queue made of linked array buffers.
 */
public final class SpscRingQueue<T> implements QueueApi<T> {
    /**
     * Upper bound on lookAhead, read once from a system property with 4096 as the default.
     */
    public static final int maxLookaheadStep = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    public final int mask;
    public AtomicReferenceArray<Object> producerBuffer;
    public final AtomicLong producerIndex = new AtomicLong();
    /**
     * lookAhead is how far past the current index offer probes once it reaches producerLimit;
     * below producerLimit, offer writes without reading the buffer.
     */
    public int lookAhead;
    public long producerLimit;
    public AtomicReferenceArray<Object> consumerBuffer;
    public final AtomicLong consumerIndex = new AtomicLong();
    public final int consumerMask;

    public static final Object SENTINEL = new Object();

    /**
     * For example, capacity 10 rounds up to 16, so mask is 15, the array has 17 slots (index 16
     * holds the link), lookAhead is min(4, 4096) = 4 and producerLimit starts at 14. Capacities
     * below 8 become 8.
     */
    public SpscRingQueue(final int capacity) {
        int actualCapacity = Pow2Util.roundToPowerOfTwo(Math.max(8, capacity));
        consumerMask = mask = actualCapacity - 1;
        AtomicReferenceArray<Object> buffer = new AtomicReferenceArray<Object>(actualCapacity + 1);
        producerBuffer = buffer;
        setLookAheadStep(actualCapacity);
        consumerBuffer = buffer;
        producerLimit = consumerMask - 1;
        setProducerIndex(0);
    }

    private void setLookAheadStep(int capacity) {
        lookAhead = Math.min(capacity / 4, maxLookaheadStep);
    }

    @Override
    public void clear() {
        // Keeps polling until a poll finds nothing and the producer and consumer indices are
        // equal.
        while (poll() != null || !isEmpty()) {

        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean offer(final T e) {
        if (e == null) {
            throw new NullPointerException("Null is not a valid element");
        }

        AtomicReferenceArray<Object> buffer = producerBuffer;
        final long producerIndex = getProducerIndex();
        final int mask = this.mask;
        final int offset = calcIndex(producerIndex, mask);
        // Fast path: below producerLimit the slot is known to be free, so no read is needed.
        if (producerIndex < producerLimit) {
            return offerInBuffer(buffer, e, producerIndex, offset);
        }
        long lookAheadStep = lookAhead;
        long lookAheadElementIndex = producerIndex + lookAheadStep;
        Object lookAheadElement = lvElement(buffer, calcIndex(lookAheadElementIndex, mask));

        // The consumer frees slots in order, so a free slot lookAhead ahead means every slot up to
        // it is free. For example, at index 14 with lookAhead 4, an empty slot 18 & 15 = 2 moves
        // producerLimit to 17.
        if (null == lookAheadElement) {
            producerLimit = lookAheadElementIndex - 1;
            return offerInBuffer(buffer, e, producerIndex, offset);
        } else if (null != lvElement(buffer, calcIndex(producerIndex + 1, mask))) {
            // next slot is taken: continue in a new buffer
            resize(buffer, producerIndex, offset, e, mask);
            return true;
        }
        // The next slot is free but the look-ahead slot is taken, so the element is written here
        // without moving the limit, and the next offer probes again.
        return offerInBuffer(buffer, e, producerIndex, offset);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T poll() {
        AtomicReferenceArray<Object> buffer = consumerBuffer;
        final long index = getConsumerIndex();
        final int mask = consumerMask;

        final int offset = calcIndex(index, mask);
        final Object e = lvElement(buffer, offset);
        // SENTINEL marks where the producer switched buffers; the real element sits at the same
        // offset in the linked buffer.
        boolean isNextBuffer = (e == SENTINEL);
        if (null != e && !isNextBuffer) {
            soElement(buffer, offset, null);
            setConsumerIndex(index + 1);
            return (T) e;
        } else if (isNextBuffer) {
            // The link lives at offset mask + 1, the array's extra last slot; for mask 15 that is
            // index 16.
            return pollWithBuffer(nextBufferAndClear(buffer, mask + 1), index, mask);
        }
        return null;
    }

    @Override
    public boolean isEmpty() {
        return loadProducerIndex() == loadConsumerIndex();
    }

    private boolean offerInBuffer(AtomicReferenceArray<Object> buffer, T e, long index, int offset) {
        soElement(buffer, offset, e);
        setProducerIndex(index + 1);
        return true;
    }

    @SuppressWarnings("unchecked")
    private T pollWithBuffer(AtomicReferenceArray<Object> buffer, final long index, final int mask) {
        // The consumer is switched to the new buffer before reading, so later polls continue there
        // even if this one returns null.
        consumerBuffer = buffer;
        final int offset = calcIndex(index, mask);
        final Object e = lvElement(buffer, offset);
        if (null == e) {
            return null;
        }
        soElement(buffer, offset, null);
        setConsumerIndex(index + 1);
        return (T) e;
    }

    private long getConsumerIndex() {
        return loadConsumerIndex();
    }

    private void setProducerIndex(long value) {
        producerIndex.lazySet(value);
    }

    @SuppressWarnings("unchecked")
    private AtomicReferenceArray<Object> nextBufferAndClear(
        final AtomicReferenceArray<Object> buffer,
        final int nextStartIndex
    ) {
        final int offset = toIndex(nextStartIndex);
        AtomicReferenceArray<Object> nextBuffer = (AtomicReferenceArray<Object>) lvElement(buffer, offset);
        // The old buffer's link is cleared once it has been followed.
        soElement(buffer, offset, null);
        return nextBuffer;
    }

    private void setConsumerIndex(long value) {
        consumerIndex.lazySet(value);
    }

    private long getProducerIndex() {
        return loadProducerIndex();
    }

    private void resize(
        AtomicReferenceArray<Object> buffer,
        long producerIndex,
        int currentOffset,
        T e,
        long mask
    ) {
        // The new buffer has the same length as the old one, so no single buffer grows; the queue
        // grows by chaining buffers.
        int newBufferLength = buffer.length();
        AtomicReferenceArray<Object> newBuffer = new AtomicReferenceArray<Object>(newBufferLength);
        producerBuffer = newBuffer;
        // For example, switching at index 30 with mask 15 sets the limit to 44, which covers the
        // new buffer's free slots before the next probe.
        producerLimit = producerIndex + mask - 1;

        // The element and the link are stored before SENTINEL, so a consumer that sees SENTINEL
        // finds both; lazySet keeps these stores in order.
        soElement(newBuffer, currentOffset, e);
        linkBuffers(buffer, newBuffer);
        // the sentinel tells the consumer to move on to the linked buffer
        soElement(buffer, currentOffset, SENTINEL);
        setProducerIndex(producerIndex + 1);
    }

    /**
     * Offset length - 1 is the extra slot, which calcIndex never returns, because masked indices
     * stop at capacity - 1.
     */
    private void linkBuffers(AtomicReferenceArray<Object> current, AtomicReferenceArray<Object> next) {
        int offset = toIndex(current.length() - 1);
        soElement(current, offset, next);
    }

    public static int toIndex(final int index) {
        return index;
    }
    private long loadConsumerIndex() {
        return consumerIndex.get();
    }

    private long loadProducerIndex() {
        return producerIndex.get();
    }

    /**
     * For example, index 17 with mask 15 gives slot 1; the int cast keeps the low bits, which are
     * all the mask uses.
     */
    public static int calcIndex(long index, int mask) {
        return toIndex((int) index & mask);
    }

    public static <E> Object lvElement(AtomicReferenceArray<Object> elements, int index) {
        return elements.get(index);
    }

    public static void soElement(AtomicReferenceArray<Object> buffer, int index, Object v) {
        buffer.lazySet(index, v);
    }
}
