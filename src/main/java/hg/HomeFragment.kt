/*
 * Runs the home screen, where a link is typed or pasted and submitted, and where the current
 * download tasks are listed. Clicks and callbacks mostly publish to LiveData fields, and observers
 * set up in onCreateView act on those fields. The download button feeds urlSubmitLiveData,
 * possibly after an interstitial; its observer checks context, connectivity, link support and,
 * below Android 10, storage permission, then either republishes a cached result or starts a check.
 * Login commands pass through loginActionLiveData as strings that open dialogs. onCreateView may
 * also show a first-launch tutorial overlay, and onDestroyView unwinds the adapter, ads, parsers
 * and repository callback.
 */
package hg

import app.home.*

import ads.AdPlacements
import analytics.AnalyticsEvents
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.p_2
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.attribution.AppsFlyerWrapper
import best.getitdone.ads.AdsManager
import clipboard.ClipboardUtils
import com.all.social.video.downloader.R
import com.google.android.gms.internal.ads.hf_2
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.activity.MainActivity
import com.video.downloader.adapter.DownloadMediaInfoTaskAdapter
import com.video.downloader.player.PlayerActivity
import app.binding.DownloadScreenBindingBase
import app.dialog.DownloadSheetFragment
import app.dialog.DeleteMediaListener as DeleteConfirmListener
import app.dialog.DownloadConfirmDialog as DownloadWithCellularDialog
import app.dialog.InvalidUrlDialog as InvalidUrlBottomSheet
import app.dialog.CancelCallbackListener as LoginDismissListener
import app.dialog.NegativeClickListener as LoginNegativeListener
import app.dialog.PositiveClickListener as LoginPositiveListener
import app.dialog.NegativeClickListener as LogoutNegativeListener
import app.dialog.ConfirmClickListener as LogoutPositiveListener
import app.dialog.MediaInfoDetailDialog
import app.dialog.DismissCancelListener as RequireLoginDismissListener
import app.dialog.RequireLoginNegativeListener
import app.dialog.RequireLoginPositiveListener
import lorvevo.FacebookSession
import com.video.downloader.data.MediaInfo
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import remoteconfig.RemoteConfigFetchListener
import app.remoteconfig.RemoteConfigReader
import app.media.MediaUrlResolver
import shapes.CircleShape
import showcase.CircularRevealAnimationFactory
import showcase.FadeAnimationFactory
import showcase.ShowcaseView
import targets.ViewTarget
import app.task.JsonUtils
import app.task.NetworkUtils
import viewmodel.DownloadingMediaViewModel
import java.util.concurrent.atomic.AtomicBoolean

class HomeFragment : AbstractMainFragment(), View.OnClickListener {

    /**
     * Assigned in onCreateView; every method here that touches it, isTutorialShown included,
     * throws UninitializedPropertyAccessException if called before the first view is created.
     */
    lateinit var binding: DownloadScreenBindingBase

    /**
     * Registered anew in each onCreateView and stays null before that; the submit observer
     * launches it with a safe call, so a null launcher means no permission request is made.
     */
    var storagePermissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * Registered in onCreateView with a LoginResultCallback that is given this fragment.
     */
    var permissionLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Kept so the first download-button click can hide the first-launch overlay and drop the
     * reference, which stops it from being hidden twice.
     */
    private var tutorialOverlay: ShowcaseView? = null

    /**
     * A non-empty list opens the download sheet; an empty list turns the input red and shows a
     * no-media toast.
     */
    val mediaListLiveData = MutableLiveData<List<MediaInfo>>()
    /**
     * Any non-null value first dismisses the "CheckURLProgress" dialog; only true shows a new one,
     * so false just closes it and null is ignored.
     */
    val checkingUrlLiveData = MutableLiveData<Boolean>()

    /**
     * The same instance is added in onResume and removed in onPause; a new instance would not
     * match the registered observer and could not be removed.
     */
    private val downloadStateListener = UrlCheckObserver(this)

    /**
     * Holds one of "show_logout", "show_login" or "show_require_login"; the empty string means
     * idle. The observer resets it to empty before acting, so a re-delivered value never opens a
     * second dialog.
     */
    val loginActionLiveData = MutableLiveData("")

    private var wasLoggedIn = false

    /**
     * One-shot flag: the submit observer raises it for an unsupported link, and its own observer
     * lowers it before showing the bottom sheet.
     */
    private val invalidUrlLiveData = MutableLiveData(false)

