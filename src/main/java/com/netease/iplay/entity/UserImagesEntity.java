package com.netease.iplay.entity;

/**
 * The images of a forum user (forum_info); nothing reads them yet.
 */
public class UserImagesEntity {
}
