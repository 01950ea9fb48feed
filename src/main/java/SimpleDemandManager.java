import java.util.Collections;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import se.sics.tasim.props.DeliverySchedule;
import se.sics.tasim.props.OfferBundle;
import se.sics.tasim.props.ProductionSchedule;

/*
 * SimpleDemandManager.java
 *
 * How to produce computers to fill customer orders is beyond the scope of this tutorial.
 * However, this class demonstrates how a demand manager could work.  It was implemented
 * to do some simple heuristics -- see the code.
 *
 */

public class SimpleDemandManager implements InterfaceDemandManager {

    static final int numComponents = 10;
    static final int numComputers = 16;

    private GameSettings settings;
    private DailyInfo dayInfo;
    private AgentInfo agentInfo;
    private DailyActions actions;
    private int date;
    private int numProductionDays;

    /**
     * Pairs an order or an RFQ with a profit. compareTo sorts larger profit first, so
     * Collections.sort yields the most profitable first.
     */
    class OrderHandler implements Comparable
    {
	public OrderInfo order = null;
	public RFQInfo rfq = null;
	public double profit;

	OrderHandler(OrderInfo order, double profit)
	{
	    this.order = order;
	    this.profit = profit;
	}
	
	OrderHandler(RFQInfo rfq, double profit)
	{
	    this.rfq = rfq;
	    this.profit = profit;
	}
	
	public int compareTo(Object other)
	{
	    double otherProfit = ((OrderHandler)other).profit;
	    
	    if (profit == otherProfit)
		return 0;
	    else
		return (profit > otherProfit) ? -1 : 1;
	}
    }

    private OfferBundle offers = new OfferBundle();
    private double[] componentCost = new double[numComponents];
    private double[] computerCost = new double[numComputers];

    private int[][] components, producedPerDay;
    private int[] completedComputers, cycles;
    private Random random = new Random();

    private void calculateCosts()
    {
	//calculate the current estimated cost of each component:
	//this is just the most recent supplier price -- maybe better to average these?
	for (int i=0;i<numComponents;i++)
	{
	    // The last entry in ordersByDate is taken as the latest price. With no orders, 75% of the
	    // base price is used.
	    int size = agentInfo.components.ordersByDate[i].size();
	    if (size == 0)
	    {
		//no orders: so what price to assume?
		componentCost[i] = 0.75*agentInfo.components.basePrices[i];
	    }
	    else
	    {
		componentCost[i] = ((OrderInfo)agentInfo.components.ordersByDate[i].get(size-1)).price;
	    }
	}

	//now calculate the estimated cost of each computer
	for (int i=0;i<numComputers;i++)
	{
	    // Reset each day because the array is reused. The cost is the sum over the computer's
	    // componentIndexList.
	    computerCost[i] = 0;
	    for (int c = 0;c<agentInfo.computers.componentIndexList[i].length;c++)
	    {
		computerCost[i] += componentCost[agentInfo.computers.componentIndexList[i][c]];
	    }
	}
    }


    /**
     * Caps the window so date + window stays below numberOfDays - 2. With 220 days and date 212
     * the window is 6.
     */
    private void getProductionDays()
    {
	//this attempts to produce computers on the interval [today, today+daysBeforeDue]
	numProductionDays = 10;
	if (date + numProductionDays >= settings.numberOfDays - 2)
	{
	    numProductionDays = settings.numberOfDays - date - 2;
	}
    }

    private void setupResources()
    {
	//In this example simpleDemandManager, I only consider production over the next
	//few days.  Longer term solutions might be nicer, but this is simple and works.

	int size = numProductionDays;
	if (size < 0) size = 0;
	cycles = new int[size]; //cycles remaining in each day
	for (int i=0;i<size;i++)
	{
	    cycles[i] = settings.factoryCapacity;
	}
	
	components = new int[numComponents][size]; //components remaining in each day
	completedComputers = new int[numComputers];
	// Works on a copy so reservations here do not change agentInfo's stock.
	System.arraycopy(agentInfo.tomorrowsRemainingComputers, 0, completedComputers, 0, numComputers);

	if (numProductionDays >= 1)
	{
	    //set components array based on expected components that will be delivered:

	    for (int i=0;i<numComponents;i++)
	    {
		// Day 0 is tomorrow's inventory. Later days hold only what is due to arrive on date+d, not
		// running totals.
		components[i][0] = agentInfo.tomorrowsRemainingComponents[i];
		for (int d=1;d<numProductionDays;d++)
		{
		    components[i][d] = agentInfo.components.expectedDeliveries[i][dayInfo.date+d]
			+ agentInfo.newComponentDeliveries[i][dayInfo.date+d];
		}
	    }
	}

	//finally also initialize the production numbers, so they can be compared with the inventory
	//at the end of the day.  Could put this somewhere else, as it isn't strictly a "resource",
	//but it is conveinent to do here.
	producedPerDay = new int[numComputers][numProductionDays];
	
    }

