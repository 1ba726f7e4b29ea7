package com.caldavio.foot.ui.view

import android.graphics.Camera
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * 3D 翻转动画：绕 ([centerX], [centerY]) 从 [fromDegrees] 转到 [toDegrees]。
 * [direction] 为 1 时绕 Y 轴，否则绕 X 轴；[depthZ] 为 Z 轴位移，[reverse] 为 true 时由近及远，否则由远及近。
 */
class PackageAnim(
    private val fromDegrees: Float,
    private val toDegrees: Float,
    private val centerX: Float,
    private val centerY: Float,
    private val depthZ: Float,
    private val direction: Int,
    private val reverse: Boolean
) : Animation() {

    private var camera: Camera? = null

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        camera = Camera()
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val camera = camera ?: return
        val degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime
        val matrix = t.matrix
        camera.save()
        camera.translate(0f, 0f, if (reverse) depthZ * interpolatedTime else depthZ * (1f - interpolatedTime))
        if (direction == 1) camera.rotateY(degrees) else camera.rotateX(degrees)
        camera.getMatrix(matrix)
        camera.restore()
        // 以中心点为轴
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)
    }
}
