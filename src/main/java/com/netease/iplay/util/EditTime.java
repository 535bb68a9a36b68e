/*
 * Declares an empty class with no fields or methods.
 */
package com.netease.iplay.util;

public class EditTime {
}
