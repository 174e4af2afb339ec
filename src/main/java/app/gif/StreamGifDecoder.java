/*
 * Decodes an InputStream into a GifDrawable by reading the whole stream into a byte array,
 * wrapping it as a ByteBuffer and handing it to the injected ByteBuffer decoder. handles() gates
 * this path: it refuses when DISABLE_ANIMATION is set, and otherwise reads the stream's header
 * through the parser list and array pool, accepting only GIF. The parsers and pool serve only that
 * type check; the wrapped decoder does the actual GIF decoding.
 */
package app.gif;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class StreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable> {
  public final List<ImageHeaderParser> parsers;
  public final ResourceDecoder<ByteBuffer, GifDrawable> decoder;
  public final ArrayPool arrayPool;

  public StreamGifDecoder(
      List<ImageHeaderParser> parsers,
      ResourceDecoder<ByteBuffer, GifDrawable> decoder,
      ArrayPool arrayPool) {
    this.parsers = parsers;
    this.decoder = decoder;
    this.arrayPool = arrayPool;
  }

  @Override
  public boolean handles(InputStream source, Options options) throws IOException {
    // Checked first, so no header bytes are read from the stream when animation is disabled.
    if (options.get(GifOptions.DISABLE_ANIMATION)) {
      return false;
    }
    return
        ImageHeaderParserUtils.getType(parsers, source, arrayPool) == ImageHeaderParser.ImageType.GIF;
  }

  @Override
  public Resource<GifDrawable> decode(
      InputStream source, int width, int height, Options options)
      throws IOException {
    // Read the whole stream into memory before decoding it as a buffer.
    final int bufferSize = 16384;
    // 16384 is only the initial capacity and the most read per call; the buffer grows to hold a
    // stream of any length.
    ByteArrayOutputStream buffer = new ByteArrayOutputStream(bufferSize);
    byte[] data;
    try {
      int nRead;
      byte[] chunk = new byte[bufferSize];
      while ((nRead = source.read(chunk)) != -1) {
        buffer.write(chunk, 0, nRead);
      }
      buffer.flush();
      data = buffer.toByteArray();
    } catch (IOException e) {
      if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
        Log.w("StreamGifDecoder", "Error reading data from stream", e);
      }
      // A read failure is logged at warning level and turned into a null result instead of
      // propagating the IOException, so the caller receives no resource.
      data = null;
    }
    if (data == null) {
      return null;
    }
    ByteBuffer byteBuffer = ByteBuffer.wrap(data);
    return decoder.decode(byteBuffer, width, height, options);
  }
}
