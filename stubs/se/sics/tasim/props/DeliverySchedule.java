// Stand-in for the game server's client library, which no registry serves: only what the agent calls.
package se.sics.tasim.props;

/** The customer's name of each delivery is not kept: nothing here reads it. */
public class DeliverySchedule extends RowBundle
{
    public void addDelivery(int productID, int quantity, int orderID, String customerName)
    {
	addRow(new int[] { productID, quantity, orderID });
    }

    public int getProductID(int index)
    {
	return get(index, 0);
    }

    public int getQuantity(int index)
    {
	return get(index, 1);
    }

    public int getOrderID(int index)
    {
	return get(index, 2);
    }
}
