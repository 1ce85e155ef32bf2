/*
 * Base drawable that lets a subclass draw content inside its bounds and then, if drawBackground is
 * set, fills a rounded rectangle over the same bounds with color. Both paints use that color and
 * anti-aliasing, and alpha and color filters are applied to both.
 */
package ru.talrifen.cards

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable

abstract class RoundedShapeDrawable(val cornerRadius: Float, val borderWidth: Float, val shadowRadius: Float, val strokeWidth: Float, val width: Int, val color: Int, val drawBackground: Boolean, withInset: Boolean) : Drawable() {
   val fillPaint: Paint
   val strokePaint: Paint
   val insetOffset: Float
   val tempRect: RectF
   val drawRect: RectF

   init {
      // Flag value 1 is Paint.ANTI_ALIAS_FLAG.
      this.fillPaint = Paint(1);
      this.strokePaint = Paint(1);
      // With withInset the fill rect shrinks by strokeWidth on each side: bounds 0,0,100,50 with
      // strokeWidth 2 give 2,2,98,48.
      this.insetOffset = if(withInset) this.strokeWidth else 0.0F;
      this.fillPaint.setColor(this.color);
      this.strokePaint.setColor(this.color);
      this.tempRect = RectF();
      this.drawRect = RectF();
   }

   public override fun draw(canvas: Canvas) {
      val width: Int = this.getBounds().width();
      val height: Int = this.getBounds().height();
      val offsetLeft: Int = this.getBounds().left;
      val offsetTop: Int = this.getBounds().top;
      // Content is drawn first, so the background fill lands on top of it wherever the two
      // overlap.
      this.drawContent(canvas, width, height, offsetLeft, offsetTop);
      if(this.drawBackground) {
         this.drawRect.set(offsetLeft.toFloat() + this.insetOffset, offsetTop.toFloat() + this.insetOffset, offsetLeft.toFloat() + width.toFloat() - this.insetOffset, offsetTop.toFloat() + height.toFloat() - this.insetOffset);
         canvas.drawRoundRect(this.drawRect, this.cornerRadius, this.cornerRadius, this.fillPaint);
      }

   }

   public abstract fun drawContent(canvas: Canvas, width: Int, height: Int, offsetLeft: Int, offsetTop: Int)

   public override fun setAlpha(alpha: Int) {
      this.strokePaint.setAlpha(alpha);
      this.fillPaint.setAlpha(alpha);
      this.invalidateSelf();
   }

   public override fun setColorFilter(colorFilter: ColorFilter?) {
      this.strokePaint.setColorFilter(colorFilter);
      this.fillPaint.setColorFilter(colorFilter);
      this.invalidateSelf();
   }

   public override fun getOpacity(): Int {
      // -3 is PixelFormat.TRANSLUCENT.
      return -3;
   }
}
