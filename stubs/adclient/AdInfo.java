package adclient;

/** Stand-in for the Mobile Ads SDK's ad info (see MobileAds): an ad id. */
public final class AdInfo {
    private final String id;

    public AdInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
