/*
 * Callback that receives one selected int position.
 */
package com.evdevan.xunsmart.callback;

public interface IntCallback {
    void onSelected(int position);
}
