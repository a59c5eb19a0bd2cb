/*
 * Entity for the STATISTIC table that holds only its row id and is stored through StatisticDao.
 */
package com.syrelia.playerfree.dao.entity;

/**
 * 统计
 */
public class Statistic {
    private Long id;

    public Statistic() {
    }

    public Statistic(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
