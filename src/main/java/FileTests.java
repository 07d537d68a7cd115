/*
 * Copies photos from a source folder into a sorted folder and names each copy after its Exif
 * original date and time, as year-month-day_hhmmss_n.jpg. main reads each file's metadata with the
 * metadata-extractor library and builds the name from the Date's text form. It then tries suffixes
 * n from 1 upward until a name is free or an identical file already holds it. A
 * NullPointerException during the date lookup sends the file to a separate null_k.jpg sequence
 * instead, and FilesAreIdentical and copyFileUsingJava7Files serve both paths.
 */
import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifSubIFDDirectory;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public class FileTests {	
	public static ArrayList<byte[]> bytesToSave = new ArrayList<byte[]>();
	public static ArrayList<String> bytesToSaveList = new ArrayList<String>();
	
	public static void main(String[] args){
		String dir = "C:\\Program Files\\Pixel\\modding projects\\Cave Story+ (4 endings)\\Profile.dat";
		
		String sourceDir = args.length > 0 ? args[0] : "C:\\Users\\User\\Desktop\\Source\\"; //directory to read files from
		// File.list gives bare names, which are joined straight onto sourceDir, and names are
		// appended to sortedDir the same way, so both paths must end with a separator.
		String[] list = new File(sourceDir).list();
		
		String sortedDir = args.length > 1 ? args[1] : "C:\\Users\\User\\Desktop\\Photos\\Sorted\\"; //directory to copy the pics to
		int nullAmount = 0;
		for (int i = 0; i < list.length; i++){
			try {
				File imageFile = new File(sourceDir + list[i]);
				Metadata metadata = ImageMetadataReader.readMetadata(imageFile);
				
						ExifSubIFDDirectory directory = null;
						try{
							directory = metadata.getDirectory(ExifSubIFDDirectory.class);
							// String.valueOf turns a missing date into the text "null", so a file
							// whose directory lacks the tag fails the check below and is not
							// copied.
							String date = String.valueOf(directory.getDate(ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL)); //get the date taken
							if (!date.equals("null")){
								// Date.toString has the form day name, month abbreviation, day,
								// hh:mm:ss, zone, year. The substrings take the last four
								// characters as the year, 4 to 6 as the month, 8 to 9 as the day,
								// and 11 to 18 as the time without colons.
								String year = date.substring(date.length()-4);
								String month = ConvertMonthToDigit(date.substring(4, 7));
								String day = date.substring(8, 10);
								String time = date.substring(11, 13) + date.substring(14, 16) + date.substring(17, 19);
								
								String filename = year + "-" + month + "-" + day + "_" + time;
								
								// The first free suffix gets the copy. If an existing file with
								// that name matches byte for byte, the loop stops without copying,
								// so running again over the same source adds no duplicates.
								for (int n = 1; n < 9999; n++){
									File sortedFile = new File(sortedDir + filename + "_" + n + ".jpg");
									if (!sortedFile.exists()){
										copyFileUsingJava7Files(new File(sourceDir + list[i]), new File(sortedDir + filename + "_" + n + ".jpg"));
										break;
									}else{
										//search for duplicates
										if (FilesAreIdentical(new File(sourceDir + list[i]), new File(sortedDir + filename + "_" + n + ".jpg")))
											break;
									}
								}
								System.out.println(i + "/" + list.length);
							}
						}catch (NullPointerException x){
							//pass over the names that earlier runs gave to other photos
							while (new File(sortedDir + "null_" + nullAmount + ".jpg").exists() && !FilesAreIdentical(imageFile, new File(sortedDir + "null_" + nullAmount + ".jpg")))
								nullAmount++;
							copyFileUsingJava7Files(new File(sourceDir + list[i]), new File(sortedDir + "null_" + nullAmount + ".jpg"));
							// nullAmount carries across files, so the next undated photo starts
							// its search past this name.
							nullAmount++;
						}
			} catch (IOException e) {
			} catch (ImageProcessingException e) {
			}
		}
	}
	
	/**
	 * Returns true when the longest run of equal neighbouring pixels has more than 4000 repeats,
	 * or when the image cannot be read. Pixels are scanned row by row and runs carry over row
	 * ends. tempHighest counts repeats, so k equal pixels give k - 1, except a leading run of
	 * black, which matches the starting previousColor and gives k.
	 */
	public static boolean checkCorrupted(File imageFile){
		try {
		    BufferedImage image = ImageIO.read(imageFile);
		    
		    
		    //count how many consecutive pixels are the same, and keep the highest number
		    //if it's too high, then the image is treated as corrupted
		    int highest = 0, tempHighest = 0;
		    Color previousColor = new Color(0, 0, 0);
			  for (int y = 0; y < image.getHeight(); y++){
				  for (int x = 0; x < image.getWidth(); x++){
					  if (new Color(image.getRGB(x, y)).equals(previousColor))
						  tempHighest++;
					  else{
						  previousColor = new Color(image.getRGB(x, y));
						  if (tempHighest > highest){
							  highest = tempHighest;
						  }
						  tempHighest = 0;
					  }
				  }
			  }
			  
			  if (tempHighest > highest){
				  highest = tempHighest;
			  }
			  
			  if (highest > 4000){
				  return true;
			  }else
				  return false;
		} catch (IOException | NullPointerException e) { //ImageIO.read gives null when no reader knows the file
			return true;
		}
	}
	
	public static String ConvertMonthToDigit(String month){
		if (month.equals("Jan")){
			return "01";
		}else if (month.equals("Feb")){
			return "02";
		}else if (month.equals("Mar")){
			return "03";
		}else if (month.equals("Apr")){
			return "04";
		}else if (month.equals("May")){
			return "05";
		}else if (month.equals("Jun")){
			return "06";
		}else if (month.equals("Jul")){
			return "07";
		}else if (month.equals("Aug")){
			return "08";
		}else if (month.equals("Sep")){
			return "09";
		}else if (month.equals("Oct")){
			return "10";
		}else if (month.equals("Nov")){
			return "11";
		}else
			return "12";
	}
	
	//returns true if files are the same
	public static boolean FilesAreIdentical(File file1, File file2){
		// Lengths are compared first, so files of different sizes are never read and the loop can
		// index f2 by f1's length. When openFile returns null after a read failure, the resulting
		// exception gives false.
		if (file1.length() != file2.length())
			return false;
		else{
			try {
				byte[] f1 = openFile(file1.toPath().toString()); //first file
				byte[] f2 = openFile(file2.toPath().toString()); //second file
			 
				for (int i = 0; i < f1.length; i++)
					if (f1[i] != f2[i])
						return false;
			} catch (Exception e) {
				return false;
			}
			return true;
		}
	}
    
	private static void copyFileUsingJava7Files(File source, File dest)
			       throws IOException {
		// Files.copy without options refuses an existing target, so the target is deleted first.
		// For the same path the delete is skipped, and Files.copy returns without copying.
		if (!source.toPath().equals(dest.toPath())){
			if (dest.exists())
				dest.delete();
		}
		Files.copy(source.toPath(), dest.toPath());
	}
	
	private static void cutFile(File source, File dest)
		       throws IOException {
		if (!source.toPath().equals(dest.toPath()))
			if (dest.exists())
				dest.delete();
			Files.copy(source.toPath(), dest.toPath());
			source.delete();
	}
	
	public static void printBytes(byte[] array){
		// Prints four bytes per line after their offset, so the array length must be a multiple of
		// four.
		for (int i = 0; i < array.length; i+= 4)
			System.out.println("0x" + String.format("%08X", i) + ": " + String.format("%02X", array[i]) + " " + String.format("%02X", array[i+1]) + " " + String.format("%02X", array[i+2]) + " " + String.format("%02X", array[i+3]));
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
}
