/*
 * Runs the game's single activity: it loads a native library, shows a boot layout, and after one
 * second swaps in an OpenGL surface view created in onCreate. A background thread started from
 * onCreate keeps polling flags on the view's renderer, and each flag it finds becomes a numbered
 * message for the handler on the main thread. Those messages start AdMob, load or show
 * interstitials, open a rate dialog, or open a store page. needtoclose is shared by the lifecycle
 * callbacks, myQuit and the polling thread, and ends that thread's loop. Unity Ads serves as the
 * fallback when none of the five AdMob interstitial slots holds a loaded ad.
 */
package com.lorvoTor.Athletics2Free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.File;

public class MyActivity extends Activity implements Runnable, IUnityAdsInitializationListener
{
	
	/**
	 * Set to true only when the native library fails to load in the static block; it stays false
	 * otherwise.
	 */
	static public boolean reinstallmessage = false;
	static
	{
		System.out.println("Loading Application...");
		try {
			// This runs once when the class is loaded, before any activity instance exists, so a
			// missing library is caught here and not in onCreate.
			System.loadLibrary("Athletics2Free");
		}
		catch (UnsatisfiedLinkError e)     // native library missing: flag that a reinstall is needed
		{
			reinstallmessage = true;
		}
	}
	
	/**
	 * Both fields point to the same MyGLSurfaceView object; mGLView is the one handed to
	 * setContentView and myGLView is the one used to reach the renderer.
	 */
	private GLSurfaceView mGLView = null;
	private MyGLSurfaceView myGLView = null;
	/**
	 * volatile because the main thread writes it in onCreate, onDestroy and myQuit, while the
	 * polling thread in run() reads it on every loop pass.
	 */
	private volatile boolean needtoclose = false;
	/**
	 * When true, every AdMob load uses one fixed unit id instead of the per-slot id, and Unity Ads
	 * is initialised in test mode.
	 */
	private Boolean testModeAd = false;
	/**
	 * Five interstitial slots; a non-null slot holds a loaded ad that has not been shown yet, and
	 * showAd tries them from slot 5 down to slot 1.
	 */
	private InterstitialAd interstitial1 = null;
	private InterstitialAd interstitial2 = null;
	private InterstitialAd interstitial3 = null;
	private InterstitialAd interstitial4 = null;
	private InterstitialAd interstitial5 = null;
	
	private String unityGameID = "YOUR_UNITY_GAME_ID";
	/**
	 * 0 means Unity Ads has not been initialised and 1 means initialisation was requested;
	 * scanFunction only ever moves it from 0 to 1.
	 */
	private int UnityAdsInitialized = 0;
	private String adUnityId = "Android_Interstitial";
	/**
	 * True between a successful Unity load and the next call to loadUnityInterstitialAd, which
	 * clears it.
	 */
	private boolean bUnityAdReady = false;
	
	/**
	 * Holds this activity as the Context for AdMob initialisation and loading done inside
	 * callbacks.
	 */
	Activity myactivity = null;
	/**
	 * Language code chosen from the locale in onCreate; the Message* methods map it to text and
	 * also pass it to the GL view.
	 */
	private int language	   = 0; 	   
	private int iDeviceType    = 1; // 1 phone 2 tablet
	private int iDeviceInch    = 5;  // aproximated inches
	private String STORENAME  = "GooglePlayStore";
	/**
	 * Each link is used by appending a package name; the market: scheme is tried first and the
	 * https link is the fallback when no activity can handle it.
	 */
	private String MarketLink = "market://details?id=";
	private String WebLink    = "https://play.google.com/store/apps/details?id=";
	private String RateappName = "com.lorvoTor.Athletics2Free";
	private String FullappName = "com.lorvoTor.Athletics2";
			
