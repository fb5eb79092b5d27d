/*
 * Runs one app-event prediction off the caller's thread: it builds dense features from the
 * lowercased app name and event parameters, and a text feature from the event name, the owner's
 * activity name and the app name. It feeds both into the MTML app-event model. The first predicted
 * label is stored in PredictionHistory under predictionKey, and any label other than "other" goes
 * on to the event logger.
 */
package app.events

import com.facebook.FacebookSdk
import com.facebook.internal.Utility
import app.fensatix.FensaTix
import java.util.Locale
import model.PredictionModel
import org.json.JSONObject

class PredictionTask(val owner: ClickedView, val params: JSONObject?, val eventName: String, val predictionKey: String) : Runnable {

    override fun run() {
        // When FensaTix already marks this instance as crashing, the run ends with no prediction
        // and no history entry.
        if (FensaTix.isCrashing(this)) {
            return
        }

        try {
            val appName = Utility.getAppName(FacebookSdk.getApplicationContext()).lowercase(Locale.getDefault())

            // build dense features
            val denseFeature = PredictionUtils.buildDenseFeatures(appName, params)
            
            // build text features
            val activityName = if (FensaTix.isCrashing(ClickedView::class.java)) null else try {
                owner.activityName
            } catch (ex: Throwable) {
                FensaTix.handleCrash(ClickedView::class.java, ex)
                null
            }
            val textFeature = PredictionUtils.buildTextFeature(eventName, activityName, appName)
            // With no dense features the run ends before the model is called, so nothing is
            // recorded for predictionKey.
            if (denseFeature == null) {
                return
            }
            val dense_features = arrayOf(denseFeature)
            val text_features = arrayOf(textFeature)
            val result = PredictionModel.predict(PredictionModel.ModelType.MTML_APP_EVENT_PREDICTION, dense_features, text_features) ?: return

            // Only the first label is used.
            val prediction = result[0]
            PredictionHistory.addPrediction(predictionKey, prediction)
            if (prediction != "other") {
                ClickedView.EventLogger.processPrediction(ClickedView.companion, prediction, eventName, denseFeature)
            }
        } catch (e: Exception) {
        } catch (ex: Throwable) {
            // Exception subclasses are caught above with no report, so only other Throwables, such
            // as Errors, reach handleCrash.
            FensaTix.handleCrash(this, ex)
        }
    }
}