    /**
     * Holds a link waiting to be processed; the observer sets it back to null first, so each
     * submit is handled once and a re-created view does not resubmit the last link.
     */
    val urlSubmitLiveData = MutableLiveData<String>()

    /**
     * Set when onCreateView has filled the input itself, from an argument link or the demo link;
     * it makes the next onResume skip its delayed task once.
     */
    private val pendingAutoFill = AtomicBoolean(false)

    /**
     * Filled from the "demo_video_link" remote config key on first open, and emptied again
     * whenever a non-empty media list arrives.
     */
    private var demoVideoLink = ""

    /** The row refresh this view gave the repository, taken back when the view goes. */
    private var rowRefresh: ((MediaInfo) -> Unit)? = null

    /**
     * Removes the observer that onResume added, so each resume/pause pair adds and removes exactly
     * one registration.
     */
    override fun onPause() {
        MediaUrlResolver.urlUpdates.removeObserver(downloadStateListener)
        super.onPause()
    }

    /**
     * Registers the URL-update listener on every resume. When a view exists, it posts a delayed
     * task unless the input was just auto-filled or the tutorial mask is showing.
     */
    override fun onResume() {
        super.onResume()
        MediaUrlResolver.urlUpdates.observe(viewLifecycleOwner, downloadStateListener)

        if (view == null) return

        // Two cases skip the 200 ms task: the one resume right after onCreateView auto-filled the
        // input, and any resume while the tutorial mask is visible.
        if (!pendingAutoFill.get() && !isTutorialShown()) {
            view?.postDelayed(androidx.activity.b_2(this, 3), 200L)
        }
        // Only reached when a view exists. Clearing the flag here means it suppresses exactly one
        // delayed task, and later resumes post it again.
        pendingAutoFill.set(false)
    }

