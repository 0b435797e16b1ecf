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

/**
 * This is the class through which new QCA401x projects are created. The primary 
 * work done by this class is to orchestrate the work done by the QCA401xProjectWizardPage
 * class and provide feedback on the status of its current work.
 * 
 */
public class QCA401xProjectWizard extends Wizard implements INewWizard {
    private static final String LOG_TAG = QCA402xProjectWizard.class.getCanonicalName();
    private static final String WINDOW_TITLE = "QCA401x Project Wizard";

    private QCA401xProjectWizardPage mainPage;
    private ISelection selection;

    public void addPages() {
    	
        mainPage = new QCA401xProjectWizardPage(selection);
        addPage(mainPage);
    }

    public QCA401xProjectWizard() {
        // Need to tell the wizard we need a progress monitor
        setNeedsProgressMonitor(true);
    }

    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.selection = selection;
    }

    /**
     * Always returns true, so the wizard closes even when project creation failed. Failures are
     * logged, and those of the project's creation also shown to the user.
     */
    public boolean performFinish() {
        // Get values from the wizard page
        final QCA401xProjectWizardPage.QCA402xProjectConfigurationValues qca402xProjectConfigurationValues = mainPage.getConfigurationValues();

        // Run the wizard steps as a non-asynchronous step while displaying the
        // progress bar
		WorkspaceModifyOperation genericWMO = new WorkspaceModifyOperation() {
            // CoreException and IOException are handed on to the InvocationTargetException handler
            // below, which shows them to the user.
            protected void execute(IProgressMonitor monitor)
                throws InvocationTargetException, InterruptedException {
                try {
                    createSDEProject(qca402xProjectConfigurationValues, monitor);
                } catch (CoreException e) {
                	throw new InvocationTargetException(e, e.getMessage());
                } catch (IOException e) {
                	throw new InvocationTargetException(e, e.getMessage());
				}
            }
        };

        try {
            // The operation runs in a forked thread (first argument true) without a cancel button
            // (second argument false). WorkspaceModifyOperation batches the resource changes into
            // one workspace operation.
            getContainer().run(true, false, genericWMO);
        } catch (InvocationTargetException e) {
            SDEUtilities.debug(LOG_TAG, "New QCA401x Project Wizard failed: " + e.getMessage());
            IStatus status = new Status(IStatus.ERROR, "com.qualcomm.qce.sde", 
                                        "New QCA401x Project Wizard failed", 
                                        e);
            StatusManager.getManager().handle(status, StatusManager.LOG | StatusManager.BLOCK);
        } catch (InterruptedException e) {
            SDEUtilities.debug(LOG_TAG, "New QCA401x Project Wizard was interrupted");
            IStatus status = new Status(IStatus.ERROR, "com.qualcomm.qce.sde", 
                                        "New QCA401x Project Wizard was interrupted", 
                                        e);
            StatusManager.getManager().handle(status, StatusManager.LOG | StatusManager.BLOCK);
        }

        System.out.println("Creation Done");
        return true;
    }

    public String getWindowTitle() {
        return WINDOW_TITLE;
    }

    /**
     * Drive the work involved in creating a new SDE enhanced QCA401x project.
     * 
     * @param qca402xProjectConfigurationValues  a QCA402xProjectConfigurationValues object
     *                                      providing all of the setup information
     *                                      for the project
     * @param monitor                       an IProgressMonitor object used to
     *                                      monitor progress as the project
     *                                      creation occurs
     * 
     * @throws CoreException
     * @throws IOException
     */
    private void createSDEProject(
        QCA401xProjectWizardPage.QCA402xProjectConfigurationValues qca402xProjectConfigurationValues,
        IProgressMonitor monitor) throws CoreException, IOException {
        // Divide the entire project creation routine into reportable work-amounts.  
        monitor.beginTask("Create QCA401x Project", 151);
        
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        
        // Read the wizard selections
        String projectName = qca402xProjectConfigurationValues.getProjectName();
        String boardVariant = qca402xProjectConfigurationValues.boardVariantSelection();
        String flashVariant = qca402xProjectConfigurationValues.flashVariantSelection();
        // Stays null when the default location is chosen. That null is passed to both project
        // creation and addSupportToProjects.
        String projectLoc = null;
        
                
        if (!qca402xProjectConfigurationValues.getUseDefaultProjectLocation()) {
        	 projectLoc = qca402xProjectConfigurationValues.getProjectLocation();
        }
                
        IProject newProject = SDEProjectCreator.createSDEProject(workspace, false, false, false, false, boardVariant, flashVariant, projectName, projectLoc,
                new SubProgressMonitor(monitor, 50));
                

        try {
            QCA401xProjectCommon.addSupportToProjects(newProject,
                    		  		qca402xProjectConfigurationValues,
                    		  		boardVariant,
                    		  		flashVariant,
                                    projectLoc,
                                    new SubProgressMonitor(monitor, 50));
            // Generic support is added only after the QCA401x-specific setup returns. An exception
            // from the first call skips this step.
            QCA402xProjectGeneric.addSupportToProject(newProject, new SubProgressMonitor(monitor, 50));
            
            
        } catch (Exception e) { // Required if the plugin is running as part of the support project.
            // Errors from either support step are logged and swallowed. The project created above
            // stays in the workspace even if its setup is incomplete.
            IStatus status = new Status(IStatus.ERROR, "qca401xplugin.com.qualcomm.qce.sde", 
            							"New QCA401x Project Wizard error: plugin is running as part of Support Project", 
            							e);
            StatusManager.getManager().handle(status, StatusManager.LOG);
        }

        monitor.worked(1);
        monitor.done();

    }
}
