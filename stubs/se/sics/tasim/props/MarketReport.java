// Stand-in for the game server's client library, which no registry serves: only what the agent calls.
package se.sics.tasim.props;

import java.util.Vector;

/** Per supplier and product: the supplier's average daily capacity. */
public class MarketReport extends RowBundle
{
    private Vector supplierNames = new Vector();

    public void addSupplierCapacity(String supplierName, int productID, int averageCapacity)
    {
	addRow(new int[] { productID, averageCapacity });
	supplierNames.add(supplierName);
    }

    public int getSupplierIndexFor(String supplierName, int productID)
    {
	for (int i = 0; i < size(); i++)
	{
	    if (get(i, 0) == productID && supplierNames.get(i).equals(supplierName)) return i;
	}
	return -1;
    }

    public int getAverageSupplierCapacity(int index)
    {
	return get(index, 1);
    }
}
