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

public class QCA402xProjectWizardPage extends WizardPage implements SelectionListener, MouseTrackListener, ModifyListener {
	/** The log tag. */
	private static final String LOG_TAG = QCA402xProjectWizardPage.class.getCanonicalName();

	/** Application Name Widgets. */
	private Text applicationNameText;
	/** Project Location Widgets. */
	private Button useDefaultLocationCheckbox;
	private Label projectLocationLabel;
	private Text projectLocationText;
	private Button browseProjectLocationButton;
	// RTOS input
	/** RTOS Selection Widgets. */
	private Group chipsetVariantGroup;
	private Group rtosGroup;
	private Label locationLabel;
	private Label chipsetrtosLabel;
	private Button threadx;
	private Button freertos;
	// Board Selection
	private Label chipsetPlatformLabel;
	private Combo chipsetPlatformCombo;
	// Flash selection
	private Label chipsetFlashLabel;
	private Combo chipsetFlashCombo;
	// Confirmation
	private Group featuresGroup;
	private Label featuresHelpText;
	private Button confirmCheckbox;
	// variable used to hold the platform configuration data from the xml file
	private Map<String, QCA402xPlatformConfiguration> supportedConfigurations;

	/**
	 * Constructor to create wizard page for selecting name and location for
	 * the workspace.
	 */
	protected QCA402xProjectWizardPage(ISelection selection) {
		super("wizardPage");
		setTitle("QCA402x Project Wizard");
		setDescription("This wizard creates a new QCA402x project.");
		setPageComplete(false);
		supportedConfigurations = new HashMap<String, QCA402xPlatformConfiguration>();
		loadSupportedConfigurations();
	}

	/**
	 * Get the application name.
	 *
	 * @return String
	 *            application name.
	 */
	public String getApplicationName() {
		return applicationNameText.getText();
	}

	/**
	 * @return String
	 *            name of the project.
	 */
	public String getProjectName() {
		return applicationNameText.getText();
	}

	public boolean getUseDefaultProjectLocation() {
		return false;
	}

	public String getProjectLocation() {
		// Joins the location text and the name with a separator where the text lacks one. For
		// example "/home/u/demos/" or "/home/u/demos" and "app" give "/home/u/demos/app".
		return new Path(this.projectLocationText.getText()).append(this.applicationNameText.getText()).toOSString();
	}

	/**
	 * Returns the marker strings "empty" or "ok". validateApplicationName compares against
	 * "empty", so both sides must keep the same spelling.
	 */
	public String getProjectLocation_status() {
		if (this.projectLocationText.getText().length() == 0) {
			return "empty";
		} else {
			return "ok";
		}
	}
	/**
	 *
	 * @return checkbox value
	 */
	public boolean hasChecked() {
		System.out.println("Checkbox -->> "+confirmCheckbox.getSelection());
		return confirmCheckbox.getSelection();
	}
	/**
	 *
	 * @return RTOS1 value
	 */
	public boolean hasRtosT() {
		return threadx.getSelection();
	}

	/**
	 *
	 * @return RTOS2 value
	 */
	public boolean hasRtosF() {
		return freertos.getSelection();
	}

	/**
	 *
	 * @return Platform value
	 */
	public String hasPlatform() {
		return chipsetPlatformCombo.getText();
	}
	/**
	 *
	 * @return Board value
	 */
	public String hasBoard() {
		return chipsetFlashCombo.getText();
	}

	/**
	 * Fixed values: revision P20 is always reported as chosen and P12 never is.
	 */
	public boolean hasRevisionP20() {
		return true;
	}

	public boolean hasRevisionP12() {
		return false;
	}

