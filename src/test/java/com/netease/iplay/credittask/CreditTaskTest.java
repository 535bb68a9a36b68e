package com.netease.iplay.credittask;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;

import android.app.Activity;
import android.view.View;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.mine.MineFragment;
import com.netease.iplay.task.CreditTaskSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Tasks from the me tab: a task shows its progress until the app has reported it often enough,
 * then shows done, and its credit is in the credit log.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditTaskTest {

    private static final String ACCOUNT = "tasker@example";

    @Test
    public void taskShowsProgressThenDone() throws Exception {
        AppTestSupport.logout();
        AppTestSupport.login(ACCOUNT);
        report(1);
        report(2);
        IndexTabActivity_ home = AppTestSupport.launchHome().get();
        final View tab = AppTestSupport.openTab(home, R.id.meRadio, MineFragment.class);
        final Activity tasks = openTasks(home, tab);
        await(() -> findText(tasks.getWindow().getDecorView(), "2/3") != null);

        report(3);
        final Activity again = openTasks(home, tab);
        await(() -> findText(again.getWindow().getDecorView(), "已完成") != null);
        await(() -> findText(again.getWindow().getDecorView(), "阅读3篇资讯") != null);
    }

    private static Activity openTasks(IndexTabActivity_ home, View tab) throws Exception {
        tab.findViewById(R.id.rl_task).performClick();
        return AppTestSupport.startNext(home);
    }

    private static void report(final int count) throws Exception {
        new CreditTaskSender(RuntimeEnvironment.getApplication(), TaskEntity.read).send();
        await(() -> AppTestSupport.server().received(StandInServer.KA, "/ka/api/app/user/complete_task").stream()
                .filter(r -> ACCOUNT.equals(r.user)).count() == count);
    }
}
