import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import se.sics.isl.transport.Transportable;
import se.sics.tasim.props.DeliverySchedule;
import se.sics.tasim.props.InventoryStatus;
import se.sics.tasim.props.OfferBundle;
import se.sics.tasim.props.OrderBundle;
import se.sics.tasim.props.PriceReport;
import se.sics.tasim.props.ProductionSchedule;
import se.sics.tasim.props.RFQBundle;

/**
   Class that holds information on representative computers. This holds
   Computer information from daily "Customer" orders, offers, and requests.
   Class also holds important inventory and production information for
   each computer, as well as functions to display computer information.

*/

public class ComputerInfo {

  /**
   * Each per-day array has numDays+1 slots, so a date from 0 to numDays inclusive is a valid
   * index.
   */
  public int dailyRFQCount[]; // number of RFQs for all computers by day
  public int highSegmentRFQCount[]; // Number of RFQs for the high segment computers (6, 7, 8, 15, 16)
  public int midSegmentRFQCount[]; // Number of RFQs for all other computers
  public int lowSegmentRFQCount[]; // Number of RFQs for the low segment computers (1, 2, 9, 10, 12)

  public int wholeRfqNumber[][];
  public int rfqNumber[][]; // Total quantity requested for a computer on a day (can be multiple requests)
  public int offerNumber[][]; // Total quantity offered for a computer on a day (can be multiple offers)
 
  public int wholeOfferNumber[][];
  public int offerPrice[][]; // Total prices of all the offers made on a product by a day
 
  public int orderNumber[][]; // Total units ordered for a computer on a day
  public int wholeOrderNumber[][];

  public int orderPrice[][]; 
 
  public int averageOfferPrice[][]; // Average of the prices of offers made on a product each day

  public int inventory[][];  // Current inventory of computer at the beginning of a day N
  public int tomorrowsInventory[]; // Yesterday's production plus current inventory for each computer
 
  public int produced[][]; // Total produced for a computer by day
  public int delivered[][]; // Total deliveries of a computer by day

  public int totalOrders[]; // Total units ordered and not yet delivered for a computer

  public int highPrice[][]; // Highest price reported for a computer on a day
  public int lowPrice[][]; // Lowest price reported for a computer on a day

  public int productIDs[]; // identifications of computers, same product order for all arrays - use a look-up function to find the index of a computer using the id

  /**
   * Cleared every morning, so only today's RFQs can be matched to the offers sent in the evening.
   */
  public Hashtable rfqTable = new Hashtable(); // table of today's RFQs by rfqID
  public Hashtable offerTable = new Hashtable(); // table of offers by offerID
  public Hashtable orderTable = new Hashtable(); // table of orders by orderID

  /**
   * Filled in the evening with the offers just sent. Read on the following day, they are
   * yesterday's offers.
   */
  public Vector yesterdaysOffers[]; // Offers we made on the previous day.

  public int componentIndexList[][]; // Indices for the components needed to build a computer product ID.

  public int basePrices[]; // Sum of the component base prices for each computer


 private GameSettings settings; 
 private static final int columnWidth = 8;
 private int numComputers;
 private int numDays;
 private int date; // Current date
    
