/*
 * Generic response envelope of a status code, a message and a Serializable payload of type T; the
 * fields are protected so subclasses can extend it.
 */
package com.syrelia.playerfree.net.model;

import java.io.Serializable;

/**
 * base bean of api response
 *
 */
public class ApiResponse<T extends Serializable> implements Serializable {

    protected int code;
    protected String message;
    protected T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

}