    /**
     * Picks the action by comparing v with each bound view in turn; a null v matches none of them.
     * Most header buttons are ignored while the tutorial mask is visible. The download and paste
     * buttons are not gated this way, so the tutorial can be finished through the download button.
     */
    override fun onClick(v: View?) {
        // Runs before the attachment check; markActivityBusy makes its own activity check, so
        // calling it while detached does nothing.
        markActivityBusy()
        if (activity == null || view == null || isRemoving) {
            return
        }

        val mainActivity = requireActivity() as MainActivity

        if (binding.ivDownload == v && !isTutorialShown()) {
            mainActivity.showFragment(
                DownloadedHistoryFragment(),
                "FragmentDownloadedHistory",
                true
            )
            return
        }

        if (binding.ivRemoveAds == v && !isTutorialShown()) {
            if (activity != null) {
                val activity = requireActivity() as MainActivity
                activity.openShop(null)
            }
            return
        }

        if (binding.ivSettings == v && !isTutorialShown()) {
            mainActivity.openSettings(true)
            return
        }

        if (binding.ivTutorial == v && !isTutorialShown()) {
            mainActivity.openTutorial()
            return
        }

        // Posts a command instead of opening the dialog here; the loginActionLiveData observer in
        // onCreateView picks the logout or login dialog and resets the command.
        if (binding.ivLoginFbStatus == v && !isTutorialShown()) {
            if (FacebookSession.isLoggedIn()) {
                loginActionLiveData.value = "show_logout"
            } else {
                loginActionLiveData.value = "show_login"
            }
            return
        }

        // Submits the current input. It may show an interstitial first, then logs click analytics
        // and dismisses the tutorial overlay if one is up.
        if (binding.fabDownload == v) {
            if (activity != null) {
                // Read once at click time; the interstitial callback submits this captured text,
                // not whatever the field holds when the callback runs.
                val inputUrl = binding.urlInputView.getText()

                // Defaults to showing the interstitial. Only a real Boolean under
                // "show_inter_button_download" overrides it, so a missing key or a value of
                // another type, such as the string "false", keeps it true.
                var isShowInterstitial =
                    true
                if (AdsManager.adsConfig["show_inter_button_download"] is Boolean) {
                    isShowInterstitial =
                        (AdsManager.adsConfig["show_inter_button_download"] as Boolean)
                }

                if (isShowInterstitial) {
                    // During the tutorial the interstitial is only shown when remote config allows it
                    if (isTutorialShown() && !RemoteConfigReader.getBoolean("show_inter_click_tut_download")) {
                        urlSubmitLiveData.value = inputUrl
                    } else {
                        // Here the submission happens only inside the callback passed to
                        // showInterstitial, so it depends on AdsManager invoking that callback.
                        AdsManager.showInterstitial(
                            requireActivity(),
                            "fab_download"
                        ) {
                            urlSubmitLiveData.value = inputUrl
                        }
                    }
                } else {
                    urlSubmitLiveData.value = inputUrl
                }

                val remoteConfig = hf_2.a()
                remoteConfig.fetch(1200L).addOnCompleteListener(RemoteConfigFetchListener(remoteConfig, 0))

                // The counter is incremented before the comparison. A value of exactly 1
                // afterwards picks "first_click_fab_download", and any other value picks
                // "click_fab_download".
                val eventName = if (1L == ++p_2.r) {
                    "first_click_fab_download"
                } else {
                    "click_fab_download"
                }

                // Analytics errors are swallowed so the rest of the click handling, including the
                // saved count and overlay hiding, still runs.
                try {
                    Firebase.analytics.logEvent(eventName, null)
                } catch (e: Throwable) {
                }
                AppsFlyerWrapper.logEvent2(eventName, null)

                // The stored count is the incremented value, so it matches the count behind the
                // event name chosen above.
                val clickCount = p_2.r
                AnalyticsEvents.preferences.edit()
                    .putLong("click_fab_download_count", clickCount).apply()

                // Tutorial clicks get an extra event on top of the regular click event.
                if (isTutorialShown()) {
                    try {
                        Firebase.analytics.logEvent("click_tut_download", null)
                    } catch (e: Throwable) {
                    }
                    AppsFlyerWrapper.logEvent2("click_tut_download", null)
                }

                // The overlay is hidden on the first click and the reference is cleared;
                // tutorialMaskBg visibility is not changed here.
                tutorialOverlay?.let {
                    it.hide()
                    tutorialOverlay = null
                }
            }
            return
        }

        // Copies any clipboard text into the input without checking that it is a supported link,
        // unlike pasteFromClipboard.
        if (binding.fabPasteLink == v) {
            ClipboardUtils.getClipboardText(requireContext())?.let {
                binding.urlInputView.setText(it.toString())
            }
            return
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Logged each time the view is created, so returning from the back stack logs the screen
        // again.
        AnalyticsEvents.logScreenView("HomeScreenView")
        binding = DownloadScreenBindingBase.inflate(
            inflater,
            container,
            false
        )
        // The paste action inside the input field behaves like the paste button, but it also marks
        // the activity busy first.
        binding.urlInputView.setOnPasteClickListener {
            markActivityBusy()

            ClipboardUtils.getClipboardText(requireContext())?.let {

                binding.urlInputView.setText(it.toString())
            }
        }

        // The repository is app-wide and outlives this view, which is why its onMediaInfoChanged
        // callback is set below and cleared in onDestroyView.
        val repo = VideoDownloaderApplication.instance.repository
        val adapter = DownloadMediaInfoTaskAdapter(repo, binding.rvList, 0, false)
        // Only completed media open the player; clicks on unfinished items do nothing beyond
        // marking the activity busy.
        adapter.onItemClick = { media ->
            markActivityBusy()

            if (media.isCompleted()) {
                PlayerActivity.Launcher.start(
                    requireContext(), media,
                    media.filePath
                )
            }
        }
        adapter.onShareClick = { media ->
            markActivityBusy()

            repo.shareMedia(requireContext(), media)
        }
        // Any info dialog already open under the same tag is dismissed first, so at most one
        // detail dialog is shown.
        adapter.onInfoClick = { media ->
            markActivityBusy()

            val existingFragment =
                parentFragmentManager.findFragmentByTag("DialogMediaInfoDetail")
            (existingFragment as? DialogFragment)?.dismiss()

            MediaInfoDetailDialog(media).show(
                parentFragmentManager,
                "DialogMediaInfoDetail"
            )
        }
        // The confirmation is not cancelable, so it closes only through Cancel or OK; only OK runs
        // DeleteConfirmListener with this media.
        adapter.onDeleteClick = { media ->
            markActivityBusy()

            requireContext().run {
                AlertDialog.Builder(this).setMessage(
                    this.getString(
                        R.string.confirm_delete_file_message
                    )
                )
                    .setNegativeButton(R.string.cancel_button_label, DismissClickListener()).setPositiveButton(
                        R.string.ok_button_label,
                        DeleteConfirmListener(media)
                    ).setCancelable(false).create().show()
            }
        }
        // A retry first asks the repository whether cellular use needs confirmation. If it does,
        // the download starts only through the dialog's CellularDownloadCallback; otherwise
        // startDownload runs at once with false.
        adapter.onRetryClick = { media ->
            markActivityBusy()

            if (context != null) {
                val context: Context = requireContext()
                val isRequiredConfirm = repo.isCellularConfirmRequired(context)
                if (isRequiredConfirm) {
                    DownloadWithCellularDialog(
                        media,
                        CellularDownloadCallback(
                            repo,
                            media
                        )
                    ).show(parentFragmentManager, "DialogDownloadWithCellular")
                } else {
                    repo.startDownload(
                        media, false
                    )
                }
            }
        }
        // The grid type is set before updateLayout, and both run before refreshItems and before
        // the adapter is attached to the list.
        adapter.gridType = 0
        adapter.updateLayout()
        adapter.refreshItems()
        binding.rvList.setAdapter(adapter)
        // A null item animator turns off RecyclerView change animations, so row refreshes from
        // notifyItemChanged redraw without animating.
        binding.rvList.setItemAnimator(null)

        // The ViewModel is scoped to this fragment, so the same instance is returned when the view
        // is re-created.
        val downloadingViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(
                requireActivity().application
            )
        )
            .get(DownloadingMediaViewModel::class.java)
        // Downloading media reach MediaListObserver, which is handed this fragment.
        downloadingViewModel.downloadingMedia.observe(viewLifecycleOwner, MediaListObserver(this))
        mediaListLiveData.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                // On success the input's text colour goes back to the theme's edit colour, undoing
                // the error colour set on an empty result.
                val colorTextEdit = TypedValue()
                binding.urlInputView.getContext().getTheme()
                    .resolveAttribute(R.attr.textColorEdit, colorTextEdit, true)
                binding.urlInputView.setTextColor(colorTextEdit.data)

                val isTutorialShown = isTutorialShown()
                // Any open download sheet is dismissed so a new list replaces it instead of
                // stacking a second sheet.
                val existingFragment =
                    parentFragmentManager.findFragmentByTag("BottomSheetDownload")
                (existingFragment as? DialogFragment)?.dismiss()
                val dialogFragment = DownloadSheetFragment(it, isTutorialShown)
                // While the tutorial mask is up, the sheet cannot be dismissed by back or by
                // touching outside it.
                if (isTutorialShown) {
                    dialogFragment.isCancelable = false
                }
                dialogFragment.show(
                    parentFragmentManager,
                    "BottomSheetDownload"
                )

                demoVideoLink = ""

                // A diagnostic event, sent only when the remote config flag is on and a video id
                // can be extracted from the input and list; any error is ignored.
                try {
                    if (RemoteConfigReader.getBoolean("dev_fix_media_share")) {
                        val ioLink = binding.urlInputView.getText()

                        val videoId = MediaUrlResolver.extractVideoId(
                            ioLink,
                            it
                        )
                        if (null != videoId) {
                            Firebase.analytics.logEvent("dev_fix_media_share") {
                                param("content_id", videoId)
                            }
                        }
                    }
                } catch (e: Throwable) {

                }
            } else {
                // An empty list switches the input to the theme's error colour and shows a long
                // toast, but only while a context is available.
                val colorTextEdit = TypedValue()
                binding.urlInputView.getContext().getTheme()
                    .resolveAttribute(R.attr.colorError, colorTextEdit, true)
                binding.urlInputView.setTextColor(colorTextEdit.data)
                context?.let {
                    try {
                        val toastMsg =
                            it.getResources().getText(R.string.no_media_found)
                        Toast.makeText(
                            it,
                            toastMsg,
                            Toast.LENGTH_LONG
                        ).show()
                    } catch (e: Throwable) {
                    }
                }
            }
        }

        // Dismissing before showing keeps at most one progress dialog under "CheckURLProgress".
        checkingUrlLiveData.observe(viewLifecycleOwner) {
            if (null != it) {
                val existingFragment =
                    parentFragmentManager.findFragmentByTag("CheckURLProgress")
                (existingFragment as? DialogFragment)?.dismiss()
                if (it == true) {
                    ProgressDialogFragment().show(
                        parentFragmentManager,
                        "CheckURLProgress"
                    )
                }
            }
        }
        invalidUrlLiveData.observe(viewLifecycleOwner) {
            val isInvalid = it as Boolean
            if (isInvalid) {
                // Lowered before the sheet is shown, so a re-delivered true does not open the
                // sheet again.
                invalidUrlLiveData.value = false

                try {
                    // The sheet is shown only while attached with a view; show errors are
                    // swallowed.
                    if (!isRemoving && activity != null && view != null) {
                        val existingFragment =
                            parentFragmentManager.findFragmentByTag("InvalidUrlBottomSheet")
                        (existingFragment as? DialogFragment)?.dismiss()
                        val bottomSheet = InvalidUrlBottomSheet()
                        bottomSheet.onTutorialClick = MainActivityCloseAction(this)
                        bottomSheet.show(
                            parentFragmentManager,
                            "InvalidUrlBottomSheet"
                        )
                    }
                } catch (e: Throwable) {
                }
            }
        }

        // Runs the checks in a fixed order: reset, context, connectivity, link support, then
        // storage permission below Android 10, then the cached result or a fresh check. Each
        // failing step ends processing with its own dialog or logged error.
        urlSubmitLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                // Setting null from inside the observer triggers another dispatch, which the null
                // check above ignores.
                urlSubmitLiveData.value = null

                val downloadUrl = it
                if (context != null) {
                    if (NetworkUtils.isOnline(requireContext())) {
                        val isSupported = MediaUrlResolver.isSupportedUrl(downloadUrl)

                        if (isSupported) {
                            // Writing to shared storage needs the permission only before Android 10
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                // The permission state is logged whether or not it was granted.
                                val permissionGranted = if (ContextCompat.checkSelfPermission(
                                        requireContext(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ) == PackageManager.PERMISSION_GRANTED
                                ) {
                                    Log.i(
                                        "PermissionUtils",
                                        "Permission granted: " + Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    )
                                    true
                                } else {
                                    Log.i(
                                        "PermissionUtils",
                                        "Permission NOT granted: " + Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    )
                                    false
                                }
                                if (!permissionGranted) {
                                    // When no rationale is needed the system request is launched
                                    // at once. Otherwise a non-cancelable dialog explains why, and
                                    // its OK button runs StoragePermissionClickListener.
                                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        storagePermissionLauncher?.launch(
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        )
                                    } else {
                                        context?.let { dialogContext ->
                                            AlertDialog.Builder(dialogContext)
                                                .setTitle(dialogContext.getString(R.string.desc_storage_permission_title))
                                                .setMessage(
                                                    dialogContext.getString(
                                                        R.string.desc_storage_permission_msg
                                                    )
                                                )
                                                .setNegativeButton(
                                                    R.string.cancel_button_label,
                                                    DismissClickListener()
                                                )
                                                .setPositiveButton(
                                                    R.string.ok_button_label,
                                                    StoragePermissionClickListener(this)
                                                )
                                                .setCancelable(false).create().show()
                                        }
                                    }
                                    // Nothing is resolved on this pass while the permission is
                                    // missing; a later submit goes through all the checks again.
                                    return@observe
                                }
                            }

                            // A cached result with status 0 and at least one media item is
                            // republished on urlUpdates, so the registered listener handles it
                            // without a new check. Any other result shows the progress dialog and
                            // starts checkUrl.
                            val result = MediaUrlResolver.getOrCreateResult(downloadUrl)

                            if (result.status == 0 && result.medias.isNotEmpty()) {
                                MediaUrlResolver.urlUpdates.value = downloadUrl
                            } else {
                                checkingUrlLiveData.value = true

                                MediaUrlResolver.checkUrl(downloadUrl)
                            }
                        } else {
                            // An unsupported link raises the invalid-URL sheet. An empty link logs
                            // "error_empty_link". A non-empty one logs its host only when
                            // "log_error_host" is on; text such as "abc" does not parse, so it
                            // logs "invalid_host".
                            invalidUrlLiveData.value = true

                            if (downloadUrl.isEmpty()) {
                                p_2.m(
                                    "error",
                                    "error_empty_link"
                                )
                            } else {
                                if (RemoteConfigReader.getBoolean("log_error_host")) {
                                    val domain =
                                        try {
                                            downloadUrl.toHttpUrlOrNull()
                                        } catch (e: Throwable) {
                                            null
                                        }
                                    p_2.m(
                                        "error",
                                        "error_wrong_link",
                                        domain?.host
                                            ?: "invalid_host"
                                    )
                                }
                            }
                        }
                    } else {
                        // When offline, the dialog can be cancelled. The error is logged under the
                        // link's source only when resolveSource finds one, and the link is not
                        // kept for a retry.
                        val dialogContext = requireContext()
                        AlertDialog.Builder(dialogContext)
                            .setTitle(R.string.no_internet_title)
                            .setMessage(dialogContext.getString(R.string.no_internet_msg))
                            .setPositiveButton(R.string.ok_button_label, DismissClickListener())
                            .setCancelable(true).create().show()

                        AnalyticsEvents.logScreenView("NoInternetConnectionDialog")

                        val source = MediaUrlResolver.resolveSource(downloadUrl)
                        if (null != source) {
                            p_2.m(
                                source,
                                "error_no_network"
                            )
                        }
                    }
                } else {
                    // Without a context, nothing is shown; the error is logged only when the link
                    // has a resolvable source.
                    val source = MediaUrlResolver.resolveSource(downloadUrl)
                    if (null != source) {
                        p_2.m(
                            source,
                            "error_no_context"
                        )
                    }
                }
            }
        }

        // The header icon follows the login state for as long as the view lives.
        FacebookSession.isLoggedInLiveData.observe(
            viewLifecycleOwner
        ) {
            val isLoggedIn = it as Boolean
            binding.ivLoginFbStatus.setImageResource(
                if (isLoggedIn) {
                    R.drawable.ic_fb_status_login
                } else {
                    R.drawable.ic_fb_status_no_login
                }
            )
        }

        loginActionLiveData.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                // Reset before any dialog is built, so the same command is not handled twice when
                // the value is re-delivered.
                loginActionLiveData.value = ""

                if (activity != null) {
                    wasLoggedIn =
                        FacebookSession.isLoggedIn()
                    if (it == "show_logout") {
                        val dialogContext: Context = requireActivity()
                        val callback = LogoutDialogHandler(this)
                        val dialog = AlertDialog.Builder(dialogContext)
                            .setTitle(R.string.logout_fb_desc_title)
                            .setMessage(dialogContext.getString(R.string.logout_fb_desc_msg))
                            .setPositiveButton(
                                R.string.logout_button_label,
                                LogoutPositiveListener(callback)
                            )
                            .setNegativeButton(
                                R.string.cancel_button_label,
                                LogoutNegativeListener(callback)
                            )
                            .setOnCancelListener(LogoutDismissListener(callback))
                            .setCancelable(true).create()
                        DialogHelper.show(dialog)

                        try {
                            Firebase.analytics.logEvent("logout_facebook_popup_show", null)
                        } catch (e: Throwable) {
                        }
                        // Each of the three dialog branches raises this AdsManager flag after its
                        // dialog is shown.
                        AdsManager.skipNextAppOpenAd.set(true)
                    } else if (it == "show_login") {
                        val dialogContext: Context = requireActivity()
                        val callback = LoginDialogHandler(this)
                        val dialog = AlertDialog.Builder(dialogContext)
                            .setTitle(R.string.login_fb_desc_title)
                            .setMessage(dialogContext.getString(R.string.login_fb_desc_msg))
                            .setPositiveButton(
                                R.string.login_button_label,
                                LoginPositiveListener(callback)
                            )
                            .setNegativeButton(
                                R.string.cancel_button_label,
                                LoginNegativeListener(callback)
                            )
                            .setOnCancelListener(LoginDismissListener(callback))
                            .setCancelable(true).create()
                        DialogHelper.show(dialog)

                        try {
                            Firebase.analytics.logEvent("login_facebook_popup_show", null)
                        } catch (e: Throwable) {
                        }
                        AdsManager.skipNextAppOpenAd.set(true)
                    } else if (it == "show_require_login") {
                        val dialogContext: Context = requireActivity()
                        val callback = LoginDialogDismissHandler(this)
                        val dialog = AlertDialog.Builder(dialogContext)
                            .setTitle(
                                R.string.login_fb_required_title
                            )
                            .setMessage(dialogContext.getString(R.string.login_fb_required_msg))
                            .setPositiveButton(
                                R.string.login_button_label,
                                RequireLoginPositiveListener(callback)
                            )
                            .setNegativeButton(
                                R.string.cancel_button_label,
                                RequireLoginNegativeListener(callback)
                            )
                            .setOnCancelListener(RequireLoginDismissListener(callback))
                            .setCancelable(true).create()
                        DialogHelper.show(dialog)

                        try {
                            Firebase.analytics.logEvent("login_facebook_popup_show", null)
                        } catch (e: Throwable) {
                        }
                        AdsManager.skipNextAppOpenAd.set(true)
                    }
                }
            }
        }

        // Refresh the row of a media item whose state changed
        repo.onMediaInfoChanged = { media: MediaInfo ->
            if (binding.rvList.adapter != null) {
                val dataset = binding.rvList.adapter as DownloadMediaInfoTaskAdapter
                val position = dataset.items.indexOf(media)
                if (position >= 0) {
                    dataset.notifyItemChanged(position)
                }
            }
        }
        // The exact lambda is stored so onDestroyView can tell by identity whether the repository
        // still holds it.
        rowRefresh = repo.onMediaInfoChanged
        storagePermissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
                com.applovin.exoplayer2.a.p_2(repo, 3, this) as androidx.activity.result.ActivityResultCallback<Boolean>
            )
        permissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                com.google.firebase.messaging.LoginResultCallback(this)
            )

        // All seven views share this fragment as their click listener and are told apart in
        // onClick.
        binding.ivDownload.setOnClickListener(this)
        binding.ivTutorial.setOnClickListener(this)
        binding.ivRemoveAds.setOnClickListener(this)
        binding.ivSettings.setOnClickListener(this)
        binding.ivLoginFbStatus.setOnClickListener(this)
        binding.fabDownload.setOnClickListener(this)
        binding.fabPasteLink.setOnClickListener(this)

        // Ad-state changes reach FabMarginObserver along with the adapter.
        AdsManager.observeAdsState(viewLifecycleOwner, FabMarginObserver(this, adapter))

        val mainActivity = requireActivity() as MainActivity
        val activityHelper = mainActivity.activityHelper
        // Purchases are observed only when the activity exposes a helper.
        if (null != activityHelper) {
            activityHelper.observePurchases(
                viewLifecycleOwner, PurchaseStateObserver(
                    activityHelper, this
                )
            )
        }

        // A "downloadUrl" argument takes precedence over "isFirstOpenHome". An unsupported
        // argument link is dropped without filling the input, and no tutorial is shown either,
        // because the else branch is skipped.
        val downloadUrl = arguments?.getString(
            "downloadUrl"
        ) ?: ""

        val isFirstOpenHome = this.arguments?.getBoolean(
            "isFirstOpenHome", false
        ) ?: false

        if (downloadUrl.isNotEmpty()) {
            val isValidUrl = MediaUrlResolver.isSupportedUrl(downloadUrl)
            if (isValidUrl) {
                binding.urlInputView.setText(downloadUrl)
                urlSubmitLiveData.value = downloadUrl
                // The link was submitted directly, so the next onResume skips its delayed task.
                pendingAutoFill.set(true)
            }
        } else if (isFirstOpenHome) {
            demoVideoLink = RemoteConfigReader.getString("demo_video_link")

            binding.urlInputView.setText(demoVideoLink)
            pendingAutoFill.set(true)

            // Making the mask visible is what makes isTutorialShown true. That gates the header
            // buttons in onClick, makes the download sheet non-cancelable, and changes the
            // interstitial rule.
            binding.tutorialMaskBg.visibility = View.VISIBLE
            binding.tutorialMaskBg.setOnClickListener(DismissClickListener())

            val startAnimConfigJson =
                RemoteConfigReader.getString("first_tut_anim_config")

            // Defaults are 500 and 300, overridden by the numeric "delay" and "fade_duration"
            // keys. For example, {"delay":800} gives 800 and 300. A string value such as "800"
            // under "delay" fails the Number cast, the error is swallowed, and both defaults
            // remain because "fade_duration" is never read.
            var delay = 500
            var fadeDuration = 300

            if (startAnimConfigJson.isNotEmpty()) {
                try {
                    val map = JsonUtils.parseToMap(startAnimConfigJson)

                    if (map.containsKey("delay")) {
                        delay = (map["delay"] as Number).toInt()
                    }
                    if (map.containsKey("fade_duration")) {
                        fadeDuration = (map["fade_duration"] as Number).toInt()
                    }
                } catch (e: Throwable) {
                }
            }

            // Highlight the download button on first launch
            val tutorialActivity = requireActivity()
            val showcaseView = ShowcaseView(tutorialActivity)
            showcaseView.setDelay(delay)
            showcaseView.setFadeDuration(fadeDuration)
            showcaseView.enableDismissOnTouch()
            showcaseView.setMaskColour(
                ContextCompat.getColor(requireContext(), R.color.tutorial_download_bg)
            )
            showcaseView.setTarget(
                ViewTarget(binding.fabDownload)
            )
            showcaseView.enableTargetTouchable()
            showcaseView.enableDismissOnTargetTouch()
            showcaseView.renderOverNavigationBar()
            // A circular shape around the target is set only when none exists, because setPadding
            // below needs a non-null shape.
            if (showcaseView.shape == null) {
                showcaseView.setShape(CircleShape(showcaseView.target))
            }
            // With no factory set, useFadeAnimation chooses between fade and circular reveal.
            if (showcaseView.animationFactory == null) {
                if (!showcaseView.useFadeAnimation) {
                    showcaseView.setAnimationFactory(CircularRevealAnimationFactory())
                } else {
                    showcaseView.setAnimationFactory(FadeAnimationFactory())
                }
            }
            showcaseView.shape.setPadding(showcaseView.shapePadding)
            showcaseView.show(
                tutorialActivity
            )
            // Kept so the first download-button click can hide it.
            tutorialOverlay = showcaseView
        }

        // The banner goes into bannerAdLayout, the same view that getContainer returns.
        AdsManager.loadBanner(
            requireActivity(),
            binding.bannerAdLayout
        )
        // Native ad updates reach HomeLiveDataObserver with this fragment and 0.
        AdsManager.observeNativeAds(
            viewLifecycleOwner,
            HomeLiveDataObserver(
                this,
                0
            )
        )

        return binding.root
    }

    /**
     * Returns the banner layout as this fragment's container; it requires binding to be set.
     */
    override fun getContainer(): ViewGroup {
        return binding.bannerAdLayout
    }

    /**
     * Based only on the mask's visibility, which is set in onCreateView on first open.
     */
    fun isTutorialShown(): Boolean {
        return (binding.tutorialMaskBg.getVisibility() ==
                View.VISIBLE)
    }

    /**
     * Sets backPressedOnce on MainActivity, and does nothing while detached.
     */
    fun markActivityBusy() {
        if (activity != null) {
            val activity = requireActivity() as MainActivity
            activity.backPressedOnce.set(true)
        }
    }

    /**
     * Fills the input only with a supported link and only while attached; text that is unsupported
     * or empty leaves the input unchanged.
     */
    fun pasteFromClipboard() {
        ClipboardUtils.getClipboardText(requireContext())?.let {
            if (view != null && activity != null && !isRemoving) {
                val downloadUrl = it.toString()
                if (MediaUrlResolver.isSupportedUrl(downloadUrl)) {
                    binding.urlInputView.setText(downloadUrl)
                }
            }
        }
    }

    /**
     * Order matters here. The adapter's recyclerView reference is cleared before the adapter is
     * detached. Home ads are destroyed and then loaded again for the "home" placement. Parsers are
     * released, and the repository callback is dropped before super tears the view down.
     */
    override fun onDestroyView() {
        (binding.rvList.getAdapter() as? DownloadMediaInfoTaskAdapter)?.recyclerView =
            null
        binding.rvList.setAdapter(null)

        AdsManager.destroyAds("home")

        AdsManager.loadAds(
            requireContext(),
            AdPlacements.placements["home"], "home"
        )

        // Every parser in the resolver's list is released each time this view is destroyed.
        MediaUrlResolver.parsers.forEach { it.release() }
        // The app-wide repository lets go of this view's row refresh, unless a newer view set its own.
        VideoDownloaderApplication.instance.repository.run {
            // The identity check leaves the callback in place when a newer view has already
            // installed its own lambda; only this view's own refresh is removed.
            if (onMediaInfoChanged === rowRefresh) onMediaInfoChanged = null
        }

        super.onDestroyView()
    }

}
