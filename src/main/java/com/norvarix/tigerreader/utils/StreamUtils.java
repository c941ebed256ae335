/*
 * Reads an input stream to its end into a byte array, in chunks of 1024 bytes.
 */
package com.norvarix.tigerreader.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils
{
	public static byte[] readBytes(InputStream is)
	{
		// Null for a null stream or when reading fails; an empty stream gives an empty array.
		byte[] r_value = null;
		if(is != null)
		{
		    ByteArrayOutputStream bos = null;
			try
			{
				BufferedInputStream bis = new BufferedInputStream(is);
				
			    byte[] buffer = new byte[1024];
			    int bytesRead = 0;
			    bos = new ByteArrayOutputStream();
	 
			    bytesRead = bis.read(buffer, 0, buffer.length);
			    while (bytesRead >= 0)
			    {
			    	if(bytesRead > 0)
			    		bos.write(buffer, 0, bytesRead);
			    	
			    	bytesRead = bis.read(buffer, 0, buffer.length);
			    }
			    
			    r_value = bos.toByteArray();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			finally
			{
				// Only the output buffer is closed here; the caller's stream is left open.
				if(bos != null)
				{
					try
					{
						bos.close();
					} 
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return r_value;
	}
}
