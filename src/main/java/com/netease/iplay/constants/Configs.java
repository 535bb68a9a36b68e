package com.netease.iplay.constants;

import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.entity.CategoryEntity;
import com.netease.iplay.entity.CollCateEntity;
import com.netease.iplay.entity.ColumnEntity;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.entity.NewsReadEntity;
import com.netease.iplay.entity.SearchEntity;
import com.netease.iplay.entity.TopicCategoryEntity;

/**
 * 本地数据库的设置：DB.MODELS 是建表的实体（各带 @Table）。
 */
public class Configs {

    public static class DB {
        public static final Class<?>[] MODELS = {CategoryEntity.class, CollCateEntity.class, TopicCategoryEntity.class,
                IndexNewsEntity.class, SearchEntity.class, ColumnEntity.class, AttentionEntity.class,
                NewsReadEntity.class};
    }
}
