/*
 * Fetches one ad from an HTTP ad server and hands it to an AdListener. The constructor stores the
 * request parameters and, for the first instance only (tracked by the static count), starts a
 * UserAgentThread and waits for it. refreshUserAgent fills the static userAgent from SettingsStore
 * or from the server. requestAds starts an AdRequestThread. parseAds posts the form with postAds,
 * reads the JSON reply, loads the image and optional beacon through httpGet, and reports through
 * adsReceived or adsReceivedError. userAgent and userAgentHeader are static, so every instance and
 * the static HTTP helpers share them.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdLoader {

	private AdListener         listener       = null;
	private Thread             userAgentThread;
	private Thread             adRequestThread;
	private MIDlet             midlet;
	// declare class members
	private String             adText;
	private String             adFound        = "";
	private String             adsUrl         = "http://api.adserver.example/Advertisement/1.1/GetAds";
	private String             beaconUrl      = "";
	/**
	 * Static, so the user-agent thread runs once per loaded class rather than once per AdLoader;
	 * it is incremented only after the join returns.
	 */
	private static int         count          = 0;
	private int                width          = 240;                                                    
	private int                height         = 320;
	private String             appStore       = "other";
	private String             wrapper        = "";
	private String             linkUrl        = "";
	private String             appId          = "";
	private String             showAt         = "";
	/**
	 * URL-encoded user agent sent as the ua form field; the demo MIDlet also reads it directly to
	 * display it.
	 */
	public static String       userAgent      = "";
	private String             userAgentUrl   = "http://api.adserver.example/Advertisement/1.1/GetUserAgent?model=";
	private String             setUserAgentUrl= "http://api.adserver.example/Advertisement/1.1/SetUserAgent?model=";
	/**
	 * Raw, unencoded user agent sent as the User-Agent header by httpGet; only a successful server
	 * lookup in refreshUserAgent sets it.
	 */
	private static String      userAgentHeader= "";
	/**
	 * Set when the user-agent GET returns no bytes; it then stops refreshUserAgent from opening
	 * the SetUserAgent page.
	 */
	private boolean            uaFetchFailed  = false;                                                  
	private Image              adImage        = null;
	private String  userAgentStoreName="deviceuseragent";
	
	public AdLoader(MIDlet midlet, String appid, int width, int height, AdListener listener, String appStore, String wrapper) 
	{
		try 
		{
			this.midlet = midlet;
			this.appId = appid;
			this.width = width;
			this.height = height;
			this.listener = listener;
			this.appStore = appStore;
			this.wrapper = wrapper;
			// urlEncode leaves '%' unchanged, so encoding a value that is already encoded changes
			// nothing.
			userAgent = urlEncode(userAgent);
			
			if(count==0)
			{
				userAgentThread = new UserAgentThread(this);
				userAgentThread.start();
				try
				{
					// The constructor does not return until the user-agent thread has finished,
					// even when it is interrupted, because count is raised either way.
					userAgentThread.join();
				}
				catch (InterruptedException e) 
				{
					e.printStackTrace();
					
				}
				count++;
				System.out.println("Count of getUserAgentInThread = " + count);
				
			}
			
			
		}
		catch (Exception e) {
		}
	}

	/**
	 * This method is run in a new thread. User does not has to call in new thread explicitly.
	 * Call to this method is asynchronous - This method calls AdListener.adsReceivedfunction
	 */
	public final void requestAds() 
	{
		// Each call starts its own thread; the ad fields it fills live on this loader and are
		// shared by all its requests.
		adRequestThread=new AdRequestThread(this);
		adRequestThread.start();
	}

	
	
	/**
	 * Percent-encodes only space, slash, hyphen, angle brackets and colon; all other characters,
	 * including '%', '&' and '=', pass through. For example, "a b/c-1" becomes "a%20b%2Fc%2D1".
	 */
	private static String urlEncode(String url) {
		StringBuffer temp = new StringBuffer();
		for (int i = 0; i < url.length(); ++i) {
			char character = url.charAt(i);
			switch (character) {
			case ' ':
				temp.append("%20");
				break;
			case '/':
				temp.append("%2F");
				break;
			case '-':
				temp.append("%2D");
				break;
			case '<':
				temp.append("%3C");
				break;
			case '>':
				temp.append("%3E");
				break;
			case ':':
				temp.append("%3A");
				break;
			default:
				temp.append(character);
			}
		}

		return temp.toString();
	}

	/**
	 * Returns the string stored under attr, or "" when the key is missing or not a string, so
	 * callers can compare the result without null checks.
	 */
	private static String jsonString(JSONObject json, String attr) {
		String jsonString = ""; // return value

		// extract the entry from json. 
		try {
			// parse json for required tags
			jsonString = json.getString(attr);
		} catch (JSONException e) {
			jsonString = "";
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * Downloads the bytes with httpGet and decodes them with Image.createImage. Any failure,
	 * including a null or empty download, is caught and gives null. The JPEG marker check only
	 * prints a message and does not decide whether decoding happens.
	 */
	private Image loadImage(String imageURL) {
		Image image = null;
		System.out.println("10 " + imageURL);

		try {
			byte[] imageBytes = httpGet(imageURL);
			System.out.println("11" + imageBytes.toString());
			if ((imageBytes[0] & 0xFF) == 0xFF && (imageBytes[1] & 0xFF) == 0xD8) // JPEG
				System.out.println("Image Length valid ");
			System.out.println("12 1");
			image = Image.createImage(imageBytes, 0, imageBytes.length);
			System.out.println("12");
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
		System.out.println("13");
		return image;
	}

	/**
	 * Only ConnectionNotFoundException is caught here; the platform decides how the URL is opened.
	 */
	public final void openPlatformUrl(String url) {
		try {
			midlet.platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * POSTs the ad request as a url-encoded form and returns the body bytes on HTTP 200. It
	 * returns null when the connection cannot be opened, the status is anything else, or writing
	 * or reading throws.
	 */
	private byte[] postAds(String url) {

		byte[] ret = null;
		HttpConnection conn = null;
		try {
			conn = (HttpConnection) Connector.open(url);
		} catch (IOException e) {
		} catch (Exception e) {
		}
		try {
			if (conn != null) {
				/* request is a POST request */
				conn.setRequestMethod(HttpConnection.POST);//
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				OutputStream outStr = conn.openOutputStream(); // If POST outStr
																// is used to
																// send data
				String data = "aid=" + appId;
				// The body has the form
				// aid=<appId>&width=240&height=320&ua=<userAgent>&AppStore=<appStore>&wrapper=<wrapper>;
				// only userAgent has been encoded beforehand.
				data += ("&width=" + width);
				data += ("&height=" + height);
				data += ("&ua=" + userAgent);
				data += ("&AppStore=" + appStore);
				data += ("&wrapper=" + wrapper);

				System.out.println(data);
				outStr.write(data.getBytes()); // Write data to stream
			
				int responseCode = 0;
				// getResponseCode sends the request, so the form body has to be written before
				// this call.
				responseCode = conn.getResponseCode();
				if (responseCode == HttpConnection.HTTP_OK) {
					int responseLength;
					// Get a data stream for this connection
					DataInputStream dataIn = conn.openDataInputStream();

					// getLength returns -1 when the server sends no Content-Length; the else
					// branch then reads byte by byte until end of stream.
					if (-1 != (responseLength = (int) conn.getLength())) // Read
																			// the
																			// data
					{
						ret = new byte[responseLength];

						dataIn.readFully(ret);
					} else { // Use a ByteArrayOutputStream
						ByteArrayOutputStream bin = new ByteArrayOutputStream();
						int c;
						while ((c = dataIn.read()) != -1) {
							bin.write(c);
						}
						ret = bin.toByteArray();
						bin.close();

					}
					dataIn.close();

				}

			}

		}

		catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, so the connection is closed even after an exception.
			try {
				if (conn != null) {
					conn.close(); // Close the HTTP connection
					System.gc();
				}
			} catch (IOException ex) {
				ex.printStackTrace();

			}
		}

		return ret;

	}

	/**
	 * Runs one ad request and ends with one listener call: adsReceivedError(-1) if an exception
	 * escapes the outer block, otherwise adsReceived. The vector is empty unless the reply is a
	 * JSON object longer than two characters whose isAdFound is "true". In that case it holds the
	 * image, link URL, beacon URL and text, in that order.
	 */
	static void parseAds(AdLoader loader) {
		Vector adsDataVector = new Vector();
		try {
			String result = null;
			

			byte[] buff = null;
			buff = loader.postAds(loader.adsUrl);
			if (buff != null)
				result = new String(buff);

			// A null result means the connection failed, the status was not 200 or the read
			// failed. A body that does not start with '{' is handled the same way, and the
			// listener gets an empty vector.
			if (result != null && result.startsWith("{"))// response null when
															// timeout occurs
															// Catching null
															// for this
			{
				// Requiring more than two characters skips an empty object "{}".
				if (result.length() > 2) {
					System.out.println("Json  new = " + result);
					// Reset before parsing, so that if the JSON cannot be parsed the vector gets
					// an empty beacon rather than the previous ad's value.
					loader.beaconUrl = "";
					try {
						JSONObject json = new JSONObject(result);
						loader.linkUrl = jsonString(json, "url");
						String adImageUrl = jsonString(json, "image");
						String adImageType = jsonString(json, "type");
						loader.adText = jsonString(json, "text");
						loader.showAt = jsonString(json, "ShowAt");
						loader.adFound = jsonString(json, "isAdFound");
						loader.beaconUrl = jsonString(json, "BeaconURL");

						// The beacon and the full-screen link are fetched only when the image
						// decoded; a text-only ad triggers neither.
						loader.adImage = loader.loadImage(adImageUrl);
						if(loader.adImage != null)
						{
							// A beacon value of "false" or "" means there is no beacon to call.
							if(!loader.beaconUrl.equalsIgnoreCase("false") && !loader.beaconUrl.equalsIgnoreCase("") )
							{
								parseBeaconData(loader.beaconUrl);
							}
							
							if(loader.showAt.equalsIgnoreCase("full"))
							{
								// When ShowAt is "full", the link URL is requested with a GET and
								// the reply is discarded.
								httpGet(loader.linkUrl);
							}
						}

					} catch (JSONException e) {

						System.out.println("Json Parser Ex");
						e.printStackTrace();
					} catch (Exception e) {
						System.out.println("Json Parser Ex");
						e.printStackTrace();
					}

					System.out.println("Json Parser end");

					// adImage can still be null here and is added at index 0 anyway; the demo then
					// shows the text instead.
					if(loader.adFound.equalsIgnoreCase("true"))
					{
						adsDataVector.addElement(loader.adImage);
						adsDataVector.addElement(loader.linkUrl);
						adsDataVector.addElement(loader.beaconUrl);
						adsDataVector.addElement(loader.adText);
					}
				}

			}
		} catch (Exception e) {
			loader.listener.adsReceivedError(-1);
			return;
		}
		loader.listener.adsReceived(adsDataVector);
	}

	/**
	 * A non-empty value read from SettingsStore is used directly. Otherwise the server is asked
	 * with the device model from microedition.platform. A real answer is kept raw in
	 * userAgentHeader, and encoded in userAgent and the store. An empty or "false" answer opens
	 * the SetUserAgent page, but only if the GET returned bytes. All exceptions are swallowed.
	 */
	static void refreshUserAgent(AdLoader loader) {
		try {
			String storedUserAgent = SettingsStore.read(loader.userAgentStoreName);
			if (storedUserAgent.equalsIgnoreCase("") == true)
			{
				String uaUrl = loader.userAgentUrl
						+ urlEncode(System.getProperty("microedition.platform"));

				String strUA = "";
				byte[] buff = null;
				buff = httpGet(uaUrl);		
				if (buff != null)
					strUA = new String(buff);
				else
					loader.uaFetchFailed = true;

				if ((strUA.equalsIgnoreCase("false") == true)
						|| (strUA.equalsIgnoreCase("") == true)) 
				{
					if (!loader.uaFetchFailed) 
					{
						String setUaUrl = loader.setUserAgentUrl
								+ urlEncode(System
										.getProperty("microedition.platform"));
						System.out.println("UA SET UA"
								+ urlEncode(System
										.getProperty("microedition.platform")));

						try {
							loader.midlet.platformRequest(setUaUrl);
						} catch (ConnectionNotFoundException e1) {
							e1.printStackTrace();
						}
					}
				} else {
					userAgent = strUA;
					userAgentHeader = strUA;					
					userAgent = urlEncode(userAgent);
					SettingsStore.write(loader.userAgentStoreName, userAgent);
					
				}
			} else
				userAgent = storedUserAgent;
		} catch (Exception e) 
		{
		}
	}

	/**
	 * GETs url and returns the body bytes on HTTP 200, otherwise null. Failures while opening,
	 * redirecting or reading are caught and also give null. userAgentHeader is sent as User-Agent
	 * on every request, redirects included.
	 */
	private static byte[] httpGet(String url) {

		byte[] ret = null;
		HttpConnection conn = null;
		try {
			conn = (HttpConnection) Connector.open(url);
		} catch (IOException e) {
		} catch (Exception e) {
		}
		try {
			if (conn != null) {

				/* request is a GET request */
				conn.setRequestMethod(HttpConnection.GET);

				conn.setRequestProperty("User-Agent", userAgentHeader);
				int responseCode = 0;
				responseCode = conn.getResponseCode();
				// follow at most five redirects
				int redirectCounter = 0;
				// Follows 301, 302 and 307 through the Location header at most five times. If the
				// response after the fifth redirect is still a redirect, it is not 200 and the
				// method returns null.
				while(redirectCounter < 5 && (responseCode == HttpConnection.HTTP_TEMP_REDIRECT
						|| responseCode== HttpConnection.HTTP_MOVED_TEMP || responseCode== HttpConnection.HTTP_MOVED_PERM))
				{
					String redirectedURL = conn.getHeaderField("location");
					// The old connection is closed before the next one is opened; the finally
					// block closes only the most recent one.
					conn.close();
					System.gc();
					conn = (HttpConnection) Connector.open(redirectedURL);
					conn.setRequestMethod(HttpConnection.GET);

					conn.setRequestProperty("User-Agent", userAgentHeader);
					responseCode = conn.getResponseCode();
					redirectCounter++;
					
				}
				if (responseCode == HttpConnection.HTTP_OK) {
					int responseLength;
					// Get a data stream for this connection
					DataInputStream data = conn.openDataInputStream();

					if (-1 != (responseLength = (int) conn.getLength())) // Read
																			// the
																			// data
					{
						ret = new byte[responseLength];

						data.readFully(ret);
					} else { // Use a ByteArrayOutputStream
						ByteArrayOutputStream bin = new ByteArrayOutputStream();
						int c;
						while ((c = data.read()) != -1) {
							bin.write(c);
						}
						ret = bin.toByteArray();
						bin.close();

					}
					data.close();

				}

			}

		}

		catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null) {
					conn.close(); // Close the HTTP connection
					System.gc();
				}
			} catch (IOException ex) {
				ex.printStackTrace();

			}
		}

		return ret;

	}

	/**
	 * Sends the beacon GET and only prints the reply. A null download makes new String throw, and
	 * the catch prints it.
	 */
	private static void parseBeaconData(String beaconData) {
		try {
			
			
			System.out.println("parseBeaconData = " + beaconData);
			byte[] buff = null;
			buff = httpGet(beaconData);
			String beaconResponse = new String(buff);
			System.out.println("Becon Resposce = " + beaconResponse);
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
