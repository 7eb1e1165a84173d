package oracle.bali.inspector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.EventObject;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.AbstractButton;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import oracle.bali.ewt.graphics.ImageUtils;
import oracle.bali.ewt.statusBar.StatusBar;
import oracle.bali.ewt.util.FocusUtils;
import oracle.bali.ewt.util.MenuUtils;
import oracle.bali.share.Assert;
import oracle.bali.share.nls.LocaleUtils;
import oracle.bali.share.nls.StringUtils;

/**
 * A component that displays the properties of a {@link PropertyModel} in a
 * table. It offers a toolbar with find, union/intersection and
 * categorized/sorted actions, a find area that searches the display names
 * of the properties, and a status area that shows the description of the
 * selected property.
 */


public class PropertyInspector extends JComponent implements Accessible
{

    /**
     * Property that indicates the inspector's expanded groups.
     */
    public static final String PROPERTY_EXPANDED_GROUPS = "expandedGroups";
    /**
     * Property that indicates whether or not the inspector displays
     * its properties by categories. This is
     * set to <code>true</code> if the inspector is categorized, and <code>
     *  false</code> for sorted.
     */
    public static final String PROPERTY_CATEGORIZED = "categorized";
    /**
     * Boolean property that indicates if the find text field
     * is currently visible
     * @see #setFindVisible
     */
    public static final String PROPERTY_FIND_VISIBLE = "findVisible";
    /**
     * Property that indicates whether or not multiple objects being inspected
     * are inspected using an intersection of properties or a union.
     */
    public static final String PROPERTY_INTERSECTION = "intersection";
    /**
     * Property that indicates whether or not the properties of a group are
     * displayed in alphabetical order.
     */
    public static final String PROPERTY_ALPHABETIZE_GROUP_PROPERTIES =
        "alphabetizeGroupProperties";
    /**
     * Property that indicates whether or not the status area is displayed.
     */
    public static final String PROPERTY_STATUS_VISIBLE = "statusVisible";
    /**
     * Property that indicates the action component
     * @see #setActionComponent
     */
    public static final String PROPERTY_ACTION_COMPONENT = "actionComponent";

    /**
     * Property that determines whether the inspector includes write-only
     * properties.
     */

    public static final String PROPERTY_WRITE_ONLY = "writeOnlyIncluded";
    /**
     * Property that determines whether the inspector includes read-only
     * properties.
     */
    public static final String PROPERTY_READ_ONLY = "readOnlyIncluded";
    /**
     * ID of the union/intersection button.
     * @see #setIntersection
     */
    public static final String ID_UNION_INTERSECTION = "union";
    /**
     * ID of the find button.
     * @see #setFindVisible
     */
    public static final String ID_FIND = "find";
    /**
     * ID of the categorized/sorted button.
     * @see #setCategorized
     */
    public static final String ID_CATEGORIZED_SORTED = "categorized";
    /**
     * ID of the un-pin/pin button.
     */
    public static final String ID_UNPIN_PIN = "pin";
    // The find icon.
    protected static final String ICON_FIND     = "find";
    // The union icon.
    protected static final String ICON_UNION    = "union";
    // The intersection icon.
    protected static final String ICON_INTERSECTION = "intersection";
    // The pin icon.
    protected static final String ICON_PIN = "link";
    // The un-pin icon.
    protected static final String ICON_UNPIN = "unlink";
    // The categorized icon.
    protected static final String ICON_CATEGORIZED = "categorized";

    // The sorted (i.e. alphabetized) icon.
    protected static final String ICON_ALPHABETIZED = "alphabetized";

    // The find next icon.
    protected static final String ICON_FIND_NEXT = "findNext";
    // The find previous icon.
    protected static final String ICON_FIND_PREVIOUS = "findPrevious";

    // True if the lead selection index is used as the anchor (Java 1.5
    // and later).
    private static boolean          _USE_LEAD;
    /**
     * Fixed size of the toolbar buttons, applied again in their updateUI.
     */
    private static final Dimension  _BUTTON_SIZE = new Dimension(26, 26);
    /**
     * Fraction of the splitter height given to the table on the first layout, about 460 of 500
     * pixels.
     */
    private static final float      _SPLITTER_LOCATION = 0.92F;
    /**
     * Name of the event fired when the target display name changes, both on a model change and
     * when the filterer reports a new targetDisplayName.
     */
    static final String __PROPERTY_TARGET_NAME = "targetName";

    // The following keys are used to lookup strings in resource bundle
    private static final String  _KEY_FIND = "FIND";
    private static final String  _KEY_UNION = "UNION";
    private static final String  _KEY_INTERSECTION = "INTERSECTION";
    private static final String  _KEY_UNPIN = "UNPIN";
    private static final String  _KEY_PIN = "PIN";
    /**
     * Action commands of the find next and find previous buttons; Listener tells the buttons apart
     * by these.
     */
    private static final String  _FIND_NEXT_ID = "next";
    private static final String  _FIND_PREVIOUS_ID = "previous";
    static final String          _SORTED_ID = "sorted";
    private static final String  _KEY_CATEGORIZED = "CATEGORIZED";
    private static final String  _KEY_SORTED = "SORTED";

    // The find area resource keys.
    private static final String __RESOURCE_BUNDLE =
        "oracle.bali.inspector.resource.InspectorBundle";
    private static final String  _KEY_FIND_LABEL = "FIND_LABEL";
    private static final String  _KEY_FIND_NEXT = "FIND_NEXT";
    private static final String  _KEY_FIND_PREVIOUS = "FIND_PREVIOUS";
    private static final String  _KEY_MULTIPLE_SELECTION = "MULTIPLE_SELECTION";
    private static final String  _KEY_FIND_ERROR = "FIND_ERROR";
    private static final String  _KEY_FIND_ERROR_TITLE = "FIND_ERROR_TITLE";

    // The columns searched by the find area.
    private static Object[] _sDEFAULT_FIND_ARRAY =
        new Object[] { PropertyModel.COLUMN_DISPLAY_NAME };

    private boolean _readOnlyIncluded;
    private boolean _writeOnlyIncluded;
    private boolean _splitterSet;
    private SwitchingCellEditor _editingInputHandler;
    private InspectorGroup _group;
    private ColumnModel _columnModel;
    private JTextArea _statusText;
    private ExtendedTable _table;
    private JPanel _findArea;
    private Listener _listener;
    private JTextField _findText;
    private JLabel _findLabel;
    private AbstractButton _findPreviousItem;
    private AbstractButton _findNextItem;
    private JSplitPane _splitter;
    private JScrollPane _tableScrollBox;
    private JScrollPane _statusTextScrollBox;
    transient GroupCellHandler _groupCellHandler;
    private PropertyEditorHandler _propertyEditorHandler;
    private JToggleButton _findItem;
    private MultiIconButton _categorizedItem;
    private MultiIconButton _unionItem;
    private MultiIconButton _pinItem;
    private Component _actionToolBar;
    private transient JPanel _toolbarLabelArea;
    private boolean _statusDisplayed;
    private boolean _alphabetizeGroups;
    private JLabel _accessibleLabel;

    static {
        String version = System.getProperty("java.version");
        // Java 1.1 to 1.4 use the anchor index. Any other version, or a missing java.version
        // property, leaves _USE_LEAD true and uses the lead index.
        if (version != null && (version.startsWith("1.1") || version.startsWith("1.2") || version.startsWith("1.3")
                || version.startsWith("1.4"))) {
            _USE_LEAD = false;
        }
        else {
            _USE_LEAD = true;
        }
    }


    // Constructors.

    /**
     * Constructs a property inspector with an empty property model in a
     * new inspector group.
     *
     * @see #setInspectorGroup
     */
    public PropertyInspector()
    {
        this(new InspectorGroup());
    }

