/*
 * Shows a story's action buttons as a padded column placed at the top or bottom of the story, with
 * colours taken from each button's hex strings. Tapping a button chooses a handler by its action
 * type. Product and promo actions read the id as an integer and relaunch MainActivity as a new
 * task, passing an action type code and the id in extras. URL actions open WebViewActivity with
 * the id as its link, and any other action does nothing.
 */
package ru.dalnedor.otf.fragment.compose

import android.content.Context
import android.content.Intent
import android.graphics.Color.parseColor
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ShapeDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import ru.dalnedor.otf.MainActivity
import ru.dalnedor.otf.WebViewActivity
import ru.dalnedor.otf.data.model.Story
import ru.dalnedor.otf.data.model.StoryAction
import ru.dalnedor.otf.data.model.StoryPosition

/**
 * Floor for the vertical padding in dp; a gravity padding of 12 becomes 40, while 60 stays 60.
 */
private const val MIN_ACCEPT_VALUE = 40

/**
 * Codes put in the action_type extra so MainActivity's intent can tell a promo from a product.
 */
private const val OPEN_PROMO_ACTION = 2
private const val OPEN_PRODUCT_ACTION = 3

@Composable
fun StoryButtons(story: Story, context: Context) {
	val paddingTop = if (story.gravity.padding < MIN_ACCEPT_VALUE) {
		MIN_ACCEPT_VALUE
	} else {
		story.gravity.padding
	}

	// Vertical padding is applied to both top and bottom, so bottom-aligned buttons are also
	// pushed inward by paddingTop.
	val standard = Modifier.fillMaxSize()
		.padding(
			vertical = paddingTop.dp,
			horizontal = 0.dp
		)
	val contentAlignment = when (story.gravity.position) {
		StoryPosition.TOP -> {
			// top
			Alignment.TopCenter
		}
		StoryPosition.BOTTOM -> {
			Alignment.BottomCenter
		}
	}

	// container placing the buttons column at the story's top or bottom
	Box(
		modifier = standard,
		contentAlignment = contentAlignment
	) {
		LazyColumn(
			contentPadding = PaddingValues(horizontal = 16.dp),
			verticalArrangement = Arrangement.spacedBy(10.dp),
		) {
			// parseColor takes forms such as #RRGGBB or #AARRGGBB; a null or empty string gives a
			// white background here and black text below.
			itemsIndexed(story.buttons) { _, currentButton ->
				val buttonColor =
					if (currentButton.backgroundColor.isNullOrEmpty()) Color.White else
						Color(
							parseColor(
								currentButton.backgroundColor
							)
						)

				Button(
					modifier = Modifier.fillMaxWidth(),
					shape = ShapeDefaults.Large,
					onClick = {
						when (currentButton.action.action) {
							StoryAction.OPEN_PRODUCT -> {
								openProductBy(currentButton.action.id, context)
							}
							StoryAction.OPEN_PROMO -> {
								openPromoBy(currentButton.action.id, context)
							}
							StoryAction.OPEN_URL -> {
								openWebView(context, currentButton.action.id)
							}
							else -> {}
						}
					},
					colors = ButtonDefaults.buttonColors(containerColor = buttonColor),
					contentPadding = PaddingValues(16.dp)
				) {
					val textColor =
						if (currentButton.textColor.isNullOrEmpty()) Color.Black
						else Color(parseColor(currentButton.textColor))
					Text(
						color = textColor,
						text = currentButton.text
					)
				}
			}
		}
	}
}

internal fun openPromoBy(
	id: String,
	context: Context
) {
	// if problem with id - no open
	val promoOpenId = id.toIntOrNull()

	// A non-numeric id such as "abc" gives null, so no activity is started.
	if (promoOpenId != null) {
		val mainActivityIntent = Intent(context, MainActivity::class.java)

		// CLEAR_TASK only works together with NEW_TASK; the pair replaces the existing task so
		// MainActivity starts as its new root.
		mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				or Intent.FLAG_ACTIVITY_CLEAR_TASK)

		mainActivityIntent.putExtras(
			bundleOf(
				"action_type" to OPEN_PROMO_ACTION,
				"action_id" to promoOpenId
			)
		)
		context.startActivity(mainActivityIntent)
	}
}

internal fun openProductBy(
	id: String,
	context: Context
) {
	// if problem with id - no open
	val productOpenId = id.toIntOrNull()

	// Same flow as openPromoBy, differing only in the action_type code sent.
	if (productOpenId != null) {
		val mainActivityIntent = Intent(context, MainActivity::class.java)

		mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				or Intent.FLAG_ACTIVITY_CLEAR_TASK)

		mainActivityIntent.putExtras(
			bundleOf(
				"action_type" to OPEN_PRODUCT_ACTION,
				"action_id" to productOpenId
			)
		)
		context.startActivity(mainActivityIntent)
	}
}

internal fun openWebView(
	context: Context,
	url: String
) {
	val intent = Intent(context, WebViewActivity::class.java)
	// The action's id string is passed unchanged as the link, with an empty name.
	intent.putExtra("link", url)
	intent.putExtra("name", "")
	context.startActivity(intent)
}
