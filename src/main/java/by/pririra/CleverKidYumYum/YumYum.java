/*
 * Runs the cocos2d-x game inside an Android activity and bridges its native side to billing, ads,
 * leaderboards and device services through static methods that share static state. onCreate stores
 * the activity and context, lays the banner over the game view, opens shared preferences and
 * starts billing setup; Chartboost and AdColony are configured afterwards. Billing runs as a chain
 * of callbacks (setup, then inventory query, then optional consume) that writes owned items as
 * boolean flags into preferences and publishes progress through two int status fields the game can
 * poll. Scores that cannot be sent are queued in preferences and sent again once the Games client
 * connects. Calls into the game go through the native methods at the end.
 */
package by.pririra.CleverKidYumYum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import by.pririra.CleverKidYumYum.Billing.IabException;
import by.pririra.CleverKidYumYum.Billing.IabHelper;
import by.pririra.CleverKidYumYum.Billing.IabResult;
import by.pririra.CleverKidYumYum.Billing.Inventory;
import by.pririra.CleverKidYumYum.Billing.Purchase;
import by.pririra.CleverKidYumYum.Billing.SkuDetails;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.plus.PlusOneButton;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * The game view comes from the cocos2d-x superclass. The AdColony listener methods implemented
 * here have empty bodies, so availability and playback events change nothing.
 */
public class YumYum extends Cocos2dxActivity implements AdColonyAdListener, AdColonyAdAvailabilityListener{
    
    /**
     * Assigned in initActivity. The static helpers below read it for resources, system services
     * and starting activities, so they must not run before onCreate.
     */
    static Context mContext;
    /**
     * Used as the host for UI-thread work, purchase flows and activity results. It is set together
     * with mContext and holds the same object.
     */
    static Activity self;
    /**
     * initAndConnectGoogleApi does nothing while this is null, and initGoogleApi builds the Games
     * client on it.
     */
    static Activity temp; // Could be null initially
    static IabHelper iAbHelper;
    /**
     * Holds the owned-item flags, the queued leaderboard score, the app version, the device id and
     * cached prices. It is opened in initActivity, before billing setup starts, because the
     * billing callbacks write to it.
     */
    private static SharedPreferences preferences;
    static AdView adView;
    
    /**
     * Stays null if PlusOneHelper throws during initActivity, so every use checks it first.
     */
    private static PlusOneButton mPlusOne;
    
    // AdMob and GooglePlay
    static GoogleApiClient mGoogleApiClient;
    /**
     * Shared by every client that initGoogleApi builds. On connect it sends the score that
     * submitScore queued while offline or after a failed send.
     */
    static GoogleApiClient.ConnectionCallbacks mConnectionCallBack = new GoogleApiClient.ConnectionCallbacks() {
        
        @Override
        public void onConnectionSuspended(int cause) {
        }
        
        @Override
        public void onConnected(Bundle connectionHint) {
            Log.d("GoogleApi", "CONNECTED");
            // If there is a score to submit when connect - submit it
            int score_to_submit = YumYum.preferences.getInt("score_to_submit", 0);
            // Zero marks an empty queue, so a score of 0 is never resent. The send happens before
            // the key is cleared, and submitScore's failure callback can write the score back
            // afterwards.
            if (score_to_submit != 0) {
                submitScore(score_to_submit);
                SharedPreferences.Editor editor = YumYum.preferences.edit();
                editor.putInt("score_to_submit", 0);
                editor.commit();
            }
        }
        
    };
    /**
     * Request code for the leaderboard screen. onActivityResult only logs it before passing it to
     * the billing helper.
     */
    static int LEADERBOARD_REQUEST_ID = 12345;
    /**
     * Passed to startResolutionForResult; onActivityResult reconnects when a result with this code
     * comes back as RESULT_OK.
     */
    static int RESOLUTION_REQUEST_ID = 12346;
    
    private static ImageView mImageViewAdCloseButton;
    
    /* 
     * 0 - ready
     * 1 - error
     * 2 - in work
     */
    private static int 		  queryInventoryStatus = 2;
    /**
     * Uses the same 0/1/2 codes as queryInventoryStatus. buyItem resets it to 2 and
     * mPurchaseFinishedListener sets 0 or 1.
     */
    private static int     	  purchaseProceedStatus = 2;
    /**
     * Guards setupIabHelper so that a second helper is not created while setup or the inventory
     * query is still running. The setup or inventory callback clears it at the end.
     */
    private static Boolean    isInventoryQuerying = false;
    /**
     * Set just before queryInventoryAsync and cleared when the query reports back, so repeated
     * setup callbacks start at most one query at a time.
     */
    private static Boolean    startQueryAsync = false;
    
    
    // START CHARTBOOST RELATED //
            
            final String APP_ID = "YOUR_ADCOLONY_APP_ID"; // AdColony app id
            final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
            
            /**
             * Log tag used by all of the Chartboost delegate messages.
             */
            String TAG = "delegate";
            
            /**
             * Starts caching both ad types at the "Default" location, so isChartboostAvaliable can
             * find them already loaded later.
             */
            @Override
            public void onStart() {
                super.onStart();
                Chartboost.onStart(this);
                Chartboost.cacheInterstitial("Default");
                Chartboost.cacheRewardedVideo("Default");
            }
            
