package ads

/** The layout a MAX native ad of one placement is rendered into, and the ids of its views. */
class NativeConfig(
    val layoutId: Int,
    val iconViewId: Int,
    val titleViewId: Int,
    val bodyViewId: Int,
    val mediaContentViewGroupId: Int,
    val optionsContentViewGroupId: Int,
    val ctaButtonId: Int,
)
