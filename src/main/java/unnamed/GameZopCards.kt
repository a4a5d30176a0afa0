/*
 * Draws a clickable banner 100dp tall: a row of drawable images that share the width equally, with
 * a "Play Free Games" label card laid over the top-left and a small fixed-color "Ad" badge over
 * the top-right. The Box draws its children in declaration order, so the label and badge paint
 * over the images. Only the outer Box handles taps, and it forwards each one to the caller's
 * onClick. The label's text and background colors come in as packed ARGB ints and are wrapped with
 * Color(Int).
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The color ints must carry alpha bits: 0xFF000000.toInt() is opaque black, while 0x000000 has
 * zero alpha and draws nothing visible. An empty imageResourceList leaves the row empty, so only
 * the label and the badge appear.
 */
@Composable
fun GameZopCard(
    imageResourceList: List<Int>,
    textColor: Int,
    containerColor: Int,
    onClick: () -> Unit
) {

    // The fixed height bounds every image, and ContentScale.Crop fills each slot by cutting off
    // whatever overflows that height.
    Box(
        modifier = Modifier
            .fillMaxWidth()  // Ensures it spans the full width of the parent
            .height(100.dp)
            .clickable(onClick = { onClick() }),  // Handle click event
        contentAlignment = Alignment.TopStart
    ) {
        // Row of images
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) on every image splits the row width equally; with three images, each slot
            // gets one third of the width, with 7dp of padding inside it. The clip comes after the
            // padding, so the rounding applies to the visible image edges.
            imageResourceList.forEach { imageRes ->
                Image(
                    painter = painterResource(imageRes),  // Load image from drawable
                    contentDescription = "",
                    modifier = Modifier
                        .padding(7.dp)
                        .weight(1f)
                        .clip(RoundedCornerShape(5.dp)),  // Rounding corners using clip modifier
                    contentScale = ContentScale.Crop
                )
            }
        }

        // The 2dp inset keeps the label card just inside the corner of the first image.
        Card(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 2.dp, top = 2.dp),
            shape = RoundedCornerShape(5.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color(containerColor)
            )
        ) {
            // The label is a fixed literal, so it is not localized.
            Text(
                text = "Play Free Games",
                modifier = Modifier.padding(start = 3.dp, top = 1.dp, end = 3.dp, bottom = 1.dp),
                color = Color(textColor),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // Ad text overlay in the top-right corner
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 5.dp, end = 5.dp)
                .background(
                    color = Color(android.graphics.Color.parseColor("#fcb41c")),
                    shape = RoundedCornerShape(2.dp)
                )
                .width(21.dp)
                .height(15.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Turning off includeFontPadding drops the extra platform font padding, which lets
            // 12sp text sit centered inside the 15dp-tall badge.
            Text(
                text = "Ad",
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
            )
        }
    }
}