            /**
             * Four callbacks end in chartboostAdClosedHandler: failing to load an interstitial,
             * closing an interstitial, closing More Apps and closing a rewarded video. A dismiss
             * only logs, so one interstitial close is reported once and not twice.
             */
            private ChartboostDelegate mChartboostDelegate = new ChartboostDelegate() {
                @Override
                public boolean shouldRequestInterstitial(String location) {
                    Log.i(TAG, "SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
                    // Returning true here and in shouldDisplayInterstitial lets Chartboost request
                    // and show interstitials at every location without any extra condition.
                    return true;
                }
                
                @Override
                public boolean shouldDisplayInterstitial(String location) {
                    Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));
                    return true;
                }
                
                @Override
                public void didCacheInterstitial(String location) {
                    Log.i(TAG, "DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
                }
    
                /**
                 * Called after an interstitial has failed to load; treated as a closed ad.
                 * 
                 * @param location
                 *            The location for the Chartboost impression type
                 */
                @Override
                public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                	Log.i(TAG, "DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null") + " Error: " + error.name());	
                	chartboostAdClosedHandler();
                }
               
                @Override
                public void didDismissInterstitial(String location) {
                    Log.i(TAG, "DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));
                }
                
                /**
                 * Called after the user has closed an interstitial.
                 * 
                 * @param location
                 *            The location for the Chartboost impression type
                 */
                @Override
                public void didCloseInterstitial(String location) {
                    Log.i(TAG, "DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));
                    chartboostAdClosedHandler();
                }
                
                @Override
                public void didClickInterstitial(String location) {
                    Log.i(TAG, "DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));
                }
    
    			@Override
    			public void didCloseMoreApps(String location) {
    				chartboostAdClosedHandler();
    			}


				@Override
				public void didCloseRewardedVideo(String location) {
					chartboostAdClosedHandler();
				}
            }; 
            
            /**
             * Single exit point for every ad-closed signal from the delegate and from onCreate. It
             * forwards to the static chartboostAdClosed.
             */
            public void chartboostAdClosedHandler () {
            	chartboostAdClosed();
            }
            
    // END CHARTBOOST RELATED //
    
    // -----------------------------------------------------------
    // ================================= On|Create|Configure etc.
    // -----------------------------------------------------------
    
    @Override 
    public void onStop() {
	    // Chartboost's lifecycle hooks are paired with the activity's own: onStart/onStop here,
	    // and onCreate, onPause, onResume and onDestroy below.
	    super.onStop();
	    Chartboost.onStop(this);
    }

    /**
     * Need to save context. This is it!
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initActivity adds the banner with addContentView, which layers it over the content the
        // superclass sets up, so super.onCreate has to run first.
        super.onCreate(savedInstanceState);
        initActivity();
        
        // Configure AdColony
        AdColony.configure(YumYum.this,"version:1.1.9.28,store:google", "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
        AdColony.addAdAvailabilityListener(this);

        // Configure Chartboost
        String appId = getResources().getString(R.string.appId); // your app id
        String appSignature = getResources().getString(R.string.appSignature); // your app signature
        // The app id and signature are read from string resources, and the SDK has to be started
        // with them before the delegate and lifecycle calls below.
        Chartboost.startWithAppId(this, appId, appSignature);
        Chartboost.setDelegate(mChartboostDelegate);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.onCreate(this);
        // Sends the closed-ad signal once after setup, the same one the delegate sends when an ad
        // ends.
        this.chartboostAdClosedHandler();
    }
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	// Replaces the superclass view factory so that the GL surface can ask for a stencil
    	// buffer.
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// YumYum should create stencil buffer
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
    	
    	return glSurfaceView;
    }
    
    @Override
    protected void onDestroy() {
        // Nulling the static helper after dispose is what the billing listeners test to detect
        // disposal. A late setup, inventory or purchase callback then sets the error status and
        // returns.
        if (iAbHelper != null) 
            iAbHelper.dispose();
        iAbHelper = null;
        if (adView != null)
            adView.destroy();
        adView = null;
	    Chartboost.onDestroy(this);
	    super.onDestroy();
    }
    
    @Override 
    public void onBackPressed() { 
        // Chartboost.onBackPressed returns true when it used the press to close an ad it is
        // showing; only otherwise does the activity handle back itself.
        if (!Chartboost.onBackPressed())
            super.onBackPressed(); 
    } 

    /**
     * Sound effects are paused only when background music is playing; with the music already
     * stopped, running effects are left untouched.
     */
    @Override
    protected void onPause() {
        if (adView != null) 
            adView.pause();
        // Stop music and sound
        if (Cocos2dxHelper.isBackgroundMusicPlaying()) {
            Cocos2dxHelper.pauseBackgroundMusic(); // <-----Pausing background music
            Cocos2dxHelper.pauseAllEffects(); // <-----Pausing sound effects
        }
        super.onPause();
        Chartboost.onPause(this);
    }

    @Override
    protected void onResume() {
        if (adView != null)
            adView.resume();
        // Music and effects are resumed only when music is not already playing, which mirrors the
        // condition checked in onPause.
        if(!Cocos2dxHelper.isBackgroundMusicPlaying()) {
            Cocos2dxHelper.resumeBackgroundMusic(); // <-----Resume background music
            Cocos2dxHelper.resumeAllEffects(); // <-----Resume sound effects    
        }     
        super.onResume();
        Chartboost.onResume(this);
        // The +1 button is initialized again on every resume, with the same request code that
        // showPlusOne uses.
        if (mPlusOne != null) {
        	mPlusOne.initialize("https://market.android.com/details?id=by.pririra.CleverKidYumYum", 1);
        }
    }
    
    // AdColony related
    @Override
    public void onAdColonyAdAvailabilityChange( boolean available, String zone_id ) {
    }

    @Override
    public void onAdColonyAdStarted( AdColonyAd ad ) {
    }

    @Override
    public void onAdColonyAdAttemptFinished( AdColonyAd ad ) {
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three kinds of result arrive here: the sign-in resolution (RESOLUTION_REQUEST_ID), the
        // leaderboard screen (LEADERBOARD_REQUEST_ID) and the purchase flow (request code 10001
        // from buyItem). Only the billing helper acts on the purchase result.
        Log.d("CleverKidYumYum", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // A completed Google sign-in resolution connects again.
        if (requestCode == RESOLUTION_REQUEST_ID && resultCode == RESULT_OK) connectGoogleApi();
        // Without a helper, the other results are dropped.
        if (iAbHelper == null) return;
        // Pass on the activity result to the helper for handling
        if (!iAbHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d("CleverKidYumYum", "onActivityResult handled by IABUtil.");
        }
    }
    
    // -----------------------------------------------------------
    // =============================================== Init methods
    // -----------------------------------------------------------
    
    private void initActivity() {
        // The three static activity references are set first, because initAdWithCloseButton and
        // hideAdMob read self.
        mContext = this;
        self = this;
        temp = this;
        
        // The banner is created before hideAdMob is called below, because hideAdMob dereferences
        // adView without a null check.
        initAdWithCloseButton();
        
        // Init SharedPreferences
        preferences = getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        // One editor collects both writes, and both are stored together by the commit below.
        SharedPreferences.Editor editor = preferences.edit();
        
        // Init 'app version value'
        try {
            // If the package lookup fails, no version is written and any earlier app_version value
            // stays in preferences.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            editor.putString("app_version", "version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        // Init 'IMEI value'
        editor.putString("device_imei", getImei());
        // The commit happens before billing setup starts, so the inventory callback opens its own
        // editor on already-saved data.
        editor.commit();
        
        // The banner starts invisible. hideAdMob still loads an ad request, so a later showAdMob
        // reveals a banner that has already been loading.
        hideAdMob();
        
        // Preferences must be open before this point, because the setup callback can chain into
        // the inventory listener, which writes purchase flags.
        setupIabHelper();
        
        // Any exception leaves mPlusOne null. showPlusOne, hidePlusOne and onResume then skip the
        // button.
        try {
            mPlusOne = PlusOneHelper.getPlusOneButton(self);
        } catch (Exception e) {
        }
    }
    
    /**
     * The Games client is built and connected only after initActivity has set temp, which means
     * after onCreate has run.
     */
    public static void initAndConnectGoogleApi() {
        if (temp != null) {
            initGoogleApi();
            connectGoogleApi();
        }
    }
    
    /**
     * Skips when no client exists yet or when it is already connecting or connected, so repeated
     * calls from the leaderboard, score and resolution paths do not stack connect attempts.
     */
    public static void connectGoogleApi() {
        if (mGoogleApiClient != null 
                && !mGoogleApiClient.isConnecting() 
                && !mGoogleApiClient.isConnected()) 
            mGoogleApiClient.connect();
    }
    
    /**
     * The client is built once and reused. Later calls keep the first client, along with the
     * activity it was built on.
     */
    private static void initGoogleApi() {
        if (mGoogleApiClient == null)
            mGoogleApiClient = new GoogleApiClient.Builder(temp)
            .addConnectionCallbacks(mConnectionCallBack)
            .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                
                @Override
                public void onConnectionFailed(ConnectionResult result) {
                    Log.d("GOOGLEAPI", "FAILED TO CONNECT");
                    // Failures with a resolution start a system dialog; its result comes back
                    // through onActivityResult with RESOLUTION_REQUEST_ID, which connects again.
                    if (result.hasResolution()) {
                        try {
                            // The resolution result comes back through onActivityResult, which
                            // reconnects only when the result is RESULT_OK.
                            result.startResolutionForResult(YumYum.self, RESOLUTION_REQUEST_ID);
                        } catch (Exception e) {
                            // The dialog could not be started; try to connect again.
                            connectGoogleApi();
                        }
                    }
                }
            })
            .addApi(Games.API)
            .build();
    }
    
    
    // -----------------------------------------------------------
    // ==================== Show/Hide methods for AdMob/Chartboost/GooglePlay
    // -----------------------------------------------------------
    public static boolean isChartboostAvaliable(int adType) {
    	// Type codes: 0 is an interstitial, 1 is a rewarded video, 2 is More Apps, and any other
    	// value returns false. When the ad is not cached yet, this starts caching and returns
    	// false, so a later call can succeed.
    	boolean result = false;
        String cbLocation = "Default";
    	
    	switch (adType) {
    	case 0: //Interstitial
    		if (Chartboost.hasInterstitial(cbLocation))
    			result = true;
    		else Chartboost.cacheInterstitial(cbLocation);
    		break;
    	case 1: //RewardedVideo
    		if (Chartboost.hasRewardedVideo(cbLocation))
    			result = true;
    		else Chartboost.cacheRewardedVideo(cbLocation);
    		break;
    	case 2: // More Apps
    		if (Chartboost.hasMoreApps(cbLocation))
    			result = true;
    		else Chartboost.cacheMoreApps(cbLocation);
    		break;
    	default: break;
    	}
    	
    	return result;
    }
    /**
     * Calls isChartboostAvaliable first, so a false return also starts caching the requested type.
     * For example, showChartboost(1) with no cached video returns false, reports the close at once
     * and begins loading a video for the next call.
     */
    public static boolean showChartboost(int adType) {
    	boolean result = false;
        String cbLocation = "Default";
    	
    	if (isChartboostAvaliable(adType))
    		switch (adType) {
    		case 0: //Interstitial
    			Chartboost.showInterstitial(cbLocation);
    			result = true;
    			break;
    		case 1: //RewardedVideo
    			Chartboost.showRewardedVideo(cbLocation);
    			result = true;
    			break;
    		case 2: // More Apps
    			Chartboost.showMoreApps(cbLocation);
    			result = true;
    			break;
    		default: break;
    		}
    	// Nothing was shown, so report the ad as closed right away
    	if (!result)
    		YumYum.chartboostAdClosed();
    	// A true return means a show was requested; the matching close is reported later through
    	// the delegate.
    	return result;
    }
    public static void hideChartboost() {
    	// Closes whichever Chartboost impression is currently on screen.
    	Chartboost.closeImpression();
    }
    public static boolean isChartboostVisible() {
    	return Chartboost.isAnyViewVisible();
    }
    
    /**
     * With a connected client this opens the leaderboard screen under LEADERBOARD_REQUEST_ID.
     * Otherwise it only starts a connection, and the caller has to ask again once connected.
     */
    public static void startLeaderboardActivity() {
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {                
                Intent leaderboardIntent = Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, 
                        self.getResources().getString(R.string.leaderboard_leaderboard_yum_yum));
                self.startActivityForResult(leaderboardIntent, LEADERBOARD_REQUEST_ID);
            } else {
                connectGoogleApi();
            }
        }
    }
    
    /**
     * When the client is connected, the score is sent right away and stored for a retry only if
     * the send fails. When it is not connected, the score is stored straight away. Only one score
     * is queued: each store overwrites the last, so 120 followed by 95 leaves 95.
     */
    public static void submitScore(int score) {
        if (YumYum.mGoogleApiClient != null && YumYum.mGoogleApiClient.isConnected()) {
            PendingResult<Leaderboards.SubmitScoreResult> pendingResult = Games.Leaderboards.submitScoreImmediate(
                    YumYum.mGoogleApiClient, 
                    YumYum.self.getResources().getString(R.string.leaderboard_leaderboard_yum_yum), 
                    score);
            ResultCallback<Leaderboards.SubmitScoreResult> callback = new ResultCallback<Leaderboards.SubmitScoreResult>() {
                
                @Override
                public void onResult(Leaderboards.SubmitScoreResult result) {
                    // Runs after the send completes and puts the score back into the queue that
                    // onConnected reads on the next connection.
                    if (!result.getStatus().isSuccess()) {
                        SharedPreferences.Editor editor = YumYum.preferences.edit();
                        editor.putInt("score_to_submit", score);
                        editor.commit();
                    }
                }
            };
            pendingResult.setResultCallback(callback);
        } else {
            SharedPreferences.Editor editor = YumYum.preferences.edit();
            editor.putInt("score_to_submit", score);
            editor.commit();
        }
    }
    

    
    
    // -----------------------------------------------------------
    // =================================================== AdMob
    // -----------------------------------------------------------
    
    private RelativeLayout mRelativeBannerContainer;
    
    /**
     * Builds a top-aligned RelativeLayout holding the banner and a square close button. The button
     * starts hidden, and only showAdMob makes it visible.
     */
    private void initAdWithCloseButton() {
        
        adView = AdMobHelper.getAdBanner(self, Gravity.TOP);
        
        mRelativeBannerContainer = new RelativeLayout(this);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRelativeBannerContainer.setGravity(Gravity.TOP);
        mRelativeBannerContainer.setLayoutParams(relativeLayoutParams);
        mRelativeBannerContainer.addView(adView);
        
        mImageViewAdCloseButton = new ImageView(this);
        // The same dimension sets the button size here and its offset in onAdLoaded, so changing
        // the resource moves both together.
        int sizeAdCloseButton = (int) getResources().getDimension(R.dimen.sizeAdCloseButton);
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(sizeAdCloseButton, sizeAdCloseButton);
        mImageViewAdCloseButton.setLayoutParams(imageLayoutParams);
        mImageViewAdCloseButton.setVisibility(View.GONE);
        mImageViewAdCloseButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_cross));
        mRelativeBannerContainer.addView(mImageViewAdCloseButton);
        View.OnClickListener imageAdCloseClickListener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The click is queued onto the GL thread, so the native handler runs on the game's
                // render thread and not on the UI thread.
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    
                    @Override
                    public void run() {
                        YumYum.closeAdButtonClick();
                    }
                });
            }
        };
        mImageViewAdCloseButton.setOnClickListener(imageAdCloseClickListener);
        
        adView.setAdListener(new AdListener() {
            
            @Override
            public void onAdLoaded() {
                // The button is brought above the banner before it is repositioned.
                mImageViewAdCloseButton.bringToFront();
                RelativeLayout.LayoutParams adCloseRelParams = 
                        (android.widget.RelativeLayout.LayoutParams) mImageViewAdCloseButton.getLayoutParams();
                // The button's centre is placed on the banner's right edge. For example, a
                // 320-pixel banner with a 40-pixel button gives a left margin of 320 - 20 = 300,
                // so the button spans 300 to 340.
                adCloseRelParams.leftMargin = YumYum.adView.getWidth() - (int) (getResources().getDimension(R.dimen.sizeAdCloseButton) / 2);
                mImageViewAdCloseButton.setLayoutParams(adCloseRelParams);
                super.onAdLoaded();
            }
            
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load hides the close button. showAdMob is the only call that makes it
                // visible again.
                if (mImageViewAdCloseButton != null) mImageViewAdCloseButton.setVisibility(View.GONE);
                super.onAdFailedToLoad(errorCode);
            }
        });
        
        // The container is centred horizontally at the top of the window, above the game's content
        // view.
        addContentView(mRelativeBannerContainer, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        
    }

    // -----------------------------------------------------------
    // =============================================== Helper methods;
    // -----------------------------------------------------------

    // Listeneres
    static IabHelper.OnIabSetupFinishedListener mIabSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
        // First link of the billing chain. On failure it records status 1 and clears
        // isInventoryQuerying, so a later queryInventory can create a new helper.
        public void onIabSetupFinished(IabResult result) {
            Log.d("CleverKidYumYum", "Setup finished.");
            if (!result.isSuccess()) {
                // Oh noes, there was a problem.
                complain("Problem setting up in-app billing: " + result);
            	isInventoryQuerying = false;
            	queryInventoryStatus = 1;
                return;
            }
            
            // Hopefully a rare situation when this may happen
            if (iAbHelper == null) {
                // A helper disposed in onDestroy ends the chain the same way a setup failure does.
                isInventoryQuerying = false;
                queryInventoryStatus = 1;
                return;
            } else {
            
	            // IAB is fully set up. Now, let's get an inventory of stuff we own.
	            synchronized (startQueryAsync) {
	            	// The status goes back to in-work before the query starts. When
	            	// startQueryAsync is already set, no new query is started and the running one
	            	// will write the final status.
	            	queryInventoryStatus = 2;
		            if (!startQueryAsync) {
		            	startQueryAsync = true;
		            	Log.d("CleverKidYumYum", "Setup successful. Querying inventory.");
		            	iAbHelper.queryInventoryAsync(mGotInventoryListener);
		            }
				}
            }
        }
    };
    
    // Listener that's called when we finish querying the items and subscriptions we own
    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Second link of the billing chain. Every exit clears isInventoryQuerying and sets status
        // 0 or 1. Owned items become boolean flags in preferences, keyed by the value that
        // purchasesmap maps each SKU to.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("CleverKidYumYum", "Query inventory finished.");
            
            // Cleared first so that a setup callback can start a new query even if this one ends
            // early.
            startQueryAsync = false;
            
            // Have we been disposed of in the meantime? If so, quit.
            if (iAbHelper == null) {
            	queryInventoryStatus = 1;
            	isInventoryQuerying = false;
            	return;
            }

            // Is it a failure?
            if (result.isFailure()) {
            	queryInventoryStatus = 1;
                complain("Failed to query inventory: " + result);
                isInventoryQuerying = false;
                return;
            } 
            
            SharedPreferences.Editor editor = YumYum.preferences.edit();
            
            /*   
             * Check all known purchases (purchasesmap.xml)
             * and mark the owned ones in preferences
             */
            Log.d("CleverKidYumYum", "Query inventory was successful.");
            
            // purchasesmap maps SKU to preference key, and only SKUs listed there are checked
            // against the inventory.
            HashMap<String, String> purchases = ResourceUtil.getHashMapResource(mContext, R.xml.purchasesmap);

            for (Map.Entry<String, String> purchaseEntry : purchases.entrySet())
            {
            	Log.d("CleverKidYumYum", "Checking Purchase is " + purchaseEntry.getKey() + ".");
            	
            	Purchase purchase = inventory.getPurchase(purchaseEntry.getKey());
            	
                // A purchase state of 0 means purchased. SKUs that the inventory does not hold, or
                // holds in another state, leave their flags as they were, so nothing is ever set
                // back to false here.
                if (purchase != null && purchase.getPurchaseState() == 0) {
                	// Brand purchases are consumed instead of being stored
                	if ((purchase.getSku().equals("brandcorporative") || purchase.getSku().equals("brandpersonal"))) {
                		// Consumption runs on its own, and its outcome is only logged by
                		// mConsumeFinishedListener. The inventory query still completes with
                		// status 0.
                		iAbHelper.consumeAsync(purchase, mConsumeFinishedListener);
                	} else {
	                	Log.d("CleverKidYumYum", "User already have " + purchaseEntry.getKey() + ".");
	                	
	                    editor.putBoolean(purchaseEntry.getValue(), true);
                	}
                }
           }
            editor.commit();
                        
            Log.d("CleverKidYumYum", "Initial inventory query finished; enabling main UI.");
            // Status 0 is set only after the commit, so a poller that sees 0 also sees the saved
            // flags.
            queryInventoryStatus = 0;
            isInventoryQuerying = false;
        }
    };
    
    
    
    // CONSUME SECTION //
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Last link for consumed SKUs. Success and failure are only logged, and no status field or
        // preference changes here.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d("CleverKidYumYum", "Consumption finished. Purchase: " + purchase + ", result: " + result);
            
            if (result.isSuccess()) {
                Log.d("CleverKidYumYum", "Consumption successful. Provisioning.");
            }
            else {
                complain("Error while consuming: " + result);
            }
            Log.d("CleverKidYumYum", "End consumption flow.");
        }
    };
    /////////////////////////////////////////////////
    
    // Callback for when a purchase is finished
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Every exit sets purchaseProceedStatus. Disposal, a failed result and a failed payload
        // check each give 1; reaching the end gives 0.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("CleverKidYumYum", "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
        	if (iAbHelper == null) {
        		purchaseProceedStatus = 1;
        		return;
        	}
        	
            if (result.isFailure()) {
                purchaseProceedStatus = 1;
                complain("Error purchasing: " + result);
                return;
            }
            
            // The payload check comes after the failure check because a failed result may carry no
            // purchase.
            if (!BillingHelper.verifyDeveloperPayload(purchase)) {
                purchaseProceedStatus = 1;
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }

            boolean succPurch = false;
            
            SharedPreferences.Editor editor = YumYum.preferences.edit();
            
            HashMap<String, String> purchases = ResourceUtil.getHashMapResource(mContext, R.xml.purchasesmap);
            
            for (Map.Entry<String, String> purchaseEntry : purchases.entrySet())
            {
            	// The map is searched for the purchased SKU. Unlike the inventory pass, a brand
            	// SKU here is flagged in preferences and also consumed.
            	if (purchaseEntry.getKey().equals(purchase.getSku()) && purchase.getPurchaseState() == 0) {
                    Log.d("CleverKidYumYum", "Purchase successful.");
                    Log.d("CleverKidYumYum", "Purchase is " + purchaseEntry.getValue() + ". Congratulating user.");

                    editor.putBoolean(purchaseEntry.getValue(), true);
                    succPurch = true;
                    
                    if (purchase.getSku().equals("brandcorporative") || purchase.getSku().equals("brandpersonal")) {
                    	iAbHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    }
                    
                	break;
            	}
           }
            editor.commit();
            
            // Status 0 is set even when no map entry matched, so 0 means the flow finished and
            // does not mean an item was granted.
            purchaseProceedStatus = 0;
            
            // The game view is refreshed only when a flag was written.
            if (succPurch) {
                // let the native side refresh the screen
            	YumYum.refreshScreen(); 
            }
        }
        
    };

    /**
     * Creates a new helper on every call made while no setup or query is running. Calls made
     * during setup or querying return without doing anything.
     */
    private static void setupIabHelper() {
        synchronized (isInventoryQuerying) {
            if (!isInventoryQuerying) {
                isInventoryQuerying = true;
                Log.d("CleverKidYumYum", "Creating IAB helper.");
                // The public key is passed to the helper here. The two listeners that follow check
                // the helper and the purchase payload.
                iAbHelper = new IabHelper(mContext, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
                iAbHelper.enableDebugLogging(false);
                Log.d("CleverKidYumYum", "Starting setup.");
                iAbHelper.startSetup(mIabSetupFinishedListener);
            }
        }
    }

    /**
     * Errors are only logged at error level; nothing is shown to the user.
     */
    static void complain(String message) {
        Log.e("CleverKidYumYum","**** CleverKidYumYum Error: " + message);
    }

    /**
     * Builds the dialog on mContext, so it must be called on the UI thread while the activity
     * exists.
     */
    static void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(mContext);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("CleverKidYumYum", "Showing alert dialog: " + message);
        bld.create().show();
    }

    
    /**
     * The status flow starts again from setup, not just from the inventory step, which means the
     * helper is created anew.
     */
    public static void queryInventory() {
        setupIabHelper();
    }
    
    
    /**
     * Maps a preference key back to its SKU and returns that SKU's price string, or an empty
     * string when there is no helper, the name is unknown, the details are missing or the query
     * throws.
     */
    public static String getPurchasePrice(String purchaseName) {
        
        String price = "";
        
        if (YumYum.iAbHelper != null) {
            
            List<String> moreSkus = new ArrayList<String>();
            String sku = "";
            HashMap<String, String> purchases = ResourceUtil.getHashMapResource(mContext, R.xml.purchasesmap);
            
            for (Map.Entry<String, String> purchaseEntry : purchases.entrySet())
            {
                // The lookup goes from value to key. If two SKUs map to the same preference key,
                // the first one the HashMap iteration reaches is used.
                if (purchaseEntry.getValue().equals(purchaseName)) {
                    sku = purchaseEntry.getKey();
                    break;
                }
            }
                
            if (!sku.isEmpty()) {                
                moreSkus.add(sku);
                try {
                    // The first argument asks for item details, and the list limits the query to
                    // the one SKU.
                    Inventory inventory = YumYum.iAbHelper.queryInventory(true, moreSkus);
                    SkuDetails purchase = inventory.getSkuDetails(sku);
                    if(purchase != null) {
                        price = purchase.getPrice();
                    }
                } catch (IabException e)  {
                    e.printStackTrace();
                }
            }  
        }
        // Only a non-empty price is stored, under the purchase name plus a "_price" suffix; for
        // example, name x is stored as x_price.
        if (!price.isEmpty() && preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(purchaseName + "_price", price);
            editor.commit();
        }
        
        return price;
    }
    
    public static int getQueryInventoryStatus(){
    	return queryInventoryStatus;
    }
    
    public static int getPurchaseProceedStatus(){
    	return purchaseProceedStatus;
    }
    
    /**
     * Starts the purchase flow for the SKU mapped to the given preference key. Its result arrives
     * through onActivityResult and then mPurchaseFinishedListener.
     */
    public static void buyItem(String purchaseName) {
    	// The status is reset before any check, so a poller sees 2 from this point on.
    	purchaseProceedStatus = 2;
        Log.d("CleverKidYumYum", "Upgrade button clicked; launching purchase flow for upgrade.");
        
        String payload = BillingHelper.generateDeveloperPayload();
        
        String sku = "";
        HashMap<String, String> purchases = ResourceUtil.getHashMapResource(mContext, R.xml.purchasesmap);
        
        for (Map.Entry<String, String> purchaseEntry : purchases.entrySet())
        {
        	if (purchaseEntry.getValue().equals(purchaseName)) {
        		sku = purchaseEntry.getKey();
        		break;
        	}
        }
        Log.d("CleverKidYumYum", "Searching SKU is " + sku + ".");
        
        // No flow starts for an unknown name or while another async billing call is running, and
        // in that case the status keeps its in-work value. The helper is used without a null
        // check, so billing setup must have created it.
        if (!sku.isEmpty() && !iAbHelper.isAsyncInProgress()) {
            // 10001 is the request code the helper matches in handleActivityResult when the
            // purchase screen returns.
            iAbHelper.launchPurchaseFlow(YumYum.self, sku, 10001, 
        		    mPurchaseFinishedListener, payload);
        }
    }
    
    /**
     * View changes are posted to the UI thread, so this can be called from any thread. The banner
     * is shown and given a fresh request, and the close button appears with it.
     */
    static void showAdMob() {
        Log.d("CleverKidYumYum", "AdMob is show");
        self.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                adView.setVisibility(View.VISIBLE);
                adView.loadAd(AdMobHelper.getAdRequest());
                if (mImageViewAdCloseButton != null) mImageViewAdCloseButton.setVisibility(View.VISIBLE);
            }
        });
    }
    
    static void hideAdMob() {
        Log.d("CleverKidYumYum", "AdMob hided");
        self.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                adView.setVisibility(View.INVISIBLE);
                // A new request is loaded even while the banner is hidden, so the next showAdMob
                // has an ad already in progress.
                adView.loadAd(AdMobHelper.getAdRequest());
                if (mImageViewAdCloseButton != null) mImageViewAdCloseButton.setVisibility(View.GONE);
            }
        });
    }
    
    /**
     * Returns the seconds to add to local time to reach UTC, based on the raw zone offset with
     * daylight saving ignored.
     */
    public static int getDifferenceBetweenTimeZones() {
        // For example, a zone at UTC+3 has a raw offset of 10,800,000 ms, which gives -10,800.
        return -TimeZone.getDefault().getRawOffset() / 1000;
    }
    
    /**
     * Returns false for a name that is not a value in purchasesmap, without reading preferences.
     * Otherwise it returns the flag written by the billing listeners, or false when none exists
     * yet.
     */
    public static boolean verifyUserPurchase(String purchaseName) {
        Log.d("CleverKidYumYum", "verifyUserPurchase: " + purchaseName);
        boolean result = false;
        
        HashMap<String, String> purchases = ResourceUtil.getHashMapResource(mContext, R.xml.purchasesmap);

        for (Map.Entry<String, String> purchaseEntry : purchases.entrySet()) {
            if (purchaseEntry.getValue().equals(purchaseName)) {
                // Check 'bought' fields for SKUs and return them value
                result = YumYum.preferences.getBoolean(purchaseEntry.getValue(), false);
                Log.d("CleverKidYumYum", "Purchase " + purchaseName + " is " + (result ? "purchased" : "not purchased"));
                break;
            }
        }
        
        
        // The flag is read from preferences only, so this reflects the last inventory or purchase
        // callback and does not ask the billing service.
        return result;
    }
    
    /*
     * Check Internet Connection
     */
    public static boolean isNetworkAvailable() {
        // The application context is used for the system service lookup. mContext must already be
        // set.
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives false, and so does a network that exists but is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    
    public static String getImei() {
        // The result also becomes the device_imei preference in initActivity.
        TelephonyManager tManager = (TelephonyManager) mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String deviceIMEI = tManager.getDeviceId();
        // When the platform returns no id, the fallback string is returned and stored in its
        // place.
        if (deviceIMEI == null) 
            deviceIMEI = "Unknow Device";
        return deviceIMEI;
    }
    
    public static void openUrl( String url ){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        // Started from the activity context, so no new-task flag is needed; this fails if no app
        // can handle the URI.
        mContext.startActivity(i);
    }
    
    /**
     * Game codes 1 to 4 each open a store page; any other code falls back to the page used for
     * code 4.
     */
    public static void openMoreGameInMarket( int gameCode ) {
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	switch (gameCode) {
		case 1:
			//Puzzle
			intent.setData(Uri.parse("market://details?id=by.pririra.CleverKidPuzzle"));
			break;
		case 2:
			// Cars
			intent.setData(Uri.parse("market://details?id=by.pririra.CleverKidCars"));
			break;
		case 3:
			//Yum
			intent.setData(Uri.parse("market://details?id=by.pririra.CleverKidYumYum"));
			break;
		case 4:
			//Numbers
			intent.setData(Uri.parse("market://details?id=by.pririra.CleverKidLearnNumbers"));
			break;
		default:
			intent.setData(Uri.parse("market://details?id=by.pririra.CleverKidLearnNumbers"));
			break;
		}
    	mContext.startActivity(intent);
	}
    
    /**
     * Does nothing when there is no context or the CALL_PHONE permission is missing.
     */
    public static void callPhone(String number) {
        if (mContext != null && checkCallPhonePermission()) {
            // ACTION_DIAL opens the dialer with the number filled in, and the user still has to
            // place the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            try {
                // A parse failure shows a dialog and returns without starting an activity.
                callIntent.setData(Uri.parse("tel:" + number));
            } catch (Exception e) {
                alert("Wrong phone number");
                return;
            }
            mContext.startActivity(callIntent);            
        }
    }
    
    /**
     * The check uses checkCallingOrSelfPermission on the superclass's static context.
     */
    static boolean checkCallPhonePermission(){
         String permission = "android.permission.CALL_PHONE";
         int res = getContext().checkCallingOrSelfPermission(permission);
         return (res == PackageManager.PERMISSION_GRANTED);      
    }  
    
    
    /**
     * Posted to the UI thread, and a missing button is skipped.
     */
    static void hidePlusOne() {
        self.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                if (mPlusOne != null) mPlusOne.setVisibility(View.GONE);
            }
        });
    }
    
    static void showPlusOne() {
        self.runOnUiThread(new Runnable() {           
            @Override
            public void run() {
                if (mPlusOne != null) {
                    mPlusOne.setVisibility(View.VISIBLE);
                    // The button is initialized again each time it is shown, with the same
                    // arguments as in onResume.
                    mPlusOne.initialize("https://market.android.com/details?id=by.pririra.CleverKidYumYum", 1);
                }
            }
        });
    }
    
    /**
     * Maps the native side's key codes to localized strings from resources.
     */
    static String getStringResource(int code) {
        switch (code) {
        case StringResourceKeys.STRING_BY_ONE_ITEM: return mContext.getResources().getString(R.string.str_by_one_item);
        case StringResourceKeys.STRING_BY_FIVE_ITEM: return mContext.getResources().getString(R.string.str_by_five_item);
        case StringResourceKeys.STRING_BY_ALL: return mContext.getResources().getString(R.string.str_by_all);
        case StringResourceKeys.STRING_YUM_NAME: return mContext.getResources().getString(R.string.str_yum_name);
        case StringResourceKeys.STRING_CARS_NAME: return mContext.getResources().getString(R.string.str_cars_name);
        case StringResourceKeys.STRING_NUMBERS_NAME: return mContext.getResources().getString(R.string.str_numbers_name);
        case StringResourceKeys.STRING_PUZZLE_NAME: return mContext.getResources().getString(R.string.str_puzzle_name);
        case StringResourceKeys.STRING_PERS_EXPIRED_INFO: return mContext.getResources().getString(R.string.str_pers_expired_info);
        case StringResourceKeys.STRING_ROLL_BACK_SHORT: return mContext.getResources().getString(R.string.str_roll_back_short);
        case StringResourceKeys.STRING_PURCHASE: return mContext.getResources().getString(R.string.str_purchase);
        case StringResourceKeys.STRING_INVALID_KEY: return mContext.getResources().getString(R.string.str_invalid_key);
        case StringResourceKeys.STRING_ENTER_VALID_KEY: return mContext.getResources().getString(R.string.str_enter_valid_key);
        case StringResourceKeys.STRING_CHECK_INET: return mContext.getResources().getString(R.string.str_check_inet);
        case StringResourceKeys.STRING_SERVER_UNAV: return mContext.getResources().getString(R.string.str_server_unav);
        case StringResourceKeys.STRING_FOR_CHILD: return mContext.getResources().getString(R.string.str_for_child);
        case StringResourceKeys.STRING_FOR_CHILDCARE: return mContext.getResources().getString(R.string.str_for_childcare);
        case StringResourceKeys.STRING_STEP1: return mContext.getResources().getString(R.string.str_step1);
        case StringResourceKeys.STRING_STEP2: return mContext.getResources().getString(R.string.str_step2);
        case StringResourceKeys.STRING_STEP3: return mContext.getResources().getString(R.string.str_step3);
        case StringResourceKeys.STRING_ROLL_BACK_LONG: return mContext.getResources().getString(R.string.str_roll_back_long);
        case StringResourceKeys.STRING_ENJOY_CHILD: return mContext.getResources().getString(R.string.str_enjoy_child);
        case StringResourceKeys.STRING_ENJOY_CHILDCARE: return mContext.getResources().getString(R.string.str_enjoy_childcare);
        case StringResourceKeys.STRING_UPDATE: return mContext.getResources().getString(R.string.str_update);
        case StringResourceKeys.STRING_UPDATE_ERR: return mContext.getResources().getString(R.string.str_update_err);
        case StringResourceKeys.STRING_YOUR_LOGO: return mContext.getResources().getString(R.string.str_your_logo);
        case StringResourceKeys.STRING_ENTER_KEY: return mContext.getResources().getString(R.string.str_enter_key);
        case StringResourceKeys.STRING_FREE: return mContext.getResources().getString(R.string.str_free);
        case StringResourceKeys.STRING_NO_AD: return mContext.getResources().getString(R.string.str_no_ad);
        case StringResourceKeys.STRING_INFO_UPDATED_CHILDCARE: return mContext.getResources().getString(R.string.str_info_updated_childcare);
		case StringResourceKeys.STRING_INFO_UPDATED_CHILD: return mContext.getResources().getString(R.string.str_info_updated_child);
        case StringResourceKeys.STRING_STEP1_INFO: return mContext.getResources().getString(R.string.str_step1_info);
        case StringResourceKeys.STRING_STEP2_INFO: return mContext.getResources().getString(R.string.str_step2_info);
        case StringResourceKeys.STRING_STEP3_INFO: return mContext.getResources().getString(R.string.str_step3_info);
        // An unknown code returns the cars-name string and not an error.
        default: return mContext.getResources().getString(R.string.str_cars_name);
        }
    }
    
    
    // =====================================================================================
    // ================================  C A L L B A C K S  ================================
    // =====================================================================================
    
    
    public static void chartboostAdClosed() {
    	Log.d("CleverKidYumYum", "DEBUG: chartboostAdClosed must be NATIVE(c++) rewrite it !!!");
    }
    
    /**
     * Native handler for a click on the "CLOSE AD" button
     */
    public static native void closeAdButtonClick();
    /**
     * Called after a successful purchase wrote its flag, so the game can redraw with the new
     * ownership state.
     */
    public static native void refreshScreen();
}
