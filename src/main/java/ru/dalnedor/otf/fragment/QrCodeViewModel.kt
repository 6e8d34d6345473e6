/*
 * Holds the state for a bonus-card QR screen. loadQrCode asks the backend for the card that
 * belongs to a phone number and publishes Loading, then Success or Error, through qrCodeData.
 * generateQrcodeBy turns a string into a square QR bitmap and publishes it through
 * generatedBitmapData. The two flows share no state, so the caller chooses which string to encode,
 * for example the digits from generateNumericHash.
 */
package ru.dalnedor.otf.fragment

import android.graphics.Bitmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder

import kotlin.math.min

import ru.dalnedor.otf.App
import ru.dalnedor.otf.core.model.request.UserRequest
import ru.dalnedor.otf.data.DataViewState
import ru.dalnedor.otf.data.model.response.BonusCardResponse
import ru.dalnedor.otf.utils.toMD5String

class QrCodeViewModel : ViewModel() {

    private val _qrCodeData = MutableLiveData<DataViewState<BonusCardResponse>?>()
    val qrCodeData: MutableLiveData<DataViewState<BonusCardResponse>?> = _qrCodeData

    private val _generatedBitmapData = MutableLiveData<Bitmap?>()
    val generatedBitmapData: LiveData<Bitmap?> = _generatedBitmapData

    fun loadQrCode(userPhone: String?) {
        // Loading is posted before the phone is checked, so a null or empty phone leaves the state
        // at Loading and sends no request.
        _qrCodeData.postValue(DataViewState.Loading)
        userPhone?.takeIf { it.isNotEmpty() }?.let { phone ->
            App.api.getBonusCard(UserRequest(phone))
                .enqueue(object : Callback<BonusCardResponse> {
                    override fun onResponse(call: Call<BonusCardResponse>, response: Response<BonusCardResponse>) {
                        // A response with no body, such as an HTTP error, posts an error with the
                        // HTTP status.
                        response.body()?.let {
                            // A body whose isSuccess check fails becomes an Error that carries the
                            // server's own description and code rather than the HTTP ones.
                            if (it.isSuccess()) {
                                _qrCodeData.postValue(DataViewState.Success(it))
                            } else {
                                _qrCodeData.postValue(DataViewState.Error(it.errDescription, it.errorCode))
                            }
                        } ?: _qrCodeData.postValue(DataViewState.Error(response.message(), response.code()))
                    }

                    override fun onFailure(call: Call<BonusCardResponse>, t: Throwable) {
                        // Network or parsing failures carry only the exception message, with no
                        // code.
                        _qrCodeData.postValue(DataViewState.Error(t.message))
                    }
                })
        }
    }

    fun generateQrcodeBy(code: String, size: Int) {
        viewModelScope.launch {
            val writer = MultiFormatWriter()
            try {
                // The matrix is size by size, so a size of 512 gives a 512x512 bitmap.
                val matrix = writer.encode(code, BarcodeFormat.QR_CODE, size, size)
                val encoder = BarcodeEncoder()
                val bitmap = encoder.createBitmap(matrix)
                _generatedBitmapData.postValue(bitmap)
            } catch (e: WriterException) {
                // Posting null when encoding fails replaces any earlier bitmap, so observers are
                // left with no stale code.
                _generatedBitmapData.postValue(null)
                e.printStackTrace()
            }
        }
    }

    // Функция для генерации числового хеша
    fun generateNumericHash(phoneNumber: String): String {
        // Appends a fixed suffix to the phone number before hashing, then reads the first 10 hex
        // digits of the hash as a number.
        val hash = (phoneNumber + "1985").toMD5String()
        val hexString = hash.substring(0, 10)
        // Ten hex digits hold at most 40 bits, so the value fits in a Long and has up to 13
        // decimal digits: hex ffffffffff gives 1099511627775, which is cut to 1099511627. Leading
        // zero hex digits make the number shorter, so the result can have fewer than 10 digits.
        val numericString = hexString.toLong(16).toString()
        return numericString.substring(0, min(10, numericString.length))
    }
}
