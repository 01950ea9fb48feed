/*
 * Tests SimpleSupplyManager after an AgentInfo morning with the same stock of every component.
 * respondToSupplierOffers runs before sendRFQsToSuppliers in each test, as it is the call that
 * allocates newComponentDeliveries.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import se.sics.tasim.props.OrderBundle;
import se.sics.tasim.props.RFQBundle;

public class SimpleSupplyManagerTest
{
    private GameSettings settings = TestGame.settings();
    private AgentInfo agentInfo = new AgentInfo();
    private DailyActions actions = new DailyActions();
    private SimpleSupplyManager manager = new SimpleSupplyManager();

    /** Starts the given day with the given stock of every component, as TACAgent does. */
    private DailyInfo morning(int date, int stock)
    {
	DailyInfo day = new DailyInfo();
	day.date = date;
	day.inventory = TestGame.components(stock);
	agentInfo.morningUpdate(day, settings);
	return day;
    }

    private static OfferInfo offer(int offerID, int component, int price, int dueDate, String supplier)
    {
	// Each offer is for 300 units of component id 100 plus component, and its RFQ names the
	// supplier.
	RFQInfo rfq = new RFQInfo(offerID, 100 + component, 300, dueDate, 0, 0, supplier);
	return new OfferInfo(offerID, 300, dueDate, price, rfq, component);
    }

    @Test
    public void ordersOffersAtMostTheBasePrice()
    {
	// An offer at exactly the base price of 1000 is ordered and one at 1001 is not, so only the
	// first offer's 300 units are booked, on day 8.
	DailyInfo day = morning(3, 0);
	agentInfo.components.todaysOffers.add(offer(1, 2, 1000, 8, "s2"));
	agentInfo.components.todaysOffers.add(offer(2, 2, 1001, 9, "s2"));
	manager.respondToSupplierOffers(settings, day, agentInfo, actions);

	assertEquals(1, actions.messages.size());
	assertEquals("s2", actions.messageRecipients.get(0));
	OrderBundle orders = (OrderBundle) actions.messages.get(0);
	assertEquals(1, orders.size());
	assertEquals(1, orders.getOfferID(0));
	assertEquals(300, agentInfo.newComponentDeliveries[2][8]);
	assertEquals(0, agentInfo.newComponentDeliveries[2][9]);
    }

    @Test
    public void asksForTheReserveLessTheFreeStock()
    {
	DailyInfo day = morning(3, 150);
	manager.respondToSupplierOffers(settings, day, agentInfo, actions);
	// Worked example: 150 in stock, plus 20 expected and 10 newly ordered, less 40 used on day 3,
	// leaves 140 free by day 8, so 200 - 140 = 60 is asked for; the use on day 9 falls after the
	// due date and is left out.
	agentInfo.components.expectedDeliveries[5][8] = 20;
	agentInfo.newComponentDeliveries[5][6] = 10;
	agentInfo.projectedComponentUse[5][3] = 40;
	agentInfo.projectedComponentUse[5][9] = 1000; // after the due date
	manager.sendRFQsToSuppliers(settings, day, agentInfo, actions);

	RFQBundle rfqs = (RFQBundle) actions.supplyTable.get("s5");
	assertEquals(1, rfqs.size());
	assertEquals(105, rfqs.getProductID(0));
	assertEquals(200 - (150 + 20 + 10 - 40), rfqs.getQuantity(0));
	// Due date is today, day 3, plus the lead time of 5.
	assertEquals(8, rfqs.getDueDate(0));
    }

    @Test
    public void asksTheSupplierWithTheLowerEstimatedPrice()
    {
	DailyInfo day = morning(3, 0);
	manager.respondToSupplierOffers(settings, day, agentInfo, actions);
	manager.sendRFQsToSuppliers(settings, day, agentInfo, actions);
	// With no offers seen yet the two estimates tie, and the first supplier, s0, is asked.
	assertNotNull("a tie goes to the first", actions.supplyTable.get("s0"));

	// s0 offered at its base price: it is taken as fully committed, so dearer than s1
	Vector offers = new Vector();
	offers.add(offer(1, 0, 1000, 8, "s0"));
	agentInfo.components.supplierModel[0][0].update(3, offers);
	actions = new DailyActions();
	manager.sendRFQsToSuppliers(settings, day, agentInfo, actions);
	assertNull(actions.supplyTable.get("s0"));
	// Component 0 is then asked of s1, as product 100.
	assertEquals(100, ((RFQBundle) actions.supplyTable.get("s1")).getProductID(0));
    }

    @Test
    public void asksNothingDueAfterTheLastDay()
    {
	// Day 215 plus the lead time of 5 gives 220, which is not below the 220 game days, so no RFQ
	// is made.
	DailyInfo day = morning(215, 0);
	manager.respondToSupplierOffers(settings, day, agentInfo, actions);
	manager.sendRFQsToSuppliers(settings, day, agentInfo, actions);
	assertTrue(actions.supplyTable.isEmpty());
    }
}
