package c;

import java.io.Closeable;
import java.io.IOException;

/**
 * Supplies a stream of bytes.
 */
public interface Source extends Closeable {

  /**
   * Reads at most {@code byteCount} bytes into {@code sink}; returns how many, or -1 at the end.
   */
  long read(e sink, long byteCount) throws IOException;

  /**
   * Returns the timeout for this source.
   */
  aa timeout();
}
