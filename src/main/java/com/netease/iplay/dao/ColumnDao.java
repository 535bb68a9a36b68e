/*
 * Reads and rewrites whether each news column is added, and in what order. getAddedColumns lists
 * added columns by can_edit and then column_index, and getNotAddedColumns lists the rest.
 * saveDatas writes both groups back in one pass; every helper shares one lazily created ColumnDao.
 */
package com.netease.iplay.dao;

import com.netease.iplay.common.ShUtil;
import com.netease.iplay.db.TemplateDAO;
import com.netease.iplay.entity.ColumnEntity;

import java.util.List;

public class ColumnDao extends TemplateDAO<ColumnEntity, String> {

	private static ColumnDao columnDao = null;

	private ColumnDao() {
		super(ShUtil.getDbHelper());
	}

	private static ColumnDao getColumnDao() {
		if (columnDao == null) {
			columnDao = new ColumnDao();
		}
		return columnDao;
	}

	public static List<ColumnEntity> getAddedColumns() {
		String selection = "added = ?  ";
		String[] selectionArgs = { "1" };
		String orderBy = "can_edit asc,column_index asc";

		return getColumnDao().find(null, selection, selectionArgs, null, null,
				orderBy, null);
	}

	public static List<ColumnEntity> getNotAddedColumns() {
		String selection = "added = ?  ";
		String[] selectionArgs = { "0" };
		String orderBy = null;
		return getColumnDao().find(null, selection, selectionArgs, null, null,
				orderBy, null);
	}
	public static void insertColumn(ColumnEntity entity){
		getColumnDao().insert(entity);
	}

	public static void saveDatas(List<ColumnEntity> userDatas,
			List<ColumnEntity> serviceDatas) {
		ColumnDao dao = getColumnDao();

		// 用户已添加的栏目，按顺序保存索引
		if (userDatas != null) {
			int index = 0;
			// Each user column is stored with its list position, starting at 0 (the third entry
			// gets 2), and is marked added.
			for (ColumnEntity entity : userDatas) {
				entity.setIndex(index);
				entity.setAdded(true);
				dao.update(entity);
				index++;
			}
		}

		// 其余栏目标记为未添加
		if (serviceDatas != null) {
			// Every remaining column is stored with added false; a null list on either side leaves
			// that group unchanged.
			for (ColumnEntity entity : serviceDatas) {
				entity.setAdded(false);
				dao.update(entity);
			}
		}
	}
}
