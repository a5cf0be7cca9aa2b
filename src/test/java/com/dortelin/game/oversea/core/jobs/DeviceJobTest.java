/*
 * Robolectric tests of device-level calls. They cover checkSelfPermissions before init (1004),
 * with the permission granted (1005) and with it denied on request (1006), the device id kept by
 * DeviceIdStore, and the exit dialog. The exit dialog's button reports 1003 and finishes the
 * activity before System.exit. A SecurityManager turns that exit into an exception so the JVM
 * keeps running, and it is removed in finally.
 */
package com.dortelin.game.oversea.core.jobs;

import static com.dortelin.game.oversea.core.jobs.Sdk.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.TSdkAPI;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.ExitDialog;
import com.dortelin.game.oversea.core.permission.PermissionWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.config.TSdkCore;
import app.util.DeviceIdStore;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobTest {

    @After
    public void endCalls() {
        Sdk.endCalls();
    }

    private static PermissionWrapper camera() {
        // A new CAMERA wrapper is built for each call, so the checks share no state through it.
        return new PermissionWrapper(Manifest.permission.CAMERA, "camera", "photos", true);
    }

    @Test
    public void permissionsBeforeInitGive1004() {
        Game game = game();
        // The flag is cleared after game() without calling init, so the check sees an
        // uninitialized SDK and answers 1004.
        TSdkCore.getInstance().sdkInitialized = false;
        List<SDKResult> got = new ArrayList<>();
        TSdkAPI.getInstance().checkSelfPermissions(game, got::add, camera());
        waitFor("1004", () -> !got.isEmpty());
        assertEquals(1004, got.get(0).code);
    }

    @Test
    public void grantedPermissionsGive1005AndDeniedNecessaryOnesGive1006() {
        Game game = init();
        List<SDKResult> got = new ArrayList<>();
        // With CAMERA already granted, the check answers 1005 without asking.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TSdkAPI.getInstance().checkSelfPermissions(game, got::add, camera());
        waitFor("1005", () -> !got.isEmpty());
        assertEquals(1005, got.get(0).code);

        got.clear();
        shadowOf(game.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        TSdkAPI.getInstance().checkSelfPermissions(game, got::add, camera());
        // Running the looper lets the permission request reach the activity before it is read.
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        TSdkAPI.getInstance().handleOnRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        waitFor("1006", () -> !got.isEmpty());
        assertEquals(1006, got.get(0).code);

        // a later result of some other request is not taken for the game's check
        got.clear();
        // Answering with requestCode + 1 does not match the game's check, so no result is added.
        TSdkAPI.getInstance().handleOnRequestPermissionsResult(asked.requestCode + 1, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(got.isEmpty());
    }

    @Test
    public void deviceIdIsKeptAcrossCalls() {
        Game game = init();
        String id = new DeviceIdStore(game).getDeviceId();
        // The id is 32 lowercase hex characters, and a second DeviceIdStore returns the same one,
        // so it persists beyond the object that made it.
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, new DeviceIdStore(game).getDeviceId());
    }

    @Test
    public void exitButtonTellsTheGame1003BeforeTheProcessEnds() {
        Game game = init();
        // The back key opens the ExitDialog.
        TSdkAPI.getInstance().onKeyDown(game, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        ExitDialog exit = (ExitDialog) ShadowDialog.getLatestDialog();
        // checkPermission allows everything, so this manager can be installed and later removed.
        // Only checkExit refuses, turning System.exit into a SecurityException.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exit.exitButton.performClick();
            fail("the exit button ends the process");
        } catch (SecurityException expected) {
            // System.exit(0) after the game is told
        } finally {
            // The manager is removed in finally, so later tests run without it.
            System.setSecurityManager(null);
        }
        // 1003 was recorded and the activity finished before the exit was attempted.
        assertNotNull(find(1003));
        assertTrue(game.isFinishing());
    }
}
