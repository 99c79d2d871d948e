/*
 * Contract implemented by PageRecognizer: lifecycle calls, per-frame recognition with a result
 * callback, and loading and clearing of book info.
 */
package com.dravaren.basesdk.recognize;

import com.dravaren.basesdk.api.BookInfoCallback;
import com.dravaren.basesdk.api.RecognizeCallback;

public interface Recognizer {
    void start();

    void prepare();

    void release();

    void recognize(byte[] data, boolean isFinger, RecognizeCallback callback);

    void loadBookInfo(int bookId, BookInfoCallback callback);

    void clearBook();

    void resetTracking();
}
