package com.syrelia.playerfree.playback;

/**
 * Reordering these constants changes their ordinal values.
 */
public enum PlayerState {
    STATE_IDLE,   // 初始状态
    STATE_PREPARING,  // 正在准备
    STATE_PLAYING,  // 正在播放
    STATE_PAUSE;  // 暂停状态
}
