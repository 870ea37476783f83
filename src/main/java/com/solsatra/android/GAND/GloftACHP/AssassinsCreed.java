package com.solsatra.android.GAND.GloftACHP;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.solsatra.android.GAND.GloftACHP.installer.GameInstaller;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

/**
 * Activity that hosts the game. Most state is static so native code can reach it through static
 * methods, and it outlives any single activity object in the process.
 */
public class AssassinsCreed extends Activity {

	public native void nativeSmsUnlockerEnd();

	public static AssassinsCreed instance;
	private static GLSurfaceView glView;
	private WifiManager wifiManager;
	private static ContentResolver contentResolver;
	private TelephonyManager telephonyManager;
	private static boolean browserOpened = false;
	private static int playMode = 0;

	private static boolean prefsLoaded = false;
	private static int launchCount = 0;
	private static boolean s3dEnabled = true;

	static {
		// Runs when the class loads, so the library is in place before any native method of this
		// class is called.
		System.loadLibrary("assassinscreed");
	}

	public static void DisableMSample() {
	}

	public static void EnableMSample() {
	}

	/**
	 * Resets the stereo format before ending the process, because System.exit skips onPause,
	 * onStop and onDestroy, which also reset it.
	 */
	public static void Exit() {
		GameGLSurfaceView.disableS3D();
		s3dEnabled = false;

		glView = null;
		instance = null;
		System.exit(0);

	}

	public static byte[] GetDoubleOptionText1() {
		return new byte[] { 1 };
	}

	public static byte[] GetDoubleOptionText2() {
		return new byte[] { 1 };
	}

	public static byte[] GetDoubleOptionText3() {
		return new byte[] { 1 };
	}

	/**
	 * Created lazily from the current instance. Exit clears it so a new view is built next time.
	 */
	public static GLSurfaceView GetGLView() {
		if (glView == null) {
			glView = new GameGLSurfaceView(instance);

		}

		return glView;
	}

	public static int IsDoubleOption() {
		return 0;
	}

	public static void LaunchBilling() {
	}

	private static int gameState = 0; // 0: startup, 1: playing video, 2: playing game
	private static int videoState = 0; // 1 if play, 2 if pause, 3 if
										// finished intro.

	private static int videoPosition = -1;
	private static boolean endGameRequested = false;
	private static boolean multiSampleEnabled = false;

	private static boolean stopped = false;

	private static boolean paused = false;

