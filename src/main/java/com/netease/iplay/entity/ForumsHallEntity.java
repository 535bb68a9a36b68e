package com.netease.iplay.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The forum hall of a plate: its tabs, each a named group of boards.
 */
public class ForumsHallEntity implements Serializable {
    private List<Group> data;

    public List<Group> getData() {
        return data;
    }

    public static class Group implements Serializable {
        private String name;
        private List<ForumsHallChildEntity> forums;

        public String getName() {
            return name;
        }

        public List<ForumsHallChildEntity> getForums() {
            return forums;
        }
    }
}
