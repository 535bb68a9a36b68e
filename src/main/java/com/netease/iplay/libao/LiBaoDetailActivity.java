package com.netease.iplay.libao;

import android.content.Context;
import android.content.Intent;

import com.netease.iplay.CardDetailActivity2_;

/**
 * 礼包详情 from deep links, pushes and messages: the card detail screen (CardDetailActivity2_),
 * opened with the term id under TERM_ID.
 */
public class LiBaoDetailActivity {

    /**
     * fromMessage is true only when opened from a system message (msg_type 51); the detail screen
     * reads only the term.
     */
    public static void launch(Context context, String termId, boolean fromMessage) {
        Intent intent = new Intent(context, CardDetailActivity2_.class);
        intent.putExtra("TERM_ID", termId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
