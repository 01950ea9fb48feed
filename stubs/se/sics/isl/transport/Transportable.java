// Stand-in for the game server's client library, which no registry serves: only what the agent calls.
package se.sics.isl.transport;

/** Marks a message content that can be sent between the agent and the game server. */
public interface Transportable
{
}
