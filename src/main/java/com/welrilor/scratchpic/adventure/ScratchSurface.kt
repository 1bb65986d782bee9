/*
 * A custom view that records finger strokes as paths and draws them with a CLEAR transfer-mode
 * paint over a blank bitmap sized to the view. A touch down starts a new path and adds it to the
 * list. Moves extend the latest path while a touch is active, and lifting ends it. Every touch
 * event requests a redraw. The bitmap is created in onSizeChanged, so it is rebuilt blank at the
 * new size whenever the view is resized.
 */
package com.welrilor.scratchpic.adventure

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.welrilor.scratchpic.R

class ScratchSurface @JvmOverloads constructor(context : Context
                            , attrs : AttributeSet? = null
                            , defStyleAttr : Int = 0
                            ) : View(context, attrs, defStyleAttr) {

    /**
     * Path of the stroke in progress; it is also held in mPathList, so points added here show on
     * the next redraw.
     */
    private var path : Path ? = null
    private var startX : Float = 0f
    private var startY : Float = 0f
    /**
     * Every stroke since the view was created; nothing clears it, and all of them are redrawn in
     * each onDraw.
     */
    private val mPathList = mutableListOf<Path>()
    private val mOverlayPaint = Paint()
    private val mBitmapPaint = Paint(Paint.DITHER_FLAG)
    private var mMaskBitmap : Bitmap ? = null
    private var drawable : BitmapDrawable ? = null
    private var mScratchStart : Boolean = false

    init {
        mOverlayPaint.color = Color.WHITE
        // CLEAR sets each stroked pixel of the target to transparent, so the paint colour does not
        // show.
        mOverlayPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        mOverlayPaint.isAntiAlias = false
        mOverlayPaint.isDither = true
        mOverlayPaint.style = Paint.Style.STROKE
        // Round caps and joins let a 12-pixel stroke read as one continuous scratch line.
        mOverlayPaint.strokeCap = Paint.Cap.ROUND
        mOverlayPaint.strokeJoin = Paint.Join.ROUND

        mBitmapPaint.isDither = true
        mBitmapPaint.isFilterBitmap = true
        mBitmapPaint.isAntiAlias = true

        drawable = context.resources?.getDrawable(R.drawable.level100) as BitmapDrawable ?

        setBackgroundColor(Color.RED)

        invalidate()

        mScratchStart = true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        createMarker()
    }

    private fun createMarker() {
        // Replaces any earlier bitmap with a new transparent one at the current size, while
        // mPathList keeps its strokes.
        mMaskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawBitmap(mMaskBitmap, 0f, 0f, mBitmapPaint)

        // Drawing cost grows with the number of strokes recorded.
        for (it in mPathList) {
            mOverlayPaint.strokeWidth = 12f
            canvas?.drawPath(it, mOverlayPaint);
        }


    }

    override fun onTouchEvent(me: MotionEvent?) : Boolean {

        when (me?.action) {
            MotionEvent.ACTION_DOWN -> {
                mScratchStart = true

                // A fresh path for each touch keeps separate touches from being joined by a
                // straight segment.
                path = Path()
                path?.moveTo(me.x, me.y)

                startX = me.x
                startY = me.y

                mPathList.add(path!!)
            }

            MotionEvent.ACTION_MOVE -> {
                // Moves extend the path only while a touch is active, and ACTION_UP clears the
                // flag.
                if (mScratchStart) {
                    path?.lineTo(me.x, me.y)
                }
            }

            MotionEvent.ACTION_UP ->
                mScratchStart = false
        }


        // Returning true claims the gesture, so the later move and up events keep arriving here.
        postInvalidate()
        return true;
    }
}
