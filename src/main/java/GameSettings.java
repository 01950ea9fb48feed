import se.sics.tasim.props.BOMBundle;
import se.sics.tasim.props.ComponentCatalog;

/**
 * The game's settings, as sent by the server at the start of the game; they stay the same all
 * game.
 */
public class GameSettings
{
    public BOMBundle bom;
    public ComponentCatalog catalog;

    public String factoryName;
    public String agentName;
    public int simulationID;

    public double debtInterestRate; // daily
    public double depositInterestRate; // daily
    public double storageCost; // daily
    public int factoryCapacity; // assembly cycles per day
    public int daysBeforeVoid;
    public int secondsPerDay;
    public int numberOfDays;
}
