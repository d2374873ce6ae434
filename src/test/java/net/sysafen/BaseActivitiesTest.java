/*
 * Tests the shared activity registry through two empty screens, one built on BaseFragmentActivity
 * and one on MyBaseFragmentActivity. Destroying one Screen must finish the other Screen still
 * held, while OtherScreen stays open until finishActivity is called for its own class. A second
 * test checks that MyBaseFragmentActivity passes clicks to the listener set on it.
 */
package net.sysafen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import net.sysafen.base.BaseActivityManager;
import net.sysafen.base.BaseFragmentActivity;
import net.sysafen.base.MyBaseFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivitiesTest {

	/**
	 * These are public static nested classes so that Robolectric can build them without an outer
	 * instance.
	 */
	public static class Screen extends BaseFragmentActivity {
	}

	public static class OtherScreen extends MyBaseFragmentActivity {
	}

	@Test
	public void destroyingAScreenFinishesTheOtherHeldScreensOfItsClassOnly() {
		ActivityController<Screen> first = Robolectric.buildActivity(Screen.class).setup();
		Screen second = Robolectric.buildActivity(Screen.class).setup().get();
		OtherScreen other = Robolectric.buildActivity(OtherScreen.class).setup().get();

		// Only after this destroy does the remaining Screen report isFinishing. OtherScreen is
		// left alone because the registry matches exact classes.
		first.pause().stop().destroy();
		assertTrue(second.isFinishing());
		assertFalse(other.isFinishing());

		BaseActivityManager.getActivityManager().finishActivity(OtherScreen.class);
		assertTrue(other.isFinishing());
	}

	@Test
	public void myBaseScreenHandsClicksToItsListener() {
		OtherScreen screen = Robolectric.buildActivity(OtherScreen.class).setup().get();
		// A one-element array is used because the lambda may only capture an effectively final
		// local.
		final View[] clicked = new View[1];
		screen.setCommandlistener(v -> clicked[0] = v);
		View button = new View(screen);
		screen.onClick(button);
		assertSame(button, clicked[0]);
	}
}
