/*
 * Shows one native ad on a sponsor page. onCreateView inflates the page, keeps the container and
 * two placeholder text views, and starts a request through loadAd. When an ad arrives, the load
 * callback stores it in nativeAd, fills the ad view's asset slots through populateAdView, shows
 * the ad view and hides the placeholders. A failed load only logs an event, so the placeholders
 * stay on screen. The nativeAd field is shared by the load callback and onDestroyView, which
 * destroys whatever ad it holds when the view goes away.
 */
package app.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import it.mm.android.ambience.AmbienceApplication;
import it.mm.android.ambience.MainActivity;
import it.mm.android.ambience.R;

public class SponsorFragment extends BasePageFragment {

    /**
     * Most recently loaded ad. Both the load callback and onDestroyView call destroy on it.
     */
    private NativeAd nativeAd;
    /**
     * Root of the inflated page. loadAd takes its context from it, and the load callback looks up
     * the native ad view inside it.
     */
    private ViewGroup adContainer;
    /**
     * The title and the not-available text stay visible until an ad is bound, and then the load
     * callback sets both to GONE.
     */
    private TextView titleView;
    private TextView notAvailableView;

    @Override public void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);}

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment attaches the returned view
        // itself.
        adContainer = (ViewGroup) inflater.inflate(R.layout.page_sponsor, container, false);
        titleView = adContainer.findViewById(R.id.adTitle);
        notAvailableView = adContainer.findViewById(R.id.nativeNotAvailable);
        // A request is started on every view creation, so a recreated view issues its own ad
        // request.
        loadAd();
        return adContainer;
    }

    private void loadAd() {
        // Logged before the loader is built, so request counts can be set against the
        // load_failure_ and type_ events logged later.
        AmbienceApplication.logEvent("my_native", "request");
        final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
        // The loader reads its context from adContainer, so loadAd can only run after onCreateView
        // has assigned it.
        AdLoader.Builder builder = new AdLoader.Builder(
                adContainer.getContext(),
                ADMOB_AD_UNIT_ID
        );
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // Any exception while binding is caught and logged with its message. If populating
                // fails, the visibility changes below are skipped and the placeholders stay shown.
                try {
                    // Stored before populating, so onDestroyView can still destroy the ad if
                    // populating throws. An ad from an earlier view's request is destroyed first.
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                    nativeAd = ad;
                    NativeAdView adView = adContainer.findViewById(R.id.nativeAdView);
                    populateAdView(ad, adView);
                    adView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.GONE);
                    notAvailableView.setVisibility(View.GONE);
                } catch (Exception e) {
                    AmbienceApplication.logEvent("my_native", "load_exception: " + e.getMessage());
                }
            }
        });

        // Video assets in the ad start muted.
        NativeAdOptions nativeOptions =
                new NativeAdOptions.Builder()
                        .setVideoOptions(
                                new VideoOptions.Builder()
                                        .setStartMuted(true)
                                        .build())
                        .build();
        builder.withNativeAdOptions(nativeOptions);

        AdListener adListener =
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // The error code is built into the event name, so for example code 3 is
                        // logged as load_failure_3.
                        AmbienceApplication.logEvent("my_native", "load_failure_" + error.getCode());
                    }
                };
        builder.withAdListener(adListener);

        AdLoader adLoader = builder.build();

        // The preference is read at request time, so a changed setting applies to the next view
        // creation.
        if (MainActivity.preferences.isAdPersonalized()) {
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            // Request non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adLoader.loadAd(
                    new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build());
        }
    }

    /**
     * Registers each layout child as an asset slot, then fills the slots. The headline is always
     * set. Every other asset is hidden when the ad returns null for it, and otherwise shown with
     * the ad's value.
     */
    private void populateAdView(NativeAd nativeAd, NativeAdView adView) {
        // The slots must be registered first, because the getters below read them back and
        // setNativeAd binds the ad to them.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Hide the optional assets that the ad doesn't provide.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // The icon uses GONE, which frees its space, while the other missing assets use INVISIBLE
        // and keep theirs.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        // The store asset also decides the logged type: without a store the ad is logged as
        // type_content, with one as type_install.
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
            AmbienceApplication.logEvent("my_native", "type_content");
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            AmbienceApplication.logEvent("my_native", "type_install");
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
        // Checked after binding. An ad with video logs type_install_video on top of the type_
        // event logged above.
        if (nativeAd.getMediaContent().hasVideoContent()) {
            AmbienceApplication.logEvent("my_native", "type_install_video");
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Releases the held ad along with the views it was bound to.
        if (nativeAd != null) {
            nativeAd.destroy();
        }

    }

}
