package com.evdevan.xunsmart.utils;

import com.lanvirel.api.b_2;

import b.b.b.a.d_2;

final class ReplySharedRequestCallback implements b_2  //回复设备分享请求
{
    final ResultListener callback;

    ReplySharedRequestCallback(ResultListener resultListener)
    {
        this.callback = resultListener;
    }

    @Override
    public void a()
    {
        d_2.a("jdoe", "replySharedRequest onSucceed");
        this.callback.onResult("success");
    }

    @Override
    public void a(int errorCode, String errorMsg)
    {
        d_2.b("jdoe", "replySharedRequest: =" + errorCode + errorMsg);
        this.callback.onSelected(errorMsg, errorCode);
    }
}
