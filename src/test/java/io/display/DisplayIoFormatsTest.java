/*
 * Robolectric tests of display.io SDK ad formats used without the adapters: an InteractiveAd, a
 * RewardedVideoAd and an ImageAdView. Before each test the SDK is reset, a listener registered on
 * A_2.b() turns three of its callbacks into lines in events, and a DioGenericActivity is opened as
 * the screen ads show in. Each test loads an ad from JSON, shows it in that activity, and checks
 * the events, the built views or whether the activity finishes.
 */
package io.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.base.android.mob.AppTest;

import io.display.sdk.A.H.g_2;
import io.display.sdk.A_2;
import io.display.sdk.DioGenericActivity;
import io.display.sdk.Sq_2;
import io.display.sdk.formats.InteractiveAd;
import io.display.sdk.formats.RewardedVideoAd;
import io.display.sdk.media.ImageAdView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DisplayIoFormatsTest extends AppTest {

    /**
     * Listener lines are kept in order of arrival; JUnit's new instance for each test starts the
     * list empty.
     */
    private final List<String> events = new ArrayList<String>();
    private DioGenericActivity activity;

    @Before
    public void sdkListener() throws Exception {
        DisplayIoHost.freshSdk();
        // Each override records the placement id under a label; the rewarded line also carries the
        // two values read from the reward.
        A_2.b().a(new Sq_2() {
            @Override
            public void a(String placementId, g_2.A_2 reward) {
                events.add("rewarded " + placementId + " " + reward.b() + " " + reward.a());
            }

            @Override
            public void c(String placementId) {
                events.add("shown " + placementId);
            }

            @Override
            public void h(String placementId) {
                events.add("clicked " + placementId);
            }
        });
        activity = Robolectric.buildActivity(DioGenericActivity.class).setup().get();
    }

    /**
     * The template is reached as the first child of the first child of the content root, so these
     * tests depend on that nesting.
     */
    private static ViewGroup templateOf(DioGenericActivity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        return (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void interactiveAdLoadsItsCreativesAndShows() throws Exception {
        // A carousel template with an app name, a rating, a call to action, a click URL, an icon,
        // and one creative on a file URL.
        InteractiveAd ad = new InteractiveAd("p1", new JSONObject("{\"template\": \"carousel\", \"appName\": \"Game\","
                + " \"rating\": 4.5, \"callToAction\": \"Install\", \"clickUrl\": \"https://ads.invalid/click\","
                + " \"icon100\": \"//cdn.invalid/i100.png\", \"creatives\": {\"carousel\": [{\"creativeUrl\":"
                + " \"file:///sdcard/a.png\", \"width\": 1200, \"height\": 628}]}}"), null);
        // The ad reports not loaded until load is called.
        assertFalse(ad.isLoaded());
        ad.load();
        assertTrue(ad.isLoaded());
        ad.show(activity);
        assertFalse(activity.isFinishing());
        LinearLayout template = (LinearLayout) templateOf(activity);
        // Template children 1 and 2 hold the app name and the rating as text. Clicking child 3 is
        // expected to add "clicked p1" after "shown p1".
        assertEquals("Game", ((TextView) template.getChildAt(1)).getText().toString());
        assertEquals("4.5", ((TextView) template.getChildAt(2)).getText().toString());
        template.getChildAt(3).performClick();
        assertEquals(Arrays.asList("shown p1", "clicked p1"), events);
    }

    @Test
    public void adsThatCannotShowCloseTheirScreen() throws Exception {
        // This creative is on an https URL rather than a file URL, and the test expects the ad not
        // to show and the activity to finish.
        InteractiveAd ad = new InteractiveAd("p2", new JSONObject("{\"template\": \"carousel\", \"creatives\":"
                + " {\"carousel\": [{\"creativeUrl\": \"https://cdn.invalid/a.png\"}]}}"), null);
        ad.load();
        ad.show(activity);
        assertTrue(activity.isFinishing());

        DioGenericActivity another = Robolectric.buildActivity(DioGenericActivity.class).setup().get();
        // The template is banner while the creatives sit under carousel; showing this ad is
        // expected to finish the activity too.
        InteractiveAd noTemplate = new InteractiveAd("p3", new JSONObject("{\"template\": \"banner\", \"creatives\":"
                + " {\"carousel\": [{\"creativeUrl\": \"file:///sdcard/a.png\"}]}}"), null);
        noTemplate.load();
        noTemplate.show(another);
        assertTrue(another.isFinishing());
    }

    @Test
    public void rewardedVideoPaysTheRewardWhenTheVideoEnds() throws Exception {
        // A video with skippableIn 5 and duration 30, plus a reward of 10 coins given as a
        // separate JSON object.
        RewardedVideoAd ad = new RewardedVideoAd("r1", new JSONObject("{\"template\": \"in_app\", \"skippableIn\": 5,"
                + " \"creatives\": {\"video\": [{\"creativeUrl\": \"file:///sdcard/v.mp4\", \"duration\": 30}]}}"),
                new JSONObject("{\"rewardName\": \"coins\", \"rewardAmount\": 10}"));
        ad.load();
        ad.show(activity);
        // Showing the ad reports only "shown r1"; the reward line comes when the template's video
        // controls report completion.
        assertEquals(Arrays.asList("shown r1"), events);
        ((io.display.sdk.ads.components.templates.AdTemplate) activity.getTemplate()).getVideoControls().complete();
        assertEquals(Arrays.asList("shown r1", "rewarded r1 10 coins"), events);
        // watched to the end, it was not skipped
        assertFalse(ShadowLog.getLogsForTag("io.display.sdk.ads").stream().anyMatch(log -> log.msg.startsWith("Calling skip beacon")));
    }

    @Test
    public void imageAdViewShowsItsImageWithACloseButton() throws Exception {
        ImageAdView image = new ImageAdView();
        image.setUrl("file:///sdcard/img.png");
        image.load();
        assertTrue(image.isLoaded());
        // The closeButton option is set after initController and before initViews. The test
        // expects the root to hold two children, the second a Button.
        image.initController(RuntimeEnvironment.getApplication());
        image.getController().setBooleanOption("closeButton", true);
        image.initViews(RuntimeEnvironment.getApplication());
        ViewGroup root = image.getController().getRootLayout();
        assertEquals(2, root.getChildCount());
        assertTrue(root.getChildAt(1) instanceof Button);
    }
}
