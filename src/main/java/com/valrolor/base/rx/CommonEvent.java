/*
 * An event whose only data is an int code, fixed when it is built.
 */
package com.valrolor.base.rx;

/**
 * rx通知事件
 */

public class CommonEvent<T> {
    private int code;

    public CommonEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
