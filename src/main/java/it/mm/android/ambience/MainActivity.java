/*
 * Runs the app's main screen. It binds to SoundsService for playback, builds the swipeable sound
 * pages with colors for each page, and wires the bottom controls for play and pause, stop, the
 * sleep timer, saved ambiences and playlists. On first run, or whenever fewer decrypted names are
 * stored than SoundCatalog lists, it decrypts every catalog sound on a worker thread with a key
 * from the native library. It records each resulting name in AmbienceDatabase, and sounds count as
 * loaded only after that. Premium purchase, rewarded-video unlocks and storeChecker.isAmazon()
 * decide which features are open and whether banner, interstitial and rewarded ads, consent
 * handling and Play Billing products are used. Teardown is collected in releaseResources, which
 * runs once whichever path reaches it first: back, timer end, the notification stop action, a
 * closing dialog or onDestroy.
 */
package it.mm.android.ambience;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.splashscreen.SplashScreen;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import billing.BillingManager;
import billing.PremiumState;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import config.RemoteConfig;
import crypto.SoundDecryptor;
import app.ambience.AmbienceDatabase;
import device.RootChecker;
import device.StorageChecker;
import device.StoreChecker;

import it.mm.android.ambience.audio.SoundsService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import app.sounds.MediaStoreQuery;
import app.sounds.SoundItem;

import me.relex.circleindicator.CircleIndicator;


import app.pages.SectionsPagerAdapter;
import app.playback.TrackHolder;
import ambience.sounds.MainActivityUiController;
import ambience.sounds.SoundCatalog;
import transform.PageTransformer;

