/*
 * Tests SimpleDemandManager.produceDeliverBid through AgentInfo: each call of play runs a morning
 * on given stock and customer RFQs, and the assertions read the messages left in the DailyActions.
 * State in agentInfo carries from one play to the next, so orders can be put in between.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import se.sics.tasim.props.DeliverySchedule;
import se.sics.tasim.props.InventoryStatus;
import se.sics.tasim.props.OfferBundle;
import se.sics.tasim.props.RFQBundle;

public class SimpleDemandManagerTest
{
    private GameSettings settings = TestGame.settings();
    private AgentInfo agentInfo = new AgentInfo();
    private DailyActions actions = new DailyActions();

    /** Runs the demand manager on a day with the given stock and customer RFQs. */
    private void play(int date, InventoryStatus inventory, RFQBundle rfqs)
    {
	DailyInfo day = new DailyInfo();
	day.date = date;
	day.inventory = inventory;
	day.customerRFQs = rfqs;
	day.customerName = "customer";
	agentInfo.morningUpdate(day, settings);
	// Set here because respondToSupplierOffers, which normally allocates it, is not run in these
	// tests.
	agentInfo.newComponentDeliveries = new int[10][settings.numberOfDays + 1];
	new SimpleDemandManager().produceDeliverBid(settings, day, agentInfo, actions);
    }

    /**
     * Returns the first sent message of the given type, or null when none is.
     */
    private Object sent(Class type)
    {
	for (int i = 0; i < actions.messages.size(); i++)
	{
	    if (type.isInstance(actions.messages.get(i))) return actions.messages.get(i);
	}
	return null;
    }

    private static OrderInfo order(int orderID, int product, int quantity, int dueDate)
    {
	RFQInfo rfq = new RFQInfo(orderID, product, quantity, dueDate, 3000, 0, "customer");
	// Order id and RFQ id are the same; the last OfferInfo argument is the computer id less 1.
	return new OrderInfo(new OfferInfo(orderID, quantity, dueDate, 2000, rfq, product - 1), orderID);
    }

    @Test
    public void offersTheReservePriceWhenItCanProduceInTime()
    {
	RFQBundle rfqs = new RFQBundle();
	rfqs.addRFQ(1, 1, 5, 6, 3000, 0);
	rfqs.addRFQ(2, 1, 5, 2, 3000, 0); // due tomorrow: no time to produce
	play(1, TestGame.components(100), rfqs);

	OfferBundle offers = (OfferBundle) sent(OfferBundle.class);
	assertEquals(1, offers.size());
	assertEquals(1, offers.getRFQID(0));
	// The offer is made at the RFQ's full reserve price of 3000.
	assertEquals(3000, offers.getUnitPrice(0));
	assertEquals(5, offers.getQuantity(0));
    }

    @Test
    public void deliversOrdersDueTomorrowFromStock()
    {
	// A first empty day, so that agentInfo has state before the order is put in.
	play(1, null, null);
	agentInfo.computers.orderTable.put(new Integer(9), order(9, 2, 5, 3));
	InventoryStatus inventory = new InventoryStatus();
	inventory.addInventory(2, 5);
	actions = new DailyActions();
	// Order 9 is due on day 3, and day 2's stock of 5 ships it in full.
	play(2, inventory, null);

	DeliverySchedule deliveries = (DeliverySchedule) sent(DeliverySchedule.class);
	assertEquals(1, deliveries.size());
	assertEquals(9, deliveries.getOrderID(0));
	assertEquals(5, deliveries.getQuantity(0));
    }

    @Test
    public void failedReservationGivesBackCyclesAndComponents()
    {
	// 10 computers a day, and components for 10: an order for 20 due in two days fails
	settings.factoryCapacity = 40;
	play(1, null, null);
	agentInfo.computers.orderTable.put(new Integer(9), order(9, 1, 20, 4));
	RFQBundle rfqs = new RFQBundle();
	rfqs.addRFQ(1, 1, 10, 4, 3000, 0);
	actions = new DailyActions();
	play(2, TestGame.components(10), rfqs);

	// The new RFQ for 10 still gets an offer once order 9 for 20 fails to fit.
	assertEquals(1, ((OfferBundle) sent(OfferBundle.class)).size());
    }
}
