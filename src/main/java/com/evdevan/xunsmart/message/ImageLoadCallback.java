package com.evdevan.xunsmart.message;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evdevan.xunsmart.utils.ImageLoader;

/**
 * Bitmaps arrive asynchronously. A null bitmap or a missing view keeps whatever image is already
 * shown.
 */
class ImageLoadCallback
  implements ImageLoader.ImageLoadCallback
{
  final ImageLoadCallback2 parent;
  
  ImageLoadCallback(ImageLoadCallback2 parent)
  {
    this.parent = parent;
  }
  
  // the view may meanwhile show another image, so its tag must still match
  @Override
  public void onBitmapLoaded(String url, Bitmap bitmap)
  {
    ImageView imageView = this.parent.holder.imageView;
    if ((imageView != null) && (bitmap != null) && (url.equals((String)imageView.getTag()))) {
      this.parent.holder.imageView.setImageBitmap(bitmap);
    }
  }
}
