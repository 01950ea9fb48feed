import java.util.Hashtable;
import java.util.Vector;

import se.sics.tasim.props.OrderBundle;
import se.sics.tasim.props.RFQBundle;

/*
 * SimpleSupplyManager.java
 *
 * Buys components for the demand manager's production.  It orders every supplier offer that is
 * no dearer than the catalog base price, and asks suppliers for quotes on whatever the factory
 * will be short of a few days ahead.  Simple heuristics -- see the code.
 *
 */

public class SimpleSupplyManager implements InterfaceSupplyManager {

    static final int numComponents = 10;
    static final int leadTime = 5; //days from an RFQ to the due date it asks for
    static final int reserve = 200; //free stock of each component wanted by that due date

    /**
     * Orders today's offers that answer our RFQs, one OrderBundle per supplier, and records what
     * they bring in agentInfo.newComponentDeliveries[component][due date].
     */
    public void respondToSupplierOffers(GameSettings settings, DailyInfo dayInfo, AgentInfo agentInfo, DailyActions dayActions)
    {
	agentInfo.newComponentDeliveries = new int[numComponents][settings.numberOfDays + 1];
	Hashtable orderBundles = new Hashtable(); //supplier name -> today's OrderBundle for it

	Vector offers = agentInfo.components.todaysOffers;
	for (int i=0;i<offers.size();i++)
	{
	    OfferInfo offer = (OfferInfo)offers.get(i);
	    //a smarter agent would weigh the price against the computers it can sell; this one
	    //just refuses to pay more than the base price
	    if (offer.price > agentInfo.components.basePrices[offer.index]) continue;

	    OrderBundle orders = (OrderBundle)orderBundles.get(offer.name);
	    if (orders == null)
	    {
		orders = new OrderBundle();
		orderBundles.put(offer.name, orders);
		dayActions.addMessage(offer.name, orders);
	    }
	    orders.addOrder(agentInfo.getNextID(), offer.offerID);
	    agentInfo.newComponentDeliveries[offer.index][offer.dueDate] += offer.quantity;
	}
    }

    /**
     * Runs after the demand manager, whose plan fills agentInfo.projectedComponentUse. For each
     * component short of the reserve by the due date, asks the supplier expected to be cheaper
     * for the difference; the RFQs go in dayActions.supplyTable, one RFQBundle per supplier.
     */
    public void sendRFQsToSuppliers(GameSettings settings, DailyInfo dayInfo, AgentInfo agentInfo, DailyActions dayActions)
    {
	int date = dayInfo.date;
	int dueDate = date + leadTime;
	//nothing that arrives after the game is of use
	if (dueDate >= settings.numberOfDays) return;

	for (int c=0;c<numComponents;c++)
	{
	    //free stock by the due date: tomorrow's stock, plus what arrives after today up to the
	    //due date, less what the plan uses from today to the due date
	    double free = agentInfo.tomorrowsRemainingComponents[c];
	    for (int d=date+1;d<=dueDate;d++)
	    {
		free += agentInfo.components.expectedDeliveries[c][d] + agentInfo.newComponentDeliveries[c][d];
	    }
	    for (int d=date;d<=dueDate;d++)
	    {
		free -= agentInfo.projectedComponentUse[c][d];
	    }
	    int quantity = (int)Math.ceil(reserve - free);
	    if (quantity <= 0) continue;

	    //ask the supplier with the lower estimated price; on a tie, the first
	    SupplierModel supplier = agentInfo.components.supplierModel[c][0];
	    SupplierModel other = agentInfo.components.supplierModel[c][1];
	    if (other != null && other.calculatePrice(dueDate, quantity) < supplier.calculatePrice(dueDate, quantity))
	    {
		supplier = other;
	    }

	    RFQBundle rfqs = (RFQBundle)dayActions.supplyTable.get(supplier.getName());
	    if (rfqs == null)
	    {
		rfqs = new RFQBundle();
		dayActions.supplyTable.put(supplier.getName(), rfqs);
	    }
	    //no reserve price or penalty on our side
	    rfqs.addRFQ(agentInfo.getNextID(), supplier.getProductID(), quantity, dueDate, 0, 0);
	}
    }
}
