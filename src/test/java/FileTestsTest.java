/*
 * Exercises FileTests on files in a temporary folder. Main is tested copying photos from a source
 * directory into a sorted directory, naming each by date taken (or null when a photo has none)
 * plus a counter. The other tests cover checkCorrupted, FilesAreIdentical and printBytes, whose
 * console output is captured by swapping System.out.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileTestsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void mainSortsPhotosByDateTakenWithoutDuplicates() throws Exception {
		File source = folder.newFolder("Source"), sorted = folder.newFolder("Sorted");
		for (String name : new String[] { "dated1.jpg", "dated2.jpg", "noexif.jpg" })
			try (InputStream in = getClass().getResourceAsStream("/" + name)){
				Files.copy(in, new File(source, name).toPath());
			}
		// copy.jpg matches dated1.jpg byte for byte, so only three files are expected: the
		// duplicate is skipped, and the two dated photos share one timestamp, taking suffixes _1
		// and _2.
		Files.copy(new File(source, "dated1.jpg").toPath(), new File(source, "copy.jpg").toPath());

		FileTests.main(new String[] { source.getPath() + "/", sorted.getPath() + "/" });

		String[] names = sorted.list();
		Arrays.sort(names);
		assertArrayEquals(new String[] { "2020-05-17_102030_1.jpg", "2020-05-17_102030_2.jpg", "null_0.jpg" }, names);
	}

	@Test
	public void mainKeepsPhotosSortedBefore() throws Exception {
		File source = folder.newFolder("Source"), sorted = folder.newFolder("Sorted");
		try (InputStream in = getClass().getResourceAsStream("/noexif.jpg")){
			Files.copy(in, new File(source, "noexif.jpg").toPath());
		}
		Files.write(new File(sorted, "null_0.jpg").toPath(), new byte[] { 1, 2, 3 }); //another photo without Exif, sorted earlier

		// Running main twice checks that the earlier null_0.jpg, which differs from the photo, is
		// neither overwritten nor duplicated. The photo lands once, as null_1.jpg, and the second
		// run finds it already there.
		FileTests.main(new String[] { source.getPath() + "/", sorted.getPath() + "/" });
		FileTests.main(new String[] { source.getPath() + "/", sorted.getPath() + "/" });

		String[] names = sorted.list();
		Arrays.sort(names);
		assertArrayEquals(new String[] { "null_0.jpg", "null_1.jpg" }, names);
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(sorted, "null_0.jpg").toPath()));
		assertTrue(FileTests.FilesAreIdentical(new File(source, "noexif.jpg"), new File(sorted, "null_1.jpg")));
	}

	@Test
	public void checkCorruptedFindsLongRunsOfOneColour() throws Exception {
		// A new TYPE_INT_RGB image is all black, so its PNG is expected to count as corrupted.
		BufferedImage image = new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB);
		File plain = folder.newFile("plain.png");
		ImageIO.write(image, "png", plain);
		assertTrue(FileTests.checkCorrupted(plain));

		// With x*2 + y*1000, every pixel in a row differs; row 1, for example, runs 1000, 1002, …
		// 1198, so no long single-colour run remains.
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				image.setRGB(x, y, x * 2 + y * 1000);
		File varied = folder.newFile("varied.png");
		ImageIO.write(image, "png", varied);
		assertFalse(FileTests.checkCorrupted(varied));

		// A missing file and four zero bytes that no reader decodes must both return true rather
		// than throw.
		assertTrue(FileTests.checkCorrupted(new File(folder.getRoot(), "missing.png")));
		File notImage = folder.newFile("damaged.jpg");
		Files.write(notImage.toPath(), new byte[] { 0, 0, 0, 0 });
		assertTrue(FileTests.checkCorrupted(notImage));
	}

	@Test
	public void filesAreIdenticalComparesEveryByte() throws Exception {
		File first = folder.newFile("first"), same = folder.newFile("same"), changed = folder.newFile("changed");
		Files.write(first.toPath(), new byte[] { 1, 2, 3 });
		Files.write(same.toPath(), new byte[] { 1, 2, 3 });
		Files.write(changed.toPath(), new byte[] { 1, 2, 4 });
		assertTrue(FileTests.FilesAreIdentical(first, same));
		assertFalse(FileTests.FilesAreIdentical(first, changed));
	}

	@Test
	public void printBytesPrintsFourBytesALine(){
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out));
		try {
			FileTests.printBytes(new byte[] { 0, 1, 2, 3, 0x7F, (byte) 0x80, (byte) 0xAB, (byte) 0xFF });
		} finally {
			System.setOut(console);
		}
		String n = System.lineSeparator();
		// Each line gives the offset as eight hex digits, then four bytes in upper-case hex; 0x80
		// and 0xFF print as unsigned values.
		assertEquals("0x00000000: 00 01 02 03" + n + "0x00000004: 7F 80 AB FF" + n, out.toString());
	}
}
