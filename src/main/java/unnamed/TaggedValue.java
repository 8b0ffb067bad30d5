/*
 * Holds one tagged entry: a numeric tag, a type code, an element count and an untyped data array
 * whose Java array type depends on the type code. Instances are ordered by tag alone. The element
 * getters switch on the type code to cast the data and widen one element.
 */
package unnamed;

import java.io.Serializable;

public class TaggedValue implements Comparable<TaggedValue>,    Serializable{
	private static final long serialVersionUID = 9088332901412823834L;
	int tag;
	int type;
	int count;
	Object data;
	
	TaggedValue(){}
	
	/** A field of the given TIFF type (FloatVector). */
	TaggedValue(int type){
		this.type = type;
	}
	
	@Override
	public int compareTo(TaggedValue other){
		// Null is rejected. Equal tags compare as 0 whatever the type or data.
		if(other==null){
			throw new IllegalArgumentException();
		}
		int key = getTag();
		int otherKey = other.getTag();
        if (key < otherKey) {
            return -1;
        }
        if (key > otherKey) {
            return 1;
        }
        return 0;
	}
	
	public byte[] asByteArray(){
		return (byte[])data;
	}
	public char[] asCharArray(){
		return (char[])data;
	}
	
	public int getElementAsInt(int index){
		switch(this.type){
			// Codes 1 and 7 mask the byte to 0..255, so byte -1 gives 255, while code 6 keeps the
			// sign and gives -1. An unlisted type, or data of another array type, throws
			// ClassCastException.
			case 1: return (((byte[])this.data)[index]) & 0xff;
			case 3: return ((char[])this.data)[index];
			case 6: return ((byte[])this.data)[index];
			case 7: return (((byte[])this.data)[index]) & 0xff;
			case 8: return ((short[])this.data)[index];
			case 9: return ((int[])this.data)[index];
		}
		throw new ClassCastException();
	}
	
	public long getElementAsLong(int index){
		switch(this.type){
			case 1: return (((byte[])this.data)[index]) & 0xff;
			// Unlike getElementAsInt, code 4 is accepted here and reads long[] data.
			case 3: return (((char[])this.data)[index]) & 0xffff;
			case 4: return ((long[])this.data)[index];
			case 6: return ((byte[])this.data)[index];
			case 7: return (((byte[])this.data)[index]) & 0xff;
			case 8: return ((short[])this.data)[index];
			case 9: return ((int[])this.data)[index];
		}
		throw new ClassCastException();
	}
	 
	public long[] asLongArray(){
		return (long[])data;
	}

	public long[] getLongArray(int index){
		// For type 4 the whole array is returned and index is ignored. Any other type expects
		// long[][] data and returns row index.
		if(this.type == 4){
			return asLongArray();
		}else{
			return ((long[][])this.data)[index];
		}
	}

	public int getTag() {
		return this.tag;
	}

	public int getType() {
		return this.type;
	}

	public TaggedValue(int tag,int type, int count, Object data) {
		this.tag = tag;
		this.type = type;
		this.count = count;
		this.data = data;
	}
}
