package com.sina.yixin.utils;

/** Stand-in of the Yixin share SDK: the Yixin app is not on the device. */
public class YixinClientNotExistException extends Exception {
}
