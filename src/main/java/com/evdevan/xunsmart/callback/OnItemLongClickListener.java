/*
 * Long-click callback carrying the pressed view and its position.
 */
package com.evdevan.xunsmart.callback;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
