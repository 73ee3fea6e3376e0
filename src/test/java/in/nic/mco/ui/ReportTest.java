package in.nic.mco.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;

import in.nic.mco.R;

import java.net.URL;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import reportserver.ReportServer;

/** Sending a report from the main screen to the report server of stubs/. */
public class ReportTest extends MainScreenHarness {
	ReportServer server;

	@Before
	public void startServer() throws Exception {
		start();
		server = new ReportServer(new URL(activity.getString(R.string.ping_url)).getPort());
		fix(LocationManager.NETWORK_PROVIDER, 28.6, 77.2);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper, for five seconds at most, until the condition holds. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void sendPostsTheReportThenWaitsAMinute() throws Exception {
		Button send = view(R.id.submitButton);
		send.performClick();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Posting data", shadowOf(progress).getTitle());

		idleUntil(() -> ShadowDialog.getLatestDialog() != progress);
		AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(progress.isShowing());
		assertEquals(1, server.getReports().size());
		Map<String, String> report = server.getReports().get(0);
		assertEquals("Fog", report.get("description"));
		assertEquals("fog", report.get("code"));
		assertEquals("28.6", report.get("lat"));
		assertEquals("77.2", report.get("lon"));
		assertTrue(report.get("utc"), report.get("utc").contains(" UTC "));

		thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Thanks for sending meteorological report.", status());
		assertFalse(send.isEnabled());

		choose(R.id.level1spinner, 0);
		choose(R.id.level1spinner, 1);
		assertTrue(status(), status().matches("Please wait \\d+ seconds before sending another report"));
		assertFalse(send.isEnabled());

		// Once the minute has passed, the once-a-second check enables Send by itself.
		setStatic("lastSentMillis", System.currentTimeMillis() - 60000);
		idleUntil(send::isEnabled);
		assertTrue(send.isEnabled());
	}

	@Test
	public void typeWithSubtypesChosenDuringTheWaitKeepsSendOff() throws Exception {
		setStatic("lastSentMillis", System.currentTimeMillis() - 59000);
		choose(R.id.level1spinner, 0);
		choose(R.id.level1spinner, 2);
		Button send = view(R.id.submitButton);
		idleUntil(send::isEnabled);
		assertFalse(send.isEnabled());
	}

	@Test
	public void failedPostIsNotThanked() throws Exception {
		server.stop();
		view(R.id.submitButton).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		idleUntil(() -> !progress.isShowing());
		assertFalse(progress.isShowing());
		assertEquals(progress, ShadowDialog.getLatestDialog());
		assertEquals("The report could not be sent", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineSendsNothing() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		view(R.id.submitButton).performClick();
		assertEquals("Network isn't available", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		Thread.sleep(200);
		assertTrue(server.getReports().isEmpty());
	}
}