    private void produceExistingOrders()
    {
	//first, treat any customer orders that we have.  If the computer price is less than the cost of
	//the components, there is no point producing the computer.
	DeliverySchedule dSchedule = new DeliverySchedule();
	
	Vector allOrders = new Vector();

	//NOTE: here we handle only the case where we decide to throw away a customer order rather than produce
	//it if the price is too low (below estimated component cost).
	//You could probably make something more strategic here too:
	// - if the order can be produced, but we can get a higher price by selling the components, then
	//   we might prefer to swap resources
	Iterator it = agentInfo.computers.orderTable.values().iterator();
	
	while (it.hasNext())
	{
	    OrderInfo o = (OrderInfo)it.next();
	    OrderHandler oHandler = new OrderHandler(o, o.price - computerCost[o.index]);
	    allOrders.add(oHandler);
	}

	Collections.sort(allOrders);

	//this code determines the order in which customer orders
	//will be sent to the tryToProduce method...
	//- orders are considered from the most profitable to the least profitable
	//- the tryToProduce may fail, in which case the order is thrown away...

	for (int i=0;i<allOrders.size();i++)
	{
	    OrderInfo o = ((OrderHandler)allOrders.get(i)).order;
	
	    //if there are computers left over from yesterday, put these towards today's order.  If today's
	    //order is already satisfied, then send it to the customer (there's no point wasting production
	    //capacity on it).  Assumes no early delivery bonus!
	    
	    if (o.dueDate <= date+1 && completedComputers[o.index] >= o.quantity)
	    {
		dSchedule.addDelivery(o.productID, o.quantity, o.orderID, o.name);
		completedComputers[o.index] -= o.quantity;
		continue;
	    }
	    //try to produce the computer
	    for (int late=0;late<settings.daysBeforeVoid - 1;late++)
	    {
		int daysUntilDue = o.dueDate - date + late; //simply schedule it as late as possible (after due date).
		if (daysUntilDue >= 1)
		{
		    boolean canProduce = tryToProduce(o.index, o.quantity, daysUntilDue);
		    if (canProduce)
		    {
			break;
		    }
		}
	    }
	}

	actions.addMessage(settings.factoryName, dSchedule);
    }
    
    private void handleRFQs()
    {
	
	//if there are any RFQs from customers, consider making offers for them.
	Vector rfqsToConsider = new Vector();
	
	Iterator it = agentInfo.computers.rfqTable.values().iterator();
	while (it.hasNext())
	{
	    RFQInfo rfq = (RFQInfo)it.next();
	    rfqsToConsider.add(rfq);
	}
	
	//generate prices for the rfqs, then consider them one at a time:
	offers = new OfferBundle();
	for (int i=0;i<rfqsToConsider.size();i++)
	{
	    RFQInfo rfq = (RFQInfo)rfqsToConsider.get(i);
	    int index = agentInfo.computers.getIndex(rfq.productID);

	    //heuristically try to generate a price that won't win too many/too few rfqs
	    int price;
	    // A zero low price for yesterday is treated as having no data.
	    if (date == 0 || agentInfo.computers.lowPrice[index][date - 1] == 0)
	    {
		//we have no price info yet, so just offer at the reserve price
		//a smarter agent would do some type of estimation based on the model it is learning
		price = rfq.reservePrice;
	    }
	    else
	    {
		//the more steep this curve is, the higher the profit, but the fewer orders we get.
		double x = random.nextDouble();
		int exponent = 2;
		// x in [0,1) maps to 1.5*(1-x^2) in (0,1.5], which is weighted toward the high end. With
		// low 1500, high 1600 and x 0.5, the price is 1500 + 1.125*100 = 1612.
		x = 1.5*(1.0 - Math.pow(x,exponent));
		if (agentInfo.computers.highPrice[index][date-1] < computerCost[index]) //so we never lose
		{
		    // Shifts the multiplier into (0.75,2.25], which lifts the price further above
		    // yesterday's low.
		    x += 0.75; //but make a small profit
		}
		int range = (agentInfo.computers.highPrice[index][date-1] - agentInfo.computers.lowPrice[index][date-1]);
		if (range < 50) range = 50; //don't start too low, just in case yesterday's sample size is small
		price = (int)(agentInfo.computers.lowPrice[index][date-1] + x * range);
	    }
	    
	    //if the price is lower than reserve, then we will consider this rfq
	    if (price <= rfq.reservePrice)
	    {
		//try to make an offer
		int daysUntilDue = rfq.dueDate - date; //schedule it as soon as possible
		// Resources are reserved when the offer is made, whether or not the customer later orders.
		boolean canProduce = tryToProduce(index, rfq.quantity, daysUntilDue);
		if (canProduce)
		{
		    //if we can make it, then make the offer:
		    offers.addOffer(agentInfo.getNextID(),rfq.rfqID, price, rfq.dueDate, rfq.quantity);
		    //We probably want to make several offers at different prices.  If we don't win any of these,
		    //then we will want to make offers witha  lower price.  Because we can track the lowest winning price,
		    //we can always at least match it.
		    
		}
	    }
	}
	
	actions.addMessage(dayInfo.customerName, offers);
    }
    
