/*
 * A scrollable panel that draws a DetailSelection of groups, rows and entries through a
 * QuotePrinter at 1.2 zoom and lets the user pick one object with the mouse. Every paint rebuilds
 * drawnItems, pairing each drawn object with the HitBox the renderer's layout recorded in the same
 * order; selectAt later tests clicks against these pairs. At most one of selectedSection,
 * selectedRow and selectedEntry is non-null at a time. Presses, double clicks, popup triggers and
 * the Delete key are forwarded to the ActionHandler with one of the action codes.
 */
package facturacion.cliente;

public class SectionTreePanel extends javax.swing.JPanel implements java.awt.event.KeyListener, java.awt.event.MouseListener
{
	/**
	 * Codes passed as the second argument of handler.handle so the handler can tell the events
	 * apart.
	 */
	public static int actionEntry = 1, actionSection = 3, actionRow = 5,
		actionPress = 6, actionPopup = 7, actionDelete = 8;
	private javax.swing.JDialog parentDialog;
	private reutil.ActionHandler handler;
	
	private facturacion.ent.DetailSelection document = null;
	
	private facturacion.ent.Grupo selectedSection = null;
	private facturacion.ent.Subgrupo selectedRow = null;
	private facturacion.ent.LineItem selectedEntry = null;
	
	private java.util.Vector drawnItems = new java.util.Vector();

	QuotePrinter renderer;

	private double zoom = 1.2;

	private javax.swing.JScrollPane scrollPane;
	private int canvasHeight = -1;

	public SectionTreePanel
		(javax.swing.JDialog parentDialog,
		javax.swing.JScrollPane scrollPane,
		reutil.ActionHandler handler)
	{
		this.parentDialog = parentDialog;
		this.handler = handler;
		this.scrollPane = scrollPane;
		// 657 is about the renderer's page width of 548 times the zoom of 1.2, so the panel width
		// matches the drawn page.
		canvasHeight = 1000;
		renderer = new QuotePrinter (parentDialog, null);
		renderer.config.pageWidth = 548;
		renderer.config.pageHeight = canvasHeight;
		renderer.margin = 3;
		renderer.topMargin = 2;
		setPreferredSize (new java.awt.Dimension (657, canvasHeight));
		scrollPane.setViewportView (this);
		scrollPane.getVerticalScrollBar().setUnitIncrement (17);
		setFocusable (true);
		addMouseListener (this);
		addKeyListener (this);
	}

	public void setDocument (facturacion.ent.DetailSelection p)
	{
		this.document = p;
		rebuild();
	}

	/**
	 * The canvas only ever grows, to the guessed height plus 115 with a minimum of 1000. For
	 * example, a guess of 1200 against a height of 1000 gives 1315; a later guess of 1300 changes
	 * nothing, because 1315 >= 1295.
	 */
	public void growCanvas (int guessedHeight)
	{
		int newHeight = guessedHeight + 115;
		if (newHeight < 1000)
			newHeight = 1000;
		if (canvasHeight >= guessedHeight - 5)
			return;
		canvasHeight = newHeight;
		setPreferredSize (new java.awt.Dimension (657, newHeight));
		scrollPane.setViewportView (this);
		scrollPane.doLayout();
	}

	public facturacion.ent.Grupo getSelectedSection()
	{
		return selectedSection;
	}

	public facturacion.ent.Subgrupo getSelectedRow()
	{
		return selectedRow;
	}

	public facturacion.ent.LineItem getSelectedEntry()
	{
		return selectedEntry;
	}

	/**
	 * Falls back from entry to row to section. With nothing selected it returns the last group, or
	 * null when only group 0 exists; group 0 is never drawn because the paint loop starts at 1.
	 */
	public facturacion.ent.Grupo getActiveSection()
	{
		if (selectedEntry != null)
			return document.sectionOfEntry (selectedEntry);
		else
		if (selectedRow != null)
			return document.sectionOfRow (selectedRow);
		else
		if (selectedSection != null)
			return selectedSection;
		else
		{
			if (document.groups.size() == 1)
				return null;
			return (facturacion.ent.Grupo) document.groups.lastElement();
		}
	}

