package com.netease.iplay.common;

import android.content.Context;
import android.text.TextUtils;

import com.netease.iplay.entity.UserInfoEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The logged-in user, as kept by AppState, plus helpers for the user's code sequence numbers.
 */
public class UserManager {

    public static boolean isLoggedIn() {
        return AppState.isLoggedIn();
    }

    public static boolean isLogin() {
        return AppState.isLoggedIn();
    }

    public static UserInfoEntity getUserInfo() {
        return AppState.getUserInfo();
    }

    public static UserInfoEntity getUser() {
        return AppState.getUserInfo();
    }

    public static UserInfoEntity getLoginUser() {
        return AppState.getUserInfo();
    }

    public static String getUid() {
        return AppState.getUserId();
    }

    public static void saveUserInfo(UserInfoEntity userInfo) {
        AppState.setUserInfo(userInfo);
    }

    public static void openUrl(Context context, String url, String title) {
        AppState.openUrl(context, url, title);
    }

    /**
     * "最后更新" label time, e.g. "05-20 14:03".
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * Splits comma-separated sequence numbers: "3, 5,9" gives [3, 5, 9].
     */
    public static List<String> splitSeqs(String seqs) {
        List<String> result = new ArrayList<String>();
        if (TextUtils.isEmpty(seqs)) {
            return result;
        }
        for (String seq : seqs.split(",")) {
            if (!TextUtils.isEmpty(seq.trim())) {
                result.add(seq.trim());
            }
        }
        return result;
    }

    /**
     * First and last of the sequence numbers: "12,13,14,15" gives [12, 15], "7" gives [7, 7];
     * null when there is none.
     */
    public static String[] parseSeqs(String seqs) {
        List<String> list = splitSeqs(seqs);
        if (list.isEmpty()) {
            return null;
        }
        return new String[]{list.get(0), list.get(list.size() - 1)};
    }
}
