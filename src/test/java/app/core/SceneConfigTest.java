/*
 * Parses scene JSON through a SceneConfig bound to DefaultSceneConfigMap and checks the parsed
 * common timing, the registered scenes, the checkers built from their rules, and what reset keeps.
 * It also checks that incomplete input throws, how a scene's timing merges with the common one,
 * which checker each RuleGroup kind builds, and how "h:mm" strings become minutes. The parse and
 * scene helpers feed every config test, so a failure in either shows up across several of them.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class SceneConfigTest {

    /**
     * Per-user block reused as newUser and oldUser; org.json accepts the unquoted keys and single
     * quotes, and the asserts read back style 's1', maxFreeSpace 500, minFileSize 20 and the 1/0
     * filter flags as true/false.
     */
    private static final String USER = "{mode:1,showTimes:2,style:'s1',maxFreeSpace:500,minFileSize:20,"
            + "isFilterDoc:1,isFilterAndroidData:0}";

    /**
     * Any JSONException from new JSONObject or parseJson propagates unchanged, which
     * missingRequiredKeysThrow relies on.
     */
    private static SceneConfig parse(String json) throws Exception {
        SceneConfig config = new SceneConfig(DefaultSceneConfigMap.class);
        config.parseJson(new JSONObject(json));
        return config;
    }

    /**
     * Looks a scene up by type rather than by index, so the test does not depend on the order
     * getScenes returns; null when no entry matches.
     */
    private static SceneEntry scene(SceneConfig config, Class<?> cls) {
        for (SceneEntry entry : config.scenes.getScenes()) {
            if (cls.isInstance(entry)) {
                return entry;
            }
        }
        return null;
    }

    @Test
    public void parsesCommonAndRegisteredScenes() throws Exception {
        // Three scene keys go in but "unknown" has no registered class, so the size assert below
        // expects only 2 entries.
        SceneConfig config = parse("{common:{mode:2,newUserGuard:3,timeInterval:60,"
                + "scene_times_scope:[{sTime:'9:30',eTime:'11:00'}]},"
                + "scenes:{float_button:{priority:5,default_enable:true,default_enable_floatbutton:true,"
                + "newUser:" + USER + ",oldUser:" + USER + "},"
                + "lock:{mode:2,priority:1,lock_id:'L7',newUser:" + USER + "},unknown:{priority:9}}}");

        assertEquals(2, config.common.mode);
        assertEquals(3, config.common.timesConfig.newUserGuard);
        // "9:30" becomes 9*60+30 = 570 minutes, while timeRangeStrings keeps the end time as the
        // text "11:00".
        assertEquals(570, (int) config.common.timesConfig.timeRanges.get(0).first);
        assertEquals("11:00", config.common.timesConfig.timeRangeStrings.get(0).second);
        assertEquals(2, config.scenes.getScenes().size());

        FloatButtonConfig floatButton = (FloatButtonConfig) scene(config, FloatButtonConfig.class);
        assertEquals(1, floatButton.mode);
        assertEquals(5, floatButton.priority);
        assertTrue(floatButton.enabled && floatButton.enableFloatButton);
        assertTrue(floatButton.newUserConfig instanceof FloatButtonUserConfig);
        assertEquals("s1", floatButton.newUserConfig.style);
        // The first rule of the new-user config builds an AllRuleChecker whose checkers sit in a
        // fixed order: free space first, min file size second, which the index casts depend on.
        AllRuleChecker checker = (AllRuleChecker) floatButton.newUserConfig.rules.get(0).createRule();
        assertEquals(500, ((FreeSpaceLimitChecker) checker.checkers.get(0)).rule.maxFreeSpace);
        assertEquals(20, ((MinFileSizeChecker) checker.checkers.get(1)).rule.minFileSize);

        LockConfig lock = (LockConfig) scene(config, LockConfig.class);
        assertEquals(2, lock.mode);
        assertEquals("L7", lock.lockId);
        assertTrue(((FilterRule) lock.newUserConfig.rules.get(0)).isFilterDoc());
        assertFalse(((FilterRule) lock.newUserConfig.rules.get(0)).isFilterAndroidData());
        // The lock scene has no oldUser key, so its oldUserConfig stays null rather than an empty
        // config.
        assertNull(lock.oldUserConfig);

        // reset drops the parsed scenes but leaves the common block, whose mode is still 2.
        config.reset();
        assertNull(config.scenes);
        assertEquals(2, config.common.mode);
    }

    @Test
    public void missingRequiredKeysThrow() throws Exception {
        // Each input lacks a key or a value type that the parsed example above supplies; every one
        // must throw JSONException, and fail(json) names the input that parsed instead.
        String[] bad = {
                "{common:{newUserGuard:1}}",
                "{scenes:{float_button:{}}}",
                "{scenes:{lock:{priority:1}}}",
                "{scenes:{float_button:{priority:1,newUser:{mode:1,showTimes:1,style:'a',maxFreeSpace:1}}}}",
                "{scenes:{lock:'text'}}"};
        for (String json : bad) {
            try {
                parse(json);
                fail(json);
            } catch (JSONException expected) {
            }
        }
    }

    @Test
    public void mergeCommonFillsOnlyUnsetTiming() throws Exception {
        TimesConfig common = new TimesConfig();
        common.parseJson(new JSONObject("{newUserGuard:1,newUserStandard:2,timeInterval:3,"
                + "scene_time_interval:4,scene_times_scope:[{sTime:'1:00',eTime:'2:00'}]}"));
        SceneEntry entry = new SceneEntry();
        // The scene sets only its own newUserGuard and an empty time scope, leaving the other
        // timing values unset for the merge to fill.
        entry.commonConfig.parseJson(new JSONObject("{newUserGuard:7,scene_times_scope:[]}"));

        entry.mergeCommon(common);
        // A second merge with null must leave the merged values as they are.
        entry.mergeCommon(null);

        // The scene keeps its own 7, takes 2, 3 and 4 from common, and its empty scope is replaced
        // by the very list object of common (assertSame, not an equal copy).
        assertEquals(7, entry.commonConfig.newUserGuard);
        assertEquals(2, entry.commonConfig.newUserStandard);
        assertEquals(3, entry.commonConfig.timeInterval);
        assertEquals(4, entry.commonConfig.sceneTimeInterval);
        assertSame(common.timeRanges, entry.commonConfig.timeRanges);
    }

    @Test
    public void ruleGroupsBuildTheirCheckers() {
        // addRule returns the group for chaining; of three additions only one checker results, so
        // both the null and the FilterRule contribute nothing to an any-group.
        RuleGroup any = new RuleGroup(1);
        any.addRule(new UnknownFileSizeRule()).addRule(null).addRule(new FilterRule());
        AnyRuleChecker anyChecker = (AnyRuleChecker) any.createRule();
        assertEquals(1, anyChecker.checkers.size());
        assertTrue(anyChecker.checkers.get(0) instanceof UnknownFileSizeChecker);

        // Kind 2 builds an all-checker, and an unrecognised kind such as 3 builds nothing.
        assertTrue(new RuleGroup(2).createRule() instanceof AllRuleChecker);
        assertNull(new RuleGroup(3).createRule());
    }

    @Test
    public void parsesTimes() {
        SceneTimes times = new SceneTimes();
        // "11:00" gives 11*60 = 660; an empty string, a string without a colon and one with two
        // colons all give -1.
        assertEquals(660, times.parseTime("11:00"));
        assertEquals(-1, times.parseTime(""));
        assertEquals(-1, times.parseTime("11"));
        assertEquals(-1, times.parseTime("1:2:3"));
    }
}
