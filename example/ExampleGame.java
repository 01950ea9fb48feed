// Example: plays the game server's part, plainly, to run TACAgent through a few game days.
// It is no game server: fixed catalog numbers, a fixed supplier price rule and a seeded customer.
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import se.sics.isl.transport.Transportable;
import se.sics.tasim.aw.Message;
import se.sics.tasim.props.BOMBundle;
import se.sics.tasim.props.ComponentCatalog;
import se.sics.tasim.props.DeliveryNotice;
import se.sics.tasim.props.DeliverySchedule;
import se.sics.tasim.props.InventoryStatus;
import se.sics.tasim.props.MarketReport;
import se.sics.tasim.props.OfferBundle;
import se.sics.tasim.props.OrderBundle;
import se.sics.tasim.props.PriceReport;
import se.sics.tasim.props.ProductionSchedule;
import se.sics.tasim.props.RFQBundle;
import se.sics.tasim.props.SimulationStatus;
import se.sics.tasim.props.StartInfo;

/**
 * Each day the factory first ships yesterday's DeliverySchedule and runs yesterday's
 * ProductionSchedule (components out); the computers it makes are in stock from the next day,
 * and so are the components that suppliers deliver today.
 */
public class ExampleGame
{
    static final int days = 12;
    static final int numberOfDays = 220;
    static final String customer = "customer";
    static final String factory = "factory";
    /**
     * Base price of each component, indexed by component id less 100, so index 0 is component 100
     * and index 9 is component 109; playDay prices both supplier offers and customer reserve
     * prices from it.
     */
    static final int[] basePrices = { 1000, 1500, 1000, 1500, 250, 250, 100, 200, 300, 400 };
    /**
     * Supplier names for each component, on the same index as basePrices; component 102 has two,
     * "cpus" and "chips".
     */
    static final String[][] suppliers = { { "cpus" }, { "cpus" }, { "cpus", "chips" }, { "chips" },
	    { "boards" }, { "boards", "chips" }, { "memory" }, { "memory" }, { "disks" }, { "disks", "memory" } };

    private TACAgent agent;
    private Random random = new Random(7);
    /**
     * One counter for every id this side issues (customer RFQs, supplier offers, customer orders),
     * so no two of them share an id.
     */
    private int nextID = 100000; // ids of the server's side
    private BOMBundle bom = new BOMBundle();
    private ComponentCatalog catalog = new ComponentCatalog();
    /**
     * Indexed directly by product id, so 200 cells cover both ranges; ids 0, 17-99 and 110-199
     * stay empty.
     */
    private int[] stock = new int[200]; // by product id: computers 1-16, components 100-109
    private int[] arrived = new int[200]; // components delivered today, in stock tomorrow
    private Hashtable supplierOffers = new Hashtable(); // offer id -> {product, quantity, due date}
    private Hashtable customerRFQs = new Hashtable(); // rfq id -> product
    /**
     * Entries are only ever added, never removed; playDay scans them all each day and acts only on
     * those whose due date is today.
     */
    private Vector supplierOrders = new Vector(); // {supplier, {order id, product, quantity, due date}}

    public static void main(String[] args) throws Exception
    {
	new ExampleGame().play();
    }

    /**
     * Hands the message straight to the agent, so the agent handles it before send returns.
     */
    private void send(String sender, Transportable content)
    {
	agent.messageReceived(new Message(sender, agent.getName(), content));
    }

    private void play() throws Exception
    {
	agent = new TACAgent();
	// The agent must be set up before it gets its first message.
	agent.simulationSetup();

	StartInfo info = new StartInfo(1, 15, numberOfDays);
	info.setAttribute("factory.address", factory);
	info.setAttribute("bank.interestRate", "10");
	info.setAttribute("bank.depositInterestRate", "5");
	info.setAttribute("factory.capacity", "2000");
	info.setAttribute("factory.storageCost", "50");
	info.setAttribute("customer.daysBeforeVoid", "5");
	send("server", info);
	for (int c = 0; c < 10; c++)
	{
	    catalog.addProduct(100 + c, basePrices[c], suppliers[c]);
	}
	// computer p: one of 4 CPUs, one of 2 boards, of 2 memories and of 2 disks
	for (int p = 0; p < 16; p++)
	{
	    // Worked example: p = 5 gives CPU 101, board 105, memory 106 (5 / 2 % 2 = 0) and disk 108,
	    // and 4 + 5 / 4 = 5 as the last argument, for computer id 6.
	    bom.addBOM(p + 1, new int[] { 100 + p / 4, 104 + p % 2, 106 + p / 2 % 2, 108 + p / 8 }, 4 + p / 4);
	}
	// The BOM and the catalog go out once, before day 0.
	send("server", bom);
	send("server", catalog);

	Vector yesterdays = new Vector();
	// Each day is fed the messages the agent sent on the day before; day 0 gets an empty Vector,
	// so it only hands out new RFQs and reports.
	for (int date = 0; date < days; date++)
	{
	    playDay(date, yesterdays);
	    yesterdays = agent.takeSentMessages();
	    System.out.println("day " + date + ":");
	    for (int i = 0; i < yesterdays.size(); i++)
	    {
		Message message = (Message) yesterdays.get(i);
		System.out.println("  to " + message.getReceiver() + ": " + describe(message.getContent()));
	    }
	}
	agent.simulationFinished();
    }

