package com.garsaza.spf;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a 2, 16 or 256 colour BMP and feeds its palette indexes to GifSave through GetPixel.
 */
class GifFromBmp extends GifPixelSource {
    private RandomAccessFile BMPFile;
    private int BMPOffset, Width, PaddedWidth, Height, NumColors;
    private int CurLine;
    private byte[] LineBuffer;
    private GifSave m_GifSave;

    static final int BMP2GIF_OK = 0;
    static final int BMP2GIF_CANNOTCREATEFILE = 1;
    static final int BMP2GIF_CANNOTOPENFILE = 2;
    static final int BMP2GIF_CANNOTREADFILE = 3;
    static final int BMP2GIF_FILEISNOTBMP = 4;
    static final int BMP2GIF_ERRORINBMP = 5;

    public static void main(String[] args) {
	GifFromBmp obj = new GifFromBmp();
	int i;
	
	if (args.length != 2) {
	    System.out.println("Usage:");
	    System.out.println("  java GifFromBmp bmpfile giffile");
	    return;
	}
	
	i = obj.ConvertBMPtoGIF(args[0], args[1]);
	System.out.println(getErrorMsg(i));
    }
    
    // Convert BMP file to GIF file
    // BMP file must use 2 or 16 or 256 colours
    //
    // RETURNS:   0 on success
    //            1 on failure to create new GIF file
    //            2 on failure to open file
    //            3 on failure to read file
    //            4 if file is not a bitmap file
    //            5 if bitmap file has features not supported
    //
    int ConvertBMPtoGIF(String infilename, String outfilename) {
	// One scratch buffer is reused for the 14-byte file header, the 40-byte info header and each
	// 4-byte palette entry.
	byte[] Buffer = new byte[100];
	int retval;
	
	try {
	    BMPFile = new RandomAccessFile(infilename, "r");
	}
	catch (Exception e) {
	    return BMP2GIF_CANNOTOPENFILE;
	}
	try {
	    read(Buffer, 14);
	}
	catch (Exception e) {
	    return closeBMP(BMP2GIF_CANNOTREADFILE);
	}
	
	// check for the "BM" text that indicates this is a bitmap file
	if (Buffer[0]!=66 || Buffer[1]!=77) {
	    return closeBMP(BMP2GIF_FILEISNOTBMP);
	}
	
	// read offset to pixel array
	BMPOffset = byteToInt(Buffer[13]); 
	BMPOffset = BMPOffset*256 + byteToInt(Buffer[12]); 
	BMPOffset = BMPOffset*256 + byteToInt(Buffer[11]); 
	BMPOffset = BMPOffset*256 + byteToInt(Buffer[10]);
	
	try {
	    read(Buffer, 40);
	}
	catch (Exception e) {
	    return closeBMP(BMP2GIF_CANNOTREADFILE);
	}
	
	// The second read starts at file offset 14, so Buffer[4] is file offset 18 (width), Buffer[8]
	// is 22 (height) and Buffer[14] is 28.
	Width = byteToInt(Buffer[7]); 
	Width = Width*256 + byteToInt(Buffer[6]); 
	Width = Width*256 + byteToInt(Buffer[5]); 
	Width = Width*256 + byteToInt(Buffer[4]); 
	Height = byteToInt(Buffer[11]); 
	Height = Height*256 + byteToInt(Buffer[10]); 
	Height = Height*256 + byteToInt(Buffer[9]); 
	Height = Height*256 + byteToInt(Buffer[8]);
	// This field is bits per pixel, not a colour count; pow below turns it into one.
	NumColors = byteToInt(Buffer[15]); 
	NumColors = NumColors*256 + byteToInt(Buffer[14]);
	
	// GIF stores width and height as 16-bit values
	if (Width <= 0 || Width > 0xFFFF || Height <= 0 || Height > 0xFFFF) {
	    return closeBMP(BMP2GIF_ERRORINBMP);
	}
	
	// 24-bit colour required conversion to 8-bit colour before converting to GIF
	if (NumColors==24) {
	    try {
		BMPFile.close();
	    }
	    catch (Exception e) {
		DebugFile.message(DebugFile.NOMASK, "GifFromBmp: " + "Could not close BMP File");
	    }
	    
	    // The output name must have at least four characters; "out.gif" gives the temporary name
	    // "out_8.bmp".
	    int out_len = outfilename.length(); 
	    String newfilename;
	    if (outfilename.charAt(out_len-4)=='.') newfilename = outfilename.substring(0,out_len-4);
	    else newfilename = outfilename;
	    newfilename += "_8.bmp";
	    retval = ConvertBMPto8bit(infilename, newfilename, BMPOffset, Width, Height);
	    // The temporary file is deleted whether or not either conversion succeeded.
	    if (retval==BMP2GIF_OK) retval = ConvertBMPtoGIF(newfilename, outfilename);
	    
	    // delete temporary BMP file
	    File temp = new File(newfilename); 
	    temp.delete();
	    
	    return retval;
	}
	// 1, 4 and 8 bits give 2, 16 and 256 colours; any other value is rejected below.
	NumColors = pow(2, NumColors);
	
	// BMP pads lineds to multiple of 4 bytes
	PaddedWidth = Width;
	if (NumColors==256 && Width%4 != 0) PaddedWidth += 4-(Width%4);
	if (NumColors==16 && Width%8 != 0) PaddedWidth += 8-(Width%8);
	if (NumColors==2 && Width%32 != 0) PaddedWidth += 32-(Width%32);
	
	if (Buffer[16] != 0) return closeBMP(BMP2GIF_ERRORINBMP);
	if (NumColors!=256 && NumColors!=16 && NumColors!=2) return closeBMP(BMP2GIF_ERRORINBMP);
	long PalOffset = 14 + (byteToInt(Buffer[0]) | byteToInt(Buffer[1])<<8 | byteToInt(Buffer[2])<<16 | (long) byteToInt(Buffer[3])<<24);
	
	// Sized in pixels, which is more than the bytes read per row at 16 or 2 colours.
	LineBuffer = new byte[PaddedWidth];
	
	m_GifSave = new GifSave (this);
	
	// A colour resolution of 8 makes GIF_SetColor keep the 0..255 BMP values unchanged.
	if (m_GifSave.GIF_Create (outfilename, Width, Height, NumColors, 8)!=GifSave.GIF_OK) return closeBMP(BMP2GIF_CANNOTCREATEFILE);
	// The colour table is read straight after the info header, whose size is its first field,
	// one entry per colour, stored as blue, green, red, reserved.
	for (int q=0; q<NumColors; q++) {
	    
	    try {
		if (q==0) BMPFile.seek(PalOffset);
		read(Buffer, 4);
	    }
	    catch (Exception e) {
		m_GifSave.GIF_Close();
		return closeBMP(BMP2GIF_CANNOTREADFILE);
	    }
	    
	    // read colour map
	    int red = byteToInt(Buffer[2]);
	    int green = byteToInt(Buffer[1]);
	    int blue = byteToInt(Buffer[0]);
	    m_GifSave.GIF_SetColor (q, red, green, blue);
	}
	// -1 matches no row, so the first GetPixel call loads a line.
	CurLine = -1;

	// Negative width and height ask for the whole screen size given to GIF_Create.
	retval = m_GifSave.GIF_CompressImage (0, 0, -1, -1);
	if (m_GifSave.GIF_Close()!=GifSave.GIF_OK) retval = GifSave.GIF_ERRWRITE;
	
	// The conversion succeeded only when the image data and the trailer were written.
	return closeBMP(retval!=GifSave.GIF_OK ? BMP2GIF_CANNOTCREATEFILE : BMP2GIF_OK);
    }

