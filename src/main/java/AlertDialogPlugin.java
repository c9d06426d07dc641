/*
 * Shows a native Android alert dialog with one, two or three buttons for Unity code, and reports
 * which button was pressed back to a named Unity object. Each static entry point casts the given
 * context to an Activity and posts a DialogThread to that Activity's UI thread, where the dialog
 * is built. DialogThread holds the texts and a button count. Its run method builds the dialog, and
 * as the click listener of every button it sends the clicked label to the listener object's
 * AlertBtnClicked method through UnitySendMessage.
 */
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AlertDialogPlugin {
	
	public static void openAlertDialog1(Context forApplication, String title,String msg,String btn1,String listener)
	{
		Log.i("AlertDialogPlugin", "openAlertDialog1 in Java Called");
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		Activity activity = (Activity) forApplication;
		activity.runOnUiThread(new DialogThread(activity,title,msg,btn1,listener));
	}
	public static void openAlertDialog2(Context forApplication, String title,String msg,String btn1,String cancelBtn,String listener)
	{
		Log.i("AlertDialogPlugin", "openAlertDialog2 in Java Called");
		Activity activity = (Activity) forApplication;
		activity.runOnUiThread(new DialogThread(activity,title,msg,btn1,cancelBtn,listener));
	}
	public static void openAlertDialog3(Context forApplication, String title,String msg,String btn1,String btn2,String cancelBtn,String listener)
	{
		Log.i("AlertDialogPlugin", "openAlertDialog3 in Java Called");
		Activity activity = (Activity) forApplication;
		activity.runOnUiThread(new DialogThread(activity,title,msg,btn1,btn2,cancelBtn,listener));
		
	}
	
	static class DialogThread implements Runnable , DialogInterface.OnClickListener
	{
		private Activity activity;
		private String title;
		private String msg;
		private String btn1;
		private String btn2;// can be null
		private String cancelBtn;// can be null
		private String listener;
		/**
		 * Set by whichever constructor was called: 1, 2 or 3. Each larger constructor chains to
		 * the smaller one and then overwrites this, so the three-button constructor passes through
		 * 1 and 2 before it settles on 3.
		 */
		private int btnCount;
		public DialogThread(Activity activity,String title,String msg,String btn1,String listener)
		{
			this.activity = activity;
			this.title = title;
			this.msg = msg;
			this.btn1 = btn1;
			this.listener = listener;
			this.btnCount = 1;
		}
		
		public DialogThread(Activity activity,String title,String msg,String btn1,String cancelBtn,String listener)
		{
			this(activity,title,msg,btn1,listener);
			this.cancelBtn = cancelBtn;
			this.btnCount = 2;
		}
		
		public DialogThread(Activity activity,String title,String msg,String btn1,String btn2,String cancelBtn,String listener)
		{
			this(activity,title,msg,btn1,cancelBtn,listener);
			this.btn2 = btn2;
			this.btnCount = 3;
		}
		
		public void run()
		{
			AlertDialog alert = new AlertDialog.Builder(activity).create();
			alert.setTitle(title);
			alert.setMessage(msg);
			alert.setButton(AlertDialog.BUTTON_POSITIVE, btn1, this);
			// With 2 buttons the second one is the cancel label in the negative slot; with 3, btn2
			// goes in the neutral slot and the cancel label in the negative slot.
			if(btnCount == 2)
			{
				alert.setButton(AlertDialog.BUTTON_NEGATIVE, cancelBtn, this);
			}else if(btnCount == 3)
			{
				alert.setButton(AlertDialog.BUTTON_NEUTRAL, btn2, this);
				alert.setButton(AlertDialog.BUTTON_NEGATIVE, cancelBtn, this);
			}
			alert.show();
		}
		
		/**
		 * The message argument is the button's label, not its index, so the Unity side can tell
		 * buttons apart only by their text.
		 */
		public void onClick(DialogInterface dialog,int whichButton)
		{
			switch(whichButton)
        	{
        	case AlertDialog.BUTTON_NEGATIVE:
        		UnityPlayer.UnitySendMessage(listener, "AlertBtnClicked",cancelBtn);
        		break;
        	case AlertDialog.BUTTON_NEUTRAL:
        		UnityPlayer.UnitySendMessage(listener, "AlertBtnClicked",btn2);
        		break;
        	case AlertDialog.BUTTON_POSITIVE:
        		UnityPlayer.UnitySendMessage(listener, "AlertBtnClicked",btn1);
        		break;
        	default:
        		break;
        	}
		}
	}
}
