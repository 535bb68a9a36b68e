/*
 * Named region value whose string form is just its name, so it displays as that name wherever
 * toString is used.
 */
package com.netease.iplay.bean.area;

import com.netease.iplay.bean.BaseBean;

public class Region  extends BaseBean{
    private String name;


    public String getName() {
        return name;
    }


    public Region(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name ;
    }
}
