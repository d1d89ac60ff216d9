/*
 * Checks the report screen's input rules and one successful report against the stub server. One
 * account signs in only to obtain an id to report; a second account then opens the screen for that
 * id. An empty reason is refused when submit is tapped. A 141-character reason raises an error
 * toast and disables submit as soon as it is typed. A short reason enables submit again, and
 * submitting it finishes the screen with a success toast.
 */
package com.zalverel.app.module.zone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.provider.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class ReportsCreateActivityTest {

	@Test
	public void emptyAndTooLongReasonsAreRefusedAndAGoodReportIsSent() throws Exception {
		FansbookServer server = Backend.start();
		Backend.signIn(ZoneData.account(server, "spammer", "m"));
		String spammerId = UserManager.getInstance().getUser().getId();
		Backend.signIn(ZoneData.account(server, "reporter", "f"));
		final ReportsCreateActivity activity = Robolectric.buildActivity(ReportsCreateActivity.class,
				new Intent().putExtra(ReportsCreateActivity.EXTRA_USER_ID, spammerId)).setup().get();
		EditText text = (EditText) activity.findViewById(R.id.reports_create_layout_text_edittext);

		activity.findViewById(R.id.sdk_title_bar_btn_right).performClick();
		assertEquals(activity.getString(R.string.main_zone_report_empty_words), ShadowToast.getTextOfLatestToast());

		// new char[141] holds 141 zero chars, and replacing each with the same character builds a
		// 141-character string; no tap is needed for the error, the text change alone triggers it.
		text.setText(new String(new char[141]).replace('\0', '广'));
		assertEquals(activity.getString(R.string.main_zone_report_error_more_words), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.findViewById(R.id.sdk_title_bar_btn_right).isEnabled());

		text.setText("总是发广告");
		assertTrue(activity.findViewById(R.id.sdk_title_bar_btn_right).isEnabled());
		activity.findViewById(R.id.sdk_title_bar_btn_right).performClick();
		Backend.waitUntil(() -> activity.isFinishing());
		assertEquals(activity.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
	}

}
