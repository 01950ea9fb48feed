// Stand-in for the game server's client library, which no registry serves: only what the agent calls.
package se.sics.tasim.props;

public class PriceReport extends RowBundle
{
    public void addPrices(int productID, int lowestPrice, int highestPrice)
    {
	addRow(new int[] { productID, lowestPrice, highestPrice });
    }

    public int getProductID(int index)
    {
	return get(index, 0);
    }

    public int getLowestPrice(int index)
    {
	return get(index, 1);
    }

    public int getHighestPrice(int index)
    {
	return get(index, 2);
    }
}
