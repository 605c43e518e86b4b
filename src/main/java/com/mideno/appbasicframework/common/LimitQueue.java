/*
 * A LinkedList that holds at most limit elements when it is filled through offer.
 */
package com.mideno.appbasicframework.common;

import java.util.LinkedList;

/**
 * 定长队列：超出长度时丢弃最早的元素
 */
public class LimitQueue<E> extends LinkedList<E> {

    private final int limit;

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean offer(E e) {
        // With limit 3 and a, b, c inside, offer(d) drops a and leaves b, c, d. add and push do
        // not trim.
        if (size() >= limit) {
            poll();
        }
        return super.offer(e);
    }
}
