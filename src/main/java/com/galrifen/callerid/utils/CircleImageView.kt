/*
 * Draws the image as a circle that is center-cropped to fill the view, with an optional solid fill
 * behind it and an optional ring border. Each image setter turns its input into a Bitmap through
 * toBitmap. updateShader then builds a clamped BitmapShader and sizes the border and image circles
 * from the view size, and updateShaderMatrix scales and centers the bitmap inside the image
 * circle. onDraw paints up to three circles from these results. The ready and setupPending flags
 * hold back shader work requested before setup() runs, and a view with no size yet gets its
 * geometry later from onSizeChanged.
 */
package com.galrifen.callerid.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView

class CircleImageView(context: Context, attrs: AttributeSet) : ImageView(context, attrs, 0) {

    /**
     * Side length of the bitmap a ColorDrawable is rendered into, because it has no intrinsic
     * size; the shader then stretches its single color across the whole circle.
     */
    private val sCOLORDRAWABLE_DIMENSION = 2

    private  val scaleType = ScaleType.CENTER_CROP

    private  val bitmapConfig = Bitmap.Config.ARGB_8888


    private  var defaultBorderWidth = 0

    private  var defaultFillColor = Color.TRANSPARENT

    private var defaultBorderOverlay = false

    private val defaultBorderColor = Color.BLACK

    private var bitmap: Bitmap? = null

    private var bitmapShader: BitmapShader? = null

    private var bitmapWidth = 0

    private var bitmapHeight = 0

    private var drawableRadius = 0f

    private var borderRadius = 0f

    private var colorFilter: ColorFilter? = null

    /**
     * Set only by setup(); while it is false, updateShader just records setupPending and returns.
     */
    private var ready = false

    private var setupPending = false

    private  var borderOverlay = false

    private val drawableRect = RectF()

    private val borderRect = RectF()

    private val shaderMatrix = Matrix()

    private val bitmapPaint = Paint()

    private val borderPaint = Paint()

    private val fillPaint = Paint()

    private var borderColor = defaultBorderColor

    private var borderWidth = defaultBorderWidth

    private var fillColor = defaultFillColor

    init {
        bitmap = toBitmap(drawable)
        setup()
    }

