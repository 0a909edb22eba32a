package c;

import java.io.Closeable;
import java.io.IOException;

/**
 * Receives a stream of bytes.
 */
public interface Sink extends Closeable {

  /**
   * Writes {@code byteCount} bytes from {@code source} to this sink.
   */
  void write(e source, long byteCount) throws IOException;

  /**
   * Flushes buffered bytes.
   */
  void flush() throws IOException;

  /**
   * Returns the timeout for this sink.
   */
  aa timeout();

  /**
   * Closes this sink.
   */
  @Override void close() throws IOException;
}
