package com.evdevan.xunsmart.utils;

import com.lanvirel.api.b_2;

import b.b.b.a.d_2;

final class CancelShareCallback implements b_2
{
    final ResultListener callback;

    CancelShareCallback(ResultListener resultListener)
    {
        this.callback = resultListener;
    }

    @Override
    public void a()
    {
        d_2.a("jdoe", "cancelShare onSucceed");
        this.callback.onResult("onSucceed");
    }

    @Override
    public void a(int errorCode, String errorMsg)
    {
        d_2.b("jdoe", "cancelShare onFailed: " + errorCode + " " + errorMsg);
        this.callback.onSelected(errorMsg, errorCode);
    }
}
