/*
 * Fetches stories from the API, writes them into the local story table, and posts the table's
 * contents as Story objects through storiesLiveData. A successful response is stored first and
 * then read back, so observers always get the database view. A failed request posts an empty list.
 * Viewed flags are merged so that a refresh keeps stories viewed locally marked, and
 * markStoryAsViewed updates one row and republishes.
 */
package ru.dalnedor.otf.data.database.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.dalnedor.otf.core.model.request.BaseRequest
import ru.dalnedor.otf.data.database.dao.StoryEntityDAO
import ru.dalnedor.otf.data.database.entity.StoryEntity
import ru.dalnedor.otf.data.model.Story
import ru.dalnedor.otf.data.model.response.StoriesResponse
import ru.dalnedor.otf.data.network.API

class StoryEntityRepository(private val dao: StoryEntityDAO, private val api: API) {
    internal val storiesLiveData = MutableLiveData<List<Story>>()

    fun loadStories() {
        api.getStories(BaseRequest()).enqueue(object: Callback<StoriesResponse> {
            override fun onResponse(
                call: Call<StoriesResponse>,
                response: Response<StoriesResponse>
            ) {
                // A non-successful status or a null body posts nothing, so observers keep the
                // previous list.
                if (response.isSuccessful && response.body() != null) {
                    val stories = response.body()?.stories ?: emptyList()
                    CoroutineScope(Job() + Dispatchers.Main).launch {
                        // The viewed state is kept locally, so the server's copy does not reset it.
                        val viewed = dao.getStories().filter { it.isViewed }.map { it.id }
                        // Example: if stored story 5 is viewed and the server sends story 5
                        // unviewed, the inserted entity stays viewed. A story the server already
                        // marks viewed also stays viewed.
                        insertStory(stories.map { story -> story.toEntity().also { it.isViewed = it.isViewed || it.id in viewed } })
                        refreshStoriesLiveData()
                    }
                }
            }

            override fun onFailure(call: Call<StoriesResponse>, t: Throwable) {
                storiesLiveData.postValue(emptyList())
            }
        })
    }

    private suspend fun insertStory(storyList: List<StoryEntity>) {
        dao.insertStory(storyList)
    }

    /**
     * If no row matches preview, nothing is updated and nothing is posted.
     */
    suspend fun markStoryAsViewed(preview: String?) {
        dao.getStory(preview)?.let { entity ->
            dao.updateStory(entity.copy(isViewed = true))
            refreshStoriesLiveData()
        }
    }

    fun getStoriesLiveData(): LiveData<List<Story>> {
        // postValue delivers asynchronously, so observers receive this list after the call
        // returns.
        refreshStoriesLiveData()
        return storiesLiveData
    }

    private fun refreshStoriesLiveData() {
        storiesLiveData.postValue(
            dao.getStories().map { entity -> entity.toStory() }
        )
    }
}
