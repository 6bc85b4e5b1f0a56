package kr.ac.privemex.kentech;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONmethod {

	/** Downloads and returns the JSON
	 * @param url urlPath
	 * @param cp activity used for the user agent
	 * @return JSON, or null on failure
	 */
	public static JSONObject downloadUrl(String url, Activity cp) {

		LCCommon LC = new LCCommon();

		HttpURLConnection urlConnection = null;
		JSONObject jsonobj = null;

		try {
			URL myurl = new URL(url);

			urlConnection = (HttpURLConnection) myurl.openConnection();

			// The app's suffix is appended to the system agent with no separator.
			String userAgent =  System.getProperty("http.agent")+LC.SetUserAgent(cp);
			urlConnection.setRequestProperty("User-Agent",userAgent);
			urlConnection.connect();

			InputStream stream = urlConnection.getInputStream();

			jsonobj = new JSONObject(convertStreamToString(stream));

			stream.close();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}catch(IOException e) {
			e.printStackTrace();
		}catch(JSONException e) {
			e.printStackTrace();
		}

		// Returns null on a bad URL, an I/O error or invalid JSON. Other exceptions reach the
		// caller.
		return jsonobj;

	}

	/**convertStream to String
	 * @param is stream to read, closed afterwards
	 * @return the lines read, each ended by a newline
	 */
	private static String convertStreamToString(InputStream is){
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));    
		StringBuilder sb = new StringBuilder();    
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Every line ends in "\n", so "\r\n" input is normalised. A read error returns the
				// text read so far.
				sb.append(line + "\n");    
			}
		} catch (IOException e) {
			e.printStackTrace();
			
		} finally {
			try {
				is.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
