/*
 * Lists saved payment cards in a RecyclerView, lets the user pick one or delete one, and can add a
 * trailing hint row. Tapping the delete icon opens a confirmation dialog. Confirming sends an
 * asynchronous delete request built from stored user settings and a hashed password. On a
 * successful answer the card is removed from the list the caller passed in, because the adapter
 * changes that list itself. When the last card goes, the adapter listener is told the adapter is
 * empty. Row taps pass the card at the tapped position to the optional selection callback.
 */
package ru.dalnedor.otf.core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.dalnedor.otf.App
import ru.dalnedor.otf.R
import ru.dalnedor.otf.core.listener.CreditCardsAdapterListener
import ru.dalnedor.otf.core.model.response.CommonResult
import ru.dalnedor.otf.core.settings.Settings
import ru.dalnedor.otf.data.model.CreditCard
import ru.dalnedor.otf.data.model.request.DeleteCreditCardRequest
import ru.dalnedor.otf.databinding.ItemMethodPaymentBinding
import ru.dalnedor.otf.databinding.ItemSaveCardHintBinding
import ru.dalnedor.otf.utils.RandomStringGenerator
import ru.dalnedor.otf.utils.toMD5String

class CreditCardsAdapter(
    private val cards: MutableList<CreditCard>,
    private val showRemoveButton: Boolean = true,
    private val selectCardClick: ((CreditCard) -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType and tested in onCreateViewHolder.
     */
    private val CARD_TYPE = 0
    private val HINT_TYPE = 1

    /**
     * Compared with card.type by exact string match in setCardImageByType.
     */
    private val VISA = "Visa"
    private val MASTER_CARD = "MasterCard"
    private val MIR = "Mir"

    /**
     * Fixed part of the hashed password, placed between the phone and the token.
     */
    private val SALT = "SALT_PLACEHOLDER"


    inner class CardHolder(private val vb: ItemMethodPaymentBinding) :
        RecyclerView.ViewHolder(vb.root) {
        /**
         * Runs on every bind because holders are recycled, so the icon's visibility and both click
         * listeners are set again each time.
         */
        fun setData(card: CreditCard) {
            vb.tvCardNumber.text = card.title
            if (!card.type.isNullOrEmpty()) {
                setCardImageByType(card.type!!)
            }

            if (showRemoveButton) {
                vb.ivDelete.visibility = View.VISIBLE
                vb.ivDelete.setOnClickListener {
                    showMaterialAlertDialog(card)
                }
            } else {
                vb.ivDelete.visibility = View.GONE
            }

            // Without a selection callback the row tap does nothing.
            vb.root.setOnClickListener {
                if (selectCardClick != null) {
                    // A row being removed has no position; its tap is ignored.
                    absoluteAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                        ?.let { selectCardClick.invoke(cards[it]) }
                }
            }
        }

        /**
         * The request values are built when the dialog opens, not when the user confirms.
         */
        private fun showMaterialAlertDialog(card: CreditCard) {
            val ctx = vb.root.context
            val message = ctx.getString(R.string.confirm_delete_card, card.type, card.title)
            val phone = Settings.getUserPhone(ctx)
            val token =
                Settings.getClientToken(ctx) ?: ""

            // A new random salt is made for each deletion and sent in the request next to the hash
            // that includes it.
            val salt: String = RandomStringGenerator.generateRandomString()
            // The hash covers phone, constant, token and random salt joined in that order, so
            // changing the order changes the password.
            val password = "$phone$SALT$token$salt".toMD5String()
            val cardId = card.id

            MaterialAlertDialogBuilder(ctx).setTitle(ctx.getString(R.string.confirm_actions)).setMessage(message)
                .setPositiveButton(ctx.getString(R.string.remove)) { dialog, id ->
                    App.api.deleteCard(
                        DeleteCreditCardRequest(
                            phone, password, cardId, salt
                        )
                    ).enqueue(object : Callback<CommonResult> {
                        override fun onResponse(
                            call: Call<CommonResult?>,
                            response: Response<CommonResult?>
                        ) {
                            // A null body or an unsuccessful result leaves the list unchanged.
                            response.body()?.let {
                                if (it.isSuccess) {
                                    // The deleted card is looked up by itself: by the answer the
                                    // holder may show another card.
                                    cards.indexOf(card).takeIf { it != -1 }
                                        ?.let { removeItem(it) }
                                }
                            }
                        }

                        override fun onFailure(call: Call<CommonResult?>, t: Throwable) {
                        }
                    })
                }.setNegativeButton(ctx.getString(R.string.cancel)) { dialog, id ->

                }.show()

        }

        /**
         * Has no else branch, so any other type leaves the card image as it was.
         */
        private fun setCardImageByType(type: String) {
            when (type) {
                VISA -> vb.ivCardType.setImageResource(R.drawable.logo_visa)
                MASTER_CARD -> vb.ivCardType.setImageResource(R.drawable.logo_mastercard)
                MIR -> vb.ivCardType.setImageResource(R.drawable.logo_mir)
            }
        }
    }

    class HintViewHolder(vb: ItemSaveCardHintBinding) : RecyclerView.ViewHolder(vb.root) {}

    /**
     * Positions below cards.size are cards, and the position just past them is the hint. For
     * example, with 3 cards and the remove button shown, the count is 4 and position 3 is the
     * hint.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < cards.size) return CARD_TYPE
        return HINT_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == CARD_TYPE) return CardHolder(
            ItemMethodPaymentBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
        else return HintViewHolder(
            ItemSaveCardHintBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    /**
     * The hint row exists only when the remove button is shown.
     */
    override fun getItemCount() = if (showRemoveButton) cards.size + 1 else cards.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The hint holder has nothing to bind.
        if (holder is CardHolder) if (position < cards.size) holder.setData(cards[position])
    }

    /**
     * The position must be a valid index into cards. notifyItemRemoved moves the rows below it up
     * by one.
     */
    internal fun removeItem(position: Int) {
        cards.removeAt(position)
        notifyItemRemoved(position)
        if (cards.isEmpty()) {
            // Fires only when the list becomes empty. A shown hint row still remains after that.
            adapterListener?.onAdapterEmpty()
        }
    }

    private var adapterListener: CreditCardsAdapterListener? = null

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setAdapterListener(listener: CreditCardsAdapterListener) {
        adapterListener = listener
    }
}
