package com.fennolix;

import com.fennolix.data.model.FeedItem;
import com.fennolix.data.model.Result;

import java.util.List;

/**
 * Receives either the loaded feed result or the failure of the request.
 */
public interface IVPFeedCallback {
    /**
     * @notice Feeds 获取成功
     */
    void onFeedLoad(Result<List<FeedItem>> result);

    /**
     * @param throwable
     * @notice 获取失败
     */
    void onError(Throwable throwable);

}
