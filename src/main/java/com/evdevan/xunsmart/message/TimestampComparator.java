/*
 * Orders notice messages newest first by comparing timestamp strings in reverse; this matches time
 * order only while all timestamps share one fixed-width digit format.
 */
package com.evdevan.xunsmart.message;

import com.evdevan.xunsmart.bean.NoticeMsgData;

import java.util.Comparator;

class TimestampComparator implements Comparator<NoticeMsgData> {
    final NoticeMessageFragment.NoticeMessageReceiver receiver;

    TimestampComparator(NoticeMessageFragment.NoticeMessageReceiver rec)
    {
        receiver = rec;
    }


    @Override
    public int compare(NoticeMsgData o1, NoticeMsgData o2){
        return o2.getmTimeStamp().compareTo(o1.getmTimeStamp());
    }
}
