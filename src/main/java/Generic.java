/*
 * Holds static helpers for locating a repeated character, reading a whole file, and decoding a
 * script file whose bytes are shifted by a key kept at its middle, along with a fixed list of
 * bitmap file names. parseScript reads the file through a FileChannel into a buffer sized to its
 * length. It then subtracts the key from every other byte and builds a String from the result.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
* Generic utility functions
*
*/
public class Generic {
	public static void main(String[] args){
		System.out.println();
	}
	
    /**
     * The first indexOf finds occurrence zero and each pass moves one further, so n counts the
     * occurrences skipped. For "a.b.c", '.' and 1, pos goes 1 then 3. The result is -1 when there
     * are too few occurrences.
     */
    public static int nthOccurrence(String str, char c, int n) {
		int pos = str.indexOf(c, 0);
		while (n-- > 0 && pos != -1)
			pos = str.indexOf(c, pos + 1);
		return pos;
	}
	

   /**
	* Open any file.
	*
	* @param source : The source of the file you want to open
	* @return Byte array of file data
	*/
    public static byte[] openFile(String source){
		Path path = Paths.get(source);
		try {
			return Files.readAllBytes(path);
		} catch (IOException e) {
			return null;
		}
	}
    
   /**
	* Decode a script file.
	*
	* @param scriptFile : The script file
	* @return If read correctly, a string of the entire script file is returned; otherwise "empty" is returned.
	*/
    public static String parseScript(File scriptFile) {
    	ByteBuffer dataBuf = null;
    	int fileSize = 0;
    	try {
			FileInputStream inFile = new FileInputStream(scriptFile);
			FileChannel inChan = inFile.getChannel();
			fileSize = (int) inChan.size();
			dataBuf = ByteBuffer.allocate(fileSize);
			inChan.read(dataBuf);
			inChan.close();
			inFile.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	// fileSize stays 0 when the file cannot be opened or is empty, and the method then returns
    	// "empty".
    	byte[] datArray = null;
    	if (fileSize > 0){
			//the middle byte is the key, subtracted from every other byte
			int cypher = dataBuf.get(fileSize / 2);
			// array() exposes the buffer's own storage, so the loop decodes it in place.
			datArray = dataBuf.array();
			for (int i = 0; i < fileSize; i++){
				if (i != fileSize / 2)
					datArray[i] -= cypher;
			}
    	}
    	String finalText = "empty";
    	if (datArray != null)
    		finalText = new String(datArray);
		return finalText;
	}
    
    public static String[] CSimage = { "Arms.bmp","ArmsImage.bmp","bk0.bmp","bkBlack.bmp","bkBlue.bmp","bkFall.bmp","bkFog.bmp","bkGard.bmp","bkGray.bmp","bkGreen.bmp","bkMaze.bmp","bkMoon.bmp","bkRed.bmp","bkWater.bmp","Bullet.bmp","Caret.bmp","casts.bmp","Credit01.bmp","Credit02.bmp","Credit03.bmp","Credit04.bmp","Credit05.bmp","Credit06.bmp","Credit07.bmp","Credit08.bmp","Credit09.bmp","Credit10.bmp","Credit11.bmp","Credit12.bmp","Credit14.bmp","Credit15.bmp","Credit16.bmp","Credit17.bmp","Credit18.bmp","Face.bmp","Fade.bmp","Fadewhite.bmp","ItemImage.bmp","Loading.bmp","MyChar.bmp","StageImage.bmp","TextBox.bmp","Title.bmp","UI.bmp","Npc0.bmp","NpcAlmo1.bmp","NpcAlmo2.bmp","NpcBallos.bmp","NpcBllg.bmp","NpcCemet.bmp","NpcCent.bmp","NpcCurly.bmp","NpcDark.bmp","NpcDr.bmp","NpcEggs1.bmp","NpcEggs2.bmp","NpcFrog.bmp","NpcGuest.bmp","NpcHell.bmp","NpcHeri.bmp","NpcIronH.bmp","NpcIsland.bmp","NpcKings.bmp","NpcMaze.bmp","NpcMiza.bmp","NpcMoon.bmp","NpcOmg.bmp","NpcPlant.bmp","NpcPress.bmp","NpcPriest.bmp","NpcRavil.bmp","NpcRed.bmp","NpcRegu.bmp","NpcSand.bmp","NpcStream.bmp","NpcSym.bmp","NpcToro.bmp","NpcTwinD.bmp","NpcWeed.bmp","NpcX.bmp","Prt0.bmp","PrtAlmond.bmp","PrtBarr.bmp","PrtCave.bmp","PrtCent.bmp","PrtEggIn.bmp","PrtEggs.bmp","PrtEggX.bmp","PrtFall.bmp","PrtGard.bmp","PrtHell.bmp","PrtJail.bmp","PrtLabo.bmp","PrtMaze.bmp","PrtMimi.bmp","PrtOside.bmp","PrtPens.bmp","PrtRiver.bmp","PrtSand.bmp","PrtStore.bmp","PrtWeed.bmp","PrtWhite.bmp"};
}
