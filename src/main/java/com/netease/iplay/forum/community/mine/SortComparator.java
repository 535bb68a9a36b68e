/*
 * Orders BbsColumnEntity objects by weight, largest first; passing any other type throws
 * ClassCastException.
 */
package com.netease.iplay.forum.community.mine;

import com.netease.iplay.forum.community.map.BbsColumnEntity;

import java.util.Comparator;

    class SortComparator implements Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            int res =0;
            BbsColumnEntity a = (BbsColumnEntity)lhs;
            BbsColumnEntity b = (BbsColumnEntity)rhs;
            // E.g. weights 5 and 3 give 3 - 5 = -2, so 5 sorts first.
            res =b.getWeight() - a.getWeight();
            return res;
        }


    }
