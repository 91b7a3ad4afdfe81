/*
 * Tests HomeActivity's switching between the cards and me tabs, and its back-key exit dialog that
 * logs out. It also checks that FragmentCards keeps a single child fragment after being detached
 * and reattached. pressBack sends a full down-then-up BACK key pair through dispatchKeyEvent, and
 * the back tests rely on that pair to show the exit dialog.
 */
package cn.albeza.superrepay;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.albeza.superrepay.fragment.FragmentCards;
import cn.albeza.superrepay.fragment.FragmentCreditCardRepay;
import cn.albeza.superrepay.fragment.FragmentMe;
import cn.albeza.superrepay.ui.HomeActivity;
import cn.albeza.superrepay.ui.LoginAct;
import cn.albeza.superrepay.utils.UserData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    static void pressBack(HomeActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void theTabsSwitchBetweenCardsAndMe() throws Exception {
        activeUserLoggedIn("13900000101", "abc123", "6225750000000101");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentCreditCardRepay cards = null;
        FragmentMe me = null;
        // Fragments are found by type in the manager's list. If either is missing, the null makes
        // the assertions below fail.
        for (Object f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentCreditCardRepay) cards = (FragmentCreditCardRepay) f;
            if (f instanceof FragmentMe) me = (FragmentMe) f;
        }
        assertTrue(cards.isVisible());
        assertFalse(me.isVisible());
        click(home, R.id.tab_btn_me);
        assertTrue(me.isVisible());
        assertFalse(cards.isVisible());
        // The active tab's button is also marked selected.
        assertTrue(home.findViewById(R.id.tab_btn_me).isSelected());
        click(home, R.id.tab_btn_cards);
        assertTrue(cards.isVisible());
        assertFalse(me.isVisible());
    }

    @Test
    public void theCardsPageKeepsOneCardListWhenItsViewIsRebuilt() throws Exception {
        activeUserLoggedIn("13900000103", "abc123", "6225750000000103");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentManager fragments = home.getSupportFragmentManager();
        FragmentCards page = new FragmentCards();
        // Each step is committed with commitNow, so the view is torn down and rebuilt
        // synchronously. More than one child afterwards would mean the page added its child list
        // again on rebuild.
        fragments.beginTransaction().add(R.id.fragment_container, page).commitNow();
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        assertEquals(1, page.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void backAsksBeforeLeavingAndConfirmingLogsOut() throws Exception {
        activeUserLoggedIn("13900000102", "abc123", "6225750000000102");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pressBack(home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您确定要退出吗？", ((TextView) dialog.findViewById(R.id.ab_dialog_message)).getText().toString());
        assertFalse(home.isFinishing());
        // Cancelling closes the dialog but keeps Home open and the user's phone set.
        click(dialog, R.id.ab_dialog_negative);
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        assertEquals("13900000102", UserData.getInstance().getPhone());

        pressBack(home);
        // Clicks the dialog captured earlier, so the second back press must show that same dialog
        // again.
        click(dialog, R.id.ab_dialog_positive);
        // Confirming clears the user's phone and starts LoginAct with the CLEAR_TOP flag set.
        assertNull(UserData.getInstance().getPhone());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