    /**
     * Constructs a property inspector with an empty property model in the
     * given inspector group.
     *
     * @see #setInspectorGroup
     * @param group The group to which this inspector
     *        will be added.
     */
    public PropertyInspector(InspectorGroup group)
    {
        // Setup the inspector.
        setInspectorGroup(group);

        // Create the editor handler.
        _editingInputHandler = new SwitchingCellEditor(this);

        // Create the value renderer/editor.
        _propertyEditorHandler = new PropertyEditorHandler(this,
                                                           _editingInputHandler);

        // Create the display name column renderer/editor.
        _groupCellHandler = new GroupCellHandler(this);

        // The listener handles selection, model and status area events.
        _listener = new Listener(this);

        // The main components of the dialog.
        setLayout(new BorderLayout(0, 2));
        _table = new ExtendedTable(this);
        _table.getSelectionModel().addListSelectionListener(_listener);
        // Columns come from the ColumnModel installed below, not from the table model, so
        // replacing the model does not rebuild or drop the configured columns.
        _table.setAutoCreateColumnsFromModel(false);
        _table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        _statusText = new JTextArea() {
            // The status area always uses the control color as background.
            public Color getBackground() {
                // Looked up on every call, so the background follows a look-and-feel change
                // without any reset.
                return UIManager.getColor("control");
            }
        };
        // The table's font is copied once; a later font change on the table is not passed on to
        // the status area.
        _statusText.setFont(_table.getFont());
        _statusText.setEditable(false);
        _statusText.setWrapStyleWord(true);
        _statusText.setLineWrap(true);
        // When the status area gains focus, its whole text is selected; see Listener.focusGained.
        _statusText.addFocusListener(_listener);

        // There is never a horizontal scroll bar; the table resizes all of its columns to fit the
        // viewport width instead.
        _tableScrollBox = new JScrollPane(_table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Clicks below the last row land on the viewport or the scroll pane, not on the table.
        // There the listener shows the row menu for row -1 on a right click and focuses the table
        // otherwise.
        _tableScrollBox.getViewport().addMouseListener(_listener);
        _tableScrollBox.addMouseListener(_listener);

        _statusTextScrollBox = new JScrollPane(_statusText, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The table is the top component and the status text the bottom one. setStatusVisible
        // moves the table scroll pane out of the splitter and back.
        _splitter = new Splitter(this, _tableScrollBox, _statusTextScrollBox);

        // Add the components.
        add("Center", _splitter);

        // Status will be displayed by default
        _statusDisplayed = true;

        // Display the action toolbar and find text area
        add(BorderLayout.NORTH, _buildTitleArea());

        // The column model must exist before the empty model is installed below, since
        // setUnderlyingPropertyModel hands the new filterer to it. The column widths, renderers
        // and editors are set only after that.
        _columnModel = new ColumnModel();
        _table.setColumnModel(_columnModel);

        // Start with an empty model.
        setUnderlyingPropertyModel(new EmptyModel());

        //
        // Set column attributes
        //
        setColumnWidth(PropertyModel.COLUMN_DISPLAY_NAME, 160);
        // The two widths, 160 and 180, add up to the 340 pixel preferred viewport width set below.
        setColumnWidth(PropertyModel.COLUMN_VALUE, 180);

        // The preferred viewport width is the sum of both column widths.
        _table.setPreferredScrollableViewportSize(new
                                                  Dimension(160 + 180, 400));

        // setColumnRenderer receives a GroupCellHandler here, so it is stored as it is without
        // another wrapping.
        setColumnRenderer(PropertyModel.COLUMN_DISPLAY_NAME, _groupCellHandler);
        setColumnEditor(PropertyModel.COLUMN_DISPLAY_NAME, _groupCellHandler);
        setColumnRenderer(PropertyModel.COLUMN_VALUE,
                          _propertyEditorHandler);
        setColumnEditor(PropertyModel.COLUMN_VALUE,
                        _propertyEditorHandler);

        // JComponent's constructor does not call updateUI, so it is called here. It must come last
        // because the override needs _groupCellHandler.
        updateUI();
    }

    /**
     * Sets the list of visible columns, identified by their
     * <code>PropertyModel</code> column IDs. A <code>null</code> argument
     * is treated as an empty array.
     *
     * @param columnIDs - A set of column IDs that must be visible in the
     *      property inspector.
     */
    public void setVisibleColumns(Object[] columnIDs)
    {
        if (columnIDs == null) {
            columnIDs = new Object[0];
        }

        _columnModel.setVisibleColumnIDs(columnIDs);
    }


    /**
     * Returns the IDs of the visible columns.
     *
     * @return an array of visible columns representing property columns
     */
    public Object[] getVisibleColumns()
    {
        return _columnModel.getVisibleColumnIDs();
    }


    /**
     * Sets the underlying property model. A <code>null</code> argument
     * installs an empty model. If the new model is the same as the old model,
     * this does nothing. The filter settings of the old model are carried
     * over to the new one, and a {@link #__PROPERTY_TARGET_NAME} property
     * change event is fired.
     */
    public void setUnderlyingPropertyModel(PropertyModel newModel)
    {

        // A null argument creates a fresh EmptyModel, which is never the same object as the
        // current model. Passing null therefore always rebuilds the filterer, even when the
        // current model is already empty.
        if (newModel == null)
            newModel = new EmptyModel();

        PropertyModel oldModel = getUnderlyingPropertyModel();

        // Models are compared by identity. An equal but distinct model is installed anew, and the
        // filter settings are carried over to it.
        if (oldModel == newModel)
            return;
        else {
            // Stop any edit going on.
            __commitEdit();
        }


        // Remember the current settings so they can be applied to the
        // new model.
        boolean intersection = isIntersection();

        // All settings are read from the current filterer before it is replaced. On the first
        // call, from the constructor, the table still has JTable's default model and so no
        // filterer. isIntersection then reports false and isCategorized true, so the first model
        // starts in union and categorized mode.
        boolean wasCategorized = isCategorized();

        PropertyFilterer  oldFilterer = null;
        PropertyFilterer  newFilterer = null;

        String oldTargetName = null;
        String newTargetName = null;

        Object oldFilteredColumns[] = null;
        Object oldFilteredValues[] = null;
        Object oldFilteredDefaults[] = null;


        // Null when the table model is not a PropertyFilterer, as on the first call. In that case
        // no filter settings are carried over and nothing is detached or disposed.
        if (oldModel != null) {

            oldFilterer = _getPropertyFilterer();

            // Save the filter settings of the old filterer.
            oldFilteredColumns = oldFilterer.__getFilteredColumns();
            oldFilteredValues = oldFilterer.__getFilteredValues();
            oldFilteredDefaults = oldFilterer.__getFilteredDefaults();

            oldTargetName = oldFilterer.getTargetDisplayName();

            // Detach from the old filterer.
            oldFilterer.removeTableModelListener(_listener);
            oldFilterer.removePropertyChangeListener(_listener);

            // The listeners are removed first, so nothing the old filterer fires while it is
            // disposed reaches this inspector.
            oldFilterer.disposeFilterer();
        }

        newFilterer = new PropertyFilterer(newModel, this);

        newFilterer.addPropertyChangeListener(_listener);

        // The column model gets the filterer before the table does. Automatic column creation is
        // off, so the table keeps the columns this model supplies.
        _columnModel.setPropertyModel(newFilterer);

        this.getPropertyTable().setModel(newFilterer);

        JTable table = this.getPropertyTable();

        // The listener is taken off the outgoing selection model, including the one attached in
        // the constructor, before a fresh ImmutableSelectionModel replaces it. Because a new model
        // is installed each time, every model change starts with an empty selection.
        table.getSelectionModel().removeListSelectionListener(_listener);

        // Assign an immutable selection model to the table
        table.setSelectionModel(new ImmutableSelectionModel(this));

        // Now ready to add selection listeners to the table
        table.getSelectionModel().addListSelectionListener(_listener);

        // The table model listener is attached only after the table and selection model are set
        // up. _updateCaches is still called once explicitly below for the new filterer.
        newFilterer.addTableModelListener(_listener);

        // Ensure that the new table model knows about read only / write only
        // setting
        newFilterer.setReadOnlyIncluded(isReadOnlyIncluded());

        newFilterer.setWriteOnlyIncluded(isWriteOnlyIncluded());

        newFilterer.setAlphabetizeGroupProperties(isAlphabetizeGroupProperties
                                                  ());

        // Set up filtering
        if (oldFilteredColumns != null)
            newFilterer.setFilterInfo(oldFilteredColumns, oldFilteredValues,
                                      oldFilteredDefaults);

        // set up the default locale
        newFilterer.setLocale(LocaleUtils.getDefaultableLocale(this));

        // set intersection attribute
        newFilterer.setUseIntersection(intersection);

        newTargetName = newFilterer.getTargetDisplayName();

        int sortMode;
        // 2 is the categorized sort mode, 1 the alphabetized one.
        if (wasCategorized) {
            sortMode = 2;
        }
        else {
            sortMode = 1;
        }

        // set the sort mode
        newFilterer.setSortMode(sortMode);

        // Until this runs, the handlers and the table still hold the column indices of the old
        // filterer.
        _updateCaches(true);
        _propertyEditorHandler.clear();
        repaint();

        // Notify listeners of the new target name.
        firePropertyChange(__PROPERTY_TARGET_NAME, oldTargetName,
                           newTargetName);
    }


    /**
     * Returns the property model that is filtered by this inspector.
     *
     * @return the underlying property model
     * @see #setUnderlyingPropertyModel
     */
    public PropertyModel getUnderlyingPropertyModel()
    {
        PropertyFilterer filterer = this._getPropertyFilterer();

        if (filterer != null)
            return filterer.getFilteredModel();
        else
            return null;
    }


    /**
     * Returns the property model currently used by the property table.
     * This is the filtered view of the model set through
     * {@link #setUnderlyingPropertyModel}.
     *
     * @return current property model being used by the inspector
     *
     * @see #getUnderlyingPropertyModel
     * @see #setUnderlyingPropertyModel
     */
    public final PropertyModel getPropertyModel()
    {
        return this._getPropertyFilterer();
    }


    /**
     * Sets the group to which this inspector belongs. A <code>null</code>
     * argument creates a new group.
     *
     * @see #getInspectorGroup
     */
    public void setInspectorGroup(InspectorGroup newGroup)
    {
        if (newGroup == null)
            newGroup = new InspectorGroup();

        if (newGroup != _group) {
            if (_group != null)
                _group.removeInspector(this);

            _group = newGroup;

            if (newGroup != null)
                _group.addInspector(this);
        }
    }

    /**
     * Retrieves the inspector group set on this inspector.
     */
    public InspectorGroup getInspectorGroup()
    {
        return this._group;
    }


    /**
     * Sets the renderer to use for displaying a given column. A renderer
     * for the <code>PropertyModel.COLUMN_DISPLAY_NAME</code> column is
     * wrapped in a group cell handler.
     *
     * @param columnID The id of the column to apply the renderer to.
     * @param renderer The renderer to use on the specified column.
     * @see #getColumnRenderer
     * @see #setColumnEditor
     */
    public void setColumnRenderer(Object columnID, TableCellRenderer renderer)
    {
        // Wrap a display name renderer in a group cell handler.
        if ((columnID == PropertyModel.COLUMN_DISPLAY_NAME) && !(renderer instanceof GroupCellHandler)) {
            // Extract the current editor.
            TableCellEditor editor = getColumnEditor(PropertyModel.COLUMN_DISPLAY_NAME);

            // Create a new handler.
            _groupCellHandler = new GroupCellHandler(this,
                                                     renderer,
                                                     editor);
            // Assign the renderer.
            renderer = _groupCellHandler;

            // Assign the editor as well.
            setColumnEditor(PropertyModel.COLUMN_DISPLAY_NAME, _groupCellHandler);

            // The new handler needs the cached column indices.
            _updateCaches(true);
        }

        // By this point the display name column's renderer is a GroupCellHandler. A plain one was
        // wrapped above together with the current editor, and the matching setColumnEditor call
        // passes the handler straight through, so the two setters do not recurse into each other.
        TableColumn column = _columnModel.getTableColumn(columnID);

        column.setCellRenderer(renderer);

        getPropertyTable().repaint();
    }

    /**
     * Gets the renderer for the given column.
     * @param columnID The id of the column.
     * @see #setColumnRenderer
     * @see #getColumnEditor
     */
    public TableCellRenderer getColumnRenderer(Object columnID)
    {
        TableColumn column = _columnModel.getTableColumn(columnID);
        TableCellRenderer r = column.getCellRenderer();

        // The handler is unwrapped so callers get back the renderer they set. The setters build
        // new handlers from these unwrapped values, which keeps handlers from nesting inside each
        // other.
        if ((columnID == PropertyModel.COLUMN_DISPLAY_NAME) && (r instanceof GroupCellHandler)) {
            r = ((GroupCellHandler)r).getDefaultRenderer();
        }

        return r;
    }

    /**
     * Sets the editor to use for editing a given column.
     *
     * @param columnID The id of the column to assign the editor to.
     * @param editor The editor to use on the specified column
     * @see #getColumnEditor
     * @see #setColumnRenderer
     */
    public void setColumnEditor(Object columnID, TableCellEditor editor)
    {
        // A plain editor for the display name column is wrapped in a new GroupCellHandler,
        // together with the current renderer as getColumnRenderer returns it unwrapped. The
        // setColumnRenderer call below then receives that handler and stores it without wrapping
        // again. This instanceof test is what keeps the two setters from calling each other
        // without end. Column IDs are compared by identity, so only the
        // PropertyModel.COLUMN_DISPLAY_NAME constant itself triggers the wrapping.
        if ((columnID == PropertyModel.COLUMN_DISPLAY_NAME) && !(editor instanceof GroupCellHandler)) {
            // Extract the current renderer.
            TableCellRenderer r = getColumnRenderer(PropertyModel.COLUMN_DISPLAY_NAME);

            // Create a new handler.
            _groupCellHandler = new GroupCellHandler(this, r, editor);

            // Assign the editor.
            editor = _groupCellHandler;

            // Assign the renderer as well.
            setColumnRenderer(columnID, _groupCellHandler);

            // The new handler needs the cached column indices.
            _updateCaches(true);
        }

        TableColumn column = _columnModel.getTableColumn(columnID);

        column.setCellEditor(editor);

        getPropertyTable().repaint();
    }

    /**
     * Gets the editor for the given column.
     * @param columnID The id of the column.
     * @see #setColumnEditor
     * @see #getColumnRenderer
     */
    public TableCellEditor getColumnEditor(Object columnID)
    {
        TableColumn column = _columnModel.getTableColumn(columnID);
        TableCellEditor e = column.getCellEditor();

        // Unwrapped for the same reason as in getColumnRenderer: a new handler is always built
        // around the inner editor, never around an older handler.
        if ((columnID == PropertyModel.COLUMN_DISPLAY_NAME) && (e instanceof GroupCellHandler)) {
            e = ((GroupCellHandler)e).getDefaultEditor();
        }

        return e;
    }

    /**
     * Sets the width and preferred width of a column, in pixels.
     *
     * @param columnID - an identifier of a column represented by the
     *        property table
     * @param columnWidth - a width in pixels used to set the width of the
     *        individual column.
     */
    public void setColumnWidth(Object columnID, int columnWidth)
    {
        TableColumn column = _columnModel.getTableColumn(columnID);

        column.setWidth(columnWidth);
        column.setPreferredWidth(columnWidth);
    }


    /**
     * Returns the width of a column, or <code>-1</code> if the column has
     * no model index.
     *
     * @param columnID - an identifier of a column represented by the
     *        property table.
     */
    public int getColumnWidth(Object columnID)
    {
        TableColumn column = _columnModel.getTableColumn(columnID);

        if (column.getModelIndex() != -1)
            return column.getWidth();

        return -1;
    }

    /**
     * Returns the property table associated with this property inspector.
     *
     * @return the table currently used in the inspector.
     */
    public JTable getPropertyTable()
    {
        return _table;
    }

    /**
     * Includes or excludes write-only properties.
     *
     * @param include a boolean to indicate whether write-only properties
     * are included.
     * @see #isWriteOnlyIncluded
     * @see #PROPERTY_WRITE_ONLY
     */
    public void setWriteOnlyIncluded(boolean include)
    {
        // Only an actual change is applied, so the old value in the event is always the negation
        // of the new one.
        if (this._writeOnlyIncluded != include) {
            this._writeOnlyIncluded = include;
            PropertyFilterer pf = this._getPropertyFilterer();

            // Without a filterer the flag is only stored; setUnderlyingPropertyModel passes it on
            // to the next filterer.
            if (pf != null)
                pf.setWriteOnlyIncluded(include);

            // Notify any listeners.
            firePropertyChange(PROPERTY_WRITE_ONLY,
                               !this._writeOnlyIncluded,
                               this._writeOnlyIncluded);
        }
    }

    /**
     * Indicates if write-only properties are currently included.
     *
     * @see #setWriteOnlyIncluded
     * @see #PROPERTY_WRITE_ONLY
     */
    public boolean isWriteOnlyIncluded()
    {
        return this._writeOnlyIncluded;
    }

    /**
     * Includes or excludes read-only properties.
     *
     * @param include a boolean to indicate whether read-only properties
     * are included.
     * @see #isReadOnlyIncluded
     * @see #PROPERTY_READ_ONLY
     */
    public void setReadOnlyIncluded(boolean include)
    {
        // Follows the same rules as setWriteOnlyIncluded.
        if (this._readOnlyIncluded != include) {
            this._readOnlyIncluded = include;
            PropertyFilterer pf = this._getPropertyFilterer();

            if (pf != null)
                pf.setReadOnlyIncluded(include);

            // Notify any listeners.
            firePropertyChange(PROPERTY_READ_ONLY,
                               !this._readOnlyIncluded,
                               this._readOnlyIncluded);
        }
    }

    /**
     * Indicates if read-only properties are currently included.
     * @see #setReadOnlyIncluded
     * @see #PROPERTY_READ_ONLY
     */
    public boolean isReadOnlyIncluded()
    {
        return this._readOnlyIncluded;
    }

    /**
     * Sets the filter for a column on the current filterer.
     *
     * @param columnIdentifier the column to filter
     * @param filterValue the filter value
     * @param filterDefaultValue the default value of the filter
     * @see #getFilterValue getFilterValue
     */
    public void setColumnFilter(Object columnIdentifier,
                                Object filterValue,
                                Object filterDefaultValue)
    {
        PropertyFilterer f = _getPropertyFilterer();


        if (f != null)
            f.setColumnFilter(columnIdentifier,
                              filterValue,
                              filterDefaultValue);
    }

    /**
     * Retrieves the filter value for a given column, or
     * <code>PropertyModel.DOES_NOT_EXIST</code> if there is no filterer.
     *
     * @param columnID the column
     */
    public Object getFilterValue(Object columnID)
    {
        PropertyFilterer  f = _getPropertyFilterer();


        return (f != null) ? f.getFilterValue(columnID) :
               PropertyModel.DOES_NOT_EXIST;
    }

    /**
     * Retrieves the filter default value for a given column, or
     * <code>PropertyModel.DOES_NOT_EXIST</code> if there is no filterer.
     *
     * @param columnID the column
     */
    public Object getFilterDefaultValue(Object columnID)
    {
        PropertyFilterer  f = _getPropertyFilterer();


        return (f != null) ? f.getFilterDefaultValue(columnID) :
               PropertyModel.DOES_NOT_EXIST;
    }

    /**
     * Sets the status text.
     *
     * @param text status text
     * @see #getStatusText
     */
    public void setStatusText(String text)
    {
        // A null text clears the area; the selection listener passes null when no row is selected.
        _statusText.setText(text);
        // Scroll to the top.
        _statusText.setCaretPosition(0);
    }


    /**
     * Returns the status text.
     *
     * @see #setStatusText
     */
    public String getStatusText()
    {
        return _statusText.getText();
    }

    /**
     * Returns the groups expanded in this inspector, or <code>null</code>
     * if there is no filterer.
     *
     * @see #getCollapsedGroups
     * @see #setExpandedGroups
     * @see #isGroupExpanded
     */
    public PropertyGroup[] getExpandedGroups()
    {
        PropertyFilterer filter = _getPropertyFilterer();


        return (filter == null) ? null : filter.getGroups(true);
    }

    /**
     * Sets the groups that are expanded. A <code>null</code> argument is
     * treated as an empty array.
     *
     * @param expandedGroups the groups to expand
     * @see #getCollapsedGroups
     * @see #setCollapsedGroups
     * @see #getExpandedGroups
     * @see #isGroupExpanded
     */
    public void setExpandedGroups(PropertyGroup expandedGroups[])
    {
        PropertyFilterer filter = _getPropertyFilterer();


        if (expandedGroups == null)
            expandedGroups = new PropertyGroup[0];

        // Update the groups.
        if (filter != null)
            filter.setGroups(expandedGroups, true);
    }

    /**
     * Determines if a given group is expanded in the property inspector.
     *
     * @param group a non-<code>null</code> group.
     * @return <code>true</code> if the group is expanded,
     *         <code>false</code> if collapsed or there is no filterer.
     * @see #setGroupExpanded
     */
    public boolean isGroupExpanded(PropertyGroup group)
    {
        PropertyFilterer filter = _getPropertyFilterer();


        return (filter == null) ? false : filter.isGroupExpanded(group);
    }

    /**
     * Expand or contract a group.
     *
     * @param group a non-<code>null</code> group.
     * @param expanded <code>true</code> if the group is expanded,
     *                 <code>false</code> if collapsed.
     * @see #isGroupExpanded
     */
    public void setGroupExpanded(PropertyGroup group, boolean expanded)
    {
        PropertyFilterer filter = _getPropertyFilterer();


        if (filter != null)
            filter.setGroupExpanded(group, expanded);
    }

    /**
     * Returns the groups collapsed in this inspector, or <code>null</code>
     * if there is no filterer.
     *
     * @see #setCollapsedGroups
     * @see #getExpandedGroups
     */
    public PropertyGroup[] getCollapsedGroups()
    {
        PropertyFilterer filter = _getPropertyFilterer();


        return (filter == null) ? null : filter.getGroups(false);
    }

    /**
     * Sets the groups that are collapsed. A <code>null</code> argument is
     * treated as an empty array.
     *
     * @param collapsedGroups the groups to collapse
     * @see #getCollapsedGroups
     * @see #setExpandedGroups
     */
    public void setCollapsedGroups(PropertyGroup collapsedGroups[])
    {
        PropertyFilterer filter = _getPropertyFilterer();


        if (collapsedGroups == null)
            collapsedGroups = new PropertyGroup[0];

        // Update the groups.
        if (filter != null)
            filter.setGroups(collapsedGroups, false);
    }

    /**
     * Determines whether the categorized or the sorted mode is active.
     *
     * @return <code>true</code> if categorized mode is active (or there is
     *         no filterer) and <code>false</code> if sorted mode is active.
     * @see #setCategorized
     */
    public boolean isCategorized()
    {
        PropertyFilterer  filter = _getPropertyFilterer();


        // Sort mode 2 is the categorized mode, the value setCategorized and
        // setUnderlyingPropertyModel pass to setSortMode. Any other mode counts as sorted.
        return (filter == null) ?
               true : filter.getSortMode() == 2;
    }

    /**
     * Activates the categorized or sorted mode.
     *
     * @param categorized if <code>true</code>, activates the categorized mode,
     *                  else activates the sorted mode.
     * @see #isCategorized
     */
    public void setCategorized(boolean categorized)
    {
        // Only a real change commits the pending edit, so the edited value is stored before the
        // sort mode changes.
        if (isCategorized() != categorized) {

            // Stop any edit going on.
            __commitEdit();

            int sortMode;
            // Get the mode to set.
            if (categorized) {
                sortMode = 2;
            }
            else {
                sortMode = 1;
            }


            // Update the button.
            _updateCategorizedItem(categorized);

            // Update the filterer.
            PropertyFilterer filterer = _getPropertyFilterer();
            if (filterer != null)
                filterer.setSortMode(sortMode);

            // Notify any listeners.
            firePropertyChange(PROPERTY_CATEGORIZED, !categorized,
                               categorized);
        }
    }

    /**
     * Returns a flag that indicates if the find text field is visible or not.
     *
     * @return <code>true</code> if visible. <code>false</code> otherwise.
     * @see #setFindVisible
     * @see #PROPERTY_FIND_VISIBLE
     */
    public boolean isFindVisible()
    {
        return _findArea.isVisible();
    }

    /**
     * Shows or hides the find text field.
     *
     * @param visible <code>true</code> to show the field. <code>false</code>
     * to hide the field.
     * @see #isFindVisible
     * @see #PROPERTY_FIND_VISIBLE
     */
    public void setFindVisible(boolean visible)
    {
        // Order matters below. The area is shown or hidden before the toggle button is updated,
        // because setSelected fires itemStateChanged, which calls this method again. By then
        // isFindVisible already equals visible, so the nested call returns at once.
        if (isFindVisible() != visible) {

            // Show/Hide the find area.
            _findArea.setVisible(visible);

            // Select the current text or move the focus away.
            if (visible) {
                _findText.selectAll();
                _findText.requestFocus();
            }
            else {
                // transferFocus moves focus to the next component, so focus does not stay on the
                // hidden field.
                _findText.transferFocus();
            }

            // Update the find button on the action toolbar.
            _findItem.setSelected(visible);

            // Update the layout.
            revalidate();

            // Notify any listeners.
            firePropertyChange(PROPERTY_FIND_VISIBLE, !visible, visible);
        }
    }

    /**
     * Determines whether multiple selected objects are inspected through
     * their intersection or a union of properties.
     *
     * @return <code>true</code> - intersection, <code>false</code> - union
     * @see #setIntersection
     */
    public boolean isIntersection()
    {
        PropertyFilterer filter = _getPropertyFilterer();


        return (filter == null) ? false : filter.getUseIntersection();
    }

    /**
     * Sets whether multiple selected objects are inspected through their
     * intersection or a union of properties.
     *
     * @param intersection <code>true</code> for intersection,
     *        <code>false</code> for union
     * @see #PROPERTY_INTERSECTION
     */
    public void setIntersection(boolean intersection)
    {
        // Only a real change commits the pending edit and notifies listeners.
        if (isIntersection() != intersection) {

            // Stop any edit going on.
            __commitEdit();

            PropertyFilterer filterer = _getPropertyFilterer();

            if (filterer != null)
                filterer.setUseIntersection(intersection);

            // Update the button.
            _updateIntersectionItem(intersection);

            // Notify any listeners.
            firePropertyChange(PROPERTY_INTERSECTION, !intersection,
                               intersection);
        }
    }

    /**
     * Associates the specified action toolbar with this inspector.
     *
     * @param actionToolBar the action toolbar to be displayed.
     * @see #setActionComponent
     * @see #PROPERTY_ACTION_COMPONENT
     */
    public void setActionToolBar(JToolBar actionToolBar)
    {
        setActionComponent(actionToolBar);
    }

    /**
     * Retrieves the action component if it is a toolbar, otherwise
     * <code>null</code>.
     *
     * @return the action toolbar or null
     * @see #setActionToolBar
     */
    public JToolBar getActionToolBar()
    {
        Component c = getActionComponent();


        return (c instanceof JToolBar) ? (JToolBar)c : null;
    }

    /**
     * Associates the specified component with this inspector.
     *
     * @param newComponent the action component to be displayed.
     * @see #setActionToolBar
     * @see #getActionComponent()
     * @see #PROPERTY_ACTION_COMPONENT
     */
    public void setActionComponent(Component newComponent)
    {
        if (_actionToolBar != newComponent) {

            Object  old = _actionToolBar;

            if (_actionToolBar != null)
                // Remove the old action toolbar (if one exists).
                _toolbarLabelArea.remove(_actionToolBar);

            _actionToolBar = newComponent;

            // The action component goes to the north of the title area, above the find area in the
            // south.
            if (_actionToolBar !=null)
                // Add the new action toolbar (if it's not null).
                _toolbarLabelArea.add(BorderLayout.NORTH, _actionToolBar);

            // Notify any listeners.
            firePropertyChange(PROPERTY_ACTION_COMPONENT, old,
                               _actionToolBar);
        }
    }

    /**
     * Retrieves the action component or <code>null</code> if none is
     * associated with this inspector.
     *
     * @return the action component or null
     * @see #setActionComponent
     */
    public Component getActionComponent()
    {
        return _actionToolBar;
    }

    /**
     * Retrieves one of the four standard buttons of the inspector. If the
     * ID is not recognized, the call returns <code>null</code>.
     *
     * @param itemID the standard item ID.
     * @return the standard button with the specified ID.
     */
    public AbstractButton getStandardToolBarItem(String itemID)
    {
        if (ID_UNION_INTERSECTION.equals(itemID)) {
            return _unionItem;
        }
        else if (ID_CATEGORIZED_SORTED.equals(itemID))  {
            return _categorizedItem;
        }
        else if (ID_FIND.equals(itemID))  {
            return _findItem;
        }
        else if (ID_UNPIN_PIN.equals(itemID)) {
            // The pin button is not on the default toolbar; a caller that wants it must add it to
            // a component of its own.
            return _pinItem;
        }

        // Not a recognized component.
        return null;
    }

    /**
     * Display/hide the status text field. This field displays the
     * description of the selected property.
     *
     * @param displayStatus <code>true</code> to display the status text field.
     * <code>false</code> to hide the field.
     * @see #PROPERTY_STATUS_VISIBLE
     */
    public void setStatusVisible(boolean displayStatus)
    {
        if (_statusDisplayed != displayStatus) {

            _statusDisplayed = displayStatus;

            if (_statusDisplayed) {
                // The table scroll pane sits either in the splitter or directly in the centre of
                // the inspector. It is taken out of one place before it is put into the other, and
                // setTopComponent(null) detaches it from the splitter.
                remove(_tableScrollBox);
                _splitter.setTopComponent(_tableScrollBox);
                add(BorderLayout.CENTER, _splitter);
            }
            else {
                remove(_splitter);
                _splitter.setTopComponent(null);
                add(BorderLayout.CENTER, _tableScrollBox);
            }

            firePropertyChange(PROPERTY_STATUS_VISIBLE, !_statusDisplayed,
                               _statusDisplayed);

            revalidate();

        }
    }

    /**
     * Returns a flag that indicates whether the status field is visible or not.
     *
     * @return <code>true</code> if displayed. <code>false</code> otherwise.
     * @see #setStatusVisible
     * @see #PROPERTY_STATUS_VISIBLE
     */
    public boolean isStatusVisible()
    {
        return _statusDisplayed;
    }

    /**
     * Sets the alphabetize group properties mode
     */
    public void setAlphabetizeGroupProperties(boolean alphabetizeGroups)
    {
        if (_alphabetizeGroups != alphabetizeGroups) {
            _alphabetizeGroups = alphabetizeGroups;
            PropertyFilterer filter = _getPropertyFilterer();


            if (filter != null)
                filter.setAlphabetizeGroupProperties(_alphabetizeGroups);

            firePropertyChange(PROPERTY_ALPHABETIZE_GROUP_PROPERTIES,
                               !_alphabetizeGroups,
                               _alphabetizeGroups);
        }
    }

    /**
     * Indicates if the group properties are alphabetized or not.
     */
    public boolean isAlphabetizeGroupProperties()
    {
        return _alphabetizeGroups;
    }

    /**
     * Notification from the UI manager that the L&F has changed.
     * @see JComponent#updateUI
     */
    public void updateUI()
    {
        super.updateUI();

        // Reset splitter flag so when we're next sized, it'll
        // get sized correctly based on the change in metrics.
        _splitterSet = false;

        // Requires _groupCellHandler, which is why the constructor calls updateUI only at its end.
        _groupCellHandler.updateUI();
    }

    /**
     * Sets the locale for the inspector and updates its labels and the
     * locale of its property model.
     *
     * @param newLocale - language being used.
     */
    public void setLocale(Locale newLocale)
    {
        super.setLocale(newLocale);

        // Relabels the find area and the toolbar tooltips, sets the table's locale and passes the
        // locale on to the filterer.
        _updateLabels(newLocale);
    }


    /**
     * Updates the labels for the current locale when the inspector is added
     * to a hierarchy.
     *
     * @see JComponent#addNotify
     */
    public void addNotify()
    {
        super.addNotify();
        // getLocale falls back to the new parent's locale when none was set on this component.
        _updateLabels( getLocale() );
    }

    /**
     * Lays out the container and sets the initial splitter location the
     * first time a non-zero height is available.
     *
     * @see java.awt.Container
     */
    public void doLayout()
    {
        super.doLayout();

        // Check if the split location in the splitter was set before.
        if (!_splitterSet && getHeight() != 0) {

            // The 0.92 proportion gives the table about 460 of 500 pixels. It is applied only once
            // a non-zero height exists, and again after updateUI resets _splitterSet.
            // Splitter.reshape shares the same flag.
            _splitter.setDividerLocation(_SPLITTER_LOCATION);
            _splitterSet = true;
        }
    }
    /**
     * Enables or disables the inspector and all of its controls.
     * @see java.awt.Component#setEnabled
     */
    public void setEnabled(boolean enabled)
    {
        // Swing does not pass the enabled state down to child components, so each control is set
        // below one by one. While disabled, the table's selection model also ignores every change.
        super.setEnabled(enabled);
        // Enable the installed action component as well.
        if (_actionToolBar != null)
            _actionToolBar.setEnabled(enabled);

        // Pin toolbar.
        _pinItem.setEnabled(enabled);

        // Find area.
        _findItem.setEnabled(enabled);
        _unionItem.setEnabled(enabled);
        _categorizedItem.setEnabled(enabled);
        _findText.setEnabled(enabled);
        _findLabel.setEnabled(enabled);
        _findPreviousItem.setEnabled(enabled);
        _findNextItem.setEnabled(enabled);

        // Description area.
        _statusText.setEnabled(enabled);

        // Splitter.
        _splitter.setEnabled(enabled);
        _tableScrollBox.setEnabled(enabled);
        _tableScrollBox.getVerticalScrollBar().setEnabled(enabled);

        // Description area.
        _statusTextScrollBox.setEnabled(enabled);
        _statusTextScrollBox.getVerticalScrollBar().setEnabled(enabled);

        // Table.
        getPropertyTable().setEnabled(enabled);
    }

    /**
     * Returns the accessibility context related to this inspector. On the
     * first call a hidden status bar holding an accessible label is added.
     *
     * @return the accessibility context related to this component.
     */
    public AccessibleContext getAccessibleContext()
    {
        // Created on first request. A hidden status bar holding an AccessLabel is added at the
        // south edge. After a successful find, that label's text change is reported to assistive
        // technology as an accessible name change.
        if (null == accessibleContext) {
            accessibleContext = new Access(this);
            StatusBar bar = new StatusBar();
            _accessibleLabel = new AccessLabel(this);
            bar.add(_accessibleLabel);
            bar.setVisible(false);
            add(BorderLayout.SOUTH, bar);
        }
        return accessibleContext;
    }


    /**
     * Returns the expansion states of the properties, or <code>null</code>
     * if there is no filterer.
     *
     * @see #setExpandedProperties
     */
    public PropertyExpansionState[] getExpandedProperties()
    {
        PropertyFilterer filterer = _getPropertyFilterer();


        return (filterer == null) ? null :
               filterer.getExpandedProperties();
    }


    /**
     * Sets the expansion states of the properties.
     *
     * @param properties a list of properties to expand.
     * @see #getExpandedProperties
     */
    public void setExpandedProperties(PropertyExpansionState
                                      properties[])
    {
        PropertyFilterer filterer = _getPropertyFilterer();


        if (filterer != null)
            filterer.setExpandedProperties(properties);
    }


    /**
     * Shows the advanced editor for the property at the given row, through
     * the inspector group.
     *
     * @param rowIndex the row of the property to edit.
     * @return false if the row is not writable or has no property ID,
     *         otherwise the result of the group's call.
     */
    public final boolean showAdvancedEditor(int rowIndex)
    {
        // Row indexes are rows of the filterer shown in the table, not rows of the underlying
        // model.
        PropertyModel model = this.getPropertyModel();

        if (!model.isPropertyWritable(rowIndex)) {
            return false;
        }
        else {
            Object propertyID = model.getPropertyID(rowIndex);

            // Rows without a usable property ID never reach the group.
            if ((propertyID == null) ||
                (propertyID == PropertyModel.DOES_NOT_EXIST))
                return false;
            else {

                PropertyEditorFactory editorFactory =
                    model.getPropertyEditorFactory(rowIndex);


                return _group.showAdvancedEditor(propertyID,
                                                 editorFactory, this);
            }
        }
    }


    /**
     * Shows the advanced editor for the specified row.
     *
     * @param rowIndex the index of the row to edit.
     * @see #showAdvancedEditor(int)
     */
    protected final void showAdvancedEditorDialog(int rowIndex) {
        // The group's result is dropped.
        showAdvancedEditor(rowIndex);
    }


    /**
     * Searches the given columns of the model for a value that starts with
     * the search text, ignoring case, beginning at <code>startRow</code> and
     * wrapping around.
     *
     * @param model - a non-null model.
     * @param searchText - the text to search for.
     * @param startRow - the row the search starts at.
     * @param searchForward - <code>true</code> to search forward.
     * @param columns - the IDs of the columns to search.
     * @return the matching row, or <code>-1</code>.
     */
    protected int findText(PropertyModel model,
                           String searchText, int startRow,
                           boolean searchForward,
                           Object columns[])
    {
        int textLen = searchText.length();

        Collator insensitiveCollator = Collator.getInstance(getLocale());

        // PRIMARY strength ignores case differences, so the text "back" matches "Background". Only
        // a prefix of each value, as long as the search text, is compared.
        insensitiveCollator.setStrength(java.text.Collator.PRIMARY);

        int numRows = model.getRowCount();

        // Each row is visited exactly once. The loop checks startRow first and stops when the
        // wrap-around comes back to it. startRow must lie in 0..numRows-1; with 5 rows, searching
        // forward from 3 gives the order 3, 4, 0, 1, 2.
        int currRow = startRow;

        // loop through all rows. If a value starts
        // with the specified text, return its row.
        do {
            for (int i = 0; i < columns.length; i++) {
                int index = model.getColumnIndex(columns[i]);

                // Columns the model lacks report -1 and are skipped.
                if (index != -1) {
                    Object data = model.getValueAt(currRow, index);

                    String currName = null;

                    // Only String values take part; other cell values never match.
                    if (data instanceof String) currName = (String) data;

                    if (currName != null && currName.length() >= textLen) {

                        if (insensitiveCollator.equals(searchText,
                                                       currName.substring(0, textLen))) {
                            return currRow;
                        }
                    }
                }
            }

            // else continue with the next row
            currRow = _nextRow(currRow, searchForward, numRows);
        } while (currRow != startRow);

        // No row in any searched column starts with the text.
        return -1;
    }

    /**
     * Shows the tear-off editor for the property at the given row, through
     * the inspector group, if the row is writable and has a property ID.
     */
    protected final void showTearOffEditorPalette(int rowIndex)
    {
        PropertyModel model = getPropertyModel();

        if (!model.isPropertyWritable(rowIndex)) {
            return;
        }

        Object propertyID = model.getPropertyID(rowIndex);

        if ((propertyID != null) &&
            (propertyID != PropertyModel.DOES_NOT_EXIST)) {
            PropertyEditorFactory editorFactory =
                model.getPropertyEditorFactory(rowIndex);

            _group.showTearOffEditor(propertyID, editorFactory, this);
        }
    }

    protected void firePropertyChange(String name, Object old, Object newValue)
    {
        super.firePropertyChange(name, old, newValue);
    }

    /**
     * Returns the menu to pop up for a property group, or null if there is
     * none. The default implementation returns null.
     */
    protected JPopupMenu getMenuForPropertyGroup(PropertyGroup group,
                                                 PropertyModel underlyingModel,
                                                 Object columnID)
    {
        return null;
    }

    /**
     * Returns the menu to pop up for a given row, or null if there is none.
     * The default implementation returns null.
     */
    protected JPopupMenu getMenuForRow(int modelIndex,
                                       PropertyModel underlyingModel,
                                       Object columnID)
    {
        return null;
    }

    /**
     * Returns the icon loaded from the image resource
     * <code>images/&lt;imageName&gt;.gif</code>.
     */
    protected Icon getIcon(String imageName)
    {
        // The resource path is relative to this class, so ICON_FIND loads images/find.gif.
        Image i = ImageUtils.getImageResource(PropertyInspector.class,
                                              "images/" +
                                              imageName + ".gif");


        return new ImageIcon(i);
    }


    /**
     * Creates the text field of the find area.
     */
    protected JTextField createFindTextField()
    {
        return new JTextField();
    }

    /**
     * Creates the button that searches forward from the selected row.
     * @see #createFindPreviousButton
     */
    protected AbstractButton createFindNextButton()
    {
        // Create the find next item.

        JButton b = new JButton();
        // Margins of 2 pixels on the left and right only, which keeps the icon button narrow.
        b.setMargin(new Insets(0, 2, 0, 2));
        return b;
    }

    /**
     * Creates the button that searches backward from the selected row.
     * @see #createFindNextButton
     */
    protected AbstractButton createFindPreviousButton()
    {
        // Create the find previous item.
        JButton b = new JButton();
        b.setMargin(new Insets(0, 2, 0, 2));
        return b;
    }


    /**
     * Returns the target display name of the current model, or
     * <code>null</code> if there is no model.
     */
    final String __getTargetDisplayName()
    {
        // Get the underlying model.
        PropertyModel ds = _getPropertyFilterer();


        // If a model exists, get the name.
        return (ds == null) ? null : ds.getTargetDisplayName();
    }

    /**
     * Sets the text of the accessible label, if one exists.
     */
    private void _fireAccessibleChange(String s)
    {
        // The label exists only after getAccessibleContext has first been called; until then this
        // does nothing.
        if (_accessibleLabel != null) {
            _accessibleLabel.setText(s);
        }
    }

    /**
     * Updates the UI labels for a given locale.
     */
    private void _updateLabels(Locale newLocale)
    {
        // setLocale may run before the find area is built. At that point neither the labels nor a
        // filterer exist, and nothing is done.
        if (_findLabel == null) {
            return;
        }

        String label = __getTranslatedString(_KEY_FIND_LABEL);
        _findLabel.setText(StringUtils.stripMnemonic(label));
        _findLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(label));

        label = __getTranslatedString(_KEY_FIND_NEXT);
        _findNextItem.setToolTipText(label);

        label = __getTranslatedString(_KEY_FIND_PREVIOUS);
        _findPreviousItem.setToolTipText(label);

        // The toolbar tooltips follow the locale as well.
        _findItem.setToolTipText(__getTranslatedString(_KEY_FIND));
        _updateIntersectionItem(isIntersection());
        _updateCategorizedItem(isCategorized());
        _pinItem.setToolTipText(__getTranslatedString(
            getInspectorGroup().isInspectorPinned(this) ? _KEY_PIN : _KEY_UNPIN));

        // A Swing table keeps a locale of its own; the error message and in-place editors read it.
        getPropertyTable().setLocale(newLocale);

        // Update the model's locale.
        PropertyModel ds = _getPropertyFilterer();


        if (ds != null)
            ds.setLocale(newLocale);
    }

    /**
     * Builds the area holding the action toolbar and the find area.
     */
    private JPanel _buildTitleArea()
    {
        // Build the component.
        _toolbarLabelArea = new JPanel(new BorderLayout());
        _toolbarLabelArea.setBorder(new EmptyBorder(3, 3, 0, 3));

        // Create the action items.
        String label = __getTranslatedString(_KEY_FIND);
        // _listener must already exist; the constructor creates it before building this area.
        _findItem = new ToggleButton(this, getIcon(ICON_FIND));
        _findItem.addItemListener(_listener);
        _findItem.setToolTipText(label);

        // Index 0 is the union icon and index 1 the intersection icon, the order that
        // _updateIntersectionItem relies on.
        Icon[] unionImages =
            new Icon[] { getIcon(ICON_UNION),
                         getIcon(ICON_INTERSECTION) };


        label = __getTranslatedString(_KEY_UNION);
        _unionItem = new MultiIconButton(this,
                                         ID_UNION_INTERSECTION,
                                         unionImages);
        _unionItem.addActionListener(_listener);
        _unionItem.setToolTipText(label);

        // Index 0 is the un-pin icon and index 1 the pin icon. The button starts at index 0, which
        // means not pinned.
        Icon[] pinImages =
            new Icon[] { getIcon(ICON_UNPIN),
                         getIcon(ICON_PIN) };


        label = __getTranslatedString(_KEY_UNPIN);
        _pinItem = new MultiIconButton(this,
                                       ID_UNPIN_PIN,
                                       pinImages);
        _pinItem.addActionListener(_listener);
        _pinItem.setToolTipText(label);

        // Index 0 is categorized and index 1 alphabetized. Here index 0 means the flag is set,
        // while on the intersection button index 1 does.
        Icon[] categorizedImages =
            new Icon[] { getIcon(ICON_CATEGORIZED),
                         getIcon(ICON_ALPHABETIZED) };


        label = __getTranslatedString(_KEY_CATEGORIZED);
        _categorizedItem = new MultiIconButton(this,
                                               ID_CATEGORIZED_SORTED,
                                               categorizedImages);
        _categorizedItem.addActionListener(_listener);
        _categorizedItem.setToolTipText(label);

        // Add the items to the default toolbar; the pin item is not added.
        JToolBar actionToolBar = new JToolBar();
        actionToolBar.setBorder(new EmptyBorder(0, 0, 0, 0));
        actionToolBar.add(_findItem);
        actionToolBar.add(_unionItem);
        actionToolBar.add(_categorizedItem);

        // Set the component as the default toolbar.
        setActionToolBar(actionToolBar);

        // Construct the find area.
        _findArea = _buildFindArea();
        // The find area goes below the action component, which setActionToolBar placed in the
        // north.
        _toolbarLabelArea.add(BorderLayout.SOUTH, _findArea);

        return _toolbarLabelArea;
    }

    /**
     * Constructs the find area. The find area is displayed when the find button
     * on the action toolbar is selected.
     */
    private JPanel _buildFindArea()
    {
        // Construct the find area.
        JPanel findArea = new JPanel();
        // Hidden at first, which matches the unselected find toggle button.
        findArea.setVisible(false);
        findArea.setLayout(new BorderLayout(3, 0));

        // Create the find prompt panel.
        JPanel labelArea = new JPanel();
        labelArea.setLayout(new BorderLayout(5, 0));
        labelArea.setBorder(new EmptyBorder(2, 0, 5, 2));

        // Create the find text field.
        JTextField findText = createFindTextField();

        // Enter in the field fires an action that Listener handles as a forward search. A set
        // command keeps the field's text from being taken for a toolbar command.
        findText.setActionCommand(ID_FIND);
        findText.addActionListener(_listener);
        _findText = findText;

        String label = __getTranslatedString(_KEY_FIND_LABEL);
        _findLabel = new JLabel(StringUtils.stripMnemonic(label));
        _findLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(label));
        // The label's mnemonic moves focus to the text field.
        _findLabel.setLabelFor(_findText);
        labelArea.add("West", _findLabel);
        labelArea.add("Center", findText);

        // Create the find next item.
        label = __getTranslatedString(_KEY_FIND_NEXT);
        _findNextItem = createFindNextButton();
        _findNextItem.setIcon(getIcon(ICON_FIND_NEXT));
        _findNextItem.setActionCommand(_FIND_NEXT_ID);
        _findNextItem.setToolTipText(label);
        _findNextItem.addActionListener(_listener);

        // Create the find previous item.
        label = __getTranslatedString(_KEY_FIND_PREVIOUS);
        _findPreviousItem = createFindPreviousButton();
        _findPreviousItem.setIcon(getIcon(ICON_FIND_PREVIOUS));
        _findPreviousItem.setActionCommand(_FIND_PREVIOUS_ID);
        _findPreviousItem.setToolTipText(label);
        _findPreviousItem.addActionListener(_listener);

        JPanel findToolBar = new JPanel(new BorderLayout(3, 0));
        findToolBar.add(BorderLayout.WEST, _findNextItem);
        findToolBar.add(BorderLayout.EAST, _findPreviousItem);

        // Construct the find area.
        findArea.add(BorderLayout.CENTER, labelArea);
        findArea.add(BorderLayout.EAST, findToolBar);

        return findArea;
    }

