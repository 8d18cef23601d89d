/*
 * Each test writes command files into a fresh server folder and launches org.bukkit.Server from
 * the stubs there as a separate JVM. It then types console and player lines into that JVM's
 * standard input and compares everything printed, errors included, with the expected text. A
 * player's lines arrive tagged [to NAME] and console lines untagged. An action that dispatches a
 * command shows as Unknown command, because that text is not a registered command.
 */
package com.bradelia.comfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Starts the stand-in server in a new folder, with ComFile's plugin.yml on its class path, and reads what it prints. */
public class ComFileTest {

	/**
	 * Uses every action key and a 60-second cooldown, and each message repeats its own key and
	 * both placeholders, so the output shows which actions ran, for whom, and whether %player% and
	 * %target% were filled in.
	 */
	private static final String HEAL = """
			Cooldown: 60
			playerMessage: [playerMessage &a%player% %target%]
			asConsole: [asConsole %player% %target%]
			asPlayer: [asPlayer %player% %target%]
			permMessage:
			  Permission: comfile.admin
			  Message: [permMessage %player% %target%]
			allMessage: [allMessage %player% %target%]
			targetMessage: [targetMessage %player% %target%]
			asTarget: [asTarget %player% %target%]
			""";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Files.writeString does not create missing parent folders, hence the mkdirs call; an existing
	 * commands folder also keeps the plug-in off its first-enable path.
	 */
	private void command(String name, String yaml) throws IOException {
		File file = new File(folder.getRoot(), "plugins/ComFile/commands/" + name + ".yml");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), yaml);
	}

	/**
	 * The child JVM reuses this test's class path, so it finds ComFile's classes, its plugin.yml
	 * and the stubs; relative plugins paths resolve inside the temporary root.
	 */
	private Process start() throws IOException {
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"org.bukkit.Server").directory(folder.getRoot()).redirectErrorStream(true).start();
	}

	/**
	 * Closing standard input ends the server's read loop after the last line, even one without a
	 * trailing newline, so readAllBytes returns only once the process has closed its output.
	 */
	private String type(Process server, String... lines) throws IOException {
		try (OutputStream in = server.getOutputStream()) {
			in.write(String.join("\n", lines).getBytes());
		}
		return new String(server.getInputStream().readAllBytes());
	}

	private String run(String... lines) throws IOException {
		return type(start(), lines);
	}

	@Test
	public void firstEnableCreatesTheCommandsFolderAndConfig() throws IOException {
		// With no commands folder and no input, the first-enable line is the only output.
		assertEquals("[ComFile] Enabling for the first time. Creating commands folder. Read the config for instructions.\n", run());
		assertTrue(new File(folder.getRoot(), "plugins/ComFile/commands").isDirectory());
		assertTrue(new File(folder.getRoot(), "plugins/ComFile/config.yml").isFile());
	}

	@Test
	public void eachFileBecomesACommandUnderItsNameAndAliases() throws IOException {
		// The alias h reaches the same file, so heal and h each print the asConsole result.
		command("heal", "Aliases: [h]\nasConsole: [healed]\n");
		command("spawn", "asConsole: [spawned]\n");
		assertEquals("""
				[ComFile] Enabled... 2 commands loaded.
				Unknown command: healed
				Unknown command: healed
				Unknown command: spawned
				""", run("heal", "h", "spawn"));
	}

	@Test
	public void comfileShowsTheVersionToTheConsoleAndOperators() throws IOException {
		// The console may always run comfile, but Alex gets the version only after op, because the
		// stub's hasPermission is true only for operators; reload prints Invalid usage for both.
		assertEquals("""
				[ComFile] Enabling for the first time. Creating commands folder. Read the config for instructions.
				[ComFile] Running version 1.2
				[ComFile] Invalid usage
				[to Alex] You dont have permission
				[to Alex] [ComFile] Running version 1.2
				[to Alex] [ComFile] Invalid usage
				""", run("comfile", "comfile reload", "join Alex", "Alex: /comfile", "op Alex", "Alex: /comfile", "Alex: /comfile reload"));
	}

	@Test
	public void loadRegistersAFileAddedAfterTheStart() throws IOException {
		new File(folder.getRoot(), "plugins/ComFile/commands").mkdirs();
		Process server = start();
		server.getInputStream().read(); // the plug-in is enabled once it prints
		command("heal", "asConsole: [healed]\n");
		// The byte consumed by read() was the opening bracket, so the expected text starts at
		// ComFile]; heal stays unknown until comfile load registers the file written after
		// enabling.
		assertEquals("""
				ComFile] Enabled... 0 commands loaded.
				Unknown command: heal
				[ComFile] nope.yml does not exist!
				[to Alex] [ComFile] nope.yml does not exist!
				[ComFile] heal Command Loaded Successfully
				Unknown command: healed
				""", type(server, "heal", "comfile load nope", "join Alex", "op Alex", "Alex: /comfile load nope", "comfile load heal",
				"heal"));
	}

	@Test
	public void aPlayerRunsACommandWithItsPermissionAndCooldown() throws IOException {
		command("heal", HEAL);
		// As a non-operator, Alex lacks fly.use and comfile.admin; Alex's cooldown does not hold
		// back Bob's first heal, and two arguments give Improper Usage.
		command("fly", "Permission: fly.use\nplayerMessage: [flying]\n");
		// within the millisecond of the first use, 60 seconds are left
		assertEquals("""
				[ComFile] Enabled... 2 commands loaded.
				[to Alex] You dont have permission.
				[to Bob] flying
				[to Alex] playerMessage Alex %target%
				Unknown command: asConsole Alex %target%
				[to Alex] Unknown command: asPlayer Alex %target%
				[to Bob] permMessage Alex %target%
				[to Alex] Choose a target Player.
				[to Alex] allMessage Alex %target%
				[to Bob] allMessage Alex %target%
				[to Alex] You must wait 59 seconds.
				[to Bob] playerMessage Bob %target%
				Unknown command: asConsole Bob %target%
				[to Bob] Unknown command: asPlayer Bob %target%
				[to Bob] permMessage Bob %target%
				[to Bob] Choose a target Player.
				[to Alex] allMessage Bob %target%
				[to Bob] allMessage Bob %target%
				[to Bob] Improper Usage.
				""", run("join Alex", "join Bob", "op Bob", "Alex: /fly", "Bob: /fly", "Alex: /heal", "Alex: /heal", "Bob: /heal",
				"Bob: /heal a b").replace("wait 60 ", "wait 59 "));
	}

	@Test
	public void aPlayerRunsACommandOnAnOnlineTarget() throws IOException {
		// With an online target, the target actions print first, and %target% becomes Bob in every
		// message.
		command("heal", HEAL);
		assertEquals("""
				[ComFile] Enabled... 1 commands loaded.
				[to Bob] targetMessage Alex Bob
				[to Bob] Unknown command: asTarget Alex Bob
				[to Alex] playerMessage Alex Bob
				Unknown command: asConsole Alex Bob
				[to Alex] Unknown command: asPlayer Alex Bob
				[to Bob] permMessage Alex Bob
				[to Alex] allMessage Alex Bob
				[to Bob] allMessage Alex Bob
				""", run("join Alex", "join Bob", "op Bob", "Alex: /heal Bob"));
	}

	@Test
	public void theConsoleRunsACommand() throws IOException {
		// From the console, %player% stays unreplaced and player-only actions are reported as
		// skipped; one argument makes Alex the target, while two arguments are refused.
		command("heal", HEAL);
		assertEquals("""
				[ComFile] Enabled... 1 commands loaded.
				[ComFile] playerMessage not sent because the console is not a player!
				[ComFile] asPlayer not run because the console is not a player!
				Unknown command: asConsole %player% %target%
				[to Alex] permMessage %player% %target%
				[to Alex] allMessage %player% %target%
				[ComFile] Target actions not sent because you did not specify a player.
				[ComFile] playerMessage not sent because the console is not a player!
				[ComFile] asPlayer not run because the console is not a player!
				Unknown command: asConsole %player% Alex
				[to Alex] targetMessage %player% Alex
				[to Alex] Unknown command: asTarget %player% Alex
				[to Alex] permMessage %player% Alex
				[to Alex] allMessage %player% Alex
				[ComFile] Too many arguements.
				""", run("join Alex", "op Alex", "heal", "heal Alex", "heal Alex Bob"));
	}

	@Test
	public void aTargetWhoIsNotOnlineEndsTheCommand() throws IOException {
		// An offline target stops the command before any action runs, asConsole included, and the
		// notice goes to whoever sent the command.
		command("heal", HEAL);
		command("greet", "asConsole: [hello %target%]\nallMessage: [hello %target%]\n");
		assertEquals("""
				[ComFile] Enabled... 2 commands loaded.
				[ComFile] Bob is not online!
				[ComFile] Bob is not online!
				[to Alex] Bob is not online!
				""", run("heal Bob", "greet Bob", "join Alex", "Alex: /greet Bob"));
	}
}
