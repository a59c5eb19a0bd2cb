package com.fennolix.data.model;

import java.io.Serializable;

/**
 * The author of a FeedItem. Serializable because FeedItem travels in intents.
 */
public class User extends BaseModel implements Serializable {
    private String id;              // 用户ID

    public String getId() {
        return id;
    }
}
