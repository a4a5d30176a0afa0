/*
 * RecyclerView adapter that shows LegislationUtil.UsaStates as a single-choice list with one radio
 * button per row. Tapping a row checks its button, stores its position in selectedPosition and
 * rebinds the previously selected row. It then reports the chosen state to onItemSelected.
 * onBindViewHolder keeps the check state of recycled rows in line with selectedPosition.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calldorado.android.R
import com.calldorado.ui.views.radiobutton.RadioButtonMaterial
import com.calldorado.util.LegislationUtil

class UsaStatesAdapter(
    private val mStatesList: List<LegislationUtil.UsaStates>,
    private val onItemSelected: (LegislationUtil.UsaStates) -> Unit
    ) :
    RecyclerView.Adapter<UsaStatesAdapter.StateViewHolder>() {

    /**
     * A value of -1 means nothing has been selected yet.
     */
    private var selectedPosition = -1

    class StateViewHolder(
        view: View,
        onItemClicked: (Int) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        val radioButton: RadioButtonMaterial = view.findViewById(R.id.c4)
        val titleView: TextView = view.findViewById(R.id.w4)

        init {
            view.setOnClickListener {
                radioButton.isChecked = true
                onItemClicked(bindingAdapterPosition)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: StateViewHolder, position: Int) {
        viewHolder.titleView.text = mStatesList[position].b()

        // Recycled holders can keep the check state of the row they showed before, so it is reset
        // here to match selectedPosition.
        if (viewHolder.radioButton.isChecked && position != selectedPosition) {
            viewHolder.radioButton.isChecked = false
        } else if (!viewHolder.radioButton.isChecked && position == selectedPosition) {
            viewHolder.radioButton.isChecked = true
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): StateViewHolder {
        return StateViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.Z,
                viewGroup, false
            )
        ) { position ->
            val last = selectedPosition
            selectedPosition = position

            // For example, selecting row 3 and then row 5 sets last to 3, and rebinding row 3
            // unchecks it because 3 differs from 5.
            if (last != -1) {
                notifyItemChanged(last)
            }

            onItemSelected(mStatesList[position])
        }
    }

    override fun getItemCount(): Int = mStatesList.size

}
