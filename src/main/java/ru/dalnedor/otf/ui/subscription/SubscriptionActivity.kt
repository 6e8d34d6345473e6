/*
 * Hosts the subscription flow in one container: on first creation it inflates the layout and
 * places the agreement fragment there, and later steps swap their own fragments into that same
 * container. The status bar and action bar are then tinted with the primary colors from
 * ColorManager.
 */
package ru.dalnedor.otf.ui.subscription

import android.graphics.drawable.ColorDrawable
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import ru.dalnedor.otf.R
import ru.dalnedor.otf.core.settings.ColorManager
import ru.dalnedor.otf.databinding.ActivitySubscriptionBinding
import ru.dalnedor.otf.ui.subscription.agreement.SubscriptionAgreementFragment
import ru.dalnedor.otf.utils.setActionBarTitleColor
import ru.dalnedor.otf.utils.setStatusBarColor

class SubscriptionActivity : AppCompatActivity() {

    lateinit var vb: ActivitySubscriptionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = ActivitySubscriptionBinding.inflate(layoutInflater)
        setContentView(vb.root)

        // The agreement fragment is added on the first create only; after recreation the
        // restored fragment keeps the user's step.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, SubscriptionAgreementFragment())
                .commit()
        }

        // Runs on every creation, including after recreation, unlike the fragment transaction
        // above.
        setColors()
    }

    private fun setColors() {
        setStatusBarColor(this, ColorManager.getPrimaryColor(this))
        supportActionBar?.setBackgroundDrawable(ColorDrawable(ColorManager.getPrimaryColor(this)))
        setActionBarTitleColor(
            this,
            ColorManager.getPrimaryTextColor(this),
            "Оферта"
        )
    }
}
