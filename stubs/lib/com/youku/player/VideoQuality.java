package com.youku.player;

/** Stand-in of the Youku player (a device-like renderer): the qualities a video plays in. */
public enum VideoQuality {
    STANDARD, HIGHT, SUPER
}
