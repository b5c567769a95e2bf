/* Stand-in for ProtocolLib (stubs/): a listener's priority. */
package com.comphenix.protocol.events;

public enum ListenerPriority {
	NORMAL
}
