/*
 * Stores the user's followed games in a local table through static helpers that share one lazily
 * created AttentionDao. Rows are matched on id plus is_mobile_game, and the boolean flag is always
 * written into queries as "1" or "0". saveDatas replaces the whole table, while addAttention and
 * delAttention change a single id and flag pair.
 */
package com.netease.iplay.dao;

import android.database.sqlite.SQLiteDatabase;

import com.netease.iplay.common.ShUtil;
import com.netease.iplay.db.TemplateDAO;
import com.netease.iplay.entity.AttentionEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 关注游戏 dao
 */
public class AttentionDao extends TemplateDAO<AttentionEntity, String> {

	/**
	 * Created on the first getDao call and reused by every static method after that.
	 */
	private static AttentionDao dao;

    public AttentionDao() {
        super(ShUtil.getDbHelper());
    }

    private static AttentionDao getDao() {
        if(dao == null){
            dao = new AttentionDao();
        }
        return dao;
    }
    
    public static void saveDatas(List<AttentionEntity> datas) {
    	AttentionDao dao = getDao();
    	dao.deleteAll();
    	for(AttentionEntity domain : datas){
    		dao.insert(domain);
    	}
	}

	/**
	 * A null isMobile leaves selection and arguments null, so all followed games are returned;
	 * true or false keeps only rows with is_mobile_game 1 or 0.
	 */
	public static List<AttentionEntity> findMyAttentions(Boolean isMobile){
    	AttentionDao dao = getDao();
		String selection = null,selectionArgs[] = null;
		if(isMobile!=null){
			selection = "is_mobile_game= ?";
			if(isMobile){
				selectionArgs = new String[]{"1"};
			}else{
				selectionArgs = new String[]{"0"};
			}
		}
        List<AttentionEntity> list = dao.find(null,selection,selectionArgs,null,null,null,null);
        return list;
	}

	/**
	 * 获取关注的游戏数量
	 * @return count
	 */
    public static int getAttentionCount(){
        AttentionDao dao = getDao();
        List<AttentionEntity> list = dao.find();
        return list!=null?list.size():0;
    }

	/*返回除最爱游戏以外的所有关注游戏*/
	public static List<AttentionEntity> findNotLoveAttentions(){
		// The favourite id comes from shared preferences; if none is stored, the selection stays
		// null and every followed game is returned.
		String gameId = ShUtil.getCommonSp().getString("MY_LOVE_GAME_ID", null);
		AttentionDao dao = getDao();
		String selection = null,selectionArgs[] = null;
		if(gameId!=null){
			selection = "id != ?";
			selectionArgs = new String[]{gameId};
		}
		List<AttentionEntity> list = dao.find(null,selection,selectionArgs,null,null,null,null);
		return list;
	}

    /**
     * Uses the same filter as findMyAttentions, but keeps only ids in a HashSet, so with isMobile
     * null an id stored under both flags appears once.
     */
    public static Set<String> getGameIds(Boolean isMobile){
    	AttentionDao dao = getDao();

		String selection = null,selectionArgs[] = null;
		if(isMobile!=null){
			selection = "is_mobile_game= ?";
			if(isMobile){
				selectionArgs = new String[]{"1"};
			}else{
				selectionArgs = new String[]{"0"};
			}
		}
        List<AttentionEntity> list = dao.find(null,selection,selectionArgs,null,null,null,null);
        Set<String> set = new HashSet<String>();
        if(list!=null){
	        for(AttentionEntity domain:list){
	        	set.add(domain.getId());
	        }
        }
        return set;
	}
    
    public static AttentionEntity getAttention(String gameId,boolean isMobileGame){
    	AttentionDao dao = getDao();
    	String selection = "id=? and is_mobile_game= ?";
    	String[] selectionArgs;
    	if(isMobileGame){
    		 selectionArgs = new String[]{gameId,"1"};
    	}else{
    		 selectionArgs = new String[]{gameId,"0"};
    	}
        List<AttentionEntity> list = dao.find(null,selection,selectionArgs,null,null,null,null);
    	// Only the first match is used; a null or empty list gives null, which isAttention turns
    	// into false.
    	return list!=null&&list.size()>0?list.get(0):null;
    }
    
	public static boolean  isAttention(String gameId,boolean isMobileGame) {
		return AttentionDao.getAttention(gameId, isMobileGame)!=null;
	}
	public static void delAttention(AttentionEntity entity) {
		AttentionDao dao = getDao();
		SQLiteDatabase db = dao.getDbHelper().getWritableDatabase();
        // Deletes by id and flag together, so the same id stored under the other flag stays.
        db.delete(dao.getTableName(),"id=? and is_mobile_game= ?",new String[]{entity.getId(),entity.getIs_mobile_game()?"1":"0"});
	}
	public static void addAttention(AttentionEntity au) {
		// Inserts only when no row with this id and flag exists, so repeated calls add no
		// duplicate.
		if (AttentionDao.getAttention(au.getId(), au.getIs_mobile_game())==null) {
			AttentionDao  dao = getDao();
			dao.insert(au);
		}
	}
}