    /**
     * Reserves resources greedily, from day daysUntilDue-2 back to day 0, by deducting from the
     * shared cycles, components and producedPerDay arrays. Any remainder must come from
     * completedComputers. If it cannot, every deduction is rolled back. On success the
     * reservations stay, and later calls see less capacity.
     */
    private boolean tryToProduce(int index, int quantity, int daysUntilDue)
    {
	// Day indices start at 0. With daysUntilDue of 3, the latest production day used is index 1.
	int currentDay = daysUntilDue - 2; //most distant day considered for production
	// A negative currentDay skips the loop, so only stock on hand can fill the request.
	if (currentDay >= numProductionDays) return false; //too far away

	//try to find resources to produce quantity products of index, of by daysUntilDue
	int[] componentList = agentInfo.computers.componentIndexList[index];
	int numberLeft = quantity;
	int cyclesPerComputer = settings.bom.getAssemblyCyclesRequired(index);

	int[] usedCycles = new int[cycles.length];
	int[][] usedComponents = new int[componentList.length][numProductionDays];
	
	while (currentDay >= 0 && numberLeft > 0)
	{
	    //try to start production on the current day:
	    
	    //1st approximation - produce as many as can produce based upon remaining cycles,
	    //remaining components;
	    
	    //remaining cycles:
	    
	    // Gives the whole computers that fit in the day's remaining cycles, capped at what is
	    // still needed.
	    int maxProduction = cycles[currentDay]/cyclesPerComputer;
	    if (maxProduction > numberLeft) maxProduction = numberLeft;
	    
	    //for each component, we can produce only maxProduction
	    for (int component = 0;component < componentList.length;component++)
	    {
		int totalComps = 0;
		int componentIndex = componentList[component];
		// Components that arrived on any day up to currentDay can be used on currentDay, so the
		// stock is summed over days 0..currentDay.
		for (int d=currentDay;d>=0;d--)
		{
		    totalComps += components[componentIndex][d];
		}
		if (totalComps < maxProduction)
		{
		    maxProduction = totalComps;
		}
	    }

	    //now we can first decrease the number of available resources, then adjust
	    //for components not quite available
	    
	    for (int component = 0;component < componentList.length;component++)
	    {
		int componentIndex = componentList[component];
		int needed = maxProduction;
		// Components are taken from the latest arrival day first, working back toward day 0.
		for (int d=currentDay;d>=0;d--)
		{
		    if (components[componentIndex][d] >= needed)
		    {
			components[componentIndex][d] -= needed;
			usedComponents[component][d] += needed;
			needed = 0;
			break;
		    }
		    else
		    {
			int available = components[componentIndex][d];
			needed -= available;
			components[componentIndex][d] = 0;
			usedComponents[component][d] += available;
		    }
		}
	    }
	    
	    //note a full implementation would need to keep track of what has been used WRT purchases
	    //on specific days -- e.g. we might decide that an order of extra components is
	    //now not needed for production

	    //decrement the numberLeft remaining to be produced
	    numberLeft -= maxProduction;

	    //decrement the number of cycles remaining on that day
	    cycles[currentDay] -= (maxProduction * cyclesPerComputer);
	    producedPerDay[index][currentDay] += maxProduction;
	    
	    //TO DO: here is where your agent might consider swapping component orders
	    //to satisfy a produce request at no cost: i.e., if an order for 5 computers is rejected, but we have 3 left over from
	    //a previous too-late production schedule, then we could produce 3 for this rfq instead, and swap the 5
	    //component orders (without changing availability or cost).
	    //NOTE that doing this would greatly complicate the code -- it is simpler to just assume we will produce
	    //what we ordered, and don't worry about swapping `extra' components later.
	    
	    //also keep track of the cycles used, so they can be given back on failure
	    usedCycles[currentDay] += maxProduction * cyclesPerComputer;
	    currentDay--;
	}

	// This is the success test for both full and partial reservations. With numberLeft 0 it always
	// succeeds and takes nothing from stock.
	if (completedComputers[index] >= numberLeft) //then we can just fill this order quickly
	{
	    completedComputers[index]-=numberLeft;
	    return true;
	}

	//if not true, then we couldn't produce the product
	//undo any changes and return failure
	for (int d=0;d<usedCycles.length;d++)
	{
	    cycles[d] += usedCycles[d];
	    // usedCycles[d] is always a whole multiple of cyclesPerComputer, so this division restores
	    // the exact computer count.
	    producedPerDay[index][d] -= usedCycles[d]/cyclesPerComputer;
	    for (int c=0;c<usedComponents.length;c++)
	    {
		components[componentList[c]][d] += usedComponents[c][d];
	    }
	}
	return false;
    }
    
