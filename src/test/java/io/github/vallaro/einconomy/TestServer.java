/*
 * Wraps StandInServer with a fixed folder and one buffer that collects all of the server's output.
 * start, type and stop each return the text printed since the last call and then empty the buffer,
 * so each step's output is seen once. file resolves names under plugins/Einconomy, and configure
 * has to run before start so that the data folder already holds the edited config.yml.
 */
package io.github.vallaro.einconomy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.StandInServer;

/**
 * Runs the plug-in on the stand-in server in a folder, as its start does, and hands back what each
 * step printed.
 */
final class TestServer {
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final Path folder;
	private final StandInServer server;

	TestServer(Path folder) throws IOException {
		this.folder = folder;
		server = new StandInServer(folder.toFile(), new PrintStream(printed, true, StandardCharsets.UTF_8));
	}

	// Writes the jar's config.yml into the data folder before a start, each text followed by its
	// replacement.
	TestServer configure(String... replacements) throws IOException {
		Files.createDirectories(file(""));
		String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
		for (int i = 0; i < replacements.length; i += 2) {
			// replacements[i] is looked for and replacements[i + 1] put in its place; text that is
			// not found changes nothing, and an odd count throws ArrayIndexOutOfBoundsException on
			// the last pair.
			config = config.replace(replacements[i], replacements[i + 1]);
		}
		Files.writeString(file("config.yml"), config);
		return this;
	}

	String start() throws Exception {
		server.start();
		return printed();
	}

	String type(String... lines) throws Exception {
		for (String line : lines) {
			server.line(line);
		}
		return printed();
	}

	String stop() {
		server.stop();
		return printed();
	}

	Path file(String name) {
		return folder.resolve("plugins/Einconomy").resolve(name);
	}

	private String printed() {
		String text = printed.toString(StandardCharsets.UTF_8);
		// Resetting makes the next call return only newer output.
		printed.reset();
		return text;
	}
}
