/*
 * Draws an animated cassette inside a LinearLayout by inflating casset_layout and driving its two
 * reel spinners and two ReelCircleView rings. setProgress resizes the rings from the progress
 * value and starts both spinners unless the view is paused. pause stops and clears the spin, and
 * play clears the started flag and replays the stored progress so the spin begins again. The
 * isAnimationStarted and mIsPaused flags are shared by these paths, so a stream of progress
 * updates starts the rotation only once.
 */
package com.evvirex.apps.best.music.playermusic.ui.custom

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.evvirex.apps.best.music.playermusic.R

class CassetteLayout constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {


    private lateinit var rightWheelRotatorAnimator: RotateAnimation
    private lateinit var leftWheelRotatorAnimator: RotateAnimation
    private lateinit var cassetteBackgroundLayout: View
    private lateinit var rightWheelRotator: ImageView
    private lateinit var leftWheelRotator: ImageView
    private lateinit var leftWheelCircle: ReelCircleView
    private lateinit var rightWheelCircle: ReelCircleView
    /**
     * Half the left spinner's width, which is the smallest radius either ring can have.
     */
    private var wheelRotatorRadius: Float = 0f
    private var currentProgress: Float = 0f
    private lateinit var mTrackTitleView: AppCompatTextView
    private lateinit var mTrackAuthorView: AppCompatTextView
    private lateinit var trackTitle: String
    private lateinit var trackAuthor: String
    /**
     * Set once both spinners start, so repeated setProgress calls don't restart the rotation from
     * zero.
     */
    private var isAnimationStarted: Boolean = false
    private var mIsPaused: Boolean = false
    private var mCassetteLayoutCover: Drawable? = null

    init {
        if (attrs != null) {
            // Index 0 is the first attribute of the CassetteLayout styleable, and the array is
            // recycled in finally even if reading it throws.
            var typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.CassetteLayout, 0, 0)
            try {
                if (typedArray != null) {
                    val coverDrawable = typedArray.getDrawable(0)
                    if (coverDrawable != null) {
                        mCassetteLayoutCover = coverDrawable
                    }
                }
            } finally {
                typedArray.recycle()
            }
        }
        // Views and animators are built in the constructor, so the public methods can use the
        // lateinit fields straight away.
        initView()

    }


    private fun initView() {
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent and added below, so the root's own layout_ attributes are not
        // applied.
        cassetteBackgroundLayout = inflater.inflate(R.layout.casset_layout, null)
        leftWheelCircle = cassetteBackgroundLayout.findViewById(R.id.cassetteLeftReelCircle)
        rightWheelCircle = cassetteBackgroundLayout.findViewById(R.id.cassetteRightReelCircle)
        leftWheelRotator = cassetteBackgroundLayout.findViewById(R.id.cassetteLeftReelRotator)
        rightWheelRotator = cassetteBackgroundLayout.findViewById(R.id.cassetteRightReelRotator)
        mTrackTitleView = cassetteBackgroundLayout.findViewById(R.id.trackTitle)
        mTrackAuthorView = cassetteBackgroundLayout.findViewById(R.id.trackAuthor)
        addView(cassetteBackgroundLayout)
        setUpDefaultAnimators()
    }

    private fun setUpDefaultAnimators() {
        // One full turn around the view's centre every 1.5 s, repeated forever at constant speed.
        leftWheelRotatorAnimator = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        leftWheelRotatorAnimator.duration = 1500
        leftWheelRotatorAnimator.fillAfter = true
        leftWheelRotatorAnimator.interpolator = LinearInterpolator()
        leftWheelRotatorAnimator.repeatCount = Animation.INFINITE

        rightWheelRotatorAnimator = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rightWheelRotatorAnimator.duration = 1500
        rightWheelRotatorAnimator.interpolator = LinearInterpolator()
        rightWheelRotatorAnimator.repeatCount = Animation.INFINITE

    }


    fun setTrackDetails(title: String, author: String) {
        trackAuthor = author
        trackTitle = title
        mTrackAuthorView.text = trackAuthor
        mTrackTitleView.text = trackTitle


    }

    fun setProgress(progress: Float) {
        currentProgress = progress
        updateWheelProgress()
        if(!mIsPaused){
            startRotatorAnimation()
        }
    }

    fun pause() {
        mIsPaused = true
        stopAnimations()
    }

    fun play() {
        mIsPaused = false
        isAnimationStarted = false
        // Reapplies the last progress; with both flags cleared, this restarts the spinners.
        setProgress(currentProgress)
    }

    private fun stopAnimations() {
        isAnimationStarted = false
        // Cancel, reset and clear, so the next start begins a fresh turn from 0 degrees.
        rightWheelRotatorAnimator.cancel()
        leftWheelRotatorAnimator.cancel()
        rightWheelRotatorAnimator.reset()
        leftWheelRotatorAnimator.reset()
        rightWheelRotator.clearAnimation()
        leftWheelRotator.clearAnimation()
    }

    private fun startRotatorAnimation() {

        if (!isAnimationStarted) {
            rightWheelRotator.startAnimation(rightWheelRotatorAnimator)
            leftWheelRotator.startAnimation(leftWheelRotatorAnimator)
            isAnimationStarted = true
        }
    }

    private fun updateWheelProgress() {
        findRotatorWheelRadius()
        calculateWheelCircleRadius()
    }

    // The left reel shrinks and the right reel grows as progress goes from 0 to 100.
    private fun calculateWheelCircleRadius() {
        // mediumRadius is the room between the spinner and the circle's edge. For a 200 px circle
        // and a 20 px spinner radius it is 80. At progress 25 the left ring gets 20 + 75*80/100 =
        // 80 and the right ring gets 20 + 25*80/100 = 40. At progress 100 or more, the left ring
        // is pinned to 20 and the right ring to 100.
        val mediumRadius = (leftWheelCircle.width / 2f) - wheelRotatorRadius
        val leftCircleRadius = wheelRotatorRadius + if (currentProgress < 100) (currentProgress * mediumRadius / 100f) else mediumRadius
        val rightCircleRadius = wheelRotatorRadius + if (currentProgress < 100) (100 - currentProgress) * mediumRadius / 100f else 0f
        leftWheelCircle.setReelCircleRadius(rightCircleRadius)
        rightWheelCircle.setReelCircleRadius(leftCircleRadius)
    }

    private fun findRotatorWheelRadius() {
        // Widths are 0 before layout, so the read is retried on each call until the spinner is
        // measured, and the value is cached after that.
        if (wheelRotatorRadius == 0f) {
            wheelRotatorRadius = leftWheelRotator.width / 2f
        }
    }


}
