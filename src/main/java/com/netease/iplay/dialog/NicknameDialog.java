/*
 * Dialog that greets the user and shows their avatar plus two optional nicknames. refresh first
 * binds whatever userInfo already holds, then issues two requests whose successful replies
 * overwrite the pid and kid nicknames and save userInfo through UserManager. The package-visible
 * views and userInfo must be set before refresh runs. Nicknames fetched here reach the screen only
 * on a later bind, since binding happens before the fetch.
 */
package com.netease.iplay.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.api.Response;
import com.netease.iplay.common.BaseDialogFragment;
import com.netease.iplay.common.UserManager;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.entity.KeinUserEntity;
import com.netease.iplay.entity.UserEntity;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.leaf.lib.util.StringUtil;
import com.netease.iplay.util.picasso.ImageLoader;

import org.json.JSONObject;

public class NicknameDialog extends BaseDialogFragment {

    TextView welcomeText;
    ImageView avatarView;
    View kidNicknameRow;
    View pidNicknameRow;
    TextView kidNicknameText;
    TextView pidNicknameText;

    UserInfoEntity userInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.common_dialog);
    }

    protected void refresh() {
        bindUserInfo();
        fetchExtraNicknames();
    }

    /**
     * Builds the welcome text from a fixed greeting plus the nickname; with null userInfo only the
     * greeting is set and the rows keep their layout visibility.
     */
    private void bindUserInfo() {
        StringBuilder info = new StringBuilder("欢迎你！");
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                info.append(userInfo.getNickname());
            }
            if (!StringUtil.isEmpty(userInfo.getSmall_logo_url()))
                ImageLoader.getInstance(getActivity()).loadImage(userInfo.getSmall_logo_url(), avatarView, R.drawable.ic_default_circle_conner);

            // Rows are only ever made visible here, never hidden, so an empty nickname leaves the
            // row as the layout defines it.
            if (!TextUtils.isEmpty(userInfo.getKidNickname())) {
                kidNicknameRow.setVisibility(View.VISIBLE);
                kidNicknameText.setText(userInfo.getKidNickname());
            }

            if (!TextUtils.isEmpty(userInfo.getPidNickname())) {
                pidNicknameRow.setVisibility(View.VISIBLE);
                pidNicknameText.setText(userInfo.getPidNickname());
            }
        }
        welcomeText.setText(info);
    }

    protected void fetchExtraNicknames() {
        Response commentResponse = Requests.comment_userexp.executeGetReplaceParams("account", userInfo.getAccount());
        // Only code 0 counts as success; any other code leaves the pid nickname unchanged.
        switch (commentResponse.code) {
            case 0:
                UserEntity pidUser = JSONUtil.doCovert((JSONObject) commentResponse.info, UserEntity.class);
                if (pidUser != null) {
                    userInfo.setPidNickname(pidUser.getNickName());
                }
                break;
            default:
                break;
        }

        Response forumResponse = Requests.forum_info.executeGet();
        // Same pattern for the kid nickname, taken from the forum info reply.
        switch (forumResponse.code) {
            case 0:
                KeinUserEntity kidUser = JSONUtil.doCovert((JSONObject) forumResponse.info, KeinUserEntity.class);
                if (kidUser != null) {
                    userInfo.setKidNickname(kidUser.getNickname());
                }
                break;
            default:
                break;
        }
        // Saved even when both requests fail, in which case userInfo is stored unchanged.
        UserManager.saveUserInfo(userInfo);
    }

}
