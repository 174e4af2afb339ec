/*
 * Tests the app's StreamGifDecoder and GifFrameDecoder using Glide's own GIF classes and real LRU
 * pools. The stream decoder is built around a ByteBufferGifDecoder, so it must read a stream whole
 * and pass the bytes on. Its handles must accept a GIF and decline both other headers and the
 * disable-animation option. The frame decoder must wrap a decoded frame in a Resource whose
 * recycle returns the bitmap to the pool.
 */
package app.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GifDecodersTest {
  /** A 1x1 GIF. */
  static final byte[] GIF =
      Base64.decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==", 0);
  /**
   * handles must return false for these bytes.
   */
  static final byte[] PNG_HEADER = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13};

  final List<ImageHeaderParser> parsers =
      Collections.<ImageHeaderParser>singletonList(new DefaultImageHeaderParser());
  final LruArrayPool arrayPool = new LruArrayPool();
  /**
   * The pool limit is 1 << 20, which is 1048576 bytes, plenty for a 1x1 frame.
   */
  final LruBitmapPool bitmapPool = new LruBitmapPool(1 << 20);

  StreamGifDecoder streamDecoder() {
    return new StreamGifDecoder(parsers,
        new ByteBufferGifDecoder(RuntimeEnvironment.getApplication(), parsers, bitmapPool, arrayPool),
        arrayPool);
  }

  @Test
  public void streamDecoderDecodesWholeGifThroughByteBufferDecoder() throws Exception {
    StreamGifDecoder decoder = streamDecoder();
    Options options = new Options();
    assertTrue(decoder.handles(new ByteArrayInputStream(GIF), options));

    Resource<GifDrawable> resource = decoder.decode(new ByteArrayInputStream(GIF), 1, 1, options);
    GifDrawable drawable = resource.get();
    assertEquals(1, drawable.getIntrinsicWidth());
    assertEquals(1, drawable.getFrameCount());
    // The buffer holds every byte of the input, so the stream was read to its end.
    assertEquals(GIF.length, drawable.getBuffer().limit());
  }

  @Test
  public void streamDecoderDeclinesOtherImagesAndDisabledAnimation() throws Exception {
    StreamGifDecoder decoder = streamDecoder();
    assertFalse(decoder.handles(new ByteArrayInputStream(PNG_HEADER), new Options()));

    // The same GIF is declined once animation is disabled in the options.
    Options disabled = new Options().set(GifOptions.DISABLE_ANIMATION, true);
    assertFalse(decoder.handles(new ByteArrayInputStream(GIF), disabled));
  }

  @Test
  public void frameDecoderGivesNextFrameTiedToPool() {
    StandardGifDecoder gifDecoder = new StandardGifDecoder(new GifBitmapProvider(bitmapPool, arrayPool));
    gifDecoder.setData(new GifHeaderParser().setData(GIF).parseHeader(), GIF);
    // advance moves to the first frame, which decode then renders.
    gifDecoder.advance();

    GifFrameDecoder frameDecoder = new GifFrameDecoder(bitmapPool);
    Resource<Bitmap> frame = frameDecoder.decode(gifDecoder, 1, 1, new Options());
    Bitmap bitmap = frame.get();
    assertEquals(1, bitmap.getWidth());
    assertEquals(1, bitmap.getHeight());

    frame.recycle();
    // The pool hands back the very bitmap just recycled, which shows that the Resource returned it
    // there.
    assertSame(bitmap, bitmapPool.get(1, 1, bitmap.getConfig()));
  }
}
