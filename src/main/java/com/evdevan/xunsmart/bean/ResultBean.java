/*
 * Holds an int ret and a bind_did string behind plain getters and setters, and toString prints
 * both.
 */
package com.evdevan.xunsmart.bean;

/**
 * 返回结果
 */
public class ResultBean {

    /**
     * Stays 0 until setRet is called.
     */
    private int ret;
    private String bind_did;

    public String getBind_did() {
        return bind_did;
    }

    public int getRet() {
        return ret;
    }

    public void setBind_did(String bind_did) {
        this.bind_did = bind_did;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    @Override
    public String toString() {
        return "ResultBean{" +
                "ret=" + ret +
                ", bind_did='" + bind_did + '\'' +
                '}';
    }
}
