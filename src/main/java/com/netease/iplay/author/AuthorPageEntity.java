package com.netease.iplay.author;

import java.io.Serializable;

/**
 * 作者页：作者的文章列表（news/article/list_by_author）
 */
public class AuthorPageEntity implements Serializable {
}
