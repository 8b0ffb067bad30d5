/*
 * Holds the raw octets of an ASN.1 value with universal tag 28, writes them as a primitive DER
 * element, compares and hashes them by content, and prints them as a hex dump of the whole
 * tag-length-value encoding. The static block creates a TypeTag for tag 28 whose create method
 * reads octets from an Asn1Input and wraps them through fromBytes without copying. Subclasses
 * construct through the package-private constructor and choose whether to copy.
 */
package unnamed;

import java.io.IOException;

public abstract class AbstractDerOctetString extends Asn1Object
{
	private static final char[] hexDigits;

	static
	{
		new TypeTag(AbstractDerOctetString.class, 28)
		{
			@Override
			Asn1Object create(Asn1Input input)
			{
				return AbstractDerOctetString.fromBytes(input.readOctets());
			}
		};
		hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
	}

	final byte[] octets;

	/**
	 * With clone false the caller's array is shared, so later changes to it show up in this
	 * object's hash, equality and encoding.
	 */
	AbstractDerOctetString(byte[] value, boolean clone)
	{
		octets = clone ? ByteArrays.cloneBytes(value) : value;
	}

	static AbstractDerOctetString fromBytes(byte[] encoding)
	{
		return new DerOctetString(encoding, false);
	}

	private static void appendHexByte(StringBuffer buf, int value)
	{
		buf.append(hexDigits[(value >>> 4) & 0xF]).append(hexDigits[value & 0xF]);
	}

	private static void appendHexLength(StringBuffer buf, int length)
	{
		if (length < 128)
		{
			appendHexByte(buf, length);
		}
		else
		{
			// Five bytes hold up to four length bytes plus the 0x80|count prefix; e.g. length 300
			// stores 01 2C, then the prefix 82, and prints 82012C.
			byte[] octs = new byte[5];
			int pos = octs.length;
			do
			{
				octs[--pos] = (byte)length;
				length >>>= 8;
			}
			while (length != 0);
			int count = octs.length - pos;
			octs[--pos] = (byte)(0x80 | count);
			do
			{
				appendHexByte(buf, octs[pos++]);
			}
			while (pos < octs.length);
		}
	}

	public final String toHexString()
	{
		int octLength = octets.length;
		int headerLength = DerEncoder.encodedLengthSize(octLength);
		// Capacity is two hex characters per header and content byte plus the three characters of
		// the leading #1C.
		int len = (octLength + headerLength) * 2 + 3;
		StringBuffer buf = new StringBuffer(len);
		buf.append("#1C");
		appendHexLength(buf, octLength);

		for (int i = 0; i < octLength; ++i)
		{
			appendHexByte(buf, octets[i]);
		}

		return buf.toString();
	}

	@Override
	public final int hashCode()
	{
		return ByteArrays.hashBytes(octets);
	}

	@Override
	final boolean asn1Equals(Asn1Object other)
	{
		if (!(other instanceof AbstractDerOctetString))
		{
			return false;
		}
		else
		{
			AbstractDerOctetString that = (AbstractDerOctetString)other;
			return ByteArrays.areEqual(octets, that.octets);
		}
	}

	@Override
	final void encode(DerEncoder out, boolean withId) throws IOException
	{
		out.writeEncoded(withId, 28, octets);
	}

	@Override
	final boolean isConstructed()
	{
		return false;
	}

	@Override
	final int encodedLength(boolean withId)
	{
		return DerEncoder.encodedLength(withId, octets.length);
	}

	@Override
	public String toString()
	{
		return toHexString();
	}
}
