/*
 * Forwards the outcome of an AppsFlyer request to the info log, including the error code and
 * message when it fails.
 */
package app.attribution

import app.logging.GetItDoneLogger.LogFacade
import com.appsflyer.attribution.AppsFlyerRequestListener

class AppsFlyerRequestLogger: AppsFlyerRequestListener {
    override fun onError(errorCode: Int, errorMessage: String) {
        LogFacade.info("AppsflyerWrapper start onError $errorCode , $errorMessage")
    }

    override fun onSuccess() {
        LogFacade.info("AppsflyerWrapper start onSuccess")
    }
}
