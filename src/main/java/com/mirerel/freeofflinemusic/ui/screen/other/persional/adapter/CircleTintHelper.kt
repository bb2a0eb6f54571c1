/*
 * Tints a circular ImageView with one entry of the category_colors resource array, chosen by index
 * i. Both functions read the array into a list of color resource ids, then apply the chosen color
 * with a SRC_IN color filter. setCircleBackground also sets a numbered bg_personal_circle_
 * drawable as the view's background before tinting.
 */
@file:JvmName("CircleTintHelper")

package com.mirerel.freeofflinemusic.ui.screen.other.persional.adapter

import android.graphics.PorterDuff
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.sing.karaoke.offline.free.R

fun setCircleBackground(imageView: ImageView, i: Int){
    val colors = mutableListOf<Int>()
    val typedArray = imageView.context.resources.obtainTypedArray(R.array.category_colors)
    if (typedArray != null && typedArray.length() > 0) {
        for (counter in 0 until typedArray.length()) {
            colors.add(typedArray.getResourceId(counter, -1))
        }
    }
    typedArray.recycle()
    // Index i maps to drawable suffix i + 1, so i = 0 loads bg_personal_circle_1; getIdentifier
    // returns 0 when no drawable has that name.
    imageView.setBackgroundResource(imageView.context.resources.getIdentifier("bg_personal_circle_" + (i + 1),"drawable",imageView.context.packageName))
    imageView.setColorFilter(ContextCompat.getColor(imageView.context, colors[i]), PorterDuff.Mode.SRC_IN  )
}

fun tintCircle(imageView: ImageView, i: Int){
    val colors = mutableListOf<Int>()
    colors.apply {
        val typedArray = imageView.context.resources.obtainTypedArray(R.array.category_colors)
        if (typedArray != null && typedArray.length() > 0) {
            for (counter in 0 until typedArray.length()) {
                add(typedArray.getResourceId(counter, -1))
            }
        }
        typedArray.recycle()
    }
    // i must be below the array's length, or colors[i] throws IndexOutOfBoundsException.
    imageView.setColorFilter(ContextCompat.getColor(imageView.context, colors[i]), PorterDuff.Mode.SRC_IN  )
}
