/*
 * Builds the first page of a new-project wizard and turns its inputs into a settings object. The
 * constructor loads board configurations from a plugin XML file into a map keyed by display name.
 * createControl then builds the form from that map: a name field, a location field with a Browse
 * button, a board combo and a flash combo. Every text edit or selection calls validatePage, which
 * sets the page's error message and completeness. Once the page is complete,
 * getConfigurationValues copies the current widget values into a QCA402xProjectConfigurationValues
 * object; it must not be called before createControl has built the widgets.
 */
package com.qualcomm.qce.sde.wizards;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.URIUtil;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.statushandlers.StatusManager;

import qca402xplugin.QCA402xPlatformConfiguration;
import qca402xplugin.QCA402xPlatformConfiguration.FlashBits;
import qca402xplugin.SDEUtilities;

/**
 * @class QCA401xProjectWizardPage
 * @brief First page (Main Project Settings) in the QCA401x New Project wizard.
 */
public class QCA401xProjectWizardPage extends WizardPage implements SelectionListener, MouseTrackListener,
	ModifyListener
{

    /**
     * Tag passed to SDEUtilities.debug when a project name or location is rejected.
     */
    private static final String LOG_TAG = QCA402xProjectWizardPage.class.getCanonicalName();

    /**
     * ************************************************************************
     * Instance Members
     * ************************************************************************
     */
    private Text applicationNameText;
    /**
     * Never shown to the user. createControl leaves it selected and invisible, so the location
     * field stays enabled.
     */
    private Button useDefaultLocationCheckbox;
    private Label projectLocationLabel;
    /**
     * Holds only the parent directory; getProjectLocation appends the application name to it.
     */
    private Text projectLocationText;
    private Button browseProjectLocationButton;
    private Group chipsetVariantGroup;
    private Label locationLabel;
    private Label chipsetrtosLabel;
    private Label chipsetrevisionLabel;
    private Label chipsetPlatformLabel;
    /**
     * Read-only, so its text is always one of the sorted keys of supportedConfigurations, which
     * getConfigurationValues uses to look up the chosen configuration.
     */
    private Combo chipsetBoardVariantCombo;
    private Label chipsetFlashLabel;
    /**
     * Refilled by applyPlatformConfiguration whenever the board changes; its text is later parsed
     * back with FlashBits.fromString.
     */
    private Combo chipsetFlashCombo;
    /**
     * Hidden group holding the confirmation checkbox and its help label.
     */
    private Group featuresGroup;
    private Label featuresHelpText;
    /**
     * Starts selected inside the hidden group; hasChecked reports its current state.
     */
    private Button confirmCheckbox;


    /**
     * Filled once by the constructor. A repeated display name keeps the configuration loaded last,
     * because HashMap.put replaces the earlier entry.
     */
    private Map<String, QCA402xPlatformConfiguration> supportedConfigurations;  // maps display name to configuration

    /**
     * ************************************************************************
     * Constructors.
     * ************************************************************************
     */

    protected QCA401xProjectWizardPage(ISelection selection)
    {
	super("wizardPage");
	setTitle("QCA401x Project Wizard");
	setDescription("This wizard creates a new QCA401x project.");
	// The page stays incomplete until validatePage finds a valid name and a non-empty location.
	setPageComplete(false);

	// The map must exist before loading, and loading must finish before createControl reads its
	// keys to fill the board combo.
	this.supportedConfigurations = new HashMap<String, QCA402xPlatformConfiguration>();
	loadSupportedConfigurations();
    }

    /**
     * ************************************************************************
     * Public Accessor methods.
     * ************************************************************************
     */

    public String getApplicationName()
    {
	// Reads the live widget, so it is only usable after createControl.
	return applicationNameText.getText();
    }

    public String getProjectName()
    {
	// The project name is the same text as the application name; no separate field exists.
	return applicationNameText.getText();
    }

    public boolean getUseDefaultProjectLocation()
    {
	// Returns false in every case, so getConfigurationValues always reports a custom location, and
	// validateProjectLocation takes its custom-location branch.
	return false;
    }

    public String getProjectLocation()
    {
	// The location text is joined to the name with a separator where it lacks one:
	// "/home/u/demos/" or "/home/u/demos" with "app1" gives "/home/u/demos/app1".
	return (new Path(projectLocationText.getText()).append(applicationNameText.getText()).toOSString());
    }

    public String getProjectLocation_status()
    {
	// Checks only the length, so a location of blanks counts as "ok". validateApplicationName
	// compares the returned string with "empty".
	if(projectLocationText.getText().length()==0)
	    return( "empty" );
	else
	    return( "ok" );
    }

    public boolean hasChecked()
    {
	// Logs the state to standard output before returning it.
	System.out.println("Checkbox -->> "+ confirmCheckbox.getSelection());
	return( confirmCheckbox.getSelection() );
    }

    public String hasBoardVariant()
    {
	// Returns the raw display text of the chosen board, which getConfigurationValues also stores
	// next to the resolved configuration.
	return( chipsetBoardVariantCombo.getText() );
    }

    public String hasFlashVariant()
    {
	// Returns the flash mode's property string as listed by applyPlatformConfiguration.
	return( chipsetFlashCombo.getText() );
    }


    public QCA402xProjectConfigurationValues getConfigurationValues()
    {
	// The combo entries come from FlashBits.getPropStringValue, so fromString maps the chosen
	// entry back to its constant.
	FlashBits chipsetFlashBits = FlashBits.fromString(this.chipsetFlashCombo.getText());
	// Gives null if the combo text is not a key in the map.
	QCA402xPlatformConfiguration platformConfig = this.supportedConfigurations
		.get(this.chipsetBoardVariantCombo.getText());
	// Takes a snapshot: later edits on the page do not change the returned object.
	return new QCA402xProjectConfigurationValues(this.getApplicationName(), this.getProjectName(),
		this.getUseDefaultProjectLocation(), this.getProjectLocation(), chipsetFlashBits, platformConfig,
		this.hasBoardVariant(), this.hasFlashVariant() );
    }

    /**
     * ************************************************************************
     * Creates the Page UI Controls.
     * ************************************************************************
     */
    @Override
    public void createControl(Composite parent)
    {
	// ----------------------------------------------------------------------
	// Overall Page Layout
	// ----------------------------------------------------------------------
	int style = SWT.NONE;
	Composite container = new Composite(parent, style);
	GridLayout layout = new GridLayout();
	// Four columns. The name row uses spans 2+2, the location row 1+2+1 (label, text, button), and
	// each group and the hidden checkbox span all 4.
	layout.numColumns = 4;
	layout.makeColumnsEqualWidth = false;
	layout.verticalSpacing = 10;
	container.setLayout(layout);

	// ----------------------------------------------------------------------
	// Application Name (Top-left of main page)
	// ----------------------------------------------------------------------
	// Title
	Label applicationNameLabel = new Label(container, style);
	applicationNameLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 2, 1));
	applicationNameLabel.setText("Name:");

	// Field
	this.applicationNameText = new Text(container, SWT.BORDER);
	GridData applicationNameTextGD = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
	this.applicationNameText.setLayoutData(applicationNameTextGD);
	// Each keystroke runs modifyText, which checks the characters and then revalidates the page.
	this.applicationNameText.addModifyListener(this);


	// Caps the project name at 50 characters as typed.
	this.applicationNameText.setTextLimit(50);

	// ----------------------------------------------------------------------
	// "Demo Path" Label
	// ----------------------------------------------------------------------
	this.locationLabel = new Label(container, style);
	this.locationLabel.setText("Provide SDK Demo Path");
	this.locationLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1));

	// ----------------------------------------------------------------------
	// Project Location (Project name folder)
	// ----------------------------------------------------------------------
	// Label
	this.projectLocationLabel = new Label(container, style);
	this.projectLocationLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
	this.projectLocationLabel.setText("Location:");

	// Text Field
	this.projectLocationText = new Text(container, SWT.BORDER);
	this.projectLocationText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
	// Editing the location revalidates the page, so clearing it brings back "Path must be
	// specified".
	this.projectLocationText.addModifyListener(this);

	// Browse Button
	this.browseProjectLocationButton = new Button(container, style);
	this.browseProjectLocationButton.setText("Browse...");
	// Browse clicks go to widgetSelected, which opens the directory dialog.
	this.browseProjectLocationButton.addSelectionListener(this);


	// ----------------------------------------------------------------------
	// Target Platform Selection
	// ----------------------------------------------------------------------
	// Group
	this.chipsetVariantGroup = new Group(container, style);
	chipsetVariantGroup.setText("Target Platform Selection");
	layout = new GridLayout();
	layout.numColumns = 1;
	layout.makeColumnsEqualWidth = true;
	layout.verticalSpacing = 10;
	chipsetVariantGroup.setLayout(layout);
	GridData gd = new GridData(SWT.FILL, GridData.CENTER, true, false);
	gd.horizontalSpan = 4;
	this.chipsetVariantGroup.setLayoutData(gd);

	// Label
	this.chipsetPlatformLabel = new Label(this.chipsetVariantGroup, SWT.NONE);
	this.chipsetPlatformLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 0, 1));
	this.chipsetPlatformLabel.setText("BOARD_VARIANT:");

	// Combo
	this.chipsetBoardVariantCombo = new Combo(this.chipsetVariantGroup, SWT.READ_ONLY);

	// Fill combo with available platform configurations
	ArrayList<String> displayNamesList = new ArrayList<String>(this.supportedConfigurations.keySet());
	// Sorting fixes the order, so item 0, the default board, is the alphabetically first display
	// name.
	Collections.sort(displayNamesList);
	String[] displayNames = displayNamesList.toArray(new String[displayNamesList.size()]);

	this.chipsetBoardVariantCombo.setItems(displayNames);
	this.chipsetBoardVariantCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	// Picking a board runs widgetSelected, which refills the flash combo.
	this.chipsetBoardVariantCombo.addSelectionListener(this);

	// Flash Variant
	chipsetFlashLabel = new Label(this.chipsetVariantGroup, SWT.NONE);
	chipsetFlashLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
	chipsetFlashLabel.setText("FLASH_VARIANT:");

	// Flash Variant Combo select
	chipsetFlashCombo = new Combo(this.chipsetVariantGroup, SWT.READ_ONLY);
	chipsetFlashCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	chipsetFlashCombo.setToolTipText("Flash Variant");

	// Needs at least one loaded configuration, since getItem(0) needs an item at index 0.
	// Selecting the first board and applying it fills the flash combo before the page is shown.
	this.chipsetBoardVariantCombo.setText(this.chipsetBoardVariantCombo.getItem(0));
	this.applyPlatformConfiguration(this.chipsetBoardVariantCombo.getItem(0));

	// ----------------------------------------------------------------------
	// Use Default Project Location (Hidden: Default Demo Location)
	// ----------------------------------------------------------------------
	this.useDefaultLocationCheckbox = new Button(container, SWT.CHECK);
	this.useDefaultLocationCheckbox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1));
	this.useDefaultLocationCheckbox.setText("Provide SDK Demo Path");
	this.useDefaultLocationCheckbox.addSelectionListener(this);
	// Selected but invisible: the user cannot change it, so the location controls stay enabled.
	this.useDefaultLocationCheckbox.setSelection(true);
	this.useDefaultLocationCheckbox.setVisible(false);

	// ----------------------------------------------------------------------
	// Confirmation
	// ----------------------------------------------------------------------
	// Group
	this.featuresGroup = new Group(container, SWT.NONE);
	featuresGroup.setText("Confirmation");
	layout = new GridLayout();
	layout.numColumns = 2;
	this.featuresGroup.setLayout(layout);
	gd = new GridData(SWT.FILL, GridData.CENTER, true, false);
	gd.horizontalSpan = 4;
	this.featuresGroup.setLayoutData(gd);

	// Confirm Checkbox
	this.confirmCheckbox = new Button(this.featuresGroup, SWT.CHECK);
	this.confirmCheckbox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
	this.confirmCheckbox.setText("Please Uncheck Checkbox to build Project");
	this.confirmCheckbox.addSelectionListener(this);
	this.confirmCheckbox.addMouseTrackListener(this);
	// The group is hidden in the next line, so this default selection is what hasChecked reports.
	this.confirmCheckbox.setSelection(true);
	this.featuresGroup.setVisible(false);

	// Confirm Description
	this.featuresHelpText = new Label(this.featuresGroup, SWT.WRAP);
	// The help label spans five rows of the group's two-column grid, with room for wrapped text.
	this.featuresHelpText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 5));


	// ----------------------------------------------------------------------
	// Postprocessing
	// ----------------------------------------------------------------------
	// Enable the location controls and clear the location field.
	this.useDefaultLocationCheckbox.setSelection(true);
	// Passing true enables the location label, text and Browse button and clears the location
	// text, so the user must type or browse to a demo path.
	this.updateUseDefaultLocation(true);

	// ----------------------------------------------------------------------
	this.validatePage();
	// The validation just before runs with an empty name, so the page opens with "Name must be
	// specified" and stays incomplete.
	this.setControl(container);
    }

    /**
     * ************************************************************************
     * Event handler: modifyText
     * ************************************************************************
     */
    public void modifyText(ModifyEvent me)
    {
	// The source is matched by identity against the widget fields, since both text fields share
	// this listener.
	Object source = me.getSource();

	// --------------------------------------------
	// Application Name
	// --------------------------------------------
	if (source == applicationNameText)
	{
	    String applicationName = this.getApplicationName();

	    // disallow spaces and other invalid characters in project NAME
	    if (applicationName.length() > 0 && !applicationName.matches("[\\p{Alnum}_]+"))
	    {
		// Rejects any character outside ASCII letters, digits and underscore; for example "my app"
		// fails on the space and "demo_1" passes. The early return keeps validatePage from
		// replacing this message, and an empty name goes on to "Name must be specified".
		this.updateStatus(new Status(IStatus.ERROR, "com.qualcomm.qce.sde", "Name contains invalid characters"));
		return;
	    }
	}

	// --------------------------------------------
	// Project Location
	// --------------------------------------------
	else if (source == projectLocationText)
	{
	    this.getUseDefaultProjectLocation();
	}

	// Reached for a valid or empty name and for any location edit.
	this.validatePage();
    }

    /**
     * ************************************************************************
     * Validate page values populated by the user.
     * ************************************************************************
     */
    private void validatePage()
    {
	// Only the name check runs here; it also covers the empty-location case, and the first failure
	// found is the one shown.
	IStatus status = this.validateApplicationName();
	if (!status.isOK())
	{
	    this.updateStatus(status);
	    return;
	}

	// A null status clears the error message and marks the page complete.
	this.updateStatus(null);
    }

    /**
     * ************************************************************************
     * Validate application name provided by the user.
     * ************************************************************************
     */
    private IStatus validateApplicationName()
    {
	String applicationName = this.getApplicationName();
	// The operating system name, taken from the JVM system property.
	String os_check = System.getProperty("os.name");
	IStatus nameStatus;

	// Application Name must be specified
	if (applicationName.length() == 0)
	    return new Status(IStatus.ERROR, "com.qualcomm.qce.sde", "Name must be specified");

	// Path must be specified
	String location = this.getProjectLocation_status();
	// Checks run in a fixed order: empty name, empty location, workspace name rules, then
	// duplicate project. The first failure is returned.
	if (location.equals( "empty") )
	{
	    return new Status(IStatus.ERROR, "com.qualcomm.qce.sde", "Path must be specified");
	}

	if(os_check.startsWith("Windows"))
	{
	    if ( location.startsWith("C:") ||
		 location.startsWith("D:") ||
		 location.startsWith("E:") ||
		 location.startsWith("F:") )
	    {
		    this.projectLocationText.toString().replace("C:", "");
		    this.projectLocationText.toString().replace("D:", "");
	    	    this.projectLocationText.toString().replace("E:", "");
		    this.projectLocationText.toString().replace("F:", "");
	    }
	}

	// Name must be a valid workspace project name
	IWorkspace workspace = ResourcesPlugin.getWorkspace();
	// Applies the workspace's rules for a single project-name segment; its own status and message
	// are returned unchanged.
	nameStatus = workspace.validateName(applicationName, IResource.PROJECT);
	if (!nameStatus.isOK())
	{
	    SDEUtilities.debug(LOG_TAG, "Project NAME is the problem");
	    return nameStatus;
	}

	// Application Name must be unique in the user's workspace
	boolean exists = SDEUtilities.doesProjectAlreadyExist(workspace, this.getApplicationName());
	// The duplicate test is left to SDEUtilities.doesProjectAlreadyExist, so its matching rules
	// apply.
	if (exists)
	{
	    return new Status(IStatus.ERROR, "com.qualcomm.qce.sde",
		    "An application with that name already exists in the workspace");
	}

	// Success
	return new Status(IStatus.OK, "com.qualcomm.qce.sde", "OK");
    }

    /**
     * ************************************************************************
     * Validate project location provided by the user.
     * ************************************************************************
     */
    private IStatus validateProjectLocation()
    {
	// getProjectLocation joins location and name, so this length is zero only when both fields are
	// empty.
	if (this.getProjectLocation().length() == 0)
	    return new Status(IStatus.OK, "com.qualcomm.qce.sde", "Project location must be specified");

	// Project location must be a directory (if it already exists)
	Path projectPath = new Path(this.getProjectLocation());
	// getUseDefaultProjectLocation returns false, so this branch is the one that runs.
	if (getUseDefaultProjectLocation() == false)
	{
	    try
	    {
		// Turns the OS-specific path string into a URI; a string it cannot parse ends in "Invalid
		// project location".
		URI projectUri = URIUtil.fromString(projectPath.toOSString());

		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject projectHandle = workspace.getRoot().getProject(this.getApplicationName());
		// Asks the workspace whether this project handle may use the URI. Its failure status, for
		// example for a location overlapping another project, is returned as is.
		IStatus locationStatus = workspace.validateProjectLocationURI(projectHandle,
			(getUseDefaultProjectLocation() == true) ? null : projectUri);
		SDEUtilities.debug(LOG_TAG, "Project Location URI: " + projectUri.toString());

		if (!locationStatus.isOK())
		{
		    SDEUtilities.debug(LOG_TAG, "Project LOCATION is the problem");
		    return locationStatus;
		}
	    } catch (URISyntaxException e)
	    {
		return new Status(IStatus.ERROR, "com.qualcomm.qce.sde", "Invalid project location");
	    }

	    // A path that does not exist yet passes; only an existing plain file at that path is
	    // rejected.
	    File file = projectPath.toFile();
	    if (file.exists() == true)
	    {
		if (file.isDirectory() == false)
		    return new Status(IStatus.ERROR, "com.qualcomm.qce.sde", "Project location must be a directory");
	    }
	}

	// Default project location must not already contain a file or directory
	// with the application name
	else
	{
	    // In this branch any existing file or directory at the joined path is rejected.
	    File defaultLocation = projectPath.toFile();
	    if (defaultLocation.exists() == true)
	    {
		return new Status(IStatus.ERROR, "com.qualcomm.qce.sde",
			"There is already a file or directory in the selected location");
	    }
	}

	// Success
	return new Status(IStatus.OK, "com.qualcomm.qce.sde", "OK");
    }

    /**
     * ************************************************************************
     * Update status message and button controls.
     * ************************************************************************
     */
    private void updateStatus(IStatus status)
    {
	// A null status means valid: the error is cleared and the page can finish. Any status given is
	// shown and the page is held back.
	if (status == null)
	{
	    this.setErrorMessage(null);
	    this.setPageComplete(true);
	}
	else
	{
	    this.setErrorMessage(status.getMessage());
	    this.setPageComplete(false);
	}
    }

    /**
     * ************************************************************************
     * Event handler: updateUseDefaultLocation
     * ************************************************************************
     */
    private void updateUseDefaultLocation(boolean useDefaultLocation)
    {
	// Logs the flag to standard output.
	System.out.println("useDefaultLocation = " + useDefaultLocation);

	// The location label, text and Browse button are enabled exactly when the flag is true.
	if (useDefaultLocation == false)
	{
	    this.projectLocationLabel.setEnabled(false);
	    this.projectLocationText.setEnabled(false);

	    this.browseProjectLocationButton.setEnabled(false);
	}
	else
	{
	    this.projectLocationLabel.setEnabled(true);
	    this.projectLocationText.setEnabled(true);

	    this.browseProjectLocationButton.setEnabled(true);
	}

	// The location text is then reset or extended by updateProjectLocation according to the same
	// flag.
	this.updateProjectLocation(useDefaultLocation);
    }

    /**
     * ************************************************************************
     * Event handler: updateProjectLocation
     * ************************************************************************
     */
    private void updateProjectLocation(boolean useDefaultLocation)
    {
	// The current name, appended to the location only in the second branch below.
	String projectName = this.applicationNameText.getText();

	if (useDefaultLocation == true)
	{
	    IPath workspaceRoot = Platform.getLocation();
	    workspaceRoot.append(projectName).toOSString();

	    // With the flag true, the location text is emptied, so the path check fails until a
	    // directory is entered.
	    this.projectLocationText.setText("");
	}
	else if (useDefaultLocationCheckbox.getSelection() == false)
	{
	    // Reached only when both the flag and the hidden checkbox are false; the name is then
	    // added to the end of the typed location.
	    this.projectLocationText.append(projectName);
	}
    }

    /**
     * ************************************************************************
     * Event handler: widgetDefaultSelected
     * ************************************************************************
     */
    @Override
    public void widgetDefaultSelected(SelectionEvent se)
    {
	// do nothing
    }

    /**
     * ************************************************************************
     * Event handler: widgetSelected
     * ************************************************************************
     */
    @Override
    public void widgetSelected(SelectionEvent se)
    {
	// Widgets are told apart by identity, as in modifyText.
	Object source = se.getSource();
	// The OS name chooses which separator is appended after a browsed directory.
	String os_check = System.getProperty("os.name");

	// --------------------------------------------
	// Use Default Location checkbox
	// --------------------------------------------
	if (source == this.useDefaultLocationCheckbox)
	{
	    boolean useDefaultLocation = this.useDefaultLocationCheckbox.getSelection();
	    this.updateUseDefaultLocation(useDefaultLocation);
	}

	// --------------------------------------------
	// Browse Project Location button
	// --------------------------------------------
	else if (source == this.browseProjectLocationButton)
	{
	    // A null result means the dialog was cancelled, and the location text is left as it was.
	    String dir = promptForProjectLocation(this.getShell());
	    if (dir != null)
	    {
			// A trailing separator is appended for OS names starting with "Linux" or "Windows";
			// any other OS name leaves the chosen directory as returned by the dialog, and
			// getProjectLocation adds the separator.
			this.projectLocationText.setText(dir);
	    	if(os_check.startsWith("Linux")){
				this.projectLocationText.append("/");
	    	}
	    	if(os_check.startsWith("Windows")){
				this.projectLocationText.append("\\");
	        }
	    }
	}

	// --------------------------------------------
	// Confirmation checkbox: nothing to do
	// --------------------------------------------
	else if ( source == this.confirmCheckbox)
	{
		// Selecting the confirmation checkbox changes nothing but still reaches validatePage
		// below.
		;
	}

	// --------------------------------------------
	// SDK Board Version Combo
	// --------------------------------------------
	else if ( source == this.chipsetBoardVariantCombo)
	{
		// Refills the flash combo with the new board's modes and updates the board tooltip.
		this.applyPlatformConfiguration(this.chipsetBoardVariantCombo.getText());
	}

	// Runs after every selection, including a cancelled Browse.
	this.validatePage();
    }

    private String promptForProjectLocation(Shell shell)
    {
	DirectoryDialog dd = new DirectoryDialog(this.getShell());
	dd.setMessage("Choose directory where project should be created");

	String curLocation = this.projectLocationText.getText().trim();
	// Starts the dialog in the typed location, trimmed; with an empty field the dialog uses its
	// own default folder.
	if (!curLocation.isEmpty())
	{
	    dd.setFilterPath(curLocation);
	}

	// Returns the chosen directory path, or null if the user cancels.
	return dd.open();
    }

    /**
     * ************************************************************************
     * Event handler: mouseEnter
     * ************************************************************************
     */
    @Override
    public void mouseEnter(MouseEvent mouseEvent)
    {
	Object source = mouseEvent.getSource();
	if (source == this.confirmCheckbox)
	{
		// Only the confirmation checkbox has this listener, and entering it sets the help label to
		// a single space.
		featuresHelpText.setText(" ");
	}
    }

    /**
     * ************************************************************************
     * Event handler: mouseExit
     * ************************************************************************
     */
    @Override
    public void mouseExit(MouseEvent mouseEvent)
    {
	// Clears the help label whenever the pointer leaves the checkbox.
	this.featuresHelpText.setText("");
    }

    /**
     * ************************************************************************
     * Event handler: mouseHover
     * ************************************************************************
     */
    @Override
    public void mouseHover(MouseEvent mouseEvent)
    {
	// not handled
    }




    /**
     * Inner, non-static class holding a fixed copy of the page's settings. It keeps the raw board
     * and flash texts alongside the parsed FlashBits and the resolved configuration, and it has no
     * setters, so values stay as they were when built.
     */
    public class QCA402xProjectConfigurationValues
    {
	private String applicationName;
	private String projectName;
	private boolean useDefaultProjectLocation;
	private String projectLocation;
	private FlashBits chipsetFlashBits;
	private QCA402xPlatformConfiguration platformConfiguration;
	private String boardVariant;
	private String flashVariant;


	public QCA402xProjectConfigurationValues(String applicationName, String projectName,
		boolean useDefaultProjectLocation, String projectLocation, FlashBits chipsetFlashBits,
		QCA402xPlatformConfiguration platformConfiguration, String boardVariant, String flashVariant)
	{
	    this.applicationName = applicationName;
	    this.projectName = projectName;
	    this.useDefaultProjectLocation = useDefaultProjectLocation;
	    this.projectLocation = projectLocation;
	    this.chipsetFlashBits = chipsetFlashBits;
	    this.platformConfiguration = platformConfiguration;
	    this.boardVariant = boardVariant;
	    this.flashVariant = flashVariant;
	}

	public String getApplicationName()
	{
	    return applicationName;
	}

	public String getProjectName()
	{
	    return projectName;
	}

	public boolean getUseDefaultProjectLocation()
	{
	    return useDefaultProjectLocation;
	}

	public String getProjectLocation()
	{
	    return projectLocation;
	}

	/**
	 * The board display text as shown in the combo, not the resolved configuration.
	 */
	public String boardVariantSelection()
	{
	    return boardVariant;
	}

	/**
	 * The flash property string as shown in the combo, apart from the parsed value in
	 * chipsetFlashBits.
	 */
	public String flashVariantSelection()
	{
	    return flashVariant;
	}

	public FlashBits getChipsetFlashBits()
	{
	    return chipsetFlashBits;
	}

	public QCA402xPlatformConfiguration getPlatformConfiguration()
	{
	    return platformConfiguration;
	}

    }


    /**
     * Looks up the board by the display name shown in the combo.
     */
    private void applyPlatformConfiguration(String platformDisplayName)
    {
	QCA402xPlatformConfiguration platformConfig = this.supportedConfigurations.get(platformDisplayName);

	// Clears the flash entries first, so an unknown name leaves the combo empty while its
	// visibility and the board tooltip keep their earlier state.
	this.chipsetFlashCombo.removeAll();
	if (platformConfig != null)
	{
	    // The order of the flash entries follows the iteration order of the key set from
	    // getTunableInputs.
	    Set<FlashBits> supportedFlashModes = platformConfig.getTunableInputs().keySet();
	    Iterator<FlashBits> iter = supportedFlashModes.iterator();
	    while (iter.hasNext())
	    {
		FlashBits flashMode = iter.next();
		this.chipsetFlashCombo.add(flashMode.getPropStringValue());
	    }
	    // Preselects the first listed mode, so getConfigurationValues has a flash value even if
	    // the user never opens the combo.
	    this.chipsetFlashCombo.select(0);

	    // With zero or one mode there is no choice to make, so the combo and its label are hidden,
	    // and shown again for a board with several.
	    if(supportedFlashModes.size() <= 1)
	    {
		this.chipsetFlashCombo.setVisible(false);
		this.chipsetFlashLabel.setVisible(false);
	    }
	    else
	    {
		this.chipsetFlashCombo.setVisible(true);
		this.chipsetFlashLabel.setVisible(true);
	    }

	    // Shows the configuration's description as the board combo tooltip.
	    this.chipsetBoardVariantCombo.setToolTipText(platformConfig.getDescription());
	}
    }

    /**
     * Loads platform configurations to the internal
     * supportedConfigurations.
     */
    private void loadSupportedConfigurations()
    {
	// Starts as an empty list, so if parsing fails the map simply stays empty.
	List<QCA402xPlatformConfiguration> platformConfigList = new ArrayList<QCA402xPlatformConfiguration>();

	try
	{
	    // The platform:/plugin URL points to a file inside the qca402xplugin bundle.
	    platformConfigList = QCA402xPlatformConfiguration
		    .parseConfigurationsFromXML("platform:/plugin/qca402xplugin/scripts/platform_configurations_qca4010.xml");
	} catch (Exception e)
	{
	    IStatus status = new Status(IStatus.ERROR, "com.qualcomm.qce.sde",
		    "New QCA401x Project Wizard error: failed to load supported configurations", e);
	    // LOG writes the error to the platform log; BLOCK shows it to the user and waits until it
	    // is dismissed.
	    StatusManager.getManager().handle(status, StatusManager.LOG | StatusManager.BLOCK);
	}

	Iterator<QCA402xPlatformConfiguration> iter = platformConfigList.iterator();
	while (iter.hasNext())
	{
	    QCA402xPlatformConfiguration platformConfig = iter.next();
	    // Keyed by display name, the same text the board combo shows and getConfigurationValues
	    // looks up.
	    this.supportedConfigurations.put(platformConfig.getDisplayName(), platformConfig);
	}

    }


}
