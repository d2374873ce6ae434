package net.sysafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;

import net.sysafen.activity.UILApplication;
import net.sysafen.ui.HomePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	@Test
	public void opensWithFiveTabsAndTheTabExtraOpensTheViewingList() {
		assertEquals(UILApplication.class, RuntimeEnvironment.getApplication().getClass());
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		ShadowTabHost tabs = shadowOf((FragmentTabHost) home.findViewById(android.R.id.tabhost));
		for (String tag : new String[] {"租房", "企业服务", "看房清单", "看房日程", "我的"}) {
			assertNotNull(tag, tabs.getSpecByTag(tag));
		}
		assertEquals("租房", ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).getCurrentTabTag());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePage.class).putExtra("tab", "look");
		HomePage viewing = Robolectric.buildActivity(HomePage.class, intent).setup().get();
		assertEquals("看房清单", ((FragmentTabHost) viewing.findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}
}
