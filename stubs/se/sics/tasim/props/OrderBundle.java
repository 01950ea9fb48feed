// Stand-in for the game server's client library, which no registry serves: only what the agent calls.
package se.sics.tasim.props;

public class OrderBundle extends RowBundle
{
    public void addOrder(int orderID, int offerID)
    {
	addRow(new int[] { orderID, offerID });
    }

    public int getOrderID(int index)
    {
	return get(index, 0);
    }

    public int getOfferID(int index)
    {
	return get(index, 1);
    }
}
