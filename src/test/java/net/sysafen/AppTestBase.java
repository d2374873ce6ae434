package net.sysafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Starts the backend stand-in and offers the waits and looks that the job tests share. */
public abstract class AppTestBase {
	public static final String DEMO_USER = "13800000000";
	public static final String DEMO_PASSWORD = "123456";

	@BeforeClass
	public static void startBackend() {
		backend.Backend.start();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (the app's requests finish on other threads). */
	public static boolean await(BooleanSupplier condition) {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return false;
	}

	/** What the list does when the user pulls it down (page 1) or up (next page) and lets go. */
	public static void pullDown(PullToRefreshListView list) {
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(list, "mOnRefreshListener2")
				.onPullDownToRefresh(list);
	}

	public static void pullUp(PullToRefreshListView list) {
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(list, "mOnRefreshListener2")
				.onPullUpToRefresh(list);
	}

	/** The data rows of a pull-to-refresh list (its inner list adds a header row). */
	public static ListAdapter rows(PullToRefreshListView list) {
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	/** Runs the action and returns the six digits the backend then prints for the phone ("验证码" or "新密码"). */
	public static String printed(String phone, String what, Runnable action) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
		try {
			action.run();
			await(() -> buf.toString(StandardCharsets.UTF_8).contains(phone + ": " + what));
		} finally {
			System.setOut(out);
		}
		Matcher m = Pattern.compile(phone + ": " + what + " (\\d{6})").matcher(buf.toString(StandardCharsets.UTF_8));
		assertTrue(buf.toString(StandardCharsets.UTF_8), m.find());
		return m.group(1);
	}

	/** Registers a user of a test's own at the backend. */
	public static void register(String phone, String password) {
		String code = printed(phone, "验证码", () -> backend("/Sms/Verify?ls_sjhm=" + phone + "&ls_flag=1"));
		assertTrue(backend("/User/Register?ls_sjhm=" + phone + "&ls_pwd=" + password + "&ls_name=t&ls_sex=0&ls_yzm=" + code)
				.contains("true"));
	}

	/** A user of a test's own, registered at the backend and logged in, password 123456. */
	public static void newUser(String phone) {
		register(phone, "123456");
		logIn(phone, "123456");
	}

	/** The user_data prefs as LoginActivity writes them. */
	public static void logIn(String user, String password) {
		app().getSharedPreferences("user_data", Context.MODE_PRIVATE).edit()
				.putString("userName", user).putString("userPassword", password).commit();
	}

	/** Runs the action while the backend answers these paths with the handler (null: not found, a failed request). */
	public static void answering(Function<Map<String, String>, Object> handler, Runnable action, String... paths) {
		Map<String, Function<Map<String, String>, Object>> routes = ReflectionHelpers.getStaticField(backend.Backend.class, "routes");
		Map<String, Function<Map<String, String>, Object>> own = new HashMap<String, Function<Map<String, String>, Object>>();
		for (String path : paths) {
			own.put(path, routes.put(path, handler));
		}
		try {
			action.run();
		} finally {
			routes.putAll(own);
		}
	}

	/** Opens a screen, leaves (destroys) it while its requests to these paths are under way, then lets them fail. */
	public static void leaveWhileFailing(Supplier<ActivityController<?>> open, String... paths) {
		CountDownLatch left = new CountDownLatch(1);
		answering(q -> {
			try {
				left.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			throw new IllegalStateException("network down");
		}, () -> {
			open.get().pause().stop().destroy();
			left.countDown();
			settle(); // the failures reach the screen's callbacks
		}, paths);
	}

	/** Runs the main looper for a second, so that what the backend still answers arrives. */
	public static void settle() {
		long end = System.currentTimeMillis() + 1000;
		await(() -> System.currentTimeMillis() > end);
	}

	/** Pulls the list up while its page request fails: the rows stay shown, and the next pull asks for the same page. */
	public static void failedPullUp(PullToRefreshListView list, String path) {
		int shown = rows(list).getCount();
		answering(null, () -> {
			pullUp(list);
			assertTrue(await(() -> app().getString(R.string.net_fail).equals(toast())));
		}, path);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(shown, rows(list).getCount());
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Asks the backend stand-in directly, to see what it now holds. */
	public static String backend(String pathAndQuery) {
		try (InputStream in = new URL("http://127.0.0.1:81" + pathAndQuery).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString("UTF-8");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The texts of the shown TextViews under a view, in tree order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
