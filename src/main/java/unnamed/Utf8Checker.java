/*
 * Checks that a byte range is well-formed UTF-8. It returns 0 when the range is valid, -1 on a
 * malformed sequence, and otherwise a state value for a sequence cut off at limit. A quick loop
 * skips leading ASCII; then each lead byte picks a two-, three- or four-byte branch. That branch
 * checks that each continuation byte is at most 0xBF as a signed byte and rejects overlong,
 * surrogate and out-of-range forms.
 */
package unnamed;

final class Utf8Checker extends StringCodingBase {
	@Override
	final int partialUtf8Check(int inProgress, byte[] input, int offset, int limit) {
	    // skip leading ASCII bytes
	    while (offset < limit && input[offset] >= 0) {
	      offset++;
	    }
	    if (offset >= limit) {
	      return 0;
	    }
	    // check the remaining bytes sequence by sequence
	    while (offset < limit) {
	      byte curByte = input[offset++];
	      if (curByte < 0) {
	        if (curByte < (byte) 0xE0) {
	          // two-byte sequence; an incomplete one returns its lead byte
	          if (offset >= limit) {
	            return curByte;
	          }
	          // Leads below 0xC2 cover stray continuation bytes and overlong two-byte leads, so
	          // 0x80 or 0xC0 as a lead returns -1.
	          if (curByte < (byte) 0xC2 || input[offset++] > (byte) 0xBF) {
	            return -1;
	          }
	        } else if (curByte < (byte) 0xF0) {
	          // three-byte sequence
	          if (offset >= limit - 1) {
	            return Utf8Utils.incompleteStateFor(input, offset, limit);
	          }
	          byte secondByte = input[offset++];
	          // 0xE0 needs a second byte of at least 0xA0 to avoid overlong forms, and 0xED needs
	          // one below 0xA0 to exclude surrogates.
	          if (secondByte > (byte) 0xBF
	              || (curByte == (byte) 0xE0 && secondByte < (byte) 0xA0)
	              || (curByte == (byte) 0xED && secondByte >= (byte) 0xA0)
	              || input[offset++] > (byte) 0xBF) {
	            return -1;
	          }
	        } else {
	          // four-byte sequence
	          if (offset >= limit - 2) {
	            return Utf8Utils.incompleteStateFor(input, offset, limit);
	          }
	          byte secondByte = input[offset++];
	          if (secondByte > (byte) 0xBF
	              || (((curByte << 28) + (secondByte + 0x70)) >> 30) != 0
	              || input[offset++] > (byte) 0xBF
	              || input[offset++] > (byte) 0xBF) {
	            return -1;
	          }
	        }
	      }
	    }
	    return 0;
	  }

}
