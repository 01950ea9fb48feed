import java.util.Vector;

import se.sics.isl.transport.Transportable;
import se.sics.tasim.aw.Message;
import se.sics.tasim.props.BOMBundle;
import se.sics.tasim.props.ComponentCatalog;
import se.sics.tasim.props.InventoryStatus;
import se.sics.tasim.props.SimulationStatus;
import se.sics.tasim.props.StartInfo;

/**
 * A small game for the tests: components 100-109 (base price 1000; component 0 from suppliers s0
 * and s1, component c from sc alone), computers 1-16 of four components, 4 cycles each.
 */
public class TestGame
{
    public TACAgent agent;

    /** An agent that has received the game's settings, as the server sends them. */
    public TestGame(int secondsPerDay, int numberOfDays) throws Exception
    {
	agent = new TACAgent();
	agent.simulationSetup();
	StartInfo info = new StartInfo(1, secondsPerDay, numberOfDays);
	info.setAttribute("factory.address", "factory");
	info.setAttribute("bank.interestRate", "10");
	info.setAttribute("bank.depositInterestRate", "5");
	info.setAttribute("factory.capacity", "2000");
	info.setAttribute("factory.storageCost", "50");
	info.setAttribute("customer.daysBeforeVoid", "5");
	send("server", info);
	send("server", bom());
	send("server", catalog());
    }

    public void send(String sender, Transportable content)
    {
	agent.messageReceived(new Message(sender, agent.getName(), content));
    }

    /** Ends the day with its SimulationStatus and returns what the agent sent. */
    public Vector day(int date)
    {
	send("server", new SimulationStatus(date));
	return agent.takeSentMessages();
    }

    public static BOMBundle bom()
    {
	BOMBundle bom = new BOMBundle();
	for (int p = 0; p < 16; p++)
	{
	    bom.addBOM(p + 1, new int[] { 100 + p / 4, 104 + p % 2, 106 + p / 2 % 2, 108 + p / 8 }, 4);
	}
	return bom;
    }

    public static ComponentCatalog catalog()
    {
	ComponentCatalog catalog = new ComponentCatalog();
	catalog.addProduct(100, 1000, new String[] { "s0", "s1" });
	for (int c = 1; c < 10; c++)
	{
	    catalog.addProduct(100 + c, 1000, new String[] { "s" + c });
	}
	return catalog;
    }

    /** The settings that the agent above makes of those messages. */
    public static GameSettings settings()
    {
	GameSettings settings = new GameSettings();
	settings.bom = bom();
	settings.catalog = catalog();
	settings.factoryName = "factory";
	settings.factoryCapacity = 2000;
	settings.daysBeforeVoid = 5;
	settings.secondsPerDay = 5;
	settings.numberOfDays = 220;
	return settings;
    }

    /** The given stock of every component. */
    public static InventoryStatus components(int quantity)
    {
	InventoryStatus inventory = new InventoryStatus();
	for (int c = 0; c < 10; c++)
	{
	    inventory.addInventory(100 + c, quantity);
	}
	return inventory;
    }

    /** The first message of the given class to the given recipient, or null. */
    public static Message find(Vector sent, Class type, String recipient)
    {
	for (int i = 0; i < sent.size(); i++)
	{
	    Message message = (Message) sent.get(i);
	    if (type.isInstance(message.getContent()) && recipient.equals(message.getReceiver())) return message;
	}
	return null;
    }
}