    /**
     * Updates the pin button based on whether or not the current inspector
     * is pinned or un-pinned. This method also notifies the inspector group.
     */
    private void _updatePinState(boolean isPinned)
    {
        String label = (isPinned) ?
                       __getTranslatedString(_KEY_PIN) :
                       __getTranslatedString(_KEY_UNPIN);

        _pinItem.setToolTipText(label);
        // Index 1 shows the pin icon. The group is told only after the button has changed.
        _pinItem.setIconIndex((isPinned) ? 1 : 0);

        // Update the group with this information.
        getInspectorGroup().setInspectorPinned(this, isPinned);
    }


    /**
     * Sets the intersection flag for this property inspector.
     */
    private void _setIntersection(boolean intersection)
    {
        // Update the intersection button.
        _updateIntersectionItem(intersection);

        // Now set the intersection flag.
        setIntersection(intersection);
    }

    /**
     * Updates the intersection button based on if the inspector is
     * currently viewing its properties as an intersection or union.
     */
    private void _updateIntersectionItem(boolean intersection)
    {
        // Update the union button.
        String label = (intersection) ?
                       __getTranslatedString(_KEY_INTERSECTION) :
                       __getTranslatedString(_KEY_UNION);

        _unionItem.setToolTipText(label);
        _unionItem.setIconIndex((intersection) ? 1 : 0);
    }


