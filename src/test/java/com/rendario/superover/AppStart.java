/*
 * Starts the app without a screen and dumps its first screen as text. start resolves the launch
 * intent to its activity class, runs that activity through setup and prints the app name and
 * class. print then walks the visible view tree: edit texts as [hint: text], non-empty texts with
 * clickable ones in parentheses, spinners as [item v], images as <picture>, and other groups
 * through their children in order.
 */
package com.rendario.superover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, not a test: launches the manifest's MAIN/LAUNCHER activity under Robolectric
 * and prints what its screen shows. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws a ClassCastException at once if the launcher component is not an
		// Activity.
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, launch).setup().get();
		System.out.println("== " + context.getString(R.string.app_name) + ": " + type.getSimpleName() + " ==");
		print(activity.getWindow().getDecorView());
	}

	static void print(View view) {
		// A hidden view is skipped along with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText is a TextView, so it must be tested first; the order of these checks decides
		// each label, and a clickable button prints as "(Submit)".
		if (view instanceof EditText) {
			System.out.println("[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println((view.isClickable() ? "(" : "") + ((TextView) view).getText()
					+ (view.isClickable() ? ")" : ""));
		} else if (view instanceof Spinner) {
			System.out.println("[" + ((Spinner) view).getSelectedItem() + " v]");
		} else if (view instanceof ImageView) {
			System.out.println("<picture>");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
