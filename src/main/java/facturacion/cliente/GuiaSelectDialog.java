/*
 * Dialog that lists a client's pending dispatch guides in a table. On accept, it loads the full
 * guide for each selected row into the result Vector. The constructor builds the widgets and fills
 * the table through loadRows; only after that does it wire selection tracking and centre the
 * window. If loading fails, it shows the error and disposes the dialog without that wiring. Each
 * row keeps the document type in a hidden column, so acceptSelection can fetch a guide by number
 * and type. Callers read getResult after the dialog closes.
 */
package facturacion.cliente;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.DispatchGuide;
import facturacion.ent.DocumentKey;
import facturacion.ent.TipoDocumento;
import reutil.Table;
import reutil.UtilI;

public class GuiaSelectDialog
    extends JDialog
    implements ActionListener, MouseListener
{
  private JPanel mainPanel;
  private JScrollPane scrollPane;
  private JTable table;
  private JButton acceptButton;
  private JButton cancelButton;

  /**
   * Guide whose linked guides stay in the list. loadRows merges them only while this is non-null.
   */
  private DocumentKey selectedGuia;
  /**
   * Starts empty and is replaced only by a successful accept, so cancelling or closing leaves an
   * empty Vector.
   */
  private Vector result = new Vector();
  private int clientId;
  private boolean includeAll;
  /**
   * DocumentKey entries dropped from the list, matched by number and type.
   */
  private Vector excluded;

  private Table tableModel;

  public GuiaSelectDialog(JDialog parent, boolean modal,
                          int clientId, Vector notIncludes,
                          boolean includeAll)
  {
    super(parent, modal);
    initComponents();
    this.clientId = clientId;
    this.excluded = notIncludes;
    this.includeAll = includeAll;

    try
    {
      loadRows();
    }
    catch (Exception ex)
    {
      UtilI.showError(this, ex);
      dispose();
      return;
    }

    updateAcceptEnabled();
    table.getSelectionModel().addListSelectionListener(new
        DialogSelectionListener(this));
    UtilI.center((Window) this);
  }

  private void loadRows()
      throws Exception
  {
    // includeAll is passed to the service as given.
    Vector rows = AppContext.documentService.getPendingGuides(AppContext.session, clientId, includeAll);

    // guides already linked to the selected one stay available
    if (selectedGuia != null)
    {
      Vector selected = AppContext.documentService.getLinkedGuides(AppContext.session, selectedGuia);
      int k;
      int m;
      for (k = 0; k < selected.size(); k++)
      {
        boolean found = false;
        for (m = 0; m < rows.size(); m++)
        {
          // Two keys are equal when both number and type match. Only linked guides with no equal
          // row are appended.
          if (((DocumentKey) rows.get(m)).number == ( (DocumentKey) selected.get(k)).number &&
              ( (DocumentKey) rows.get(m)).type == ( (DocumentKey) selected.get(k)).type)
          {
            found = true;
            break;
          }
        }
        if (!found)
        {
          rows.add(selected.get(k));
        }
      }
    }
    int i;
    int j;
    for (i = 0; i < excluded.size(); i++)
    {
      for (j = 0; j < rows.size(); j++)
      {
        // Each excluded key removes at most the first matching row; the scan then moves on to the
        // next key.
        if (( (DocumentKey) rows.get(j)).number ==
            ( (DocumentKey) excluded.get(i)).number &&
            ( (DocumentKey) rows.get(j)).type ==
            ( (DocumentKey) excluded.get(i)).type)
        {
          rows.remove(j);
          break;
        }
      }
    }

    tableModel = new Table(new String[]
                           {
                           "Doc.", "Fecha", "Número", "Monto"
    });
    tableModel.setNumericColumns(new int[]
                       {
                       3});

    for (i = 0; i < rows.size(); i++)
    {
      DocumentKey key = (DocumentKey) rows.get(i);
      Vector row = new Vector();
      row.add(TipoDocumento.getShortName(key.type));
      row.add(key.date);
      row.add(new Long(key.number));
      row.add(key.amount);
      // The fifth value holds the type. It becomes the hidden "Tipo" column, which acceptSelection
      // reads back.
      row.add(new Integer(key.type));
      tableModel.addRow(row);
    }
    tableModel.addHiddenColumn(4, "Tipo");

    // Widths for the four visible columns, handed to UtilI.setTableModel together with the model.
    int[] colsWidth = new int[]
                        {
                        16, 26, 29, 29};

    UtilI.setTableModel(table, colsWidth, tableModel);
  }


  final void updateAcceptEnabled()
  {
    // Accept is enabled only while at least one row is selected.
    acceptButton.setEnabled(table.getSelectedRow() != -1);
  }

  public Vector getResult()
  {
    return result;
  }

  private void initComponents()
  {
    mainPanel = new JPanel();
    scrollPane = new JScrollPane();
    table = new JTable();
    acceptButton = new JButton();
    cancelButton = new JButton();

    getContentPane().setLayout(new AbsoluteLayout());

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setTitle("Seleccione Guías");
    mainPanel.setLayout(new AbsoluteLayout());

    table.setModel(new DefaultTableModel(new Object[][]
    {}

                                         , new String[]
                                         {}

    ));
    table.addMouseListener(this);
    scrollPane.setViewportView(table);

    mainPanel.add(scrollPane, new AbsoluteConstraints(18, 18, 315, 270));

    acceptButton.setText("Aceptar");
    acceptButton.addActionListener(this);

    mainPanel.add(acceptButton, new AbsoluteConstraints(180, 297, -1, -1));

    cancelButton.setText("Cancelar");
    cancelButton.addActionListener(this);

    mainPanel.add(cancelButton, new AbsoluteConstraints(261, 297, -1, -1));

    getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 351, 333));

    pack();
  }

  public void actionPerformed(ActionEvent evt)
  {
    if (evt.getSource() == acceptButton)
    {
      acceptSelection(evt);
    }
    else if (evt.getSource() == cancelButton)
    {
      cancelSelection(evt);
    }
  }

  public void mouseClicked(MouseEvent evt)
  {
    if (evt.getSource() == table)
    {
      handleMouseClick(evt);
    }
  }

  public void mouseEntered(MouseEvent evt)
  {
  }

  public void mouseExited(MouseEvent evt)
  {
  }

  public void mousePressed(MouseEvent evt)
  {
  }

  public void mouseReleased(MouseEvent evt)
  {
  }

  private void handleMouseClick(MouseEvent evt)
  {
    // A double click with a row selected accepts, just like the button.
    if (evt.getClickCount() == 2 && table.getSelectedRow() != -1)
    {
      acceptSelection(null);
      return;
    }
  }

  private void acceptSelection(ActionEvent evt)
  {
    Vector guias = new Vector();
    int[] selectedRows = table.getSelectedRows();
    for (int i = 0; i < selectedRows.length; i++)
    {
      int row = selectedRows[i];
      // Column 2 holds the document number. Together with the hidden type, it identifies the guide
      // to load.
      long documentId = tableModel.getLong(row, 2);
      int tipo = ( (Integer) tableModel.getValue(row, "Tipo")).intValue();
      DispatchGuide guia;
      try
      {
        guia = AppContext.documentService.getGuide(AppContext.session, documentId, tipo);
      }
      catch (Exception ex)
      {
        // If any guide fails to load, the dialog stays open and result keeps its old value, so
        // guides fetched earlier in the loop are discarded.
        UtilI.showError(this, ex);
        return;
      }
      guias.add(guia);
    }

    result = guias;
    setVisible(false);
    dispose();
  }

  private void cancelSelection(ActionEvent evt)
  {
    setVisible(false);
    dispose();
  }
}
