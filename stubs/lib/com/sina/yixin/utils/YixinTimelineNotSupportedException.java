package com.sina.yixin.utils;

/** Stand-in of the Yixin share SDK: the Yixin app on the device cannot share to moments. */
public class YixinTimelineNotSupportedException extends Exception {
}
