/*
 * Decodes an in-memory BMP image. The constructor reads header fields at fixed offsets through
 * ExtractNumber, copies the palette for 4- and 8-bit images and sets a row pad for 4-bit data.
 * getPixel uses these values to turn (x, y) into a byte offset past beginPos, flipping y. It
 * builds the Color from the palette, or for 24-bit images from the stored bytes.
 */
import java.awt.Color;
import java.io.FileInputStream;

import javax.xml.bind.DatatypeConverter;

public class BitmapData {	
	FileInputStream bmpReader;
	private int width, byteWidth, height, beginPos, bitDepth, possibleColors;
	byte[][] palette;
	private byte[] data;
	private int extraByte;
	
    public BitmapData(byte[] bytes){
		this.data = bytes;
		extraByte = 0;
		beginPos = ExtractNumber(data, 0xA, 4);
		width = ExtractNumber(data, 0x12, 2);
		height = ExtractNumber(data, 0x16, 2);
		
		byteWidth = ExtractNumber(data, 0x18, 2);
			
		bitDepth = ExtractNumber(data, 0x1C, 2);
		palette = new byte[256][3];
		if (bitDepth == 4)
			possibleColors = 16;
		else if (bitDepth == 8)
			possibleColors = 256;
		else{
			possibleColors = -1;
			palette = null;
		}
					
		int offset = 14 + ExtractNumber(data, 0xE, 4); //the palette follows the info header
		// Each palette entry is four bytes. The inner loop stores the first three into slots 2, 1,
		// 0, which turns the stored blue-green-red order into red-green-blue, and the extra
		// increment skips the fourth byte. When possibleColors is -1, no entry is read.
		for (int i = 0; i < possibleColors; i++){
			for (int n = 2; n >= 0; n--, offset++)
				palette[i][n] = data[offset];
			offset++;
		}

		// For 4-bit data, extraByte is the pad added to each row, and it is set only when the
		// pixel area holds more than width * height / 2 bytes. For width 10 it is 17 / 8 * 4 - 5 =
		// 8 - 5 = 3.
		if (data.length - beginPos > width * height / 2)
			extraByte = (width + 7) / 8 * 4 - width / 2; //rows are padded to a multiple of 4 bytes
	}
    
    public int getWidth(){
    	return this.width;
    }
    
    public int getByteWidth(){
    	return this.byteWidth;
    }
    
    public int getHeight(){
    	return this.height;
    }
    
    public int getBitDepth(){
    	return this.bitDepth;
    }
    
    public int getFileSize(){
    	return this.data.length;
    }
    
    public int getColors(){
    	return this.possibleColors;
    }
    
    public byte[] getByteData(){
    	return this.data;
    }
    
    public Color getColor(int index){
    	return new Color(palette[index][0] & 0xFF, palette[index][1] & 0xFF, palette[index][2] & 0xFF);
    }
    
    public Color getPixel(int x, int y){
    	if (x <= this.width - 1 && y <= this.height - 1 && x >= 0 && y >= 0){
    		Color pixel;
    		
    		if (this.bitDepth == 4){
    			int index = this.beginPos + x / 2 + (this.width / 2 + this.extraByte) * (this.height - y - 1);
    			// The byte is formatted as two hex digits and one of them is parsed back, so 0xA3
    			// gives 10 for even x and 3 for odd x.
    			if ((x & 0x1)==0) 
    				index = Integer.parseInt(String.format("%02X", data[index] & 0xFF).substring(0, 1), 16); //get first 4 bits
    			else 
    				index = Integer.parseInt(String.format("%02X", data[index] & 0xFF).substring(1), 16); //get second 4 bits
    			pixel = new Color(palette[index][0] & 0xFF, palette[index][1] & 0xFF, palette[index][2] & 0xFF);
    		}else if (this.bitDepth == 8){
    			int index = this.beginPos + x + (this.height - y - 1) * ((this.width + 3) / 4 * 4);
    			pixel = new Color(palette[data[index] & 0xFF][0] & 0xFF, palette[data[index] & 0xFF][1] & 0xFF, palette[data[index] & 0xFF][2] & 0xFF);
    		}else if (this.bitDepth == 24){
    			// Rows of width * 3 bytes are rounded up to a multiple of four, so width 10 takes
    			// 30 bytes up to 32. index points at the pixel's third byte, which is read as red,
    			// with green and blue read from the two bytes below it.
    			int index = this.beginPos + x * 3 + 2 + (this.height - y - 1) * ((this.width * 3 + 3) / 4 * 4);
    			pixel = new Color(data[index] & 0xFF, data[index-1] & 0xFF, data[index-2] & 0xFF);
    		}else
    			return null;
    		
    		return pixel;
    	}
    	return null;
    }
    
    /**
     * Copies the bytes into segment in reverse, which reads them as little-endian, then parses
     * their hex text. For example, bytes 36 00 00 00 become "00000036", which is 54.
     */
    private static int ExtractNumber(byte[] data, int offset, int bytes){
		byte[] segment = new byte[bytes];
		for (int i = segment.length-1, v = 0; i >-1; i--, v++)
			segment[v] = data[offset + i];
		return(int) Long.parseLong(DatatypeConverter.printHexBinary(segment), 16);
    }
}
