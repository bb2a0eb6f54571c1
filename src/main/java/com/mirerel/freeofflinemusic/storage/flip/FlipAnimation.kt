/*
 * Runs a 700 ms eased flip: the animated view turns edge-on while fromView shows, then at the
 * midpoint fromView becomes GONE and toView VISIBLE, and it turns back flat. Call reverse before
 * starting to swap the two views and turn the other way.
 */
package com.mirerel.freeofflinemusic.storage.flip

import android.graphics.Camera
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * An animation that rotates the view on the Y axis between two views.
 */
class FlipAnimation(fromView: View, toView: View) : Animation() {

    private var fromView: View = fromView
    private var toView: View = toView

    private var centerX: Float = 0f
    private var centerY: Float = 0f
    private var forward: Boolean = true
    private var camera: Camera? = null

    init {
        forward = true
        duration = 700
        fillAfter = false
        interpolator = AccelerateDecelerateInterpolator()
    }

    fun reverse() {
        forward = false
        val temp: View = toView
        toView = fromView
        fromView = temp
    }

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)

        // Pivot for the rotation, taken from the animated view's own size.
        centerX = width / 2f
        centerY = height / 2f
        camera = Camera()
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {

        // Maps time 0..1 to 0..180 degrees; e.g. 0.25 gives 45, and 0.75 gives 135 minus 180 =
        // -45, so the second half runs from -90 back to 0.
        var degrees = Math.toDegrees(interpolatedTime * Math.PI).toFloat()

        if (interpolatedTime >= 0.5f) {
            degrees -= 180.0f
            fromView.visibility = View.GONE
            toView.visibility = View.VISIBLE
        }
        // Forward flips use negative angles, so reverse turns the opposite way.
        if (forward)
            degrees = -degrees

        val matrix = t.matrix

        camera!!.save()
        camera!!.rotateY(degrees)
        camera!!.getMatrix(matrix)
        camera!!.restore()

        // Camera rotates around the origin, so shifting to the center first and back after makes
        // the view spin about its middle.
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)
    }
}
