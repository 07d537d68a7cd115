import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class BitmapDataTest {
	@Test
	public void readsFourBitBitmap() throws Exception {
		assertReads(indexed(4, 16, BufferedImage.TYPE_BYTE_BINARY), 4, 16);
	}

	@Test
	public void readsEightBitBitmap() throws Exception {
		assertReads(indexed(8, 256, BufferedImage.TYPE_BYTE_INDEXED), 8, 256);
	}

	@Test
	public void readsTwentyFourBitBitmap() throws Exception {
		BufferedImage image = new BufferedImage(16, 3, BufferedImage.TYPE_3BYTE_BGR);
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				image.setRGB(x, y, (x * 16) << 16 | (y * 80) << 8 | (x + y) * 10);
		assertReads(image, 24, -1);
	}

	//an image whose palette holds the given number of colours, every pixel set to another index
	private static BufferedImage indexed(int bits, int colors, int type){
		byte[] r = new byte[colors], g = new byte[colors], b = new byte[colors];
		for (int i = 0; i < colors; i++){
			r[i] = (byte) i;
			g[i] = (byte) (255 - i);
			b[i] = (byte) (i * 7);
		}
		BufferedImage image = new BufferedImage(16, 3, type, new IndexColorModel(bits, colors, r, g, b));
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				image.getRaster().setSample(x, y, 0, (x + y * 5) % colors);
		return image;
	}

	private static void assertReads(BufferedImage image, int bitDepth, int colors) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(ImageIO.write(image, "bmp", out));
		BitmapData bitmap = new BitmapData(out.toByteArray());

		assertEquals(image.getWidth(), bitmap.getWidth());
		assertEquals(image.getHeight(), bitmap.getHeight());
		assertEquals(bitDepth, bitmap.getBitDepth());
		assertEquals(colors, bitmap.getColors());
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				assertEquals("pixel " + x + "," + y, new Color(image.getRGB(x, y)), bitmap.getPixel(x, y));
		assertNull(bitmap.getPixel(image.getWidth(), 0));
		assertNull(bitmap.getPixel(0, -1));
	}
}
