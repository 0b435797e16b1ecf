/*
 * Provides a new-project wizard with one page. On Finish it reads the page's configuration values
 * and runs a workspace operation on a forked thread. That operation creates the project, then adds
 * common support files and the generic `.xxproject` file. Failures while creating the project are
 * shown to the user in a blocking dialog. Failures while adding support files are only logged, and
 * the new project is kept. Either way, the wizard closes.
 */
package com.qualcomm.qce.sde.wizards;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.statushandlers.StatusManager;

import qca402xplugin.SDEUtilities;

public class QCA402xProjectWizard extends Wizard implements INewWizard {

	private static final String LOG_TAG = QCA402xProjectWizard.class.getCanonicalName();
	private static final String WINDOW_TITLE = "QCA402x Project Wizard";

	private QCA402xProjectWizardPage mainPage;
	private ISelection selection;

	/**
	 * The page receives the selection stored earlier by `init`, which the workbench calls before
	 * `addPages` for new wizards.
	 */
	public void addPages() {
		mainPage = new QCA402xProjectWizardPage(selection);
		addPage(mainPage);
	}

	/**
	 * Constructor for this wizard.
	 */
	public QCA402xProjectWizard() {
		super();
		// Without a progress monitor, the container cannot report the work done in
		// `createSDEProject`.
		setNeedsProgressMonitor(true);
	}

	/*
	 * We will accept the selection in the workbench to see if we can initialize
	 * from it.
	 * 
	 * @see
	 * IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}

	/**
	 * This method is called when 'Finish' button is pressed in the wizard. We
	 * will create an operation and run it using wizard as execution context.
	 */
	public boolean performFinish() {

		// Values are read from the page here, before the fork, so the background thread never
		// touches the page itself.
		final QCA402xProjectWizardPage.QCA402xProjectConfigurationValues qca402xProjectConfigurationValues
			= mainPage.getConfigurationValues();

		// `WorkspaceModifyOperation` batches all resource changes made in `execute` into one
		// workspace operation.
		WorkspaceModifyOperation genericWMO = new WorkspaceModifyOperation()
		{
			@Override
			protected void execute(final IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {

				try {
					// `execute` may only throw `InvocationTargetException` or
					// `InterruptedException`, so the checked exceptions of the creation are
					// wrapped below.
					createSDEProject(qca402xProjectConfigurationValues, monitor);
				} catch (CoreException e) {
					throw new InvocationTargetException(e, e.getMessage());
				} catch (IOException e) {
					throw new InvocationTargetException(e, e.getMessage());
				}
			}
		};

		try {
			// Runs forked on a separate thread and cannot be cancelled; a CoreException or
			// IOException of the creation reaches the first handler, which shows it to the user.
			getContainer().run(true, false, genericWMO);
		} catch (InvocationTargetException e) {
			SDEUtilities.debug(LOG_TAG, "New QCA402x Project Wizard failed: " + e.getMessage());
			IStatus status = new Status(IStatus.ERROR, "com.qualcomm.qce.sde", "New QCA402x Project Wizard failed", e);
			StatusManager.getManager().handle(status, StatusManager.LOG | StatusManager.BLOCK);
		} catch (InterruptedException e) {
			SDEUtilities.debug(LOG_TAG, "New QCA402x Project Wizard was interrupted");
			IStatus status = new Status(IStatus.ERROR, "com.qualcomm.qce.sde", "New QCA402x Project Wizard was interrupted", e);
			StatusManager.getManager().handle(status, StatusManager.LOG | StatusManager.BLOCK);
		}
		// This line prints whether creation succeeded or failed.
		System.out.println("Creation performed");

		// Returning true closes the wizard whether or not creation succeeded; a failure has been
		// shown above.
		return true;
	}

	public String getWindowTitle()
	{
		return(WINDOW_TITLE);
	}

	/*
	 * Creates a new QCA402x project
	 */
	private void createSDEProject(
			QCA402xProjectWizardPage.QCA402xProjectConfigurationValues qca402xProjectConfigurationValues,
			IProgressMonitor monitor)
					throws CoreException, IOException {

		// The total of 151 matches the work done below: three sub-monitors of 50 each, plus one
		// final unit from `worked(1)`.
		monitor.beginTask("Create QCA402x Project", 151);
		IWorkspace workspace = ResourcesPlugin.getWorkspace();

		String projectName = qca402xProjectConfigurationValues.getProjectName();
		boolean rtosT = qca402xProjectConfigurationValues.rtosT();
		boolean rtosF = qca402xProjectConfigurationValues.rtosF();
		String platformSel = qca402xProjectConfigurationValues.platformSelection();
		String board = qca402xProjectConfigurationValues.boardSelection();
		boolean p20supported=qca402xProjectConfigurationValues.p20();
		boolean p12supported=qca402xProjectConfigurationValues.p12();

		// A null location lets `SDEProjectCreator` use the default location.
		String projectLoc = null;
		if (!qca402xProjectConfigurationValues.getUseDefaultProjectLocation())
		{
			projectLoc = qca402xProjectConfigurationValues.getProjectLocation();
		}
		// A failure here is not caught in this method, so it propagates to `performFinish` and is
		// shown to the user.
		IProject newProject = SDEProjectCreator.createSDEProject(workspace,rtosT,rtosF,p20supported, p12supported, platformSel, board, projectName, projectLoc, new SubProgressMonitor(monitor, 50));

		try
		{

			QCA402xProjectCommon.addSupportToProject(newProject, qca402xProjectConfigurationValues,rtosT,rtosF,platformSel, board,p20supported, p12supported,new SubProgressMonitor(monitor, 50));
			QCA402xProjectGeneric.addSupportToProject(newProject, new SubProgressMonitor(monitor, 50));
		}
		catch (Exception e) {
			IStatus status = new Status(IStatus.ERROR, "qca402xplugin.com.qualcomm.qce.sde", 
					"New QCA402x Project Wizard error: plugin is running as part of Support Project", e);
			StatusManager.getManager().handle(status, StatusManager.LOG);
		}
		// This is the last of the 151 units, whether or not the support files were added.
		monitor.worked(1);
		monitor.done();
	}
	         
}
