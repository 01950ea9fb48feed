// Stand-in for the game server's client library, which no registry serves: only what the agent calls.
// With no server to send to, sent messages are kept until the program running the agent takes them.
package se.sics.tasim.aw;

import java.util.Vector;

import se.sics.isl.transport.Transportable;

public abstract class Agent
{
    private Vector timeListeners = new Vector();
    private Vector sentMessages = new Vector();

    protected abstract void simulationSetup();

    protected abstract void simulationFinished();

    protected abstract void messageReceived(Message message);

    /** The agent is named after its class. */
    public String getName()
    {
	return getClass().getName();
    }

    public void addTimeListener(TimeListener listener)
    {
	timeListeners.add(listener);
    }

    public void removeTimeListener(TimeListener listener)
    {
	timeListeners.remove(listener);
    }

    protected void sendMessage(String receiver, Transportable content)
    {
	sentMessages.add(new Message(getName(), receiver, content));
    }

    /** Returns the messages sent since the last call, oldest first, and forgets them. */
    public Vector takeSentMessages()
    {
	Vector sent = sentMessages;
	sentMessages = new Vector();
	return sent;
    }
}
