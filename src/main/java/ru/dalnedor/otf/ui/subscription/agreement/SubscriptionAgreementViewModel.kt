/*
 * Answers whether Settings holds any saved address; a null list and an empty list both count as
 * none.
 */
package ru.dalnedor.otf.ui.subscription.agreement

import android.app.Application

import ru.dalnedor.otf.core.settings.Settings
import ru.dalnedor.otf.ui.base.BaseViewModel

class SubscriptionAgreementViewModel(
    app: Application
) : BaseViewModel(app) {

    fun isUserHasSavedAddress(): Boolean {
        val addressList = Settings.getAddressList(getApplication())
        return !addressList.isNullOrEmpty()
    }
}
