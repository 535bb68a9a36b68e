/*
 * Wraps one event string, fixed at construction.
 */
package com.netease.iplay.entity;

public class ReceiverEvent {

    private String mEvent;

    public ReceiverEvent(String event){
        this.mEvent=event;
    }

    public String getevent() {
        return mEvent;
    }

}
