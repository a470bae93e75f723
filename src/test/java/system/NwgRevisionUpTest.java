/*
 * Runs the revision-up tool as a separate JVM against two units on loopback, answers its console
 * prompts, and checks what it prints. run feeds each answer only after its prompt has appeared. A
 * second thread copies the merged stdout and stderr into a shared StringBuffer that waitFor
 * searches. The units start once for the class, so each test launches a new tool process against
 * the same units.
 */
package system;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unit.NwgUnit;

// The tool as a user runs it: each answer is typed only once its prompt is shown.
public class NwgRevisionUpTest {

	private static NwgUnit units;

	@BeforeClass
	public static void startUnits() throws Exception {
		units = NwgUnit.start("37,380000,1,open,OPT-A", "37,430500,1,open,OPT-B");
	}

	@AfterClass
	public static void stopUnits() {
		units.close();
	}

	/** Runs the tool, typing each answer after the prompt before it; returns all it printed. */
	private static String run(String[] args, String... promptsAndAnswers) throws Exception {
		// Five fixed words come first: the java binary, the broadcast property, -cp, the test
		// class path and the main class. The tool's own arguments follow them.
		String[] command = new String[5 + args.length];
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Passes the same loopback broadcast address that NwgUnit listens on by default.
		command[1] = "-Dnwg.broadcast=127.255.255.255";
		command[2] = "-cp";
		command[3] = System.getProperty("java.class.path");
		command[4] = "system.NwgRevisionUp";
		System.arraycopy(args, 0, command, 5, args.length);
		// Merging stderr into stdout lets one reader see error text too, and keeps an unread
		// stderr pipe from filling.
		Process tool = new ProcessBuilder(command).redirectErrorStream(true).start();
		final StringBuffer out = new StringBuffer();
		final InputStream in = tool.getInputStream();
		// Reads byte by byte so that a prompt with no line end, such as "Press return key. ",
		// shows up at once. StringBuffer is synchronized, so waitFor can search it while this
		// thread appends.
		Thread reader = new Thread(() -> {
			try {
				for (int c; -1 != (c = in.read()); ) out.append((char)c);
			} catch (Exception e) {
				// the tool ended
			}
		});
		reader.start();
		OutputStream typed = tool.getOutputStream();
		// from is the offset just past the last matched prompt, so a prompt text that repeats is
		// matched in order and never twice.
		int from = 0;
		for (int i = 0; i < promptsAndAnswers.length; i += 2) {
			from = waitFor(out, promptsAndAnswers[i], from);
			String answer = promptsAndAnswers[i + 1];
			if (answer.startsWith("index of ")) {
				Matcher m = Pattern.compile("(\\d+): " + Pattern.quote(answer.substring(9))).matcher(out);
				assertTrue(out.toString(), m.find());
				answer = m.group(1);
			}
			typed.write((answer + "\n").getBytes());
			typed.flush();
		}
		// Waiting for the process and then the reader ensures all output is captured before it is
		// returned.
		tool.waitFor();
		reader.join();
		return out.toString();
	}

	private static int waitFor(StringBuffer out, String text, int from) throws Exception {
		// Polls up to 600 times at 50 ms, about 30 seconds, then fails showing the output seen so
		// far.
		for (int i = 0; i < 600; i++) {
			int at = out.indexOf(text, from);
			if (0 <= at) return at + text.length();
			Thread.sleep(50);
		}
		throw new AssertionError("no \"" + text + "\" in:\n" + out);
	}

	@Test
	public void optionVVListsTheSupportedModels() throws Exception {
		// -VV must print the model list and stop at the return-key prompt without searching.
		String out = run(new String[] { "-VV" }, "Press return key. ", "");
		assertTrue(out, out.contains("NWG OPT/OPT-R Revision up Tool "));
		assertTrue(out, out.contains("OEM Code:37 OPT/OPT-R"));
		assertTrue(out, !out.contains("Searching for NWG..."));
	}

	@Test
	public void unitsAreListedAndAWrongIndexIsRefused() throws Exception {
		// "x" is not a number and is refused. The second run answers 2 with two units running,
		// which must also be refused.
		String out = run(new String[] { "-other" }, "Please select NWG index number: ", "x", "Press return key. ", "");
		assertTrue(out, out.contains("Searching for NWG..."));
		assertTrue(out, Pattern.compile("\\d: 127\\.0\\.0\\.2 +OPT-A").matcher(out).find());
		assertTrue(out, out.contains("Error 2: Invalid index number."));
		out = run(new String[0], "Please select NWG index number: ", "2", "Press return key. ", "");
		assertTrue(out, out.contains("Error 2: Invalid index number."));
	}

	@Test
	public void firmwareOtherThan3800IsNotRevisionedUp() throws Exception {
		String out = run(new String[0], "Please select NWG index number: ", "index of 127.0.0.3", "Press return key. ", "");
		assertTrue(out, out.contains("Error 9: This version is not supported."));
		assertTrue(out, out.contains("Selected NWG's version is V4.305."));
		assertTrue(out, !out.contains("Please wait..."));
	}
}
