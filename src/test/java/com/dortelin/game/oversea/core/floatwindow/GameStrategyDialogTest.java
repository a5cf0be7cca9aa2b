/*
 * Opens the game strategy dialog directly and waits for its expandable list to fill. It checks the
 * first type name and item title, that the web layout stays hidden, and that the title bar's left
 * icon closes the dialog.
 */
package com.dortelin.game.oversea.core.floatwindow;

import static com.dortelin.game.oversea.core.floatwindow.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.dortelin.game.oversea.core.floatwindow.dialog.GameStrategyDialog;
import com.dortelin.game.oversea.core.jobs.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStrategyDialogTest {

    @After
    public void endCalls() {
        Sdk.endCalls();
    }

    /** The strategy dialog loads its list through GamePresenter from the SDK server; the title's back closes it. */
    @Test
    public void listsTheServersStrategiesAndBackCloses() {
        Game game = initGame();
        GameStrategyDialog dialog = new GameStrategyDialog(game);
        dialog.show();
        // The items arrive after show() returns, so the test polls until currentItems is non-empty
        // before reading index 0.
        waitFor("strategy list", () -> !dialog.expandView.currentItems.isEmpty());
        assertEquals(text("shyx_game_guid", game), dialog.expandView.typeNames.get(0));
        assertEquals("First steps", dialog.expandView.currentItems.get(0).getTitle());
        // With only the list open and no item chosen, the web layout is expected to be GONE.
        assertEquals(View.GONE, dialog.webLayout.getVisibility());
        click(dialog.titleView.leftIcon);
        assertFalse(dialog.isShowing());
    }
}