    @Override
    byte GetPixel(int x, int y) throws IOException {
	int Color;
	
	if (CurLine!=y) {
	    // BMP rows are stored bottom-up: with Height 100, y = 0 is file row 99. The offset is in
	    // pixels and is divided into bytes for 16 and 2 colours.
	    long CurOffset = (long) (Height-1-y)*PaddedWidth;
	    if (NumColors==256) {
		BMPFile.seek(BMPOffset+CurOffset);
		read(LineBuffer, Width);
	    }
	    if (NumColors==16) {
		BMPFile.seek(BMPOffset+CurOffset/2);
		read(LineBuffer, (Width+1)/2);
	    }
	    if (NumColors==2) {
		BMPFile.seek(BMPOffset+CurOffset/8);
		read(LineBuffer, (Width+7)/8);
	    }
	    // Only one row is cached; GifSave asks for pixels row by row, so each row is read once.
	    CurLine = y;
	}
	
	if (NumColors==256) return LineBuffer[x];
	if (NumColors==16) {
	    // The high nibble holds the left pixel of each pair.
	    Color = byteToInt(LineBuffer[x / 2]);
	    if (x % 2 == 0) return intToByte(Color / 16);
	    else return intToByte(Color % 16);
	}
	if (NumColors==2) {
	    Color = byteToInt(LineBuffer[x / 8]);
	    // The most significant bit is the leftmost pixel: x % 8 == 0 reads bit 7.
	    if (x % 8 == 7) return intToByte(Color % 2);
	    else if (x % 8 == 6) return intToByte(Color / 2 % 2);
	    else if (x % 8 == 5) return intToByte(Color / 4 % 2);
	    else if (x % 8 == 4) return intToByte(Color / 8 % 2);
	    else if (x % 8 == 3) return intToByte(Color / 16 % 2);
	    else if (x % 8 == 2) return intToByte(Color / 32 % 2);
	    else if (x % 8 == 1) return intToByte(Color / 64 % 2);
	    else if (x % 8 == 0) return intToByte(Color / 128);
	}
	// Reached only for colour counts that ConvertBMPtoGIF rejects before compressing.
	return 0;
    }
    
