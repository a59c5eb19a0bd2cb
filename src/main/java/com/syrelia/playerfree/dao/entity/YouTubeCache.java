/*
 * Entity for the YOU_TUBE_CACHE table that carries only its row id and is read and written by
 * YouTubeCacheDao.
 */
package com.syrelia.playerfree.dao.entity;

/**
 * YouTube 缓存
 */
public class YouTubeCache {
    private Long id;

    public YouTubeCache() {
    }

    public YouTubeCache(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
