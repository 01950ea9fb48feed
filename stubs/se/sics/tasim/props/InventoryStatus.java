// Stand-in for the game server's client library, which no registry serves: only what the agent calls.
package se.sics.tasim.props;

public class InventoryStatus extends RowBundle
{
    public void addInventory(int productID, int quantity)
    {
	addRow(new int[] { productID, quantity });
    }

    public int getProductCount()
    {
	return size();
    }

    public int getProductID(int index)
    {
	return get(index, 0);
    }

    public int getQuantity(int index)
    {
	return get(index, 1);
    }
}
