/*
 * Checks that an image uploaded for the pair 7 and "role9" loads back through getHeadBitmap. The
 * callback records each outcome as a string in a CopyOnWriteArrayList, because it may be called
 * off the test thread. The upload is driven by delivering a crop result that names a 4 by 4 JPEG
 * written to the cache directory.
 */
package com.dortelin.game.oversea.core.jobs;

import static com.dortelin.game.oversea.core.jobs.Sdk.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dortelin.game.oversea.core.api.TSdkAPI;
import com.dortelin.game.oversea.core.api.TSdkFileCallback;
import com.dortelin.game.oversea.core.utils.PhotoPickUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AvatarJobTest {

    @After
    public void endCalls() {
        Sdk.endCalls();
    }

    @Test
    public void uploadedRoleImageLoadsBack() throws Exception {
        Game game = init();
        oneKeyLogin(game);
        // The permissions are granted beforehand, so the test answers no permission request.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> got = new CopyOnWriteArrayList<>();
        TSdkFileCallback callback = new TSdkFileCallback() {
            public void onSuccess(String url, int status) {
                got.add("uploaded " + url);
            }

            public void onFail(String msg) {
                got.add("failed " + msg);
            }

            public void onLoad(Bitmap bitmap, int status, String remark) {
                got.add("loaded " + status);
            }
        };
        // The same 7 and "role9" are passed to getHeadBitmap below, so the download asks for this
        // upload.
        TSdkAPI.getInstance().upLoadImg(game, 7, "role9", callback);
        File picture = new File(game.getCacheDir(), "crop.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // the picture to load back (OtherScreensTest takes the upload's own path): the crop screen's answer
        TSdkAPI.getInstance().onActivityResult(PhotoPickUtils.REQUEST_CROP, 1000, new Intent().putExtra("path", picture.getPath()));
        // The wait ends on any callback, success or failure; only the download's result is
        // asserted.
        waitFor("upload", () -> !got.isEmpty());

        // The list is cleared so the next wait and the get(0) below see only the download's
        // callback.
        got.clear();
        TSdkAPI.getInstance().getHeadBitmap(game, 7, "role9", callback);
        waitFor("download", () -> !got.isEmpty());
        // The first callback must be onLoad with status 1; a failure or an upload entry would read
        // differently.
        assertEquals("loaded 1", got.get(0));
    }
}
