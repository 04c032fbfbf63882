/*
 * Loads an image URL with Glide into a CustomTarget and puts the result on the ImageView. A posted
 * runnable then draws a top-to-bottom gradient overlay through GradientOverlayUtils. The two
 * shorter overloads only fill in defaults (alphas 0.4 to 1.0, radius 20dp in pixels) and call the
 * full overload. Failed loads and overlay errors are only logged.
 */
package com.taptap.sdk.components.androidx.extension

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorInt
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.taptap.sdk.common.utils.GradientOverlayUtils
import com.taptap.sdk.kit.internal.extensions.toPx

/**
 * 扩展函数：使用Glide加载图片并添加指定颜色的渐变遮罩（使用默认圆角20dp）
 *
 * @param imageUrl 图片URL
 * @param color 渐变遮罩的起始颜色（通常是半透明的）
 */
fun ImageView.loadImageWithGradientOverlay(
    imageUrl: String,
    @ColorInt color: Int,
) {
    // The default radius is 20f.toPx() truncated to Int, so any fractional pixel result loses its
    // fraction.
    loadImageWithGradientOverlay(imageUrl, color, 0.4f, 1.0f, 20f.toPx().toInt(), null)
}

/**
 * 扩展函数：使用Glide加载图片并添加指定颜色的渐变遮罩（使用自定义圆角）
 *
 * @param imageUrl 图片URL
 * @param color 渐变遮罩的起始颜色（通常是半透明的）
 * @param cornerRadius 渐变圆角值（像素）
 */
fun ImageView.loadImageWithGradientOverlay(
    imageUrl: String,
    @ColorInt color: Int,
    cornerRadius: Int,
) {
    loadImageWithGradientOverlay(imageUrl, color, 0.4f, 1.0f, cornerRadius, null)
}

/**
 * 扩展函数：使用Glide加载图片并添加指定颜色的渐变遮罩
 *
 * @param imageUrl 图片URL
 * @param color 渐变遮罩的起始颜色（通常是半透明的）
 * @param requestOptions 可选的Glide加载选项
 */
fun ImageView.loadImageWithGradientOverlay(
    imageUrl: String,
    @ColorInt color: Int,
    startAlpha: Float = 0.4f,
    endAlpha: Float = 1.0f,
    cornerRadius: Int = 20f.toPx().toInt(),
    requestOptions: RequestOptions? = null
) {
    // A null argument becomes an empty RequestOptions, so apply below always gets a value.
    val options = requestOptions ?: RequestOptions()

    android.util.Log.d("GlideExtensions", "开始加载图片: $imageUrl")

    // Glide.with(context) binds the request to that context's lifecycle. The no-argument
    // CustomTarget asks for the image at its original size, not the view's size.
    Glide.with(this.context)
        .load(imageUrl)
        .apply(options)
        .into(object : CustomTarget<Drawable>() {
            // The transition is ignored, so the drawable appears without any Glide animation.
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                android.util.Log.d("GlideExtensions", "图片加载完成，准备添加渐变蒙层")
                // 直接将图片设置到ImageView
                this@loadImageWithGradientOverlay.setImageDrawable(resource)

                // 延迟一点时间确保图片已显示，然后添加渐变蒙层
                this@loadImageWithGradientOverlay.post {
                    android.util.Log.d("GlideExtensions", "开始添加渐变蒙层")
                    // If the overlay throws, only the message is logged and the view keeps the
                    // plain image set above.
                    try {
                        // 添加从上到下的渐变蒙层到图片表面
                        GradientOverlayUtils.addGradientOverlay(
                            this@loadImageWithGradientOverlay,
                            color,
                            startAlpha, endAlpha,
                            GradientOverlayUtils.GradientDirection.TOP_TO_BOTTOM,
                            cornerRadius
                        )
                        android.util.Log.d("GlideExtensions", "渐变蒙层添加完成")
                    } catch (e: Exception) {
                        android.util.Log.e("GlideExtensions", "添加渐变蒙层失败: ${e.message}")
                    }
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                android.util.Log.d("GlideExtensions", "图片加载被清除")
                // The released image may be reused, so the view stops showing it.
                this@loadImageWithGradientOverlay.setImageDrawable(placeholder)
            }

            // The error drawable is not shown, so the view keeps whatever it displayed before.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                android.util.Log.e("GlideExtensions", "图片加载失败")
            }
        })
}
