/*
 * Generic response wrapper holding a payload, a message and a next value; setData returns this so
 * calls can be chained.
 */
package com.fennolix.data.model;

/**
 * 服务响应结果
 *
 */
public class Result<T> extends BaseModel {
    private T data;
    private String msg;
    private String next;

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getNext() {
        return next;
    }

    public Result setData(T data) {
        this.data = data;
        return this;
    }

    public void setNext(String next) {
        this.next = next;
    }
}
