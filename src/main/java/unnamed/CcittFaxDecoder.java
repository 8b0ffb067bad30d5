package unnamed;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Image;
import com.lowagie.text.error_messages.MessageLocalization;

import java.net.URL;

public class CcittFaxDecoder extends Image {

	/**
	 * Creates a raw image from CCITT compressed data.
	 * 
	 * @param width the image width
	 * @param height the image height
	 * @param reverseBits whether the bits of each byte in <code>pix</code> are reversed first
	 * @param decodeParms the CCITT compression type
	 * @param options the CCITT parameters
	 * @param pix the compressed data
	 * @throws ImageFormatException if the compression type is not accepted
	 */
	public CcittFaxDecoder (final int width, final int height, final boolean reverseBits, final int decodeParms,
			final int options, final byte[] pix) throws BadElementException
	{
		// There is no source URL, because the image comes from bytes in memory.
		super((URL) null);

		// only the three CCITT compression types 256, 257 and 258 are accepted
		if (decodeParms != 256 && decodeParms != 257
				&& decodeParms != 258)
		{
			throw new BadElementException(MessageLocalization.getMessage("the.ccitt.compression.type.must.be.ccittg4.ccittg3.1d.or.ccittg3.2d"));
		}

		if (reverseBits)
		{
			// When reverseBits is set, pix is bit-reversed before it is stored below.
			FaxDecoderUtils.reverseBits(pix);
		}
		this.type = 34;
		this.setTop(this.scaledHeight = height);
		this.setRight(this.scaledWidth = width);
		this.colorspace = options;
		this.bpc = decodeParms;
		// The caller's array is kept by reference, so later changes to it show up in rawData.
		this.rawData = pix;
		// These are read after the bounds are set above, so keep this order.
		this.plainWidth = this.getWidth();
		this.plainHeight = this.getHeight();
	}
}
