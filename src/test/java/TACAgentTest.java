/*
 * Tests TACAgent as a whole through TestGame, which passes messages in, runs a day and returns
 * what the agent sent, and, in two tests, by calling the agent's day steps and AgentInfo directly.
 * The tests check which messages go to whom, that a day which fails or runs past its limit sends
 * nothing, and that the next day still works.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import se.sics.tasim.aw.Message;
import se.sics.tasim.props.DeliveryNotice;
import se.sics.tasim.props.DeliverySchedule;
import se.sics.tasim.props.InventoryStatus;
import se.sics.tasim.props.OfferBundle;
import se.sics.tasim.props.OrderBundle;
import se.sics.tasim.props.ProductionSchedule;
import se.sics.tasim.props.RFQBundle;

public class TACAgentTest
{
    private static RFQBundle customerRFQ(int product, int quantity, int dueDate, int reservePrice)
    {
	RFQBundle rfqs = new RFQBundle();
	rfqs.addRFQ(500, product, quantity, dueDate, reservePrice, 100);
	return rfqs;
    }

    @Test
    public void setsUpAndPlaysADay() throws Exception
    {
	TestGame game = new TestGame(5, 220);
	// On day 0, with no stock or customer RFQs, the agent only sends RFQs, all to supplier names
	// starting with "s".
	Vector sent = game.day(0);
	assertFalse(sent.isEmpty());
	for (int i = 0; i < sent.size(); i++)
	{
	    Message message = (Message) sent.get(i);
	    assertTrue(message.getContent() instanceof RFQBundle);
	    assertTrue(message.getReceiver().startsWith("s"));
	}

	// Messages given before day(1) count as that day's messages.
	game.send("customer", customerRFQ(1, 5, 6, 3000));
	game.send("factory", TestGame.components(100));
	sent = game.day(1);
	OfferBundle offers = (OfferBundle) TestGame.find(sent, OfferBundle.class, "customer").getContent();
	assertEquals(1, offers.size());
	assertEquals(500, offers.getRFQID(0));
	assertNotNull(TestGame.find(sent, ProductionSchedule.class, "factory"));
	assertNotNull(TestGame.find(sent, DeliverySchedule.class, "factory"));
	assertNotNull(TestGame.find(sent, RFQBundle.class, "s0"));
    }

    @Test
    public void ordersTheOffersThatAnswerItsRFQs() throws Exception
    {
	TestGame game = new TestGame(5, 220);
	RFQBundle rfqs = (RFQBundle) TestGame.find(game.day(0), RFQBundle.class, "s1").getContent();
	OfferBundle offers = new OfferBundle();
	for (int i = 0; i < rfqs.size(); i++)
	{
	    // One offer per RFQ, at 800, echoing the RFQ's due date and quantity.
	    offers.addOffer(900 + i, rfqs.getRFQID(i), 800, rfqs.getDueDate(i), rfqs.getQuantity(i));
	}
	game.send("s1", offers);

	OrderBundle orders = (OrderBundle) TestGame.find(game.day(1), OrderBundle.class, "s1").getContent();
	// The next day every offer is ordered, in the order the offers came.
	assertEquals(rfqs.size(), orders.size());
	for (int i = 0; i < orders.size(); i++)
	{
	    assertEquals(900 + i, orders.getOfferID(i));
	}
    }

    @Test
    public void namedAgentRunsADayAndSendsNothing() throws Exception
    {
	TACAgent agent = new TACAgent("tester");
	agent.simulationSetup();
	agent.setGameSettings(TestGame.settings());
	DailyInfo day = new DailyInfo();
	day.date = 1;
	day.inventory = TestGame.components(100);
	day.customerRFQs = customerRFQ(1, 5, 6, 3000);
	day.customerName = "customer";
	agent.morningUpdate(day);
	agent.startDay();
	// startDay with these settings leaves nothing in takeSentMessages.
	assertTrue(agent.takeSentMessages().isEmpty());
    }

    @Test
    public void dailySummaryShowsInventoryAndRequests()
    {
	AgentInfo agentInfo = new AgentInfo();
	DailyInfo day = new DailyInfo();
	day.inventory = new InventoryStatus();
	day.inventory.addInventory(103, 42);
	day.inventory.addInventory(2, 7);
	day.customerRFQs = customerRFQ(3, 9, 8, 3000);
	agentInfo.morningUpdate(day, TestGame.settings());

	String summary = agentInfo.getDailySummary();
	// Component rows have six fields and computer rows twelve.
	assertEquals("103 0 42 0 0 0", row(summary, "103"));
	// computer, rfqs, offers, avg offer, orders, avg order, high, low, inventory, ...
	assertEquals("2 0 0 0 0 0 0 0 7 0 0 0", row(summary, "2"));
	assertEquals("3 9 0 0 0 0 0 0 0 0 0 0", row(summary, "3"));
    }

    /**
     * Returns the first summary line whose first field is the given one, with runs of spaces
     * squeezed to one, or null.
     */
    private static String row(String summary, String first)
    {
	String[] lines = summary.split("\n");
	for (int i = 0; i < lines.length; i++)
	{
	    String row = lines[i].trim().replaceAll(" +", " ");
	    if (row.startsWith(first + " ")) return row;
	}
	return null;
    }

    @Test
    public void lastDayRunsNothing() throws Exception
    {
	// on day 219 the demand manager rests, so only the supply manager could send
	TestGame game = new TestGame(5, 219);
	RFQBundle rfqs = (RFQBundle) TestGame.find(game.day(0), RFQBundle.class, "s1").getContent();
	OfferBundle offers = new OfferBundle();
	offers.addOffer(900, rfqs.getRFQID(0), 800, rfqs.getDueDate(0), rfqs.getQuantity(0));
	game.send("s1", offers);
	// Day 219 sends nothing, even with a supplier offer waiting.
	assertTrue(game.day(219).isEmpty());
    }

    @Test
    public void failingDayLeavesNothingForTheNext() throws Exception
    {
	TestGame game = new TestGame(5, 220);
	game.day(0);
	DeliveryNotice unknown = new DeliveryNotice();
	unknown.addDelivery(1, 110, 10);
	game.send("factory", unknown);
	game.send("customer", customerRFQ(1, 5, 6, 3000));
	// A delivery for product 110 makes day 1 send nothing at all.
	assertTrue(game.day(1).isEmpty());

	Vector sent = game.day(2);
	assertNotNull(TestGame.find(sent, ProductionSchedule.class, "factory"));
	// Day 2 produces again, but day 1's customer RFQ does not carry over into an offer.
	assertNull(TestGame.find(sent, OfferBundle.class, "customer"));
    }

    @Test
    public void dayOverTheTimeLimitSendsNothing() throws Exception
    {
	// With -1 as the first argument, day 0 sends nothing.
	assertTrue(new TestGame(-1, 220).day(0).isEmpty());
    }
}
