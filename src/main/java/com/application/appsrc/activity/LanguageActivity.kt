/*
 * A language picker screen. It lists the languages from `loadLanguages` in a `RecyclerView`
 * through a generic `BaseAdapter`, which is wired with a binding factory and a bind callback, and
 * marks the saved position as selected. Row taps move the selection held in `selectedIndex`, which
 * the save handler then reads. Saving applies the chosen language tag as the app locale and stores
 * its position. Back, toolbar navigation and save all leave through `finishWithResult`. The
 * companion functions take the activity as a parameter so they can reach its private state.
 */
package com.application.appsrc.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.application.appsrc.R
import com.application.appsrc.adapter.BaseAdapter
import com.application.appsrc.databinding.ActivityLangPageBinding
import com.application.appsrc.databinding.LanguageItemLayoutBinding
import com.application.appsrc.utils.loadLanguages
import com.application.appsrc.utils.model.LanguageModel
import engine.app.adshandler.AHandler
import engine.app.fcm.GCMPreferences
import engine.app.listener.OnBannerAdsIdLoaded

class LanguageActivity : AppCompatActivity(), OnBannerAdsIdLoaded {

    private var binding: ActivityLangPageBinding? = null
    private var adapter: BaseAdapter<LanguageModel>? = null
    /**
     * -1 means no row is selected. While the value is negative, save does nothing.
     */
    private var selectedIndex = -1
    private var prefs: GCMPreferences? = null
    private var languages: List<LanguageModel>? = null
    /**
     * Read from the "come_from" extra. When true, the toolbar shows no navigation icon.
     */
    private var comeFrom = false
    override fun onAdsIdLoaded() {}

    override fun onAdsIdFailed() {}

    override fun onBackPressed() {
        // Sets the result and finishes before the default back handling runs.
        finishWithResult()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (binding == null) {
            binding = ActivityLangPageBinding.inflate(layoutInflater)
        }
        setContentView(binding?.root)
        window.statusBarColor = ContextCompat.getColor(this, R.color.status_bar)
        setupUi()
    }

