package in.nic.mco.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import in.nic.mco.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void opensMainActivityAfterFiveSeconds() {
		long start = SystemClock.uptimeMillis();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		ImageView logo = (ImageView) splash.findViewById(R.id.splash2);
		assertNotNull(logo.getDrawable());
		// Setting up runs the fade-in, which moves the clock; the delay counts from the start.
		shadowOf(Looper.getMainLooper()).idleFor(
				Duration.ofMillis(start + 4500 - SystemClock.uptimeMillis()));
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The started intent runs the real main screen.
		Robolectric.buildActivity(MainActivity.class, next).setup();
	}

	@Test
	public void backBeforeTheDelayOpensNothing() {
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