  /**
   * Row i of every per-computer array is the computer at bom position i.
   */
  public ComputerInfo(GameSettings settings)
  {
  // Set up matrices and fill relevant information
  // with testable quantities.
	  
	  this.settings = settings; // Get Game settings (BillOfMaterials, componentCatalog, etc.)
	  this.numDays = settings.numberOfDays;
	  this.numComputers = settings.bom.size(); // gets number of computers listed in the bom file
	  this.dailyRFQCount = new int[numDays+1];
	  this.highSegmentRFQCount = new int[numDays+1];
	  this.midSegmentRFQCount = new int[numDays+1];
	  this.lowSegmentRFQCount = new int[numDays+1];
	  this.wholeRfqNumber = new int[numComputers][numDays+1];
	  this.rfqNumber = new int[numComputers][numDays+1];
	  this.offerNumber = new int[numComputers][numDays+1];
	  this.wholeOfferNumber = new int[numComputers][numDays+1];
	  this.offerPrice = new int[numComputers][numDays+1];
	  this.orderNumber = new int[numComputers][numDays+1];
	  this.wholeOrderNumber = new int[numComputers][numDays+1];
	  this.orderPrice = new int[numComputers][numDays+1];
	  this.averageOfferPrice = new int[numComputers][numDays+1];
	  this.inventory = new int[numComputers][numDays+1];
	  this.tomorrowsInventory = new int[numComputers];
	  this.produced = new int[numComputers][numDays+1];
	  this.delivered = new int[numComputers][numDays+1];
	  this.totalOrders = new int[numComputers];
	  this.highPrice = new int[numComputers][numDays+1];
	  this.lowPrice = new int[numComputers][numDays+1];
	  this.productIDs = new int[numComputers];
	  this.yesterdaysOffers = new Vector[numComputers];
	  
	  
	  for (int i = 0; i < numComputers; i++)
	  {
		   productIDs[i] = settings.bom.getProductID(i); 
		   yesterdaysOffers[i] = new Vector();
	   }

   // Each computer is assumed to have exactly four components.
   componentIndexList = new int[numComputers][4]; // Indices for the components needed to build a computer
   basePrices = new int[numComputers]; // Sum of the component base prices for each computer

   int priceSum; // Sum of the component prices making up a computer
 
   // For each computer, find the indices of the components
   int[] comps;
   for (int i = 0; i < numComputers; i++) {
   	priceSum = 0;
     comps = settings.bom.getComponents(i);
	for (int j = 0; j < 4; j++) {
		 componentIndexList[i][j] = settings.catalog.getIndexFor(comps[j]);
		 priceSum = priceSum + settings.catalog.getProductBasePrice(componentIndexList[i][j]);
	}
	// Sum of the catalog base prices of the four components.
	basePrices[i] = priceSum;
 }

  }



	/**
	 * Builds a text table: one row per computer plus totals. Columns prefixed Y read yesterday's
	 * column, and the others read today's.
	 */
	public String getDailySummary(int date)
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append("COMPUTERS:\n");
		buf.append(pad("computr"));
		buf.append(pad("Yrfqs"  ));
		buf.append(pad("Yoffers"));
		buf.append(pad("YavgOf$"));
		buf.append(pad("orders"));
		buf.append(pad("avgOrd$"));
		buf.append(pad("hiRpt$"));
		buf.append(pad("loRpt$"));
		buf.append(pad("invent"));
		buf.append(pad("producd"));
		buf.append(pad("delivd"));
		buf.append(pad("totlOrd"));
		buf.append("\n");

		int totalRfq = 0;
		int totalOrder = 0;
		int totalOffer = 0;

		for (int i=0; i < numComputers; i++) {
			// On day 0 there is no yesterday, so the Y columns show day 0 itself.
			int yesterday = date == 0 ? 0: date - 1;
			buf.append(pad(productIDs[i]));
			buf.append(pad(rfqNumber[i][yesterday]));
			buf.append(pad(offerNumber[i][yesterday]));
			
			// avgOfferPrice
			if (offerNumber[i][yesterday] == 0) {
				buf.append(pad("0"));
			}
			else {
				// offerPrice holds quantity times price, so this is a per-unit average. Offers of
				// 10 at 1000 and 1 at 2000 give 12000/11 = 1090.
				buf.append(pad(offerPrice[i][yesterday]/offerNumber[i][yesterday]));
			}
			
			buf.append(pad(orderNumber[i][date]));
			
			// avgOrderPrice
			if (orderNumber[i][date] == 0) {
				buf.append(pad("0"));
			}
			else {
				// Per-unit average, for example 10 units at 1500 and 5 at 1800 give 24000/15 =
				// 1600.
				buf.append(pad(orderPrice[i][date]/orderNumber[i][date]));
			}
			buf.append(pad(highPrice[i][date]));
			buf.append(pad(lowPrice[i][date]));
			buf.append(pad(inventory[i][date]));
			buf.append(pad(produced[i][date]));
			buf.append(pad(delivered[i][date]));
			buf.append(pad(totalOrders[i]));
			buf.append("\n");
			
			totalRfq += rfqNumber[i][date];
			totalOffer += offerNumber[i][date];
			totalOrder += orderNumber[i][date];
		}
		
