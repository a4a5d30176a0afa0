/*
 * Loads a contact photo with Glide into an ImageView and falls back to a generated circular badge
 * that shows the name's abbreviation. createPlaceholder picks the badge color from the name's
 * hash, so the same name always gets the same color, and it also tints the outer circle view with
 * that color. loadImage builds the badge only when no placeholder drawable is passed in.
 * endsWithOne is a separate numeric check.
 */
package com.q4u.autodelete.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.galrifen.callerid.utils.CircleImageView
import com.q4u.autodelete.R
import com.smarttool.commons.extensions.getAbbreviation
import com.smarttool.commons.extensions.getContrastColor

class AppUtils {
    companion object {
        // Background colors for generated contact placeholders
        private val colors = arrayListOf(
            3434905858L,
            54971287551L,
            3422645010L,
            3422583295L,
            877244343256L,
            876250915291L,
            3437779981L,
            3437759836L,
            3437240386L,
            3428589568L
        )

        fun getColors(): ArrayList<Long> {
            return colors
        }

        private fun createPlaceholder(
            context: Context,
            text: String,
            placeholderOuter: CircleImageView
        ): Bitmap {
            val abbreviation = text.getAbbreviation()

            // The bitmap is square, with its side taken from the dimension resource, so the circle
            // drawn below fills it exactly.
            val size = context.resources.getDimension(R.dimen.a).toInt()
            val result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            val view: View = TextView(context)
            view.layout(0, 0, size, size)       // 设置布局信息
            val paint = Paint()
            // The index is abs(hashCode) modulo the list size, so a hash of 23 with ten colors
            // picks index 3; toInt keeps only the low 32 bits of the Long as the ARGB value.
            paint.color = getColors()[Math.abs(text.hashCode()) % getColors().size].toInt()
            paint.isAntiAlias = true
            // The outer view gets the same color as the bitmap's circle, so the two match.
            placeholderOuter.backgroundTintList = ColorStateList.valueOf(paint.color)

            val textSize = size / 2f                // 字体大小
            val textX: Float = size / 2.0f          // 字的圆心x位置
            val paintText = Paint()
            paintText.color = paint.color.getContrastColor()
            paintText.isAntiAlias = true
            paintText.textAlign = Paint.Align.CENTER
            paintText.textSize = textSize
            canvas.drawCircle(textX, textX, textX, paint)
            // The baseline is shifted by half of descent plus ascent, which centers the glyphs
            // vertically on the circle.
            canvas.drawText(
                abbreviation, canvas.width / 2.0f,
                canvas.height / 2 - (paintText.descent() + paintText.ascent()) / 2,
                paintText
            )
            view.draw(canvas)
            return result
        }

        /**
         * Returns true for 1 and for numbers above 1 whose last digit is 1; for example, 21 gives
         * (21-1)%10 = 0. Zero and negative numbers return false.
         */
        fun endsWithOne(number: Int): Boolean {
            if (number == 1) return true
            if (number > 1) {
                //test for 11, 21, 31...
                if ((number - 1) % 10 == 0) return true
            }
            return false
        }

        fun loadImage(
            context: Context,
            path: String,
            imageView: ImageView,
            placeholderOuter: CircleImageView,
            placeholderName: String,
            placeholderDrawable: Drawable? = null
        ) {
            // A passed drawable is used as it is, and createPlaceholder is then not called, so
            // placeholderOuter keeps its current tint.
            val placeholder = placeholderDrawable ?: BitmapDrawable(
                context.resources,
                createPlaceholder(context, placeholderName, placeholderOuter)
            )

            // The same placeholder is shown while loading and again if the load fails; RESOURCE
            // caches the decoded, transformed image on disk.
            val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(placeholder)
                .centerCrop()
            Glide.with(context)
                .load(path)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(placeholder)
                .apply(options)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView)
        }
    }
}
