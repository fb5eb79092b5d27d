/*
 * Both methods only forward to FeatureExtractor and add null handling: null params give null dense
 * features, and a null activity name is passed as an empty string.
 */
package app.events;

import com.facebook.appevents.suggestedevents.FeatureExtractor;
import org.json.JSONObject;

/** The features the on-device event model reads, from the Facebook SDK's FeatureExtractor. */
public final class PredictionUtils {
    /**
     * No instances; the class offers only static calls.
     */
    private PredictionUtils() {
    }

    public static float[] buildDenseFeatures(String appName, JSONObject params) {
        return params == null ? null : FeatureExtractor.getDenseFeatures(params, appName);
    }

    public static String buildTextFeature(String eventName, String activityName, String appName) {
        return FeatureExtractor.getTextFeature(eventName, activityName == null ? "" : activityName, appName);
    }
}
