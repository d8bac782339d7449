/*
 * Binds the unlock popup, which shows an icon, a title, a message, a pay button, a more-features
 * link and a close button for an InfoUnlockDialog. bindViews registers this object as a
 * BillingManager purchase listener and starts a shimmer animation; release stops the shimmer and
 * removes the listener, so release is meant to pair with each bind. A pay tap first emits an
 * UnlockDialogEvent with action 4, which SceneDialog leaves open. It then either notifies premium,
 * when already subscribed, or starts a purchase for the current PremiumSkuInfo. A close tap, or a
 * subscription close request from billing, emits action 2 so the host dismisses.
 */
package com.pelvorix.android.pop.app.scene.show.dialog.style;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvorix.android.pop.app.premium.PremiumManager;
import com.pelvorix.android.pop.app.premium.PremiumSkuInfo;
import com.pelvorix.android.pop.app.premium.newui.NewPremiumActivity;
import com.pelvorix.android.pop.app.premium.newui.PremiumPayButton;
import com.pelvorix.android.pop.app.scene.info.show.InfoShowSceneDialog;
import com.pelvorix.android.pop.app.unlock.info.InfoUnlockDialog;
import com.pelvorix.android.pop.PopPreferences;
import com.pelvorix.android.ui.view.ShimmerView;
import com.file.android.filemanager.R;

import app.core.BillingManager;
import app.core.ImageLoadHelper;
import app.core.PremiumNotifier;
import app.core.PurchaseListener;
import app.core.PurchaseRequest;
import app.core.SceneDialogEvent;
import app.core.SkuInfo;
import app.core.UnlockDialogEvent;

public class SceneDialogUnlock extends SceneDialogStyleBase implements View.OnClickListener, PurchaseListener {
    /**
     * The listener is registered and removed through this field so that both calls pass the same
     * instance.
     */
    private final SceneDialogUnlock self = this;

    private InfoUnlockDialog unlockDialog;

    //解锁按钮
    private PremiumPayButton payButton;

    //动画的view
    private ShimmerView shimmerView;

    private Listener listener;

    /**
     * True only on the first bind ever, because the preference is read before it is marked as
     * shown.
     */
    private boolean firstShow;


    public SceneDialogUnlock(Context context, InfoShowSceneDialog dialog) {
        super(context, dialog);

        // The cast is unconditional, so constructing this style with any other InfoShowSceneDialog
        // type throws.
        unlockDialog = (InfoUnlockDialog) dialog;
    }

    @Override
    public boolean isValid() {
        if (!super.isValid()) {
            return false;
        }

        // Only the title and message are required; the icon falls back to iconId, and the pay text
        // comes from the SKU.
        return !(TextUtils.isEmpty(unlockDialog.title) || TextUtils.isEmpty(unlockDialog.msg));

    }

    @Override
    public void release() {
        if (shimmerView != null) {
          shimmerView.stopShimmer();
        }
        BillingManager.getInstance().removePurchaseListener(self);
    }

