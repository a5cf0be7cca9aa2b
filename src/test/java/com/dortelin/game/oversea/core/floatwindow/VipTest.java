/*
 * One Robolectric test of the VIP notice. A logged-in game enters with a role, and the main looper
 * is advanced so the polling task asks the server and a VipNoticeDialog appears. Its submit opens
 * VipInfoDialog. That form refuses an empty contact number, takes a contact type from a popup
 * list, and after an AlertDialog confirmation reports success by toast.
 */
package com.dortelin.game.oversea.core.floatwindow;

import static com.dortelin.game.oversea.core.floatwindow.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortelin.game.oversea.core.api.TSdkAPI;
import com.dortelin.game.oversea.core.common.entity.RoleData;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.ComeBackDialog;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.jobs.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.account2.AccountManager;
import app.dialog.VipInfoDialog;
import app.dialog.VipNoticeDialog;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @After
    public void endCalls() {
        // This ends the SDK's calls, including the polling task this test starts.
        Sdk.endCalls();
    }

    @Test
    public void vipNoticeAfterEnterGameLeadsToVipInfoForm() {
        Game game = loggedInGame();
        // loggedInGame leaves the welcome-back dialog open; it is dismissed before entering the
        // game.
        showing(ComeBackDialog.class).dismiss();
        RoleData role = new RoleData();
        role.setRoleId("r7");
        role.setName("Mage");
        role.setSid(1);
        role.setAreaName("S1");
        role.setUid(AccountManager.getInstance().getLoginData().getUid());
        TSdkAPI.getInstance().enterGame(role);
        // the polling task asks the server after its start delay and the next tick
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));
        VipNoticeDialog vip = waitShowing(VipNoticeDialog.class);

        click(view(vip, "submit"));
        VipInfoDialog form = waitShowing(VipInfoDialog.class);
        click(view(form, "submit"));
        // A submit with no contact number is refused with shyx_contact_number_empty, before any
        // confirmation.
        assertEquals(text("shyx_contact_number_empty", game), toast());

        type(form, "contact_num", "shxb_fan");
        type(form, "phone_num", "5550100");
        type(form, "phone_region", "+66");
        click(view(form, "contact_layout"));
        // Clicking contact_layout opens a PopupWindow; the application's shadow returns the latest
        // one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = (ListView) popup.getContentView().findViewById(ResourcesUtils.getID("pop_list", game));
        // performItemClick with a null view, position 0 and id 0 calls the list's item listener,
        // which fills contact_type.
        types.performItemClick(null, 0, 0);
        assertFalse(((TextView) view(form, "contact_type")).getText().toString().isEmpty());

        click(view(form, "submit"));
        AlertDialog sure = waitShowing(AlertDialog.class);
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button is clicked directly; the wait runs the looper until the success
        // toast.
        waitFor("sent", () -> text("shyx_commit_success", game).equals(toast()));
    }
}
