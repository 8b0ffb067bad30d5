package unnamed;

/**
 * One block of data and error-correction codewords, split out of the codewords of a symbol.
 */
final class DataBlock {
  
  private final int dataLength;
  private final byte[] bytes;

  private DataBlock(int dataLength, byte[] bytes) {
    this.dataLength = dataLength;
    this.bytes = bytes;
  }

  /**
   * Codewords arrive interleaved: round-robin across all blocks, data rows first, then
   * error-correction rows.
   */
  static DataBlock[] interleave(byte[] data, Version2 version) {
    // Figure out the number and size of data blocks used by this version
    Version2.EcBlocks ecBlocks = version.getEcBlocks();

    // Now establish DataBlocks of the appropriate size and number of data codewords
    int totalBlockCount = 0;
    Version2.EcBlockGroup[] ecBlockGroupArray = ecBlocks.getEcBlockGroups();
    
    for (Version2.EcBlockGroup ecBlockGroup : ecBlockGroupArray) {
      totalBlockCount += ecBlockGroup.getCount();
    }

    DataBlock[] dataBlockArray = new DataBlock[totalBlockCount];
    
    int bufferIdx = 0;
    
    for (Version2.EcBlockGroup ecBlockGroup : ecBlockGroupArray) {
    	
      for (int j = 0; j < ecBlockGroup.getCount(); j++) {
    	  
        int numDataCodewords = ecBlockGroup.getDataCodewords();
        int numBlockCodewords = ecBlocks.getEcCodewords() + numDataCodewords;
        
        dataBlockArray[bufferIdx++] = new DataBlock(numDataCodewords, 
													new byte[numBlockCodewords]);
      }
    }

    // Data codewords of the first block; all but the last data row are filled in every block
    int dataCodewordsPerBlock = dataBlockArray[0].bytes.length - ecBlocks.getEcCodewords();
    // Assumes every block has the first block's data length or one less; e.g. 3 blocks of 5 fill
    // rows 0 to 3 from 12 bytes.
    int shorterBlocksNumDataCodewords = dataCodewordsPerBlock - 1;
    
    int bytesLength = data.length;
    int dataBytesOffset = 0;
    
    for (int j = 0; j < shorterBlocksNumDataCodewords; j++) {
    	
      for (int k = 0; k < bufferIdx; k++) {
        dataBlockArray[k].bytes[j] = data[dataBytesOffset++];
      }
    }
    
    // Version 24 fills the last data row of only its first 8 blocks
    boolean specialVersion = (version.getVersionNumber() == 24);
    // In every other version each block takes a codeword in the last data row.
    int numLongerBlocks = specialVersion ? 8 : bufferIdx;
    
    for (int j = 0; j < numLongerBlocks; j++) {
      dataBlockArray[j].bytes[shorterBlocksNumDataCodewords] = data[dataBytesOffset++];
    }
    
    // Now add in error correction blocks
    int max = dataBlockArray[0].bytes.length;
    for (int j = dataCodewordsPerBlock; j < max; j++) {
    	
      for (int k = 0; k < bufferIdx; k++) {
        // In version 24 error-correction rows start at block 8 and wrap; blocks 8 on hold one
        // fewer data codeword, so their index moves back one.
        int jOffset = specialVersion ? (k + 8) % bufferIdx : k;
        int iOffset = specialVersion && jOffset > 7 ? j - 1 : j;
      
        dataBlockArray[jOffset].bytes[iOffset] = data[dataBytesOffset++];
      }
    }

    // Input longer than the blocks need is rejected here; shorter input already fails with an
    // index error above.
    if (dataBytesOffset != bytesLength) {
      throw new IllegalArgumentException();
    }

    return dataBlockArray;
  }

  /**
   * @return number of data bytes in this block
   */
  int getDataLength() {
    return dataLength;
  }

  /**
   * @return the data and error-correction codewords of this block
   */
  byte[] getBytes() {
    return bytes;
  }

}
