package com.dravaren.basesdk.network.entity;

import java.util.List;

public class DeviceParamsEntity {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String parameters;

        public String getParameters() {
            return parameters;
        }
    }
}
