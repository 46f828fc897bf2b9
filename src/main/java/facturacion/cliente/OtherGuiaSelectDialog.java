/*
 * Dialog that lists a client's other pending guides and, on accept, loads each selected guide for
 * that client into the result Vector. The constructor builds the widgets and fills the table
 * through loadRows; only after that does it wire selection tracking and centre the window. On a
 * load failure, it shows the error and disposes the dialog instead. Each row carries the document
 * type in a hidden column, so a guide can be fetched by number and type. Callers read getResult
 * once the dialog closes.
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

public class OtherGuiaSelectDialog
    extends JDialog
    implements ActionListener, MouseListener
{
  private JPanel mainPanel;
  private JScrollPane scrollPane;
  private JTable table;
  private JButton acceptButton;
  private JButton cancelButton;

  /**
   * Guide whose linked guides stay listed. loadRows merges them only while this is non-null.
   */
  private DocumentKey selectedGuia;
  /**
   * Replaced only by a successful accept, so cancelling or closing leaves this empty Vector.
   */
  private Vector result = new Vector();
  /**
   * Client whose guides are listed. It is also passed to getClientGuide when each selected guide
   * is loaded.
   */
  private int clientId;
  /**
   * DocumentKey entries dropped from the list, matched by number and type.
   */
  private Vector excluded;

  private Table tableModel;

  public OtherGuiaSelectDialog(JDialog parent, boolean modal,
                               int clientId, Vector noIncludes)
  {
    super(parent, modal);
    initComponents();
    this.clientId = clientId;
    this.excluded = noIncludes;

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
        OtherDialogSelectionListener(this));
    UtilI.center((Window) this);
  }

  private void loadRows()
      throws Exception
  {
    Vector rows = AppContext.documentService.getOtherPendingGuides(AppContext.session, clientId);

    // guides already linked to the selected one stay available
    if (selectedGuia != null)
    {
      Vector selected = AppContext.documentService.getOtherLinkedGuides(AppContext.session, selectedGuia);
      int k;
      int m;
      for (k = 0; k < selected.size(); k++)
      {
        boolean found = false;
        for (m = 0; m < rows.size(); m++)
        {
          // Number and type must both match. Linked guides that are not found are appended to the
          // list.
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
        // Each excluded key removes at most its first matching row.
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
      // The type goes into the hidden "Tipo" column, which acceptSelection reads back.
      row.add(new Integer(key.type));
      tableModel.addRow(row);
    }
    tableModel.addHiddenColumn(4, "Tipo");

    int[] colsWidth = new int[]
                        {
                        16, 26, 29, 29};

    UtilI.setTableModel(table, colsWidth, tableModel);
  }


  final void updateAcceptEnabled()
  {
    // Accept stays disabled until a row is selected.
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
    // A double click with a row selected accepts without the button.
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
      // Column 2 holds the document number. It is paired with the hidden type and clientId to load
      // the guide.
      long documentId = tableModel.getLong(row, 2);
      int tipo = ( (Integer) tableModel.getValue(row, "Tipo")).intValue();
      DispatchGuide guia;
      try
      {
        guia = AppContext.documentService.getClientGuide(AppContext.session, documentId, tipo, clientId);
      }
      catch (Exception ex)
      {
        // On any load failure the dialog stays open and result is unchanged, so guides already
        // fetched in this loop are dropped.
        UtilI.showError(this, ex);
        return;
      }
      guias.add(guia);
    }

    this.result = guias;
    setVisible(false);
    dispose();
  }

  private void cancelSelection(ActionEvent evt)
  {
    setVisible(false);
    dispose();
  }

}
