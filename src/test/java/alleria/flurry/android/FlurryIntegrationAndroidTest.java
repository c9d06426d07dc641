/*
 * Checks the analytics bridge: the order of library calls init makes, how event parameter text is
 * split, and the text GetAllOffers sends to the game. Calls reaching the library are read back
 * from UnityMessages.logged under its log tag.
 */
package alleria.flurry.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.flurry.android.AdImage;
import com.flurry.android.FlurryAgent;
import com.flurry.android.Offer;
import com.unity3d.player.UnityMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlurryIntegrationAndroidTest {
	/**
	 * getInstance returns one shared bridge, while each test instance builds its own activity.
	 */
	private final FlurryIntegrationAndroid flurry = FlurryIntegrationAndroid.getInstance();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void initStartsTheSessionAfterSettingUpAppCircle() {
		// The expected log shows the catalog intent name and the catalog are set up before
		// onStartSession receives the key.
		flurry.init(activity, "KEY123");
		flurry.OpenCatalog(activity);
		flurry.OnEndSession(activity);
		assertEquals("alleria.unique.intent.openCatalog", shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals(List.of("setCatalogIntentName alleria.unique.intent.openCatalog", "enableAppCircle",
				"onStartSession KEY123", "openCatalog alleria.unique.intent.openCatalog", "onEndSession"), UnityMessages.logged("FlurryStandIn"));
	}

	@Test
	public void logEventWithParametersSplitsPairs() {
		// "|||" separates pairs and "||" a name from its value; the final 1 gives timed=true and 0
		// gives timed=false.
		flurry.LogEventWithParameters("Level", "a||1|||b||2", 1);
		flurry.LogEventWithParameters("Shop", "a||1", 0);
		assertEquals(List.of("logEvent Level {a=1, b=2} timed=true", "logEvent Shop {a=1} timed=false"), UnityMessages.logged("FlurryStandIn"));
	}

	@Test
	public void getAllOffersSendsEachOfferWithItsImageInBase64() {
		// With no offers queued, the callback carries an empty list.
		flurry.GetAllOffers("Offers", "hook");
		assertEquals("Offers.OfferListCallback()", UnityMessages.last());

		FlurryAgent.getAppCircle().addOffer(new Offer(7, "Game A", "Fun", 100, new AdImage(64, 32, "image/png", new byte[] { 1, 2, 3 })));
		FlurryAgent.getAppCircle().addOffer(new Offer(8, "Game B", "More fun", 0, new AdImage(16, 16, "image/jpeg", "hello".getBytes())));
		flurry.GetAllOffers("Offers", "hook");
		// Fields are joined by "|!]" and every offer ends with "$R4t(|"; the image bytes {1,2,3}
		// appear as AQID and "hello" as aGVsbG8= in standard Base64.
		assertEquals("Offers.OfferListCallback(7|!]Game A|!]Fun|!]100|!]64|!]32|!]image/png|!]AQID$R4t(|"
				+ "8|!]Game B|!]More fun|!]0|!]16|!]16|!]image/jpeg|!]aGVsbG8=$R4t(|)", UnityMessages.last());
	}
}
