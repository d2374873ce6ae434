/*
 * Checks the pages that show fixed content. First the company-service list on the home page and
 * the detail page a row opens, whose call button only dials after a confirmation dialog. Then each
 * agreement page chosen by its "tag" extra, whose title, loaded URL and backend page must agree,
 * and finally the about page. Each page is built from the intent the previous step started, so the
 * extras one screen hands to the next are checked too.
 */
package net.sysafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.sysafen.ui.AboutActivity;
import net.sysafen.ui.AgreementActivity;
import net.sysafen.ui.CompanyServiceActivity;
import net.sysafen.ui.HomePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The pages that only show text: company services, agreements, about. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest extends AppTestBase {

	/**
	 * The cast throws ClassCastException if the id names a view that is not a TextView.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void companyServiceShowsItsPageAndDialsAfterConfirming() {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("企业服务");
		// The 企业服务 fragment is only added once its tab is selected, so the test waits until both
		// the fragment and its view exist before looking up the list.
		assertTrue(await(() -> home.getSupportFragmentManager().findFragmentByTag("企业服务") != null
				&& home.getSupportFragmentManager().findFragmentByTag("企业服务").getView() != null));
		ListView services = (ListView) home.getSupportFragmentManager().findFragmentByTag("企业服务").getView()
				.findViewById(R.id.list);
		assertEquals(7, services.getAdapter().getCount());

		// Position 2 is the third of the seven rows. Its type extra "3.会计记账服务" keeps a numbered
		// prefix that the detail page drops from its title.
		services.performItemClick(null, 2, 2);
		Intent intent = nextStarted();
		assertEquals(CompanyServiceActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("3.会计记账服务", intent.getStringExtra("type"));
		CompanyServiceActivity page = Robolectric.buildActivity(CompanyServiceActivity.class, intent).setup().get();
		assertEquals("会计记账服务", text(page.findViewById(R.id.title)));
		assertTrue(text(page.findViewById(R.id.content)).startsWith("我司可提供每月国地税报税"));
		// getCreatedFromResId on the drawable's shadow checks which image resource was loaded, not
		// only that some image is shown.
		assertEquals(R.drawable.kjjzfw,
				shadowOf(((ImageView) page.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());

		page.findViewById(R.id.tel).performClick();
		// The first tap does not dial; it shows a dialog whose text is the tel_dialog string.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(page.getString(R.string.tel_dialog), text(dialog.findViewById(R.id.content)));
		dialog.findViewById(R.id.ok).performClick();
		// Confirming both closes the dialog and starts the ACTION_CALL intent checked next.
		assertFalse(dialog.isShowing());
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:4000000000"), call.getData());
	}

	@Test
	public void agreementsShowTheirTitleAndPage() {
		// Each row holds the tag extra, the title the page must show and the number of the
		// protocol page its web view must load.
		String[][] pages = {{"fwxy", "服务协议", "116"}, {"mzsm", "免责声明", "22"},
				{"look", "现场看房及中介服务协议", "115"}, {"zffbgz", "租房发布规则", "112"}};
		for (String[] p : pages) {
			Intent intent = new Intent(app(), AgreementActivity.class).putExtra("tag", p[0]);
			AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
			assertEquals(p[1], text(page.findViewById(R.id.title)));
			assertEquals("http://www.listing-site.example:81/home/protocol/" + p[2],
					shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
			// The backend's own page must carry the same title as an h2 heading, which ties the
			// shown title to the loaded content.
			assertTrue(backend("/home/protocol/" + p[2]).contains("<h2>" + p[1] + "</h2>"));
			// The back button finishes the page instead of going back inside the web view.
			page.findViewById(R.id.back).performClick();
			assertTrue(page.isFinishing());
		}
	}

	@Test
	public void aboutShowsItsTextAndBackFinishes() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Only the start of the about text is checked.
		assertTrue(text(about.findViewById(R.id.content)).startsWith("2015年初"));
		about.findViewById(R.id.back).performClick();
		assertTrue(about.isFinishing());
	}
}