	/**
	 * The platform lookup relies on the read-only combo, whose items are exactly the map keys. Any
	 * other text would yield a null configuration.
	 */
	public QCA402xProjectConfigurationValues getConfigurationValues() {
		QCA402xPlatformConfiguration.FlashBits chipsetFlashBits = QCA402xPlatformConfiguration.FlashBits.fromString(this.chipsetFlashCombo.getText());
		QCA402xPlatformConfiguration platformConfig = supportedConfigurations.get(this.chipsetPlatformCombo.getText());
		return new QCA402xProjectConfigurationValues(this.getApplicationName(),
						this.getProjectName(),
						this.getUseDefaultProjectLocation(),
						this.getProjectLocation(),
						chipsetFlashBits,
						platformConfig,
						this.hasRtosT(),
						this.hasRtosF(),
						this.hasPlatform(),
						this.hasBoard(),
						this.hasRevisionP20(),
						this.hasRevisionP12());
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// Every row of the four-column grid must span 4 in total. The name row is 2 + 2, and the
		// location row is label 1 + text 2 + button 1.
		int style = SWT.NONE;
		Composite container = new Composite(parent, style);
		GridLayout layout = new GridLayout();
		layout.numColumns = 4;
		layout.makeColumnsEqualWidth = false;
		layout.verticalSpacing = 10;
		container.setLayout(layout);

		Label applicationNameLabel = new Label(container, style);
		applicationNameLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 2, 1));
		applicationNameLabel.setText("Name:");

		applicationNameText = new Text(container, SWT.BORDER);
		GridData applicationNameTextGD = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
		applicationNameText.setLayoutData(applicationNameTextGD);
		applicationNameText.addModifyListener(this);
		applicationNameText.setTextLimit(50);

		this.locationLabel = new Label(container, style);
		this.locationLabel.setText("Provide SDK Demo Path");
		this.locationLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1));

		this.projectLocationLabel = new Label(container, style);
		this.projectLocationLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		this.projectLocationLabel.setText("Location:");
		this.projectLocationText = new Text(container, SWT.BORDER);
		this.projectLocationText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		this.projectLocationText.addModifyListener(this);
		this.browseProjectLocationButton = new Button(container, style);
		this.browseProjectLocationButton.setText("Browse...");
		this.browseProjectLocationButton.addSelectionListener(this);

		// Add RTOS
		this.chipsetVariantGroup = new Group(container, style);
		this.chipsetVariantGroup.setText("Target Platform Selection");
		GridLayout chipsetVariantGroupLayout = new GridLayout();
		chipsetVariantGroupLayout.numColumns = 1;
		chipsetVariantGroupLayout.makeColumnsEqualWidth = true;
		chipsetVariantGroupLayout.verticalSpacing = 10;
		this.chipsetVariantGroup.setLayout(chipsetVariantGroupLayout);
		GridData chipsetVariantGroupGridData = new GridData(SWT.FILL, GridData.CENTER, true, false);
		chipsetVariantGroupGridData.horizontalSpan = 4;
		this.chipsetVariantGroup.setLayoutData(chipsetVariantGroupGridData);

		this.rtosGroup = new Group(this.chipsetVariantGroup, style);
		this.rtosGroup.setText("Selection of RTOS");
		GridLayout rtosGroupLayout = new GridLayout();
		rtosGroupLayout.numColumns = 3;
		rtosGroupLayout.makeColumnsEqualWidth = false;
		rtosGroupLayout.verticalSpacing = 10;
		this.rtosGroup.setLayout(rtosGroupLayout);
		GridData rtosGroupGridData = new GridData(SWT.FILL, GridData.CENTER, true, false);
		rtosGroupGridData.horizontalSpan = 4;
		this.rtosGroup.setLayoutData(rtosGroupGridData);

		this.chipsetrtosLabel = new Label(this.rtosGroup, SWT.WRAP);
		this.chipsetrtosLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		this.chipsetrtosLabel.setText("RTOS:");

		this.threadx = new Button(this.rtosGroup, SWT.RADIO);
		this.threadx.setLayoutData(new GridData(SWT.FILL, SWT.NONE, false, false, 1, 1));
		this.threadx.setText("threadx");
		// threadx and freertos share one parent, so SWT keeps them mutually exclusive.
		// Preselecting threadx guarantees that exactly one RTOS is chosen.
		this.threadx.setSelection(true);

		this.freertos = new Button(this.rtosGroup, SWT.RADIO);
		this.freertos.setLayoutData(new GridData(SWT.FILL, SWT.NONE, false, false, 1, 1));
		this.freertos.setText("freertos");

		// Add Platform
		this.chipsetPlatformLabel = new Label(this.chipsetVariantGroup, SWT.NONE);
		this.chipsetPlatformLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 0, 1));
		this.chipsetPlatformLabel.setText("CHIPSET_VARIANT:");
		// Read-only, so the combo text can only be one of the configuration display names set
		// below.
		this.chipsetPlatformCombo = new Combo(this.chipsetVariantGroup, SWT.READ_ONLY);

		// populate the platform list in the drop down from information read
		// into the supportedConfigurations variable on startup.
		ArrayList<String> displayNamesList = new ArrayList<String>(supportedConfigurations.keySet());
		// Sorting makes item 0, which becomes the default platform, the alphabetically first
		// display name rather than whatever order the HashMap gives.
		Collections.sort(displayNamesList);
		String[] displayNames = displayNamesList.toArray(new String[displayNamesList.size()]);
		this.chipsetPlatformCombo.setItems(displayNames);

		this.chipsetPlatformCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.chipsetPlatformCombo.addSelectionListener(this);

		// Add Flash

		this.chipsetFlashLabel = new Label(this.chipsetVariantGroup, SWT.NONE);
		this.chipsetFlashLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		this.chipsetFlashLabel.setText("BOARD_VARIANT:");
		this.chipsetFlashCombo = new Combo(this.chipsetVariantGroup, SWT.READ_ONLY);
		/*
		 * Add the possible options and selection for this combo. Only visible
		 * if more than one option.
		 */
		this.chipsetFlashCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.chipsetFlashCombo.setToolTipText("Board Variant");
		// Needs at least one loaded configuration. With an empty map, getItem(0) throws
		// IllegalArgumentException and the page cannot be built.
		this.chipsetPlatformCombo.setText(this.chipsetPlatformCombo.getItem(0));

		// Must run after chipsetFlashCombo and chipsetFlashLabel exist, because it fills the combo
		// and may hide both.
		applyPlatformConfiguration(this.chipsetPlatformCombo.getItem(0));
		/*********************************
		 * Project Location
		 *********************************/
		this.useDefaultLocationCheckbox = new Button(container, SWT.CHECK);
		this.useDefaultLocationCheckbox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1));
		this.useDefaultLocationCheckbox.setText("Provide SDK Demo Path");
		this.useDefaultLocationCheckbox.addSelectionListener(this);
		this.useDefaultLocationCheckbox.setSelection(false);
		// This checkbox is never shown. Its state is set in code below and only drives which
		// location controls are enabled.
		this.useDefaultLocationCheckbox.setVisible(false);

		// Add Features

		this.featuresGroup = new Group(container, SWT.NONE);
		this.featuresGroup.setText("Confirmation");
		GridLayout featuresGroupLayout = new GridLayout();
		featuresGroupLayout.numColumns = 2;
		this.featuresGroup.setLayout(featuresGroupLayout);
		GridData featuresGroupGridData = new GridData(SWT.FILL, GridData.CENTER, true, false);
		featuresGroupGridData.horizontalSpan = 4;
		this.featuresGroup.setLayoutData(featuresGroupGridData);

		confirmCheckbox = new Button(featuresGroup, SWT.CHECK);
		confirmCheckbox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		confirmCheckbox.setText("Please Uncheck Checkbox to build Project");
		this.confirmCheckbox.addSelectionListener(this);
		this.confirmCheckbox.addMouseTrackListener(this);
		this.confirmCheckbox.setSelection(true);
		// The confirmation group is hidden and its checkbox starts selected, so hasChecked()
		// returns true unless something else changes it.
		this.featuresGroup.setVisible(false);

		this.featuresHelpText = new Label(this.featuresGroup, SWT.WRAP);
		this.featuresHelpText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 5));

		// Selecting the hidden checkbox and passing true enables the location controls and clears
		// the location text. The user therefore starts with an empty editable path.
		this.useDefaultLocationCheckbox.setSelection(true);
		updateUseDefaultLocation(true);
		// Runs before setControl so the page opens with "Name must be specified" and Finish
		// disabled.
		validatePage();
		setControl(container);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent
	 *      )
	 */
	public void modifyText(ModifyEvent me) {
		Object source = me.getSource();

		if (source == this.applicationNameText) {
			String applicationName = getApplicationName();
			// Only letters, digits and underscore are accepted: "my_app1" passes, "my-app" fails.
			// Returning early keeps validatePage from replacing this error. An empty name falls
			// through so validatePage reports it as missing.
			if ((applicationName.length() > 0) && !applicationName.matches("[\\p{Alnum}_]+")) {
				updateStatus(new Status(IStatus.ERROR, "com.qualcomm.qce.sde", "Name contains invalid characters"));
				return;
			}
		} else if (source == this.projectLocationText) {
			getUseDefaultProjectLocation();
		}
		validatePage();
	}

	/**
	 * Ensure that the fields on the page are complete. This method will call
	 * updateStatus() with an error message on the first invalid field, or a
	 * null IStatus to clear the messages on the page.
	 *
	 */
	private void validatePage() {
		// Only the name check decides completeness. The first non-OK status is shown and marks the
		// page incomplete; otherwise messages are cleared.
		IStatus status = validateApplicationName();
		if (!status.isOK()) {
			updateStatus(status);
			return;
		}
		updateStatus(null);
	}

	/**
	 * Ensure that the project name is valid.
	 *
	 * @return IStatus
	 *            indicating the validity of the application name
	 */
	private IStatus validateApplicationName() {
		// The checks run in order and the first failure wins: empty name, empty path, workspace
		// naming rules, then an existing project with the same name.
		String applicationName = getApplicationName();
		String os_check = System.getProperty("os.name");
		if (applicationName.length() == 0) {
			return new Status(IStatus.ERROR, "com.qualcomm.qce.sde", "Name must be specified");
		}
		String location = this.getProjectLocation_status();
		if( location.equals("empty")){
			return new Status(IStatus.ERROR, "com.qualcomm.qce.sde", "Path must be specified");
		}
		if (os_check.startsWith("Windows")) {
			if (location.startsWith("C:") || location.startsWith("D:") || location.startsWith("E:") || location.startsWith("F:")) {
				location = this.projectLocationText.toString().replace("C:", "");
				location = this.projectLocationText.toString().replace("D:", "");
				location = this.projectLocationText.toString().replace("E:", "");
				location = this.projectLocationText.toString().replace("F:", "");
			}
		}

		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IStatus nameStatus = workspace.validateName(applicationName, IResource.PROJECT);
		if (!nameStatus.isOK()) {
			SDEUtilities.debug(LOG_TAG, "Project NAME is the problem");
			return nameStatus;
		}

		boolean exists = SDEUtilities.doesProjectAlreadyExist(workspace, this.getApplicationName());
		if (exists) {
			return new Status(IStatus.ERROR, "com.qualcomm.qce.sde", "An application with that name already exists in the workspace");
		}

		return new Status(IStatus.OK, "com.qualcomm.qce.sde", "OK");
	}

	/**
	 * Ensure that the project location is valid.
	 *
	 * @return IStatus
	 *            indicating the validity of the project location
	 */
	private IStatus validateProjectLocation() {
		// An empty location yields OK here, not an error, despite the message text.
		if (getProjectLocation().length() == 0) {
			return new Status(IStatus.OK, "com.qualcomm.qce.sde", "Project location must be specified");
		}

		Path projectPath = new Path(getProjectLocation());
		if (!this.getUseDefaultProjectLocation()) {
			URI projectUri;
			try {
				// The OS-specific string is converted so that validateProjectLocationURI checks
				// the same path the file system will use. A malformed path is reported as an
				// invalid location.
				projectUri = URIUtil.fromString(projectPath.toOSString());
				IWorkspace workspace = ResourcesPlugin.getWorkspace();

				IProject projectHandle = workspace.getRoot().getProject(this.getApplicationName());
				IStatus locationStatus = workspace.validateProjectLocationURI(projectHandle, this.getUseDefaultProjectLocation() ? null : projectUri);
				SDEUtilities.debug(LOG_TAG, "Project Location URI: " + projectUri.toString());
				if (!locationStatus.isOK()) {
					SDEUtilities.debug(LOG_TAG, "Project LOCATION is the problem");
					return locationStatus;
				}
			} catch (URISyntaxException e) {
				return new Status(IStatus.ERROR, "com.qualcomm.qce.sde", "Invalid project location");
			}

			File file = projectPath.toFile();
			// A missing path is accepted. Only an existing plain file at the location is rejected.
			if (file.exists() && !file.isDirectory()) {
				return new Status(IStatus.ERROR, "com.qualcomm.qce.sde", "Project location must be a directory");
			}
		} else {
			File defaultLocation = projectPath.toFile();
			if (defaultLocation.exists()) {
				return new Status(IStatus.ERROR, "com.qualcomm.qce.sde", "There is already a file or directory in the selected location");
			}
		}
		return new Status(IStatus.OK, "com.qualcomm.qce.sde", "OK");
	}

	/**
	 * Update the message text and the enabled state of the Finish button in
	 * response to the current selected values in the controls.
	 *
	 * @param status
	 *            the status of the page.
	 */
	private void updateStatus(IStatus status) {
		// null is the "all valid" signal. It clears the error and enables Finish; any status,
		// whatever its severity, blocks Finish and shows its message.
		if (status == null) {
			setErrorMessage(null);
			setPageComplete(true);
		} else {
			this.setErrorMessage(status.getMessage());
			setPageComplete(false);
		}
	}

	/**
	 * Update the state of the project location controls.
	 *
	 * @param useDefaultLocation
	 *            true if the default location should be used
	 */
	private void updateUseDefaultLocation(boolean useDefaultLocation) {
		System.out.println("useDefaultLocation = "+useDefaultLocation);
		// A true argument enables the location controls and false disables them. Either way the
		// text is then updated by updateProjectLocation.
		if (!useDefaultLocation) {
			/* Disable the location controls. */
			this.projectLocationLabel.setEnabled(false);
			this.projectLocationText.setEnabled(false);
			this.browseProjectLocationButton.setEnabled(false);
		} else {
			/* Display the relevant controls to prompt for location info. */
			this.projectLocationLabel.setEnabled(true);
			this.projectLocationText.setEnabled(true);
			this.browseProjectLocationButton.setEnabled(true);
		}
		updateProjectLocation(useDefaultLocation);
	}

	/**
	 * Update the state of the project location controls.
	 *
	 * @param useDefaultLocation
	 *            true if the default location should be used
	 */
	private void updateProjectLocation(boolean useDefaultLocation) {
		String projectName = this.applicationNameText.getText();
		// If we just selected the "use default location",
		// remove the project location
		if (useDefaultLocation) {
			IPath workspaceRoot = Platform.getLocation();
			workspaceRoot.append(projectName).toOSString();
			this.projectLocationText.setText("");
		} // update name only if the previous selection was the default
		else if (!this.useDefaultLocationCheckbox.getSelection()) {
			this.projectLocationText.append(projectName);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events
	 *      .SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent se) {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent
	 *      )
	 */
	public void widgetSelected(SelectionEvent se) {
		Object source = se.getSource();
		String os_check = System.getProperty("os.name");

		if (source == this.useDefaultLocationCheckbox) {
			boolean useDefaultLocation = this.useDefaultLocationCheckbox.getSelection();
			updateUseDefaultLocation(useDefaultLocation);
		} else if (source == this.browseProjectLocationButton) {
			// A null result means the dialog was cancelled, and the location text is left
			// unchanged.
			String dir = promptForProjectLocation(getShell());
			if (dir != null) {
				// setText fires modifyText, which already revalidates; a trailing separator is
				// added afterwards on Linux and Windows. getProjectLocation adds one where it is
				// missing.
				this.projectLocationText.setText(dir);
				if (os_check.startsWith("Linux")){
					this.projectLocationText.append("/");
				}
				if (os_check.startsWith("Windows")){
					this.projectLocationText.append("\\");
				}
			}
		} else if (source == confirmCheckbox) {
			// nothing to apply for the confirmation checkbox
		} else if (source == this.chipsetPlatformCombo) {
			applyPlatformConfiguration(this.chipsetPlatformCombo.getText());
		}
		// Every selection, including the confirmation checkbox, revalidates so Finish reflects the
		// current state.
		validatePage();
	}

	/**
	 * Put up a DirectoryDialog for the user to select the desired project
	 * location.
	 *
	 * @param shell
	 *            the shell to use to display the dialog
	 * @return String
	 *            selected project directory name
	 */
	private String promptForProjectLocation(Shell shell) {
		// The dialog opens at the current location when one is typed, otherwise at the platform
		// default.
		DirectoryDialog dd = new DirectoryDialog(this.getShell());
		dd.setMessage("Choose directory where project should be created");
		String curLocation = this.projectLocationText.getText().trim();
		if (!curLocation.isEmpty())
			dd.setFilterPath(curLocation);
		return dd.open();
	}

	@Override
	public void mouseEnter(MouseEvent mouseEvent) {
		Object source = mouseEvent.getSource();
		if (source == confirmCheckbox) {
			// Hover shows a one-space help text, and leaving the checkbox clears it again.
			this.featuresHelpText.setText(" ");
		}
	}

	@Override
	public void mouseExit(MouseEvent mouseEvent) {
		this.featuresHelpText.setText("");
	}

	@Override
	public void mouseHover(MouseEvent mouseEvent) {
	}

	/**
	 * Internal class to hold the options chosen on this page.
	 *
	 */
	public class QCA402xProjectConfigurationValues {
		private String applicationName;
		private String projectName;
		private boolean useDefaultProjectLocation;
		private String projectLocation;
		private QCA402xPlatformConfiguration.FlashBits chipsetFlashBits;
		private QCA402xPlatformConfiguration platformConfiguration;
		private boolean rtosT;
		private boolean rtosF;
		private String platformSelection;
		private String board;
		private boolean cr20;
		private boolean cr12;

		public QCA402xProjectConfigurationValues(String applicationName, String projectName, boolean useDefaultProjectLocation, String projectLocation, QCA402xPlatformConfiguration.FlashBits chipsetFlashBits, QCA402xPlatformConfiguration platformConfiguration, boolean rtosT, boolean rtosF, String platformSelect, String board, boolean crp20, boolean crp12){
			this.applicationName = applicationName;
			this.projectName = projectName;
			this.useDefaultProjectLocation = useDefaultProjectLocation;
			this.projectLocation = projectLocation;
			this.chipsetFlashBits = chipsetFlashBits;
			this.platformConfiguration = platformConfiguration;
			this.rtosT = rtosT;
			this.rtosF = rtosF;
			this.platformSelection = platformSelect;
			this.board = board;
			this.cr20 = crp20;
			this.cr12 = crp12;
		}

		public String getApplicationName() {
			return this.applicationName;
		}

		public String getProjectName() {
			return this.projectName;
		}

		public boolean getUseDefaultProjectLocation() {
			return this.useDefaultProjectLocation;
		}

		public String getProjectLocation() {
			return this.projectLocation;
		}

		public boolean rtosT() {
			return this.rtosT;
		}

		public boolean rtosF() {
			return this.rtosF;
		}

		public String platformSelection() {
			return this.platformSelection;
		}

		public String boardSelection() {
			return this.board;
		}

		/**
		 * Returns constants regardless of the stored cr20 and cr12 flags, matching hasRevisionP20
		 * and hasRevisionP12.
		 */
		public boolean p20() {
			return true;
		}

		public boolean p12() {
			return false;
		}

		public QCA402xPlatformConfiguration.FlashBits getChipsetFlashBits() {
			return this.chipsetFlashBits;
		}

		public QCA402xPlatformConfiguration getPlatformConfiguration() {
			return this.platformConfiguration;
		}
	}

	/**
	 * This method will update the flash selections based on the chosen
	 * platform configuration
	 *
	 * @param platformDisplayName
	 *            the display name of the platform configuration that was chosen
	 */
	private void applyPlatformConfiguration(String platformDisplayName) {
		// The flash combo is emptied first so modes from the previously chosen platform never
		// remain.
		QCA402xPlatformConfiguration platformConfig = supportedConfigurations.get(platformDisplayName);
		// remove any prior info from the flash selection combo and fill it with
		// new info
		this.chipsetFlashCombo.removeAll();

		// An unknown display name leaves the flash combo empty and the platform tooltip unchanged.
		if (platformConfig != null) {
			// the flash data is part of the platform configuration object
			Set<FlashBits> supportedFlashModes = platformConfig.getTunableInputs().keySet();
			Iterator<FlashBits> iter = supportedFlashModes.iterator();

			while (iter.hasNext()) {
				FlashBits flashMode = iter.next();
				this.chipsetFlashCombo.add(flashMode.getPropStringValue());
			}

			// With no modes, select(0) does nothing in SWT, and the combo text stays empty.
			this.chipsetFlashCombo.select(0);
			// A single mode or none needs no choice, so the combo and its label are hidden, and
			// shown again for a platform with several. The selected item still supplies
			// getConfigurationValues.
			if (supportedFlashModes.size() <= 1) {
				this.chipsetFlashCombo.setVisible(false);
				this.chipsetFlashLabel.setVisible(false);
			} else {
				this.chipsetFlashCombo.setVisible(true);
				this.chipsetFlashLabel.setVisible(true);
			}

			this.chipsetPlatformCombo.setToolTipText(platformConfig.getDescription());
		}
	}

	/**
	 * This method will populate the supportedConfigurations variable with the
	 * configuration data read from the platform configuration xml file
	 */
	private void loadSupportedConfigurations() {
		List<QCA402xPlatformConfiguration> platformConfigList = new ArrayList<QCA402xPlatformConfiguration>();
		try {
			// Runs from the constructor, before createControl, because the platform combo is
			// filled from this map.
			platformConfigList = QCA402xPlatformConfiguration.parseConfigurationsFromXML("platform:/plugin/qca402xplugin/scripts/platform_configurations_qca4020.xml");

		} catch (Exception e) {
			IStatus status = new Status(IStatus.ERROR, "com.qualcomm.qce.sde", "New QCA402x Project Wizard error: failed to load supported configurations", e);
			StatusManager.getManager().handle(status, StatusManager.LOG | StatusManager.BLOCK);
		}

		Iterator<QCA402xPlatformConfiguration> iter = platformConfigList.iterator();
		while (iter.hasNext()) {
			QCA402xPlatformConfiguration platformConfig = iter.next();
			// Keyed by display name. When two entries share a name, the later one replaces the
			// earlier.
			supportedConfigurations.put(platformConfig.getDisplayName(), platformConfig);
		}
	}
}
