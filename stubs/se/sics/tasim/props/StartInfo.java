// Stand-in for the game server's client library, which no registry serves: only what the agent calls.
package se.sics.tasim.props;

import java.util.Hashtable;

import se.sics.isl.transport.Transportable;

/**
 * Holds the constructor's id, seconds per day and day count, and string attributes by name; an
 * unset name reads as null.
 */
public class StartInfo implements Transportable
{
    private Hashtable attributes = new Hashtable();
    private int simulationID;
    private int secondsPerDay;
    private int numberOfDays;

    public StartInfo(int simulationID, int secondsPerDay, int numberOfDays)
    {
	this.simulationID = simulationID;
	this.secondsPerDay = secondsPerDay;
	this.numberOfDays = numberOfDays;
    }

    public void setAttribute(String name, String value)
    {
	attributes.put(name, value);
    }

    public String getAttribute(String name)
    {
	return (String) attributes.get(name);
    }

    public int getSecondsPerDay()
    {
	return secondsPerDay;
    }

    public int getNumberOfDays()
    {
	return numberOfDays;
    }

    public int getSimulationID()
    {
	return simulationID;
    }
}
