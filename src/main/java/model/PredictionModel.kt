/*
 * Maps the app's model type to the SDK's task and forwards prediction calls to ModelManager,
 * returning whatever array or null it gives.
 */
package model

import com.facebook.appevents.ml.ModelManager

/** The Facebook SDK's on-device models ([ModelManager]). */
object PredictionModel {
    enum class ModelType(val task: ModelManager.Task) {
        MTML_APP_EVENT_PREDICTION(ModelManager.Task.MTML_APP_EVENT_PREDICTION),
    }

    @JvmStatic
    fun predict(type: ModelType, denseFeatures: Array<FloatArray>, textFeatures: Array<String>): Array<String>? =
        ModelManager.predict(type.task, denseFeatures, textFeatures)
}
