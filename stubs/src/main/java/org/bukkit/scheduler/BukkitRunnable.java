/* Stand-in for the Bukkit API (stubs/): a task that the stand-in server runs when its tick comes. */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	private long next, period;
	private boolean cancelled;

	/** First run delay ticks from now, then every period ticks. */
	public void runTaskTimer(Plugin plugin, long delay, long period) {
		this.next = Bukkit.getServer().ticks + delay;
		this.period = period;
		Bukkit.getServer().schedule(this);
	}

	public void runTaskLater(Plugin plugin, long delay) {
		runTaskTimer(plugin, delay, 0);
	}

	public void cancel() {
		this.cancelled = true;
	}

	/** The stand-in server's part: runs the task if it is due at this tick; false once it is done or cancelled. */
	public boolean tick(long now) {
		if(!cancelled && now >= next) {
			run();
			next += period;
			cancelled |= period == 0;
		}
		return !cancelled;
	}
}
