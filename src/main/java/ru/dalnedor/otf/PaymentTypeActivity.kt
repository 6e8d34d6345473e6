/*
 * Shows the saved payment cards inside a shared sheet layout whose body comes from a ViewStub, and
 * lets the user pick a card, add a new one or drag the sheet away. Choosing a card stores it in
 * Repository and choosing the new-card row stores null; both return RESULT_OK and finish, so the
 * caller reads the choice from Repository. The sheet's touch listener keeps deltaY and dragY
 * across a gesture: ACTION_DOWN records the grab offset, ACTION_MOVE follows the finger but never
 * above the expanded margin, and ACTION_UP either animates the sheet off screen and finishes or
 * snaps it back.
 */
package ru.dalnedor.otf

import android.animation.Animator
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.koin.android.ext.android.inject
import ru.dalnedor.otf.core.Repository
import ru.dalnedor.otf.core.Utils
import ru.dalnedor.otf.core.adapter.CreditCardsAdapter
import ru.dalnedor.otf.core.settings.ColorManager
import ru.dalnedor.otf.core.settings.ParametersManager
import ru.dalnedor.otf.data.model.CreditCard

class PaymentTypeActivity : AppCompatActivity() {

    private var layout: FrameLayout? = null
    private var btnClose: FloatingActionButton? = null
    private var tvTitle: TextView? = null
    private var layoutTitle: ConstraintLayout? = null

    private val viewModel: PaymentTypeActivityViewModel by inject()

    private var layoutSheet: LinearLayout? = null

    private var paymentTypesAdapter: CreditCardsAdapter? = null
    private var rvPaymentMethods: RecyclerView? = null

    private var newPaymentCard: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears any fixed requested orientation on every API level except 26, where the manifest
        // value is left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        setContentView(R.layout.activity_sheet)

        // The payment list layout must be inflated into the stub before its views are looked up
        // below, or those findViewById calls return null.
        findViewById<ViewStub>(R.id.viewStub).also { viewStub ->
            viewStub.layoutResource = R.layout.activity_payment_list
            viewStub.inflate()
        }

        layout = findViewById(R.id.layout)
        btnClose = findViewById(R.id.btnClose)
        tvTitle = findViewById(R.id.tvTitle)
        layoutTitle = findViewById(R.id.layoutTitle)
        layoutSheet = findViewById(R.id.layoutSheet)
        rvPaymentMethods = findViewById(R.id.rvPaymentMethods)
        newPaymentCard = findViewById(R.id.newPaymentCard)

        // Setting any interactions with click listeners
        btnClose?.setOnClickListener { finish() }
        newPaymentCard?.setOnClickListener { onNewCardClick() }

        // Setting color scheme and data display to views
        setColors()
        setData()

        // Makes the sheet draggable; releasing it far enough down closes the activity
        val topLimit = resources.getDimension(R.dimen.sheet_expanded_margin)

        layoutSheet!!.setOnTouchListener { currentView, event ->
            val y = event.rawY.toInt()
            when (event.action and MotionEvent.ACTION_MASK) {
                // Keeps the gap between the finger and the sheet's top, so the sheet moves with
                // the finger instead of jumping its top to the touch point.
                MotionEvent.ACTION_DOWN -> deltaY = y - currentView.y
                MotionEvent.ACTION_MOVE -> {
                    dragY = y - deltaY
                    // Example: topLimit 100 and the sheet at 120, with the finger down at 500,
                    // give deltaY 380. Moving to 900 gives dragY 520 and the sheet follows.
                    // Releasing there dismisses, because 520 > 400.
                    if (dragY >= topLimit) currentView.y = dragY
                }
                MotionEvent.ACTION_UP -> {
                    // Dismisses when the last drag position is below 400 px; otherwise snaps back
                    // to the expanded margin. A tap with no move reuses the previous dragY.
                    if (dragY > 400) {
                        // Slides the sheet down by its own height so it leaves the screen, then
                        // finishes with no exit transition once the animation ends.
                        currentView.animate()
                            .translationYBy(currentView.height.toFloat())
                            .setDuration(300)
                            .setListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}
                                override fun onAnimationEnd(animation: Animator) {
                                    finish()
                                    overridePendingTransition(0, 0)
                                }
                                override fun onAnimationCancel(animation: Animator) {}
                                override fun onAnimationRepeat(animation: Animator) {}
                            })
                    } else {
                        currentView.y = topLimit
                    }
                }
            }
            // Consuming every event keeps MOVE and UP coming to this listener for the whole
            // gesture.
            true
        }
    }

    private var deltaY: Float = 0f
    private var dragY: Float = 0f

    private fun setColors() {
        // FLAG_LAYOUT_NO_LIMITS lets the window lay out beyond the screen edges.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        tvTitle?.setTextColor(ColorManager.getPrimaryTextColor(this))
        Utils.darkenColor(ColorManager.getPrimaryColor(this)).also { colorInt ->
            layout?.setBackgroundColor(Utils.opacityColor(colorInt))
        }
        ViewCompat.setBackgroundTintList(
            layoutTitle!!,
            ColorStateList.valueOf(ColorManager.getPrimaryColor(this))
        )
        // This view comes from the inflated list layout, so setColors must run after the ViewStub
        // is inflated.
        findViewById<View>(R.id.layoutAddressList).setBackgroundColor(ColorManager.getBackgroundColor(this))
    }

    private fun setData() {
        tvTitle?.text = getString(R.string.payment_types)
        rvPaymentMethods?.layoutManager = LinearLayoutManager(this)
        // The adapter gets a fresh mutable copy of the cards, because the userCards getter copies
        // on each read.
        paymentTypesAdapter = CreditCardsAdapter(
            viewModel.userCards,
            false,
            this::onCardClick
        )
        rvPaymentMethods?.adapter = paymentTypesAdapter
        // Only the saved-card list is hidden when saving cards is off; the new-card row stays
        // usable.
        if (!ParametersManager.isSaveCardEnabled(this)) rvPaymentMethods?.visibility = View.GONE
    }

    private fun onCardClick(creditCard: CreditCard) {
        Repository.setSelectedCard(creditCard)
        setResult(RESULT_OK)
        finish()
    }

    private fun onNewCardClick() {
        Repository.setSelectedCard(null)
        setResult(RESULT_OK)
        finish()
    }

}
