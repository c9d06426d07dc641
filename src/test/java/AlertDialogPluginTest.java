/*
 * Checks, under Robolectric, that each of the three AlertDialogPlugin calls shows a dialog with
 * its title and only the buttons it was given. Each tapped button must report its label to the
 * listener object as Listener.AlertBtnClicked(label). The helper tap() clicks, runs the main
 * looper and reads the last message UnityMessages recorded.
 */
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.unity3d.player.UnityMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogPluginTest {
	/**
	 * JUnit builds a new instance for each test method, so each test gets a freshly set-up
	 * activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String tap(AlertDialog dialog, int which) {
		// The click only queues the reply; idling the main looper delivers it before
		// UnityMessages.last() reads it.
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return UnityMessages.last();
	}

	@Test
	public void eachDialogShowsItsButtonsAndSendsTheTappedLabel() {
		AlertDialogPlugin.openAlertDialog1(activity, "Title", "Message", "OK", "Listener");
		AlertDialog one = latest();
		assertEquals("Title", shadowOf(one).getTitle());
		assertEquals("OK", one.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// A one-button dialog still has negative and neutral buttons, but they must be GONE.
		assertEquals(View.GONE, one.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		assertEquals(View.GONE, one.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		assertEquals("Listener.AlertBtnClicked(OK)", tap(one, AlertDialog.BUTTON_POSITIVE));

		AlertDialogPlugin.openAlertDialog2(activity, "Title", "Message", "Yes", "No", "Listener");
		AlertDialog two = latest();
		assertEquals("Yes", two.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("No", two.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertEquals(View.GONE, two.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		assertEquals("Listener.AlertBtnClicked(No)", tap(two, AlertDialog.BUTTON_NEGATIVE));

		AlertDialogPlugin.openAlertDialog3(activity, "Title", "Message", "Buy", "Later", "Cancel", "Listener");
		AlertDialog three = latest();
		assertEquals("Buy", three.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("Later", three.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		assertEquals("Cancel", three.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// The same dialog is tapped three times in turn; each reply replaces the last, so each
		// assertion sees only its own label.
		assertEquals("Listener.AlertBtnClicked(Later)", tap(three, AlertDialog.BUTTON_NEUTRAL));
		assertEquals("Listener.AlertBtnClicked(Cancel)", tap(three, AlertDialog.BUTTON_NEGATIVE));
		assertEquals("Listener.AlertBtnClicked(Buy)", tap(three, AlertDialog.BUTTON_POSITIVE));
	}
}