    private void read(byte[] buf, int cnt) throws IOException {
	BMPFile.read(buf, 0, cnt);
    }

    private int closeBMP(int retval) {
	try {
	    BMPFile.close();
	}
	catch (Exception e) {
	    DebugFile.message(DebugFile.NOMASK, "GifFromBmp: " + "Could not close BMP File");
	}
	return retval;
    }

    static String getErrorMsg(int errcode) {
	switch (errcode) {
	case BMP2GIF_OK:
	    return "File successfully converted";
	case BMP2GIF_CANNOTCREATEFILE:
	    return "Failed to create output file";
	case BMP2GIF_CANNOTOPENFILE:
	    return "Cannot open input file";
	case BMP2GIF_CANNOTREADFILE:
	    return "Cannot read input file";
	case BMP2GIF_FILEISNOTBMP:
	    return "File is not a valid bitmap file";
	case BMP2GIF_ERRORINBMP:
	    return "Error in bitmap file";
	default:
	    return "Unknown error";
	}
    }

    private int pow(int x, int y) {
	int i, ret=1;

	for (i=0; i<y; i++) ret = ret*x;
	return ret;
    }

    private int unsignedMod(int m, int n) {
	if (m<0) return (m % n) + n;
	else return m % n;
    }

    /**
     * Undoes sign extension: byte -1 gives 255.
     */
    private int byteToInt(byte x) {
	int i = x;
	if (i<0) i = 256+i;
	return i;
    }

    /**
     * Keeps the low 8 bits: 300 gives 44.
     */
    private byte intToByte(int i) {
	return (byte) unsignedMod(i, 256);
    }