	/**
	 * This handler is created while the activity is being constructed on the main thread, so every
	 * message sent from the polling thread is handled on the UI thread.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage (Message msg)
		{
			// Code 1 replaces the boot layout with the GL surface once run() has slept for one
			// second.
			if(msg.what == 1)
				setContentView(mGLView); // message sent when sleep 1 second
			else if(msg.what == 3) // init Admob
			{
				System.out.println("ZZZZZZZZZZZ asking onInitializationComplete...");
				// Setting the state to 1 before calling initialize lets scanFunction see that a
				// request is in flight; the completion listener then sets it to 2, which unlocks
				// ad loading.
				myGLView.mRenderer.AdmobInitialized = 1;//set to already asked
				MobileAds.initialize(myactivity, new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
						System.out.println("ZZZZZZZZZZZ onInitializationComplete");
						myGLView.mRenderer.AdmobInitialized = 2;//set to initialized
					}
				});
			}			
			else if(msg.what == 4) //load 5 Ads
			{				
				// Fills all five slots at once; each slot reloads itself later on dismissal or
				// failed load.
				loadAd(1);
				loadAd(2);
				loadAd(3);
				loadAd(4);
				loadAd(5);
			}
			else if(msg.what == 5) //show an ad
			{
				showAd();
			}
			else if(msg.what == 6) // Msg to start  Rate_it question
			{
				onRateitPressed ();
			}
			else if(msg.what == 7) // Msg to redirect to full application store page on Google PlayStore
			{
				try {
    	            // Code 7 opens the store page of the full application; if no app handles the
    	            // market: URI, the https link is opened instead.
    	            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MarketLink+FullappName)));
    	        }
    	        catch (android.content.ActivityNotFoundException anfe) {
    	            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WebLink+FullappName)));
    	        }
			}
		}
	};
	
	/**
	 * A successful load marks the Unity ad ready; a failed load starts another load straight away,
	 * with no delay or retry limit.
	 */
	private IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
		@Override
		public void onUnityAdsAdLoaded(String placementId) {
			System.out.println("XXXX Unity Ads loaded " + placementId);
			bUnityAdReady = true;
		}

