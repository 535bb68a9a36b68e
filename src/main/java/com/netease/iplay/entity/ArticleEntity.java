package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 文章 (the article data of a news detail reply)
 */
public class ArticleEntity implements Serializable {
}
