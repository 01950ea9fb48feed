import java.io.BufferedReader;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

import se.sics.isl.transport.Transportable;
import se.sics.tasim.aw.Agent;
import se.sics.tasim.aw.Message;
import se.sics.tasim.aw.TimeListener;
import se.sics.tasim.props.BOMBundle;
import se.sics.tasim.props.BankStatus;
import se.sics.tasim.props.ComponentCatalog;
import se.sics.tasim.props.DeliveryNotice;
import se.sics.tasim.props.InventoryStatus;
import se.sics.tasim.props.MarketReport;
import se.sics.tasim.props.OfferBundle;
import se.sics.tasim.props.OrderBundle;
import se.sics.tasim.props.PriceReport;
import se.sics.tasim.props.RFQBundle;
import se.sics.tasim.props.SimulationStatus;
import se.sics.tasim.props.StartInfo;

public class TACAgent extends Agent implements TimeListener
{
    private boolean debugMode = false;
    private DailyInfo todaysInfo = new DailyInfo(); //today's info from the server
    private GameSettings settings = new GameSettings(); // game info from the server; 
    private AgentInfo agentInfo = new AgentInfo(); //prices, intervals, etc we have determined (these persist)
    private DailyActions actions = new DailyActions(); // stores today's actions (order to send, etc).  This is sent to the server at the end of the day, then reset.

    private PrintStream textLog = System.out;
    private String agentName = null;

    private Hashtable managers; //for quickly creating manager objects

    private InterfaceDemandManager demandManager; //the agent's demand manager -- i.e. manages sell offers
    private InterfaceSupplyManager supplyManager; //the agent's supply manager -- i.e. manages buy offers

    public TACAgent(String name) {
	this.debugMode = true;
	this.agentName = name;
    }

    /** Creates a new instance of TACAgent */
    public TACAgent() throws Exception
    {
    }

    public void nextTimeUnit(int date)
    {
    }

    private String getNextLine(BufferedReader f) throws Exception
    {
	String s;
	do {
		s = f.readLine();
	}
	while (s != null && s.charAt(0) == '#');
	return s;
    }

    /**
     * Keeps one instance per class name, created through the no-argument constructor on first
     * request.
     */
    private Object getManager(String name) throws Exception
    {
	Object manager;
	if (managers.get(name) == null)
	{
	    Class managerClass = Class.forName(name);
	    manager = managerClass.newInstance();
	    managers.put(name,manager);
	}
	else
	{
	    manager = managers.get(name);
	}

	return manager;
    }

    protected void simulationSetup()
    {
	//use Simple*** managers in the game
	addTimeListener(this);
	if (this.agentName == null) this.agentName = getName();
	
	this.supplyManager = new SimpleSupplyManager();
	this.demandManager = new SimpleDemandManager();
    }


    protected void simulationFinished()
    {
	removeTimeListener(this);
	// Ends the whole JVM when the simulation finishes.
	System.exit(0);
    }

    protected void messageReceived(Message message)
    {
	Transportable content = message.getContent();
	if (content instanceof BOMBundle)
	{
	    settings.bom = (BOMBundle) content;
	}
	else if (content instanceof ComponentCatalog)
	{
	    settings.catalog = (ComponentCatalog) content;
	}
	else if (content instanceof StartInfo)
	{
	    processStartInfo((StartInfo) content);
	}
	else if (content instanceof MarketReport)
	{
	    todaysInfo.marketReport = (MarketReport) content;
	}
	else if (content instanceof PriceReport)
	{
	    todaysInfo.priceReport = (PriceReport) content;
	}
	else if (content instanceof InventoryStatus)
	{
	    todaysInfo.inventory = (InventoryStatus) content; 
	}
	else if (content instanceof OfferBundle)
	{
	    todaysInfo.addSupplierOffer((OfferBundle)content, message.getSender());
	}
	else if (content instanceof RFQBundle)
	{
	    todaysInfo.customerRFQs = (RFQBundle) content;
	    todaysInfo.customerName = message.getSender();
	}
	else if (content instanceof OrderBundle)
	{
	    todaysInfo.customerOrders = (OrderBundle) content;
	}
	else if (content instanceof DeliveryNotice)
	{
	    todaysInfo.addDeliveryNotice((DeliveryNotice)content);
	}
	else if (content instanceof BankStatus)
	{
	    todaysInfo.bankStatus = (BankStatus) content;
	}
	else if (content instanceof SimulationStatus)
	{
	    // SimulationStatus triggers the day's work, so everything else for the day must arrive
	    // before it. The status for day numberOfDays runs nothing.
	    todaysInfo.date = ((SimulationStatus)content).getCurrentDate();
	    if (todaysInfo.date != settings.numberOfDays)
	    {
		try
		{
		    agentInfo.morningUpdate(todaysInfo, settings);
		    startDay();
		}
		catch (Exception e)
		{
		    // A failing day is only logged and its messages dropped. The agent keeps receiving messages.
		    e.printStackTrace(textLog);
		    todaysInfo = new DailyInfo();
		}
	    }
	}
    }