	/**
	 * Follows the same fallback, returning the last row of the chosen section, or null when that
	 * section has no rows.
	 */
	public facturacion.ent.Subgrupo getActiveRow()
	{
		if (selectedEntry != null)
			return document.rowOfEntry (selectedEntry);
		else
		if (selectedRow != null)
			return selectedRow;
		else
		if (selectedSection != null)
		{
			if (selectedSection.rows.size() == 0)
				return null;
			return (facturacion.ent.Subgrupo) selectedSection.rows.lastElement();
		}
		else
		{
			if (document.groups.size() == 1)
				return null;
			if (((facturacion.ent.Grupo) document.groups.lastElement()).rows.size() == 0)
				return null;
			return (facturacion.ent.Subgrupo)
				((facturacion.ent.Grupo) document.groups.lastElement()).rows.lastElement();
		}
	}

	/**
	 * Each select method clears the other two kinds first so that only one selection exists.
	 */
	public void selectSection (facturacion.ent.Grupo suc)
	{
		clearSelection();
		selectedSection = suc;
		repaint();
	}

	public void selectRow (facturacion.ent.Subgrupo fil)
	{
		clearSelection();
		selectedRow = fil;
		repaint();
	}

	public void selectEntry (facturacion.ent.LineItem ast)
	{
		clearSelection();
		selectedEntry = ast;
		repaint();
	}

	public void rebuild()
	{
		renderer.loadDraft (document);
		repaint();
	}

	@Override
	public void paintComponent (java.awt.Graphics g)
	{
		java.awt.Graphics2D g2 = (java.awt.Graphics2D) g;
		g2.setColor (java.awt.Color.WHITE);
		g2.fillRect (0, 0, getWidth(), getHeight());
		// The background is always painted white; nothing else is drawn without a document or in
		// viewMode 1.
		if (document == null)
			return;
		if (document.viewMode == 1)
			return;
	
		g2.scale (zoom, zoom);
		java.awt.Font boldFont;

		// The preferred size is in screen pixels, so the layout height is multiplied by the zoom.
		growCanvas ((int) (renderer.layout.totalHeight * zoom));
		renderer.paint (g2);
		drawnItems = new java.util.Vector();
		int index = -1;
		boldFont = new java.awt.Font (renderer.config.fontName, java.awt.Font.BOLD, 10);

		// remember the hit box of every drawn section, row and entry for mouse selection
		for (int s = 1; s < document.groups.size(); s++)
		{
			facturacion.ent.Grupo seccion = (facturacion.ent.Grupo) document.groups.get (s);

			java.util.Vector item = new java.util.Vector();
			item.add (seccion);
			index++;
			reutil.HitBox secBox = (reutil.HitBox) renderer.layout.boxes.get (index);
			item.add (secBox);
			drawnItems.add (item);

			if (seccion == selectedSection)
			{
				// The same fallback caption is used in selectAt, so the highlighted width always
				// equals the clickable width.
				String caption = "Sin título";
				if (seccion.title.length() != 0)
					caption = seccion.title;
				int txtWidth = reutil.UtilI.textWidth (caption, boldFont);
				g2.setColor (new java.awt.Color (255, 0, 0));
				g2.drawRect (3, secBox.top, txtWidth + 3, 13);
			}

			for (int f = 0; f < seccion.rows.size(); f++)
			{
				facturacion.ent.Subgrupo hilera = (facturacion.ent.Subgrupo) seccion.rows.get (f);
				hilera.items.size();
				item = new java.util.Vector();
				index++;
				reutil.HitBox filaBox = (reutil.HitBox) renderer.layout.boxes.get (index);
				item.add (hilera);
				item.add (filaBox);
				drawnItems.add (item);

				if (hilera == selectedRow)
				{
					g2.setColor (new java.awt.Color (255, 0, 0));
					g2.drawRect (3, filaBox.top, renderer.config.pageWidth - 7, 13);
				}

				if (hilera.items.size() == 0)
				{
					index++;
					continue;
				}

				for (int at = 0; at < hilera.items.size(); at++)
				{
					facturacion.ent.LineItem asta = (facturacion.ent.LineItem) hilera.items.get (at);
					item = new java.util.Vector();
					index++;
					reutil.HitBox astBox = (reutil.HitBox) renderer.layout.boxes.get (index);
					item.add (asta);
					item.add (astBox);
					drawnItems.add (item);

					if (asta == selectedEntry)
					{
						g2.setColor (new java.awt.Color (255, 0, 0));
						g2.drawRect (3, astBox.top, renderer.config.pageWidth - 7, 11);
					}
				}
			}
		}
	}

