package adrequest;

/** Stand-in for the Mobile Ads SDK's request kind (see MobileAds): which ad id is asked for. */
public final class RequestType {
    private final String adId;

    public RequestType(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }
}
