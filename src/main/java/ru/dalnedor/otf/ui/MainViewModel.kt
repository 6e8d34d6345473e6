/*
 * Gives the main screen three actions: an app update check passed on to the repository, a test for
 * unread notifications of this app, and the scheduling of background order-status work through
 * WorkManager.
 */
package ru.dalnedor.otf.ui

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.android.play.core.appupdate.AppUpdateManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.dalnedor.otf.App
import ru.dalnedor.otf.core.service.worker.OrderObserveWorkManager
import ru.dalnedor.otf.data.database.repository.NotificationEntityRepository
import ru.dalnedor.otf.data.repository.AppRepository

class MainViewModel(
    private val appRepository: AppRepository,
    private val notificationRepository: NotificationEntityRepository
) : ViewModel() {

    fun checkAppUpdates(activity: Activity, callback: (AppUpdateManager)->Unit) {
       appRepository.checkAppUpdates(activity, callback)
    }

    fun checkNotificationStatusBadge(): Boolean {
        var hasNewNotifications = false
        // It returns true at the first unread item found; an empty list gives false.
        for (item in notificationRepository.getProjectPushes(App.appID)) {
            if (!item.isRead) {
                hasNewNotifications = true
                break
            }
        }
        return hasNewNotifications
    }

    fun startWork(context: Context) {
        Log.d("DEBUG", "startWork viewModel")
        // The 3 s delay runs in viewModelScope, so if the view model is cleared first, nothing is
        // enqueued.
        viewModelScope.launch {
            delay(3000)
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val myWorkRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(OrderObserveWorkManager::class.java)
                .setConstraints(constraints)
                .build()
            val workManager = WorkManager.getInstance(context)
            // Because the work name is fixed and REPLACE is used, calling this again cancels the
            // earlier request of that name, so at most one is kept, and it runs only while a
            // network is connected.
            workManager.enqueueUniqueWork("observe order status", ExistingWorkPolicy.REPLACE, myWorkRequest)
        }

    }
}
