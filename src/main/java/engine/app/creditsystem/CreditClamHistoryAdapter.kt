/*
 * Shows credit history entries as RecyclerView rows, one row per CreditHistory in the list given
 * at construction. Each row shows the entry's id, coins, status and detail, and the status text
 * gets a background and colour picked from its exact string. The diff callback matches entries by
 * id and then by equality, so a list update can be turned into per-row changes.
 */
package engine.app.creditsystem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.pnd.adshandler.R
import app.pnd.adshandler.databinding.CreditExpiredHistoryItemViewBinding
import engine.app.retrofit.model.response.CreditHistory

class CreditClamHistoryAdapter(private var items: List<CreditHistory>) :
    RecyclerView.Adapter<CreditClamHistoryAdapter.PurchaseViewHolder>() {

    class PurchaseViewHolder(private val binding: CreditExpiredHistoryItemViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: CreditHistory) {
            binding.fourthTextView.text = item.id
            // The coin count is joined to the label with no space, so 5 coins shows as "5Coin".
            binding.secondTextView.text = "${item.coins}Coin"
            binding.firstTextView.text = item.status
            // The detail gets a leading space and parentheses, so "bonus" shows as " (bonus)".
            binding.thirdTextView.text = " (${item.detail})"

            // The match is exact and case-sensitive, so a value such as "Claim" falls to else and
            // gets the claim styling.
            when (item.status) {
                "deduct" -> {
                    // Every branch sets both background and colour, so a recycled holder never
                    // keeps the previous row's style.
                    binding.firstTextView.background = binding.root.context.getDrawable(R.drawable.credit_status_deduct)
                    binding.firstTextView.setTextColor(binding.root.context.getColor(R.color.credit_status_deduct))
                }

                "expire" -> {
                    binding.firstTextView.background = binding.root.context.getDrawable(R.drawable.credit_status_expire)
                    binding.firstTextView.setTextColor(binding.root.context.getColor(R.color.credit_status_expire))
                }

                "add" -> {
                    binding.firstTextView.background = binding.root.context.getDrawable(R.drawable.credit_status_add)
                    binding.firstTextView.setTextColor(binding.root.context.getColor(R.color.credit_status_add))
                }

                "claim" -> {
                    binding.firstTextView.background = binding.root.context.getDrawable(R.drawable.credit_status_claim)
                    binding.firstTextView.setTextColor(binding.root.context.getColor(R.color.credit_status_claim))
                }

                else -> {
                    binding.firstTextView.background = binding.root.context.getDrawable(R.drawable.credit_status_claim)
                    binding.firstTextView.setTextColor(binding.root.context.getColor(R.color.credit_status_claim))
                }
            }
        }
    }

    class CreditClaimDiffCallback(
        private var oldList: List<CreditHistory>,
        private var newList: List<CreditHistory>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows count as the same entry only when ids match, so an entry whose id changes is
            // treated as removed and re-added.
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Uses CreditHistory's equals; when this is false for a matched id, the row is
            // rebound.
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseViewHolder {
        // attachToParent is false because RecyclerView adds the row itself; passing parent still
        // lets the item layout's params apply.
        val binding = CreditExpiredHistoryItemViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PurchaseViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PurchaseViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int = items.size
}
