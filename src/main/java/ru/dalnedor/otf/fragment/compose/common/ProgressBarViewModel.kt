/*
 * Drives a progress value from its current point up to 100 in a coroutine, raising it by one every
 * 20 ms and passing each value to the caller's callback. The value is kept in Compose state, so
 * composables that read progress redraw on each change. Pausing only sets a flag that the loop
 * checks, and a later start resumes from the stored value. The other setters change the value
 * directly and do not stop a running loop.
 */
package ru.dalnedor.otf.fragment.compose.common

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProgressBarViewModel: ViewModel() {
    private var _progress by mutableStateOf(0)
    val progress get() = _progress

    private var isPaused: Boolean = false
    private var job: Job? = null

    fun startProgressBar(onProgressUpdated: (progress: Int) -> Unit) {
        isPaused = false
        // A loop still running, or still in its last delay after a pause, is cancelled, so only
        // one loop advances the progress.
        job?.cancel()
        job = viewModelScope.launch {
            val startTime = System.currentTimeMillis() / 1000
            Log.e("DEBUG", "start $startTime")
            // The range is inclusive and starts at the stored value. From 0 it takes 101 steps,
            // about 2 s at least; after a pause at 40 it sets 40 again before going on; above 100
            // the range is empty and nothing runs.
            for (i in _progress..100) {
                // The flag is read before the delay, so a pause that comes during a delay still
                // lets that one value be set.
                if (isPaused) break
                delay(20)
                _progress = i
                onProgressUpdated(i)
                if (_progress == 100) {
                    val endTime = System.currentTimeMillis() / 1000
                    Log.e("DEBUG", "end $endTime")
                    Log.e("DEBUG", "total ${endTime - startTime}")
                }
            }
        }
    }

    /**
     * Заполняет прогрессбар до максимального значения
     * */
    fun instantFillProgressBar() {
        _progress = 100
    }

    /**
     * Сброс прогрессбара до нулевого значения
     * */
    fun resetProgressBar() {
        _progress = 0
    }

    /**
     * No bounds are checked here; a value over 100 makes the next start do nothing.
     */
    fun updatedProgress(updatedProgress: Int) {
        _progress = updatedProgress
    }

    fun pauseProgressBar() {
        isPaused = true
    }
}
