/*
 * Shows a thumbnail of the last picture taken, which slides up into view and back out about seven
 * seconds later. setPicture loads the thumbnail and starts the slide; a click while expanded opens
 * the picture in ViewPictureActivity, and any other click replays the slide.
 */
package com.dranoria.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import com.dranoria.pictures.ViewPictureActivity
import com.fenbeno.model.DomainModel
import com.lanlenex.util.ActionIntents

class LastPictureThumbnail(context: Context, set: AttributeSet?) : View(context, set), View.OnClickListener {
	private var picture: DomainModel.Picture? = null
	private var thumbnail: Bitmap? = null
	private var expanded = false
	private val sourceRect = Rect()
	private val targetRect = Rect()

	init {
		setOnClickListener(this)
	}

	private fun animateSlide() {
		// Moves from one view height below its place up to its place over 500 ms.
		val slideIn: Animation = TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.ABSOLUTE, 0f)
		slideIn.setDuration(500)
		slideIn.setFillAfter(true)

		slideIn.setAnimationListener(object : Animation.AnimationListener {
			override fun onAnimationStart(animation: Animation) {
			}

			override fun onAnimationEnd(animation: Animation) {
				expanded = true
			}

			override fun onAnimationRepeat(animation: Animation) {
			}
		})

		val slideOut: Animation = TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 1.2f)
		// Starts 7000 ms after the set begins, so the thumbnail rests for 6.5 s after sliding in,
		// then moves 1.2 view heights down over 500 ms.
		slideOut.setStartOffset(7000)
		slideOut.setDuration(500)
		slideOut.setFillAfter(true)

		slideOut.setAnimationListener(object : Animation.AnimationListener {
			override fun onAnimationStart(animation: Animation) {
			}

			override fun onAnimationEnd(animation: Animation) {
				expanded = false
			}

			override fun onAnimationRepeat(animation: Animation) {
			}
		})

		val set = AnimationSet(true)
		set.addAnimation(slideIn)
		set.addAnimation(slideOut)
		startAnimation(set)
	}

	override fun onClick(v: View) {
		// Both an expanded state and a picture are needed; the expanded flag is set by the
		// slide-in listener and cleared by the slide-out listener.
		if (expanded && picture != null) {
			val intent = ActionIntents.intentFor(getContext(), ViewPictureActivity::class.java)
			intent.setData(picture!!.uri)
			getContext().startActivity(intent)
		} else {
			animateSlide()
		}
	}

	override fun onDraw(canvas: Canvas) {
		thumbnail?.let {
			// Stretches the whole bitmap to fill the view, ignoring its aspect ratio.
			sourceRect.set(0, 0, it.getWidth(), it.getHeight())
			targetRect.set(0, 0, getWidth(), getHeight())
			canvas.drawBitmap(it, sourceRect, targetRect, null)
		}
		super.onDraw(canvas)
	}

	fun setPicture(picture: DomainModel.Picture) {
		this.picture = picture
		// The thumbnail is loaded on the calling thread before the slide starts.
		thumbnail = picture.loadThumbnail()
		animateSlide()
	}
}
