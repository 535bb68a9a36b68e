/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.netease.iplay.forum;

public class PostItem {
}
