package com.dravaren.vtbrsdk.listener;

import com.dravaren.vtbrsdk.model.VTBRBookDataModel;

/**
 * Returning true from a boolean callback takes the step over from the SDK.
 */
public interface IRecognizeListener {
    boolean onRecognizeSuccess(VTBRBookDataModel bookDataModel);

    void onRecognizeFail(int errorCode, String errorMsg);

    boolean onGetBookInfoSuccess(int bookId, boolean needUpdate);

    void onGetBookInfoFail(int errorCode, String errorMsg);
}
