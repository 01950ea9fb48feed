// Stand-in for the game server's client library, which no registry serves: only what the agent calls.
package se.sics.tasim.props;

import java.util.Vector;

import se.sics.isl.transport.Transportable;

/** Keeps the rows of a bundle in the order they were added. */
abstract class RowBundle implements Transportable
{
    private Vector rows = new Vector();

    protected void addRow(int[] row)
    {
	rows.add(row);
    }

    public int size()
    {
	return rows.size();
    }

    protected int get(int index, int column)
    {
	return ((int[]) rows.get(index))[column];
    }

    /** The index of the first row whose given column holds value, or -1. */
    protected int find(int column, int value)
    {
	for (int i = 0; i < size(); i++)
	{
	    if (get(i, column) == value) return i;
	}
	return -1;
    }
}
