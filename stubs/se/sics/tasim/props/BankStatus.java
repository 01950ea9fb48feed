// Stand-in for the game server's client library, which no registry serves: only what the agent calls.
package se.sics.tasim.props;

import se.sics.isl.transport.Transportable;

/** The agent reads nothing from it. */
public class BankStatus implements Transportable
{
}