    private fun setupUi() {
        comeFrom = intent.getBooleanExtra("come_from", false)
        if (prefs == null) {
            prefs = GCMPreferences(this)
        }
        // Recorded as soon as the screen is set up, before the user picks anything.
        prefs?.setLanguagePageOpened(true)
        if (adapter == null) {
            adapter = BaseAdapter<LanguageModel>()
        }
        if (comeFrom) {
            if (binding != null) {
                binding!!.toolbar?.navigationIcon = null
            }
        } else {
            if (binding != null) {
                binding!!.toolbar?.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_back))
            }
        }
        setupRecycler()
        setupSaveButton()
        if (binding != null) {
            binding!!.toolbar?.setNavigationOnClickListener { onNavigateUp(this, it) }
        }
        if (binding != null) {
            // The banner view is requested under the "Language_Page" key. The
            // `OnBannerAdsIdLoaded` callbacks above do nothing on this screen.
            binding!!.adContainer?.addView(
                AHandler.getInstance().getBannerView(
                    this, "Language_Page"
                )
            )
        }
    }

    private fun setupRecycler() {
        if (binding != null) {
            if (prefs != null) {
                // The stored position indexes the loaded list; -1 (nothing saved yet) marks no row.
                selectedIndex = prefs!!.getSelectedLanguagePosition()
                // The list is loaded only inside the prefs check. `setupUi` creates prefs before
                // calling `setupRecycler`, so the check passes here.
                languages = loadLanguages(this, this)
                // `getOrNull` makes a -1 or out-of-range stored position mark no row instead of
                // throwing.
                languages!!.getOrNull(selectedIndex)?.isLanguageSelected = true
            }
            adapter?.items = languages
            // The factory ignores the position, so every row uses the same item layout.
            adapter?.viewBindingFactory = { viewGroup: ViewGroup, i: Int ->
                createItemBinding(
                    viewGroup, i
                )
            }
            adapter?.bindListener = { languageModel: LanguageModel, i: Int, viewBinding: ViewBinding? ->
                bindItem(
                    this, languageModel, i, viewBinding
                )
            }
            binding!!.recyclerView!!.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
            binding!!.recyclerView!!.setAdapter(adapter)
        }
    }

    companion object {
        private fun onSaveClicked(activity: LanguageActivity, view: View) {
            // With `selectedIndex` at -1, save leaves the locale unchanged and the screen stays
            // open.
            if (activity.selectedIndex >= 0 && activity.languages != null) {
                val tempLanguageObj = activity.languages!![activity.selectedIndex]
                val localeList =
                    LocaleListCompat.forLanguageTags(tempLanguageObj?.languageCountyCode)
                AppCompatDelegate.setApplicationLocales(localeList)
                if (activity.prefs != null) {
                    // The position is stored, not the tag. On the next open it is applied to a
                    // freshly loaded list, so it relies on `loadLanguages` keeping the same order.
                    activity.prefs!!.setSelectedLanguagePosition(activity.selectedIndex)
                }
                activity.finishWithResult()
            }
        }

        private fun bindItem(
            activity: LanguageActivity, languageModel: LanguageModel, position: Int, viewBinding: ViewBinding?
        ) {
            // The cast holds because every row binding comes from `createItemBinding`.
            val binding = viewBinding as LanguageItemLayoutBinding
            binding.languageName!!.text = languageModel.countyName
            binding.languageNameEnglish!!.text = languageModel.countyNameEnglish
            if (languageModel.isLanguageSelected) {
                binding.radioButton!!.isChecked = true
            } else {
                binding.radioButton!!.isChecked = false
            }
            binding.radioButton!!.isChecked = languageModel.isLanguageSelected
            // Any checked-change listener is removed, so selection changes only through the row
            // click set below.
            binding.radioButton!!.setOnCheckedChangeListener(null)
            // The position is captured at bind time. For example, tapping row 3 while row 1 is
            // selected clears and refreshes row 1, then marks and refreshes row 3.
            binding.root!!.setOnClickListener { view: View ->
                this.onItemClicked(
                    activity, position, view
                )
            }
        }

        private fun onItemClicked(activity: LanguageActivity, position: Int, view: View) {
            // This must run first, while `selectedIndex` still points at the old row.
            activity.deselectCurrent()
            activity.selectItem(position)
        }

        private fun onNavigateUp(activity: LanguageActivity, view: View) {
            activity.finishWithResult()
        }

        private fun createItemBinding(viewGroup: ViewGroup, position: Int): LanguageItemLayoutBinding {
            return LanguageItemLayoutBinding.inflate(
                LayoutInflater.from(viewGroup.context), viewGroup, false
            )
        }
    }

    private fun setupSaveButton() {
        if (binding != null) {
            binding!!.saveButton!!.setOnClickListener { view: View -> onSaveClicked(this, view) }
        }
    }

    private fun selectItem(index: Int) {
        selectedIndex = index
        // Unlike `deselectCurrent`, this uses `get`. The index comes from a bound row, so it is
        // within the list.
        val tempLanguageObj = adapter?.items?.get(selectedIndex)
        tempLanguageObj?.isLanguageSelected = true
        adapter?.notifyItemChanged(selectedIndex)
    }

    private fun deselectCurrent() {
        // `getOrNull` lets the first tap run while `selectedIndex` is still -1.
        val tempLanguageObj = adapter?.items?.getOrNull(selectedIndex)
        tempLanguageObj?.isLanguageSelected = false
        adapter?.notifyItemChanged(selectedIndex)
    }

    private fun finishWithResult() {
        // The launching intent is returned as the result data. Both flags below are set on every
        // exit, including back without saving.
        setResult(RESULT_OK, intent)
        prefs?.setLanguageSelectionDone(true)
        prefs?.setLanguagePageCompleted(true)
        finish()
    }
}
