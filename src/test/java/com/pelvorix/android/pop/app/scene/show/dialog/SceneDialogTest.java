/*
 * Shows SceneDialog with each dialog style on a Robolectric activity and checks what reaches the
 * helper: events in order, back presses and show calls, plus the switch, close and dismiss
 * behaviour. It covers the info checks each style makes before it may be shown. For the unlock
 * style it also covers how the offered SKU and subscription state from the BillingManager
 * singleton change the pay button, the tips text and whether a pay click closes the dialog. That
 * singleton is reset after each test, so tests do not see each other's billing state.
 */
package com.pelvorix.android.pop.app.scene.show.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.file.android.filemanager.R;
import com.pelvorix.android.pop.PopPreferences;
import com.pelvorix.android.pop.app.premium.PremiumSkuInfo;
import com.pelvorix.android.pop.app.premium.newui.NewPremiumActivity;
import com.pelvorix.android.pop.app.scene.info.show.InfoShowSceneDialog;
import com.pelvorix.android.pop.app.scene.show.dialog.style.*;
import com.pelvorix.android.pop.app.scene.show.dialog.style.SceneDialogStyle01.InfoShowSceneDialogStyle01;
import com.pelvorix.android.pop.app.scene.show.dialog.style.SceneDialogStyle02.InfoShowSceneDialogStyle02;
import com.pelvorix.android.pop.app.unlock.UnlockSceneDialogHelp;
import com.pelvorix.android.pop.app.unlock.info.InfoUnlockDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.core.*;

@RunWith(RobolectricTestRunner.class)
public class SceneDialogTest {
    private Activity activity;
    /**
     * Shared by both helpers in arrival order; the asserts index into it, so an extra or reordered
     * event shifts every later check.
     */
    private final List<SceneDialogEvent> events = new ArrayList<>();
    private int backs;
    private int shows;

    /**
     * Always valid, so a dialog's validity here depends only on its style; back presses are
     * counted separately from handleEvent.
     */
    private final SceneDialogHelp help = new SceneDialogHelp() {
        public boolean isValid() { return true; }
        public void onShow() { shows++; }
        public void handleEvent(SceneDialogEvent event) { events.add(event); }
        public void onBackPressed() { backs++; }
    };

    /**
     * Lets the real unlock handling run first and only then records the event, so the list shows
     * exactly what UnlockSceneDialogHelp received.
     */
    private final UnlockSceneDialogHelp unlockHelp = new UnlockSceneDialogHelp() {
        @Override
        public void handleEvent(SceneDialogEvent event) {
            super.handleEvent(event);
            events.add(event);
        }
    };

    @Before
    public void setUp() {
        // setup() takes the activity to resumed, so it has a window the dialogs can attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Offered SKU and subscription live on the BillingManager singleton and would otherwise
        // carry into the next test.
        BillingManager.getInstance().setOfferedSku(null);
        BillingManager.getInstance().setSubscribed(false);
    }

