package app.events;

import com.facebook.appevents.suggestedevents.PredictionHistoryManager;

/** Remembers each prediction by its view path, through the Facebook SDK's history. */
public final class PredictionHistory {
    private PredictionHistory() {
    }

    public static void addPrediction(String key, String prediction) {
        PredictionHistoryManager.addPrediction(key, prediction);
    }
}
