/*
 * Holds the next two bytes of the stream back as lookahead; the constructor throws EOFException if
 * fewer than two exist. While lookahead is enabled, two zero bytes in it mark the end: read()
 * returns -1, and setParentEofDetect(true) is called.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

class LookaheadZeroStream extends BufferedStreamBase {

    private boolean enabled = true;
    private boolean atEnd = false;
    private int firstByte, secondByte;

    LookaheadZeroStream(InputStream instream, int buffSize) throws IOException {
        super(instream, buffSize);
        firstByte = instream.read();
        if ((secondByte = instream.read()) < 0) throw new EOFException();
        checkAtEnd();
    }

    void setLookaheadEnabled(boolean enableLookahead) {
        enabled = enableLookahead;
        checkAtEnd();
    }

    // Two zero bytes in the lookahead mark the end of the content.
    private boolean checkAtEnd() {
        if (!atEnd && enabled) {
            if (firstByte == 0 && secondByte == 0) {
                atEnd = true;
                setParentEofDetect(true);
            }
        }
        return atEnd;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (enabled || len < 3) {
            return super.read(b, off, len);
        }
        if (atEnd) return -1;
        // Reads into the buffer from the third slot, then puts the two held bytes in front and
        // refills the lookahead: with len 10, up to 8 new bytes plus the 2 held ones are returned.
        int num = source.read(b, off + 2, len - 2);
        if (num < 0) throw new EOFException();
        b[off] = (byte) firstByte;
        b[off + 1] = (byte) secondByte;
        firstByte = source.read();
        if ((secondByte = source.read()) < 0) throw new EOFException();
        return num + 2;
    }

    @Override
    public int read() throws IOException {
        if (checkAtEnd()) return -1;
        int b = source.read();
        if (b < 0) throw new EOFException();
        int result = firstByte;
        firstByte = secondByte;
        secondByte = b;
        return result;
    }
}
