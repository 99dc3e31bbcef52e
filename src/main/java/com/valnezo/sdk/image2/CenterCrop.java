/*
 * Computes the rectangle that fits a source size inside a view, centered with its aspect ratio
 * kept, and writes it into the caller's Rect.
 */
package com.valnezo.sdk.image2;

import android.graphics.Rect;

public class CenterCrop
{
  // Fits the source size inside the view, centered, keeping its aspect ratio.
  public static Rect computeCenterCrop(int sourceWidth, int sourceHeight, int viewWidth, int viewHeight, Rect out)
  {
    float scaledHeight = (float)viewWidth / (float)sourceWidth * (float)sourceHeight;
    // Width-fit case. Example: source 100x50 in a 200x200 view gives scaled height 100, margin 50,
    // and result (0,50,200,150).
    if (scaledHeight <= viewHeight)
    {
      int margin = Math.round((viewHeight - scaledHeight) / 2.0F);
      out.left = 0;
      out.top = margin;
      out.right = viewWidth;
      out.bottom = viewHeight - margin;
    }
    else
    {
      // Height-fit case. Example: source 50x100 in 200x200 gives margin round((200-100)/2)=50 and
      // result (50,0,150,200).
      int margin = Math.round((viewWidth - sourceWidth * ((float)viewHeight / (float)sourceHeight)) / 2.0F);
      out.left = margin;
      out.top = 0;
      out.right = viewWidth - margin;
      out.bottom = viewHeight;
    }
    return out;
  }
}
