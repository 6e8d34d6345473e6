/*
 * Shows the user's saved payment cards in a sheet that can be dragged down to close the screen.
 * onCreate swaps the card layout into the shared sheet layout, binds the views, applies theme
 * colours and drag handling, then asks the view model for the cards, both at once and on each
 * pull-to-refresh. Results come back through observeViewModel: Success rebuilds the list through
 * setData and Error shows a dialog, and both stop the refresh spinner. When the adapter runs out
 * of cards it calls onAdapterEmpty, which shows the placeholder and clears the cached cards in
 * Repository.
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
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.koin.android.ext.android.inject
import ru.dalnedor.otf.core.MessageManager
import ru.dalnedor.otf.core.Repository
import ru.dalnedor.otf.core.Utils
import ru.dalnedor.otf.core.adapter.CreditCardsAdapter
import ru.dalnedor.otf.core.listener.CreditCardsAdapterListener
import ru.dalnedor.otf.core.settings.ColorManager
import ru.dalnedor.otf.core.settings.Settings
import ru.dalnedor.otf.data.DataViewState
import ru.dalnedor.otf.data.model.CreditCard

class PaymentTypeEditActivity : AppCompatActivity(), CreditCardsAdapterListener {

    private var layout: FrameLayout? = null
    private var btnClose: FloatingActionButton? = null
    private var tvTitle: TextView? = null
    private var layoutTitle: ConstraintLayout? = null
    private var layoutSheet: LinearLayout? = null
    private var rvPaymentMethods: RecyclerView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var layoutPlaceholder: ConstraintLayout? = null

    private var paymentTypesAdapter: CreditCardsAdapter? = null

    private val viewModel by inject<PaymentTypeEditActivityViewModel>()

    /**
     * deltaY is the gap between the finger's raw screen Y and the sheet top at ACTION_DOWN, so the
     * sheet follows the finger without jumping; dragY is the last computed sheet top, which
     * ACTION_UP reads to decide whether to dismiss.
     */
    private var deltaY = 0F
    private var dragY = 0F


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        setContentView(R.layout.activity_sheet)

        // activity_sheet is a shared frame, and the views bound below exist only after its
        // ViewStub has been inflated with the card layout.
        val stub = findViewById<ViewStub>(R.id.viewStub)
        stub.layoutResource = R.layout.activity_payment_type_edit
        stub.inflate()

        layout = findViewById(R.id.layout)
        btnClose = findViewById(R.id.btnClose)
        tvTitle = findViewById(R.id.tvTitle)
        layoutTitle = findViewById(R.id.layoutTitle)
        layoutSheet = findViewById(R.id.layoutSheet)
        rvPaymentMethods = findViewById(R.id.rvCreditCards)
        refreshLayout = findViewById(R.id.swipeRefreshLayout)
        layoutPlaceholder = findViewById(R.id.layoutPlaceholder)

        btnClose?.setOnClickListener { finish() }
        setColors()
        setActivityTouchListener()


        // The token is read once and captured by the refresh lambda, while the phone is re-read on
        // every refresh; with a null token loadUserCards returns early and posts no state.
        val clientToken = Settings.getClientToken(this)
        refreshLayout?.setOnRefreshListener {
            val userPhone = Settings.getUserPhone(this)
            viewModel.loadUserCards(userPhone, clientToken)
        }

        val userPhone = Settings.getUserPhone(this)
        viewModel.loadUserCards(userPhone, clientToken)

        observeViewModel()
    }

    private fun setActivityTouchListener() {
        // topLimit is the sheet's expanded Y position: the sheet is never dragged above it and
        // snaps back to it when released.
        val topLimit: Float = resources.getDimension(R.dimen.sheet_expanded_margin)
        layoutSheet!!.setOnTouchListener { view, event ->
            val y = event.rawY.toInt()
            // Masking the action keeps only the action code, so pointer-index bits do not stop a
            // match.
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    // Example: finger at rawY 900 with the sheet top at 200 gives deltaY 700, so
                    // moving the finger to 1200 gives dragY 500.
                    deltaY = y - layoutSheet!!.y
                }
                // With dragY 500 the sheet slides down by its own height over 300 ms and the
                // activity then finishes; at 400 or less it snaps back to topLimit.
                MotionEvent.ACTION_UP -> if (dragY > 400) {  // 400 is threshold
                    layoutSheet!!.animate().translationYBy(layoutSheet!!.height.toFloat())
                        .setDuration(300)
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}
                            override fun onAnimationRepeat(animation: Animator) {}
                            override fun onAnimationEnd(animation: Animator) {
                                finish()
                                // Passing zero for both animations suppresses the default exit
                                // transition, because the sheet has already animated off screen.
                                overridePendingTransition(0, 0)
                            }

                            override fun onAnimationCancel(animation: Animator) {}
                        })
                } else {
                    layoutSheet!!.y = topLimit
                }
                MotionEvent.ACTION_MOVE -> {
                    dragY = y - deltaY
                    // Drags that would put the sheet above topLimit are ignored, and the sheet
                    // stays where it was.
                    if (dragY >= topLimit) {  // this is threshold
                        layoutSheet!!.y = dragY
                    }
                }
            }
            // Consuming every event keeps the MOVE and UP events of a gesture coming to this
            // listener after its DOWN.
            true
        }
    }

    private fun setColors() {
        refreshLayout?.setColorSchemeColors(ColorManager.getAccentColor(this))
        // FLAG_LAYOUT_NO_LIMITS lets the window lay out beyond the screen bounds, so the tinted
        // backdrop is not clipped by the system bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        tvTitle?.setTextColor(ColorManager.getPrimaryTextColor(this))
        // The backdrop is the primary colour darkened and then passed through opacityColor, while
        // the title bar is tinted with the plain primary colour.
        val darkenColor = Utils.darkenColor(ColorManager.getPrimaryColor(this))
        layout?.setBackgroundColor(Utils.opacityColor(darkenColor))
        ViewCompat.setBackgroundTintList(layoutTitle!!,
            ColorStateList.valueOf(ColorManager.getPrimaryColor(this)))
        findViewById<View>(R.id.layoutUserCards).setBackgroundColor(ColorManager.getBackgroundColor(this))
    }

    /**
     * Each call builds a fresh adapter over a mutable copy of the cards, so a refresh replaces the
     * whole list; a null list is treated as empty and shows the placeholder.
     */
    private fun setData(cards: List<CreditCard>?) {
        if (cards == null || cards.isEmpty()) {
            layoutPlaceholder?.visibility = View.VISIBLE
        } else {
            layoutPlaceholder?.visibility = View.GONE
        }
        tvTitle?.text = getString(R.string.payment_types)
        rvPaymentMethods?.layoutManager = LinearLayoutManager(this)
        paymentTypesAdapter = CreditCardsAdapter((cards ?: emptyList()).toMutableList())
        paymentTypesAdapter!!.setAdapterListener(this)
        rvPaymentMethods?.adapter = paymentTypesAdapter
    }

    private fun observeViewModel() {
        // The observer is bound to this activity's lifecycle; Loading changes nothing because the
        // swipe spinner is started by SwipeRefreshLayout itself.
        viewModel.cardsData.observe(this, Observer { dataState ->
            when (dataState) {
                is DataViewState.Success -> {
                    refreshLayout?.isRefreshing = false
                    setData(dataState.data)
                }
                is DataViewState.Loading -> {

                }
                is DataViewState.Error -> {
                    refreshLayout?.isRefreshing = false
                    MessageManager.showErrorDialog(this, dataState.errorMessage)
                }
            }
        })
    }

    /**
     * The adapter calls this when its list becomes empty, and clearing both Repository values
     * stops them from holding cards that are no longer shown.
     */
    override fun onAdapterEmpty() {
        layoutPlaceholder?.visibility = View.VISIBLE
        Repository.setUserCards(null)
        Repository.setSelectedCard(null)
    }
}
