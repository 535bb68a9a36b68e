package com.netease.iplay.mine.card;

import java.io.Serializable;

/**
 * 领号/摇号记录项
 */
public class RecordItem implements Serializable {
}
