// Stand-in for the game server's client library, which no registry serves: only what the agent calls.
package se.sics.tasim.aw;

public interface TimeListener
{
    public void nextTimeUnit(int date);
}