		buf.append(new StringBuffer("Total requested: ").append(totalRfq)
				.append(" Total offered: ").append(totalOffer)
				.append(" Total ordered: ").append(totalOrder).append("\n").toString());

		int yesterdaysOffers = 0;
		
		if (date != 0) {
			for (int i = 0; i < numComputers; i++) {
				yesterdaysOffers += offerNumber[i][date-1];
			}
		} else { yesterdaysOffers = 0; }
		
		// Keeps the division below from dividing by zero. With no offers yesterday, the percentage
		// is just 100 times the units ordered.
		if (yesterdaysOffers == 0) yesterdaysOffers = 1;

		// Today's ordered units over yesterday's offered units, for example 30/120 gives "25.0".
		buf.append(new StringBuffer("% of yesterday's offers accepted: ")
				.append(getDecimal(100.0 * totalOrder/yesterdaysOffers, 1)).append("\n").toString());
		
		return buf.toString();
	}



  /**
   * Returns an independent copy, so callers can change it without altering the tracked values.
   */
  public int[] getTomorrowsInventoryCopy()
  {
 	 int[] copy = new int[numComputers];
 	 System.arraycopy(tomorrowsInventory, 0, copy, 0, numComputers);
   return copy;
  }



  //////////////////////// UTILS ////////////////////////////////////
  /* returns the index in this class of the computer that matches the
     given productID. This index remains the same for all matrices
     except date, which is an index for the day.
  */

  public int getIndex(int productID)
  {
    // Linear scan. Returns -1 when no computer has this product ID.
    for (int i=0; i < numComputers; i++)
    {
      if (productIDs[i] == productID) return i;
    }
		return -1;
  }


	  // morningUpdate()
	  // Update computer information with daily information received before we send out any messages.
	  // dayInfo integrates all the messages we've received since our most recent reply
	  public void morningUpdate(DailyInfo dayInfo)
	  {
		  date = dayInfo.date; // Set current date
		  
		  RFQBundle rfqs; // RFQ Bundle received from customers
	    OrderBundle orders; // Orders received from customers
	    InventoryStatus dayInventory; // our current inventory
	    OfferInfo offer;
	   

	    Enumeration orderIDs = orderTable.keys(); 
	    
	    // Remove past-due orders that have not been fulfilled within daysBeforeVoid
	    while (orderIDs.hasMoreElements())
	    {
	      OrderInfo order = (OrderInfo)orderTable.get(orderIDs.nextElement());
	      // An order is dropped once date - dueDate + 1 reaches daysBeforeVoid. With dueDate 10
	      // and daysBeforeVoid 5, that happens on day 14.
	      if (date - order.dueDate + 1 >=  settings.daysBeforeVoid) {
	        orderTable.remove(new Integer(order.orderID));
	        // Keeps the outstanding total in step with the table, so a later delivery of this
	        // order subtracts nothing.
	        totalOrders[getIndex(order.productID)] -= order.quantity;
	      }
	    }
	    

	    dayInventory = dayInfo.inventory; // Update my current inventory levels


	    // Must run before the inventory is added below. It replaces the previous value, so sums
	    // from earlier days do not accumulate. On day 0 the array keeps its initial zeros.
	    if (date > 0) // Start from yesterday's production
	    {
	      for (int c = 0; c < numComputers; c++)
	      {
	        tomorrowsInventory[c] = produced[c][date-1]; // number available tomorrow is yesterday's production plus inventory
		  }
	    }

	    if (dayInventory != null)
	    {
	      int n = dayInventory.getProductCount();
	      for (int i=0; i<n; i++)
	      {
	        int index = getIndex(dayInventory.getProductID(i));
	        // Products in the report that match no computer are ignored.
	        if (index >= 0)
	        {
	          inventory[index][date] = dayInventory.getQuantity( i );
	          tomorrowsInventory[index] += inventory[index][date];
	        }
	      }
	    }
	    
	    rfqs = dayInfo.customerRFQs;// Get RFQ bundle
	    rfqTable.clear(); // Clear table of RFQs from yesterday
	    if (rfqs != null) {
	    	// Counts RFQs, not units, and is only set when a bundle arrived.
	    	dailyRFQCount[date] = rfqs.size();
	    }
	    
	    
	    if (rfqs != null)
	    {
	      for (int i=0; i<rfqs.size(); i++)
	      {
	        // Add to map of rfqs received today
	        RFQInfo rfq = new RFQInfo(rfqs.getRFQID( i ), rfqs.getProductID( i ),
	            rfqs.getQuantity( i ), rfqs.getDueDate( i ),
	            rfqs.getReservePricePerUnit( i ), rfqs.getPenalty( i ),
	            dayInfo.customerName
	            );
	        rfq.receivedDate = date;
	        rfqTable.put(new Integer(rfq.rfqID), rfq);
	        // rfqNumber sums requested units, and wholeRfqNumber counts the requests.
	        rfqNumber[getIndex(rfq.productID)][date] += rfq.quantity;
	        wholeRfqNumber[getIndex(rfq.productID)][date]++;
	        
	        // Segment counts are per RFQ, keyed on these fixed product IDs. Any other ID counts as
	        // mid segment.
	        if ((rfqs.getProductID(i) == 1) || (rfqs.getProductID(i) == 2) || (rfqs.getProductID(i) == 9) || (rfqs.getProductID(i) == 10) || (rfqs.getProductID(i) == 12)) {
	        	lowSegmentRFQCount[date]++;
	        }
	        else if ((rfqs.getProductID(i) == 6) || (rfqs.getProductID(i) == 7) || (rfqs.getProductID(i) == 8) || (rfqs.getProductID(i) == 15) || (rfqs.getProductID(i) == 16)) {
	        	highSegmentRFQCount[date]++;
	        }
	        else {
	        	midSegmentRFQCount[date]++;
	        }
	      }
	    }

	    orders = dayInfo.customerOrders; // retrieve today's customer orders
	    if (orders != null)
	    {
	      int n = orders.size();
	      for (int i = 0; i < n; i++)
	      {
	        // Removing the offer means each offer becomes at most one order. Orders for offers not
	        // in the table are ignored.
	        offer = (OfferInfo)offerTable.remove(new Integer(orders.getOfferID(i)));
	        if (offer != null)
	        {
	          offer.ordered = true;
	          OrderInfo order = new OrderInfo(offer,orders.getOrderID(i));
	          int index = getIndex(offer.productID);
	          orderTable.put(new Integer(order.orderID), order);
	          orderNumber[index][date] += offer.quantity;
	          wholeOrderNumber[index][date]++;
	          // Stores price times quantity so that the summary can divide by units.
	          orderPrice[index][date] += offer.price*offer.quantity;
	          totalOrders[index] += offer.quantity;
	        }
	      }
	    }

	    
	    PriceReport p = dayInfo.priceReport;
	    
	    if (p != null) {
	      for (int i = 0; i < p.size(); i++)
	      {
	        int product = getIndex(p.getProductID( i ));
	        if (product == -1) continue;
	        int hi = p.getHighestPrice( i );
	        
	        // Fall back to the previous day's price when none was reported
	        if (hi < .0000001 && date > 1) {
	        	hi = highPrice[product][date-1];
	        }
	        
	        int lo = p.getLowestPrice( i );
	       
	        if (lo < .0000001 && date > 1) {
	        	lo = lowPrice[product][date-1];
	        }

	        lowPrice[product][date] = lo;
	        highPrice[product][date] = hi;
	      }
	    } 

	  } // end morningUpdate

	  


	  // eveningUpdate()
	  // Update computer information with the messages we send out today.
	  // dayActions integrates all the messages we've sent out as a reply to the messages we've
	  // received
	  public void eveningUpdate( int date, DailyActions actions )
	  {
		  ProductionSchedule production ;
	    OfferBundle offers;
	    DeliverySchedule deliveries;

	    Vector messages = actions.messages; // Vector of messages to sent out to suppliers/customers
	    
	    // Cleared before reading today's messages, so the vectors hold only offers sent today.
	    for (int i=0; i < numComputers; i++ ) yesterdaysOffers[i].clear(); /* Initialize the offer vector, so current messages aren't mixed with offers from yesterday*/
	    
	    
	    for (int m=0; m < messages.size(); m++)
	    {
	      Transportable content = (Transportable)messages.get( m );

	      if( content instanceof ProductionSchedule ) // Reading our production schedule for the day
	      {
	    	production = (ProductionSchedule) content;
	        int n = production.size();
	        for (int i = 0; i < n; i++)
	        {
	        	int pid = getIndex(production.getProductID( i ));
	          // Adds rather than assigns, so several schedules on one day accumulate.
	          produced[pid][date] += production.getQuantity( i );
	        }
	      }
	      else if( content instanceof OfferBundle ) // OfferBundle of our offers to customers
	      {
	        offers = (OfferBundle)content;

	        int[] offerSum = new int[numComputers];

	        for (int i=0; i<offers.size(); i++)
	          {
	            // Offers whose RFQ is not among today's RFQs are not recorded.
	            RFQInfo rfq = (RFQInfo)rfqTable.get(new Integer(offers.getRFQID(i)));
	            if (rfq != null)
	            {
	              OfferInfo offer = new OfferInfo(offers.getOfferID(i),offers.getQuantity(i),offers.getDueDate(i),
	                  offers.getUnitPrice(i),rfq,getIndex(rfq.productID));
	              int index  = getIndex(offer.productID);
	              offerNumber[index][date] += offer.quantity; // Keep track of the quantity offered
	              wholeOfferNumber[index][date]++;
	              offerPrice[index][date] += offer.quantity*offer.price;
	              // Sums unit prices, not quantity times price.
	              offerSum[index] += offer.price;

	              offerTable.put(new Integer(offer.offerID),offer); // new offer
	              yesterdaysOffers[index].add(offer);   // Insert offer into Vector of offers made on the previous day.
	            }
	          }
	        // Update numbers for average offer price today for current products
	        for (int i = 0; i < numComputers; i++)
	          {
	            // Unweighted mean of unit prices per offer. Offers of 10 at 1000 and 1 at 2000
	            // give 1500 here, while the summary's weighted average shows 1090. Left unchanged
	            // on days with no offers.
	            if (wholeOfferNumber[i][date] != 0) averageOfferPrice[i][date] = offerSum[i]/wholeOfferNumber[i][date];
	          }
	      }
	      else if( content instanceof DeliverySchedule )
	      {
	        deliveries = (DeliverySchedule)content;

	        for (int i=0; i<deliveries.size();i++)
	        {
		        // Counted even when the order is no longer tracked.
		        delivered[getIndex(deliveries.getProductID(i))][date] += deliveries.getQuantity(i);
	          int oid = deliveries.getOrderID(i);
	          OrderInfo order = (OrderInfo)orderTable.remove(new Integer(oid));
	          // Only orders still in the table reduce the outstanding total, so a voided order is
	          // not subtracted twice.
	          if (order != null) totalOrders[order.index] -= order.quantity;
	        }
	      }
	    }

	  } // end eveningUpdate

//// Formatting and utilty methods ////////////////////

  private String pad( int i ) { return pad( String.valueOf(i) ); }

  /**
   * Pads with spaces to exactly columnWidth (8) characters. Longer text is cut, so "computr"
   * becomes 8 wide and a 10-digit number loses 2 digits.
   */
  private String pad( String s )
  {
    s = s + "               ";
    return s.substring( 0, columnWidth );
  }

	  /**
	   * Truncates rather than rounds, for example 33.3333 with length 1 gives "33.3".
	   */
	  private String getDecimal(double d, int length)
	  {
		 String s = String.valueOf(d);
		 if (s.indexOf('.') > -1)
		 {
			 int pos = s.indexOf('.') + length + 1;
			 if (pos > s.length()) pos = s.length();
			 s = s.substring(0,pos);
		 }
		 return s;
	  }


} // end class ComputerInfo
