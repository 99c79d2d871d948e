/*
 * Receives the outcome of the book-info request started by PageRecognizer.loadBookInfo and
 * forwards it to the caller's BookInfoCallback. The response data goes out on success, and the
 * error code and message go out on failure.
 */
package com.dravaren.basesdk.recognize;

import com.dravaren.basesdk.api.BookInfoCallback;
import com.dravaren.basesdk.network.base.BaseObserver;
import com.dravaren.basesdk.network.entity.BaseEntity;
import com.dravaren.basesdk.network.entity.BookInfoEntity;

class BookInfoSubscriber extends BaseObserver<BookInfoEntity> {
    /**
     * Stored but not read within this class.
     */
    final PageRecognizer recognizer;
    final BookInfoCallback callback;

    BookInfoSubscriber(PageRecognizer recognizer, BookInfoCallback callback) {
        this.recognizer = recognizer;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(BaseEntity<BookInfoEntity> response, long cost) {
        // With a null callback, both outcomes are dropped silently.
        if (callback != null) {
            callback.onGetBookSuccess(response.getData());
        }
    }

    @Override
    protected void onFailure(int errCode, String errMsg) {
        if (callback != null)
            callback.onGetBookFail(errCode, errMsg);
    }
}