    private void sendProductionSchedule()
    {
	//don't send a schedule for the last two days
	if (date >= 218) return;
	
	//what computers to produce today, based on what's left over after
	//using components on this schedule?
	int cycles = settings.factoryCapacity;
	int[] comps = new int[numComponents];
	
	for (int i=0; i<numComponents;i++)
	{
	    comps[i] = agentInfo.tomorrowsRemainingComponents[i];
	}

	//TO DO: You might want to adapt the code here to remove any cycles used on completing
	//deferred orders (not produced as scheduled, but still on hand)
	
	for (int computer = 0; computer < numComputers; computer++)
	{
	    int[] componentList = agentInfo.computers.componentIndexList[computer];
	    int num = producedPerDay[computer][0];
	    int cyclesPerComputer = settings.bom.getAssemblyCyclesRequired(computer);
	    cycles -= cyclesPerComputer * num;

	    for (int c=0;c < componentList.length;c++)
	    {
		comps[componentList[c]] -= num;
	    }
	}
	
	ProductionSchedule production = new ProductionSchedule();

	for (int computer = 0; computer < numComputers; computer++)
	{
	    // Only day 0 of the plan is sent. Later days are rebuilt from scratch the next day.
	    production.addProduction(agentInfo.computers.productIDs[computer], producedPerDay[computer][0]);
	}
	
	actions.addMessage(settings.factoryName, production);
    }
    

    //this method prepares the projected component use, based on the
    //production schedule that has been submitted to the server.

    public void projectFutureComponentUse()
    {
	agentInfo.projectedComponentUse = new double[numComponents][settings.numberOfDays + 1];
	//the projection below assumes the agent will produce computers as planned
	//in the future, with no interruption due to inability to source supplies.

	for (int d=0;d<numProductionDays;d++)
	{
	    for (int computer = 0;computer < numComputers;computer++)
	    {
		int[] componentList = agentInfo.computers.componentIndexList[computer];
		for (int c=0;c<componentList.length;c++)
		{
		    // Day d of the plan maps to absolute day date+d. Each computer adds one unit of use
		    // for each of its components.
		    agentInfo.projectedComponentUse[componentList[c]][date + d] += producedPerDay[computer][d];
		}
	    }
	}
    }
	

    /**
     * The step order matters. Costs come before orders and RFQs because both use computerCost.
     * Existing orders reserve resources before RFQs, so offers only use what is left. The schedule
     * and the projection read producedPerDay after both have reserved.
     */
    public void produceDeliverBid(GameSettings settings, DailyInfo dayInfo, AgentInfo agentInfo, DailyActions actions)
    {
	this.date = dayInfo.date;
	// Returns before the fields are assigned, so on these days they keep the previous day's
	// objects.
	if (date == 0 || date == 219) return;
	this.settings = settings;
	this.agentInfo = agentInfo;
	this.dayInfo = dayInfo;
	this.actions = actions;

	calculateCosts();
	getProductionDays();
	setupResources();
	produceExistingOrders();
	handleRFQs();
	sendProductionSchedule();
	projectFutureComponentUse();
    }
}
