/*
 * Provides a Swing dialog for looking up, adding, editing and deleting one application user
 * through AppContext.servicioUsuarios, together with everything attached to that user: granted
 * permissions and exceptions, connection hours, workstations, other-company price-list and stock
 * access, branches where the user may authorize low prices or sales without credit, warehouses, a
 * linked employee, and a category or subcategory restriction. loadPermissions fetches the whole
 * permission catalogue once and splits it into two lists of Permisos. loadUser fills the fields
 * and the working Vectors, and marks each catalogue entry's assigned flag for the chosen user.
 * Every edit changes those shared Vectors and flags in memory, and nothing reaches the server
 * until validateAndSave sends them all to insertUser or updateUser. The editMode field drives
 * refreshEnabledState, which handlers call after each change so that buttons and fields match the
 * current mode and selection.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import facturacion.app.AppContext;
import facturacion.ent.Category;
import facturacion.ent.Seller;
import facturacion.ent.Subcategory;
import facturacion.ent.Warehouse;
import reutil.Archivo;
import reutil.BranchAccess;
import reutil.Branch;
import reutil.Company;
import reutil.FileStamp;
import reutil.NumberValidator;
import reutil.Permisos;
import reutil.SelectionDialog;
import reutil.Table;
import reutil.TimeSlot;
import reutil.User;
import reutil.Util;
import reutil.UtilI;
import reutil.UtilXML;

/**
 * The dialog is the listener for its own buttons, menu items, tables, lists, tabs and window. Each
 * interface method below dispatches by comparing the event source with a component field, so a new
 * control needs both a listener registration in buildComponents and a branch in the matching
 * dispatcher.
 */
