/* Stand-in for ProtocolLib (stubs/): what a player did to an entity. */
package com.comphenix.protocol.wrappers;

public class EnumWrappers {

	public enum EntityUseAction {
		INTERACT, ATTACK, INTERACT_AT
	}
}
