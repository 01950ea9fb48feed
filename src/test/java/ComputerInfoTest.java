/*
 * Tests ComputerInfo's tracking of customer orders and market prices. Each test runs morningUpdate
 * on a DailyInfo with only date and the parts it needs set, and eveningUpdate on the offers it
 * sent, so that a later customer order can name them.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import se.sics.tasim.props.OfferBundle;
import se.sics.tasim.props.OrderBundle;
import se.sics.tasim.props.PriceReport;
import se.sics.tasim.props.RFQBundle;

public class ComputerInfoTest
{
    private ComputerInfo computers = new ComputerInfo(TestGame.settings());

    private DailyInfo morning(int date)
    {
	DailyInfo day = new DailyInfo();
	day.date = date;
	return day;
    }

    @Test
    public void orderIsVoidedOnceOverdueByDaysBeforeVoid()
    {
	DailyInfo day = morning(5);
	day.customerRFQs = new RFQBundle();
	day.customerRFQs.addRFQ(1, 1, 5, 10, 3000, 0);
	computers.morningUpdate(day);
	DailyActions actions = new DailyActions();
	OfferBundle offers = new OfferBundle();
	offers.addOffer(20, 1, 2500, 10, 5);
	actions.addMessage("customer", offers);
	computers.eveningUpdate(5, actions);
	day = morning(6);
	day.customerOrders = new OrderBundle();
	day.customerOrders.addOrder(30, 20);
	computers.morningUpdate(day);
	// totalOrders is indexed by computer id less 1, so computer 1 is cell 0.
	assertEquals(5, computers.totalOrders[0]);

	// due on day 10, with 5 days before void
	computers.morningUpdate(morning(13));
	assertNotNull(computers.orderTable.get(new Integer(30)));
	// The order is still held on day 13 and gone on day 14.
	computers.morningUpdate(morning(14));
	assertNull(computers.orderTable.get(new Integer(30)));
	assertEquals(0, computers.totalOrders[0]);
    }

    @Test
    public void zeroPriceFallsBackToTheDayBefore()
    {
	DailyInfo day = morning(2);
	day.priceReport = new PriceReport();
	day.priceReport.addPrices(1, 1500, 1800);
	computers.morningUpdate(day);
	day = morning(3);
	day.priceReport = new PriceReport();
	day.priceReport.addPrices(1, 0, 0);
	computers.morningUpdate(day);

	// A report of 0 for both prices keeps day 2's prices for day 3; the table is indexed by
	// computer id less 1, then by date.
	assertEquals(1500, computers.lowPrice[0][3]);
	assertEquals(1800, computers.highPrice[0][3]);
    }
}
