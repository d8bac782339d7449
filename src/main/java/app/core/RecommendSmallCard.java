/*
 * Compact card that shows one RecommendItem's icon, title, summary and button text and opens the
 * item's url when the card is tapped. The constructor inflates and wires the view. setData stores
 * the item that the bind step and the click handler both read, so it must come before either. Each
 * bind raises the same per-position preference counter as the big card and reports a show, and
 * each tap reports a click.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvorix.android.pop.AppPreferences;
import com.pelvorix.android.pop.FexApplication;
import com.file.android.filemanager.R;

public class RecommendSmallCard extends FrameLayout {

    private ImageView icon;
    private TextView nameText;
    private TextView summaryText;
    private Button button;
    private RecommendItem item;

    public RecommendSmallCard(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.property_apk_recommend_small, null);

        icon = view.findViewById(R.id.app_detail_img_icon_small);
        nameText = view.findViewById(R.id.app_detail_txt_name_small);
        summaryText = view.findViewById(R.id.app_detail_txt_summary_small);
        button = view.findViewById(R.id.app_detail_btn);
        // The button is not clickable, so touches on it fall through to the card's own click
        // listener and follow the same open-and-report path.
        button.setClickable(false);

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Exceptions from the launch or from reporting are caught and printed inside the
                // handler.
                try {
                    // With no url nothing is opened, but the click is still reported.
                    if (!TextUtils.isEmpty(item.url)) {
                        Uri uri = Uri.parse(item.url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Needed because the activity is started from the application object,
                        // outside any Activity task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        FexApplication.getInstance().startActivity(intent);
                    }
                    RecommendReporter.reportClick(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(RecommendItem item) {
        this.item = item;
        bindView();
    }

    private void bindView() {
        ImageLoaderUtils.displayImage(icon, item.icon, R.drawable.card_functionimg_default, null);
        nameText.setText(item.getTitle());
        summaryText.setText(item.getSummary());
        // Each text comes from the item's language lookup, so it can be null when neither the
        // current language nor "en" exists.
        button.setText(item.getButton());

        // The key is the same as the big card's, so both card types raise one shared counter per
        // position.
        String key = "apk_property_recommend_" + item.position;
        int times = AppPreferences.getInstance().getInt(key, 0);
        times++;
        AppPreferences.getInstance().putInt(key, times);

        RecommendReporter.reportShow(item);
    }
}
