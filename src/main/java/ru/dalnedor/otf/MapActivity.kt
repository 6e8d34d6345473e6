package ru.dalnedor.otf

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.dalnedor.otf.core.Repository
import ru.dalnedor.otf.core.listener.PointSelectedListener
import ru.dalnedor.otf.fragment.MapFragment

/**
 * Pickup point map started for a result: the result code is the chosen point's id, which
 * CatalogFragment looks up. Leaving without a choice returns RESULT_CANCELED.
 */
class MapActivity : AppCompatActivity(), PointSelectedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment restored after recreation is reused and gets the listener again.
        val fragment = supportFragmentManager.findFragmentById(android.R.id.content) as? MapFragment
            ?: MapFragment.newInstance().also {
                // No tag is needed. On recreation the fragment is found by its container id.
                supportFragmentManager.beginTransaction().add(android.R.id.content, it).commit()
            }
        fragment.setPointSelectionListener(this)
    }

    /**
     * The map reports null from its onDestroy when the basket has no point; by then this screen is
     * already finishing and its result stays as set.
     */
    override fun selectPointOnMapBy(name: String?) {
        if (isFinishing) return
        // An unknown name sets no result, so the caller sees RESULT_CANCELED.
        Repository.getPointSelfDeliveryByName(name)?.let { setResult(it.id) }
        finish()
    }
}
