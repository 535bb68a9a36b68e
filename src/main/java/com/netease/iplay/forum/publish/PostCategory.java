/*
 * Pairs a category id with the name shown for it.
 */
package com.netease.iplay.forum.publish;

public class PostCategory {
    String categoryId;
    String categoryName;
}