/**
 * Implements the drawer callback, so onNavigationItemSelected handles the left menu. onCreate must
 * finish before any button, receiver or service callback runs, because they all use the views and
 * fields it assigns.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    // native lib
    static {
        // Loaded in the static initializer before any instance exists, so the native methods below
        // can be called from onCreate. A missing library throws UnsatisfiedLinkError when the
        // class is first loaded, before any screen appears.
        System.loadLibrary("native-lib");
    }

    /**
     * Becomes true once every catalog sound has a decrypted name. That happens either from the
     * stored names in onCreate or at the end of decryptSounds. It becomes false when decryption
     * fails or when the transferred table is missing.
     */
    public static boolean soundsLoaded;
    /**
     * Mirrors the ServiceConnection: true from onServiceConnected until onServiceDisconnected or
     * unbinding in releaseResources. Most uses of soundsService in this class check it first,
     * because the service reference itself is never cleared.
     */
    public static boolean serviceBound = false;
    /**
     * Static, so it outlives a single activity instance. releaseResources puts it back to zero so
     * that a newly created activity does not inherit an old count.
     */
    public static int playingCount = 0;
    /**
     * Assigned from the local binder in onServiceConnected and left in place after a disconnect.
     * serviceBound, not a null check, is what tells whether this reference is usable.
     */
    public static SoundsService soundsService;
    /**
     * Recreated in every onCreate and held statically. Static helpers such as
     * showRewardedVideoProposal can then read settings without an instance.
     */
    public static SettingsStore preferences;
    /**
     * Source of the tunable values read through getConfig(): the minimum accesses and page jumps
     * before interstitials, the promo delay and durations, the reward duration and the FAQ texts.
     */
    public static RemoteConfig remoteConfig;
    /**
     * Chooses behavior by store. When isAmazon() is true, this class skips billing, donations, ads
     * and rewarded-video gating, and the premium-only features are open.
     */
    public static StoreChecker storeChecker;
    /**
     * Stays null on the isAmazon() path because it is created only in the billing branch of
     * onCreate. For that reason every premium check here tests for null first, and
     * showInterstitial treats null as "show nothing".
     */
    public static PremiumState premiumState;
    /**
     * Looked up in decryptSounds and advanced from its worker thread, one step per decrypted
     * sound, up to the catalog size.
     */
    public ProgressBar progressBar;
    /**
     * Volatile because decryptSounds reads it on a worker thread while releaseResources may close
     * it and set it to null on the main thread. The worker copies it into a local for each sound
     * and stops when it sees null.
     */
    public volatile AmbienceDatabase database;
    /**
     * showInterstitial shows it when it is non-null, and releaseResources drops it. Loading goes
     * through loadInterstitialAd and InterstitialLoadCallback.
     */
    InterstitialAd interstitialAd;
    /**
     * Used for sounds that have no button icon: onServiceSoundReceived switches such a track off,
     * and startCustomSound starts one from the media store.
     */
    public MainActivityUiController soundManager;
    private TextView audioFocusMessage;
    /**
     * Null on the isAmazon() path. onResume and purchaseProduct test it before use.
     */
    private BillingManager billingClient;
    /**
     * Theme for the AlertDialogs built here, set in onCreate from the night-mode preference. It is
     * static so the static showRewardedVideoProposal can use it.
     */
    static int dialogTheme;

    /**
     * Progress dialog shown while a rewarded ad loads. It is static because the static proposal
     * method creates it, and it is dismissed by the ad load callbacks or by releaseResources.
     */
    private static Dialog loadingDialog;
    /**
     * Time of the Watch video tap. onAdLoaded subtracts it from the current time to sort the
     * loading delay into a bucket.
     */
    private static long rewardRequestTime;
    /**
     * Adaptive banner size from computeAdSize. If onCreate skipped computing it, loadBannerAd does
     * so when a banner is first requested.
     */
    private AdSize adSize;
    /**
     * Current banner view. It is recreated by each loadBannerAd, paused and resumed with the
     * activity, and destroyed by hideBanner or releaseResources.
     */
    private AdView bannerAd;
    private FrameLayout adContainer;
    /**
     * queryProducts fills this and the five donation fields below from billing results. A product
     * that is still null when chosen makes purchaseProduct show the unavailable message.
     */
    private ProductDetails premiumProduct;
    private ProductDetails donation1Product;
    private ProductDetails donation3Product;
    private ProductDetails donation5Product;
    private ProductDetails donation7Product;
    private ProductDetails donation9Product;
    /**
     * Set when a rewarded ad loads and cleared in each full-screen callback and on a load failure.
     */
    private RewardedAd rewardedAd;
    /**
     * Stays null until requestConsent runs. The settings OK handler checks it before writing a new
     * consent status.
     */
    private ConsentInformation consentInfo;
    private SectionsPagerAdapter pagerAdapter;
    /**
     * Countdown for the sleep timer; null means no timer is running. The timer button uses that to
     * choose between opening the setup dialog and cancelling the countdown. It is static, so
     * releaseResources cancels it explicitly.
     */
    private static CountDownTimer timer;
    /**
     * Maps each preset timer button to whether it is the selected one. It is rebuilt each time the
     * buttons-style timer dialog opens, and after setTimer or the restore loop at most one entry
     * is true.
     */
    private HashMap<TextView, Boolean> timerButtonStates;
    private AudioManager audioManager;
    /**
     * Created in onCreate. The same instance is passed to requestAudioFocus and to both abandon
     * calls, so abandoning matches the request.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    private ImageView pausePlayButton;
    private ImageView runningSoundsButton;
    private ListView runningSoundsList;
    private ImageView stopButton;
    private ImageView timerButton;
    private ImageView volumeDeviceIcon;
    private SeekBar volumeDeviceBar;
    private TextView volumeDeviceText;
    private ViewPager pager;
    /**
     * Both receivers are registered at the end of onCreate and unregistered in releaseResources.
     */
    private NotificationReceiver notificationReceiver;
    private BecomingNoisyReceiver becomingNoisyReceiver;
    /**
     * Last error toast. It is cancelled before a new one is shown, so repeated taps replace the
     * message instead of queueing several.
     */
    private Toast toast;
    private Toolbar toolbar;
    private TextView titleView;
    private CircleIndicator indicator;
    private TextView adPlaceholder;
    private ConstraintLayout contentLayout;
    private LinearLayout buttonsLayout;
    private LinearLayout titleLayout;
    private ImageView topImage;
    private TextView viewTimerLabel;
    /**
     * Fifteen header drawables in content order, either portrait or landscape versions depending
     * on the orientation chosen in onCreate. The tab listener indexes into it with an offset that
     * depends on showAds.
     */
    private int[] topImages;
    /**
     * True between a transient focus loss and the next AUDIOFOCUS_GAIN. While it is set, play and
     * pause, stop and the running-sounds list refuse to act and show the focus toast.
     */
    private boolean audioFocusLost = false;
    private TextView timerSelectedLabel;

    public boolean isAudioFocusLost() {
        return audioFocusLost;
    }

    /**
     * Written by the decryption worker when any step throws, and read on the main thread in the
     * completion post.
     */
    private boolean decryptionFailed = false;

    /**
     * Stored access count plus one for this launch. It is written back in releaseResources and
     * compared with the configured minimum before any interstitial is shown.
     */
    private long accessCount = 0L;
    /**
     * Number of direct jumps made from the page-titles list. It is logged on release, and
     * interstitials from that list start only once it exceeds the configured count.
     */
    private int pageVisits = 0;
    /**
     * Which reward the next rewarded video grants: 1 for sounds, 2 for favorites, 3 for the global
     * reward. The proposal or promo dialog sets it before the ad loads, and onUserEarnedReward
     * reads it.
     */
    private static int rewardType;
    /**
     * True while the device volume bar sits at 0.
     */
    private boolean muted;

    public boolean isMuted() {
        return muted;
    }

    int interstitialFailures = 0;
    /**
     * Logged as part of the free-user statistics in releaseResources.
     */
    int freeInterstitialCount = 0;
    /**
     * One flag per interstitial trigger type. showInterstitial sets the flag after showing that
     * type and refuses that type afterwards, so each type appears at most once per activity
     * instance.
     */
    private boolean homeShown = false;
    private boolean buttonsShown = false;
    private boolean swipeShown = false;
    private boolean pagesShown = false;
    private boolean timerShown = false;
    private boolean customShown = false;

    /**
     * Pager position, updated by the tab listener. The home button and the upload action skip
     * navigation when already on the target page.
     */
    private int currentTab = 0;

    /**
     * Text for the last failed billing query, or empty when there is none. The premium and
     * donation dialogs show it whenever it is non-empty.
     */
    private String billingError = "";
    /**
     * Whether the pager carries the extra sponsor page. It shifts the theme mapping of tab
     * positions 6 to 14 by one, and resetPager clears it.
     */
    private boolean showAds = false;
    /**
     * Set when position 14 is selected. From then on, moving to position 13 triggers the swipe
     * interstitial.
     */
    private boolean customTabVisited = false;
    /**
     * Guards releaseResources so its teardown runs once. It is set at the end of that method's try
     * block, so an exception partway leaves it false.
     */
    private boolean released = false;
    /**
     * Mode of the clock timer dialog: true means a duration, false means a stop time of day. Each
     * tap on the two labels flips it and swaps their highlight.
     */
    private boolean durationSelected;
    /**
     * This flag and the next one are set when the user declines the matching rewarded-video offer.
     * Once both are set in the same instance, the global promo may be offered.
     */
    private boolean favoritesRewarded = false;
    private boolean soundsRewarded = false;
    /**
     * Five labels matching donation list positions 0 to 4, in the order 1, 3, 5, 7, 9.
     * queryProducts replaces entries in place with the label plus its formatted price.
     */
    private final ArrayList<String> donationLabels = new ArrayList<>();
    /**
     * Delayed promo dialog scheduled in onCreate. releaseResources removes it so it cannot fire on
     * a finished activity.
     */
    private Handler promoHandler;
    private Runnable promoRunnable;

    /**
     * Minutes chosen in the buttons-style timer dialog, changed by setTimer, lessTime and
     * moreTime. 0 means no timer is started on OK.
     */
    private int timerMinutes = 0;
    /**
     * Spinner position of the playlist interval. playlistTime holds the seconds at that position
     * and playlistRandom the shuffle switch; all three are read when Play is pressed.
     */
    int playlistTimeIndex;
    int playlistTime;
    boolean playlistRandom;
    /**
     * releaseResources cancels the runnable when both this handler and retryRunnable are set.
     */
    Handler retryHandler;
    Runnable retryRunnable;
    /**
     * Maps a spinner position to its interval from alert_playlist_times_keys. The values are
     * seconds, since startPlaylist multiplies them by 1000.
     */
    SparseIntArray playlistTimeValues;
    /**
     * Holds the posted playlist steps. It is null when no playlist is pending, and
     * cancelPendingPlaylist clears every callback on it.
     */
    Handler playlistHandler;
    /**
     * Set by the settings OK button before the dialog closes. If it is still false when the dialog
     * is dismissed, the dismiss listener restores the preferences captured when the dialog opened.
     */
    boolean settingsChanged = false;

    /**
     * Builds the screen in dependency order. Preferences and store checks come first, because
     * billing, ads and the pager's page count depend on them. Next come the database, views,
     * listeners, theme, service binding and receivers. The sound-decryption check runs last. Later
     * steps rely on earlier ones: applyThemeColors needs toolbar, viewTimerLabel, buttonsLayout
     * and runningSoundsList already found, and the decryption check needs the open database.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate and setContentView, which the splash screen API requires
        // for its theme swap to take effect.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        preferences = new SettingsStore(this);
        // Counts this launch: a stored count of 4 makes accessCount 5. The new value is saved in
        // releaseResources.
        accessCount = preferences.getAccessNumber() + 1L;
        storeChecker = new StoreChecker(this);

        // screen orientation
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        // A tablet started in landscape is locked to landscape; every other combination is locked
        // to portrait. topImages gets the matching set of header drawables.
        boolean isLandscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        if (isTablet && isLandscape) {
            //landscape
            AmbienceApplication.logEvent("my_events", "landscape_usage");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            topImages = new int[]{R.drawable.top_rain_landscape, R.drawable.top_ocean_landscape, R.drawable.top_water_landscape, R.drawable.top_nature_night_landscape, R.drawable.top_nature_day_landscape, R.drawable.top_air_fire_landscape, R.drawable.top_sponsor_landscape, R.drawable.top_music_landscape, R.drawable.top_oriental_landscape, R.drawable.top_zen_landscape, R.drawable.top_city_landscape, R.drawable.top_home_landscape, R.drawable.top_noises_landscape, R.drawable.top_binaural_beats_landscape, R.drawable.top_custom_landscape};
        } else {
            //portrait
            AmbienceApplication.logEvent("my_events", "portrait_usage");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            topImages = new int[]{R.drawable.top_rain2, R.drawable.top_ocean, R.drawable.top_water, R.drawable.top_nature_night, R.drawable.top_nature_day, R.drawable.top_air_fire, R.drawable.top_sponsor, R.drawable.top_music, R.drawable.top_oriental, R.drawable.top_zen, R.drawable.top_city, R.drawable.top_home, R.drawable.top_noises, R.drawable.top_binaural_beats, R.drawable.top_custom};
        }

        // donation labels
        donationLabels.add(getString(R.string.donation_1));
        donationLabels.add(getString(R.string.donation_3));
        donationLabels.add(getString(R.string.donation_5));
        donationLabels.add(getString(R.string.donation_7));
        donationLabels.add(getString(R.string.donation_9));

        // remote config
        remoteConfig = new RemoteConfig(this);

        // billing client
        if (!storeChecker.isAmazon()) {
            // Ads apply only to users with neither premium nor a subscription. The same flag
            // decides whether the pager adds the sponsor page and how tab positions map to themes.
            showAds = !preferences.isPremium() && !preferences.isSubscriber();
            premiumState = new PremiumState(this);
            // Billing starts with the product IDs that PremiumState supplies.
            billingClient = new BillingManager(this, premiumState.getProductIds());
        } else {
            AmbienceApplication.logEvent("my_user_status", "amazon_user");
            // On this path the donation item is hidden, showAds is false, and premiumState and
            // billingClient stay null.
            hideNavItem(R.id.nav_donation);
            showAds = false;
        }

        // banner ad
        if (!storeChecker.isAmazon() && !preferences.isPremium()) {
            // Computing the size now also reserves the banner's height in the placeholder before
            // any ad loads. Premium users and the isAmazon() path take the else branch, which
            // hides the container entirely.
            adSize = computeAdSize();
        } else {
            adContainer = findViewById(R.id.adContainerView);
            adContainer.setVisibility(View.GONE);
        }

        // database
        database = new AmbienceDatabase(this);
        // Opened here, before any listener can fire, since saving, listing, playlists and the
        // decryption check below all read it.
        database.open();

        // sound manager
        soundManager = new MainActivityUiController(this);

        // toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Syncs the drawer icon with the drawer's current open or closed state.
        toggle.syncState();

        // nav bar
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // swipe views
        pager = findViewById(R.id.viewPager);
        // The offscreen limit matches the page count used in this class: 15 with the sponsor page,
        // 14 without. Pages stay attached as the user swipes, so loadAmbience and the stop button
        // can still find and click their sound buttons by ID.
        pager.setOffscreenPageLimit(showAds ? 15 : 14);
        // The adapter receives showAds, and resetPager later removes its optional fragment.
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), showAds);
        pager.setAdapter(pagerAdapter);
        pager.setPageTransformer(true, new PageTransformer());
        indicator = findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        // page title
        titleLayout = findViewById(R.id.layoutTitleAmbience);
        titleView = findViewById(R.id.titleAmbience);

        // buttons
        ImageView customAmbiencesButton = findViewById(R.id.btnCustomAmbiences);
        customAmbiencesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved-ambience listing is open to premium buyers, users with an active favorites
                // or global reward, and the isAmazon() path. Everyone else gets the rewarded-video
                // offer of type 2 (favorites).
                if ((premiumState != null && premiumState.isPurchased()) || preferences.isFavoritesRewardActive() || preferences.isGlobalRewardActive() || storeChecker.isAmazon()) {
                    AmbienceApplication.logEvent("my_buttons", "list_custom_ambiences");
                    showAmbiencesList(false);
                } else {
                    AmbienceApplication.logEvent("my_events", "list_custom_ambiences_feature_premium");
                    showRewardedVideoProposal(MainActivity.this, getText(R.string.label_premium).toString(), 2);
                }
            }
        });

        timerButton = findViewById(R.id.btnTimer);
        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null timer means none is running, so the tap opens the setup dialog. A running
                // timer is cancelled by the else branch instead.
                if (timer == null) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, dialogTheme);
                    builder.setTitle(R.string.alert_timer_title);

                    TextView tvChangeTimer;
                    // Timer interface 0 is the clock-style dialog; any other value uses the preset
                    // buttons dialog. The interface is chosen in settings.
                    if (preferences.getTimerInterface() == 0) {
                        AmbienceApplication.logEvent("my_buttons", "clock_timer_set");
                        View clockLayout = getLayoutInflater().inflate(R.layout.timer_clock, null);
                        builder.setView(clockLayout);
                        tvChangeTimer = clockLayout.findViewById(R.id.tvChangeTimer);
                        final TextView tvDuration = clockLayout.findViewById(R.id.tvDuration);
                        final TextView tvStopTime = clockLayout.findViewById(R.id.tvStopTime);

                        // The mode saved last time starts highlighted. The two tap handlers below
                        // swap highlights only when the mode actually changes.
                        if (preferences.isDurationTimer()) {
                            durationSelected = true;
                            tvDuration.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.shape_buttons_on));
                            tvDuration.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.btnOn));
                        } else {
                            durationSelected = false;
                            tvStopTime.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.shape_buttons_on));
                            tvStopTime.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.btnOn));
                        }

                        tvDuration.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!durationSelected) {
                                    durationSelected = true;
                                    tvStopTime.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.shape_buttons_off));
                                    tvStopTime.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.btnOff));
                                    tvDuration.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.shape_buttons_on));
                                    tvDuration.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.btnOn));
                                }
                            }
                        });
                        tvStopTime.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (durationSelected) {
                                    durationSelected = false;
                                    tvDuration.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.shape_buttons_off));
                                    tvDuration.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.btnOff));
                                    tvStopTime.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.shape_buttons_on));
                                    tvStopTime.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.btnOn));
                                }
                            }
                        });

                        // Index 0 is the hour and index 1 the minute of the last saved timer,
                        // shown on a 24-hour picker.
                        final int[] hoursMinutes = preferences.getTimerHoursMinutes();
                        final TimePicker timePicker = clockLayout.findViewById(R.id.timerPicker);

                        timePicker.setIs24HourView(true);

                        timePicker.setHour(hoursMinutes[0]);
                        timePicker.setMinute(hoursMinutes[1]);

                        builder.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int id) {
                                // durationSelected is read when OK is tapped, so the mode picked
                                // last in the dialog wins.
                                applyTimerSelection(durationSelected, timePicker.getHour(), timePicker.getMinute());
                            }
                        });
                    } else {
                        AmbienceApplication.logEvent("my_buttons", "buttons_timer_set");
                        View buttonsLayout = getLayoutInflater().inflate(R.layout.timer_buttons, null);
                        builder.setView(buttonsLayout);
                        // Rebuilt for each dialog, so the keys are this dialog's own views.
                        // setTimer looks them up by view identity.
                        timerButtonStates = new HashMap<>();
                        timerButtonStates.put(buttonsLayout.findViewById(R.id.tv15m), false);
                        timerButtonStates.put(buttonsLayout.findViewById(R.id.tv30m), false);
                        timerButtonStates.put(buttonsLayout.findViewById(R.id.tv45m), false);
                        timerButtonStates.put(buttonsLayout.findViewById(R.id.tv60m), false);
                        timerButtonStates.put(buttonsLayout.findViewById(R.id.tv120m), false);
                        timerButtonStates.put(buttonsLayout.findViewById(R.id.tv180m), false);
                        timerButtonStates.put(buttonsLayout.findViewById(R.id.tv240m), false);
                        timerButtonStates.put(buttonsLayout.findViewById(R.id.tv300m), false);
                        timerButtonStates.put(buttonsLayout.findViewById(R.id.tv360m), false);
                        timerSelectedLabel = buttonsLayout.findViewById(R.id.tvTimerSelected);
                        tvChangeTimer = buttonsLayout.findViewById(R.id.tvChangeTimer);

                        // Restores the last preset. For example, 120 shows 02:00 and highlights
                        // the 120-minute button. A value outside the switch, such as 125 reached
                        // with moreTime, shows the label with no button highlighted.
                        timerMinutes = preferences.getTimerMinutes();
                        if (timerMinutes == 0) {
                            timerSelectedLabel.setText(formatMinutes(timerMinutes));
                        } else {
                            timerSelectedLabel.setText(formatMinutes(timerMinutes));
                            // to set last button Timer selected
                            TextView button = null;
                            switch (timerMinutes) {
                                case 15:
                                    button = buttonsLayout.findViewById(R.id.tv15m);
                                    break;
                                case 30:
                                    button = buttonsLayout.findViewById(R.id.tv30m);
                                    break;
                                case 45:
                                    button = buttonsLayout.findViewById(R.id.tv45m);
                                    break;
                                case 60:
                                    button = buttonsLayout.findViewById(R.id.tv60m);
                                    break;
                                case 120:
                                    button = buttonsLayout.findViewById(R.id.tv120m);
                                    break;
                                case 180:
                                    button = buttonsLayout.findViewById(R.id.tv180m);
                                    break;
                                case 240:
                                    button = buttonsLayout.findViewById(R.id.tv240m);
                                    break;
                                case 300:
                                    button = buttonsLayout.findViewById(R.id.tv300m);
                                    break;
                                case 360:
                                    button = buttonsLayout.findViewById(R.id.tv360m);
                                    break;
                            }
                            if (button != null) {
                                // Every entry is reset except the match, so exactly one button is
                                // marked selected after this loop.
                                for (Map.Entry<TextView, Boolean> entry : timerButtonStates.entrySet()) {
                                    TextView for_button = entry.getKey();
                                    if (for_button.equals(button)) {
                                        for_button.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.btnTextColor));
                                        for_button.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.shape_btn_timer_on));
                                        timerButtonStates.put(for_button, true);
                                    } else {
                                        for_button.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));
                                        for_button.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.shape_btn_timer_off));
                                        timerButtonStates.put(for_button, false);
                                    }
                                }
                            }
                        }

                        builder.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int id) {
                                // Uses timerMinutes as left by setTimer, lessTime or moreTime. A
                                // value of 0 starts nothing.
                                startSelectedTimer();
                            }
                        });
                    }

                    builder.setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int id) {
                            dialogInterface.cancel();
                        }
                    });

                    // show() returns the dialog, so the change-interface link below can dismiss it
                    // before opening settings.
                    final AlertDialog alertDialog = builder.show();

                    // change type of timer
                    tvChangeTimer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            showSettingsDialog();
                            AmbienceApplication.logEvent("my_timer", "change_interface");
                        }
                    });
                } else {
                    AmbienceApplication.logEvent("my_buttons", "timer_remove");
                    // Stops any fade-out the countdown already started, then cancels and drops the
                    // timer. It also hides the remaining-time label and restores the timer icon.
                    soundsService.cancelFadeOut();
                    timer.cancel();
                    timer = null;
                    viewTimerLabel.setVisibility(View.GONE);
                    timerButton.setImageResource(R.drawable.ic_material_timer);
                }
            }
        });

        ImageView homeButton = findViewById(R.id.btnHome);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmbienceApplication.logEvent("my_buttons", "home");
                // Navigates only when not already on page 0. The home interstitial shows at most
                // once per activity instance.
                if (currentTab != 0) {
                    showInterstitial("home");
                    pager.setCurrentItem(0);
                }
            }
        });

        ImageView tabsButton = findViewById(R.id.btnPages);
        tabsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmbienceApplication.logEvent("my_buttons", "list_pages");
                showPageTitles();
            }
        });

        ImageView systemAmbiencesButton = findViewById(R.id.btnSystemAmbiences);
        systemAmbiencesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmbienceApplication.logEvent("my_buttons", "list_ambiences");
                showAmbiencesList(true);
            }
        });

        ImageView saveCompositionButton = findViewById(R.id.btnSaveComposition);
        saveCompositionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gating as the saved-ambience list. Saving also needs the bound service,
                // because the tracks to store come from it.
                if (storeChecker.isAmazon() || (premiumState != null && premiumState.isPurchased()) || preferences.isFavoritesRewardActive() || preferences.isGlobalRewardActive()) {
                    if (serviceBound == true) {
                        AmbienceApplication.logEvent("my_buttons", "save_composition");
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, dialogTheme);
                        builder.setTitle(R.string.alert_save_title);

                        // adding an EditText to the dialog
                        final LinearLayout layout = new LinearLayout(MainActivity.this);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(50, 30, 50, 30);
                        final EditText input_name = new EditText(MainActivity.this);
                        input_name.setLayoutParams(params);
                        input_name.setGravity(Gravity.START | Gravity.TOP);
                        input_name.setInputType(InputType.TYPE_CLASS_TEXT);
                        input_name.setLines(1);
                        input_name.setMaxLines(1);
                        layout.addView(input_name);

                        builder.setView(layout);

                        builder.setPositiveButton(R.string.alert_save, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int id) {
                                // Trimmed names must be 1 to 49 characters long and not already
                                // used. Each failure shows its own toast, and the dialog still
                                // closes without saving.
                                String name = input_name.getText().toString().trim();
                                if (name.length() == 0) {
                                    Toast.makeText(MainActivity.this, R.string.error_empty_name, Toast.LENGTH_SHORT).show();
                                } else if (name.length() < 50) {
                                    if (database.isCustomAmbienceNameAvailable(name)) {
                                        AmbienceApplication.logEvent("my_number_custom", "number_sounds_" + soundsService.getTracks().size());
                                        // Stores the service's current tracks under this name. The
                                        // log line above records how many tracks the saved
                                        // ambience holds.
                                        database.saveCustomAmbience(name, soundsService.getTracks());
                                    } else {
                                        Toast.makeText(MainActivity.this, R.string.error_name_already_exist, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(MainActivity.this, R.string.error_large_name, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        builder.setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int id) {
                                dialogInterface.cancel();
                            }
                        });
                        builder.show();
                    } else {
                        // service not running
                        AmbienceApplication.logEvent("my_errors", "no_service_running");
                        showMessage(null, getText(R.string.error_no_service).toString(), false, false);
                    }
                } else {
                    AmbienceApplication.logEvent("my_events", "save_favorite_feature_premium");
                    showRewardedVideoProposal(MainActivity.this, getText(R.string.label_premium).toString(), 2);
                }
            }
        });

        pausePlayButton = findViewById(R.id.btnPausePlay);
        pausePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both actions are refused while focus is lost transiently, so playback comes back
                // only through the focus listener's AUDIOFOCUS_GAIN.
                if (serviceBound && !audioFocusLost) {
                    if (soundsService.isPaused()) {
                        AmbienceApplication.logEvent("my_buttons", "play");
                        // resume(true) and pause(true) are the calls made for user taps; the focus
                        // and ad callbacks call the same methods with false.
                        soundsService.resume(true);
                        pausePlayButton.setImageResource(R.drawable.ic_material_pause);
                    } else {
                        AmbienceApplication.logEvent("my_buttons", "pause");
                        soundsService.pause(true);
                        pausePlayButton.setImageResource(R.drawable.ic_material_play);
                        // Pausing also drops any playlist steps still waiting, so a later step
                        // cannot load an ambience over the pause.
                        cancelPendingPlaylist();
                    }
                } else {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(MainActivity.this, R.string.error_focus, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });

        stopButton = findViewById(R.id.btnStop);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmbienceApplication.logEvent("my_buttons", "stop");

                // Tracks tied to a button icon are switched off by clicking that icon, which
                // toggles the sound the same way a tap would. Tracks without an icon are custom
                // sounds and go through soundManager instead.
                if (serviceBound && !audioFocusLost) {
                    // tracks with icon
                    List<TrackHolder> customTracks = new ArrayList<>();
                    List<TrackHolder> tracks = soundsService.getTracks();
                    List<ImageView> icons = new ArrayList<>();
                    for (TrackHolder track : tracks) {
                        if (track.getIcon() == null) {
                            customTracks.add(track);
                        } else {
                            icons.add(track.getIcon());
                        }
                    }
                    // The icons are collected first and clicked only after the loop over
                    // getTracks() ends, so any change the clicks make to the service's track list
                    // does not happen mid-iteration. Click sounds are muted around each
                    // programmatic click.
                    for (ImageView icon : icons) {
                        icon.setSoundEffectsEnabled(false);
                        icon.performClick();
                        icon.setSoundEffectsEnabled(true);
                    }

                    // tracks without icon
                    if (customTracks.size() != 0) {
                        boolean refresh_custom = false;
                        for (TrackHolder track : customTracks) {
                            soundManager.onServiceSoundReceived(track);
                            refresh_custom = true;
                        }
                        // refresh_custom is true whenever the list was non-empty. The custom
                        // sounds page is reloaded only if its fragment currently exists.
                        if (refresh_custom == true) {
                            // update custom sounds list if it is present
                            if (pagerAdapter.getCustomSoundsFragment() != null) {
                                pagerAdapter.getCustomSoundsFragment().reloadCustomSounds();
                            }
                        }
                    }
                } else {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(MainActivity.this, R.string.error_focus, Toast.LENGTH_SHORT);
                    toast.show();
                }

                // cancel pending playlist
                cancelPendingPlaylist();
            }
        });

        runningSoundsList = findViewById(R.id.listRunningSounds);
        runningSoundsButton = findViewById(R.id.btnRunningSounds);
        runningSoundsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (serviceBound && !audioFocusLost) {
                    List<TrackHolder> tracks = soundsService.getTracks();
                    // position is used as an index into getTracks(), so the rows shown must line
                    // up with the service's track order. Tapping a row switches that one sound
                    // off, by its icon or through soundManager.
                    if (!tracks.isEmpty() && tracks.get(position) != null) {
                        TrackHolder track = tracks.get(position);
                        if (track.getIcon() != null) {
                            track.getIcon().performClick();
                        } else {
                            soundManager.onServiceSoundReceived(track);
                            if (pagerAdapter.getCustomSoundsFragment() != null) {
                                pagerAdapter.getCustomSoundsFragment().reloadCustomSounds();
                            }
                        }
                    }
                } else {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(MainActivity.this, R.string.error_focus, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
        runningSoundsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the overlay. Opening it needs the bound service, because the list
                // adapter comes from SoundsService.
                if (runningSoundsList.getVisibility() == View.VISIBLE) {
                    AmbienceApplication.logEvent("my_buttons", "running_sounds_close");
                    runningSoundsList.setVisibility(View.INVISIBLE);
                    runningSoundsButton.setImageResource(R.drawable.ic_material_visibility);
                } else {
                    AmbienceApplication.logEvent("my_buttons", "running_sounds_open");
                    if (serviceBound) {
                        runningSoundsList.setAdapter(soundsService.getRunningSoundsAdapter());
                        runningSoundsList.setVisibility(View.VISIBLE);
                        runningSoundsButton.setImageResource(R.drawable.ic_material_visibility_off);
                    } else {
                        // service not running
                        AmbienceApplication.logEvent("my_errors", "no_service_running");
                        showMessage(null, getText(R.string.error_no_service).toString(), false, false);
                    }
                }
            }
        });

        volumeDeviceIcon = findViewById(R.id.imgVolumeDevice);
        volumeDeviceBar = findViewById(R.id.sbVolumeDevice);
        volumeDeviceText = findViewById(R.id.txtVolumeDevice);

        // Applies the saved preference. Even when the bar is hidden, the seek listener below can
        // show it for three seconds after a change.
        setVolumeBarVisible(preferences.isVolumeBarVisible());

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        volumeDeviceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // The handler and hide task belong to this listener instance, so every change reuses
            // one task. Each change removes the pending hide and posts it again, so the bar hides
            // 3000 ms after the last change.
            final Handler handler = new Handler();
            final Runnable hideRunnable = new Runnable() {
                @Override
                public void run() {
                    setVolumeBarVisible(false);
                }
            };

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only when the preference hides the bar does a change, for example one from a
                // volume key through adjustVolume, reveal it briefly.
                if (!preferences.isVolumeBarVisible()) {
                    setVolumeBarVisible(true);

                    handler.removeCallbacks(hideRunnable);
                    handler.postDelayed(hideRunnable, 3000);
                }

                // Progress is the STREAM_MUSIC index in the range 0 to max set in onResume. A
                // value of 0 shows the muted icon and sets muted.
                if (progress == 0) {
                    volumeDeviceIcon.setImageResource(R.drawable.ic_material_volume_off);
                    muted = true;
                } else {
                    volumeDeviceIcon.setImageResource(R.drawable.ic_material_volume_on);
                    muted = false;
                }
                volumeDeviceText.setText(String.valueOf(progress));
                // Any exception from setStreamVolume is ignored, and the bar keeps the new value.
                // The fixed-volume case gets its own toast in onStartTrackingTouch.
                try {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // isVolumeFixed means the stream volume cannot be changed, so dragging moves only
                // the bar and the toast says so.
                if (audioManager.isVolumeFixed()) {
                    Toast.makeText(MainActivity.this, "Volume modification is not allowed on this device", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // audiofocus listener
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                try {
                    // Only the two transient losses pause playback and block the controls, until
                    // AUDIOFOCUS_GAIN resumes. A permanent AUDIOFOCUS_LOSS shows the notice and
                    // leaves audioFocusLost unchanged.
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            // lost focus for a short time: pause playback
                            audioFocusLost = true;
                            if (serviceBound) {
                                soundsService.pause(false);
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            // show message
                            audioFocusMessage.setVisibility(View.VISIBLE);
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:
                            // resume playback
                            audioFocusLost = false;
                            if (serviceBound) {
                                soundsService.resume(false);
                            }
                            break;
                    }
                } catch (Exception e) {
                    AmbienceApplication.logEvent("my_errors", "OnAudioFocusChangeListener => " + e.getMessage());
                }
            }
        };

        // additional UI
        contentLayout = findViewById(R.id.content_main);
        topImage = findViewById(R.id.topImg);
        buttonsLayout = findViewById(R.id.buttons);
        viewTimerLabel = findViewById(R.id.viewTimer);

        // night mode
        if (preferences.isNightMode()) {
            // Night mode uses one dark background and theme for every page, hides the header image
            // and moves the title under the timer label. The tab listener then leaves these
            // untouched on every page change.
            contentLayout.setBackgroundResource(R.drawable.background_night_mode);
            applyThemeColors(R.color.nightModeDark, R.color.nightModeLight, R.color.nightModeTimer);
            topImage.setVisibility(View.GONE);
            navigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.nightModeNavigationViewBackground));
            dialogTheme = R.style.CustomAlertDialogNightMode;
            // Height in pixels, set on the indicator's existing layout params.
            indicator.getLayoutParams().height = 100;
            // place the title below the timer
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(contentLayout);
            // Attaches the title layout's top edge to the timer label's bottom edge in the content
            // constraint layout.
            constraintSet.connect(R.id.layoutTitleAmbience, ConstraintSet.TOP, R.id.viewTimer, ConstraintSet.BOTTOM, 0);
            constraintSet.applyTo(contentLayout);
        } else {
            contentLayout.setBackgroundResource(R.drawable.background_rain);
            applyThemeColors(R.color.darkRain, R.color.lightRain, R.color.timerRain);
            dialogTheme = R.style.CustomAlertDialog;
            // Day mode starts with page 0's colors and header; the tab listener swaps them as
            // pages change.
            Glide.with(this).load(topImages[0]).into(topImage);
        }

        // UI listeners
        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Recorded before the theme switch, so the position is tracked in night mode too.
                currentTab = tab.getPosition();
                // Positions 0 to 5 map straight to topImages 0 to 5. From position 6 on, with
                // showAds the sponsor page sits at 6 and position p uses topImages[p]; without it,
                // p uses topImages[p + 1]. For example, position 8 shows the oriental header with
                // ads and the zen header without.
                switch (tab.getPosition()) {
                    case 0:
                        if (!preferences.isNightMode()) {
                            contentLayout.setBackgroundResource(R.drawable.background_rain);
                            applyThemeColors(R.color.darkRain, R.color.lightRain, R.color.timerRain);
                            Glide.with(MainActivity.this).load(topImages[0]).into(topImage);
                        }
                        break;
                    case 1:
                        if (!preferences.isNightMode()) {
                            contentLayout.setBackgroundResource(R.drawable.background_ocean);
                            applyThemeColors(R.color.darkOcean, R.color.lightOcean, R.color.timerOcean);
                            Glide.with(MainActivity.this).load(topImages[1]).into(topImage);
                        }
                        break;
                    case 2:
                        if (!preferences.isNightMode()) {
                            contentLayout.setBackgroundResource(R.drawable.background_water);
                            applyThemeColors(R.color.darkWater, R.color.lightWater, R.color.timerWater);
                            Glide.with(MainActivity.this).load(topImages[2]).into(topImage);
                        }
                        break;
                    case 3:
                        if (!preferences.isNightMode()) {
                            contentLayout.setBackgroundResource(R.drawable.background_nature_night);
                            applyThemeColors(R.color.darkNatureNight, R.color.lightNatureNight, R.color.timerNatureNight);
                            Glide.with(MainActivity.this).load(topImages[3]).into(topImage);
                        }
                        break;
                    case 4:
                        if (!preferences.isNightMode()) {
                            contentLayout.setBackgroundResource(R.drawable.background_nature_day);
                            applyThemeColors(R.color.darkNatureDay, R.color.lightNatureDay, R.color.timerNatureDay);
                            Glide.with(MainActivity.this).load(topImages[4]).into(topImage);
                        }
                        break;
                    case 5:
                        if (!preferences.isNightMode()) {
                            contentLayout.setBackgroundResource(R.drawable.background_air_fire);
                            applyThemeColors(R.color.darkAirFire, R.color.lightAirFire, R.color.timerAirFire);
                            Glide.with(MainActivity.this).load(topImages[5]).into(topImage);
                        }
                        break;
                    case 6:
                        if (!preferences.isNightMode()) {
                            if (showAds) {
                                contentLayout.setBackgroundResource(R.drawable.background_sponsor);
                                applyThemeColors(R.color.darkSponsor, R.color.lightSponsor, R.color.timerSponsor);
                                Glide.with(MainActivity.this).load(topImages[6]).into(topImage);
                            } else {
                                contentLayout.setBackgroundResource(R.drawable.background_music);
                                applyThemeColors(R.color.darkMusic, R.color.lightMusic, R.color.timerMusic);
                                Glide.with(MainActivity.this).load(topImages[7]).into(topImage);
                            }
                        }
                        break;
                    case 7:
                        if (!preferences.isNightMode()) {
                            if (showAds) {
                                contentLayout.setBackgroundResource(R.drawable.background_music);
                                applyThemeColors(R.color.darkMusic, R.color.lightMusic, R.color.timerMusic);
                                Glide.with(MainActivity.this).load(topImages[7]).into(topImage);
                            } else {
                                contentLayout.setBackgroundResource(R.drawable.background_oriental);
                                applyThemeColors(R.color.darkOriental, R.color.lightOriental, R.color.timerOriental);
                                Glide.with(MainActivity.this).load(topImages[8]).into(topImage);
                            }
                        }
                        break;
                    case 8:
                        if (!preferences.isNightMode()) {
                            if (showAds) {
                                contentLayout.setBackgroundResource(R.drawable.background_oriental);
                                applyThemeColors(R.color.darkOriental, R.color.lightOriental, R.color.timerOriental);
                                Glide.with(MainActivity.this).load(topImages[8]).into(topImage);
                            } else {
                                contentLayout.setBackgroundResource(R.drawable.background_zen);
                                applyThemeColors(R.color.darkZen, R.color.lightZen, R.color.timerZen);
                                Glide.with(MainActivity.this).load(topImages[9]).into(topImage);
                            }
                        }
                        break;
                    case 9:
                        if (!preferences.isNightMode()) {
                            if (showAds) {
                                contentLayout.setBackgroundResource(R.drawable.background_zen);
                                applyThemeColors(R.color.darkZen, R.color.lightZen, R.color.timerZen);
                                Glide.with(MainActivity.this).load(topImages[9]).into(topImage);
                            } else {
                                contentLayout.setBackgroundResource(R.drawable.background_city);
                                applyThemeColors(R.color.darkCity, R.color.lightCity, R.color.timerCity);
                                Glide.with(MainActivity.this).load(topImages[10]).into(topImage);
                            }
                        }
                        break;
                    case 10:
                        if (!preferences.isNightMode()) {
                            if (showAds) {
                                contentLayout.setBackgroundResource(R.drawable.background_city);
                                applyThemeColors(R.color.darkCity, R.color.lightCity, R.color.timerCity);
                                Glide.with(MainActivity.this).load(topImages[10]).into(topImage);
                            } else {
                                contentLayout.setBackgroundResource(R.drawable.background_home);
                                applyThemeColors(R.color.darkHome, R.color.lightHome, R.color.timerHome);
                                Glide.with(MainActivity.this).load(topImages[11]).into(topImage);
                            }
                        }
                        break;
                    case 11:
                        if (!preferences.isNightMode()) {
                            if (showAds) {
                                contentLayout.setBackgroundResource(R.drawable.background_home);
                                applyThemeColors(R.color.darkHome, R.color.lightHome, R.color.timerHome);
                                Glide.with(MainActivity.this).load(topImages[11]).into(topImage);
                            } else {
                                contentLayout.setBackgroundResource(R.drawable.background_noise);
                                applyThemeColors(R.color.darkNoise, R.color.lightNoise, R.color.timerNoise);
                                Glide.with(MainActivity.this).load(topImages[12]).into(topImage);
                            }
                        }
                        break;
                    case 12:
                        if (!preferences.isNightMode()) {
                            if (showAds) {
                                contentLayout.setBackgroundResource(R.drawable.background_noise);
                                applyThemeColors(R.color.darkNoise, R.color.lightNoise, R.color.timerNoise);
                                Glide.with(MainActivity.this).load(topImages[12]).into(topImage);
                            } else {
                                contentLayout.setBackgroundResource(R.drawable.background_binaural);
                                applyThemeColors(R.color.darkBinaural, R.color.lightBinaural, R.color.timerBinaural);
                                Glide.with(MainActivity.this).load(topImages[13]).into(topImage);
                            }
                        }
                        break;
                    case 13:
                        // Returning to position 13 after the last page was visited triggers the
                        // swipe interstitial, subject to showInterstitial's once-per-type rule.
                        if (customTabVisited) {
                            showInterstitial("swipe");
                        }
                        if (!preferences.isNightMode()) {
                            if (showAds) {
                                contentLayout.setBackgroundResource(R.drawable.background_binaural);
                                applyThemeColors(R.color.darkBinaural, R.color.lightBinaural, R.color.timerBinaural);
                                Glide.with(MainActivity.this).load(topImages[13]).into(topImage);
                            } else {
                                contentLayout.setBackgroundResource(R.drawable.background_custom);
                                applyThemeColors(R.color.darkCustom, R.color.lightCustom, R.color.timerCustom);
                                Glide.with(MainActivity.this).load(topImages[14]).into(topImage);
                            }
                        }
                        break;
                    case 14:
                        // With the sponsor page present the custom page sits here. Without it, the
                        // custom theme is applied at position 13 above, so this case only sets
                        // customTabVisited.
                        customTabVisited = true;
                        if (!preferences.isNightMode()) {
                            if (showAds) {
                                contentLayout.setBackgroundResource(R.drawable.background_custom);
                                applyThemeColors(R.color.darkCustom, R.color.lightCustom, R.color.timerCustom);
                                Glide.with(MainActivity.this).load(topImages[14]).into(topImage);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        };

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        audioFocusMessage = findViewById(R.id.tvMsgAudiofocus);

        // bind to the service
        Intent bindIntent = new Intent(this, SoundsService.class);
        // BIND_AUTO_CREATE starts the service if needed. soundsService becomes usable only once
        // onServiceConnected sets serviceBound, so early taps get the no-service path.
        bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);

        // receivers
        IntentFilter becomingNoisyIntentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // ACTION_AUDIO_BECOMING_NOISY is sent when audio output is about to move to the device
        // speaker, for instance when headphones are unplugged.
        becomingNoisyReceiver = new BecomingNoisyReceiver();
        registerReceiver(becomingNoisyReceiver, becomingNoisyIntentFilter);
        IntentFilter notificationIntentFilter = new IntentFilter();
        // Custom action strings that NotificationReceiver handles: toggling playback and closing
        // the app.
        notificationIntentFilter.addAction("pausePlayAmbience");
        notificationIntentFilter.addAction("stopAmbience");
        notificationReceiver = new NotificationReceiver();
        registerReceiver(notificationReceiver, notificationIntentFilter);

        // online or offline
        if (isOnline()) {
            AmbienceApplication.logEvent("my_events", "device_online");
        } else {
            AmbienceApplication.logEvent("my_events", "device_offline");
        }

        // check root
        try {
            // On a rooted device with the check enabled, a non-cancelable dialog whose only button
            // closes the app is shown. Meanwhile the stored decrypted names and the decryptor
            // state are removed, and soundsLoaded is never set on this path.
            if (RootChecker.isRooted() && preferences.isRootCheckEnabled()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, dialogTheme);
                builder.setIcon(R.drawable.ic_material_warning);
                builder.setTitle(R.string.alert_warning);
                builder.setCancelable(false);
                builder.setMessage(R.string.alert_device_root);
                builder.setPositiveButton(R.string.alert_close_app, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int id) {
                        // Closing the app from this dialog goes through releaseResources, so
                        // teardown happens before finish.
                        dialogInterface.cancel();
                        releaseResources();
                        finish();
                    }
                });
                builder.show();

                // init decryptor without creating files
                SoundDecryptor.init(this, false, null);

                // delete files
                database.deleteDecNames();
                SoundDecryptor.reset();
            } else {
                // Maps resource entry name to decrypted name, as written by decryptSounds. An
                // empty map means decryption never completed a sound.
                Map<String, String> decNames = database.getDecNames();

                // check names
                if (decNames.isEmpty()) {
                    // not existing => creation
                    StorageChecker storageChecker = new StorageChecker(MainActivity.this);
                    // Decryption writes files, so free space is checked first. Without enough, a
                    // blocking dialog offers the storage manager, and onActivityResult retries
                    // after it returns.
                    if (storageChecker.hasEnoughSpace()) {
                        // Passing true and a new key from the native library makes the decryptor
                        // create new decrypted output.
                        SoundDecryptor.init(MainActivity.this, true, randomKeyFromJNI());
                        decryptSounds(decNames);
                    } else {
                        showLowSpaceDialog(true, storageChecker.getRequiredSpace());
                    }
                } else {
                    // Fewer stored names than catalog sounds means some are missing, so the whole
                    // set is decrypted again; decryptSounds clears the old names first.
                    if (decNames.size() < SoundCatalog.getAllSounds().size()) {
                        // corrupted or deleted => recreate
                        StorageChecker storageChecker = new StorageChecker(MainActivity.this);
                        if (storageChecker.hasEnoughSpace()) {
                            SoundDecryptor.init(MainActivity.this, true, randomKeyFromJNI());
                            decryptSounds(decNames);
                        } else {
                            showLowSpaceDialog(true, storageChecker.getRequiredSpace());
                        }
                    } else {
                        // init decryptor without creating new files
                        SoundDecryptor.init(MainActivity.this, false, null);
                        // Reuses the stored names without decrypting, so sounds are ready right
                        // away on this path.
                        SoundDecryptor.storeDecrypted(decNames);
                        soundsLoaded = true;
                        // The promo is scheduled only for users without premium, off the
                        // isAmazon() path, and with none of the three rewards active. Remote
                        // config and promo availability are checked again when it fires, after the
                        // configured delay.
                        if (!preferences.isPremium() && !storeChecker.isAmazon()) {
                            if (!preferences.isGlobalRewardActive() && !preferences.isFavoritesRewardActive() && !preferences.isSoundsRewardActive()) {
                                promoHandler = new Handler();
                                promoRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (remoteConfig.getConfig().isPromoEnabled() && preferences.isPromoAvailable()) {
                                            showPromoDialog(MainActivity.this);
                                        }
                                    }
                                };
                                promoHandler.postDelayed(promoRunnable, remoteConfig.getConfig().getPromoDelay());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the checks above, including a failed decryptor init, shows the
            // decryption error and logs its message. soundsLoaded keeps whatever value it had.
            showMessage(null, getText(R.string.error_decryption).toString(), false, false);
            AmbienceApplication.logEvent("my_errors_dec", "init_decryption_failure: " + e.getMessage());
        }
    }

    /**
     * Requests lasting focus on the music stream with the shared listener. It returns true only
     * for AUDIOFOCUS_REQUEST_GRANTED; any other result gives false.
     */
    public boolean requestAudioFocus() {
        int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Subscribers do not see the relaxing-apps entry. An exception while looking it up is logged
     * and the menu is still shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // inflate menu
        getMenuInflater().inflate(R.menu.main, menu);
        try {
            MenuItem item = menu.findItem(R.id.action_relaxing_apps);
            if (item != null && preferences.isSubscriber()) {
                item.setVisible(false);
            }
        } catch (Exception e) {
            AmbienceApplication.logEvent("my_errors", "menu_error: " + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_upload) {
            AmbienceApplication.logEvent("my_top_menu", "upload");
            // The upload action jumps to the last page, whose index is the adapter count minus
            // one, for example 14 with 15 pages.
            if (currentTab != pagerAdapter.getCount() - 1) {
                pager.setCurrentItem(pagerAdapter.getCount() - 1);
            }
            return true;

        } else if (item.getItemId() == R.id.action_settings) {
            AmbienceApplication.logEvent("my_top_menu", "settings");
            showSettingsDialog();
            return true;

        } else if (item.getItemId() == R.id.action_relaxing_apps) {
            AmbienceApplication.logEvent("my_top_menu", "relaxing_apps");
            showRelaxingAppsDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each branch handles one drawer item, most by building a dialog. For every item the drawer is
     * closed afterwards and true is returned, so the selection counts as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_premium) {
            AmbienceApplication.logEvent("my_left_menu", "buy_premium");
            AlertDialog.Builder builder = new AlertDialog.Builder(this, dialogTheme);
            builder.setTitle(R.string.alert_upgrade_title);
            builder.setIcon(R.drawable.ic_material_premium);

            View dialogLayout = getLayoutInflater().inflate(R.layout.premium, null);
            builder.setView(dialogLayout);

            TextView price = dialogLayout.findViewById(R.id.price);
            price.setTypeface(null, Typeface.BOLD);
            // The price appears only when billing returned a one-time offer with a non-empty
            // formatted price; otherwise a dash is shown. Upgrading with no product loaded ends in
            // purchaseProduct's unavailable message.
            if (premiumProduct != null && premiumProduct.getOneTimePurchaseOfferDetails() != null && !premiumProduct.getOneTimePurchaseOfferDetails().getFormattedPrice().isEmpty()) {
                price.setText(premiumProduct.getOneTimePurchaseOfferDetails().getFormattedPrice());
            } else {
                price.setText("-");
            }
            if (!billingError.equals("")) {
                TextView tvError = dialogLayout.findViewById(R.id.errorMessage);
                tvError.setText(billingError);
                tvError.setVisibility(View.VISIBLE);
            }

            builder.setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int id) {
                    AmbienceApplication.logEvent("my_buttons", "premium_cancel");
                    dialogInterface.cancel();
                }
            });
            builder.setPositiveButton(R.string.alert_upgrade, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int id) {
                    AmbienceApplication.logEvent("my_buttons", "premium_confirm");
                    purchaseProduct(premiumProduct);
                }
            });

            builder.show();

        } else if (id == R.id.nav_donation) {
            AmbienceApplication.logEvent("my_left_menu", "donation");
            AlertDialog.Builder builder = new AlertDialog.Builder(this, dialogTheme);
            builder.setTitle(R.string.alert_donation_title);
            builder.setIcon(R.drawable.ic_material_donation);

            View dialogLayout = getLayoutInflater().inflate(R.layout.donation, null);
            builder.setView(dialogLayout);

            builder.setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int id) {
                    AmbienceApplication.logEvent("my_buttons", "donation_cancel");
                    dialogInterface.cancel();
                }
            });

            ListView listView = dialogLayout.findViewById(R.id.listDonations);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(MainActivity.this, R.layout.item, donationLabels);
            listView.setAdapter(adapter);

            if (!billingError.equals("")) {
                TextView tvError = dialogLayout.findViewById(R.id.errorMessage);
                tvError.setText(billingError);
                tvError.setVisibility(View.VISIBLE);
            }

            // The list is wired after show() so that a tap can dismiss this dialog once the
            // purchase has been launched.
            final Dialog dialog = builder.show();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Positions follow the order of donationLabels, so position 2 buys the third
                    // donation product. Any other position is only logged.
                    switch (position) {
                        case 0:
                            purchaseProduct(donation1Product);
                            break;
                        case 1:
                            purchaseProduct(donation3Product);
                            break;
                        case 2:
                            purchaseProduct(donation5Product);
                            break;
                        case 3:
                            purchaseProduct(donation7Product);
                            break;
                        case 4:
                            purchaseProduct(donation9Product);
                            break;
                        default:
                            AmbienceApplication.logEvent("my_errors", "donation_not_exist");
                            break;
                    }
                    dialog.dismiss();
                }
            });

        } else if (id == R.id.nav_rating) {
            AmbienceApplication.logEvent("my_left_menu", "rating_app");
            rateApp();

        } else if (id == R.id.nav_sharing) {
            AmbienceApplication.logEvent("my_left_menu", "sharing_app");
            // The store link depends on isAmazon(). The shared text is the localized share string
            // followed directly by the link.
            String link;
            if (storeChecker.isAmazon()) {
                link = " http://www.amazon.com/gp/mas/dl/android?p=" + getPackageName();
            } else {
                link = " https://play.google.com/store/apps/details?id=" + getPackageName();
            }
            String text = getString(R.string.label_share_text) + link;
            ShareCompat.IntentBuilder.from(this).setType("text/plain").setChooserTitle(R.string.label_menu_share).setText(text).startChooser();

        } else if (id == R.id.nav_other_apps) {
            AmbienceApplication.logEvent("my_left_menu", "other_apps");
            // A device with no app able to open the store intent throws ActivityNotFoundException,
            // which becomes a toast.
            try {
                if (storeChecker.isAmazon()) {
                    Intent amazonIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + getPackageName() + "&showAll=1"));
                    amazonIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(amazonIntent);
                } else {
                    Intent googleIntent = new Intent(Intent.ACTION_VIEW);
                    googleIntent.setData(Uri.parse("market://search?q=pub:SampleDeveloper"));
                    startActivity(googleIntent);
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getResources().getString(R.string.error_app_store_not_found), Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.nav_faq) {
            AmbienceApplication.logEvent("my_left_menu", "faq");
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, dialogTheme);
            builder.setTitle(R.string.menu_faq);
            builder.setIcon(R.drawable.ic_material_faq);

            View dialogLayout = getLayoutInflater().inflate(R.layout.faq, null);
            builder.setView(dialogLayout);

            TextView tvQ1 = dialogLayout.findViewById(R.id.tvQ1);
            TextView tvA1 = dialogLayout.findViewById(R.id.tvA1);
            TextView tvQ2 = dialogLayout.findViewById(R.id.tvQ2);
            TextView tvA2 = dialogLayout.findViewById(R.id.tvA2);
            TextView tvQ3 = dialogLayout.findViewById(R.id.tvQ3);
            TextView tvA3 = dialogLayout.findViewById(R.id.tvA3);
            TextView tvQ4 = dialogLayout.findViewById(R.id.tvQ4);
            TextView tvA4 = dialogLayout.findViewById(R.id.tvA4);
            TextView tvQ5 = dialogLayout.findViewById(R.id.tvQ5);
            TextView tvA5 = dialogLayout.findViewById(R.id.tvA5);

            // check faq values
            if (remoteConfig.getConfig().getFaqQuestion1().isEmpty() && remoteConfig.getConfig().getFaqAnswer1().isEmpty() && remoteConfig.getConfig().getFaqQuestion2().isEmpty() && remoteConfig.getConfig().getFaqAnswer2().isEmpty() && remoteConfig.getConfig().getFaqQuestion3().isEmpty() && remoteConfig.getConfig().getFaqAnswer3().isEmpty() && remoteConfig.getConfig().getFaqQuestion4().isEmpty() && remoteConfig.getConfig().getFaqAnswer4().isEmpty() && remoteConfig.getConfig().getFaqQuestion5().isEmpty() && remoteConfig.getConfig().getFaqAnswer5().isEmpty()) {
                // Reached only when all ten remote FAQ strings are empty: the no-FAQ text is shown
                // and every question and answer view is hidden.
                dialogLayout.findViewById(R.id.tvNoFaq).setVisibility(View.VISIBLE);

                tvQ1.setVisibility(View.GONE);
                tvA1.setVisibility(View.GONE);

                tvQ2.setVisibility(View.GONE);
                tvA2.setVisibility(View.GONE);

                tvQ3.setVisibility(View.GONE);
                tvA3.setVisibility(View.GONE);

                tvQ4.setVisibility(View.GONE);
                tvA4.setVisibility(View.GONE);

                tvQ5.setVisibility(View.GONE);
                tvA5.setVisibility(View.GONE);
            } else {
                // Outside the all-empty case, each pair is shown only when both its question and
                // its answer are non-empty, so pair 2 can show while pair 1 stays hidden.
                if (!remoteConfig.getConfig().getFaqQuestion1().isEmpty() && !remoteConfig.getConfig().getFaqAnswer1().isEmpty()) {
                    tvQ1.setText(remoteConfig.getConfig().getFaqQuestion1());
                    // Literal backslash-n pairs in the answer become real line breaks.
                    tvA1.setText(remoteConfig.getConfig().getFaqAnswer1().replace("\\n", "\n"));
                } else {
                    tvQ1.setVisibility(View.GONE);
                    tvA1.setVisibility(View.GONE);
                }

                if (!remoteConfig.getConfig().getFaqQuestion2().isEmpty() && !remoteConfig.getConfig().getFaqAnswer2().isEmpty()) {
                    tvQ2.setText(remoteConfig.getConfig().getFaqQuestion2());
                    tvA2.setText(remoteConfig.getConfig().getFaqAnswer2().replace("\\n", "\n"));
                } else {
                    tvQ2.setVisibility(View.GONE);
                    tvA2.setVisibility(View.GONE);
                }

                if (!remoteConfig.getConfig().getFaqQuestion3().isEmpty() && !remoteConfig.getConfig().getFaqAnswer3().isEmpty()) {
                    tvQ3.setText(remoteConfig.getConfig().getFaqQuestion3());
                    tvA3.setText(remoteConfig.getConfig().getFaqAnswer3().replace("\\n", "\n"));
                } else {
                    tvQ3.setVisibility(View.GONE);
                    tvA3.setVisibility(View.GONE);
                }

                if (!remoteConfig.getConfig().getFaqQuestion4().isEmpty() && !remoteConfig.getConfig().getFaqAnswer4().isEmpty()) {
                    tvQ4.setText(remoteConfig.getConfig().getFaqQuestion4());
                    tvA4.setText(remoteConfig.getConfig().getFaqAnswer4().replace("\\n", "\n"));
                } else {
                    tvQ4.setVisibility(View.GONE);
                    tvA4.setVisibility(View.GONE);
                }

                if (!remoteConfig.getConfig().getFaqQuestion5().isEmpty() && !remoteConfig.getConfig().getFaqAnswer5().isEmpty()) {
                    tvQ5.setText(remoteConfig.getConfig().getFaqQuestion5());
                    tvA5.setText(remoteConfig.getConfig().getFaqAnswer5().replace("\\n", "\n"));
                } else {
                    tvQ5.setVisibility(View.GONE);
                    tvA5.setVisibility(View.GONE);
                }
            }

            builder.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int id) {
                    dialogInterface.cancel();
                }
            });
            builder.show();

        } else if (id == R.id.nav_contact) {
            AmbienceApplication.logEvent("my_left_menu", "contact");
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, dialogTheme);
            builder.setIcon(R.drawable.ic_material_mail);
            builder.setTitle(R.string.alert_mail_title);
            builder.setMessage(R.string.alert_mail_message);

            builder.setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int id) {
                    AmbienceApplication.logEvent("my_buttons", "contact_cancel");
                    dialogInterface.cancel();
                }
            });

            builder.setPositiveButton(R.string.alert_send, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int id) {
                    AmbienceApplication.logEvent("my_buttons", "contact_confirm");
                    PackageManager pm = getPackageManager();
                    String versionName = "Not available";
                    try {
                        versionName = pm.getPackageInfo(getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                    }

                    // Device and app details form the email body under a marker line. versionName
                    // keeps its fallback text if the package lookup throws.
                    String infos = "*** DO NOT REMOVE ***" + "\n" + "Android Version: " + Build.VERSION.RELEASE + "\n" + "API Level: " + Build.VERSION.SDK_INT + "\n" + "CPU Architecture: " + System.getProperty("os.arch") + "\n" + "Device: " + Build.MODEL + " " + Build.PRODUCT + "\n" + "App Version: " + versionName + "\n" + "Power Saving: " + preferences.isPowerSavingEnabled() + "\n\n";

                    // The subject gets at most one suffix, checked in order: the isAmazon() path,
                    // then subscriber, then premium.
                    String object = getText(R.string.label_object_mail).toString();
                    if (storeChecker.isAmazon()) {
                        object += " - Amazon version";
                    } else if (preferences.isSubscriber()) {
                        object += " - Subscriber";
                    } else if (preferences.isPremium()) {
                        object += " - Premium version";
                    }

                    Intent intent = ShareCompat.IntentBuilder.from(MainActivity.this).setType("text/plain").setChooserTitle(R.string.label_menu_send).setEmailTo(new String[]{"support@mail.example"}).setSubject(object).setText(infos).createChooserIntent();
                    // Starts the chooser only if some activity can handle the intent; otherwise a
                    // toast says no email client was found.
                    if (intent.resolveActivity(pm) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(MainActivity.this, R.string.error_no_client_email, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            builder.show();

        } else if (id == R.id.nav_info) {
            AmbienceApplication.logEvent("my_left_menu", "attributions");
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, dialogTheme);
            builder.setTitle(R.string.menu_info);
            builder.setIcon(R.drawable.ic_material_cc);
            View dialogLayout = getLayoutInflater().inflate(R.layout.attributions, null);
            builder.setView(dialogLayout);
            builder.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int id) {
                    dialogInterface.cancel();
                }
            });
            builder.show();

        } else if (id == R.id.nav_policy) {
            AmbienceApplication.logEvent("my_left_menu", "privacy");
            try {
                Intent openLink = new Intent(Intent.ACTION_VIEW);
                openLink.setData(Uri.parse("http://privacy.example/privacy/privacy_policy_ambience.html"));
                startActivity(openLink);
            } catch (Exception e) {
                AmbienceApplication.logEvent("my_left_menu", "error: " + e.getMessage());
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(this, R.string.error_label_privacy_policy, Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if (id == R.id.nav_delete_favorite) {
            // Same gating as saving. Erasing first cancels pending playlist steps, so no queued
            // step loads a saved ambience after the erase.
            if ((premiumState != null && premiumState.isPurchased()) || preferences.isFavoritesRewardActive() || preferences.isGlobalRewardActive() || storeChecker.isAmazon()) {
                AmbienceApplication.logEvent("my_left_menu", "delete_favorites");
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, dialogTheme);
                builder.setTitle(R.string.alert_erase_title);
                builder.setIcon(R.drawable.ic_material_warning);
                builder.setMessage(R.string.alert_erase_message);
                builder.setPositiveButton(R.string.alert_erase, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int id) {
                        cancelPendingPlaylist();
                        try {
                            // A result of 0 shows the no-ambience toast instead of the done toast.
                            // An exception shows the erase error dialog.
                            long deleted = database.deleteAllCustomAmbience();
                            if (deleted != 0) {
                                Toast.makeText(MainActivity.this, R.string.alert_erase_done, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MainActivity.this, R.string.alert_erase_no_ambience, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            AmbienceApplication.logEvent("my_errors", "error_erasing_custom_ambiences");
                            showMessage(null, getText(R.string.error_erase_ambience).toString(), false, false);
                        }
                    }
                });

                builder.setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int id) {
                        dialogInterface.cancel();
                    }
                });
                builder.show();
            } else {
                AmbienceApplication.logEvent("my_events", "delete_favorites_feature_premium");
                showRewardedVideoProposal(MainActivity.this, getText(R.string.label_premium).toString(), 2);
            }
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapped before the activity reads any resource, so strings and layouts resolve through
        // ViewPump's context.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Back first closes an open drawer. Otherwise pending playlist steps are cancelled. While the
     * rating prompt is enabled, each of its three buttons releases resources and finishes, and
     * Never and Rate also turn the prompt off. Without the prompt, release and finish happen at
     * once.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            cancelPendingPlaylist();
            // rating dialog
            if (preferences.isRatingDialogEnabled()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, dialogTheme);
                builder.setIcon(R.drawable.ic_material_info);
                builder.setTitle(R.string.label_rating_title);
                builder.setMessage(R.string.label_rating_message);
                builder.setNeutralButton(R.string.label_rating_never, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int id) {
                        AmbienceApplication.logEvent("my_buttons", "rating_never");
                        preferences.setRatingDialogEnabled(false);
                        dialogInterface.cancel();
                        releaseResources();
                        finish();
                    }
                });
                builder.setNegativeButton(R.string.label_rating_later, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int id) {
                        AmbienceApplication.logEvent("my_buttons", "rating_later");
                        dialogInterface.cancel();
                        releaseResources();
                        finish();
                    }
                });
                builder.setPositiveButton(R.string.label_rating_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int id) {
                        AmbienceApplication.logEvent("my_buttons", "rating_confirm");
                        rateApp();
                        preferences.setRatingDialogEnabled(false);
                        releaseResources();
                        finish();
                    }
                });
                builder.show();
            } else {
                releaseResources();
                finish();
                super.onBackPressed();
            }
        }
    }

    /**
     * Volume keys move the on-screen bar one step. Returning true consumes the key, so the system
     * does not adjust the volume a second time.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            adjustVolume(1);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            adjustVolume(-1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnects billing when BillingManager reports a state of 0.
        if (billingClient != null && billingClient.getState() == 0) {
            billingClient.connect(false);
        }

        // resume adView
        if (bannerAd != null) {
            bannerAd.resume();
        }

        // set device volume
        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The bar is re-synced with the system music volume on every resume, since it may have
        // changed elsewhere. setProgress runs the seek listener when the value differs, which
        // writes the value back to the stream and may show the bar briefly.
        final int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeDeviceBar.setMax(maxVolume);
        volumeDeviceBar.setProgress(currentVolume);
        volumeDeviceText.setText(String.valueOf(currentVolume));
    }

    @Override
    public void onPause() {
        super.onPause();
        // pause adView
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    /**
     * releaseResources does nothing here if back, the timer, a dialog or the notification already
     * ran it.
     */
    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    /**
     * Request code 1 comes from the storage manager launched by the low-space dialog. Space is
     * checked again, and if it is still too low, the second dialog only offers to close the app.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // request for storage creation
        if (requestCode == 1) {
            StorageChecker storageChecker = new StorageChecker(this);
            if (storageChecker.hasEnoughSpace()) {
                try {
                    Map<String, String> decNames = database.getDecNames();
                    SoundDecryptor.init(MainActivity.this, true, randomKeyFromJNI());
                    decryptSounds(decNames);
                } catch (Exception e) {
                    showMessage(null, getText(R.string.error_decryption).toString(), false, false);
                    AmbienceApplication.logEvent("my_errors_dec", "init_decryption_failure: " + e.getMessage());
                }
            } else {
                showLowSpaceDialog(false, storageChecker.getRequiredSpace());
            }
        }
    }

    /**
     * Decrypts every catalog sound on one worker thread and records each name as it goes. If the
     * work stops midway, fewer names than catalog sounds remain stored, and the next launch redoes
     * the whole set. The final result is reported on the main thread, unless the activity is
     * finishing by then.
     */
    private void decryptSounds(final Map<String, String> decNames) {
        // Without the transferred table nothing is decrypted: sounds stay unavailable and the
        // decryption error is shown.
        if (!database.isTransferred()) {
            soundsLoaded = false;
            showMessage(null, getText(R.string.error_decryption).toString(), false, false);
            AmbienceApplication.logEvent("my_transfer_table", "unable_to_load_sounds");
            return;
        }

        progressBar = findViewById(R.id.progressBar);
        // The maximum is the catalog size, so each decrypted sound advances the bar by one.
        progressBar.setMax(SoundCatalog.getAllSounds().size());
        progressBar.setVisibility(View.VISIBLE);

        // decrypt in background, then report on the main thread
        ExecutorService executor = Executors.newSingleThreadExecutor();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Checked before starting and again between sounds, so a finishing activity stops
                // the work early.
                if (isFinishing()) {
                    return;
                }
                long startTime = System.currentTimeMillis();
                try {
                    // remove previously decrypted sounds
                    if (!decNames.isEmpty()) {
                        // This path runs only when names are missing or too few, so any existing
                        // ones are cleared in memory, in the database and in the decryptor before
                        // recreation.
                        decNames.clear();
                        database.deleteDecNames();
                        SoundDecryptor.reset();
                    }
                    List<Integer> sounds = SoundCatalog.getAllSounds();
                    int decrypted = 0;
                    for (Integer soundId : sounds) {
                        if (isFinishing()) {
                            return;
                        }
                        String resourceName = getResources().getResourceEntryName(soundId);
                        String decName = SoundDecryptor.decrypt(soundId);
                        // Copied once per sound, because releaseResources may null the field on
                        // the main thread. The local keeps this iteration from reading the field
                        // twice.
                        AmbienceDatabase currentDatabase = database;
                        if (currentDatabase == null) {
                            // A closed database ends the loop, and storeDecrypted then receives
                            // only the names finished so far.
                            break;
                        }
                        currentDatabase.insertDecName(resourceName, decName);
                        decNames.put(resourceName, decName);
                        decrypted++;
                        progressBar.setProgress(decrypted);
                    }
                    SoundDecryptor.storeDecrypted(decNames);
                } catch (Exception e) {
                    decryptionFailed = true;
                    AmbienceApplication.logEvent("my_errors_dec", "decryption_failure: " + e.getMessage());
                }

                // Elapsed time is logged in buckets. For example, 25,000 ms falls in 20s_30s and
                // exactly 20,000 ms in 10s_20s.
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed < 10000L) {
                    AmbienceApplication.logEvent("my_dec_times", "less_10s");
                } else if (elapsed <= 20000L) {
                    AmbienceApplication.logEvent("my_dec_times", "10s_20s");
                } else if (elapsed <= 30000L) {
                    AmbienceApplication.logEvent("my_dec_times", "20s_30s");
                } else if (elapsed <= 40000L) {
                    AmbienceApplication.logEvent("my_dec_times", "30s_40s");
                } else if (elapsed <= 50000L) {
                    AmbienceApplication.logEvent("my_dec_times", "40s_50s");
                } else if (elapsed <= 60000L) {
                    AmbienceApplication.logEvent("my_dec_times", "50s_60s");
                } else if (elapsed <= 120000L) {
                    AmbienceApplication.logEvent("my_dec_times", "60s_120s");
                } else {
                    AmbienceApplication.logEvent("my_dec_times", "more_120s");
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        // The post happens after the worker set decryptionFailed, so this read
                        // sees the final value.
                        if (decryptionFailed) {
                            soundsLoaded = false;
                            showMessage(null, getText(R.string.error_decryption).toString(), false, false);
                        } else {
                            soundsLoaded = true;
                        }
                    }
                });
            }
        });
        // The one task runs to its end, then the worker thread exits.
        executor.shutdown();
    }

    /**
     * Implemented in native-lib, which the static block loads.
     */
    public native String pkFromJNI();

    /**
     * Implemented in native-lib. Its result is the key passed to SoundDecryptor.init whenever new
     * decrypted output is created.
     */
    public native String randomKeyFromJNI();

    /**
     * Moves the bar one step by delta, staying in the range 0 to max. At max only a negative delta
     * applies, at 0 only a positive one, and anywhere between either does. With max 15, current 15
     * and delta +1 nothing changes; current 7 and delta -1 gives 6. setProgress then runs the seek
     * listener, which sets the stream volume.
     */
    private void adjustVolume(final int delta) {
        final int max = volumeDeviceBar.getMax();
        final int current = volumeDeviceBar.getProgress();

        int newValue = current;
        if ((current == max && delta < 0) || (current == 0 && delta > 0) || (current != max && current != 0)) {
            newValue = current + delta;
        }

        volumeDeviceBar.setMax(max);
        volumeDeviceBar.setProgress(newValue); // updates UI & svc
        volumeDeviceText.setText(String.valueOf(newValue));
    }

    /**
     * The icon, bar and number are always shown or hidden together.
     */
    private void setVolumeBarVisible(final boolean visible) {
        if (visible) {
            volumeDeviceIcon.setVisibility(View.VISIBLE);
            volumeDeviceBar.setVisibility(View.VISIBLE);
            volumeDeviceText.setVisibility(View.VISIBLE);
        } else {
            volumeDeviceIcon.setVisibility(View.GONE);
            volumeDeviceBar.setVisibility(View.GONE);
            volumeDeviceText.setVisibility(View.GONE);
        }
    }

    /**
     * Recolors the system bars, toolbar, timer label and the backgrounds of the bottom bar and
     * running-sounds list for one page. Backgrounds are changed in place according to their
     * drawable type, and a background of any other type keeps its color.
     */
    private void applyThemeColors(int darkColor, int lightColor, int timerColor) {
        // status bar
        getWindow().setStatusBarColor(ContextCompat.getColor(this, darkColor));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, darkColor));
        // toolbar
        toolbar.setBackgroundColor(ContextCompat.getColor(this, lightColor));

        // timer
        viewTimerLabel.setBackgroundColor(ContextCompat.getColor(this, timerColor));

        // bottom sheet
        Drawable background = buttonsLayout.getBackground();
        // ShapeDrawable takes its color through its Paint, while GradientDrawable and
        // ColorDrawable have setColor.
        if (background instanceof ShapeDrawable) {
            ShapeDrawable layoutBackground = (ShapeDrawable) background;
            layoutBackground.getPaint().setColor(ContextCompat.getColor(this, darkColor));
        } else if (background instanceof GradientDrawable) {
            GradientDrawable layoutBackground = (GradientDrawable) background;
            layoutBackground.setColor(ContextCompat.getColor(this, darkColor));
        } else if (background instanceof ColorDrawable) {
            ColorDrawable layoutBackground = (ColorDrawable) background;
            layoutBackground.setColor(ContextCompat.getColor(this, darkColor));
        }

        // running sounds list
        Drawable backgroundRunning = runningSoundsList.getBackground();
        if (backgroundRunning instanceof ShapeDrawable) {
            ShapeDrawable listBackground = (ShapeDrawable) backgroundRunning;
            listBackground.getPaint().setColor(ContextCompat.getColor(this, darkColor));
        } else if (backgroundRunning instanceof GradientDrawable) {
            GradientDrawable listBackground = (GradientDrawable) backgroundRunning;
            listBackground.setColor(ContextCompat.getColor(this, darkColor));
        } else if (backgroundRunning instanceof ColorDrawable) {
            ColorDrawable listBackground = (ColorDrawable) backgroundRunning;
            listBackground.setColor(ContextCompat.getColor(this, darkColor));
        }
    }

    /**
     * Lists either the built-in or the saved ambience names. Tapping a name loads it, and the
     * playlist link plays every name in the list. Only the saved list gets the long-press
     * listener.
     */
    private void showAmbiencesList(final boolean isSystemAmbience) {
        List<String> list;
        if (isSystemAmbience) {
            list = database.getSystemAmbienceNames();
        } else {
            list = database.getCustomAmbienceNames();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, dialogTheme);
        builder.setTitle(R.string.alert_select_title);
        builder.setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {
                dialogInterface.dismiss();
            }
        });

        View layout = getLayoutInflater().inflate(R.layout.list_ambiences, null);
        builder.setView(layout);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(MainActivity.this, R.layout.item, list);
        TextView playlist = layout.findViewById(R.id.playlist);
        ListView ambiencesList = layout.findViewById(R.id.listAmbiences);
        ambiencesList.setAdapter(adapter);
        TextView tvMessage = layout.findViewById(R.id.listMessage);
        // An empty list hides the list view and shows the no-ambience text. A non-empty saved list
        // shows a hint, and a non-empty built-in list hides the message.
        if (list.size() == 0) {
            tvMessage.setText(R.string.alert_select_no_title);
            ambiencesList.setVisibility(View.GONE);
        } else {
            if (!isSystemAmbience) {
                tvMessage.setText(R.string.alert_select_info);
            } else {
                tvMessage.setVisibility(View.GONE);
            }
        }

        final Dialog dialog = builder.show();

        // playlist
        playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlaylistDialog(isSystemAmbience);
                dialog.dismiss();
            }
        });

        ambiencesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row text is the ambience name, because the adapter displays the names
                // unchanged.
                String ambienceName = ((TextView) view).getText().toString();
                loadAmbience(ambienceName, isSystemAmbience, false);
                dialog.dismiss();
            }
        });
        // remove
        if (!isSystemAmbience) {
            ambiencesList.setOnItemLongClickListener(new ItemLongClickListener(this, dialog));
        }
    }

    /**
     * A position in the titles array is used directly as the pager item. Each array must therefore
     * follow the pager's page order for the users who see it: the premium array for buyers and the
     * isAmazon() path, the standard one otherwise.
     */
    private void showPageTitles() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, dialogTheme);
        builder.setTitle(R.string.alert_list_pages_title);

        builder.setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {
                dialogInterface.dismiss();
            }
        });

        View layout = getLayoutInflater().inflate(R.layout.list_page_titles, null);
        builder.setView(layout);

        String[] pageTitles;
        if ((premiumState != null && premiumState.isPurchased()) || storeChecker.isAmazon()) {
            pageTitles = getResources().getStringArray(R.array.alert_page_titles_premium);
        } else {
            pageTitles = getResources().getStringArray(R.array.alert_page_titles);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(MainActivity.this, R.layout.item, pageTitles);
        ListView pageTitlesList = layout.findViewById(R.id.listPageTitles);
        pageTitlesList.setAdapter(adapter);

        final Dialog dialog = builder.show();
        pageTitlesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                pageVisits++;
                pager.setCurrentItem(position);
                dialog.dismiss();
                // With a configured value of 3, the fourth direct jump is the first that can show
                // the pages interstitial, and it still shows at most once.
                if (pageVisits > remoteConfig.getConfig().getPagesBeforeInterstitial()) {
                    showInterstitial("pages");
                }
            }
        });
    }

    /**
     * Width in dp is screen pixels divided by density: 1080 px at 2.625 gives 411 dp. The adaptive
     * size for that width then sets the placeholder's pixel height; a 60 dp banner reserves 157
     * px, so the layout does not jump when the ad arrives.
     */
    private AdSize computeAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size for the current orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adPlaceholder = findViewById(R.id.adPlaceholder);
        // reserve the banner height
        int height = (int) (adSize.getHeight() * density);
        adPlaceholder.setHeight(height);
        return adSize;
    }

    /**
     * Hides the container and destroys the banner view. A later loadBannerAd creates a new one.
     */
    public void hideBanner() {
        adContainer = findViewById(R.id.adContainerView);
        adContainer.setVisibility(View.GONE);
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    /**
     * Returns without showing in four cases: no premiumState (the isAmazon() path), a premium
     * purchase, or fewer launches than the configured minimum. After those checks, each type shows
     * once per activity instance. Its flag is set only when an ad was loaded, so if no ad was
     * ready the same type can try again later.
     */
    public void showInterstitial(String type) {
        if (premiumState == null || (premiumState != null && premiumState.isPurchased()) || storeChecker.isAmazon() || accessCount < remoteConfig.getConfig().getMinAccessesForAds()) {
            return;
        }

        if ("home".equals(type) && (homeShown)) {
            return;
        }

        if ("buttons".equals(type) && buttonsShown) {
            return;
        }

        if ("swipe".equals(type) && swipeShown) {
            return;
        }

        if ("timer".equals(type) && timerShown) {
            return;
        }

        if ("pages".equals(type) && pagesShown) {
            return;
        }

        if ("custom".equals(type) && customShown) {
            return;
        }

        if (interstitialAd != null) {
            AmbienceApplication.logEvent("my_interstitial", "type_" + type);
            interstitialAd.show(MainActivity.this);

            if ("swipe".equals(type)) {
                swipeShown = true;
            }

            if ("buttons".equals(type)) {
                buttonsShown = true;
            }

            if ("home".equals(type)) {
                homeShown = true;
            }

            if ("timer".equals(type)) {
                timerShown = true;
            }

            if ("pages".equals(type)) {
                pagesShown = true;
            }

            if ("custom".equals(type)) {
                customShown = true;
            }
        }
    }

    // media service connection
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // The service runs in this process, so the binder is its LocalBinder and hands back
            // the instance directly.
            SoundsService.LocalBinder soundsBinder = (SoundsService.LocalBinder) binder;
            soundsService = soundsBinder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Called when the connection is lost unexpectedly. soundsService keeps the old
            // reference, which is why callers check serviceBound.
            serviceBound = false;
        }
    };

    // inner class
    private class BecomingNoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Pauses by clicking the play and pause button, so the icon change and playlist
                // cancellation match a real tap. Nothing happens when no tracks are loaded or
                // playback is already paused.
                if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                    if (serviceBound && soundsService.getTracks().size() != 0) {
                        if (!soundsService.isPaused()) {
                            pausePlayButton.performClick();
                        }
                    }
                }
            } catch (Exception e) {
                AmbienceApplication.logEvent("my_errors", "BecomingNoisyReceiver => " + e.getMessage());
            }
        }
    }

    // inner class
    private class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Play and pause from the notification go through the same button. The stop action
                // closes the whole app through releaseResources and finish.
                if ("pausePlayAmbience".equals(intent.getAction())) {
                    if (serviceBound && soundsService.getTracks().size() != 0) {
                        if (pausePlayButton != null) {
                            pausePlayButton.performClick();
                        }
                    }
                }

                if ("stopAmbience".equals(intent.getAction())) {
                    // close application
                    releaseResources();
                    finish();
                }
            } catch (Exception e) {
                AmbienceApplication.logEvent("my_errors", "NotificationReceiver => " + e.getMessage());
            }
        }
    }

    /**
     * Each button opens the store page of one fixed package. In night mode every button gets the
     * night shape and text color.
     */
    private void showRelaxingAppsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, dialogTheme);
        builder.setTitle(R.string.relaxing_apps_title);
        builder.setIcon(R.drawable.ic_material_download);
        builder.setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {
                dialogInterface.cancel();
            }
        });
        View dialogLayout = getLayoutInflater().inflate(R.layout.relaxing_apps, null);
        builder.setView(dialogLayout);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        TextView btnRainyDay = dialogLayout.findViewById(R.id.btnRainyDay);
        TextView btnRelaxRain = dialogLayout.findViewById(R.id.btnRelaxRain);
        TextView btnWaterGong = dialogLayout.findViewById(R.id.btnWaterGong);
        TextView btnRelaxOcean = dialogLayout.findViewById(R.id.btnRelaxOcean);
        TextView btnRelaxNight = dialogLayout.findViewById(R.id.btnRelaxNight);
        TextView btnRelaxForest = dialogLayout.findViewById(R.id.btnRelaxForest);
        TextView btnRelaxCountry = dialogLayout.findViewById(R.id.btnRelaxCountry);
        TextView btnRelaxMountain = dialogLayout.findViewById(R.id.btnRelaxMountain);
        TextView btnWhiteNoise = dialogLayout.findViewById(R.id.btnWhiteNoise);

        // night mode
        if (preferences.isNightMode()) {
            btnRainyDay.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_download_night_mode));
            btnRainyDay.setTextColor(ContextCompat.getColor(this, R.color.nightModeShapeTextColor));
            btnRelaxRain.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_download_night_mode));
            btnRelaxRain.setTextColor(ContextCompat.getColor(this, R.color.nightModeShapeTextColor));
            btnWaterGong.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_download_night_mode));
            btnWaterGong.setTextColor(ContextCompat.getColor(this, R.color.nightModeShapeTextColor));
            btnRelaxOcean.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_download_night_mode));
            btnRelaxOcean.setTextColor(ContextCompat.getColor(this, R.color.nightModeShapeTextColor));
            btnRelaxNight.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_download_night_mode));
            btnRelaxNight.setTextColor(ContextCompat.getColor(this, R.color.nightModeShapeTextColor));
            btnRelaxForest.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_download_night_mode));
            btnRelaxForest.setTextColor(ContextCompat.getColor(this, R.color.nightModeShapeTextColor));
            btnRelaxCountry.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_download_night_mode));
            btnRelaxCountry.setTextColor(ContextCompat.getColor(this, R.color.nightModeShapeTextColor));
            btnRelaxMountain.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_download_night_mode));
            btnRelaxMountain.setTextColor(ContextCompat.getColor(this, R.color.nightModeShapeTextColor));
            btnWhiteNoise.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_download_night_mode));
            btnWhiteNoise.setTextColor(ContextCompat.getColor(this, R.color.nightModeShapeTextColor));
        }

        btnRainyDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing("it.mm.android.rainyday");
            }
        });
        btnRelaxRain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing("it.mm.android.relaxrain");
            }
        });
        btnWaterGong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing("it.mm.android.relaxwater");
            }
        });
        btnRelaxOcean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing("it.mm.android.relaxbeach");
            }
        });
        btnRelaxNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing("it.mm.android.relaxnight");
            }
        });
        btnRelaxForest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing("it.mm.android.relaxforest");
            }
        });
        btnRelaxCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing("it.mm.android.relaxcountryside");
            }
        });
        btnRelaxMountain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing("it.mm.android.relaxmountain");
            }
        });
        btnWhiteNoise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing("it.mm.android.relaxnoise");
            }
        });
    }

    /**
     * Switches and spinners write preferences immediately while the dialog is open. The values
     * read at the start are restored by the dismiss listener unless OK set settingsChanged first,
     * so Cancel, back or tapping outside undo every change. OK then acts on what changed: a new
     * timer interface clears saved timer values, a consent change updates the consent status, and
     * a night-mode change recreates the activity.
     */
    private void showSettingsDialog() {
        settingsChanged = false;
        final boolean lastAdPersonalization = preferences.isAdPersonalized();
        final boolean lastPowerSaving = preferences.isPowerSavingEnabled();
        final boolean lastNightMode = preferences.isNightMode();
        final boolean lastVolumeDeviceBar = preferences.isVolumeBarVisible();
        final int lastFadeOut = preferences.getFadeOut();
        final int lastSoundsVolume = preferences.getDefVolumeSounds();
        final int lastTimer = preferences.getTimerInterface();

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, dialogTheme);
        builder.setTitle(R.string.action_settings);
        builder.setIcon(R.drawable.ic_menu_settings);
        builder.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {
                AmbienceApplication.logEvent("my_settings", "isAdPersonalized=" + preferences.isAdPersonalized());
                AmbienceApplication.logEvent("my_settings", "isPowerSavingEnabled=" + preferences.isPowerSavingEnabled());
                AmbienceApplication.logEvent("my_settings", "isNightMode=" + preferences.isNightMode());
                AmbienceApplication.logEvent("my_settings", "isVisibleVolumeDevice=" + preferences.isVolumeBarVisible());
                AmbienceApplication.logEvent("my_settings", "fadeOut=" + preferences.getFadeOut());
                AmbienceApplication.logEvent("my_settings", "defaultVolumeSounds=" + preferences.getDefVolumeSounds());
                AmbienceApplication.logEvent("my_settings", "posTimerInterface=" + preferences.getTimerInterface());

                settingsChanged = true;

                // A new timer interface resets the saved minutes to 0 and the mode to duration,
                // since values saved by one dialog style are not restored in the other.
                if (preferences.getTimerInterface() != lastTimer) {
                    // remove last values
                    preferences.setTimerMinutes(0);
                    preferences.setDurationTimer(true);
                }

                if (preferences.isAdPersonalized() != lastAdPersonalization) {
                    // consentInfo stays null until requestConsent runs, so the new status is
                    // written only after consent was requested.
                    if (consentInfo != null) {
                        consentInfo.setConsentStatus(preferences.isAdPersonalized() ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
                    }
                }

                if (preferences.isVolumeBarVisible() != lastVolumeDeviceBar) {
                    setVolumeBarVisible(preferences.isVolumeBarVisible());
                }

                if (preferences.isNightMode() != lastNightMode || preferences.isPowerSavingEnabled() != lastPowerSaving) {
                    if (preferences.isNightMode() != lastNightMode) {
                        // recreate rebuilds the activity so onCreate applies the new theme. A
                        // power-saving change alone stops the current sounds instead.
                        recreate();
                    } else {
                        stopButton.performClick();
                    }
                } else {
                    dialogInterface.cancel();
                }
            }
        });
        builder.setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {
                dialogInterface.cancel();
            }
        });

        // dialog layout
        View dialogLayout = getLayoutInflater().inflate(R.layout.alert_settings, null);
        builder.setView(dialogLayout);
        final AlertDialog dialog = builder.create();
        dialog.show();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Fires for every way the dialog closes, including OK. OK sets settingsChanged
                // first, so its changes are kept.
                if (!settingsChanged) {
                    preferences.setAdPersonalized(lastAdPersonalization);
                    preferences.setPowerSavingEnabled(lastPowerSaving);
                    preferences.setNightMode(lastNightMode);
                    preferences.setVolumeBarVisible(lastVolumeDeviceBar);
                    preferences.setFadeOut(lastFadeOut);
                    preferences.setDefVolumeSounds(lastSoundsVolume);
                    preferences.setTimerInterface(lastTimer);
                }
            }
        });

        SwitchCompat swNightMode = dialogLayout.findViewById(R.id.switch_night_mode);
        swNightMode.setChecked(preferences.isNightMode());
        swNightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                preferences.setNightMode(isChecked);
            }
        });


        SwitchCompat swAds = dialogLayout.findViewById(R.id.switch_ad_personalization);
        // The ad personalization switch is shown only to users in the EEA who see ads, meaning not
        // premium buyers and not the isAmazon() path.
        if (!preferences.isInEea() || storeChecker.isAmazon() || (premiumState != null && premiumState.isPurchased())) {
            swAds.setVisibility(View.GONE);
        } else {
            swAds.setChecked(preferences.isAdPersonalized());
            swAds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    preferences.setAdPersonalized(isChecked);
                }
            });
        }

        SwitchCompat swPower = dialogLayout.findViewById(R.id.switch_power_saving);
        swPower.setChecked(preferences.isPowerSavingEnabled());
        swPower.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                preferences.setPowerSavingEnabled(isChecked);
                if (isChecked) {
                    // Turning power saving on clears the closed flag of its notice, so the notice
                    // can appear again.
                    preferences.setPowerSavingMessageClosed(false);
                }
            }
        });

        SwitchCompat swDevice = dialogLayout.findViewById(R.id.switch_device_volume_bar);
        swDevice.setChecked(preferences.isVolumeBarVisible());
        swDevice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                preferences.setVolumeBarVisible(isChecked);
            }
        });

        String fadeOutValues[] = getResources().getStringArray(R.array.settings_fade_out_values);
        ArrayAdapter<String> fadeOutAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, fadeOutValues);
        fadeOutAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner fadeOut = dialogLayout.findViewById(R.id.spinner_fade_out);
        if (preferences.isNightMode()) {
            fadeOut.setBackgroundColor(ContextCompat.getColor(this, R.color.nightModeSpinnerBackground));
            fadeOut.setPopupBackgroundResource(R.color.nightModeSpinnerBackground);
        }
        fadeOut.setAdapter(fadeOutAdapter);
        fadeOut.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                String item_short = parentView.getItemAtPosition(position).toString();
                // Entries end in 's': "10s" parses to 10 and is stored as 10,000 ms. A value equal
                // to the stored one is not written again.
                int fadeOutTime = Integer.parseInt(item_short.substring(0, item_short.length() - 1)) * 1000;
                if (fadeOutTime != preferences.getFadeOut()) {
                    preferences.setFadeOut(fadeOutTime);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Selects the entry built from the stored milliseconds; for example, 10,000 ms looks up
        // "10s".
        fadeOut.setSelection(fadeOutAdapter.getPosition(preferences.getFadeOut() / 1000 + "s"));

        String soundsVolumesValues[] = getResources().getStringArray(R.array.settings_default_volume_sounds_values);
        ArrayAdapter<String> soundsVolumesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, soundsVolumesValues);
        soundsVolumesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner soundsVolume = dialogLayout.findViewById(R.id.spinner_default_volume_sounds);
        if (preferences.isNightMode()) {
            soundsVolume.setBackgroundColor(ContextCompat.getColor(this, R.color.nightModeSpinnerBackground));
            soundsVolume.setPopupBackgroundResource(R.color.nightModeSpinnerBackground);
        }
        soundsVolume.setAdapter(soundsVolumesAdapter);
        soundsVolume.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                String value = parentView.getItemAtPosition(position).toString();
                // The stored volume is compared as text with the entry, so only a different value
                // is parsed and saved.
                if (!value.equals(String.valueOf(preferences.getDefVolumeSounds()))) {
                    preferences.setDefVolumeSounds(Integer.parseInt(value));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        soundsVolume.setSelection(soundsVolumesAdapter.getPosition(String.valueOf(preferences.getDefVolumeSounds())));

        String timerInterfaceValues[] = getResources().getStringArray(R.array.settings_timer_interface_values);
        ArrayAdapter<String> timerInterfaceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, timerInterfaceValues);
        timerInterfaceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner timerInterface = dialogLayout.findViewById(R.id.spinner_timer_interface);
        if (preferences.isNightMode()) {
            timerInterface.setBackgroundColor(ContextCompat.getColor(this, R.color.nightModeSpinnerBackground));
            timerInterface.setPopupBackgroundResource(R.color.nightModeSpinnerBackground);
        }
        timerInterface.setAdapter(timerInterfaceAdapter);
        timerInterface.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The spinner position is the interface index itself, with 0 being the clock
                // dialog.
                if (position != preferences.getTimerInterface()) {
                    preferences.setTimerInterface(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        timerInterface.setSelection(preferences.getTimerInterface());
    }

    /**
     * Public entry that re-runs the product query.
     */
    public void reloadProducts() {
        queryProducts();
    }

    /**
     * Asks billing for product details and keeps each known product ID's details in its field.
     * When a formatted price exists, the donation labels gain " - price" in place, so the next
     * donation dialog shows prices. A failed query only records billingError.
     */
    private void queryProducts() {
        if (!isFinishing()) {
            billingClient.queryProducts(new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetails) {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        AmbienceApplication.logEvent("my_billing_v3", "query_product_error: " + billingResult.getResponseCode());
                        setBillingError(billingResult.getResponseCode());
                    } else {
                        if (skuDetails.size() > 0) {
                            for (ProductDetails skuDetail : skuDetails) {
                                // premium product
                                if ("it.mm.android.ambience.premium".equals(skuDetail.getProductId())) {
                                    premiumProduct = skuDetail;
                                }

                                // donation 1
                                if ("it.mm.android.ambience.donation.1".equals(skuDetail.getProductId())) {
                                    if (skuDetail.getOneTimePurchaseOfferDetails() != null && !skuDetail.getOneTimePurchaseOfferDetails().getFormattedPrice().isEmpty()) {
                                        donationLabels.set(0, getString(R.string.donation_1) + " - " + skuDetail.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                    }
                                    donation1Product = skuDetail;
                                }

                                // donation 3
                                if ("it.mm.android.ambience.donation.3".equals(skuDetail.getProductId())) {
                                    if (skuDetail.getOneTimePurchaseOfferDetails() != null && !skuDetail.getOneTimePurchaseOfferDetails().getFormattedPrice().isEmpty()) {
                                        donationLabels.set(1, getString(R.string.donation_3) + " - " + skuDetail.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                    }
                                    donation3Product = skuDetail;
                                }

                                // donation 5
                                if ("it.mm.android.ambience.donation.5".equals(skuDetail.getProductId())) {
                                    if (skuDetail.getOneTimePurchaseOfferDetails() != null && !skuDetail.getOneTimePurchaseOfferDetails().getFormattedPrice().isEmpty()) {
                                        donationLabels.set(2, getString(R.string.donation_5) + " - " + skuDetail.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                    }
                                    donation5Product = skuDetail;
                                }

                                // donation 7
                                if ("it.mm.android.ambience.donation.7".equals(skuDetail.getProductId())) {
                                    if (skuDetail.getOneTimePurchaseOfferDetails() != null && !skuDetail.getOneTimePurchaseOfferDetails().getFormattedPrice().isEmpty()) {
                                        donationLabels.set(3, getString(R.string.donation_7) + " - " + skuDetail.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                    }
                                    donation7Product = skuDetail;
                                }

                                // donation 9
                                if ("it.mm.android.ambience.donation.9".equals(skuDetail.getProductId())) {
                                    if (skuDetail.getOneTimePurchaseOfferDetails() != null && !skuDetail.getOneTimePurchaseOfferDetails().getFormattedPrice().isEmpty()) {
                                        donationLabels.set(4, getString(R.string.donation_9) + " - " + skuDetail.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                    }
                                    donation9Product = skuDetail;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Launches the purchase flow only with a product, a billing client and a state above -1.
     * Anything else is logged and shows that upgrading is not available.
     */
    private void purchaseProduct(ProductDetails skuDetails) {
        if (skuDetails != null && billingClient != null && billingClient.getState() > -1) {
            AmbienceApplication.logEvent("my_billing_v3", "make_purchasing: " + skuDetails.getProductId());
            billingClient.launchPurchase(skuDetails);
        } else {
            AmbienceApplication.logEvent("my_billing_v3", "make_purchasing_error");
            showMessage(null, getText(R.string.label_upgrade_not_available).toString(), true, false);
        }
    }

    /**
     * Maps a response code to the text shown in the premium and donation dialogs. Codes -3, 2 and
     * 6 give the connection message, -2 and 3 the setup message, and any other code, OK included,
     * clears it.
     */
    public void setBillingError(int responseCode) {
        switch (responseCode) {
            case -3:
            case 2:
            case 6:
                billingError = getText(R.string.label_error_conn_title) + ": " + getText(R.string.label_error_conn_msg);
                break;
            case -2:
            case 3:
                billingError = getString(R.string.label_error_billing_setup);
                break;
            default:
                billingError = "";
                break;
        }
    }

    /**
     * Rebuilds the pager without the sponsor page. Sounds are stopped first, the optional fragment
     * is removed, the adapter is reattached with a limit of 14, and showAds is cleared so tab
     * positions use the mapping without the sponsor page.
     */
    public void resetPager() {
        stopButton.performClick();
        pagerAdapter.removeOptionalFragment();
        pagerAdapter.refresh();
        pager.setOffscreenPageLimit(14);
        pager.setAdapter(pagerAdapter);
        showAds = false;
        indicator.setViewPager(pager);
    }

    /**
     * Splits milliseconds into hh:mm:ss; 5,400,000 ms gives 01:30:00. Hours wrap at 24.
     */
    private static void showRemainingTime(TextView view, long millisUntilFinished) {
        int hours = (int) ((millisUntilFinished / (3600000)) % 24);
        int minutes = (int) ((millisUntilFinished / (60000)) % 60);
        int seconds = (int) (millisUntilFinished / 1000) % 60;
        view.setText(padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds));
    }

    /**
     * index is a menu item ID, not a position. This method and hideNavItem both go through the
     * drawer's menu.
     */
    public void showNavItem(int index) {
        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        MenuItem navItem = menu.findItem(index);
        navItem.setVisible(true);
    }

    public void hideNavItem(int index) {
        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        MenuItem navItem = menu.findItem(index);
        navItem.setVisible(false);
    }

    /**
     * Gives up audio focus and hides the lost-focus notice.
     */
    public void hideAudioFocusMessage() {
        audioManager.abandonAudioFocus(audioFocusListener);
        audioFocusMessage.setVisibility(View.GONE);
    }

    /**
     * Opens this app's page in the store that matches the build. ActivityNotFoundException becomes
     * a toast.
     */
    private void rateApp() {
        try {
            if (storeChecker.isAmazon()) {
                Intent amazonIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + this.getPackageName()));
                amazonIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(amazonIntent);
            } else {
                Intent googleIntent = new Intent(Intent.ACTION_VIEW);
                googleIntent.setData(Uri.parse("market://details?id=" + this.getPackageName()));
                startActivity(googleIntent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getResources().getString(R.string.error_app_store_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each tap is logged with the package name before the store intent is tried.
     */
    private void openStoreListing(String packageName) {
        AmbienceApplication.logEvent("my_download", packageName);
        try {
            if (storeChecker.isAmazon()) {
                Intent amazonIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + packageName));
                amazonIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(amazonIntent);
            } else {
                Intent googleIntent = new Intent(Intent.ACTION_VIEW);
                googleIntent.setData(Uri.parse("market://details?id=" + packageName));
                startActivity(googleIntent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_app_store_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when an active network reports itself connected. A missing manager, no
     * active network or any exception gives false.
     */
    private boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (cm != null) {
                networkInfo = cm.getActiveNetworkInfo();
            }
            if (networkInfo != null) {
                return networkInfo.isConnected();
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Personalized requests use default settings. Otherwise the npa extra set to 1 asks the Google
     * Mobile Ads SDK for non-personalized ads. The result goes to InterstitialLoadCallback along
     * with the same flag.
     */
    final void loadInterstitialAd(final boolean withPersonalization) {
        AdRequest adRequest;
        if (withPersonalization) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialLoadCallback(this, withPersonalization));
    }

    /**
     * Loads a rewarded ad with the same personalization rule and shows it as soon as it loads,
     * unless the activity is destroyed by then. The loading dialog is dismissed on either outcome,
     * and the reward granted depends on rewardType when the reward is earned.
     */
    public void loadRewardedAd(boolean withPersonalization) {
        AdRequest rewardAdRequest;
        if (withPersonalization) {
            rewardAdRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            rewardAdRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID", rewardAdRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
                AmbienceApplication.logEvent("my_errors_admob", "Rewarded (load) - code: " + loadAdError.getCode() + " - " + loadAdError.getMessage());

                // After destruction no dialog can be shown, so the loading dialog and error
                // message are skipped.
                if (isDestroyed()) {
                    return;
                }

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                showMessage(null, getText(R.string.label_reward_error).toString(), true, false);
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                // Measured from the Watch video tap; for example, 7,000 ms is logged in the 5 to
                // 10 seconds bucket.
                long diff = System.currentTimeMillis() - rewardRequestTime;
                if (diff <= 5 * 1000) {
                    // 0-5s
                    AmbienceApplication.logEvent("my_rewarded_video", "loading_time_less_5_secs");
                } else if (diff <= 10 * 1000) {
                    // 5-10s
                    AmbienceApplication.logEvent("my_rewarded_video", "loading_time_5_10_secs");
                } else if (diff <= 15 * 1000) {
                    // 10-15s
                    AmbienceApplication.logEvent("my_rewarded_video", "loading_time_10_15_secs");
                } else if (diff <= 20 * 1000) {
                    // 15-20s
                    AmbienceApplication.logEvent("my_rewarded_video", "loading_time_15_20_secs");
                } else if (diff <= 25 * 1000) {
                    // 20-25s
                    AmbienceApplication.logEvent("my_rewarded_video", "loading_time_20_25_secs");
                } else if (diff <= 30 * 1000) {
                    // 25-30s
                    AmbienceApplication.logEvent("my_rewarded_video", "loading_time_25_30_secs");
                } else {
                    // more than 30s
                    AmbienceApplication.logEvent("my_rewarded_video", "loading_time_more_30_secs");
                }

                // Sounds pause while the ad is on screen and resume when it is dismissed. The
                // reference is dropped in every callback, since a rewarded ad object is shown only
                // once.
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        rewardedAd = null;
                        if (serviceBound) {
                            soundsService.resume(false);
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        rewardedAd = null;
                        AmbienceApplication.logEvent("my_errors_admob", "Rewarded (show) - code: " + adError.getCode() + " - " + adError.getMessage());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        rewardedAd = null;
                        if (serviceBound) {
                            soundsService.pause(false);
                        }
                    }
                });

                if (isDestroyed()) {
                    return;
                }

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                rewardedAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem reward) {
                        // Each reward stores the current time under its own preference, and the
                        // user sees a success message. The global reward has its own message text.
                        switch (rewardType) {
                            case 1:
                                AmbienceApplication.logEvent("my_rewarded_video", "reward_sounds");
                                preferences.setSoundsRewardTime(System.currentTimeMillis());
                                showMessage(null, getString(R.string.label_reward_success), true, false);
                                break;
                            case 2:
                                AmbienceApplication.logEvent("my_rewarded_video", "reward_favorites");
                                preferences.setFavoritesRewardTime(System.currentTimeMillis());
                                showMessage(null, getString(R.string.label_reward_success), true, false);
                                break;
                            case 3:
                                AmbienceApplication.logEvent("my_rewarded_video", "reward_global");
                                preferences.setGlobalRewardTime(System.currentTimeMillis());
                                showMessage(null, getString(R.string.label_reward_success_global), true, false);
                                break;
                            default:
                                AmbienceApplication.logEvent("my_rewarded_video", "no_reward");
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the consent state, then loads banner and interstitial ads. In the EEA or an unknown
     * location, a stored choice selects personalized or not, and an unknown choice opens the
     * consent dialog. Elsewhere, and when the update fails, ads are personalized and the user is
     * recorded as outside the EEA.
     */
    public void requestConsent() {
        consentInfo = ConsentInformation.getInstance(MainActivity.this);
        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
        consentInfo.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (consentInfo.isRequestLocationInEeaOrUnknown()) {
                    // user is within the EEA or the location is unknown
                    preferences.setInEea(true);
                    // Only PERSONALIZED and NON_PERSONALIZED load ads straight away. UNKNOWN waits
                    // for the dialog's answer before any ad is requested.
                    switch (consentStatus) {
                        case PERSONALIZED:
                            AmbienceApplication.logEvent("my_gdpr", "europe_yes_consent_yes");
                            loadBannerAd(true);
                            loadInterstitialAd(true);
                            preferences.setAdPersonalized(true);
                            break;
                        case NON_PERSONALIZED:
                            AmbienceApplication.logEvent("my_gdpr", "europe_yes_consent_no");
                            loadBannerAd(false);
                            loadInterstitialAd(false);
                            preferences.setAdPersonalized(false);
                            break;
                        case UNKNOWN:
                            AmbienceApplication.logEvent("my_gdpr", "europe_yes_consent_unknown");
                            showConsentDialog();
                            break;
                        default:
                            break;
                    }
                } else {
                    AmbienceApplication.logEvent("my_gdpr", "europe_no");
                    preferences.setInEea(false);
                    loadBannerAd(true);
                    loadInterstitialAd(true);
                    preferences.setAdPersonalized(true);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                loadBannerAd(true);
                loadInterstitialAd(true);
                preferences.setAdPersonalized(true);
                preferences.setInEea(false);
            }
        });
    }

    /**
     * Skipped when the activity is finishing, since a dialog cannot be shown then.
     */
    private void showConsentDialog() {
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, dialogTheme);
        builder.setTitle(R.string.label_gdpr_title);
        View dialogLayout = getLayoutInflater().inflate(R.layout.consent, null);
        builder.setView(dialogLayout);
        // Not cancelable, so Yes or No must be chosen. Each answer stores the status, saves the
        // preference and loads ads to match, and No also shows an explanatory message.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        TextView btnPrivacyPolicy = dialogLayout.findViewById(R.id.label_privacy_policy);
        btnPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmbienceApplication.logEvent("my_gdpr_dialog", "privacy");
                try {
                    Intent openLink = new Intent(Intent.ACTION_VIEW);
                    openLink.setData(Uri.parse("http://privacy.example/privacy/privacy_policy_ambience.html"));
                    startActivity(openLink);
                } catch (Exception e) {
                    AmbienceApplication.logEvent("my_gdpr_dialog", "error: " + e.getMessage());
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(MainActivity.this, R.string.error_label_privacy_policy, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });

        Button btnYes = dialogLayout.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmbienceApplication.logEvent("my_gdpr_dialog", "yes");
                consentInfo.setConsentStatus(ConsentStatus.PERSONALIZED);
                preferences.setAdPersonalized(true);
                loadBannerAd(true);
                loadInterstitialAd(true);
                dialog.dismiss();
            }
        });

        TextView btnNo = dialogLayout.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmbienceApplication.logEvent("my_gdpr_dialog", "no");
                consentInfo.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                preferences.setAdPersonalized(false);
                loadBannerAd(false);
                loadInterstitialAd(false);
                dialog.dismiss();
                showMessage(null, getText(R.string.btn_consent_no_msg).toString(), true, false);
            }
        });

        dialog.show();
    }

    /**
     * Creates a new AdView inside the container on each call and sets the unit ID and size before
     * loading. The size is computed here if onCreate did not do it.
     */
    private void loadBannerAd(boolean withPersonalization) {
        if (adSize == null && !preferences.isPremium()) {
            adSize = computeAdSize();
        }
        adContainer = findViewById(R.id.adContainerView);
        bannerAd = new AdView(MainActivity.this);
        bannerAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainer.addView(bannerAd);

        AdRequest adRequest;
        if (withPersonalization) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        bannerAd.setAdSize(adSize);

        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                AmbienceApplication.logEvent("my_errors_admob", "Banner - code: " + adError.getCode() + " - " + adError.getMessage());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Removing the placeholder once an ad arrives hands its reserved height over to
                // the loaded banner.
                adContainer.removeView(adPlaceholder);
            }
        });

        bannerAd.loadAd(adRequest);
        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * OK-only dialog with an optional title and message, skipped while finishing. With reloadTabs
     * set, OK also runs resetPager.
     */
    public void showMessage(String title, String message, boolean cancelable, final boolean reloadTabs) {
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, dialogTheme);
        if (title != null) {
            builder.setTitle(title);
        }

        if (message != null) {
            builder.setMessage(message);
        }

        builder.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int id) {
                        dialogInterface.cancel();
                        if (reloadTabs) {
                            resetPager();
                        }
                    }
                });
        builder.setCancelable(cancelable);
        builder.show();
    }

    /**
     * On API 25 (N_MR1) and later with systemLevel, OK opens the storage manager with request code
     * 1, so onActivityResult retries. Otherwise, including the call from that retry, the only
     * button closes the app. freeSpace is shown followed by MB.
     */
    private void showLowSpaceDialog(final boolean systemLevel, String freeSpace) {
        if (isFinishing()) {
            return;
        }

        AmbienceApplication.logEvent("my_errors_dec", "not_enough_free_space");

        String msgText = getText(R.string.alert_free_space_needed) + " " + freeSpace + "MB";
        AlertDialog.Builder builder = new AlertDialog.Builder(this, dialogTheme);
        builder.setIcon(R.drawable.ic_material_warning);
        builder.setTitle(R.string.alert_warning);
        builder.setCancelable(false);
        // ACTION_MANAGE_STORAGE is used only from API 25 on; a failed launch is logged and the
        // dialog closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && systemLevel) {
            builder.setMessage(getText(R.string.alert_free_space_msg1) + "\n\n" + msgText);
            builder.setPositiveButton(R.string.alert_free_space_ok1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int id) {
                    try {
                        startActivityForResult(new Intent(StorageManager.ACTION_MANAGE_STORAGE), 1);
                    } catch (Exception e) {
                        AmbienceApplication.logEvent("my_errors", e.getMessage() != null ? e.getMessage() : "ACTION_MANAGE_STORAGE not found");
                    }
                }
            });
        } else {
            builder.setMessage(getText(R.string.alert_free_space_msg2) + "\n\n" + msgText);
            builder.setPositiveButton(R.string.alert_close_app, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int id) {
                    dialogInterface.cancel();
                    releaseResources();
                    finish();
                }
            });
        }
        builder.show();
    }

    /**
     * Static, with the activity passed in, so other classes can offer the video. Types 1 (sounds)
     * and 2 (favorites) get a watch-or-cancel choice, and declining both types in one instance
     * leads to the global promo if it is enabled and available. Any other type shows the text with
     * OK only.
     */
    public static void showRewardedVideoProposal(final MainActivity activity, String functionality, final int type) {
        AmbienceApplication.logEvent("my_rewarded_video", "video_proposal");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, dialogTheme);
        // 2 = favorites, 1 = sounds
        if (type == 2 || type == 1) {
            rewardType = type;
            // label_reward is formatted with the configured reward duration and appended to the
            // feature text.
            builder.setMessage(functionality + activity.getString(R.string.label_reward, remoteConfig.getConfig().getRewardDuration()));
            builder.setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AmbienceApplication.logEvent("my_rewarded_video", "cancel");
                    dialog.cancel();
                    if (type == 2) {
                        activity.favoritesRewarded = true;
                    }
                    if (type == 1) {
                        activity.soundsRewarded = true;
                    }
                    // global promo
                    if (activity.favoritesRewarded && activity.soundsRewarded) {
                        if (remoteConfig.getConfig().isPromoEnabled()) {
                            if (preferences.isPromoAvailable()) {
                                activity.showPromoDialog(activity);
                            }
                        }
                    }
                }
            });
            builder.setPositiveButton(R.string.label_watch_video, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            rewardRequestTime = System.currentTimeMillis();
                            AmbienceApplication.logEvent("my_rewarded_video", "load_video");

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity, dialogTheme);
                            builder.setTitle(R.string.label_reward_loading);
                            ProgressBar progressBar = new ProgressBar(activity);
                            progressBar.setPadding(50, 50, 50, 50);
                            builder.setView(progressBar);
                            // Stored statically so the load callbacks and releaseResources can
                            // dismiss it. It is cancelable, so the user can close it while
                            // waiting, but the ad load still runs and may show the ad.
                            loadingDialog = builder.create();
                            loadingDialog.setCancelable(true);
                            loadingDialog.show();

                            activity.loadRewardedAd(preferences.isAdPersonalized());
                        }
                    });
        } else {
            builder.setMessage(functionality);
            builder.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int id) {
                    dialogInterface.cancel();
                }
            });
        }
        builder.show();
    }

    /**
     * Offers the global reward (type 3). Cancel records the dismissal time, and watching follows
     * the same loading path as the proposal.
     */
    private void showPromoDialog(final MainActivity activity) {
        // 3 = global reward
        rewardType = 3;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.PromoAlertDialog);
        builder.setTitle(R.string.title_promo);
        builder.setIcon(R.drawable.ic_material_promo);
        builder.setMessage(activity.getString(R.string.msg_promo_global, remoteConfig.getConfig().getPromoDuration()));
        builder.setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AmbienceApplication.logEvent("my_promo", "cancel");
                preferences.setPromoDismissedTime(System.currentTimeMillis());
                dialog.cancel();
            }
        });
        builder.setPositiveButton(R.string.label_watch_video, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                rewardRequestTime = System.currentTimeMillis();
                AmbienceApplication.logEvent("my_promo", "watch");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, preferences.isNightMode() ? R.style.CustomAlertDialogNightMode : R.style.CustomAlertDialog);
                builder.setTitle(R.string.label_reward_loading);
                ProgressBar progressBar = new ProgressBar(activity);
                progressBar.setPadding(50, 50, 50, 50);
                builder.setView(progressBar);
                loadingDialog = builder.create();
                loadingDialog.setCancelable(true);
                loadingDialog.show();

                activity.loadRewardedAd(preferences.isAdPersonalized());
            }
        });

        AlertDialog promoDialog = builder.create();
        promoDialog.show();
        // Button colors are set after show(), because the dialog's buttons exist only once it is
        // shown.
        promoDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, R.color.promoBtnColor));
        promoDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.promoBtnColor));
    }

    /**
     * Tears down in order: save the access count, cancel pending handlers and dialogs, give up
     * focus, unregister receivers, disconnect billing, close the database, cancel the timer,
     * unbind the service and destroy ads. released is set only at the end, so an exception midway
     * leaves it false and a later call runs the steps again.
     */
    private void releaseResources() {
        if (released) {
            return;
        }

        try {
            if (!preferences.isPremium() && !storeChecker.isAmazon()) {
                AmbienceApplication.logEvent("my_number_interstitial", "free_" + freeInterstitialCount);
            }
            AmbienceApplication.logEvent("my_number_direct_pages", String.valueOf(pageVisits));
            preferences.setAccessNumber(accessCount);
            AmbienceApplication.logEvent("my_number_accesses", String.valueOf(accessCount));

            // cancel pending playlist
            cancelPendingPlaylist();

            // retry handler if not null
            if (retryHandler != null && retryRunnable != null) {
                retryHandler.removeCallbacks(retryRunnable);
            }

            // promo handler if not null
            if (promoHandler != null && promoRunnable != null) {
                promoHandler.removeCallbacks(promoRunnable);
            }

            // dismiss loading dialog if it is showing
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // release audio focus
            if (audioManager != null) {
                // Abandoned even while paused, so the system drops the listener.
                audioManager.abandonAudioFocus(audioFocusListener);
            }

            // unregister receivers
            try {
                // Unregistering a receiver that is not registered throws, so failures here are
                // ignored and teardown goes on.
                unregisterReceiver(becomingNoisyReceiver);
                unregisterReceiver(notificationReceiver);
            } catch (Exception ignored) {
            }

            // release billing client
            if (billingClient != null) {
                billingClient.disconnect();
            }

            // close database
            if (database != null) {
                database.close();
                // Nulled so the decryption worker sees the closed database and stops its loop.
                database = null;
            }

            // release timer if active
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            // release connection
            if (serviceBound) {
                // Unbound only while serviceBound is true, and the flag is cleared here because
                // onServiceDisconnected is not called for a normal unbind.
                unbindService(serviceConnection);
                serviceBound = false;
            }

            // release banner ad
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
            }

            // interstitial
            if (interstitialAd != null) {
                AmbienceApplication.logEvent("my_interstitial", "canceled_upon_release");
                interstitialAd = null;
            }

            // other static or shared variables
            playingCount = 0;

            released = true;
        } catch (Exception e) {
            AmbienceApplication.logEvent("my_errors", "releaseResources => " + e.getMessage());
        }
    }

    /**
     * Starts a countdown for threshold ms that ticks every second. Once the time left drops to the
     * fade-out length, the fade starts once; at the end the app releases resources and finishes.
     * With 600,000 ms and a 30,000 ms fade, the fade starts at the first tick with 30 s or less
     * left.
     */
    private void startCountdown(int threshold) {
        viewTimerLabel.setVisibility(View.VISIBLE);
        timerButton.setImageResource(R.drawable.ic_material_timer_off);
        showRemainingTime(viewTimerLabel, threshold);
        // timer
        timer = new CountDownTimer(threshold, 1000) {
            public void onTick(long millisUntilFinished) {
                // isFadingOut keeps the fade from restarting on every tick inside the fade window.
                if (millisUntilFinished <= preferences.getFadeOut() && !soundsService.isFadingOut()) {
                    soundsService.startFadeOut(preferences.getFadeOut());
                }
                showRemainingTime(viewTimerLabel, millisUntilFinished);
            }

            public void onFinish() {
                releaseResources();
                finish();
            }

        }.start();

        // show full screen ad
        showInterstitial("timer");
    }

    /**
     * Removing every callback and message drops all queued ambience loads and the final stop.
     * Nulling the handler marks that no playlist is pending.
     */
    final void cancelPendingPlaylist() {
        if (playlistHandler != null) {
            playlistHandler.removeCallbacksAndMessages(null);
            playlistHandler = null;
        }
    }

    /**
     * Builds the map from spinner position to seconds out of the keys array and restores the saved
     * interval and shuffle setting. On Play it saves them, cancels any pending playlist and starts
     * a new one.
     */
    private void showPlaylistDialog(final boolean systemAmbiences) {
        AmbienceApplication.logEvent("my_list_ambiences", "playlist");
        String timesValues[] = getResources().getStringArray(R.array.alert_playlist_times_values);
        int timesKeys[] = getResources().getIntArray(R.array.alert_playlist_times_keys);
        playlistTimeValues = new SparseIntArray(timesKeys.length);
        for (int i = 0; i < timesKeys.length; i++) {
            playlistTimeValues.put(i, timesKeys[i]);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, dialogTheme);
        builder.setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {
                dialogInterface.dismiss();
            }
        });

        builder.setPositiveButton(R.string.alert_playlist_play, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                AmbienceApplication.logEvent("my_playlist", "time_" + playlistTime);
                AmbienceApplication.logEvent("my_playlist", "random_" + playlistRandom);

                cancelPendingPlaylist();
                preferences.setPlaylistTimeIndex(playlistTimeIndex);
                preferences.setPlaylistRandom(playlistRandom);

                // start playlist
                startPlaylist(systemAmbiences);
            }
        });

        View layout = getLayoutInflater().inflate(R.layout.alert_playlist, null);
        builder.setView(layout);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, timesValues);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner times = layout.findViewById(R.id.spinner_times);
        if (preferences.isNightMode()) {
            times.setBackgroundColor(ContextCompat.getColor(this, R.color.nightModeSpinnerBackground));
            times.setPopupBackgroundResource(R.color.nightModeSpinnerBackground);
        }
        times.setAdapter(dataAdapter);
        times.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports its settled selection after layout, so playlistTime holds
                // the restored interval even if the user changes nothing.
                playlistTimeIndex = parent.getSelectedItemPosition();
                playlistTime = playlistTimeValues.get(playlistTimeIndex);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The saved index must be a valid position in alert_playlist_times_values.
        times.setSelection(preferences.getPlaylistTimeIndex());

        SwitchCompat random = layout.findViewById(R.id.switch_random);
        playlistRandom = preferences.isPlaylistRandom();
        random.setChecked(playlistRandom);
        random.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                playlistRandom = isChecked;
            }
        });

        builder.show();
    }

    /**
     * Schedules the ambiences playlistTime seconds apart, the first one immediately, then a stop
     * after the last one. With three names and 60 s, loads happen at 0, 60,000 and 120,000 ms and
     * the stop at 180,000 ms. An empty list only shows the no-playlist message.
     */
    private void startPlaylist(final boolean systemAmbiences) {
        List<String> list;
        if (systemAmbiences) {
            list = database.getSystemAmbienceNames();
        } else {
            list = database.getCustomAmbienceNames();
        }
        if (list.size() == 0) {
            showMessage(null, getText(R.string.no_playlist).toString(), true, false);
        } else {
            if (playlistRandom) {
                Collections.shuffle(list);
            }

            // A new handler for each playlist. The caller cancels the previous one first, so only
            // one schedule is pending at a time.
            playlistHandler = new Handler();
            int threshold = 0;
            for (final String ambienceName : list) {
                playlistHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAmbience(ambienceName, systemAmbiences, true);
                    }
                }, threshold);
                threshold += (playlistTime * 1000);
            }

            // stop sounds at the end of the playlist
            playlistHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The stop button also calls cancelPendingPlaylist, which drops this handler
                    // and ends the playlist.
                    stopButton.performClick();
                }
            }, threshold);
        }
    }

    /**
     * Replaces what is playing with a stored ambience. Playlist steps switch off the current
     * sounds one by one, while a manual load presses stop, which also cancels any pending
     * playlist. Built-in sounds start by clicking their page buttons and setting their bars. Saved
     * custom sounds start through soundManager after a media store lookup, and missing ones
     * trigger a warning. The title appears only if something started.
     */
    private void loadAmbience(String ambienceName, boolean isSystemAmbience, boolean playlistLoading) {
        if (isSystemAmbience && !playlistLoading) {
            AmbienceApplication.logEvent("my_list_ambiences", ambienceName);
        }

        if (serviceBound && soundsService.getTracks().size() != 0) {
            // Playlist steps avoid the stop button here because clicking it would also cancel the
            // playlist that is running this load.
            if (playlistLoading) {
                // tracks with icon
                List<TrackHolder> customTracks = new ArrayList<>();
                List<TrackHolder> tracks = soundsService.getTracks();
                List<ImageView> icons = new ArrayList<>();
                for (TrackHolder track : tracks) {
                    if (track.getIcon() == null) {
                        customTracks.add(track);
                    } else {
                        icons.add(track.getIcon());
                    }
                }
                for (ImageView icon : icons) {
                    icon.setSoundEffectsEnabled(false);
                    icon.performClick();
                    icon.setSoundEffectsEnabled(true);
                }

                // tracks without icon
                if (customTracks.size() != 0) {
                    for (TrackHolder track : customTracks) {
                        soundManager.onServiceSoundReceived(track);
                    }
                    // update custom sounds list if it is present
                    if (pagerAdapter.getCustomSoundsFragment() != null) {
                        pagerAdapter.getCustomSoundsFragment().reloadCustomSounds();
                    }
                }
            } else {
                // A manual load goes through the stop button, which switches everything off and
                // drops any pending playlist.
                stopButton.performClick();
            }
        }

        List<Map<String, String>> ambiences;
        if (isSystemAmbience) {
            ambiences = database.getSystemAmbience(ambienceName);
        } else {
            ambiences = database.getCustomAmbience(ambienceName);
        }

        if (ambiences != null) {
            List<String> customSoundIds = new ArrayList<>();
            Map<Integer, Integer> volumes = new HashMap<>();
            boolean launchSounds = false;
            boolean customSoundsDeleted = false;
            for (Map<String, String> ambience : ambiences) {

                // Rows whose idBar is "custom" hold a media ID in idBtn. Other rows hold the
                // button and seek bar view IDs as decimal text.
                String idBtn = ambience.get("idBtn");
                String idBar = ambience.get("idBar");
                String volume = ambience.get("volume");

                // check if sound is custom
                if (idBar != null && idBar.equals("custom")) {
                    // insert in hash map
                    if (idBtn != null && volume != null) {
                        // check if sound is present
                        if (database.hasCustomSound(idBtn)) {
                            customSoundIds.add(idBtn);
                            volumes.put(Integer.valueOf(idBtn), Integer.valueOf(volume));
                        } else {
                            customSoundsDeleted = true;
                        }
                    }
                } else {
                    // load sounds
                    soundsService.setAmbienceName(ambienceName);
                    // Rows missing any of the three fields are skipped.
                    if (idBtn != null && idBar != null && volume != null) {
                        int idBtnInt = Integer.parseInt(idBtn);
                        int idBarInt = Integer.parseInt(idBar);
                        int volumeInt = Integer.parseInt(volume);
                        // Views are found in the activity's whole hierarchy, so the page holding
                        // them must be attached to the pager.
                        final ImageView theButton = findViewById(idBtnInt);
                        SeekBar theSeekBar = findViewById(idBarInt);
                        // The click switches the sound on as a tap would, with its click sound
                        // muted, and the bar then sets the saved volume.
                        theButton.setSoundEffectsEnabled(false);
                        theButton.performClick();
                        theButton.setSoundEffectsEnabled(true);
                        theSeekBar.setProgress(volumeInt);
                        launchSounds = true;
                    }
                }
            }

            // load custom sounds
            if (!volumes.isEmpty() && !customSoundIds.isEmpty()) {
                // Built here and filled with each started sound's frame from soundManager.
                SparseArray<Object> refreshedArray = new SparseArray<>();
                // permission check
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // show warning
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, dialogTheme);
                    builder.setMessage(R.string.alert_no_permission);
                    builder.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int id) {
                            dialogInterface.cancel();
                        }
                    });
                    builder.show();
                } else {
                    // Only IDs still present in the database reach this query. Each result is
                    // started with its saved volume.
                    List<SoundItem> sounds = MediaStoreQuery.queryByIds(this, customSoundIds);
                    for (SoundItem sound : sounds) {
                        int idSound = (int) sound.getId();
                        String nameSound = sound.getName();
                        // The volume is looked up by the int media ID; a sound missing from the
                        // map falls back to the default volume.
                        Integer volume = volumes.get(idSound);
                        int volumeSound;
                        if (volume != null) {
                            volumeSound = volume;
                        } else {
                            volumeSound = preferences.getDefVolumeSounds();
                        }
                        Object frame = soundManager.startCustomSound(idSound, volumeSound, nameSound);
                        refreshedArray.append(idSound, frame);
                        launchSounds = true;
                    }
                    if (pagerAdapter.getCustomSoundsFragment() != null) {
                        pagerAdapter.getCustomSoundsFragment().reloadCustomSounds();
                    }
                }
            }

            // warning for at least one custom sound deleted
            if (customSoundsDeleted) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, dialogTheme);
                builder.setMessage(R.string.alert_sound_not_available);
                builder.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int id) {
                        dialogInterface.cancel();
                    }
                });
                builder.show();
            }

            // The title is shown only when at least one built-in or custom sound actually started.
            if (launchSounds) {
                titleView.setText(ambienceName);
                titleView.setSelected(true);
                titleLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A time of 0:00 starts nothing. In duration mode, 1 h 30 min gives 5,400,000 ms and saves 90
     * minutes. In stop-time mode, the next occurrence of that clock time, today or tomorrow, sets
     * the countdown, and the time of day is saved as minutes since midnight; for example, 22:15 is
     * saved as 1335.
     */
    private void applyTimerSelection(final boolean isDuration, int hours, int minutes) {
        if (hours != 0 || minutes != 0) {
            int millisInFuture;

            if (isDuration) {
                // duration
                millisInFuture = (minutes * 60 * 1000);
                millisInFuture += (hours > 0) ? (hours * 60 * 60 * 1000) : 0; // hours
                int minutesTime = ((millisInFuture / 1000) / 60);
                preferences.setTimerMinutes(minutesTime);
                AmbienceApplication.logEvent("my_timer", "duration");
            } else {
                // stop time: calculate duration from local time
                Calendar calNow = Calendar.getInstance();
                Calendar calSet = Calendar.getInstance();

                // Seconds and milliseconds in calSet keep the current values, so the countdown
                // runs to the given minute plus the seconds already passed in the current minute.
                calSet.set(Calendar.HOUR_OF_DAY, hours);
                calSet.set(Calendar.MINUTE, minutes);

                if (calSet.before(calNow)) {
                    // if is before now, add 24 hours
                    calSet.add(Calendar.DATE, 1);
                }
                // A time already past today, such as 06:00 at 23:00, moves to tomorrow and gives
                // about 7 hours. The difference stays under 86,400,000 ms, which fits in an int.
                millisInFuture = (int) (calSet.getTimeInMillis() - calNow.getTimeInMillis());
                // save time
                int minutesTime = (calSet.get(Calendar.HOUR_OF_DAY) * 60) + calSet.get(Calendar.MINUTE);
                preferences.setTimerMinutes(minutesTime);
                AmbienceApplication.logEvent("my_timer", "stop_time");
            }
            preferences.setDurationTimer(isDuration);
            startCountdown(millisInFuture);
        }
    }

    /**
     * Saves the chosen minutes and starts the countdown; for example, 45 minutes becomes 2,700,000
     * ms.
     */
    private void startSelectedTimer() {
        if (timerMinutes != 0) {
            // save minutes
            preferences.setTimerMinutes(timerMinutes);

            startCountdown(timerMinutes * 60 * 1000);
        }
    }

    /**
     * Steps down 1 minute at 5 or below (never below 0), 5 minutes up to 360, and 15 above that.
     * So 375 becomes 360, 10 becomes 5 and 3 becomes 2.
     */
    public void lessTime(View v) {
        if (timerMinutes <= 5) {
            if (timerMinutes >= 1) {
                timerMinutes -= 1;
            }
        } else if (timerMinutes <= 360) {
            timerMinutes -= 5;
        } else {
            timerMinutes -= 15;
        }
        timerSelectedLabel.setText(formatMinutes(timerMinutes));
    }

    /**
     * Steps up 1 minute below 5, 5 minutes from 5 to 359, and 15 from 360 while under 1410. The
     * highest reachable value is 1425, shown as 23:45.
     */
    public void moreTime(View v) {
        if (timerMinutes < 5) {
            timerMinutes += 1;
        } else if (timerMinutes >= 360) {
            if (timerMinutes < 1410) {
                timerMinutes += 15;
            }
        } else {
            timerMinutes += 5;
        }
        timerSelectedLabel.setText(formatMinutes(timerMinutes));
    }

    /**
     * Formats minutes as hh:mm with hours wrapping at 24; 90 gives 01:30.
     */
    private static String formatMinutes(int minutes) {
        int hours = ((minutes / 60) % 24);
        minutes = (minutes % 60);
        return padTwoDigits(hours) + ":" + padTwoDigits(minutes);
    }

    /**
     * The pattern "00" pads to at least two digits: 5 gives 05, and 123 stays 123.
     */
    private static String padTwoDigits(int number) {
        char[] char_array = new char[2];
        Arrays.fill(char_array, '0');
        return new DecimalFormat(String.valueOf(char_array)).format(number);
    }

    /**
     * Tapping the selected preset clears the choice back to 0. Tapping another one clears all
     * highlights, selects it and sets timerMinutes to its value. The lookup uses the views in
     * timerButtonStates from the current dialog, and a view missing from the map counts as not
     * selected.
     */
    public void setTimer(View v) {
        TextView btn = (TextView) v;
        Boolean isTimerButton = timerButtonStates.get(btn);
        if (isTimerButton != null && isTimerButton) {
            // reset
            timerMinutes = 0;
            timerSelectedLabel.setText(formatMinutes(0));
            btn.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            btn.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_btn_timer_off));
            timerButtonStates.put(btn, false);
        } else {
            for (Map.Entry<TextView, Boolean> entry : timerButtonStates.entrySet()) {
                TextView other_btn = entry.getKey();
                other_btn.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                other_btn.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_btn_timer_off));
                timerButtonStates.put(other_btn, false);
            }
            timerButtonStates.put(btn, true);
            btn.setTextColor(ContextCompat.getColor(this, R.color.btnTextColor));
            btn.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_btn_timer_on));

            // timer label
            switch (btn.getId()) {
                // The button ID decides the minutes, and an ID outside the nine presets leaves
                // timerMinutes and the label unchanged.
                case R.id.tv15m:
                    timerMinutes = 15;
                    timerSelectedLabel.setText(formatMinutes(15));
                    break;
                case R.id.tv30m:
                    timerMinutes = 30;
                    timerSelectedLabel.setText(formatMinutes(30));
                    break;
                case R.id.tv45m:
                    timerMinutes = 45;
                    timerSelectedLabel.setText(formatMinutes(45));
                    break;
                case R.id.tv60m:
                    timerMinutes = 60;
                    timerSelectedLabel.setText(formatMinutes(60));
                    break;
                case R.id.tv120m:
                    timerMinutes = 120;
                    timerSelectedLabel.setText(formatMinutes(120));
                    break;
                case R.id.tv180m:
                    timerMinutes = 180;
                    timerSelectedLabel.setText(formatMinutes(180));
                    break;
                case R.id.tv240m:
                    timerMinutes = 240;
                    timerSelectedLabel.setText(formatMinutes(240));
                    break;
                case R.id.tv300m:
                    timerMinutes = 300;
                    timerSelectedLabel.setText(formatMinutes(300));
                    break;
                case R.id.tv360m:
                    timerMinutes = 360;
                    timerSelectedLabel.setText(formatMinutes(360));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides the tapped view and records that the power-saving notice was closed. Turning power
     * saving on in settings clears that record.
     */
    public void closeMessagePowerSaving(View v) {
        v.setVisibility(View.GONE);
        preferences.setPowerSavingMessageClosed(true);
    }

    /**
     * Hides the notice only; unlike hideAudioFocusMessage, audio focus is not given up.
     */
    public void closeMessageAudiofocus(View v) {
        v.setVisibility(View.GONE);
    }
}
