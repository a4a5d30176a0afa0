/*
 * Shows a list of credit cards in a RecyclerView, choosing each card's behaviour by its position
 * rather than by its item. The card at position 0 starts the daily credit timer. That timer
 * reports either expiry, which posts an "expire" history entry through ApiHelper, or success,
 * which adds the item's credit_value locally and forwards the item to clickCallBack. The card at
 * position 1 shows the welcome credit amount, runs a countdown, and wires a claim click. Each coin
 * update relays its refresh to the single refreshCallback given to the adapter, so the host can
 * redraw coin totals.
 */
package engine.app.creditsystem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.pnd.adshandler.databinding.DailyCreditItemViewBinding
import engine.app.fcm.GCMPreferences
import engine.app.retrofit.api.ApiHelper
import engine.app.server.v2.SlavePrefs
import engine.app.utils.EngineConstant

class DailyCreditItemAdapter(
    private val items: List<DailyCreditDataClass>,
    private val clickCallBack: DailyCreditItemClickCallBack,
    private val refreshCallback: CreditSystemCoinRefreshCallback
) :
    RecyclerView.Adapter<DailyCreditItemAdapter.CardViewHolder>() {

    /**
     * When true, getItemCount reports 1, so only the daily card at position 0 is bound.
     */
    private var limitToOne = false

    /**
     * Keeps the inflated binding so bind can write into the card's views directly.
     */
    class CardViewHolder(private val binding: DailyCreditItemViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Countdown strings go into amountText, not timeText, which holds the static claim
         * message.
         */
        private fun setTimeText( binding: DailyCreditItemViewBinding, timeString: String) {
            binding.amountText.text = timeString
        }

        /**
         * Forwards the tapped item to the click callback; the println lines only log.
         */
        private fun onClaimClick(dcdc: DailyCreditDataClass, back: DailyCreditItemClickCallBack,it: View?) {
            println("CardViewHolder.bind asdhgfaksjh ${dcdc.credit_type}")
            println("EngineConstant.onTick skdglfjlfsdfjgklasjlkasjd 0002")
            back.onItemClick(dcdc)
        }

        /**
         * Views not overwritten here keep whatever a recycled holder last showed, because
         * RecyclerView reuses holders across positions.
         */
        fun bind(
            item: DailyCreditDataClass,
            position: Int,
            clickCallBack: DailyCreditItemClickCallBack,
            refreshCallback: CreditSystemCoinRefreshCallback
        ) {

            println("CardViewHolder.bind hello  ${item} ${position}")
            // Daily credit card
            if (position == 0) {
                // The timer receives the card's title, amount and status views and reports back
                // through onEventFailure for expiry or onEventSuccess for a claim.
                EngineConstant.startDailyCreditTimer(
                    binding.root.context,
                    binding.titleText,
                    binding.amountText,
                    binding.statusText,object : CreditSystemEventCallBack{
                        override fun onEventFailure() {
                            // On expiry, the daily coin amount from SlavePrefs is recorded as an
                            // "expire" history entry.
                            ApiHelper.makeApiCallAddHistory(
                                binding.root.context,
                                "expire",
                                "Daily bonus",
                                SlavePrefs.creditDailyCoin.toString(),object : CreditSystemCoinRefreshCallback{
                                    // Relays the refresh to the adapter's caller so its coin
                                    // display can update.
                                    override fun onCoinsRefreshed() {
                                        refreshCallback.onCoinsRefreshed()
                                    }
                                }
                            )
                            Toast.makeText(binding.root.context,"dailyCoinExpaire",Toast.LENGTH_LONG).show()
                        }

                        override fun onEventSuccess() {
                            // The credited amount comes from the item's credit_value, while the
                            // subtitle shows SlavePrefs.creditDailyCoin.
                            GCMPreferences(binding.root.context).updateCreditCoins(
                                item.credit_value.toString(),
                                "Daily bonus",
                                "claim",object : CreditSystemCoinRefreshCallback{
                                    override fun onCoinsRefreshed() {
                                        refreshCallback.onCoinsRefreshed()
                                    }
                                }
                            )
                            // The click callback runs after the local coin update has been
                            // requested.
                            clickCallBack.onItemClick(item)
                            Toast.makeText(binding.root.context,"dailyCoinTake",Toast.LENGTH_LONG).show()
                        }

                    })
                val amount = SlavePrefs.creditDailyCoin
                // With a null or empty amount the subtitle and message are left untouched.
                if (amount != null && amount != "") {
                    binding.subtitleText.text = "$amount Credits"
                    binding.timeText.text = " Claim your Daily credits before they expire to use feature"

                        val pref = GCMPreferences(binding.root.context)
                        val dailyCoinAvilabe: Boolean = pref.isDailyCoinAvailable()

                }
            }
            // Welcome credit card
            if (position == 1) {
                val amount = SlavePrefs.creditWelcomeCoin
                if (amount != null && amount != "") {
                    binding.subtitleText.text = "$amount Credits"
                    binding.timeText.text = " Claim your WelCome credits before they expire to use feature"
                    // Each string the welcome timer emits replaces the text in amountText.
                    EngineConstant.startWelcomeCreditTimer(
                        binding.root.context,
                        ) { s ->
                        setTimeText( binding, s)
                    }

                    // The claim listener is attached only when a welcome amount exists, so an
                    // empty amount leaves statusText without this handler.
                    binding.statusText.setOnClickListener { onClaimClick(item , clickCallBack,it) }
                }

            }
            // Runs on every bind at every position, so the end time is pushed 150000 ms (150 s)
            // past the current moment each time a card is bound. For example, a bind at t ms
            // passes t + 150000.
            val endTime = System.currentTimeMillis() + 150000
            EngineConstant.setDailyCreditEndTime(
                binding.root.context,
                endTime
            )


        }

    }



    /**
     * Positions from 2 upward get no card-specific setup, only the end-time call.
     */
    override fun getItemCount(): Int = if (limitToOne) 1 else items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val binding = DailyCreditItemViewBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return CardViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        // Both callbacks are passed on every bind, so every card reports to the same host.
        holder.bind(items[position], position, clickCallBack,refreshCallback)
    }
}
