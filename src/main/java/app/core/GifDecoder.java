/*
 * Decodes a GIF read from a DataInputStream into canvas-sized MIDP Images, one per image block,
 * each stored with its delay in milliseconds. decode resets the state and calls readHeader, which
 * checks the signature and reads the canvas size and global colors. readFrames then walks the
 * blocks: a control extension sets disposal, transparency and delay for the next image, and each
 * image is LZW-decoded into color indices that buildFrame paints over what the previous frame
 * left. status ends as 0 on success, 1 on a format or read error, or 2 for a null stream.
 * frameImage and prevImage are static, so all instances share them.
 */
package app.core;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class GifDecoder
{	
	private DataInputStream input;
	
	private int status;
	
	private int width;
	private int height;
	private boolean hasGlobalTable;
	private int globalTableSize;
	
	private int[] globalTable;
	private int[] localTable;
	private int[]	activeTable;
	private int bgIndex;
	private int bgColor;

	/**
	 * Background color captured after each frame, used when the next frame disposes with method 2.
	 */
	private int disposalColor;
		
	private boolean hasLocalTable;
	private boolean interlaced;
	private int localTableSize;

	private int frameLeft;
	private int frameTop;
	private int frameW;
	private int frameH;
	
	/**
	 * Rectangle of the last frame, which disposal method 2 clears while the next frame is built.
	 */
	private int prevLeft;
	private int prevTop;
	private int prevW;
	private int prevH;
	
	private static Image frameImage;		
	private static Image prevImage;
	
	/**
	 * Holds one data sub-block; its length byte is at most 255, so 256 bytes always suffice.
	 */
	private byte[] block = new byte[256];
	private int blockLength = 0;

	private int disposalMethod = 0;
	private int prevDisposal = 0;
	private boolean transparentFlag = false;
	private int frameDelay = 0;
	private int transparentIndex;
	
	/**
	 * LZW string table: prefix[c] is the code that string c extends and suffix[c] its last index.
	 * 4096 entries cover every 12-bit code.
	 */
	private short[] prefix;
	
	private byte[] suffix;
	private byte[] stack;
	/**
	 * Color indices of the current frame, reallocated only when a frame needs more.
	 */
	private byte[] pixels;
	private int[] argbPixels;
	private int[] prevArgb;

	private Vector frames;

	private int frameCount;

	/**
	 * Returns the delay in ms of frame index, or -1 outside 0 to frameCount - 1; the result also
	 * stays in frameDelay.
	 */
	protected final int getFrameDelay(int index)
	{
		this.frameDelay = -1;
				
		if (index >= 0 && index < this.frameCount)
		{
			this.frameDelay = ((FrameEntry)this.frames.elementAt(index)).delay;
		}
		
		return this.frameDelay;
	}

	public final int getFrameCount()
	{
		return this.frameCount;
	}

	protected final Image getImage()
	{
		return getFrame(0);
	}

	public final Image getFrame(int index)
	{
		Image image = null;
		
		if (index >= 0 && index < this.frameCount)
		{
			image = ((FrameEntry)this.frames.elementAt(index)).image;
		}
		
		return image;
	}
	
	/**
	 * Each call starts over and discards frames from an earlier decode. The stream is closed
	 * before returning, whatever the outcome.
	 */
	public final int decode(DataInputStream dataInputStream)
	{
		this.status = 0;
		this.frameCount = 0;
		this.frames = new Vector();
		this.globalTable = null;
		this.localTable = null;
		this.disposalMethod = 0;
		this.prevDisposal = 0;
		this.transparentFlag = false;
		this.frameDelay = 0;
		this.bgColor = 0;
		
		if (dataInputStream != null)
		{
			this.input = dataInputStream;
				
			this.readHeader();
				
			if (!this.hasError())
			{				
				this.readFrames();

				if (this.frameCount < 0)
				{
					this.status = 1;
				}
			}
		}
		else
		{
			this.status = 2;
		}
		
		try
		{
			if (dataInputStream != null)
			{
				dataInputStream.close();
			}
		}
		catch (IOException exception)
		{
		}

		return this.status;
	}

	private boolean hasError()
	{
		if (this.status != 0)
		{
			return true;
		}
		
		return false;
	}

	/**
	 * Needs frameImage to hold a fresh canvas-sized image and frameCount to already count this
	 * frame; readFrames sets both just before the call.
	 */
	private void buildFrame()
	{
		int dstStart = 0;
		int rowEnd = 0;
		
		int dstEnd = 0;
		
		try
		{
			this.argbPixels = new int[this.width * this.height];
			// Starts from the blank mutable image; if getRGB fails, argbPixels stays zero-filled.
			frameImage.getRGB(this.argbPixels, 0, this.width, 0, 0, this.width, this.height);
		}
		catch (Exception e)
		{
		}
		
		// Apply the disposal method of the previous frame
		if (this.prevDisposal > 0)
		{
			if (this.prevDisposal == 3)
			{
				// frameCount includes this frame, so n is the previous frame's index and frame n -
				// 1 is restored. With frameCount 3, n is 1 and frame 0 is used; with frameCount 2
				// nothing is restored.
				int n = this.frameCount - 2;
				
				if (n > 0)
				{
					prevImage = getFrame(n - 1);
				}
				else
				{
					prevImage = null;
				}
			}
			
			// For methods 1 and 2, prevImage is the last built frame, set when readFrames finishes
			// each image, so the new frame is drawn over it.
			if (prevImage != null)
			{
				try
				{
					this.prevArgb = new int[this.width * this.height];
					prevImage.getRGB(this.prevArgb, 0, this.width, 0, 0, this.width, this.height);
				}
				catch (Exception e)
				{
				}
				
				System.arraycopy(this.prevArgb, 0, this.argbPixels, 0, this.width * this.height);
				
				if (this.prevDisposal == 2)
				{					
					int disColor = 0;
					
					// Method 2 clears the last frame's rectangle to the background color, or to 0
					// when this frame uses transparency.
					if (!this.transparentFlag)
					{
						disColor = this.disposalColor;
					}
					
					// Rows past the canvas bottom end the loop, and each row is cut at the
					// canvas's right edge.
					for (int frmY = 0; frmY < this.prevH && this.prevTop + frmY < this.height; frmY++)
					{						
						dstStart = (this.prevTop + frmY) * this.width + this.prevLeft;
						rowEnd = Math.min(dstStart + this.prevW, (this.prevTop + frmY + 1) * this.width);

						for (int dst = dstStart; dst < rowEnd; dst++)
						{
							this.argbPixels[dst] = disColor;
						}
					}
				}
			}
		}
		
		int pass = 1;
		
		int rowStep = 8;
		
		int nextRow = 0;
		
		for (int line = 0; line < this.frameH; line++)
		{
			int row = line;
			
			// Interlaced images store their rows in four passes
			if (this.interlaced)
			{
				if (nextRow >= this.frameH)
				{					
					pass++;
						
					switch (pass)
					{
						case 2 :
						{
							nextRow = 4;
							break;
						}
							
						case 3 :
						{
							nextRow = 2;							
							rowStep = 4;
							break;
						}
							
						case 4 :
						{
							nextRow = 1;
							rowStep = 2;
							break;
						}
					}
				}

				row = nextRow;

				nextRow += rowStep;
			}

			// Frame rows are offset by the descriptor's top, and rows past the canvas bottom are
			// skipped.
			row += this.frameTop;

			if (row < this.height)
			{
				dstEnd = this.frameW + row * this.width + this.frameLeft;
				rowEnd = row * this.width + this.width;
			
				// A frame reaching past the right edge is cut at the end of this canvas row.
				if (dstEnd >= rowEnd)
				{
					dstEnd = row * this.width + this.width;
				}
			
				// srcIndex follows the frame's own row width, so pixels clipped on the right are
				// skipped without shifting later rows.
				int srcIndex = line * this.frameW;

				for (int dst = row * this.width + this.frameLeft; dst < dstEnd; dst++)
				{
					int argb = this.activeTable[(this.pixels[srcIndex++] & 255)];

					// A value of 0 comes only from the zeroed transparent entry or an unused table
					// slot, because readColorTable makes every real color nonzero. Such pixels
					// keep what the canvas already had.
					if (argb != 0)
					{
						this.argbPixels[dst] = argb;
					}
				}
			}
		}
		
		// processAlpha is false, so the alpha byte is ignored and every pixel of the stored frame
		// is opaque.
		frameImage = Image.createRGBImage(this.argbPixels, this.width, this.height, false);
	}

	/**
	 * Reads one length-prefixed sub-block into block and returns the bytes read. Length 0 ends a
	 * sequence and returns 0, as does -1 at end of stream; fewer bytes than announced set status
	 * 1.
	 */
	private int readBlock()
	{
		this.blockLength = readByte();
		
		int inCount = 0;

		if (this.blockLength > 0)
		{
			try
			{
				int count = 0;
				
				// read may return fewer bytes than asked, so the loop continues until the block is
				// full or the stream ends.
				while (inCount < this.blockLength && (count = this.input.read(this.block, inCount, this.blockLength - inCount)) != -1)
				{
					inCount += count;
				}
			}
			catch (IOException e)
			{
			}
			
			if (inCount < this.blockLength)
			{
				this.status = 1;
			}
		}
		
		return inCount;
	}

	/**
	 * Returns 256 entries, so any byte index is in range, or null after a short read. Entries past
	 * tableSize stay 0.
	 * -16777216 is 0xFF000000, which makes each color opaque.
	 */
	private int[] readColorTable(int tableSize)
	{
		// Three bytes per entry; tableSize is 2 << (packed & 7), so it ranges from 2 to 256.
		int indexCount = tableSize * 3;
		
		int[] resultTable = null;
		
		byte[] inTable = new byte[indexCount];
		
		int indexLoop = 0;
		
		try
		{
			while (indexLoop < indexCount)
			{
				// DataInputStream.readByte throws at end of stream, which leaves indexLoop short
				// and sets status 1 below.
				inTable[indexLoop] = this.input.readByte();
				indexLoop++;
			}
		}
		catch (IOException e)
		{			
		}
		
		if (indexLoop < indexCount)
		{
			this.status = 1;
		} 
		else 
		{
			resultTable = new int[256];

			int tableIndex = 0;
			
			int i2 = 0;
			
			int r;
			int g;
			int b;
			
			while (tableIndex < tableSize)
			{
				r = inTable[i2++] & 255;
				g = inTable[i2++] & 255;
				b = inTable[i2++] & 255;
				resultTable[tableIndex++] = (-16777216 | r << 16 | g << 8 | b);
			}
		}
		
		return resultTable;
	}

	/**
	 * Loops until the trailer byte 59 or an error. 33 starts an extension, 44 an image, and stray
	 * 0 bytes are skipped; any other byte, including -1 at end of stream, sets status 1.
	 */
	private void readFrames()
	{
		boolean done = false;
		
		while (!done && !hasError())
		{
			switch (readByte())
			{
				case 0 :
				{
					break;
				}
				
				case 33 :
				{					
					switch (readByte())
					{
						// Graphic control extension
						case 249 :
						{
							// Skips the block size byte. packed holds the disposal method in bits
							// 2 to 4 and the transparency flag in bit 0.
							this.readByte();
							int packed = this.readByte();
							this.disposalMethod = ((packed & 0x1C) >> 2);
							// Method 0 is treated as 1, which keeps the previous canvas under the
							// next frame.
							if (this.disposalMethod == 0)
								this.disposalMethod = 1;
							this.transparentFlag = ((packed & 0x1) != 0);
							// GIF delays count hundredths of a second: 5 becomes 50 ms.
							this.frameDelay = this.readShort() * 10;
							this.transparentIndex = this.readByte();
							// Consumes the block terminator.
							this.readByte();
							break;
						}
						
						// Application extension
						case 255 :
						{
							// The first sub-block holds the 11-byte application identifier; either
							// branch then consumes the remaining sub-blocks up to the terminator.
							readBlock();
							String appId = "";
							
							for (int n = 0; n < 11; n++)
							{
								appId = appId + (char)this.block[n];
							}
							
							if (appId.equals("NETSCAPE2.0"))
							{
								skipLoopBlocks();
							}
							else
							{								
								skipBlocks();
							}
							
							break;
						}
						
						default :
						{
							skipBlocks();
							break;
						}
					}
					
					break;
				}
				
				case 44 :
				{					
					// Descriptor fields are little-endian 16-bit values.
					this.frameLeft = this.readShort();
					this.frameTop = this.readShort();
					this.frameW = this.readShort();
					this.frameH = this.readShort();
					int packed = this.readByte();

					this.hasLocalTable = ((packed & 0x80) != 0);
					this.interlaced = ((packed & 0x40) != 0);
					// packed & 7 of 7 gives 2 << 7 = 256 entries, and 0 gives 2.
					this.localTableSize = (2 << (packed & 0x7));

					if (this.hasLocalTable)
					{
						this.localTable = readColorTable(this.localTableSize);
						this.activeTable = this.localTable;
					}
					else
					{
						this.activeTable = this.globalTable;

						// Without a local table, a background index equal to the transparent index
						// makes method 2 clear to 0.
						if (this.bgIndex == this.transparentIndex)
						{
							this.bgColor = 0;
						}
					}
					
					int savedColor = 0;
					
					// The transparent entry is zeroed so buildFrame skips those pixels. savedColor
					// restores it after the frame, since the global table serves later frames.
					if (this.transparentFlag && this.activeTable != null)
					{						
						savedColor = this.activeTable[this.transparentIndex];
						this.activeTable[this.transparentIndex] = 0;
					}
					
					if (this.activeTable == null)
					{
						this.status = 1;
					}

					if (hasError())
					{
						break;
					} 
					else
					{						
						int pixelCount = this.frameW * this.frameH;

						if ((this.pixels == null) || (this.pixels.length < pixelCount))
						{
							this.pixels = new byte[pixelCount];
						}
						
						if (this.prefix == null)
						{
							this.prefix = new short[4096];
						}
						
						if (this.suffix == null)
						{
							this.suffix = new byte[4096];
						}
						
						if (this.stack == null)
						{
							this.stack = new byte[4097];
						}
						
						// LZW-decode the image data into color indices
						int minCodeSize = readByte();
						// For minCodeSize 8: clear code 256, end code 257, first free code 258, 9-bit
						// codes, mask 511.
						int clearCode = 1 << minCodeSize;
						int endCode = clearCode + 1;
						
						int availCode = clearCode + 2;
						// oldPrefix -1 marks the first code after a clear: it is output directly
						// and adds no table entry.
						int oldPrefix = -1;						
						int codeSize = minCodeSize + 1;						
						int codeMask = (1 << codeSize) - 1;						
						int ai = 0;
						
						// Codes below clearCode are single color indices, with prefix 0 and the
						// index itself as suffix.
						for (ai = 0; ai < clearCode; ai++)
						{
							this.prefix[ai] = 0;
							this.suffix[ai] = (byte)ai;
						}
						
						int blockIndex = 0;
						
						int bi = 0;
						
						int top = 0;
					
						int datum = 0;
						
						int bits = 0;
						
						int count = 0;
						
						int first = 0;
						
						int code = 0;
						
						int pi = 0;
						
						// Each pass pops one index from stack. When the stack is empty, input
						// bytes are fed into datum until a whole code is available, and that
						// code's string is pushed in reverse.
						for (pi = 0; pi < pixelCount;)
						{
							if (top == 0)
							{							
								if (bits < codeSize)
								{
									if (count == 0)
									{										
										count = readBlock();

										if (count > 0)
										{
											blockIndex = 0;
										}
										else
										{
											// No more sub-blocks: decoding stops and the rest is
											// zero-filled below.
											break;
										}
									}
									
									// Each byte enters datum above the bits already held, so codes
									// are read least significant bit first.
									datum += ((this.block[blockIndex] & 255) << bits);
									bits += 8;
								
									blockIndex++;
									count--;
								
									continue;
								}

								code = datum & codeMask;
								datum >>= codeSize;
								bits -= codeSize;
								
								// A code past the next free slot cannot be valid, and the end code
								// finishes the image.
								if (code > availCode || code == endCode)
								{
									break;
								}

								if (code == clearCode)
								{
									codeSize = minCodeSize + 1;
									codeMask = (1 << codeSize) - 1;
									availCode = clearCode + 2;								
									oldPrefix = -1;
									continue;
								}

								if (oldPrefix == -1)
								{
									this.stack[top++] = this.suffix[code];
									oldPrefix = code;
									first = code;
									continue;
								}

								int inCode = code;
							
								// A code equal to availCode is the one about to be defined. Its
								// string is the previous string plus that string's first index, so
								// first is pushed and decoding resumes from oldPrefix.
								if (code == availCode)
								{
									this.stack[top++] = ((byte)first);
									code = oldPrefix;
								}
																
								// Walks the prefix chain, pushing suffixes so they pop in order,
								// until a root code whose suffix is the string's first index.
								while (code > clearCode)
								{
									this.stack[top++] = this.suffix[code];
									code = this.prefix[code];
								}								

								first = this.suffix[code] & 255;

								// The table is full at 4096 entries, so decoding of this image
								// stops.
								if (availCode >= 4096)
								{
									break;
								}
								
								this.stack[top++] = ((byte)first);
								this.prefix[availCode] = (short)oldPrefix;
								this.suffix[availCode] = ((byte)first);
								availCode++;
							
								// When availCode reaches the next power of two, codes widen by one
								// bit: availCode 512 with mask 511 gives codeSize 10 and mask
								// 1023, up to 12 bits.
								if ((availCode & codeMask) == 0 && availCode < 4096)
								{
									codeSize++;
									codeMask += availCode;
								}
							
								oldPrefix = inCode;
							}

							top--;
							this.pixels[(bi++)] = this.stack[top];
							pi++;
						}
					
						// Indices that short data did not supply are set to 0.
						for (pi = bi; pi < pixelCount; pi++)
						{
							this.pixels[pi] = 0;
						}
					
						// Consumes leftover sub-blocks and the terminator, so the next byte read
						// is a block introducer.
						skipBlocks();
						
						if (hasError())
						{
							break;
						}
						else
						{
							// Raised before buildFrame, whose restore-previous step relies on
							// frameCount counting this frame.
							this.frameCount += 1;
							frameImage = Image.createImage(this.width, this.height);
							buildFrame();
							this.frames.addElement(new FrameEntry(frameImage, this.frameDelay));
																	
							if (this.transparentFlag)
							{
								this.activeTable[this.transparentIndex] = savedColor;
							}
							
							// This frame's disposal and rectangle are kept for the next
							// buildFrame.
							this.prevDisposal = this.disposalMethod;
							this.prevLeft = this.frameLeft;
							this.prevTop = this.frameTop;
							this.prevW = this.frameW;
							this.prevH = this.frameH;
							
							prevImage = frameImage;
							this.disposalColor = this.bgColor;
							
							// A local table applies to one image only; the next image falls back
							// to the global table unless it brings its own.
							this.localTable = null;
							
							break;
						}
					}
				}
				
				case 59 :
				{
					done = true;
					break;
				}
				
				default :
				{
					this.status = 1;
					break;
				}
			}
		}			

	}

	private void readHeader()
	{
		String id = "";
		
		char ch;
		
		int i = 0;
		
		// Six signature bytes, such as GIF89a; only the GIF prefix is checked.
		for (i = 0; i < 6; i++)
		{			
			ch = (char)readByte();
			id += ch;
		}

		if (!id.startsWith("GIF"))
		{
			this.status = 1;
			return;
		}

		this.width = this.readShort();
		this.height = this.readShort();

		int packed = this.readByte();
		
		this.hasGlobalTable = ((packed & 0x80) != 0);
		this.globalTableSize = (2 << (packed & 0x7));
		
		this.bgIndex = this.readByte();
		// Skips the pixel aspect ratio byte.
		this.readByte();
		
		if ((this.hasGlobalTable) && (!hasError()))
		{
			this.globalTable = readColorTable(this.globalTableSize);
			if (this.globalTable != null)
			{
				// bgIndex comes from one byte, so it always falls inside the 256-entry table.
				this.bgColor = this.globalTable[this.bgIndex];
			}
		}

	}

	private void skipLoopBlocks()
	{
		do
		{
			readBlock();
		} while ((this.blockLength > 0) && (!hasError()));
	}

	private int readShort()
	{
		// Little-endian: bytes 64 and 1 give 64 | 256 = 320.
		return readByte() | readByte() << 8;
	}

	private void skipBlocks()
	{
		do
		{
			readBlock();
		}
		while ((this.blockLength > 0) && (!hasError()));
	}

	/**
	 * Returns the next byte as 0 to 255, or -1 at end of stream as InputStream.read does; an
	 * IOException sets status 1 and returns 0.
	 */
	private int readByte()
	{		
		int value = 0;
		
		try
		{
			value = this.input.read();
		}
		catch (IOException e)
		{
			this.status = 1;
		}
		
		return value;
	}

	final void close()
	{
		try
		{
		    if (this.input != null)
		    {
		    	this.input.close();
		    	this.input = null;
		    }
		}
		catch (Exception e)
		{
		}
	}
}
