/*
 * Fetches a URL with an HTTP GET and returns the response body as a stream or as a byte array.
 * GetInputStream returns null for any status other than 200. GetByteArray turns that null into an
 * IOException. The byte array goes through a Reader and Writer on the platform default charset, so
 * the body is decoded and encoded again rather than copied byte for byte.
 */
package cz.valrira.valrira;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class CHTTPConnection {
	private static final int BUFFER_SIZE = 1024;
	private String mURL;
	
	public CHTTPConnection(String url)
	{
		mURL = url;
	}
	
	public InputStream GetInputStream() throws IOException
	{
		URL url = new URL(mURL);
        URLConnection conn = url.openConnection();
        
        // Non-HTTP schemes give other connection types and are rejected; HTTPS connections pass
        // because they extend HttpURLConnection.
        if (!(conn instanceof HttpURLConnection))
            throw new IOException("Not an HTTP connection");

        try
        {
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK)
                return httpConn.getInputStream();
            else
            	return null;
        }
        catch (Exception ex)
        {
            // Any failure during setup, connect or reading the status becomes this generic
            // IOException, without the original exception.
            throw new IOException("Error connecting");            
        }
	}
	
	public byte[] GetByteArray() throws IOException
	{
		InputStream in = GetInputStream();
		if (in == null)
			throw new IOException("No HTTP OK answer");
		
		Reader isr = new InputStreamReader(in);
		char buff[] = new char[BUFFER_SIZE];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		OutputStreamWriter osw = new OutputStreamWriter(baos);

		try {
			int i=0;
			// read returns -1 at end of stream; only the count of chars actually read is written
			// each pass.
			while(i!=-1){
				i = isr.read(buff);
				if(i == -1) break;
				osw.write(buff,0,i);
			}
		} finally {
			// The reader is closed even when reading throws.
			isr.close();
		}
		// Closing the writer flushes its encoder so the byte stream holds all the text before it
		// is copied out.
		osw.close();
		return baos.toByteArray();
	}
}
