/*
 * Builds a purchase dialog from billing data held by the hosting MainActivity's configViewModel,
 * filling the monthly, yearly and one-time price views and an HTML terms text from those values.
 * getMonthlyProducts and getYearlyProducts filter the same product list by period code; both the
 * setup in onCreateDialog and the click handling in onClick go through them. onCreateDialog
 * registers observers against the activity's lifecycle, and onDestroyView removes the progress and
 * toast observers it kept references to. Toast messages drive a shared progress dialog through
 * LoadingObserver, and clicks start the billing flows or open the policy URL.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.binding.ShopBinding
import app.home.IndicatorProgressDialogFragment
import app.remoteconfig.RemoteConfigReader
import app.task.UrlUtils
import billing.i_2
import com.all.social.video.downloader.R
import com.video.downloader.activity.MainActivity
import html.HtmlUtils
import java.nio.charset.Charset
import java.util.Locale

/**
 * Acts as its own click listener for every button and as the observer of progressState.
 */
class ShopDialog : DialogFragment(), View.OnClickListener, Observer<Any?> {

    companion object {
        const val NO_SELECTION = 0
    }

    /**
     * Starts at 0, so the observer registered in onCreateDialog receives 0 once the activity is
     * active.
     */
    val progressState = MutableLiveData(0)

    lateinit var binding: ShopBinding
    /**
     * Kept in a field because onDestroyView needs the same instance to remove it from
     * toastMessage.
     */
    var observer : LoadingObserver? = null

    override fun onDestroyView() {
        // The observers were registered with the activity as lifecycle owner, so they would
        // outlive this dialog unless removed here.
        progressState.removeObserver(this)
        (requireActivity() as MainActivity).configViewModel?.let { configViewModel ->
            observer?.let { observer -> configViewModel.toastMessage.removeObserver(observer) }
        }
        super.onDestroyView()
    }

    override fun getTheme(): Int {
        return R.style.ShopDialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) : Dialog {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_shop, null, false)
        // Inflating with a null parent leaves the root unattached; the builder then hosts it as
        // the dialog's view.
        val dialogBuilder = AlertDialog.Builder(requireContext(), R.style.ShopDialog).setView(binding.root)

        val monthlyProductDetails = getMonthlyProducts()
        val yearlyProductDetails = getYearlyProducts()
        // Null when the fragment is detached, the view model is missing, or skuDetailsMap has no
        // entry for removeAdsSku.
        val removeAdsProductDetails = if (activity == null) null
        else {
            val offer =(requireActivity() as MainActivity).configViewModel?.let { configViewModel ->
                configViewModel.skuDetailsMap.value?.get(configViewModel.removeAdsSku)?.a()
            }
            offer
        }

