/*
 * Starts the stand-in server (stubs/) in a temporary plugins folder, loads the plugin from the test
 * classpath's plugin.yml as the server loads a jar, and drives it with console lines.
 */
package com.telbevio.repairman.main;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.junit.jupiter.api.io.TempDir;

abstract class ServerTest {

	@TempDir
	File folder;
	Server server;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	/** Writes config.yml first unless config is null; with vault the server has Vault and an economy. Gives the start's output. */
	String start(String config, boolean vault) throws Exception {
		if(config != null) {
			write("config.yml", config);
		}
		printed.reset();
		server = new Server(folder, new PrintStream(printed, true, "UTF-8"), vault);
		server.load(getClass().getClassLoader());
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Gives what the console lines printed. */
	String run(String... lines) throws Exception {
		printed.reset();
		for(String line : lines) {
			server.console(line);
		}
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	File file(String name) {
		return new File(folder, "repairman/" + name);
	}

	String read(String name) throws Exception {
		return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
	}

	void write(String name, String text) throws Exception {
		file(name).getParentFile().mkdirs();
		Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** The id of the last repairman in world "world" in repairman.yml. */
	int id() throws Exception {
		Matcher m = Pattern.compile(":(\\d+):world").matcher(read("repairman.yml"));
		int id = -1;
		while(m.find()) {
			id = Integer.parseInt(m.group(1));
		}
		return id;
	}

	static void assertContains(String part, String text) {
		assertTrue(text.contains(part), () -> "'" + part + "' not in:\n" + text);
	}
}
