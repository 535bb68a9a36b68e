/*
 * Follows or unfollows a game on the server in the background. On code 0 it mirrors the change in
 * AttentionDao, updates the favourite game, and sends broadcasts. Code 2001 means the 10-game
 * limit, whether it is found locally before any request or reported by the server.
 */
package com.netease.iplay.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.lidroid.xutils.util.LogUtils;
import com.netease.iplay.api.Response;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.dao.AttentionDao;
import com.netease.iplay.entity.AttentionEntity;

public class SaveAttentionTask extends AsyncTask<Void, Void, Response> {

	protected boolean isAdd;
	protected AttentionEntity attentionEntity;
	protected Context context;

	public SaveAttentionTask(Context context, AttentionEntity attentionEntity, boolean isAdd) {

		this.context = context;
		this.attentionEntity = attentionEntity;
		this.isAdd = isAdd;
	}

	@Override
	protected Response doInBackground(Void... atts) {
		LogUtils.i("关注总数量：" + AttentionDao.getAttentionCount());
		Response response;
		if (isAdd) {
			int size = AttentionDao.getAttentionCount();
			LogUtils.i("关注总数量：" + size);
			if (size >= 10) {
				response = Response.info(2001);//跳过服务器接口判断
				return response;
			}
		}
		String type = isAdd?"1":"2";

		// The id is cut at the first dot, e.g. "123.0" becomes "123"; type is 1 for follow and 2
		// for unfollow.
		String termId = attentionEntity.getId();
		if (termId.contains(".")) {
			termId = termId.substring(0,termId.indexOf("."));
		}
		if (attentionEntity.getIs_mobile_game()) {
			response = Requests.user_follow_game.executePost("mobile_game_id", termId, "type", type);
		}else {
			response = Requests.user_follow_game.executePost("game_id", termId, "type", type);
		}
		switch (response.code) {
			case -103:
				// The server's limit message is turned into 2001, the same code as the local
				// check.
				if ("最多只能关注10个游戏".equals(response.info)) {
					response.code = 2001;
				}
				break;
			case 0:
				boolean isloading = false;
				if (isAdd) {
					if(!AttentionDao.isAttention(attentionEntity.getId(), attentionEntity.getIs_mobile_game()))
					AttentionDao.addAttention(attentionEntity);
					isloading = ShUtil.isNowLove(attentionEntity);
					if(isloading){
						ShUtil.setLoveGame(attentionEntity);
				 	}
				} else {
					// The favourite check runs before deleting so a removed favourite can still be
					// cleared.
					isloading = ShUtil.isNowLove(attentionEntity);
					AttentionDao.delAttention(attentionEntity);
					if(isloading){
						ShUtil.setLoveGame(null);
					}
				}
				// EVENT_FROM carries the sender's class name.
				context.sendBroadcast(new Intent("com.netease.iplay.EVENT_ATTENTIONCHANGES_CHANGE").putExtra("EVENT_FROM", context.getClass().getSimpleName()));
				if(isloading){
					context.sendBroadcast(new Intent("com.netease.iplay.EVENT_SET_MY_LOVE"));
				}
				break;
		}
		return response;
	}

}
