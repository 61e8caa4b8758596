/*
 * Writes a GIF87a file in fixed stages. GIF_Create opens the stream and writes the signature and
 * logical screen descriptor. GIF_SetColor fills the global colour table. GIF_CompressImage writes
 * that table, an image descriptor and LZW-coded pixels pulled one at a time from the
 * GifPixelSource given to the constructor. GIF_Close writes the trailer and releases the stream.
 * The order matters: the stream exists only after GIF_Create, and the colour table is emitted only
 * inside GIF_CompressImage, so colours must be set before it. Every step reports a GIF_* status
 * instead of throwing.
 */
package com.garsaza.spf;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class GifSave {
    
    private BufferedOutputStream OutFile;
    /**
     * Data sub-block being assembled: Index is the byte being filled and BitsLeft counts its free
     * high bits, since bits fill from the low end.
     */
    private byte[] Buffer = new byte[256];
    private int Index;
    private int BitsLeft;
    /**
     * LZW string table: entry i is the string of entry StrNxt[i] followed by byte StrChr[i], and
     * StrHsh maps a hash of (prefix, byte) to an entry, probing by HASHSTEP.
     */
    private byte[] StrChr = new byte[4096];
    private int[] StrNxt = new int[4096];
    private int[] StrHsh = new int[9973];
    /**
     * Room for 256 RGB triples, the most an 8-bit code size allows.
     */
    private byte[] ColorTable = new byte[768];
    private int NumStrings;
    private int BitsPrPrimColor;
    private int NumColors;
    private int ScreenHeight, ScreenWidth, ImageHeight, ImageWidth, ImageLeft, ImageTop;
    private int RelPixX, RelPixY;
    private GifPixelSource m_pixelSource;
    
    /**
     * The clear and end-of-information codes follow the literal codes, so they occupy two extra
     * string slots.
     */
    private static final int RES_CODES = 2;
    /**
     * Marks an empty hash slot and also means no prefix or not found.
     */
    private static final int HASH_FREE = 65535;
    private static final int NEXT_FIRST = 65535;
    /**
     * GIF codes are at most 12 bits wide, so there are at most 4096 strings.
     */
    private static final int MAXSTR = 4096;
    private static final int HASHSIZE = 9973;
    private static final int HASHSTEP = 2039;
    
    public static final int GIF_OK = 0;
    public static final int GIF_ERRCREATE = 1;
    public static final int GIF_ERRWRITE = 2;
    public static final int GIF_OUTMEM = 3;
    
    GifSave (GifPixelSource s) {
	m_pixelSource = s;
    }
    
    /**
     * colorres is bits per primary colour; it goes into the descriptor and also scales the values
     * given to GIF_SetColor.
     */
    public int GIF_Create (String filename, int width, int height, int numcolors, int colorres) {
    
	ScreenDescriptor SD = new ScreenDescriptor ();
    
	NumColors = numcolors;
	BitsPrPrimColor = colorres;
	ScreenHeight = height;
	ScreenWidth = width;
    
	if (Create(filename)!=0) return GIF_ERRCREATE;
	if (WriteByte('G')!=0) return GIF_ERRWRITE;
	if (WriteByte('I')!=0) return GIF_ERRWRITE;
	if (WriteByte('F')!=0) return GIF_ERRWRITE;
	if (WriteByte('8')!=0) return GIF_ERRWRITE;
	if (WriteByte('7')!=0) return GIF_ERRWRITE;
	if (WriteByte('a')!=0) return GIF_ERRWRITE;
    
	SD.LocalScreenWidth = width;
	SD.LocalScreenHeight = height;
	if (NumColors > 0) {
	    // The size field n means a table of 2^(n+1) entries; 16 colours give BitsNeeded 4 and a
	    // field of 3.
	    SD.GlobalColorTableSize = BitsNeeded(NumColors) - 1;
	    SD.GlobalColorTableFlag = 1;
	}
	else {
	    SD.GlobalColorTableSize = 0;
	    SD.GlobalColorTableFlag = 0;
	}
    
	SD.SortFlag = 0;
	SD.ColorResolution = colorres - 1;
	SD.BackgroundColorIndex = 0;
	SD.PixelAspectRatio = 0;
    
	if (WriteScreenDescriptor(SD)!=0) return GIF_ERRWRITE;
    
	if (NumColors > 0) {
	    // Entries that are never set are written as black.
	    for (int i=0; i<NumColors*3; i++) ColorTable[i] = 0;
	}
	return GIF_OK;
    }
    
    /**
     * Scales each component from 0..2^colorres-1 to 0..255: with colorres 8 values pass through
     * unchanged, and with colorres 4 the value 15 becomes 255.
     */
    public void GIF_SetColor (int colornum, int red, int green, int blue) {
	int maxcolor = (1 << BitsPrPrimColor) -1;
	int p = colornum*3;
    
	ColorTable[p++] = intToByte((int) (red*255L / maxcolor));
	ColorTable[p++] = intToByte((int) (green*255L / maxcolor));
	ColorTable[p++] = intToByte((int) (blue*255L / maxcolor));
    }
    
    public int GIF_CompressImage (int left, int top, int width, int height) {
	ImageDescriptor ID = new ImageDescriptor ();
	int codesize;
	int errcode;
    
	// A negative width or height selects the whole screen along that axis and resets the matching
	// offset to 0.
	if (width < 0) {
	    width = ScreenWidth;
	    left = 0;
	}
	if (height < 0) {
	    height = ScreenHeight;
	    top = 0;
	}
	if (left < 0) left = 0;
	if (top < 0) top = 0;
    
	if (NumColors > 0) {
	    // The table is padded to a power of two, so 200 colours write 256 entries.
	    if (Write(ColorTable, (1 << BitsNeeded(NumColors))*3)!=0) return GIF_ERRWRITE;
	}
	ID.Separator = ',';
	ID.LeftPosition = ImageLeft = left;
	ID.TopPosition = ImageTop = top;
	ID.Width = ImageWidth = width;
	ID.Height = ImageHeight = height;
	ID.LocalColorTableSize = 0;
	ID.Reserved = 0;
	ID.SortFlag = 0;
	ID.InterlaceFlag = 0;
	ID.LocalColorTableFlag = 0;
    
	if (WriteImageDescriptor (ID)!=0) return GIF_ERRWRITE;
    
	// GIF does not allow a minimum code size of 1, so 2-colour images use 2.
	codesize = BitsNeeded (NumColors);
	if (codesize == 1) codesize++;
    
	if (WriteByte (codesize)!=0) return GIF_ERRWRITE;
    
	RelPixX = RelPixY = 0;
    
	errcode = LZW_Compress (codesize);
	if (errcode!=GIF_OK) return errcode;
    
	// A zero-length sub-block ends the image data.
	if (WriteByte (0)!=0) return GIF_ERRWRITE;
	return GIF_OK;
    }
    
    public int GIF_Close () {
	ImageDescriptor ID = new ImageDescriptor ();
	ID.Separator = ';';
	// Flushed here, as Close does not report a failure.
	int status = GIF_OK;
	try {
	    if (WriteByte(ID.Separator)!=0) status = GIF_ERRWRITE;
	    else OutFile.flush();
	}
	catch (IOException e) {
	    status = GIF_ERRWRITE;
	}
	// Runs even when the trailer write fails, so the stream is always released.
	Close ();
	return status;
    }
    
    private int Create (String filename) {
	try {
	    OutFile = new BufferedOutputStream(new FileOutputStream(filename));
	}
	
	catch (Exception e) {
	    return GIF_ERRCREATE;
	}
	return GIF_OK;
    }
    
    private int Write(byte[] buf, int len) {
	try {
	    OutFile.write(buf, 0, len);
	    return GIF_OK;
	}
	catch (Exception e) {
	    return GIF_ERRWRITE;
	}
    }
    
    private int WriteByte(int b) {
	try {
	    OutFile.write(b);
	    return GIF_OK;
	}
	catch (Exception e) {
	    return GIF_ERRWRITE;
	}
    }
    
    /**
     * Little-endian, the byte order GIF uses for 16-bit fields.
     */
    private int WriteWord(int w) {
	if (WriteByte(w & 0xff)!=GIF_OK) return GIF_ERRWRITE;
	if (WriteByte((w >> 8) & 0xff)!=GIF_OK) return GIF_ERRWRITE;
	return GIF_OK;
    }
    
    private void Close() {
	try {
	    OutFile.close();
	}
	catch (Exception e) {
	    DebugFile.message(DebugFile.NOMASK, "GifSave: " + "Could not close File");
	}
    }
    
    // Init bitFile structure
    private void InitBitFile() {
	Index = 0;
	Buffer[0] = 0;
	BitsLeft = 8;
    }
    
    // Perform reset the bit file for output
    private int ResetOutBitFile() {
	int numbytes;
	
	// Counts a partly filled byte as well; Index 3 with BitsLeft 5 writes a length byte of 4 and
	// then 4 bytes.
	numbytes = Index + (BitsLeft == 8 ? 0 : 1);
	if (numbytes > 0) {
	    if (WriteByte(numbytes)!=0) return -1;
	    if (Write(Buffer, numbytes)!=0) return -1;
	    InitBitFile();
	}
	
	return 0;
    }
    
    // Write the given number of bits to the bit buffered output file
    // bits, number of bits to write
    private int WriteBits(int bits, int numbits) {
	// Packs the low numbits of bits starting at the lowest free bit and spills into later bytes.
	// Returns the number of bits stored, or -1 on a write failure.
	int bitswritten = 0;
	int numbytes;
	
	numbytes = 255;
	do {
	    // Index 254 with no free bits, or any index past it, means 255 full bytes, the largest
	    // sub-block, so it is written first.
	    if (((Index == 254) && (BitsLeft == 0)) || (Index > 254)) {
		if (WriteByte(numbytes)!=0) return -1;
		if (Write(Buffer, numbytes)!=0) return -1;
		InitBitFile();
	    }
	    if (numbits <= BitsLeft) {
		// The shift places the bits above those already used; with BitsLeft 3 they land in the top
		// three bits.
		Buffer[Index] |= intToByte(((bits & ((1 << numbits) - 1)) << (8 - BitsLeft)));
		bitswritten += numbits;
		BitsLeft -= numbits;
		numbits = 0;
	    } 
	    else { /* (numbits > BitsLeft) */
		Buffer[Index] |= intToByte(((bits & ((1 << BitsLeft) - 1)) << (8 - BitsLeft)));
		bitswritten += BitsLeft;
		// Drops the bits already stored so the next byte takes the rest.
		bits >>= BitsLeft;
		numbits -= BitsLeft;
		Buffer[++Index] = 0;
		BitsLeft = 8;
	    }
	} while (numbits>0);
	return bitswritten;
    }
    
    /**
     * Adds the string prefix+b at the first free slot on its probe path and returns its new code.
     * When 4096 strings exist, nothing is added and HASH_FREE is returned.
     */
    private int AddCharString(int index, byte b) {
	int hshidx = 0;
	
	if (NumStrings >= MAXSTR) return HASH_FREE;
	
	hshidx = HASH(index, byteToInt(b));
	while (StrHsh[hshidx] != HASH_FREE) {
	    hshidx = unsignedMod(hshidx + HASHSTEP, HASHSIZE);
	}
	
	StrHsh[hshidx] = NumStrings;
	StrChr[NumStrings] = b;
	StrNxt[NumStrings] = (index != HASH_FREE) ? index : NEXT_FIRST;
	
	return NumStrings++;
    }
    
    /**
     * With no prefix, a byte is its own code. Otherwise it probes until a matching entry or an
     * empty slot, returning HASH_FREE when the string is not found.
     */
    private int FindCharString(int index, byte b) {
	int hshidx, nxtidx;
	
	if (index == HASH_FREE) return byteToInt(b);
	hshidx = HASH(index, byteToInt(b));
	while( (nxtidx = StrHsh[hshidx]) != HASH_FREE) {
	    if ((StrNxt[nxtidx] == index) && (StrChr[nxtidx] == b)) return nxtidx;
	    hshidx = unsignedMod(hshidx+HASHSTEP, HASHSIZE);
	}
	return HASH_FREE;
    }
    
    /**
     * Re-adds one root entry per literal code plus the two reserved codes, so those codes keep
     * their own numbers; codesize 8 adds 258 entries.
     */
    private void ClearStrtab(int codesize) {
	int q;
	int w;
	
	NumStrings = 0;
	for (q=0; q<HASHSIZE; q++) StrHsh[q] = HASH_FREE;
	
	w = (1 << codesize) + RES_CODES;
	
	for (q=0; q<w; q++) AddCharString(NEXT_FIRST, intToByte(q));
    }
    
    /**
     * Greedy LZW: the prefix grows while prefix+pixel is in the table. Otherwise the prefix is
     * emitted, the new string is added and the prefix restarts at that pixel.
     */
    private int LZW_Compress(int codesize) {
	int index;
	byte c;
	int clearcode, endofinfo, numbits, limit;
	int prefix = NEXT_FIRST;
	
	InitBitFile();
	
	// With codesize 8, the clear code is 256, the end code is 257, and the first codes are 9 bits
	// wide with a limit of 511.
	clearcode = 1 << codesize;
	endofinfo = clearcode + 1;
	
	numbits = codesize + 1;
	limit = (1 << numbits) - 1;
	
	ClearStrtab (codesize);
	if (WriteBits (clearcode, numbits) < 0) return GIF_ERRWRITE;
	
	// InputByte advances RelPixY after each full row, so the loop ends after
	// ImageWidth*ImageHeight pixels.
	while (RelPixY < ImageHeight) {
	    try {
		c = InputByte ();
	    }
	    catch (Exception e) {
		return GIF_ERRWRITE;
	    }
	    
	    index = FindCharString(prefix, c);
	    if (index != HASH_FREE) prefix = index;
	    else {
		if (WriteBits(prefix, numbits) < 0) return GIF_ERRWRITE;
		// A new code above the limit needs one more bit for every later code.
		if (AddCharString(prefix, c) > limit) {
		    // Past 12 bits the table is full: a clear code is sent at the old 12-bit width, then
		    // the table and the width are reset.
		    if (++numbits > 12) {
			if (WriteBits (clearcode, numbits - 1) < 0) return GIF_ERRWRITE;
			ClearStrtab (codesize);
			numbits = codesize + 1;
		    }
		    limit = (1 << numbits) - 1;
		}
		prefix = byteToInt(c);
	    }
	}
	// Emits the string still pending when the pixels run out.
	if (prefix != HASH_FREE && WriteBits(prefix, numbits) < 0) return GIF_ERRWRITE;
	if (WriteBits(endofinfo, numbits) < 0) return GIF_ERRWRITE;
	if (ResetOutBitFile() != 0) return GIF_ERRWRITE;
	return GIF_OK;
    }
    
    /**
     * Bits needed for n distinct values: 0 gives 0, 1 or 2 give 1, 16 gives 4 and 17 gives 5.
     */
    private int BitsNeeded(int n) {
	int ret = 1;
	if (n-- == 0) return 0;
	while ((n >>= 1) != 0) ++ret;
	return ret;
    }
    
    /**
     * Returns pixels in row order relative to the image origin.
     */
    private byte InputByte() throws IOException {
	byte ret;
	ret = m_pixelSource.GetPixel (ImageLeft+RelPixX, ImageTop+RelPixY);
	if (++RelPixX >= ImageWidth) {
	    RelPixX = 0;
	    RelPixY +=1;
	}
	
	return ret;
    }
    
    private int WriteScreenDescriptor (ScreenDescriptor sd) {
	if (WriteWord(sd.LocalScreenWidth)!=GIF_OK) return GIF_ERRWRITE;
	if (WriteWord(sd.LocalScreenHeight)!=GIF_OK) return GIF_ERRWRITE;
	
	// Flag in bit 7, colour resolution in bits 4-6, sort flag in bit 3, table size in bits 0-2.
	int tmp = (sd.GlobalColorTableFlag << 7) |
	    (sd.ColorResolution << 4) |
	    (sd.SortFlag << 3) |
	    sd.GlobalColorTableSize;
	if (WriteByte(tmp)!=GIF_OK) return GIF_ERRWRITE;
	
	if (WriteByte(sd.BackgroundColorIndex)!=GIF_OK) return GIF_ERRWRITE;
	if (WriteByte(sd.PixelAspectRatio)!=GIF_OK) return GIF_ERRWRITE;
	
	return GIF_OK;
    }
    
    private int WriteImageDescriptor (ImageDescriptor id) {
	if (WriteByte(id.Separator)!=GIF_OK) return GIF_ERRWRITE;
	if (WriteWord(id.LeftPosition)!=GIF_OK) return GIF_ERRWRITE;
	if (WriteWord(id.TopPosition)!=GIF_OK) return GIF_ERRWRITE;
	if (WriteWord(id.Width)!=GIF_OK) return GIF_ERRWRITE;
	if (WriteWord(id.Height)!=GIF_OK) return GIF_ERRWRITE;
	
	int tmp = (id.LocalColorTableFlag << 7) |
	    (id.InterlaceFlag << 6) |
	    (id.SortFlag << 5) |
	    (id.Reserved << 3) |
	    id.LocalColorTableSize;
	if (WriteByte(tmp)!=GIF_OK) return GIF_ERRWRITE;
	
	return GIF_OK;
    }
    
    private int HASH(int index, int lastbyte) {
	// XORs the byte, shifted up 8 bits, with the prefix code and reduces by the prime table size;
	// prefix 3 with byte 1 gives 259.
	return unsignedMod((lastbyte * 256 ^ index), HASHSIZE);
    }
    
    private int unsignedMod(int m, int n) {
	// Negative m is shifted up by n; -1 mod 256 gives 255.
	if (m<0) return (m % n) + n;
	else return m % n;
    }
    
    private int byteToInt(byte x) {
	// Reads a byte as unsigned, 0..255.
	int i = x;
	if (i<0) i = 256+i;
	return i;
    }
    
    private byte intToByte(int i) {
	// Keeps the low 8 bits; 256 becomes 0.
	return (byte) unsignedMod(i, 256);
    }
}
