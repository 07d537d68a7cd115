/*
 * Checks that BitmapData reads 4-, 8- and 24-bit BMP files. Each test builds a small image, has
 * ImageIO encode it as BMP, and compares the decoded width, height, depth, palette size and every
 * pixel with the source image. Each encoding is checked twice: once as written, and once with its
 * header widened to 124 bytes, so both header layouts go through the same assertions.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

import org.junit.Test;

public class BitmapDataTest {
	//rows of 16 pixels fill whole 4-byte words at every depth; rows of 13 end in padding
	private static final int[] WIDTHS = { 16, 13 };

	@Test
	public void readsFourBitBitmap() throws Exception {
		for (int width : WIDTHS)
			assertReads(indexed(width, 4, 16, BufferedImage.TYPE_BYTE_BINARY), 4, 16);
	}

	@Test
	public void readsEightBitBitmap() throws Exception {
		for (int width : WIDTHS)
			assertReads(indexed(width, 8, 256, BufferedImage.TYPE_BYTE_INDEXED), 8, 256);
	}

	@Test
	public void readsTwentyFourBitBitmap() throws Exception {
		for (int width : WIDTHS){
			BufferedImage image = new BufferedImage(width, 3, BufferedImage.TYPE_3BYTE_BGR);
			// Channels change with both x and y, so a swapped channel or a misplaced row shows up
			// as a mismatch. At width 16, red peaks at 240, green at 160 and blue at 170, so each
			// stays within a byte.
			for (int y = 0; y < image.getHeight(); y++)
				for (int x = 0; x < image.getWidth(); x++)
					image.setRGB(x, y, (x * 16) << 16 | (y * 80) << 8 | (x + y) * 10);
			// A 24-bit bitmap has no palette, so getColors is expected to return -1 here.
			assertReads(image, 24, -1);
		}
	}

	//an image whose palette holds the given number of colours, every pixel set to another index
	private static BufferedImage indexed(int width, int bits, int colors, int type){
		byte[] r = new byte[colors], g = new byte[colors], b = new byte[colors];
		// With colors equal to 2^bits, red alone tells every entry apart, green runs the other
		// way, and blue wraps modulo 256 from i*7.
		for (int i = 0; i < colors; i++){
			r[i] = (byte) i;
			g[i] = (byte) (255 - i);
			b[i] = (byte) (i * 7);
		}
		BufferedImage image = new BufferedImage(width, 3, type, new IndexColorModel(bits, colors, r, g, b));
		// The (x + y*5) % colors pattern starts each row at a different palette entry, so for 16
		// colours pixel (3,2) gets index 13.
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				image.getRaster().setSample(x, y, 0, (x + y * 5) % colors);
		return image;
	}

	private static void assertReads(BufferedImage image, int bitDepth, int colors) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(ImageIO.write(image, "bmp", out));
		assertReads(image, out.toByteArray(), bitDepth, colors);
		assertReads(image, withLongHeader(out.toByteArray()), bitDepth, colors);
	}

	//the same bitmap with the 124-byte header that ImageMagick and GIMP write, its palette after it
	private static byte[] withLongHeader(byte[] bytes){
		// Copies the 54 header bytes, leaves 84 zero bytes, then appends the palette and pixels,
		// turning the 40-byte info header into a 124-byte one.
		ByteBuffer longer = ByteBuffer.allocate(bytes.length + 84).order(ByteOrder.LITTLE_ENDIAN);
		longer.put(bytes, 0, 54).position(54 + 84);
		longer.put(bytes, 54, bytes.length - 54);
		// Patches three little-endian fields: the file size, the pixel-data offset and the
		// info-header size. For example, a 1000-byte file with pixels at 118 becomes 1084 bytes
		// with pixels at 202.
		return longer.putInt(2, bytes.length + 84).putInt(0xA, longer.getInt(0xA) + 84).putInt(0xE, 124).array();
	}

	private static void assertReads(BufferedImage image, byte[] bytes, int bitDepth, int colors){
		BitmapData bitmap = new BitmapData(bytes);

		assertEquals(image.getWidth(), bitmap.getWidth());
		assertEquals(image.getHeight(), bitmap.getHeight());
		assertEquals(bitDepth, bitmap.getBitDepth());
		assertEquals(colors, bitmap.getColors());
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				assertEquals("pixel " + x + "," + y, new Color(image.getRGB(x, y)), bitmap.getPixel(x, y));
		// A column equal to the width and a negative row both lie outside the image, so getPixel
		// must return null there rather than throw.
		assertNull(bitmap.getPixel(image.getWidth(), 0));
		assertNull(bitmap.getPixel(0, -1));
	}
}
