// Stand-in for the game server's client library, which no registry serves: only what the agent calls.
package se.sics.tasim.props;

import java.util.Vector;

/** Per product: its id, the assembly cycles one unit takes and its component ids. */
public class BOMBundle extends RowBundle
{
    private Vector components = new Vector();

    public void addBOM(int productID, int[] componentIDs, int assemblyCycles)
    {
	addRow(new int[] { productID, assemblyCycles });
	components.add(componentIDs);
    }

    public int getProductID(int index)
    {
	return get(index, 0);
    }

    public int getAssemblyCyclesRequired(int index)
    {
	return get(index, 1);
    }

    public int[] getComponents(int index)
    {
	return (int[]) components.get(index);
    }

    public int[] getComponentsForProductID(int productID)
    {
	return getComponents(find(0, productID));
    }
}
