package com.netease.iplay.util;

/**
 * EventBus event: something the card pages show has changed.
 */
public class ChangeEvent {
}
