package ru.dalnedor.otf.fragment.compose

import androidx.lifecycle.ViewModel
import ru.dalnedor.otf.data.database.repository.StoryEntityRepository
import ru.dalnedor.otf.data.model.Story

// stories screen case support
class StoryScreenViewModel(
	private val storiesRepository: StoryEntityRepository,
) : ViewModel() {

	// mark the story as viewed by its preview
	suspend fun updateStoryState(
		story: Story
	) {
		// Stories are marked by their preview, so stories sharing a preview are marked together.
		storiesRepository.markStoryAsViewed(story.preview)
	}

	// get all stories
	val stories: List<Story> get() {
		// Reads the current LiveData value once; before it is set this returns an empty list.
		return storiesRepository.storiesLiveData.value ?: emptyList()
	}

	// get stories count page
	val storiesPageCount: Int get() {
		// Gives 0 while the LiveData has no value yet.
		return storiesRepository.storiesLiveData.value?.size ?: 0
	}
}
