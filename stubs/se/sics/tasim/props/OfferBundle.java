// Stand-in for the game server's client library, which no registry serves: only what the agent calls.
package se.sics.tasim.props;

public class OfferBundle extends RowBundle
{
    public void addOffer(int offerID, int rfqID, int unitPrice, int dueDate, int quantity)
    {
	addRow(new int[] { offerID, rfqID, unitPrice, dueDate, quantity });
    }

    public int getOfferID(int index)
    {
	return get(index, 0);
    }

    public int getRFQID(int index)
    {
	return get(index, 1);
    }

    public int getUnitPrice(int index)
    {
	return get(index, 2);
    }

    public int getDueDate(int index)
    {
	return get(index, 3);
    }

    public int getQuantity(int index)
    {
	return get(index, 4);
    }
}