public class UserPermissionsDialog extends JDialog
implements ActionListener,
		   MouseListener,
		   WindowListener,
		   ChangeListener,
		   ListSelectionListener {
	
    // 1 = sin usuario, 2 = mostrando, 3 = agregando, 4 = modificando
    private int editMode = 1;
    /**
     * Set to true only by load, when the dialog opens empty in add mode. Once it is true,
     * refreshEnabledState closes and disposes the dialog as soon as editMode is anything other
     * than 3, which is what happens after a save (mode 2) or a cancel (mode 1).
     */
    private boolean closeWhenDone = false;
    /**
     * Holds the User that was last saved successfully and stays null if nothing was saved. Callers
     * read it through getResult after the dialog closes.
     */
    private Object result = null;
    /**
     * Nick captured by startEdit before the operator can change it. updateUser receives it to
     * locate the stored record, and cancelEdit reloads it.
     */
    private String previousNick;
    /**
     * Catalogue entries without the exception prefix. Each Permisos object's assigned field (1 or
     * 0) is the working grant for the user being shown, so these objects are shared state that
     * every load, copy, import and toggle overwrites.
     */
    private Vector permissions;
    /**
     * Catalogue entries whose description starts with "*EXCEP", split off by loadPermissions. They
     * use the same assigned flag and are saved together with the permissions.
     */
    private Vector exceptions;
    private User user;
    /**
     * Working copies of the user's lists. They are shown in JLists and sent whole to insertUser or
     * updateUser, so changes stay local until a save.
     */
    private Vector connectionHours;
    private Vector workstations;
    private Vector priceListCompanies;
    private Vector stockCompanies;
    private Vector lowPriceAuthorizations;
    private Vector creditAuthorizations;
    /**
     * Holds warehouse ids as Integer values. refreshWarehouseTable casts each element to Integer,
     * and addWarehouse adds wh.id.
     */
    private Vector warehouses;
    /**
     * The Table most recently built for the permissions grid. getSelectedPermissions reads the
     * "id" column of this Table at the grid's selected row indexes, so it must always be rebuilt
     * together with the grid it maps.
     */
    private Table permissionsReport = null;
    /**
     * Table behind the exceptions grid, rebuilt with it. getSelectedExceptions maps selected rows
     * back to ids through it.
     */
    private Table exceptionsReport = null;
    /**
     * Sanitized text typed in the filter field. When it is empty, fillPermissionTables shows every
     * entry.
     */
    private String filterText = "";
    private JButton addUserButton;
    private JButton addWarehouseButton;
    private JButton addHoursButton;
    private JButton addPriceListCompanyButton;
    private JButton addStockCompanyButton;
    private JButton addWorkstationButton;
    private JButton addLowPriceButton;
    private JButton addCreditButton;
    private JButton assignButton;
    private JButton searchButton;
    private JButton cancelButton;
    private JButton pickRestrictionButton;
    private JButton unassignButton;
    private JButton deleteUserButton;
    private JButton removeHoursButton;
    private JButton removeWorkstationButton;
    private JButton pickCategoryButton;
    private JButton saveButton;
    private JButton popupButton;
    private JButton editUserButton;
    private JButton removeWarehouseButton;
    private JButton clearRestrictionButton;
    private JButton clearCategoryButton;
    private JButton removePriceListCompanyButton;
    private JButton removeStockCompanyButton;
    private JButton removeLowPriceButton;
    private JButton removeCreditButton;
    private JCheckBox activeCheckBox;
    private JLabel nameLabel;
    private JLabel lowPriceNoteLabel;
    private JLabel creditBranchesLabel;
    private JLabel lowPriceQuestionLabel;
    private JLabel creditQuestionLabel;
    private JLabel creditNoteLabel;
    private JLabel stockCompaniesLabel;
    private JLabel pricePathLabel;
    private JLabel stockNoteLabel;
    private JLabel stockQuestionLabel;
    private JLabel stockDefinedLabel;
    private JLabel employeeLabel;
    private JLabel stockPathLabel;
    private JLabel categoryHintLabel;
    private JLabel categoryHintSecondLabel;
    private JLabel categoryLabel;
    private JLabel warehouseNoteLabel;
    private JLabel warehouseNoteSecondLabel;
    private JLabel filterLabel;
    private JLabel nickLabel;
    private JLabel priceCompaniesLabel;
    private JLabel passwordLabel;
    private JLabel priceNoteLabel;
    private JLabel priceNoteSecondLabel;
    private JLabel priceQuestionLabel;
    private JLabel lowPriceBranchesLabel;
    private JPanel mainPanel;
    private JPanel hoursButtonPanel;
    private JPanel workstationButtonPanel;
    private JPanel categoryPanel;
    private JPanel priceListButtonPanel;
    private JPanel lowPriceButtonPanel;
    private JPanel creditButtonPanel;
    private JPanel stockButtonPanel;
    private JPanel warehousePanel;
    private JPanel warehouseTablePanel;
    private JPanel warehouseTableInnerPanel;
    private JPanel permissionsTabPanel;
    private JPanel warehouseButtonPanel;
    private JPanel scheduleTabPanel;
    private JPanel assignButtonPanel;
    private JPanel filterPanel;
    private JPanel permissionsPanel;
    private JPanel exceptionsTabPanel;
    private JPanel hoursPanel;
    private JPanel workstationPanel;
    private JPanel userDataPanel;
    private JPanel mainButtonPanel;
    private JScrollPane hoursScroll;
    private JScrollPane permissionsScroll;
    private JScrollPane workstationsScroll;
    private JScrollPane exceptionsScroll;
    private JScrollPane priceListScroll;
    private JScrollPane lowPriceScroll;
    private JScrollPane creditScroll;
    private JScrollPane stockScroll;
    private JScrollPane warehouseScroll;
    private JPopupMenu.Separator popupSeparator1;
    private JPopupMenu.Separator popupSeparator2;
    private JTabbedPane mainTabs;
    private JLabel passwordHintLabel;
    private JList hoursList;
    private JList priceListCompaniesList;
    private JList stockCompaniesList;
    private JList workstationsList;
    private JList lowPriceList;
    private JList creditList;
    private JMenuItem copyScheduleItem;
    private JMenuItem copyPermissionsItem;
    private JMenuItem exportExcelItem;
    private JMenuItem exportFileItem;
    private JMenuItem importFileItem;
    private JPanel assignPanel;
    private JPanel priceListAccessPanel;
    private JPanel lowPricePanel;
    private JPanel creditPanel;
    private JPanel stockPanel;
    private JPopupMenu popupMenu;
    private JTabbedPane permissionTabs;
    private JTabbedPane detailTabs;
    private JTable warehouseTable;
    private JTable exceptionsTable;
    private JTable permissionsTable;
    private JTextField categoryField;
    private JTextField categoryNameField;
    private JTextField filterField;
    private JTextField nickField;
    private JTextField nameField;
    private JPasswordField passwordField;
    
    /**
     * Opens with no user loaded. If loading the catalogue fails, the dialog is disposed before it
     * is ever shown.
     */
    public UserPermissionsDialog(JFrame owner, boolean modal) {
        super(owner, modal);
        if (!load(null,false)) {
            dispose();
            return;
        }
        UtilI.showWindow(this);
    }
    
    /**
     * Loads the given nick, or starts empty when nick is null. With closeWhenDone set and no user
     * name loaded, the dialog opens straight into add mode and closes itself after the save or
     * cancel.
     */
    public UserPermissionsDialog(JDialog owner, boolean modal, String nick, boolean closeWhenDone) {
        super(owner, modal);
        if (!load(nick,closeWhenDone)) {
            dispose();
            return;
        }
        UtilI.showWindow(this);
    }
    
    /**
     * The order here is required. buildComponents must come first because everything after it uses
     * the widgets. loadPermissions must come before loadUser because loadUser resets or marks the
     * assigned flags in those catalogue Vectors. Returns false when any service call fails, and
     * the constructors then dispose the dialog.
     */
    public boolean load(String nick, boolean closeWhenDone) {
		buildComponents();
		// In single-company mode the two other-company tabs are dropped. The tabs after them move
		// to lower indexes, but Permisos and Excepciones stay at 0 and 1, which are the only
		// indexes that refreshEnabledState and onTabChanged test.
		if (!AppContext.multiCompany) {
			permissionTabs.remove(priceListAccessPanel);
			permissionTabs.remove(stockPanel);
		}
		permissionsTable.getSelectionModel().addListSelectionListener(new PermissionsTableSelectionListener(this));
		exceptionsTable.getSelectionModel().addListSelectionListener(new PermissionsTableSelectionListener(this));
		filterField.getDocument().addDocumentListener(new PermissionFilterListener(this));
		warehouseTable.getSelectionModel().addListSelectionListener(new PermissionsTableSelectionListener(this));
		priceListCompaniesList.getSelectionModel().addListSelectionListener(new PermissionsTableSelectionListener(this));
		stockCompaniesList.getSelectionModel().addListSelectionListener(new PermissionsTableSelectionListener(this));
		if (!loadPermissions()) { return false; }
		if (!loadUser(nick)) { return false; }
		// A non-empty name means loadUser found a user, so the mode is 2. An empty name with
		// closeWhenDone set starts a new user, and closeWhenDone is stored only in that case.
		if (nameField.getText().length() > 0) {
			editMode = 2;
		} else if (closeWhenDone) {
			this.closeWhenDone = closeWhenDone;
			beginNewUser();
		}
		refreshEnabledState();
        return true;
    }
 
    /**
     * The single place that maps editMode and the current selections to which controls are enabled
     * or editable. It reads user, so loadUser must have run first. It is called again after almost
     * every state change, so new controls should get their rules added here.
     */
    final void refreshEnabledState() {
		// This check runs before anything else. In a close-when-done dialog, leaving add mode (by
		// saving to mode 2 or cancelling to mode 1) ends the dialog, and the remaining updates are
		// skipped.
		if (closeWhenDone && (editMode != 3)) {
			setVisible(false);
			dispose();
			return;
		}
		searchButton.setEnabled((editMode == 2) || (editMode == 1));
		addUserButton.setEnabled((editMode == 2) || (editMode == 1));
		saveButton.setEnabled((editMode == 3) || (editMode == 4));
		cancelButton.setEnabled((editMode == 3) || (editMode == 4));
		deleteUserButton.setEnabled((editMode == 2));
		editUserButton.setEnabled((editMode == 2));
		nickField.setEditable(((editMode == 3) || (editMode == 4)));
		passwordField.setEditable(((editMode == 3) || (editMode == 4)));
		// The name is typed by hand only when no employee is linked, because pickCategory copies
		// the employee's name into this field.
		nameField.setEditable(((editMode == 3) || (editMode == 4)) && (user.employeeId==0));
		pickCategoryButton.setEnabled(((editMode == 3) || (editMode == 4)));
		// The "x" that unlinks the employee is enabled only while an employee is linked.
		clearCategoryButton.setEnabled(((editMode == 3) || (editMode == 4)) && (user.employeeId!=0));
		activeCheckBox.setEnabled(((editMode == 3) || (editMode == 4)));
		priceListCompaniesList.setEnabled(((editMode == 3) || (editMode == 4)));
		addPriceListCompanyButton.setEnabled(((editMode == 3) || (editMode == 4)));
		removePriceListCompanyButton.setEnabled(((editMode == 3) || (editMode == 4)) && (priceListCompaniesList.getSelectedIndex()!=-1));
		stockCompaniesList.setEnabled(((editMode == 3) || (editMode == 4)));
		addStockCompanyButton.setEnabled(((editMode == 3) || (editMode == 4)));
		removeStockCompanyButton.setEnabled(((editMode == 3) || (editMode == 4)) && (stockCompaniesList.getSelectedIndex()!=-1));
		lowPriceList.setEnabled(((editMode == 3) || (editMode == 4)));
		addLowPriceButton.setEnabled(((editMode == 3) || (editMode == 4)));
		removeLowPriceButton.setEnabled(((editMode == 3) || (editMode == 4)) && (lowPriceList.getSelectedIndex()!=-1));
		creditList.setEnabled(((editMode == 3) || (editMode == 4)));
		addCreditButton.setEnabled(((editMode == 3) || (editMode == 4)));
		removeCreditButton.setEnabled(((editMode == 3) || (editMode == 4)) && (creditList.getSelectedIndex()!=-1));
		// Assign and unassign act on whichever grid the tab shows. Tab 0 uses the permissions
		// table and any other index uses the exceptions table, although onTabChanged hides these
		// buttons on every tab after 1.
		if (permissionTabs.getSelectedIndex()==0) {
			int i = permissionsTable.getSelectedRow();
			assignButton.setEnabled(((editMode == 3) || (editMode == 4)) && (i!=-1));
			unassignButton.setEnabled(((editMode == 3) || (editMode == 4)) && (i!=-1));
		} else {
			int i = exceptionsTable.getSelectedRow();
			assignButton.setEnabled(((editMode == 3) || (editMode == 4)) && (i!=-1));
			unassignButton.setEnabled(((editMode == 3) || (editMode == 4)) && (i!=-1));
		}
		int i = warehouseTable.getSelectedRow();
		addWarehouseButton.setEnabled(((editMode == 3) || (editMode == 4)));
		removeWarehouseButton.setEnabled(((editMode == 3) || (editMode == 4)) && (i!=-1));
		hoursList.setEnabled(((editMode == 3) || (editMode == 4)));
		workstationsList.setEnabled(((editMode == 3) || (editMode == 4)));
		addHoursButton.setEnabled(((editMode == 3) || (editMode == 4)));
		addWorkstationButton.setEnabled(((editMode == 3) || (editMode == 4)));
		// These two remove buttons follow only the list selection, not the edit mode.
		removeHoursButton.setEnabled(hoursList.getSelectedIndex()!=-1);
		removeWorkstationButton.setEnabled(workstationsList.getSelectedIndex()!=-1);
		passwordHintLabel.setVisible(editMode==4);
		pickRestrictionButton.setEnabled(((editMode == 3) || (editMode == 4)));
		// Clearing the restriction makes sense only when a category or subcategory id is set. Both
		// ids are 0 when nothing is set.
		clearRestrictionButton.setEnabled(((editMode == 3) || (editMode == 4)) && ((user.categoryId>0) || (user.subcategoryId>0)));
		copyPermissionsItem.setEnabled(((editMode == 3) || (editMode == 4)));
		copyScheduleItem.setEnabled(((editMode == 3) || (editMode == 4)));
		exportExcelItem.setEnabled((editMode == 2));
		importFileItem.setEnabled(((editMode == 3) || (editMode == 4)));
		
		// el usuario ADMIN no se puede renombrar, eliminar ni desactivar
		if (nickField.getText().equals("ADMIN")) {
			nickField.setEditable(false);
			deleteUserButton.setEnabled(false);	// siempre
			activeCheckBox.setEnabled(false);	// siempre
		}
    }

    /**
     * Runs whenever the filter field's document changes, through the listener registered in load.
     * It reads the whole document, sanitizes it, and rebuilds both grids with the new filter. An
     * exception reading the text shows an error and leaves the old filter in place.
     */
    final void applyFilter() {
		try {
			filterText = filterField.getDocument().getText(0,filterField.getDocument().getLength());
			filterText = Util.sanitize(filterText);
		} catch (Exception e) {
			UtilI.showError(this,e);
			return;
		}
		refreshPermissionTables();
    }
	
    /**
     * Fetches the full catalogue once per dialog and moves the "*EXCEP" entries into a separate
     * Vector. Returns false, with the error already shown, if the service call fails.
     */
    private boolean loadPermissions() {
		try {
			permissions = AppContext.servicioUsuarios.listPermissions(AppContext.session);
		} catch (Exception e) {
			UtilI.showError(this,e);
			return false;
		}
		exceptions = new Vector();
		// The loop walks backwards so that remove(j) only shifts entries that were already
		// visited. With five entries, removing index 3 leaves 0 to 2 untouched. It also means the
		// exceptions are collected in reverse of the server's order.
		for (int j=permissions.size()-1; j>=0; j--) {
			Permisos per = (Permisos)permissions.elementAt(j);
			if (per.description.startsWith("*EXCEP")) {
				exceptions.add(per);
				permissions.remove(j);
			}
		}
		refreshPermissionTables();
		return true;
    }

    /**
     * With a null nick, everything is reset to a blank unsaved User: empty fields, all flags 0,
     * fresh empty Vectors, mode 1. Otherwise it fetches the user and all related lists in one try
     * block, fills the widgets, marks the permissions, and sets mode 2. Returns false after
     * showing the error if any fetch fails.
     */
    private boolean loadUser(String nickName) {
		if (nickName==null) {
			user = new User();
			activeCheckBox.setSelected(false);
			categoryNameField.setText("");
			nickField.setText("");
			nameField.setText("");
			passwordField.setText("");
			for (int j=0; j<permissions.size(); j++) {
				((Permisos)permissions.get(j)).assigned = 0;
			}
			for (int j=0; j<exceptions.size(); j++) {
				((Permisos)exceptions.get(j)).assigned = 0;
			}
			refreshPermissionTables();
			// New Vector objects are created here instead of clearing the old ones, so nothing
			// from the previous user remains in the lists that a later insertUser would send.
			connectionHours = new Vector();
			workstations = new Vector();
			priceListCompanies = new Vector();
			stockCompanies = new Vector();
			lowPriceAuthorizations = new Vector();
			creditAuthorizations = new Vector();
			warehouses = new Vector();
			refreshWarehouseTable();
			hoursList.setListData(connectionHours);
			workstationsList.setListData(workstations);
			lowPriceList.setListData(lowPriceAuthorizations);
			creditList.setListData(creditAuthorizations);
			priceListCompaniesList.setListData(priceListCompanies);
			stockCompaniesList.setListData(stockCompanies);
			categoryField.setText("");
			editMode = 1;
			refreshEnabledState();
			return true;
		}
		String category = "";
		try {
			user = AppContext.servicioUsuarios.getUser(AppContext.session,nickName);
			connectionHours = AppContext.servicioUsuarios.getConnectionHours(AppContext.session,user.nick);
			workstations = AppContext.servicioUsuarios.getWorkstations(AppContext.session,user.nick);
			// The other-company lists are fetched only in multi-company mode, the same condition
			// under which load keeps their tabs.
			if (AppContext.multiCompany) {
				priceListCompanies = AppContext.PrintConfigDao.getPriceListCompanies(AppContext.session,user.nick);
				stockCompanies = AppContext.PrintConfigDao.getStockCompanies(AppContext.session,user.nick);
			}
			lowPriceAuthorizations = AppContext.servicioUsuarios.getLowPriceAuthorizations(AppContext.session,user.nick);
			creditAuthorizations = AppContext.servicioUsuarios.getCreditAuthorizations(AppContext.session,user.nick);
			// A subcategory takes priority. The category name is looked up only when no
			// subcategory id is set, so a user with both ids shows the subcategory.
			if (user.subcategoryId>0) {
				category = AppContext.PrintConfigDao.getSubcategoryName(AppContext.session,user.subcategoryId);
			} else if (user.categoryId>0) {
				category = AppContext.documentService.getCategoryName(AppContext.session,user.categoryId);
			}
			warehouses = AppContext.servicioUsuarios.getWarehouses(AppContext.session,user.nick);
		} catch (Exception e) {
			UtilI.showError(this,e);
			return false;
		}
		categoryField.setText(category);
		// inactive is stored as 0 for an active user and 1 for an inactive one. validateAndSave
		// writes it back the same way.
		activeCheckBox.setSelected(user.inactive==0);
		nickField.setText(user.nick);
		nameField.setText(user.name);
		// The stored password is never shown. A blank field in edit mode means "keep the current
		// one", as the hint label says.
		passwordField.setText("");
		categoryNameField.setText("");
		// A non-zero employeeId links an employee, whose name goes into the read-only field
		// labelled Empleado. A failure here aborts the load after the other fields were already
		// filled.
		if (user.employeeId!=0) {
			String name;
			try {
				name = AppContext.documentService.getEmployeeName(AppContext.session,user.employeeId);
			} catch (Exception e) {
				UtilI.showError(this,e);
				return false;
			}
			categoryNameField.setText(name);
		}
		hoursList.setListData(connectionHours);
		workstationsList.setListData(workstations);
		priceListCompaniesList.setListData(priceListCompanies);
		stockCompaniesList.setListData(stockCompanies);
		lowPriceList.setListData(lowPriceAuthorizations);
		creditList.setListData(creditAuthorizations);
		refreshWarehouseTable();
		// Permission flags are marked last. Only after they succeed does the dialog switch to mode
		// 2.
		if (!loadUserPermissions()) {
			return false;
		}
		editMode = 2;
		refreshEnabledState();
		return true;
	}

	private boolean loadUserPermissions() {
		Vector userPermissions;
		try {
			userPermissions = AppContext.servicioUsuarios.getUserPermissions(AppContext.session,user.nick);
		} catch (Exception e) {
			UtilI.showError(this,e);
			return false;
		}
		markPermissions(userPermissions);
		return true;
	}

	/**
	 * Rebuilds every assigned flag from the given list. Each catalogue entry is first set to 0 and
	 * then set to 1 if any entry in userPermissions has the same id. For example, catalogue ids
	 * {5,7,9} and user ids {7,12} leave only 7 assigned, and 12 is ignored because the catalogue
	 * has no such id. Both loadUserPermissions and copyPermissionsFromUser call it.
	 */
	private void markPermissions(Vector userPermissions) {
		for (int j=0; j<permissions.size(); j++) {
			((Permisos)permissions.get(j)).assigned = 0;
			for (int i=0; i<userPermissions.size(); i++) {
				if ( ((Permisos)userPermissions.get(i)).id
						== ((Permisos)permissions.get(j)).id) {
					((Permisos)permissions.get(j)).assigned = 1;
				}
			}
		}
		for (int j=0; j<exceptions.size(); j++) {
			((Permisos)exceptions.get(j)).assigned = 0;
			for (int i=0; i<userPermissions.size(); i++) {
				if ( ((Permisos)userPermissions.get(i)).id
						== ((Permisos)exceptions.get(j)).id) {
					((Permisos)exceptions.get(j)).assigned = 1;
				}
			}
		}
		refreshPermissionTables();
	}
	
    /**
     * Creates every widget, places them on AbsoluteLayout panels at fixed pixel positions, and
     * registers this dialog as the listener. Moving or resizing a control means editing its
     * AbsoluteConstraints.
     */
    private void buildComponents() {
        popupMenu = new JPopupMenu();
        copyPermissionsItem = new JMenuItem();
        copyScheduleItem = new JMenuItem();
        popupSeparator1 = new JPopupMenu.Separator();
        exportExcelItem = new JMenuItem();
        popupSeparator2 = new JPopupMenu.Separator();
        importFileItem = new JMenuItem();
        exportFileItem = new JMenuItem();
        mainTabs = new JTabbedPane();
        mainPanel = new JPanel();
        userDataPanel = new JPanel();
        clearCategoryButton = new JButton();
        pickCategoryButton = new JButton();
        categoryNameField = new JTextField();
        nameField = new JTextField();
        passwordHintLabel = new JLabel();
        passwordField = new JPasswordField();
        nickField = new JTextField();
        passwordLabel = new JLabel();
        nameLabel = new JLabel();
        employeeLabel = new JLabel();
        nickLabel = new JLabel();
        activeCheckBox = new JCheckBox();
        mainButtonPanel = new JPanel();
        searchButton = new JButton();
        deleteUserButton = new JButton();
        addUserButton = new JButton();
        editUserButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        popupButton = new JButton();
        detailTabs = new JTabbedPane();
        permissionsPanel = new JPanel();
        permissionTabs = new JTabbedPane();
        permissionsTabPanel = new JPanel();
        permissionsScroll = new JScrollPane();
        permissionsTable = new JTable();
        exceptionsTabPanel = new JPanel();
        exceptionsScroll = new JScrollPane();
        exceptionsTable = new JTable();
        priceListAccessPanel = new JPanel();
        priceListScroll = new JScrollPane();
        priceListCompaniesList = new JList();
        priceListButtonPanel = new JPanel();
        addPriceListCompanyButton = new JButton();
        removePriceListCompanyButton = new JButton();
        priceCompaniesLabel = new JLabel();
        priceNoteLabel = new JLabel();
        priceNoteSecondLabel = new JLabel();
        priceQuestionLabel = new JLabel();
        pricePathLabel = new JLabel();
        lowPricePanel = new JPanel();
        lowPriceScroll = new JScrollPane();
        lowPriceList = new JList();
        lowPriceButtonPanel = new JPanel();
        addLowPriceButton = new JButton();
        removeLowPriceButton = new JButton();
        lowPriceBranchesLabel = new JLabel();
        lowPriceQuestionLabel = new JLabel();
        lowPriceNoteLabel = new JLabel();
        creditPanel = new JPanel();
        creditScroll = new JScrollPane();
        creditList = new JList();
        creditButtonPanel = new JPanel();
        addCreditButton = new JButton();
        removeCreditButton = new JButton();
        creditBranchesLabel = new JLabel();
        creditQuestionLabel = new JLabel();
        creditNoteLabel = new JLabel();
        stockPanel = new JPanel();
        stockScroll = new JScrollPane();
        stockCompaniesList = new JList();
        stockButtonPanel = new JPanel();
        addStockCompanyButton = new JButton();
        removeStockCompanyButton = new JButton();
        stockCompaniesLabel = new JLabel();
        stockPathLabel = new JLabel();
        stockNoteLabel = new JLabel();
        stockQuestionLabel = new JLabel();
        stockDefinedLabel = new JLabel();
        categoryPanel = new JPanel();
        categoryHintLabel = new JLabel();
        categoryHintSecondLabel = new JLabel();
        categoryLabel = new JLabel();
        categoryField = new JTextField();
        pickRestrictionButton = new JButton();
        clearRestrictionButton = new JButton();
        warehousePanel = new JPanel();
        warehouseNoteLabel = new JLabel();
        warehouseNoteSecondLabel = new JLabel();
        warehouseTablePanel = new JPanel();
        warehouseTableInnerPanel = new JPanel();
        warehouseScroll = new JScrollPane();
        warehouseTable = new JTable();
        warehouseButtonPanel = new JPanel();
        addWarehouseButton = new JButton();
        removeWarehouseButton = new JButton();
        assignPanel = new JPanel();
        assignButtonPanel = new JPanel();
        assignButton = new JButton();
        unassignButton = new JButton();
        filterPanel = new JPanel();
        filterLabel = new JLabel();
        filterField = new JTextField();
        scheduleTabPanel = new JPanel();
        hoursPanel = new JPanel();
        hoursScroll = new JScrollPane();
        hoursList = new JList();
        hoursButtonPanel = new JPanel();
        removeHoursButton = new JButton();
        addHoursButton = new JButton();
        workstationPanel = new JPanel();
        workstationsScroll = new JScrollPane();
        workstationsList = new JList();
        workstationButtonPanel = new JPanel();
        removeWorkstationButton = new JButton();
        addWorkstationButton = new JButton();

        copyPermissionsItem.setText("copiar permisos de otro usuario");
        copyPermissionsItem.addActionListener(this);
        popupMenu.add(copyPermissionsItem);

        copyScheduleItem.setText("copiar horario de otro usuario");
        copyScheduleItem.addActionListener(this);
        popupMenu.add(copyScheduleItem);

        popupMenu.add(popupSeparator1);

        exportExcelItem.setText("exportar lista permisos a excel");
        exportExcelItem.addActionListener(this);
        popupMenu.add(exportExcelItem);

        popupMenu.add(popupSeparator2);

        importFileItem.setText("importar permisos de archivo");
        importFileItem.addActionListener(this);
        popupMenu.add(importFileItem);

        exportFileItem.setText("exportar permisos de usuarios a archivo (formato importable en otra empresa)");
        exportFileItem.addActionListener(this);
        popupMenu.add(exportFileItem);

        // Closing the window disposes the dialog. windowClosing also hides and disposes it
        // explicitly through closeDialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Usuarios y Permisos");
        addWindowListener(this);

        getContentPane().setLayout(new AbsoluteLayout());

        mainPanel.setLayout(new AbsoluteLayout());

        userDataPanel.setBorder(BorderFactory.createTitledBorder(null, "Datos usuario", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        userDataPanel.setLayout(new AbsoluteLayout());

        clearCategoryButton.setText("x");
        clearCategoryButton.addActionListener(this);
        userDataPanel.add(clearCategoryButton, new AbsoluteConstraints(405, 27, -1, -1));

        pickCategoryButton.setText("...");
        pickCategoryButton.addActionListener(this);
        userDataPanel.add(pickCategoryButton, new AbsoluteConstraints(351, 27, -1, -1));

        categoryNameField.setEditable(false);
        userDataPanel.add(categoryNameField, new AbsoluteConstraints(99, 27, 252, -1));
        userDataPanel.add(nameField, new AbsoluteConstraints(99, 54, 252, -1));

        passwordHintLabel.setText("(deje en blanco para conservar el anterior)");
        userDataPanel.add(passwordHintLabel, new AbsoluteConstraints(198, 113, -1, -1));
        userDataPanel.add(passwordField, new AbsoluteConstraints(99, 108, 99, -1));
        userDataPanel.add(nickField, new AbsoluteConstraints(99, 81, 99, -1));

        passwordLabel.setText("Password");
        userDataPanel.add(passwordLabel, new AbsoluteConstraints(18, 108, -1, -1));

        nameLabel.setText("Nombre");
        userDataPanel.add(nameLabel, new AbsoluteConstraints(18, 54, -1, -1));

        employeeLabel.setText("Empleado");
        userDataPanel.add(employeeLabel, new AbsoluteConstraints(18, 27, -1, -1));

        nickLabel.setText("Nick");
        userDataPanel.add(nickLabel, new AbsoluteConstraints(18, 81, -1, -1));

        activeCheckBox.setText("Activo");
        activeCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        activeCheckBox.setMargin(new Insets(0, 0, 0, 0));
        userDataPanel.add(activeCheckBox, new AbsoluteConstraints(666, 18, -1, -1));

        mainPanel.add(userDataPanel, new AbsoluteConstraints(9, 9, 774, 144));

        mainButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 1));

        searchButton.setText("Buscar");
        searchButton.addActionListener(this);
        mainButtonPanel.add(searchButton);

        deleteUserButton.setText("Eliminar");
        deleteUserButton.addActionListener(this);
        mainButtonPanel.add(deleteUserButton);

        addUserButton.setText("Agregar");
        addUserButton.addActionListener(this);
        mainButtonPanel.add(addUserButton);

        editUserButton.setText("Modificar");
        editUserButton.addActionListener(this);
        mainButtonPanel.add(editUserButton);

        saveButton.setText("Guardar");
        saveButton.addActionListener(this);
        mainButtonPanel.add(saveButton);

        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        mainButtonPanel.add(cancelButton);

        // The "..." button uses a mouse listener instead of an action listener, so the popup menu
        // opens at the point where the button is pressed (see mousePressed and showPopupMenu).
        popupButton.setText("...");
        popupButton.addMouseListener(this);
        mainButtonPanel.add(popupButton);

        mainPanel.add(mainButtonPanel, new AbsoluteConstraints(9, 477, 774, 27));

        detailTabs.setForeground(new Color(0, 0, 255));

        permissionsPanel.setLayout(new BorderLayout());

        permissionTabs.addChangeListener(this);

        permissionsTabPanel.setLayout(new BorderLayout());

        // This 4-by-4 placeholder model is what the table holds until fillPermissionTables fills
        // it from the catalogue. The exceptions and warehouse tables start the same way.
        permissionsTable.setModel(new DefaultTableModel(new Object [][] {
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null}
        },
        new String [] {
            "Title 1", "Title 2", "Title 3", "Title 4"
        }
        ));
        // Double-clicks on the grid toggle a single permission through mouseClicked and
        // toggleClickedPermission.
        permissionsTable.addMouseListener(this);
        permissionsScroll.setViewportView(permissionsTable);

        permissionsTabPanel.add(permissionsScroll, BorderLayout.CENTER);

        // The order of the tabs matters. Permisos must be index 0 and Excepciones index 1, because
        // the assign logic and onTabChanged test those numbers.
        permissionTabs.addTab("Permisos", permissionsTabPanel);

        exceptionsTabPanel.setLayout(new BorderLayout());

        exceptionsTable.setModel(new DefaultTableModel(new Object [][] {
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null}
        },
        new String [] {
            "Title 1", "Title 2", "Title 3", "Title 4"
        }
        ));
        exceptionsTable.addMouseListener(this);
        exceptionsScroll.setViewportView(exceptionsTable);

        exceptionsTabPanel.add(exceptionsScroll, BorderLayout.CENTER);

        permissionTabs.addTab("Excepciones", exceptionsTabPanel);

        priceListAccessPanel.setLayout(new AbsoluteLayout());

        priceListScroll.setViewportView(priceListCompaniesList);

        priceListAccessPanel.add(priceListScroll, new AbsoluteConstraints(27, 63, 414, 99));

        priceListButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));

        addPriceListCompanyButton.setText("Agregar");
        addPriceListCompanyButton.addActionListener(this);
        priceListButtonPanel.add(addPriceListCompanyButton);

        removePriceListCompanyButton.setText("Quitar");
        removePriceListCompanyButton.addActionListener(this);
        priceListButtonPanel.add(removePriceListCompanyButton);

        priceListAccessPanel.add(priceListButtonPanel, new AbsoluteConstraints(207, 162, 243, 27));

        priceCompaniesLabel.setText("De cuales empresas:");
        priceListAccessPanel.add(priceCompaniesLabel, new AbsoluteConstraints(27, 45, -1, -1));

        priceNoteLabel.setText("Además de esto, se requiere que en dichas empresas,");
        priceListAccessPanel.add(priceNoteLabel, new AbsoluteConstraints(27, 198, -1, -1));

        priceNoteSecondLabel.setText("las listas de precios que se deseen sean definidas como accesibles.");
        priceListAccessPanel.add(priceNoteSecondLabel, new AbsoluteConstraints(27, 216, -1, -1));

        priceQuestionLabel.setText("Acceso a ver Listas de Precios de otras Empresas.");
        priceListAccessPanel.add(priceQuestionLabel, new AbsoluteConstraints(27, 18, -1, -1));

        pricePathLabel.setText("Eso se hace en Opciones->Configurar Permisos->Definir Acceso a Listas de Precios...");
        priceListAccessPanel.add(pricePathLabel, new AbsoluteConstraints(27, 234, -1, -1));

        // This tab and "Ver Stock ajeno" are removed again in load when AppContext.multiCompany is
        // false.
        permissionTabs.addTab("Ver L.P. ajenas", priceListAccessPanel);

        lowPricePanel.setLayout(new AbsoluteLayout());

        // The low-price, credit, hours and workstation lists report selection changes to this
        // dialog's valueChanged method, so their remove buttons update through
        // refreshEnabledState.
        lowPriceList.addListSelectionListener(this);
        lowPriceScroll.setViewportView(lowPriceList);

        lowPricePanel.add(lowPriceScroll, new AbsoluteConstraints(27, 63, 414, 117));

        lowPriceButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));

        addLowPriceButton.setText("Agregar");
        addLowPriceButton.addActionListener(this);
        lowPriceButtonPanel.add(addLowPriceButton);

        removeLowPriceButton.setText("Quitar");
        removeLowPriceButton.addActionListener(this);
        lowPriceButtonPanel.add(removeLowPriceButton);

        lowPricePanel.add(lowPriceButtonPanel, new AbsoluteConstraints(207, 180, 243, 27));

        lowPriceBranchesLabel.setText("Podrá hacerlo en sgtes sucursales:");
        lowPricePanel.add(lowPriceBranchesLabel, new AbsoluteConstraints(27, 45, -1, -1));

        lowPriceQuestionLabel.setText("Puede el usuario autorizar en línea a otro usuario a vender a precios \"bajos\"?");
        lowPricePanel.add(lowPriceQuestionLabel, new AbsoluteConstraints(27, 18, -1, -1));

        lowPriceNoteLabel.setText("Además se necesita que el usuario active la opción en parte inferior del programa.");
        lowPricePanel.add(lowPriceNoteLabel, new AbsoluteConstraints(27, 225, -1, -1));

        permissionTabs.addTab("Aut.Precios Bajos", lowPricePanel);

        creditPanel.setLayout(new AbsoluteLayout());

        creditList.addListSelectionListener(this);
        creditScroll.setViewportView(creditList);

        creditPanel.add(creditScroll, new AbsoluteConstraints(27, 63, 414, 117));

        creditButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));

        addCreditButton.setText("Agregar");
        addCreditButton.addActionListener(this);
        creditButtonPanel.add(addCreditButton);

        removeCreditButton.setText("Quitar");
        removeCreditButton.addActionListener(this);
        creditButtonPanel.add(removeCreditButton);

        creditPanel.add(creditButtonPanel, new AbsoluteConstraints(207, 180, 243, 27));

        creditBranchesLabel.setText("Podrá hacerlo en sgtes sucursales:");
        creditPanel.add(creditBranchesLabel, new AbsoluteConstraints(27, 45, -1, -1));

        creditQuestionLabel.setText("Puede el usuario autorizar en línea a otro usuario a vender a cliente sin crédito?");
        creditPanel.add(creditQuestionLabel, new AbsoluteConstraints(27, 18, -1, -1));

        creditNoteLabel.setText("Además se necesita que el usuario active la opción en parte inferior del programa.");
        creditPanel.add(creditNoteLabel, new AbsoluteConstraints(27, 225, -1, -1));

        permissionTabs.addTab("Aut.Venta s/Crédito", creditPanel);

        stockPanel.setLayout(new AbsoluteLayout());

        stockScroll.setViewportView(stockCompaniesList);

        stockPanel.add(stockScroll, new AbsoluteConstraints(27, 63, 414, 99));

        stockButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));

        addStockCompanyButton.setText("Agregar");
        addStockCompanyButton.addActionListener(this);
        stockButtonPanel.add(addStockCompanyButton);

        removeStockCompanyButton.setText("Quitar");
        removeStockCompanyButton.addActionListener(this);
        stockButtonPanel.add(removeStockCompanyButton);

        stockPanel.add(stockButtonPanel, new AbsoluteConstraints(207, 162, 243, 27));

        stockCompaniesLabel.setText("De cuales empresas:");
        stockPanel.add(stockCompaniesLabel, new AbsoluteConstraints(27, 45, -1, -1));

        stockQuestionLabel.setText("Acceso a ver Stock de Productos de otras Empresas.");
        stockPanel.add(stockQuestionLabel, new AbsoluteConstraints(27, 18, -1, -1));

        stockNoteLabel.setText("Además de esto, se requiere que en dichas empresas,");
        stockPanel.add(stockNoteLabel, new AbsoluteConstraints(27, 198, -1, -1));

        stockDefinedLabel.setText("el stock sea definido como accesible.");
        stockPanel.add(stockDefinedLabel, new AbsoluteConstraints(27, 216, -1, -1));

        stockPathLabel.setText("Eso se hace en Opciones->Configurar Permisos->Definir Acceso a Informe de Stock...");
        stockPanel.add(stockPathLabel, new AbsoluteConstraints(27, 234, -1, -1));

        permissionTabs.addTab("Ver Stock ajeno", stockPanel);

        categoryPanel.setLayout(new AbsoluteLayout());

        categoryHintLabel.setText("Se puede asignar una Categoría de Productos.");
        categoryPanel.add(categoryHintLabel, new AbsoluteConstraints(27, 36, -1, -1));

        categoryHintSecondLabel.setText("Algunas excepciones la mencionan.");
        categoryPanel.add(categoryHintSecondLabel, new AbsoluteConstraints(27, 54, -1, -1));

        categoryLabel.setText("Categoría:");
        categoryPanel.add(categoryLabel, new AbsoluteConstraints(27, 108, -1, -1));

        categoryField.setEditable(false);
        categoryPanel.add(categoryField, new AbsoluteConstraints(108, 108, 261, -1));

        pickRestrictionButton.setText("...");
        pickRestrictionButton.addActionListener(this);
        categoryPanel.add(pickRestrictionButton, new AbsoluteConstraints(369, 108, -1, -1));

        clearRestrictionButton.setText("x");
        clearRestrictionButton.addActionListener(this);
        categoryPanel.add(clearRestrictionButton, new AbsoluteConstraints(423, 108, -1, -1));

        permissionTabs.addTab("Categoría", categoryPanel);

        warehousePanel.setLayout(new AbsoluteLayout());

        warehouseNoteLabel.setText("Hay una excepción que sirve para limitar que bodegas puede afectar el usuario,");
        warehousePanel.add(warehouseNoteLabel, new AbsoluteConstraints(27, 27, -1, -1));

        warehouseNoteSecondLabel.setText("tanto al registrar compra, venta, como vale de stock.");
        warehousePanel.add(warehouseNoteSecondLabel, new AbsoluteConstraints(27, 45, -1, -1));

        warehouseTablePanel.setLayout(new BorderLayout());

        warehouseTableInnerPanel.setLayout(new BorderLayout());

        warehouseTable.setModel(new DefaultTableModel(new Object [][] {
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null}
        },
        new String [] {
            "Title 1", "Title 2", "Title 3", "Title 4"
        }
        ));
        warehouseScroll.setViewportView(warehouseTable);

        warehouseTableInnerPanel.add(warehouseScroll, BorderLayout.CENTER);

        warehouseTablePanel.add(warehouseTableInnerPanel, BorderLayout.CENTER);

        warehouseButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));

        addWarehouseButton.setText("Agregar");
        addWarehouseButton.addActionListener(this);
        warehouseButtonPanel.add(addWarehouseButton);

        removeWarehouseButton.setText("Quitar");
        removeWarehouseButton.addActionListener(this);
        warehouseButtonPanel.add(removeWarehouseButton);

        warehouseTablePanel.add(warehouseButtonPanel, BorderLayout.SOUTH);

        warehousePanel.add(warehouseTablePanel, new AbsoluteConstraints(27, 72, 423, 162));

        permissionTabs.addTab("Bodegas", warehousePanel);

        permissionsPanel.add(permissionTabs, BorderLayout.CENTER);

        assignPanel.setLayout(new BorderLayout());

        assignButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 3));

        assignButton.setText("Asignar");
        assignButton.addActionListener(this);
        assignButtonPanel.add(assignButton);

        unassignButton.setText("Desasignar");
        unassignButton.addActionListener(this);
        assignButtonPanel.add(unassignButton);

        // The assign/unassign buttons and the filter sit below all permission tabs, but
        // onTabChanged shows this panel only for the Permisos and Excepciones tabs.
        assignPanel.add(assignButtonPanel, BorderLayout.EAST);

        filterLabel.setText("filtro permisos");
        filterPanel.add(filterLabel);

        filterField.setPreferredSize(new Dimension(130, 20));
        filterPanel.add(filterField);

        assignPanel.add(filterPanel, BorderLayout.WEST);

        permissionsPanel.add(assignPanel, BorderLayout.SOUTH);

        detailTabs.addTab("Qué puede hacer o no hacer    ", permissionsPanel);

        scheduleTabPanel.setLayout(new AbsoluteLayout());

        hoursPanel.setBorder(BorderFactory.createTitledBorder(null, "Horario de Conexión", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        hoursPanel.setLayout(new BorderLayout());

        hoursList.addListSelectionListener(this);
        hoursScroll.setViewportView(hoursList);

        hoursPanel.add(hoursScroll, BorderLayout.CENTER);

        hoursButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));

        removeHoursButton.setText("Eliminar");
        removeHoursButton.addActionListener(this);
        hoursButtonPanel.add(removeHoursButton);

        addHoursButton.setText("Agregar");
        addHoursButton.addActionListener(this);
        hoursButtonPanel.add(addHoursButton);

        hoursPanel.add(hoursButtonPanel, BorderLayout.SOUTH);

        scheduleTabPanel.add(hoursPanel, new AbsoluteConstraints(72, 36, 189, 198));

        workstationPanel.setBorder(BorderFactory.createTitledBorder(null, "Estaciones de trabajo", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        workstationPanel.setLayout(new BorderLayout());

        workstationsList.addListSelectionListener(this);
        workstationsScroll.setViewportView(workstationsList);

        workstationPanel.add(workstationsScroll, BorderLayout.CENTER);

        workstationButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));

        removeWorkstationButton.setText("Eliminar");
        removeWorkstationButton.addActionListener(this);
        workstationButtonPanel.add(removeWorkstationButton);

        addWorkstationButton.setText("Agregar");
        addWorkstationButton.addActionListener(this);
        workstationButtonPanel.add(addWorkstationButton);

        workstationPanel.add(workstationButtonPanel, BorderLayout.SOUTH);

        scheduleTabPanel.add(workstationPanel, new AbsoluteConstraints(288, 36, 189, 135));

        detailTabs.addTab("Horario conexión y estaciones", scheduleTabPanel);

        mainPanel.add(detailTabs, new AbsoluteConstraints(9, 153, 774, 315));

        mainTabs.addTab("Principal", mainPanel);

        getContentPane().add(mainTabs, new AbsoluteConstraints(0, 0, 801, 540));

        pack();
    }

	/**
	 * Routes every button and menu item to its handler by comparing the event source with the
	 * component fields. A source that matches none is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == removeHoursButton) {
			removeConnectionHours(e);
		} else if (e.getSource() == addHoursButton) {
			addConnectionHours(e);
		} else if (e.getSource() == removeWorkstationButton) {
			removeWorkstation(e);
		} else if (e.getSource() == addWorkstationButton) {
			addWorkstation(e);
		} else if (e.getSource() == clearCategoryButton) {
			clearCategory(e);
		} else if (e.getSource() == pickCategoryButton) {
			pickCategory(e);
		} else if (e.getSource() == searchButton) {
			loadUserFromPicker(e);
		} else if (e.getSource() == deleteUserButton) {
			deleteUser(e);
		} else if (e.getSource() == addUserButton) {
			startAdd(e);
		} else if (e.getSource() == editUserButton) {
			startEdit(e);
		} else if (e.getSource() == saveButton) {
			saveUser(e);
		} else if (e.getSource() == cancelButton) {
			cancelEdit(e);
		} else if (e.getSource() == assignButton) {
			selectPermissions(e);
		} else if (e.getSource() == unassignButton) {
			clearSelectedPermissions(e);
		} else if (e.getSource() == addPriceListCompanyButton) {
			addPriceListCompany(e);
		} else if (e.getSource() == removePriceListCompanyButton) {
			removePriceListCompany(e);
		} else if (e.getSource() == addLowPriceButton) {
			addLowPriceBranch(e);
		} else if (e.getSource() == removeLowPriceButton) {
			removeLowPriceBranch(e);
		} else if (e.getSource() == addCreditButton) {
			addCreditBranch(e);
		} else if (e.getSource() == removeCreditButton) {
			removeCreditBranch(e);
		} else if (e.getSource() == addStockCompanyButton) {
			addStockCompany(e);
		} else if (e.getSource() == removeStockCompanyButton) {
			removeStockCompany(e);
		} else if (e.getSource() == pickRestrictionButton) {
			pickRestriction(e);
		} else if (e.getSource() == clearRestrictionButton) {
			clearRestriction(e);
		} else if (e.getSource() == addWarehouseButton) {
			addWarehouse(e);
		} else if (e.getSource() == removeWarehouseButton) {
			removeWarehouse(e);
		} else if (e.getSource() == copyPermissionsItem) {
			copyPermissionsFromUser(e);
		} else if (e.getSource() == copyScheduleItem) {
			copyScheduleFromUser(e);
		} else if (e.getSource() == exportExcelItem) {
			exportPermissionsList(e);
		} else if (e.getSource() == importFileItem) {
			importPermissionsFromFile(e);
		} else if (e.getSource() == exportFileItem) {
			exportPermissionsToFile(e);
		}
	}

	/**
	 * Only the two permission grids are handled here. The handlers themselves check for a
	 * double-click and an edit mode.
	 */
	public void mouseClicked(MouseEvent e) {
		if (e.getSource() == permissionsTable) {
			toggleClickedPermission(e);
		} else if (e.getSource() == exceptionsTable) {
			toggleClickedException(e);
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Only the popup button is handled, on press, so the menu appears without waiting for the
	 * click to finish.
	 */
	public void mousePressed(MouseEvent e) {
		if (e.getSource() == popupButton) {
			showPopupMenu(e);
		}
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	/**
	 * Window closing hides and disposes the dialog, discarding any unsaved edits.
	 */
	public void windowClosing(WindowEvent e) {
		if (e.getSource() == this) {
			closeDialog(e);
		}
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	/**
	 * Only the permission sub-tabs raise this, and the event is used to show or hide the assign
	 * panel.
	 */
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == permissionTabs) {
			onTabChanged(e);
		}
	}

	/**
	 * Only lists registered with this dialog in buildComponents arrive here. Each one just
	 * refreshes the enabled state so that its remove button follows the selection.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (e.getSource() == hoursList) {
			onHoursSelected(e);
		} else if (e.getSource() == workstationsList) {
			onWorkstationSelected(e);
		} else if (e.getSource() == lowPriceList) {
			onLowPriceSelected(e);
		} else if (e.getSource() == creditList) {
			onCreditSelected(e);
		}
	}

	/**
	 * Clears the assigned flag on every selected row of the visible grid. Permission id 300 is
	 * skipped when the loaded user's nick is ADMIN and the dialog is not in add mode. Selections
	 * are restored after the refill so the same rows stay highlighted.
	 */
	private void clearSelectedPermissions(ActionEvent e) {
		if (permissionTabs.getSelectedIndex() == 0) {
			Vector selections = getSelectedPermissions();
			for (Permisos p: (Vector<Permisos>)selections) {
				// el usuario ADMIN no puede perder el permiso 300
				if (p.id == 300 && user.nick.equals("ADMIN")
						&& editMode != 3)
					continue;
				p.assigned = 0;
			}
			fillPermissionTables(true);
		} else {
			Vector selections = getSelectedExceptions();
			for (Permisos p: (Vector<Permisos>)selections) {
				p.assigned = 0;
			}
			fillPermissionTables(true);
		}
	}

	/**
	 * Sets the assigned flag on every selected row of the visible grid. The flags change only in
	 * memory until a save.
	 */
	private void selectPermissions(ActionEvent e) {
		if (permissionTabs.getSelectedIndex()==0) {
			Vector selections = getSelectedPermissions();
			for (Permisos p: (Vector<Permisos>)selections) {
				p.assigned = 1;
			}
			fillPermissionTables(true);
		} else {
			Vector selections = getSelectedExceptions();
			for (Permisos p: (Vector<Permisos>)selections) {
				p.assigned = 1;
			}
			fillPermissionTables(true);
		}
	}

	/**
	 * Unlinks the employee by setting employeeId to 0. The name already typed stays, and
	 * refreshEnabledState makes the name field editable again.
	 */
	private void clearCategory(ActionEvent e) {
		user.employeeId = 0;
		categoryNameField.setText("");
		refreshEnabledState();
	}

	/**
	 * Links an employee chosen from a picker restricted to Seller.EMPLOYEE. Its name is copied
	 * into both the employee field and the user name, and focus moves to the nick as the next
	 * field to fill. A cancelled picker changes nothing.
	 */
	private void pickCategory(ActionEvent e) {
		Seller selectedProduct = new EmployeeSearchDialog(this,true,Seller.EMPLOYEE).getSelection();
		if (selectedProduct==null) return;
		categoryNameField.setText(selectedProduct.name);
		nameField.setText(selectedProduct.name);
		user.employeeId = selectedProduct.id;
		refreshEnabledState();
		nickField.requestFocus();
	}

	/**
	 * The picked user is assigned only so its nick can be passed on. loadUser then fetches that
	 * user again and replaces every field, list and flag.
	 */
	private void loadUserFromPicker(ActionEvent e) {
		UserChooser stopen = new UserChooser(this,true);
		if (stopen.getSelectedUser()==null) return;
		user = stopen.getSelectedUser();
		loadUser(user.nick);
	}

	/**
	 * Uses the list's selected index. The remove button is enabled only while a row is selected.
	 * setListData is called again so the JList shows the changed Vector.
	 */
	private void removeWorkstation(ActionEvent e) {
		workstations.removeElementAt(workstationsList.getSelectedIndex());
		workstationsList.setListData(workstations);
	}

	/**
	 * A new slot is appended without any overlap check. validateAndSave rejects overlapping hours
	 * with TimeSlot.areDisjoint before saving.
	 */
	private void addConnectionHours(ActionEvent e) {
		TimeSlotDialog td = new TimeSlotDialog(this,"Ingrese el lapso de conexión.",null);
		if (td.getTimeSlot()==null) return;
		TimeSlot ts = td.getTimeSlot();
		connectionHours.add(ts);
		hoursList.setListData(connectionHours);
	}

	/**
	 * The picked name is converted to a String. If an identical name is already in the list, the
	 * method returns silently without adding a duplicate. The comparison is exact and
	 * case-sensitive.
	 */
	private void addWorkstation(ActionEvent e) {
		WorkstationDialog wd = new WorkstationDialog(this,true);
		if (wd.getResult()==null) return;
		String workstationName = ""+wd.getResult();
		// no repetir estaciones
		for (int k=0; k<workstations.size(); k++) {
			if (workstationName.equals((String)workstations.get(k))) {
				return;
			}
		}
		workstations.add(workstationName);
		workstationsList.setListData(workstations);
	}

	private void removeConnectionHours(ActionEvent e) {
		connectionHours.removeElementAt(hoursList.getSelectedIndex());
		hoursList.setListData(connectionHours);
	}

	private void onWorkstationSelected(ListSelectionEvent e) {
		refreshEnabledState();
	}

	private void onHoursSelected(ListSelectionEvent e) {
		refreshEnabledState();
	}

	/**
	 * Asks for confirmation, deletes the user on the server, and then clears the dialog. If the
	 * delete fails, the error is shown and the user stays loaded.
	 */
	private void deleteUser(ActionEvent e) {
		if (!UtilI.confirm(this,"Está seguro que desea eliminar este usuario?")) {
			return;
		}
		try {
			AppContext.servicioUsuarios.deleteUser(AppContext.session,user.nick);
		} catch (Exception ex) {
			UtilI.showError(this,ex);
			return;
		}
		loadUser(null);
		editMode = 1;
		refreshEnabledState();
	}

	private void refreshPermissionTables() {
		fillPermissionTables(false);
	}

	/**
	 * Rebuilds both grids and their Tables from the catalogue flags, applying the filter to
	 * descriptions. With reloadSelections, the selected row indexes are recorded before the refill
	 * and re-selected afterwards. They are plain indexes, so they point at the same entries only
	 * while the filter and catalogue are unchanged, which holds for the assign and unassign
	 * buttons that pass true.
	 */
	private void fillPermissionTables(boolean reloadSelections) {
		int[] selections = null;
		int[] exceptionSelections = null;
		if (reloadSelections) {
			selections = permissionsTable.getSelectedRows();
			exceptionSelections = exceptionsTable.getSelectedRows();
		}
		Table t = new Table();
		// user is still null during the first fill from loadPermissions, so the title is set only
		// once a user object exists.
		if (user!=null) {
			t.setTitle("Lista Permisos, usuario "+user.nick+" ("+user.name+")" );
		}
		// The active filter is recorded as a report parameter so the exported list shows what was
		// filtered.
		if (filterText.length()>0) {
			t.addParameter("filtro permisos y excepciones",filterText);
		}
		for (int i=0; i<permissions.size(); i++) {
			Permisos p = (Permisos)permissions.get(i);
			if ((filterText.length()<=0) ||
				Util.matchesFilter(filterText,p.description)) {
					
				// The visible status column shows "OK" for assigned entries and is blank
				// otherwise. Column 0 carries the id and is keyed as "id" for the row-to-Permisos
				// lookup.
				String ok = (p.assigned==1 ? "OK" : "");
				t.addRow(new Object[] { p.id, ok, p.description });
			}
		}
		t.setColumnKey(0,"id");
		t.setHeaders(new String[]{"OK?","Descripción"});
		int[] cols = new int[] {7,93};
		UtilI.fillTable(permissionsTable,cols,t);
		permissionsReport = t;
		
		t = new Table("Excepciones");
		for (int j=0; j<exceptions.size(); j++) {
			Permisos p = (Permisos)exceptions.get(j);
			if ((filterText.length()<=0) ||
				Util.matchesFilter(filterText,p.description)) {
					
					String ok = (p.assigned==1 ? "OK" : "");
				t.addRow(new Object[] { p.id, ok, p.description });
			}
		}
		t.setColumnKey(0,"id");
		t.setHeaders(new String[]{"Aplica?","Descripción"});
		int[] cols2 = new int[] {9,91};
		UtilI.fillTable(exceptionsTable,cols2,t);
		exceptionsReport = t;
		// The exceptions Table is appended to the permissions report, which is the one
		// exportPermissionsList writes out, so the export carries both lists. The permissions rows
		// come first, so row indexes from the permissions grid still address the right rows.
		permissionsReport.append(exceptionsReport);
		
		if (reloadSelections) {
			for (int i=0; i<selections.length; i++) {
				int j = selections[i];
				permissionsTable.addRowSelectionInterval(j,j);
			}
			for (int i=0; i<exceptionSelections.length; i++) {
				int j = exceptionSelections[i];
				exceptionsTable.addRowSelectionInterval(j,j);
			}
		}
	}

	/**
	 * Cancelling an add returns to a blank dialog. Cancelling an edit reloads the saved user by
	 * previousNick, discarding every in-memory change to fields, lists and flags. With
	 * closeWhenDone set, the refresh then closes the dialog.
	 */
	private void cancelEdit(ActionEvent e) {
		if (editMode==3) {
			loadUser(null);
			editMode = 1;
		} else {
			loadUser(previousNick);
			editMode = 2;
		}
		refreshEnabledState();
	}

	/**
	 * Stores the nick before it can be edited, because updateUser and cancelEdit both need the
	 * stored name.
	 */
	private void startEdit(ActionEvent e) {
		previousNick = nickField.getText();
		editMode = 4;
		refreshEnabledState();
	}

	private void startAdd(ActionEvent e) {
		beginNewUser();
	}

	/**
	 * loadUser(null) leaves mode 1, so mode 3 is set afterwards and the enabled state is refreshed
	 * again. New users start checked as active, which must be set after loadUser because it clears
	 * the box.
	 */
	private void beginNewUser() {
		loadUser(null);
		editMode = 3;
		refreshEnabledState();
		activeCheckBox.setSelected(true);
		nameField.requestFocus();
	}

	private void saveUser(ActionEvent e) {
		validateAndSave();
	}

	/**
	 * Normalizes the name and nick, then runs the checks in order: name present, nick present,
	 * password characters, password length, non-overlapping hours, password not 123456, nick
	 * characters. The first failure shows a message and returns. On success it inserts or updates
	 * and returns to mode 2.
	 */
	private void validateAndSave() {
		nameField.setText(Util.sanitize(nameField.getText()));
		nickField.setText(Util.normalizeNick(nickField.getText()));
		String newpassword = new String(passwordField.getPassword());
		if (nameField.getText().length()==0) {
			UtilI.showWarning(this,"Debe indicar el nombre del usuario.");
			nameField.requestFocus();
			return;
		}
		if (nickField.getText().length()==0) {
			UtilI.showWarning(this,"Debe indicar un nick.");
			nickField.requestFocus();
			return;
		}
		// The password is rejected if sanitizing would change it, instead of being silently
		// altered the way the name is altered above.
		if (!newpassword.equals(Util.sanitize(newpassword))) {
			UtilI.showWarning(this,"El password no puede contener comillas, ni espacios al principio ni al final");
			return;
		}
		user.inactive=0;
		if (!activeCheckBox.isSelected()) {
			user.inactive=1;
		}
		user.nick = nickField.getText();
		user.name = nameField.getText();
		// Adding requires at least 6 characters. Editing accepts a blank password, meaning keep
		// the old one, or 6 or more characters. For example, a 4-character password fails in both
		// modes, while an empty one fails only when adding.
		if (editMode==3) {
			if (newpassword.length()<6) {
				UtilI.showInfo(this,"Debe ingresar un password de al menos 6 caracteres.");
				return;
			}
		} else {
			if ((newpassword.length()==0) ||
			    (newpassword.length()>=6)) {
				// bien
			} else {
				UtilI.showInfo(this,"Debe ingresar un password de al menos 6 caracteres.");
				return;
			}
		}
		if (!TimeSlot.areDisjoint(connectionHours)) {
			UtilI.showInfo(this,"Debe ingresar horas de conexión que no se sobrepongan.");
			return;
		}
		// A password is set on the user only when one was typed, so an edit with a blank field
		// sends the user without a new password. setPassword can throw, which aborts the save.
		if (newpassword.length()!=0) {
			if (newpassword.equals("123456")) {
				UtilI.showWarning(this,"No puede usar la clave 123456, por favor indique otra.");
				return;
			} else {
				try {
					user.setPassword(newpassword);
				} catch (Exception e) {
					UtilI.showError(this,e);
					return;
				}
			}
		}
		if (!NumberValidator.isValidName(nickField.getText())) {
			UtilI.showWarning(this,"El nick de usuario debe contener sólo letras, números, \"-\" y \"_\"");
			return;
		}
		
		// Collects the ids of every assigned entry from both catalogue lists into one Vector.
		// Permissions and exceptions are saved together as plain ids.
		Vector newPermissions = new Vector();
		for (int j=0; j<permissions.size(); j++) {
			Permisos ce = (Permisos)permissions.get(j);
			if (ce.assigned==1) {
				newPermissions.add(ce.id);
			}
		}
		for (int j=0; j<exceptions.size(); j++) {
			Permisos ce = (Permisos)exceptions.get(j);
			if (ce.assigned==1) {
				newPermissions.add(ce.id);
			}
		}
		if (editMode==3) {
			try {
				AppContext.servicioUsuarios.insertUser(AppContext.session,
												   user,
												   newPermissions,
												   connectionHours,
												   workstations,
												   priceListCompanies,
												   stockCompanies,
												   lowPriceAuthorizations,
												   creditAuthorizations,
												   warehouses);
			} catch (Exception ex) {
				UtilI.showError(this,ex);
				return;
			}
		} else {
			try {
				AppContext.servicioUsuarios.updateUser(AppContext.session,
												   user,
												   previousNick,
												   newPermissions,
												   connectionHours,
												   workstations,
												   priceListCompanies,
												   stockCompanies,
												   lowPriceAuthorizations,
												   creditAuthorizations,
												   warehouses);
			} catch (Exception ex) {
				UtilI.showError(this,ex);
				return;
			}
			// When the edited user is the one logged into this session, a new password is copied
			// into AppContext.app. The session nick is overwritten only when the new nick equals
			// the session nick ignoring case, so a change of letter case is carried into the
			// session but a different nick is not.
			if (previousNick.equalsIgnoreCase(AppContext.session.usuario)) {
				// tambien actualizar en sesion si es el usuario en curso
				if (newpassword.length()!=0) {
					AppContext.session.password = user.password;
				}
				if (user.nick.equalsIgnoreCase(AppContext.session.usuario)) {
					AppContext.session.usuario = user.nick;
				}
			}
		}
		// result is set only after the server accepted the change, which makes getResult non-null
		// exactly when a save succeeded.
		result = user;

		editMode = 2;
		refreshEnabledState();
	}

    /**
     * Returns the last successfully saved User, or null if the dialog closed without a save.
     */
    public Object getResult() {
		return result;
    }
	
    private void closeDialog(WindowEvent evt) {
		setVisible(false);
		dispose();
    }

	/**
	 * The chosen Company is appended as is. Like the stock list, it is sent whole on save.
	 */
	private void addPriceListCompany(ActionEvent e) {
		// agregar una empresa para acceso a lista de precios
		CompanyPickerDialog cp = new CompanyPickerDialog(this,true);
		if (cp.getSelection()==null) return;
		Company c = (Company)cp.getSelection();
		priceListCompanies.add(c);
		priceListCompaniesList.setListData(priceListCompanies);
	}

	/**
	 * Uses the list's selected index. The remove button is enabled only when the list has a
	 * selection.
	 */
	private void removePriceListCompany(ActionEvent e) {
		int i = priceListCompaniesList.getSelectedIndex();
		priceListCompanies.remove(i);
		priceListCompaniesList.setListData(priceListCompanies);
	}

	/**
	 * Adds a branch where the user may authorize low prices. A branch whose id is already present
	 * is rejected with a message, and otherwise it is stored as a BranchAccess of the branch id
	 * and name.
	 */
	private void addLowPriceBranch(ActionEvent e) {
		// agregar sucursal
		BranchChooser sc = new BranchChooser(this,true);
		if (sc.getSelection()==null) return;
		Branch b = (Branch)sc.getSelection();
		if (BranchAccess.contains(b.id,lowPriceAuthorizations)) {
			UtilI.showInfo(this,"Ya está agregada");
			return;
		}
		lowPriceAuthorizations.add( new BranchAccess(b.id,b.name) );
		lowPriceList.setListData(lowPriceAuthorizations);
		refreshEnabledState();
	}

	/**
	 * Removes the selected branch and refreshes so that the remove button turns off once nothing
	 * is selected.
	 */
	private void removeLowPriceBranch(ActionEvent e) {
		int i = lowPriceList.getSelectedIndex();
		lowPriceAuthorizations.remove(i);
		lowPriceList.setListData(lowPriceAuthorizations);
		refreshEnabledState();
	}

	private void onLowPriceSelected(ListSelectionEvent e) {
		refreshEnabledState();
	}

	private void onCreditSelected(ListSelectionEvent e) {
		refreshEnabledState();
	}

	/**
	 * Same flow as the low-price branches, applied to the list of branches for sales without
	 * credit, with the same duplicate-by-id check.
	 */
	private void addCreditBranch(ActionEvent e) {
		// agregar sucursal
		BranchChooser sc = new BranchChooser(this,true);
		if (sc.getSelection()==null) return;
		Branch b = (Branch)sc.getSelection();
		if (BranchAccess.contains(b.id,creditAuthorizations)) {
			UtilI.showInfo(this,"Ya está agregada");
			return;
		}
		creditAuthorizations.add( new BranchAccess(b.id,b.name) );
		creditList.setListData(creditAuthorizations);
		refreshEnabledState();
	}

	private void removeCreditBranch(ActionEvent e) {
		int i = creditList.getSelectedIndex();
		creditAuthorizations.remove(i);
		creditList.setListData(creditAuthorizations);
		refreshEnabledState();
	}

	/**
	 * Adds a company whose stock the user may view. The chosen Company is appended as is.
	 */
	private void addStockCompany(ActionEvent e) {
		CompanyPickerDialog cp = new CompanyPickerDialog(this,true);
		if (cp.getSelection()==null) return;
		Company c = (Company)cp.getSelection();
		stockCompanies.add(c);
		stockCompaniesList.setListData(stockCompanies);
	}

	private void removeStockCompany(ActionEvent e) {
		int i = stockCompaniesList.getSelectedIndex();
		stockCompanies.remove(i);
		stockCompaniesList.setListData(stockCompanies);
	}

	/**
	 * Replaces the current flags with another user's stored permissions through markPermissions.
	 * Fields and the other lists are not touched, and nothing is saved until Guardar.
	 */
	private void copyPermissionsFromUser(ActionEvent e) {
		UserChooser sd = new UserChooser(this,true);
		if (sd.getSelectedUser()==null) return;
		User copyUser = sd.getSelectedUser();
		Vector userPermissions;
		try {
			userPermissions = AppContext.servicioUsuarios.getUserPermissions(AppContext.session,copyUser.nick);
		} catch (Exception ex) {
			UtilI.showError(this,ex);
			return;
		}
		markPermissions(userPermissions);
		refreshEnabledState();
	}

	/**
	 * Replaces the whole connection-hours Vector with the other user's stored hours instead of
	 * merging them. Workstations are not copied.
	 */
	private void copyScheduleFromUser(ActionEvent e) {
		UserChooser sd = new UserChooser(this,true);
		if (sd.getSelectedUser()==null) return;
		User copyUser = sd.getSelectedUser();
		try {
			connectionHours = AppContext.servicioUsuarios.getConnectionHours(AppContext.session,copyUser.nick);
		} catch (Exception ex) {
			UtilI.showError(this,ex);
			return;
		}
		hoursList.setListData(connectionHours);
		refreshEnabledState();
	}

	/**
	 * Shows the menu at the press position, relative to the button that was pressed.
	 */
	private void showPopupMenu(MouseEvent evt) {
		popupMenu.show(evt.getComponent(),evt.getX(),evt.getY());
	}

	/**
	 * A double-click in add or edit mode flips the first selected permission, and 1 - assigned
	 * turns 0 into 1 and 1 into 0. While the nick field reads ADMIN, permission 300 cannot be
	 * toggled in either direction. The refill here does not restore the row selection.
	 */
	private void toggleClickedPermission(MouseEvent mevt) {
		if ((mevt.getClickCount()==2) &&
			((editMode==3) || (editMode==4))) {
				int row = permissionsTable.getSelectedRow();
				if (row==-1) return;
				Permisos ce = (Permisos)getSelectedPermissions().get(0);
				if ((ce.id==300) &&
					(nickField.getText().equals("ADMIN"))) {
						UtilI.showWarning(this,"El usuario administrador debe contar con el permiso");
						return;
				}
				ce.assigned = 1-ce.assigned;
				refreshPermissionTables();
		}
	}

	/**
	 * Turns the grid's selected rows into Permisos objects by reading the id at each row index in
	 * permissionsReport and looking it up by id. Returns null when no row is selected. An entry is
	 * null if its id is in neither catalogue list.
	 */
	private Vector getSelectedPermissions() {
		int[] rows = permissionsTable.getSelectedRows();
		if ((rows==null) || (rows.length==0)) return null;
		Vector j = new Vector();
		for (int k=0; k<rows.length; k++) {
			int row = rows[k];
			int id = permissionsReport.getInteger(row,"id").intValue();
			j.add(findPermissionById(id));
		}
		return j;
	}

	/**
	 * Same as getSelectedPermissions but reads exceptionsReport for the exceptions grid.
	 */
	private Vector getSelectedExceptions() {
		int[] rows = exceptionsTable.getSelectedRows();
		if ((rows==null) || (rows.length==0)) return null;
		Vector j = new Vector();
		for (int k=0; k<rows.length; k++) {
			int row = rows[k];
			int id = exceptionsReport.getInteger(row,"id").intValue();
			j.add(findPermissionById(id));
		}
		return j;
	}

	/**
	 * Searches the permissions list first and then the exceptions list, so either grid can use it.
	 * Returns null when the id is in neither.
	 */
	private Permisos findPermissionById(int id) {
		for (int j=0; j<permissions.size(); j++) {
			if (((Permisos)permissions.get(j)).id==id) {
				return (Permisos)permissions.get(j);
			}
		}
		for (int j=0; j<exceptions.size(); j++) {
			if (((Permisos)exceptions.get(j)).id==id) {
				return (Permisos)exceptions.get(j);
			}
		}
		return null;
	}

	/**
	 * Double-click toggle for exceptions in add or edit mode. Unlike the permissions grid, it has
	 * no ADMIN check.
	 */
	private void toggleClickedException(MouseEvent mevt) {
		if ((mevt.getClickCount()==2) &&
			((editMode==3) || (editMode==4))) {
				int row = exceptionsTable.getSelectedRow();
				if (row==-1) return;
				Permisos ce = (Permisos)getSelectedExceptions().get(0);
				ce.assigned = 1-ce.assigned;
				refreshPermissionTables();
		}
	}

	/**
	 * Writes the report built by the last fillPermissionTables, which includes the current filter
	 * and both lists, under the suggested name lista_permisos.html.
	 */
	private void exportPermissionsList(ActionEvent e) {
		try {
			permissionsReport.export(this,"lista_permisos.html");
		} catch (Exception ex) {
			UtilI.showError(this,ex);
		}
	}

	/**
	 * Choosing a category sets categoryId and zeroes subcategoryId. Choosing a subcategory sets
	 * only subcategoryId, and loadUser shows the subcategory whenever that id is non-zero. The
	 * text shown is the picker's description, not a name looked up again.
	 */
	private void pickRestriction(ActionEvent e) {
		CategorySelectionDialog csd = new CategorySelectionDialog(this,true);
		if (csd.getSelection()==null) return;
		if (csd.isCategory()) {
			// category
			Category cat = (Category)csd.getSelection();
			user.categoryId = cat.id;
			user.subcategoryId = 0;
		} else {
			// subcategory
			Subcategory scat = (Subcategory)csd.getSelection();
			user.subcategoryId = scat.id;
		}
		categoryField.setText(csd.getDescription());
		refreshEnabledState();
	}

	/**
	 * Zeroes both restriction ids. This is saved with the user on the next Guardar.
	 */
	private void clearRestriction(ActionEvent e) {
		user.subcategoryId = user.categoryId = 0;
		categoryField.setText("");
		refreshEnabledState();
	}

	/**
	 * The picker returns a Warehouse. Only its id is kept, and an id already in the list is
	 * refused with a message. The table is rebuilt from the ids, which looks up each code and name
	 * again.
	 */
	private void addWarehouse(ActionEvent e) {
		WarehouseChooserDialog sp = new WarehouseChooserDialog(this,true);
		if (sp.getSelection()==null) return;
		Warehouse wh = sp.getSelection();
		if (Util.contains(wh.id,warehouses)) {
			UtilI.showInfo(this,"Ya estaba agregada");
			return;
		}
		warehouses.add(wh.id);
		refreshWarehouseTable();
		refreshEnabledState();
	}

	/**
	 * Removes entries starting from the last returned row, so the earlier indexes still point at
	 * the right entries. With rows {1,3}, element 3 is removed first and index 1 remains correct.
	 */
	private void removeWarehouse(ActionEvent e) {
		int[] rows = UtilI.getSelectedRows(warehouseTable);
		for (int i=rows.length-1; i>=0; i--) {
			warehouses.removeElementAt(rows[i]);
		}
		refreshWarehouseTable();
		refreshEnabledState();
	}

	/**
	 * Lets the operator pick one or more users, has the service build a file with their
	 * permissions, and offers to save it as permisos_, then the company code without dots, an
	 * underscore, a FileStamp suffix and .xml. An empty selection or a false return from saveFile
	 * ends quietly without the "Listo" message.
	 */
	private void exportPermissionsToFile(ActionEvent e) {
		String title =   "Seleccione usuario(s) cuyos permisos se grabarán en el archivo" ;
		Vector users = null;
		UserChooser css = new UserChooser(this,true,title);
		if ((css.getSelectedUsers()==null) || (css.getSelectedUsers().size()==0)) return;
		users = css.getSelectedUsers();
		Archivo f;
		try {
			f =  AppContext.servicioUsuarios
							 .exportPermissions(AppContext.session,users);
		} catch (Exception ex) {
			UtilI.showError(this,ex);
			return;
		}
		try {
			if (!UtilI.saveFile(this,true,"Guardar archivo",f,
				"permisos_"+AppContext.session.codigoEmpresa.replace(".","")+"_"+new FileStamp().toFileSuffix()
				+".xml")) {
				return;
			}
		} catch (Exception ex) {
			UtilI.showError(this,ex);
			return;
		}
		UtilI.showInfo(this,"Listo");
	}

	/**
	 * Reads an exported XML file, lists each usuario element as nick and name, and applies the
	 * chosen user's comma-separated permisos text to the catalogue. Every entry is set to exactly
	 * 1 or 0, so grants missing from the file are removed, and ids not in the catalogue are
	 * ignored. Nick and name are copied only into empty fields. Nothing is saved until Guardar.
	 */
	private void importPermissionsFromFile(ActionEvent e) {
		Document doc;
		File f = UtilI.chooseFile(this,"Archivo con permisos?",".xml");
		if (f==null) return;
		// Files larger than 2,000,000 bytes are refused before parsing.
		if (f.length() > 2000000) {
			UtilI.showWarning(this,"Ha seleccionado un archivo que no corresponde (es demasiado grande)");
			return;
		}
		try {
			doc = UtilXML.parse(f);
		} catch (Exception ex) {
			UtilI.showWarning(this,"Parece que ha seleccionado un archivo que no corresponde\n\n"+ex.getMessage());
			return;
		}
		Vector jd = UtilXML.getChildren(doc.getRootElement(),"usuario", Namespace.NO_NAMESPACE);
		Vector options = new Vector();
		for (int i=0; i<jd.size(); i++) {
			Element useri = (Element)jd.get(i);
			String nick = useri.getAttributeValue("nick");
			String name = useri.getAttributeValue("nombre");
			options.add(nick+"  -  "+name);
		}
		SelectionDialog d = new SelectionDialog(this,true,
			"Seleccione usuario del archivo con los permisos a copiar",options);
		if (d.getSelectedIndex()==-1) return;
		Element useri = (Element)jd.get(d.getSelectedIndex());
		String nick = useri.getAttributeValue("nick");
		String name = useri.getAttributeValue("nombre");
		String perms = useri.getChildText("permisos");
		Vector permis = Util.split(perms,",",1);
		for (int j=0; j<permissions.size(); j++) {
			Permisos per = (Permisos)permissions.get(j);
			if (Util.contains(per.id,permis)) {
				per.assigned = 1;
			} else {
				per.assigned = 0;
			}
		}
		for (int j=0; j<exceptions.size(); j++) {
			Permisos per = (Permisos)exceptions.get(j);
			if (Util.contains(per.id,permis)) {
				per.assigned = 1;
			} else {
				per.assigned = 0;
			}
		}
		refreshPermissionTables();
		// An existing nick or name is kept, so importing into a loaded user changes only the
		// flags.
		if (this.nickField.getText().length()==0) {
			nickField.setText(nick);
		}
		if (this.nameField.getText().length()==0) {
			nameField.setText(name);
		}
		UtilI.showInfo(this,"Listo");
		refreshEnabledState();
	}

	/**
	 * The assign/filter panel is visible only on tab 0 (Permisos) or 1 (Excepciones), and the
	 * enabled state is refreshed because the assign buttons read a different grid on each tab.
	 */
	private void onTabChanged(ChangeEvent e) {
		int i = permissionTabs.getSelectedIndex();
		assignPanel.setVisible(i<=1);
		refreshEnabledState();
	}

	/**
	 * Builds the warehouse grid from the id list with two service lookups per id, one for the code
	 * and one for the name. If a lookup fails, the error is shown and the method returns before
	 * filling the table, leaving the previous contents visible. The row order follows the
	 * warehouses Vector, which removeWarehouse relies on.
	 */
	private void refreshWarehouseTable() {
		Table t = new Table();
		for (int i=0; i<warehouses.size(); i++) {
			int j = (Integer)warehouses.get(i);
			String code;
			String name;
			try {
				code = AppContext.documentService.getWarehouseCode(AppContext.session,j);
				name = AppContext.documentService.getWarehouseName(AppContext.session,j);
			} catch (Exception e) {
				UtilI.showError(this,e);
				return;
			}
			t.addRow(new Object[] { j, code, name });
		}
		t.setColumnKey(0,"id");
		t.setHeaders(new String[]{"Código","Nombre"});
		int[] cols = new int[] {20,80};
		UtilI.fillTable(warehouseTable,cols,t);
	}

}