    /**
     * Sets the categorized flag for this property inspector.
     */
    private void _setCategorized(boolean categorized)
    {
        // Update the categorized button.
        _updateCategorizedItem(categorized);

        // Now set the categorized flag.
        setCategorized(categorized);
    }

    /**
     * Returns the PropertyFilterer used as the table model, or
     * <code>null</code> if there is none.
     */
    private PropertyFilterer _getPropertyFilterer()
    {
        // _table is still null while the constructor runs. Any other table model, such as JTable's
        // default one, also yields null.
        if (_table != null) {
            TableModel model = _table.getModel();

            if (model instanceof PropertyFilterer)
                return (PropertyFilterer)model;
        }

        return null;
    }


    /**
     * Updates the categorized button based on if the inspector is
     * currently viewing its property set in the categorized or
     * alphabetized mode.
     */
    private void _updateCategorizedItem(boolean categorized)
    {
        String label = (categorized) ?
                       __getTranslatedString(_KEY_CATEGORIZED) :
                       __getTranslatedString(_KEY_SORTED);


        _categorizedItem.setToolTipText(label);
        _categorizedItem.setIconIndex((categorized) ? 0 : 1);
    }


    /**
     * Returns a string retrieved from the inspector resource bundle using a
     * given key.
     */
    String __getTranslatedString(String key)
    {
        // getBundle and getString throw MissingResourceException when the bundle or the key is
        // missing.
        ResourceBundle b = ResourceBundle.getBundle(__RESOURCE_BUNDLE,
                                                    LocaleUtils.getDefaultableLocale(this));


        return b.getString(key);
    }

