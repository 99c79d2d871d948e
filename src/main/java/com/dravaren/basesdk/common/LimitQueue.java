package com.dravaren.basesdk.common;

import java.util.LinkedList;

/**
 * FIFO holding at most limit elements; adding past the limit drops the oldest.
 */
public class LimitQueue<E> extends LinkedList<E> {
    private final int limit;

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean add(E e) {
        super.add(e);
        while (size() > limit) {
            poll();
        }
        return true;
    }

    @Override
    public boolean addAll(java.util.Collection<? extends E> c) {
        for (E e : c) {
            add(e);
        }
        return !c.isEmpty();
    }
}
