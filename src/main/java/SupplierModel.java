import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import se.sics.tasim.props.MarketReport;

/*
 * SupplierModel.java
 *
 * This class provides information on the status of each supplier of
 * the Supply Chain Trading competition
 *
 *
 */

public class SupplierModel {
    
    static final int initialAverageCapacity = 550;
    static final int initialReputationQuantity = 2000;
    static final double cpuAPR = 0.75;
    static final double otherAPR = 0.45;
    static final int reputationRecovery = 100;

    private int componentIndex;
    private int productId;
    private String name;
    private int basePrice;

    private double capacity;
    /**
     * These totals are static and keyed by supplier name, so every model with the same name
     * shares, and keeps adding to, one running total.
     */
    private static Hashtable quantityOrdered = new Hashtable(8);
    private static Hashtable quantityOffered = new Hashtable(8);
    private double reputation; //estimated reputation.  reputationRecovery is added to both quantity ordered and quantity offered.  Then this value is calculated by taking the min of APR and (quantordered/quantoffered), then dividing by APR.  This gives 0 for 0 reputation up to 1 which occurs when APR has been reached.

    private double fractionCommitted[] = null;
    private int fractionCommittedDates[] = null;
    private Hashtable myOrders;
    private int date;

    public SupplierModel(int componentIndex, int productId,  String name, int basePrice)
    {
	myOrders = new Hashtable();
	this.basePrice = basePrice;
	this.name = name;
	this.componentIndex = componentIndex;
	this.productId = productId;
	this.capacity = initialAverageCapacity;
	// Constructing a model resets the shared totals for this name to the initial quantity.
	quantityOrdered.put(name, new Integer(initialReputationQuantity));
	quantityOffered.put(name, new Integer(initialReputationQuantity));
	this.reputation = 1.0;
	this.date = 0;
    }

    public String getName()
    {
	return name;
    }

    public int getProductID()
    {
	return productId;
    }

    public void update(int date, Vector offers)
    {
	this.date = date;
	fractionCommitted = new double[offers.size()];
	fractionCommittedDates = new int[offers.size()];
	
	for (int o=0;o<offers.size();o++)
	{
	    OfferInfo offer = (OfferInfo)offers.get(o);
	    fractionCommittedDates[o] = offer.dueDate;
	    // Inverts calculatePrice at zero quantity. A price equal to the base gives 1.0, 0.75 of
	    // the base gives 0.5, and half the base gives 0.
	    fractionCommitted[o] = ((double)offer.price/(double)basePrice)/0.5 - 1.0;
	}
    }

    public void processMarketReport(MarketReport mr)
    {
	int index = mr.getSupplierIndexFor(name, productId); 
	this.capacity = mr.getAverageSupplierCapacity(index);
    }

    public void addOrder(OrderInfo order, int todaysDate)
    {
	this.myOrders.put(new Integer(order.orderID), order);	
	quantityOrdered.put(name, new Integer(((Integer)quantityOrdered.get(name)).intValue() + order.quantity));
    }

