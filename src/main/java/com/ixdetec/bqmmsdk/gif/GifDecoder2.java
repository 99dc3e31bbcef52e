package com.ixdetec.bqmmsdk.gif;

import android.util.Log;

import util.text.StringDecoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class GifDecoder2 {
	private ByteBuffer buffer;


	private GifHeader header;

	private final byte[] block = new byte[256];
	private int blockSize = 0;

	public GifDecoder2 setData(ByteBuffer buffer) {
		resetState();
		this.buffer = buffer.asReadOnlyBuffer();
		this.buffer.position(0);
		this.buffer.order(ByteOrder.LITTLE_ENDIAN);
		return this;
	}

	public GifDecoder2 setData(byte[] data) {
		if (data != null) {
			setData(ByteBuffer.wrap(data));
		} else {
			buffer = null;
			header.status = 2;
		}
		return this;
	}

	private void resetState() {
		buffer = null;
		Arrays.fill(block, (byte) 0);
		header = new GifHeader();
		blockSize = 0;
	}

	public GifHeader decode() {
		if (buffer == null)
			throw new IllegalStateException(StringDecoder.decode(""));

		if (isError())
			return header;

		readGifSignature();
		if (!isError()) {
			readAllFrames();
			if (header.frames.size() <= 0)
				header.status = 1;
		}
		return header;
	}

	/**
	 * Reads all frames of this gif
	 */
	private void readAllFrames() {
		readFrames(Integer.MAX_VALUE);
	}

	/**
	 * Reads all or part of the frames of this GIF
	 * 
	 * @param maxFrame
	 *            Max number of frames to read
	 */
	private void readFrames(int maxFrame) {

		boolean done = false;
		while (!done && !isError() && header.frames.size() <= maxFrame) {
			int code = readByte();
			switch (code) {
			case 44: // image separator 0x2C
				if (header.currentFrame == null)
					header.currentFrame = new GifFrame();
				readImageDescriptor();
				break;
			case 33: // extension introducer '!'
				int c = readByte();
				switch (c) {
				case 249: // graphic control extension
					header.currentFrame = new GifFrame();
					readGraphicControl();
					break;
				case 255: // application extension
					readBlock();
					String app = "";
					for (int i = 0; i < 11; i++) {
						app += (char) block[i];
					}
					if (app.equals(StringDecoder.decode("")))
						readLoopExtension();
					else
						skipBlocks(); // don't care
					break;
				case 254: // comment extension
					skipBlocks();
					break;
				case 1: // plain text extension
					skipBlocks();
					break;
				default:
					skipBlocks();
					break;
				}
				break;
			case 59: // trailer
				done = true;
				break;
			default: // Error, bad block
				header.status = 1;
				break;
			}

		}
	}

	private void readGraphicControl() {
		readByte();
		int packed = readByte();
		header.currentFrame.disposalMethod = (packed & 0x1c) >> 2;
		if (header.currentFrame.disposalMethod == 0) {
			header.currentFrame.disposalMethod = 1;
		}
		header.currentFrame.transparent = (packed & 1) != 0;
		int delay = readShort();
		if (delay < 2)
			delay = 10;
		header.currentFrame.delay = delay * 10;
		header.currentFrame.transparentColorIndex = readByte();
		readByte();
	}

	/**
	 * Reads a single gif frame, including the LCT and the metadata
	 */
	private void readImageDescriptor() {
		header.currentFrame.x = readShort();
		header.currentFrame.y = readShort();
		header.currentFrame.width = readShort();
		header.currentFrame.height = readShort();

		int packed = readByte();
		boolean lctFlag = (packed & 0x80) != 0; // 1 - local color table flag
		int lctSize = (int) Math.pow(2, (packed & 0x07) + 1);
		// 000 - sorting flag
		// 00 - reserved
		header.currentFrame.interlace = (packed & 0x40) != 0; // 010 -
																// interlace
																// flag

		if (lctFlag)
			header.currentFrame.localColorTable = readColorTable(lctSize);
		else
			header.currentFrame.localColorTable = null;

		header.currentFrame.dataStart = buffer.position();

		skipExtension();
		if (isError())
			return;

		header.frames.add(header.currentFrame);
	}

	private void readLoopExtension() {
		do {
			readBlock();
			if (block[0] == 1) // looping extension
			{
				int b1 = ((int) block[1]) & 0xFF;
				int b2 = ((int) block[2]) & 0xFF;
				header.loopCount = b2 << 8 | b1;
			}
		} while (blockSize > 0 && !isError());
	}

	/**
	 * Reads GIF file header information.
	 */
	private void readGifSignature() {
		int[] gifHead = new int[6];
		for (int i = 0; i < 6; i++)
			gifHead[i] = readByte();
		if (gifHead[0] == 'G' &&
				gifHead[1] == 'I' &&
				gifHead[2] == 'F')
			;
		else {
			header.status = 1;
			return;
		}

		readLogicalScreen();
		if (isError())
			return;

		if (header.hasGlobalColorTable) {
			header.globalColorTable = readColorTable(header.globalColorTableSize);
			if (isError())
				return;

			header.backgroundColor = header.globalColorTable[header.backgroundColorIndex];
		}
	}

	/**
	 * Reads Logical Screen Descriptor
	 */
	private void readLogicalScreen() {
		header.width = readShort();
		header.height = readShort();

		int packed = readByte();
		header.hasGlobalColorTable = (packed & 0x80) != 0;
		// packed & 0x70 // 3 bits : color resolution
		// packed & 0x08 // 1 bit 0 - sort flag
		header.globalColorTableSize = (int) Math.pow(2, (packed & 0x07) + 1);

		header.backgroundColorIndex = readByte(); // background color index
		header.pixelAspectRatio = readByte(); // pixel aspect ratio
	}

	/**
	 * Reads color table as 256 RGB integer values
	 * 
	 * @param ncolors
	 *            int number of colors to read
	 * @return int array containing 256 colors (packed ARGB with full alpha)
	 */
	private int[] readColorTable(int ncolors) {
		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] c = new byte[nbytes];

		try {
			buffer.get(c);
			tab = new int[256];
			int i = 0;
			int j = 0;

			while (i < ncolors) {
				int r = ((int) c[j++]) & 0xff;
				int g = ((int) c[j++]) & 0xff;
				int b = ((int) c[j++]) & 0xff;
				tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		} catch (Exception e) {
			if (Log.isLoggable(StringDecoder.decode(""), Log.DEBUG)) {
				StringDecoder.decode("");
			}
			header.status = 1;
		}

		return tab;
	}

	/**
	 * Skips variable length blocks up to and including next zero length block.
	 */
	private void skipExtension() {
		readByte(); // subtype
		skipBlocks();
	}

	/**
	 * Skip all chunks til the next chunk with length 0, or error occurs.
	 */
	private void skipBlocks() {
		int blockSize;
		do {
			blockSize = readByte();

			final int newPosition = Math.min(buffer.position() + blockSize, buffer.limit());

			buffer.position(newPosition);
		} while (blockSize > 0);
	}

	/**
	 * Reads next variable length block
	 * 
	 * @return number of bytes stored in "block"
	 */
	private int readBlock() {
		blockSize = readByte();
		int n = 0;
		if (blockSize > 0) {
			int count = 0;
			try {
				while (n < blockSize) {
					count = blockSize - n;
					buffer.get(block, n, count);
					n += count;
				}
			} catch (Exception e) {
				if (Log.isLoggable(StringDecoder.decode(""), 3)) {
					String msg = StringDecoder.decode("") + n + StringDecoder.decode("") + count
							+ StringDecoder.decode("") + blockSize;
				}
				header.status = 1;
			}
		}

		return n;
	}

	/**
	 * reads a single bytes from the stream
	 * 
	 * @link blockSize does NOT get affected
	 * @return next byte from the stream
	 */
	private int readByte() {
		int ret = 0;
		try {
			ret = buffer.get() & 0xff;

		} catch (Exception e) {
			header.status = 1;
		}

		return ret;
	}

	/**
	 * reads next 16-bit value, LSB first
	 */
	private int readShort() {
		// read 16-bit value, LSB first
		return buffer.getShort();
	}

	/**
	 * Determines if an error was encountered in the most recent operation.
	 * Should be called after calls to decode and/or reset.
	 * 
	 * @return True if error was encountered
	 */
	private boolean isError() {
		return header.status != 0;
	}
}
