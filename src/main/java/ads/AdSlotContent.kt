package ads

/** What a native placement shows: an AdMob NativeAd, a MAX native view, or another ad object. */
class AdSlotContent(val ad: Any?)
