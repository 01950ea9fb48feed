/*
 * Keeps the agent's running record of the game by holding a component model and a computer model
 * and passing each day's input and actions to both. morningUpdate must run before eveningUpdate or
 * getDailySummary, because it creates the two models on first use and sets the date they are keyed
 * by. Market reports build up in a vector across the game.
 */
import java.util.Hashtable;
import java.util.Vector;

//the AgentInfo, AKA AgentModel... basically the stuff that the agent keeps track of over the course of the game.
public class AgentInfo
{

    public Hashtable agentParameters = new Hashtable();

    public ComponentInfo components;
    public ComputerInfo computers;

    public Vector marketReports = new Vector();

    public int[] tomorrowsRemainingComputers;
    public int[] tomorrowsRemainingComponents;
    public int[][] newComponentDeliveries;

    public double[][] projectedComponentUse = new double[10][220];

    private int date;

    /**
     * Starts at 0, so the first id handed out is 0.
     */
    private int lastID = 0;  // tracks ids for this agent
    
    /**
     * Synchronized so that concurrent callers each get a distinct value; the post-increment
     * returns the value before it is increased, giving 0, 1, 2 and so on.
     */
    private synchronized int generateNextID()
    {
        return lastID++;
    }
    public int getNextID()
    {
        return generateNextID();
    }


    public String getDailySummary()
    {
        String retVal = components.getDailySummary(date);
        retVal = retVal+ computers.getDailySummary(date);
        return retVal;
    }

    public void morningUpdate(DailyInfo dayInfo, GameSettings settings)
    {
        // The settings are read only on the first call, when the models are still null.
        date = dayInfo.date;
        if(components==null) components = new ComponentInfo(settings);
        if(computers==null) computers = new ComputerInfo(settings);

        date = dayInfo.date;
        components.morningUpdate(dayInfo);
        computers.morningUpdate(dayInfo);

        // Copies are taken so that callers can spend these counts without changing the models' own
        // arrays.
        tomorrowsRemainingComponents = components.getTomorrowsInventoryCopy();
        tomorrowsRemainingComputers = computers.getTomorrowsInventoryCopy();

        // Only days that carry a report add an entry, so vector positions do not match dates.
        if(dayInfo.marketReport!=null)
        {
            marketReports.add(dayInfo.marketReport);
        }
    }


    /**
     * Uses the date from the latest morningUpdate, so it must follow one.
     */
    public void eveningUpdate(DailyActions actions)
    {
        // update each model
        components.eveningUpdate(date, actions);
        computers.eveningUpdate(date, actions);
    }
}
