/*
 * Mutable holder for one recognition result: book, page, pagination and physical-index IDs, extra
 * data, the recognized book details and the elapsed time, with a toString that prints all of them.
 */
package com.dravaren.vtbrsdk.model;

import com.dravaren.basesdk.network.entity.RecognizeEntity;

/**
 * 识别结果数据
 */
public class VTBRBookDataModel {
    /**
     * Each numeric ID starts at -1, so a field that was never filled differs from a real ID of
     * zero.
     */
    public int bookId = -1;
    public int pageId = -1;
    public int pageType = -1;
    public int pagination = -1;
    public int physicalIndex = -1;
    public class BookInfoModel {
    }

    /**
     * Deprecated inner class; its fields duplicate the page fields on the outer model.
     */
    @Deprecated
    public class PageInfoModel {
        public int pageId = -1;
        public int pageType = -1;
        public int pagination = -1;
        public int physicalIndex = -1;
        public String extraData = "";
    }
    public String extraData;
    public RecognizeEntity.BrsBean.DataBean.BookBean bookInfo;
    public long elapsedTime;


    @Override
    public String toString() {
        return "VTBRBookDataModel{" +
                "bookId=" + bookId +
                ", pageId=" + pageId +
                ", pageType=" + pageType +
                ", pagination=" + pagination +
                ", physicalIndex=" + physicalIndex +
                ", extraData='" + extraData + '\'' +
                ", bookInfo=" + bookInfo +
                ", elapsedTime=" + elapsedTime +
                '}';
    }
}