		@Override
		public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
			System.out.println("XXXX Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
			loadUnityInterstitialAd();
		}
	};
	/**
	 * Except for the two logging-only callbacks, every outcome here calls loadUnityInterstitialAd,
	 * so a new Unity ad is requested after each show attempt.
	 */
	private IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
		@Override
		public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
			System.out.println("XXXX Unity Ads failed to show ad for " + placementId + " with error: [" + error + "] " + message);
			loadUnityInterstitialAd();
		}
		
		@Override
		public void onUnityAdsShowStart(String placementId) {
			// Optional actions to take when the end-users triggers an ad.
			System.out.println("XXXX onUnityAdsShowStart: " + placementId);
		}
		
		@Override
		public void onUnityAdsShowClick(String placementId) {
			// Optional actions to take when the end-user clicks an ad.
			System.out.println("XXXX onUnityAdsShowClick: " + placementId);
		}
		
		@Override
		public void onUnityAdsShowComplete(String placementId,UnityAds.UnityAdsShowCompletionState state) {
			// Optional actions to take when the ad has finished.
			System.out.println("XXXX onUnityAdsShowComplete: " + placementId);
			// Requesting a new ad right after completion keeps one Unity ad ready for the next
			// fallback in showAd.
			loadUnityInterstitialAd();
		}
	};
	
	/**
	 * Only codes 1, 31, 9, 7, 2 and 6 get translated text; every other code, including 13, 8 and
	 * 4, falls to the English sentence.
	 */
	private String MessageRateIt(int mylang)
	{   if(mylang == 1)
			return "在"+STORENAME+"提供反馈可解锁一个新的免费(运动)项目。";
		else if(mylang == 31)
			return "在" + STORENAME + "提供回饋可解鎖一個新的免費(運動)項目。";
		else if(mylang == 9)
		    return "Voulez vous laisser un commentaire sur le  "+STORENAME+ " pour débloquer la nouvelle épreuve?";
		else if(mylang == 7)
		    return "新しい無料（競技）イベントをアンロックするために"+STORENAME+"にフィードバックを送ろう。";
		else if(mylang == 2)
		    return "Оставьте свой комментарий в "+STORENAME+" чтобы деблокировать новое (атлетическое) событие.";
		else if(mylang == 6)
		    return STORENAME+"에서 피드백을 남기고 새 무료 (스포츠) 이벤트를 잠금 해제하세요. ";
		else
		    return "Give your feedback on "+STORENAME+" to unlock a new free single event.";
	}
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    // Close the app if it was started while the screen is off
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// If the activity starts while the screen is off, it finishes at once and sets
		// needtoclose, so run() returns before loading OpenGL and onStart finishes again.
		if (powerManager.isScreenOn()==false){
			System.out.println("Closing app on PowerManager.isScreenOn==false");
			finish();
			needtoclose=true;
		}
			
    	// The title feature must be requested before any content view is set, which is why these
    	// window calls run ahead of setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	super.onCreate(savedInstanceState);
		// This layout stays on screen as the boot image until message 1 swaps in the GL view.
		setContentView(R.layout.main2);
		myactivity=this;
		File path2=this.getDir("Data", MODE_PRIVATE);
		System.out.println("XXXXXXXXXXXXXXX   Path  XXXXXXXXXXX"+path2.getAbsolutePath());
		
		launchWait();//start boot up  image
		
		final Display display			=	getWindowManager().getDefaultDisplay();
		
		// Later checks override earlier ones, so order matters: for a zh locale with country TW,
		// the first check sets 1 and the TW check then sets 31; a locale matching no check keeps
		// 0.
		language =0;
		if(java.util.Locale.getDefault().getLanguage().equals("zh"))      language =1; // Chinese	
		if(java.util.Locale.getDefault().getLanguage().equals("zh-CN"))   language =1; // Chinese
		if(java.util.Locale.getDefault().getLanguage().equals("zh-SG"))   language =1; // Chinese
		if(java.util.Locale.getDefault().getLanguage().equals("zh") && java.util.Locale.getDefault().getCountry().equals("HK"))   language =31; // Chinese
		if(java.util.Locale.getDefault().getLanguage().equals("zh") && java.util.Locale.getDefault().getCountry().equals("TW"))   language =31; // Chinese
		if(java.util.Locale.getDefault().getLanguage().equals("fr"))      language =9; // French
		if(java.util.Locale.getDefault().getLanguage().equals("fr_FR"))   language =9; // French
		if(java.util.Locale.getDefault().getLanguage().equals("fr-CA"))   language =9; // French
		if(java.util.Locale.getDefault().getLanguage().equals("en-CA")) 	language =103;// Canadian
		if(java.util.Locale.getDefault().getLanguage().equals("ca")) 	language =103;// Canadian
		if(java.util.Locale.getDefault().getLanguage().equals("ja"))      language =7; // japanese
		if(java.util.Locale.getDefault().getLanguage().equals("ja_JP"))   language =7; // japanese
		if(java.util.Locale.getDefault().getLanguage().equals("es"))      language =13; // Spanish
		if(java.util.Locale.getDefault().getLanguage().equals("it"))      language =8; // italian
		if(java.util.Locale.getDefault().getLanguage().equals("it_IT"))   language =8; // italian
		if(java.util.Locale.getDefault().getLanguage().equals("de"))      language =4; // German
		if(java.util.Locale.getDefault().getLanguage().equals("en"))      language =100; // English
		if(java.util.Locale.getDefault().getLanguage().equals("en_GB"))   language =100; // English
		if(java.util.Locale.getDefault().getLanguage().equals("gb"))      language =100; // English
		if(java.util.Locale.getDefault().getLanguage().equals("GB"))      language =100; // English
		if(java.util.Locale.getDefault().getLanguage().equals("ru"))      language =2;//  russian
		if(java.util.Locale.getDefault().getLanguage().equals("au"))      language =101; // australia
		if(java.util.Locale.getDefault().getLanguage().equals("ko"))      language =6; // korean
		if(java.util.Locale.getDefault().getLanguage().equals("ko_KR"))   language =6; // korean
		if(java.util.Locale.getDefault().getLanguage().equals("en_NZ")) 	language =102;//new zealand 
		
		
		iDeviceType=1;
		try{
				// Physical size comes from pixels divided by dots per inch; for example, 1080x1920
				// at 440 dpi gives 2.45 by 4.36 inches and a diagonal of about 5.0, so iDeviceInch
				// is 5 and the type stays 1.
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				float widthInches = metrics.widthPixels / metrics.xdpi;
				float heightInches = metrics.heightPixels / metrics.ydpi;
				float diagonalInches = (float)Math.sqrt(  Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
				// Either side longer than 6.1 inches counts as a tablet (type 2); if the metrics
				// throw, type 1 and the default of 5 inches are kept.
				if((widthInches>6.1) || (heightInches>6.1)) iDeviceType=2;
                iDeviceInch = (int)diagonalInches;
			}catch(Throwable t)  {}
		
		
		System.out.println("Creating GLES SurfaceView...");
		// The surface view is built here but not shown; message 1 from run() attaches it once the
		// boot image has been visible for a second.
		mGLView = myGLView = new MyGLSurfaceView(this,display.getWidth(),display.getHeight(),language,iDeviceType,iDeviceInch);
	}
	
	private void launchWait()
	{
		// Starts run() on a new thread so that the one-second wait and the polling loop never
		// block the UI thread.
		new Thread(this).start();
	}
	
	@Override
	public void run()
	{
		try
		{
			// An interrupt only cuts the wait short; the steps after it still run.
			Thread.sleep(1000); // Sleeping to show banner image at boot up
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		// Message 1 is sent even when the app is about to close, so the GL view is attached before
		// the needtoclose check.
		returnServiceResponse ( 1 ); // message that time to wake up and start opengl es game
		// Returning here skips OpenGL setup and polling when onCreate found the screen off.
		if (needtoclose) return;

		//Admob
		if(myGLView!=null) {
			// myinit runs on this background thread, and only after it returns is AdMob
			// initialisation requested with code 3.
			myGLView.myinit(); // loads opengl
			returnServiceResponse (3);// ask for init Admob
		}
		else
		{
			System.out.println("Need to close cause no GLView");
			needtoclose = true;
		}

		// Polls without sleeping until needtoclose is set by onDestroy or myQuit.
		while(!needtoclose)
		{
			scanFunction();      //check messages to comunicate to opengl es	
		}
	}

    /**
     * Turns renderer flags into handler messages; each one-shot flag is cleared before its message
     * is sent, so one request from the renderer produces one message.
     */
    private void scanFunction()
    {
    	if ( myGLView.mRenderer.showAd )
		{
    	    myGLView.mRenderer.showAd = false;
    	    returnServiceResponse ( 5 );//show Ad
    	}	
        if ( myGLView.mRenderer.askrateit )
        {
        	myGLView.mRenderer.askrateit = false;
        	returnServiceResponse ( 6 ); // Message to start  Rate_it question
    	}	
       // if required, request full application Google Play Store
        if ( myGLView.mRenderer.fullversion2 )
        {
    		myGLView.mRenderer.fullversion2 = false;
    		returnServiceResponse ( 7 );
	    }
	    // once a network is reported, start AdMob and Unity if they were not (isAdAsked may already be set)
	    
		if ( myGLView.mRenderer.bNetworkAvailable ) {
			// While AdmobInitialized is still 0, every pass sends another code 3 until the handler
			// runs and sets it to 1.
			if (myGLView.mRenderer.AdmobInitialized == 0) {
				returnServiceResponse(3);//init Admob
			}
				
			if (UnityAdsInitialized == 0) {
				// Set before the call, on this thread, so Unity Ads initialisation is requested
				// only once.
				UnityAdsInitialized = 1;
				UnityAds.initialize(this.getApplicationContext(), unityGameID, testModeAd, this);
			}
		}

		//if required, request ads
		if(	!myGLView.mRenderer.isAdAsked && myGLView.mRenderer.bNetworkAvailable &&
			myGLView.mRenderer.AdmobInitialized == 2)
		{
			// isAdAsked makes the five-slot load happen once per session; after that, slots refill
			// themselves through their callbacks and showAd.
			myGLView.mRenderer.isAdAsked = true;
			returnServiceResponse ( 4 );//load 5 ads
		}
	}
	
    public void returnServiceResponse ( int arg )
    {
    	// Message codes: 1 attach GL view, 3 init AdMob, 4 load five ads, 5 show ad, 6 rate
    	// dialog, 7 full-app store page.
    	handler.sendEmptyMessage ( arg );
	}

	//load AD number "inumber"
	public void loadAd(int inumber) 
	{
		// Loads the interstitial for slot inumber (1 to 5) and, on success, stores it in the
		// matching slot field and attaches callbacks that empty and refill that slot.
		System.out.println("ZZZZZZZZZZZ Loading ad"+Integer.toString(inumber));

		// A number outside 1 to 5 loads with the slot 1 id, but onAdLoaded then stores the result
		// in no slot.
		String unitId = "YOUR_ADMOB_INTERSTITIAL_ID_1";//ad1
		if(inumber == 1)        unitId = "YOUR_ADMOB_INTERSTITIAL_ID_1";//ad1
		else if(inumber == 2)   unitId = "YOUR_ADMOB_INTERSTITIAL_ID_2";//ad2
		else if(inumber == 3)   unitId = "YOUR_ADMOB_INTERSTITIAL_ID_3";//ad3
		else if(inumber == 4)   unitId = "YOUR_ADMOB_INTERSTITIAL_ID_4";//ad4
		else if(inumber == 5)   unitId = "YOUR_ADMOB_INTERSTITIAL_ID_5";//ad5

		// Test mode ignores the per-slot id, so all five slots load the same unit.
		String loadUnitId = testModeAd ? "ca-app-pub-3940256099942544/1033173712" : unitId;
		AdRequest adRequest = new AdRequest.Builder().build();

		InterstitialAd.load(myactivity, loadUnitId, adRequest,
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                	System.out.println("XXXXXXXXXXXXXXX   adloaded"+Integer.toString(inumber)+"  XXXXXXXXXXX");
					interstitialAd.setFullScreenContentCallback(
						new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								// Called when fullscreen content is dismissed.
								System.out.println("The ad was dismissed.");
								// On dismissal the slot is emptied and reloaded, and isOnAd is
								// cleared so the renderer knows the ad is gone.
								setInterstialNull(inumber);
								loadAd(inumber);	
								myGLView.mRenderer.isOnAd = false;
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								// Called when fullscreen content failed to show.
								setInterstialNull(inumber);
								// When the ad fails to show, the slot is emptied but not reloaded
								// here; a later showAd call reloads it.
								System.out.println("The ad failed to show.");
							}

							@Override
							public void onAdShowedFullScreenContent() {
								// Called when fullscreen content is shown.
								// Make sure to set your reference to null so you don't
								// show it a second time.
								setInterstialNull(inumber);
								// The slot is emptied as soon as the ad appears, so showAd cannot
								// pick the same ad object twice.
								System.out.println("The ad was shown.");
							}
						});

					// The slot is filled only after the callbacks are attached, so a stored ad
					// always empties its own slot.
					if(inumber == 1)      interstitial1 = interstitialAd;
					else if(inumber == 2) interstitial2 = interstitialAd;
					else if(inumber == 3) interstitial3 = interstitialAd;
					else if(inumber == 4) interstitial4 = interstitialAd;
					else if(inumber == 5) interstitial5 = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
					// A failed load empties the slot and retries the same slot at once.
					setInterstialNull(inumber);
					loadAd(inumber);	
                }
            });
    }
	
	public void setInterstialNull(int inumber)
	{
		// Empties one slot; any number outside 1 to 5 changes nothing.
		if(inumber == 1)      interstitial1 = null;
		else if(inumber == 2) interstitial2 = null;
		else if(inumber == 3) interstitial3 = null;
		else if(inumber == 4) interstitial4 = null;
		else if(inumber == 5) interstitial5 = null;
	}
	
	public void showAd() 
	{
		// Shows the highest-numbered filled slot and then reloads every slot above it; for
		// example, if slots 5 and 4 are empty and slot 3 is filled, it shows ad 3 and reloads 5
		// and 4, while slot 3 reloads when its ad is dismissed.
		if(interstitial5 != null)// use ad5
		{
    		System.out.println("XXXXXXXXXXXXXXX   showing Ad5  XXXXXXXXXXX");
			myGLView.mRenderer.isOnAd = true;
    		interstitial5.show(this);
		}
		else if(interstitial4 != null)// 4
		{
    		System.out.println("XXXXXXXXXXXXXXX   showing Ad4  XXXXXXXXXXX");
    		myGLView.mRenderer.isOnAd = true;
    		interstitial4.show(this);
    		// Slot 5 was empty to reach this branch, so it is requested again.
    		loadAd(5);
		}
		else if(interstitial3 != null)// 3
		{
    		System.out.println("XXXXXXXXXXXXXXX   showing Ad3  XXXXXXXXXXX");
    		myGLView.mRenderer.isOnAd = true;
    		interstitial3.show(this);
    		loadAd(5);	
    		loadAd(4);	
		}
		else if(interstitial2 != null)// 2
		{
    		System.out.println("XXXXXXXXXXXXXXX   showing Ad2  XXXXXXXXXXX");
			myGLView.mRenderer.isOnAd = true;
			interstitial2.show(this);
			loadAd(5);	
			loadAd(4);	
			loadAd(3);	
		}
		else if(interstitial1 != null)// 1
		{
			System.out.println("XXXXXXXXXXXXXXX   showing Ad1  XXXXXXXXXXX");
			myGLView.mRenderer.isOnAd = true;
			interstitial1.show(this);
			loadAd(5);	
			loadAd(4);	
			loadAd(3);	
			loadAd(2);
		}
		else if(bUnityAdReady)  /// use unity interestitials
		{
			// No AdMob slot held an ad, so Unity shows one and all five AdMob slots are reloaded.
			showUnityInterstitialAd();
			loadAd(5);
			loadAd(4);
			loadAd(3);
			loadAd(2);
			loadAd(1);
		}
		else // none admob or unity ad was ready
		{
    		// Nothing could be shown, so every AdMob slot and the Unity ad are requested for the
    		// next call.
    		loadAd(5);	
    		loadAd(4);	
    		loadAd(3);	
    		loadAd(2);	
    		loadAd(1);
			loadUnityInterstitialAd();
		}
	}
	
	//////////////////////////////////////////UNITY/////////////////////////////////////////////////

	@Override
	public void onInitializationComplete() {
		// Unity Ads calls this once initialisation succeeds; the first Unity interstitial is
		// requested here.
		System.out.println("XXXX Unity Ads onInitializationComplete");
		loadUnityInterstitialAd();
	}

	public void loadUnityInterstitialAd()
	{
		System.out.println("XXXX loading Unity Ads...");
			// The ready flag is cleared before loading, so showAd does not use Unity until
			// onUnityAdsAdLoaded sets it again.
			bUnityAdReady = false;
			UnityAds.load(adUnityId, loadListener);
	}
	
	public void showUnityInterstitialAd()
	{
		System.out.println("XXXX show Unity Ads");
		// bUnityAdReady is not cleared here; the show listener starts a new load, and that clears
		// it.
		UnityAds.show(this, adUnityId, new UnityAdsShowOptions(), showListener);
	}
	
	@Override
	public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
		System.out.println("XXXX Unity Ads initialization failed with error: [" + error + "] " + message);
		// A load is requested even after failed initialisation, and its load-failure callback
		// keeps retrying.
		loadUnityInterstitialAd();
	}
	
	//////////////////////////////////////////UNITY/////////////////////////////////////////////////

	
    @Override
    protected void onPause()
    {
    	// Pausing the GL view stops its rendering thread, and the isonpause2 flag lets the
    	// renderer pause sound.
    	super.onPause();
        if ( myGLView != null )
        {
        	myGLView.onPause();
        	// The renderer flag is only touched when the renderer exists.
        	if(myGLView.mRenderer!=null)
				myGLView.mRenderer.isonpause2 = true;// Activates sound onPause
        }
    }

    @Override
    protected void onResume()
    {
    	// Resumes rendering and clears the pause flag set in onPause.
    	super.onResume();
        if ( myGLView != null )
    	{
    		myGLView.onResume();
    		if(myGLView.mRenderer!=null)
    		{
    			myGLView.mRenderer.isonpause2 = false;// Activates Sound onResume
    		}
    		
        }
        // Fullscreen and keep-screen-on flags are set again each time the activity returns to the
        // foreground.
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    @Override
	protected void onStart() 
    {
		super.onStart();
		// Repeats the finish for an activity that onCreate marked to close while the screen was
		// off.
		if(needtoclose)
		{
			System.out.println("Closing app on needtoclose");
			finish();
			needtoclose=true;
		}		
	}
    
    @Override
	protected void onStop() 
    {
		System.out.println("XXXXXXXXXXXXXXX   onStop  XXXXXXXXXXX");
		// Tells the renderer the activity is no longer visible; the flag is not cleared anywhere
		// in this class.
		super.onStop();
		if(myGLView!=null)
			myGLView.mRenderer.isOnStop = true;
	}
	

	
    @Override
    protected void onDestroy() 
    {
    	System.out.println("XXXXXXXXXXXXXXX   onDestroy  XXXXXXXXXXX");
    	super.onDestroy();
    	needtoclose = true; // ends the polling loop in run() however the activity is destroyed
    }
    
    public void myQuit() 
    {		
        // Runs on the UI thread from the quit dialog: it sets renderer state 1 and then sleeps in
        // 10 ms steps until the renderer reports 2, so GL teardown happens on the GL thread while
        // this thread waits.
        if(myGLView.mRenderer.ineedtoclose == 0)
        	myGLView.mRenderer.ineedtoclose = 1;

        System.out.println("XXXXXXXXXXXXXXX   myQuit1  XXXXXXXXXXX");
        
        // wait until renderer activates ineedtoclose = 2, meanwhile GLES is stil alive
        while ( myGLView.mRenderer.ineedtoclose <= 1) // it is updated by the renderer
        { // meanwhile destroying must be done in GLThread of opengl, NOT in UI main thread
        	try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
        }
        
        System.out.println("XXXXXXXXXXXXXXX   myQuit2  XXXXXXXXXXX");
        // The sound manager is released and dropped only after the renderer has confirmed state 2.
        if(myGLView.mRenderer.mSoundManager != null)
        {
	 		myGLView.mRenderer.mSoundManager.cleanup();
	 		myGLView.mRenderer.mSoundManager = null;	
        }
		Runnable mFinishAndroid = new Runnable()
		{
			@Override
			public void run()	
			{
				System.out.println("XXXXXXXXXXXXXXX   myQuit Runnable 1  XXXXXXXXXXX");
				// Native teardown runs from the handler queue, so it executes after myQuit and the
				// dialog callback have returned.
				OgreActivityJNI.destroy();
				System.out.println("XXXXXXXXXXXXXXX   myQuit Runnable 2 XXXXXXXXXXX");
			}
		};
		System.out.println("XXXXXXXXXXXXXXX   myQuit3  XXXXXXXXXXX");
		// Posting here instead of calling directly delays the native destroy until after finish()
		// below has been called.
		handler.post(mFinishAndroid);
		System.out.println("XXXXXXXXXXXXXXX   myQuit4  XXXXXXXXXXX");
		// needtoclose is set after finish(), which ends the polling loop in run().
		finish();  //now do system close activity
    	System.out.println("XXXXXXXXXXXXXXX   myQuit5  XXXXXXXXXXX");
    	needtoclose = true;
    } 

	public void onRateitPressed ()
	{
		// Shows the rate prompt built from the language code; code 6 from the polling thread opens
		// it.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(MessageRateIt(language));
		dialog.setPositiveButton(MessageYes(language), new DialogInterface.OnClickListener()
		{		
			@Override
			public void onClick(DialogInterface dialog, int which)
			{	
				dialog.dismiss();
				try
				{
					// The store page of this app is opened with the market: URI first, then the
					// https link if no app can handle it.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MarketLink+RateappName)));
				}
				catch (ActivityNotFoundException anfe)
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WebLink+RateappName)));
				}
				// Runs only after the store page was opened, to report acceptance to native code;
				// choosing No reports nothing.
				OgreActivityJNI.nativeSetRateItAccepted();
			}
		});
		dialog.setNegativeButton(MessageNo(language), new DialogInterface.OnClickListener()
		{			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{   // do nothing
				dialog.dismiss();
			}
		});
		AlertDialog alert = dialog.create();
		alert.show();
	}
	
	
	
	@Override
	public void onBackPressed() 
	{
			// Back does not leave the activity straight away; it asks first, and only Yes starts
			// myQuit.
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage(MessageQuit(language));
			dialog.setPositiveButton(MessageYes(language), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)	
				{
					dialog.dismiss();
					// myQuit blocks this UI callback until the renderer reaches its closing state.
					myQuit();
        		}
			});
			dialog.setNegativeButton(MessageNo(language), new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)	
				{   // do nothing
					dialog.dismiss();
				}
			});
			AlertDialog alert = dialog.create();
			alert.show();
	}
	
	private String MessageNo(int mylang)
	{
		// Codes 13 and 8 return the same word as the default; codes 100 to 103 have no branch and
		// also get the default.
		if(mylang == 1)          return "没有";  
		else if(mylang == 31)    return "沒有";    // taiwan
		else if(mylang == 9)     return "Non";      // french
		else if(mylang == 7)     return "ノー";     // japan
		else if(mylang == 13)    return "No";      // spain
		else if(mylang == 8)     return "No";      // italia
		else if(mylang == 4)     return "Nein";    // germany
		else if(mylang == 2)     return "нет";   // russian
		else if(mylang == 6)     return "아니";    // korean
		else                     return "No";
	}
	private String MessageQuit(int mylang)
	{
		// Covers the same nine codes as MessageNo and MessageYes; any other code gets English.
		if(mylang == 1)          return "你要退出游戏吗?";
		else if(mylang == 31)    return "你要退出遊戲嗎?";  // taiwan
		else if(mylang == 9)  return "Souhaitez-vous quitter le jeu?";
		else if(mylang == 7)  return "あなたはゲームを終了してもよろしいですか?"; //Japan
		else if(mylang == 13)  return "¿Quieres salir del juego?"; // spain
		else if(mylang == 8)  return "Vuoi uscire dal gioco?";  // italia
		else if(mylang == 4)  return "Wollen Sie das Spiel beenden?"; // germany
		else if(mylang == 2)  return "Вы хотите выйти из игры?"; // russian
		else if(mylang == 6)  return "게임을 그만 하시겠습니까?"; //korean
		else                                              return "Do you want to quit the game?";
	}
	private String MessageYes(int mylang)
	{
		// Codes 1 and 31 share the same character, so the two Chinese variants differ only in the
		// question text.
		if(mylang == 1)          return "是";
		else if(mylang == 31)    return "是";    // TAIWAN
		else if(mylang == 9)  return "Oui";	
		else if(mylang == 7)  return "はい"; //japan
		else if(mylang == 13)  return "Sí"; //spain
		else if(mylang == 8)  return "Sì"; //italia
		else if(mylang == 4)  return "Ja"; //germany
		else if(mylang == 2)  return "да"; //russian
		else if(mylang == 6)  return "예"; //korean
		else                                              return "Yes";
		
	}
}