    public void startDay() throws Exception
    {
	// we only now start the time after we know all's arrived
	long startTime = System.currentTimeMillis();

	// A fresh DailyActions each day, so messages are never resent.
	actions = new DailyActions();

	// Supplier offers are handled first. RFQs to suppliers go after produceDeliverBid, which fills
	// agentInfo.projectedComponentUse.
	this.supplyManager.respondToSupplierOffers(settings, todaysInfo, agentInfo, actions);
	this.demandManager.produceDeliverBid(settings, todaysInfo, agentInfo, actions);
	this.supplyManager.sendRFQsToSuppliers(settings, todaysInfo, agentInfo, actions);
	
	long totalTime = System.currentTimeMillis() - startTime; //time used today

	// Over the limit, neither eveningUpdate nor any message goes out for the day.
	if (totalTime > settings.secondsPerDay * 1000)
	{
	    textLog.println("EXCEEDED DAILY TIME LIMIT");
	}
	else
	{
	    this.agentInfo.eveningUpdate(this.actions);
	    // Agents built with the named constructor run in debug mode and never send messages.
	    if (!debugMode)
	    {
		sendMessages();
	    }
	}
	
	//clean up to save memory and enable fresh start tomorrow
        todaysInfo = new DailyInfo();
    }

    private void sendMessages()
    {
	for (int i=0;i<this.actions.messages.size();i++)
	{
	    sendMessage((String)this.actions.messageRecipients.get(i), (Transportable)this.actions.messages.get(i));
	}
	
	sendMessages(this.actions.supplyTable);
    }

    /** Sends each RFQBundle in the table to the supplier named by its key. */
    private void sendMessages(Hashtable supplyTable)
    {
	Enumeration suppliers = supplyTable.keys();
	while (suppliers.hasMoreElements())
	{
	    String supplier = (String)suppliers.nextElement();
	    sendMessage(supplier, (RFQBundle)supplyTable.get(supplier));
	}
    }

    private void processStartInfo(StartInfo info)
    {
	settings.factoryName = info.getAttribute("factory.address");
	double ir = Float.valueOf(info.getAttribute("bank.interestRate")).floatValue();
	//effective daily interest rate:
	settings.debtInterestRate = ir/100.0/220.0;
	
	ir = Float.valueOf(info.getAttribute("bank.depositInterestRate")).floatValue();
        settings.depositInterestRate = ir/100.0/220.0;

	settings.factoryCapacity = Integer.valueOf(info.getAttribute("factory.capacity")).intValue();

	//storage cost is given as an annual percentage
	double sc = Float.valueOf(info.getAttribute("factory.storageCost")).floatValue();
	//1/220 == 0.004545454...
	settings.storageCost = Math.pow(1.0 + sc/100.0, 1.0/220.0) - 1.0;
	//conversion to compound interest: (1 + r)^(1/t) - 1,  where r is the annual, and t is the number of days in the year
	settings.daysBeforeVoid = Integer.valueOf(info.getAttribute("customer.daysBeforeVoid")).intValue();
	settings.secondsPerDay = info.getSecondsPerDay();
        settings.numberOfDays = info.getNumberOfDays();
	settings.simulationID = info.getSimulationID();
	settings.agentName = getName();

        textLog = System.out;
    }

    public void simulationStopped()
    {
    }

    /**
     * These entry points bypass messageReceived and feed daily data in directly.
     */
    public void morningUpdate(DailyInfo todaysInfo)
    {
	this.todaysInfo = todaysInfo;
	this.agentInfo.morningUpdate(todaysInfo, settings);
    }
    
    public void eveningUpdate(DailyActions actions)
    {
	this.agentInfo.eveningUpdate(actions);
    }
    
    public void setGameSettings(GameSettings settings)
    {
	this.settings = settings;
    }
}
