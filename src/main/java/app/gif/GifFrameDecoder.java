/*
 * Supplies GIF animation frames as bitmaps by taking whatever frame the given GifDecoder returns
 * from getNextFrame and wrapping it in a resource tied to the shared bitmap pool.
 */
package app.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public final class GifFrameDecoder implements ResourceDecoder<GifDecoder, Bitmap> {
  public final BitmapPool bitmapPool;

  public GifFrameDecoder(BitmapPool bitmapPool) {
    this.bitmapPool = bitmapPool;
  }

  @Override
  public boolean handles(GifDecoder gifDecoder, Options options) {
    // Accepts every decoder and option set without inspecting them.
    return true;
  }

  @Override
  public Resource<Bitmap> decode(
      GifDecoder gifDecoder, int width, int height, Options options) {
    // The requested width, height and options are not applied; the frame is wrapped at the size
    // the decoder produced.
    return BitmapResource.obtain(gifDecoder.getNextFrame(), bitmapPool);
  }
}
