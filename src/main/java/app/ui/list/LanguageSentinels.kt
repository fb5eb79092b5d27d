package app.ui.list

import language.LanguageItem

/** The two placeholder rows of the language list: a native ad and an ad container. */
object LanguageSentinels {
    val nativeAdItem = LanguageItem("native_ad")
    val adContainerItem = LanguageItem("ad_container")
}
