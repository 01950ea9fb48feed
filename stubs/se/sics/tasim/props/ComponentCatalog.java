// Stand-in for the game server's client library, which no registry serves: only what the agent calls.
package se.sics.tasim.props;

import java.util.Vector;

/** Per component: its id, base price and one or two suppliers' names. */
public class ComponentCatalog extends RowBundle
{
    private Vector suppliers = new Vector();

    public void addProduct(int productID, int basePrice, String[] supplierNames)
    {
	addRow(new int[] { productID, basePrice });
	suppliers.add(supplierNames);
    }

    public int getProductID(int index)
    {
	return get(index, 0);
    }

    public int getProductBasePrice(int index)
    {
	return get(index, 1);
    }

    public String[] getSuppliers(int index)
    {
	return (String[]) suppliers.get(index);
    }

    public int getIndexFor(int productID)
    {
	return find(0, productID);
    }
}
