/*
 * Shows a form with Open and Exit commands, asks the platform to open a fixed web address, and
 * exits once the request is made or the user leaves.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class Facebook_Mobile extends MIDlet implements CommandListener {

	/**
	 * Separates the first start from a resume: any later startApp exits instead of rebuilding the
	 * form.
	 */
	private boolean mIsStarted = false;

	private String url = "http://site.example/pro.html"; // url to Website

	private Command open = new Command("Open", Command.OK, 0);

	private Command exit = new Command("Exit", Command.EXIT, 0);

	public void startApp() {
		if (!mIsStarted) {
			mIsStarted = true;

			Form root = new Form("Facebook Mobile");
			root.addCommand(open);
			root.addCommand(exit);
			root.setCommandListener(this);
			Display.getDisplay(this).setCurrent(root);
			this.launchBrowser();
		} else {
			this.closeApp();
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public void closeApp() {
		notifyDestroyed();
	}

	public void launchBrowser() {
		try {
			// A true result means the MIDlet must exit before the platform can handle the request,
			// so it exits at once.
			if (platformRequest(url)) {
				this.closeApp();
			} else {
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
				// A null property makes toLowerCase throw, and the catch below ends the MIDlet.
				String plat = System.getProperty("microedition.platform");
				plat = plat.toLowerCase();
				if (plat.indexOf("nokia") != -1
						|| plat.indexOf("sonyericsson") != -1
						|| plat.indexOf("rim") != -1) {
					this.closeApp();
				}
			}
		} catch (Exception ex) {
			this.notifyDestroyed();
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (c == open) {
			this.launchBrowser();
			// Exits whatever launchBrowser did, so the form never stays open after Open.
			this.closeApp();
		} else if (c == exit) {
			this.closeApp();
		}
	}

}
