package com.fennolix;

/**
 * VPFeed.init starts FeedInitializer after either outcome, so onError is not terminal.
 */
public interface IVPInitCallback {
    /**
     * @notice 初始化成功
     */
    void onSuccess();

    /**
     * @param code
     * @param throwable
     * @notice 初始化失败
     */
    void onError(int code, Throwable throwable);
}
