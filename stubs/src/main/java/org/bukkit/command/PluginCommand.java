/* Stand-in for the Bukkit API (stubs/): a command from plugin.yml, with its usage line and executor. */
package org.bukkit.command;

public class PluginCommand extends Command {

	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage) {
		super(name);
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** The stand-in server's part: runs the executor and sends the usage when it returns false. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean done = executor.onCommand(sender, this, label, args);
		if(!done) {
			sender.sendMessage(usage);
		}
		return done;
	}
}
