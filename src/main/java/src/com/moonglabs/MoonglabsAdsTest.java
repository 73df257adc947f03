/*
 * Demo MIDlet that shows one ad on a Form. The constructor builds an AdLoader and three commands,
 * startApp installs the Form with its command listener, and commandAction routes each command. Get
 * New Ads clears the form and asks the loader for ads; the loader later calls adsReceived back.
 * adsReceived reads the ad's image, click URL and text by position, fills the form, and keeps the
 * click URL that the Click command then opens through the loader.
 */
package src.com.moonglabs;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdListener;
import unnamed.AdLoader;

public class MoonglabsAdsTest extends MIDlet implements AdListener, CommandListener {


	private Display display;
	private AdLoader adLoader=null;
	public Form form;
	private Command getAdsCommand, clickCommand, exitCommand;
	/**
	 * Stays null until an ad arrives; the Click command passes it unchanged to openPlatformUrl.
	 */
	private String clickUrl=null;
	
	
	public MoonglabsAdsTest() {
		// The AdLoader constructor joins a worker thread when it builds the first instance, so
		// constructing this MIDlet waits for that thread.
		adLoader=new AdLoader(this, "YOUR_APP_ID", 240, 320, this, "Other", "true");
		
		form = new Form("Get Ads");
		getAdsCommand= new Command("Get New Ads", Command.OK, 2);
		clickCommand= new Command("Click", Command.ITEM, 2);
		exitCommand= new Command("exit", Command.EXIT, 2);
	}

	@Override
	public void startApp() {

		display = Display.getDisplay(this);
		form.append("Demo Studio");
		form.addCommand(getAdsCommand);
		form.addCommand(clickCommand);
		form.addCommand(exitCommand);
		form.setCommandListener(this);
		
		display.setCurrent(form);
		
		
	}

	@Override
	public void pauseApp() {

	}

	@Override
	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	public void commandAction(Command cmd, Displayable displayable) {
		// Commands are matched by reference, so they must be the same objects created in the
		// constructor.
		if (cmd == getAdsCommand) {
			form.deleteAll();
			
			//call ad loader
			adLoader.requestAds();
		}
		else if (cmd==clickCommand)
		{
			// call openPlatformUrl
			adLoader.openPlatformUrl(clickUrl);
		}
		else if (cmd == exitCommand) {
			notifyDestroyed();
		}
	}

	public void adsReceivedError(int code) {
		
	}

	public void adsReceived(Vector ads) {
		
		try
		{
			// Index 0 is the image, 1 the click URL, 2 the beacon URL (unused here) and 3 the
			// text. An empty vector makes elementAt throw, and the empty catch leaves the already
			// cleared form as it is.
			Image image=(Image)ads.elementAt(0); 
			String clickUrl=(String)ads.elementAt(1);
			String text=(String)ads.elementAt(3);
			form.deleteAll();
			// Text is shown only when the ad has no decoded image.
			if(image != null)
		    	form.append(image);
		    else
		    	form.append(text);
		    
			// remember the click URL for the Click command
			this.clickUrl=clickUrl;
			
			// display user agent
		    form.append(AdLoader.userAgent);
		    form.append("image size "+ image.getHeight());
		    
		    display.setCurrent(form);
		    
		}
		catch (Exception e) {
		}
	    
	}

	
	
}
