/*
 * Checks whether the app should be updated and prompts for it in one of two ways. When the stored
 * update app ID is set and is not found within the running app's ID, a confirmation dialog offers
 * to open the store page for that other ID. Otherwise Play in-app updates are used. A flexible
 * update flow starts when one is available. The caller's callback receives the update manager once
 * the download finishes.
 */
package ru.dalnedor.otf.data.repository

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

import ru.dalnedor.otf.App
import ru.dalnedor.otf.core.MessageManager
import ru.dalnedor.otf.core.settings.ParametersManager

/**
 * Repo for app management
 */
class AppRepository {

    fun checkAppUpdates(activity: Activity, callback: (AppUpdateManager) -> Unit) {
        val appUpdateManager = AppUpdateManagerFactory.create(activity)
        val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo

        val updateAppID = ParametersManager.getUpdateAppID(activity)
        // contains is a substring test, so an update ID that is part of App.appID counts as the
        // current app and skips the dialog.
        if (!updateAppID.isNullOrEmpty() && !App.appID.contains(updateAppID)) {
            MessageManager.showConfirmationDialog(activity, "Доступно обновление приложения. Пожалуйста, установите новую версию",
                "Обновить", { _, _ ->
                    val marketUri = "https://play.google.com/store/apps/details?id=$updateAppID"
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUri))
                    activity.startActivity(browserIntent)
                }, "Позже", null, false)
        } else {
            appUpdateManager.registerListener(object : InstallStateUpdatedListener {
                override fun onStateUpdate(state: InstallState) {
                    if (state.installStatus() == InstallStatus.DOWNLOADED) {
                        callback(appUpdateManager)
                        // Unregisters itself after the first DOWNLOADED state, so the callback
                        // fires once per registration.
                        appUpdateManager.unregisterListener(this)
                    }
                }
            })
            // Nothing happens when no update is available or when the info task fails, since only
            // a success handler is attached.
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability()
                    == UpdateAvailability.UPDATE_AVAILABLE
                ) {
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.FLEXIBLE,
                        activity,
                        691
                    )
                }
            }
        }
    }
}
