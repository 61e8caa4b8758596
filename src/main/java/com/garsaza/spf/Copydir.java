package com.garsaza.spf;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Copies a directory tree file by file, from the command line or from code.
 */
class Copydir {

	private static final int BUFFER_SIZE = 4096;
	
	/**
	 * The method copy each file in source directory to the destination directory
	 * @param sourceDir
	 * @param destinationDir
	 * @return false if the destination matches the source or a file copy fails
	 */
	boolean copyDirectory(File sourceDir, File destinationDir)
	{
		String source = sourceDir.getPath();
		// sourceDir must be a readable directory, because list() returns null otherwise.
		String[] list = sourceDir.list();
		String dest = destinationDir.getPath();
		// Refuse to copy a directory onto itself
		if (source.equalsIgnoreCase(dest))
		{
			System.out.println("Failed copy, destination matches source: [" + dest + "]");
			return false;
		}
		if (!destinationDir.exists()) // does destination directory exist?
		{
			// mkdir creates only the last path level, so the parent of destinationDir must already
			// exist.
			destinationDir.mkdir(); // If not then create it.
		}
		
		// Take each file/dir in list in turn
		for (int i = 0; i < list.length; i++)
		{
			File tempFile = new File(source, list[i]);
			if (tempFile.isDirectory()) // Subdirectories are copied recursively
			{
				// The new destination file should be a directory
				File nextDest = new File(destinationDir, tempFile.getName());
				
				if (!copyDirectory(tempFile, nextDest))
				{
					return false;
				}
			} 
			else{
				File f = new File(dest, tempFile.getName());
				boolean result = copyFile(tempFile, f);
				
				if (!result)
				{
					System.out.println("Failed copy to " + f);
					// The first failed file ends the copy. Files already copied are left in place.
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Copies the source directory to the destination directory
	 * 
	 * @param source
	 *            source directory path
	 * @param destination
	 *            destination directory path
	 */
	private static void copyDirectory(String source, String destination)
	{
		File sourceDir = new File(source);
		File destinationDir = new File(destination);
		if (sourceDir.isDirectory() && !destinationDir.isFile())
		{
			Copydir c = new Copydir();
			c.copyDirectory(sourceDir, destinationDir);
		} 
		else
		{
			System.out.println("source and destination should be directories!");
			displaySyntax();
		}

	}

	public static void main(String[] args)
	{
		if (args.length != 2)
		{
			displaySyntax();
			return;
		}
		copyDirectory(args[0], args[1]);
	}

	/**
	 * There are only two arguments: source and destination both must be
	 * directories
	 */
	private static void displaySyntax()
	{
		System.out.println("Copydir <source directory>  <destination dir>");
	}
	
	/**
	 * This method copy the src to the target
	 * @param src
	 * @param target
	 * @return false if the copy failed
	 */
	private boolean copyFile(File src, File target)
	{
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try
		{
			in = new BufferedInputStream(new FileInputStream(src));
			out = new BufferedOutputStream(new FileOutputStream(target));
			int len = 0;
			byte[] buf = new byte[BUFFER_SIZE];
			// Stops once read returns -1. The check sits at the top, so one extra pass runs after
			// end of stream.
			while(true)
			{
				if(len < 0) break;
				len = in.read(buf,0, BUFFER_SIZE);
				if(len>0)
				{
					out.write(buf,0,len);
				} 
			}
			in.close();
			out.close();
		}
		catch (Exception e)
		{
			try
			{
				in.close();
				out.close();
			}
			catch (Exception ex){// do nothing
			}
			
			return false;
		}
		finally{
			try{
				in.close();
				out.close();
			}catch(Exception e){// do nothing
			}
		}
		return true;
	}
}
