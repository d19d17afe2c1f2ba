/*
 * Draws an image button whose one drawable paints an icon, an optional caption along the bottom
 * and an optional counter badge, all set up from styled XML attributes read once in the init
 * block. A click builds an Intent, either from a named activity class or from a named
 * IntentFactory, and passes it to startListener with the view's bounds and the animate flag, so
 * startListener must be set before the first click. The badge is created by reflection from a
 * class name and repaints through a private Drawable.Callback. It follows the window attach and
 * detach calls, and SavedState carries it across instance state saves.
 */
package com.dranoria.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import com.dranoria.R.attr as Attr
import com.dranoria.R.styleable as Styleable
import com.dranoria.util.IntentFactory
import com.lanlenex.util.ActionIntents
import com.lanlenex.util.PaintBuilder

/**
 * Presents a button with an icon and optional text.
 *
 * It receives the following XML attributes:
 *
 * * activityIcon - the icon drawable
 * * textSize of the `android.widget.TextView`
 * * textColor of the `android.widget.TextView`
 * * activityClass - optional class name of the activity to launch (mandatory
 * unless an intent factory is specified)
 * * intentFactory - optional class name of the
 * [IntentFactory] that generates the intent to start
 * upon the user's click.
 * * text - short text to be displayed at the button bottom
 *
 */
class ActivityButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = Attr.activityButtonStyle
) : AppCompatImageButton(context, attrs, defStyle), View.OnClickListener {
    /**
     * Listener invoked to start the activity.
     */
    var startListener: ResultCallback? = null
    /**
     * Display density scale factor, used to pad the intrinsic width.
     */
    private val density: Float
    /**
     * Caption from the text attribute; null means nothing is drawn below the icon.
     */
    private val text: String?
    private val paint: Paint
    private val icon: Drawable
    /**
     * Var because onRestoreInstanceState replaces it with the badge read back from the saved
     * state.
     */
    private var counter: CounterBadgeDrawable?
    private val activityClassName: String?
    private val intentFactoryName: String?
    private val animate: Boolean
    /**
     * Passes the badge's invalidation on to the whole button so it redraws. Scheduling requests
     * are ignored, so the badge can only trigger plain redraws.
     */
    private val callback: Drawable.Callback = object : Drawable.Callback {
        override fun invalidateDrawable(who: Drawable) {
            invalidate()
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {}
        override fun unscheduleDrawable(who: Drawable, what: Runnable) {}
    }

    /**
     * Wraps the parent view state and adds the badge's own parcelable state. It is only created
     * when a badge exists.
     */
    class SavedState : BaseSavedState {
        var counterState: Parcelable? = null

        constructor(superState: Parcelable?) : super(superState)
        private constructor(`in`: Parcel) : super(`in`) {
            // Reads with this class's loader so the badge class can be found when the state is
            // rebuilt.
            counterState = `in`.readParcelable(SavedState::class.java.classLoader)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeParcelable(counterState, 0)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as the static field that Parcelable unmarshalling looks up.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState?> = object : Parcelable.Creator<SavedState?> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Icon, caption and badge are drawn as one drawable, so the image button sizes and draws them
     * together.
     */
    private inner class ButtonDrawable : Drawable() {
        override fun draw(canvas: Canvas) {
            drawContent(canvas)
        }

        override fun getIntrinsicHeight(): Int {
            // Reserves one text-size of height below the icon for the caption, even when there is
            // no caption.
            return icon.intrinsicHeight + paint.textSize.toInt()
        }

        override fun getIntrinsicWidth(): Int {
            // Adds 4 dp of width: a 48 px icon at density 2 gives 48 + 8 = 56.
            return (icon.intrinsicWidth + 4 * density).toInt()
        }

        /**
         * Gives the icon the given bounds minus a caption strip at the bottom, and the badge
         * overlays the icon area. For example, bounds (0,0,100,120) with text size 20 give an icon
         * of (0,0,100,100).
         */
        override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            val iconBounds = Rect(left, top, right, bottom)
            val textSize = paint.textSize
            iconBounds.bottom -= textSize.toInt()
            icon.bounds = iconBounds
            if (counter != null) {
                counter!!.bounds = iconBounds
            }
            super.setBounds(left, top, right, bottom)
        }

        /**
         * Alpha and color filter requests have no effect on this drawable.
         */
        override fun setAlpha(alpha: Int) {}
        override fun setColorFilter(colorFilter: ColorFilter?) {}

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int {
            return PixelFormat.OPAQUE
        }
    }

    /**
     * Draw order puts the icon first, then the caption, and then the badge on top.
     */
    protected fun drawContent(canvas: Canvas) {
        icon.draw(canvas)
        if (text != null) {
            val fmi = Paint.FontMetricsInt()
            paint.getFontMetricsInt(fmi)
            // The paint is center-aligned, so x is the horizontal middle. It is offset by
            // paddingLeft because the image view has already shifted the canvas by that padding.
            // The baseline sits one descent above the bottom edge.
            canvas.drawText(text, (width / 2 - paddingLeft).toFloat(), (height - fmi.descent).toFloat(), paint)
        }
        if (counter != null) {
            counter!!.draw(canvas)
        }
    }

    /**
     * Makes the badge visible and restarts its state, if a badge was configured.
     */
    fun showCounter() {
        counter?.setVisible(true, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        counter?.onAttach()
    }

    /**
     * Builds the launch intent on each click, so a bad class name only fails once the button is
     * pressed.
     */
    override fun onClick(v: View) {
        val ctx = context
        try {
            val intent: Intent = if (intentFactoryName == null) {
                // Without a factory the init check guarantees activityClassName is set, so the
                // non-null assertion holds.
                ActionIntents.intentFor(
                    ctx.applicationContext, Class.forName(
                        activityClassName!!
                    ).asSubclass(Activity::class.java)
                )
            } else {
                val factoryCls = Class.forName(intentFactoryName).asSubclass(IntentFactory::class.java)
                // A Kotlin object exposes its singleton as a static INSTANCE field, which is read
                // with a null receiver.
                try {   // Try object instance
                    val instanceField = factoryCls.getField("INSTANCE")
                    val instance = instanceField[null] as IntentFactory
                    instance.newIntent(ctx)
                } catch (noInstanceField: NoSuchFieldException) {        // Default approch: new  instance
                    // For a plain class the factory falls back to its public no-argument
                    // constructor.
                    val factory = factoryCls.newInstance()
                    factory.newIntent(ctx)
                }
            }
            // The view's position within its parent, passed on as the source of the launch.
            val source = Rect(left, top, right, bottom)
            startListener!!.onResult(intent, source, animate)
        } catch (e: ClassNotFoundException) {
            throw IllegalArgumentException("The activityClass $activityClassName could not be loaded", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to start intent $intentFactoryName", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Failed to start intent $intentFactoryName", e)
        }
    }

    /**
     * The badge detaches before the view's own detach runs, the reverse of the attach order.
     */
    override fun onDetachedFromWindow() {
        counter?.onDetach()
        super.onDetachedFromWindow()
    }

    /**
     * State saved without a badge is a plain parent state and is passed through unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        // The restored badge is a new object, so it needs the callback and the icon's current
        // bounds again.
        counter = state.counterState as CounterBadgeDrawable?
        counter?.setCallback(callback)
        counter?.bounds = icon.bounds
    }

    /**
     * The state is only wrapped when a badge exists, which matches the check in
     * onRestoreInstanceState.
     */
    override fun onSaveInstanceState(): Parcelable? {
        var parcelable = super.onSaveInstanceState()
        if (counter != null) {
            val ss = SavedState(parcelable)
            // The badge has to be Parcelable at runtime, or this cast throws.
            ss.counterState = counter as Parcelable?
            parcelable = ss
        }
        return parcelable
    }

    init {
        val theme = context.theme
        density = getContext().resources.displayMetrics.density
        // Fallback text size in pixels when the attribute is missing.
        val defaultTextSize = 20
        val ta = theme.obtainStyledAttributes(
            attrs,
            Styleable.ActivityButton,
            defStyle,
            0
        )
        val textColor = ta.getColor(Styleable.ActivityButton_android_textColor, Color.WHITE)
        val textSize = ta.getDimensionPixelSize(Styleable.ActivityButton_android_textSize, defaultTextSize)
        text = ta.getString(Styleable.ActivityButton_text)
        contentDescription = text
        paint = PaintBuilder()
            .withColor(textColor)
            .withTextSize(textSize.toFloat())
            .withTextAlign(Paint.Align.CENTER)
            .withAntiAliasOn()
            .paint
        activityClassName = ta.getString(Styleable.ActivityButton_activityClass)
        intentFactoryName = ta.getString(Styleable.ActivityButton_intentFactory)
        animate = ta.getBoolean(Styleable.ActivityButton_animate, true)
        // At least one launch source is needed, because onClick uses the factory first and
        // otherwise the activity class.
        if (activityClassName == null && intentFactoryName == null) throw IllegalArgumentException("Either activityClass or intentFactory XML attribute must be specified")
        setOnClickListener(this)
        // -1 marks a missing icon attribute, which require turns into an IllegalArgumentException.
        val iconId = ta.getResourceId(Styleable.ActivityButton_activityIcon, -1)
        require(iconId != -1) {
            // Sanity check
            "icon XML attribute missing"
        }
        icon = context.resources.getDrawable(iconId)
        // Set only after icon and paint are assigned, because the drawable's size and bounds
        // methods read both.
        setImageDrawable(ButtonDrawable())
        val counterClass = ta.getString(Styleable.ActivityButton_counterClass)
        counter = if (counterClass == null) {
            null
        } else {
            try {
                // The badge class needs a public no-argument constructor. Every reflection failure
                // is reported as an IllegalArgumentException naming the class.
                Class.forName(counterClass).asSubclass(CounterBadgeDrawable::class.java).newInstance()
                    .apply {
                        setCallback(this@ActivityButton.callback)
                    }
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException("the counterClass $counterClass could not be loaded", e)
            } catch (e: IllegalAccessException) {
                throw IllegalArgumentException("the counterClass $counterClass could not be accessed", e)
            } catch (e: InstantiationException) {
                throw IllegalArgumentException("the counterClass $counterClass could not be instantiated", e)
            }
        }
        // Releases the typed array once every attribute has been read.
        ta.recycle()
    }
}