    /**
     * Returns null when there is no context or the activity is finishing; the cast assumes the
     * dialog was built with an Activity context.
     */
    private Activity getActivity() {
        if (context == null) {
            return null;
        }

        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    @Override
    public void bindViews(View view, Listener listener) {
        // Registration happens on every bind, and release removes it.
        BillingManager.getInstance().addPurchaseListener(self);
        this.listener = listener;

        view.findViewById(R.id.unlock_dialog_img_close).setOnClickListener(this);

        ImageView iconView = view.findViewById(R.id.unlock_dialog_img_icon);
        // Posting defers the resize until after layout, when getMeasuredWidth is non-zero.
        iconView.post(() -> adjustHeight(iconView));
        // An empty icon string uses iconId; otherwise the image is loaded with
        // card_functionimg_default as the placeholder.
        if (TextUtils.isEmpty(unlockDialog.icon)) {
            iconView.setImageResource(unlockDialog.iconId);
        } else {
            ImageLoadHelper.loadImage(iconView, unlockDialog.icon, R.drawable.card_functionimg_default, null);

        }

        ((TextView) view.findViewById(R.id.unlock_dialog_txt_title)).setText(unlockDialog.title);
        TextView moreFeaturesText = view.findViewById(R.id.tv_more_features);
        // The underline flag is ORed onto the existing paint flags so the other text flags are
        // kept.
        moreFeaturesText.getPaint().setFlags(moreFeaturesText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        moreFeaturesText.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.unlock_dialog_txt_msg)).setText(unlockDialog.msg);

        payButton = view.findViewById(R.id.action_pay);
        SkuInfo item = PremiumManager.getInstance().getCurrentSku();
        // Without a PremiumSkuInfo, the button shows free_try and the tips text keeps whatever the
        // layout defines.
        if (item instanceof PremiumSkuInfo) {
            PremiumSkuInfo ii = (PremiumSkuInfo) item;
            payButton.setText(ii.skuDetail.getButtonText());
            TextView tipsText = view.findViewById(R.id.tv_tips);
            //"1": month, otherwise year
            if ("1".equals(ii.skuDetail.period)) {
                tipsText.setText(view.getContext().getString(R.string.auto_renewing_with_price_m, ii.skuDetail.price));
            } else {
                tipsText.setText(view.getContext().getString(R.string.auto_renewing_with_price_y, ii.skuDetail.price));
            }
        } else {
            payButton.setText(R.string.free_try);
        }
        payButton.setOnClickListener(this);
        shimmerView = view.findViewById(R.id.shimmer);
        shimmerView.startShimmer();

        firstShow = PopPreferences.getInstance().isFirstUnlockDialogShow();
        if (firstShow) {
            PopPreferences.getInstance().setUnlockDialogShown();
        }
    }

    /**
     * Sets the height to the measured width times a fixed factor; a width of 1000 gives (int)
     * 419.35 = 419.
     */
    private static void adjustHeight(ImageView iconView) {
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        int height = (int) (iconView.getMeasuredWidth() * 0.41935483F);
        layoutParams.height = height;
        iconView.setLayoutParams(layoutParams);

    }

    /**
     * Action 2 is not 4 or 5, so SceneDialog.onResult dismisses the dialog after the helper
     * handles it.
     */
    private void notifyClose(Listener listener) {
        SceneDialogEvent event = new SceneDialogEvent();
        event.action = 2;
        listener.onClickListener(event);

    }


    @Override
    public int getLayoutId() {
        return R.layout.unlock_dialog2;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id: pay, more features, or close.
        int id = v.getId();
        if (id == R.id.action_pay) {//解锁
            purchase();
        } else if (id == R.id.tv_more_features) {
            // The premium activity is opened with the unlock dialog's route; getActivity may pass
            // null here when the activity is finishing.
            NewPremiumActivity.start(getActivity(), 17, "", unlockDialog.getRoute());
        } else if (id == R.id.unlock_dialog_img_close) {
            notifyClose(listener);
        }
    }


    //付费引导点击事件之后执行
    private void purchase() {
        // The event is sent before any billing check, so the helper sees every pay tap, and action
        // 4 keeps the dialog open during the purchase.
        UnlockDialogEvent event = new UnlockDialogEvent();
        event.action = 4;
        event.lockId = unlockDialog.lock_Id;
        listener.onClickListener(event);
        // An existing subscriber gets a premium notification instead of a new purchase.
        if (BillingManager.getInstance().isSubscribed()) {
            PremiumNotifier.notifyPremium();
            return;
        }

        SkuInfo context = PremiumManager.getInstance().getCurrentSku();
        if (!(context instanceof PremiumSkuInfo)) {
            return;
        }
        PremiumSkuInfo ii = (PremiumSkuInfo) context;
        // A SKU that BillingManager classifies as in-app is bought as "inapp", and any other SKU
        // as "subs".
        BillingManager.getInstance().purchase(PurchaseRequest.newBuilder().activity(getActivity()).sku(ii.skuDetail.skuId).skuType(BillingManager.isInAppSku(ii.skuDetail.skuId) ? "inapp" : "subs")
                .source(20).extra("").route(unlockDialog.getRoute())
                .build());

    }

    @Override
    public void onCloseRequested(boolean isSub, boolean success) {
        if (isSub) {
            notifyClose(listener);
        }
    }
}
