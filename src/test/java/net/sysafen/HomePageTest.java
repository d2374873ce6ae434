/*
 * Drives the home activity under Robolectric. It checks that the tab host builds five tabs, opens
 * on the first one, and honours a "tab" extra. It checks that the back key needs two presses
 * within two seconds before it starts the launcher-home intent and exits. It checks that leaving
 * while tab requests fail stays quiet. Each test builds its own HomePage with
 * buildActivity(...).setup(), which runs create, start and resume before any view is read.
 */
package net.sysafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.KeyEvent;
import android.support.v4.app.FragmentTabHost;

import net.sysafen.activity.UILApplication;
import net.sysafen.ui.HomePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends AppTestBase {

	@Test
	public void opensWithFiveTabsAndTheTabExtraOpensTheViewingList() {
		// The rest of the file depends on this: the runner must have started the app's own
		// Application subclass, so code that relies on its setup runs as it does in the app.
		assertEquals(UILApplication.class, RuntimeEnvironment.getApplication().getClass());
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		ShadowTabHost tabs = shadowOf((FragmentTabHost) home.findViewById(android.R.id.tabhost));
		// getSpecByTag gives null for an unknown tag, and passing the tag as the message names the
		// tab that is missing.
		for (String tag : new String[] {"租房", "企业服务", "看房清单", "看房日程", "我的"}) {
			assertNotNull(tag, tabs.getSpecByTag(tag));
		}
		assertEquals("租房", ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).getCurrentTabTag());

		// The "look" value must make the home page open on 看房清单, the third tab, instead of the
		// default 租房.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePage.class).putExtra("tab", "look");
		HomePage viewing = Robolectric.buildActivity(HomePage.class, intent).setup().get();
		assertEquals("看房清单", ((FragmentTabHost) viewing.findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeavesTheApp() {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		// One ACTION_DOWN event is reused for all three presses, and no ACTION_UP is ever sent, so
		// the page must react to the down event alone.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());

		// after 2 s the first press is forgotten: the next one only toasts again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
		// After the looper clock moved 2001 ms, one millisecond past the window, the recorded
		// toasts are cleared so the next assertion can only see a toast from this second press.
		ShadowToast.reset();
		home.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());

		// a second press within 2 s goes home and ends the process (blocked here, it would end the test JVM)
		SecurityManager old = System.getSecurityManager();
		// Both checkPermission overrides allow everything, so only checkExit changes behaviour: it
		// turns System.exit into a SecurityException carrying the status. The previous manager is
		// restored in finally so later tests run without the block.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			home.dispatchKeyEvent(back);
			// This is reached only if dispatching returned without calling System.exit, meaning
			// the press was not counted as the second one within two seconds.
			fail("System.exit was not called");
		} catch (SecurityException e) {
			// The message carries the status the page passed to System.exit, which must be 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
		// The intent is read after the exception, so the page must start the home intent before it
		// calls System.exit.
		Intent home2 = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home2.getAction());
		assertTrue(home2.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void leavingWhileTheTabsLoadIsQuiet() {
		// The pages are built while signed in as the demo account.
		logIn(DEMO_USER, DEMO_PASSWORD);
		// leaveWhileFailing gets the scenario and the endpoint paths listed after it. The scenario
		// opens the rent tab's list, then each remaining home tab, idling the main looper after
		// each switch so the tab's work runs before the next one.
		leaveWhileFailing(() -> {
			ActivityController<HomePage> home = Robolectric.buildActivity(HomePage.class).setup();
			FragmentTabHost tabs = (FragmentTabHost) home.get().findViewById(android.R.id.tabhost);
			// The rent tab holds its own nested tab host, and its 列表 tab shows the office list.
			View rent = home.get().getSupportFragmentManager().findFragmentByTag("租房").getView();
			((FragmentTabHost) rent.findViewById(android.R.id.tabhost)).setCurrentTabByTag("列表");
			shadowOf(Looper.getMainLooper()).idle();
			for (String tag : new String[] {"看房清单", "看房日程", "我的"}) {
				tabs.setCurrentTabByTag(tag);
				shadowOf(Looper.getMainLooper()).idle();
			}
			return home;
		}, "/Office/map", "/Code/Fs", "/Code/Prices", "/Code/Fwqk",
				"/Office/List", "/Ykqd/GetYkqd", "/Collection/GetCollectionCount");
	}
}