	public void clearSelection()
	{
		selectedSection = null;
		selectedRow = null;
		selectedEntry = null;
		repaint();
	}

	@Override
	public void mouseClicked (java.awt.event.MouseEvent event)
	{
		// Selection already happened in mousePressed, so a single click only repaints. A double
		// click sends the selected object, checking section first, then row, then entry.
		if (event.getClickCount() == 1)
		{
			repaint();
			return;
		}

		if (selectedSection != null)
			handler.handle (this, actionSection, selectedSection);
		else
		if (selectedRow != null)
			handler.handle (this, actionRow, selectedRow);
		else
		if (selectedEntry != null)
			handler.handle (this, actionEntry, selectedEntry);
		repaint();
	}

	private void selectAt (int x, int y)
	{
		// Clicks are converted to unzoomed layout coordinates: x = 120 at zoom 1.2 becomes 100.
		x = (new Double (x / zoom)).intValue();
		y = (new Double (y / zoom)).intValue();

		// The selection is cleared first, so a click on empty space deselects everything. The
		// first match in drawnItems order wins.
		selectedSection = null;
		selectedRow = null;
		selectedEntry = null;
		reutil.HitBox box;
		for (int n = 0; n < drawnItems.size(); n++)
		{
			java.util.Vector item = (java.util.Vector) drawnItems.get (n);
			box = (reutil.HitBox) item.get (1);
			if (item.get (0) instanceof facturacion.ent.Grupo)
			{
				if (box.contains (x, y))
				{
					facturacion.ent.Grupo seccion = (facturacion.ent.Grupo) item.get (0);
					java.awt.Font boldFont = new java.awt.Font (renderer.config.fontName,
						java.awt.Font.BOLD, 10);
					String caption = "Sin título";
					if (seccion.title.length() != 0)
						caption = seccion.title;
					int txtWidth = reutil.UtilI.textWidth (caption, boldFont);
					// a section is selected only by clicking on its caption
					if (x <= txtWidth + 6)
					{
						selectedSection = seccion;
						repaint();
						return;
					}
				}
			}
			else
			if (item.get (0) instanceof facturacion.ent.Subgrupo)
			{
				if (box.contains (x, y))
				{
					selectedRow = (facturacion.ent.Subgrupo) item.get (0);
					repaint();
					return;
				}
			}
			else
			if (box.contains (x, y))
			{
				selectedEntry = (facturacion.ent.LineItem) item.get (0);
				repaint();
				return;
			}
		}
	}

	@Override
	public void mouseEntered (java.awt.event.MouseEvent event)
	{
	}

	@Override
	public void mouseExited (java.awt.event.MouseEvent event)
	{
	}

	@Override
	public void mousePressed (java.awt.event.MouseEvent event)
	{
		// The selection is updated before the handler is notified, so the handler can read the new
		// state through the getters.
		selectAt (event.getX(), event.getY());
		handler.handle (this, actionPress, null);
	}

	@Override
	public void mouseReleased (java.awt.event.MouseEvent event)
	{
		// The popup action is sent only when something is selected; the repaint happens either
		// way.
		if (event.isPopupTrigger())
		{
			if (selectedSection != null ||
				selectedRow != null ||
				selectedEntry != null)
				handler.handle (this, actionPopup, event);
			repaint();
		}
	}

	@Override
	public void keyTyped (java.awt.event.KeyEvent event)
	{
	}

	@Override
	public void keyPressed (java.awt.event.KeyEvent event)
	{
		// Delete is forwarded with the key event only when some object is selected.
		if (event.getKeyCode() == java.awt.event.KeyEvent.VK_DELETE)
		{
			if (selectedSection != null ||
				selectedRow != null ||
				selectedEntry != null)
				handler.handle
					(this, actionDelete, event);
			repaint();
		}
	}

	@Override
	public void keyReleased (java.awt.event.KeyEvent event)
	{
	}
}
