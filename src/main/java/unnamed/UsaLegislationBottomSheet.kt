/*
 * Shows a bottom sheet about US state privacy rights. Users classed as USA get a message with a
 * privacy link, while others pick a state from a list and are sent to StateLegislationActivity.
 * onAttach prepares the button color and the link model, and onCreateView inflates the layout and
 * picks which content to show. The accept button then drives the rest through acceptClicked and
 * selectedState.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calldorado.CalldoradoApplication
import com.calldorado.android.R
import com.calldorado.android.databinding.CdoSettingsUsaLegislationBottomSheetLayoutBinding
import com.calldorado.stats.StatsReceiver
import com.calldorado.ui.settings.StateLegislationActivity
import com.calldorado.util.LegislationUtil
import com.calldorado.util.LegislationUtil.USALegislationUser
import com.calldorado.util.LegislationUtil.UsaStates
import com.calldorado.util.LegislationUtil.UsaStates.NON_LEGISLATION_STATE
import com.calldorado.util.LinkifyModel
import com.calldorado.util.StringUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.LocalizedStrings.resolveStrings

class UsaLegislationBottomSheet(private val mUSALegislationUser: USALegislationUser) :
    BottomSheetDialogFragment() {
    /**
     * Stays NON_LEGISLATION_STATE until the adapter reports a selection, so confirming without
     * picking a state leads to the message view.
     */
    private var selectedState = NON_LEGISLATION_STATE
    /**
     * Set in onAttach, which runs before onCreateView, so it is ready whenever
     * showNonLegislationContent runs.
     */
    private lateinit var linkifyModelPrivacy: LinkifyModel
    private lateinit var mBinding: CdoSettingsUsaLegislationBottomSheetLayoutBinding
    private var acceptClicked = false
    private var backgroundColor: Int? = null

    private fun onStateSelected(stateSelected: UsaStates) {
        selectedState = stateSelected
    }

    private fun onAcceptClicked(view: View) {
        // Only the first click logs the state event; later clicks call dismiss() and then still
        // run the code below. Example: a selectedState.b() value of "New York" gives an event name
        // ending in new_york.
        when (acceptClicked) {
            true -> dismiss()
            false ->
                StatsReceiver.w(
                    requireContext(),
                    "yourstateprivacyrights_settings_selected_${selectedState.b().lowercase().replace(" ", "_")}",
                    null,
                )
        }
        acceptClicked = true
        val intent: Intent

        // A chosen state opens StateLegislationActivity with its name and closes the sheet.
        // Otherwise the sheet switches to the message and relabels the button.
        if (selectedState == NON_LEGISLATION_STATE) {
            showNonLegislationContent()
        } else {
            intent = Intent(requireContext(), StateLegislationActivity::class.java)
            intent.putExtra("selectedState", selectedState.b())
            startActivity(intent)
            dismiss()
        }
    }

    private fun showNonLegislationContent() {
        mBinding.apply {
            headerTitle.visibility = View.INVISIBLE
            cdoUsaLegislationRv.visibility = View.INVISIBLE
            headerTitleNoLegislation.text =
                StringUtil.g(
                    requireContext(),
                    resolveStrings(context).learnMorePrivacy,
                    linkifyModelPrivacy,
                )
            headerTitleNoLegislation.movementMethod = LinkMovementMethod.getInstance()
            headerTitleNoLegislation.visibility = View.VISIBLE
            stateAcceptBtn.text = resolveStrings(requireContext()).ok
        }
    }

    private fun showContentForUser() {
        if (mUSALegislationUser == USALegislationUser.USA) {
            showNonLegislationContent()
        } else {
            showStateList()
        }
    }

    private fun showStateList() {
        mBinding.apply {
            headerTitleNoLegislation.visibility = View.INVISIBLE
            headerTitle.visibility = View.VISIBLE
            cdoUsaLegislationRv.visibility = View.VISIBLE
            stateAcceptBtn.text = resolveStrings(requireContext()).confirm
            cdoUsaLegislationRv.adapter =
                UsaStatesAdapter(LegislationUtil.a.c(mUSALegislationUser)) { states -> onStateSelected(states) }
        }
    }

    override fun getTheme(): Int {
        return R.style.c
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val manager = CalldoradoApplication.k0(context)
        backgroundColor = manager?.q()?.e(context)
        // Falls back to a fixed default when the application or any step of the chain yields null.
        val redirectUrl =
            manager?.m()?.j()?.A()
                ?: "https://legal.example/us_resident/"
        linkifyModelPrivacy =
            LinkifyModel(
                "###",
                redirectUrl,
                null,
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val displayMetrics = this.resources.displayMetrics

        mBinding = CdoSettingsUsaLegislationBottomSheetLayoutBinding.inflate(inflater)

        showContentForUser()
        mBinding.stateAcceptBtn.setOnClickListener { view -> onAcceptClicked(view) }

        // A null color, which happens when the lookup chain returns null, leaves the layout's own
        // button background in place.
        backgroundColor?.let { mBinding.stateAcceptBtn.setBackgroundColor(it) }
        return mBinding.root
    }
}
