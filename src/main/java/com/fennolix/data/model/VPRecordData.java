/*
 * Wraps one string of video ids, given to the constructor and replaceable through the setter.
 */
package com.fennolix.data.model;

public class VPRecordData extends BaseModel {
    /**
     * 视频ID
     */
    private String video_ids;

    public VPRecordData(String video_ids){
        this.video_ids = video_ids;
    }

    public String getVideo_ids() {
        return video_ids;
    }

    public void setVideo_ids(String video_ids) {
        this.video_ids = video_ids;
    }
}