    /**
     * Called on every table model event and after a model or handler change. The indices go to the
     * group handler, the value handler and the table, and a column the model lacks gives -1. The
     * cell editor is re-initialized even when columnChanged is false.
     */
    private void _updateCaches(boolean columnChanged)
    {
        // Update the calculated indices.
        if (columnChanged) {
            // Needs a filterer as table model; every caller runs after the constructor has
            // installed one.
            PropertyModel ds = getPropertyModel();

            int editorIndex = ds.getColumnIndex(PropertyModel.COLUMN_EDITOR_FACTORY);

            int levelIndex = ds.getColumnIndex(PropertyModel.COLUMN_LEVEL);

            int valueIndex = ds.getColumnIndex(PropertyModel.COLUMN_VALUE);

            int nameIndex  = ds.getColumnIndex(PropertyModel.COLUMN_DISPLAY_NAME);

            int writableIndex =
                ds.getColumnIndex(PropertyModel.COLUMN_IS_WRITABLE);

            int drillableIndex =
                ds.getColumnIndex(PropertyModel.COLUMN_IS_DRILLABLE);

            _groupCellHandler.setIndicies(levelIndex,
                                          drillableIndex);

            _propertyEditorHandler.setIndicies(valueIndex, editorIndex);

            ((ExtendedTable)getPropertyTable()).setIndicies(nameIndex, levelIndex, valueIndex, writableIndex);
        }

        // Initialize the cell editor
        _editingInputHandler.init();
    }