    /**
     * A BitmapDrawable hands back its own bitmap without copying it. Any other drawable is drawn
     * once into a new ARGB_8888 bitmap, at 2x2 for a ColorDrawable and at its intrinsic size
     * otherwise. A null drawable gives null.
     */
    fun toBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) {
            return null
        } else if (drawable is BitmapDrawable) {
            return (drawable as BitmapDrawable).bitmap
        }

        try {
            var bitmap: Bitmap = if (drawable is ColorDrawable) {
                Bitmap.createBitmap(sCOLORDRAWABLE_DIMENSION, sCOLORDRAWABLE_DIMENSION, bitmapConfig)
            } else {
                // A drawable with no intrinsic size reports -1, which makes createBitmap throw;
                // the catch below turns that into a null bitmap, so onDraw draws nothing.
                Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, bitmapConfig)
            }

            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * Forces CENTER_CROP through the superclass, because the override below rejects all other
     * types without passing them on. It then runs any updateShader call that came in before the
     * view was ready.
     */
    fun setup() {
        super.setScaleType(scaleType)
        ready = true
        if (setupPending) {
            updateShader()
            setupPending = false
        }
    }

    fun updateShader() {
        if (!ready) {
            setupPending = true
            return
        }

        // The view has not been laid out yet; onSizeChanged calls back here once a size is known.
        if (width == 0 && height == 0) {
            return
        }

        // onDraw returns early on a null bitmap, so this repaint clears whatever image was shown
        // before.
        if (bitmap == null) {
            invalidate()
            return
        }

        bitmapShader = BitmapShader(bitmap!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        bitmapPaint.isAntiAlias = true
        bitmapPaint.shader = bitmapShader

        borderPaint.style = Paint.Style.STROKE
        borderPaint.isAntiAlias = true
        borderPaint.color = borderColor
        borderPaint.strokeWidth = borderWidth.toFloat()

        fillPaint.style = Paint.Style.FILL
        fillPaint.isAntiAlias = true
        fillPaint.color = fillColor

        bitmapHeight = bitmap!!.height
        bitmapWidth = bitmap!!.width

        borderRect.set(0f, 0f, width.toFloat(), height.toFloat())
        // The stroke is centered on the circle's path, so the width is subtracted to keep it
        // inside the view. Example: for a 100x80 view with a 4 px border, radius = min(76/2, 96/2)
        // = 38, and the outer edge of the stroke reaches 40.
        borderRadius = Math.min((borderRect.height() - borderWidth) / 2.0f, (borderRect.width() - borderWidth) / 2.0f)

        drawableRect.set(borderRect)
        // Without overlay the image shrinks inside the ring. In the same example it becomes a
        // 92x72 rectangle with a radius of 36, which is exactly the ring's inner edge (38 - 2).
        // With overlay the ring is drawn over the image's rim instead.
        if (!borderOverlay) {
            drawableRect.inset(borderWidth.toFloat(), borderWidth.toFloat())
        }
        drawableRadius = Math.min(drawableRect.height() / 2.0f, drawableRect.width() / 2.0f)

        updateShaderMatrix()
        invalidate()
    }

    /**
     * Requires bitmapShader to be set, which holds because only updateShader calls this, and only
     * after creating the shader. The matrix is reset on each call, so scales never add up.
     */
    fun updateShaderMatrix() {
        var scale: Float
        var dx = 0f
        var dy = 0f

        shaderMatrix.set(null)

        // Compares aspect ratios by cross-multiplying, with no division. Example: a 200x100 bitmap
        // in a 100x100 circle gives 20000 > 10000, so scale = 100/100 = 1 and dx = (100 - 200) *
        // 0.5 = -50, which trims 50 columns off each side.
        if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
            scale = drawableRect.height() / bitmapHeight.toFloat()
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f
        } else {
            scale = drawableRect.width() / bitmapWidth.toFloat()
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f
        }

        shaderMatrix.setScale(scale, scale)
        // Adds the image rectangle's left and top, so when the border insets the image, the bitmap
        // starts inside the ring.
        shaderMatrix.postTranslate((dx + 0.5f).toInt() + drawableRect.left, (dy + 0.5f).toInt() + drawableRect.top)

        bitmapShader!!.setLocalMatrix(shaderMatrix)
    }

    /**
     * The fill goes first so it shows through transparent pixels of the bitmap, and the border
     * goes last so it lies on top. Fill and border are skipped when they are transparent or have
     * zero width.
     */
    override fun onDraw(canvas: Canvas) {
        if (bitmap == null) {
            return
        }
        if (fillColor != Color.TRANSPARENT) {
            canvas.drawCircle(width / 2f, height / 2f, drawableRadius, fillPaint)
        }

        canvas.drawCircle(width / 2f, height / 2f, drawableRadius, bitmapPaint)
        if (borderWidth != 0) {
            canvas.drawCircle(width / 2f, height / 2f, borderRadius, borderPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateShader()
    }

    fun setBorderColorResource(colorRes: Int) {
        this.setBorderColor(context.resources.getColor(colorRes))
    }

    /**
     * A color change only touches the paint, so a repaint is enough; border width and overlay
     * change the geometry and therefore go through updateShader.
     */
    fun setBorderColor(borderColor: Int) {
        if (borderColor == this.borderColor) {
            return
        }

        this.borderColor = borderColor
        borderPaint.color = this.borderColor
        invalidate()
    }

    fun setBorderOverlay(borderOverlay: Boolean) {
        if (borderOverlay == this.borderOverlay) {
            return
        }

        this.borderOverlay = borderOverlay
        updateShader()
    }

    fun setBorderWidth(borderWidth: Int) {
        if (borderWidth == this.borderWidth) {
            return
        }

        this.borderWidth = borderWidth
        updateShader()
    }

    /**
     * Compared by identity, and applied only to the bitmap paint, so the fill and the border keep
     * their colors.
     */
    override fun setColorFilter(cf: ColorFilter) {
        if (cf === colorFilter) {
            return
        }

        colorFilter = cf
        bitmapPaint.colorFilter = colorFilter
        invalidate()
    }

    fun setFillColorResource(colorRes: Int) {
        this.setFillColor(context.resources.getColor(colorRes))
    }

    fun setFillColor(fillColor: Int) {
        if (fillColor == this.fillColor) {
            return
        }

        this.fillColor = fillColor
        fillPaint.color = this.fillColor
        invalidate()
    }


    override fun setImageBitmap(bmp: Bitmap?) {
        super.setImageBitmap(bmp)
        bitmap = bmp
        updateShader()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        bitmap = toBitmap(drawable)
        updateShader()
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        bitmap = toBitmap(drawable)
        updateShader()
    }

    /**
     * A null URI clears the bitmap, so the circle is no longer drawn.
     */
    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
        bitmap = if (uri != null) {
            toBitmap(drawable)
        } else {
            null
        }
        updateShader()
    }

    /**
     * Throws IllegalArgumentException for any type other than CENTER_CROP; CENTER_CROP itself is
     * accepted silently, because setup() has already applied it.
     */
    override fun setScaleType(scaleType: ScaleType) {
        if (scaleType != ScaleType.CENTER_CROP) {
            throw IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType))
        }
    }

    fun getBITMAP_CONFIG(): Bitmap.Config {
        return bitmapConfig
    }

    fun getBorderColor(): Int {
        return borderColor
    }

    fun getBorderWidth(): Int {
        return borderWidth
    }

    fun getCOLORDRAWABLE_DIMENSION(): Int {
        return sCOLORDRAWABLE_DIMENSION
    }

    fun getDEFAULT_BORDER_COLOR(): Int {
        return defaultBorderColor
    }

    fun getDEFAULT_BORDER_OVERLAY(): Boolean {
        return defaultBorderOverlay
    }

    fun getDEFAULT_BORDER_WIDTH(): Int {
        return defaultBorderWidth
    }

    fun getDEFAULT_FILL_COLOR(): Int {
        return defaultFillColor
    }

    fun getFillColor(): Int {
        return fillColor
    }

    fun getMBitmap(): Bitmap? {
        return bitmap
    }

    fun getMBitmapHeight(): Int {
        return bitmapHeight
    }

    fun getMBitmapPaint(): Paint {
        return bitmapPaint
    }

    fun getMBitmapShader(): BitmapShader? {
        return bitmapShader
    }

    fun getMBitmapWidth(): Int {
        return bitmapWidth
    }

    fun getMBorderColor(): Int {
        return borderColor
    }

    fun getMBorderOverlay(): Boolean {
        return borderOverlay
    }

    fun getMBorderPaint(): Paint {
        return borderPaint
    }

    fun getMBorderRadius(): Float {
        return borderRadius
    }

    /**
     * Returns the live rectangle that onDraw's layout comes from, so changes made to it last until
     * the next updateShader.
     */
    fun getMBorderRect(): RectF {
        return borderRect
    }

    fun getMBorderWidth(): Int {
        return borderWidth
    }

    fun getMColorFilter(): ColorFilter? {
        return colorFilter
    }

    fun getMDrawableRadius(): Float {
        return drawableRadius
    }

    fun getMDrawableRect(): RectF {
        return drawableRect
    }

    fun getMFillColor(): Int {
        return fillColor
    }

    fun getMFillPaint(): Paint {
        return fillPaint
    }

    fun getMReady(): Boolean {
        return ready
    }

    fun getMSetupPending(): Boolean {
        return setupPending
    }

    fun getMShaderMatrix(): Matrix {
        return shaderMatrix
    }

    fun getSCALE_TYPE(): ScaleType {
        return scaleType
    }

    override fun getScaleType(): ScaleType? {
        return scaleType
    }

    /**
     * Passing true throws IllegalArgumentException, and passing false has no effect.
     */
    override fun setAdjustViewBounds(adjustViewBounds: Boolean) {
        require(!adjustViewBounds) { "adjustViewBounds not supported." }
    }

    /**
     * These setters write the fields directly, with no call to updateShader or invalidate, so
     * paints, shader and geometry pick up a change only on the next updateShader.
     */
    fun setMBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

    fun setMBitmapHeight(bitmapHeight: Int) {
        this.bitmapHeight = bitmapHeight
    }

    fun setMBitmapShader(bitmapShader: BitmapShader?) {
        this.bitmapShader = bitmapShader
    }

    fun setMBitmapWidth(bitmapWidth: Int) {
        this.bitmapWidth = bitmapWidth
    }

    fun setMBorderColor(borderColor: Int) {
        this.borderColor = borderColor
    }

    fun setMBorderOverlay( borderOverlay: Boolean) {
        this.borderOverlay = borderOverlay
    }

    fun setMBorderRadius( borderRadius: Float) {
        this.borderRadius = borderRadius
    }

    fun setMBorderWidth( borderWidth: Int) {
        this.borderWidth = borderWidth
    }

    fun setMColorFilter( colorFilter: ColorFilter?) {
        this.colorFilter = colorFilter
    }

    fun setMDrawableRadius( drawableRadius: Float) {
        this.drawableRadius = drawableRadius
    }

    fun setMFillColor( fillColor: Int) {
        this.fillColor = fillColor
    }

    fun setMReady(ready: Boolean ) {
        this.ready = ready
    }

    fun setMSetupPending(setupPending: Boolean) {
        this.setupPending = setupPending
    }
}
