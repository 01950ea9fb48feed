/**
 * Declares two daily hooks, each writing into dayActions from settings, dayInfo and agentInfo.
 */
public interface InterfaceSupplyManager {
	public void sendRFQsToSuppliers(GameSettings settings, DailyInfo dayInfo, AgentInfo agentInfo, DailyActions dayActions);
	public void respondToSupplierOffers(GameSettings settings, DailyInfo dayInfo, AgentInfo agentInfo, DailyActions dayActions);

}
