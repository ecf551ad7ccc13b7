/*
 * Drives MyActivity through Robolectric's lifecycle controller and checks the shell by reading the
 * program's console output and the renderer's public flags. Most tests begin with start() or
 * startAds(), which wait until the content view is the MyGLSurfaceView and AdmobInitialized is 2.
 * A test then plays the engine by setting showAd, askrateit or fullversion2, and pumps the main
 * looper until the log line or flag change that answers it appears. Ad timing is moved on with
 * idleFor and the ad classes' LOAD_MILLIS and SHOW_MILLIS. captureOutput must replace System.out
 * before anything prints, and endPollingThread restores every static it or a test changed.
 */
package com.lorvoTor.Athletics2Free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.unity3d.ads.UnityAds;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each part of the shell started from MyActivity as Android starts it. No GL thread draws under Robolectric, so
 * a test plays it (onSurfaceCreated, onDrawFrame), and plays the engine by setting the renderer's
 * request flags.
 */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest
{
	/**
	 * Tests mask the window flags with this, so other flags don't matter; flags & KEEP_FULL_SCREEN
	 * equals KEEP_FULL_SCREEN only when full screen and keep-screen-on are both set.
	 */
	private static final int KEEP_FULL_SCREEN = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
	/**
	 * Holds every byte printed since the test began; count() searches it.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;
	private Locale locale;
	private ActivityController<MyActivity> controller;
	private MyActivity activity;
	private MyRenderer r;

	@Before
	public void captureOutput() throws Exception
	{
		// The console stream and default locale are saved so endPollingThread can put them back,
		// since rateItDialogSpeaksPlayersLanguage changes the locale.
		stdout = System.out;
		locale = Locale.getDefault();
		// The program's log lines go on to the console and are kept for the tests to read.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				stdout.write(b);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				out.write(b, off, len);
				stdout.write(b, off, len);
			}
		}, true, "UTF-8"));
	}

	@After
	public void endPollingThread() throws Exception
	{
		// r stays null when no GL view was found, as in startWithScreenOffFinishes, and then there
		// is nothing to quit.
		if (r != null)
		{
			// No GL thread runs onDrawFrame here, so the close handshake is answered in advance
			// and myQuit does not wait for an answer that never comes.
			r.ineedtoclose = 2;
			activity.myQuit();
		}
		System.setOut(stdout);
		Locale.setDefault(locale);
		// The fill switches are static, so a test that clears them would otherwise starve the
		// loads of later tests.
		InterstitialAd.fill = true;
		UnityAds.fill = true;
	}

	private int count(String text)
	{
		// A split with limit -1 keeps trailing empty pieces, so pieces minus one is the number of
		// occurrences even at the end; "a x b x" split on "x" gives 3 pieces, count 2.
		// Pattern.quote makes the "." in "The ad was shown." literal.
		return out.toString(StandardCharsets.UTF_8).split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	private void idle()
	{
		// Runs only main-looper tasks due now; delayed posts such as ad loads wait for idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void idleFor(long millis)
	{
		// Moves the looper's clock on by millis and runs the delayed posts that fall due, e.g.
		// idleFor(LOAD_MILLIS) lets every pending load answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main thread's messages until the condition holds, for five seconds at most. */
	private boolean waitFor(BooleanSupplier condition) throws Exception
	{
		// 500 rounds of a 10 ms sleep give the five seconds; the sleep gives other threads time to
		// act before the next pump.
		for (int i = 0; i < 500; i++)
		{
			idle();
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(10);
		}
		return false;
	}

	private View content()
	{
		// The first child of the content frame is the view the activity set, before the GL view
		// replaces it.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Starts the activity and waits for the polling thread to swap in the GL view and start AdMob. */
	private MyRenderer start() throws Exception
	{
		controller = Robolectric.buildActivity(MyActivity.class).setup();
		activity = controller.get();
		return awaitGLView();
	}

	private MyRenderer awaitGLView() throws Exception
	{
		assertTrue(waitFor(() -> content() instanceof MyGLSurfaceView));
		r = ((MyGLSurfaceView) content()).mRenderer;
		// AdmobInitialized at 2 is the state the ad tests build on.
		assertTrue(waitFor(() -> r.AdmobInitialized == 2));
		return r;
	}

	/** Starts, then the GL thread reports the network: Unity starts and the five slots are asked for. */
	private MyRenderer startAds() throws Exception
	{
		// Called by hand in place of the GL thread; it stores the network state in
		// bNetworkAvailable.
		start().onSurfaceCreated(null, null);
		// Waiting for exactly one count also catches a duplicate request for slot five or for
		// Unity.
		assertTrue(waitFor(() -> count("Loading ad5") == 1 && count("loading Unity Ads") == 1));
		return r;
	}

	private AlertDialog dialog()
	{
		// Returns null until some dialog has been shown.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private void click(int button)
	{
		// The idle lets work the click posts to the main thread finish before the asserts.
		dialog().getButton(button).performClick();
		idle();
	}

	private Intent nextStarted() throws Exception
	{
		// One-element array because the lambda can only capture effectively final locals; it
		// carries the intent out of waitFor.
		Intent[] started = new Intent[1];
		assertTrue(waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
		return started[0];
	}

	// Start

	@Test
	public void startShowsBootImageThenGLViewWithRendererSetUp() throws Exception
	{
		// create() alone lets the state before start be checked: no GL view yet, but the window
		// flags already set.
		controller = Robolectric.buildActivity(MyActivity.class).create();
		activity = controller.get();
		assertFalse(content() instanceof GLSurfaceView);
		assertEquals(KEEP_FULL_SCREEN, activity.getWindow().getAttributes().flags & KEEP_FULL_SCREEN);
		controller.start().postCreate(null).resume().visible();
		awaitGLView();
		// GLSurfaceView keeps its renderer in a private field; reading it shows setRenderer got
		// the same renderer the view exposes.
		Field renderer = GLSurfaceView.class.getDeclaredField("mRenderer");
		renderer.setAccessible(true);
		assertSame(r, renderer.get(content()));
		assertEquals(100, r.language);
		assertEquals(1, r.iDeviceType);
		assertEquals(3, r.iDeviceInch);
		assertEquals(320, r.width);
	}

	@Test
	@Config(qualifiers = "w1000dp-h1600dp")
	public void startOnLargeScreenIsTablet() throws Exception
	{
		start();
		assertEquals(2, r.iDeviceType);
		assertEquals(11, r.iDeviceInch);
	}

	@Test
	public void startWithScreenOffFinishes() throws Exception
	{
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		activity = Robolectric.buildActivity(MyActivity.class).setup().get();
		assertTrue(activity.isFinishing());
		// The sleep and idle give any delayed start time to run; zero "myinit" lines shows the GL
		// view was never initialised.
		Thread.sleep(1200);
		idle();
		assertEquals(0, count("myinit"));
	}

	// Ads

	@Test
	public void adsLoadOnceAndShowSlotFiveUntilDismissed() throws Exception
	{
		startAds();
		idleFor(InterstitialAd.LOAD_MILLIS);
		for (int slot = 1; slot <= 5; slot++)
			assertEquals(1, count("adloaded" + slot + " "));
		assertEquals(1, count("Unity Ads loaded"));
		r.showAd = true;
		assertTrue(waitFor(() -> r.isOnAd));
		// Runs the posted show callback so "The ad was shown." is printed.
		idle();
		assertEquals(1, count("The ad was shown."));
		assertEquals(1, count("showing Ad5"));
		assertTrue(r.isOnAd);
		// After SHOW_MILLIS the ad is dismissed: isOnAd falls and only the shown slot five is
		// loaded again, so its count is 2 while slot four stays at 1.
		idleFor(InterstitialAd.SHOW_MILLIS);
		assertFalse(r.isOnAd);
		assertEquals(2, count("Loading ad5"));
		assertEquals(1, count("Loading ad4"));
	}

	@Test
	public void lowerSlotShownReloadsEmptySlotsAbove() throws Exception
	{
		startAds();
		idleFor(InterstitialAd.LOAD_MILLIS);
		r.showAd = true;
		assertTrue(waitFor(() -> r.isOnAd));
		// Asked again while slot five's ad is still up and its slot empty, so slot four is shown
		// and slot five reloaded.
		r.showAd = true;
		assertTrue(waitFor(() -> count("showing Ad4") == 1));
		assertEquals(2, count("Loading ad5"));
		assertEquals(1, count("Loading ad4"));
	}

	@Test
	public void unityShownWhenNoSlotIsFilled() throws Exception
	{
		// With no AdMob slot filled, Unity is the only ready ad.
		InterstitialAd.fill = false;
		startAds();
		idleFor(InterstitialAd.LOAD_MILLIS);
		r.showAd = true;
		assertTrue(waitFor(() -> count("onUnityAdsShowStart") == 1));
		assertEquals(0, count("showing Ad"));
	}

	@Test
	public void nothingReadyReloadsAllSlotsAndUnity() throws Exception
	{
		startAds();
		// Asked before LOAD_MILLIS has passed, so nothing is loaded; every slot and Unity are
		// asked again and nothing is shown.
		r.showAd = true;
		assertTrue(waitFor(() -> count("Loading ad1") == 2));
		assertEquals(2, count("Loading ad5"));
		assertEquals(2, count("loading Unity Ads"));
		assertEquals(0, count("show Unity Ads"));
	}

	@Test
	public void failedLoadsAreAskedAgain() throws Exception
	{
		InterstitialAd.fill = false;
		UnityAds.fill = false;
		startAds();
		idleFor(InterstitialAd.LOAD_MILLIS);
		// Each failed load is asked once more, so after one LOAD_MILLIS the counts are 2.
		assertEquals(2, count("Loading ad3"));
		assertEquals(2, count("loading Unity Ads"));
		assertEquals(0, count("adloaded"));
	}

	@Test
	public void noNetworkLoadsNoAd() throws Exception
	{
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		// With no active network, onSurfaceCreated sets bNetworkAvailable false and no ad may
		// load.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start().onSurfaceCreated(null, null);
		assertFalse(r.bNetworkAvailable);
		Thread.sleep(300);
		idle();
		assertEquals(0, count("Loading ad"));
		assertEquals(0, count("Unity"));
	}

	// Rate it and full version

	@Test
	public void rateItYesOpensStorePageAndTellsEngine() throws Exception
	{
		start().askrateit = true;
		assertTrue(waitFor(() -> dialog() != null));
		assertEquals("Give your feedback on GooglePlayStore to unlock a new free single event.", shadowOf(dialog()).getMessage());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Uri.parse("market://details?id=com.lorvoTor.Athletics2Free"), nextStarted().getData());
		assertEquals(1, count("engine rate it accepted"));
		assertFalse(r.askrateit);
	}

	@Test
	public void rateItNoStartsNothing() throws Exception
	{
		start().askrateit = true;
		assertTrue(waitFor(() -> dialog() != null));
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, count("engine rate it accepted"));
	}

	@Test
	public void rateItDialogSpeaksPlayersLanguage() throws Exception
	{
		Locale.setDefault(Locale.FRENCH);
		start().askrateit = true;
		assertTrue(waitFor(() -> dialog() != null));
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("Voulez vous laisser un commentaire"));
		assertEquals("Oui", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals("Non", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText());
	}

	@Test
	public void fullVersionOpensFullAppStorePage() throws Exception
	{
		start().fullversion2 = true;
		assertEquals(Uri.parse("market://details?id=com.lorvoTor.Athletics2"), nextStarted().getData());
		assertFalse(r.fullversion2);
	}

	@Test
	public void storeLinkFallsBackToWebPage() throws Exception
	{
		String web = "https://play.google.com/store/apps/details?id=com.lorvoTor.Athletics2";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Browser";
		start();
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		shadowOf(activity.getApplication()).checkActivities(true);
		r.fullversion2 = true;
		assertEquals(Uri.parse(web), nextStarted().getData());
	}

	// Quit, pause, resume, stop

	@Test
	public void quitYesClosesRendererSoundEngineAndPolling() throws Exception
	{
		start();
		activity.onBackPressed();
		assertEquals("Do you want to quit the game?", shadowOf(dialog()).getMessage());
		// Plays the GL thread, calling onDrawFrame until it moves ineedtoclose from 1 to 2 so
		// myQuit's wait ends; as a daemon it cannot keep the JVM alive if the test fails.
		Thread glThread = new Thread(() -> {
			while (r.ineedtoclose != 2)
				r.onDrawFrame(null);
		});
		glThread.setDaemon(true);
		glThread.start();
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, r.ineedtoclose);
		assertNull(r.mSoundManager);
		assertEquals(1, count("SoundManager cleanup"));
		assertEquals(1, count("engine destroy"));
		assertTrue(activity.isFinishing());
		// A running polling thread would clear askrateit within 200 ms, as in
		// quitNoChangesNothing; it staying set shows polling ended.
		r.askrateit = true;
		Thread.sleep(200);
		assertTrue(r.askrateit);
	}

	@Test
	public void destroyWithoutQuitEndsPolling() throws Exception
	{
		start();
		controller.pause().stop().destroy();
		r.askrateit = true;
		Thread.sleep(200);
		assertTrue(r.askrateit);
	}

	@Test
	public void quitNoChangesNothing() throws Exception
	{
		start();
		activity.onBackPressed();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog().isShowing());
		assertEquals(0, r.ineedtoclose);
		assertFalse(activity.isFinishing());
		r.askrateit = true;
		assertTrue(waitFor(() -> !r.askrateit));
	}

	@Test
	public void pauseResumeAndStopSetRendererFlags() throws Exception
	{
		start();
		controller.pause();
		assertTrue(r.isonpause2);
		// Cleared while paused, so the assert after resume shows onResume sets both flags again.
		activity.getWindow().clearFlags(KEEP_FULL_SCREEN);
		controller.resume();
		assertFalse(r.isonpause2);
		assertEquals(KEEP_FULL_SCREEN, activity.getWindow().getAttributes().flags & KEEP_FULL_SCREEN);
		assertFalse(r.isOnStop);
		controller.pause().stop();
		assertTrue(r.isOnStop);
	}
}
