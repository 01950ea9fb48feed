// Stand-in for the game server's client library, which no registry serves: only what the agent calls.
package se.sics.tasim.props;

import se.sics.isl.transport.Transportable;

/** Closes the messages of one day. */
public class SimulationStatus implements Transportable
{
    private int currentDate;

    public SimulationStatus(int currentDate)
    {
	this.currentDate = currentDate;
    }

    public int getCurrentDate()
    {
	return currentDate;
    }
}
