/*
 * Robolectric tests for the recommendation cards. They build a RecommendList from inline JSON
 * holding one group of two items, the first with a url and the second with an empty url. Each test
 * binds an item to a big or small card and checks the texts shown, the banner image, the show
 * counter kept in AppPreferences, and what a tap starts. Counters are read before binding and
 * compared after, so values left by earlier tests do not matter.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.file.android.filemanager.R;
import com.pelvorix.android.pop.AppPreferences;
import com.pelvorix.android.pop.FexApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecommendCardTest {

    /**
     * One app item with English texts only and an empty icon.
     */
    private static String item(int id, String url) {
        return "{\"id\":" + id + ",\"type\":\"app\",\"case_type\":\"c\",\"packageName\":\"p\",\"icon\":\"\","
                + "\"url\":\"" + url + "\",\"title\":{\"en\":\"Title\"},\"summary\":{\"en\":\"Sum\"},"
                + "\"button\":{\"en\":\"Get\"}}";
    }

    private List<RecommendItem> items() throws Exception {
        RecommendList list = new RecommendList();
        list.parseJson(new JSONObject("{\"list\":[{\"id\":1,\"packageName\":[\"a.b\"],\"recommends\":["
                + item(7, "https://example.org/app") + "," + item(8, "") + "]}]}"));
        // The first group's two items: index 0 has a url, index 1 has an empty url.
        return list.list.get(0).recommends;
    }

    private int shows(String position) {
        // The stored show count under "apk_property_recommend_" plus the position, or 0 if none is
        // stored.
        return AppPreferences.getInstance().getInt("apk_property_recommend_" + position, 0);
    }

    @Test
    public void showCountsAndTapOpensUrl() throws Exception {
        FexApplication app = FexApplication.getInstance();
        RecommendItem it = items().get(0);
        int before = shows("0");
        RecommendBigCard card = new RecommendBigCard(app);
        card.setData(it);
        // One setData adds exactly one show under "0".
        assertEquals(before + 1, shows("0"));
        assertEquals("Title", ((TextView) card.findViewById(R.id.property_apk_recommend_txt_name_big)).getText().toString());

        card.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/app", started.getDataString());
        // The card is built with the application context rather than an activity, and starting an
        // activity from such a context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void emptyUrlOpensNothingButReportsAndKeepsDefaultImage() throws Exception {
        FexApplication app = FexApplication.getInstance();
        RecommendBigCard card = new RecommendBigCard(app);
        card.setData(items().get(1));
        ImageView banner = card.findViewById(R.id.property_apk_recommend_img_big);
        // With an empty icon the banner keeps the ad_default_content drawable.
        assertEquals(R.drawable.ad_default_content, shadowOf(banner.getDrawable()).getCreatedFromResId());

        card.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Statistics");
        // A tap is still reported: the newest "Statistics" log entry starts with
        // "recommend_click".
        assertTrue(logs.get(logs.size() - 1).msg.startsWith("recommend_click"));
    }

    @Test
    public void secondShowCountsAgainAcrossCardTypes() throws Exception {
        RecommendItem it = items().get(1);
        int before = shows("1");
        new RecommendBigCard(FexApplication.getInstance()).setData(it);
        RecommendSmallCard small = new RecommendSmallCard(FexApplication.getInstance());
        small.setData(it);
        // Binding the same item to a big card and then a small card counts two shows under "1".
        assertEquals(before + 2, shows("1"));
        assertEquals("Get", ((TextView) small.findViewById(R.id.app_detail_btn)).getText().toString());
    }
}