        // If any of the three is missing, the price texts and the terms text keep their layout
        // defaults, while the static setup below still runs.
        if (monthlyProductDetails.isNotEmpty() && yearlyProductDetails.isNotEmpty() && removeAdsProductDetails != null ) {
            var yearlyPrice : String = ""

            // Takes the first entry whose nested list holds an element with b equal to 0, then
            // that element itself.
            val yearlyOfferTrial =
                yearlyProductDetails.firstOrNull {
                    it.b.a.any {
                        it.b == 0L
                    }
                }?.b?.a?.firstOrNull {
                    it.b == 0L
                }
            if (yearlyOfferTrial != null) {
                binding.freeTrialLayout.findViewById<TextView>(R.id.tv_shop_free_trial_days).visibility = View.VISIBLE
                // Strip the leading 'P' and the trailing unit letter of the billing period
                binding.freeTrialLayout.findViewById<TextView>(R.id.tv_shop_free_trial_days).text =
                    resources.getString(R.string.shop_free_trial_days)
                        .format(yearlyOfferTrial.c.substring(1, yearlyOfferTrial.c.length -1).toInt())
            }

            // Same search as for the trial, but matching an element whose b is above 0.
            val yearlyOfferFull = yearlyProductDetails.firstOrNull {
                it.b.a.any {
                    it.b > 0L
                }
            }?.b?.a?.firstOrNull {
                it.b > 0L
            }

            if (yearlyOfferFull != null) {
                binding.freeTrialLayout.findViewById<TextView>(R.id.tv_shop_free_trial_price_yearly).visibility = View.VISIBLE
                binding.freeTrialLayout.findViewById<TextView>(R.id.tv_shop_free_trial_price_yearly).text =
                    resources.getString(R.string.shop_free_trial_price_yearly)
                        .format(yearlyOfferFull.a)
                // Stays empty when no such element exists, so the yearly placeholder in the terms
                // becomes empty.
                yearlyPrice = yearlyOfferFull.a
                binding.freeTrialLayout.findViewById<TextView>(R.id.btn_start_free_trial).text = resources.getString(R.string.shop_btn_start_free_trial)
            }

            // With no trial element, both labels are hidden but keep their space (INVISIBLE), and
            // the button switches to the plain yearly text.
            if (yearlyOfferTrial == null) {
                binding.freeTrialLayout.findViewById<TextView>(R.id.tv_shop_free_trial_days).visibility = View.INVISIBLE
                binding.freeTrialLayout.findViewById<TextView>(R.id.tv_shop_free_trial_price_yearly).visibility = View.INVISIBLE
                binding.freeTrialLayout.findViewById<TextView>(R.id.btn_start_free_trial).text = resources.getString(R.string.pay_yearly)
            }

            var monthlyPrice : String = ""
            // The filter only checks that some element's a differs from "free", ignoring case; the
            // shown price is always the list's first element, whichever one matched.
            monthlyProductDetails.firstOrNull {
                it.b.a.any {
                    it.a.lowercase(Locale.ROOT) != "free"
                }
            }?.also {
                monthlyPrice = it.b.a.first().a
                binding.purchaseButton1.findViewById<TextView>(R.id.tv_shop_item_price).text =
                    it.b.a.first().a
            }
            binding.purchaseButton1.findViewById<TextView>(R.id.shop_item_pay_period).text = resources.getString(R.string.pay_monthly)

            // Falls back to an empty string, which is then used both on the button and in the
            // terms.
            val removeAdsPrice = removeAdsProductDetails.a ?: ""
            binding.purchaseButton2.findViewById<TextView>(R.id.tv_shop_item_price).text = removeAdsPrice
            binding.purchaseButton2.findViewById<TextView>(R.id.shop_item_pay_period).text = resources.getString(R.string.pay_one_time)

            // Any failure while reading or parsing the raw terms resource is swallowed, leaving
            // the terms text unchanged.
            try {
                val input = resources.openRawResource(R.raw.term_of_iap)
                val termOfIap = UrlUtils.readStream(input, Charset.forName("utf-8"))
                    .replace("{{monthly_price}}", monthlyPrice)
                    .replace("{{yearly_price}}", yearlyPrice)
                    .replace("{{one_time_price}}", removeAdsPrice)
                // Html.fromHtml(String) is deprecated from API 24 (N), hence the version split.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    binding.termOfIapText.text = HtmlUtils.fromHtml(termOfIap)
                } else {
                    @Suppress("DEPRECATION")
                    binding.termOfIapText.text = Html.fromHtml(termOfIap)
                }
            } catch(e: Throwable) {
            }
        }
        
        binding.purchaseButton2.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_union)
        binding.purchaseButton2.findViewById<TextView>(R.id.tv_shop_item_header).text = resources.getString(R.string.most_flexible_header)

        binding.purchaseButton1.setOnClickListener(this)
        binding.purchaseButton2.setOnClickListener(this)
        binding.closeButton.setOnClickListener(this)
        binding.freeTrialLayout.findViewById<View>(R.id.btn_start_free_trial).setOnClickListener(this)
        binding.feature1.findViewById<TextView>(R.id.tv_feature).text = resources.getString(R.string.shop_feature_1)
        binding.feature2.findViewById<TextView>(R.id.tv_feature).text = resources.getString(R.string.shop_feature_2)
        binding.feature3.findViewById<TextView>(R.id.tv_feature).text = resources.getString(R.string.shop_feature_3)
        binding.feature4.findViewById<TextView>(R.id.tv_feature).text = resources.getString(R.string.shop_feature_4)
        binding.privacyPolicyText.setOnClickListener(this)
        binding.termsAndConditionsText.setOnClickListener(this)

        // Drawable alpha runs 0 to 255, so 80 is about 31 percent opacity and 150 about 59
        // percent.
        binding.purchaseButton1.background.alpha = 80
        binding.purchaseButton2.background.alpha = 80

        binding.purchaseButton1.findViewById<View>(R.id.icon).background.alpha = 150
        binding.purchaseButton2.findViewById<View>(R.id.icon).background.alpha = 150

        // Observing with the activity as owner keeps this observer alive after the view is gone,
        // which is why onDestroyView removes it.
        progressState.observe(requireActivity(),  this)

        (requireActivity() as MainActivity).configViewModel?.let{ configViewModel ->
            configViewModel.observePurchases(requireActivity(), DismissObserver(configViewModel, this))
            // Each onCreateDialog call makes a new LoadingObserver and overwrites the field.
            observer = LoadingObserver(this)
            configViewModel.toastMessage.observe(requireActivity(), observer!!)
        }
        return dialogBuilder.create()
    }

    /**
     * Nothing happens here because the layout is built in onCreateDialog.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    /**
     * Collects every entry of h whose nested list has an element with c equal to "P1M"; returns an
     * empty list when detached or when the view model or h is null.
     */
    fun getMonthlyProducts(): ArrayList<i_2.d_2> {
        val products = ArrayList<i_2.d_2>()

        // activity is checked first so requireActivity below cannot throw.
        activity?.let {
            (requireActivity() as MainActivity).configViewModel?.getRemoveAdsDetails()?.h?.apply {
                forEach {
                    if (it.b.a.any {
                            it.c == "P1M"
                    }) {
                        products += it
                    }
                }
            }
        }
        return products
    }

    /**
     * Same filter as getMonthlyProducts with "P1Y"; an entry holding both codes appears in both
     * lists.
     */
    fun getYearlyProducts(): ArrayList<i_2.d_2> {
        val products = ArrayList<i_2.d_2>()
        activity?.let {
            (requireActivity() as MainActivity).configViewModel?.getRemoveAdsDetails()?.h?.apply {
                forEach {
                    if (it.b.a.any {
                            it.c == "P1Y"
                    }) {
                        products += it
                    }
                }
            }
        }
        return products
    }

    override fun onClick(v: View?) {
        // Clicks that arrive after detaching are ignored rather than letting requireActivity
        // throw.
        if (activity == null) return
        val activity = requireActivity() as MainActivity
        // The elvis binds tighter than ==, so a null view compares 0 with the id and matches
        // nothing.
        if (v?.id ?: 0 == R.id.btn_start_free_trial) {
            activity.configViewModel?.getRemoveAdsDetails()?.let { productDetail ->
                val offer = getYearlyProducts()
                if (offer.isEmpty()) return

                // Picks the first yearly entry with an element whose b is above 0, the same rule
                // used for the full yearly price.
                offer.firstOrNull {
                    it.b.a.any {
                        it.b > 0L
                    }
                }?.also { offerDetails ->
                    activity.configViewModel?.launchBillingFlow(activity, productDetail, offerDetails)
                }
            }
        } else if (binding.purchaseButton1 === v) {
            activity.configViewModel?.getRemoveAdsDetails()?.let { productDetail ->
                val offer = getMonthlyProducts()
                if (offer.isEmpty()) return

                // Only an entry whose nested list has exactly one element is launched; if none
                // qualifies, the click does nothing.
                offer.firstOrNull { offerDetail -> offerDetail.b.a.size == 1 }?.also { offerDetails ->
                    activity.configViewModel?.launchBillingFlow(activity, productDetail, offerDetails)
                }
            }
        } else if (binding.purchaseButton2 === v) {
            // The remove-ads flow starts only when skuDetailsMap holds an entry for removeAdsSku.
            activity.configViewModel?.let { model ->
                model.skuDetailsMap.value?.get(model.removeAdsSku)?.also {
                    model.launchRemoveAdsFlow(requireActivity())
                }
            }
        }  else if (binding.closeButton === v) {
            dismiss()
        } else if (binding.privacyPolicyText === v || binding.termsAndConditionsText === v) {
            // Both links open the URL read under the "privacy_url" key, and a failure such as no
            // app able to handle it is swallowed.
            val context: Context = requireActivity()
            val url = RemoteConfigReader.getString("privacy_url")
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (t: Throwable) {
            }
        }
    }

    override fun onChanged(t: Any?) {
        // The cast accepts null or an Int; any other type throws ClassCastException.
        val state = t as Int?
        // Both buttons are left unchanged for every state
        binding.purchaseButton1.run {
        }

        binding.purchaseButton2.run {
        }

    }

    /**
     * Drives the progress indicator from toastMessage values through the dialog's parent fragment
     * manager.
     */
    class LoadingObserver(val dialog: ShopDialog) : Observer<Any?>{
        override fun onChanged(t: Any?) {
            // A non-string value throws on this cast.
            val loading = t as String?
            if (loading.isNullOrEmpty()) {
                // A null or empty message dismisses the progress dialog found under the shared
                // tag, if one is there and is a DialogFragment.
                val progressDialog = dialog.parentFragmentManager.findFragmentByTag("IndicatorProgressDialog")
                if(progressDialog != null && progressDialog is DialogFragment){
                    progressDialog.dismiss()
                }
            } else {
                // Each non-empty message adds a new IndicatorProgressDialogFragment under the same
                // tag.
                IndicatorProgressDialogFragment().show(dialog.parentFragmentManager, "IndicatorProgressDialog")
            }
        }

    }
}
