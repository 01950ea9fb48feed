/**
 * Declares one daily hook that fills dayActions and may throw.
 */
public interface InterfaceDemandManager {
	public void produceDeliverBid(GameSettings settings, DailyInfo dayInfo, AgentInfo agentInfo, DailyActions dayActions) throws Exception;
}
