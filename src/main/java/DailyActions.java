import java.util.Hashtable;
import java.util.Vector;

import se.sics.isl.transport.Transportable;

/**
 * The messages the agent sends at the end of one day.
 */
public class DailyActions
{
    public Vector messages = new Vector(); // of Transportable
    public Vector messageRecipients = new Vector(); // of String, one per message

    public Hashtable supplyTable = new Hashtable(); // supplier name -> RFQBundle for that supplier

    public void addMessage(String recipient, Transportable content)
    {
        messages.add(content);
        messageRecipients.add(recipient);
    }
}
