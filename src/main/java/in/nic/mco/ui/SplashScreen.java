/*
 * Shows the splash layout with a fading logo, then after a fixed delay opens MainActivity and
 * finishes itself. The launch is posted on the activity's own Handler, and onDestroy drops
 * whatever is still pending there.
 */
package in.nic.mco.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import in.nic.mco.R;

public class SplashScreen extends Activity {

	/**
	 * Delay in milliseconds, so 5000 means the main screen opens after five seconds.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 5000;

	ImageView oflogo;
	WindowManager mWindowManager;
	AsyncTask<Void, Void, Void> mRegisterTask;
	private final Handler mHandler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	  setContentView(R.layout.splashscreen);

	  	oflogo = (ImageView) findViewById(R.id.splash2);
		Animation alphaOfLogo = AnimationUtils.loadAnimation(this, R.anim.alpha);
		
		oflogo.setAnimation(alphaOfLogo);
		oflogo.startAnimation(alphaOfLogo);
		
		// Open the main screen once the splash delay has passed
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run(){
				
				Intent mainIntent = new Intent(SplashScreen.this,
						MainActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				SplashScreen.this.startActivity(mainIntent);
				// Finishing removes the splash from the back stack, so Back from the main screen
				// does not return here.
				SplashScreen.this.finish();
}
},SPLASH_DISPLAY_LENGHT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
	}
}
