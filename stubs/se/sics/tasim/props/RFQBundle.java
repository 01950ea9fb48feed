// Stand-in for the game server's client library, which no registry serves: only what the agent calls.
package se.sics.tasim.props;

public class RFQBundle extends RowBundle
{
    public void addRFQ(int rfqID, int productID, int quantity, int dueDate, int reservePricePerUnit, int penalty)
    {
	addRow(new int[] { rfqID, productID, quantity, dueDate, reservePricePerUnit, penalty });
    }

    public int getRFQID(int index)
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

    public int getDueDate(int index)
    {
	return get(index, 3);
    }

    public int getReservePricePerUnit(int index)
    {
	return get(index, 4);
    }

    public int getPenalty(int index)
    {
	return get(index, 5);
    }
}
