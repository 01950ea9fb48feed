/*
 * Tests SupplierModel's price estimate and its spare-offer count against fixed numbers, using
 * single offers for 3000 of component 104.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import se.sics.tasim.props.MarketReport;

public class SupplierModelTest
{
    private static Vector offerAt(int price, int dueDate, String supplier)
    {
	RFQInfo rfq = new RFQInfo(1, 104, 3000, dueDate, 0, 0, supplier);
	Vector offers = new Vector();
	offers.add(new OfferInfo(1, 3000, dueDate, price, rfq, 4));
	return offers;
    }

    @Test
    public void calculatePriceFollowsTheWorkedExample()
    {
	SupplierModel model = new SupplierModel(4, 104, "worked", 1000);
	MarketReport report = new MarketReport();
	report.addSupplierCapacity("worked", 104, 500);
	model.processMarketReport(report);
	model.update(0, offerAt(750, 10, "worked"));

	// An offer at 750 due on day 10 sets the estimate for day 10; day 1 gets an infinite price.
	assertEquals(750.0, model.calculatePrice(10, 0), 1e-9);
	assertEquals(Double.POSITIVE_INFINITY, model.calculatePrice(1, 0), 0);
    }

    @Test
    public void spareOffersEndWithReputationBelowOne()
    {
	SupplierModel model = new SupplierModel(4, 104, "reputed", 1000);
	// Before any offer, spare offers equal 2000 / 0.45 - 2000, about 2444.4.
	assertEquals(2000 / 0.45 - 2000, model.getSpareOffers(), 1e-6);

	// 3000 offered and nothing ordered: 2100 / 5100 is below 0.45
	model.updateReputation(new Vector(), offerAt(800, 10, "reputed"));
	assertEquals(0.0, model.getSpareOffers(), 0);
    }
}
