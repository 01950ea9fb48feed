/*
 * Tests ComponentInfo by feeding it hand-built mornings and evenings: morningUpdate takes offers
 * and delivery notices in a DailyInfo, and eveningUpdate takes the RFQs in the supplyTable and the
 * orders in the messages of a DailyActions. Each test first asks s3 for a quote on day 0, so that
 * the later offers answer a known RFQ 1.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import se.sics.tasim.props.DeliveryNotice;
import se.sics.tasim.props.OfferBundle;
import se.sics.tasim.props.OrderBundle;
import se.sics.tasim.props.RFQBundle;

public class ComponentInfoTest
{
    private ComponentInfo components = new ComponentInfo(TestGame.settings());

    private void morning(int date, OfferBundle offers, DeliveryNotice delivery)
    {
	DailyInfo day = new DailyInfo();
	day.date = date;
	if (offers != null) day.addSupplierOffer(offers, "s3");
	if (delivery != null) day.addDeliveryNotice(delivery);
	// Offers are always given as coming from s3, though addSupplierOffer drops the sender.
	components.morningUpdate(day);
    }

    /** Day 0: asks s3 for 100 of component 3 (id 103) by day 5, as RFQ 1. */
    private void askForQuote()
    {
	morning(0, null, null);
	DailyActions actions = new DailyActions();
	RFQBundle rfqs = new RFQBundle();
	rfqs.addRFQ(1, 103, 100, 5, 0, 0);
	actions.supplyTable.put("s3", rfqs);
	components.eveningUpdate(0, actions);
    }

    @Test
    public void deliveryClosesTheOrder()
    {
	askForQuote();
	OfferBundle offers = new OfferBundle();
	offers.addOffer(50, 1, 900, 5, 100);
	morning(1, offers, null);
	DailyActions actions = new DailyActions();
	OrderBundle orders = new OrderBundle();
	orders.addOrder(70, 50);
	actions.addMessage("s3", orders);
	components.eveningUpdate(1, actions);
	// orderedTotal is indexed by component id less 100, so component 103 is cell 3.
	assertEquals(100, components.orderedTotal[3]);
	morning(2, null, null);
	assertEquals(100, components.expectedDeliveries[3][5]);

	DeliveryNotice delivery = new DeliveryNotice();
	delivery.addDelivery(70, 103, 100);
	morning(5, null, delivery);
	assertEquals(0, components.orderedTotal[3]);
	assertTrue(components.currentOrders[3].isEmpty());
	assertEquals(100, components.getTomorrowsInventoryCopy()[3]);
	// an open order would be expected tomorrow
	assertEquals(0, components.expectedDeliveries[3][6]);
    }

    @Test
    public void secondOfferForAnRFQIsTheAlternative()
    {
	askForQuote();
	OfferBundle offers = new OfferBundle();
	offers.addOffer(50, 1, 900, 5, 60);
	// Both offers answer RFQ 1; the first is kept in todaysOffers and the second is attached to it
	// as its alternative.
	offers.addOffer(51, 1, 900, 8, 100);
	morning(1, offers, null);

	assertEquals(1, components.todaysOffers.size());
	OfferInfo offer = (OfferInfo) components.todaysOffers.get(0);
	assertEquals(50, offer.offerID);
	assertEquals(3, offer.index);
	assertEquals(51, offer.alternative.offerID);
    }
}
