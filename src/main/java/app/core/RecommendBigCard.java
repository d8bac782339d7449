/*
 * Full-size card that shows one RecommendItem's image, icon and title and opens its url when
 * tapped. The constructor inflates the layout and wires the click handler. setData must run before
 * a tap or a display, because both read the item it stores. Each bind raises a per-position show
 * counter in AppPreferences and reports the show, and each tap reports a click.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvorix.android.pop.AppPreferences;
import com.pelvorix.android.pop.FexApplication;
import com.pelvorix.android.pop.app.unlock.RoundedImageView;
import com.pelvorix.android.pop.utils.DimenUtils;
import com.file.android.filemanager.R;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class RecommendBigCard extends FrameLayout {

    private RoundedImageView image;
    private ImageView icon;
    private TextView nameText;
    private RecommendItem item;

    public RecommendBigCard(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflated without a parent, then attached below with explicit match-parent sizes so the
        // card fills its own bounds.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.property_apk_recommend_big, null);

        image = view.findViewById(R.id.property_apk_recommend_img_big);
        icon = view.findViewById(R.id.property_apk_recommend_img_icon_big);
        nameText = view.findViewById(R.id.property_apk_recommend_txt_name_big);

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any exception from parsing the url, starting the activity or reporting is caught
                // and printed inside the click handler.
                try {
                    // An empty url skips the launch, but the click is still reported below.
                    if (!TextUtils.isEmpty(item.url)) {
                        Uri uri = Uri.parse(item.url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Required because the activity is started from the application object
                        // rather than from an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        FexApplication.getInstance().startActivity(intent);
                    }
                    RecommendReporter.reportClick(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(RecommendItem item) {
        this.item = item;
        bindView();
    }

    private void bindView() {
        // Shows the default drawable until the image loads. Only completion is handled, replacing
        // the plain bitmap with a rounded copy. The other callbacks do nothing.
        ImageLoaderUtils.displayImage(image, item.image, R.drawable.ad_default_content, new ImageLoadListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The corner radius is 5dp converted to pixels for the current display.
                image.setRoundedBitmap(loadedImage, DimenUtils.getDimensionPixelSize(getContext(), R.dimen.dp_5), 15);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

        });

        // The icon uses a different default drawable and no listener.
        ImageLoaderUtils.displayImage(icon, item.icon, R.drawable.card_functionimg_default, null);
        nameText.setText(item.getTitle());

        // Counter per list position, so cards at the same position share it. For example, the
        // first bind of position "2" stores 1 under "apk_property_recommend_2", and the next bind
        // stores 2.
        String key = "apk_property_recommend_" + item.position;
        int times = AppPreferences.getInstance().getInt(key, 0);
        times++;
        AppPreferences.getInstance().putInt(key, times);

        RecommendReporter.reportShow(item);
    }
}