    private void playDay(int date, Vector yesterdays)
    {
	// What suppliers delivered yesterday joins today's stock before any schedule is run.
	for (int i = 0; i < 200; i++)
	{
	    stock[i] += arrived[i];
	    arrived[i] = 0;
	}
	// Computers made today are kept out of stock so that today's deliveries can't ship them; they
	// are added at the very end.
	int[] finished = new int[200];
	OrderBundle customerOrders = new OrderBundle();
	// Indexed by computer id 1-16; a 0 in lowest means no order for that computer yet.
	int[] lowest = new int[17], highest = new int[17]; // by computer, of today's orders
	Hashtable offers = new Hashtable(); // supplier -> OfferBundle
	for (int m = 0; m < yesterdays.size(); m++)
	{
	    Message message = (Message) yesterdays.get(m);
	    Transportable content = message.getContent();
	    if (content instanceof OfferBundle)
	    {
		// the customer orders about half of the offers
		OfferBundle bundle = (OfferBundle) content;
		for (int i = 0; i < bundle.size(); i++)
		{
		    // Skips the offer when nextBoolean is true, so each offer is ordered with odds of one
		    // half.
		    if (random.nextBoolean()) continue;
		    customerOrders.addOrder(nextID++, bundle.getOfferID(i));
		    // Maps the offer's RFQ id back to the computer that this game asked for in it.
		    int product = ((Integer) customerRFQs.get(new Integer(bundle.getRFQID(i)))).intValue();
		    int price = bundle.getUnitPrice(i);
		    if (lowest[product] == 0 || price < lowest[product]) lowest[product] = price;
		    if (price > highest[product]) highest[product] = price;
		}
	    }
	    else if (content instanceof RFQBundle)
	    {
		// suppliers offer all that is asked, dearer for larger quantities
		RFQBundle rfqs = (RFQBundle) content;
		OfferBundle bundle = new OfferBundle();
		// Keyed by the supplier the agent wrote to, so that the offers go back to it under that
		// name.
		offers.put(message.getReceiver(), bundle);
		for (int i = 0; i < rfqs.size(); i++)
		{
		    int product = rfqs.getProductID(i);
		    // Price is 50% of base plus 1% per 10 units, capped at 150%; for example 300 of
		    // component 100 costs 1000 * (50 + 30) / 100 = 800, and any quantity from 1000 up
		    // costs 1500.
		    int price = basePrices[product - 100] * (50 + Math.min(rfqs.getQuantity(i) / 10, 100)) / 100;
		    int offerID = nextID++;
		    bundle.addOffer(offerID, rfqs.getRFQID(i), price, rfqs.getDueDate(i), rfqs.getQuantity(i));
		    // Kept so that a later order naming this offer id can recover product, quantity and
		    // due date.
		    supplierOffers.put(new Integer(offerID), new int[] { product, rfqs.getQuantity(i), rfqs.getDueDate(i) });
		}
	    }
	    else if (content instanceof OrderBundle)
	    {
		OrderBundle orders = (OrderBundle) content;
		for (int i = 0; i < orders.size(); i++)
		{
		    int[] offer = (int[]) supplierOffers.get(new Integer(orders.getOfferID(i)));
		    // Stored with the supplier name so the delivery notice can be sent back from that
		    // supplier.
		    supplierOrders.add(new Object[] { message.getReceiver(), new int[] { orders.getOrderID(i), offer[0], offer[1], offer[2] } });
		}
	    }
	    else if (content instanceof DeliverySchedule)
	    {
		DeliverySchedule deliveries = (DeliverySchedule) content;
		for (int i = 0; i < deliveries.size(); i++)
		{
		    // A delivery is made whole or not at all; if stock is short it is skipped, not
		    // part-filled.
		    if (stock[deliveries.getProductID(i)] >= deliveries.getQuantity(i)) stock[deliveries.getProductID(i)] -= deliveries.getQuantity(i);
		}
	    }
	    else if (content instanceof ProductionSchedule)
	    {
		// makes each computer whose components are all in stock
		ProductionSchedule production = (ProductionSchedule) content;
		for (int i = 0; i < production.size(); i++)
		{
		    int[] components = bom.getComponentsForProductID(production.getProductID(i));
		    for (int n = 0; n < production.getQuantity(i); n++)
		    {
			boolean inStock = true;
			// Every component must have at least one in stock; once one runs out, the break ends
			// only this schedule line, and later lines are still tried.
			for (int c = 0; c < components.length; c++) inStock &= stock[components[c]] > 0;
			if (!inStock) break;
			for (int c = 0; c < components.length; c++) stock[components[c]]--;
			finished[production.getProductID(i)]++;
		    }
		}
	    }
	}

	RFQBundle rfqs = new RFQBundle();
	for (int i = 0; i < 8; i++)
	{
	    // Eight customer RFQs a day, each for a random computer 1-16.
	    int product = 1 + random.nextInt(16);
	    int[] components = bom.getComponentsForProductID(product);
	    int basePrice = 0;
	    // The computer's base price is the sum of its four components' base prices.
	    for (int c = 0; c < components.length; c++) basePrice += basePrices[components[c] - 100];
	    int quantity = 1 + random.nextInt(20);
	    // Reserve is 75% to 124% of that sum; computer 1 (components 100, 104, 106, 108) sums to
	    // 1650, so a draw of 0 gives 1650 * 75 / 100 = 1237.
	    int reserve = basePrice * (75 + random.nextInt(50)) / 100;
	    customerRFQs.put(new Integer(nextID), new Integer(product));
	    // Due 3 to 12 days after today, with a penalty of a tenth of reserve times quantity.
	    rfqs.addRFQ(nextID++, product, quantity, date + 3 + random.nextInt(10), reserve, reserve * quantity / 10);
	}
	send(customer, rfqs);
	// Sent even when empty, when no offer was ordered.
	send(customer, customerOrders);
	for (Enumeration e = offers.keys(); e.hasMoreElements();)
	{
	    String supplier = (String) e.nextElement();
	    send(supplier, (OfferBundle) offers.get(supplier));
	}
	for (int i = 0; i < supplierOrders.size(); i++)
	{
	    Object[] order = (Object[]) supplierOrders.get(i);
	    int[] row = (int[]) order[1];
	    // Orders past their due date stay in the list but are skipped from then on.
	    if (row[3] != date) continue;
	    DeliveryNotice notice = new DeliveryNotice();
	    notice.addDelivery(row[0], row[1], row[2]);
	    send((String) order[0], notice);
	    // Delivered components go to arrived, so they are in stock only from tomorrow.
	    arrived[row[1]] += row[2];
	}
	InventoryStatus inventory = new InventoryStatus();
	for (int i = 0; i < 200; i++)
	{
	    // Only products with positive stock are listed.
	    if (stock[i] > 0) inventory.addInventory(i, stock[i]);
	}
	send(factory, inventory);
	PriceReport prices = new PriceReport(); // 0 where nothing was ordered
	// All 16 computers are reported each day.
	for (int p = 1; p <= 16; p++) prices.addPrices(p, lowest[p], highest[p]);
	send("server", prices);
	// Sent on days 0, 5 and 10 of the 12, with capacity 500 for each supplier and component pair.
	if (date % 5 == 0)
	{
	    MarketReport market = new MarketReport();
	    for (int c = 0; c < 10; c++)
	    {
		for (int s = 0; s < suppliers[c].length; s++) market.addSupplierCapacity(suppliers[c][s], 100 + c, 500);
	    }
	    send("server", market);
	}
	// Sent after every other message of the day.
	send("server", new SimulationStatus(date));
	// Today's computers are added after the inventory report, so they show up only in tomorrow's
	// report.
	for (int i = 0; i < 200; i++) stock[i] += finished[i];
    }

