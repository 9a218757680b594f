/*
 * Builds WelcomeActivity and idles the main looper until that screen starts another activity. It
 * then builds the started activity from the captured intent and prints its class and the text of
 * each visible TextView in its view tree. If no screen starts in time, it prints a hint and
 * returns instead of failing.
 */
package com.alvatix.houseparty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.huoseparty.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Launches WelcomeActivity under Robolectric against the backend at houseparty.server
 * (default http://127.0.0.1:8010), lets it route and prints the screen it reaches.
 * Not a test: run it with `mvn -B -q test -Dtest=StartApp` (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = null;
		// Polls at most 500 rounds, about ten seconds of sleeping. Each round first runs pending
		// main-looper tasks, so answers posted back to the main thread can start the next screen
		// before the check.
		for (int i = 0; i < 500 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(welcome).getNextStartedActivity();
			Thread.sleep(20);
		}
		if (next == null) {
			System.out.println("WelcomeActivity opened no screen: is the backend running?");
			return;
		}
		// The started component is loaded by its class name; asSubclass throws ClassCastException
		// if that class is not an Activity.
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(cls, next).setup().get();
		System.out.println("Screen: " + cls.getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View v) {
		// A view that is not VISIBLE cuts off its whole subtree, so text inside gone or invisible
		// containers is never printed.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