    public void updateReputation(Vector orders, Vector offers)
    {
	int qOrdered = ((Integer)quantityOrdered.get(name)).intValue();
	int qOffered = ((Integer)quantityOffered.get(name)).intValue();
	
	//go through each offer, find the qOffered to update by using the formula max(quantity ordered, 20% of RFQ), if this offer was made.  If it was both ordered and part of the alternate set, only count the one that was ordered, so the value won't be overcounted.

	for (int o=0;o<offers.size();o++)
	{
	    OfferInfo offer = (OfferInfo)offers.get(o);
	    if (offer.index == componentIndex && offer.rfq.quantity != 0 && offer.name.equals(name))
	    {
		// An offer block is counted once. If either offer was ordered, the ordered quantity
		// counts. Otherwise the smaller of the two counts. Either way the count is at least 20% of
		// the RFQ, truncated. With RFQ 100 and unordered offers of 30 and 50, 30 is added.
		if (offer.alternative != null) { // we have an offer block
		    boolean ordered = false;
		    for (int p=0;p<orders.size();p++)
		    {
			OfferInfo order = (OfferInfo)orders.get(p);
			if (order.offerID == offer.offerID ||
			    order.offerID == offer.alternative.offerID)
			{
			    qOffered += (int)Math.max(order.quantity, order.rfq.quantity*0.2); 
			    ordered = true;
			    break;
			}
		    }
		    if (!ordered)
		    {
			qOffered += (int)Math.max(Math.min(offer.quantity,
							   offer.alternative.quantity),
						  offer.rfq.quantity*0.2); 
		    }    
		} 
		else {
		    qOffered += (int)Math.max(offer.quantity,offer.rfq.quantity*0.2);
		}
	    } 
	}

	double APR;
	if (componentIndex < 4)
	    APR = cpuAPR;
	else
	    APR = otherAPR;

	// Recovery is added only for even componentIndex values.
	if (componentIndex % 2 == 0)
	{
	    qOrdered += reputationRecovery;
	    qOffered += reputationRecovery;
	}

	quantityOrdered.put(name, new Integer(qOrdered)); 
	quantityOffered.put(name, new Integer(qOffered));
	// With ordered 600 and offered 2000 the ratio is 0.3, so a non-CPU supplier gets 0.3/0.45 =
	// 0.67. Ratios at or above APR give 1.0.
	reputation = Math.min(APR, ((double)qOrdered)/((double)qOffered))/APR; 
    }

    
    public double getSpareOffers()
    {
	if (reputation < 1.0)
	{
	    return 0.0;
	}
	int qpur = ((Integer)quantityOrdered.get(name)).intValue();
	int qoffers = ((Integer)quantityOffered.get(name)).intValue();
	double APR;
	if (componentIndex < 4)
	    APR = cpuAPR;
	else
	    APR = otherAPR;
	// Extra quantity that could be offered before the ratio drops below APR. With 2000 ordered and
	// 2000 offered at 0.75, that is about 666.7.
	double spare = qpur/APR - qoffers;
	if (spare < 0) spare = 0;
	return spare;
    }

    public void addDelivery(OrderInfo order, int todaysDate)
    {
	// The whole order is dropped by ID, whatever quantity was delivered.
	this.myOrders.remove(new Integer(order.orderID));
    }

    public double calculatePrice(int dueDate, double quantity)
    {
	// Due dates less than two days away are never affordable.
	if (dueDate - date < 2)
	{
	    return Double.POSITIVE_INFINITY;
	}

	int estimateDate = 0;
	// update must have run first, or these arrays are still null.
	int numEstimates = fractionCommittedDates.length;
	if (numEstimates == 0)
	{
	    //no offers to estimate from: fall back to the base price
	    return basePrice;
	}
	else
	{
	    // Picks the first estimate whose due date is at or after dueDate, and uses the last one
	    // beyond that. This assumes update received offers in ascending due-date order.
	    if (dueDate <= fractionCommittedDates[numEstimates - 1])
	    {
		while (fractionCommittedDates[estimateDate] < dueDate)
		{
		    estimateDate++;
		}
	    }
	    else
	    {
		estimateDate = numEstimates - 1;
	    }
	}

	//scale down as needed, depending on the fraction committed
	double fraction = fractionCommitted[estimateDate];
	
	//calculate estimated capacity per day, that is, the difference between our estimate and how much is promised
	double freeCapacity = capacity*(1.0 - fraction)*(dueDate - date) - quantity; 
	
	// With base 1000, capacity 500, 10 days, fraction 0.5 and quantity 0: free is 2500 and the
	// price is 1000*(1 - 0.5*2500/5000) = 750. Fully free capacity gives half the base price, and
	// negative free capacity gives more than the base.
	double price = (basePrice)*(1 - 0.5*freeCapacity/((dueDate - date)*capacity));

	return price;
    }

    public int[] getExpectedDeliveries()
    {
	int[] del = new int[221];
	Iterator it = myOrders.values().iterator();
	
	while (it.hasNext())
	{
	    OrderInfo order = (OrderInfo)it.next();
	    int dueDate = order.dueDate;
	    // Overdue orders are counted as arriving tomorrow. The result is indexed by absolute day.
	    if (dueDate <= date) dueDate = date+1;
	    del[dueDate] += order.quantity;
	}

	return del;
    }
}