	/**
	 * Sends the app to the background by opening the home screen. The activity is not finished.
	 */
	public static void Paused() {
		Intent newIntent = new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_HOME);
		GameRenderer.context.startActivity(newIntent);
	}

	public static void RequestEndDemo() {
		Exit();
	}

	private static int smsState = 0;
	static int lockState = 0;
	static int unlockState = 0;

	private static int igpLanguage = -1;
	private static int savedIgpLanguage = -1;

	private static int browserClosed = 0;

	/**
	 * Swaps ids 1 and 2, so 1 is sent to the IGP activity as 2 and 2 as 1. Other ids pass through
	 * unchanged, and negatives are later clamped to 0 by openIGPInBrowser.
	 */
	public static void SetIGPLanguage(int id) {
		if (id == 1)
			id = 2;
		else if (id == 2)
			id = 1;
		igpLanguage = id;
	}

	public static void SetStatePlayGame() {
		gameState = 2;
	}

	private VideoView videoView;

	private ImageButton backwardButton;
	private ImageButton playButton;
	private ImageButton pauseButton;
	private ImageButton forwardButton;
	private ImageButton stopButton;
	private ImageButton skipButton;
	private final String videoPath = "/sdcard/solsatra/games/assassinscreed/intro.mp4";
	private boolean pendingIntro = true;

	public static int isBrowserClosed() {
		return browserClosed;
	}

	public static int isDemo() {

		return 0;

	}

	private void hideButtons() {

		backwardButton.setVisibility(View.GONE);
		playButton.setVisibility(View.GONE);
		pauseButton.setVisibility(View.GONE);
		forwardButton.setVisibility(View.GONE);
		stopButton.setVisibility(View.GONE);
		skipButton.setVisibility(View.GONE);

	}

	/**
	 * The first call looks up the view and sets its completion listener and path. Later calls only
	 * resume playback. On any failure the view is dropped so the next call rebuilds it.
	 */
	private void startIntroVideo() {
		videoState = 1;
		try {
			if (videoView != null) {
				videoView.start();
			} else {
				videoView = findViewById(R.id.surface_view);
				videoView.setOnCompletionListener(new VideoCompletionListener(this));
				videoView.setVideoPath(videoPath);
				videoView.start();
			}
		} catch (Exception e) {
			Log.e("AssassinsCreed", "error: " + e.getMessage(), e);
			if (videoView != null) {
				videoView.stopPlayback();
				videoView = null;
			}
		}
	}

	public static int isIntroClipEnded() {
		return 1;
	}

	public static void launchGetGames() {
		Intent newIntent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("http://appstore.telus.com/srt/d/store"));
		GameRenderer.context.startActivity(newIntent);

	}

	private static native int nativeAppOnLoading();

	private static native int nativeCFExit();

	private static native int nativeCanInterrupt();

	private static native void nativeComfirmExit();

	public static native int nativeGetS3D();

	public static native void nativeInit(int is_demo);

	private static native int nativeMM();

	private static native void nativeMMExit();

	private static native void nativeOnKeyDown(int androidKey, int keyCode);

	private static native void nativeOnKeyUp(int androidKey, int keyCode);

	private static native void nativeOnTouch(int pointerId, int status, int x, int y);

	public static native void nativeUpdateS3D();

	public static void openBrowser() {
		openBrowserInActionView("market://details?id=com.solsatra.android.GAND.GloftACHP.ML");
	}

	public static void openBrowserInActionView(String link) {

		// Null or empty links are ignored and browserOpened is left unchanged.
		if (link == null || link.length() <= 0)
			return;

		// Set before the intent starts so onPause can read it. onResume clears it.
		browserOpened = true;

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(link));
			GameRenderer.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void openIGPInBrowser() {

		// An unset language (-1) falls back to 0. The value actually sent is remembered in
		// savedIgpLanguage.
		if (igpLanguage < 0)
			igpLanguage = 0;
		savedIgpLanguage = igpLanguage;
		Intent intent = new Intent(GameRenderer.context, IGPActivity.class);
		intent.putExtra("language", igpLanguage);
		GameRenderer.context.startActivity(intent);

	}

	public static void playIntroClip() {
	}

	public static int canLaunchDemo() {
		// Returns 1 for stored launch counts 0 to 4 and 0 from the fifth launch on.
		if (launchCount < 5)
			return 1;

		return 0;
	}

	/**
	 * Writes an empty .nomedia file so media scanners skip the game folder. An existing file is
	 * truncated. Write errors are printed and otherwise ignored.
	 */
	public static void createNomedia() {

		try {
			File file = new File("/sdcard/solsatra/games/assassinscreed/.nomedia");
			if (!file.exists()) {
				file = new File("/sdcard/solsatra/games/assassinscreed/", ".nomedia");
			}
			FileWriter outfile = new FileWriter(file, false);
			outfile.flush();
			outfile.close();
		} catch (IOException e) {
			System.out.println("createNomedia........................."
					+ e.getMessage());
		}

	}

	/**
	 * Acts only while playing (videoState 1). It keeps the furthest position reached, so a resume
	 * never lands before it. The state becomes 2 even if the view was not actually playing.
	 */
	private void pauseVideo() {

		if (videoState == 1) {

			if (videoView != null) {
				videoState = 2;
				if (videoView.isPlaying()) {

					int currentPosition = videoView.getCurrentPosition();
					if (videoPosition < currentPosition) {

						videoPosition = currentPosition;
					}

					videoView.pause();
				}
			}
		}
	}

	/**
	 * Maps ISO 639-2 language codes to the game's language ids. Any other language gives 0.
	 */
	public static int detectPhoneLang() {

		Locale locale = Locale.getDefault();
		String language = locale.getISO3Language();
		if (language.equals("fra"))
			// French phone
			return 2;
		else if (language.equals("deu"))
			// German phone
			return 1;
		else if (language.equals("ita"))
			// Italian phone
			return 3;
		else if (language.equals("spa"))
			// Spanish phone
			return 4;
		else if (language.equals("jpn"))
			return 5;

		return 0; // default language - English
	}

	public static void disableS3D() {
		GameGLSurfaceView.disableS3D();
		s3dEnabled = false;
	}

	public static void enableS3D() {
		GameGLSurfaceView.enableS3D();
		s3dEnabled = true;
	}

	/**
	 * Makes sure the singleton holds the current activity before the device type is read.
	 */
	public static int getDeviceID() {
		AndroidDevice.getInstance(instance);
		return AndroidDevice.getDeviceID();

	}

	public static int hasEndGameRequested() {
		if (endGameRequested)
			return 2;
		else
			return 0;
	}

	/**
	 * Reads the stored count rather than the cached one, so every call adds exactly one to what is
	 * saved. commit writes synchronously.
	 */
	public static void increaseLaunchTimes() {
		SharedPreferences preferences = instance
				.getSharedPreferences("ACHP", Context.MODE_PRIVATE);
		launchCount = preferences.getInt("lastNumOfLaunchs", 0);
		launchCount++;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("lastNumOfLaunchs", launchCount);
		editor.commit();
	}

	public static void initWrapper(Activity activity) {
	}

	/**
	 * Sent and delivered receivers are registered before the send so that both result broadcasts
	 * have a listener. smsState 1 marks a pending send.
	 */
	public static void sendUnlockMessage() {

		String imeistring = instance.telephonyManager.getDeviceId();
		String softwareVersion = instance.telephonyManager
				.getDeviceSoftwareVersion();
		String phoneNumber = instance.telephonyManager.getLine1Number();
		String networkOperator = instance.telephonyManager.getNetworkOperator();

		String sms = imeistring + ", " + softwareVersion + ", "
				+ phoneNumber + ", " + networkOperator;

		String number = instance.telephonyManager.getLine1Number();

		PendingIntent sentPI = PendingIntent.getBroadcast(instance, 0,
				new Intent("SMS_SENT"), 0);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(instance, 0,
				new Intent("SMS_DELIVERED"), 0);

		instance.registerReceiver(new SmsSentReceiver(instance), new IntentFilter(
				"SMS_SENT"));
		instance.registerReceiver(new SmsDeliveredReceiver(instance),
				new IntentFilter("SMS_DELIVERED"));

		smsState = 1;
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(number, null, sms, sentPI, deliveredPI);
	}

	/**
	 * Saves play mode 1 so that onCreate restores it on later launches.
	 */
	public static void unlockDemo() {

		playMode = 1;

		SharedPreferences preferences = instance
				.getSharedPreferences("ACHP", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
	
		editor.putInt("playMode", playMode);
		editor.commit();

	}

	public static void updateBrightness() {
	}

	/**
	 * Changes only the in-memory mode; nothing is saved.
	 */
	public static void updatePlaymodeFromBillingSystem() {
		playMode = 1;
	}

	/**
	 * The video is stopped and released before the GL view becomes the content. Native resume is
	 * then forced directly.
	 */
	public final void showGameView() {

		videoState = 3;
		videoPosition = -1;
		if (this.videoView != null) {

			this.videoView.stopPlayback();
			this.videoView.setLayoutParams(new LinearLayout.LayoutParams(
					((WindowManager) this.getSystemService(Context.WINDOW_SERVICE))
							.getDefaultDisplay().getWidth(),
					((WindowManager) this.getSystemService(Context.WINDOW_SERVICE))
							.getDefaultDisplay().getHeight()));

			this.videoView = null;
		}

		gameState = 2;
		setContentView(GetGLView());
		glView.bringToFront();
		GameGLSurfaceView.forceResume();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Log.d("ASSASSIN", "***************onCreate***********");
		
		super.onCreate(savedInstanceState);
				
		// While the installer has not finished, hand off to it and close this activity. If
		// launching it fails, fall through and start the game anyway.
		if (!GameInstaller.installed) {
			
			try {
				Intent intent = new Intent();
				intent.setClassName(getPackageName(),
						getPackageName() + ".installer.GameInstaller");
				startActivity(intent);
				finish();
				return;
			} catch (Exception e) {
			}

		}

		endGameRequested = false;
		// Published only after the installer check, so the static helpers see an activity that
		// keeps running.
		instance = this;

		// Until the intro is marked complete, hand off to the video activity and finish this one.
		if (MyVideoView.isVideoCompleted() == 0) {
			// 0: video incompleted, 1:video completed
			Intent intent = new Intent(instance, MyVideoView.class);
			intent.putExtra("video_name", videoPath);
			startActivity(intent);
			finish();
			return;
		} else {

			SetStatePlayGame(); // game state to play game, bypassing videoView

			// Preferences are read once per process. Later recreations keep the in-memory values,
			// including changes that were never saved.
			if (!prefsLoaded) {
				SharedPreferences preferences = this
						.getSharedPreferences("ACHP", Context.MODE_PRIVATE);
				playMode = preferences.getInt("playMode", 0);
				launchCount = preferences.getInt("lastNumOfLaunchs", 0);
				prefsLoaded = true;
			}

			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_FULLSCREEN
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// requestWindowFeature must come before setContentView or it throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			// SetStatePlayGame above sets the state to 2, so the GL branch is taken here.
			if (gameState == 0) { // prepare videoView
				setContentView(R.layout.videoview);
				this.backwardButton = findViewById(R.id.backward);
				this.playButton = findViewById(R.id.play);
				this.pauseButton = findViewById(R.id.pause);
				this.forwardButton = findViewById(R.id.forward);
				this.stopButton = findViewById(R.id.stop);
				this.skipButton = findViewById(R.id.skip);

				this.skipButton
						.setOnClickListener(new SkipButtonClickListener(this));

				this.hideButtons();
			} else { // set glview
				// A fresh view on every creation, replacing any view built by GetGLView.
				glView = new GameGLSurfaceView(instance);

				setContentView(glView); // Device specific - use a custom
										// GLSurfaceView
			}
			this.telephonyManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			this.wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

			wifiManager.isWifiEnabled();
			browserOpened = false;
			videoPosition = -1;

			contentResolver = this.getContentResolver();

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GameGLSurfaceView.disableS3D();
		s3dEnabled = false;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (gameState == 1) {

			// During video, only BACK with scan code 158 pauses the video and goes home. MENU is
			// consumed.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getScanCode() == 158) {

				this.videoView.getCurrentPosition();

				pauseVideo();

				Intent home = new Intent(Intent.ACTION_MAIN)
						.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
			}
			if (keyCode == KeyEvent.KEYCODE_MENU)
				return true;

			return super.onKeyDown(keyCode, event);

		} else {

			// In game every key goes to native code first. Volume and camera return false so the
			// system still handles them, and all other keys are consumed.
			nativeOnKeyDown(keyCode, event.getScanCode());

			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				return false;
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				return false;
			} else if (keyCode == KeyEvent.KEYCODE_CAMERA) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onKeyLongPress(int keyCode,
			KeyEvent event) {
		// Long presses on these keys are left to the system; all others are consumed.
		if (keyCode == KeyEvent.KEYCODE_MENU)
			return false;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
			return false;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
			return false;
		if (keyCode == KeyEvent.KEYCODE_CAMERA)
			return false;

		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		System.out.println("AssassinsCreed::onKeyUp - keyCode == " + keyCode);
		// Exits only when nativeMM is not 1 and nativeCFExit is 1. In that case the key never
		// reaches nativeOnKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getScanCode() == 158
				&& nativeMM() != 1 && nativeCFExit() == 1) {

			Exit();
			return true;
		}

		nativeOnKeyUp(keyCode, event.getScanCode());

		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_CAMERA) {
			return false;
		}

		// PAGE_UP toggles stereo 3D. Native code is notified before the surface format switches.
		if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
			System.out
					.println("3D button pressed 3D 3d 3d 3d3d3 3d3 d3d3d3d3d3d3");
			if (!s3dEnabled) {
				nativeUpdateS3D();
				enableS3D();
			} else {
				nativeUpdateS3D();
				disableS3D();
			}
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (gameState == 1) {

			pauseVideo();
		}
		// Blocks the UI thread in 20 ms steps until native code reports it can be interrupted. The
		// loop has no upper bound.
		if (gameState != 1 && gameState == 2) {

			// wait until the native side can be interrupted
			while (nativeCanInterrupt() == 0) {
				try {
					Thread.sleep(20);
				} catch (Exception e) {
				}
			}
		}

		if (gameState == 2 && glView != null)
			glView.onPause();

		paused = true;

		if (instance != null && !browserOpened
				&& (this.videoView == null || hasWindowFocus() || gameState != 1)
				&& gameState != 1) {
			hasWindowFocus();
		}
		// On every in-game pause, stereo is dropped, native is paused with keepContext 1, and all
		// sounds stop.
		if (gameState == 2) 
		{

			GameGLSurfaceView.disableS3D();
			s3dEnabled = false;
			GameGLSurfaceView.nativePause(1);
			GLMediaPlayer.stopAllSounds();
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onResume() {
		// Cleared on every resume, including a return from an opened browser.
		browserOpened = false;
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {

		// Stereo is reset before super.onStop runs.
		GameGLSurfaceView.disableS3D();
		s3dEnabled = false;
		super.onStop();
		stopped = true;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// During video, taps only act after 12.5 s (12500 ms); earlier touches are ignored.
		if (gameState == 1) {
			if (this.videoView != null && videoState == 1) {
				this.videoView.getDuration();

				int currentPosition = this.videoView.getCurrentPosition();
				if (currentPosition >= 12500) {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// The flag flips on each tap. When it is true the skip button is shown;
						// when it is false all buttons are hidden.
						if (controlsVisible) {
							skipButton.setVisibility(View.VISIBLE);
							controlsVisible = false;
						} else {
							this.hideButtons();
							controlsVisible = true;
						}
					}
				}
			}
		} else {

			final int action = event.getAction();
			final int actionMask = action & MotionEvent.ACTION_MASK;
			final int pointerCount = event.getPointerCount();
			final int pointerIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			// Touch status passed to native code: 1 for down, 2 for move, 0 for up.
			if (action == MotionEvent.ACTION_DOWN) {

				nativeOnTouch(0, 1, (int) event.getX(0), (int) event.getY(0));
			}
			
			int pointerId;
			// A secondary pointer going down or up reports one pointer, taken from the action's
			// index bits.
			if (actionMask == MotionEvent.ACTION_POINTER_DOWN) {
				pointerId = event.getPointerId(pointerIndex);
				nativeOnTouch(pointerId, 1, (int) event.getX(pointerIndex),
						(int) event.getY(pointerIndex));

			}
			if (action == MotionEvent.ACTION_MOVE) {

				for (int i = 0; i < pointerCount; i++) {
					pointerId = event.getPointerId(i);
					nativeOnTouch(pointerId, 2, (int) event.getX(i),
							(int) event.getY(i));
				}
			}
			// A final UP reports every pointer still in the event as lifted.
			if (action == MotionEvent.ACTION_UP) {
				// For multitouch
				for (int i = 0; i < pointerCount; i++) {
					pointerId = event.getPointerId(i);
					nativeOnTouch(pointerId, 0, (int) event.getX(i),
							(int) event.getY(i));
				}

			}

			else if (actionMask == MotionEvent.ACTION_POINTER_UP) {
				pointerId = event.getPointerId(pointerIndex);
				nativeOnTouch(pointerId, 0, (int) event.getX(pointerIndex),
						(int) event.getY(pointerIndex));

			}

		}

		return true;
	}

	private static boolean controlsVisible = true;
	
	@Override
	public void onWindowFocusChanged(boolean focus) {

		Log.d("ASSASSIN", "***************onWindowFocusChanged***********");
		
		// While the IGP activity asks to be reopened, a focus change only relaunches it and the
		// game is not resumed.
		if (IGPActivity.reopenRequested) {
			openIGPInBrowser();
		} else {
			GameGLSurfaceView.focused = focus;
			if (focus == true) {

				GameGLSurfaceView.nativeResume(1);
		
				if (gameState == 0) 
				{ // First execution

					gameState = 1; // playing video
					startIntroVideo();

				} 
				else if (gameState == 1 && videoState == 2 && this.videoView != null) 
				{
					// If the pause came before 6 s the video restarts from 0; otherwise it resumes
					// at the furthest saved position. For example, 4500 gives 0 and 9000 gives
					// 9000.
					if (videoPosition != -1) 
					{
						if (videoPosition < 6000)
							videoPosition = 0;

						this.videoView.seekTo(videoPosition); 
					}
					this.videoView.start();
					videoState = 1;

				}
				browserClosed = 1;
								
				if (gameState == 2) // playing game
				{ 					
					// Regaining focus in game sets play mode 1 in memory only.
					playMode = 1; 
		
					if (glView != null) 
					{

						glView.requestFocus();
						glView.onResume();
						glView.getWidth();

					}

				}
			} else {
				// Losing focus runs the full pause path, so onPause can run again after the
				// system's own call.
				this.onPause();
			}
		}
	}

}