    private String describe(Transportable content)
    {
	// Starts with the class name; bundles of the five listed types add one indented line per
	// entry, and any other content is named only.
	StringBuffer buf = new StringBuffer(content.getClass().getSimpleName());
	if (content instanceof OfferBundle)
	{
	    OfferBundle b = (OfferBundle) content;
	    for (int i = 0; i < b.size(); i++)
		buf.append("\n    offer " + b.getOfferID(i) + " for rfq " + b.getRFQID(i) + ": " + b.getQuantity(i) + " at " + b.getUnitPrice(i) + ", due " + b.getDueDate(i));
	}
	else if (content instanceof OrderBundle)
	{
	    OrderBundle b = (OrderBundle) content;
	    for (int i = 0; i < b.size(); i++)
		buf.append("\n    order " + b.getOrderID(i) + " for offer " + b.getOfferID(i));
	}
	else if (content instanceof RFQBundle)
	{
	    RFQBundle b = (RFQBundle) content;
	    for (int i = 0; i < b.size(); i++)
		buf.append("\n    rfq " + b.getRFQID(i) + ": " + b.getQuantity(i) + " of " + b.getProductID(i) + ", due " + b.getDueDate(i));
	}
	else if (content instanceof ProductionSchedule)
	{
	    ProductionSchedule b = (ProductionSchedule) content;
	    for (int i = 0; i < b.size(); i++)
		if (b.getQuantity(i) > 0) buf.append("\n    produce " + b.getQuantity(i) + " of " + b.getProductID(i));
	}
	else if (content instanceof DeliverySchedule)
	{
	    DeliverySchedule b = (DeliverySchedule) content;
	    for (int i = 0; i < b.size(); i++)
		buf.append("\n    deliver " + b.getQuantity(i) + " of " + b.getProductID(i) + " for order " + b.getOrderID(i));
	}
	return buf.toString();
    }
}