    /**
     * Order matters: validate, attach content, show, then idle the main looper so work posted
     * during show runs before isShowing is checked.
     */
    private SceneDialog show(SceneDialogHelp h, SceneDialogStyle style) {
        SceneDialog dialog = new SceneDialog(activity, h, style);
        assertTrue(dialog.isValid());
        dialog.attachContent();
        dialog.showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * All four fields are filled, so this info passes the style-one check until a test blanks one
     * of them.
     */
    private InfoShowSceneDialogStyle01 style01Info() {
        InfoShowSceneDialogStyle01 info = new InfoShowSceneDialogStyle01();
        info.title = "Clean up";
        info.msg = "Junk found";
        info.switchTxt = "Remind me";
        info.iconId = R.drawable.img_file_notify_dialog;
        return info;
    }

    private InfoUnlockDialog unlockInfo() {
        InfoUnlockDialog info = new InfoUnlockDialog();
        info.title = "Unlock";
        info.msg = "Premium feature";
        // This lock id is what UnlockDialogEvent.lockId must carry after a pay click.
        info.lock_Id = "L1";
        info.route = "r1";
        info.iconId = R.drawable.card_functionimg_default;
        return info;
    }

    /**
     * Only the SKU id varies between tests: "premium_month" makes a pay click close the dialog and
     * "premium_lifetime" does not; the price and button text show up in the tips and pay views.
     */
    private PremiumSkuInfo sku(String id) {
        PremiumSkuInfo.SkuDetail detail = new PremiumSkuInfo.SkuDetail();
        detail.skuId = id;
        detail.price = "$1.99";
        detail.period = "1";
        detail.buttonText = "Subscribe";
        return new PremiumSkuInfo(detail);
    }

    @Test
    public void styleTwoSendsBothSwitchStates() {
        InfoShowSceneDialogStyle02 info = new InfoShowSceneDialogStyle02();
        info.title = "t";
        info.msg = "m";
        info.switchTxt1 = "one";
        info.switchTxt2 = "two";
        SceneDialog dialog = show(help, new SceneDialogStyle02(activity, info));
        assertEquals(1, shows);
        // Both switches start checked; turning the second one off must yield an event carrying
        // true and false, and the button click also dismisses.
        assertTrue(((SwitchCompat) dialog.findViewById(R.id.switchWidget_01)).isChecked());
        ((SwitchCompat) dialog.findViewById(R.id.switchWidget_02)).setChecked(false);
        dialog.findViewById(R.id.button).performClick();
        DoubleSwitchDialogEvent event = (DoubleSwitchDialogEvent) events.get(0);
        assertTrue(event.firstSwitchChecked);
        assertFalse(event.secondSwitchChecked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void styleOneButtonSendsSwitchStateAndDismisses() {
        SceneDialog dialog = show(help, new SceneDialogStyle01(activity, style01Info()));
        assertEquals("Clean up", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        SwitchCompat switchWidget = dialog.findViewById(R.id.switchWidget);
        assertTrue(switchWidget.isChecked());
        switchWidget.setChecked(false);
        dialog.findViewById(R.id.button).performClick();
        SwitchDialogEvent event = (SwitchDialogEvent) events.get(0);
        // The style-one button sends action 1 along with the switch state the user left.
        assertEquals(1, event.action);
        assertFalse(event.switchChecked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void styleThreeCloseAndBackReachTheHelper() {
        InfoShowSceneDialog info = new InfoShowSceneDialog();
        info.title = "Analyse";
        info.msg = "Storage is full";
        info.btn = "Analyse now";
        SceneDialog dialog = show(help, new SceneDialogStyle03(activity, info));
        dialog.findViewById(R.id.analysis_scene_dialog_img_close).performClick();
        // The close icon sends action 2 and dismisses.
        assertEquals(2, events.get(0).action);
        assertFalse(dialog.isShowing());

        dialog = show(help, new SceneDialogStyle03(activity, info));
        // Back goes to the helper's onBackPressed rather than handleEvent, and still dismisses the
        // dialog.
        dialog.onBackPressed();
        assertEquals(1, backs);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachStyleChecksItsInfo() {
        InfoShowSceneDialogStyle01 info1 = style01Info();
        // A null helper makes the dialog invalid even with a valid style; style one also rejects
        // null info, info of another type and an empty switch text.
        assertFalse(new SceneDialog(activity, null, new SceneDialogStyle01(activity, info1)).isValid());
        assertFalse(new SceneDialogStyle01(activity, null).isValid());
        assertFalse(new SceneDialogStyle01(activity, new InfoShowSceneDialogStyle02()).isValid());
        info1.switchTxt = "";
        assertFalse(new SceneDialogStyle01(activity, info1).isValid());

        InfoShowSceneDialogStyle02 info2 = new InfoShowSceneDialogStyle02();
        info2.title = "t";
        info2.msg = "m";
        info2.switchTxt1 = "one";
        // Style two needs both switch texts; style three takes the same style-two info object but
        // only once btn is set.
        assertFalse(new SceneDialogStyle02(activity, info2).isValid());
        info2.switchTxt2 = "two";
        assertTrue(new SceneDialogStyle02(activity, info2).isValid());

        assertFalse(new SceneDialogStyle03(activity, info2).isValid());
        info2.btn = "go";
        assertTrue(new SceneDialogStyle03(activity, info2).isValid());

        InfoUnlockDialog unlock = unlockInfo();
        unlock.msg = null;
        // The unlock style rejects info without a message.
        assertFalse(new SceneDialogUnlock(activity, unlock).isValid());
    }

    @Test
    public void unlockPayEndsUnpaidAndClosesASubscriptionDialog() {
        BillingManager.getInstance().setOfferedSku(sku("premium_month"));
        SceneDialog dialog = show(unlockHelp, new SceneDialogUnlock(activity, unlockInfo()));
        // The unlock dialog cannot be dismissed by touching outside, and showing it clears the
        // first-unlock flag in PopPreferences.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertFalse(PopPreferences.getInstance().isFirstUnlockDialogShow());
        assertEquals("Subscribe", ((TextView) dialog.findViewById(R.id.action_pay)).getText().toString());
        // The tips line is the auto-renew string formatted with the SKU price "$1.99".
        assertEquals(activity.getString(R.string.auto_renewing_with_price_m, "$1.99"),
                ((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString());

        // With the monthly SKU, one pay click yields two events: pay (action 4, lock id "L1") and
        // then close (action 2), and the dialog dismisses.
        dialog.findViewById(R.id.action_pay).performClick();
        assertEquals(4, events.get(0).action);
        assertEquals("L1", ((UnlockDialogEvent) events.get(0)).lockId);
        assertEquals(2, events.get(1).action);
        assertFalse(dialog.isShowing());
        dialog.release();
    }

    @Test
    public void unlockPayKeepsTheDialogOpenWithoutASubscriptionResult() {
        BillingManager.getInstance().setOfferedSku(sku("premium_lifetime"));
        SceneDialog dialog = show(unlockHelp, new SceneDialogUnlock(activity, unlockInfo()));
        // With the lifetime SKU, the pay click records one event and the dialog stays open.
        dialog.findViewById(R.id.action_pay).performClick();
        assertEquals(1, events.size());
        assertTrue(dialog.isShowing());

        // Once subscribed, pay shows the already-premium toast and still records one more event (2
        // in total) without closing.
        BillingManager.getInstance().setSubscribed(true);
        dialog.findViewById(R.id.action_pay).performClick();
        assertEquals(activity.getString(R.string.already_premium), ShadowToast.getTextOfLatestToast());
        assertEquals(2, events.size());
        assertTrue(dialog.isShowing());
        dialog.release();

        // With no offered SKU, the pay button falls back to the free-trial text.
        BillingManager.getInstance().setOfferedSku(null);
        dialog = show(unlockHelp, new SceneDialogUnlock(activity, unlockInfo()));
        TextView pay = dialog.findViewById(R.id.action_pay);
        assertEquals(activity.getString(R.string.free_try), pay.getText().toString());
        dialog.release();
    }

    @Test
    public void unlockMoreFeaturesOpensPremiumAndCloseDismisses() {
        SceneDialog dialog = show(unlockHelp, new SceneDialogUnlock(activity, unlockInfo()));
        // More features starts NewPremiumActivity and sends nothing to the helper.
        dialog.findViewById(R.id.tv_more_features).performClick();
        assertEquals(NewPremiumActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(events.isEmpty());

        dialog.findViewById(R.id.unlock_dialog_img_close).performClick();
        assertEquals(2, events.get(0).action);
        assertFalse(dialog.isShowing());
        dialog.release();

        // The released dialog no longer hears purchases.
        BillingManager.getInstance().setOfferedSku(sku("premium_month"));
        dialog = show(unlockHelp, new SceneDialogUnlock(activity, unlockInfo()));
        dialog.findViewById(R.id.action_pay).performClick();
        // The earlier close event plus the pay and close events from the new dialog make 3; a
        // fourth would mean the released dialog had also reacted to the purchase.
        assertEquals(3, events.size());
        dialog.release();
    }
}
