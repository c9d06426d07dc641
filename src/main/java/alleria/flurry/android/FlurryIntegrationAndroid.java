/*
 * Bridges Unity calls to FlurryAgent analytics and its AppCircle features through one lazily
 * created shared instance. init posts work to the UI thread that enables AppCircle before starting
 * the session. The cookie, catalog and offer calls reach AppCircle through
 * FlurryAgent.getAppCircle(). Event logging turns an int flag and a delimited parameter string
 * into Flurry's types, and offer lists are flattened into one delimited string sent back to a
 * Unity GameObject.
 */
package alleria.flurry.android;

import android.app.Activity;
import android.content.Context;

import com.flurry.android.AdImage;
import com.flurry.android.AppCircle;
import com.flurry.android.FlurryAgent;
import com.flurry.android.Offer;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class FlurryIntegrationAndroid {

	private static FlurryIntegrationAndroid instance = null;

	public static FlurryIntegrationAndroid getInstance() {
		if (instance == null) {
			instance = new FlurryIntegrationAndroid();
		}
		return instance;
	}

	public void SetCookies(String key, String info) {
		AppCircle appCircle = FlurryAgent.getAppCircle();
		appCircle.addUserCookie(key, info);
	}

	public void ClearCookies() {
		AppCircle appCircle = FlurryAgent.getAppCircle();
		appCircle.clearUserCookies();
	}

	/**
	 * ctx must be an Activity or the cast throws ClassCastException; setup runs later on the UI
	 * thread, so it may not be done when this returns.
	 */
	public void init(final Context ctx, final String apikey) {
		Activity activity = (Activity) ctx;
	    activity.runOnUiThread(new FlurryInit(ctx, apikey));
	}

	public void OpenCatalog(final Context ctx) {
		Activity activity = (Activity) ctx;
	    activity.runOnUiThread(new FlurryCatalog(ctx));
	}

	public void OnEndSession(final Context ctx) {
		FlurryAgent.onEndSession(ctx);
	}

	public void LogEvent(String key, int timed) {
		boolean bTimed = false;
		// Only 1 marks the event as timed; 0 or any other value logs it untimed.
		if (timed == 1) {
			bTimed = true;
		}
		FlurryAgent.logEvent(key, bTimed);
	}

	public void LogEventWithParameters(String key, String parameters,
			int timed) {
		boolean bTimed = false;
		if (timed == 1) {
			bTimed = true;
		}
		String parameterArray[];
		Map<String, String> dictParameters = new HashMap<String, String>();
		// Pairs are separated by "|||", key and value by "||"
		if(parameters.contains("|||"))
			parameterArray = parameters.split("\\|\\|\\|");
		else
			parameterArray = new String[] { parameters };

		// Example: "a||1|||b||2" splits into "a||1" and "b||2", giving {a=1, b=2}; a repeated key
		// keeps its last value, and a pair with no value after "||" throws
		// ArrayIndexOutOfBoundsException.
		for(int i=0; i<parameterArray.length; i++) {
			String[] keyValuePair = parameterArray[i].split("\\|\\|");
			dictParameters.put(keyValuePair[0], keyValuePair[1]);
		}
		FlurryAgent.logEvent(key, dictParameters, bTimed);

	}

	public void GetAllOffers(String gameObject, String eventName) {
		AppCircle appCircle = FlurryAgent.getAppCircle();
		List<Offer> offers = appCircle.getAllOffers(eventName);
		String strReturn = "";
		// Each offer adds id, name, description, price, width, height and MIME type, each followed
		// by "|!]", then the image bytes passed through Base64Coder.encode, then "$R4t(|" ending
		// the record; no offers sends an empty string.
		for (Offer offer : offers) {
			strReturn += offer.getId() + "|!]";
			strReturn += offer.getName() + "|!]";
			strReturn += offer.getDescription() + "|!]";
			strReturn += offer.getPrice() + "|!]";
			AdImage image = offer.getImage();
			strReturn += image.getWidth() + "|!]";
			strReturn += image.getHeight() + "|!]";
			strReturn += image.getMimeType() + "|!]";

			strReturn += new String(Base64Coder.encode(image.getImageData()));

			strReturn += "$R4t(|";
		}
		UnityPlayer.UnitySendMessage(gameObject, "OfferListCallback",
				strReturn);
	}

	public void SelectOffer(final Context ctx, long offerID) {
		Activity activity = (Activity) ctx;
		activity.runOnUiThread(new FlurryOffer(ctx,offerID));
	}
	
	
	class FlurryInit implements Runnable {
		private Context ctx;
		private String apiKey;
		public FlurryInit(Context ctx,String apiKey) {
			this.ctx = ctx;
			this.apiKey = apiKey;
		}
	    public void run() {
	    	// Catalog intent name and AppCircle are set before onStartSession is called.
	    	FlurryAgent.setCatalogIntentName("alleria.unique.intent.openCatalog");
	    	FlurryAgent.enableAppCircle();
	    	FlurryAgent.onStartSession(ctx, apiKey);
	    }
	}
	
	class FlurryCatalog implements Runnable {
		private Context ctx;
		public FlurryCatalog(Context ctx) {
			this.ctx = ctx;
		}
	    public void run() {
	    	AppCircle appCircle = FlurryAgent.getAppCircle();
			appCircle.openCatalog(ctx);
	    }
	}
	
	class FlurryOffer implements Runnable {
		private Context ctx;
		private long id;
		public FlurryOffer(Context ctx,long id) {
			this.ctx = ctx;
			this.id = id;
		}
	    public void run() {
	    	AppCircle appCircle = FlurryAgent.getAppCircle();
			appCircle.acceptOffer(ctx,id);
	    }
	}

}
