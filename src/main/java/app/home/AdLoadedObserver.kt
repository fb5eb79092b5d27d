/*
 * Watches the ads config map and sets the LoadingFragment's adLoaded flag once the
 * "select_language" slot holds an ad, which lets the loading poll leave early.
 */
package app.home

import androidx.lifecycle.Observer
import ads.AdSlotContent

class AdLoadedObserver(
    private val fragment: LoadingFragment
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val hashMap = value as HashMap<String, AdSlotContent?>
        val adSlotContent = hashMap["select_language"]

        if (adSlotContent != null) {
            fragment.run {
                val adResponseObject = adSlotContent.ad
                if (adResponseObject != null) {
                    // Only ever set to true here; a later map without the ad leaves the flag set.
                    adLoaded.set(true)
                }
            }
        }
    }
}
