package com.netease.iplay.constants;

/**
 * 帖子详情的楼层事件：page 为页码，floor 为该页里的楼层下标（-1 为不跳楼层），refresh 为是否要重新加载。
 */
public class FloorEvent {
    public int page;
    public int floor = -1;
    public boolean refresh;

    public FloorEvent(int page, boolean refresh) {
        this.page = page;
        this.refresh = refresh;
    }

    public FloorEvent(int page, int floor, boolean refresh) {
        this(page, refresh);
        this.floor = floor;
    }

    /**
     * 网页里看到的楼层（从1起），不换页
     */
    public FloorEvent(int floor) {
        this.page = -1;
        this.floor = floor;
    }
}
