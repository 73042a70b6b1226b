/*
 * Reads key and value pairs from a bundled XML resource into a map when it is constructed and
 * serves them through typed getters.
 */
package config;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

import it.mm.android.ambience.R;

/**
 * The app's remote configuration. No configuration server is reached: the values are the defaults
 * shipped in res/xml/remote_config_defaults.xml, read once.
 */
public class RemoteConfig {

    private final Config config;

    public RemoteConfig(Context context) {
        // Parsing happens once, in the constructor, and a parse failure escapes as
        // IllegalStateException.
        config = new Config(readDefaults(context));
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Walks the pull-parser events, keeping the current element name and the last key text. Text
     * inside a key element sets the key, and text inside a value element is stored under that key.
     * For example, <key>promo_enabled</key><value>true</value> stores "true" under promo_enabled.
     */
    private static Map<String, String> readDefaults(Context context) {
        Map<String, String> values = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.remote_config_defaults)) {
            String key = null;
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("value".equals(tag) && key != null) {
                        // A value start tag first stores "" under the current key, so an empty
                        // value element still leaves an entry; text that follows overwrites it.
                        values.put(key, "");
                    }
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    // The key stays set after its value is read, so a second value element before
                    // the next key overwrites the same entry.
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    values.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    // Clearing the tag at each end tag stops whitespace between elements from
                    // being read as key or value text.
                    tag = null;
                }
            }
        } catch (Exception e) {
            // Any parser or I/O failure is wrapped, so the caller sees a single unchecked failure.
            throw new IllegalStateException("The remote config defaults cannot be read", e);
        }
        return values;
    }

    /**
     * The values, by name. Durations named in hours are hours; delays are milliseconds.
     */
    public static final class Config {
        /**
         * The parsed map is held as given, without a copy.
         */
        private final Map<String, String> values;

        Config(Map<String, String> values) {
            this.values = values;
        }

        private String text(String key) {
            String value = values.get(key);
            // A missing key reads as "", so text getters never return null.
            return value == null ? "" : value;
        }

        private long number(String key) {
            // Long.parseLong("") throws NumberFormatException, so every numeric getter throws on a
            // key that is missing or empty, each time it is called.
            return Long.parseLong(text(key));
        }

        /**
         * The int getters narrow with a cast, so a value beyond the int range wraps around instead
         * of failing.
         */
        public int getMaxInterstitialFailures() { return (int) number("max_interstitial_failures"); }
        public long getInterstitialRetryDelay() { return number("interstitial_retry_delay"); }
        public long getInterstitialRetryDelayCode3() { return number("interstitial_retry_delay_code3"); }
        public long getMinAccessesForAppOpen() { return number("min_accesses_app_open"); }
        public long getMinAccessesForAds() { return number("min_accesses_ads"); }
        public int getRewardDuration() { return (int) number("reward_duration"); }
        public int getRewardDurationPromo() { return (int) number("reward_duration_promo"); }
        public long getPromoInterval() { return number("promo_interval"); }
        /**
         * parseBoolean is true only for "true" in any case; "", "1" and "yes" all read as false.
         */
        public boolean isPromoEnabled() { return Boolean.parseBoolean(text("promo_enabled")); }
        public long getPromoDelay() { return number("promo_delay"); }
        public int getPromoDuration() { return (int) number("promo_duration"); }
        public int getPagesBeforeInterstitial() { return (int) number("pages_before_interstitial"); }
        public int getMaxCustomSounds() { return (int) number("max_custom_sounds"); }
        public int getFreeSoundLimit() { return (int) number("free_sound_limit"); }
        public int getInterstitialFrequency() { return (int) number("interstitial_frequency"); }
        public String getFaqQuestion1() { return text("faq_question_1"); }
        public String getFaqAnswer1() { return text("faq_answer_1"); }
        public String getFaqQuestion2() { return text("faq_question_2"); }
        public String getFaqAnswer2() { return text("faq_answer_2"); }
        public String getFaqQuestion3() { return text("faq_question_3"); }
        public String getFaqAnswer3() { return text("faq_answer_3"); }
        public String getFaqQuestion4() { return text("faq_question_4"); }
        public String getFaqAnswer4() { return text("faq_answer_4"); }
        public String getFaqQuestion5() { return text("faq_question_5"); }
        public String getFaqAnswer5() { return text("faq_answer_5"); }
    }
}
