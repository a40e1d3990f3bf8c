package com.galdavex.yiciyuan.bean;

/**
 * 接口返回结果: code 200 is success, msg the backend's message, data the payload (a record id
 * for openApp).
 */
public class ResultBean {
    /**
     * data is null when the answer has no data field or the call failed.
     */
    private final int code;
    private final String msg;
    private final String data;

    public ResultBean(int code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
