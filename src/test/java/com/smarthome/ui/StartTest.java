/*
 * Checks the launcher's two paths, with Host preparing the app before each test and ending it
 * after. A first launch shows the five-page intro and hands over to the login screen; a later
 * launch finishes at once and starts login.
 */
package com.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.linxee.smarthome.R;
import com.smarthome.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher's intro pages on a first run, straight to the login screen later. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void host() throws Exception {
		// Runs before each test, so each one starts from the same prepared host.
		Host.prepare(true, 10002);
	}

	@After
	public void end() {
		// Runs after each test, even one that failed.
		Host.end();
	}

	@Test
	public void firstRunShowsFivePagesThenTheLoginScreen() {
		ActivityIntroduce intro = Host.launch().get();
		ViewPager pager = (ViewPager) intro.findViewById(R.id.viewpager);
		assertEquals(5, pager.getAdapter().getCount());

		// Jumps to the fifth page, index 4, without animation.
		pager.setCurrentItem(4, false);
		// The fifth page's indicator uses the current-page drawable while the fourth uses the
		// plain one.
		assertEquals(R.drawable.i_page_now, shadowOf(intro.page5Button.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.i_page, shadowOf(intro.page4Button.getBackground()).getCreatedFromResId());

		// Calls the start handler directly, with a throwaway View as the clicked view.
		intro.startbutton(new View(intro));
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
		// The intro finishes itself as it opens login.
		assertTrue(intro.isFinishing());

		// Builds the login screen from the started intent, as the platform would start it.
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, next).setup().get();
		assertNotNull(login.findViewById(R.id.id_edit_username));
		assertNotNull(login.findViewById(R.id.id_btn_login));
		assertNotNull(login.session);
	}

	@Test
	public void laterRunGoesStraightToTheLoginScreen() {
		// The first launch is discarded; it runs only so that the next launch counts as a later
		// run.
		Host.launch();
		ActivityIntroduce again = Host.launch().get();
		// A later launch finishes the intro at once and starts login.
		assertTrue(again.isFinishing());
		assertEquals(ActivityLogin.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
