package com.netease.iplay.oldme;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.MyTaskActivity_;
import com.netease.iplay.R;
import com.netease.iplay.SelectPicDialogActivity_;
import com.netease.iplay.credittask.TaskEntity;
import com.netease.iplay.task.CreditTaskSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;

import standin.StandInServer;

/**
 * The older task page: credit, today's credit and the done tasks from the stand-in, and its credit
 * log; the avatar picture picker hands the picked or camera-taken picture back as a file.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTaskActivityTest {

    private static final String ACCOUNT = "oldtasks@example";

    @Test
    public void doneTaskAndCreditShownThenCreditLog() throws Exception {
        AppTestSupport.logout();
        AppTestSupport.login(ACCOUNT);
        for (int i = 1; i <= 3; i++) {
            final int count = i;
            new CreditTaskSender(RuntimeEnvironment.getApplication(), TaskEntity.read).send();
            await(() -> AppTestSupport.server().received(StandInServer.KA, "/ka/api/app/user/complete_task").stream()
                    .filter(r -> ACCOUNT.equals(r.user)).count() == count);
        }
        final MyTaskActivity_ tasks = Robolectric.buildActivity(MyTaskActivity_.class).setup().get();
        final TextView today = (TextView) tasks.findViewById(R.id.todayCreditView);
        await(() -> "5".equals(today.getText().toString()));
        assertEquals("5", ((TextView) tasks.findViewById(R.id.creditView)).getText().toString());
        TextView read = (TextView) tasks.findViewById(R.id.readNewsText);
        assertEquals(tasks.getResources().getColor(R.color.white), read.getCurrentTextColor());
        TextView start = (TextView) tasks.findViewById(R.id.startAppText);
        assertEquals(tasks.getResources().getColor(R.color.common_main_text_red), start.getCurrentTextColor());

        tasks.findViewById(R.id.myCodesBtn).performClick();
        final Activity log = AppTestSupport.startNext(tasks);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list starts its first load after 100 ms
        await(() -> findText(log.getWindow().getDecorView(), "阅读3篇资讯") != null);
        assertTrue(findText(log.getWindow().getDecorView(), "+5") != null);
    }

    @Test
    public void pickedPictureReturnedAsFile() throws Exception {
        SelectPicDialogActivity_ dialog = Robolectric.buildActivity(SelectPicDialogActivity_.class).setup().get();
        dialog.findViewById(R.id.selectlocalPicBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(dialog).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        File picture = File.createTempFile("picked", ".jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        shadowOf(dialog).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        String path = shadowOf(dialog).getResultIntent().getStringExtra("KEY_PHOTO_PATH");
        assertEquals(3, Files.readAllBytes(new File(path).toPath()).length);
    }

    @Test
    public void cameraPhotoWrittenThroughContentUriReturnedAsFile() throws Exception {
        AppTestSupport.forgetFileProviderRoots();
        SelectPicDialogActivity_ dialog = Robolectric.buildActivity(SelectPicDialogActivity_.class).setup().get();
        dialog.findViewById(R.id.takePicBtn).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(dialog).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(ContentResolver.SCHEME_CONTENT, output.getScheme()); // the camera app can't open the app's own file path
        OutputStream camera = dialog.getContentResolver().openOutputStream(output);
        camera.write(new byte[] {1, 2, 3, 4});
        camera.close();

        shadowOf(dialog).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        String path = shadowOf(dialog).getResultIntent().getStringExtra("KEY_PHOTO_PATH");
        assertEquals(4, Files.readAllBytes(new File(path).toPath()).length);
    }
}
