package com.syrelia.playerfree;

interface IPlayAidl {
    void sendEvent(int currentIndex, long currentPosition, boolean playing, float duration, double bufferProgress, String url);
}
