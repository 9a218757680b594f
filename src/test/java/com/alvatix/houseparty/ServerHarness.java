package com.alvatix.houseparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.server.BackendServer;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.data.Preferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs the app's screens under Robolectric against the backend stand-in, freshly seeded for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerHarness {

	/**
	 * Picked once when the class loads, so every test in this JVM uses the same port, and the
	 * static block below publishes that port.
	 */
	static final int PORT = freePort();
	static {
		// Set before any activity is built, so the app's requests reach the server this harness
		// starts.
		System.setProperty("houseparty.server", "http://127.0.0.1:" + PORT);
	}

	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		// A new server for each test, seeded again by start, so data one test changes is back to
		// its seed in the next.
		server = BackendServer.start(PORT);
		// Nulls every static non-final field of MyTempData so values one test left there don't
		// reach the next. A static primitive field there would make set(null, null) throw.
		for (Field f : MyTempData.class.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
				f.setAccessible(true);
				f.set(null, null);
			}
		}
	}

	@After
	public void stopServer() {
		// Stops with no delay, freeing PORT for the next test's start.
		server.stop();
	}

	private static int freePort() {
		// Port 0 lets the system pick a free port; the socket closes on return so BackendServer
		// can bind it.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper, where the app's requests answer, until the condition holds. */
	protected static void waitUntil(BooleanSupplier condition) {
		// Gives up after 10 s with an assertion failure.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs tasks queued on the main looper, where the app's answers arrive, before each
			// check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out waiting");
			try {
				// A short pause lets other threads, such as the server's, make progress between
				// checks.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets answers still on their way come in, also to a screen already left. */
	protected static void settle() {
		// Only the time is checked, so this always takes about 2 s while the looper keeps running.
		long end = System.currentTimeMillis() + 2000;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	/** Logs in as the given user (the saved userid, as LoginActivity leaves it). */
	protected void loggedIn(String userid) {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUserid(userid);
		MyTempData.getInstance().setUserid(userid);
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		// setup() takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** Waits for the activity to start the next screen and runs that screen. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = started(from);
		// Fails the test if the screen started is of another class.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static Intent started(Activity from) {
		// peek leaves the intent queued, and getNextStartedActivity then removes it, so the next
		// call waits for a newer one.
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs what the click posted to the main looper before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the app's own toast (MyToast) shown last. */
	protected static String lastToast() {
		Toast t = ShadowToast.getLatestToast();
		// Null before any toast. The toast's view must hold R.id.tv_txt, or text() throws
		// NullPointerException.
		return t == null ? null : text(t.getView(), R.id.tv_txt);
	}

	protected static void waitToast(String expected) {
		waitUntil(() -> expected.equals(lastToast()));
	}

	/** Drags a wheel of the dialog up by some items with a finger's touch events, the dialog drawn before and after. */
	protected static void drag(Dialog d, int id, int items) {
		View w = d.findViewById(id);
		// Moves 40 dp per item: with density 2 and items 3, the finger goes from y 300 to 300 - 3
		// × 80 = 60.
		int y = 300, to = y - items * (int) (40 * w.getResources().getDisplayMetrics().density);
		draw(d);
		w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, to, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, to, 0));
		draw(d);
	}

	private static void draw(Dialog d) {
		View decor = d.getWindow().getDecorView();
		// Needs a laid-out window; a zero size would make createBitmap throw anyway.
		assertTrue(decor.getWidth() > 0 && decor.getHeight() > 0);
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	protected static Dialog lastDialog() {
		// Fails with "no dialog" rather than returning null.
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", d);
		return d;
	}
}
