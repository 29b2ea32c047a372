/*
 * Writes a properties file into a temporary folder and checks that Stibbons reads its keys, that
 * command-line options override them, and that an unknown key or a missing file throws.
 */
package ws.y10k.stibbons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Configuration read from a file and the command line, as Worblehat joins them.
 */
public class StibbonsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void commandLineOverridesFileUnderLongName() throws Exception {
		File file = folder.newFile("config.properties");
		Files.writeString(file.toPath(), "port = 1000\nclass = a.Model\n");
		Stibbons conf = new Stibbons(file.getPath());
		conf.addOption("p", "port", true, "Local port to use");
		// With no long name the value is looked up under the short name x.
		conf.addOption("x", null, true, "Short name only");
		conf.setParser(Parsers.POSIX);
		conf.loadArguments(new String[] { "-p", "2000", "-x", "9" });
		// The file sets port to 1000; -p 2000 on the command line wins and is found under the long
		// name port.
		assertEquals("2000", conf.get("port"));
		assertEquals("9", conf.get("x"));
		// Keys that no option touches keep their value from the file.
		assertEquals("a.Model", conf.get("class"));
		assertEquals("Key host was not found",
				assertThrows(ConfigurationKeyNotFoundException.class, () -> conf.get("host")).getMessage());
	}

	@Test
	public void missingFileThrows() {
		assertThrows(FileNotFoundException.class, () -> new Stibbons(folder.getRoot() + "/none.properties"));
	}

}
