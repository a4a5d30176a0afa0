/*
 * Hosts a Compose debug screen inside a debug fragment layout and connects two view models to
 * ad-settings storage and ad SDK actions. onAttach fills the lateinit fields, and the view model
 * factories in setupView read them, so setupView must run after attach. Both factories get the
 * same three callbacks: open the AppLovin mediation debugger, open the creative debugger, and
 * share text through the system chooser. Either debugger callback shows a toast instead when the
 * application has no ads SDK yet.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calldorado.CalldoradoApplication
import com.calldorado.android.R
import com.calldorado.ui.debug_dialog_items.debug_fragments.BaseDebugFragment

class AdsSdkDebugFragment : BaseDebugFragment() {
    private lateinit var inAppAdsDebugRepositoryImpl: ClientSettings
    private lateinit var calldoradoApplication: CalldoradoApplication
    private lateinit var cdoAdsDebugRepository: AdDebugPreferences

    /**
     * The view models call this through a bound reference, and it reads calldoradoApplication,
     * which onAttach sets.
     */
    private fun onOpenApplovinDebugActivity(){
        if(calldoradoApplication.getAdsSdk() == null){
            Toast.makeText(context, "Please make a call first in order to start the ads sdk", Toast.LENGTH_LONG).show()
        }else{
            calldoradoApplication.getAdsSdk().showApplovinMediationDebugger()
        }
    }

    private fun onOpenApplovinCreativeDebugActivity(){
        if(calldoradoApplication.getAdsSdk() == null){
            Toast.makeText(context, "Please make a call first in order to start the ads sdk", Toast.LENGTH_LONG).show()
        }else{
            calldoradoApplication.getAdsSdk().showApplovinCreativeDebugger()
        }
    }

    /**
     * Wraps the text in a plain-text ACTION_SEND intent and shows a chooser, so the user picks the
     * app that receives it.
     */
    private fun onShareLogs(text: String) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, "Share via")
        startActivity(shareIntent)
    }


    override fun setupView(view: View): View {
        val composeView = view.findViewById<ComposeView>(R.id.A1)
        // Disposes the composition when the view tree's lifecycle is destroyed, so it does not
        // outlive the fragment's view.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            MaterialTheme {
                // viewModel() reuses an existing instance for the owner, so this factory and its
                // callbacks are used only when the view model is first created.
                val debugViewModel: DebugViewModel = viewModel(
                    factory = DebugViewModelFactory(
                        cdoAdsDebugRepository,
                        ::onOpenApplovinDebugActivity,
                        ::onOpenApplovinCreativeDebugActivity,
                        ::onShareLogs
                    )
                )
                // A second view model backed by the AdSettingsStore, given the same three
                // callbacks as the one above.
                val adViewModel: InAppAdsDebugViewModel = viewModel(
                    factory = ViewModelFactory(
                        inAppAdsDebugRepositoryImpl,
                        ::onOpenApplovinDebugActivity,
                        ::onOpenApplovinCreativeDebugActivity,
                        ::onShareLogs
                    )
                )
                DebugScreen(viewModel = debugViewModel, adSettingsViewModel = adViewModel)
            }
        }
        // Returns the inflated view unchanged; only the ComposeView inside it gets content.
        return view
    }

    override fun getLayoutId(): Int {
        // setupView expects this layout to contain a ComposeView with id A1.
        return R.layout.cdo_ads_sdk_debug
    }

    override fun onViewReady(layout: View) {

    }

    override fun onLoaded() {

    }

    override fun getTitle(): String {
        return "AdsSdk"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both stores are built from the attach context because setupView reads them through the
        // lateinit fields.
        cdoAdsDebugRepository = AdSettingsRepository(context)
        inAppAdsDebugRepositoryImpl = AdSettingsStore(context)
        calldoradoApplication =  CalldoradoApplication.getInstance(context)
    }
}
