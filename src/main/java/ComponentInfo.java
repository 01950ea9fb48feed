/*
 * Tracks supply state per component and per day, including inventory, deliveries, use, orders and
 * expected deliveries, with one or two SupplierModel objects for each component. Each morning it
 * reads the inventory report, delivery notices and supplier offers. It matches offers to the RFQs
 * stored the evening before, splits them by supplier, feeds them to the supplier models and then
 * rebuilds expectedDeliveries from those models. Each evening it records component use from
 * production schedules, registers orders against stored offers, stores the outgoing RFQs and
 * updates supplier reputation. Components are addressed by their position in productIDs, which
 * getIndex finds.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import se.sics.isl.transport.Transportable;
import se.sics.tasim.props.DeliveryNotice;
import se.sics.tasim.props.InventoryStatus;
import se.sics.tasim.props.OfferBundle;
import se.sics.tasim.props.OrderBundle;
import se.sics.tasim.props.ProductionSchedule;
import se.sics.tasim.props.RFQBundle;

public class ComponentInfo {
	/**
	 * Indexed [component index][day]; the day dimension is numDays+1 long, so day numDays itself
	 * is a valid index.
	 */
	public int[][] deliveries;
	public int[][] expectedDeliveries;
	public int[][] inventory;
	/**
	 * Set each morning to the reported inventory and then raised by that morning's deliveries.
	 */
	public int[] tomorrowsInventory;
	public int[][] used;
	public int[][] orderedToday;
        /**
         * Outstanding quantity on order: raised when an order is placed and lowered as deliveries
         * arrive.
         */
        public int[] orderedTotal;
	public int[] basePrices;
	public int[] productIDs;
	/**
	 * RFQ id to RFQInfo, filled in eveningUpdate; an entry is removed when the first offer
	 * answering it arrives.
	 */
	public Hashtable rfqTable = new Hashtable();
        public Hashtable[] currentOrders; //map from ids to order_infos of orders yet to be delivered
	public Hashtable offerTable = new Hashtable(); //map from ids to offer_info
	public Vector todaysOffers;
        public Vector[] todaysOrders;
        public Vector[] ordersByDate;
	public Vector[][] todaysSortedOffers; //today's offers per component, split by supplier

	/**
	 * Slot 1 stays null for a component with only one supplier, which is why later loops test it
	 * before use.
	 */
	public SupplierModel[][] supplierModel;
	private GameSettings settings;
	/**
	 * Width of each column in getDailySummary; pad cuts longer text to this size.
	 */
	private static final int columnWidth = 11;
        private int numComponents;
        private int numDays;

	public int[] getTomorrowsInventoryCopy()
	{
		int[] copy = new int[numComponents];
		System.arraycopy(tomorrowsInventory,0,copy,0,numComponents);
		return copy;
	}

	public ComponentInfo(GameSettings settings)
	{
		this.settings = settings;
                numDays = settings.numberOfDays;
		numComponents = settings.catalog.size();
		deliveries = new int[numComponents][numDays+1];
		expectedDeliveries = new int[numComponents][numDays+1];
		inventory = new int[numComponents][numDays+1];
		tomorrowsInventory = new int[numComponents];
		used = new int[numComponents][numDays+1];
		orderedToday = new int[numComponents][numDays+1];
                orderedTotal = new int[numComponents];
                productIDs = new int[numComponents];
                currentOrders = new Hashtable[numComponents];
                todaysOffers = new Vector();
                ordersByDate = new Vector[numComponents];
                todaysOrders = new Vector[numComponents];
		todaysSortedOffers = new Vector[numComponents][2];
		supplierModel = new SupplierModel[numComponents][2];
		for(int i=0;i<numComponents;i++)
		{
			productIDs[i] = settings.catalog.getProductID(i);
			currentOrders[i] = new Hashtable();
			ordersByDate[i] = new Vector();
			todaysOrders[i] = new Vector();
			todaysSortedOffers[i][0] = new Vector();
			todaysSortedOffers[i][1] = new Vector();
			
			// The second supplier model is created only when the catalog lists exactly two
			// suppliers.
			String[] suppliers = settings.catalog.getSuppliers(i);
			supplierModel[i][0] = new SupplierModel(i,productIDs[i],suppliers[0],settings.catalog.getProductBasePrice(i));
			if (suppliers.length == 2) 
			{
				supplierModel[i][1] = new SupplierModel(i,productIDs[i],suppliers[1],settings.catalog.getProductBasePrice(i));
			}
		}
		
		basePrices = new int[numComponents];
		for(int j=0;j<numComponents;j++)
		{
			basePrices[j] = settings.catalog.getProductBasePrice(j);
		}
	}

	/**
	 * Builds a header row and then one row per component for the given day, with every cell padded
	 * to columnWidth.
	 */
	public String getDailySummary(int date)
	{
		StringBuffer buf = new StringBuffer();
		buf.append("COMPONENTS:\n");
		buf.append(pad("component"));
		buf.append(pad("delivered"));
		buf.append(pad("inventory"));
		buf.append(pad("used"));
		buf.append(pad("orderToday"));
		buf.append(pad("orderTotal"));
		buf.append("\n");
		for(int i=0; i<numComponents; i++)
		{
			buf.append(pad(productIDs[i]));
			buf.append(pad(deliveries[i][date]));
			buf.append(pad(inventory[i][date]));
			buf.append(pad(used[i][date]));
			buf.append(pad(orderedToday[i][date]));
                        buf.append(pad(orderedTotal[i]));
			buf.append("\n");
		}
		return buf.toString();
	}

	public void morningUpdate(DailyInfo dayInfo)
	{
		int date = dayInfo.date;
		// Clears the previous day's offers and orders so that the evening reputation update sees
		// only this day's.
		todaysOffers.clear();
                for(int i=0;i<numComponents;i++)
                {
                    todaysOrders[i].clear();
                }

		InventoryStatus dayInventory = dayInfo.inventory;
		// With no inventory report, tomorrowsInventory keeps its old values, and the deliveries
		// below are added on top of them.
		if(dayInventory!=null)
		{
			int n = dayInventory.getProductCount();
			for(int i=0; i<n; i++)
			{
				int index = getIndex(dayInventory.getProductID(i));
				// Product ids that are not in the catalog give index -1 and are skipped.
				if(index>=0) inventory[index][date] = dayInventory.getQuantity(i);
			}
			for(int i=0; i<numComponents; i++)
			{
				tomorrowsInventory[i] = inventory[i][date];
			}
		}

		Vector dayDeliveries = dayInfo.deliveries;
		if(dayDeliveries!=null && dayDeliveries.size()>0)
		{
			int deliveryCount = dayDeliveries.size();
			for(int i=0;i<deliveryCount;i++) 
			{
				DeliveryNotice delivery = (DeliveryNotice)dayDeliveries.get(i);
				int itemCount = delivery.size();
				for(int j=0;j<itemCount;j++)
				{
					int index = getIndex(delivery.getProductID(j));
                                        // Each delivered quantity moves from outstanding to
                                        // inventory: with 100 ordered and 40 delivered,
                                        // orderedTotal drops to 60 and tomorrowsInventory rises by
                                        // 40.
                                        deliveries[index][date] += delivery.getQuantity(j);
                                        tomorrowsInventory[index] += delivery.getQuantity(j);
                                        orderedTotal[index] -= delivery.getQuantity(j);
					// Only orders registered in eveningUpdate are found here. The supplier is
					// chosen by comparing names with supplier 0, and the order is removed so that
					// it is credited only once.
					OrderInfo order = (OrderInfo)currentOrders[index].get(new Integer(delivery.getOrderID(j)));
					if(order!=null)
					{
						// if a delivery was finished...
						if(order.name.equals(supplierModel[order.index][0].getName())) 
						{
							supplierModel[order.index][0].addDelivery(order,date);
						} 
						else 
						{
							supplierModel[order.index][1].addDelivery(order,date);
						}
						currentOrders[index].remove(new Integer(order.orderID));
					}
				}
			}
		}

		
		Vector supplierOffers = dayInfo.supplierOffers;
		// Consecutive offer lines that answer the same RFQ are grouped together. The first line
		// removes the RFQ from rfqTable, so later lines with that id reuse the RFQ held by
		// lastOffer.
		OfferInfo lastOffer = null;
                int lastRfqID = -1;
		if(supplierOffers!=null && supplierOffers.size()>0)
		{
			int n = supplierOffers.size();
			for(int i=0;i<n;i++) 
			{
				OfferBundle bundle = (OfferBundle)supplierOffers.get(i);
				int itemCount = bundle.size();
				for(int j=0;j<itemCount;j++)
                                {
                                    RFQInfo rfq;
                                    if(bundle.getRFQID(j)==lastRfqID) rfq = lastOffer.rfq;
                                    else rfq = (RFQInfo)rfqTable.remove(new Integer(bundle.getRFQID(j)));
                                    if(rfq!=null)
                                    {
					OfferInfo offer = new OfferInfo(bundle.getOfferID(j), bundle.getQuantity(j),
										bundle.getDueDate(j), bundle.getUnitPrice(j), rfq, getIndex(bundle.getOfferID(j)));
                                        offer.index = getIndex(offer.productID);
                                            
					offerTable.put(new Integer(offer.offerID),offer);
					// For offers A then B on one RFQ, A goes into todaysOffers and B becomes
					// A.alternative, so todaysOffers holds one head offer per RFQ.
					if(lastOffer!=null && lastOffer.rfq.rfqID==offer.rfq.rfqID)
					{
						lastOffer.alternative=offer;
					}
					else
					{
						todaysOffers.add(offer);
					}
                                        lastRfqID=rfq.rfqID;
                                        lastOffer = offer;
				}
                            }
			}
		}

		// Rebuilds the per-supplier lists: offers whose name matches supplier 0 go to slot 0, and
		// all others for that component go to slot 1.
		for(int c=0;c<10;c++)
		{
                    todaysSortedOffers[c][0].clear();
                    todaysSortedOffers[c][1].clear();
                    int n = todaysOffers.size();
                    for(int i=0;i<n;i++)
                    {
                        OfferInfo offer = (OfferInfo)todaysOffers.get(i);
                        if(offer.index==c)
                        {
                            if(offer.name.equals(supplierModel[c][0].getName()))
                                todaysSortedOffers[c][0].add(offer);
                            else
                                todaysSortedOffers[c][1].add(offer);
                        }
                    }
		}
                
		for(int c=0;c<10;c++)
		{
			// notice that todaysSortedOffers for each component is separated into component & supplier in morningUpdate()
			supplierModel[c][0].update(date,todaysSortedOffers[c][0]);
			if (supplierModel[c][1]!=null) supplierModel[c][1].update(date,todaysSortedOffers[c][1]);
		}

		if(dayInfo.marketReport!=null)
		{
			for(int c=0;c<10;c++)
			{
				supplierModel[c][0].processMarketReport(dayInfo.marketReport);
				if (supplierModel[c][1]!=null) supplierModel[c][1].processMarketReport(dayInfo.marketReport);
			}
		}

		// From today onward, each day's expected delivery is the sum over both suppliers; earlier
		// days keep their old values. For example, 50 expected from supplier 0 and 20 from
		// supplier 1 on day 30 gives 70.
		for(int c = 0;c<10;c++)
		{
			int[] dels = supplierModel[c][0].getExpectedDeliveries();
			for(int d = date;d<220;d++)
			{
				expectedDeliveries[c][d] = dels[d];
			}
			if(supplierModel[c][1]!=null)
			{
				dels = supplierModel[c][1].getExpectedDeliveries();
				for(int d = date;d<220;d++)
				{
					expectedDeliveries[c][d] += dels[d];
				}
			}
		}
	}

	/**
	 * Reads the day's outgoing messages in order; it depends on offerTable having been filled by
	 * this morning's morningUpdate.
	 */
	public void eveningUpdate(int date, DailyActions actions) 
	{
		// Production Usage
                Vector messages = actions.messages;
                for(int m=0;m<messages.size();m++)
                {
                    Transportable content = (Transportable)messages.get(m);
                    if(content instanceof ProductionSchedule)
                    {
                        ProductionSchedule production = (ProductionSchedule)content;
                        int n = production.size();
                        for(int i=0;i<n;i++)
                        {
                            int quantity = production.getQuantity(i);
                            // Each unit produced uses one of every component in its bill of
                            // materials, so 5 units of a product with 4 components adds 5 to the
                            // used count of each of those 4.
                            int[] comps = settings.bom.getComponentsForProductID(production.getProductID(i));
                            for(int j=0;j<comps.length;j++)
                            {
                                int index = getIndex(comps[j]);
                                used[index][date] += quantity;
                            }
                        }
                    }
                    else if(content instanceof OrderBundle)
                    {
                        OrderBundle orders = (OrderBundle)content;
                        int n = orders.size();
                        for(int i=0;i<n;i++)
                        {
                            // An order whose offer id is not in offerTable is ignored; the
                            // quantity is taken from the stored offer.
                            OfferInfo offer = (OfferInfo)offerTable.get(new Integer(orders.getOfferID(i)));
                            if(offer!=null)
                            {
                                OrderInfo order = new OrderInfo(offer, orders.getOrderID(i));
                                int index = getIndex(offer.productID);
                                currentOrders[index].put(new Integer(order.orderID),order);
                                orderedTotal[index] += offer.quantity;
                                orderedToday[index][date] += offer.quantity;
                                ordersByDate[index].add(order);
                                todaysOrders[index].add(order);

                                // The order goes to whichever supplier model matches its name, as
                                // with deliveries in morningUpdate.
                                if(order.name.equals(supplierModel[order.index][0].getName()))
                                {
                                    supplierModel[order.index][0].addOrder(order,date);
                                }
                                else
                                {
                                    supplierModel[order.index][1].addOrder(order,date);
                                }
                            }
                        }
                   }
                }

                // RFQs requested
		Enumeration receivers = actions.supplyTable.keys();
		while(receivers.hasMoreElements())
		{
                    String receiver = (String)receivers.nextElement();
                    RFQBundle bundle = (RFQBundle)actions.supplyTable.get(receiver);
                    int n = bundle.size();
                    for(int i=0;i<n;i++)
                    {
                        RFQInfo rfq = new RFQInfo(bundle.getRFQID(i), bundle.getProductID(i),
                            bundle.getQuantity(i), bundle.getDueDate(i),
                        0, i, receiver);
                        rfqTable.put(new Integer(rfq.rfqID),rfq);
                    }
		}

                // Each supplier model sees that component's orders for the day alongside all of
                // the day's head offers.
                for(int c=0;c<10;c++)
                {
                     supplierModel[c][0].updateReputation(todaysOrders[c], todaysOffers);
                     if(supplierModel[c][1]!=null) supplierModel[c][1].updateReputation(todaysOrders[c], todaysOffers);
                }
	}
        
        /**
         * Linear search over productIDs; returns -1 when the id is not found.
         */
        public int getIndex(int productID)
	{
		for(int i=0;i<numComponents;i++)
		{
			if(productIDs[i]==productID) return i;
		}
		return -1;
	}

	private String pad(int i) { return pad(String.valueOf(i)); }

	/**
	 * Appends spaces and then truncates, so text up to 11 characters is padded and longer text is
	 * cut; for example "component" (9 characters) gains 2 trailing spaces.
	 */
	private String pad(String s)
	{
		s = s+"                        ";
		return s.substring(0,columnWidth);
	}
	
	
}
