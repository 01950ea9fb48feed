// Stand-in for the game server's client library, which no registry serves: only what the agent calls.
package se.sics.tasim.aw;

import se.sics.isl.transport.Transportable;

public class Message
{
    private String sender;
    private String receiver;
    private Transportable content;

    public Message(String sender, String receiver, Transportable content)
    {
	this.sender = sender;
	this.receiver = receiver;
	this.content = content;
    }

    public String getSender()
    {
	return sender;
    }

    public String getReceiver()
    {
	return receiver;
    }

    public Transportable getContent()
    {
	return content;
    }
}
