/*
 * Renders one article card: a cropped thumbnail loaded asynchronously with Coil, then the article
 * name, then its reading time, all in a column clipped to 10 dp rounded corners. A tap anywhere on
 * the card passes the article to onItemClick. When onImagePositioned is supplied, the thumbnail
 * reports its root-relative bounds after layout, so callers can learn where the image sits on
 * screen.
 */
package com.velmevik.blood.presentation.home.insights.articles

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.velmevik.blood.R
import com.velmevik.blood.data.articles.model.Article
import com.velmevik.blood.presentation.design.theme.neutral

@Composable
fun ArticleItem(
	modifier: Modifier = Modifier,
	article: Article,
	onItemClick: (Article) -> Unit,
	onImagePositioned: ((Rect) -> Unit)? = null,
) {
	// Clip is applied before clickable, so the touch ripple stays inside the rounded shape.
	Column(
		modifier = modifier
			.clip(RoundedCornerShape(10.dp))
			.clickable { onItemClick(article) }
	) {
		// Crossfade fades the image in once it loads. The neutral background shows while the image
		// is loading, or if the link gives no image.
		AsyncImage(
			model = ImageRequest.Builder(LocalContext.current)
				.data(article.thumbnails.link)
				.crossfade(true)
				.build(),
			contentDescription = article.name,
			modifier = Modifier
				.fillMaxWidth()
				.height(160.dp)
				.clip(RoundedCornerShape(10.dp))
				.background(neutral)
				.onGloballyPositioned { coordinates ->
					onImagePositioned?.invoke(coordinates.boundsInRoot())
				},
			alignment = Alignment.Center,
			contentScale = ContentScale.Crop
		)
		// The fixed 48 dp height gives every card the same title area whatever the name's length.
		// Names that don't fit are cut off with an ellipsis.
		Text(
			text = article.name,
			modifier = Modifier
				.padding(top = 12.dp)
				.height(48.dp),
			fontSize = 15.sp,
			fontWeight = FontWeight(500),
			overflow = TextOverflow.Ellipsis,
		)
		// Joins the minutes value and the localized unit with a single space. For example, 5
		// becomes "5 " followed by the read_unit string.
		Text(
			text = "${article.minToRead} ${stringResource(R.string.read_unit)}",
			modifier = Modifier.padding(top = 4.dp),
			color = neutral,
			fontSize = 13.sp,
		)
	}
}
