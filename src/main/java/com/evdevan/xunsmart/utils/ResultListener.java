/*
 * Generic callback that takes either a typed result or a selected string together with an int.
 */
package com.evdevan.xunsmart.utils;

public interface ResultListener<T> {
    void onResult(T t);

    void onSelected(String str, int i);
}
