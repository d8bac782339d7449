/*
 * Checks that a recommendation feed parses into groups and items, and that each text is picked for
 * the device language. The JSON uses the lenient unquoted form that org.json accepts. The locale
 * is French both through the Robolectric qualifier and through Locale.setDefault.
 */
package app.core;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RecommendListTest {

    @Test
    @Config(qualifiers = "fr")
    public void parsesGroupsAndPicksTheDeviceLanguage() throws Exception {
        Locale.setDefault(Locale.FRENCH);
        RecommendList list = new RecommendList();
        list.parseJson(new JSONObject("{list:[{id:3,packageName:['a.b','c.d'],recommends:[{id:1,type:'apk',"
                + "case_type:'c',packageName:'e.f',icon:'i',url:'u',title:{en:'Clean',fr:'Nettoyer'},"
                + "summary:{en:'Free space',fr:''},button:{de:'Los'}}]}]}"));

        RecommendGroup group = list.list.get(0);
        assertEquals(3, group.id);
        assertArrayEquals(new String[]{"a.b", "c.d"}, group.packageNames);
        RecommendItem item = group.recommends.get(0);
        // The item JSON has no image key, and the parsed image is an empty string.
        assertEquals("", item.image);
        assertEquals("Nettoyer", item.getTitle());
        // The French summary is empty, so the English one is used; the button has only a German
        // text, so under French it is null.
        assertEquals("Free space", item.getSummary());
        assertNull(item.getButton());
    }
}