    void __commitEdit()
    {
        TableCellEditor editor = getPropertyTable().getCellEditor();
        if (editor != null) {
            // stopCellEditing may refuse to stop. The result is ignored, and editing then
            // continues.
            editor.stopCellEditing();
        }
    }

    static final int __getAnchorSelectionIndex(ListSelectionModel model)
    {
        // On Java 1.5 and later the lead index stands in for the anchor; see _USE_LEAD.
        return (_USE_LEAD) ? model.getLeadSelectionIndex() :
               model.getAnchorSelectionIndex();
    }

    /**
     * Calculate the next row index, wrapping around at either end.
     */
    private static int _nextRow(int currRow,
                                boolean searchForward, int numRows)
    {
        if (searchForward) {
            // With 5 rows, forward from 4 gives 0 and backward from 0 gives 4.
            currRow = (++currRow == numRows) ? 0 : currRow;
        }
        else {
            currRow = (--currRow == -1) ? numRows - 1 : currRow;
        }


        return currRow;
    }


    //
    // Inner classes.
    //

    private static class AccessLabel extends JLabel
    {
        private final PropertyInspector inspector;


        private AccessLabel(PropertyInspector pEnclosingInspector)
        {
            super();
            this.inspector = pEnclosingInspector;
        }

        /**
         * Sets the text and fires an accessible name change.
         */
        public void setText(String text)
        {
            String old = getText();
            super.setText(text);
            // accessibleContext here is the label's own field. It stays null until the label's
            // context is first requested, and that covers the call from JLabel's constructor,
            // which runs before inspector is assigned. So no event fires then.
            if (accessibleContext != null) {
                accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_NAME_PROPERTY, old, text);
            }
        }
    }

    private static class Access extends JComponent.AccessibleJComponent
    {
        private final PropertyInspector inspector;


        private Access(PropertyInspector pEnclosingInspector)
        {
            // AccessibleJComponent is an inner class of JComponent, so its constructor needs the
            // enclosing inspector as qualifier.
            pEnclosingInspector.super();
            this.inspector = pEnclosingInspector;
        }

        /**
         * Gets the role of this object.
         *
         * @return an instance of AccessibleRole describing the role of the
         *         object.
         * @see javax.accessibility.AccessibleRole
         */
        public AccessibleRole getAccessibleRole()
        {
            return AccessibleRole.PANEL;
        }

    }

    private static class Splitter extends JSplitPane
    {
        private final PropertyInspector inspector;


        public Splitter(PropertyInspector pEnclosingInspector,
                        Component top, Component bottom)
        {
            super(JSplitPane.VERTICAL_SPLIT, top, bottom);
            this.inspector = pEnclosingInspector;
            //
            // setResizeWeight is called through reflection; failures are
            // ignored.
            //
            Method m = null;
            // getClass finds the method on the runtime class, including subclasses.
            Class c = getClass();

            try {
                Class parmTypes[] = new Class[] {
                                    Double.TYPE };

                m = c.getMethod("setResizeWeight", parmTypes);

                // A weight of 1.0 gives all extra height to the top component, the table. Any
                // exception leaves the default weight in place.
                Object args[] = new Object[] { new Double(1.0d) };

                m.invoke(this, args);
            }
            catch (Exception e) {}

        }

        /**
         * Keeps the height of the bottom component when resized, and sets
         * the initial divider location if it was not set yet.
         */
        public void reshape(int x, int y, int width, int height)
        {
            int oldHeight = getHeight();
            int oldLocation = getDividerLocation();

            super.reshape(x, y, width, height);

            // Once the splitter has been sized, the status area keeps its height. An old height of
            // 500 with the divider at 460 leaves 40 pixels, so at a new height of 600 the divider
            // moves to 560.
            if ((oldHeight != 0) &&
                (oldLocation != 0)) {
                int newLocation = getDividerLocation();
                int oldSize = oldHeight - oldLocation;

                newLocation = height - oldSize;

                this.setDividerLocation(newLocation);
            }
            else if (!inspector._splitterSet) {
                // The first sizing sets the proportional location once. doLayout checks the same
                // flag, so only one of the two applies it.
                setDividerLocation(_SPLITTER_LOCATION);
                inspector._splitterSet = true;
            }
        }


    }


    // The MultiIconButton displays one of two icons, selected through
    // setIconIndex.
    private static class MultiIconButton extends JButton
    {
        private final PropertyInspector inspector;


        private int  _index;
        private Icon _image0;
        private Icon _image1;


        public MultiIconButton(PropertyInspector pEnclosingInspector,
                               String cmd, Icon[] images)
        {
            // images needs at least two entries; the icon at index 0 is shown first.
            super(images[ 0 ]);
            this.inspector = pEnclosingInspector;
            _index = 0;
            _image0 = images[ 0 ];
            _image1 = images[ 1 ];
            setActionCommand(cmd);
        }

        public void updateUI()
        {
            super.updateUI();
            // JButton's constructor already calls updateUI, before inspector and the icon fields
            // are assigned, so this may only use static state. The size is applied again after
            // every look-and-feel change.
            setPreferredSize(_BUTTON_SIZE);
            setMinimumSize(_BUTTON_SIZE);
            setMaximumSize(_BUTTON_SIZE);
        }

        public int getIconIndex()
        {
            return _index;
        }

        public void setIconIndex(int index)
        {
            _index = index;

            // Any index other than 0 shows the second icon.
            if (index == 0)
                setIcon(_image0);
            else
                setIcon(_image1);
        }
    }

    // A toggle button with a fixed size.
    private static class ToggleButton extends JToggleButton
    {
        private final PropertyInspector inspector;


        public ToggleButton(PropertyInspector pEnclosingInspector,
                            Icon icon)
        {
            super(icon);
            this.inspector = pEnclosingInspector;
        }

        public void updateUI()
        {
            // Same as MultiIconButton.updateUI: it runs from the constructor and may only use
            // static state.
            super.updateUI();
            setPreferredSize(_BUTTON_SIZE);
            setMinimumSize(_BUTTON_SIZE);
            setMaximumSize(_BUTTON_SIZE);
        }
    }


    // All property inspector listeners are implemented through one
    // listener class.
    private static class Listener extends MouseAdapter
        implements ActionListener, ItemListener, PropertyChangeListener,
                   ListSelectionListener, TableModelListener, FocusListener
    {
        private final PropertyInspector inspector;


        private Listener(PropertyInspector pEnclosingInspector)
        {
            super();
            this.inspector = pEnclosingInspector;
        }

        /**
         * Selects the whole status text when it gains focus.
         */
        public void focusGained(FocusEvent e)
        {
            // The caret is placed at the end and then moved to 0, which selects the whole text.
            int length = inspector._statusText.getDocument().getLength();
            inspector._statusText.setCaretPosition(length);
            inspector._statusText.moveCaretPosition(0);
        }

        /**
         * No implementation required.
         */
        public void focusLost(FocusEvent e)
        {
        }

        public void mousePressed(MouseEvent e)
        {
            if (this.inspector.isEnabled()) {
                // These events come from the viewport and the scroll pane, outside any row, so the
                // menu is asked for row -1 with no column.
                if (SwingUtilities.isRightMouseButton(e)) {
                    JPopupMenu menu =
                        this.inspector.getMenuForRow(-1,
                                                     this.inspector.getUnderlyingPropertyModel(),
                                                     null);


                    if (menu != null) {
                        MenuUtils.showPopupMenu(menu, e.getComponent(),
                                                e.getX(), e.getY());
                    }
                }
                else {
                    this.inspector.getPropertyTable().requestFocus();
                }
            }
        }

        public void tableChanged(TableModelEvent e)
        {
            // Every model event, not only a structure change, recomputes the cached column
            // indices.
            inspector._updateCaches(true);
        }

        public void valueChanged(ListSelectionEvent e)
        {
            int row = this.inspector.getPropertyTable().getSelectedRow();

            // Nothing is selected, so the status area is cleared.
            if (row == -1) {
                inspector.setStatusText(null);
            }
            else if (this.inspector.getPropertyTable().getSelectedRowCount() == 1) {
                // Show the description of the selected row.
                PropertyModel model = this.inspector.getPropertyModel();
                // The table row is also the filterer row, since the filterer is the table model.
                inspector.setStatusText(model.getPropertyDescription(row));
            }
            else {
                inspector.setStatusText(inspector.__getTranslatedString(_KEY_MULTIPLE_SELECTION));
            }
        }

        public void propertyChange(PropertyChangeEvent e)
        {
            // If it was the display name of my underlying model that changed
            if ("targetDisplayName".equals(e.getPropertyName())) {
                // The filterer is the only PropertyChange source this listener is registered with.
                PropertyModel ds = (PropertyModel)e.getSource();

                inspector.firePropertyChange(__PROPERTY_TARGET_NAME, e.getOldValue(),
                                   ds.getTargetDisplayName());
            }
            // Ignore any other properties that may change.
        }


        /**
         * Shows or hides the find text area based on the
         * current selection state of the find item.
         */
        public void itemStateChanged(ItemEvent e)
        {

            this.inspector.setFindVisible(this.inspector._findItem.isSelected());
        }

        /**
         * Handles the toolbar buttons, the find buttons and the find text
         * field.
         */
        public void actionPerformed(ActionEvent e)
        {
            String cmd = e.getActionCommand();

            if (ID_UNION_INTERSECTION.equals(cmd)) {
                // Icon index 0 means union is shown, so a click switches to intersection, and the
                // other way round.
                boolean intersection =
                    this.inspector._unionItem.getIconIndex() == 0;

                this.inspector._setIntersection(intersection);
            }
            else if (ID_CATEGORIZED_SORTED.equals(cmd)) {
                boolean categorized =
                    this.inspector._categorizedItem.getIconIndex() == 0;

                // Icon index 0 means categorized, so the negation switches the mode.
                this.inspector._setCategorized(!categorized);
            }
            else if (ID_UNPIN_PIN.equals(cmd)) {
                // Icon index 0 means un-pinned, so a click pins the inspector.
                boolean isPinned =
                    this.inspector._pinItem.getIconIndex() == 0;

                this.inspector._updatePinState(isPinned);
            }
            else if (_FIND_NEXT_ID.equals(cmd) ||
                     _FIND_PREVIOUS_ID.equals(cmd)) {
                _findText(this.inspector._findText.getText(), _FIND_NEXT_ID.equals(cmd));
            }
            else {
                // Any other command comes from Enter in the find text field and searches forward.
                Assert.assertion(this.inspector._findText == (JTextField)e.getSource());
                _findText(this.inspector._findText.getText(), true);
            }
        }

        /**
         * Searches for the text and selects the matching row, or shows a
         * message if there is no match.
         */
        private void _findText(String searchText, boolean searchForward)
        {
            PropertyModel model = this.inspector.getPropertyModel();
            if (model == null) {
                return;
            }
            int numRows = model.getRowCount();

            // There is nothing to search when the model has no rows or, below, when the search
            // text is empty.
            if (numRows == 0) return;

            int textLen = searchText.length();

            if (textLen == 0)  return;

            JTable table = inspector.getPropertyTable();

            // Start after the selected row, or at the first (last) row if
            // nothing is selected.
            int startRow = table.getSelectedRow();

            if (startRow != -1) {
                // The search starts after the selected row. With 5 rows and nothing selected, it
                // starts at 0 going forward and at 4 going backward.
                startRow = _nextRow(startRow, searchForward, numRows);
            }
            else {
                startRow = (searchForward) ? 0 : (numRows - 1);
            }

            // Only the display name column is searched.
            int row = this.inspector.findText(model, searchText, startRow, searchForward, _sDEFAULT_FIND_ARRAY);

            // select and scroll to row
            if (row != -1) {
                // The matching row is selected together with the last column, and the view is
                // scrolled to the row's first cell.
                table.setRowSelectionInterval(row, row);

                int column = table.getColumnCount() - 1;
                table.setColumnSelectionInterval(column, column);
                table.scrollRectToVisible(table.getCellRect(row, 0, false));

                // Update any accessible listeners observing the selected
                // row value.
                Object o = model.getPropertyDisplayName(row);

                // The accessible label announces the found property's name when that name is a
                // String.
                if (o instanceof String)
                    inspector._fireAccessibleChange(o.toString());
            }
            else {
                // There was no match. Display an option pane to the user
                // explaining this condition.
                String message = this.inspector.__getTranslatedString(_KEY_FIND_ERROR);
                String title = this.inspector.__getTranslatedString(_KEY_FIND_ERROR_TITLE);

                // The message resource is a MessageFormat pattern with the search text as argument
                // 0. A single quote in the pattern is a quoting character, not literal text.
                MessageFormat mf = new MessageFormat(message);

                Object args[] = { searchText };

                message = mf.format(args);
                JOptionPane.showMessageDialog(table, message, title, JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    // ImmutableSelectionModel ignores any selection changes performed when
    // the property inspector is not enabled.
    private static class ImmutableSelectionModel extends DefaultListSelectionModel
    {
        private final PropertyInspector inspector;


        private ImmutableSelectionModel(PropertyInspector pEnclosingInspector)
        {
            super();
            this.inspector = pEnclosingInspector;
        }

        // Basic selection methods.

        public void clearSelection()
        {
            // Every change is ignored while the inspector is disabled, including
            // insertIndexInterval and removeIndexInterval. The selected indices are therefore not
            // shifted when rows change during that time.
            if (this.inspector.isEnabled())
                super.clearSelection();
        }

        public void addSelectionInterval(int index0, int index1)
        {
            if (this.inspector.isEnabled())
                super.addSelectionInterval(index0, index1);
        }

        public void insertIndexInterval(int index0, int index1, boolean before)
        {
            if (this.inspector.isEnabled())
                super.insertIndexInterval(index0, index1, before);
        }

        public void removeIndexInterval(int index0, int index1)
        {
            if (this.inspector.isEnabled())
                super.removeIndexInterval(index0, index1);
        }

        public void setSelectionInterval(int index0, int index1)
        {
            if (this.inspector.isEnabled())
                super.setSelectionInterval(index0, index1);
        }

        public void setAnchorSelectionIndex(int index)
        {
            if (this.inspector.isEnabled())
                super.setAnchorSelectionIndex(index);
        }

        public void setLeadSelectionIndex(int index)
        {
            if (this.inspector.isEnabled())
                super.setLeadSelectionIndex(index);
        }
    }

    // ExtendedTable extends the JTable in order to customize
    // the standard Swing behavior.
    static class ExtendedTable extends JTable
    {
        final PropertyInspector inspector;


        public ExtendedTable(PropertyInspector pEnclosingInspector)
        {
            // JTable's constructor already calls updateUI, before inspector and the fields below
            // are set. updateUI only creates the resizer and the key bindings, and their listeners
            // read inspector only when they fire.
            super();
            this.inspector = pEnclosingInspector;

            // Remember if we're editing.
            _inEditingStopped = false;

            // No table header is shown.
            setTableHeader(null);

            // Set the appearance attributes.
            _appearance = new InspectorAppearance(this);

            // Do not stop editing when the table loses focus.
            putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);

            // Grab focus helper.
            _focusHelper = new FocusHelper(this);
        }

        /**
         * Overridden to wrap the paint with a read lock.
         */
        public void paint(Graphics g)
        {
            // The table paints while holding the model's read lock; finally releases the lock even
            // when painting throws.
            inspector.getPropertyModel().startRead();

            try {
                super.paint(g);
            }
            finally {
                inspector.getPropertyModel().stopRead();
            }
        }


        public boolean getSurrendersFocusOnKeystroke()
        {
            // A typed key that starts editing moves focus into the editor component.
            return true;
        }

        public String getToolTipText(MouseEvent e)
        {
            String tooltipText = super.getToolTipText(e);

            // A renderer tooltip wins unless it is empty or equal to the table's own tooltip text.
            if ((tooltipText != null) && !"".equals(tooltipText) && !tooltipText.equals(getToolTipText()))
                return tooltipText;

            Point p = new Point(e.getX(), e.getY());

            int row = rowAtPoint(p);
            int column = columnAtPoint(p);

            if ((column < 0) ||
                (column >= getColumnCount()) ||
                (row < 0) ||
                (row >= getRowCount()))
                return null;

            TableCellRenderer tcr = getCellRenderer(row, column);
            Component c = prepareRenderer(tcr, row, column);
            Dimension d = c.getPreferredSize();
            int width = getColumnModel().getColumn(column).getWidth();
            // A tooltip appears only when the content plus both margins does not fit. A 180 pixel
            // column with a 1 pixel margin shows one for content 178 pixels wide or more.
            int margin = (2 * getColumnModel().getColumnMargin());


            // Only show a tooltip if the cell content doesn't fit.
            if ((d.width + margin) >= width) {
                Object o = getValueAt(row, column);

                if (!(o instanceof String)) {
                    // Grab the display value if available.
                    PropertyModel m = (PropertyModel)getModel();


                    // For a non-String cell in the value column, a non-empty display value is
                    // preferred over toString of the raw value.
                    if (m.getColumnIndex(PropertyModel.COLUMN_VALUE) == column) {
                        int displayValueIndex =
                            m.getColumnIndex(PropertyModel.COLUMN_DISPLAY_VALUE);


                        if (displayValueIndex != -1) {
                            Object displayValue =
                                m.getValueAt(row, displayValueIndex);


                            if (displayValue != null) {
                                String s = displayValue.toString();
                                if (!"".equals(s))
                                    return s;
                            }
                        }
                    }
                }

                // Otherwise grab the string representation of the value.
                return (o == null) ? null : o.toString();
            }

            return null;
        }

        /**
         * Overridden to provide edit and menu shortcuts.
         */
        public void updateUI()
        {
            // The old resizer, if any, is disposed. A new resizer is created
            // in its place for the new UI.
            if (_resizer != null)
                _resizer.dispose();

            // The previous resizer is disposed first, so only one stays attached to the table.
            _resizer = new TableResizer(this);

            super.updateUI();

            // Do not transfer focus using the focus traversal keys.
            FocusUtils.setFocusTraversalKeysEnabled(this, false);

            // F2 edits the anchor cell.
            ActionListener editListener =
                new ActionListener()
                {
                public void actionPerformed(ActionEvent e)
                {
                    // F2 edits the anchor cell, found the same way prepareRenderer picks the
                    // focused cell.
                    ListSelectionModel rsm = getSelectionModel();
                    int row =
                        PropertyInspector.__getAnchorSelectionIndex(rsm);


                    ListSelectionModel csm = getColumnModel().getSelectionModel();
                    int column =
                        PropertyInspector.__getAnchorSelectionIndex(csm);

                    editCellAt(row, column);

                }
            };


            KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
            // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT keeps F2 and Enter working while an editor
            // component inside the table has focus.
            registerKeyboardAction(editListener,
                                   keyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

            // Enter commits an edit, or toggles the expansion of a group
            // in the display name column.
            ActionListener enterListener =
                new ActionListener()
                {
                public void actionPerformed(ActionEvent e)
                {
                    int editingColumn = getEditingColumn();
                    int editingRow = getEditingRow();
                    // While a cell is being edited, Enter commits it. Otherwise, Enter on a
                    // display name cell with children expands or collapses it.
                    if ((editingColumn != -1) &&
                        (editingRow != -1)) {

                        // Table is in edit mode for a cell, so stop editing
                        inspector.__commitEdit();
                    }
                    else {

                        // Find out which column we're on: if we're on a display
                        // name column and it has children then toggle expansion.
                        ListSelectionModel csm =
                            getColumnModel().getSelectionModel();

                        int column =
                            PropertyInspector.__getAnchorSelectionIndex(csm);

                        TableColumn tc =
                            getColumnModel().getColumn(column);

                        if (tc.getIdentifier() ==
                            PropertyModel.COLUMN_DISPLAY_NAME) {
                            ListSelectionModel rsm = getSelectionModel();
                            int row =
                                PropertyInspector.__getAnchorSelectionIndex(rsm);

                            PropertyModel model = inspector.getPropertyModel();


                            if (inspector._groupCellHandler.__cellHasChildren(
                                    model, row)) {
                                boolean expanded = !inspector._groupCellHandler.__isCellExpanded(model,
                                                                                                 row);


                                inspector._groupCellHandler.__setCellExpanded(model,
                                                                              row,
                                                                              expanded);
                            }
                        }
                    }
                }
            };

            keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
            registerKeyboardAction(enterListener,
                                   keyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

            // Remove the shift-enter binding.
            keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK);
            unregisterKeyboardAction(keyStroke);

            // Add shortcut key for the menu popup.
            ActionListener menuListener =
                new ActionListener()
                {
                public void actionPerformed(ActionEvent e)
                {
                    ListSelectionModel rsm = getSelectionModel();
                    int row =
                        PropertyInspector.__getAnchorSelectionIndex(rsm);
                    ListSelectionModel csm = getColumnModel().getSelectionModel();
                    int column =
                        PropertyInspector.__getAnchorSelectionIndex(csm);
                    Rectangle r = getCellRect(row, column, true);

                    // The menu opens a third of the way across and half way down the anchor cell.
                    // For a cell at x 0, width 180, y 40 and height 20, that is (60, 50).
                    _showMenu(column, row, r.x + (r.width / 3),
                              r.y + (r.height / 2));
                }
            };

            keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.SHIFT_MASK);
            // Shift-F10 works only while the table itself has focus.
            registerKeyboardAction(menuListener,
                                   keyStroke,
                                   WHEN_FOCUSED);
        }

        /**
         * Overridden to support alternate cell highlighting/focusing.
         */
        public Component prepareRenderer(TableCellRenderer renderer, int row,
                                         int column)
        {
            Component c = super.prepareRenderer(renderer, row, column);

            boolean isSelected = isCellSelected(row, column);

            boolean rowIsAnchor =
                (PropertyInspector.__getAnchorSelectionIndex(getSelectionModel())
                 == row);


            boolean colIsAnchor =
                (PropertyInspector.__getAnchorSelectionIndex(columnModel.getSelectionModel())
                 == column);


            // Only the anchor cell is drawn focused, taken from the lead index on Java 1.5 and
            // later, and only while the table has focus.
            boolean hasFocus = rowIsAnchor && colIsAnchor && hasFocus();


            // Annotate component with the inspector attributes.
            _appearance.prepareRenderer(this, isSelected, hasFocus, row,
                                        column, c);

            return c;
        }


        /**
         * Overridden to update the UI of the editor component.
         */
        public Component prepareEditor(TableCellEditor editor, int row,
                                       int column)
        {
            Component c = super.prepareEditor(editor, row, column);

            if (c != null) {
                // Editor components sit in the table only while editing, so a tree-wide
                // look-and-feel update misses them. Each one is updated as it is prepared.
                SwingUtilities.updateComponentTreeUI(c);
            }

            return c;
        }

        public void columnMarginChanged(ChangeEvent e)
        {
            // The edit is committed before the columns resize.
            this.inspector.__commitEdit();
            super.columnMarginChanged(e);
        }

        public void sizeColumnsToFit(int resizingColumn)
        {
            if (resizingColumn == -1) {
                // With -1, the last column absorbs the difference; with two columns that is column
                // 1.
                resizingColumn = getColumnCount() - 1;
            }

            super.sizeColumnsToFit(resizingColumn);
        }

        /**
         * Overriden to give focus to the editor component when editing is
         * started programmatically or from the keyboard.
         */
        public boolean editCellAt(int row, int column, EventObject e)
        {
            boolean result = super.editCellAt(row, column, e);

            // Provide focus to the editor component.
            if (result) {
                Component focus = getEditorComponent();

                if (focus != null) {

                    // Focus moves into the editor only when editing starts in code (no event) or
                    // from a key. Edits started with the mouse leave focus where Swing puts it.
                    if ((e == null) ||
                        (e instanceof KeyEvent))
                        focus.requestFocus();

                }
            }

            return result;
        }


        /**
         * Overridden to interface with the focus helper.
         */
        public void removeEditor()
        {
            TableCellEditor editor = getCellEditor();
            if (editor != null) {
                editor.removeCellEditorListener(this);

                // Decided before the editor is removed: focus goes back to the table only if it
                // was inside the table.
                boolean requestFocus =
                    (SwingUtilities.findFocusOwner(this) != null);


                // Remove the component and try to revert focus to the table.
                if (editorComp != null) {
                    _focusHelper.remove(editorComp);
                }

                if (requestFocus)
                    requestFocus();

                // The area of the editor, repainted below.
                Rectangle cellRect =
                    getCellRect(editingRow, editingColumn, false);

                // cellRect was taken above, before editingRow and editingColumn are reset to -1.
                setCellEditor(null);
                setEditingColumn(-1);
                setEditingRow(-1);
                editorComp = null;

                repaint(cellRect);
            }
        }


        /**
         * Overridden to ensure that the cell remains selected after an edit.
         */
        public void editingStopped(ChangeEvent e)
        {
            int editRow = getEditingRow();

            int editColumn = getEditingColumn();


            // The visible area is saved and restored after the commit. Scroll requests made during
            // the commit are ignored; see scrollRectToVisible.
            Rectangle visibleRect = getVisibleRect();

            try {
                _inEditingStopped = true;
                _real_editingStopped(e);
            }
            finally {
                _inEditingStopped = false;

                // Make sure the edited row is still selected after the
                // edit.
                if ((editRow >= 0) &&
                    (editColumn >= 0) &&
                    (editRow < getRowCount()) &&
                    (editColumn < getColumnCount())) {
                    // The edited cell is selected again if the commit moved the selection and the
                    // cell still exists.
                    int nowSelected = getSelectedRow();

                    if (nowSelected != editRow) {
                        changeSelection(editRow, editColumn, false, false);
                    }
                }

                if (visibleRect != null)
                    scrollRectToVisible(visibleRect);
            }
        }

        /**
         * Overridden to ignore scroll requests while editing is stopped.
         */
        public void scrollRectToVisible(Rectangle aRect)
        {
            // Suppressed only while _inEditingStopped is set, and editingStopped clears that flag
            // in finally.
            if (!_inEditingStopped) {
                super.scrollRectToVisible(aRect);
            }
        }

        private void _real_editingStopped(ChangeEvent e)
        {
            int column = getEditingColumn();

            if (column == -1) {
                return;
            }

            // Map the view column to the model column.
            column = inspector._columnModel.getColumn(column).getModelIndex();

            // column now holds a model index, and the value and display name columns are looked up
            // in that same index space.
            int valueIndex =
                inspector.getPropertyModel().getColumnIndex(PropertyModel.COLUMN_VALUE);


            PropertyModel model = (PropertyModel)getModel();

            int row = getEditingRow();

            // Get the original value and the current value in the editor.
            Object oldValue = model.getPropertyValue(row);

            // Without an editor, the new value equals the old one.
            Object newValue = oldValue;

            TableCellEditor editor = getCellEditor();

            if (editor != null) {
                newValue = editor.getCellEditorValue();
            }

            if (column != valueIndex) {
                // If we're editing the display name, just cancel editing.
                if (column ==
                    inspector.getPropertyModel().getColumnIndex(PropertyModel.COLUMN_DISPLAY_NAME)) {
                    // Display name edits are never written to the model.
                    super.editingCanceled(e);
                    return;
                }

                try {
                    super.editingStopped(e);
                }
                catch (ThreadDeath td) {
                    // ThreadDeath is passed on. Any other failure is printed and reported through
                    // the group together with the rejected value.
                    throw td;
                }
                catch (Throwable th) {
                    // Display a dialog about the error.
                    th.printStackTrace();
                    removeEditor();


                    Object id = model.getPropertyID(row);


                    PropertyEditorFactory factory =
                        model.getPropertyEditorFactory(row);


                    inspector.getInspectorGroup().showErrorMessage(id, factory,
                                                                   inspector, th, newValue);
                }

                // Invalidate the model's value cache to force the model to
                // reload the value next time it's requested
                model.invalidateValueData();
            }

            else {

                // Only set the value if it can be set or the data is
                // conflicting; otherwise just remove the editor.
                if (model.isSettable(oldValue, newValue) ||
                    model.isDataConflicting(valueIndex, row)) {
                    // The value is written only when the model accepts the change or reports
                    // conflicting data for the row; otherwise the editor is removed without
                    // writing. After a write attempt, whether it succeeded or not, the value cache
                    // is invalidated so the shown value is reloaded from the model.
                    try {
                        super.editingStopped(e);
                    }
                    catch (ThreadDeath td) {
                        throw td;
                    }
                    catch (Throwable th) {
                        // Display a dialog about the error.
                        th.printStackTrace();
                        removeEditor();


                        Object id = model.getPropertyID(row);


                        PropertyEditorFactory factory =
                            model.getPropertyEditorFactory(row);


                        inspector.getInspectorGroup().showErrorMessage(id, factory,
                                                                       inspector, th, newValue);
                    }

                    // Invalidate the model's value cache to force the model to
                    // reload the value next time it's requested
                    model.invalidateValueData();
                }
                else {
                    removeEditor();
                }
            }
        }

        /**
         * Sets the column indicies used to obtain datamodel data.
         */
        public void setIndicies(int nameIndex, int levelIndex, int valueIndex,
                                int writableIndex)
        {
            _appearance.setIndicies(nameIndex, levelIndex, valueIndex,
                                    writableIndex);
        }

        protected void processMouseEvent(MouseEvent e)
        {
            // The superclass handles the press first, and a right press on a cell then asks for a
            // menu. Presses outside any row or column show nothing.
            super.processMouseEvent(e);

            // Handle menu requests.
            if (isEnabled() && (e.getID() == MouseEvent.MOUSE_PRESSED) && SwingUtilities.isRightMouseButton(e)) {
                Point p = new Point(e.getX(), e.getY());

                int column = columnAtPoint(p);
                int row = rowAtPoint(p);

                if ((column == -1) ||
                    (row == -1))
                    return;

                _showMenu(column, row, e.getX(), e.getY());
            }
        }


        PropertyInspector __getInspector()
        {
            return this.inspector;
        }


        final void _showMenu(int column, int row, int x, int y)
        {
            TableColumn tc = getColumnModel().getColumn(column);

            Object columnID = tc.getIdentifier();


            // Get the filterer for this model.
            PropertyFilterer pf = this.inspector._getPropertyFilterer();


            // Get the model row for here.
            int modelIndex = pf.getModelIndex(row);

            JPopupMenu m = null;

            // A negative model index marks a group row, and the group is looked up with that same
            // index. Otherwise the row menu receives the model index.
            if (modelIndex >= 0)
                // Get the menu.
                m = this.inspector.getMenuForRow(modelIndex,
                                                 this.inspector.getUnderlyingPropertyModel(),
                                                 columnID);

            else {
                // Get the group at this location.
                PropertyGroup group = pf.getPropertyGroupAtIndex(modelIndex);

                // Get the menu
                m =
                    this.inspector.getMenuForPropertyGroup(group, this.inspector.getUnderlyingPropertyModel(),
                                                     columnID);
            }

            // And pop it up if we've got one.
            if (m != null) {
                // x and y are relative to the table.
                MenuUtils.showPopupMenu(m, this, x, y);
            }

        }


        //
        // Private variables.

        // Appearance attributes.
        private InspectorAppearance _appearance;

        // True if we're currently in editing stopped.
        private boolean _inEditingStopped;

        // Helper for focus.
        private FocusHelper _focusHelper;

        // Resizer for the table.
        private TableResizer _resizer;

    }
}
