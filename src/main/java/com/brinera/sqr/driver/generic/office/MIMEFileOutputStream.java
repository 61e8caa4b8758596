package com.brinera.sqr.driver.generic.office;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Output stream that writes '=' as "=3D" and breaks lines longer than 76 bytes with a soft break
 * "=\r\n".
 */
final class MIMEFileOutputStream extends FileOutputStream {

	private final static int MAX_LENGTH = 76;
	private final static char NEW_LINE = '\n', CARRAGE_RETURN = '\r';

	/**
	 * Holds one line of 76 bytes plus room for a trailing CR LF.
	 */
	private final byte[] bytes = new byte[MAX_LENGTH + 2];
	private int index = 0;

	MIMEFileOutputStream(File file, boolean append) throws FileNotFoundException {
		super(file, append);
	}

	@Override
	public final void write(int value) throws IOException {
		if('=' == value)// Dont brake line inside a 3 char entity
			writeEqual();

		else if(NEW_LINE == value && index > 0) {
			bytes[index++] = (byte) value;
			// Flush the buffered line once CR LF is complete
			if(CARRAGE_RETURN == bytes[index - 2]) {
				super.write(bytes, 0, index);
				index = 0;
			}
		} else
			bytes[index++] = (byte) value;

		// A CR may sit at byte 77 so that it stays on the same line as its LF.
		if((MAX_LENGTH < index && CARRAGE_RETURN != value) || index > MAX_LENGTH + 1)
			breakLine();
	}

	@Override
	public void write(byte[] data) throws IOException {
		for(int i = 0; data.length > i; i++)
			write(data[i]);
	}

	@Override
	public void write(byte[] data, int offset, int length) throws IOException {
		for(int i = offset, end = offset + length; end > i; i++)
			write(data[i]);
	}

	/**
	 * Writes out the partial line still held in the buffer.
	 */
	@Override
	public void flush() throws IOException {
		super.write(bytes, 0, index);
		index = 0;
		super.flush();
	}

	@Override
	public void close() throws IOException {
		flush();
		super.close();
	}

	private void breakLine() throws IOException {
		// At 76 bytes, the last byte carries over, so the 75 bytes written plus '=' make 76. At
		// 77, two bytes carry over.
		if(MAX_LENGTH == index) {
			super.write(bytes, 0, index - 1);
			bytes[0] = bytes[index - 1];
			index = 1;
		} else if(MAX_LENGTH < index) {
			super.write(bytes, 0, index - 2);
			bytes[0] = bytes[index - 2];
			bytes[1] = bytes[index - 1];
			index = 2;
		} else {
			super.write(bytes, 0, index);
			index = 0;
		}
		super.write('=');
		super.write(CARRAGE_RETURN);
		super.write(NEW_LINE);
	}

	private void writeEqual() throws IOException {
		// From 73 bytes on, "=3D" plus the soft break's '=' would pass 76, so the line breaks
		// first and the escape stays whole.
		if(index > MAX_LENGTH - 4)
			breakLine();
		bytes[index++] = '=';
		bytes[index++] = '3';
		bytes[index++] = 'D';
	}
}
