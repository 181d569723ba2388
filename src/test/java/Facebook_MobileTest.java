/*
 * Runs the MIDlet under test in a headless emulator and checks it through the messages it posts
 * and whether it is still the current MIDlet. Each test calls start(), which clears the shared
 * message log, launches the app and waits for its first request; the helpers then poll with a
 * bounded wait.
 */
import static org.junit.Assert.*;

import java.util.Vector;
import java.util.function.BooleanSupplier;
import javax.microedition.midlet.MIDlet;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.ui.CommandUI;

public class Facebook_MobileTest {

	/**
	 * Filled with each message's text by the static listener and cleared by start(), so tests
	 * sharing it must not run at the same time.
	 */
	static final Vector<String> requests = new Vector<>();

	static {
		Message.addListener((level, title, text, e) -> requests.add(text));
	}

	MIDlet midlet;

	void start() {
		requests.clear();
		Headless.main(new String[] {"--appclassloader", "system", "Facebook_Mobile"});
		midlet = MIDletBridge.getCurrentMIDlet();
		awaitRequests(1);
	}

	DisplayAccess display() {
		DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		await(() -> display.getCurrent() != null);
		return display;
	}

	static void await(BooleanSupplier condition) {
		// Polls up to 100 times, 50 ms apart (about 5 seconds), then asserts once more so that a
		// timeout fails the test.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
		assertTrue(condition.getAsBoolean());
	}

	static void awaitRequests(int n) {
		await(() -> requests.size() == n);
		assertTrue(requests.get(n - 1).endsWith("URL: http://site.example/pro.html"));
	}

	static boolean ended() {
		// Also true when no MIDlet is current, since instanceof on null is false.
		return !(MIDletBridge.getCurrentMIDlet() instanceof Facebook_Mobile);
	}

	// Presses a soft key: 0 is Open, 1 is Exit.
	void press(int index) {
		DisplayAccess display = display();
		display.commandAction(((CommandUI) display.getCurrentUI().getCommandsUI().get(index)).getCommand(), display.getCurrent());
	}

	@Test
	public void startShowsFormAndRequestsUrl() {
		start();
		assertEquals("Facebook Mobile", display().getCurrent().getTitle());
		assertEquals(2, display().getCurrentUI().getCommandsUI().size());
		assertFalse(ended());
	}

	@Test
	public void openRequestsAgainAndEnds() {
		start();
		press(0);
		awaitRequests(2);
		await(Facebook_MobileTest::ended);
	}

	@Test
	public void exitEnds() {
		start();
		press(1);
		await(Facebook_MobileTest::ended);
	}

	@Test
	public void resumeEnds() throws Exception {
		start();
		// Calling startApp a second time acts as a resume.
		MIDletBridge.getMIDletAccess(midlet).startApp();
		await(Facebook_MobileTest::ended);
	}

	@Test
	public void listedPlatformEndsAfterRequest() {
		start(); // the first start in a JVM sets the platform
		// setProperty returns the previous value, which the finally block restores for later
		// tests.
		String platform = System.setProperty("microedition.platform", "Nokia6300");
		try {
			start();
			await(Facebook_MobileTest::ended);
		} finally {
			System.setProperty("microedition.platform", platform);
		}
	}
}
