package unnamed;

import java.io.IOException;

/**
 * Takes data in chunks through processBytes, then hands back a value of type T from getResult.
 */
public interface ResultProcessor<T> {

    /**
     * Processes a chunk of bytes.
     * @param bytes buffer that contains the bytes
     * @param offset offset from which to read
     * @param len length of data to be processed
     */
    boolean processBytes(byte[] bytes, int offset, int len) throws IOException;

    T getResult();
}
