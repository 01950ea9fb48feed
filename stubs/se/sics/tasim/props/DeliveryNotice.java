// Stand-in for the game server's client library, which no registry serves: only what the agent calls.
package se.sics.tasim.props;

public class DeliveryNotice extends RowBundle
{
    public void addDelivery(int orderID, int productID, int quantity)
    {
	addRow(new int[] { orderID, productID, quantity });
    }

    public int getOrderID(int index)
    {
	return get(index, 0);
    }

    public int getProductID(int index)
    {
	return get(index, 1);
    }

    public int getQuantity(int index)
    {
	return get(index, 2);
    }
}
