/*
 * Builds the settings screen as one list: onCreateView inflates the binding, creates a
 * SettingsAdapter and appends headers, switches and items in the order they are shown. Each row
 * gets a listener or action object that receives the context, the fragment or the adapter. Current
 * values are read from shared preferences just before the row is added. The binding and adapter
 * are lateinit and set only in onCreateView, so onClick and getContainer depend on it having run.
 * Theme colour changes are handled inline, and a banner ad is shown with its state observed for
 * the life of the view.
 */
package app.home

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import analytics.AnalyticsEvents
import app.binding.EmptyListBindingBase
import app.task.LanguageResources
import app.ui.list.SettingsAdapter
import app.ui.list.ThemeColorListener
import best.getitdone.ads.AdsManager
import util.ThemeColorUtils
import com.all.social.video.downloader.R
import com.video.downloader.activity.MainActivity
import app.preference.PreferenceHelper
import app.preference.PreferenceHelper as BooleanPreferenceHelper
import theme.ThemeStyles

class SettingsFragment : AbstractMainFragment(), View.OnClickListener {

    companion object {
        const val INITIAL_POSITION = 0
    }

    lateinit var binding: EmptyListBindingBase
    lateinit var adapter: SettingsAdapter

    override fun onClick(view: View) {
        // Clicks that arrive after the fragment is detached, after its view is gone or while it is
        // being removed are dropped, so requireActivity below cannot throw.
        if (activity == null || this@SettingsFragment.view == null || isRemoving) {
            return
        }
        when (view) {
            binding.ivBack -> {
                (requireActivity() as MainActivity).onBackPressed()
            }
        }
    }

    override fun getContainer(): ViewGroup? {
        // Returns the same layout the banner is shown in; before onCreateView has set binding this
        // access throws because the property is lateinit.
        return binding.bannerAdLayout
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AnalyticsEvents.logScreenView("SettingsScreenView")
        binding = EmptyListBindingBase.inflate(inflater, container, false)
        adapter = SettingsAdapter(layoutInflater).also { binding.list.adapter = it }

        val ctx = requireContext()
        // contains yields null for a missing key, and the elvis turns that into false, so an unset
        // preference and a stored false both show the switch off.
        val dark = PreferenceHelper.preferences(ctx).run {
            if (contains("pref_dark_mode")) getBoolean("pref_dark_mode", false) else null
        } ?: false
        adapter.addSwitch(
            iconRes = R.drawable.ic_mode_night,
            title = getString(R.string.settings_dark_mode_title),
            checked = dark,
            listener = DarkModeSwitchListener(ctx, this),
        )

        adapter.addHeader(getString(R.string.settings_group_download))

        // The auto-add-to-gallery row exists only below Android 10 (API 29); on newer devices the
        // list has no such switch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val autoGallery = PreferenceHelper.preferences(ctx).getBoolean("pref_auto_add_to_gallery", false)
            adapter.addSwitch(
                iconRes = R.drawable.ic_library_add,
                title = getString(R.string.settings_auto_add_to_gallery),
                checked = autoGallery,
                listener = AutoGalleryPrefSetter(ctx),
            )
        }
        // Unlike the other download switch, wifi-only defaults to true when the key has never been
        // written.
        val wifiOnly = PreferenceHelper.preferences(ctx).getBoolean("pref_download_with_wifi_only", true)
        adapter.addSwitch(
            R.drawable.ic_wifi, getString(R.string.settings_download_with_wifi_only), wifiOnly,
            WifiOnlySettingListener(ctx)
        )

        (requireActivity() as MainActivity).configViewModel?.apply {
            // When configViewModel is null this whole block is skipped: no upgrade group and no
            // purchase observation.
            if (!isAdsEnabled()) {
                adapter.addHeader(getString(R.string.settings_group_upgrade))
                adapter.addItem(R.drawable.icon_block, getString(R.string.settings_remove_ads), null, OpenShopAction(this@SettingsFragment))
            }

            // Tied to viewLifecycleOwner, so the observer stops receiving purchase updates once
            // the view is destroyed.
            observePurchases(viewLifecycleOwner, UpgradeLabelObserver(this, this@SettingsFragment, ctx))
        }

        val noti = BooleanPreferenceHelper.getBoolean(ctx, "pref_noti5_download", true)
        // The adapter itself is handed to this listener, alongside the two sub-switches added
        // right after.
        adapter.addSwitch(R.drawable.ic_notifications, getString(R.string.settings_group_notifications), noti, NotificationSettingListener(ctx, adapter))

        val notiDownloadCompleted = BooleanPreferenceHelper.getBoolean(ctx, "pref_noti5_download_completed", true)
        // Both sub-switches receive !noti as their last argument, so with the master switch off
        // (noti false) they are added with that flag true.
        adapter.addSubSwitch(null, getString(R.string.settings_noti5_download_completed), notiDownloadCompleted, DownloadCompletedSettingListener(ctx), !noti)

        val notiDownloadFailed = BooleanPreferenceHelper.getBoolean(ctx, "pref_noti5_download_failed", true)
        adapter.addSubSwitch(null, getString(R.string.settings_noti5_download_failed), notiDownloadFailed, DownloadFailedSwitchListener(ctx), !noti)

        adapter.addHeader(getString(R.string.settings_group_other))

        // A null or empty stored code falls back to "en"; for example a stored "fr" builds the key
        // "language_fr_title" and an empty one builds "language_en_title".
        val languageCode = requireContext().run { PreferenceHelper.preferences(this).getString("pref_language_code", "") }
                .let { if (it.isNullOrEmpty()) "en" else it }
        val languageName = LanguageResources.localizedString(ctx, "language_${languageCode}_title")
        adapter.addItem(R.drawable.icon_language, getString(R.string.settings_language), languageName, OpenLanguageAction(this))

        adapter.addItem(R.drawable.icon_stars, getString(R.string.settings_rate_us), null, RateAppAction(ctx))
        adapter.addItem(R.drawable.ic_public, getString(R.string.settings_more_apps), null, OpenPublisherAction(ctx))
        adapter.addItem(R.drawable.ic_feedback, getString(R.string.settings_feedback), null, SendFeedbackEmailAction(this))
        adapter.addItem(R.drawable.ic_share, getString(R.string.settings_share_app), null, ShareAppAction(ctx, this))
        adapter.addItem(R.drawable.ic_help_filled, getString(R.string.settings_how_to_use), null, HowToUseAction(this))

        adapter.themeColorListener = object : ThemeColorListener {
            // position indexes both ThemeStyles.themeFor and themePrimaryColors, so both must hold
            // the same number of entries.
            override fun onThemeColorSelected(position: Int) {
                requireContext().apply {
                    // The chosen index is saved before the theme is applied, so the stored value
                    // is already in place when openSettings runs.
                    PreferenceHelper.preferences(this).edit().putInt("pref_theme_color", position).apply()
                }
                (requireActivity() as MainActivity).apply {
                    setTheme(ThemeStyles.themeFor(position))

                    val color = requireContext().run {
                        ThemeColorUtils.resolveColor(this, LanguageResources.themePrimaryColors[position])
                    }
                    openSettings(false)
                    // The status bar colour set below only takes effect when the window draws
                    // system bar backgrounds and the status bar is not translucent, hence these
                    // two flag changes first.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    window.statusBarColor = color
                }
            }
        }

        binding.ivBack.setOnClickListener(this)

        AdsManager.apply {
            showBanner(requireActivity(), binding.bannerAdLayout)
            observeAdState(viewLifecycleOwner, AdsPaddingObserver(this@SettingsFragment))
        }

        return binding.root
    }
}