    // Convert 24-bit colour BMP file to 8-bit colour BMP file
    //
    // RETURNS:     0 on success
    //              1 failed to create new BMP file
    //              2 failed to open file
    //              3 failed ot read file
    //
    private int ConvertBMPto8bit(String inputfile, String outputfile, int offset, int width, int height) {
	RandomAccessFile fIn;
	BufferedOutputStream fOut;
	try {
	    fIn = new RandomAccessFile(inputfile, "r");
	}
	catch (Exception e) {
	    return BMP2GIF_CANNOTOPENFILE;
	}

	// BMP file pads pixel lines to multiple of 4 bytes
	int PaddedWidth = width*3;
	if (PaddedWidth % 4 != 0) PaddedWidth += 4 - (PaddedWidth % 4);

	// pad the new 8-bit pixel lines to multiple of 4 bytes as well
	int PaddedWidth2 = width;
	// Width 5 gives 8 output bytes per row.
	if (PaddedWidth2 % 4 != 0) PaddedWidth2 += 4 - (PaddedWidth2 % 4);

	long InSize = (long) PaddedWidth*height;
	try {
	    // Pixel data must fit in an int-sized array and within the file after the pixel offset.
	    if (InSize >= Integer.MAX_VALUE || InSize > fIn.length() - offset) {
		fIn.close();
		return BMP2GIF_ERRORINBMP;
	    }
	}
	catch (IOException e) {
	    return BMP2GIF_CANNOTREADFILE;
	}

	byte[] InBuffer = new byte[PaddedWidth*height+1];
	
	try {
	    fIn.seek(offset);
	    fIn.read(InBuffer, 0, PaddedWidth*height);
	    fIn.close();
	}
	catch (Exception e) {
	    return BMP2GIF_CANNOTREADFILE;
	}

	try {
	    fOut = new BufferedOutputStream(new FileOutputStream(outputfile));
	}
	catch (Exception e) {
	    return BMP2GIF_CANNOTCREATEFILE;
	}

	byte[] Buf = new byte[54];
	for (int i=0; i<54; i++) Buf[i] = 0;

	// construct BMP style header
	Buf[0]  = 'B';
	Buf[1]  = 'M';
	// 1078 is the 54-byte header plus the 1024-byte colour table. Only bytes 2..4 of the file size
	// are set.
	Buf[2]  = (byte) (1078+PaddedWidth2*height);
	Buf[3]  = (byte) ((1078+PaddedWidth2*height) >> 8);
	Buf[4]  = (byte) ((1078+PaddedWidth2*height) >> 16);
	Buf[10] = 54;   // low byte of offset to pixel data
	Buf[11] = 4;    // offset to pixel data is 1078
	Buf[14] = 40;   // size of file info header
	// Width and height take 16 bits here; ConvertBMPtoGIF has already limited both to 0xFFFF.
	Buf[18] = (byte) width;
	Buf[19] = (byte) (width>>8);
	Buf[22] = (byte) height;
	Buf[23] = (byte) (height>>8);
	Buf[26] = 1;    // number of planes
	Buf[28] = 8;    // bits per pixel
	// Bytes 46..49 hold colours used; 1 in byte 47 is 256 little-endian.
	Buf[47] = 1;    // number of colours
	Buf[50] = 0;    // important colours
	try {
	    fOut.write(Buf, 0, 54);
	}
	catch (Exception e) {
	    return BMP2GIF_CANNOTCREATEFILE;
	}

	byte[] Palette = new byte[1024];
	Neuquant neu = new Neuquant();
	byte[] Packed = new byte[3*width*height+1];
	for (int yy=0; yy<height; yy++) System.arraycopy(InBuffer, yy*PaddedWidth, Packed, yy*3*width, 3*width);
	neu.initnet(Packed, 3*width*height, 5);
	neu.learn();
	neu.unbiasnet();
	neu.writecolourmaparray(Palette);

	// rearrange the palette into the 4-bytes-per-entry BMP colour table layout
	byte[] MyPal = new byte[1024];
	for (int i=0; i<1024; i++) MyPal[i] = 0;
	for (int xx=0; xx<256; xx++) {
	    MyPal[xx*4]   = Palette[xx+512];
	    MyPal[xx*4+1] = Palette[xx+256];
	    MyPal[xx*4+2] = Palette[xx];
	}

	try {
	    fOut.write(MyPal, 0, 1024);
	}
	catch (Exception e) {
	    return BMP2GIF_CANNOTCREATEFILE;
	}

	// The index must be built after learning and before any inxsearch call.
	neu.inxbuild();

	byte[] OutBuffer = new byte[PaddedWidth2*height];
	for (int i=0; i<OutBuffer.length; i++) OutBuffer[i] = 0;

	// Row yy maps to row yy, so output keeps the bottom-up order; pad bytes stay zero.
	for (int xx=0; xx<width; xx++)
	    for (int yy=0; yy<height; yy++) {
		OutBuffer[xx+yy*PaddedWidth2] = neu.inxsearch(InBuffer[xx*3+yy*PaddedWidth], 
							      InBuffer[xx*3+yy*PaddedWidth+1], 
							      InBuffer[xx*3+yy*PaddedWidth+2]);
	    }
	try {
	    fOut.write(OutBuffer, 0, OutBuffer.length);
	    fOut.close();
	}
	catch (Exception e) {
	    return BMP2GIF_CANNOTCREATEFILE;
	}

	// if we made it this far, bitmap conversion was successful
	return BMP2GIF_OK;
    }

}
