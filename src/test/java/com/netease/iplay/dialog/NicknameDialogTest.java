package com.netease.iplay.dialog;

import static com.netease.iplay.AppTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;
import com.netease.iplay.common.UserManager;
import com.netease.iplay.entity.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The nickname dialog welcomes the user and stores the comment nickname it fetches from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NicknameDialogTest {

    @Test
    public void welcomesTheUserAndStoresTheFetchedCommentNickname() throws Exception {
        AppTestSupport.login("player02@example");
        UserInfoEntity user = UserManager.getUserInfo();
        user.setPidNickname(null);
        UserManager.saveUserInfo(user);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogHelper.showNick(page, user);
        AppTestSupport.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("欢迎你！夜雨听竹", ((TextView) dialog.findViewById(R.id.textViewWelcom)).getText().toString());
        await(() -> "夜雨听竹".equals(UserManager.getUserInfo().getPidNickname()));
    }
}
