/*
 * Background WorkManager job that requests the current user's orders from the API and logs the
 * returned items. doWork always refreshes once. Further refreshes, three seconds apart, run only
 * while count is below 10, and the job reports success only when count ends at exactly 10.
 */
package ru.dalnedor.otf.core.service.worker

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.delay
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.dalnedor.otf.App
import ru.dalnedor.otf.core.Utils
import ru.dalnedor.otf.core.model.ListResult
import ru.dalnedor.otf.core.model.OrderInfo
import ru.dalnedor.otf.core.model.request.GetOrdersRequest
import ru.dalnedor.otf.core.settings.Settings

class OrderObserveWorkManager(private val context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

   /**
    * Starts at 10, so the repeat loop in doWork is skipped unless this value is lowered first.
    */
   var count = 10

   override suspend fun doWork(): Result {
       Log.d("DEBUG","doWork start")
       updateOrderList()
       if(count < 10) {
           delay(3000)
           // Each pass refreshes and increments count, pausing three seconds between passes; e.g.
           // count 8 gives two more refreshes after the first, stopping once count reaches 10.
           while (true) {
               updateOrderList()
               Log.d("DEBUG","doWork update $count")
               count++
               if(count < 10) delay(3000) else break
           }
       }
       return if(count == 10) Result.success() else Result.failure()
   }

    private fun updateOrderList() {
        val phoneNumber = Settings.getUserPhone(context)
        // With no saved phone number, no request is made at all.
        if(!phoneNumber.isNullOrEmpty()) {
            // enqueue returns at once, so doWork does not wait for the response; items are only
            // logged, never stored or returned.
            App.api.getOrders(GetOrdersRequest(phoneNumber))
                .enqueue(object : Callback<ListResult<OrderInfo>> {
                    override fun onResponse(
                        call: Call<ListResult<OrderInfo>>,
                        response: Response<ListResult<OrderInfo>>
                    ) {
                        if (Utils.checkResponseSuccess(null, response)) {
                            Log.d("DEBUG", response.body()?.items.toString())
                        }
                    }

                    override fun onFailure(call: Call<ListResult<OrderInfo>>, t: Throwable) {
                        t.printStackTrace()
                    }
                })
        }
    }

    private companion object

}
