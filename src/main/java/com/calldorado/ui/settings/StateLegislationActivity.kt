/*
 * Shows a state-specific privacy-rights screen with a switch that lets the user opt out of data
 * selling. onCreate inflates the binding, resolves the state from the "selectedState" extra, loads
 * the configs and an optional result callback, logs a "shown" event, and then builds the content
 * and the switch. The switch starts as the inverse of the stored data-sell consent. Its listener
 * is attached only after that, so only user changes reach onDataSellToggled. Each change writes
 * the consent and reports it to the callback, and opting out also stops and clears third-party
 * libraries.
 */
package com.calldorado.ui.settings

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.DrawableCompat

import com.calldorado.Calldorado
import com.calldorado.CalldoradoApplication
import com.calldorado.ThirdPartyLibraries
import com.calldorado.android.databinding.CdoSettingsUsaLegislationActivityLayoutBinding
import com.calldorado.configs.ClientConfig
import com.calldorado.configs.PermissionsConfig
import com.calldorado.stats.StatsReceiver
import com.calldorado.util.DeviceUtil
import com.calldorado.util.LegislationUtil
import com.calldorado.util.LinkifyModel
import com.calldorado.util.StringUtil
import com.calldorado.util.ViewUtil

import java.util.Locale

import unnamed.LocalizedStrings
import unnamed.Logger

class StateLegislationActivity : AppCompatActivity() {

    private lateinit var mCalldoradoApplication: CalldoradoApplication
    private lateinit var mClientConfig: ClientConfig
    private lateinit var mPermissionsConfig: PermissionsConfig
    private lateinit var mBinding: CdoSettingsUsaLegislationActivityLayoutBinding
    private lateinit var mStateSelected: LegislationUtil.UsaStates
    /**
     * Nullable callback taken from the application; when none is registered, results are simply
     * not reported.
     */
    private var legislationResult: Calldorado.USALegislationDialogResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize ViewBinding
        mBinding = CdoSettingsUsaLegislationActivityLayoutBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        // Initialize the selected state and application components
        mStateSelected = LegislationUtil.UsaStates.fromName(intent.getStringExtra("selectedState") ?: LegislationUtil.UsaStates.NON_LEGISLATION_STATE.getStateName())
        mCalldoradoApplication = CalldoradoApplication.getInstance(this)
        mClientConfig = mCalldoradoApplication.getConfigs().getClientConfig()
        mPermissionsConfig = mCalldoradoApplication.getConfigs().getPermissionsConfig()
        legislationResult = mCalldoradoApplication.getUsaLegislationDialogResult()

        // Locale.ROOT keeps the lowercasing independent of the device language.
        StatsReceiver.broadcastEvent(
            this,
            "usa_legislation_screen_shown_${mStateSelected.getStateName().lowercase(Locale.ROOT)}"
        )

        // Must run after the lateinit fields above are assigned, because reading them earlier
        // throws.
        initViews()
    }

    private fun initViews() {
        setupContent()
        setupToggleColors()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    // A checked switch means the user opts out of data selling
    private fun onDataSellToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        // Opting out runs in this order: persist consent as false, stop the libraries, clear their
        // data, show a toast, then report false.
        if (isChecked) {
            StatsReceiver.broadcastEventWithData(
                this,
                "yourstateprivacyrights_legislation_settings_enabled_${
                    mStateSelected.getStateName().lowercase(Locale.ROOT).replace(" ", "_")
                }",
                null
            )
            Logger.e(
                "DataCollectionDebug",
                "setupDataSellSwitch:switch is checked on, setDataSellAccepted to false"
            )
            mPermissionsConfig.setDataSellAccepted(false)


            ThirdPartyLibraries.stopLibraries(this)

            ThirdPartyLibraries.clearLibraryData(this)

            Toast.makeText(
                this,
                LocalizedStrings.resolveStrings(this).doNotSellData,
                Toast.LENGTH_LONG
            ).show()
            legislationResult?.onResult(false);
        } else {
            Logger.e(
                "DataCollectionDebug",
                "setupDataSellSwitch:switch is checked off, setDataSellAccepted to true"
            )
            // Unchecking only stores consent and reports true. Libraries stopped earlier are not
            // restarted here.
            mPermissionsConfig.setDataSellAccepted(true)
            legislationResult?.onResult(true);
        }
    }

    private fun setupToggleColors() {
        // The negated attribute matches the unchecked state. Entry i of each colour array below
        // pairs with states[i].
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked), // Unchecked
            intArrayOf(android.R.attr.state_checked)   // Checked
        )
        // Unchecked uses the background colour at 80% alpha for the thumb and 60% for the track.
        // Checked uses the accent colour, at 50% alpha for the track.
        val thumbColors = intArrayOf(
            ViewUtil.adjustAlpha(mCalldoradoApplication.getColorCustomization().getBackgroundColor(), 0.8f),
            mCalldoradoApplication.getColorCustomization().getAccentColor(this)
        )
        val trackColors = intArrayOf(
            ViewUtil.adjustAlpha(mCalldoradoApplication.getColorCustomization().getBackgroundColor(), 0.6f),
            ViewUtil.adjustAlpha(mCalldoradoApplication.getColorCustomization().getAccentColor(this), 0.5f)
        )

        // Wrapping lets the tint list apply through DrawableCompat on all API levels.
        DrawableCompat.setTintList(
            DrawableCompat.wrap(mBinding.checkboxToggle.thumbDrawable),
            ColorStateList(states, thumbColors)
        )
        DrawableCompat.setTintList(
            DrawableCompat.wrap(mBinding.checkboxToggle.trackDrawable),
            ColorStateList(states, trackColors)
        )

        val defaultValue = mPermissionsConfig.isDataSellAccepted()
        // The switch shows the opt-out, so stored consent true leaves it unchecked.
        mBinding.checkboxToggle.isChecked = !defaultValue
        // Registered after isChecked is set, so the initial value does not trigger a consent write
        // or callback.
        mBinding.checkboxToggle.setOnCheckedChangeListener { toggleButton: CompoundButton?, isChecked: Boolean ->
            onDataSellToggled(toggleButton, isChecked)
        }
    }

    private fun setupContent() {
        // Uses the client's policy URL, with a fixed fallback when it is null.
        val link = mClientConfig.getPpUrl() ?: "https://legal.example/us_resident/"

        val dataModel = LinkifyModel("###", link, null)

        // The safe calls skip the button tint when either value is null.
        mCalldoradoApplication.getColorCustomization()?.getAccentColor(this)?.let {
            mBinding.button.setBackgroundColor(it)
        }
        mBinding.button.setOnClickListener {
            onCloseClick(it)
        }

        mBinding.headerTv.text = DeviceUtil.getApplicationName(this)
        mBinding.bodyTitle.text = mClientConfig.getStateTitle(this, mStateSelected)
        mBinding.bodyContent.text = StringUtil.linkify(this, mClientConfig.getStateBody(this, mStateSelected), dataModel)

        // Without LinkMovementMethod, the linkified spans would show but not respond to taps.
        mBinding.bodyContent.movementMethod = android.text.method.LinkMovementMethod.getInstance()
    }
}
