/*
 * Draws a horizontally centred row of dot bitmaps, one per page, with the dot at currentDot drawn
 * from a separate bitmap. Each setter stores its value and calls invalidate, so the row is redrawn
 * on the next frame. onDraw sizes and positions every dot from the plain bitmap's width and
 * height.
 */
package com.sytadex.go.touchhelperex.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class DotIndicator extends View {
  private Bitmap currentBitmap;
  private Bitmap otherBitmap;
  private int dotSpacing;
  private int dotCount;
  private int currentDot;

  public DotIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setDotBitmaps(Bitmap current, Bitmap other) {
    currentBitmap = current;
    otherBitmap = other;
    invalidate();
  }

  public void setDotSpacing(int spacing) {
    dotSpacing = spacing;
    invalidate();
  }

  public void setDotCount(int count) {
    dotCount = count;
    invalidate();
  }

  public void setCurrentDot(int index) {
    currentDot = index;
    invalidate();
  }

  public int getCurrentDot() {
    return currentDot;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Nothing is drawn until both bitmaps are set and the count is nonzero. If currentDot is
    // outside 0..dotCount-1, every dot is drawn plain.
    if (currentBitmap == null || otherBitmap == null || dotCount == 0) {
      return;
    }
    int dotWidth = otherBitmap.getWidth();
    // The row is count dot widths plus count-1 gaps. For example, a 200 px view with 4 dots 20 px
    // wide and spacing 10 gives x = (200-80-30)/2 = 45.
    int x = (getWidth() - dotCount * dotWidth - (dotCount - 1) * dotSpacing) / 2;
    int y = (getHeight() - otherBitmap.getHeight()) / 2;
    for (int i = 0; i < dotCount; i++) {
      canvas.drawBitmap(i == currentDot ? currentBitmap : otherBitmap, x, y, null);
      x += dotWidth + dotSpacing;
    }
  }
}
