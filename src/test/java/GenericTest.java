/*
 * Tests Generic's script decoding, nthOccurrence and openFile against files in a temporary folder.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenericTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void parseScriptDecodesWithTheMiddleByte() throws Exception {
		String text = "#0100\r\n<KEY<MSGHello, Quote.<NOD<END";
		byte[] encoded = text.getBytes("US-ASCII");
		// Every byte except the middle one is shifted up by the middle byte, which stays plain, so
		// parseScript can read that key and subtract it.
		int middle = encoded.length / 2;
		for (int i = 0; i < encoded.length; i++)
			if (i != middle)
				encoded[i] += encoded[middle];
		File script = folder.newFile("Head.tsc");
		Files.write(script.toPath(), encoded);
		assertEquals(text, Generic.parseScript(script));

		// An empty script has no middle byte; parseScript is expected to return the word empty
		// instead of failing.
		assertEquals("empty", Generic.parseScript(folder.newFile("Empty.tsc")));
	}

	@Test
	public void nthOccurrenceCountsFromZero(){
		// Occurrences count from zero, so 0 finds the first comma at index 1, and asking past the
		// last comma gives -1.
		assertEquals(1, Generic.nthOccurrence("a,b,c", ',', 0));
		assertEquals(3, Generic.nthOccurrence("a,b,c", ',', 1));
		assertEquals(-1, Generic.nthOccurrence("a,b,c", ',', 2));
	}

	@Test
	public void openFileOfMissingFileIsNull(){
		assertNull(Generic.openFile(new File(folder.getRoot(), "missing.bmp").getPath()));
	}
}
