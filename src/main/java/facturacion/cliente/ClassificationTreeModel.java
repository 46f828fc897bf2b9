/*
 * Presents a Vector of categories as a Swing tree under a String root label. The root's children
 * are the vector's items, a Category's children come from its children list, and every Subcategory
 * is a leaf. A category named "* sin clasificar *" always shows as a childless leaf. When
 * filterEnabled is false, only the category whose id equals selectedGroupId expands. getChildCount
 * and isLeaf apply the same two rules so the tree stays consistent. Listeners are only collected,
 * and no event is fired from here.
 */
package facturacion.cliente;

public class ClassificationTreeModel implements javax.swing.tree.TreeModel
{
	private java.util.Vector listeners = new java.util.Vector();

	private java.util.Vector items;
	private boolean filterEnabled = true;
	private int selectedGroupId = -1;
	private String rootLabel;

	public ClassificationTreeModel
		(java.util.Vector clasif, String etRaíz)
	{
		// The vector is kept by reference; getItems returns this same object.
		this.items = clasif;
		rootLabel = etRaíz;
	}

	public java.util.Vector getItems()
	{
		return items;
	}

	@Override
	public void addTreeModelListener (javax.swing.event.TreeModelListener arg0)
	{
		listeners.add (arg0);
	}

	@Override
	public void removeTreeModelListener (javax.swing.event.TreeModelListener arg0)
	{
		listeners.remove (arg0);
	}

	@Override
	public Object getChild (Object arg0, int arg1)
	{
		// Any String node is treated as the root, and every other node must be a Category.
		if (arg0 instanceof String)
			return items.get (arg1);
		else
		{
			facturacion.ent.Category item = 
				(facturacion.ent.Category) arg0;
			return item.children.get (arg1);
		}
	}

	@Override
	public int getChildCount (Object arg0)
	{
		if (arg0 instanceof String)
			return (items.size());
		else
		{
			facturacion.ent.Category item = 
				(facturacion.ent.Category) arg0;
			// A category's index lookups in getIndexOfChild still reach its children even when
			// this method reports none.
			if (item.name.equals
				("* sin clasificar *"))
				return 0;
			if (!filterEnabled)
				if (item.id != selectedGroupId)
					return 0;
			return item.children.size();
		}
	}

	@Override
	public int getIndexOfChild (Object arg0, Object arg1)
	{
		if (arg0 instanceof String)
			return items.indexOf (arg1);
		else
		{
			facturacion.ent.Category item = (facturacion.ent.Category) arg0;
			return item.children.indexOf (arg1);
		}
	}

	@Override
	public Object getRoot()
	{
		return rootLabel;
	}

	@Override
	public boolean isLeaf (Object arg0)
	{
		if (arg0 instanceof facturacion.ent.Subcategory)
			return true;
		else
		if (arg0 instanceof facturacion.ent.Category)
		{
			facturacion.ent.Category item = (facturacion.ent.Category) arg0;
			if (item.name.equals ("* sin clasificar *"))
				return true;
			if (!filterEnabled)
				if (item.id != selectedGroupId)
					return true;
			return false;
		}
		else
			return false;
	}

	@Override
	public void valueForPathChanged
		(javax.swing.tree.TreePath arg0, Object arg1)
	{
	}
}
