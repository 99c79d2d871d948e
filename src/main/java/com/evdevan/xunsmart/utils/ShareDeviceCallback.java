package com.evdevan.xunsmart.utils;

import com.lanvirel.api.b_2;

import b.b.b.a.d_2;

final class ShareDeviceCallback implements b_2     //分享设备给其他人
{
    final ResultListener callback;

    ShareDeviceCallback(ResultListener resultListener)
    {
        this.callback = resultListener;
    }

    @Override
    public void a()
    {
        this.callback.onResult("已发送分享请求");
    }

    @Override
    public void a(int errorCode, String errorMsg)
    {
        d_2.b("jdoe", "shareDevice onFailed: " + errorCode + " " + errorMsg);
        this.callback.onSelected(errorMsg, errorCode);
    }
}
